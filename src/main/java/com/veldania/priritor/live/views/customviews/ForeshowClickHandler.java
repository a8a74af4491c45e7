/*
 * Passes clicks on the banner's root view to the banner's listener, and ignores them while no
 * listener is set.
 */
package com.veldania.priritor.live.views.customviews;

import android.view.View;

final class ForeshowClickHandler implements View.OnClickListener {
    final ForeshowBannerView banner;

    ForeshowClickHandler(ForeshowBannerView banner) {
        this.banner = banner;
    }

    @Override
    public final void onClick(View v) {
        if (banner.clickListener != null)
            banner.clickListener.onClick();
    }
}
