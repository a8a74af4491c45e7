package com.veldania.priritor.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.veldania.priritor.R;
import com.veldania.priritor.bases.BaseActivity;
import com.veldania.priritor.module.TouchGallerySerializable;

import java.util.List;

/**
 * 查看大图: extra "touchGalleryItems" 为 TouchGallerySerializable(图片列表和点击的位置),
 * 左右滑动翻看, 底部显示 "第几张/共几张", 点图片关闭。图片可以是网址或本地路径。
 */
public class TouchGalleryActivity extends BaseActivity {
	private List<String> images;
	private TextView countView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TouchGallerySerializable data = (TouchGallerySerializable) getIntent().getSerializableExtra("touchGalleryItems");
		images = data.getItems();
		int position = data.getClickIndex();

		FrameLayout root = new FrameLayout(this);
		root.setBackgroundColor(Color.BLACK);
		ViewPager pager = new ViewPager(this);
		pager.setId(R.id.gallery_viewer);
		root.addView(pager);
		countView = new TextView(this);
		countView.setTextColor(Color.WHITE);
		root.addView(countView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
		setContentView(root);

		pager.setAdapter(new GalleryAdapter());
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showCount(position);
			}
		});
		pager.setCurrentItem(position);
		showCount(position);
	}

	private void showCount(int position) {
		countView.setText((position + 1) + "/" + images.size());
	}

	private class GalleryAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return images.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView imageView = new ImageView(TouchGalleryActivity.this);
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
			String image = images.get(position);
			ImageLoader.getInstance().displayImage(image.contains("://") ? image : "file://" + image, imageView);
			container.addView(imageView);
			return imageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
