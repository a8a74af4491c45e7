/*
 * Binds a default entry into a row with one thumbnail and a title. The thumbnail size is computed
 * in the constructor and applied once in getView. bindData loads the first image and saves its URL
 * on the view. When the thumbnail is tapped, onClick opens that saved URL.
 */
package com.veldania.priritor.adapter.baselistadapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.forum.ScreenUtil;
import com.facebook.drawee.view.ZSImageView;
import com.veldania.priritor.R;
import com.veldania.priritor.module.listmodule.DefaultItemBean;
import com.veldania.priritor.utils.DensityUtils;
import com.veldania.priritor.utils.IntentUtils;
import com.veldania.priritor.view.HotConfigView;

import java.util.List;

/**
 * 单图单文
 * 
 */
public final class OneImageItem extends BaseViewHolder {

	/** 屏幕宽度 */
	private int screenWidth;
	/** 图片宽度 */
	private int itemWidth;
	/** 图片高度 */
	private int itemHeight;
	private HotConfigView hotConfigView;
	private ZSImageView image;
	private ImageView controllerView;

	public OneImageItem(Context context, int viewType, int where, BaseListAdapter adapter) {
		super(context, viewType, where, adapter);
		screenWidth = ScreenUtil.getScreenWidth(context);
		// The thumbnail is a third of the screen less 40 dp, at 3:2. For 1080 px with 120 px of
		// margin, (1080 − 120) / 3 gives 320 wide, and 320 × 2 / 3 gives 213 high with integer
		// division.
		itemWidth = (screenWidth - DensityUtils.dip2px(context, 40)) / 3;
		itemHeight = itemWidth * 2 / 3;

	}

	@Override
	public final View getView() {
		itemView = View.inflate(context, R.layout.listitem_oneimage, null);

		image = (ZSImageView) itemView.findViewById(R.id.image);
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) image.getLayoutParams();
		layoutParams.width = itemWidth;
		layoutParams.height = itemHeight;
		image.setLayoutParams(layoutParams);
		hotConfigView = (HotConfigView) itemView.findViewById(R.id.hotconfigView);
		controllerView = (ImageView) itemView.findViewById(R.id.controller);
		return super.getView();
	}

	@Override
	public final void bindData(int position) {
		super.bindData(position);
		DefaultItemBean item = (DefaultItemBean) adapter.getItem(position);
		List<String> images = item.getImage();
		// With no images, nothing is loaded and the saved extra is not updated.
		if (images!=null&&images.size()>0){
			loadImage(image, images.get(0),  R.drawable.default_small, null);
			// Saved for onClick, which passes it to IntentUtils.showImage.
			image.setExtra(images.get(0));
		}
		hotConfigView.setTitleIcon(item.getTitleIcon());
		titleView.setText(ListItemUtils.padTitle(context, item.getTitleIcon(), pickTitle(item)));
		controllerView.setVisibility(View.GONE);
		// The controller icon is hidden first, so it shows only for view type 81 and stays gone
		// for every other type.
		if (item.getViewType() == 81) {
			controllerView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public final void onClick(View v) {
		super.onClick(v);
		if (v.getId() == image.getId()) {
			IntentUtils.showImage(context, image.getExtra());
		}
	}

}
