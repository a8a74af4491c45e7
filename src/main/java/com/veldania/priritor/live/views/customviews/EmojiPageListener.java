/*
 * Keeps the dialog's page dots in step with the emoji pager, and sends the pager back whenever it
 * lands on the blank first or last page.
 */
package com.veldania.priritor.live.views.customviews;

import android.support.v4.view.ViewPager;

import com.veldania.priritor.live.R;

final class EmojiPageListener implements ViewPager.OnPageChangeListener {
    final LiveMsgInputDialog dialog;

    EmojiPageListener(LiveMsgInputDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public final void onPageSelected(int position) {
        dialog.selectDot(position);
        // Pages 0 and size-1 are the blank padding pages; with 3 emoji groups there are 5 pages,
        // so landing on 4 moves to 3 and landing on 0 moves to 1.
        if (position == dialog.dotViews.size() - 1 || position == 0) {
            if (position == 0) {
                dialog.emojiPager.setCurrentItem(position + 1);
                dialog.dotViews.get(1).setBackgroundResource(R.drawable.dot_hei);
            } else {
                dialog.emojiPager.setCurrentItem(position - 1);
                dialog.dotViews.get(position - 1).setBackgroundResource(R.drawable.dot_hui);
            }
        }
    }
}
