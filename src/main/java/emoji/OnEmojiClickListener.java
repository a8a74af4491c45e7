package emoji;

/**
 * 表情面板里点了一个表情（或删除键）
 */
public interface OnEmojiClickListener {

	void onEmojiClick(Emoji emoji);
}
