/*
 * Hosts one fragment chosen by the "Type" extra. Type 0 shows a MixedModuleFragment built from the
 * module URL, uuid, title and the static isChange value; 1 shows MineFragment under a styled title
 * bar; 2 shows DiscoverTabFragment; 3 shows MsgTabFragment with an unread count kept in the
 * "BUBBLESP" preferences. Each fragment is added only when savedInstanceState is null, because the
 * fragment manager restores it after recreation. Any other type adds no fragment.
 */
package com.veldania.priritor.ydypt.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.veldania.priritor.R;
import com.veldania.priritor.bases.BaseActivity;
import com.veldania.priritor.fragment.DiscoverTabFragment;
import com.veldania.priritor.fragment.MineFragment;
import com.veldania.priritor.fragment.MsgTabFragment;
import com.veldania.priritor.fragment.MyFragmentTabHost;
import com.veldania.priritor.utils.BadgeHelper;
import com.veldania.priritor.ydypt.fragment.MixedModuleFragment;
import com.veldania.priritor.ydypt.utils.TitleBarStyler;

/**
 * 用于显示混合模式,会在Intent中传入标志位来显示不同页面
 */
public class MixedModuleActivity extends BaseActivity implements
		MsgTabFragment.RedNumListener, MyFragmentTabHost.TabListener {
	int type;
	/**
	 * Static, so its current value is handed to every type 0 page created afterwards.
	 */
	public static String isChange ="0";

	private SharedPreferences bubblePrefs;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ydy_priritor_tab_activity);
		Intent intent = getIntent();
		type = intent.getIntExtra("Type", 0);

		if (type == 0) {
			String ModuleUuid = intent.getStringExtra("ModuleUuid");
			String ModuleTitle = intent.getStringExtra("ModuleTitle");
			String ModuleUrl = intent.getStringExtra("ModuleUrl");
			if (savedInstanceState == null) {
				getSupportFragmentManager()
						.beginTransaction()
						.add(R.id.ydy_priritor_tab_fragment,
								MixedModuleFragment.newInstance(ModuleUrl, ModuleUuid,
										ModuleTitle, isChange)).commit();
			}
		}

		else if (type == 1) {
			// The title bar is set up on every creation; the fragment is added only on the first.
			View titleBar = findTitleBar(R.id.titlebar_tab_ac);
			titleBar.setVisibility(View.VISIBLE);
			TextView bartext = (TextView) titleBar
					.findViewById(R.id.activity_bar_title);
			if (bartext != null) {
				bartext.setText("我的");
				TitleBarStyler.styleText(bartext);
			}
			TitleBarStyler.style(titleBar);
			if (savedInstanceState == null) {
				getSupportFragmentManager().beginTransaction()
						.add(R.id.ydy_priritor_tab_fragment, new MineFragment())
						.commit();
			}
		} 
		else if (type == 2) {
			if (savedInstanceState == null) {
				getSupportFragmentManager()
				.beginTransaction()
				.add(R.id.ydy_priritor_tab_fragment, new DiscoverTabFragment())
				.commit();
			}
		} else if (type == 3) {
			// The stored count is applied before the fragment is added, so the badge is shown from
			// the start.
			bubblePrefs = getSharedPreferences("BUBBLESP", MODE_PRIVATE);
			int bnm = bubblePrefs.getInt("bubblenum", 0);
			loadBubleData(bnm);
			if (savedInstanceState == null) {
				getSupportFragmentManager()
				.beginTransaction()
				.add(R.id.ydy_priritor_tab_fragment, new MsgTabFragment())
				.commit();
			}
		}
	}
	
	@Override
	public boolean checkLogin(String tabId) {
		return false;
	}
	public void setCurrentTabByTag(String tabId) {

	}

	@Override
	public void setTabViewBageTips(int pos, int newMsgCount) {
		
	}

	public void setCurrentTabByIndex(int pos) {

	}

	@Override
	public void showRedNum(int num) {
		if (type == 3) {
			SharedPreferences.Editor edit = bubblePrefs.edit();
			edit.putInt("bubblenum", num);
			edit.commit();
			loadBubleData(num);
		} 
	}

	/**
	 * Sends the count to tab position 1 and to the app icon badge through BadgeHelper.
	 */
	public void loadBubleData(int num) {
		if (num != 0) {
			setTabViewBageTips(1, num);
		} else {
			setTabViewBageTips(1, 0);
		}
		BadgeHelper.setBadgeCount(this, num);
	}
	@Override
	public void onBackPressed() {
		finish();
		overridePendingTransition(R.anim.right_in, R.anim.right_out);
	}
	
	@Override
	public void onBackPressClick(View view) {
		onBackPressed();
		overridePendingTransition(R.anim.right_in, R.anim.right_out);
	}
	
}
