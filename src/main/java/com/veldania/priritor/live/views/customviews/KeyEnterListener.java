/*
 * Makes Enter send the dialog's message: on key release, non-blank text is sent and the dialog
 * closes with its draft cleared, while blank text only shows a toast.
 */
package com.veldania.priritor.live.views.customviews;

import android.view.KeyEvent;
import android.view.View;

import com.veldania.priritor.live.R;
import com.veldania.priritor.live.utils.ToastUtils;

final class KeyEnterListener implements View.OnKeyListener {
    final LiveMsgInputDialog dialog;

    KeyEnterListener(LiveMsgInputDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_UP) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_ENTER:
                    if (dialog.inputEdit.getText().toString().trim().length() > 0) {
                        String text = dialog.inputEdit.getText().toString();
                        // Only key-up is handled, so the multi-line field may already hold a
                        // newline from Enter; one trailing newline is dropped, e.g. "hi\n" is sent
                        // as "hi".
                        if (text.endsWith("\n")) {
                            text = text.substring(0, text.length() - 1);
                        }
                        dialog.sendMessage(text);
                        dialog.dismissKeepText(false);
                    } else {
                        ToastUtils.showToast(dialog.context, R.string.live_send_msg_empty);
                    }
                    // Enter's release is always consumed; other keys and key-down events fall
                    // through to the field.
                    return true;
            }
        }
        return false;
    }
}
