package adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.veldania.priritor.R;
import com.veldania.priritor.payment.entity.RechargeInformation;

import java.util.List;

/**
 * 充值档位：搜悦币数和价格，点价格下单
 */
public class RechargeAdapter extends BaseAdapter {

    public interface RechargeItemListener {
        void onRechargeSelected(RechargeInformation rechargeInformation);
    }

    private final Context context;
    private final List<RechargeInformation> recharges;
    private final RechargeItemListener listener;

    public RechargeAdapter(Context context, List<RechargeInformation> recharges, RechargeItemListener listener) {
        this.context = context;
        this.recharges = recharges;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return recharges == null ? 0 : recharges.size();
    }

    @Override
    public Object getItem(int position) {
        return recharges.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.recharge_item, null);
        }
        TextView countView = (TextView) convertView.findViewById(R.id.detail_pay_count);
        TextView priceView = (TextView) convertView.findViewById(R.id.detail_pay);
        final RechargeInformation recharge = recharges.get(position);
        countView.setText(recharge.getSybCount() + "搜悦币");
        priceView.setText("¥" + recharge.getCash());
        priceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onRechargeSelected(recharge);
            }
        });
        return convertView;
    }
}
