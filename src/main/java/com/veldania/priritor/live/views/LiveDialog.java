package com.veldania.priritor.live.views;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.veldania.priritor.live.R;

/**
 * 确认对话框：布局里要有 dialog_confirm 和 dialog_cancel 两个按钮。确认时回调 OnConfirmListener，
 * 两个按钮都会关闭对话框；页面也可以自己给按钮设监听
 */
public class LiveDialog extends Dialog implements View.OnClickListener {

    public interface OnConfirmListener {
        void onConfirm();
    }

    private OnConfirmListener confirmListener;

    public LiveDialog(Context context, int layoutResId) {
        super(context, R.style.live_dialog_style);
        // 构造时就设好布局，页面可以马上 findViewById
        setContentView(layoutResId);
        findViewById(R.id.dialog_confirm).setOnClickListener(this);
        findViewById(R.id.dialog_cancel).setOnClickListener(this);
    }

    public void setOnConfirmListener(OnConfirmListener listener) {
        confirmListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.dialog_confirm && confirmListener != null) {
            confirmListener.onConfirm();
        }
        dismiss();
    }
}
