package adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.ZSImageView;
import com.facebook.drawee.view.ZSImageOptions;
import com.veldania.priritor.live.R;
import com.veldania.priritor.live.model.ChatMeetEntity;

import emoji.EmojiParser;

import java.util.List;

/**
 * 会议直播的聊天消息：头像、昵称、身份（主持、管理员、嘉宾、观众）和内容。点头像回调 OnItemClickListener。
 */
public class ChatMeetAdapter extends BaseAdapter {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private final Context context;
    private List<ChatMeetEntity> messages;
    private OnItemClickListener itemClickListener;

    public ChatMeetAdapter(Context context, List<ChatMeetEntity> messages) {
        this.context = context;
        this.messages = messages;
    }

    /** 换一份数据（全部消息 / 只看主持人） */
    public void setData(List<ChatMeetEntity> messages) {
        this.messages = messages;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_chatmsg_meet, null);
        }
        ZSImageView headView = (ZSImageView) convertView.findViewById(R.id.zs_sender_headicon);
        TextView nameView = (TextView) convertView.findViewById(R.id.tv_sender_name);
        TextView roleView = (TextView) convertView.findViewById(R.id.tv_sender_role);
        TextView textView = (TextView) convertView.findViewById(R.id.tv_sender_text);
        ChatMeetEntity entity = messages.get(position);
        headView.setImageURI(entity.getHeadIcon(), ZSImageOptions.createCircle(context, R.drawable.live_default_head));
        nameView.setText(entity.getSenderName());
        // 1 主持人，2 管理员，4 嘉宾，其余为观众
        switch (entity.getRole()) {
            case 1:
                roleView.setText(R.string.live_meet_chat_role_host);
                roleView.setBackgroundResource(R.drawable.live_msg_role_bg_host);
                break;
            case 2:
                roleView.setText(R.string.live_meet_chat_role_admin);
                roleView.setBackgroundResource(R.drawable.live_msg_role_bg_presenter);
                break;
            case 4:
                roleView.setText(R.string.live_meet_chat_role_presenter);
                roleView.setBackgroundResource(R.drawable.live_msg_role_bg_presenter);
                break;
            default:
                roleView.setText(R.string.live_meet_chat_role_viewer);
                roleView.setBackgroundResource(R.drawable.live_msg_role_bg_viewer);
                break;
        }
        textView.setText(EmojiParser.getInstance().parse(context, entity.getContext()));
        headView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(position);
                }
            }
        });
        return convertView;
    }
}
