/*
 * Runnable that loads the shared EmojiParser, using the activity as its context.
 */
package com.veldania.priritor.circle.activity;

import emoji.EmojiParser;

final class TocPostEmojiLoadRunnable implements Runnable
{
    final TocPostsInfoActivity activity;
    
    TocPostEmojiLoadRunnable(final TocPostsInfoActivity activity) {
        this.activity = activity;
    }
    
    public final void run() {
        EmojiParser.getInstance().load(this.activity);
    }
}
