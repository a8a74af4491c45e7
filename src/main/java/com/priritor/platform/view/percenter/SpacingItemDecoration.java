package com.priritor.platform.view.percenter;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.veldania.priritor.utils.DensityUtils;

/**
 * 格子之间留 4dp 的空，每行 spanCount 个
 */
public class SpacingItemDecoration extends RecyclerView.ItemDecoration {

    private int spacing;
    private int spanCount;

    public SpacingItemDecoration(Context context, int spanCount) {
        this.spacing = DensityUtils.dip2px(context, 4f);
        this.spanCount = spanCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        outRect.set(position % spanCount == 0 ? 0 : spacing, position < spanCount ? 0 : spacing, 0, 0);
    }
}
