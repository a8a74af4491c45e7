/*
 * Handles the reply to a sub-group request for one group. It caches the returned models by group
 * id. For the group still on screen, it also updates the group type, the action button and the
 * sub-group list. Failures and cancellations are ignored, so nothing is cached or redrawn for
 * them.
 */
package com.veldania.priritor.fragment;

import com.veldania.priritor.module.HomeBallBean;
import com.veldania.priritor.module.SubGroupModel;

import parser.SubGroupResult;

import http.Request;
import http.RequestListener;

import java.util.List;

final class PriritorTabSubGroupListener
    implements RequestListener
{

    PriritorTabSubGroupListener(PriritorTabFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final void onCancelled(Request request)
    {
    }

    @Override
    public final void onFailed(Request request)
    {
    }

    /**
     * Sub-groups are cached per group id. The group type and the view are updated only if that
     * group is still the current one, so a late reply for another group leaves them alone.
     */
    @Override
    public final void onSuccess(Request request)
    {
        SubGroupResult.Data data = (SubGroupResult.Data)request.getResult();
        List<SubGroupModel> list = data.getModels();
        // The gid parameter is read back as text and decoded, so it must be a valid number such as
        // "123" or "0x7B". A bad value throws NumberFormatException.
        Long groupId = Long.decode(request.getParam("gid").toString());
        String category = (String)request.getParam("cat");
        fragment.groupModelCache.put(groupId, list);
        // currentGroupId is dereferenced here, so the fragment must have set it before any reply
        // arrives.
        if (fragment.currentGroupId.equals(groupId))
        {
            fragment.groupType = data.getGroupType();
            // The type is stored on the ball at currentBallIndex as well as on the fragment.
            fragment.balls.get(fragment.currentBallIndex).setGroupType(fragment.groupType);
            fragment.actionEnabled = fragment.checkActionEnabled(fragment.currentBallIndex);
            // When enabled, the button is enabled and made fully opaque. Otherwise it is only made
            // transparent, and its enabled state is left as it was.
            if (fragment.actionEnabled)
            {
                fragment.actionButton.setEnabled(true);
                fragment.setActionAlpha(1.0F);
            } else
            {
                fragment.setActionAlpha(0.0F);
            }
            boolean isNewsGroup;
            // The cache entry was just put and the current-group check already passed, so in
            // practice the result depends only on the category being GROUP_NEWS.
            if (HomeBallBean.GROUP_NEWS.equals(category) && fragment.groupModelCache.containsKey(groupId) && fragment.currentGroupId.equals(groupId))
            {
                isNewsGroup = true;
            } else
            {
                isNewsGroup = false;
            }
            fragment.showSubGroups(isNewsGroup, fragment.groupModelCache.get(groupId), String.valueOf(groupId));
        }
    }

    final PriritorTabFragment fragment;
}
