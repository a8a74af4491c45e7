/*
 * Runs the payment screen for joining a mutual-aid plan. It reads a service fee and a per-unit
 * recharge price from the launching intent, then lets the user pick a relation, a unit count, an
 * invoice and WeChat or Alipay. Once the form passes validation it sends an order request with
 * code 250008. A successful reply goes through onHttpResponse to handleOrderResponse, which either
 * hands signed fields to the WeChat SDK or runs an Alipay PayTask on a worker thread whose result
 * comes back through payResultHandler. The order number is shared through the static
 * CheckPayActivity.out_trade_no and a preference key, and both are cleared when the screen is
 * created.
 */
package com.veldania.priritor.huiai;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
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
import com.veldania.priritor.net.UrlConfig;
import com.veldania.priritor.net.HttpResponse;
import com.veldania.priritor.ui.ToastHelper;
import com.veldania.priritor.utils.PreferenceHelper;
import com.veldania.priritor.utils.StringUtils;
import com.veldania.priritor.ydypt.activity.CheckPayActivity;

import http.HttpRequestManager;
import http.HttpRequest;

import pay.AlipayResult;

import java.math.BigDecimal;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class HuiaiJoinHuzhuActivity extends RightSwipeActivity implements View.OnClickListener {


    private String outTradeNo;

    private EditText insuredNameInput;
    private EditText insuredIdInput;

    /**
     * 微信支付模式布局
     */
    private RelativeLayout wxModeLayout;
    /**
     * 支付宝支付模式布局
     */
    private RelativeLayout alipayModeLayout;

    /**
     * 1：微信支付，2：支付宝支付
     */
    private int payMode = 1;

    private TextView servicePriceView, rechargePriceView, payAllMoneyView, payAllMoneyDetailView;

    private IWXAPI wxApi;
    private ProgressDialog progressDialog;
    private Button confirmButton;

    private String projectId;
    private String servicePrice;
    private String rechargePrice;
    /**
     * Current recharge total as text. It starts as the raw rechargePrice extra (one unit) and is
     * recomputed as rechargePrice times the unit count whenever the AmountView changes.
     * requestOrder adds it to servicePrice to get the order total.
     */
    private String rechargeAmount;


    /**
     * Actions matched by HuiaiPayReceiver; receiving the success action closes this screen.
     */
    public static final String successAction = "ACTION_PAY_SUCCESS";
    public static final String failAction = "ACTION_PAY_FAIL";
    private HuiaiPayReceiver payReceiver;
    /**
     * Static flag reset to false in onCreate and set to true when a 250005 response opens the
     * order detail page.
     */
    public static boolean ifOrderFinish;
    /**
     * Static reference to the most recently created instance, assigned in onCreate after the views
     * are set up.
     */
    public static HuiaiJoinHuzhuActivity _instance = null;

    private String relation;
    private String insuredName;
    private String insuredIdCard;
    private String payUrl;
    private float totalAmount;

    private ImageView wxCheckIcon, alipayCheckIcon;
    /**
     * Blocks a second order request while one is in flight. requestOrder sets it, and both
     * onHttpResponse and onHttpError clear it for code 250008.
     */
    private boolean requesting = false;

    TextView invoiceView;
    /**
     * JSON text returned by the invoice page under request code 101. It stays null until an
     * invoice is chosen and is passed to the order request unchanged.
     */
    private String invoiceStr;

    private CheckBox agreementCheckBox;

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.ydy_huiai_joinhuzhu_pay);
        ifOrderFinish = false;
        // getFromIntent must run before initViews, because initViews parses servicePrice and
        // rechargeAmount as floats and would throw on null or non-numeric text.
        getFromIntent();
        initViews();
        initGradeAndAmount();
        _instance = this;
        // Clears the shared order number so the 250005 branch cannot reuse a value left over from
        // an earlier payment.
        CheckPayActivity.out_trade_no = "";
        PreferenceHelper.getInstance().putString("YDYPT_MALL_ORDER", "");
        // Registered last and paired with unregisterReceiver in onDestroy.
        registerPayReceiver();
    }

    /**
     * Created on the main thread, so the Alipay result that the worker thread posts with what = 1
     * is handled here, where toasts and finish() are allowed.
     */
    @SuppressLint("HandlerLeak")
    private Handler payResultHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // 支付宝支付结果
                case 1: {
                    AlipayResult payResult = new AlipayResult((String) msg.obj);
                    String resultInfo = payResult.getResultInfo();
                    Log.i("life", "resultInfo====" + resultInfo);
                    String resultStatus = payResult.getResultStatus();
                    // resultStatus 为“9000”代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(HuiaiJoinHuzhuActivity.this, "支付成功", Toast.LENGTH_SHORT).show();

                        Intent intent = new Intent("com.updateWebview");
                        sendBroadcast(intent);
                        Intent homeintent = new Intent("com.updatehomeWebview");
                        sendBroadcast(homeintent);
                        HuiaiJoinHuzhuActivity.this.finish();
                    } else {
                        // “8000”代表支付结果确认中
                        if (TextUtils.equals(resultStatus, "8000")) {
                            Toast.makeText(HuiaiJoinHuzhuActivity.this, "支付结果确认中",
                                    Toast.LENGTH_SHORT).show();

                        } else {
                            // 其他值均视为支付失败
                            Toast.makeText(HuiaiJoinHuzhuActivity.this, "支付失败", Toast.LENGTH_SHORT).show();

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
     * Every value arrives as a string. servicePrice and rechargePrice must parse as floats,
     * otherwise the view setup and the order total throw.
     */
    public void getFromIntent() {
        Intent in = getIntent();
        outTradeNo = in.getStringExtra("out_trade_no");
        servicePrice = in.getStringExtra("servicePrice");
        projectId = in.getStringExtra("projectId");
        rechargePrice = in.getStringExtra("rechargePrice");
        rechargeAmount = rechargePrice;
    }

    /**
     * Builds the order total and sends request 250008. For example, servicePrice "99" with
     * rechargeAmount "60.0" gives add(99, 60) = 159.0, which is sent as "159.0" together with
     * payMode as "1" or "2".
     */
    private void requestOrder() {

        if (!requesting) {
            // The dialog is created in initViews, so it is non-null after onCreate, and it is only
            // shown if it is not already visible.
            if (progressDialog != null && !progressDialog.isShowing()) {
                progressDialog.show();
            }
            requesting = true;
            totalAmount = (float) add(Float.valueOf(servicePrice), Float.valueOf(rechargeAmount));
            HuiaiOrderRequest req = new HuiaiOrderRequest(250008, this);
            // The arguments are the total and pay mode as strings, the insured name and ID number,
            // a fixed "1", the project id, the relation label chosen in the spinner, an empty
            // string, and the invoice JSON (null if none was chosen).
            req.setOrderParams(totalAmount + "", payMode + "", insuredName, insuredIdCard, "1", projectId, relation, "", invoiceStr);
            HttpRequestManager.getInstance().sendRequest(req);
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return super.onKeyUp(keyCode, event);
    }


    @Override
    protected void onDestroy() {
        unregisterReceiver(payReceiver);
        super.onDestroy();
    }

    @Override
    public void onBackPressClick(View view) {
        super.onBackPressClick(view);
    }

    private void initViews() {

        titleBar = findViewById(R.id.checkpay_title);
        TextView mSettingTitleText = (TextView) findViewById(R.id.activity_bar_title);
        progressDialog = new ProgressDialog(this);
        progressDialog.setCanceledOnTouchOutside(false);
        mSettingTitleText.setText("加入互助");
        initTitleBar(titleBar);
        initTitleText(mSettingTitleText);
        confirmButton = (Button) findView(R.id.confirm_pay_btn);
        confirmButton.setOnClickListener(this);

        wxCheckIcon = (ImageView) findViewById(R.id.checkpay_rb_wx);
        alipayCheckIcon = (ImageView) findViewById(R.id.checkpay_rb_zfb);

        wxModeLayout = (RelativeLayout) findViewById(R.id.rl_mode_wx);
        alipayModeLayout = (RelativeLayout) findViewById(R.id.rl_mode_zfb);

        wxModeLayout.setOnClickListener(this);
        alipayModeLayout.setOnClickListener(this);


        invoiceView = (TextView) findViewById(R.id.huiai_fapiao);
        invoiceView.setOnClickListener(this);


        payAllMoneyDetailView = (TextView) findView(R.id.ydy_dp_all_money_detail);
        payAllMoneyView = (TextView) findView(R.id.ydy_dp_pay_all_money);
        insuredNameInput = (EditText) findView(R.id.dp_name);
        insuredIdInput = (EditText) findView(R.id.dp_card);
        rechargePriceView = (TextView) findView(R.id.tv_dp_rechargePrice);
        // Shows the raw rechargePrice text until the amount changes. For example "20" appears as
        // "¥20", while the service fee "99" is passed through add and shows as "¥99.0/年".
        rechargePriceView.setText("¥" + rechargeAmount);
        servicePriceView = (TextView) findView(R.id.dp_servicePrice);
        servicePriceView.setText("¥" + add(Float.parseFloat(servicePrice), 0) + "/年");
        payAllMoneyView.setText("¥" + add(Float.valueOf(servicePrice), Float.valueOf(rechargeAmount)));
        payAllMoneyDetailView.setText("¥" + add(Float.valueOf(servicePrice), 0) + "服务费¥" + rechargeAmount + "互助金额");

        agreementCheckBox = (CheckBox) findView(R.id.huiai_checkbox_xieyi);
    }

    /**
     * 提供（相对）精确的除法运算。 当发生除不尽的情况时，精确到小数点以后2位，以后的数字四舍五入。
     *
     * @param v1
     * @param v2
     * @return 两个参数的商
     */
    public double div(double v1, double v2) {
        // Uses two decimal places. For example, div(10, 3) returns 3.33 and div(2, 3) returns
        // 0.67.
        return div(v1, v2, 2);
    }

    /**
     * 提供（相对）精确的除法运算。 当发生除不尽的情况时， 由scale参数指定精度，以后的数字四舍五入。
     *
     * @param v1
     * @param v2
     * @param scale 表示表示需要精确到小数点以后几位。
     * @return 两个参数的商
     */
    public double div(double v1, double v2, int scale) {
        // A negative scale is rejected here. A zero divisor makes BigDecimal.divide throw
        // ArithmeticException.
        if (scale < 0) {
            throw new IllegalArgumentException(
                    "The scale must be a positive integer or zero");
        }
        // Double.toString makes each operand the shortest decimal text of the double, so 0.1 is
        // treated exactly as "0.1".
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.divide(b2, scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    //提供精确的加法运算
    public double add(double v1, double v2) {
        // Takes the exact binary value of each double and then rounds half-up to two places. For
        // example, 19.9f × 3 widens to about 59.70000076 and comes back as 59.7.
        BigDecimal b1 = new BigDecimal(v1);
        BigDecimal b2 = new BigDecimal(v2);
        return b1.add(b2).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    //提供精确的减法运算。
    public double subtract(double v1, double v2) {
        // Like div, it goes through Double.toString. For example, subtract(1.0, 0.42) returns
        // 0.58.
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.subtract(b2).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }


    /**
     * 以“.0”结尾时补成两位小数
     *
     * @param fla
     * @return String
     */
    public String getTwoO(float fla) {
        // Only a ".0" ending is padded: 12.0f gives "12.00", while 12.5f stays "12.5".
        return (fla + "").endsWith(".0") ? fla + "0" : fla + "";
    }


    /**
     * 订单请求处理返回
     *
     * @param response
     */
    private void handleOrderResponse(HttpResponse response) {

        // 微信支付
        if (payMode == 1) {
            // Reached only after onHttpResponse has seen code "1". If out_trade_no is missing, the
            // server's msg text is shown and no WeChat request is built.
            if (response.getJsonObject().get("out_trade_no") == null)
                Toast.makeText(HuiaiJoinHuzhuActivity.this, response.getJsonObject().get("msg").getAsString(), Toast.LENGTH_SHORT).show();
            else {
                CheckPayActivity.out_trade_no = response.getJsonObject().get("out_trade_no").getAsString();
                JsonObject weixinJson = response.getJsonObject();
                try {
                    PayReq req = new PayReq();
                    // The signing fields come from the nested "body" object. If any of them is
                    // absent, get returns null, and getAsString throws into the catch below.
                    JsonObject jsonObj = weixinJson.getAsJsonObject("body");
                    req.appId = jsonObj.get("appid").getAsString();// appid
                    req.nonceStr = jsonObj.get("noncestr").getAsString();
                    // A fixed package value that the WeChat SDK expects for app payments.
                    req.packageValue = "Sign=WXPay";
                    req.partnerId = jsonObj.get("partnerid").getAsString();// 商户号
                    req.prepayId = jsonObj.get("prepayid").getAsString();// 预支付单号
                    req.timeStamp = jsonObj.get("timestamp").getAsString();// 时间戳
                    req.sign = jsonObj.get("sign").getAsString();// 签名
                    // A WeChat API object is created per order with the app id from the server and
                    // registered before the request is sent.
                    wxApi = WXAPIFactory.createWXAPI(HuiaiJoinHuzhuActivity.this, req.appId); // 商户注册appid
                    wxApi.registerApp(req.appId);
                    // If WeChat is not installed, the shared order number and preference are
                    // cleared so no unpaid order remains recorded.
                    if (!wxApi.isWXAppInstalled()) {
                        CheckPayActivity.out_trade_no = "";
                        PreferenceHelper.getInstance().putString("YDYPT_MALL_ORDER", "");
                        ToastHelper.makeText(HuiaiJoinHuzhuActivity.this, "支付失败，您还没有安装微信！", Toast.LENGTH_LONG).show();
                    } else
                        wxApi.sendReq(req);
                } catch (Exception e) {
                    Log.e("PAY_GET", "异常：" + e.getMessage());
                    Toast.makeText(HuiaiJoinHuzhuActivity.this, "异常：" + e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        }

        // 支付宝支付
        else if (payMode == 2) {
            CheckPayActivity.out_trade_no = response.getJsonObject().get("out_trade_no").getAsString();
            // Here "body" is a plain string holding the Alipay order info, not an object as in the
            // WeChat branch.
            payUrl = response.getJsonObject().get("body").getAsString();
            // "&not" is the HTML entity for "¬", so "¬ify_url" is what "&notify_url" becomes after
            // entity decoding; this puts the separator back before the string goes to PayTask.
            payUrl = payUrl.replace("¬ify_url", "&notify_url");

            // PayTask.pay blocks until the Alipay flow ends, so it runs on a new thread. Passing
            // true asks the SDK to show its own loading indicator.
            Runnable payRunnable = new Runnable() {

                @Override
                public void run() {
                    // 构造PayTask 对象
                    PayTask alipay = new PayTask(HuiaiJoinHuzhuActivity.this);
                    // 调用支付接口，获取支付结果
                    String result = alipay.pay(payUrl, true);

                    Message msg = new Message();
                    msg.what = 1;
                    msg.obj = result;
                    payResultHandler.sendMessage(msg);
                }
            };
            // 在子线程中调用支付接口

            Thread payThread = new Thread(payRunnable);
            payThread.start();
        }
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            // The two pay-mode rows toggle each other's check icons, and payMode decides the
            // branch taken in handleOrderResponse.
            case R.id.rl_mode_wx:
                hideKeyboard();
                alipayCheckIcon.setBackgroundResource(R.drawable.ydy_huiai_paynocheck);
                wxCheckIcon.setBackgroundResource(R.drawable.ydy_huiai_paychecked);
                payMode = 1;
                break;

            case R.id.rl_mode_zfb:
                hideKeyboard();
                alipayCheckIcon.setBackgroundResource(R.drawable.ydy_huiai_paychecked);
                wxCheckIcon.setBackgroundResource(R.drawable.ydy_huiai_paynocheck);
                payMode = 2;
                break;

            // Checks run in this order: name, ID number, agreement checkbox, network. The first
            // failure shows a toast and returns, so no request is sent. Only emptiness is tested,
            // not the format of the ID number.
            case R.id.confirm_pay_btn:
                hideKeyboard();
                insuredName = insuredNameInput.getText().toString();
                insuredIdCard = insuredIdInput.getText().toString();
                if (TextUtils.isEmpty(insuredName)) {
                    showToast("被保障人姓名不能为空");
                    return;
                } else if (TextUtils.isEmpty(insuredIdCard)) {
                    showToast("被保障人身份证号不能为空");
                    return;
                } else if (!agreementCheckBox.isChecked()) {
                    showToast("请先同意《健康要求》及《会员公约》《计划条款》");
                    return;
                }
                if (!HttpRequestManager.getInstance().isNetworkAvailable(this)) {
                    showToast("当前网络不可用");
                    return;
                }
                submitPayment();
                break;

            // Opens the invoice list page with request code 101. The chosen invoice comes back in
            // onActivityResult.
            case R.id.huiai_fapiao:
                Intent appIntent = new Intent(this, WebSrcViewActivity.class);
                appIntent.putExtra("source_url", UrlConfig.getHuiaiHost() + "webHtml/invoiceList");
                appIntent.putExtra("page_type", "interactWeb");
                appIntent.putExtra("web_title", "发票");
                startActivityForResult(appIntent, 101);
                overridePendingTransition(R.anim.left_in, R.anim.left_out);
                break;
            default:
                break;
        }

    }

    /**
     * 订单支付提交
     */
    private void submitPayment() {
        requestOrder();

    }

    @Override
    public void onHttpError(HttpRequest _request) {
        super.onHttpError(_request);
        switch (_request.getRequestCode()) {
            // Resets the in-flight flag and hides the dialog, so the user can press confirm again
            // after a failed order request.
            case 250008:
                requesting = false;
                progressDialog.dismiss();
                break;
            case 250009:
                break;
        }

    }

    /**
     * 隐藏小键盘
     */
    private void hideKeyboard() {
        // Uses the decor view's window token, so the keyboard is hidden whichever field has focus.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
    }

    @Override
    public void onHttpResponse(HttpRequest _request) {
        super.onHttpResponse(_request);
        HttpResponse response = (HttpResponse) _request.getResponse();
        // Read before the switch, so every response handled here must carry a JSON body.
        JsonObject jsonObject = response.getJsonObject();

        switch (_request.getRequestCode()) {
            case 250008:
                // The flag is reset before the code is checked, so a rejected order also
                // re-enables the button.
                requesting = false;
                progressDialog.dismiss();
                if (jsonObject.get("code").getAsString().equals("1")) {
                    CheckPayActivity.out_trade_no = jsonObject.get("out_trade_no").getAsString();
                    handleOrderResponse(response);
                } else {
                    Toast.makeText(HuiaiJoinHuzhuActivity.this, jsonObject.get("msg").getAsString(), Toast.LENGTH_SHORT).show();
                }

                break;
            // The detail URL is built from CheckPayActivity.out_trade_no before that value is
            // cleared below. Clearing it first would send an empty order number to the page.
            case 250005:
                Intent appIntent = new Intent(this, WebSrcViewActivity.class);
                appIntent.putExtra("source_url", UrlConfig.orderDetail + "?flag=1&out_trade_no=" + CheckPayActivity.out_trade_no);
                appIntent.putExtra("page_type", "interactWeb");
                startActivity(appIntent);
                overridePendingTransition(R.anim.left_in, R.anim.left_out);
                ifOrderFinish = true;
                finish();
                PreferenceHelper.getInstance().putString("YDYPT_MALL_ORDER", "");
                CheckPayActivity.out_trade_no = "";
                break;
        }
    }

    private void initGradeAndAmount() {
        // These labels are the relation choices. The selected text itself, not an index, is sent
        // with the order.
        ArrayList<String> gradeList = new ArrayList<String>();
        gradeList.add("本人");
        gradeList.add("父亲");
        gradeList.add("母亲");
        gradeList.add("丈夫");
        gradeList.add("妻子");
        gradeList.add("子女");
        gradeList.add("朋友");
        gradeList.add("亲戚");
        gradeList.add("其他");


        // 与被保障人关系
        final Spinner gradeSpinner = (Spinner) findView(R.id.dp_spinner);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, gradeList);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        gradeSpinner.setAdapter(adapter);
        gradeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Stores the selected label and restyles the selected view to 13sp dark text.
                relation = (String) gradeSpinner.getSelectedItem();
                TextView tv = (TextView) view;
                tv.setTextSize(13);
                tv.setTextColor(Color.parseColor("#1B1B1B"));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });


        //购买数量
        AmountView mAmountView = (AmountView) findViewById(R.id.amount_view);
        mAmountView.setGoods_storage(50);
        mAmountView.setOnAmountChangeListener(new AmountView.AmountChangeListener() {

            @Override
            public void onAmountChanged(View view, int amount) {
                // Recomputes the recharge total from the per-unit price. For example, price "20"
                // and amount 3 give add(60, 0) = 60.0, stored as "60.0", and with servicePrice
                // "99" the total shows as "¥159.0".
                rechargeAmount = add(Float.valueOf(rechargePrice) * amount, 0) + "";
                rechargePriceView.setText("¥" + rechargeAmount);
                payAllMoneyView.setText("¥" + add(Float.valueOf(servicePrice), Float.valueOf(rechargeAmount)));
                payAllMoneyDetailView.setText("¥" + add(Float.valueOf(servicePrice), 0) + "服务费¥" + rechargeAmount + "互助金额");
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the invoice page's result with data is handled. invoiceStr is replaced even when
        // the returned text is empty, which clears an earlier choice.
        if (requestCode == 101 && data != null) {
            invoiceStr = data.getStringExtra("invoiceStr");
            if (StringUtils.isNotEmpty(invoiceStr)) {
                try {
                    // Shows rise_name, or "无" when it is empty. On malformed JSON the stack trace
                    // is printed and the label keeps its old text, while invoiceStr already holds
                    // the new text.
                    String value1 = new JSONObject(invoiceStr).getString("rise_name");
                    invoiceView.setText(StringUtils.isEmpty(value1) ? "无" : value1);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    public void showToast(String str) {
        // Used for validation and network messages; the payment results use Toast directly.
        ToastHelper.makeText(this, str, Toast.LENGTH_SHORT).show();
    }

    private void registerPayReceiver() {
        IntentFilter inf = new IntentFilter();
        inf.addAction(successAction);
        inf.addAction(failAction);
        // A new receiver is created for each registration, so the instance unregistered in
        // onDestroy is the same one registered here.
        payReceiver = new HuiaiPayReceiver();
        registerReceiver(payReceiver, inf);
    }

    public class HuiaiPayReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Finishes the screen when a success broadcast arrives, whatever payment path produced
            // it.
            if (successAction.equals(action)) {
                finish();
            } else if (action.equals(failAction)) {

            }
        }

    }

}
