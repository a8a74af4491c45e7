/*
 * Places a guide overlay next to the headline back button, writing the offsets into the MarginInfo
 * the guide view passes in.
 */
package com.veldania.priritor.fragment;

import android.graphics.RectF;

import com.veldania.priritor.utils.DensityUtils;

import guide.GuideView;

final class PriritorTabGuideBackPositionListener
    implements GuideView.PositionListener
{

    PriritorTabGuideBackPositionListener(PriritorTabFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final void onPosition(float rightMargin, float bottomMargin, RectF rectF, GuideView.MarginInfo marginInfo)
    {
        int location[] = new int[2];
        fragment.headlineBackButton.getLocationOnScreen(location);
        marginInfo.topOffset = -10F;
        // The left offset is the button's screen x minus 220dp, so the overlay starts that far
        // left of the button. The top is a fixed -10 with no dp conversion.
        marginInfo.leftOffset = location[0] - DensityUtils.dp2px(fragment.getActivity(), 220F);
    }

    final PriritorTabFragment fragment;
}
