package live.engine;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;

import com.veldania.priritor.live.activity.PushPublishLiveActivity;
import com.veldania.priritor.live.fragment.LiveNewListFragment;
import com.veldania.priritor.live.model.MySelfInfo;

import listeners.LiveListListener;

/**
 * 直播列表页的三页：最新直播（2）、预告（3）、回顾（4），各一个 LiveNewListFragment；
 * 页面不在前台时不刷新
 */
public class LiveListAdapter {

    private static final int[] PAGE_TYPES = { 2, 3, 4 };

    private final FragmentActivity activity;
    private final SparseArray<LiveNewListFragment> fragments = new SparseArray<LiveNewListFragment>();
    private PagerAdapter pagerAdapter;
    private LiveListListener listener;
    private boolean active = true;

    public LiveListAdapter(FragmentActivity activity) {
        this.activity = activity;
    }

    public void init() {
        pagerAdapter = new FragmentPagerAdapter(activity.getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                LiveNewListFragment fragment = fragments.get(position);
                if (fragment == null) {
                    fragment = LiveNewListFragment.newInstance(PAGE_TYPES[position]);
                    fragments.put(position, fragment);
                }
                return fragment;
            }

            @Override
            public int getCount() {
                return PAGE_TYPES.length;
            }
        };
    }

    public PagerAdapter getPagerAdapter() {
        return pagerAdapter;
    }

    public void setListener(LiveListListener listener) {
        this.listener = listener;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    /** 刷新已建好的各页 */
    public void refresh() {
        if (!active) {
            return;
        }
        for (int i = 0; i < fragments.size(); i++) {
            if (fragments.valueAt(i).getView() != null) {
                fragments.valueAt(i).refresh(false);
            }
        }
    }

    /** 我要直播：进发布页 */
    public void onWantLiveClick() {
        PushPublishLiveActivity.invoke(activity, MySelfInfo.getInstance().getAvatar());
    }
}
