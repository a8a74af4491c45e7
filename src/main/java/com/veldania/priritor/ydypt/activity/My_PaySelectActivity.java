/*
 * Lets the user pick a top-up amount and, after checking with the server which payment channels
 * are available, opens the payment flow. Two radio groups hold six preset amounts and an edit box
 * takes a custom amount; the listeners keep these mutually exclusive and record the preset label
 * in selectedCount. Pressing next sends a pay check request with id 250004, and onHttpResponse
 * handles its result. The chosen amount and both channel flags then go to LoginUtils.toPay.
 */
package com.veldania.priritor.ydypt.activity;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.veldania.priritor.R;
import com.veldania.priritor.bases.BaseActivity;
import com.veldania.priritor.module.User;
import com.veldania.priritor.net.HttpResponse;
import com.veldania.priritor.ui.ToastHelper;
import com.veldania.priritor.utils.LoginUtils;
import com.veldania.priritor.utils.UserManager;

import http.HttpRequestManager;
import http.HttpRequest;

import pay.PayCheckRequest;

/**
 * 充值界面
 */
public class My_PaySelectActivity extends BaseActivity implements View.OnClickListener
{
    private TextView titleView;

    private RadioGroup radioGroupOne;

    private RadioGroup radioGroupTwo;

    private RadioButton radioCount10;

    private RadioButton radioCount20;

    private RadioButton radioCount50;

    private RadioButton radioCount100;

    private RadioButton radioCount200;

    private RadioButton radioCount500;

    private EditText customCountEdit;

    private Button nextButton;

    private ImageButton backButton;

    /**
     * Label text of the checked preset, such as "50元". It is null after the custom box is clicked,
     * and onHttpResponse cuts it to the part before the last '元'.
     */
    private String selectedCount;

    /**
     * Channel flags copied from the latest 250004 response and passed to LoginUtils.toPay
     * together.
     */
    private boolean aliPayEnabled;
    private boolean wxPayEnabled;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ydy_selectpay);
        initViews();
    }

    /**
     * Listeners are attached before radioCount10 is checked at the end, so that default check runs
     * both listeners: selectedCount gets its label and its text turns red.
     */
    private void initViews()
    {
        titleView = (TextView) findViewById(R.id.activity_bar_title);
        titleView.setText("充值");

        backButton = (ImageButton) findViewById(R.id.goBack);
        backButton.setOnClickListener(this);

        radioGroupOne = (RadioGroup) findViewById(R.id.pay_radio_group1);
        radioGroupTwo = (RadioGroup) findViewById(R.id.pay_radio_group2);

        radioCount10 = (RadioButton) findViewById(R.id.radio_count_10);
        radioCount20 = (RadioButton) findViewById(R.id.radio_count_20);
        radioCount50 = (RadioButton) findViewById(R.id.radio_count_50);
        radioCount100 = (RadioButton) findViewById(R.id.radio_count_100);
        radioCount200 = (RadioButton) findViewById(R.id.radio_count_200);
        radioCount500 = (RadioButton) findViewById(R.id.radio_count_500);

        // The six buttons are split across two RadioGroups, which only make their own children
        // exclusive; RadioButtonListener clears the other group to make the six buttons act as one
        // choice.
        RadioGroupListener listener = new RadioGroupListener();
        RadioButtonListener radioListener = new RadioButtonListener();

        radioGroupOne.setOnCheckedChangeListener(listener);
        radioGroupTwo.setOnCheckedChangeListener(listener);
        radioCount10.setOnCheckedChangeListener(radioListener);
        radioCount20.setOnCheckedChangeListener(radioListener);
        radioCount50.setOnCheckedChangeListener(radioListener);
        radioCount100.setOnCheckedChangeListener(radioListener);
        radioCount200.setOnCheckedChangeListener(radioListener);
        radioCount500.setOnCheckedChangeListener(radioListener);

        // Clicking the box, not typing in it, is what drops any preset choice (see onClick).
        customCountEdit = (EditText) findViewById(R.id.custom_count);
        customCountEdit.setOnClickListener(this);
        customCountEdit.setTextColor(getResources().getColor(R.color.black));

        nextButton = (Button) findViewById(R.id.pay_next);
        nextButton.setOnClickListener(this);

        // 默认选中第一个单选按钮
        radioCount10.setChecked(true);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
        case R.id.goBack:
            // 返回
            super.onBackPressed();
            break;
        case R.id.custom_count:
            // 自定义选取
            radioGroupOne.clearCheck();
            // Clearing reports id -1 to RadioGroupListener, which matches no button, so
            // selectedCount is set to null explicitly here.
            radioGroupTwo.clearCheck();
            selectedCount = null;
            break;
        case R.id.pay_next:
            User user = UserManager.getInstance().getUser();
            // Only a user whose userType is "1" counts as logged in; anyone else is sent to login
            // and no request is made.
            boolean islogin = user != null && user.userType().equals("1");
            if (islogin)
            {
                // The activity is the callback, so the result arrives in onHttpResponse under
                // request id 250004.
                PayCheckRequest checkPayReq = new PayCheckRequest(250004, this);
                HttpRequestManager.getInstance().doRequest(checkPayReq);
            }
            else
            {
                LoginUtils.toLogin(this);
            }
            break;
        }

    }

    /**
     * Maps the checked button id back to its visible label. An id of -1 from clearCheck keeps the
     * previous value.
     */
    class RadioGroupListener implements RadioGroup.OnCheckedChangeListener
    {
        @Override
        public void onCheckedChanged(RadioGroup radioGroup, int checkedRadioButtonId)
        {
            if (checkedRadioButtonId == radioCount10.getId())
            {
                selectedCount = radioCount10.getText().toString();
            }
            else if (checkedRadioButtonId == radioCount20.getId())
            {
                selectedCount = radioCount20.getText().toString();
            }
            else if (checkedRadioButtonId == radioCount50.getId())
            {
                selectedCount = radioCount50.getText().toString();
            }
            else if (checkedRadioButtonId == radioCount100.getId())
            {
                selectedCount = radioCount100.getText().toString();
            }
            else if (checkedRadioButtonId == radioCount200.getId())
            {
                selectedCount = radioCount200.getText().toString();
            }
            else if (checkedRadioButtonId == radioCount500.getId())
            {
                selectedCount = radioCount500.getText().toString();
            }
            Log.i("My_PaySelectActivity", "onCheckedChanged: " + selectedCount);
        }
    }

    /**
     * Handles exclusivity and visual state for each preset button. Checking one clears the other
     * group, marks it red, empties the custom box and hides the keyboard. Unchecking, including
     * the unchecking caused by clearCheck, turns it back to black.
     */
    class RadioButtonListener implements CompoundButton.OnCheckedChangeListener
    {
        @Override
        public void onCheckedChanged(CompoundButton boxButton, boolean isChecked)
        {

            if (isChecked)
            {
                // Amounts 10 to 50 live in the first group and 100 to 500 in the second, so each
                // case clears the opposite group.
                switch (boxButton.getId())
                {
                case R.id.radio_count_10:
                case R.id.radio_count_20:
                case R.id.radio_count_50:
                    radioGroupTwo.clearCheck();
                    break;
                case R.id.radio_count_100:
                case R.id.radio_count_200:
                case R.id.radio_count_500:
                    radioGroupOne.clearCheck();
                    break;

                default:
                    break;
                }
                boxButton.setTextColor(getResources().getColor(R.color.red));
                // Emptying the box keeps the custom value from winning, although onHttpResponse
                // already prefers a preset when both are set.
                customCountEdit.setText("");
                // 清空自定义输入框，并隐藏软键盘
                InputMethodManager imm = (InputMethodManager) My_PaySelectActivity.this
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(customCountEdit.getWindowToken(), 0);
            }
            else
            {
                System.out.println("unchecked:" + boxButton.getId());
                boxButton.setTextColor(getResources().getColor(R.color.black));
            }
        }
    }

    /**
     * Runs once the pay check returns and decides whether payment can start and with which amount.
     */
    @Override
    public void onHttpResponse(HttpRequest request)
    {
        switch (request.getRequestId())
        {
        case 250004:
            HttpResponse response2 = (HttpResponse) request.getResponse();
            JsonObject jsonObject = response2.getBody();
            // A code of "0" is treated as a refusal, and the server's msg is shown as is.
            String code = jsonObject.get("code").getAsString();
            if (code.equals("0"))
            {
                Toast.makeText(this, jsonObject.get("msg").getAsString(), Toast.LENGTH_SHORT).show();
            }
            else
            {
                try
                {
                    // Gson's get returns null for a missing field, so an absent flag throws here
                    // and is reported by the catch block below.
                    aliPayEnabled = jsonObject.get("aliPayInfo").getAsBoolean();
                    wxPayEnabled = jsonObject.get("wxPayInfo").getAsBoolean();
                    if (!aliPayEnabled && !wxPayEnabled)
                    {
                        Toast.makeText(My_PaySelectActivity.this, "暂不支持支付", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // A preset selection takes priority. The custom text is used only when
                    // selectedCount is null or empty, and neither yields a toast asking for an
                    // amount.
                    String customValue = customCountEdit.getText().toString().trim();
                    if (selectedCount != null && !selectedCount.isEmpty())
                    {
                        System.out.println("选择了：" + selectedCount);
                        if (selectedCount.contains("元"))
                        {
                            // Strips everything from the last '元' on, e.g. "100元" becomes "100".
                            // selectedCount itself is overwritten, so it holds the bare number
                            // from then on.
                            selectedCount = selectedCount.substring(0, selectedCount.lastIndexOf('元'));
                        }
                        LoginUtils.toPay(this, selectedCount, aliPayEnabled, wxPayEnabled);
                    }
                    else if (customValue != null && !customValue.isEmpty())
                    {

                        // The custom value is trimmed but passed without any format or range
                        // check.
                        LoginUtils.toPay(this, customValue, aliPayEnabled, wxPayEnabled);
                    }
                    else
                    {
                        ToastHelper.makeText(this, "请选择或输入充值金额", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                catch (Exception e)
                {
                    // Any runtime failure in reading the response is logged and its message shown
                    // to the user; the payment flow is not started.
                    Log.e("PAY_GET", "异常：" + e.getMessage());
                    Toast.makeText(this, "异常：" + e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
            break;
        }
    }
}
