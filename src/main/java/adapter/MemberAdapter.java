package adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.veldania.priritor.circle.model.CircleMemberItem;

import java.util.List;

/**
 * 发帖时要提到的圈友，横排显示“@昵称”，点一个可移除
 */
public class MemberAdapter extends BaseAdapter {
    private final Context context;
    private final List<CircleMemberItem> members;

    public MemberAdapter(Context context, List<CircleMemberItem> members) {
        this.context = context;
        this.members = members;
    }

    @Override
    public int getCount() {
        return members.size();
    }

    @Override
    public Object getItem(int position) {
        return members.get(position);
    }

    @Override
    public long getItemId(int position) {
        return members.get(position).getUser_id();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView nameView = (TextView) convertView;
        if (nameView == null) {
            nameView = new TextView(context);
            int padding = (int) (6 * context.getResources().getDisplayMetrics().density);
            nameView.setPadding(padding, padding, padding, padding);
        }
        nameView.setText("@" + members.get(position).getNickname());
        return nameView;
    }
}
