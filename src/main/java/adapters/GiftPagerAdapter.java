package adapters;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.facebook.drawee.view.ZSImageView;
import com.facebook.drawee.view.ZSImageOptions;
import com.veldania.priritor.live.R;
import com.veldania.priritor.live.model.GiftInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 礼物面板：每页一个 4 列的礼物格子，点礼物回调 OnGiftClickListener
 */
public class GiftPagerAdapter extends PagerAdapter {

    public interface OnGiftClickListener {
        void onGiftSelected(GiftInfo giftInfo);
    }

    private final Context context;
    private List<? extends List<GiftInfo>> giftPages = new ArrayList<List<GiftInfo>>();
    private OnGiftClickListener giftClickListener;

    public GiftPagerAdapter(Context context) {
        this.context = context;
    }

    public void setGiftPages(List<? extends List<GiftInfo>> giftPages) {
        this.giftPages = giftPages;
    }

    public void setOnGiftClickListener(OnGiftClickListener listener) {
        this.giftClickListener = listener;
    }

    @Override
    public int getCount() {
        return giftPages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final List<GiftInfo> gifts = giftPages.get(position);
        GridView grid = new GridView(context);
        grid.setNumColumns(4);
        grid.setAdapter(new GiftGridAdapter(gifts));
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
                if (giftClickListener != null) {
                    giftClickListener.onGiftSelected(gifts.get(index));
                }
            }
        });
        container.addView(grid);
        return grid;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    private class GiftGridAdapter extends BaseAdapter {
        private final List<GiftInfo> gifts;

        GiftGridAdapter(List<GiftInfo> gifts) {
            this.gifts = gifts;
        }

        @Override
        public int getCount() {
            return gifts.size();
        }

        @Override
        public Object getItem(int position) {
            return gifts.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.gift_market_item, null);
            }
            GiftInfo gift = gifts.get(position);
            ZSImageView iconView = (ZSImageView) convertView.findViewById(R.id.item_gift_icon);
            TextView nameView = (TextView) convertView.findViewById(R.id.tv_item_gift_name);
            TextView costView = (TextView) convertView.findViewById(R.id.tv_item_gift_cost);
            iconView.setImageURI(gift.getImageUrl(), ZSImageOptions.create(context, R.drawable.default_gray));
            nameView.setText(gift.getGiftName());
            costView.setText(String.valueOf((int) gift.getGiftPrice()));
            return convertView;
        }
    }
}
