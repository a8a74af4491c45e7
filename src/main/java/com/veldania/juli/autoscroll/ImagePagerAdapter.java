package com.veldania.juli.autoscroll;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.veldania.juli.bean.AdvertBean;
import com.veldania.juli.bean.MonitorParams;
import com.veldania.juli.config.Constants;
import com.veldania.juli.download.JuliDownLoadManager;
import com.veldania.juli.request.report.AppData;
import com.veldania.juli.ui.activity.JuliWebViewActivity;

import java.util.List;

/**
 * Banner广告轮播的图片适配器，点击广告后下载或打开网页，上报点击并关闭Banner
 */
public class ImagePagerAdapter extends PagerAdapter {

	public interface OnBannerClose {
		public void onClose();
	}

	private Context context;
	private List<String> imageIdList;
	private List<AdvertBean> advertBeans;
	private boolean isInfiniteLoop;
	private MonitorParams params;
	private OnBannerClose onBannerClose;

	public ImagePagerAdapter(Context context, List<String> imageIdList, List<AdvertBean> advertBeans) {
		this.context = context;
		this.imageIdList = imageIdList;
		this.advertBeans = advertBeans;
	}

	@Override
	public int getCount() {
		// 无限循环时页数取最大值
		return isInfiniteLoop ? Integer.MAX_VALUE : imageIdList.size();
	}

	private int getPosition(int position) {
		return isInfiniteLoop ? position % imageIdList.size() : position;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		final AdvertBean advertBean = advertBeans.get(getPosition(position));
		ImageView imageView = new ImageView(context);
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		AppData.imgloader.displayImage(imageIdList.get(getPosition(position)), imageView, AppData.options);
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (params != null) { // BannerAd 不设监测参数，沿用 AppData 里的
					AppData.getInstance().setYDYData(params);
				}
				if ("download".equals(advertBean.getType())) {
					JuliDownLoadManager.getInstance(context).download(advertBean.getEvent_url());
					AppData.getInstance().setAdDownloadData(advertBean, Constants.BANNER_FORMAT);
				} else if ("web".equals(advertBean.getType())) {
					JuliWebViewActivity.launch(context, advertBean.getEvent_url());
				}
				AppData.getInstance().setAdClickData(advertBean, Constants.BANNER_FORMAT);
				if (onBannerClose != null) {
					onBannerClose.onClose();
				}
			}
		});
		container.addView(imageView);
		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	public ImagePagerAdapter setInfiniteLoop(boolean isInfiniteLoop) {
		this.isInfiniteLoop = isInfiniteLoop;
		return this;
	}

	public void setYDYData(MonitorParams params) {
		this.params = params;
	}

	public void setOnBannerClose(OnBannerClose onBannerClose) {
		this.onBannerClose = onBannerClose;
	}
}
