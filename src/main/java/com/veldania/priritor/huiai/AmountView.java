package com.veldania.priritor.huiai;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 购买数量：减、数量、加。数量在 1 到库存 goods_storage 之间，每次改变告诉监听器。
 */
public class AmountView extends LinearLayout implements View.OnClickListener {

	public interface AmountChangeListener {
		void onAmountChanged(View view, int amount);
	}

	private int amount = 1;
	private int goods_storage = 1;
	private AmountChangeListener listener;
	private final Button decrease;
	private final Button increase;
	private final TextView amountView;

	public AmountView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		decrease = new Button(context);
		decrease.setText("-");
		amountView = new TextView(context);
		amountView.setGravity(Gravity.CENTER);
		amountView.setText(String.valueOf(amount));
		increase = new Button(context);
		increase.setText("+");
		addView(decrease);
		addView(amountView);
		addView(increase);
		decrease.setOnClickListener(this);
		increase.setOnClickListener(this);
	}

	public void setGoods_storage(int goods_storage) {
		this.goods_storage = goods_storage;
	}

	public void setOnAmountChangeListener(AmountChangeListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		int next = v == increase ? amount + 1 : amount - 1;
		if (next < 1 || next > goods_storage) {
			return;
		}
		amount = next;
		amountView.setText(String.valueOf(amount));
		if (listener != null) {
			listener.onAmountChanged(this, amount);
		}
	}
}
