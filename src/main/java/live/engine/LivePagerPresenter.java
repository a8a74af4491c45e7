/*
 * Builds the two-page live-list pager and drives the login step. tlsLogin returns early when
 * LoginUtils reports a login; otherwise it lazily creates a LiveLoginHelper with this presenter as
 * its callback. onSessionReady stores the user id before starting that login. onLoginFinished
 * records that a login completed, and release opens the publish activity only after that has
 * happened.
 */
package live.engine;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.SparseArray;

import com.veldania.priritor.live.LoginUtils;
import com.veldania.priritor.live.activity.PushPublishLiveActivity;
import com.veldania.priritor.live.fragment.LiveNewListFragment;
import com.veldania.priritor.live.fragment.LiveValueListFragment;
import com.veldania.priritor.live.model.MySelfInfo;
import com.veldania.priritor.live.utils.SxbLog;

import listeners.LiveListListener;
import listeners.ReleasableCallback;

/**
 * 提供adapter需要的id array和fragment，并负责登录。
 */
public final class LivePagerPresenter implements ReleasableCallback {
    /**
     * Index is the pager position and value is the page type; the first type gets the value-list
     * fragment and each other type gets a new-list fragment.
     */
    public static final int [] PAGE_TYPES = { 1, 2 };
    private static final String TAG = LivePagerPresenter.class.getName();
    private FragmentActivity activity;
    private LiveLoginHelper tlsLoginHelper;
    private LiveListListener loginView;

    private boolean loggedIn = false;
    private boolean fromLogin = false;

    public LivePagerPresenter(final FragmentActivity activity) {
        this.activity = activity;
    }

    public final void setLoginView(final LiveListListener loginView) {
        this.loginView = loginView;
    }

    /**
     * The helper is created once and reused for later login attempts.
     */
    public final void tlsLogin() {
        if(LoginUtils.isLoggedIn())
            return;

        if (tlsLoginHelper == null)
            tlsLoginHelper = new LiveLoginHelper(this.activity, this);

        SxbLog.i(TAG, "doTlsLogin ...");
        tlsLoginHelper.login(false);
    }

    public final void onLoginFinished(final boolean success) {
       // Set for both outcomes; success itself is not read.
       this.fromLogin = true;
    }

    public final void onSessionReady(){
        MySelfInfo.getInstance().setId(LoginNavigator.getUserId());
        tlsLogin();
    }

    @Override
    public final void release() {
        // The publish screen is opened only once onLoginFinished has run, using the stored avatar.
        if (this.fromLogin)
            PushPublishLiveActivity.invoke(this.activity, MySelfInfo.getInstance().getAvatar());
    }

    public final LivePagerAdapter createPagerAdapter() {
        return new LivePagerAdapter(activity.getSupportFragmentManager());
    }

    /**
     * Caches each fragment by pager position in a SparseArray, so repeated getItem calls return
     * the same instance.
     */
    public final class LivePagerAdapter extends FragmentPagerAdapter {
        SparseArray<Fragment> fragments = new SparseArray<Fragment>();

        public LivePagerAdapter(final FragmentManager fm) {
            super(fm);
        }

        public final Fragment getFragmentAt(final int type) {
            // Looks up the same position key that getItem stores under, and returns null for a
            // page not yet built.
            return this.fragments.get(type, null);
        }

        @Override
        public final Fragment getItem(final int position) {
            Fragment fragment;
            if(fragments.get(position) != null) {
                fragment = fragments.get(position);
            }
            else {
                // Position 0 holds value 1, which equals the first type, so it gets
                // LiveValueListFragment. Position 1 holds value 2, so it gets
                // LiveNewListFragment.newInstance(2).
                if(PAGE_TYPES[position] == PAGE_TYPES[0]) {
                    fragment = LiveValueListFragment.newInstance();
                }
                else {
                    fragment = LiveNewListFragment.newInstance(PAGE_TYPES[position]);
                }
                fragments.put(position, fragment);
            }
            return fragment;
        }

        @Override
        public final int getCount() {
            return PAGE_TYPES.length;
        }
    }
}
