/*
 * Fetches banner adverts through the shared AppData singleton and shows them as an auto-scrolling
 * pager with a close button, inside a floating window added through WindowManager. show() asks
 * AppData for ad data and makes this object its listener. On success, onSuccess preloads the first
 * ad image and, if the Activity is still alive, calls prepareAdvert from the base class.
 * loadLayout builds the view tree and reports onReceivedAd, viewToWindow attaches that tree, and
 * hidden or onClose detach it. setLayout, called before the ad loads, fixes the gravity and
 * vertical offset that viewToWindow uses.
 */
package com.veldania.juli.advert;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.veldania.priritor.ui.autoscrollviewpager.AutoScrollViewPager;
import com.veldania.juli.autoscroll.ImagePagerAdapter;
import com.veldania.juli.bean.AdvertBean;
import com.veldania.juli.request.report.AppData;
import com.veldania.juli.util.MResource;
import com.veldania.juli.util.Utils;

import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

public class BannerAd extends BaseAdvert implements ImagePagerAdapter.OnBannerClose,AppData.AppDataListener{
	
	/**
	 * Ads from the latest onSuccess; loadLayout iterates this list, and the guard in onSuccess
	 * ensures it holds at least one element before prepareAdvert runs.
	 */
	private List<AdvertBean> advertBeans;
	/**
	 * Image URLs fed to the pager adapter; loadLayout clears the list first, so a repeated build
	 * does not append duplicates.
	 */
	private List<String> imageIdList = new ArrayList<String>();
	private ImageView closeImage;
	private RelativeLayout relativeLayout;
	private AutoScrollViewPager autoScrollViewPager;
	private ImagePagerAdapter imagePagerAdapter;
	/**
	 * Pixel offsets filled by setLayout from a dp value; viewToWindow uses only one of them, and
	 * the top offset wins when it is non-zero.
	 */
	private int offsetTop = 0;
	private int offsetBottom = 0;
	/**
	 * Stays null until viewToWindow runs; hidden checks it for null before removing the window.
	 */
	private WindowManager wm = null;

	public interface BannerListener{
		public void onFailedToReceivedAd(BannerAd bannerAd, String errorString);
		public void onReceivedAd(BannerAd bannerAd);
	}
	public BannerListener bannerListener ;
	private Context context;
	private int relativeLayoutHeight;
	
	public BannerAd(Context context) {
		this.context=context;
	}
	
	public void show(){
		AppData.getInstance().setAdFlushData(context, null, 0);
		AppData.getInstance().setAppDataListener(this);
	}

	@Override
	public void onSuccess(List list){
		advertBeans = list;
		if (advertBeans != null && advertBeans.size()>0) {
			// Only the first ad's image is loaded, into a throwaway ImageView, as a readiness
			// check before the banner is built; "2001" is the code reported both when this load
			// fails and when the list is empty.
			AppData.imgloader.displayImage(advertBeans.get(0).getImg_url(), new ImageView(context), AppData.options, new ImageLoadingListener() {

				@Override
				public void onLoadingStarted(String imageUri, View view) {
				}

				@Override
				public void onLoadingFailed(String imageUri, View view,
						FailReason failReason) {				
					if (getBannerListener() != null){
						getBannerListener().onFailedToReceivedAd(BannerAd.this,"2001");
					}
				}

				@Override
				public void onLoadingComplete(String imageUri, final View view, Bitmap loadedImage) {
					// The cast requires the Context to be an Activity; if that Activity is
					// finishing, no banner is built and no listener callback fires.
					if (!((Activity) context).isFinishing()) {
						prepareAdvert();
					}
				}
				@Override
				public void onLoadingCancelled(String imageUri, View view) {
				}
			});
		}else{
			if (getBannerListener()!= null){
				getBannerListener().onFailedToReceivedAd(BannerAd.this,"2001");
			}
		}
	}
	@Override
	public void onError(String errorStr){
		if (getBannerListener()!=null)
			getBannerListener().onFailedToReceivedAd(BannerAd.this,errorStr);
	}

	@Override
	void loadLayout() {
		// With layout 1 or 3 setLayout fills offsetTop, and with layout 2 it fills offsetBottom,
		// so this picks whichever one was set.
		relativeLayoutHeight = (offsetTop != 0 ? offsetTop : offsetBottom);
		imageIdList.clear();
		for (AdvertBean advertBean : advertBeans) {
			imageIdList.add(advertBean.getImg_url());
			// A show is recorded for every ad in the list, not only the visible page, and this
			// happens when the layout is built rather than when the window is attached.
			AppData.getInstance().setAdShowData(advertBean, 0);
		}
		imagePagerAdapter = new ImagePagerAdapter(context, imageIdList,
				advertBeans).setInfiniteLoop(true);
		imagePagerAdapter.setOnBannerClose(this);
		autoScrollViewPager = new AutoScrollViewPager(context);
		// 设置适配器
		autoScrollViewPager.setAdapter(imagePagerAdapter);
		// 设置时间间隔
		autoScrollViewPager.setInterval(2000);
		// 开启自动播放
		autoScrollViewPager.startAutoScroll();
		// Starts near the middle of the int range, at a multiple of the ad count so that scrolling
		// is possible in both directions; for example, with 3 ads, 1073741823 % 3 is 0, giving
		// 1073741823, and with 2 ads the remainder is 1, giving 1073741822. The list size is at
		// least 1 here.
		autoScrollViewPager.setCurrentItem(Integer.MAX_VALUE / 2 - Integer.MAX_VALUE / 2 % imageIdList.size());
        RelativeLayout.LayoutParams autoRl = new RelativeLayout.LayoutParams(screenWidth,imageHeight);
        autoScrollViewPager.setLayoutParams(autoRl);
        
		RelativeLayout.LayoutParams closeLayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Converts 2dp and 22dp to pixels for the current density; the close button is a 22dp
		// square pinned 2dp from the top-right corner.
		int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2,context.getResources().getDisplayMetrics());
		int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 22,context.getResources().getDisplayMetrics());
		closeLayout.setMargins(0, margin, margin, 0);
		closeLayout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		closeLayout.width = width;
		closeLayout.height = width;
				
		closeImage = new ImageView(context);
		closeImage.setImageResource(MResource.getIdentifierByName(context, "drawable", "close"));
		closeImage.setLayoutParams(closeLayout);
		
		relativeLayout = new RelativeLayout(context);
		RelativeLayout.LayoutParams rlParam = new RelativeLayout.LayoutParams(screenWidth,imageHeight);
		relativeLayout.setLayoutParams(rlParam);
		relativeLayout.addView(autoScrollViewPager);
		// The close button is added after the pager, so it draws on top of it.
		relativeLayout.addView(closeImage);
		
		// Must run after closeImage has been created above, because initListener dereferences it.
		initListener();		
		if (getBannerListener() != null) {
			getBannerListener().onReceivedAd(this);
		}
	
	}
	
	@Override
	public void viewToWindow() {
		//放到window上 先 获取wm
        wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
       
		//设置 要放置的view  gravity 大小 等参数
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
     
        params.height = imageHeight;
        params.width = screenWidth;
        
        // For a TOP gravity, y moves the window down from the top edge; for BOTTOM, it moves the
        // window up from the bottom edge.
        params.y = relativeLayoutHeight;  
        // Any layout value other than 1, 2 or 3 falls back to bottom placement.
        switch (layout) {
		case 1:
			params.gravity = Gravity.TOP ;
			break;
		case 2:
			params.gravity=Gravity.BOTTOM;
			break;
		case 3:
			params.gravity=Gravity.CENTER;
			break;
		default:
			params.gravity=Gravity.BOTTOM;
			break;
		}
        // With these flags the window never takes key focus, and touches outside the banner pass
        // through to the windows behind it.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;       
        wm.addView(relativeLayout, params);
        
	}

	
	public void hidden(){
		// Returns early if the banner was never attached or has already been removed, so a second
		// call does nothing.
		if (wm == null || relativeLayout == null || relativeLayout.getParent() == null) {
			return;
		}
		wm.removeView(relativeLayout);
	}

	@Override
	public void initListener(){
		closeImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hidden();
			}		
		});
	}
	
	@Override
	public void onClose() {
		// Reached through the adapter's close callback; it removes the window directly, without
		// the checks that hidden performs.
		wm.removeView(relativeLayout);
	}
	
	@Override
	public boolean isInitListener() {
		return false;
	}
	@Override
	public boolean isDislogDismiss() {
		return false;
	}
	
	/**
	 * The offset is given in dp and converted to pixels; layout 3 (center) reuses offsetTop. Any
	 * other layout value stores only the layout number and leaves both offsets unchanged. Returns
	 * this so calls can be chained.
	 */
	public BannerAd setLayout(int layout, int offset) {
		if (layout == 2) {
			offsetBottom = Utils.dip2px(context, offset);
		} else if (layout == 1) {
			offsetTop = Utils.dip2px(context, offset);
		}else if(layout == 3)
		{
			 offsetTop = Utils.dip2px(context,offset);
		}
		this.layout = layout;
		return this;
	}


	public BannerListener getBannerListener() {
		return bannerListener;
	}
	
	public void setBannerListener(BannerListener bannerListener) {
		this.bannerListener = bannerListener;
	}
}
