/*
 * Runs a three-page first-launch guide in a ViewPager whose page changes and back clicks are
 * handled by GuidePresenter. The presenter controls the screen through goToPage, showLoading,
 * hideLoading and the page helpers, and each of these posts its view change to the UI thread.
 * onCreate keeps the previous "pushSwitch" preference (default true) and then sets it to true;
 * savePushSwitch writes the kept value back. Lifecycle events go to MobclickAgent and the
 * presenter, and resumed records whether the activity is in the foreground.
 */
package com.veldania.priritor.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.tuita.sdk.TuitaIMManager;
import com.umeng.analytics.MobclickAgent;
import com.veldania.priritor.R;
import com.veldania.priritor.bases.BaseActivity;
import com.veldania.priritor.fragment.firstleader.FirstLeaderPage;
import com.veldania.priritor.ui.UnScrollViewPager;
import com.veldania.priritor.utils.PreferenceUtils;

import app.profile.GuidePresenter;

import guide.GuidePagerAdapter;

import java.util.ArrayList;

public class FirstInActivity extends BaseActivity {
    private UnScrollViewPager viewPager;
    private boolean isLoading;
    private View backButton;
    private FrameLayout loadingLayout;
    private GuidePagerAdapter pagerAdapter;//滑动絮状图片适配器
    GuidePresenter guideController;//第一次进入新手引导控制器
    /**
     * Holds the pushSwitch value read before onCreate overwrote it with true.
     */
    private boolean pushEnabled = false;
    /**
     * Starts true, is set in onResume and is cleared in onPause.
     */
    private boolean resumed = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TuitaIMManager.isFirstIn = true;
        pushEnabled = PreferenceUtils.getBoolean("pushSwitch", true);
        PreferenceUtils.putBoolean("pushSwitch", true);
        MobclickAgent.onCreate(this);
        setContentView(R.layout.first_in_activity_layout);
        backButton = findViewById(R.id.imageButton_back);
        loadingLayout = (FrameLayout) findViewById(R.id.first_in_loading);
        guideController = new GuidePresenter(this);

        //绑定第一次进入新手引导界面三个页面
        ArrayList<Fragment> fragments = new ArrayList<Fragment>();
        FirstLeaderPage page1 = FirstLeaderPage.newInstance(R.layout.home_first_leader_page_one);
        FirstLeaderPage page2 = FirstLeaderPage.newInstance(R.layout.home_first_leader_page_two);
        FirstLeaderPage page3 = FirstLeaderPage.newInstance(R.layout.home_first_leader_page_three);
        fragments.add(page1);
        fragments.add(page2);
        fragments.add(page3);
        pagerAdapter = new GuidePagerAdapter(getSupportFragmentManager(), fragments);

        viewPager = (UnScrollViewPager) findViewById(R.id.viewpager);
        // A limit of 3 with three pages keeps every guide fragment alive, so moving back does not
        // recreate them.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(guideController.pageChangeListener);
        backButton.setOnClickListener(guideController.backClickListener);
        guideController.start();
    }

    public final void savePushSwitch() {
        // 恢复进入引导页前的推送开关设置
        PreferenceUtils.putBoolean("pushSwitch", pushEnabled);
    }

    /**
     * Any exception from the adapter lookup gives null, so callers must handle null.
     */
    public final FirstLeaderPage getCurrentPage() {
        try {
            return (FirstLeaderPage) pagerAdapter.getItem(viewPager.getCurrentItem());
        } catch (Exception e) {
        }
        return null;
    }

    public final int getCurrentItem() {
        return viewPager.getCurrentItem();
    }

    public final void showLoading() {
        // The flag changes at once on the calling thread while the visibility change is posted;
        // onKeyDown reads the flag.
        isLoading = true;
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                try {
                    loadingLayout.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                }
            }
        });
    }

    public final void hideLoading() {
        isLoading = false;
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                try {
                    loadingLayout.setVisibility(View.GONE);
                } catch (Exception e) {
                }
            }
        });
    }

    public final void goToPage(final int page) {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // Indices outside 0 to 2 are ignored, and the back button is hidden only on the
                // first page.
                if (page >= 0 && page < 3) {
                    if (page == 0) {//在不同界面可以选择返回键
                        backButton.setVisibility(View.GONE);
                    } else {
                        backButton.setVisibility(View.VISIBLE);
                    }
                    viewPager.setCurrentItem(page);
                }
            }
        });
    }

    public final void showSecondPage() {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // runOnUiThread runs at once when already on the UI thread, so this nested call
                // does not wait for another queue turn.
                goToPage(1);
            }
        });
    }

    public final void showThirdPage() {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                goToPage(2);
            }
        });
    }

    public final boolean isLoading() {
        return isLoading;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While loading, back is consumed. On page 0 the default handling applies; on later pages
        // the presenter steps back. Every other key returns true.
        if (keyCode == KeyEvent.KEYCODE_BACK && !isLoading) {
            if (viewPager.getCurrentItem() == 0) {
                return super.onKeyDown(keyCode, event);
            } else {
                guideController.goBack();
                return false;
            }
        }
        return true;
    }

    @Override
    protected void onResume() {
        resumed = true;
        super.onResume();
        MobclickAgent.onResume(this);
        guideController.resume();

    }

    public final boolean isPageResumed() {
        return resumed;
    }

    @Override
    protected void onDestroy() {
        try {
            super.onDestroy();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached even when super.onDestroy throws, so the presenter is still released.
        if (guideController != null)
            guideController.release();
    }

    @Override
    protected void onPause() {
        resumed = false;
        super.onPause();
        MobclickAgent.onPause(this);
        // Static call on the presenter class, unlike the instance resume call in onResume.
        GuidePresenter.pause();
    }
}
