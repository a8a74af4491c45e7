/*
 * Binds a single live entry into a row with a picture, the anchor's nickname, a watch count and a
 * channel action button. bindData keeps the bound bean in a field. When the action button is
 * tapped, onClick hands that same bean to the manager.
 */
package com.veldania.priritor.adapter.baselistadapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import app.forum.ScreenUtil;
import com.facebook.drawee.view.ZSImageView;
import com.facebook.drawee.view.ZSImageOptions;
import com.veldania.priritor.R;
import com.veldania.priritor.live.bean.LiveItemBean;
import com.veldania.priritor.utils.DensityUtils;
import com.veldania.priritor.view.HotConfigView;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * 单条直播信息
 * 
 */
public final class LiveItem extends BaseViewHolder {
	
	/** 屏幕宽度 */
	private int screenWidth;
	/** 内容宽度 */
	private int contentWidth;
	/** 大图 */
	private ZSImageView imageView;
	/** 主播昵称 */
	private TextView liveNickName;
	/** 观看人数 */
	private TextView liveNumber;
	/** 行动按钮 */
	private TextView actionButton;
	
	/**
	 * The bean from the latest bindData; onClick reports this one.
	 */
	private LiveItemBean liveItem;
	
	/** 图标 */
	private HotConfigView hotConfigView;
	

	public LiveItem(Context context, int viewType, int where, BaseListAdapter adapter) {
		super(context, viewType, where, adapter);
		screenWidth = ScreenUtil.getScreenWidth(context);
		contentWidth = screenWidth - DensityUtils.dip2px(context, 20);

	}

	@Override
	public final View getView() {
		itemView = View.inflate(context, R.layout.listitem_live, null);
		imageView = (ZSImageView) itemView.findViewById(R.id.image);
		hotConfigView = (HotConfigView) itemView.findViewById(R.id.hotconfigView);
		liveNickName = (TextView) itemView.findViewById(R.id.live_nick_name);
		liveNumber = (TextView) itemView.findViewById(R.id.live_number);
		actionButton = (TextView) itemView.findViewById(R.id.home_wgd_tv_come);
		actionButton.setOnClickListener(this);
		return super.getView();
	}

	@Override
	public final void bindData(int position) {
		super.bindData(position);
		liveItem = (LiveItemBean) adapter.getItem(position);
		// Default ratio for beans without a positive ratio. Here any category can override it.
		double aspectRatio = 1.2;
		if (liveItem.getImgRatio() > 0) {
			DecimalFormat df = new DecimalFormat("######0.00", DecimalFormatSymbols.getInstance(Locale.US));
			aspectRatio = liveItem.getImgRatio() / 100.0;
			// For example, a bean ratio of 150 gives 1.5. The Locale.US format keeps a dot, so
			// parseDouble can read the text back.
			aspectRatio = Double.parseDouble(df.format(aspectRatio));
		}

		liveNickName.setText(liveItem.getAnchorInfo().getNickname());
		
		// The watch count followed by the suffix 人观看.
		liveNumber.setText(liveItem.getLiveRoom().getWatchCount() + "人观看");
		
		imageView.setAspectRatio((float) aspectRatio);
		imageView.setImageURI(liveItem.getInvoke().getBigImgUrl(), ZSImageOptions.create(context, R.drawable.default_big));
		// The text is the footer's channel name, and ListItemUtils.setTextOrHide decides whether
		// the button shows.
		ListItemUtils.setTextOrHide(actionButton, liveItem.getFootView().getChannelName());
	}

	@Override
	public final void onClick(View v) {
		super.onClick(v);
		// Only the action button is handled here, and only when the manager implements
		// BottomInvokeListener. Other clicks end after the base handler.
		if (v.getId() == actionButton.getId()) {
			if (manager instanceof BottomInvokeListener) {
				((BottomInvokeListener) manager).onChannelClicked(liveItem);
			}
		}
	}

}
