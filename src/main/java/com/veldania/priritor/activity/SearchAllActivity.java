/*
 * Runs a search screen where typing requests suggestions, and submitting swaps a history fragment
 * for a results fragment. Both fragments are added once in onCreate and afterwards only hidden or
 * shown, so whichever is visible decides whether cancel and back return to the history view or
 * finish the activity. The static flags suggestEnabled and searchSubmitted are also set from
 * SearchShowFragment callbacks, and they decide whether suggestion requests are sent and whether
 * their responses are shown. Each submitted keyword is appended to a comma-separated history
 * string in preferences, and the history fragment then reloads it.
 */
package com.veldania.priritor.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.veldania.priritor.R;
import com.veldania.priritor.adapter.SearchAdapter;
import com.veldania.priritor.bases.BaseActivity;
import com.veldania.priritor.common.utils.PreferenceHelper;
import com.veldania.priritor.common.utils.TimeFormatter;
import com.veldania.priritor.fragment.SearchDataFragment;
import com.veldania.priritor.fragment.SearchShowFragment;
import com.veldania.priritor.module.SuberedItemInfo;
import com.veldania.priritor.net.JsonResponse;
import com.veldania.priritor.utils.SoftInputHelper;

import app.forum.GsonUtils;
import api.SearchRequest;
import http.Request;
import http.RequestManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 聚搜索页面
 */
public class SearchAllActivity extends BaseActivity implements TextWatcher, View.OnClickListener,
        View.OnFocusChangeListener, TextView.OnEditorActionListener, SearchShowFragment.SearchListener {

    // 是否允许请求搜索推荐（点击搜索框时打开，选中推荐后关闭）
    public static boolean suggestEnabled;

    // UI
    private EditText searchEdit;
    /**
     * Shown and hidden together with shadowView through setSuggestionsVisible, so the dimmed
     * overlay and the list never differ in visibility.
     */
    private ListView suggestionList;
    private Button cancelButton;
    private Button searchButton;
    private View shadowView;
    private ImageView clearButton;

    // Other
    private InputMethodManager inputMethodManager;
    private SearchDataFragment dataFragment;
    private SearchShowFragment showFragment;

    /**
     * Replaced wholesale by each suggestion response; the item click listener reads it by
     * position, so a click always resolves against the latest response.
     */
    List<SuberedItemInfo> suggestions;// 搜索推荐的属性

    /**
     * Holds the latest text from onTextChanged; submitSearch may overwrite it with text taken from
     * the hint, and doSearch sets it to an empty string if it is still null.
     */
    private CharSequence currentText;
    private String searchText;
    private String searchSource;
    /**
     * Lets the first onResume keep the focus requested in onCreate, while later resumes clear it.
     */
    private boolean firstResume = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_all);
        searchEdit = (EditText) findViewById(R.id.search_edit);
        suggestionList = (ListView) findViewById(R.id.search_auto_complete);
        cancelButton = (Button) findViewById(R.id.search_cancel);
        searchButton = (Button) findViewById(R.id.search_button);
        findViewById(R.id.search_back);
        shadowView = findViewById(R.id.search_shadow);
        clearButton = (ImageView) findViewById(R.id.search_edit_delete);
        // Listeners
        searchEdit.addTextChangedListener(this);
        searchEdit.setOnEditorActionListener(this);
        searchEdit.setOnFocusChangeListener(this);
        searchEdit.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);

        // Tapping the shadow around the suggestion list closes the list and drops focus, which
        // also hides the keyboard through onFocusChange.
        shadowView.setOnClickListener(this);
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        dataFragment = new SearchDataFragment();
        showFragment = new SearchShowFragment();
        suggestions = new ArrayList<SuberedItemInfo>();

        // 解析Intent
        Intent intent = getIntent();
        // 设置聚搜索搜索框默认提示
        searchSource = intent.getStringExtra("SEARCH_SOURCE");
        // When a search text is passed in, it only becomes part of the hint; the box itself is
        // cleared because applySearchHint receives a non-null first argument.
        searchText = intent.getStringExtra("SEARCH_TEXT");
        if (!TextUtils.isEmpty(searchText)) {
            applySearchHint("", getResources().getString(R.string.always_search) + searchText);
        }

        // 设置第一个
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // Both fragments are added here and never re-added, so switchFragment can simply hide one
        // and show the other.
        fragmentTransaction.add(R.id.search_fragment_container, dataFragment);
        fragmentTransaction.add(R.id.search_fragment_container, showFragment);
        fragmentTransaction.hide(dataFragment);
        fragmentTransaction.show(showFragment);
        fragmentTransaction.commit();

        // Shows the keyboard after a delay and requests focus, so the user can type as soon as the
        // screen opens.
        new SoftInputHelper(this).showSoftInputDelayed(searchEdit);

        searchEdit.requestFocus();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first resume keeps the focus set in onCreate.
        if (searchEdit != null && !firstResume) {
            searchEdit.clearFocus();
        }
        firstResume = false;
    }

    /**
     * 切换Fragment
     * 
     * @param starFragment 要显示的Fragment
     * @param endFragment 要隐藏的Fragment
     */
    private void switchFragment(Fragment starFragment, Fragment endFragment) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.hide(endFragment);
        fragmentTransaction.show(starFragment);
        fragmentTransaction.commit();
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.search_shadow:
                setSuggestionsVisible(View.GONE);
                searchEdit.clearFocus();
                break;
            // 搜索词为空，按钮为“取消”
            case R.id.search_cancel:
                // 点击取消清空搜索框
                searchEdit.setText("");
                // 页面切换
                if (!dataFragment.isHidden()) {
                    switchFragment(showFragment, dataFragment);
                } else {
                    finish();
                    overridePendingTransition(R.anim.right_in, R.anim.right_out);
                }

                // 清空焦点，是为了当下次点击文本框时，会有回调到onClick方法
                searchEdit.clearFocus();
                break; // 搜索词为非空，按钮为“搜索”
            // 点击搜索图标搜索
            case R.id.search_button:
                submitSearch(searchEdit);
                break;
            // 清空搜索框按钮
            case R.id.search_edit_delete:
                searchEdit.setText("");
                break;
            // 点击搜索框
            case R.id.search_edit:
                // Clicking the box re-enables suggestions and clears the submitted flag, so
                // responses to new typing are displayed again.
                suggestEnabled = true;
                searchSubmitted = false;
                break;
            default:
                break;

        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        currentText = s;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // 如果为空隐藏搜索推荐
        if (TimeFormatter.isEmpty(currentText)) {
            setSuggestionsVisible(View.GONE);
            clearButton.setVisibility(View.INVISIBLE);
        } else {
            clearButton.setVisibility(View.VISIBLE);
        }

        // 根据搜索内容请求推荐
        if (currentText.length() != 0 && suggestEnabled) {// 输入状态为可显示状态
            SearchRequest searchRequest = new SearchRequest(13026, this);
            searchRequest.setParams((String) null, currentText.toString());
            RequestManager.getInstance().add(searchRequest);
        }

        // Non-empty text swaps the cancel button for the search button, and empty text swaps them
        // back.
        if (currentText != null && currentText.length() > 0) {
            cancelButton.setVisibility(View.INVISIBLE);
            searchButton.setVisibility(View.VISIBLE);
        } else {
            cancelButton.setVisibility(View.VISIBLE);
            searchButton.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 搜索事件
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        switch (actionId) {
            // A hardware Enter key reports IME_NULL, so its key down submits like the IME search actions.
            case EditorInfo.IME_NULL:
                // An IME_NULL event from a hardware Enter key comes as a key down and then a key
                // up. The up is consumed here and the down falls through, so one press submits
                // once.
                if (event != null && event.getAction() != KeyEvent.ACTION_DOWN) {
                    return true;
                }
            case EditorInfo.IME_ACTION_GO:
            case EditorInfo.IME_ACTION_SEARCH:
            case EditorInfo.IME_ACTION_SEND:
            case EditorInfo.IME_ACTION_DONE:
                submitSearch(v);
                return true;
        }
        return false;
    }

    /**
     * 提交搜索
     */
    private void submitSearch(TextView v) {
        InputMethodManager inputManager = (InputMethodManager) v.getContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        if (inputManager.isActive()) {
            inputManager.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
        }
        setSuggestionsVisible(View.GONE);
        // With an empty box, the keyword is taken from the hint after the first colon, so a hint
        // "x:abc" gives "abc". A hint without a colon fails at index 1, and a null hint fails on
        // toString. The exception is caught and nothing is searched.
        if (TextUtils.isEmpty(currentText)) {
            try {
                String hint = v.getHint().toString();
                String[] hintArray = hint.split(":");
                currentText = hintArray[1];
            } catch (Exception e) {
                return;
            }
        }
        // 跳转
        searchSubmitted = true;
        searchEdit.setText(currentText);
        searchEdit.setSelection(currentText.length());
        doSearch(currentText.toString());

        // 保存搜索历史
        saveSearchHistory(currentText.toString());
        // The history is saved first so the reload picks up the new keyword.
        showFragment.loadSearchHistory();
    }

    /**
     * 执行搜索
     */
    public final void doSearch(String keyword) {
        if (keyword != null) {
            searchEdit.clearFocus();
            // doSearch can be called before any text has been typed, when currentText is still
            // null, so it is set to an empty string before the comparison.
            if (currentText == null) {
                currentText = "";
            }
            // The box is rewritten only when it differs from the keyword, which avoids an extra
            // round of TextWatcher callbacks.
            if (!keyword.equals(currentText.toString())) {
                searchEdit.setText(keyword);
                searchEdit.setSelection(keyword.length());
            }
            // The keyword is handed to the results fragment before it is shown and refreshed. Data
            // is loaded only if that fragment is not reported as hidden.
            dataFragment.setKeyword(keyword);
            switchFragment(dataFragment, showFragment);
            dataFragment.refresh();// 刷新搜索结果的fragment
            if (dataFragment != null && !dataFragment.isHidden()) {
                dataFragment.loadData();
            }
        }
        setSuggestionsVisible(View.GONE);
    }

    /**
     * 应用数据
     * 
     * @param nSearchText 不为null时清空搜索框
     * @param newHint 搜索框提示
     */
    public final void applySearchHint(String nSearchText, String newHint) {
        // Only whether the first argument is null matters here; any non-null value, even an empty
        // one, just clears the box.
        if (nSearchText != null) {
            searchEdit.setText("");
        }
        // A hint that already contains a colon is kept, so the first hint in the form submitSearch
        // can split is not replaced by later calls.
        if (TextUtils.isEmpty(searchEdit.getHint()) || !searchEdit.getHint().toString().contains(":")) {
            searchEdit.setHint(newHint);
        }
    }

    // 是否已提交搜索（为true时不再显示搜索推荐）
    public static boolean searchSubmitted;

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (v.getId() == R.id.search_edit) {
            // Losing focus hides the keyboard, so clearFocus calls elsewhere also close it.
            if (!hasFocus) {
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /** SearchShowFragment 点历史或热词搜索时：保存历史 */
    @Override
    public void saveHistory(String word) {
        saveSearchHistory(word);
    }

    /** SearchShowFragment 点历史搜索时：不再显示联想 */
    @Override
    public void setSearchActive(boolean is) {
        suggestEnabled = is;
    }

    /**
     * 保存搜索历史
     */
    public static void saveSearchHistory(String keyword) {
        // The keyword is appended to a single comma-separated string under "searchHistory": saving
        // "a" and then "b" stores "a,b". Duplicates are appended again, and nothing here limits
        // the length.
        if (!TimeFormatter.isEmpty((Object) keyword)) {
            PreferenceHelper helper = PreferenceHelper.getInstance();
            String histoys = helper.getString2(0L, "searchHistory", null);
            if (!TimeFormatter.isEmpty((Object) histoys)) {
                histoys += ",";
            } else {
                histoys = "";
            }
            histoys += keyword;
            helper.putString2(0L, "searchHistory", histoys);
        }
    }

    @Override
    public void onBackPressClick(View view) {

        // 页面切换
        if (!dataFragment.isHidden()) {
            switchFragment(showFragment, dataFragment);
        } else {
            finish();
        }
        overridePendingTransition(R.anim.right_in, R.anim.right_out);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Only a key up with no repeats counts, so holding back does not pop the view more than
        // once; the event is consumed instead of using the default back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            onBackPressClick(null);
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    /***
     * 搜索推荐回调事件
     */
    @Override
    public final void onHttpResponse(Request request) {
        int flag = request.getRequestId();
        JsonResponse jsonResponse = (JsonResponse) request.getResponse();

        switch (flag) {
            case 13026:// 搜索建议的回调
                // Responses arriving after a search was submitted are dropped, so a late
                // suggestion list cannot cover the results.
                if (!searchSubmitted) {// 跳转状态为false
                    suggestions = (List<SuberedItemInfo>) GsonUtils.fromJson2(jsonResponse.getBodyArray(),
                            new TypeToken<List<SuberedItemInfo>>() {
                            }.getType());
                    setSuggestionsVisible(View.VISIBLE);
                    suggestionList.setBackgroundColor(getResources().getColor(R.color.white));
                    // A new adapter and click listener are set up for each response, based on the
                    // list that was just parsed.
                    SearchAdapter adapter = new SearchAdapter(this, suggestions, R.layout.item_search_list);
                    suggestionList.setAdapter(adapter);
                    suggestionList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // Turned off before doSearch, whose setText would otherwise send
                            // another suggestion request for the chosen title.
                            suggestEnabled = false;
                            String content = suggestions.get(position).getTitle();
                            // 隐藏推荐列表
                            setSuggestionsVisible(View.GONE);
                            doSearch(content);
                            // 保存搜索历史
                            saveSearchHistory(content);
                        }
                    });
                }
                break;

            default:
                break;
        }

    }

    @Override
    public final void onHttpError(Request request) {

    }

    /**
     * 显示搜索推荐
     */
    public final void setSuggestionsVisible(int visible) {
        // The single visibility value is applied to both views, so callers pass View.GONE or
        // View.VISIBLE to close or open the whole overlay.
        shadowView.setVisibility(visible);
        suggestionList.setVisibility(visible);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A touch down that no view consumes reaches the activity, and here it hides the keyboard
        // for whichever view holds focus.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        return super.onTouchEvent(event);
    }
}
