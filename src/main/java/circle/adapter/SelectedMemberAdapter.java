/*
 * Shows the nickname of each selected circle member in a one-text-view row, reusing rows through
 * the holder tag. The list is kept by reference, so the caller's own changes to it show after the
 * next notifyDataSetChanged.
 */
package circle.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.veldania.priritor.R;
import com.veldania.priritor.circle.model.CircleMemberItem;

import java.util.ArrayList;

/**
 * 已选好友列表
 * 
 */
public final class SelectedMemberAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<CircleMemberItem> members;


	public SelectedMemberAdapter(Context context,
            ArrayList<CircleMemberItem> selMembers) {
		this.context = context;
        members = selMembers;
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SelectedMemberHolder holder = null;
		View view = convertView;
		if (convertView == null) {
			holder = new SelectedMemberHolder();
			view = View.inflate(context, R.layout.circle_selected_friend_item, null);
			holder.nameView = (TextView) view.findViewById(R.id.name);
			view.setTag(holder);
		} else {
			holder = (SelectedMemberHolder) view.getTag();
		}
		// When the list is empty nothing is bound, and a reused row keeps its old text.
		if (members != null && members.size() > 0) {
            CircleMemberItem friend = members.get(position);
			holder.nameView.setText(friend.getNickname());
		}
		return view;
	}

	/**
	 * Caches the name view found once at inflation, so rebinding a recycled row skips
	 * findViewById.
	 */
	public static final class SelectedMemberHolder {
		TextView nameView; // name

	}
}
