package adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.veldania.priritor.module.firstleader.ChildGroupItem;

import java.util.List;

/**
 * 引导第二步：每个分组一页（标题为分组关键词），页里是它的子频道格子。所有页合起来最多选 maxNum 个，
 * 选中总数变化时告诉监听者
 */
public class GroupPagerAdapter extends PagerAdapter implements SelectableGridAdapter.OnSelectedCountListener {

	public interface OnSelectedCountListener {
		void onSelectedCountChange(int count);
	}

	private final Context context;
	private List<ChildGroupItem> groups;
	private int maxNum = Integer.MAX_VALUE;
	private OnSelectedCountListener listener;

	public GroupPagerAdapter(Context context, List<ChildGroupItem> groups) {
		this.context = context;
		this.groups = groups;
	}

	public void setData(List<ChildGroupItem> groups) {
		this.groups = groups;
	}

	public void setMaxNum(int maxNum) {
		this.maxNum = maxNum;
	}

	public void setOnSelectedCountListener(OnSelectedCountListener listener) {
		this.listener = listener;
	}

	/** 所有分组里选中的子频道个数 */
	public int getSelectedCount() {
		int count = 0;
		for (ChildGroupItem group : groups) {
			List<ChildGroupItem> childs = group.getChilds();
			for (int i = 0; childs != null && i < childs.size(); i++) {
				if (childs.get(i).getIsSelected() == 1) {
					count++;
				}
			}
		}
		return count;
	}

	@Override
	public int getCount() {
		return groups == null ? 0 : groups.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return groups.get(position).getKeyword();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		GridView grid = new GridView(context);
		grid.setNumColumns(3);
		SelectableGridAdapter adapter = new SelectableGridAdapter(context, groups.get(position).getChilds()) {
			@Override
			protected boolean canSelect() {
				return getSelectedCount() < maxNum;
			}

			@Override
			public int getSelectedCount() {
				return GroupPagerAdapter.this.getSelectedCount();
			}
		};
		adapter.setOnSelectedCountListener(this);
		grid.setAdapter(adapter);
		grid.setOnItemClickListener(adapter);
		container.addView(grid);
		return grid;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void onSelectedCountChange(int count) {
		if (listener != null) {
			listener.onSelectedCountChange(count);
		}
	}
}
