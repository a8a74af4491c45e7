/*
 * Lists push notices from the list given to the constructor, which is kept as is. Each row is
 * inflated once with a holder stored in its tag, and recycled rows are rebound with the title, the
 * content cut to two lines and the formatted date. addNotice and clearNotices change that list
 * without notifying, so callers must call notifyDataSetChanged themselves.
 */
package com.veldania.priritor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.veldania.priritor.R;
import com.veldania.priritor.module.Notice;
import com.veldania.priritor.utils.StringUtils;

import java.util.List;

public final class MsgPushHistoryAdapter extends BaseAdapter
{
  private Context context;
  private List<Notice> notices;

  public MsgPushHistoryAdapter(Context context, List<Notice> news)
  {
    this.context = context;
    this.notices = news;
  }

  public final int getCount()
  {
    // Needs a non-null list; clearNotices empties it but never sets it to null.
    return this.notices.size();
  }

  public final Object getItem(int position)
  {
    return this.notices.get(position);
  }

  public final long getItemId(int position)
  {
    return position;
  }

  public final View getView(int position, View convertView, ViewGroup parent)
  {
		View view;
		MsgPushHistoryHolder holder;
		if (convertView == null) {
			// Inflated with no parent, so the view gets no layout params from the list.
			view = View.inflate(this.context, R.layout.msgpush_history_item,
					null);
			holder = new MsgPushHistoryHolder();
			holder.title = ((TextView) view
					.findViewById(R.id.tv_msgpush_history_item_title));
			holder.content = ((TextView) view
					.findViewById(R.id.tv_msgpush_history_item_content));
			holder.time = ((TextView) view
					.findViewById(R.id.tv_msgpush_history_item_time));
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (MsgPushHistoryHolder) convertView.getTag();
		}
		Notice n = notices.get(position);
		holder.title.setText(n.title());
		holder.content.setText(n.content());
		holder.content.setMaxLines(2);
		// The date is turned into a string by concatenation before it is passed to
		// StringUtils.formatDate.
		holder.time.setText(StringUtils.formatDate(n.date() + ""));
		// The holder keeps the bound notice, so code that reads the view's tag can reach it.
		holder.notice = n;
		return view;
  }

  public final void addNotice(Notice item)
  {
    this.notices.add(item);
  }

  public final void clearNotices() {
    if (this.notices != null)
      this.notices.clear();
  }
  public static final class MsgPushHistoryHolder {
		TextView title, content, time;
		public Notice notice;
	}

}
