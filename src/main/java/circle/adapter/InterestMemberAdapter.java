/*
 * Lists interests with a logo, a name and a check box whose state comes from the static
 * checkedStates map, keyed by interest id. getView reuses rows through the holder tag. It falls
 * back to a default drawable when the logo address is empty and otherwise loads it over HTTP with
 * that drawable as placeholder. The map is shared by every instance and outlives any one adapter.
 */
package circle.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldania.priritor.R;
import com.veldania.priritor.circle.model.InterestMemberInfo;
import com.veldania.priritor.im.util.ImageOptions;
import com.veldania.priritor.im.util.PhotoUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 兴趣维度
 * 
 */
public final class InterestMemberAdapter extends BaseAdapter {
	private Context context;
    private List<InterestMemberInfo> members;
	/**
	 * A missing id and a false value both mean unchecked. Code that toggles a box must write the
	 * new state here, because getView reads only this map.
	 */
	public static Map<Long,Boolean> checkedStates = new HashMap<Long, Boolean>();

	public InterestMemberAdapter(Context context,
            List<InterestMemberInfo> data) {
		this.context = context;
        this.members = data;
	}

	@Override
	public int getCount() {
		return members.size();
	}

	@Override
	public Object getItem(int position) {
        // Returns null instead of throwing when the position is past the end of the list.
        return members.size() > position ? members.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

        InterestMemberInfo item = (InterestMemberInfo) getItem(position);
		InterestMemberHolder holder = null;
		View view = convertView;
		if (view == null) {
			view = LayoutInflater.from(context).inflate(
					R.layout.circle_share_friend_list_view_row, null);
			holder = new InterestMemberHolder();
			holder.logoView = (ImageView) view.findViewById(R.id.row_iv_image);
			holder.titleView = (TextView) view.findViewById(R.id.row_tv_title);
			holder.checkBox = (CheckBox) view.findViewById(R.id.checkBox);
			view.setTag(holder);
		} else {
			holder = (InterestMemberHolder) view.getTag();
		}

		if (TextUtils.isEmpty(item.getInterest_logo())) {
			holder.logoView.setImageResource(R.drawable.im_friendsicon);
		} else {
			PhotoUtils.display(PhotoUtils.UriType.HTTP,
                    item.getInterest_logo(),
					holder.logoView,
					ImageOptions.forPlaceholder(R.drawable.im_friendsicon));
		}
        holder.titleView.setText(item.getInterest_name());

        Long id = item.getInterest_id();
        // Both branches set the box, so a recycled row never keeps the previous interest's check.
        if(checkedStates.get(id) != null && checkedStates.get(id)){
			holder.checkBox.setChecked(true);
		}else{
			holder.checkBox.setChecked(false);
		}

		return view;
	}

	public final static class InterestMemberHolder {
		ImageView logoView;
		TextView titleView;
		public CheckBox checkBox;
	}
}
