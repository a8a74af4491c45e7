/*
 * Runs the same banner flow as BannerAd, but as an inline RelativeLayout that the host places in
 * its own view hierarchy instead of a floating window. The constructor calls init, which hands the
 * MonitorParams to AppData and requests ads with this view as listener. onSuccess preloads the
 * first image and, if the Activity is alive, viewLayout adds the pager and close button to this
 * view and reports onReceivedAd. Closing only sets visibility to GONE, and the children stay
 * attached.
 */
package com.veldania.juli.advert;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.veldania.priritor.ui.autoscrollviewpager.AutoScrollViewPager;
import com.veldania.juli.autoscroll.ImagePagerAdapter;
import com.veldania.juli.bean.AdvertBean;
import com.veldania.juli.bean.MonitorParams;
import com.veldania.juli.request.report.AppData;
import com.veldania.juli.util.MResource;
import com.veldania.juli.util.TelephonyInfo;

import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

public class BannerView extends RelativeLayout implements ImagePagerAdapter.OnBannerClose,AppData.AppDataListener{
	
	
	private List<AdvertBean> advertBeans;
	private List<String> imageIdList = new ArrayList<String>();
	private ImageView closeImage;
	private AutoScrollViewPager autoScrollViewPager;
	private ImagePagerAdapter imagePagerAdapter;

	public interface BannerViewListener{
		public void onFailedToReceivedAd(BannerView bannerView, String errorString);
		public void onReceivedAd(BannerView bannerView);
	}
	public BannerViewListener bannerViewListener ;
	private Context context;
	/**
	 * Reporting parameters; they are pushed into AppData before the request and before each show
	 * report, and are also handed to the pager adapter.
	 */
	MonitorParams params;
	public BannerView(Context context,MonitorParams params) {
		super(context);		
		this.context=context;
		this.params = params;
		// The request starts inside the constructor, so any callback that arrives while
		// bannerViewListener is still null is dropped by the null checks below.
		init();
	}

	public void init(){
		AppData.getInstance().setYDYData(params);
		AppData.getInstance().setAdFlushData(context, null, 0);
		AppData.getInstance().setAppDataListener(this);
	}

	@Override
	public void onSuccess(List list){	
		advertBeans = list;
		if (advertBeans != null && advertBeans.size()>0) {
			// Only the first image is preloaded, as a readiness check; "2001" is reported both on
			// a load failure and on an empty list.
			AppData.imgloader.displayImage(advertBeans.get(0).getImg_url(), new ImageView(context), AppData.options, new ImageLoadingListener() {

				@Override
				public void onLoadingStarted(String imageUri, View view) {
				}

				@Override
				public void onLoadingFailed(String imageUri, View view,
						FailReason failReason) {				
					if (getBannerViewListener() != null){
						getBannerViewListener().onFailedToReceivedAd(BannerView.this,"2001");
					}
				}

				@Override
				public void onLoadingComplete(String imageUri, final View view, Bitmap loadedImage) {
					// The cast requires an Activity context; if that Activity is finishing, no
					// view is built and no callback fires.
					if(!((Activity) context).isFinishing()){
						viewLayout();
					}
				}
				@Override
				public void onLoadingCancelled(String imageUri, View view) {
				}
			});
		}else{
			if (getBannerViewListener()!= null){
				getBannerViewListener().onFailedToReceivedAd(BannerView.this,"2001");
			}
		}
	}
	@Override
	public void onError(String errorStr){
		if (getBannerViewListener()!=null)
			getBannerViewListener().onFailedToReceivedAd(BannerView.this,errorStr);
	}

	 
	public void viewLayout(){
		// Width is read from TelephonyInfo's shared DisplayMetrics, which getMetrics refreshes in
		// place; the height comes from the "banner_height" dimen, resolved by name at runtime.
		WindowManager windowManager = TelephonyInfo.wm;
		DisplayMetrics metrics =  TelephonyInfo.metrics;
		windowManager.getDefaultDisplay().getMetrics(metrics);
		int screenWidth = metrics.widthPixels;
		int imageHeight = context.getResources().getDimensionPixelSize(MResource.getIdentifierByName(context, "dimen", "banner_height"));

		// imageIdList is not cleared here, so each call to viewLayout appends to whatever earlier
		// calls added.
		for (AdvertBean advertBean : advertBeans) {
			imageIdList.add(advertBean.getImg_url());
			// The params are set again before every show report, and one report is made per ad in
			// the list.
			AppData.getInstance().setYDYData(this.params);
			AppData.getInstance().setAdShowData(advertBean, 0);
		}
		imagePagerAdapter = new ImagePagerAdapter(context, imageIdList, advertBeans).setInfiniteLoop(true);
		imagePagerAdapter.setYDYData(this.params);
		imagePagerAdapter.setOnBannerClose(this);
		autoScrollViewPager = new AutoScrollViewPager(context);
		// 设置适配器
		autoScrollViewPager.setAdapter(imagePagerAdapter);
		// 设置时间间隔
		autoScrollViewPager.setInterval(2000);
		// 开启自动播放
		autoScrollViewPager.startAutoScroll();
		// Starts at a multiple of the ad count near the middle of the int range; for example, with
		// 2 ads this is 1073741823 - 1 = 1073741822. The count is at least 1 here.
		autoScrollViewPager.setCurrentItem(Integer.MAX_VALUE / 2 - Integer.MAX_VALUE / 2 % imageIdList.size());
        RelativeLayout.LayoutParams autoRl = new RelativeLayout.LayoutParams(screenWidth,imageHeight);
        autoScrollViewPager.setLayoutParams(autoRl);
        
		RelativeLayout.LayoutParams closeLayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		// The close button is a 22dp square pinned 2dp from the top-right corner.
		int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2,context.getResources().getDisplayMetrics());
		int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 22,context.getResources().getDisplayMetrics());
		closeLayout.setMargins(0, margin, margin, 0);
		closeLayout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		closeLayout.width = width;
		closeLayout.height = width;
				
		closeImage = new ImageView(context);
		closeImage.setImageResource(MResource.getIdentifierByName(context, "drawable", "close"));
		closeImage.setLayoutParams(closeLayout);
		
		RelativeLayout.LayoutParams rlParam = new RelativeLayout.LayoutParams(screenWidth,imageHeight);
		// The params passed here replace autoRl, which was set above; both have the same size.
		this.addView(autoScrollViewPager,rlParam);
		// The close button is added last, so it draws above the pager.
		this.addView(closeImage);
		
		initListener();		
		if (getBannerViewListener() != null) {
			getBannerViewListener().onReceivedAd(this);
		}
	
	}

	
	@Override
	public void onClose() {
		// The adapter callback and the close button both only hide this view; it stays in the
		// hierarchy, and setVisibility can show it again.
		this.setVisibility(View.GONE);
	}
	public void hiddenAdView(){
		this.setVisibility(View.GONE);
	}
	public void initListener(){
		closeImage.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				hiddenAdView();
			}		
		});
	}
	
	public BannerViewListener getBannerViewListener() {
		return bannerViewListener;
	}
	
	public void setBannerViewListener(BannerViewListener bannerViewListener) {
		this.bannerViewListener = bannerViewListener;
	}

}
