package com.veldania.priritor.circle.activity;

import emoji.EmojiParser;

final class TocPostsInfoActivity$3 implements Runnable
{
    final TocPostsInfoActivity activity;
    
    TocPostsInfoActivity$3(final TocPostsInfoActivity activity) {
        this.activity = activity;
    }
    
    /**
     * Loads the emoji parser's data using the activity as context.
     */
    public final void run() {
        EmojiParser.getInstance().load(this.activity);
    }
}
