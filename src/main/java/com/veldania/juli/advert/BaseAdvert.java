package com.veldania.juli.advert;

import android.content.Context;

import com.veldania.juli.application.JuliInit;
import com.veldania.juli.util.MResource;
import com.veldania.juli.util.TelephonyInfo;

/**
 * 广告基类：图片加载完成后 prepareAdvert 排版、设置点击、放到窗口上
 */
public abstract class BaseAdvert {

	protected int screenWidth;
	protected int imageHeight;
	protected int layout; // Banner显示位置，见 Constants.LAYOUT_*
	protected long millis = 3000; // 全屏广告显示时长

	abstract void loadLayout();

	public abstract void viewToWindow();

	public abstract void initListener();

	/** 是否给广告图设置点击 */
	public abstract boolean isInitListener();

	/** 是否已关闭，关闭了就不再放到窗口上 */
	public abstract boolean isDislogDismiss();

	public void prepareAdvert() {
		Context context = JuliInit.context;
		TelephonyInfo.wm.getDefaultDisplay().getMetrics(TelephonyInfo.metrics);
		screenWidth = TelephonyInfo.metrics.widthPixels;
		imageHeight = context.getResources().getDimensionPixelSize(MResource.getIdentifierByName(context, "dimen", "banner_height"));
		loadLayout();
		if (isInitListener()) {
			initListener();
		}
		if (!isDislogDismiss()) {
			viewToWindow();
		}
	}
}
