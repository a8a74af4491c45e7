/*
 * Binds a default entry into a row with a title and three equal thumbnails side by side. The
 * constructor computes the sizes, and getView applies them once and adds a gap on both sides of
 * the middle picture. bindData then loads up to three image URLs into the slots.
 */
package com.veldania.priritor.adapter.baselistadapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import app.forum.ScreenUtil;
import com.facebook.drawee.view.ZSImageView;
import com.veldania.priritor.R;
import com.veldania.priritor.module.listmodule.DefaultItemBean;
import com.veldania.priritor.utils.DensityUtils;
import com.veldania.priritor.view.HotConfigView;

/**
 * 三图
 * 
 */
public final class ThreeImageItem extends BaseViewHolder {

	private int gapWidth;
	private int smallGap;
	/** 屏幕宽度 */
	private int screenWidth;
	/** 图片宽度 */
	private int itemWidth;
	/** 图片高度 */
	private int itemHeight;
	private HotConfigView hotConfigView;
	private ZSImageView imageView1;
	private ZSImageView imageView2;
	private ZSImageView imageView3;

	public ThreeImageItem(Context context, int viewType, int where, BaseListAdapter adapter) {
		super(context, viewType, where, adapter);
		// A 6 dp gap placed left and right of the middle picture.
		gapWidth = DensityUtils.dip2px(context, 6);
		smallGap = DensityUtils.dip2px(context, 5);
		screenWidth = ScreenUtil.getScreenWidth(context);
		// Same formula as the single-image row: a 1080 px screen with 120 px of margin gives 320 ×
		// 213.
		itemWidth = (screenWidth - DensityUtils.dip2px(context, 40)) / 3;
		itemHeight = itemWidth * 2 / 3;
	}

	@Override
	public final View getView() {
		itemView = View.inflate(context, R.layout.listitem_threeimage, null);
		imageView1 = (ZSImageView) itemView.findViewById(R.id.iv1);
		imageView2 = (ZSImageView) itemView.findViewById(R.id.iv2);
		imageView3 = (ZSImageView) itemView.findViewById(R.id.iv3);
		hotConfigView = (HotConfigView) itemView.findViewById(R.id.hotconfigView);
		setSize(imageView1, itemWidth, itemHeight);
		// 顺带来解决一下间隔
		setSize(imageView2, itemWidth, itemHeight);
		// The middle view's left and right margins are what separate the three pictures.
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageView2.getLayoutParams();
		layoutParams.setMargins(gapWidth, 0, gapWidth, 0);
		imageView2.setLayoutParams(layoutParams);
		setSize(imageView3, itemWidth, itemHeight);
		
		return super.getView();
	}

	@Override
	public final void bindData(int position) {
		super.bindData(position);
		DefaultItemBean item = (DefaultItemBean) adapter.getItem(position);
		hotConfigView.setTitleIcon(item.getTitleIcon());
		titleView.setText(ListItemUtils.padTitle(context, item.getTitleIcon(), pickTitle(item)));
		// Slots beyond the list's size get an empty string URL instead of reading past the end;
		// with two images, the third slot gets "".
		loadImage(imageView1, item.getImage().size() > 0 ? item.getImage().get(0) : "",  R.drawable.default_small, null);
		loadImage(imageView2, item.getImage().size() > 1 ? item.getImage().get(1) : "",  R.drawable.default_small, null);
		loadImage(imageView3, item.getImage().size() > 2 ? item.getImage().get(2) : "",  R.drawable.default_small, null);
	}

	/**
	 * Overwrites width and height on the view's existing params. The cast holds only when the view
	 * sits in a LinearLayout.
	 */
	private static void setSize(View v, int width, int height) {
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) v.getLayoutParams();
		params.width = width;
		params.height = height;
		v.setLayoutParams(params);
	}

	/**
	 * The body is empty and the base onClick is not called, so clicks reaching this holder are not
	 * handled.
	 */
	@Override
	public final void onClick(View v) {}

}
