/*
 * Shows the signed-in user's live-streaming menu as a list and opens a screen for each tappable
 * row. Row texts, descriptions and types come from string and int array resources, and icons from
 * a fixed array of nine drawables; buildItems zips them by index into MineListInfo items for
 * LiveAdapter. Taps are dispatched by list position, so the order of the resource arrays must
 * match the cases in onItemClick. Each handled tap also logs one named event to two trackers.
 */
package com.veldania.priritor.live.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;

import com.veldania.priritor.R;
import com.veldania.priritor.activity.LiveSeriesListActivity;
import com.veldania.priritor.activity.WebSrcViewActivity;
import com.veldania.priritor.adapter.LiveAdapter;
import com.veldania.priritor.bases.RightSwipeActivity;
import com.veldania.priritor.live.model.MySelfInfo;
import com.veldania.priritor.module.MineListInfo;
import com.veldania.priritor.module.User;
import com.veldania.priritor.net.AppSettings;
import com.veldania.priritor.net.UrlConfig;
import com.veldania.priritor.payment.RechargeActivity;
import com.veldania.priritor.utils.IntentUtils;
import com.veldania.priritor.utils.UserManager;

import stats.AnalyticsTracker;
import statistics.EventTracker;

import config.AppConfig;

import java.util.ArrayList;
import java.util.List;

public class MineLiveActivity extends RightSwipeActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	private String[] titles = {};
	private String[] describes = {};
	private int[] types = {};
	/**
	 * Indexed in step with the resource arrays. A 0 entry at positions 0, 3 and 7 means no icon,
	 * and those rows have no click action.
	 */
	private int[] iconIds = { 0, R.drawable.mine_fans, R.drawable.mine_attention, 0, R.drawable.mine_syb, R.drawable.mine_live_earnings,
			R.drawable.mine_live_review, 0, R.drawable.mine_live_series };
	private List<MineListInfo> mineItems;
	private LiveAdapter adapter;
	private ListView listView;
	private ImageButton backButton;
	/**
	 * Read once in onCreate, so the income link uses the user fetched when the page was created.
	 */
	private User user;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mine_liv_page);
		enableRightSwipe(true);
		user = UserManager.getInstance().getUser();
		listView = (ListView) findViewById(R.id.mine_live_listview);
		backButton = (ImageButton) findViewById(R.id.goBack);
		titles = getResources().getStringArray(R.array.mine_live_title);
		describes = getResources().getStringArray(R.array.mine_live_describe);
		types = getResources().getIntArray(R.array.mine_live_type);

		adapter = new LiveAdapter(this, buildItems());
		listView.setAdapter(adapter);
		backButton.setOnClickListener(this);
		listView.setOnItemClickListener(this);
	}

	/**
	 * 数据模型生产
	 */
	private List<MineListInfo> buildItems() {
		// Loops over titles.length. describes and types must be at least that long, and iconIds
		// (nine entries) too, or an ArrayIndexOutOfBoundsException is thrown. Example: a tenth
		// title fails at iconIds[9].
		mineItems = new ArrayList<MineListInfo>();
		for (int i = 0; i < titles.length; i++) {
			MineListInfo info = new MineListInfo();
			info.setTitle(titles[i]);
			info.setContent(describes[i]);
			info.setType(types[i]);
			info.setImgId(iconIds[i]);
			mineItems.add(info);
		}
		return mineItems;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.goBack:
			onBackPressed();
			break;

		default:
			break;
		}
	}

	public static void start(Context ctx) {
		Intent intent = new Intent(ctx, MineLiveActivity.class);
		ctx.startActivity(intent);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Cases are list positions, not the types from the resource array. Positions 0, 3 and 7
		// and any others fall through to default and do nothing.
		switch (position) {
		case 1:
			// Cases 1 and 2 open the same screen for the current user; the last argument, "fans"
			// or "follow", selects the list.
			LiveFanceActivity.start(this, UserManager.getInstance().getUserId(), UserManager.getInstance().getNickname(), UserManager.getInstance().getAvatar(), "fans");
			AnalyticsTracker.onEvent(this, "mine.live.fans", null);
			EventTracker.onEvent(this, "mine.live.fans");
			break;
		case 2:
			LiveFanceActivity.start(this, UserManager.getInstance().getUserId(), UserManager.getInstance().getNickname(), UserManager.getInstance().getAvatar(), "follow");
			AnalyticsTracker.onEvent(this, "mine.live.follow", null);
			EventTracker.onEvent(this, "mine.live.follow");
			break;
		case 4:
			RechargeActivity.start2((Context) this);
			AnalyticsTracker.onEvent(this, "mine.live.sycoin", null);
			EventTracker.onEvent(this, "mine.live.sycoin");
			break;
		case 5:
			// Builds e.g.
			// HOST?opId=a&openId=b&userName=c&userId=d&osType=Android&token=e&version=f&appname=g.
			// The values are URL encoded before they are appended.
			String url = UrlConfig.HOST_PRIRITOR_COINS_EARNINGS;
			StringBuilder objSb = new StringBuilder(url);
			objSb.append("?opId=").append(Uri.encode(String.valueOf(user.getOpid())))
					.append("&openId=").append(Uri.encode(String.valueOf(user.getOpenid())))
					.append("&userName=").append(Uri.encode(String.valueOf(user.userName())))
					.append("&userId=").append(Uri.encode(String.valueOf(user.userId())))
					.append("&osType=Android").append("&token=").append(Uri.encode(String.valueOf(user.token())))
					.append("&version=").append(Uri.encode(String.valueOf(AppSettings.getVersionName())))
					.append("&appname=").append(Uri.encode(String.valueOf(AppConfig.APP_NAME)));
			// The whole query string, including the token, travels as one URL to the web page
			// screen.
			IntentUtils.startWebView(this, objSb.toString(), WebSrcViewActivity.PAGE_TYPE, null);
			AnalyticsTracker.onEvent(this, "mine.live.income", null);
			EventTracker.onEvent(this, "mine.live.income");
			break;
		case 6:
			// The review screen reads its user id from the MySelfInfo singleton, so the id must be
			// set before it starts.
			MySelfInfo.getInstance().setId(UserManager.getInstance().getUserId());
			LiveReviewActivity.start(this);
			AnalyticsTracker.onEvent(this, "mine.live.playback", null);
			EventTracker.onEvent(this, "mine.live.playback");
			break;
		case 8:
			LiveSeriesListActivity.start((Context) this);
			AnalyticsTracker.onEvent(this, "mine.live.list", null);
			EventTracker.onEvent(this, "mine.live.list");
			break;
		default:
			break;
		}

	}
}
