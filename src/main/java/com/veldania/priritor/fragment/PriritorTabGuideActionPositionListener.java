/*
 * Places a guide overlay relative to the fragment's action button when the guide view asks for a
 * position. The offsets are written into the MarginInfo the guide view passes in. They depend on
 * actionButtonTop and actionButtonLeft already being set on the fragment. The dp values are
 * converted against getActivity(), so the fragment must still be attached when the guide is laid
 * out.
 */
package com.veldania.priritor.fragment;

import android.graphics.RectF;

import com.veldania.priritor.utils.DensityUtils;

import guide.GuideView;

final class PriritorTabGuideActionPositionListener
    implements GuideView.PositionListener
{

    PriritorTabGuideActionPositionListener(PriritorTabFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final void onPosition(float rightMargin, float bottomMargin, RectF rectF, GuideView.MarginInfo marginInfo)
    {
        int location[] = new int[2];
        fragment.actionButton.getLocationInWindow(location);
        fragment.actionButton.getMeasuredWidth();
        fragment.actionButton.getMeasuredHeight();
        // The offsets come from actionButtonTop and actionButtonLeft stored on the fragment. They are
        // moved up 91dp and left 120dp.
        marginInfo.topOffset = fragment.actionButtonTop - DensityUtils.dp2px(fragment.getActivity(), 91F);
        marginInfo.leftOffset = fragment.actionButtonLeft - DensityUtils.dp2px(fragment.getActivity(), 120F);
    }

    final PriritorTabFragment fragment;
}
