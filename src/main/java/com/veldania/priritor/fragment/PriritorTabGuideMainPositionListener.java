/*
 * Places a guide overlay from a screen location that the caller captured and handed in when the
 * listener was built, instead of reading a view's position at layout time.
 */
package com.veldania.priritor.fragment;

import android.graphics.RectF;

import com.veldania.priritor.net.AppSettings;
import com.veldania.priritor.utils.ActivityUtils;
import com.veldania.priritor.utils.DensityUtils;

import guide.GuideView;

final class PriritorTabGuideMainPositionListener
    implements GuideView.PositionListener
{

    PriritorTabGuideMainPositionListener(PriritorTabFragment fragment, int location[])
    {
        this.fragment = fragment;
        // The array is held by reference, so later writes to it by the caller move the overlay.
        // Index 1 must hold a screen y.
        this.location = location;
    }

    @Override
    public final void onPosition(float rightMargin, float bottomMargin, RectF rectF, GuideView.MarginInfo marginInfo)
    {
        // Subtracting the status bar height measures the top from below the status bar. The left
        // edge sits 62dp left of the screen's centre.
        marginInfo.topOffset = location[1] - ActivityUtils.getStatusBarHeight(fragment.getActivity());
        marginInfo.leftOffset = AppSettings.getScreenWidth() / 2 - DensityUtils.dp2px(fragment.getActivity(), 62F);
    }

    final PriritorTabFragment fragment;
    final int location[];
}
