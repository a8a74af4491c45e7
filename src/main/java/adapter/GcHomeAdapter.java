package adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.veldania.priritor.GreenChina.module.GcHomeItemBean;

import java.util.ArrayList;

/**
 * 地图搜索结果的列表，每行名称和地址
 */
public class GcHomeAdapter extends BaseAdapter {

    private final Context context;
    private ArrayList<GcHomeItemBean> beans;

    public GcHomeAdapter(ArrayList<GcHomeItemBean> beans, Context context) {
        this.beans = beans;
        this.context = context;
    }

    public void setData(ArrayList<GcHomeItemBean> beans) {
        this.beans = beans;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return beans.size();
    }

    @Override
    public Object getItem(int position) {
        return beans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, android.R.layout.simple_list_item_2, null);
        }
        GcHomeItemBean bean = beans.get(position);
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(bean.getTitle());
        ((TextView) convertView.findViewById(android.R.id.text2)).setText(bean.getAddress());
        return convertView;
    }
}
