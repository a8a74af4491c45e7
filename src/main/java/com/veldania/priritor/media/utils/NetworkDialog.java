package com.veldania.priritor.media.utils;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import com.veldania.priritor.media.R;

/**
 * Warns that video is about to play over mobile data: continue keeps playing, cancel stops.
 */
public class NetworkDialog extends Dialog implements View.OnClickListener {

    private final DialogClickListener listener;

    private NetworkDialog(Activity activity, DialogClickListener listener) {
        super(activity, R.style.dialog_style);
        this.listener = listener;
        setCancelable(false);
    }

    public static NetworkDialog getInstance(Activity activity, DialogClickListener listener) {
        return new NetworkDialog(activity, listener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_net);
        findViewById(R.id.btn_continue).setOnClickListener(this);
        findViewById(R.id.btn_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (listener == null) {
            return;
        }
        if (v.getId() == R.id.btn_continue) {
            listener.onContinueClick();
        } else {
            listener.onCancelClick();
        }
    }

    public interface DialogClickListener {
        void onContinueClick();

        void onCancelClick();
    }
}
