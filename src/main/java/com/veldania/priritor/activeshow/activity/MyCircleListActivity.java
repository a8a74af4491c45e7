/*
 * Hosts two tabs, the user's circle list and the add-circle list, in one container and switches
 * between them with a RadioGroup that hides and shows fragments instead of replacing them.
 * onCreate needs this order: initViews, then initFragments, then handleTargetIntent. The tab group
 * must exist before the intent target can check a tab, and currentFragment must be set before that
 * check reaches switchFragment. invoke starts the activity with a target. setLoading and
 * changeToCircle let other code drive the shared loading bar and the tab.
 */
package com.veldania.priritor.activeshow.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.veldania.priritor.R;
import com.veldania.priritor.activeshow.fragment.AddCircleListFragment;
import com.veldania.priritor.fragment.mycircle.MyCircleListFragment;
import com.veldania.priritor.bases.BaseActivity;
import com.veldania.priritor.ydypt.utils.TitleBarStyler;

public class MyCircleListActivity extends BaseActivity implements View.OnClickListener,
        RadioGroup.OnCheckedChangeListener {

    private RadioGroup tabGroup;
    private MyCircleListFragment myCircleFragment;
    private AddCircleListFragment addCircleFragment;
    private Fragment currentFragment;
    private View loadingBar;

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.activity_my_circle_list);
        initViews();
        initFragments(arg0);
        handleTargetIntent();
    }

    private void initViews() {
        findView(R.id.goBack).setOnClickListener(this);
        tabGroup = (RadioGroup) findView(R.id.my_circle_group);
        tabGroup.setOnCheckedChangeListener(this);
        loadingBar = findView(R.id.loading_bar);
        // A clickable bar consumes touches while it is visible; onClick has no case for its id, so
        // those clicks do nothing.
        loadingBar.setOnClickListener(this);
        RelativeLayout titlebar_discover = (RelativeLayout) findViewById(R.id.self_create_titlebar);
        TitleBarStyler.setStyle(titlebar_discover);
    }

    private FragmentManager fragmentManager;

    private void initFragments(Bundle savedInstanceState) {
        fragmentManager = getSupportFragmentManager();
        // Fragments are created only on a fresh start. After recreation the manager restores the
        // fragments itself, and these fields and currentFragment are looked up among them.
        if (savedInstanceState == null) {
            myCircleFragment = new MyCircleListFragment();
            addCircleFragment = new AddCircleListFragment();
            fragmentManager.beginTransaction()
                    .add(R.id.community_container, myCircleFragment, MyCircleListFragment.TAG)
                    .commitAllowingStateLoss();
            currentFragment = myCircleFragment;
        } else {
            // Both fragments carry the same tag, so they are told apart by class.
            for (Fragment fragment : fragmentManager.getFragments()) {
                if (fragment instanceof MyCircleListFragment) {
                    myCircleFragment = (MyCircleListFragment) fragment;
                } else if (fragment instanceof AddCircleListFragment) {
                    addCircleFragment = (AddCircleListFragment) fragment;
                }
            }
            // After recreation the add tab counts as current only if it exists and is not hidden;
            // otherwise the my-circle fragment does.
            currentFragment = addCircleFragment != null && !addCircleFragment.isHidden()
                    ? addCircleFragment : myCircleFragment;
        }
    }

    private void handleTargetIntent() {
        String target = getIntent().getStringExtra("target");
        // Only TARGET_ADD changes the tab; TARGET_MY, null or any other value keeps the my-circle
        // tab. Checking the radio fires onCheckedChanged, which performs the switch.
        if (TARGET_ADD.equals(target)) {
            tabGroup.check(R.id.add_circle);
        }
    }

    public static final String TARGET_MY = "TARGET_MY";
    public static final String TARGET_ADD = "TARGET_ADD";

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.goBack:
                onBackPressed();
                break;
        }
    }

    public void setLoading(boolean visible) {
        // GONE removes the bar from layout instead of only hiding it.
        loadingBar.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    // 切换到添加圈子
    public void changeToCircle() {
        tabGroup.check(R.id.add_circle);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId == R.id.my_circle) {
            // On a fresh start the add fragment is null until its tab is first chosen, and it is
            // created here. After recreation a fragment missing from the manager is created here
            // too.
            if (myCircleFragment == null) {
                myCircleFragment = new MyCircleListFragment();
            }
            switchFragment(currentFragment, myCircleFragment, MyCircleListFragment.TAG);
        } else if (checkedId == R.id.add_circle) {
            if (addCircleFragment == null) {
                addCircleFragment = new AddCircleListFragment();
            }
            switchFragment(currentFragment, addCircleFragment, AddCircleListFragment.TAG);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Does nothing when the target is already current. currentFragment is updated before the
     * commit. A fragment not yet in the manager is added with its tag; otherwise it is shown. When
     * a fragment was current, the same transaction hides the one passed as from, so only one
     * fragment is visible. Both stay in the manager, so their state survives tab switches.
     */
    public void switchFragment(Fragment from, Fragment to, String toTag) {
        if (currentFragment != to) {
            if (currentFragment == null) {
                currentFragment = to;
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                if (!to.isAdded()) {
                    // commitAllowingStateLoss lets the switch go through even after state has been
                    // saved; such a change can be lost if the activity is restored.
                    transaction.add(R.id.community_container, to, toTag).commitAllowingStateLoss();
                } else {
                    transaction.show(to).commitAllowingStateLoss();
                }
            } else {
                currentFragment = to;

                FragmentTransaction transaction = fragmentManager.beginTransaction();
                if (!to.isAdded()) {
                    // 先隐藏 再添加
                    transaction.hide(from).add(R.id.community_container, to, toTag)
                            .commitAllowingStateLoss();
                } else {
                    transaction.hide(from).show(to).commitAllowingStateLoss();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public static void invoke(Context c, String target) {
        Intent intent = new Intent(c, MyCircleListActivity.class);
        intent.putExtra("target", target);
        if (!(c instanceof Activity)) {
            // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        c.startActivity(intent);
    }
}
