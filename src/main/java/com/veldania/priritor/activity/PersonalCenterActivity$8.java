package com.veldania.priritor.activity;

import android.view.View;

import com.veldania.priritor.im.util.ImUidConverter;

final class PersonalCenterActivity$8 implements View.OnClickListener {
    final PersonalCenterActivity activity;

    PersonalCenterActivity$8(PersonalCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Ignored while dataLoader is loading.
        if (activity.dataLoader != null && activity.dataLoader.loading)
            return;
        try {
            // When from is 3, this page closes instead of opening a new chat. Exceptions are
            // printed.
            if (activity.pageParam.getFrom() == 3) {
                activity.finish();
            } else {
                ImUidConverter.startChat(activity, activity.pageParam.getViewerUid());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
