/*
 * Places a guide overlay near the ball view, filling the MarginInfo the guide view passes in with
 * offsets taken from the ball's position on screen.
 */
package com.veldania.priritor.fragment;

import android.graphics.RectF;

import com.veldania.priritor.net.AppSettings;
import com.veldania.priritor.utils.ActivityUtils;
import com.veldania.priritor.utils.DensityUtils;

import guide.GuideView;

final class PriritorTabGuideBallPositionListener
    implements GuideView.PositionListener
{

    PriritorTabGuideBallPositionListener(PriritorTabFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final void onPosition(float rightMargin, float bottomMargin, RectF rectF, GuideView.MarginInfo marginInfo)
    {
        int location[] = new int[2];
        fragment.ballView.getLocationOnScreen(location);
        // The screen y from getLocationOnScreen includes the status bar, so its height is
        // subtracted to measure from below it. Another 10dp then lifts the overlay above the
        // ball's top edge.
        marginInfo.topOffset = (location[1] - ActivityUtils.getStatusBarHeight(fragment.getActivity())) - DensityUtils.dp2px(fragment.getActivity(), 10F);
        // Horizontally, the overlay starts 134dp to the left of the screen's centre.
        marginInfo.leftOffset = AppSettings.getScreenWidth() / 2 - DensityUtils.dp2px(fragment.getActivity(), 134F);
    }

    final PriritorTabFragment fragment;
}
