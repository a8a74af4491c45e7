package adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.veldania.priritor.module.firstleader.ChildGroupItem;

import java.util.List;

/**
 * 可多选的格子：每格一个关键词，点击切换选中（isSelected 1/0），选中个数变化时告诉监听者
 */
public class SelectableGridAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {

	public interface OnSelectedCountListener {
		void onSelectedCountChange(int count);
	}

	private final Context context;
	private List<? extends ChildGroupItem> data;
	private OnSelectedCountListener listener;

	public SelectableGridAdapter(Context context, List<? extends ChildGroupItem> data) {
		this.context = context;
		this.data = data;
	}

	public void setData(List<? extends ChildGroupItem> data) {
		this.data = data;
	}

	public void setOnSelectedCountListener(OnSelectedCountListener listener) {
		this.listener = listener;
	}

	public int getSelectedCount() {
		int count = 0;
		for (int i = 0; i < getCount(); i++) {
			if (getItem(i).getIsSelected() == 1) {
				count++;
			}
		}
		return count;
	}

	/** 返回 false 时这次选中不生效 */
	protected boolean canSelect() {
		return true;
	}

	@Override
	public int getCount() {
		return data == null ? 0 : data.size();
	}

	@Override
	public ChildGroupItem getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView text = (TextView) convertView;
		if (text == null) {
			text = new TextView(context);
			text.setGravity(Gravity.CENTER);
			text.setPadding(0, 24, 0, 24);
		}
		ChildGroupItem item = getItem(position);
		text.setText(item.getKeyword());
		text.setSelected(item.getIsSelected() == 1);
		text.setBackgroundColor(item.getIsSelected() == 1 ? 0xffff5855 : 0xfff2f2f2);
		return text;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ChildGroupItem item = getItem(position);
		if (item.getIsSelected() == 1) {
			item.setIsSelected(0);
		} else if (canSelect()) {
			item.setIsSelected(1);
		} else {
			return;
		}
		notifyDataSetChanged();
		if (listener != null) {
			listener.onSelectedCountChange(getSelectedCount());
		}
	}
}
