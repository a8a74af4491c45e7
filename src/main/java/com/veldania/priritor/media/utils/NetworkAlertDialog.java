package com.veldania.priritor.media.utils;

import android.app.Activity;
import android.content.Context;

/**
 * 用移动网络播放前的提醒（NetworkDialog）：继续为 onConfirm，取消为 onCancel
 */
public class NetworkAlertDialog {

    private final NetworkDialog dialog;

    private NetworkAlertDialog(NetworkDialog dialog) {
        this.dialog = dialog;
    }

    public static NetworkAlertDialog create(Context context, final NetworkAlertCallback callback) {
        return new NetworkAlertDialog(NetworkDialog.getInstance((Activity) context,
                new NetworkDialog.DialogClickListener() {
                    @Override
                    public void onContinueClick() {
                        callback.onConfirm();
                    }

                    @Override
                    public void onCancelClick() {
                        callback.onCancel();
                    }
                }));
    }

    public void show() {
        dialog.show();
    }

    public interface NetworkAlertCallback {
        void onConfirm();

        void onCancel();
    }
}
