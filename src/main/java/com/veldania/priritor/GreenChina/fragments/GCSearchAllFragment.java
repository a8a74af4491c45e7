/*
 * Runs the search tab for one search module. It first requests the module's properties over HTTP,
 * falling back to a cached copy and then to built-in defaults, and only then adds two child
 * fragments to one container: a SearchShowFragment that is shown first, and a GCSearchDataFragment
 * that stays hidden. The search box feeds lastText through the TextWatcher. An editor action turns
 * that text, or a word taken from the hint, into a search that is saved to a comma-joined history
 * and handed to the data fragment, which is swapped in on the first search. In tab mode, back or
 * cancel swaps the show fragment back in; otherwise they finish the host activity. Losing focus on
 * the box hides the keyboard, so clearing focus is also how the code closes it.
 */
package com.veldania.priritor.GreenChina.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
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

import com.veldania.priritor.R;
import com.veldania.priritor.bases.BaseActivity;
import com.veldania.priritor.common.utils.CacheUtil;
import com.veldania.priritor.common.utils.EmptyUtils;
import com.veldania.priritor.fragment.BaseTabFragment;
import com.veldania.priritor.fragment.SearchShowFragment;
import com.veldania.priritor.module.SearchModulePropertyInfo;
import com.veldania.priritor.net.HttpResponse;
import com.veldania.priritor.ui.ToastHelper;
import com.veldania.priritor.utils.KeyboardHelper;

import api.RequestSender;

import http.HttpRequest;
import http.HttpResponseListener;

/**
 * @description: 进入搜索引擎的tab
 */
public class GCSearchAllFragment extends BaseTabFragment implements TextWatcher, View.OnClickListener,
    View.OnFocusChangeListener, TextView.OnEditorActionListener, SearchShowFragment.SearchListener, HttpResponseListener {
    /**
     * Static and public, so one value is shared by every instance and readable from outside; it is
     * written only by a tap on the box (true) and by setSearchActive.
     */
    public static boolean editFocused = false;
    /**
     * Also static; submitSearch sets it true, and a tap on the box resets it to false.
     */
    public static boolean keywordSubmitted = false;
    private EditText searchEdit;
    /**
     * Latest text reported by onTextChanged; submitSearch falls back to the hint when it is empty,
     * and doSearch treats null as "".
     */
    private CharSequence lastText;
    private Button cancelButton;
    private View shadowView;
    private ImageView deleteButton;
    /**
     * Both child fragments are created only in setupFragments, after the properties arrive, so
     * they stay null until then and the callers check them for null.
     */
    private SearchShowFragment showFragment;
    private GCSearchDataFragment dataFragment;
    /**
     * Set in onActivityCreated; handleBack and hideKeyboard use it, so both need that callback to
     * have run.
     */
    private BaseActivity hostActivity;
    private String moduleUuid;
    /**
     * False by default, which means tab mode: cancel starts hidden, and back returns to the show
     * fragment instead of finishing the activity.
     */
    private boolean notATab;
    private SearchModulePropertyInfo propertyInfo;
    private boolean firstResume = true;

    /**
     * The uuid travels in the arguments bundle under "SearchModuleUuid", which onCreate reads
     * back, so the fragment has to be built through this factory or getArguments() is null there.
     */
    public static GCSearchAllFragment newInstance(String searchModelUuid) {
        GCSearchAllFragment fragment = new GCSearchAllFragment();
        Bundle args = new Bundle();
        args.putString("SearchModuleUuid", searchModelUuid);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.moduleUuid = getArguments().getString("SearchModuleUuid");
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
        // Properties are requested only once the views exist, because applyProperties ends in
        // setupFragments, which adds children into the layout's container.
        this.loadProperties();
    }

    private void loadProperties() {
        // 800030 is the request id; onHttpResponse and onHttpError switch on the same value, and
        // this fragment is passed as the listener.
        RequestSender.getSearchModuleProperty(800030, this, this.moduleUuid);
    }

    @Override
    public void onHttpResponse(HttpRequest request) {
        int id = request.getRequestId();
        HttpResponse response = (HttpResponse) request.getResult();
        switch (id) {
            case 800030: {
                // The body is cached before it is applied, so a later failed request can still
                // rebuild the fragments from it.
                String propertyStr = response.getBody().toString();
                this.cacheProperties(propertyStr);
                this.applyProperties(propertyStr);
            }
            default:
        }
    }

    @Override
    public void onHttpError(HttpRequest request) {
        int id = request.getRequestId();
        switch (id) {
            case 800030: {
                ToastHelper.show(context, "模块不存在，获取配置异常");
                // On failure the last cached body is applied; with nothing cached the read returns
                // "", and applyProperties then builds the defaults.
                this.applyProperties(this.readCachedProperties());
            }
            default:
        }
    }

    private void cacheProperties(String value) {
        // An empty body is never cached, so it cannot overwrite a good cached copy.
        if (!TextUtils.isEmpty(value)) {
            CacheUtil.getInstance().putString(0L, "searchCacheProperty", value);
        }
    }

    private String readCachedProperties() {
        return CacheUtil.getInstance().getString(0L, "searchCacheProperty", "");
    }

    private void applyProperties(String response) {
        // Defaults used when no body is available: searchscope "0,1", hotmodule 0, and an empty
        // scopetype and channel list; sorttype is not set here.
        if (TextUtils.isEmpty(response)) {
            this.propertyInfo = new SearchModulePropertyInfo();
            this.propertyInfo.setSearchscope("0,1");
            this.propertyInfo.setHotmodule(0);
            this.propertyInfo.setScopetype("");
            this.propertyInfo.setChannel_list("");
        } else {
            this.propertyInfo = jsonutil.JsonParser.fromJson(response,
                SearchModulePropertyInfo.class);
        }
        // The children are built only after propertyInfo is set, since setupFragments reads its
        // channel list and sort type.
        this.setupFragments();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.hostActivity = (BaseActivity) this.getActivity();
        // Runs after bindViews, so searchEdit exists; the keyboard opens and the box takes focus
        // as soon as the host activity is known.
        this.showSearchInput();
    }

    private void showSearchInput() {
        new KeyboardHelper(this.hostActivity).showSoftInput(this.searchEdit);
        this.searchEdit.requestFocus();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (this.searchEdit != null && !this.firstResume) {
            // Clearing focus fires onFocusChange with hasFocus false, which hides the keyboard
            // again on every resume after the first; the first keeps the focus set in
            // onActivityCreated.
            this.searchEdit.clearFocus();
        }
        this.firstResume = false;
    }

    private void bindViews(View view) {
        this.searchEdit = (EditText) view.findViewById(R.id.search_edit);
        this.cancelButton = (Button) view.findViewById(R.id.search_cancel);
        this.shadowView = view.findViewById(R.id.search_shadow);
        this.deleteButton = (ImageView) view.findViewById(R.id.search_edit_delete);
        // With the default notATab false, cancel starts hidden and appears only when doSearch
        // swaps in the data fragment.
        if (!notATab && cancelButton != null) {
            this.cancelButton.setVisibility(View.GONE);
        }
        // This fragment is every listener itself; onClick tells the four views apart by id.
        this.searchEdit.addTextChangedListener(this);
        this.searchEdit.setOnEditorActionListener(this);
        this.searchEdit.setOnFocusChangeListener(this);
        this.searchEdit.setOnClickListener(this);
        this.cancelButton.setOnClickListener(this);
        this.deleteButton.setOnClickListener(this);
        this.shadowView.setOnClickListener(this);
    }

    private void setupFragments() {
        this.dataFragment = new GCSearchDataFragment();
        // addPages runs before the data fragment has a view, so its adapter is still null and the
        // pages only go into its list; the channel list and sort type are then pushed to those
        // pages ahead of their views.
        this.dataFragment.addPages();
        this.dataFragment.setChannelList(this.propertyInfo.getChannel_list());
        this.dataFragment.setSortType(this.propertyInfo.getSorttype());
        this.showFragment = new SearchShowFragment();
        this.showFragment.setShowHotWords(false);
        this.showFragment.setSearchListener(this);
        FragmentManager fragmentManager = this.getChildFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Both children share one container. The data fragment is added but hidden, so the user
        // sees the show fragment first, and switchFragment later only toggles which one is
        // visible.
        transaction.add(R.id.search_fragment_container, this.dataFragment);
        transaction.add(R.id.search_fragment_container, this.showFragment);
        transaction.hide(this.dataFragment);
        transaction.show(this.showFragment);
        // commitAllowingStateLoss does not throw if the host has already saved its state, which
        // matters because this runs from an HTTP callback.
        transaction.commitAllowingStateLoss();
    }

    /**
     * Only hides and shows; neither fragment is removed, so their views and loaded results survive
     * a switch.
     */
    private void switchFragment(Fragment showFragment, Fragment hideFragment) {
        FragmentManager fragmentManager = this.getChildFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.hide(hideFragment);
        transaction.show(showFragment);
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.search_cancel:
                // Clears the box, then handleBack either returns to the show fragment or finishes
                // the activity, and clearing focus hides the keyboard.
                this.searchEdit.setText("");
                this.handleBack();
                this.clearFocus();
                break;
            case R.id.search_edit:
                // A tap marks the box active and the keyword as not yet submitted.
                GCSearchAllFragment.editFocused = true;
                GCSearchAllFragment.keywordSubmitted = false;
                break;
            case R.id.search_edit_delete:
                this.searchEdit.setText("");
                break;
            case R.id.search_shadow:
                this.clearFocus();
                break;
        }
    }

    public void handleBack() {
        // The data fragment is visible only after a search. In tab mode, back hides it and the
        // cancel button; otherwise, or before any search, the activity finishes.
        if (dataFragment != null && !dataFragment.isHidden()) {
            if (!notATab) {
                this.cancelButton.setVisibility(View.GONE);
                this.switchFragment(showFragment, dataFragment);
            } else {
                this.hostActivity.finish();
            }
        } else {
            this.hostActivity.finish();
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        this.lastText = s;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void afterTextChanged(Editable s) {
        // The delete button is shown exactly when the box holds text; INVISIBLE keeps its space in
        // the layout.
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
            // IME_NULL comes with a key event. A non-down event, such as the release of a key, is
            // consumed without searching, while a down event or a null event falls through to
            // submit, so one press searches once.
            case EditorInfo.IME_NULL: // 0
                if (event != null && event.getAction() != KeyEvent.ACTION_DOWN) {
                    handled = true;
                    break;
                }
            case EditorInfo.IME_ACTION_SEARCH: // 3
            case EditorInfo.IME_ACTION_DONE: // 6
            case EditorInfo.IME_ACTION_SEND: // 4
            case EditorInfo.IME_ACTION_GO: // 2
                submitSearch(v);
                handled = true;
                break;
            // Any other action is reported unhandled and left to default processing.
            default:
                handled = false;
                break;
        }
        return handled;
    }

    private void submitSearch(TextView v) {
        final InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden first, whatever happens next.
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
        }
        // With an empty box, the second colon-separated part of the hint is searched, e.g. a hint
        // "Hot:abc" gives "abc". A missing hint, or one with no colon, throws, and the search is
        // dropped.
        if (TextUtils.isEmpty(this.lastText)) {
            try {
                this.lastText = v.getHint().toString().split(":")[1];
            } catch (Exception e) {
                return;
            }
        }
        // Only the trimmed word is searched and saved, while the box is given the untrimmed text.
        String keyWordStr = this.lastText.toString().trim();
        GCSearchAllFragment.keywordSubmitted = true;
        // Writing the text back shows a hint-derived word in the box and moves the cursor to its
        // end.
        this.searchEdit.setText(this.lastText);
        this.searchEdit.setSelection(this.lastText.length());
        // The search runs before history is saved; saveHistory also clears the show fragment's
        // selection before refreshHistory reloads its list.
        this.doSearch(keyWordStr);
        this.saveHistory(keyWordStr);
        if (this.showFragment != null) {
            this.showFragment.refreshHistory();
        }
    }

    /**
     * Also reached from SearchShowFragment, for which this fragment is the SearchListener.
     */
    @Override
    public void doSearch(final String word) {
        if (this.dataFragment != null) {
            // Every page's list is reset before a new search.
            this.dataFragment.clearAllFocus();
        }
        if (word != null) {
            // Clearing focus fires onFocusChange, which hides the keyboard.
            this.searchEdit.clearFocus();
            if (this.lastText == null) {
                this.lastText = "";
            }
            // A word coming from outside the box is written into it; comparing with lastText
            // avoids rewriting text the box already holds.
            if (!word.equals(this.lastText.toString())) {
                this.searchEdit.setText(word);
                this.searchEdit.setSelection(word.length());
            }
            // Before the properties load there is no data fragment, so the box is updated but no
            // search runs.
            if (this.dataFragment == null) {
                return;
            }
            // A visible data fragment searches at once. Otherwise it is swapped in, cancel is
            // shown in tab mode, and the search is posted to run 1000 ms later through the box's
            // message queue.
            if (this.dataFragment.isVisible()) {
                dataFragment.search(word);
            } else {
                if (!notATab && cancelButton != null) {
                    this.cancelButton.setVisibility(View.VISIBLE);
                }
                this.switchFragment(dataFragment, showFragment);
                this.searchEdit.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        GCSearchAllFragment.this.dataFragment.search(word);
                    }

                }, 1000L);
            }
        }
    }

    @Override
    public void saveHistory(String word) {
        if (this.showFragment != null) {
            this.showFragment.clearSelection();
        }
        // Empty words are not stored. History is one comma-joined string under "searchHistory": a
        // stored "a,b" plus "c" becomes "a,b,c", and nothing stored plus "c" becomes "c"; a
        // repeated word is appended again.
        if (!EmptyUtils.isEmpty((Object) word)) {
            String strHistory = CacheUtil.getInstance().getString(0L, "searchHistory", null);
            if (!EmptyUtils.isEmpty((Object) strHistory)) {
                strHistory += ",";
            } else {
                strHistory = "";
            }
            strHistory += word;
            CacheUtil.getInstance().putString( 0L, "searchHistory", strHistory);
        }
    }

    @Override
    public void setSearchActive(boolean is) {
        // Writes the static flag, so every instance sees the new value.
        GCSearchAllFragment.editFocused = is;
    }

    public void clearFocus() {
        this.searchEdit.clearFocus();
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Only loss of focus acts; gaining focus does not open the keyboard here.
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

    /**
     * bindViews reads this flag, so it must be set before onCreateView for the initial cancel
     * visibility to follow it; later calls still change handleBack and doSearch.
     */
    public void setNotATab(Boolean not_a_tab) {
        this.notATab = not_a_tab;
    }
}
