package com.veldania.priritor.activity;

import android.support.v4.view.ViewPager;

import com.veldania.priritor.view.percenter.DragTopView;

/**
 * Keeps pull-to-refresh from firing while the pager moves sideways.
 */
final class PersonalCenterActivity$1 implements ViewPager.OnPageChangeListener {
    final PersonalCenterActivity activity;

    PersonalCenterActivity$1(PersonalCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Any horizontal scroll disables refresh until the scroll state changes.
        activity.refreshLayout.setEnabled(false);
    }

    @Override
    public final void onPageSelected(int position) {
        activity.viewPager.setCurrentItem(position);
        activity.bindFragmentListener();
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
        // Refresh stays off while the panel is collapsed or while dragging (state 1). Idle and
        // settling turn it back on.
        if (activity.dragTopView.getPanelState() == DragTopView.PanelState.COLLAPSED) {
            activity.refreshLayout.setEnabled(false);
        } else if (state == 1) {
            activity.refreshLayout.setEnabled(false);
        } else {
            activity.refreshLayout.setEnabled(true);
        }
    }
}
