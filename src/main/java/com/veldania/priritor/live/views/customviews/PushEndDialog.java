/*
 * Dialog that lets the user pick pause or stop with two radio buttons and reports the pick on
 * confirm. The choice starts at 2, changes with the radio group, and reaches the listener only
 * when confirm is tapped; cancel just dismisses.
 */
package com.veldania.priritor.live.views.customviews;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.veldania.priritor.live.R;

public final class PushEndDialog extends Dialog implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    /**
     * Optional; without one, confirm only closes the dialog.
     */
    PushEndListener dialogListener;
    private Context context;
    // 2 暂停 3 停止
    private int choice = 2;

    public PushEndDialog(Context context) {
        super(context, R.style.live_dialog_style);
    }


    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // context is set here, so addRadioIcon works only once onCreate has reached this point.
        context = getContext();
        setContentView(R.layout.live_meeting_push_end_dialog);
        findViewById(R.id.dialog_cancel).setOnClickListener(this);
        findViewById(R.id.dialog_confirm).setOnClickListener(this);
        ((RadioGroup)findViewById(R.id.radioGroup)).setOnCheckedChangeListener(this);
        RadioButton button = (RadioButton) findViewById(R.id.dialog_pause);
        RadioButton button2 = (RadioButton) findViewById(R.id.dialog_stop);
        // Both buttons get the same icon on their right side.
        addRadioIcon(button);
        addRadioIcon(button2);
    }

    private void addRadioIcon(RadioButton stopButton) {
        Drawable drawable = context.getResources().getDrawable(R.drawable.radio_choice);
        // setCompoundDrawables draws with the drawable's own bounds, so they are fixed here at 40
        // by 40 pixels.
        drawable.setBounds(0, 0, 40, 40);
        stopButton.setCompoundDrawables(null, null, drawable, null);
    }

    @Override
    public final void onClick(View v) {
        if (v.getId() == R.id.dialog_confirm) {
            if (dialogListener != null) {
                dialogListener.onChoose(choice);
            }
            dismiss();
        } else if (v.getId() == R.id.dialog_cancel) {
            dismiss();
        }
    }

    public final void setDialogListener(PushEndListener customDialogListener) {
        this.dialogListener = customDialogListener;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId == R.id.dialog_pause) {
            choice = 2;
        } else {
            choice = 3;
        }
    }

    public interface PushEndListener {
        void onChoose(int mode);
    }
}
