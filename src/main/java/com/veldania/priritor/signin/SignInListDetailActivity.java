/*
 * Shows who has and has not signed in for one event, in two tabs backed by fragments. It reads the
 * SignInModel from the intent, clears the two static lists and requests detail 221005 for that
 * model's id. parseDetail refills signLists and unSignList, writes their counts into the tab
 * buttons and tells the fragments to redraw. The lists are public static so that the fragments'
 * adapters read the same instances, and they are only cleared and refilled, never reassigned.
 */
package com.veldania.priritor.signin;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldania.priritor.R;
import com.veldania.priritor.bases.BaseActivity;
import com.veldania.priritor.ui.LoadingView;

import http.HttpRequestManager;
import http.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SignInListDetailActivity extends BaseActivity {

	/**
	 * Read by SignInListDetailSignFragment's adapter. Being static, it outlives this activity, and
	 * it is emptied at the start of each detail request.
	 */
	public static ArrayList<SignInModel> signLists = new ArrayList<SignInModel>();

	public static ArrayList<SignInModel> unSignList = new ArrayList<SignInModel>();

	private FragmentManager fragmentManager;

	private RadioButton signedButton;

	private RadioButton unsignedButton;

	private RadioGroup tabGroup;

	private SignInListDetailSignFragment signFragment;

	private SignInListDetailNoneFragment noneFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ydy_sign_in_list_detail_activity);
		SignInModel signInModel = (SignInModel) getIntent().getSerializableExtra("SignInModel");
		setupTitleBar();
		initFragments();
		// initFragments runs first, so both fragment fields are set before any response calls
		// refreshList.
		requestDetail(signInModel);
		loadingView.showLoading();
	}

	private void setupTitleBar() {
		String title = "";
		// title starts empty, so the fixed detail title is always used.
		if (title == null || title.length() == 0) {
			title = "签到详情页";
		}
		TextView tv = (TextView) findViewById(R.id.activity_bar_title);
		headLayout = (RelativeLayout) findViewById(R.id.ydy_sign_in_head);
		initHeadLayout(headLayout);
		initTitleView(tv);
		loadingView = new LoadingView(this, findViewById(R.id.ll_data_loading));
		((TextView) findView(R.id.activity_bar_title)).setText(title);
		unsignedButton = (RadioButton) findView(R.id.sign_in_detail_list_right_btn);
		signedButton = (RadioButton) findView(R.id.sign_in_detail_list_left_btn);
		tabGroup = (RadioGroup) findView(R.id.ydy_sign_in_title);
		tabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Switching tabs only hides and shows the two fragments already added, so their
				// views and adapters stay alive.
				switch (checkedId) {
				case R.id.sign_in_detail_list_left_btn:
					fragmentManager.beginTransaction().hide(noneFragment).show(signFragment).commitAllowingStateLoss();
					break;
				case R.id.sign_in_detail_list_right_btn:
					fragmentManager.beginTransaction().hide(signFragment).show(noneFragment).commitAllowingStateLoss();
					break;
				default:
					break;
				}
			}
		});
	}

	private void requestDetail(SignInModel signInModel) {// 详细数据
		signLists.clear();
		unSignList.clear();
		SignInRequest req = new SignInRequest(221005, this);
		req.setDetailParams(signInModel.id);
		HttpRequestManager.getInstance().addRequest(req);
	}

	private void initFragments() {
		fragmentManager = getSupportFragmentManager();
		// After recreation, the fragments the manager restored are found by tag and reused. New
		// ones are added only if either is missing, with the unsigned one hidden so that the
		// signed tab shows first.
		signFragment = (SignInListDetailSignFragment) fragmentManager.findFragmentByTag("signIn");
		noneFragment = (SignInListDetailNoneFragment) fragmentManager.findFragmentByTag("none");
		if (signFragment == null || noneFragment == null) {
			signFragment = new SignInListDetailSignFragment();
			noneFragment = new SignInListDetailNoneFragment();
			fragmentManager.beginTransaction().add(R.id.content, noneFragment, "none").add(R.id.content, signFragment, "signIn").hide(noneFragment).commitAllowingStateLoss();
		}
	}

	@Override
	public void onHttpError(HttpRequest httpRequest) {
		super.onHttpError(httpRequest);
		try {
			loadingView.goneLoading();
			switch (httpRequest.getRequestId()) {
			case 221005:// 详细数据
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onHttpResponse(HttpRequest httpRequest) {
		try {
			if (httpRequest.getResponse() instanceof String) {
				loadingView.goneLoading();
				String doc = (String) httpRequest.getResponse();
				switch (httpRequest.getRequestId()) {
				case 221005:// 详细数据
					String jsonStr = doc.toString();
					parseDetail(jsonStr);
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void parseDetail(String jsonStr) {
		try {
			JSONObject json = new JSONObject(jsonStr);
			if (json != null) {
				JSONObject jsonobject = json.getJSONObject("data");
				String a_end_time = jsonobject.getString("a_end_time");
				String curr_time = jsonobject.getString("curr_time");
				JSONArray jsonsign = jsonobject.getJSONArray("sign");
				// An empty sign array leaves signLists as requestDetail cleared it, so the label
				// reads zero. Example: three entries make the label show 3.
				if (jsonsign != null && jsonsign.length() > 0) {
					signLists.clear();
					signLists.addAll(getJsonData(jsonsign, a_end_time, curr_time));
				}
				signedButton.setText("已签到（" + signLists.size() + "）人");
				if (signFragment != null) {
					signFragment.refreshList();
				}
				// This is read after the signed tab is updated. A missing unsign key throws here
				// and leaves only the unsigned side unchanged.
				JSONArray jsonunsign = jsonobject.getJSONArray("unsign");
				if (jsonunsign != null && jsonunsign.length() > 0) {
					unSignList.clear();
					unSignList.addAll(getJsonData(jsonunsign, a_end_time, curr_time));
				}
				unsignedButton.setText("未签到（" + unSignList.size() + "）人");
				if (signFragment != null) {
					noneFragment.refreshList();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Works like the list screen's parser, but also stamps the event's a_end_time on each model.
	 */
	public List<SignInModel> getJsonData(JSONArray jsonArray, String a_end_time, String curr_time) {
		List<SignInModel> lists = new ArrayList<SignInModel>();
		try {
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				SignInModel vo = SignInModel.newInstanceWithStr(jsonObject);
				vo.a_end_time = a_end_time;
				vo.curr_time = curr_time;
				lists.add(vo);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return lists;
	}
}
