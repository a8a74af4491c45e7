package imgroup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.veldania.priritor.R;
import com.veldania.priritor.circle.model.CircleIMGroup;

import java.util.ArrayList;
import java.util.List;

import imageloader.DisplayOptions;
import imageloader.ImageLoader;

/**
 * IM 群列表：群头像、群名、人数。翻页以最后一个群的 id 为游标；
 * 群有变化（广播带 group_id）时只重画列表上看得见的那一行
 */
public class IMGroupListAdapter extends BaseAdapter {

	private static final DisplayOptions options = new DisplayOptions.DisplayOptionsBuilder()
			.showImageOnLoading(R.drawable.circle_title_default_icon)
			.showImageOnFail(R.drawable.circle_title_default_icon)
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.build();

	private final Context context;
	private final List<CircleIMGroup> groups = new ArrayList<CircleIMGroup>();
	private ListView listView;

	public IMGroupListAdapter(Context context) {
		this.context = context;
	}

	public void setListView(ListView listView) {
		this.listView = listView;
	}

	public void setData(List<CircleIMGroup> list) {
		groups.clear();
		groups.addAll(list);
		notifyDataSetChanged();
	}

	public void addData(List<CircleIMGroup> list) {
		groups.addAll(list);
		notifyDataSetChanged();
	}

	/** 最后一个群的 id，列表为空时 0 */
	public long getLastId() {
		return groups.isEmpty() ? 0 : groups.get(groups.size() - 1).getGroup_id();
	}

	public void updateGroup(long groupId) {
		if (listView == null) {
			return;
		}
		for (int i = 0; i < groups.size(); i++) {
			if (groups.get(i).getGroup_id() == groupId) {
				View row = listView.getChildAt(i + listView.getHeaderViewsCount() - listView.getFirstVisiblePosition());
				if (row != null) {
					getView(i, row, listView);
				}
			}
		}
	}

	@Override
	public int getCount() {
		return groups.size();
	}

	@Override
	public Object getItem(int position) {
		return position < groups.size() ? groups.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.circle_im_group_item, parent, false);
		}
		CircleIMGroup group = groups.get(position);
		ImageLoader.getInstance().displayImage(group.getGroup_logo(), (ImageView) convertView.findViewById(R.id.group_logo_img), options);
		((TextView) convertView.findViewById(R.id.group_name_tv)).setText(group.getGroup_name());
		((TextView) convertView.findViewById(R.id.group_count_tv)).setText(context.getString(R.string.wrestle_im_group_count, group.getMember_count()));
		return convertView;
	}
}
