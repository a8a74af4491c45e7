package com.veldania.priritor.circle.activity;

import emoji.EmojiParser;

/**
 * Loads the EmojiParser singleton, with this activity as its context.
 */
final class DetailActivity$12 implements Runnable {
	final DetailActivity activity;

	DetailActivity$12(DetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		EmojiParser.getInstance().load(this.activity);
	}
}
