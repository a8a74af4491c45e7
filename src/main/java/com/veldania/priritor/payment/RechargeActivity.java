/*
 * Shows recharge packages and the user's balance, and pays for a chosen package through WeChat or
 * Alipay. requestData sends the package-list and balance requests, and every reply returns to
 * onRequestSuccess or onRequestError, which dispatch on the fixed ids 20161023 to 20161027.
 * onRechargeSelected adds order fields to the shared params map and sends an order request for the
 * current payType; the order reply launches the WeChat or Alipay SDK. Results come back through
 * onNewIntent for WeChat or handler for Alipay, and success starts refreshSybCount, which polls
 * the balance until it changes or times out.
 */
package com.veldania.priritor.payment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.veldania.priritor.R;
import com.veldania.priritor.activity.WebSrcViewActivity;
import com.veldania.priritor.bases.RightSwipeActivity;
import com.veldania.priritor.live.net.LiveRequest;
import com.veldania.priritor.live.net.ResponseListener;
import com.veldania.priritor.live.net.req.SybCountRequest;
import com.veldania.priritor.live.net.resp.LiveMySybCount;
import com.veldania.priritor.module.User;
import com.veldania.priritor.net.AppSettings;
import com.veldania.priritor.net.UrlConfig;
import com.veldania.priritor.payment.entity.PayEntity;
import com.veldania.priritor.payment.entity.RechargeBaseEntity;
import com.veldania.priritor.payment.entity.RechargeInformation;
import com.veldania.priritor.payment.entity.ZhifuEntity;
import com.veldania.priritor.ui.LoadingController;
import com.veldania.priritor.utils.IntentUtils;
import com.veldania.priritor.utils.UserManager;

import config.AppConfig;
import pay.AlipayResult;
import adapter.RechargeAdapter;
import live.engine.RequestSender;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RechargeActivity extends RightSwipeActivity implements View.OnClickListener, ResponseListener, RechargeAdapter.RechargeItemListener {

	private ListView listView;

	RechargeAdapter rechargeAdapter;
	/**
	 * Raw map shared by every order request: user fields are put once in onCreate, and body,
	 * subject and totalAmount are overwritten on each selection, so an order always carries the
	 * latest package.
	 */
	Map params = new HashMap();
	///充值指令返回
	public static String RECHARGE_TYPE_KEY = "WEIXINRECHARGETYPE";
	private LinearLayout weixinLayout,alipayLayout;
	private ImageView weixinHook, alipayHook;
	private TextView weixinText, alipayText;
	private ImageButton goBackButton;
	private Button postSendButton;
	private TextView mySybText;
	private IWXAPI wxApi;
	private ProgressDialog orderDialog;
	private ProgressDialog wxDialog;
	private ProgressDialog updateDialog;
	private Activity activity;
	///支付类型 1，微信 2，支付宝
	private static int payType = 1;
	/**
	 * Set when an order request is sent and cleared on an error, a result or a WeChat resume;
	 * while true, onRechargeSelected ignores further taps.
	 */
	private boolean paying = false;
	/**
	 * Last known balance; the polling compares new replies against it to detect that a payment has
	 * landed, and onBackPressed returns it.
	 */
	private float sybCount = 0;
	User user = UserManager.getInstance().getUser();
	/**
	 * Start of the current balance polling; set only in refreshSybCount, so the 10 s limit counts
	 * from the first poll, not from each retry.
	 */
	public long lastUpdateTime;
	private TextView xieyiText;
	private RelativeLayout agreeLayer;
	private ImageView checkImage;
	private TextView kefuText;
	/**
	 * 1 means the agreement box is ticked; 0 blocks payment-method changes and package selection,
	 * and shows agreeLayer.
	 */
	private int agreeChecked = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recharge);
		// payType is static, so a value left by an earlier instance would otherwise carry over;
		// this resets it to WeChat.
		payType = 1;
		setRightSwipeEnabled(true);
		activity=this;
		loadingController = new LoadingController(this, null);
		// A failed package-list load shows the retry view; retrying resends both the list and the
		// balance requests.
		loadingController.setOnRetryListener(new LoadingController.RetryListener() {
			@Override
			public void onRetry() {
				loadingController.showLoading();
				requestData();
			}
		});
		xieyiText = (TextView) findViewById(R.id.rech_xieyi);
		kefuText = (TextView) findViewById(R.id.kefu);
		agreeLayer = (RelativeLayout) findViewById(R.id.rech_zhezhaoceng);
		checkImage = (ImageView) findViewById(R.id.rechatge_Check_img);
		listView = (ListView) findViewById(R.id.mListView);
		weixinLayout = (LinearLayout)findViewById(R.id.weixin_zhifu);
		alipayLayout = (LinearLayout)findViewById(R.id.zhifubao_zhifu);
		weixinHook = (ImageView)findViewById(R.id.weixin_hook);
		alipayHook = (ImageView)findViewById(R.id.zhifubao_hook);
		weixinText = (TextView)findViewById(R.id.weixin_text);
		alipayText = (TextView)findViewById(R.id.zhifubao_text);
		goBackButton = (ImageButton)findViewById(R.id.goback);
		postSendButton = (Button)findViewById(R.id.post_send);
		mySybText = (TextView)findViewById(R.id.mySyb);
		xieyiText.setOnClickListener(this);
		kefuText.setOnClickListener(this);
		weixinLayout.setOnClickListener(this);
		alipayLayout.setOnClickListener(this);
		goBackButton.setOnClickListener(this);
		postSendButton.setOnClickListener(this);
		checkImage.setOnClickListener(this);


		// User fields go into params once; every later order request reuses them.
		params.put("opId", user.getOpid());
		params.put("openId", user.getOpenid());
		params.put("userId", user.userId() +"");
		params.put("userName", user.userName());

		requestData();
	}
	///充值指令的返回处理
	@Override
	protected void onNewIntent(Intent intent) {
		String zhifuCode = intent.getStringExtra(RECHARGE_TYPE_KEY);
		// The WeChat launch dialog is cleared whatever the result, before the code is read.
		if(wxDialog!=null && wxDialog.isShowing() && this!=null && !isFinishing()){
			wxDialog.dismiss();
		}
		if (zhifuCode != null) {
			// 0, -1 and -2 map to success, failure and cancel; any other number shows nothing,
			// though paying is still cleared below.
			int code = Integer.parseInt(zhifuCode);
			switch (code){
				case 0:
					Toast.makeText(this,"支付成功",Toast.LENGTH_SHORT).show();
					refreshSybCount();
					break;
				case -1:
					Toast.makeText(this, "支付失败", Toast.LENGTH_SHORT).show();
					break;
				case -2:
					Toast.makeText(this, "取消支付", Toast.LENGTH_SHORT).show();
					break;
			}

		}
		paying = false;
		super.onNewIntent(intent);
	}
	/**
	 * 显示创建订单dialog
	 */
	private void showOrderDialog(){
		// Built once and reused for every order; the user cannot dismiss it, so each order reply
		// and error path dismisses it.
		if (orderDialog == null) {
			orderDialog = new ProgressDialog(this);
			orderDialog.setIndeterminate(true);
			orderDialog.setMessage("正在生成订单...");
			orderDialog.setCancelable(false);
			orderDialog.setCanceledOnTouchOutside(false);
		}
		orderDialog.show();
	}
	/**
	 * 充值项列表请求
	 */
	final void requestData(){
		// Both requests go out together and answer independently: 20161025 fills the list,
		// 20161026 sets the balance.
		RechargeConfigRequest request = new RechargeConfigRequest(20161025, this);
		request.addUserParams();
		RequestSender.getInstance().sendRequest(requestTag, request);

		SybCountRequest sybCountRequest = new SybCountRequest(20161026, this);
		sybCountRequest.setUserId(user.userId() + "");
		RequestSender.getInstance().sendRequest(requestTag, sybCountRequest);

	}
	
	/**
	 * 支付成功刷新余额
	 */
	public final void refreshSybCount(){
		// Keeps the screen blocked until polling ends: it is dismissed only when the balance
		// changes, the 10 s limit passes, or a poll fails.
		if (updateDialog == null) {
			updateDialog = new ProgressDialog(this);
			updateDialog.setIndeterminate(true);
			updateDialog.setMessage("正在更新搜悦币数量····");
			updateDialog.setCancelable(false);
			updateDialog.setCanceledOnTouchOutside(false);
		}
		updateDialog.show();
		lastUpdateTime = System.currentTimeMillis();
		// Uses id 20161027 rather than 20161026, so its reply goes to the polling branch instead
		// of the plain balance display.
		SybCountRequest liveReq = new SybCountRequest(20161027, this);
		liveReq.setUserId(user.userId() + "");
		RequestSender.getInstance().sendRequest(requestTag, liveReq);
	}

	/**
	 * Rebuilds an a=b&c=d string with each value URL-encoded in UTF-8 and keys left as they are;
	 * for example "k=a b&t=1/2" becomes "k=a+b&t=1%2F2". Only the first '=' of a pair splits key
	 * from value, so "x=y=z" becomes "x=y%3Dz".
	 */
	private static String buildQueryString(String sign) {
		String sign_o = "";
		try {
			String[] n = sign.split("&");
			String lefts = "";
			String rights = "";
			for (int i = 0; i < n.length; i++) {
				int divideIndex = n[i].indexOf("=");
				lefts = n[i].substring(0, divideIndex);
				rights = n[i].substring(divideIndex + 1, n[i].length());
				rights = URLEncoder.encode(rights, "utf-8");
				n[i] = lefts + "=" + rights;
			}
			for (int i = 0; i < n.length; i++) {
				sign_o = sign_o + "&" + n[i];
			}
			// Drops the '&' put before the first pair. A pair with no '=' throws inside the try
			// before any joining, so the method returns "", as it does for an empty input.
			sign_o = sign_o.substring(1, sign_o.length());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return sign_o;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.goback://返回按钮
				onBackPressed();
				break;
			case R.id.post_send://跳转H5页面
				// Opens the web page with the user's identity, token, version and app name as
				// query parameters; opId, openId, userName and token are passed through
				// Uri.encode.
				String url = UrlConfig.HOST_LIVE_RECKONING_URL;
				User user = UserManager.getInstance().getUser();
				StringBuilder builder = new StringBuilder(url);
				builder.append("?opId=").append(Uri.encode(user.getOpid())).append("&openId=").append(Uri.encode(user.getOpenid()))
						.append("&userName=").append(Uri.encode(user.userName())).append("&userId=").append(user.userId()).append("&osType=Android").append("&token=")
						.append(Uri.encode(user.token())).append("&version=").append(AppSettings.getVersion()).append("&appname=").append(AppConfig.appName);
				IntentUtils.startWebSrcView(this, builder.toString(),
						WebSrcViewActivity.PAGE_TYPE, null);
				break;

			case R.id.weixin_zhifu://微信支付
				// Ignored while the agreement is unticked or WeChat is already selected; otherwise
				// the highlight moves to WeChat.
				if(agreeChecked == 0 || payType==1){
					break;
				}
				weixinLayout.setBackgroundResource(R.drawable.zhifu_hongse_bag);
				alipayLayout.setBackgroundResource(R.drawable.zhifu_baise_bag);
				weixinText.setTextColor(getResources().getColor(R.color.white));
				alipayText.setTextColor(getResources().getColor(R.color.title_text_color));
				weixinHook.setVisibility(View.VISIBLE);
				alipayHook.setVisibility(View.GONE);
				payType = 1;
				
				break;
			case R.id.zhifubao_zhifu://支付宝支付
				// Same as the WeChat case: no change while unticked or when Alipay is already
				// selected.
				if(agreeChecked == 0 || payType==2){
					break;
				}
				weixinLayout.setBackgroundResource(R.drawable.zhifu_baise_bag);
				alipayLayout.setBackgroundResource(R.drawable.zhifu_hongse_bag);
				weixinText.setTextColor(getResources().getColor(R.color.title_text_color));
				alipayText.setTextColor(getResources().getColor(R.color.white));
				weixinHook.setVisibility(View.GONE);
				alipayHook.setVisibility(View.VISIBLE);
				payType = 2;
				break;
			case R.id.rechatge_Check_img:
				// Toggles the agreement; unticking shows agreeLayer over the page and ticking
				// hides it.
				if(agreeChecked == 0){
					checkImage.setImageDrawable(getResources().getDrawable(R.drawable.rechar_gouxuan));
					agreeChecked = 1;
					agreeLayer.setVisibility(View.GONE);
				}else{
					checkImage.setImageDrawable(getResources().getDrawable(R.drawable.rechar_gouqian));
					agreeChecked = 0;
					agreeLayer.setVisibility(View.VISIBLE);
				}
				break;
			case R.id.rech_xieyi:
				IntentUtils.startWeb(this,UrlConfig.RECHARGE_XIEYI,"interactWeb");
				break;
			case R.id.kefu:
				IntentUtils.startCustomerService(this);
				break;
		}

	}

	@Override
	public final void onRequestSuccess(LiveRequest request) {
		switch (request.getId()){
			///alipay 订单结果
			case 20161023:
				// The order dialog is dismissed only when it is showing and the activity is not
				// finishing.
				if(orderDialog!=null && orderDialog.isShowing() && this!=null && !isFinishing()){
					orderDialog.dismiss();
				}
				PayEntity payEntity = (PayEntity) request.getResult();
				if(payEntity!=null){
					// The server's payUrl is re-encoded into the order string handed to payV2.
					final String qianming = buildQueryString(payEntity.getPayUrl());
					// payV2 is called on a new thread, and its result map is sent to handler as an
					// SDK_PAY_FLAG message, so the toasts and the paying reset run where handler
					// was created.
					Runnable payRunnable = new Runnable() {
						@Override
						public void run() {
							PayTask alipay = new PayTask(RechargeActivity.this);
							Map<String, String> result = alipay.payV2(qianming, true);
							result.toString();

							Message msg = new Message();
							msg.what = SDK_PAY_FLAG;
							msg.obj = result;
							handler.sendMessage(msg);
						}
					};

					Thread payThread = new Thread(payRunnable);
					payThread.start();
				}else{
					// A null entity ends the attempt: paying is cleared so another package can be
					// picked.
					paying = false;
					Toast.makeText(this, "订单生成错误", Toast.LENGTH_SHORT).show();
				}
				break;
			///weixin 订单结果
			case 20161024:
				if(orderDialog!=null && orderDialog.isShowing() && this!=null && !isFinishing()){
					orderDialog.dismiss();
				}
				ZhifuEntity zhifuE = (ZhifuEntity)request.getResult();
				if (zhifuE != null) {
					if (wxDialog == null) {
						wxDialog = new ProgressDialog(this);
						wxDialog.setIndeterminate(true);
						wxDialog.setMessage("启动微信支付...");
						wxDialog.setCancelable(false);
						wxDialog.setCanceledOnTouchOutside(false);
					}
					// Stays up until onNewIntent or onResume dismisses it.
					wxDialog.show();
					PayReq req = new PayReq();
					req.appId = zhifuE.getAppid();
					req.nonceStr = zhifuE.getNoncestr();
					// Fixed package value; the other fields come from the server reply.
					req.packageValue = "Sign=WXPay";
					req.sign = zhifuE.getSign();
					req.partnerId = zhifuE.getPartnerid();
					req.prepayId = zhifuE.getPrepayid();
					req.timeStamp = zhifuE.getTimestamp();
					// If the request cannot be handed to WeChat, paying is cleared and an error is
					// shown.
					if(!wxApi.sendReq(req)){
						paying = false;
						Toast.makeText(this, "订单生成错误", Toast.LENGTH_SHORT).show();
					}
				}else{
					paying = false;
					Toast.makeText(this, "订单生成错误", Toast.LENGTH_SHORT).show();
				}

				break;
			///充值配置 列表请求
			case 20161025:
				RechargeBaseEntity rechargeBaseEntity = (RechargeBaseEntity) request.getResult();
				rechargeBaseEntity.getRechargeType();
				List<RechargeInformation> reList = rechargeBaseEntity.getRechargeList();
				// A new adapter is built for each list reply with this activity as its selection
				// listener, so taps reach onRechargeSelected.
				rechargeAdapter = new RechargeAdapter(this,reList,this);
				listView.setAdapter(rechargeAdapter);
				rechargeAdapter.notifyDataSetChanged();
				loadingController.hideLoading();
				break;
			///余额请求
			case 20161026:
				// Any failure reading the balance is caught and only printed, leaving the previous
				// text and sybCount.
				try {
					LiveMySybCount count = (LiveMySybCount) request.getResult();
					sybCount = (float) count.getSybCount();
					// The text shows the balance truncated to an int: 12.9 shows as "12".
					mySybText.setText((int)count.getSybCount()+"");
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			///支付之后更新余额返回处理
			case 20161027:
				LiveMySybCount count = (LiveMySybCount) request.getResult();
				float UpdateSyb = count.getSybCount();
				long endTime = System.currentTimeMillis();
				// Three outcomes: a changed balance ends polling and updates the display; an
				// unchanged one more than 10000 ms after lastUpdateTime stops with a toast;
				// otherwise another 20161027 request is sent after 500 ms, so at most about twenty
				// polls fit in the window.
				if(UpdateSyb != sybCount){
					if(updateDialog!=null && updateDialog.isShowing() && this!=null && !isFinishing()){
						updateDialog.dismiss();
					}
					sybCount = (float) count.getSybCount();
					mySybText.setText((int)count.getSybCount()+"");
				}else if(endTime-lastUpdateTime>10000){
					if(updateDialog!=null && updateDialog.isShowing() && this!=null && !isFinishing()){
						updateDialog.dismiss();
					}
					Toast.makeText(this, "服务器又贪玩了，请稍后~", Toast.LENGTH_SHORT).show();
				}else{
					// The 500 ms wait runs on a new thread so the sleep does not block the caller
					// of onRequestSuccess.
					new Thread(new Runnable() {
						@Override
						public void run() {
							try {
								Thread.sleep(500);
								SybCountRequest liveReq = new SybCountRequest(20161027, RechargeActivity.this);
								liveReq.setUserId(user.userId() + "");
								RequestSender.getInstance().sendRequest(requestTag, liveReq);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
					}).start();
				}
				break;
		}
		
	}

	@Override
	public final void onRequestError(LiveRequest request) {
		// Only order, polling and list failures are handled; a 20161026 balance failure leaves the
		// display unchanged.
		switch (request.getId()){
			case 20161023:
				if(orderDialog!=null && orderDialog.isShowing() && this!=null && !isFinishing()){
					orderDialog.dismiss();
				}
				paying = false;
				Toast.makeText(this, "网络异常", Toast.LENGTH_SHORT).show();
				break;
			case 20161024:
				if(orderDialog!=null && orderDialog.isShowing() && this!=null && !isFinishing()){
					orderDialog.dismiss();
				}
				paying = false;
				Toast.makeText(this, "网络异常", Toast.LENGTH_SHORT).show();
				break;
			case 20161027:
				if(updateDialog!=null && updateDialog.isShowing() && this!=null && !isFinishing()){
					updateDialog.dismiss();
				}
				Toast.makeText(this, "网络异常", Toast.LENGTH_SHORT).show();
				break;
			case 20161025:
				// Shows the retry view set up in onCreate.
				loadingController.showError();
				break;
		}
		
	}

	@Override
	protected void onResume() {
		// Only while WeChat is selected, each resume dismisses wxDialog and clears paying, so
		// coming back without a result intent still frees the screen.
		if(payType == 1){
			if(wxDialog!=null && wxDialog.isShowing() && this!=null && !isFinishing()){
				wxDialog.dismiss();
			}
			paying = false;
		}
		super.onResume();
	}

	/**
	 * Message code for Alipay results posted from the pay thread.
	 */
	private static final int SDK_PAY_FLAG = 1;
	private Handler handler = new Handler() {
		@Override
		public final void handleMessage(Message msg) {
			switch (msg.what) {
			case SDK_PAY_FLAG: {
				@SuppressWarnings("unchecked")
				AlipayResult payResult = new AlipayResult((Map<String, String>) msg.obj);
				String resultStatus = payResult.getResultStatus();
				// resultStatus 为“9000”代表支付成功
				if (TextUtils.equals(resultStatus, "9000")) {
					Toast.makeText(RechargeActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
					refreshSybCount();
				} else {
					if (TextUtils.equals(resultStatus, "6001")) {
						Toast.makeText(RechargeActivity.this, "支付已取消", Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(RechargeActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
					}
				}
				break;
			}
			default:
				break;
			}
			// Runs for every message, so paying is cleared whatever the Alipay result.
			paying = false;
		};
	};

	/**
	 * 启动activity
	 */
	public static void start2(Context activity) {
		Intent intent = new Intent();
		intent.setClass(activity, RechargeActivity.class);
		activity.startActivity(intent);
	}

  	@Override
    public void onBackPressed() {
  		Intent intent = new Intent();
		// Returns the latest balance as the float extra "sybCount" with RESULT_OK, so the caller
		// can update its own display.
		intent.putExtra("sybCount", sybCount);
		setResult(RESULT_OK, intent);
  		super.onBackPressed();
    }

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public final void onRechargeSelected(RechargeInformation rechargeInformation) {
		///判断是否打勾 防止多次点击
		if(agreeChecked == 0||paying){
			return;
		}
		///判断支付方式
		if(payType == 1){///微信支付
			initWxApi();
			// supportCheck is true only when WeChat is installed and reports API support.
			boolean installCheck = wxApi.isWXAppInstalled();
			boolean supportCheck = installCheck && wxApi.isWXAppSupportAPI();
			if(!(installCheck && supportCheck)){
				Toast.makeText(this,"您未安装微信",Toast.LENGTH_SHORT).show();
			}else{
				// installCheck is reused for the API-level comparison, so the send below also
				// needs that check to pass.
				installCheck = wxApi.getWXAppSupportAPI()>=0x22000001;
				if(!installCheck){
					Toast.makeText(this,"您微信版本过低，不支持支付。",Toast.LENGTH_SHORT).show();
				}
			}

			if(installCheck && supportCheck){
				initWxApi();
				// paying stays true from here until a reply, an error, a result or a WeChat resume
				// clears it.
				paying = true;
				// These three fields overwrite the previous selection's values in the shared
				// params; totalAmount is the package cash as text.
				params.put("body", rechargeInformation.getDescription());
				params.put("subject", "搜悦 充值" + rechargeInformation.getSybCount() + "搜悦币");
				params.put("totalAmount", rechargeInformation.getCash() + "");
				showOrderDialog();
				WeixinOrderRequest request = new WeixinOrderRequest(20161024, this);
				request.addParams(params);
				RequestSender.getInstance().sendRequest(requestTag, request);
			}

		}else if(payType == 2){///支付宝支付
			paying = true;
			params.put("body", rechargeInformation.getDescription());
			params.put("subject", "搜悦 充值" + rechargeInformation.getSybCount() + "搜悦币");
			params.put("totalAmount", rechargeInformation.getCash() + "");
			showOrderDialog();
			// The order reply returns to onRequestSuccess as 20161023 here, or as 20161024 for the
			// WeChat branch.
			AlipayOrderRequest request = new AlipayOrderRequest(20161023, this);
			request.addParams(params);
			RequestSender.getInstance().sendRequest(requestTag, request);

		}

	}
	/**
	 * 生成微信api
	 */
	private void initWxApi() {
		// Created and registered once; later calls reuse the same wxApi.
		if(wxApi == null){
			wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WEIXIN_APP_ID");
			wxApi.registerApp("YOUR_WEIXIN_APP_ID");
		}
	}
}
