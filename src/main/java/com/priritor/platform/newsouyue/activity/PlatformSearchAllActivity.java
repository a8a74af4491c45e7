/*
 * Runs a search screen: a text field with live suggestions, and two fragments stacked in one
 * container, a show fragment for history and a data fragment for results, with one visible at a
 * time. Each edit goes through the TextWatcher callbacks, which store the text and toggle the
 * cancel, search and clear buttons. While the user is typing, each edit also sends a suggestion
 * request whose response fills an overlay list. A search comes from the IME action, the search
 * button or a suggestion tap and runs through searchResult, which hands the keyword to the data
 * fragment and shows it, then saveHistory appends it to the cached history. The static flags
 * isFromUserInput and isSearching decide whether suggestions are requested and whether their
 * responses are shown.
 */
package com.priritor.platform.newsouyue.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.priritor.platform.newsouyue.fragment.PlatformSearchDataFragment;
import com.priritor.platform.newsouyue.fragment.PlatformSearchShowFragment;
import com.tuita.sdk.R;
import com.veldania.priritor.bases.BaseActivity;
import com.veldania.priritor.common.utils.CacheUtil;
import com.veldania.priritor.common.utils.EmptyUtils;
import com.veldania.priritor.module.SuberedItemInfo;
import com.veldania.priritor.net.HttpResponse;
import com.veldania.priritor.utils.KeyboardHelper;

import com.veldania.priritor.adapter.SearchAdapter;

import request.SearchSuggestRequest;

import http.HttpRequestManager;
import http.HttpRequest;

import jsonutil.JsonParser;

import java.util.ArrayList;
import java.util.List;

public class PlatformSearchAllActivity extends BaseActivity implements TextWatcher,
        View.OnClickListener, View.OnFocusChangeListener, TextView.OnEditorActionListener {

    private PlatformSearchDataFragment searchDataFragment;
    private PlatformSearchShowFragment searchShowFragment;
    /**
     * Static, so all instances share it and it keeps its value across launches. It is set when a
     * search starts and cleared when the edit field is clicked. While it is true, suggestion
     * responses are dropped.
     */
    public static boolean isSearching = false;
    /**
     * Set when the edit field is clicked and cleared when a suggestion is tapped. Suggestion
     * requests are sent only while it is true.
     */
    public static boolean isFromUserInput = false;
    public static final String SEARCH_SOURCE = "SEARCH_SOURCE";
    public static final String SEARCH_TEXT = "SEARCH_TEXT";
    private EditText searchEdit;
    private ListView suggestionList;
    private Button cancelButton;
    private Button searchButton;
    private ImageView clearButton;
    private View shadowView;
    private List<SuberedItemInfo> suggestions;
    private InputMethodManager inputMethodManager;
    private String initialSearchText; // 初始搜索的关键字
    private CharSequence currentText; // 当前正在输入的内容
    private String searchSource; // 搜索来源
    /**
     * Lets onResume tell the first resume after onCreate apart from later ones.
     */
    private boolean firstResume = true;

    /**
     * The context must be an Activity, because the cast for the transition throws otherwise.
     * SEARCH_TEXT is added only when non-empty, so the receiver reads null for an empty or missing
     * text.
     */
    public static void gotoSearchAll(Context context, String searchSource, String searchText) {
        Intent intent = new Intent(context, PlatformSearchAllActivity.class);
        intent.putExtra(SEARCH_SOURCE, searchSource);
        if (!TextUtils.isEmpty(searchText)) {
            intent.putExtra(SEARCH_TEXT, searchText);
        }
        context.startActivity(intent);
        ((Activity)context).overridePendingTransition(R.anim.left_in, R.anim.left_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.veldania.priritor.R.layout.activity_platform_search_all);
        findViews();
        initData();
        setupFragments();
        focusSearchEdit();
    }

    private void focusSearchEdit() {

        new KeyboardHelper(this).showKeyboard(searchEdit);
        searchEdit.requestFocus();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clearing focus fires onFocusChange, which hides the soft keyboard. The first resume
        // keeps the focus set in onCreate.
        if (searchEdit != null && !firstResume)
            searchEdit.clearFocus();
        firstResume = false;
    }

    private void findViews() {
        searchEdit        = (EditText)    findViewById(com.veldania.priritor.R.id.search_edit);
        suggestionList    = (ListView)    findViewById(com.veldania.priritor.R.id.search_auto_complete);
        cancelButton      = (Button)      findViewById(com.veldania.priritor.R.id.search_cancel);
        searchButton      = (Button)      findViewById(com.aliyun.demo.R.id.search_button);
        ImageButton       btnBack         = (ImageButton) findViewById(com.veldania.priritor.R.id.search_back);
        shadowView        = findViewById(com.veldania.priritor.R.id.search_shadow);
        clearButton       = (ImageView)   findViewById(com.veldania.priritor.R.id.search_edit_delete);

        searchEdit        .addTextChangedListener(this);
        searchEdit        .setOnEditorActionListener(this);
        searchEdit        .setOnFocusChangeListener(this);
        searchEdit        .setOnClickListener(this);
        cancelButton      .setOnClickListener(this);
        searchButton      .setOnClickListener(this);
        clearButton       .setOnClickListener(this);
        shadowView        .setOnClickListener(this);

        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
    }

    /**
     * Both fragments are created here, before setupFragments adds them, so every later hide, show
     * or isHidden call works on these same instances.
     */
    private void initData() {
        searchDataFragment = new PlatformSearchDataFragment();
        searchShowFragment = new PlatformSearchShowFragment();
        suggestions = new ArrayList<>();

        Intent intent = getIntent();
        searchSource = intent.getStringExtra(SEARCH_SOURCE);
        initialSearchText = intent.getStringExtra(SEARCH_TEXT);
        if (!TextUtils.isEmpty(initialSearchText)) {
            // Passing "" (non-null) also clears the edit text. The hint ends with the initial
            // text, and performSearch later reads it back from the hint when the field is empty.
            setEditHint("", getResources().getString(R.string.always_search)
                    + initialSearchText);
        }
    }

    /**
     * Both fragments share one container; the data fragment starts hidden and the show fragment
     * visible. Later changes go through switchFragment, which toggles visibility instead of
     * replacing, so neither fragment is recreated.
     */
    private void setupFragments() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.add(com.veldania.priritor.R.id.search_fragment_container, searchDataFragment);
        transaction.add(com.veldania.priritor.R.id.search_fragment_container, searchShowFragment);
        transaction.hide(searchDataFragment);
        transaction.show(searchShowFragment);
        transaction.commit();
    }

    /**
     * Works only on fragments already added in setupFragments, since hide and show do not add
     * them.
     */
    private void switchFragment(Fragment showFragment, Fragment hideFragment) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.hide(hideFragment);
        ft.show(showFragment);
        ft.commit();
    }

    @Override
    public void onClick(View arg0) {
        switch (arg0.getId()) {
            case com.veldania.priritor.R.id.search_cancel:
                searchEdit.setText("");
                onClickCancel();
                clearEditFocus();
                break;
            case com.aliyun.demo.R.id.search_button:
                performSearch(searchEdit);
                break;
            case com.veldania.priritor.R.id.search_shadow:
                setAutoVisibility(View.GONE);
                clearEditFocus();
                break;
            // A tap on the field counts as typing again: suggestions are requested and their
            // responses are shown.
            case com.veldania.priritor.R.id.search_edit:
                isFromUserInput = true;
                isSearching = false;
                break;
            case com.veldania.priritor.R.id.search_edit_delete:
                searchEdit.setText("");
                break;
        }
    }

    /**
     * One level back: from results to the history fragment, and from the history fragment out of
     * the activity.
     */
    public void onClickCancel() {
        if (!searchDataFragment.isHidden()) {
            switchFragment(searchShowFragment, searchDataFragment);
        } else {
            finish();
            overridePendingTransition(com.veldania.priritor.R.anim.right_in, com.veldania.priritor.R.anim.right_out);
        }
    }

    @Override
    public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
        currentText = arg0;
    }

    @Override
    public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
    }

    /**
     * onTextChanged has already stored the new text in currentText, so every check here reads
     * that. Empty text hides the suggestion overlay and the clear icon.
     */
    @Override
    public void afterTextChanged(Editable arg0) {
        if (EmptyUtils.isEmpty(currentText)) {
            setAutoVisibility(View.GONE);
            clearButton.setVisibility(View.INVISIBLE);
        } else {
            clearButton.setVisibility(View.VISIBLE);
        }
        // Request id 13026 is the one onHttpResponse routes to handleSuggestionResponse. A request
        // is sent for every non-empty edit while isFromUserInput is set, including edits made by
        // setText.
        if (currentText.length() != 0
                && PlatformSearchAllActivity.isFromUserInput) {
            // 请求联想词
            SearchSuggestRequest mRequest = new SearchSuggestRequest(
                    13026, this);
            mRequest.setParams((String) null, currentText.toString());
            HttpRequestManager.getInstance().addRequest(mRequest);
        }
        // With text present the search button takes the cancel button's place; once the text is
        // emptied the cancel button returns.
        if (currentText != null && currentText.length() > 0) {
            cancelButton.setVisibility(View.INVISIBLE);
            searchButton.setVisibility(View.VISIBLE);
        } else {
            cancelButton.setVisibility(View.VISIBLE);
            searchButton.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean handled = false;
        switch (actionId) {
            case EditorInfo.IME_ACTION_DONE:
            case EditorInfo.IME_ACTION_GO:
            case EditorInfo.IME_ACTION_SEARCH:
            case EditorInfo.IME_ACTION_SEND:
            // IME_NULL covers Enter from a hardware keyboard, which submits on key down only;
            // returning true consumes the action.
            case EditorInfo.IME_NULL:
                // A null event means the action came from the IME itself. For a key event only
                // ACTION_DOWN searches, so one press does not run two searches.
                if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
                    performSearch(v);
                }
                handled = true;
                break;
        }
        return handled;
    }

    /**
     * Hides the keyboard and the suggestions, then runs the search, stores it in history and
     * refreshes the history list shown by the show fragment.
     */
    private void performSearch(TextView searchEdit) {
        InputMethodManager imm = (InputMethodManager) searchEdit.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(searchEdit.getApplicationWindowToken(),
                    0);
        }
        setAutoVisibility(View.GONE);
        // If the field is empty, the text after the first ':' in the hint is searched. For hint
        // "x:abc", split gives ["x","abc"] and "abc" is searched. A hint with no ':' makes index 1
        // throw, and a null hint throws on toString; either way the method returns and nothing is
        // searched.
        if (TextUtils.isEmpty(currentText)) {
            try {
                String temphint = searchEdit.getHint().toString();
                String[] tempStr = temphint.split(":");
                currentText = tempStr[1];
            } catch (Exception e) {
                return;
            }
        }
        // Set before setText: setText fires afterTextChanged and may send a suggestion request,
        // and with this flag set its response is dropped instead of reopening the overlay.
        PlatformSearchAllActivity.isSearching = true;
        this.searchEdit.setText(currentText);
        this.searchEdit.setSelection(currentText.length());
        searchResult(currentText.toString());
        saveHistory(currentText.toString());
        searchShowFragment.refreshHistory();
    }

    /**
     * Also the entry point for suggestion taps, where the field may still hold the typed text. A
     * null value skips the search and only hides the overlay.
     */
    public void searchResult(String value) {
        if (value != null) {
            searchEdit.clearFocus();
            if (currentText == null) {
                currentText = "";
            }
            // Avoids a second setText, and with it another TextWatcher pass, when the field
            // already holds the value.
            if (!value.equals(currentText.toString())) {
                searchEdit.setText(value);
                searchEdit.setSelection(value.length());
            }
            searchDataFragment.setKeyword(value);
            switchFragment(searchDataFragment, searchShowFragment);
            searchDataFragment.clearData();
            // The keyword is set and old data cleared before this check. startSearch runs only if
            // the data fragment reports itself not hidden.
            if (searchDataFragment != null && !searchDataFragment.isHidden()) {
                searchDataFragment.startSearch();
            }
        }
        setAutoVisibility(View.GONE);
    }

    /**
     * History is one comma-joined string under "searchHistory". With "a,b" stored, saving "c"
     * gives "a,b,c"; with nothing stored it gives "c". Repeated values are appended again, and
     * empty or null values are not saved.
     */
    public void saveHistory(String value) {
        if (!EmptyUtils.isEmpty((Object) value)) {
            String history = CacheUtil.getInstance().getString(0L,
                    "searchHistory", null);
            if (!EmptyUtils.isEmpty((Object) history)) {
                history += ",";
            } else {
                history = "";
            }
            history += value;
            CacheUtil.getInstance().putString(0L, "searchHistory", history);
        }
    }

    @Override
    public void onHttpResponse(HttpRequest request) {
        int requestCode = request.getRequestId();
        HttpResponse response = (HttpResponse) request.getResponse();
        switch (requestCode) {
            case 13026:
                handleSuggestionResponse(response);
                break;
        }
    }

    @Override
    public void onHttpError(HttpRequest request) {
    }

    private void handleSuggestionResponse(HttpResponse response) {
        // Drops responses that arrive after a search has started, so a late suggestion list does
        // not cover the results.
        if (!isSearching) {
            suggestions = (List<SuberedItemInfo>) JsonParser.fromJson(
                    response.getBody(), new TypeToken<List<SuberedItemInfo>>() {
                    }.getType());
            showSuggestions();
        }
    }

    private void showSuggestions() {
        setAutoVisibility(View.VISIBLE);
        suggestionList.setBackgroundColor(getResources().getColor(
                R.color.white));
        SearchAdapter sAdapter = new SearchAdapter(PlatformSearchAllActivity.this,
                suggestions, com.veldania.priritor.R.layout.item_platform_search_list);
        suggestionList.setAdapter(sAdapter);
        suggestionList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3) {
                // Cleared first so the setText inside searchResult sends no new suggestion
                // request.
                isFromUserInput = false;
                SuberedItemInfo suberWord = suggestions.get(arg2);
                String sKeywords = suberWord.getTitle();
                setAutoVisibility(View.GONE);
                searchResult(sKeywords);
                saveHistory(sKeywords);
            }
        });
    }

    /**
     * The shadow and the list are always shown or hidden together; a tap on the shadow closes
     * both.
     */
    public void setAutoVisibility(int visibility) {
        shadowView.setVisibility(visibility);
        suggestionList.setVisibility(visibility);
    }

    /**
     * Any non-null value, including "", clears the edit text. The hint changes only when the
     * current one is empty or has no ':'; once a hint with ':' is set, later calls leave it as it
     * is.
     */
    public void setEditHint(String value, String hint) {
        if (value != null) {
            searchEdit.setText("");
        }
        if (TextUtils.isEmpty(searchEdit.getHint())
                || !searchEdit.getHint().toString().contains(":")) {
            searchEdit.setHint(hint);
        }
    }

    public void clearEditFocus() {
        searchEdit.clearFocus();
    }

    @Override
    public void onFocusChange(View arg0, boolean arg1) {
        switch (arg0.getId()) {
            case com.veldania.priritor.R.id.search_edit:
                if (!arg1) {
                    hideKeyboard();
                }
                break;
        }
    }

    /**
     * Mirrors onClickCancel, but the slide-out transition runs in both branches, and before
     * leaving it also hides the keyboard.
     */
    @Override
    public void onBackPressClick(View view) {
        if (!searchDataFragment.isHidden()) {
            switchFragment(searchShowFragment, searchDataFragment);
        } else {
            hideKeyboard();
            finish();
        }
        overridePendingTransition(com.veldania.priritor.R.anim.right_in,
                com.veldania.priritor.R.anim.right_out);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Only the first key-up of a press is handled; returning true consumes it, so the default
        // back handling does not also run.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            onBackPressClick(null);
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    private void hideKeyboard() {
        InputMethodManager im = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        im.hideSoftInputFromWindow(searchEdit.getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * A touch that reaches the activity, outside any view that consumed it, hides the keyboard of
     * the focused view. The event is still passed on to super.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (getCurrentFocus() != null
                    && getCurrentFocus().getWindowToken() != null) {
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus()
                        .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        return super.onTouchEvent(event);
    }
}
