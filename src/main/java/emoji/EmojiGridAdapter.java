package emoji;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.veldania.priritor.live.R;

import java.util.List;

/**
 * 表情面板的一页格子，点格子回调 OnEmojiClickListener
 */
public class EmojiGridAdapter extends BaseAdapter {

	private final Context context;
	private final OnEmojiClickListener listener;
	private final List<Emoji> emojis;

	public EmojiGridAdapter(Context context, OnEmojiClickListener listener, List<Emoji> emojis) {
		this.context = context;
		this.listener = listener;
		this.emojis = emojis;
	}

	@Override
	public int getCount() {
		return emojis.size();
	}

	@Override
	public Object getItem(int position) {
		return emojis.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.emoji_gridview_item, null);
		}
		final Emoji emoji = emojis.get(position);
		ImageView iconView = (ImageView) convertView.findViewById(R.id.iv_ep_icon);
		iconView.setImageResource(emoji.getResId());
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onEmojiClick(emoji);
			}
		});
		return convertView;
	}
}
