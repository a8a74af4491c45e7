package com.veldania.priritor.fragment;

final class PriritorTabFragment$20$1$1
    implements Runnable
{

    PriritorTabFragment$20$1$1(PriritorTabFragment$20$1 parent)
    {
        this.parent = parent;
    }

    @Override
    public final void run()
    {
        // Runs on the UI thread: it flags the home update, then rebuilds the balls.
        parent.parent.fragment.prefs.put("home_update", true);
        parent.parent.fragment.refreshBalls();
    }

    final PriritorTabFragment$20$1 parent;
}
