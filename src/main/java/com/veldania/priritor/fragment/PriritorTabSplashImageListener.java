/*
 * Called when the splash image finishes loading. It tells the fragment the image is ready, then
 * saves the splash id and image URL under splash_last_id and last_splash_image_url.
 */
package com.veldania.priritor.fragment;

import android.graphics.Bitmap;
import android.view.View;

import imageloader.ImageLoadListener;

final class PriritorTabSplashImageListener extends ImageLoadListener
{

    PriritorTabSplashImageListener(PriritorTabFragment fragment, String splashId)
    {
        this.fragment = fragment;
        this.splashId = splashId;
    }

    @Override
    public final void onLoadingComplete(String url, View view, Bitmap bitmap)
    {
        fragment.onSplashImageReady();
        fragment.prefs.put("splash_last_id", splashId);
        fragment.prefs.put("last_splash_image_url", url);
    }

    final PriritorTabFragment fragment;
    final String splashId;
}
