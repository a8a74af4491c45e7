/*
 * Renders a text-only joke row. The title view is hidden and the description carries the text,
 * taking the same read color and manager-sized text that the base applies to titles, with its own
 * cached state.
 */
package com.veldania.priritor.adapter.baselistadapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.veldania.priritor.R;
import com.veldania.priritor.module.listmodule.BaseListData;

/**
 * 段子
 */
public final class JokeItemHolder extends BaseViewHolder {

    private TextView descView;
    private boolean hasReadState;
    private float textSize2;

    public JokeItemHolder(Context context, int viewtype, int bottomType, BaseListAdapter adapter) {
        super(context, viewtype, bottomType, adapter);
    }

    @Override
    public View getView() {
        itemView = View.inflate(context, R.layout.listitem_joke, null);
        descView = (TextView) itemView.findViewById(R.id.desc);
        return super.getView();
    }

    @Override
    public void bindData(int position) {
        // Runs first because the base sets title visibility; hiding the title afterwards keeps it
        // gone. The layout must supply a view with id title.
        super.bindData(position);
        BaseListData data = (BaseListData) adapter.getItem(position);
        descView.setText(data.getDesc());
        titleView.setVisibility(View.GONE);

        TextView itemView2 = descView;
        if (itemView2 != null) {
            // hasReadState and textSize2 start as false and 0, so the first bind of an unread item
            // keeps the layout's color, while the size is always set.
            if (data.isHasRead() != hasReadState) {
                hasReadState = data.isHasRead();
                itemView2.setTextColor(hasReadState ? context.getResources().getColor(R.color.list_has_read)
                        : context.getResources().getColor(R.color.list_has_no_read));
            }
            TextView itemView1 = descView;
            if (itemView1 != null) {
                float textSize = manager.getScreenDensity();
                if (textSize2 != textSize) {
                    textSize2 = textSize;
                    itemView1.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize2);
                }
            }
        }
    }
}
