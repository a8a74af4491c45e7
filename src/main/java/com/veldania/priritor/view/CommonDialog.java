package com.veldania.priritor.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

import com.veldania.priritor.R;
import com.veldania.priritor.league.wheel.WheelDialogListener;

/**
 * Confirm dialog around a caller's layout: its dialog_confirm view closes the dialog and calls
 * the listener, its dialog_cancel view (if the layout has one) only closes it.
 */
public class CommonDialog extends Dialog implements View.OnClickListener {

	private final WheelDialogListener.OnItemSelectedListener listener;

	public CommonDialog(Context context, int layoutId, WheelDialogListener.OnItemSelectedListener listener) {
		super(context);
		this.listener = listener;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(layoutId);
		findViewById(R.id.dialog_confirm).setOnClickListener(this);
		View cancel = findViewById(R.id.dialog_cancel);
		if (cancel != null) {
			cancel.setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		dismiss();
		if (v.getId() == R.id.dialog_confirm) {
			listener.onItemSelected(null);
		}
	}
}
