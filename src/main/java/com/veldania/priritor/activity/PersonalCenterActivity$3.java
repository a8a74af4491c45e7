package com.veldania.priritor.activity;

import android.support.v4.widget.SwipeRefreshLayout;

import com.veldania.priritor.fragment.BaseFragment;
import com.veldania.priritor.fragment.ContentFragment;
import com.veldania.priritor.fragment.InterestFragment;

final class PersonalCenterActivity$3 implements SwipeRefreshLayout.OnRefreshListener {
    final PersonalCenterActivity activity;

    PersonalCenterActivity$3(PersonalCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onRefresh() {
        // Reloads the profile with 1002 and only the visible tab; other tabs keep their data.
        // Rebinding afterwards keeps the panel tracking the current tab.
        BaseFragment fragment = activity.getCurrentFragment();
        if (activity.personPresenter != null) {
            activity.personPresenter.loadPersonInfo(1002);
        }
        if (fragment instanceof InterestFragment) {
            ((InterestFragment) fragment).loadData(2021);
        } else if (fragment instanceof ContentFragment) {
            ((ContentFragment) fragment).refresh();
        }
        activity.bindFragmentListener();
    }
}
