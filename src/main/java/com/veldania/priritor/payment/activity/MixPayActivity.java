/*
 * Runs a checkout screen that splits an order total between account balance, points and one
 * external channel, WeChat Pay or Alipay, which covers whatever the deductions leave. Setup reads
 * the order from the launching Intent and asks the server for channel and deduction settings
 * (request 250006). The two input watchers then update balanceDeduct and integralDeduct and call
 * refreshPayState, which recomputes remainingAmount and payMode. Confirming submits the order
 * (250008): a reply with payMode 0 ends the screen, otherwise handlePayResponse hands off to the
 * WeChat or Alipay SDK, and an Alipay success is verified with request 250005. Cancellation
 * (250009) is sent on back, on destroy and on payment failure, and all these steps share the
 * static CheckPayActivity.out_trade_no, the static ifOrderFinish flag and the "YDYPT_MALL_ORDER"
 * preference as the record of an open order.
 */
package com.veldania.priritor.payment.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnLayoutChangeListener;
import android.view.View.OnTouchListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.veldania.priritor.bases.RightSwipeActivity;
import com.veldania.priritor.module.User;
import com.veldania.priritor.net.UrlConfig;
import com.veldania.priritor.net.HttpResponse;
import com.veldania.priritor.ui.ToastHelper;
import com.veldania.priritor.utils.LoginUtils;
import com.veldania.priritor.utils.PreferenceHelper;
import com.veldania.priritor.utils.UserManager;
import com.veldania.priritor.live.utils.ToastUtils;
import com.veldania.priritor.ydypt.activity.CheckPayActivity;

import login.LoginChecker;

import http.HttpRequestManager;
import http.HttpRequest;

import payrequest.PayInfoRequest;
import payrequest.OrderRequest;
import payrequest.VerifyPayRequest;

import pay.AlipayResult;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Listens for clicks on every tappable row and button, and for layout changes of the root to
 * notice the keyboard closing; HTTP replies arrive through onHttpResponse and onHttpError
 * overridden from the base activity.
 */
public class MixPayActivity extends RightSwipeActivity implements
		OnClickListener, OnLayoutChangeListener {
	/**
	 * 混合支付页.
	 */
	public static final int RESULT_CODE_PAY = 10001;

	private String body;
	private String image;
	private boolean wxEnabled;
	private boolean alipayEnabled;
	/**
	 * Selected channel: 0 means no external payment (deductions cover the total or nothing is
	 * selected), 1 Alipay, 2 WeChat Pay; submitOrder sends it and handlePayResponse branches on
	 * it.
	 */
	private int payMode = 0;
	/**
	 * Amount from the "PayMoney" extra; when non-zero it replaces totalFee, and handlePayResponse
	 * later overwrites it with remainingAmount.
	 */
	private float payMoney;
	private float totalFee;
	/**
	 * Yuan covered by points, derived as points divided by integralDeductRate.
	 */
	private float integralDeduct = 0;
	/**
	 * Points per yuan from the server's integral_convert; stays -1 until that reply arrives, and
	 * any value of 0 or below makes the points field reject input.
	 */
	private float integralDeductRate = -1;
	/**
	 * Yuan taken from the account balance; the balance watcher caps it at the smaller of
	 * usableBalance and totalFee.
	 */
	private float balanceDeduct = 0;
	private String usableBalanceText = "";
	/**
	 * Spendable balance as the server's string; null before the 250006 reply, which the balance
	 * watcher treats as 0.
	 */
	private String usableBalance;
	private String maxIntegrate;
	private String payInfo;
	private String outTradeNo;
	private String subject;
	/**
	 * totalFee minus both deductions, truncated to two places; negative while the user
	 * over-deducts, 0 when deductions cover everything.
	 */
	private float remainingAmount;
	private ProgressDialog progressDialog;
	private ImageView wxCheckIcon, alipayCheckIcon;
	private IWXAPI wxApi;
	private TextView orderPriceText, hasPriceText, intelNumText,
			intelUseNumText, changeText;

	private String category;
	/**
	 * 自定义的商城名称
	 */
	private String mallName;
	/**
	 * Static, so it is shared across instances; once true, cancelOrder no longer cancels the
	 * current order.
	 */
	public static boolean ifOrderFinish;

	private EditText hasPriceInput, passwordInput, intelInput;
	private RelativeLayout wxLayout, alipayLayout;
	private Button setPswButton, forgetPswButton;
	private Button confirmButton;
	/**
	 * Together with keyboardThreshold (a fifth of this height), lets onLayoutChange detect the
	 * keyboard closing; a 1920-pixel screen gives a threshold of 384.
	 */
	private int screenHeight = 0;
	private int keyboardThreshold = 0;
	/**
	 * Set when the password field gains focus and cleared after verifyPassword is called, so each
	 * edit is checked once.
	 */
	private boolean passwordPending;
	/**
	 * Maximum points the server allows for this order; the points watcher clamps input to it.
	 */
	private int usableIntegrate;
	/**
	 * Static handle to the live instance, set in onCreate and cleared in onDestroy only while it
	 * still points to this one.
	 */
	public static MixPayActivity _instance = null;

	/**
	 * Message code the Alipay worker thread posts back to messageHandler.
	 */
	private static final int SDK_PAY_FLAG = 1;
	/**
	 * Decides what success does: 0 opens the order detail page, 1 and 2 flag success for the
	 * caller through setPaySuccess.
	 */
	private int payGoodsType;
	private ImageView pswIcon;

	/**
	 * Created on the main thread, so the Alipay result posted from the payment thread in
	 * handlePayResponse is handled here, where toasts and the follow-up request can run.
	 */
	@SuppressLint("HandlerLeak")
	private Handler messageHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case SDK_PAY_FLAG: {
				AlipayResult payResult = new AlipayResult((String) msg.obj);
				// 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
				String resultInfo = payResult.getResult();
				String resultStatus = payResult.getResultStatus();

				// 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
				if (TextUtils.equals(resultStatus, "9000")) {
					Toast.makeText(MixPayActivity.this, "支付成功",
							Toast.LENGTH_SHORT).show();
					// Success is confirmed with the server by request 250005 carrying the raw
					// result string; its reply in onHttpResponse closes the screen.
					VerifyPayRequest verifyPayReq = new VerifyPayRequest(
							250005,
							MixPayActivity.this);
					verifyPayReq.setPayResult(resultInfo);
					HttpRequestManager.getInstance().addRequest(verifyPayReq);
				} else {
					if (TextUtils.equals(resultStatus, "8000")) {
						Toast.makeText(MixPayActivity.this, "支付结果确认中",
								Toast.LENGTH_SHORT).show();

					} else {
						// 判断resultStatus 为非"9000"则代表可能支付失败
						// "8000"代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
						Toast.makeText(MixPayActivity.this, "支付失败",
								Toast.LENGTH_SHORT).show();
						// Only this failure branch cancels the order; the 8000 pending state
						// leaves it open.
						cancelOrder();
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
	 * Set by setPaySuccess; finish reads it to return the paySuccess result.
	 */
	private boolean paySucceeded;
	private String lastInputMoney;

	/**
	 * True while a confirm tap waits for the old order's cancellation; the 250009 reply then
	 * resubmits, and a 250009 error drops it.
	 */
	boolean pendingSubmit = false;

	/**
	 * Recomputes remainingAmount and syncs channel selection and button text; source names the
	 * field that just changed (0 balance, 1 points), and on over-deduction the other field is
	 * lowered to fit. Example: totalFee 100, integralDeduct 10, balanceDeduct 95 gives -5; with
	 * source 0, integralDeduct becomes 100 - 95 = 5 and at a rate of 100 the points field gets
	 * 500, whose watcher recomputes 5 yuan and calls back with source 1, now reaching 0 (if
	 * usableIntegrate allows 500).
	 */
	private void refreshPayState(float source) {
		double userMoney = add(integralDeduct, balanceDeduct);
		remainingAmount = getTwoPoint(subtract(totalFee, userMoney));

		// Fully covered: both channel checks are cleared and payMode is 0, so submitting needs no
		// external payment.
		if (remainingAmount == 0) {
			payMode = 0;
			confirmButton.setText("确认支付");
			alipayCheckIcon
					.setBackgroundResource(R.drawable.ydypt_checkpay_normal_icon);
			wxCheckIcon
					.setBackgroundResource(R.drawable.ydypt_checkpay_normal_icon);
			return;
		}

		if (remainingAmount < 0) {
			payMode = 0;
			alipayCheckIcon
					.setBackgroundResource(R.drawable.ydypt_checkpay_normal_icon);
			wxCheckIcon
					.setBackgroundResource(R.drawable.ydypt_checkpay_normal_icon);
			// Writing the other field fires its watcher synchronously, which stores the new
			// deduction and calls refreshPayState again.
			if (source == 0) {
				integralDeduct = getTwoPoint(subtract(totalFee, balanceDeduct));
				int integral = (int) (integralDeduct * integralDeductRate);
				intelInput.setText(integral + "");
		} else if (source == 1) {
			balanceDeduct = getTwoPoint(subtract(totalFee, integralDeduct));
				hasPriceInput.setText(getTwoO(balanceDeduct));
			}
		} else {
			// A positive remainder shows the channels again and picks a default if none is
			// selected.
			setWeixinZhifubaoShow(wxEnabled, alipayEnabled);

			confirmButton.setText("还需支付 ¥" + getTwoO(remainingAmount));
		}
	}

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle arg0) {
		// initViews must run before getFromIntent, because filling the balance field there already
		// runs its watcher, which touches confirmButton and the channel icons.
		super.onCreate(arg0);
		setContentView(R.layout.ydy_mix_pay);
		ifOrderFinish = false;
		initViews();
		getFromIntent();
		_instance = MixPayActivity.this;

		// Clears any order marker left by an earlier screen so cancelOrder does not target it.
		CheckPayActivity.out_trade_no = "";
		PreferenceHelper.getInstance().putString("YDYPT_MALL_ORDER", "");

		screenHeight = getWindowManager().getDefaultDisplay().getHeight();
		// 阀值设置为屏幕高度的1/5
		keyboardThreshold = screenHeight / 5;

		// 点击其他区域时隐藏键盘
		findViewById(com.veldania.priritor.R.id.has_price_layout)
				.setOnClickListener(this);
		findViewById(com.veldania.priritor.R.id.psw_layout)
				.setOnClickListener(this);
		findViewById(com.veldania.priritor.R.id.set_psw_layout)
				.setOnClickListener(this);
		findViewById(com.veldania.priritor.R.id.has_intel_layout)
				.setOnClickListener(this);
		findViewById(com.veldania.priritor.R.id.ll_orderinfo)
				.setOnClickListener(this);
	}

	/**
	 * Reads the order from the Intent and requests the server's payment options; total_fee must be
	 * present and numeric, since Float.parseFloat throws on null or bad text, while a missing
	 * PayMoney counts as 0.
	 */
	public void getFromIntent() {
		Intent intent = getIntent();
		mallName = intent.getStringExtra("mall_name");
		subject = intent.getStringExtra("subject");
		category = intent.getStringExtra("category");
		body = intent.getStringExtra("body");
		image = intent.getStringExtra("image");
		totalFee = Float.parseFloat(intent.getStringExtra("total_fee"));
		orderPriceText.setText(getTwoO(totalFee) + "元");
		// setText runs the balance watcher at once; the next line then sets balanceDeduct to the
		// full total regardless of what the watcher stored.
		hasPriceInput.setText(getTwoO(totalFee) + "");
		balanceDeduct = totalFee;
		payMoney = Float.parseFloat(intent.getStringExtra("PayMoney") == null ? "0"
				: intent.getStringExtra("PayMoney").trim());
		maxIntegrate = intent.getStringExtra("max_integrate");
		outTradeNo = intent.getStringExtra("out_trade_no");
		payGoodsType = intent.getIntExtra("pay_goods_type", 0);
		memberType = intent.getStringExtra("member_type");
		payGoodsId = intent.getStringExtra("pay_goods_id");
		PreferenceHelper.getInstance().putString("PayMoney", "");
		// A non-zero PayMoney becomes the total from here on, including the amount sent to
		// requestPayInfo, while the price label keeps showing total_fee.
		if(payMoney!=0){
			totalFee = payMoney;
		}
		User user = UserManager.getInstance().getUser();
		requestPayInfo(user.userName(), totalFee, maxIntegrate == null ? ""
				: maxIntegrate);
	}

	/**
	 * Sends request 250006; the reply configures channels, balance and points in onHttpResponse.
	 */
	private void requestPayInfo(String userName, float totalFee,
			String max_integrate) {
		PayInfoRequest req = new PayInfoRequest(
				250006, this);
		req.setParams(userName, totalFee + "", max_integrate);
		HttpRequestManager.getInstance().addRequest(req);
	}

	private void verifyPassword(String password) {
	}

	/**
	 * Sends the order with both deductions and the channel as request 250008; isSubmitting blocks
	 * repeated taps until onHttpResponse or onHttpError resets it.
	 */
	private void submitOrder() {
		if (!isSubmitting) {
			if (progressDialog != null && !progressDialog.isShowing()) {
				progressDialog.show();
		}
			isSubmitting = true;
			OrderRequest req = new OrderRequest(
					250008, this);
			// The remainder goes as yuan for Alipay and multiplied by 100 otherwise: 12.5 gives
			// "12.5" for payMode 1 and "1250.0" for the others. A zero balance deduction is sent
			// as "0" rather than "0.0".
			req.setSubmitParams(totalFee + "",
					payMode + "",
					body,
					balanceDeduct == 0 ? "0" : balanceDeduct + "",
					intelInput.getText().toString(),
					usableIntegrate + "",
					outTradeNo,
					payMode == 1 ? remainingAmount + ""
							: remainingAmount * 100 + "", subject, "",
					passwordInput.getText().toString(), image, payGoodsType,
					payGoodsId, memberType);
			HttpRequestManager.getInstance().addRequest(req);
		}
	}

	/**
	 * Releasing the back key cancels any open order; the key still goes on to the base class.
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			cancelOrder();
		}
		return super.onKeyUp(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels an unfinished order when the screen goes away; skipped once ifOrderFinish is
		// set.
		cancelOrder();
		if (_instance == this) {
			_instance = null;
		}
	}

	@Override
	public void onBackPressClick(View v) {
		super.onBackPressClick(v);
		cancelOrder();
	}

	/**
	 * Sends request 250009 for the order in CheckPayActivity.out_trade_no, only when that number
	 * is non-empty and the order is not marked finished; the reply clears the markers and may
	 * resubmit.
	 */
	private void cancelOrder() {
		if (CheckPayActivity.out_trade_no != null
				&& CheckPayActivity.out_trade_no.length() != 0
				&& !ifOrderFinish) {
			OrderRequest req = new OrderRequest(
					250009, this);
			req.setCancelParams(CheckPayActivity.out_trade_no);
			HttpRequestManager.getInstance().addRequest(req);
		}
	}

	/**
	 * Binds views and installs the amount watchers, the password listeners and the click handlers;
	 * the progress dialog is created here, so later show and dismiss calls depend on this running
	 * first.
	 */
	private void initViews() {
		titleBar = findViewById(com.veldania.priritor.R.id.checkpay_title);
		TextView mSettingTitleText;
		mSettingTitleText = (TextView) findViewById(com.veldania.priritor.R.id.activity_bar_title);
		progressDialog = new ProgressDialog(this);
		progressDialog.setCanceledOnTouchOutside(false);

		mSettingTitleText.setText("支付");
		initTitleBar(titleBar);
		initTitleText(mSettingTitleText);
		orderPriceText = (TextView) findView(com.veldania.priritor.R.id.tv_order_price);
		hasPriceText = (TextView) findView(com.veldania.priritor.R.id.tv_has_price);
		hasPriceInput = (EditText) findView(com.veldania.priritor.R.id.et_select_has_price);
		hasPriceInput.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Stores the typed balance amount in balanceDeduct. A second decimal point
				// restores the previous text, an amount above the cap is replaced by the cap, and
				// more than two decimals are truncated to two. Each setText re-enters this watcher
				// with the corrected text. Parse failures are caught and leave the old deduction.
				try {
					String pay_has_money_usedStr = s.toString().trim();

					if (pay_has_money_usedStr.contains(".")) {
						int index = pay_has_money_usedStr.indexOf(".");
						String otherStr = "";
						if (pay_has_money_usedStr.length() > index) {
							otherStr = pay_has_money_usedStr.substring(index + 1);
						}
						// Another dot after the first one, as in "1.2.3", puts back the last
						// accepted input and moves the cursor to its end.
						if (otherStr.contains(".")) {
							hasPriceInput.setText(lastInputMoney);
							hasPriceInput.setSelection(lastInputMoney.length());
							return;
						}
					}

					double currentNum = Double.parseDouble((pay_has_money_usedStr
							.length() == 0 ? "0" : pay_has_money_usedStr));
					float mostInte = Float
							.parseFloat(usableBalance == null ? "0"
									: usableBalance.trim());

					// Example: balance 50, total 100, typed 80: the cap is 50, the field becomes
					// "50.00" and balanceDeduct 50.
					float minMoney = Math.min(mostInte, totalFee);
					if (minMoney < (float) currentNum) {
						balanceDeduct = minMoney;
						hasPriceInput.setText(getTwoO(minMoney));
						hasPriceInput.setSelection(getTwoO(minMoney).length());
						refreshPayState(0);
						lastInputMoney = pay_has_money_usedStr;
					} else {
						if (pay_has_money_usedStr.contains(".")) {
							int index = pay_has_money_usedStr.indexOf(".");
							// 取到小数部分的长度
							if (pay_has_money_usedStr.length() - index - 1 > 2) {
								hasPriceInput.setText(getTwoPoint(currentNum)
										+ "");
								hasPriceInput.setSelection((getTwoPoint(currentNum)
										+ "").length());
								return;
							}
						}
						balanceDeduct = (float) currentNum;
						lastInputMoney = pay_has_money_usedStr;
						refreshPayState(0);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		changeText = (TextView) findView(com.veldania.priritor.R.id.tv_change);
		intelNumText = (TextView) findView(com.veldania.priritor.R.id.tv_intel_num);
		intelUseNumText = (TextView) findView(com.veldania.priritor.R.id.tv_intel_use_num);
		intelInput = (EditText) findView(com.veldania.priritor.R.id.et_select_intel_num);
		intelInput.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Points are refused until the server has sent a positive integral_convert; any
				// text is wiped with a notice.
				if (integralDeductRate <= 0) {
					if (s.length() > 0) {
						intelInput.setText("");
						ToastUtils.show(MixPayActivity.this, "不能使用积分支付");
					}
					return;
				}
				float currentNum = 0;
				int mostInte = usableIntegrate;
				try {
					// Unparsable text leaves currentNum at 0, so it is handled like an empty
					// field.
					currentNum = getTwoPoint(Float.parseFloat((s.toString()
							.trim().length() == 0 ? "0" : s.toString().trim())));
				} catch (Exception e) {
					// 有用户输入了特殊符号？未解决。
					e.printStackTrace();
				}

				if (currentNum == 0) {
					integralDeduct = 0;
					changeText.setText("可抵扣" + integralDeduct + "元");
					refreshPayState(1);
				} else if (mostInte < currentNum) {
					intelInput.setText("" + mostInte);
					intelInput.setSelection((mostInte + "").length());
					refreshPayState(1);
				} else {
					try {
						// Points convert to yuan by dividing by the rate, rounded half up to two
						// places and then truncated: 250 points at a rate of 100 give 2.50 yuan.
						integralDeduct = getTwoPoint(div(currentNum,
								integralDeductRate)) ;
				} catch (Exception e) {
					e.printStackTrace();
				}
					changeText.setText("可抵扣" + integralDeduct + "元");
					refreshPayState(1);
				}
			}
		});

		passwordInput = (EditText) findView(com.veldania.priritor.R.id.et_total_psw);
		 pswIcon = (ImageView) findView(com.veldania.priritor.R.id.checkpay_psw);
		// Stops the parent from intercepting touches while the finger is on the password field and
		// allows it again on ACTION_UP; returning false lets the field handle the event as usual.
		passwordInput.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (v.getId() == passwordInput.getId()) {
					v.getParent().requestDisallowInterceptTouchEvent(true);
					switch (event.getAction() & MotionEvent.ACTION_MASK) {
					case MotionEvent.ACTION_UP:
						v.getParent().requestDisallowInterceptTouchEvent(false);
						break;
					}
				}
				return false;
			}
		});
		// Losing focus with more than four characters typed calls verifyPassword once;
		// passwordPending blocks a repeat until the field gains focus again.
		passwordInput.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					passwordPending = true;
				} else {
					if (passwordPending
							&& passwordInput.getText().toString().length() > 4) {
						verifyPassword(passwordInput.getText().toString());

						passwordPending = false;
					}
				}
			}
		});
		setPswButton = (Button) findView(com.veldania.priritor.R.id.btn_set_psd);
		forgetPswButton = (Button) findView(com.veldania.priritor.R.id.btn_forget_psd);
		confirmButton = (Button) findView(com.veldania.priritor.R.id.confirm_pay_btn);
		forgetPswButton.setOnClickListener(this);
		setPswButton.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
		wxCheckIcon = (ImageView) findViewById(com.veldania.priritor.R.id.checkpay_rb_wx);
		alipayCheckIcon = (ImageView) findViewById(com.veldania.priritor.R.id.checkpay_rb_zfb);
		wxLayout = (RelativeLayout) findViewById(com.veldania.priritor.R.id.rl_mode_wx);
		alipayLayout = (RelativeLayout) findViewById(com.veldania.priritor.R.id.rl_mode_zfb);
		wxLayout.setOnClickListener(this);
		alipayLayout.setOnClickListener(this);

		// Layout changes of the root feed onLayoutChange, which reads them as the keyboard
		// closing.
		findViewById(com.veldania.priritor.R.id.ydy_mix_pay_layout).addOnLayoutChangeListener(
				this);
	}

	/**
	 * 提供（相对）精确的除法运算。当发生除不尽的情况时，精确到小数点以后2位，以后的数字四舍五入。
	 * 
	 * @param v1
	 *            被除数
	 * @param v2
	 *            除数
	 * @return 两个参数的商
	 */

	public double div(double v1, double v2) {
		// Uses a scale of 2; a divisor of zero makes BigDecimal.divide throw ArithmeticException.
		return div(v1, v2, 2);
	}

	/**
	 * 提供（相对）精确的除法运算。当发生除不尽的情况时，由scale参数指 定精度，以后的数字四舍五入。
	 * 
	 * @param v1
	 *            被除数
	 * @param v2
	 *            除数
	 * @param scale
	 *            表示表示需要精确到小数点以后几位。
	 * @return 两个参数的商
	 */
	@SuppressWarnings("deprecation")
	public double div(double v1, double v2, int scale) {
		if (scale < 0) {
			throw new IllegalArgumentException(
					"The scale must be a positive integer or zero");
		}
		// Double.toString gives the shortest decimal form, so 0.1 becomes exactly 0.1 rather than
		// its binary expansion.
		BigDecimal b1 = new BigDecimal(Double.toString(v1));
		BigDecimal b2 = new BigDecimal(Double.toString(v2));
		return b1.divide(b2, scale, BigDecimal.ROUND_HALF_UP).doubleValue();
	}

	/**
	 * 提供精确的加法运算
	 * @param v1 被加数
	 * @param v2 加数
	 * @return 两个参数的和
	 */
	@SuppressWarnings("deprecation")
	public double add(double v1,double v2){
		// Unlike subtract, these constructors take the exact binary value of each double; the
		// two-place HALF_UP rounding then drops the tail, so 0.1 + 0.2 yields 0.3.
		BigDecimal b1 = new BigDecimal(v1);
		BigDecimal b2 = new BigDecimal(v2);
		return (b1.add(b2)).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
	}

	/**
	 * 提供精确的减法运算。
	 * @param v1 被减数
	 * @param v2 减数
	 * @return 两个参数的差
	 */
	@SuppressWarnings("deprecation")
	public double subtract(double v1,double v2){
		
		BigDecimal b1 = new BigDecimal(Double.toString(v1));
		BigDecimal b2 = new BigDecimal(Double.toString(v2));
		// Rounded half up to two places; refreshPayState truncates the result again with
		// getTwoPoint.
		return b1.subtract(b2).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
	}

	/**
	 * Calls verifyPassword when the root's bottom edge moves down by more than keyboardThreshold,
	 * that is when the layout grows as the keyboard hides; both bottoms must be non-zero, so the
	 * first layout pass is ignored.
	 */
	@Override
	public void onLayoutChange(View v, int left, int top, int right,
			int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
		if (oldBottom != 0 && bottom != 0
				&& (bottom - oldBottom) > keyboardThreshold) {
			if (passwordPending
					&& passwordInput.getText().toString().length() > 4
					&& passwordInput.isEnabled()) {
				verifyPassword(passwordInput.getText().toString());

				passwordPending = false;
			}
		}
	}

	/**
	 * Back flushes a pending password check and is swallowed while the progress dialog shows, so
	 * the screen stays open during a request.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (passwordPending
					&& passwordInput.getText().toString().length() > 4
					&& passwordInput.isEnabled()) {
				verifyPassword(passwordInput.getText().toString());

				passwordPending = false;
			}
			if (progressDialog != null && progressDialog.isShowing()) {
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Truncates toward zero to two decimals, working from the float's decimal string: 12.349
	 * becomes 12.34 and -0.005 becomes 0; the value is narrowed to float first, so finer precision
	 * is lost.
	 */
	@SuppressWarnings("deprecation")
	public float getTwoPoint(double value) {

		float result = new BigDecimal(Float.toString((float) value)).setScale(2,
				BigDecimal.ROUND_DOWN).floatValue();
		return result;
	}

	/**
	 * Pads a whole amount by appending "0" to the Float.toString output: 100.0 gives "100.00",
	 * while 12.5 stays "12.5".
	 */
	public String getTwoO(float value) {
		if ((value + "").endsWith(".0")) {
			return value + "0";
		}
		return value + "";
	}

	private String memberType;

	private String payGoodsId;

	/**
	 * Hands a successful 250008 reply to the chosen channel. WeChat gets a PayReq built from the
	 * reply's body object; Alipay runs PayTask on a new thread, because pay blocks until the user
	 * finishes, and posts the result to messageHandler. The server's out_trade_no becomes the
	 * shared open-order number.
	 */
	private void handlePayResponse(HttpResponse response) {
		payMoney = remainingAmount;
		// 微信支付
		if (payMode == 2) {
			// A reply without out_trade_no is shown as the server's msg, and nothing is launched.
			if (response.getJson().get("out_trade_no") == null) {
				Toast.makeText(this, response.getJson().get("msg").getAsString(),
						Toast.LENGTH_SHORT).show();
			} else {
				CheckPayActivity.out_trade_no = response.getJson()
						.get("out_trade_no").getAsString();
				// The order is recorded in preferences only when balance or points were used, so a
				// later confirm tap cancels it before resubmitting.
				if (balanceDeduct != 0 || integralDeduct != 0) {
					PreferenceHelper.getInstance().putString("YDYPT_MALL_ORDER",
							CheckPayActivity.out_trade_no);
				}
				JsonObject weixinJson = response.getJson();
				try {
					PayReq req = new PayReq();
					JsonObject jsonObj = weixinJson.getAsJsonObject("body");
					req.appId = jsonObj.get("appid").getAsString();
					req.nonceStr = jsonObj.get("noncestr").getAsString();
					// packageValue is fixed; all other fields, including sign, come from the
					// server reply.
					req.packageValue = "Sign=WXPay";
					req.partnerId = jsonObj.get("partnerid").getAsString();
					req.prepayId = jsonObj.get("prepayid").getAsString();
					req.timeStamp = jsonObj.get("timestamp").getAsString();
					req.sign = jsonObj.get("sign").getAsString();

					wxApi = WXAPIFactory.createWXAPI(this, req.appId);
					wxApi.registerApp(req.appId);
					// cancelOrder runs before the markers are cleared because it reads the order
					// number from them; afterwards no open order is left behind.
					if (!wxApi.isWXAppInstalled()) {
						cancelOrder();
						CheckPayActivity.out_trade_no = "";
						PreferenceHelper.getInstance().putString("YDYPT_MALL_ORDER", "");
						ToastHelper.makeText(MixPayActivity.this, "支付失败，您还没有安装微信！",
								Toast.LENGTH_LONG).show();
						return;
					}
					wxApi.sendReq(req);

				} catch (Exception e) {
					Log.e("PAY_GET", "异常：" + e.getMessage());
					Toast.makeText(this, "异常：" + e.getMessage(),
							Toast.LENGTH_SHORT).show();
				}
			}
		} else if (payMode == 1) {
			CheckPayActivity.out_trade_no = response.getJson().get("out_trade_no")
					.getAsString();
			if (balanceDeduct != 0 || integralDeduct != 0) {
				PreferenceHelper.getInstance().putString("YDYPT_MALL_ORDER",
						CheckPayActivity.out_trade_no);
			}
			payInfo = response.getJson().get("body").getAsString();
			payInfo = payInfo.replace("\u00acify_url", "&notify_url");
			Runnable payRunnable = new Runnable() {
				@Override
				public void run() {
					PayTask alipay = new PayTask(MixPayActivity.this);
					String result = alipay.pay(payInfo, true);
					Message msg = new Message();
					msg.what = SDK_PAY_FLAG;
					msg.obj = result;
					messageHandler.sendMessage(msg);
				}
			};
			Thread payThread = new Thread(payRunnable);
			payThread.start();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_orderinfo:
		case R.id.has_price_layout:
		case R.id.has_intel_layout:
		case R.id.psw_layout:
		case R.id.set_psw_layout:
			hideKeyboard();
			break;
		case R.id.rl_mode_wx:
			hideKeyboard();

			// Picking a channel also calls verifyPassword for a password of five or more
			// characters, without checking passwordPending.
			if (passwordInput.getText().toString().length() > 4
					&& passwordInput.isEnabled()) {
				verifyPassword(passwordInput.getText().toString());

				passwordPending = false;
			}

			// A channel can be selected only while an amount remains; with full coverage payMode
			// stays 0.
			if (remainingAmount != 0) {
				alipayCheckIcon
						.setBackgroundResource(R.drawable.ydypt_checkpay_normal_icon);
				wxCheckIcon
						.setBackgroundResource(R.drawable.ydypt_checkpay_selected_icon);
				payMode = 2;
			}
			break;
		case R.id.rl_mode_zfb:
			hideKeyboard();

			if (passwordInput.getText().toString().length() > 4
					&& passwordInput.isEnabled()) {
				verifyPassword(passwordInput.getText().toString());

				passwordPending = false;
			}

			if (remainingAmount != 0) {
				alipayCheckIcon
						.setBackgroundResource(R.drawable.ydypt_checkpay_selected_icon);
				wxCheckIcon
						.setBackgroundResource(R.drawable.ydypt_checkpay_normal_icon);
				payMode = 1;
			}
			break;
		case R.id.confirm_pay_btn:
			hideKeyboard();
			// A stored order number means an earlier submission with deductions is still open: it
			// is cancelled first, and pendingSubmit makes the 250009 reply resubmit.
			if (PreferenceHelper.getInstance().getString("YDYPT_MALL_ORDER", "").length() > 0) {
				progressDialog.show();
				pendingSubmit = true;
				cancelOrder();
			} else {
				checkPayAndSubmit();
			}

			break;

		case R.id.btn_set_psd:
		case R.id.btn_forget_psd:
			// Both password buttons open the security center page when logged in, and the login
			// screen otherwise.
			if (LoginChecker.isLogin()) {
                LoginUtils.toWebPage(this, UrlConfig.SecurityCenter,
						"interactWeb", 1);
			} else {
				LoginUtils.toLogin(this);
			}
			break;
		}
	}

	/**
	 * Submits only when an external channel is enabled or nothing remains to pay. With any
	 * deduction the password must be longer than five characters, and an empty field and a
	 * one-to-five-character field get different messages; without deductions no password is
	 * needed.
	 */
	private void checkPayAndSubmit() {
		if (!(alipayEnabled || wxEnabled || (remainingAmount == 0))) {
			ToastUtils.show(this, "填写金额不足，请修改后再提交");
		} else {
			if (balanceDeduct == 0 && integralDeduct == 0) {
				submitOrder();
		} else {
			if (passwordInput.getText().toString().length() > 5) {
				submitOrder();
			} else {
				if (passwordInput.getText().toString().length() == 0) {
					ToastUtils.show(this, "请输入支付密码");
				} else {
					ToastUtils.show(this, "支付密码错误，请重新输入");
				}
			}
		}
	}

	}

	private boolean isSubmitting = false;

	@Override
	public void onHttpError(HttpRequest _request) {
		super.onHttpError(_request);
		// A failed submit allows submitting again and a failed cancel drops the pending resubmit;
		// both close the progress dialog, and other request ids are left to the base class.
		if (_request.getRequestId() == 250008) {
			isSubmitting = false;
			progressDialog.dismiss();
		} else if (_request.getRequestId() == 250009) {
			pendingSubmit = false;
			progressDialog.dismiss();
		}
	}

	/**
	 * Hides the soft keyboard for the whole window, whichever field has focus.
	 */
	private void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(),
				0);
	}

	/**
	 * Dispatches replies by request id: 250005 Alipay verification, 250006 payment options, 250007
	 * password result, 250008 order submit, 250009 order cancel.
	 */
	@Override
	public void onHttpResponse(HttpRequest _request) {
		super.onHttpResponse(_request);
		HttpResponse response = (HttpResponse) _request.getResponse();
		JsonObject jsonObject = response.getJson();
		switch (_request.getRequestId()) {
		case 250005: {
			switch (payGoodsType) {
			case 0: {
				Intent intent = new Intent(MixPayActivity.this,
						WebSrcViewActivity.class);
				intent.putExtra(
						"source_url",
						UrlConfig.orderDetail
								+ "?flag=1&out_trade_no="
								+ CheckPayActivity.out_trade_no);
				intent.putExtra("page_type", "interactWeb");
				startActivity(intent);
				overridePendingTransition(
						com.veldania.priritor.R.anim.left_in,
						com.veldania.priritor.R.anim.left_out);
				break;
			}
			case 1:
			case 2:
				setPaySuccess();
				break;
			default:
				break;
			}
			// Marking the order finished before finish() keeps onDestroy's cancelOrder from
			// cancelling the paid order; the shared markers are cleared after that.
			ifOrderFinish = true;
			finish();
			PreferenceHelper.getInstance().putString("YDYPT_MALL_ORDER", "");
			CheckPayActivity.out_trade_no = "";
			break;
		}
		case 250006: {
			// On code "1" the data object sets channel availability, balance and points; a missing
			// or mistyped field throws and is shown as a toast, and the scroll view, made visible
			// only at the end, then stays hidden.
			if (jsonObject.get("code").getAsString().equals("1")) {
				try {
					JsonObject data = jsonObject.get("data").getAsJsonObject();
					alipayEnabled = data.get("ali_status").getAsBoolean();
					wxEnabled = data.get("wx_status").getAsBoolean();
					setWeixinZhifubaoShow(wxEnabled, alipayEnabled);

					usableBalance = data.get("usable_balance").getAsString();
					String left_integrate = data.get("left_integrate")
							.getAsString();
					boolean banance_status = data.get("banance_status")
							.getAsBoolean();
					int bananceNum = 0;
					try {
						bananceNum = (int) Float.parseFloat(usableBalance
								.trim());
					} catch (Exception e) {
						e.printStackTrace();
					}
					// With the balance turned off the row is hidden and the deduction zeroed; the
					// field is disabled only when the balance itself is 0.
					if (!banance_status) {
						findViewById(
								com.veldania.priritor.R.id.has_price_layout).setVisibility(View.GONE);
						if (bananceNum == 0) {
							hasPriceInput.setEnabled(false);
					}
						hasPriceInput.setText("0");
						usableBalance = "0";
						balanceDeduct = 0;
					} else {
						// Prefills the full total; the watcher at once caps it at the balance and
						// refreshes the remainder.
						hasPriceInput.setText(getTwoO(totalFee));
					hasPriceText.setText(usableBalance + "元");
					}
					boolean integral_status = data.get("integral_status")
							.getAsBoolean();
					if (!integral_status) {
						intelInput.setEnabled(false);

						findViewById(
								com.veldania.priritor.R.id.has_intel_layout).setVisibility(View.GONE);
					} else {
						// getAsInt makes the rate a whole number of points per yuan.
						integralDeductRate = data.get("integral_convert")
								.getAsInt();
						usableIntegrate = data.get("usable_integrate")
								.getAsInt();
						intelUseNumText.setText(usableIntegrate + "");
						intelNumText.setText(left_integrate);
					}
					// With neither deduction available the password rows are hidden too, and
					// checkPayAndSubmit skips the password when both deductions are 0.
					if (!integral_status && !banance_status) {
						findViewById(com.veldania.priritor.R.id.psw_layout).setVisibility(
								View.GONE);
						findViewById(com.veldania.priritor.R.id.set_psw_layout).setVisibility(
								View.GONE);
				}

					findViewById(com.veldania.priritor.R.id.ydy_scroll).setVisibility(
							View.VISIBLE);

				} catch (Exception e) {
					Log.e("PAY_GET", "异常：" + e.getMessage());
					Toast.makeText(this, "异常：" + e.getMessage(),
							Toast.LENGTH_SHORT).show();
			}
			} else {
				Toast.makeText(this, jsonObject.get("msg").getAsString(),
						Toast.LENGTH_SHORT).show();
		}
		}
			break;
		case 250007: {
			// Success disables the password field, which the channel and keyboard handlers check
			// through isEnabled before calling verifyPassword again.
			if (jsonObject.get("code").getAsString().equals("1")) {
				pswIcon.setBackgroundResource(R.drawable.pay_pw_right);
				passwordInput.setEnabled(false);
			} else {
				pswIcon.setBackgroundResource(R.drawable.pay_pw_error);
				Toast.makeText(this, jsonObject.get("msg").getAsString(),
						Toast.LENGTH_SHORT).show();
			}
			break;
		}
		// On code "1" the server's order number becomes the shared open order. payMode 0 means
		// deductions covered everything: type 0 opens the order detail page, other types report
		// success, and the screen closes marked finished. Otherwise the order is recorded when
		// deductions were used and the external payment starts.
		case 250008: {
			isSubmitting = false;
			progressDialog.dismiss();
			if (jsonObject.get("code").getAsString().equals("1")) {
				CheckPayActivity.out_trade_no = jsonObject.get("out_trade_no")
						.getAsString();
				// 如果支付成功，return
				if (payMode == 0) {
					if (payGoodsType == 0) {
						Intent intent = new Intent(MixPayActivity.this,
								WebSrcViewActivity.class);
						intent.putExtra(
								"source_url",
								UrlConfig.orderDetail
										+ "?flag=1&out_trade_no="
										+ CheckPayActivity.out_trade_no);
					intent.putExtra("page_type",
							"interactWeb");
					startActivity(intent);
					PreferenceHelper.getInstance().putString("YDYPT_MALL_ORDER", "");
					overridePendingTransition(
							com.veldania.priritor.R.anim.left_in,
							com.veldania.priritor.R.anim.left_out);

					} else {
						setPaySuccess();
						finish();
					}
					ifOrderFinish = true;

					finish();
					return;
				}
				if (balanceDeduct != 0 || integralDeduct != 0) {
					PreferenceHelper.getInstance().putString("YDYPT_MALL_ORDER",
							CheckPayActivity.out_trade_no);
				}
				handlePayResponse(response);
		} else {
				Toast.makeText(this, jsonObject.get("msg").getAsString(),
						Toast.LENGTH_SHORT).show();
		}
			break;
		}
		// Clears both markers; if a confirm tap was waiting, the submission runs now that no open
		// order remains.
		case 250009: {
			PreferenceHelper.getInstance().putString("YDYPT_MALL_ORDER", "");
			CheckPayActivity.out_trade_no = "";
			if (pendingSubmit) {
				pendingSubmit = false;
				checkPayAndSubmit();
			}
			break;
		}
	}

	}

	/**
	 * Shows or hides each channel row and picks a default when nothing is selected. WeChat is
	 * checked first, so with both enabled and payMode 0 it becomes 2 and the Alipay branch no
	 * longer sees 0; Alipay is the default only when WeChat is off. An existing selection is kept
	 * even when its row is hidden.
	 */
	public void setWeixinZhifubaoShow(boolean isWeixin, boolean isAli) {

		if (isWeixin) {

			wxLayout.setVisibility(View.VISIBLE);
			if (payMode == 0) {

				alipayCheckIcon
						.setBackgroundResource(R.drawable.ydypt_checkpay_normal_icon);
				wxCheckIcon
						.setBackgroundResource(R.drawable.ydypt_checkpay_selected_icon);
				payMode = 2;
			}
		} else {
			wxLayout.setVisibility(View.GONE);
		}
		if (isAli) {

			alipayLayout.setVisibility(View.VISIBLE);
			if (payMode == 0) {

				alipayCheckIcon
						.setBackgroundResource(R.drawable.ydypt_checkpay_selected_icon);
				wxCheckIcon
						.setBackgroundResource(R.drawable.ydypt_checkpay_normal_icon);
				payMode = 1;
		}

		} else {
			alipayLayout.setVisibility(View.GONE);
	}
	}

	public int getPayGoodsType() {
		return payGoodsType;
	}

	/**
	 * Shows success and flags it, so finish hands the result back to the caller.
	 */
	public void setPaySuccess() {
		ToastHelper.showToast(MixPayActivity.this, "支付成功");
		paySucceeded = true;
	}

	/**
	 * When payment succeeded, returns RESULT_CODE_PAY with a true paySuccess extra; otherwise the
	 * result is left as it was.
	 */
	@Override
	public void finish() {
		if (paySucceeded) {
			Intent intent = new Intent();
		intent.putExtra("paySuccess", true);
			setResult(RESULT_CODE_PAY, intent);
		}
		super.finish();
	}

	/**
	 * Builds an order number from "ydy_" and the current local time down to the millisecond, 17
	 * digits in all; two calls in the same millisecond give the same value.
	 */
	public static String createOrderNum() {
		Date date = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		return "ydy_" + sdf.format(date);
	}
}
