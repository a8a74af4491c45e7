package com.veldania.priritor.fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.veldania.priritor.MainApplication;
import com.veldania.priritor.R;
import com.veldania.priritor.activity.MainActivity;
import com.veldania.priritor.module.HomeBallBean;
import com.veldania.priritor.module.SplashAd;
import com.veldania.priritor.utils.PreferenceHelper;
import com.veldania.priritor.utils.UserManager;
import com.veldania.priritor.view.CirlTitleView;

import app.forum.LoadingDialog;

import http.HttpRequest;
import http.HttpResponseListener;
import http.Request;
import http.RequestListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页 Tab: 顶部一排球(订阅的频道), 返回按钮回到主球; 开屏图在这里预取。
 */
public class PriritorTabFragment extends BaseTabFragment implements RequestListener, HttpResponseListener {

	Context context;
	PreferenceHelper prefs = PreferenceHelper.getInstance();
	BallView ballView;
	ImageView actionButton;
	View helpAnchor;
	int defaultBallIndex;
	int currentBallIndex;
	int anchorTop;
	int anchorLeft;
	boolean actionEnabled;
	List<HomeBallBean> balls = new ArrayList<HomeBallBean>();
	LoadingDialog loadingDialog;
	private String moduleUuid;

	/** 球条: selectBall 把球移到中间并回调, setDefaultBall 记下主球 */
	public static class BallView extends CirlTitleView {
		private int defaultBall;

		public BallView(Context context, AttributeSet attrs) {
			super(context, attrs);
		}

		public void selectBall(int index) {
			setCurrentMiddleItem(index);
		}

		public void setDefaultBall(int index) {
			defaultBall = index;
			setMiddleStopIndex(index);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
		int tab = ((MainActivity) getActivity()).getCurrentTab();
		moduleUuid = MainApplication.getInstance().getTabBarConfigList().get(tab).getTabUUID();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_priritor_tab, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		ballView = (BallView) view.findViewById(R.id.pageCircleIndicator);
		actionButton = (ImageView) view.findViewById(R.id.btn_right);
		helpAnchor = actionButton;
		view.findViewById(R.id.back).setOnClickListener(new PriritorTabFragment$12(this));
		view.findViewById(R.id.btn_back).setOnClickListener(new PriritorTabFragment$19(this));
		reloadBalls(false, true);
	}

	/** 取首页球: force 走网络, forceCache 先用缓存 */
	void reloadBalls(boolean force, boolean forceCache) {
		requestManager.requestHomeBall(moduleUuid, 1001, UserManager.getInstance().getToken(), 1, force, forceCache, this);
	}

	void refreshBalls() {
		reloadBalls(true, false);
	}

	/** 主球存为 id + 类别, 找不到时为第一个 */
	static int findMainBallIndex(List<HomeBallBean> balls) {
		String main = PreferenceHelper.getInstance().getString("HOMEBALL_MAIN", "");
		for (int i = 0; i < balls.size(); i++) {
			if (main.equals(balls.get(i).getId() + balls.get(i).getCategory())) {
				return i;
			}
		}
		return 0;
	}

	void setActionAlpha(float alpha) {
		actionButton.setAlpha(alpha);
	}

	/** 开屏图已下载: 记下展示时间, 下次启动时显示 */
	void onSplashImageReady() {
		prefs.put("splash_time", String.valueOf(System.currentTimeMillis()));
	}

	@Override
	public void onHttpResponse(HttpRequest request) {
		if (request.getMethodId() == 1001) {
			balls = (List<HomeBallBean>) request.getResponse();
			defaultBallIndex = findMainBallIndex(balls);
			ballView.setDefaultBall(defaultBallIndex);
			ballView.selectBall(defaultBallIndex);
		}
	}

	@Override
	public void onHttpError(HttpRequest request) {
	}

	/** 开屏广告: 解析后预取图片, 图片下好才记下 id 与地址 */
	@Override
	public void onSuccess(Request request) {
		SplashAd ad = new Gson().fromJson(String.valueOf(request.getResult()), new PriritorTabFragment$9(this).getType());
		imageLoader.loadImage(ad.getUrl(), null, new PriritorTabFragment$10(this, ad.getId()));
	}
}
