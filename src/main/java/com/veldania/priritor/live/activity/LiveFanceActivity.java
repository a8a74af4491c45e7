/*
 * Shows the fans and follow pages of a user in a ViewPager fed by LiveFanceAdapter and keeps a
 * RadioGroup in step with it both ways. The static start call writes the user's id, avatar and
 * nickname into the MySelfInfo singleton and the wanted tab into a static field, then launches the
 * screen. onCreate reads that field to pick the first tab. Checking a tab moves the pager, and
 * selecting a page checks the matching tab.
 */
package com.veldania.priritor.live.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioGroup;

import com.veldania.priritor.live.R;
import com.veldania.priritor.bases.RightSwipeActivity;
import com.veldania.priritor.live.model.MySelfInfo;
import com.veldania.priritor.live.utils.LiveActionUtils;

import live.engine.LiveFanceAdapter;

import java.util.HashMap;

/**
 * 我的主界面
 */
public class LiveFanceActivity extends RightSwipeActivity implements ViewPager.OnPageChangeListener, View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    private ViewPager viewPager;
    private LiveFanceAdapter adapter;
    private RadioGroup radioGroup;
    /**
     * Static, so it keeps the last value passed to start across launches; onCreate reads it, and
     * it stays null if start was never called.
     */
    private static String tabTag;

    /**
     * @param context 上下文
     * @param uid 用户id
     * @param userName 用户名
     * @param usercover 用户图像
     * @param tag 标签： fans，follow
     */
    public static void start(Context context, String uid, String userName, String usercover, String tag) {
        // Set before startActivity so that onCreate, which runs later, sees this tag.
        tabTag = tag;
        MySelfInfo.getInstance().setId(uid);
        MySelfInfo.getInstance().setAvatar(usercover);
        MySelfInfo.getInstance().setNickname(userName);
        context.startActivity(new Intent(context, LiveFanceActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_live);
        this.findViewById(R.id.live_want).setOnClickListener(this);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        radioGroup = (RadioGroup) findViewById(R.id.live_fance_group);
        // Both listeners are registered before the initial check, so the check below also moves
        // the pager through onCheckedChanged.
        radioGroup.setOnCheckedChangeListener(this);
        viewPager.setOnPageChangeListener(this);
        adapter = new LiveFanceAdapter(this);
        viewPager.setAdapter(adapter.getPagerAdapter());
        
        // "fans" picks the fans tab and "follow" the follow tab; any other value, null included,
        // checks nothing.
        String tag = LiveFanceActivity.tabTag;
        if (radioGroup != null) {
            if ("fans".equals(tag)) {
                radioGroup.check(R.id.live_fance_tab);
            } else if ("follow".equals(tag)) {
                radioGroup.check(R.id.live_follow_tab);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.live_want) {
            adapter.onWantLiveClick();
            // Logs the tap under a fixed event name with an empty parameter map.
            LiveActionUtils.onEvent(this, "my.fans.follow.live", new HashMap<String, String>());
        }
    }

    public void onBackPressClick(View view) {
        finish();
        overridePendingTransition(R.anim.right_in, R.anim.right_out);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Reads the checked id from the group; an id that matches neither tab leaves the pager
        // where it is.
        int index = group.getCheckedRadioButtonId();
        if (index == R.id.live_fance_tab) {
            viewPager.setCurrentItem(0);
        } else if (index == R.id.live_follow_tab){
            viewPager.setCurrentItem(1);
        }
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int arg0) {
        // Page 0 maps to the fans tab and every other page to the follow tab. RadioGroup ignores a
        // check of the id that is already checked, so this does not start a loop with
        // onCheckedChanged.
        if (arg0 == 0) {
            radioGroup.check(R.id.live_fance_tab);
        } else {
            radioGroup.check(R.id.live_follow_tab);
        }
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
        
    }
}
