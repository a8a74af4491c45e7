package upvote;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.veldania.priritor.R;
import com.veldania.priritor.utils.DensityUtils;
import com.veldania.priritor.utils.ImageHelper;
import com.veldania.priritor.wrestle.bean.WrestleUpVoteInfoBean;

import java.util.List;

import imagedisplay.RoundedDisplayer;
import imageloader.DisplayOptions;

/**
 * 点赞用户的头像横排，点头像回调该用户的 id
 */
public class ZanAdapter extends RecyclerView.Adapter<ZanAdapter.Holder> {

	private final Context context;
	private final List<WrestleUpVoteInfoBean> list;
	private ItemClickListener listener;

	public ZanAdapter(Context context, List<WrestleUpVoteInfoBean> list) {
		this.context = context;
		this.list = list;
	}

	public void setOnItemClickListener(ItemClickListener listener) {
		this.listener = listener;
	}

	/** 自己刚点的赞排在最前 */
	public void addItem(WrestleUpVoteInfoBean bean) {
		list.add(0, bean);
		notifyItemInserted(0);
	}

	@Override
	public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
		int size = DensityUtils.dp2px(context, 30);
		ImageView image = new ImageView(context);
		RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(size, size);
		lp.rightMargin = DensityUtils.dp2px(context, 6);
		image.setLayoutParams(lp);
		image.setScaleType(ImageView.ScaleType.CENTER_CROP);
		return new Holder(image);
	}

	@Override
	public void onBindViewHolder(Holder holder, int position) {
		final WrestleUpVoteInfoBean bean = list.get(position);
		ImageHelper.imageLoader.displayImage(bean.getUserLogo(), holder.image,
				new DisplayOptions.DisplayOptionsBuilder().setEmptyImage(R.drawable.news_default_img_c)
						.setFailImage(R.drawable.news_default_img_c).setLoadingImage(R.drawable.news_default_img_c)
						.setCacheInMemory(true).setCacheOnDisk(true).setDisplayer(new RoundedDisplayer(150)).build());
		holder.image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onItemClick(v, bean.getUserId());
				}
			}
		});
	}

	@Override
	public int getItemCount() {
		return list.size();
	}

	static class Holder extends RecyclerView.ViewHolder {
		final ImageView image;

		Holder(ImageView image) {
			super(image);
			this.image = image;
		}
	}

	public interface ItemClickListener {
		void onItemClick(View v, long userId);
	}
}
