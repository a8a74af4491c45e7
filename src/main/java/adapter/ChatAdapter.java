package adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.veldania.priritor.live.R;
import com.veldania.priritor.live.model.ChatEntity;

import emoji.EmojiParser;

import java.util.List;

/**
 * 直播间的聊天消息：“昵称：内容”，昵称着色，内容里的表情代码显示成图片。
 * 数据变了滚到最后一条。
 */
public class ChatAdapter extends BaseAdapter {
    private final Context context;
    private final ListView listView;
    private final List<ChatEntity> messages;

    public ChatAdapter(Context context, ListView listView, List<ChatEntity> messages) {
        this.context = context;
        this.listView = listView;
        this.messages = messages;
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Object getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_chatmsg, null);
        }
        TextView contentView = (TextView) convertView.findViewById(R.id.sendcontext);
        ChatEntity entity = messages.get(position);
        SpannableStringBuilder text = new SpannableStringBuilder();
        String name = entity.getSenderName() == null ? "" : entity.getSenderName();
        if (name.length() > 0) {
            text.append(name).append("：");
            text.setSpan(new ForegroundColorSpan(Color.parseColor("#ffd200")), 0, text.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        text.append(EmojiParser.getInstance().parse(context, entity.getContext()));
        contentView.setText(text);
        return convertView;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        listView.setSelection(getCount() - 1);
    }
}
