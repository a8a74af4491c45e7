/*
 * Runs the map search tab. It shares the all-search layout and input handling, but shows only a
 * SearchShowFragment in map mode and no result pages. A submitted keyword is trimmed, saved under
 * its own comma-joined history key, and the history is refreshed before the word is handed to
 * GCMapActivity.invoke. No properties are requested, and cancel finishes the host activity
 * directly. Losing focus on the box hides the keyboard, and clearing focus is how the code closes
 * it.
 */
package com.veldania.priritor.GreenChina.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldania.priritor.GreenChina.GCMapActivity;
import com.veldania.priritor.R;
import com.veldania.priritor.bases.BaseActivity;
import com.veldania.priritor.common.utils.CacheUtil;
import com.veldania.priritor.common.utils.EmptyUtils;
import com.veldania.priritor.fragment.BaseTabFragment;
import com.veldania.priritor.fragment.SearchShowFragment;
import com.veldania.priritor.utils.KeyboardHelper;

import http.HttpResponseListener;

/**
 * @description: 进入搜索地图的tab
 */
public class GCSearchMapFragment extends BaseTabFragment implements TextWatcher, View.OnClickListener,
    View.OnFocusChangeListener, TextView.OnEditorActionListener, SearchShowFragment.SearchListener, HttpResponseListener {
    /**
     * Static and separate from GCSearchAllFragment's flag of the same name; written by a tap on
     * the box and by setSearchActive.
     */
    public static boolean editFocused = false;
    /**
     * Set by submitSearch and cleared by a tap on the box.
     */
    public static boolean keywordSubmitted = false;
    private EditText searchEdit;
    /**
     * Latest box text from onTextChanged; when it is empty, the word taken from the hint is
     * searched.
     */
    private CharSequence lastText;
    private Button cancelButton;
    private View shadowView;
    private ImageView deleteButton;
    private SearchShowFragment showFragment;
    /**
     * Set in onActivityCreated; finishActivity and hideKeyboard depend on it.
     */
    private BaseActivity hostActivity;
    private boolean firstResume = true;

    public static GCSearchMapFragment newInstance(String searchModelUuid) {
        GCSearchMapFragment fragment = new GCSearchMapFragment();
        Bundle args = new Bundle();
        args.putString("SearchModuleUuid", searchModelUuid);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search_all, container, false);
        bindViews(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The show fragment is built as soon as the view exists, since nothing has to load first.
        this.setupSearchShow();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.hostActivity = (BaseActivity) this.getActivity();
        // Opens the keyboard and focuses the box once the host activity is known.
        this.setupFocus();
    }

    private void setupFocus() {
        new KeyboardHelper(this.hostActivity).showSoftInput(this.searchEdit);
        this.searchEdit.requestFocus();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (this.searchEdit != null && !this.firstResume) {
            // Clearing focus triggers onFocusChange, which hides the keyboard on every resume
            // after the first; the first keeps the focus set in onActivityCreated.
            this.searchEdit.clearFocus();
        }
        this.firstResume = false;
    }

    /**
     * Unlike the all-search tab, the cancel button keeps the visibility set by the layout.
     */
    private void bindViews(View view) {
        this.searchEdit = (EditText) view.findViewById(R.id.search_edit);
        this.cancelButton = (Button) view.findViewById(R.id.search_cancel);
        this.shadowView = view.findViewById(R.id.search_shadow);
        this.deleteButton = (ImageView) view.findViewById(R.id.search_edit_delete);
        this.searchEdit.addTextChangedListener(this);
        this.searchEdit.setOnEditorActionListener(this);
        this.searchEdit.setOnFocusChangeListener(this);
        this.searchEdit.setOnClickListener(this);
        this.cancelButton.setOnClickListener(this);
        this.deleteButton.setOnClickListener(this);
        this.shadowView.setOnClickListener(this);
    }

    private void setupSearchShow() {
        this.showFragment = new SearchShowFragment();
        this.showFragment.setShowHotWords(false);
        // Map mode, hot words and the listener are set before the fragment is added, so it starts
        // fully configured.
        this.showFragment.setMapMode(true);
        this.showFragment.setSearchListener(this);
        FragmentManager fragmentManager = this.getChildFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(R.id.search_fragment_container, this.showFragment);
        transaction.show(showFragment);
        // A plain commit throws if the host has already saved its state; here it runs from
        // onViewCreated.
        transaction.commit();
    }

    /**
     * Reloads the history list each time this tab is selected, so it shows the latest saved words.
     */
    @Override
    public void onTabSelected() {
        if (this.showFragment != null) {
            this.showFragment.refreshHistory();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            // Cancel clears the box and finishes the host activity; there is no inner page to
            // return to.
            case R.id.search_cancel:
                this.searchEdit.setText("");
                this.finishActivity();
                this.clearFocus();
                break;
            case R.id.search_edit:
                GCSearchMapFragment.editFocused = true;
                GCSearchMapFragment.keywordSubmitted = false;
                break;
            case R.id.search_edit_delete:
                this.searchEdit.setText("");
                break;
            case R.id.search_shadow:
                this.clearFocus();
                break;
        }
    }

    public void finishActivity() {
        this.hostActivity.finish();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        this.lastText = s;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void afterTextChanged(Editable s) {
        if (EmptyUtils.isEmpty(this.lastText)) {
            this.deleteButton.setVisibility(View.INVISIBLE);
        } else {
            this.deleteButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean handled;
        switch (actionId) {
            // All five actions share one path.
            case EditorInfo.IME_NULL: // 0
            case EditorInfo.IME_ACTION_SEARCH: // 3
            case EditorInfo.IME_ACTION_DONE: // 6
            case EditorInfo.IME_ACTION_SEND: // 4
            case EditorInfo.IME_ACTION_GO: // 2
                // Submits only on a null event or a down event, but every listed action is
                // reported handled, so e.g. SEARCH arriving with an up event is consumed without a
                // second search.
                if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
                    submitSearch(v);
                }
                handled = true;
                break;
            default:
                handled = false;
                break;
        }
        return handled;
    }

    private void submitSearch(TextView v) {
        final InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
        }
        // An empty box searches the second colon-separated part of the hint; no hint, or a hint
        // without a colon, makes the split throw, and nothing is submitted.
        if (TextUtils.isEmpty(lastText)) {
            try {
                lastText = v.getHint().toString().split(":")[1];
            } catch (Exception e) {
                return;
            }
        }
        String keyWordStr = lastText.toString().trim();
        GCSearchMapFragment.keywordSubmitted = true;
        // The box gets the untrimmed text with the cursor at its end, while history and the map
        // get the trimmed word.
        searchEdit.setText(lastText);
        searchEdit.setSelection(lastText.length());
        saveHistory(keyWordStr);
        // History is saved and the list refreshed before the map opens; showFragment is not
        // checked for null because onViewCreated creates it.
        showFragment.refreshHistory();
        doSearch(keyWordStr);
    }

    @Override
    public void doSearch(final String word) {
        // Null words are ignored. The box is synced to the word when they differ, and clearing
        // focus hides the keyboard before the map activity is launched with the word.
        if (word != null) {
            this.searchEdit.clearFocus();
            if (this.lastText == null) {
                this.lastText = "";
            }
            if (!word.equals(this.lastText.toString())) {
                this.searchEdit.setText(word);
                this.searchEdit.setSelection(word.length());
            }
            GCMapActivity.invoke(getActivity(),word);
        }
    }

    @Override
    public void saveHistory(String word) {
        if (this.showFragment != null) {
            this.showFragment.clearSelection();
        }
        if (!EmptyUtils.isEmpty((Object) word)) {
            // A key of its own keeps map searches out of the all-search history. The format is the
            // same comma-joined string, e.g. "x" then "y" gives "x,y", and empty words are
            // skipped.
            String strHistory = CacheUtil.getInstance().getString(0L, "search_gc_map_history", null);
            if (!EmptyUtils.isEmpty((Object) strHistory)) {
                strHistory += ",";
            } else {
                strHistory = "";
            }
            strHistory += word;
            CacheUtil.getInstance().putString( 0L, "search_gc_map_history", strHistory);
        }
    }

    @Override
    public void setSearchActive(boolean is) {
        // Writes the static flag, so every instance of this class sees it.
        GCSearchMapFragment.editFocused = is;
    }

    public void clearFocus() {
        this.searchEdit.clearFocus();
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (v.getId() == R.id.search_edit) {
            if (!hasFocus) {
                this.hideKeyboard();
            }
        }
    }

    private void hideKeyboard() {
        InputMethodManager im = (InputMethodManager) this.hostActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // HIDE_NOT_ALWAYS does not hide a keyboard that was forced open.
        im.hideSoftInputFromWindow(this.searchEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }
}
