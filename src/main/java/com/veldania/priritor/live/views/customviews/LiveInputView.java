/*
 * Builds a text input bar from the input_text_dialog layout and sends its text as a one-element
 * TIMMessage through the LiveControlHelper. setStateListener and setControlHelper must be called
 * first, because show, hide and both send paths use those objects directly. show clears the text,
 * notifies the listener, makes the bar visible and opens the soft keyboard after a short delay. A
 * send, from the confirm button or the Enter key, ends in hide, which notifies the listener,
 * closes the keyboard and takes the bar out of the layout.
 */
package com.veldania.priritor.live.views.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.TIMMessage;
import com.tencent.TIMTextElem;
import com.veldania.priritor.live.R;
import com.veldania.priritor.live.utils.ToastUtils;

import livecontrol.LiveControlHelper;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 消息输入框
 */
public class LiveInputView extends LinearLayout {

    private static final String TAG = LiveMsgInputDialog.class.getSimpleName();
    private EditText inputEditText;
    private Context context;
    private LiveInputViewStateListener stateListener;
    private LiveControlHelper controlHelper;
    private TextView confirmButton;
    private InputMethodManager inputMethodManager;

    public interface LiveInputViewStateListener {
        void onShow();

        void onHide();
    }

    public LiveInputView(Context context) {
        this(context, null);
    }

    public LiveInputView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public LiveInputView(final Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        LayoutInflater.from(this.context).inflate(R.layout.input_text_dialog, this);
        inputEditText = (EditText) findViewById(R.id.input_message);
        // Multi-line without horizontal scrolling, so long text wraps; it also means Enter can put
        // a newline into the text, which the key listener strips.
        inputEditText.setSingleLine(false);
        inputEditText.setHorizontallyScrolling(false);
        confirmButton = (TextView) findViewById(R.id.confrim_btn);
        inputMethodManager = (InputMethodManager) this
                        .context.getSystemService(Context.INPUT_METHOD_SERVICE);
        confirmButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Text that is only whitespace counts as empty and shows a toast instead of
                // sending; text that is sent is not trimmed.
                if (inputEditText.getText().toString().trim().length() > 0) {
                    TIMMessage tIMMessage = new TIMMessage();
                    TIMTextElem textElem = new TIMTextElem();
                    textElem.setText(inputEditText.getText() + "");
                    // The message is sent only when addElement returns 0; otherwise it is dropped,
                    // but the bar still hides.
                    if (tIMMessage.addElement(textElem) == 0) {
                        controlHelper.sendMessage(tIMMessage);
                    }
                    hide();
                } else {
                    ToastUtils.showToast(context, R.string.live_send_msg_empty);
                }
            }
        });

        inputEditText.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View arg0, int arg1, KeyEvent event) {
                // If the event is a key-up event on the "enter" button
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    // Only an Enter key-up is consumed (returns true); every other key, and all
                    // key-down events, return false so the EditText handles them as usual.
                    switch (arg1) {
                        case KeyEvent.KEYCODE_ENTER:
                            if (inputEditText.getText().toString().trim().length() > 0) {
                                String str = inputEditText.getText().toString();
                                // Only one trailing newline is cut, for example "hi\n" becomes
                                // "hi"; newlines elsewhere in the text are kept.
                                if (str.endsWith("\n")) {
                                    int position_end = str.length();
                                    str = LiveInputView.this.inputEditText.getText().toString().substring(0,
                                            position_end - 1);
                                }
                                TIMMessage tIMMessage = new TIMMessage();
                                TIMTextElem textElem = new TIMTextElem();
                                textElem.setText(str);
                                if (tIMMessage.addElement(textElem) == 0) {
                                    controlHelper.sendMessage(tIMMessage);
                                }
                                hide();
                            } else {
                                ToastUtils.showToast(context, R.string.live_send_msg_empty);
                            }
                            // True is returned for empty input as well, so an Enter key-up in this
                            // field is consumed on both paths.
                            return true;
                    }
                }
                return false;
            }
        });
    }

    public final void setStateListener(LiveInputViewStateListener stateListener) {
        this.stateListener = stateListener;
    }

    public final void setControlHelper(LiveControlHelper controlHelper) {
        this.controlHelper = controlHelper;
    }

    /**
     * 显示编辑框
     */
    public final void show() {
        // The text is cleared on every show, so earlier unsent input never reappears.
        inputEditText.setText("");
        stateListener.onShow();
        setVisibility(View.VISIBLE);
        inputEditText.requestFocus();
        // The keyboard is requested 50 ms later on the Timer's background thread rather than right
        // after requestFocus; the timer cancels itself after that one run.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                InputMethodManager inputManager = (InputMethodManager)inputEditText.
                        getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(inputEditText, 0);
                timer.cancel();
            }
        }, 50);
    }

    /**
     * 关闭编辑框
     */
    public final void hide() {
        stateListener.onHide();
        // HIDE_NOT_ALWAYS leaves a keyboard the user opened explicitly; the second call, with
        // flags 0, hides it in that case too.
        inputMethodManager.hideSoftInputFromWindow(inputEditText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        inputMethodManager.hideSoftInputFromWindow(inputEditText.getWindowToken(), 0);
        // GONE rather than INVISIBLE, so the bar takes no layout space while hidden.
        setVisibility(View.GONE);
    }

}
