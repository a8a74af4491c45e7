package com.veldania.priritor.ui.autoscrollviewpager;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.veldania.priritor.im.util.PhotoUtils;
import com.veldania.priritor.module.CommunityBean.CarouselImageListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter of the community carousel: one image per item. With two or more items it cycles
 * endlessly, so page n shows item n % size. A tap on an image goes to the banner listener.
 */
public class BannerPager extends PagerAdapter {

	public interface BannerListener {
		void onBannerItemClick(CarouselImageListBean item, int position);
	}

	private final Context context;
	private List<CarouselImageListBean> items;
	private BannerListener bannerListener;

	public BannerPager(Context context, List<CarouselImageListBean> items) {
		this.context = context;
		setData(items);
	}

	public void setData(List<CarouselImageListBean> items) {
		this.items = items == null ? new ArrayList<CarouselImageListBean>() : items;
		notifyDataSetChanged();
	}

	public void setBannerListener(BannerListener listener) {
		bannerListener = listener;
	}

	@Override
	public int getCount() {
		return items.size() > 1 ? Integer.MAX_VALUE : items.size();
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
	public Object instantiateItem(ViewGroup container, int position) {
		final int index = position % items.size();
		final CarouselImageListBean item = items.get(index);
		ImageView imageView = new ImageView(context);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		PhotoUtils.loadImage(PhotoUtils.UriType.HTTP, item.getImage(), imageView);
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (bannerListener != null) {
					bannerListener.onBannerItemClick(item, index);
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
}
