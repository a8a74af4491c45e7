/*
 * Shows a horizontal banner of images from a list of BaseListData, with a title and a row of dot
 * indicators under it. setData builds the dots and an ImagePagerAdapter, then jumps the pager to a
 * far-off position so paging can wrap: every adapter position maps back to a list index by modulo.
 * Page changes come back through onPageSelected, which keeps currentPosition, the highlighted dot,
 * the title and a statistics call in step. Image taps go to the optional OnBannerItemClickListener
 * and then to an analytics event; setChannel should come before both, since both report the
 * channel.
 */
package com.veldania.priritor.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldania.priritor.MainApplication;
import com.veldania.priritor.R;
import com.veldania.priritor.circle.ui.ChildViewPager;
import com.veldania.priritor.im.util.PhotoUtils;
import com.veldania.priritor.im.util.ImageOptions;
import com.veldania.priritor.module.listmodule.BaseListData;
import com.veldania.priritor.module.listmodule.SigleBigImgBean;

import app.forum.ScreenUtil;
import statistics.ChatStatistics;
import stats.AnalyticsTracker;

import java.util.HashMap;
import java.util.List;

@SuppressLint("HandlerLeak")
public class BannerView extends LinearLayout implements ViewPager.OnPageChangeListener {
	private ChildViewPager viewPager;
	private ImagePagerAdapter adapter;
	private LayoutInflater inflater;
	private Context context;
	private LinearLayout indicatorLayout;
	private ImageView[] dotViews;
	private TextView titleView;
	private List<BaseListData> dataList;
	/**
	 * Pager height is screen width divided by this, e.g. a 1080 px wide screen gives a 540 px tall
	 * banner.
	 */
	private float heightRatio = 2;
	private String channel;
	private final long switchDelayMillis = 500;
	private final int scrollMessageWhat = 100;
	/**
	 * List index (not pager position) of the page last selected; read by the dot update, the click
	 * event and the handler.
	 */
	private int currentPosition = 0;
	/**
	 * Multiplied by the list size to choose the starting pager position, so the user can swipe
	 * left a long way before reaching position 0.
	 */
	private final int loopOffset = 1000;
	private boolean autoPlay;
	private OnBannerItemClickListener listener;

	private BannerHandler handler = new BannerHandler();
	final Runnable autoScrollTask = new Runnable() {
		@Override
		public void run() {
			if (context != null && autoPlay)
				handler.sendEmptyMessage(scrollMessageWhat);
		}
	};

	public interface OnBannerItemClickListener {
		void onItemClick(BaseListData data, int position);
	}

	public BannerView(Context context) {
		super(context);
		this.context = context;
		inflater = LayoutInflater.from(this.context);
		View view = inflater.inflate(R.layout.banner_item, this, true);
		viewPager = (ChildViewPager) view.findViewById(R.id.viewPager);
		viewPager.setInterceptEnabled(false);
		indicatorLayout = (LinearLayout) view.findViewById(R.id.ll_indicator);
		titleView = (TextView) view.findViewById(R.id.tv_title);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewPager.getLayoutParams();
		// Sets the pager's height from the width ratio; the cast assumes the layout places the
		// pager inside a RelativeLayout.
		params.height = (int) (ScreenUtil.getScreenWidth(this.context) / heightRatio);
		viewPager.setLayoutParams(params);
	}

	/**
	 * The list is stored even when null or empty, but dots, adapter and listener are only set up
	 * for a non-empty list.
	 */
	public final void setData(List listDatas) {

		dataList = listDatas;
		if (listDatas != null && listDatas.size() != 0) {
			dotViews = new ImageView[listDatas.size()];
			indicatorLayout.removeAllViews();
			// With one item no dots are added, so the array keeps null entries; onPageSelected
			// skips dots under the same length check.
			if (dotViews.length > 1) {
				for (int i = 0; i < dotViews.length; i++) {
					ImageView iv = new ImageView(context);
					LinearLayout.LayoutParams ivParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
							LayoutParams.WRAP_CONTENT);
					ivParams.leftMargin = 10;
					dotViews[i] = iv;
					iv.setLayoutParams(ivParams);
					indicatorLayout.addView(iv);
				}
			}
			adapter = new ImagePagerAdapter();
			viewPager.setOnPageChangeListener(this);
			viewPager.setAdapter(adapter);
			// For 3 items this is position 3000, and 3000 % 3 = 0, so the banner opens on the
			// first item.
			viewPager.setCurrentItem(listDatas.size() * loopOffset);
			if (listDatas != null && listDatas.size() == 1) {
				// The pager has one position here, so onPageSelected is called directly to set the
				// title and record statistics for the single item.
				onPageSelected(0);
			}
		}
	}

	@Override
	public void onPageSelected(int arg0) {
		// Reduces the looping pager position to a list index, e.g. position 3004 with 5 items
		// gives index 4.
		currentPosition = arg0 % dataList.size();
		if (dotViews.length > 1) {
			int current = currentPosition;
			for (int i = 0; i < dotViews.length; i++) {
				if (i == current) {
					dotViews[current].setBackgroundResource(R.drawable.icon_point);
				} else {
					dotViews[i].setBackgroundResource(R.drawable.icon_point_pre);
				}
			}
		}
		titleView.setText(dataList.get(currentPosition).getTitle());
		ChatStatistics.onBannerPageSelected(MainApplication.getInstance(), channel);
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	private final class ImagePagerAdapter extends PagerAdapter {

		// a single item does not loop
		@Override
		public int getCount() {
			// Integer.MAX_VALUE positions let the pager scroll almost without end; each one is
			// folded to a list index in instantiateItem.
			return dataList.size() != 1 ? Integer.MAX_VALUE : 1;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((ImageView) object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			ImageView imageView = new ImageView(context);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			// Folds the position into 0..size-1, adding the size back if the remainder is
			// negative; e.g. position 7 with 3 items gives 1.
			final int pos = position % dataList.size() < 0 ? position % dataList.size() + dataList.size() : position
					% dataList.size();
			SigleBigImgBean bean = null;
			if (dataList.get(pos) instanceof SigleBigImgBean) {
				bean = (SigleBigImgBean) dataList.get(pos);
			}
			// A SigleBigImgBean supplies its big image URL; any other item uses its first image,
			// and an item with none loads an empty URL, showing only the placeholder.
			String url = "";
			if(bean != null){
				url = bean.getBigImgUrl();
			}else{
				List<String> image = dataList.get(pos).getImage();
				if(image != null && image.size() > 0){
					url = image.get(0);
				}
			}
			PhotoUtils.displayImage(PhotoUtils.UriType.HTTP, url, imageView,
					ImageOptions.withPlaceholder(R.drawable.banner_bg));
			imageView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					BaseListData data = dataList.get(pos);
					// The listener gets the list index, not the pager position.
					if (listener != null) {
						listener.onItemClick(data, pos);
					}
					
					MainApplication application = MainApplication.getInstance();
					String title = data.getTitle();
					String srpId = data.getInvoke().getSrpId(); 
					// Reported as a 1-based number, e.g. the first banner image is "1".
					String image = String.valueOf(currentPosition + 1);
					String channel2 = channel;
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("title", title);
					map.put("srpId", srpId);
					map.put("image", image);
					map.put("channel", channel2);
					AnalyticsTracker.onEvent(application,"yaowenchanel.image.click",map);
				}
			});
			// Index 0 puts the new page first among the container's children.
			container.addView(imageView, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			return imageView;
		}
	}

	final class BannerHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Matches scrollMessageWhat, the message autoScrollTask sends while autoPlay is on.
			case 100:
				int loop = (currentPosition + 1) % dataList.size();
				viewPager.setCurrentItem(loop);
				break;
			default:
				break;
			}
		}
	}

	public final void setOnBannerItemClickListener(OnBannerItemClickListener listener) {
		this.listener = listener;
	}

	public final void setChannel(String channel) {
		this.channel = channel;
	}
}
