/*
 * Gson type token that captures SplashAd as a full type, so splash JSON can be deserialized into
 * it.
 */
package com.veldania.priritor.fragment;

import com.google.gson.reflect.TypeToken;
import com.veldania.priritor.module.SplashAd;

final class PriritorTabSplashAdType extends TypeToken<SplashAd>
{

    PriritorTabSplashAdType(PriritorTabFragment fragment)
    {
        this.fragment = fragment;
    }

    final PriritorTabFragment fragment;
}
