/*
 * Lists AppInfo entries by their application name, one TextView per row in the item_map layout,
 * reusing views through a holder kept in the view's tag.
 */
package com.veldania.priritor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.veldania.priritor.R;
import com.veldania.priritor.module.AppInfo;

import java.util.List;

/**
 * 地图适配器
 */

public final class MapAdapter extends BaseAdapter {

    private Context context;
    private List<AppInfo> items;
    private LayoutInflater inflater;

    public MapAdapter(Context context, List<AppInfo> lists) {
        this.context = context;
        items = lists;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {

        return (items != null) ? items.size() : 0;
    }

    @Override
    public Object getItem(int i) {

        // Returns the position itself, not the AppInfo at that position.
        return i;
    }

    @Override
    public long getItemId(int i) {

        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {

        MapViewHolder viewHolder;

        //如果convertView为null,则自动创建新的
        if (convertView == null) {

            // Inflated without a parent, so the root layout params from item_map are not applied.
            convertView = inflater.inflate(R.layout.item_map, null);

            viewHolder = new MapViewHolder();

            viewHolder.label = (TextView)convertView.findViewById(R.id.tv_map);

            convertView.setTag(viewHolder);
        }
        else {
            viewHolder = (MapViewHolder) convertView.getTag();
        }

        // Runs for both new and recycled views, so the label always shows the name for position i.
        viewHolder.label.setText(items.get(i).getApplicationName());

        return convertView;
    }

    static final class MapViewHolder {

        TextView label;
    }

}
