package emoji;

/**
 * 一个表情：代码（如 "[开心]"）和它的图片。删除键的代码为空。
 */
public class Emoji {

	private final int resId;
	private final String text;

	public Emoji(int resId, String text) {
		this.resId = resId;
		this.text = text;
	}

	public int getResId() {
		return resId;
	}

	public String getText() {
		return text;
	}
}
