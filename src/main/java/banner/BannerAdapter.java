package banner;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.veldania.priritor.im.util.PhotoUtils;
import com.veldania.priritor.live.R;
import com.veldania.priritor.live.model.RollImgList;
import com.veldania.priritor.live.utils.ViewHolders;

import java.util.ArrayList;
import java.util.List;

/**
 * 价值直播的轮播图：每页一张图（liveThumb），点一页回调 BannerItemClickListener。
 * resume 后每分钟刷新一次，让预告的提醒状态等保持最新。
 */
public class BannerAdapter extends PagerAdapter {

    public interface BannerItemClickListener {
        void onBannerItemClick(RollImgList item, int position);
    }

    private static final long REFRESH_INTERVAL = 60 * 1000;

    private final Context context;
    private final List<RollImgList> datas = new ArrayList<RollImgList>();
    private BannerItemClickListener listener;
    private final Handler handler = new Handler();
    private final Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            notifyDataSetChanged();
            handler.postDelayed(this, REFRESH_INTERVAL);
        }
    };

    public BannerAdapter(Context context, List list) {
        this.context = context;
        setData(list);
    }

    /** 只留下其中的轮播图 */
    public void setData(List list) {
        datas.clear();
        if (list != null) {
            for (Object o : list) {
                if (o instanceof RollImgList) {
                    datas.add((RollImgList) o);
                }
            }
        }
        notifyDataSetChanged();
    }

    public List<RollImgList> getData() {
        return datas;
    }

    public void setOnBannerItemClickListener(BannerItemClickListener listener) {
        this.listener = listener;
    }

    public void resume() {
        handler.removeCallbacks(refreshTask);
        handler.postDelayed(refreshTask, REFRESH_INTERVAL);
    }

    public void pause() {
        handler.removeCallbacks(refreshTask);
    }

    /** 页被回收时停掉它的倒计时 */
    public void recycle(ViewHolders.ForecastTitleHolder holder) {
        holder.countdownView.stop();
    }

    public void release() {
        handler.removeCallbacks(refreshTask);
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        final RollImgList item = datas.get(position);
        ImageView image = new ImageView(context);
        image.setId(R.id.banner_image);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        PhotoUtils.loadImage(PhotoUtils.UriType.HTTP, item.getLiveThumb(), image);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onBannerItemClick(item, position);
                }
            }
        });
        container.addView(image);
        return image;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
