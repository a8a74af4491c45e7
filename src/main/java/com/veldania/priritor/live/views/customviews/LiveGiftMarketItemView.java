/*
 * Displays one gift cell in the gift market grid, with an icon, name and price, plus a progress
 * bar and count label that each bind hides. bind stores the gift and fills the views, or hides all
 * content when given null so an empty slot stays blank. Tapping the icon reports the bound gift to
 * the listener set through setOnGiftViewClickListener.
 */
package com.veldania.priritor.live.views.customviews;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.drawee.view.ZSImageView;
import com.facebook.drawee.view.ZSImageOptions;
import com.veldania.priritor.live.R;
import com.veldania.priritor.live.model.GiftInfo;

import adapters.GiftMarketAdapter;

/**
 * 礼物市场-礼物item
 */
public class LiveGiftMarketItemView extends LinearLayout implements View.OnClickListener {

    private static final String TAG = LiveGiftMarketItemView.class.getSimpleName();

    private ZSImageView iconView;
    private TextView nameView;
    private TextView costView;
    private ProgressBar progressBar;
    private TextView countView;

    private Context context;
    private GiftInfo giftInfo;

    public final void setOnGiftViewClickListener(GiftMarketAdapter.OnGiftItemClickListener onGiftViewClickListener) {
        listener = onGiftViewClickListener;
    }

    /**
     * Only the icon gets this view as its click listener, and only after a non-null bind.
     */
    private GiftMarketAdapter.OnGiftItemClickListener listener;

    public LiveGiftMarketItemView(Context context) {
        this(context, null);
    }

    public LiveGiftMarketItemView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public LiveGiftMarketItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.item_gift_market_live,this);
        iconView = (ZSImageView) findViewById(R.id.item_gift_icon);
        nameView = (TextView) findViewById(R.id.tv_item_gift_name);
        costView = (TextView) findViewById(R.id.tv_item_gift_cost);
        progressBar = (ProgressBar) findViewById(R.id.pb_item_gift);
        countView = (TextView) findViewById(R.id.tv_gift_current_count);
    }

    public final void bind(GiftInfo data) {
        giftInfo = data;
        if (data != null) {
            setContentVisibility(VISIBLE);
            iconView.setImageURI(Uri.parse(data.getImageUrl()), ZSImageOptions.create(context, R.drawable.live_head_placeholder));
            nameView.setText(data.getGiftName());
            //易币为0设置为0算作不需要易币
            if (data.getGiftPrice() == 0f) {
                costView.setText(context.getString(R.string.gift_market_no_syb));
            } else {
                // A price of exactly 0 shows the no-cost text above; any other price is cut to an
                // int, so 9.9 shows as 9 followed by the currency suffix.
                costView.setText((int) data.getGiftPrice() + context.getString(R.string.gift_market_text_syb));
            }
            // Count and progress go back to hidden on every bind, because
            // setContentVisibility(VISIBLE) has just made them visible.
            countView.setVisibility(View.GONE);
            progressBar.setVisibility(View.INVISIBLE);
            iconView.setOnClickListener(this);
        } else {
            setContentVisibility(GONE);
        }
    }

    /**
     * Applies one visibility to all five content views while the item container itself stays
     * visible.
     */
    private void setContentVisibility(int visible) {
        iconView.setVisibility(visible);
        nameView.setVisibility(visible);
        costView.setVisibility(visible);
        progressBar.setVisibility(visible);
        countView.setVisibility(visible);
    }

    @Override
    public void onClick(View v) {
        // Reports whichever gift the latest bind stored.
        listener.onGiftItemClick(giftInfo);
    }
}
