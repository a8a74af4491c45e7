/*
 * Background thread started once the guide's subscribe request succeeds. It turns the guide's
 * sub-items into subscription records and saves them to the local store. It then broadcasts
 * refresh_ball_from_cache and clears the saved guide info. Last, it hands back to the UI thread so
 * the fragment can refresh its balls.
 */
package com.veldania.priritor.fragment;

import android.app.Activity;
import android.content.Intent;

import com.veldania.priritor.module.SuberedItemInfo;
import com.veldania.priritor.module.firstleader.ChildGroupItem;
import com.veldania.priritor.module.firstleader.UserGuideInfo;

import dao.LocalSubscriptionStore;

import java.util.ArrayList;
import java.util.List;

final class PriritorTabGuideSaveThread extends Thread
{

    PriritorTabGuideSaveThread(PriritorTabGuideSubscribeListener parent)
    {
        this.parent = parent;
    }

    @Override
    public final void run()
    {
        // Only the category, keyword and srp id of each child item are copied.
        List<SuberedItemInfo> list = new ArrayList<>();
        for (ChildGroupItem childGroupItem : parent.guideInfo.getSubItems())
        {
            SuberedItemInfo info = new SuberedItemInfo();
            info.setCategory(childGroupItem.getCategory());
            info.setKeyword(childGroupItem.getKeyword());
            info.setSrpId(childGroupItem.getSrpId());
            list.add(info);
        }

        (new LocalSubscriptionStore()).saveSubscriptions(list);
        Intent intent = new Intent();
        intent.setAction("refresh_ball_from_cache");
        // The fragment may be detached by the time this runs. With no activity, the broadcast and
        // the UI hand-off are skipped, but the store write and clearSavedInfo still happen.
        Activity activity = parent.fragment.getActivity();
        if (activity != null)
        {
            activity.sendBroadcast(intent);
        }
        UserGuideInfo.clearSavedInfo();
        if (activity != null)
        {
            activity.runOnUiThread(new PriritorTabGuideSavedRunnable(this));
        }
    }

    final PriritorTabGuideSubscribeListener parent;
}
