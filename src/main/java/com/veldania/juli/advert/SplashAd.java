/*
 * Shows a full-screen splash advert, chosen at random from cached ad data, in a window added
 * through WindowManager, with a skip button and a timer that closes it. show runs showSplash only
 * when MonitorParams were given. With a non-empty cache it parses one entry into an AdvertBean,
 * preloads its image, and then calls prepareAdvert and reports a show. With an empty cache it only
 * requests data, and onSuccess does nothing with the reply, so no splash appears on that run.
 * hidden is reached from the skip button, the timer or an ad click; it detaches the window and
 * notifies onFinishAd.
 */
package com.veldania.juli.advert;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.veldania.juli.application.JuliInit;
import com.veldania.juli.bean.AdvertBean;
import com.veldania.juli.bean.MonitorParams;
import com.veldania.juli.download.JuliDownLoadManager;
import com.veldania.juli.request.report.AppData;
import com.veldania.juli.ui.activity.JuliWebViewActivity;
import com.veldania.juli.util.MResource;
import com.veldania.juli.util.PreferenceUtils;
import com.veldania.juli.util.TelephonyInfo;

import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;
import java.util.Map;

public class SplashAd extends BaseAdvert implements AppData.AppDataListener {
	
    private RelativeLayout mRelativeLayout;
    private String Tag = "SplashAd";
    private ImageView mImageView;
    private AdvertBean advertBean ;
    private TextView textView;
	private WindowManager wm;
	private Context context;
	private MonitorParams ydyParams;
	private CountDownTimer countDownTimer;
	/**
	 * The cache keys joined with "_"; they are split again to pick an entry, and are passed to the
	 * data request made after the window is shown.
	 */
	private String adAppId;
	public SplashListener splashListener;
	public interface SplashListener{
		public void onFailedToReceivedAd(SplashAd splashAd, String errorString);
		public void onFinishAd(SplashAd splashAd);
		public void onReceivedAd(SplashAd splashAd);
	}
	
	public SplashAd(Context context,MonitorParams params){
		this.context=context;
		this.ydyParams=params;
		AppData.getInstance().setYDYData(ydyParams);
		// This object becomes AppData's listener as soon as it is constructed.
		AppData.getInstance().setAppDataListener(this);
	}
	
	public void showSplash(){
        Map<String,String> map = PreferenceUtils.getCacheData(context);
        if(map != null  && !map.isEmpty()){
            adAppId = getAdAppId(map);
            String[] appid  = adAppId.split("_");
    		// k is uniform over 0 to map.size()-1; for example, with 3 cached ads a random value
    		// of 0.7 gives k = 2, the third key in the map's iteration order.
    		int k = (int) (Math.random() * (map.size()));
            String cacheVal = map.get(appid[k]);
            Gson gson = new Gson();    
    		// Cached values are JSON strings of an AdvertBean.
    		advertBean = gson.fromJson(cacheVal,AdvertBean.class);//要把String重新解析成AdvertBean返回    	
    		if(advertBean != null){
    			// Tags the ad with position 10 before it is used in any report.
    			advertBean.setAdposition(10);
    		}
    		
    		if(advertBean != null && advertBean.getImg_url() != null){
    			mImageView = new ImageView(context);
    	        AppData.imgloader.displayImage(advertBean.getImg_url(), mImageView, AppData.options, new ImageLoadingListener() {
    	        	@Override
    				public void onLoadingStarted(String imageUri, View view) {
    				}

    	        	@Override
    				public void onLoadingFailed(String imageUri, View view,
    						FailReason failReason) {				
    					if (getSplashListener() != null){
    						getSplashListener().onFailedToReceivedAd(SplashAd.this,"2001");
    					}
    				}
 
    				@Override
    				public void onLoadingComplete(String imageUri,final View view, Bitmap loadedImage) {				
    				    // The cast requires an Activity context; the show report is made only
    				    // after prepareAdvert, and only when the Activity is not finishing.
    				    if(!((Activity) context).isFinishing()){
    						prepareAdvert();
    						AppData.getInstance().setYDYData(ydyParams);
    						AppData.getInstance().setAdShowData(advertBean,1);
    				    }
    	          }

    				@Override
    				public void onLoadingCancelled(String imageUri, View view) {
    				}
       		 });
				
    		}else{
				if (getSplashListener() != null){
					getSplashListener().onFailedToReceivedAd(SplashAd.this,"2001");
				}
			}

        }else{
            AppData.getInstance().setYDYData(ydyParams);
            // With nothing cached, the request uses JuliInit.appId instead of the cached keys.
            AppData.getInstance().setAdFlushData(context, JuliInit.appId,1);
        }
	}
	
	public void show() {
		// Without MonitorParams nothing happens and no listener callback fires.
		if(ydyParams != null){
			showSplash();
		}
	}
	
	@Override
	public boolean isInitListener() {
		// Requires advertBean to be non-null, which holds only after a cache entry has been
		// parsed.
		return advertBean.isSplashClick();
	}
	
	@Override
	public boolean isDislogDismiss() {
		return false;
	}

	@Override
	public void loadLayout() {
        RelativeLayout.LayoutParams imageRl = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // FIT_XY stretches the image to fill the whole window, ignoring its aspect ratio.
        mImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        mImageView.setLayoutParams(imageRl);
        
		// The skip button is 80dp by 40dp, placed 23dp from the top and right edges.
		int buttonWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40,context.getResources().getDisplayMetrics());
		int buttonMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 23,context.getResources().getDisplayMetrics());
		RelativeLayout.LayoutParams textViewRl = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		textViewRl.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		textViewRl.rightMargin = buttonMargin;
		textViewRl.topMargin = buttonMargin;

		textView = new TextView(context);
		textView.setText("跳过 >");
		textView.setTextColor(Color.parseColor("#ffffff"));
		// applyDimension returns pixels (5sp becomes 15px at a scale of 3), and setTextSize then
		// reads that number as sp, so on such a screen the text ends up at 15sp, which is 45px.
		textView.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 5,context.getResources().getDisplayMetrics()));
		textView.setGravity(Gravity.CENTER);
		textView.setWidth(buttonWidth * 2);
		textView.setHeight(buttonWidth);
		textView.setBackgroundResource(MResource.getIdentifierByName(context, "drawable", "close_win"));
		textView.setLayoutParams(textViewRl);
		
		mRelativeLayout = new RelativeLayout(context);
		mRelativeLayout.addView(mImageView);
		mRelativeLayout.addView(textView);
		
		initSplashListener();
		
    	// The timer starts when the layout is built, before viewToWindow attaches the window.
    	countDown();
    	
    	if (getSplashListener() != null) {
			getSplashListener().onReceivedAd(this);
		}
	}

	@Override
	public void viewToWindow() {
		
		wm = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
		WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		// On devices whose name contains "MI", a toast window type is used and the system UI is
		// hidden; other devices get TYPE_SYSTEM_ERROR. From API 26, both are replaced with
		// TYPE_APPLICATION, added through the given Context's WindowManager rather than the
		// application context's.
		if(!TextUtils.isEmpty(TelephonyInfo.getDeviceName()) && TelephonyInfo.getDeviceName().contains("MI")){
		    params.type = WindowManager.LayoutParams.TYPE_TOAST;
		    if (Build.VERSION.SDK_INT >= 11) {
		    	mRelativeLayout.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);//全屏
			}
		}else {
			params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
		}
		if (Build.VERSION.SDK_INT >= 26) {
			wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
			params.type = WindowManager.LayoutParams.TYPE_APPLICATION;
		}
		params.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
		wm.addView(mRelativeLayout, params);
		AppData.getInstance().setYDYData(ydyParams);
		// Requests data again using the cached keys; onSuccess ignores the reply, so only an error
		// reaches the listener.
		AppData.getInstance().setAdFlushData(context, adAppId, 1);	   
	}

    public SplashAd setShowTimes(long time){
    	// millis is the countdown length in milliseconds that countDown uses.
    	millis = time;
    	return this;
    }
    
	@Override
	public void onSuccess(List ads) {
	}

	@Override
	public void onError(String errorStr) {
		if (getSplashListener()!=null)
			getSplashListener().onFailedToReceivedAd(SplashAd.this,errorStr);
	}
	
	public String getAdAppId(Map<String,String> map){
        StringBuilder ad_id = new StringBuilder();
        for(Map.Entry<String, String> m : map.entrySet()){
             String appid = m.getKey();
             ad_id.append(appid+"_");    
        }
        // Drops the trailing "_"; for example, keys a and b give "a_b". An empty map would make
        // the end index -1 and throw, which showSplash avoids by checking isEmpty first.
        return ad_id.toString().substring(0,ad_id.toString().length()-1);
    }

	@Override
	public void initListener() {
		mImageView.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View view) {
				if( advertBean != null ){
					// A "download" ad starts a download of event_url and reports it, and a "web"
					// ad opens event_url in the web view; every type then records a click and
					// closes the splash.
					if("download".equals(advertBean.getType())){
						JuliDownLoadManager.getInstance(context).download(advertBean.getEvent_url());
						AppData.getInstance().setYDYData(ydyParams);
						AppData.getInstance().setAdDownloadData(advertBean,1);
					} else if ("web".equals(advertBean.getType())) {
						JuliWebViewActivity.launch(context, advertBean.getEvent_url());
					}
					
					AppData.getInstance().setYDYData(ydyParams);
					AppData.getInstance().setAdClickData(advertBean,1);
					hidden();
				}
			}
		});
	}
	
	public void initSplashListener(){
      textView.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			hidden();
		}
      });
	}

    public void countDown(){
		// Ticks once per second without acting; only onFinish, which closes the splash, does
		// anything.
		countDownTimer = new CountDownTimer(millis,1000){
			@Override
			public void onTick(long l) {
			}
			
			@Override
			public void onFinish() {
			    hidden();
			}
		}.start();
    }
    
	public void hidden(){	
		// Restores the system UI that viewToWindow hid on "MI" devices.
		if( !TextUtils.isEmpty(TelephonyInfo.getDeviceName()) 
					&& TelephonyInfo.getDeviceName().contains("MI") && Build.VERSION.SDK_INT >= 11){
			mRelativeLayout.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
		}
		
		if (getSplashListener() != null) {
			getSplashListener().onFinishAd(this);
		}
		// wm is cleared after removal so that a later call skips the removal; onFinishAd above
		// still fires on every call.
		if (wm!=null && mRelativeLayout!=null){
			wm.removeView(mRelativeLayout);
			wm = null;
		}
		if(countDownTimer!=null){
			// Cancelling keeps the timer from calling hidden again after a skip or an ad click.
			countDownTimer.cancel();
		}
	}
	public SplashListener getSplashListener() {
		return splashListener;
	}
	
	public void setSplashListener(SplashListener splashListener) {
		this.splashListener = splashListener;
	}

}
