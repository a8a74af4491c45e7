/*
 * Hosts live-stream list pages in a ViewPager supplied by LiveListAdapter, with two tabs that map
 * to pages 0 and 2. The adapter is marked active in onResume and inactive in onPause. The "want
 * live" button opens the broadcast flow when LoginUtils reports a login; otherwise it starts the
 * login screen with request code 10011. A successful return from that login reactivates and
 * refreshes the adapter, and onRestart refreshes when the user is logged in but IM is not.
 */
package com.veldania.priritor.live.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioGroup;

import com.veldania.priritor.live.LoginUtils;
import com.veldania.priritor.live.R;
import com.veldania.priritor.bases.RightSwipeActivity;
import com.veldania.priritor.live.model.MySelfInfo;
import com.veldania.priritor.live.utils.LiveActionUtils;

import live.engine.LiveListAdapter;
import live.engine.LoginNavigator;

import listeners.LiveListListener;

/**
 * 直播列表Activity
 */
public class LiveListActivity extends RightSwipeActivity implements ViewPager.OnPageChangeListener, View.OnClickListener, RadioGroup.OnCheckedChangeListener, LiveListListener {
    
    private View goBackView;
    private View liveWantView; 

    private ViewPager viewPager;

    private RadioGroup radioGroup;

    private LiveListAdapter listAdapter;
    /**
     * Set only in onActivityResult after a successful login return and never cleared, so every
     * later onRestart of this instance skips its refresh.
     */
    private boolean returnedFromLogin;
    
    /**
     * @param context 上下文
     * @param uid 用户id
     * @param userName 用户名
     * @param usercover 用户头像
     */
    public static void start(Context context, String uid, String userName, String usercover) {
        MySelfInfo.getInstance().setId(uid);
        MySelfInfo.getInstance().setAvatar(usercover);
        MySelfInfo.getInstance().setNickname(userName);
        Intent i = new Intent(context, LiveListActivity.class);
        context.startActivity(i);
    }

    /**
     * Launches without touching MySelfInfo, so the screen uses whatever identity is already stored
     * there.
     */
    public static void start(Context context) {
        Intent i = new Intent(context, LiveListActivity.class);
        context.startActivity(i);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_livelist);
        setSwipeBackEnable(true);
        goBackView = this.findViewById(R.id.goBack);
        liveWantView = this.findViewById(R.id.live_want);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        radioGroup = (RadioGroup) findViewById(R.id.live_group);
        
        goBackView.setOnClickListener(this);
        liveWantView.setOnClickListener(this);
        viewPager.addOnPageChangeListener(this);
        radioGroup.setOnCheckedChangeListener(this);
        
        // The adapter is built and initialised before its pager adapter is attached. The listener
        // is set last.
        listAdapter = new LiveListAdapter(this);
        listAdapter.init();
        viewPager.setAdapter(listAdapter.getPagerAdapter());
        listAdapter.setListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 从登录页返回且已登录
        if (requestCode == 10011 && LoginUtils.isLogin()) {
            // Activates before refreshing, which is the same order onRestart uses.
            listAdapter.setActive(true);
            listAdapter.refresh();
            returnedFromLogin = true;
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Refreshes only when the user is logged in, IM is not, and no login return has been seen
        // yet.
        if (LoginUtils.isLogin()) {
            if (!LoginUtils.isImLogin()) {
                if (!returnedFromLogin) {
                    // onResume, which reactivates the adapter, runs only after onRestart.
                    listAdapter.setActive(true);
                    listAdapter.refresh();
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (listAdapter != null) {
            listAdapter.setActive(true);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (listAdapter != null) {
            listAdapter.setActive(false);
        }
    }
    
    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // Matches against the id of the view found in onCreate rather than a resource constant.
        if (viewId == liveWantView.getId()) {
            if (LoginUtils.isLogin()) {
                listAdapter.onWantLiveClick();
                LiveActionUtils.openWantLive(this);
            } else {
                // This request code is the one onActivityResult checks before refreshing.
                LoginNavigator.startLogin(this, 10011);
            }
        } else if (viewId == R.id.goBack) {
            finish();
        }
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
        
    }

    @Override
    public void onPageSelected(int arg0) {
        // Swipe-back is enabled only while the first page is shown. Any other page, page 1
        // included, checks the review tab.
        if (arg0 == 0) {
            radioGroup.check(R.id.live_new_tab);
            setSwipeBackEnable(true);
        } else {
            radioGroup.check(R.id.live_review_tab);
            setSwipeBackEnable(false);
        }
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The review tab asks for page 2. For example, if page 1 is selected while the new tab is
        // checked, onPageSelected checks the review tab, which calls back here and requests page
        // 2.
        int index = group.getCheckedRadioButtonId();
        if (index == R.id.live_new_tab) {
            viewPager.setCurrentItem(0);
        } else if (index == R.id.live_review_tab){
            viewPager.setCurrentItem(2);
        }
    }
}
