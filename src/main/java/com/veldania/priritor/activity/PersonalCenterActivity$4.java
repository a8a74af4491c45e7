package com.veldania.priritor.activity;

import android.graphics.Color;
import android.view.View;

import com.veldania.priritor.R;
import com.veldania.priritor.view.percenter.DragTopView;

final class PersonalCenterActivity$4 implements DragTopView.PanelListener {
    final PersonalCenterActivity activity;

    PersonalCenterActivity$4(PersonalCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPanelStateChanged(DragTopView.PanelState panelState) {
        // Collapsed gives a black bar with a title and refresh off. Expanded gives a transparent
        // bar, no title and refresh on. Sliding gives a transparent bar with refresh off.
        if (panelState == DragTopView.PanelState.COLLAPSED) {
            activity.refreshLayout.setEnabled(false);
            if (activity.isSelf) {
                activity.titleText.setText(activity.getResources().getString(R.string.my_info_home));
            } else {
                // Relation 2 keeps the title set from the note name in onActivityResult. Other
                // users get the presenter's nickname.
                if (activity.relation != 2)
                    activity.titleText.setText(String.format(activity.getResources().getString(R.string.others_info_home), activity.personPresenter.getNickname()));
            }
            activity.titleText.setVisibility(View.VISIBLE);
            activity.titleLayout.setBackgroundColor(Color.BLACK);
        } else if (panelState == DragTopView.PanelState.EXPANDED) {
            activity.refreshLayout.setEnabled(true);
            activity.titleText.setVisibility(View.GONE);
            activity.titleLayout.setBackgroundColor(Color.TRANSPARENT);
        } else if (panelState == DragTopView.PanelState.SLIDING) {
            activity.refreshLayout.setEnabled(false);
            activity.titleText.setVisibility(View.GONE);
            activity.titleLayout.setBackgroundColor(Color.TRANSPARENT);
        }
        activity.bindFragmentListener();
    }
}
