package preload;

import android.content.Context;

import emoji.EmojiParser;

/**
 * 详情页打开时在后台预先载入评论框要用的表情
 */
public class Preloader {

	private static final Preloader instance = new Preloader();

	public static Preloader getInstance() {
		return instance;
	}

	public void preload(Context context) {
		EmojiParser.getInstance().load(context);
	}
}
