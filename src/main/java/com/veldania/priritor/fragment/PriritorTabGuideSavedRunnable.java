/*
 * Runs on the UI thread after the guide subscriptions are saved. It sets home_update in the
 * fragment's prefs, then refreshes the fragment's balls.
 */
package com.veldania.priritor.fragment;

final class PriritorTabGuideSavedRunnable
    implements Runnable
{

    PriritorTabGuideSavedRunnable(PriritorTabGuideSaveThread parent)
    {
        this.parent = parent;
    }

    @Override
    public final void run()
    {
        parent.parent.fragment.prefs.put("home_update", true);
        parent.parent.fragment.refreshBalls();
    }

    final PriritorTabGuideSaveThread parent;
}
