/*
 * Handles the reply to the guide's subscribe request. On success it starts a background thread
 * that saves the guide's items locally. On failure it reloads the fragment's balls. A cancelled
 * request does nothing.
 */
package com.veldania.priritor.fragment;

import com.veldania.priritor.module.firstleader.UserGuideInfo;

import http.Request;
import http.RequestListener;

final class PriritorTabGuideSubscribeListener
    implements RequestListener
{

    PriritorTabGuideSubscribeListener(PriritorTabFragment fragment, UserGuideInfo guideInfo)
    {
        this.fragment = fragment;
        this.guideInfo = guideInfo;
    }

    @Override
    public final void onCancelled(Request request)
    {
    }

    @Override
    public final void onFailed(Request request)
    {
        fragment.reloadBalls(true, false);
    }

    @Override
    public final void onSuccess(Request request)
    {
        (new PriritorTabGuideSaveThread(this)).start();
    }

    final PriritorTabFragment fragment;
    final UserGuideInfo guideInfo;
}
