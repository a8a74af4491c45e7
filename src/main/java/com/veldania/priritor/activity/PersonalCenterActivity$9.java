package com.veldania.priritor.activity;

import android.view.View;

import com.veldania.priritor.im.util.ImUidConverter;

final class PersonalCenterActivity$9 implements View.OnClickListener {
    final PersonalCenterActivity activity;

    PersonalCenterActivity$9(PersonalCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {

        // Ignored while dataLoader is loading. Otherwise calls addFriend for the viewed uid and
        // prints any exception.
        if (activity.dataLoader != null && activity.dataLoader.loading)
            return;
        try {
            ImUidConverter.addFriend(activity, activity.pageParam.getViewerUid());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
