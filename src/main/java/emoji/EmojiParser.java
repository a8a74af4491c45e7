package emoji;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;

import com.veldania.priritor.R;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 表情解析：把正文里的表情代码（如 "[开心]"）换成表情图片。
 */
public final class EmojiParser {

	private static final Pattern CODE = Pattern.compile("\\[[^\\[\\]]{1,4}\\]");
	private static EmojiParser instance;

	/** 表情代码 -> 图片 */
	private final Map<String, Integer> emojis = new LinkedHashMap<String, Integer>();
	/** 表情边长，px */
	private int size;

	public static EmojiParser getInstance() {
		if (instance == null) {
			instance = new EmojiParser();
		}
		return instance;
	}

	/**
	 * 建表情表，只建一次
	 */
	public void load(Context context) {
		if (!emojis.isEmpty()) {
			return;
		}
		size = (int) (20 * context.getResources().getDisplayMetrics().density);
		emojis.put("[可爱]", R.drawable.face_adorable);
		emojis.put("[生气]", R.drawable.face_angry);
		emojis.put("[哭]", R.drawable.face_cry);
		emojis.put("[郁闷]", R.drawable.face_depressed);
		emojis.put("[发呆]", R.drawable.face_dull);
		emojis.put("[开心]", R.drawable.face_happy);
		emojis.put("[大笑]", R.drawable.face_laugh);
		emojis.put("[难过]", R.drawable.face_sad);
	}

	/** 表情代码 -> 图片，按加入的顺序 */
	public Map<String, Integer> getEmojis() {
		return emojis;
	}

	public void init(Context context) {
		load(context);
	}

	/**
	 * 文本中认识的表情代码换成图片，其余原样保留
	 */
	public CharSequence parse(Context context, String text) {
		load(context);
		if (text == null) {
			return "";
		}
		SpannableString spannable = new SpannableString(text);
		Matcher matcher = CODE.matcher(text);
		while (matcher.find()) {
			Integer resId = emojis.get(matcher.group());
			if (resId != null) {
				Drawable drawable = context.getResources().getDrawable(resId);
				drawable.setBounds(0, 0, size, size);
				spannable.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM), matcher.start(), matcher.end(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		return spannable;
	}
}
