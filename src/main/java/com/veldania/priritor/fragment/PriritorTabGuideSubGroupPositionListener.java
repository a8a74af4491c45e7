/*
 * Places a guide overlay below the ball view, one computed cell height further down, filling the
 * MarginInfo the guide view passes in.
 */
package com.veldania.priritor.fragment;

import android.graphics.RectF;

import com.veldania.priritor.net.AppSettings;
import com.veldania.priritor.utils.DensityUtils;

import guide.GuideView;

import app.forum.ScreenUtil;

final class PriritorTabGuideSubGroupPositionListener
    implements GuideView.PositionListener
{

    PriritorTabGuideSubGroupPositionListener(PriritorTabFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final void onPosition(float rightMargin, float bottomMargin, RectF rectF, GuideView.MarginInfo marginInfo)
    {
        // Width is a third of the screen width after 48dp of margins, and height is two thirds of
        // that width, both by integer division. For example, a 1080px screen at 3x density gives
        // (1080-144)/3 = 312px wide and 208px high.
        int width = (ScreenUtil.getScreenWidth(fragment.context) - DensityUtils.dp2px(fragment.context, 48F)) / 3;
        int height = (width * 2) / 3;
        int location[] = new int[2];
        fragment.ballView.getLocationOnScreen(location);
        // The top is the ball view's bottom edge on screen plus one cell height, minus 18dp. The
        // left edge sits 256dp in from the screen's right side.
        marginInfo.topOffset = (location[1] + fragment.ballView.getHeight() + height) - DensityUtils.dp2px(fragment.getActivity(), 18F);
        marginInfo.leftOffset = AppSettings.getScreenWidth() - DensityUtils.dp2px(fragment.getActivity(), 256F);
    }

    final PriritorTabFragment fragment;
}
