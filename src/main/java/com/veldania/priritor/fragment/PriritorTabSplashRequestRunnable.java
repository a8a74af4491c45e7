/*
 * When run, builds a splash image request tagged REQUEST_SPLASH, passing the fragment, and sends
 * it through the fragment's request manager.
 */
package com.veldania.priritor.fragment;

import splash.SplashImageRequest;

final class PriritorTabSplashRequestRunnable
    implements Runnable
{

    PriritorTabSplashRequestRunnable(PriritorTabFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final void run()
    {
        SplashImageRequest request = (new SplashImageRequest(PriritorTabFragment.REQUEST_SPLASH, fragment)).build();
        fragment.requestManager.sendRequest(request);
    }

    final PriritorTabFragment fragment;
}
