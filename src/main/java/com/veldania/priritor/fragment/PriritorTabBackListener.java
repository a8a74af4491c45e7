/*
 * Click handler that returns the ball view to the fragment's default ball, by selecting the index
 * held in defaultBallIndex.
 */
package com.veldania.priritor.fragment;

import android.view.View;

final class PriritorTabBackListener
    implements android.view.View.OnClickListener
{

    PriritorTabBackListener(PriritorTabFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view)
    {
        fragment.ballView.selectBall(fragment.defaultBallIndex);
    }

    final PriritorTabFragment fragment;
}
