/*
 * Payment screen where the user picks WeChat Pay or Alipay, either for an order with a 15-minute
 * countdown or for a top-up when a "PayMoney" extra is present. onCreate reads the intent, starts
 * the countdown only for orders, and sets the confirm button to queue a WeChat or Alipay order
 * request through HttpRequestManager, with this activity as the listener. onHttpResponse
 * dispatches on request type. An Alipay reply is paid on a background thread whose result comes
 * back through payResultHandler, which queues a verify request; a WeChat reply becomes a PayReq
 * sent to the WeChat app; the verify reply opens the next screen and finishes. out_trade_no and
 * _instance are static, so they are shared beyond any one instance.
 */
package com.veldania.priritor.ydypt.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.google.gson.JsonObject;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.veldania.priritor.R;
import com.veldania.priritor.activity.WebSrcViewActivity;
import com.veldania.priritor.module.User;
import com.veldania.priritor.net.UrlConfig;
import com.veldania.priritor.net.HttpResponse;
import com.veldania.priritor.ui.ToastHelper;
import com.veldania.priritor.utils.PreferenceHelper;
import com.veldania.priritor.utils.UserManager;
import com.veldania.priritor.ydypt.utils.TitleBarStyler;

import http.HttpRequestManager;
import http.HttpRequest;
import http.HttpResponseListener;

import payrequest.VerifyPayRequest;
import payrequest.WeixinPayRequest;
import payrequest.ZhifubaoPayRequest;

import pay.AlipayResult;

import java.util.Timer;
import java.util.TimerTask;

public class CheckPayActivity extends Activity implements View.OnClickListener, HttpResponseListener {
	protected RelativeLayout titleBar;
	private TextView orderNameText;
	private TextView orderPriceText;
	private RelativeLayout wxModeLayout;
	private RelativeLayout zhifubaoModeLayout;
	/**
	 * Chosen payment method: 0 none, 1 WeChat, 2 Alipay; written by onClick and
	 * setWeixinZhifubaoShow, read by the confirm button.
	 */
	private int selectedMode = 0;
	ImageView wxRadio;
	ImageView zhifubaoRadio;
	/**
	 * Remaining countdown time, starting at 15:00; countdownHandler decrements this pair once per
	 * tick.
	 */
	private int minutes = 15;
	private int seconds = 0;
	Timer countdownTimer;
	TimerTask countdownTask;
	private TextView leftTimeText;
	private String mallName;
	private String subject;
	private String category;
	private String body;
	private String image;
	private String totalFee;
	private TextView titleText;
	/**
	 * Filled from the "isWx" and "isAli" extras, both false when absent; they decide which method
	 * rows are shown.
	 */
	private boolean wxAvailable;
	private boolean aliAvailable;
	/**
	 * Static and shared by every instance: it comes from the intent, is replaced by the order
	 * number in each Alipay or WeChat reply, and is put into the order detail URL after
	 * verification.
	 */
	public static String out_trade_no = "";
	/**
	 * A non-empty value means top-up mode and null or empty means order mode; onCreate, the
	 * confirm button and the verify reply each repeat this test.
	 */
	private String payMoney;
	/**
	 * Set at the end of onCreate; onDestroy clears it only while it still points to this instance,
	 * so a newer instance's reference is kept.
	 */
	public static CheckPayActivity _instance = null;
	/**
	 * 支付宝和sdk相关
	 */
	String payOrderInfo;
	/**
	 * msg.what tag that marks the Alipay result message posted from the pay thread.
	 */
	private static final int SDK_PAY_FLAG = 1;

	@SuppressLint("HandlerLeak")
	private Handler payResultHandler = new Handler() {
		@SuppressWarnings("unused")
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case SDK_PAY_FLAG: {
					AlipayResult payResult = new AlipayResult((String) msg.obj);

					String resultInfo = payResult.getResult();// 同步返回需要验证的信息
					String resultStatus = payResult.getResultStatus();
					// 判断resultStatus 为“9000”则代表支付成功
					if (TextUtils.equals(resultStatus, "9000")) {
						Toast.makeText(CheckPayActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
						// Request type 250005 with this activity as listener routes the
						// verification reply to that case in onHttpResponse.
						VerifyPayRequest verifyPayReq = new VerifyPayRequest(250005, CheckPayActivity.this);
						verifyPayReq.setPayResult(resultInfo);
						HttpRequestManager.getInstance().addRequest(verifyPayReq);
					} else {
						// “8000”代表支付结果还在等待确认
						if (TextUtils.equals(resultStatus, "8000")) {
							Toast.makeText(CheckPayActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();

						} else {
							// 其他值就可以判断为支付失败
							Toast.makeText(CheckPayActivity.this, "支付失败", Toast.LENGTH_SHORT).show();

						}
					}
					break;
				}
				default:
					break;
			}
		};
	};

	/**
	 * Receives one message per second from countdownTask and updates leftTimeText on the main
	 * thread, padding minutes and seconds to two digits. For example, 12:05 becomes 12:04, and
	 * 10:00 borrows a minute to become 09:59.
	 */
	Handler countdownHandler = new Handler() {
		public void handleMessage(Message msg) {
			System.out.println("handle!");
			if (minutes == 0) {
				if (seconds == 0) {// 时间结束
					leftTimeText.setText("Time out !");
					if (countdownTimer != null) {
						countdownTimer.cancel();
						countdownTimer = null;
					}
					if (countdownTask != null) {
						countdownTask = null;
					}
					// At 00:00 the timer is cancelled and the payment screen closes.
					finish();
				} else {
					seconds--;
					if (seconds >= 10) {
						leftTimeText.setText("0" + minutes + ":" + seconds);
					} else {
						leftTimeText.setText("0" + minutes + ":0" + seconds);
					}
				}
			} else {
				// A minute is borrowed only while minutes is above zero, so the count never drops
				// below 00:00.
				if (seconds == 0) {// 分钟变换
					seconds = 59;
					minutes--;
					if (minutes >= 10)
						leftTimeText.setText(minutes + ":" + seconds);
					else
						leftTimeText.setText("0" + minutes + ":" + seconds);
				} else {// 正常倒计时状态
					seconds--;
					if (seconds >= 10) {
						if (minutes >= 10)
							leftTimeText.setText(minutes + ":" + seconds);
						else
							leftTimeText.setText("0" + minutes + ":" + seconds);
					} else {
						if (minutes >= 10)
							leftTimeText.setText(minutes + ":0" + seconds);
						else
							leftTimeText.setText("0" + minutes + ":0" + seconds);
					}
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ydy_checkpay);
		initView();
		getFromIntent();
		Button confirm_pay_btn = (Button) findViewById(R.id.confirm_pay_btn);
		// Order mode: the task is scheduled with delay 0 and period 1000 ms, so the first tick
		// comes at once and the label moves from 15:00 to 14:59 straight away.
		if (payMoney == null || payMoney.isEmpty()) {
			leftTimeText = (TextView)findViewById(R.id.checkpay_lefttime);
			leftTimeText.setText("15:00");
			countdownTask = new TimerTask() {
				@Override
				public void run() {
					// run() executes on the Timer's own thread, so it only posts a message and
					// countdownHandler does the view work; the handler ignores msg.what.
					Message msg = new Message();
					msg.what = 0;
					countdownHandler.sendMessage(msg);
				}
			};
			countdownTimer = new Timer();
			countdownTimer.schedule(countdownTask, 0, 1000);
			confirm_pay_btn.setText("确认支付");
		} else {
			((LinearLayout) findViewById(R.id.ll_timeclock)).setVisibility(View.GONE);
			confirm_pay_btn.setText("立即充值");
		}
		wxModeLayout = (RelativeLayout)findViewById(R.id.rl_mode_wx);
		zhifubaoModeLayout = (RelativeLayout)findViewById(R.id.rl_mode_zfb);
		wxModeLayout.setOnClickListener(this);
		zhifubaoModeLayout.setOnClickListener(this);
		wxRadio = (ImageView)findViewById(R.id.checkpay_rb_wx);
		zhifubaoRadio = (ImageView)findViewById(R.id.checkpay_rb_zfb);
		// May preselect a method. WeChat is checked first, so it wins when both are available;
		// with neither, selectedMode stays 0 and confirming only shows a prompt.
		setWeixinZhifubaoShow();
		confirm_pay_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (selectedMode == 0) {
					Toast.makeText(CheckPayActivity.this, "请选择一种支付方式", Toast.LENGTH_SHORT).show();
				} else if (selectedMode == 1) {
					WeixinPayRequest weixinPayReq = new WeixinPayRequest(250003, CheckPayActivity.this);
					if (payMoney==null||payMoney.isEmpty()) {
						// WeChat gets the amount in whole cents, for example "12.5" becomes 1250;
						// Alipay below gets totalFee unchanged. The last argument is "0" in order
						// mode and "1" in top-up mode.
						weixinPayReq.setParams(mallName, subject, category, body, image, (int)(Float.valueOf(totalFee) * 100) + "", out_trade_no, "0");

					// The user is attached only when userType() equals "1"; otherwise the request
					// goes without a user.
					boolean isLogin = false;
					User user = UserManager.getInstance().getUser();
					if (user != null) {
						isLogin = user.userType().equals("1")?true:false;
					}
					if(isLogin){
						weixinPayReq.setUser(user);
					}
					HttpRequestManager.getInstance().addRequest(weixinPayReq);
					
					}else {
						// A top-up sends fixed subject and body texts with empty mall, category,
						// image and trade number.
						weixinPayReq.setParams("", "充值", "", "金额", "", (int)(Float.valueOf(totalFee) * 100) + "", "", "1");

						// 微信充值生成订单
						boolean isLogin = false;
						User user = UserManager.getInstance().getUser();
						if (user != null) {
							isLogin = user.userType().equals("1")?true:false;
						}
						if(isLogin){
							weixinPayReq.setUser(user);
						}
						HttpRequestManager.getInstance().addRequest(weixinPayReq);
					}
				
				} else {
					// Type 250002 routes the reply to the Alipay case of onHttpResponse.
					ZhifubaoPayRequest zhifubaoPayReq = new ZhifubaoPayRequest(250002, CheckPayActivity.this, 1);
					if (payMoney==null||payMoney.isEmpty()) {
						zhifubaoPayReq.setParams(mallName, subject, category, body, image, totalFee, out_trade_no, "0");
						boolean isLogin = false;
						User user = UserManager.getInstance().getUser();
						if (user != null) {
							isLogin = user.userType().equals("1")?true:false;
						}
						if(isLogin){
							zhifubaoPayReq.setUser(user);
						}
						HttpRequestManager.getInstance().addRequest(zhifubaoPayReq);
						Toast.makeText(CheckPayActivity.this, "支付宝支付", Toast.LENGTH_SHORT).show();
						
					} else {
						zhifubaoPayReq.setParams("", "充值", "", "金额", "", totalFee, "", "1");
						boolean isLogin = false;
						User user = UserManager.getInstance().getUser();
						if (user != null) {
							isLogin = user.userType().equals("1")?true:false;
						}
						if(isLogin){
							zhifubaoPayReq.setUser(user);
						}
						HttpRequestManager.getInstance().addRequest(zhifubaoPayReq);
					} 
				}
			}
		});
		_instance = this;
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.rl_mode_wx:
			zhifubaoRadio.setBackgroundResource(R.drawable.ydypt_checkpay_normal_icon);
			wxRadio.setBackgroundResource(R.drawable.ydypt_checkpay_selected_icon);
			selectedMode = 1;
			break;
		case R.id.rl_mode_zfb:
			zhifubaoRadio.setBackgroundResource(R.drawable.ydypt_checkpay_selected_icon);
			wxRadio.setBackgroundResource(R.drawable.ydypt_checkpay_normal_icon);
			selectedMode = 2;
		}
	}

	public void initView(){
		titleBar = (RelativeLayout)findViewById(R.id.checkpay_title);
		titleText = (TextView)findViewById(R.id.activity_bar_title);
		applyTitleBar(titleBar);
		applyTitleBarText(titleText);
		orderNameText =(TextView)findViewById(R.id.tv_order_name);
		orderPriceText = (TextView)findViewById(R.id.tv_order_price);
	}

	@Override
	public void onBackPressed() {
		finish();
		overridePendingTransition(R.anim.right_in, R.anim.right_out);
	}

	/**
	 * onBackPressed already applies the same transition; it is applied again here.
	 */
	public void onBackPressClick(View view) {
		onBackPressed();
		overridePendingTransition(R.anim.right_in, R.anim.right_out);
	}

	@Override
	protected void onDestroy() {
		if (countdownTimer != null) {
			countdownTimer.cancel();
			countdownTimer = null;
		}
		countdownTask = null;
		countdownHandler.removeCallbacksAndMessages(null);
		if (_instance == this) {
			_instance = null;
		}
		super.onDestroy();
	}

	@Override
	public void onHttpStart(HttpRequest request) {
	}

	@Override
	public void onHttpError(HttpRequest request) {
		request.getRequestType();
	}

	@Override
	public void onHttpResponse(HttpRequest request) {
		HttpResponse res = (HttpResponse) request.getResponse();
		switch (request.getRequestType()) {
		case 250002:
			// The Alipay reply must carry out_trade_no and body; body is the complete order string
			// passed to the SDK.
			out_trade_no = res.getJson().get("out_trade_no").getAsString();
			/**
			 * 完整的符合支付宝参数规范的订单信息
			 */
			payOrderInfo = res.getJson().get("body").getAsString();
			// Changes "¬ify_url" in the returned body back to "&notify_url" before the order
			// string goes to the Alipay SDK.
			payOrderInfo = payOrderInfo.replace("¬ify_url", "&notify_url");
			// PayTask.pay blocks until Alipay returns, so it runs on a new thread and posts its
			// result string to payResultHandler under SDK_PAY_FLAG.
			Runnable payRunnable = new Runnable() {

				@Override
				public void run() {
					// 构造PayTask 对象
					PayTask alipay = new PayTask(CheckPayActivity.this);
					// 调用支付接口，获取支付结果
					String result = alipay.pay(payOrderInfo, true);

					Message msg = new Message();
					msg.what = SDK_PAY_FLAG;
					msg.obj = result;
					payResultHandler.sendMessage(msg);
				}
			};
			Thread payThread = new Thread(payRunnable);
			payThread.start();
			break;
		case 250003:
			// A WeChat reply without out_trade_no is shown through its "msg" field and nothing is
			// paid.
			if(null == res.getJson().get("out_trade_no")){
				Toast.makeText(this, res.getJson().get("msg").getAsString(), Toast.LENGTH_SHORT).show();
				break;
			}
			out_trade_no = res.getJson().get("out_trade_no").getAsString();
			JsonObject weixinJson = res.getJson();
			try {
				// Fields are copied from the "body" object, and packageValue is the fixed
				// "Sign=WXPay". A missing field makes get(...) return null, and the resulting
				// exception is caught below and shown in a toast.
				PayReq req = new PayReq();
				JsonObject jsonObj = weixinJson.getAsJsonObject("body");
				req.appId = jsonObj.get("appid").getAsString();
				req.nonceStr = jsonObj.get("noncestr").getAsString();
				req.packageValue = "Sign=WXPay";
				req.partnerId = jsonObj.get("partnerid").getAsString();
				req.prepayId = jsonObj.get("prepayid").getAsString();
				req.timeStamp = jsonObj.get("timestamp").getAsString();
				req.sign = jsonObj.get("sign").getAsString();
				// The API object is built and registered with the app id from this reply before
				// the install check and send.
				wxApi = WXAPIFactory.createWXAPI(this, req.appId);
				wxApi.registerApp(req.appId);
				if(!wxApi.isWXAppInstalled()){
					ToastHelper.makeText(this, "支付失败,您还没有安装微信!", 1).show();
				}else{
					wxApi.sendReq(req);				
				}
				
			} catch (Exception e) {
				Log.e("PAY_GET", "异常：" + e.getMessage());
				Toast.makeText(this, "异常：" + e.getMessage(), Toast.LENGTH_SHORT).show();
			}
			
			break;

		case 250005:
			// After verification, order mode opens the order detail web page, for example
			// orderDetail + "?flag=1&out_trade_no=A1", while top-up mode opens
			// My_PaySelectActivity. Both then finish this screen.
			if (payMoney == null||payMoney.isEmpty()) {
				Intent appIntent = new Intent(this, WebSrcViewActivity.class);
				appIntent.putExtra("source_url", UrlConfig.orderDetail + "?flag=1" 
																+ "&out_trade_no=" + out_trade_no);
				appIntent.putExtra("page_type", "interactWeb");
				this.startActivity(appIntent);
				overridePendingTransition(R.anim.left_in, R.anim.left_out);
				finish();
			} else {
				Intent appIntent = new Intent(this, My_PaySelectActivity.class);
				this.startActivity(appIntent);
				overridePendingTransition(R.anim.left_in, R.anim.left_out);
				finish();

			}

			break;

		default:
			break;
		}
	}

	/**
	 * In top-up mode payMoney replaces totalFee, so every later amount, WeChat cents included,
	 * uses the top-up value.
	 */
	public void getFromIntent(){
		Intent in = getIntent();
		mallName = in.getStringExtra("mall_name");
		subject = in.getStringExtra("subject");
		category = in.getStringExtra("category");
		body = in.getStringExtra("body");
		image = in.getStringExtra("image");
		totalFee = in.getStringExtra("total_fee");
		orderNameText.setText("订单名称：" + subject);
		orderPriceText.setText("订单总价：￥" +  totalFee);
		titleText.setText(R.string.order_pay);
		wxAvailable = in.getBooleanExtra("isWx", false);
		aliAvailable = in.getBooleanExtra("isAli", false);
		// Overwrites the static order number; it is null when the extra is absent.
		out_trade_no = in.getStringExtra("out_trade_no");

		payMoney = in.getStringExtra("PayMoney");
		// The value read, null included, is stored under "PayMoney" on each creation.
		PreferenceHelper.getInstance().putString("PayMoney", payMoney);

		if (payMoney!=null&&!payMoney.isEmpty()) {
			orderNameText.setVisibility(View.GONE);
			orderPriceText.setText(payMoney+"元");
			titleText.setText("充值");
			totalFee = payMoney;
		}
	}

	/**
	 * Shows the Alipay SDK version string in a toast.
	 */
	public void getSDKVersion() {
		PayTask payTask = new PayTask(this);
		String version = payTask.getVersion();
		Toast.makeText(this, version, Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * Both styling hooks delegate to TitleBarStyler.
	 */
	protected void applyTitleBar(View titleBar) {
		TitleBarStyler.style(titleBar);
	}
	
	protected void applyTitleBarText(View titleBarText) {
		TitleBarStyler.styleText(titleBarText);
	}
	/**
	 * Shows or hides each method row by its flag and preselects a method only while none is
	 * chosen.
	 */
	public void setWeixinZhifubaoShow(){
		if (wxAvailable) {
			wxModeLayout.setVisibility(View.VISIBLE);
			if (selectedMode == 0) {
				zhifubaoRadio.setBackgroundResource(R.drawable.ydypt_checkpay_normal_icon);
				wxRadio.setBackgroundResource(R.drawable.ydypt_checkpay_selected_icon);
				selectedMode = 1;
			}
		}else {
			wxModeLayout.setVisibility(View.GONE);
		}
		if (aliAvailable) {
			zhifubaoModeLayout.setVisibility(View.VISIBLE);
			if (selectedMode == 0) {
				zhifubaoRadio.setBackgroundResource(R.drawable.ydypt_checkpay_selected_icon);
				wxRadio.setBackgroundResource(R.drawable.ydypt_checkpay_normal_icon);
				selectedMode = 2;
			}
		}else {
			zhifubaoModeLayout.setVisibility(View.GONE);			
		}
	}
	
	/**
	 * Created anew for each WeChat reply in onHttpResponse.
	 */
	private IWXAPI wxApi;
}
