package emoji;

import android.content.Context;

import com.veldania.priritor.MainApplication;
import com.veldania.priritor.live.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 直播输入框的表情：表情表来自 EmojiParser，分页放进 emojiLists（每页 20 个，末尾一个删除键）。
 */
public final class LiveSdkManager {

	private static final int PAGE_SIZE = 20;
	private static LiveSdkManager instance;

	/** 表情分页 */
	public final List<List<Emoji>> emojiLists = new ArrayList<List<Emoji>>();

	public static LiveSdkManager getInstance() {
		if (instance == null) {
			instance = new LiveSdkManager();
			instance.init(MainApplication.getAppContext());
		}
		return instance;
	}

	/**
	 * 建表情分页，只建一次
	 */
	public void init(Context context) {
		if (!emojiLists.isEmpty()) {
			return;
		}
		EmojiParser.getInstance().load(context);
		List<Emoji> page = new ArrayList<Emoji>();
		for (Map.Entry<String, Integer> entry : EmojiParser.getInstance().getEmojis().entrySet()) {
			page.add(new Emoji(entry.getValue(), entry.getKey()));
			if (page.size() == PAGE_SIZE) {
				page.add(new Emoji(R.drawable.btn_live_msg_facedelete_selector, ""));
				emojiLists.add(page);
				page = new ArrayList<Emoji>();
			}
		}
		if (!page.isEmpty()) {
			page.add(new Emoji(R.drawable.btn_live_msg_facedelete_selector, ""));
			emojiLists.add(page);
		}
	}

	/**
	 * 文本里的表情代码换成图片
	 */
	public CharSequence parseEmoji(Context context, String text) {
		return EmojiParser.getInstance().parse(context, text);
	}
}
