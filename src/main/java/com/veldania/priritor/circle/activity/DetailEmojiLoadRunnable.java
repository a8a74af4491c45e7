package com.veldania.priritor.circle.activity;

import emoji.EmojiParser;

/**
 * Loads the EmojiParser singleton, with this activity as its context.
 */
final class DetailEmojiLoadRunnable implements Runnable {
	final DetailActivity activity;

	DetailEmojiLoadRunnable(DetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		EmojiParser.getInstance().load(this.activity);
	}
}
