package com.veldania.priritor.live.views;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldania.priritor.live.model.LiveValueBean;
import com.veldania.priritor.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 可横向滚动的分类条：每个分类一个标签，选中的标红；点标签回调 CategoryListener
 */
public class LiveScrollCateLayout extends HorizontalScrollView {

    public interface CategoryListener {
        void onCategorySelected(LiveValueBean.LiveCategroyListBean item, int position);
    }

    private final LinearLayout container;
    private final List<LiveValueBean.LiveCategroyListBean> categories = new ArrayList<LiveValueBean.LiveCategroyListBean>();
    private CategoryListener categoryListener;

    public LiveScrollCateLayout(Context context) {
        super(context);
        setHorizontalScrollBarEnabled(false);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.HORIZONTAL);
        container.setGravity(Gravity.CENTER_VERTICAL);
        addView(container, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setCategoryListener(CategoryListener categoryListener) {
        this.categoryListener = categoryListener;
    }

    public void clear() {
        categories.clear();
        container.removeAllViews();
    }

    public void setCategories(List<LiveValueBean.LiveCategroyListBean> list) {
        clear();
        categories.addAll(list);
        int padding = DensityUtils.dip2px(getContext(), 12);
        for (int i = 0; i < categories.size(); i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(categories.get(i).getCategory());
            tab.setPadding(padding, padding, padding, padding);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    LiveValueBean.LiveCategroyListBean item = categories.get(position);
                    setSelectedCateId(item.getCateId());
                    if (categoryListener != null) {
                        categoryListener.onCategorySelected(item, position);
                    }
                }
            });
            container.addView(tab);
        }
    }

    /** 没有这个分类时（如 0，全部）选中第一个 */
    public void setSelectedCateId(int cateId) {
        int selected = 0;
        for (int i = 0; i < categories.size(); i++) {
            if (categories.get(i).getCateId() == cateId) {
                selected = i;
            }
        }
        for (int i = 0; i < container.getChildCount(); i++) {
            ((TextView) container.getChildAt(i)).setTextColor(i == selected ? Color.parseColor("#f16666") : Color.parseColor("#333333"));
        }
    }
}
