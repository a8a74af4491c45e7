/*
 * Shows the wallet screen: a header with balance and points, and below it a list that gets a
 * single recharge entry only when the server reports a payment channel. Two requests run at
 * startup. Request 522000, sent while the header is built, fills the balance and points. Request
 * 250004, sent only for a logged-in user, decides the list contents. Both results come back
 * through onHttpResponse, keyed by request id. Header taps open web pages of the point or balance
 * records, and tapping the list entry opens recharge.
 */
package com.veldania.priritor.ydypt.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.tuita.sdk.PlatformSdk;
import com.veldania.priritor.MainApplication;
import com.veldania.priritor.R;
import com.veldania.priritor.bases.BaseActivity;
import com.veldania.priritor.module.User;
import com.veldania.priritor.net.UrlConfig;
import com.veldania.priritor.net.HttpResponse;
import com.veldania.priritor.ui.ToastHelper;
import com.veldania.priritor.utils.LoginUtils;
import com.veldania.priritor.utils.UserManager;
import com.veldania.priritor.ydypt.module.MinePurse;

import userinfo.UserInfoRequest;

import http.HttpRequestManager;
import http.HttpRequest;

import pay.PayCheckRequest;

import adapter.PurseAdapter;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 钱包
 */
public class My_PurseActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener
{
    /**
     * Holds the non-selectable header view and, below it, the rows from PurseAdapter.
     */
    private ListView discoverList;

    private PurseAdapter adapter;

    // 返回键
    private ImageButton backButton;

    // 标题
    private TextView titleView;

    private TextView balanceView;
    private TextView integralView;

    private User user;

    private HttpRequestManager requestManager;

    /**
     * Each label becomes one list row when payment is available; with one label the list has at
     * most one row.
     */
    private final String[] chargeTypes = {"充值"};

    /**
     * initViews builds the header, and that fires the user info request before the login check
     * runs. So request 522000 is sent even when the user is then sent to login.
     */
    @Override
    protected void onCreate(Bundle arg0)
    {
        super.onCreate(arg0);
        setContentView(R.layout.my_purse);
        requestManager = HttpRequestManager.getInstance();
        user = UserManager.getInstance().getUser();
        initViews();
        initTitleBar(R.id.rl_login_titlebar);
        initTitleText(R.id.activity_bar_title);
        // Same login rule as elsewhere: a non-null user whose userType is "1".
        User user = UserManager.getInstance().getUser();
        boolean islogin = user != null && user.userType().equals("1");
        if (islogin)
        {
            PayCheckRequest checkPayReq = new PayCheckRequest(250004, this);
            HttpRequestManager.getInstance().doRequest(checkPayReq);
        }
        else
        {
            LoginUtils.toLogin(this);
        }

    }

    /**
     * Inflates the header, wires its two tappable areas to onClick and starts the user info fetch.
     * balanceView and integralView must be assigned here before any 522000 response calls
     * showUserInfo.
     */
    private View createHeadView()
    {
        View headView = LayoutInflater.from(this).inflate(R.layout.my_purse_head, null);
        balanceView = (TextView) headView.findViewById(R.id.mine_purse_head_txtYyb);
        integralView = (TextView) headView.findViewById(R.id.mine_purse_head_txtJf);
        LinearLayout mine_purse_head_layoutZsb = (LinearLayout) headView.findViewById(R.id.mine_purse_head_layoutYyb);
        mine_purse_head_layoutZsb.setOnClickListener(this);
        LinearLayout mine_purse_head_layoutJf = (LinearLayout) headView.findViewById(R.id.mine_purse_head_layoutJf);
        mine_purse_head_layoutJf.setOnClickListener(this);
        // 获取用户信息
        UserInfoRequest ydy_req = new UserInfoRequest(522000, this);
        // The request is sent with the token UserManager currently holds.
        ydy_req.setToken(UserManager.getInstance().getToken());
        requestManager.doRequest(ydy_req);

        return headView;
    }

    private void initViews()
    {
        backButton = (ImageButton) findViewById(R.id.goBack);
        backButton.setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.activity_bar_title);
        // The title comes from the launching intent's "title" extra and may be null.
        String titleTxt = getIntent().getStringExtra("title");
        if (titleView != null)
        {
            titleView.setText(titleTxt);
        }
        discoverList = (ListView) findViewById(R.id.discover_list);
        adapter = new PurseAdapter(this);
        // The header is added before setAdapter, as older ListView versions require. Passing false
        // makes it unselectable, so taps on it reach only its inner layouts.
        discoverList.addHeaderView(createHeadView(), null, false);
        discoverList.setAdapter(adapter);
        discoverList.setOnItemClickListener(this);
        // The list starts empty until the 250004 response arrives.
        adapter.setData(new ArrayList<MinePurse>());
    }

    /**
     * Dispatches on request id. The base class handler runs first for every response.
     */
    @Override
    public void onHttpResponse(HttpRequest request)
    {
        super.onHttpResponse(request);

        switch (request.getRequestId())
        {
        case 250004:
            HttpResponse response2 = (HttpResponse) request.getResponse();
            JsonObject jsonObject = response2.getBody();
            String code = jsonObject.get("code").getAsString();
            if (code.equals("0"))
            {
                // A "0" code leaves the list empty, with no message, unlike the top-up screen.
                adapter.setData(new ArrayList<MinePurse>());
            }
            else
            {
                try
                {
                    // A missing flag throws, and the empty catch leaves whatever data the adapter
                    // already had, which is the empty list set in initViews.
                    boolean isAli = jsonObject.get("aliPayInfo").getAsBoolean();
                    boolean isWeixin = jsonObject.get("wxPayInfo").getAsBoolean();
                    if (!isAli && !isWeixin)
                    {
                        adapter.setData(new ArrayList<MinePurse>());
                    }
                    else
                    {
                        adapter.setData(buildPurseList());
                    }
                }
                catch (Exception e)
                {

                }
            }
            // This refresh runs on every 250004 path, including after a swallowed exception.
            adapter.notifyDataSetChanged();
            break;
        case 522000:
            // The response is handled as text and parsed with org.json rather than Gson.
            String json = request.getResponse().toString();
            String jsonUser = json.toString();
            showUserInfo(jsonUser);
            break;
        default:
            break;
        }
    }

    private void showUserInfo(String jsonUser)
    {
        try
        {
            // Expects a nested "userInfo" object. If it is absent, a JSONException is thrown and
            // the views keep their previous text.
            JSONObject root = new JSONObject(jsonUser).getJSONObject("userInfo");
            // Both fields must be present to show either one. If only one exists, both views are
            // blanked.
            if (root.has("balance") && root.has("integral"))
            {
                String user_balance = root.getString("balance");
                String user_integral = root.getString("integral");
                balanceView.setText(user_balance);
                integralView.setText(user_integral);
            }
            else
            {
                Log.d("钱包获取信息为空", "");
                balanceView.setText("");
                integralView.setText("");
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * The same MinePurse instance is set and added on each pass, so all rows share one object;
     * with the single label this yields one row.
     */
    private ArrayList<MinePurse> buildPurseList()
    {
        ArrayList<MinePurse> listInfos = new ArrayList<MinePurse>();
        MinePurse mMinePurse = new MinePurse();
        for (int i = 0; i < chargeTypes.length; i++)
        {
            mMinePurse.setCharge(chargeTypes[i]);
            listInfos.add(mMinePurse);
        }
        return listInfos;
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
        case R.id.mine_purse_head_layoutJf:// 积分
            // Checks connectivity before opening the web page and shows a no-network toast instead
            // when it fails.
            if (!HttpRequestManager.getInstance().isNetworkAvailable(this))
            {
                ToastHelper.makeText(My_PurseActivity.this, getString(R.string.nonetworkerror), Toast.LENGTH_SHORT).show();
                return;
            }
            // The record page URL is the configured host plus the query built by buildUrl; the
            // trailing null and 1 are passed to toWebView as given.
            LoginUtils.toWebView(this, "积分记录", buildUrl(UrlConfig.getJustJfHost()), null, 1);
            break;
        case R.id.mine_purse_head_layoutYyb:// 余额
            if (!HttpRequestManager.getInstance().isNetworkAvailable(this))
            {
                ToastHelper.makeText(My_PurseActivity.this, getString(R.string.nonetworkerror), Toast.LENGTH_SHORT).show();
                return;
            }
            LoginUtils.toWebView(this, "余额记录", buildUrl(UrlConfig.getJustYybHost()), null, 1);
            break;
        default:
            break;
        }
    }

    /**
     * ListView positions count the header, so position 1 is the first adapter row, the recharge
     * entry. Position 0, the header, is not selectable.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        switch (position)
        {
        case 1:
            // 充值
            LoginUtils.toRecharge(this);
            break;
        default:
            break;
        }
    }

    /**
     * Appends the app name and user name as query parameters, e.g. host + "?pfAppName=" + name +
     * "&user_name=" + user. It needs a non-null current user, since userName() is called on it
     * directly.
     */
    private String buildUrl(String url)
    {
        StringBuilder sb = new StringBuilder(url);
        // The values are appended as is, without URL encoding.
        sb.append("?pfAppName=").append(PlatformSdk.getPfAppName(MainApplication.getInstance())).append("&user_name=")
                .append(UserManager.getInstance().getUser().userName());
        return sb.toString();
    }
}
