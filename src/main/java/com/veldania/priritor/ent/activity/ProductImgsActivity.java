/*
 * Shows product images in a full-screen swipeable pager, starting at the page given by the
 * "position" extra. Paths from the "imgs" extra become absolute URLs, with empty entries dropped,
 * and the title bar shows a counter. If the list is absent or empty, onCreate returns after
 * setting the content view and nothing is wired. Back clicks and photo events go to helper classes
 * that are given this activity.
 */
package com.veldania.priritor.ent.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.veldania.priritor.R;
import com.veldania.priritor.ent.bitmap.BitmapLoader;
import com.veldania.priritor.ent.ui.photoview.PhotoPagerAdapter;
import com.veldania.priritor.ent.ui.photoview.PhotoViewPager;
import com.veldania.priritor.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class ProductImgsActivity extends BaseFragmentActivity {

	private int position;
	List<String> imageUrls;
	private PhotoViewPager viewPager;
	private BitmapLoader imageLoader;

	TextView counterView;

	private Button backButton;

	private void initViews() {
		counterView = (TextView) findViewById(R.id.titlebar_title);
		// The counter always starts at "1/N", where N counts only the non-empty paths; for
		// example, 3 usable paths give "1/3".
		counterView.setText("1/" + imageUrls.size());
		backButton = (Button) findViewById(R.id.titlebar_back);
		backButton.setVisibility(View.VISIBLE);
	}

	private void initListeners() {
		backButton.setOnClickListener(new ProductImgsBackClickListener(this));
	}

	private void initPager() {
		int width = getWindowManager().getDefaultDisplay().getWidth();
		// The loader is given the display width and the shared "entimg" cache.
		imageLoader = new BitmapLoader(this, width);
		imageLoader.initCache(this, "entimg");

		PhotoPagerAdapter adapter = new PhotoPagerAdapter(this, imageUrls, imageLoader);
		adapter.setListener(new ProductImgsPhotoListener(this));

		viewPager = (PhotoViewPager) findViewById(R.id.pager);
		// Keeps up to 3 pages on each side of the current one alive.
		viewPager.setOffscreenPageLimit(3);
		viewPager.setAdapter(adapter);
		viewPager.setCurrentItem(position);
	}

	public String buildImageUrl(String url, int width) {
		if (StringUtils.isEmpty((Object) url))
			return "";

		try {
			if (width > 0) {
				String[] pair = url.split("\\.");
				url = pair[0] + "_" + width + "." + pair[1];
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (!url.startsWith("http://") && !url.startsWith("https://")) {
			url = "http://img.portal.example" + url;
		}

		return url;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.ent_activity_product_imgs);

		Intent intent = getIntent();
		// The start page defaults to 0 when the extra is missing.
		position = intent.getIntExtra("position", 0);

		List<String> paths = intent.getStringArrayListExtra("imgs");
		if (paths == null || paths.size() == 0) {
			return;
		}
		imageUrls = new ArrayList<String>();
		for (int i = 0, size = paths.size(); i < size; i++) {
			if (StringUtils.isNotEmpty(paths.get(i))) {
				// Width 0 skips the size suffix, so the only possible change is the host prefix.
				imageUrls.add(buildImageUrl(paths.get(i), 0));
			}
		}

		initViews();
		initListeners();
		initPager();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
