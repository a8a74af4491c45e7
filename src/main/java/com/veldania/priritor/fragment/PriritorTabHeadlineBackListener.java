/*
 * Click handler for the headline back button. It logs a home_headline_back event first, then
 * returns the ball view to the fragment's default ball.
 */
package com.veldania.priritor.fragment;

import android.view.View;

import statistics.EventTracker;

final class PriritorTabHeadlineBackListener
    implements android.view.View.OnClickListener
{

    PriritorTabHeadlineBackListener(PriritorTabFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view)
    {
        EventTracker.onEvent(fragment.getActivity(), "home_headline_back");
        fragment.ballView.selectBall(fragment.defaultBallIndex);
    }

    final PriritorTabFragment fragment;
}
