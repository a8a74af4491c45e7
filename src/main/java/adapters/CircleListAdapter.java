package adapters;

import android.content.Context;

import com.veldania.priritor.adapter.CircleChildAdapter;
import com.veldania.priritor.module.mycircle.ThreeLineDescItem;

import java.util.List;

/**
 * 子圈子列表：CircleChildAdapter 的行，加入/已加入按钮的点击交给 OnSubClickListener
 */
public class CircleListAdapter extends CircleChildAdapter {

	public CircleListAdapter(Context context, List<? extends ThreeLineDescItem> items) {
		super(context, items);
	}

	public void setOnSubClickListener(final OnSubClickListener listener) {
		setAdapterListener(new AdapterListener() {
			@Override
			public void onSubscribeClick(ThreeLineDescItem item) {
				listener.onSubClick(item);
			}
		});
	}

	public void setDatas(List<? extends ThreeLineDescItem> items) {
		setItems(items);
	}

	public void addDatas(List<? extends ThreeLineDescItem> items) {
		addItems(items);
	}

	public List<ThreeLineDescItem> getDatas() {
		return getItems();
	}

	public ThreeLineDescItem getDataItem(int position) {
		return getItemAt(position);
	}

	public interface OnSubClickListener {
		void onSubClick(ThreeLineDescItem item);
	}
}
