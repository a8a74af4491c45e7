/*
 * When the guide's final action fires, records GuideView.KEY_SHOWN as true in preferences. It then
 * opens the sub-recommend screen from the fragment's activity, passing zero for both ids.
 */
package com.veldania.priritor.fragment;

import com.veldania.priritor.ui.subrecommend.SubRecommendActions;
import com.veldania.priritor.utils.PreferenceUtils;

import guide.GuideView;

final class PriritorTabGuideDoneListener
    implements GuideView.ActionListener
{

    PriritorTabGuideDoneListener(PriritorTabFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final void onAction()
    {
        PreferenceUtils.init();
        PreferenceUtils.put(GuideView.KEY_SHOWN, true);
        SubRecommendActions.open(fragment.getActivity(), true, Long.valueOf(0L), Long.valueOf(0L), false);
    }

    final PriritorTabFragment fragment;
}
