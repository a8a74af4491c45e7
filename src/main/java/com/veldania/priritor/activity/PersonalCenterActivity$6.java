package com.veldania.priritor.activity;

import com.veldania.priritor.fragment.ContentFragment;
import com.veldania.priritor.fragment.InterestFragment;
import com.veldania.priritor.ui.LoadingController;

final class PersonalCenterActivity$6 implements LoadingController.RetryListener {
    final PersonalCenterActivity activity;

    PersonalCenterActivity$6(PersonalCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReloadAll() {
        // Retry reloads the profile and, once all three tabs exist, every tab.
        if (activity.personPresenter != null) {
            activity.personPresenter.loadPersonInfo(1002);
        }
        // The casts rely on setupTabs' fixed order. With fewer than three fragments only the
        // profile reloads.
        if (null != activity.fragments && activity.fragments.size() > 2) {
            InterestFragment putselfFragment = (InterestFragment) activity.fragments.get(0);
            ContentFragment Livefragment = (ContentFragment) activity.fragments.get(1);
            ContentFragment postfragment = (ContentFragment) activity.fragments.get(2);
            putselfFragment.loadData(2021);
            Livefragment.refresh();
            postfragment.refresh();
        }
    }
}
