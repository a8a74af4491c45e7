package com.veldania.priritor.activity;

import android.view.View;

import com.veldania.priritor.R;
import com.veldania.priritor.circle.view.CircleMenuPopup2;
import com.veldania.priritor.im.util.ImUidConverter;

final class PersonalCenterActivity$5 implements CircleMenuPopup2.OnMenuClickListener {
    final PersonalCenterActivity activity;

    PersonalCenterActivity$5(PersonalCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Ignored until hideLoading clears isLoading.
        if (activity.isLoading)
            return;
        switch (view.getId()) {
            // Every action targets pageParam's viewed uid and closes the popup afterwards. Delete
            // also passes the from value.
            case R.id.percenter_im_menu_send:
                ImUidConverter.sendCard(activity, activity.pageParam.getViewerUid());
                activity.popupMenu.dismiss();
                break;
            case R.id.percenter_im_menu_rename:
                ImUidConverter.modifyNoteName(activity, activity.pageParam.getViewerUid());
                activity.popupMenu.dismiss();
                break;
            case R.id.percenter_im_menu_del:
                ImUidConverter.deleteFriend(activity, activity.pageParam.getViewerUid(), activity.pageParam.getFrom());
                activity.popupMenu.dismiss();
                break;
        }
    }
}
