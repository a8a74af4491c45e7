package com.veldania.priritor.fragment;

import com.google.gson.reflect.TypeToken;
import com.veldania.priritor.module.SplashAd;

/**
 * Captures the generic type SplashAd so Gson can deserialize it.
 */
final class PriritorTabFragment$9 extends TypeToken<SplashAd>
{

    PriritorTabFragment$9(PriritorTabFragment fragment)
    {
        this.fragment = fragment;
    }

    final PriritorTabFragment fragment;
}
