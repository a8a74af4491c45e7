package com.veldania.priritor.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.facebook.drawee.view.ZSImageView;
import com.facebook.drawee.view.ZSImageOptions;
import com.veldania.priritor.R;
import com.veldania.priritor.module.PlazaAd;
import com.veldania.priritor.ui.autoscrollviewpager.AutoScrollViewPager;
import com.veldania.priritor.utils.LoginUtils;

import java.util.List;

/**
 * 列表头部的广告轮播：宽高 2:1，多于一张时自动翻页，点广告打开它的网页
 */
public class AdBanner {

	public AutoScrollViewPager viewPager;

	public View createView(final Context context, final List<PlazaAd> ads) {
		viewPager = new AutoScrollViewPager(context);
		int width = context.getResources().getDisplayMetrics().widthPixels;
		viewPager.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, width / 2));
		viewPager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return ads == null ? 0 : ads.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				final PlazaAd ad = ads.get(position);
				ZSImageView imageView = new ZSImageView(context);
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				imageView.setImageURI(ad.image, ZSImageOptions.create(context, R.drawable.default_big));
				imageView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						LoginUtils.openUrl(context, ad.url, "interactWeb");
					}
				});
				container.addView(imageView);
				return imageView;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		startScroll();
		return viewPager;
	}

	/** 多于一张时自动翻页 */
	public void startScroll() {
		if (viewPager.getAdapter().getCount() > 1) {
			viewPager.startAutoScroll();
		}
	}

	public void stopScroll() {
		viewPager.stopAutoScroll();
	}
}
