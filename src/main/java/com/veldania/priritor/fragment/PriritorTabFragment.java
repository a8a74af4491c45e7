package com.veldania.priritor.fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.veldania.priritor.MainApplication;
import com.veldania.priritor.R;
import com.veldania.priritor.activity.MainActivity;
import com.veldania.priritor.activity.SplashActivity;
import com.veldania.priritor.module.HomeBallBean;
import com.veldania.priritor.module.SplashAd;
import com.veldania.priritor.module.SubGroupModel;
import com.veldania.priritor.module.firstleader.ChildGroupItem;
import com.veldania.priritor.module.firstleader.UserGuideInfo;
import com.veldania.priritor.net.JsonResponse;
import com.veldania.priritor.net.UrlConfig;
import com.veldania.priritor.ui.ToastUtil;
import com.veldania.priritor.utils.PreferenceHelper;
import com.veldania.priritor.utils.PreferenceUtils;
import com.veldania.priritor.utils.UserManager;
import com.veldania.priritor.view.CirlTitleView;

import app.forum.LoadingDialog;

import ball.BallAdapter;

import dialogs.ConfirmDialog;

import guide.GuideView;

import http.HttpRequest;
import http.HttpResponseListener;
import http.Request;
import http.RequestListener;
import http.RequestManager;

import parser.SubGroupResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 首页 Tab: 顶部一排球(订阅的频道), 返回按钮回到主球; 停在一个球上时显示它的子分组(新闻分组一列,
 * 其余三列)。右上按钮对当前球: 设为首页或取消订阅。新手引导的选择在这里订阅, 开屏图在这里预取,
 * 第一次显示时有引导蒙层。
 */
public class PriritorTabFragment extends BaseTabFragment implements RequestListener, HttpResponseListener,
		CirlTitleView.OnItemChangedStopListener {

	static final int REQUEST_SPLASH = 0x30d45;
	static final int REQUEST_GUIDE_SUBSCRIBE = 1010;
	static final int REQUEST_SUB_GROUP = 1012;

	Context context;
	PreferenceHelper prefs = PreferenceHelper.getInstance();
	BallView ballView;
	ImageView actionButton;
	View headlineBackButton;
	int defaultBallIndex;
	int currentBallIndex;
	int actionButtonTop;
	int actionButtonLeft;
	boolean actionEnabled;
	List<HomeBallBean> balls = new ArrayList<HomeBallBean>();
	LoadingDialog loadingDialog;
	int groupType;
	Long currentGroupId = Long.valueOf(-1L);
	Map<Long, List<SubGroupModel>> groupModelCache = new HashMap<Long, List<SubGroupModel>>();
	BallStore ballStore = new BallStore();
	GridView subGroupView;
	private String moduleUuid;
	private long userId;

	/** 最近一次取到的球, 设为首页后据此重找主球 */
	static class BallStore {
		private List<HomeBallBean> balls = new ArrayList<HomeBallBean>();

		void save(List<HomeBallBean> list) {
			balls = new ArrayList<HomeBallBean>(list);
		}

		List<HomeBallBean> getBalls() {
			return new ArrayList<HomeBallBean>(balls);
		}
	}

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
		userId = Long.parseLong(UserManager.getInstance().getUserId());
	}

	static long getUserId(PriritorTabFragment fragment) {
		return fragment.userId;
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
		headlineBackButton = view.findViewById(R.id.btn_back);
		subGroupView = (GridView) view.findViewById(R.id.sub_group_grid);
		view.findViewById(R.id.back).setOnClickListener(new PriritorTabBackListener(this));
		view.findViewById(R.id.btn_back).setOnClickListener(new PriritorTabHeadlineBackListener(this));
		actionButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (actionEnabled) {
					showBallMenu(balls.get(currentBallIndex));
				}
			}
		});
		setActionAlpha(0.0F);
		ballView.setOnItemChangedStop(this);
		UserGuideInfo guideInfo = UserGuideInfo.getSavedInfo();
		if (guideInfo != null) {
			subscribeGuide(guideInfo);
		} else {
			reloadBalls(false, true);
		}
		view.post(new PriritorTabSplashRequestRunnable(this));
	}

	/** 新手引导选中的频道一起订阅, 成功后存到本地再刷新球 */
	void subscribeGuide(UserGuideInfo guideInfo) {
		StringBuilder srpIds = new StringBuilder();
		for (ChildGroupItem item : guideInfo.getSubItems()) {
			if (srpIds.length() > 0) {
				srpIds.append(",");
			}
			srpIds.append(item.getSrpId());
		}
		Request request = new Request(REQUEST_GUIDE_SUBSCRIBE, new PriritorTabGuideSubscribeListener(this, guideInfo));
		request.setUrl(UrlConfig.HOST + "subscribe/guide.subscribe.groovy");
		request.addParam("token", UserManager.getInstance().getToken());
		request.addParam("srpIds", srpIds.toString());
		RequestManager.getInstance().sendRequest(request);
	}

	/** 右上按钮: 当前球设为首页或取消订阅 */
	void showBallMenu(HomeBallBean bean) {
		ConfirmDialog dialog = new ConfirmDialog(context);
		dialog.setTitle(bean.getTitle()).setPositiveButton(R.string.home_title_dialog_setmain, new PriritorTabSetMainListener(this, dialog, bean))
				.setNeutralButton(R.string.srp_un_subscribe, new PriritorTabUnsubscribeListener(this, dialog, bean))
				.setNegativeButton(R.string.dialog_cancel, new PriritorTabMenuCancelListener(this, dialog)).show();
	}

	/** 停在一个球上: 按它能否操作显示右上按钮, 取它的子分组(有缓存时直接显示) */
	@Override
	public void onItemChangedStop(int position) {
		if (position < 0 || position >= balls.size()) {
			return;
		}
		currentBallIndex = position;
		HomeBallBean bean = balls.get(position);
		currentGroupId = Long.valueOf(bean.getId());
		if (groupModelCache.containsKey(currentGroupId)) {
			actionEnabled = checkActionEnabled(position);
			setActionAlpha(actionEnabled ? 1.0F : 0.0F);
			showSubGroups(HomeBallBean.GROUP_NEWS.equals(bean.getCategory()), groupModelCache.get(currentGroupId), String.valueOf(currentGroupId));
			return;
		}
		Request request = new Request(REQUEST_SUB_GROUP, new PriritorTabSubGroupListener(this)) {
			@Override
			public Object parse(Request request, String content) throws Exception {
				return SubGroupResult.parse((JsonResponse) super.parse(request, content));
			}
		};
		request.setUrl(UrlConfig.HOST + "subscribe/sub.group.list.groovy");
		request.addParam("token", UserManager.getInstance().getToken());
		request.addParam("groupId", String.valueOf(bean.getId()));
		request.addKeyValue("gid", String.valueOf(bean.getId()));
		request.addKeyValue("cat", bean.getCategory());
		requestManager.sendRequest(request);
	}

	/** 固定位置的球不能设为首页或取消订阅 */
	boolean checkActionEnabled(int index) {
		return balls.get(index).getLastFixed() != 1;
	}

	/** 子分组: 新闻分组一列标题, 其余按三列格子 */
	void showSubGroups(boolean isNewsGroup, List<SubGroupModel> models, String groupId) {
		List<String> titles = new ArrayList<String>();
		if (models != null) {
			for (SubGroupModel model : models) {
				titles.add(model.getTitle());
			}
		}
		subGroupView.setNumColumns(isNewsGroup ? 1 : 3);
		subGroupView.setTag(groupId);
		subGroupView.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, titles));
	}

	/** 第一次显示时的引导: 球条、子分组、右上按钮、返回按钮, 看完去订阅推荐 */
	void showGuide() {
		if (PreferenceUtils.getBoolean(GuideView.KEY_SHOWN, false)) {
			return;
		}
		int[] backLocation = new int[2];
		getView().findViewById(R.id.back).getLocationInWindow(backLocation);
		int[] actionLocation = new int[2];
		actionButton.getLocationOnScreen(actionLocation);
		actionButtonLeft = actionLocation[0];
		actionButtonTop = actionLocation[1];
		new GuideView(context).addStep(ballView, getString(R.string.home_guide_ball), new PriritorTabGuideBallPositionListener(this))
				.addStep(ballView, getString(R.string.home_guide_sub_group), new PriritorTabGuideSubGroupPositionListener(this))
				.addStep(actionButton, getString(R.string.home_guide_action), new PriritorTabGuideActionPositionListener(this))
				.addStep(headlineBackButton, getString(R.string.home_guide_back), new PriritorTabGuideBackPositionListener(this))
				.addStep(null, getString(R.string.home_guide_main), new PriritorTabGuideMainPositionListener(this, backLocation))
				.setActionListener(new PriritorTabGuideDoneListener(this)).show(getActivity());
	}

	/** 取首页球: force 走网络, forceCache 先用缓存 */
	void reloadBalls(boolean force, boolean forceCache) {
		requestManager.requestHomeBall(moduleUuid, 1001, UserManager.getInstance().getToken(), 1, force, forceCache, this);
	}

	void refreshBalls() {
		reloadBalls(true, false);
	}

	/** 用户存为主球的（id + 类别）标 2, 其余除服务端标的主球（1）外标 0 */
	static void normalizeBalls(List<HomeBallBean> balls) {
		long user = Long.parseLong(UserManager.getInstance().getUserId());
		String main = com.veldania.priritor.common.utils.PreferenceHelper.getInstance().getString2(user, "HOMEBALL_MAIN", "");
		for (HomeBallBean ball : balls) {
			if (main.equals(ball.getId() + ball.getCategory())) {
				ball.setIsStop(2);
			} else if (ball.getIsStop() != 1) {
				ball.setIsStop(0);
			}
		}
	}

	/** 主球: 用户存的（2）优先, 其次服务端标的（1）, 都没有时为第一个 */
	static int findMainBallIndex(List<HomeBallBean> balls) {
		for (int mark = 2; mark > 0; mark--) {
			for (int i = 0; i < balls.size(); i++) {
				if (balls.get(i).getIsStop() == mark) {
					return i;
				}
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
			normalizeBalls(balls);
			ballStore.save(balls);
			BallAdapter adapter = new BallAdapter(context, "#333333", "#ffffff");
			adapter.setData(balls);
			ballView.setAdapter(adapter);
			defaultBallIndex = findMainBallIndex(balls);
			ballView.setDefaultBall(defaultBallIndex);
			ballView.selectBall(defaultBallIndex);
			ballView.post(new Runnable() {
				@Override
				public void run() {
					if (isAdded()) {
						showGuide();
					}
				}
			});
		}
	}

	@Override
	public void onHttpError(HttpRequest request) {
	}

	/** 开屏广告: 解析后预取图片, 图片下好才记下 id 与地址; 取消订阅: 成功后重取球 */
	@Override
	public void onSuccess(Request request) {
		if (request.getRequestId() == REQUEST_SPLASH) {
			SplashAd ad = new Gson().fromJson(String.valueOf(request.getResult()), new PriritorTabSplashAdType(this).getType());
			imageLoader.loadImage(ad.getUrl(), SplashActivity.options, new PriritorTabSplashImageListener(this, ad.getId()));
			return;
		}
		loadingDialog.dismiss();
		ToastUtil.show(context, getString(R.string.subscibe_cancel_success), 0);
		refreshBalls();
	}

	@Override
	public void onFailed(Request request) {
		if (request.getRequestId() != REQUEST_SPLASH) {
			loadingDialog.dismiss();
			ToastUtil.show(context, getString(R.string.subscibe_delete_fail), 0);
		}
	}
}
