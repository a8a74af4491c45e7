/*
 * Bottom-anchored chat input dialog: a text field capped at 40 characters for send type 0 and 100
 * otherwise, and an emoji panel paged by a ViewPager with one 7-column grid per LiveSdkManager
 * emoji group, a blank page at each end and one dot per page. The send button and Enter, through
 * KeyEnterListener, call sendMessage, which hands the text to LiveImManager as a group text
 * message or, for type 1, a JSON custom message. initEmojiManager must run before onCreate and
 * setControlHelper before any send; a plain dismissal keeps the trimmed text as a draft, a send
 * clears it.
 */
package com.veldania.priritor.live.views.customviews;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.tencent.TIMMessage;
import com.tencent.TIMTextElem;
import com.veldania.priritor.live.R;
import com.veldania.priritor.live.model.LiveMeetMsgInfo;
import com.veldania.priritor.live.model.MySelfInfo;
import com.veldania.priritor.utils.DensityUtils;
import com.veldania.priritor.live.utils.ToastUtils;

import emoji.Emoji;
import emoji.EmojiGridAdapter;
import emoji.EmojiPagerAdapter;
import emoji.LiveSdkManager;
import emoji.OnEmojiClickListener;

import live.engine.LiveImManager;

import java.util.ArrayList;
import java.util.List;

public class LiveMsgInputDialog extends Dialog implements View.OnClickListener {

    private static final String TAG = LiveMsgInputDialog.class.getSimpleName();
    /**
     * inputEdit, emojiPager, context and dotViews are package-visible so KeyEnterListener and
     * EmojiPageListener can use them.
     */
    EditText inputEdit;
    private TextView sendButton;
    private ImageButton faceButton;
    ViewPager emojiPager;
    private LinearLayout faceLayout;
    private InputMethodManager inputMethodManager;
    private LinearLayout pageNumLayout;
    Context context;
    private String savedText = "";
    private ArrayList<View> pageViews;
    private ArrayList<EmojiGridAdapter> adapters;
    private EmojiGridAdapter adapter;
    private List<List<Emoji>> emojiGroups;
    /**
     * One dot per entry of pageViews, with the same indices as the pager pages.
     */
    ArrayList<ImageView> dotViews;
    private LiveImManager controlHelper;
    private int sendType = 0; // 0 普通发送 1 大会直播发送
    private Handler handler = new Handler();

    public LiveMsgInputDialog(Context context) {
        super(context, R.style.live_input_Dialog_Fullscreen);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getContext();
        setContentView(R.layout.live_input_msg_layout);
        // The keyboard starts hidden and the window resizes when it opens, keeping the input row
        // above it.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        inputEdit = (EditText) findViewById(R.id.input_message);
        // Uses the send type set so far; setSendType reapplies the cap if it changes after this.
        if (sendType == 0) {
            inputEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(40)});
        } else {
            inputEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(100)});
        }
        inputEdit.setSingleLine(false);
        inputEdit.setHorizontallyScrolling(false);
        sendButton = (TextView) findViewById(R.id.confrim_btn);
        inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        faceLayout = (LinearLayout) findViewById(R.id.layout_face);
        emojiPager = (ViewPager) findViewById(R.id.viewpager);
        pageNumLayout = (LinearLayout) findViewById(R.id.layout_pagenum);
        faceButton = (ImageButton) findViewById(R.id.im_add_emoji);
        inputEdit.setOnKeyListener(new KeyEnterListener(this));
        sendButton.setOnClickListener(this);
        inputEdit.setOnClickListener(this);
        faceButton.setOnClickListener(this);
        emojiGroups = LiveSdkManager.getInstance().emojiLists;
        // Order matters: initDots and the pager adapter both read the pageViews built here.
        initEmojiPages();
        initDots();
        emojiPager.setAdapter(new EmojiPagerAdapter(pageViews));
        // Starts on page 1, the first emoji grid, skipping blank page 0; the page listener is
        // attached only afterwards, so this move fires no callback, and initDots has already
        // darkened dot 1.
        emojiPager.setCurrentItem(1);
        emojiPager.setOnPageChangeListener(new EmojiPageListener(this));
    }

    /**
     * Can be called before or after onCreate: the cap is stored and applied to the field once it
     * exists.
     */
    public final void setSendType(int sendType) {
        this.sendType = sendType;
        if (inputEdit != null) {
            if (sendType == 0) {
                inputEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(40)});
            } else {
                inputEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(100)});
            }
        }
    }

    public final void setControlHelper(LiveImManager liveControlHelper) {
        this.controlHelper = liveControlHelper;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Tapping the text field closes the emoji panel and resets the panel button to its face
        // icon.
        if (id == R.id.input_message) {
            if (faceLayout.isShown()) {
                faceLayout.setVisibility(View.GONE);
            }
            faceButton.setBackgroundResource(R.drawable.btn_msg_face_selector);
        } else if (id == R.id.confrim_btn) {
            if (inputEdit.getText().toString().trim().length() > 0) {
                // Sends the raw, untrimmed text, unlike the Enter path, which drops a trailing
                // newline; the draft is then cleared.
                sendMessage("" + inputEdit.getText());
                dismissKeepText(false);
            } else {
                ToastUtils.showToast(context, R.string.live_send_msg_empty);
            }
        } else if (id == R.id.im_add_emoji) {
            InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            // The keyboard is hidden before the panel opens; closing the panel toggles the
            // keyboard back on.
            manager.hideSoftInputFromWindow(inputEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            if (faceLayout.isShown()) {
                faceLayout.setVisibility(View.GONE);
                toggleKeyboard();
                faceButton.setBackgroundResource(R.drawable.btn_msg_face_selector);
            } else {
                faceLayout.setVisibility(View.VISIBLE);
                if (slideAnimation == null) {
                    // Slides the panel up from 200 dp below over 300 ms; the animation is built on
                    // the first open and reused.
                    slideAnimation = new TranslateAnimation(0, 0, DensityUtils.dip2px(context, 200), 0);
                    slideAnimation.setDuration(300);
                    slideAnimation.setFillAfter(true);
                }
                faceLayout.setAnimation(slideAnimation);
                slideAnimation.start();
                faceButton.setBackgroundResource(R.drawable.btn_msg_keyboard_selector);
            }
        }
    }

    public final void showAtBottom() {
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        onWindowAttributesChanged(lp);
        setCanceledOnTouchOutside(true);
        show();
        // After show, the width is set again to the display's pixel width.
        Display d = window.getWindowManager().getDefaultDisplay();
        lp.width = d.getWidth();
        window.setAttributes(lp);
        // Opens the keyboard 50 ms later, after this call has returned.
        inputEdit.postDelayed(new Runnable() {
            @Override
            public void run() {
                toggleKeyboard();
            }
        }, 50);
    }

    @Override
    public void dismiss() {
        // Every plain dismissal, including a cancel from an outside touch, keeps the typed text as
        // a draft.
        dismissKeepText(true);
    }

    public final void dismissKeepText(boolean isSaveText) {
        // Closing with the panel open hides it and toggles the keyboard, as the panel button does.
        if (faceLayout.isShown()) {
            faceLayout.setVisibility(View.GONE);
            toggleKeyboard();
            faceButton.setBackgroundResource(R.drawable.btn_msg_face_selector);
        }
        if (isSaveText) {
            // The draft is the trimmed text, e.g. "  hi " is kept as "hi".
            String msg = inputEdit.getText().toString().trim();
            if (!TextUtils.isEmpty(msg)) {
                savedText = msg;
            } else {
                savedText = "";
            }
        } else {
            savedText = "";
        }
        // The draft is put back into the field through parseEmoji with the cursor at the end, so
        // the next show starts from it.
        inputEdit.setText(LiveSdkManager.getInstance().parseEmoji(context, savedText));
        inputEdit.setSelection(inputEdit.getText().length());
        inputMethodManager.showSoftInput(inputEdit, InputMethodManager.SHOW_FORCED);
        inputMethodManager.hideSoftInputFromWindow(inputEdit.getWindowToken(), 0);// 强制隐藏键盘
        super.dismiss();
    }

    /**
     * 发送文本消息
     */
    void sendMessage(String msg) {
        // Type 0 sends a plain text message to the group, type 1 sends a custom message, and any
        // other type sends nothing. controlHelper must already be set.
        if (sendType == 0) {
            TIMMessage Nmsg = new TIMMessage();
            //添加文本内容
            TIMTextElem elem = new TIMTextElem();
            elem.setText(msg);
            //将elem添加到消息
            if (Nmsg.addElement(elem) != 0) {
                return;
            }
            controlHelper.sendGroupMessage(Nmsg);
        } else if (sendType == 1) {
            LiveMeetMsgInfo liveMeetMsgInfo = new LiveMeetMsgInfo();
            // Role 2 is sent as role 3; every other role is passed through unchanged.
            if (MySelfInfo.getInstance().getRole() == 2) {
                liveMeetMsgInfo.setRole(3);
            } else {
                liveMeetMsgInfo.setRole(MySelfInfo.getInstance().getRole());
            }
            liveMeetMsgInfo.setMessage(msg);

            // The message is serialized to JSON with Gson and sent as custom message type 18.
            controlHelper.sendCustomMessage(18, new Gson().toJson(liveMeetMsgInfo));
        }
    }

    private void toggleKeyboard() {
        InputMethodManager imm =
                (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Toggles rather than sets, so the result depends on whether the keyboard is showing at
        // the time of the call.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * 初始化表情数据
     */
    public static void initEmojiManager(Context appContext) {
        // Must run before the dialog's onCreate, which reads LiveSdkManager's emojiLists to build
        // the pages.
        LiveSdkManager.getInstance().init(appContext);
    }

    private void initDots() {
        dotViews = new ArrayList<>();
        for (int i = 0; i < pageViews.size(); i++) {
            ImageView imageView = new ImageView(context);

            imageView.setBackgroundResource(R.drawable.dot_hui);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            layoutParams.leftMargin = 10;
            layoutParams.rightMargin = 10;
            pageNumLayout.addView(imageView, layoutParams);
            // The two end dots belong to the blank pages and are hidden; dot 1 starts dark to
            // match the pager's starting page.
            if (i == 0 || i == pageViews.size() - 1) {
                imageView.setVisibility(View.GONE);
            }
            if (i == 1) {
                imageView.setBackgroundResource(R.drawable.dot_hei);
            }
            dotViews.add(imageView);
        }
    }

    private void initEmojiPages() {
        pageViews = new ArrayList<>();
        // A blank page at each end lets EmojiPageListener bounce the pager back from the edges;
        // e.g. 3 groups give 5 pages: blank, three grids, blank.
        View nullView1 = new View(context);
        nullView1.setBackgroundColor(Color.TRANSPARENT);
        pageViews.add(nullView1);
        adapters = new ArrayList<>();
        for (int i = 0; i < emojiGroups.size(); i++) {
            GridView view = new GridView(context);
            adapter = new EmojiGridAdapter(context, emojiClickListener, emojiGroups.get(i));
            view.setAdapter(adapter);
            adapters.add(adapter);
            view.setNumColumns(7);
            view.setBackgroundColor(Color.TRANSPARENT);
            view.setHorizontalSpacing(1);
            view.setVerticalSpacing(1);
            view.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
            view.setCacheColorHint(0);
            view.setPadding(5, 0, 5, 0);
            view.setSelector(new ColorDrawable(Color.TRANSPARENT));
            view.setLayoutParams(new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT));
            view.setGravity(Gravity.CENTER);
            pageViews.add(view);
        }
        View nullView2 = new View(context);
        nullView2.setBackgroundColor(Color.TRANSPARENT);
        pageViews.add(nullView2);
    }

    private OnEmojiClickListener emojiClickListener = new OnEmojiClickListener() {
        @Override
        public void onEmojiClick(Emoji emoji) {
            // For the delete emoji, a "]" just before the cursor removes everything back to the
            // nearest "[", so "ab[x]" with the cursor at the end becomes "ab"; otherwise one
            // character is removed.
            if (emoji.getResId() == R.drawable.btn_live_msg_facedelete_selector) {// 如果点击了最后一个回退按钮,则调用删除键事件
                int selection = inputEdit.getSelectionStart();
                String text = inputEdit.getText().toString();
                if (selection > 0) {
                    String text2 = text.substring(selection - 1, selection);
                    if ("]".equals(text2)) {
                        int start = text.lastIndexOf("[", selection - 1);
                        if (start >= 0) {
                            inputEdit.getText().delete(start, selection);
                            return;
                        }
                    }
                    inputEdit.getText().delete(selection - 1, selection);
                }
            }
            if (!TextUtils.isEmpty(emoji.getText())) {
                LiveSdkManager.getInstance();
                Context context = LiveMsgInputDialog.this.context;
                int resId = emoji.getResId();
                String s = emoji.getText();
                SpannableString spannableString = null;
                if (!TextUtils.isEmpty(s)) {
                    Drawable drawable = context.getResources().getDrawable(resId);
                    // The image is scaled to two thirds of its intrinsic size, e.g. 60 by 60
                    // pixels becomes 40 by 40, and covers the emoji's whole text.
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth() * 2 / 3, drawable.getIntrinsicHeight() * 2 / 3);
                    ImageSpan imageSpan = new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM);
                    spannableString = new SpannableString(s);
                    spannableString.setSpan(imageSpan, 0, s.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                int emojiLength = spannableString.length();
                Editable editable = inputEdit.getText();
                int conlength = editable.toString().length();
                // Inserts at the cursor only if the total stays within the cap; with a cap of 40,
                // 36 characters plus a 5-character code is 41, so the emoji is dropped. Length
                // counts the code's characters, not images.
                if (emojiLength + conlength <= (sendType == 0 ? 40 : 100)) {
                    int index = inputEdit.getSelectionStart(); // 获取光标所在位置
                    editable.insert(index, spannableString);
                }
            }
        }
    };
    private TranslateAnimation slideAnimation;

    public final void selectDot(int index) {
        // Starts at 1, so dot 0 is never changed; the dot at index turns dark and the rest turn
        // light.
        for (int i = 1; i < dotViews.size(); i++) {
            if (index == i) {
                dotViews.get(i).setBackgroundResource(R.drawable.dot_hei);
            } else {
                dotViews.get(i).setBackgroundResource(R.drawable.dot_hui);
            }
        }
    }
}
