package adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.veldania.priritor.ydypt.module.MinePurse;

import java.util.ArrayList;
import java.util.List;

/**
 * 钱包的功能行（充值等），每行显示 MinePurse 的文字
 */
public class PurseAdapter extends BaseAdapter {

    private final Context context;
    private List<MinePurse> purses = new ArrayList<MinePurse>();

    public PurseAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<MinePurse> purses) {
        this.purses = purses;
    }

    @Override
    public int getCount() {
        return purses.size();
    }

    @Override
    public Object getItem(int position) {
        return purses.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, android.R.layout.simple_list_item_1, null);
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(purses.get(position).getCharge());
        return convertView;
    }
}
