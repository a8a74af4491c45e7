package app.profile;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Toast;

import com.c.b.RequestStatus;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.veldania.priritor.R;
import com.veldania.priritor.activity.FirstInActivity;
import com.veldania.priritor.module.UserInfo;
import com.veldania.priritor.net.ActionManager;
import com.veldania.priritor.net.GroupCreateCallback;
import com.veldania.priritor.ui.ToastHelper;
import com.veldania.priritor.utils.StringUtils;
import com.veldania.priritor.utils.UserManager;

import router.ActivityRouter;

/**
 * Drives the three guide pages of FirstInActivity. guide_next moves from the first and second
 * page to the next one; guide_finish on the last page ends the guide. Without a token a guest
 * token is fetched first (the loading layer blocks the back key meanwhile), then the main screen
 * opens. The pager creates the page views lazily, so their buttons are bound as each view is
 * created.
 */
public class GuidePresenter implements GroupCreateCallback {
    private final FirstInActivity activity;
    private final ActionManager actionManager = new ActionManager(this);
    /** the token came while the screen was paused: open the main screen on resume */
    private boolean enterPending;

    public final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            // keeps the back button in step with the page
            activity.goToPage(position);
        }
    };

    public final View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            goBack();
        }
    };

    private final View.OnClickListener buttonListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (activity.isLoading()) {
                return;
            }
            if (v.getId() == R.id.guide_finish) {
                finishGuide();
            } else if (activity.getCurrentItem() == 0) {
                activity.showSecondPage();
            } else {
                activity.showThirdPage();
            }
        }
    };

    private final FragmentManager.FragmentLifecycleCallbacks pageCallbacks = new FragmentManager.FragmentLifecycleCallbacks() {
        @Override
        public void onFragmentViewCreated(FragmentManager fm, Fragment f, View v, Bundle savedInstanceState) {
            View next = v.findViewById(R.id.guide_next);
            if (next != null) {
                next.setOnClickListener(buttonListener);
            }
            View finish = v.findViewById(R.id.guide_finish);
            if (finish != null) {
                finish.setOnClickListener(buttonListener);
            }
        }
    };

    public GuidePresenter(FirstInActivity activity) {
        this.activity = activity;
    }

    public final void start() {
        activity.getSupportFragmentManager().registerFragmentLifecycleCallbacks(pageCallbacks, false);
        activity.goToPage(0);
    }

    public final void resume() {
        ImageLoader.getInstance().resume();
        if (enterPending) {
            enterMain();
        }
    }

    public static void pause() {
        ImageLoader.getInstance().pause();
    }

    public final void release() {
        activity.getSupportFragmentManager().unregisterFragmentLifecycleCallbacks(pageCallbacks);
    }

    /** back key or back button: one page back */
    public final void goBack() {
        if (activity.getCurrentItem() > 0) {
            activity.goToPage(activity.getCurrentItem() - 1);
        }
    }

    private void finishGuide() {
        if (StringUtils.isEmpty((Object) UserManager.getInstance().getToken())) {
            activity.showLoading();
            actionManager.requestToken();
        } else {
            enterMain();
        }
    }

    /** ActionManager's callback for requestToken */
    public void tokenSuccess(UserInfo user) {
        activity.hideLoading();
        // a user that has only a token is a guest (type "0")
        user.setUserType("0");
        UserManager.getInstance().saveUser(user);
        if (activity.isPageResumed()) {
            enterMain();
        } else {
            enterPending = true;
        }
    }

    @Override
    public void onRequestFailed(String action, RequestStatus error) {
        activity.hideLoading();
        ToastHelper.makeText(activity, R.string.neterror, Toast.LENGTH_SHORT).show();
    }

    private void enterMain() {
        enterPending = false;
        activity.savePushSwitch();
        activity.startActivity(new Intent(activity, ActivityRouter.getMainClass()));
        activity.finish();
    }
}
