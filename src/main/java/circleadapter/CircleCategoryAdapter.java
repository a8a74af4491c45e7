package circleadapter;

import android.content.Context;

import com.veldania.priritor.adapter.CircleChildAdapter;
import com.veldania.priritor.module.mycircle.ThreeLineDescItem;

import java.util.List;

/**
 * 添加圈子页的圈子分类列表，行与子圈子列表相同（分类不显示加入按钮）
 */
public class CircleCategoryAdapter extends CircleChildAdapter {

	public CircleCategoryAdapter(Context context, List<? extends ThreeLineDescItem> items) {
		super(context, items);
	}

	public void setData(List<? extends ThreeLineDescItem> items) {
		setItems(items);
	}
}
