/*
 * Runs a search screen: it loads a search-module configuration, then hosts two child fragments, a
 * suggestion/history panel and a results panel, and switches between them. onViewCreated sends the
 * configuration request. The HTTP callbacks cache the reply, or on error reuse the cached copy,
 * and applyProperty then builds both child fragments in setupFragments. Keyboard actions, the
 * history panel and taps all lead into doSearch, which shows the results panel and forwards the
 * word to it. Searched words are appended to a comma-joined history string in CacheUtil.
 */
package com.veldania.priritor.fragment;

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
import com.veldania.priritor.module.SearchModulePropertyInfo;
import com.veldania.priritor.net.HttpResponse;
import com.veldania.priritor.ui.ToastHelper;
import com.veldania.priritor.utils.KeyboardHelper;

import api.RequestSender;

import http.HttpRequest;
import http.HttpResponseListener;

import jsonutil.JsonParser;

public class SearchAllFragment extends BaseTabFragment implements TextWatcher, View.OnClickListener,
		View.OnFocusChangeListener, TextView.OnEditorActionListener, SearchShowFragment.SearchListener,
		HttpResponseListener {

	/**
	 * 正在编辑搜索关键字
	 */
	public static boolean isEditing = false;
	/**
	 * 正在加载搜索结果
	 */
	public static boolean isSearching = false;

	private EditText searchEdit;
	private Button cancelButton;
	private ImageView deleteButton;
	private View searchShadow;
	/**
	 * Last text reported by onTextChanged; onSearchSubmit may replace it with the hint text when
	 * the box is empty.
	 */
	private CharSequence keyword;

	/**
	 * Stays null until a configuration reply or error has been handled, so doSearch and goBack
	 * check for null before using it.
	 */
	private SearchDataFragment dataFragment;
	private SearchShowFragment showFragment;
	private BaseActivity activity;
	private String searchModuleUuid;
	private SearchModulePropertyInfo propertyInfo;
	/**
	 * Read in initViews and goBack, so setNotATab has to run before the view is created to affect
	 * the cancel button.
	 */
	private boolean notATab;
	/**
	 * Lets onResume tell the first resume apart from later returns to this fragment.
	 */
	private boolean firstResume = true;

	/**
	 * The uuid is stored in the arguments bundle under the same key that onCreate reads back.
	 */
	public static SearchAllFragment newInstance(String searchModelUuid) {
		SearchAllFragment fragment = new SearchAllFragment();
		Bundle args = new Bundle();
		args.putString("SearchModuleUuid", searchModelUuid);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		searchModuleUuid = getArguments().getString("SearchModuleUuid");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_search_all, container, false);
		initViews(view);
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initData();
		// Sent only after initViews has run, because the reply adds child fragments into the
		// view's search_fragment_container.
		requestProperty();
	}

	private void requestProperty() {
		// The same request id is matched in onHttpResponse and onHttpError to route this reply.
		RequestSender.requestModuleProperty(800030, SearchAllFragment.this, searchModuleUuid);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The activity is stored here, so focusEdit, goBack and hideKeyboard depend on this
		// callback having run.
		activity = (BaseActivity) getActivity();
		focusEdit();
	}

	/**
	 * 弹出虚拟键盘,搜索栏获取焦点
	 */
	private void focusEdit() {
		KeyboardHelper helper = new KeyboardHelper(activity);
		helper.showSoftInput(searchEdit);
		searchEdit.requestFocus();
	}

	@Override
	public void onResume() {
		super.onResume();
		// The first resume keeps the focus set in onActivityCreated.
		if (searchEdit != null && !firstResume) {
			searchEdit.clearFocus();
		}
		firstResume = false;
	}

	/**
	 * 初始化ui
	 */
	private void initViews(final View view) {
		searchEdit = (EditText) view.findViewById(R.id.search_edit);
		cancelButton = (Button) view.findViewById(R.id.search_cancel);
		searchShadow = view.findViewById(R.id.search_shadow);
		deleteButton = (ImageView) view.findViewById(R.id.search_edit_delete);

		// Unless notATab was set, the cancel button starts hidden and only appears while results
		// are shown.
		if (!notATab && cancelButton != null) {
			cancelButton.setVisibility(View.GONE);
		}
		searchEdit.addTextChangedListener(this);
		searchEdit.setOnEditorActionListener(this);
		searchEdit.setOnFocusChangeListener(this);
		searchEdit.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		deleteButton.setOnClickListener(this);
		searchShadow.setOnClickListener(this);
	}

	private void initData() {

	}

	/**
	 * 设置搜索范围
	 */
	private void applySearchScope() {
		// For example "0,1" gives two entries and scope 3, "0" gives scope 1, and any other single
		// number gives scope 2.
		String[] split = propertyInfo.getSearchscope().split(",");
		if (split.length == 0) {
			dataFragment.setSearchScope(3);
		} else if (split.length == 1) {
			Integer type = Integer.valueOf(split[0]);
			if (type == 0) {
				dataFragment.setSearchScope(1);
			} else {
				dataFragment.setSearchScope(2);
			}
		} else if (split.length == 2) {
			dataFragment.setSearchScope(3);
		}
	}

	/**
	 * Needs propertyInfo to be set first, so it is called only from applyProperty.
	 */
	private void setupFragments() {
		dataFragment = new SearchDataFragment();
		applySearchScope();
		dataFragment.setChannelList(propertyInfo.getChannel_list());
		dataFragment.setSortType(propertyInfo.getSorttype());
		showFragment = new SearchShowFragment();
		showFragment.setShowHotWords(propertyInfo.getHotmodule() == 0);
		showFragment.setSearchListener(this);
		FragmentManager fragmentManager = getChildFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		transaction.add(R.id.search_fragment_container, dataFragment);
		transaction.add(R.id.search_fragment_container, showFragment);
		// Both panels stay attached and only their visibility changes, so switchFragment can flip
		// them without recreating either.
		transaction.hide(dataFragment);
		transaction.show(showFragment);
		transaction.commit();
	}

	private void switchFragment(Fragment showFragment, Fragment hideFragment) {
		FragmentManager fragmentManager = getChildFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		transaction.hide(hideFragment);
		transaction.show(showFragment);
		transaction.commit();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.search_edit:
			// Tapping the box puts the screen back into editing mode and clears the searching
			// flag.
			isEditing = true;
			isSearching = false;
			break;
		case R.id.search_cancel:
			// The text is cleared first so afterTextChanged hides the delete icon, and clearing
			// focus also hides the keyboard through onFocusChange.
			searchEdit.setText("");
			goBack();
			clearFocus();
			break;
		case R.id.search_edit_delete:
			searchEdit.setText("");
			break;
		case R.id.search_shadow:
			clearFocus();
			break;
		}
	}

	public void goBack() {
		// Closes the activity when there is nothing to go back to inside the screen: no results
		// panel yet, results already hidden, or a screen that is not a tab. Otherwise it returns
		// to the suggestion panel.
		if (dataFragment == null || dataFragment.isHidden() || notATab) {
			activity.finish();
		} else {
			cancelButton.setVisibility(View.GONE);
			switchFragment(showFragment, dataFragment);
		}
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		keyword = s;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		// Uses the keyword captured in onTextChanged, so the delete icon shows exactly when the
		// box holds text.
		if (EmptyUtils.isEmpty(keyword)) {
			deleteButton.setVisibility(View.INVISIBLE);
		} else {
			deleteButton.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		switch (actionId) {
		case EditorInfo.IME_NULL:
			// For IME_NULL (for example the Enter key) only the key-down event reaches the submit
			// path below, by falling through; the matching key-up is consumed and ignored.
			if (event != null && event.getAction() != KeyEvent.ACTION_DOWN) {
				return true;
			}
		case EditorInfo.IME_ACTION_GO:
		case EditorInfo.IME_ACTION_SEARCH:
		case EditorInfo.IME_ACTION_SEND:
		case EditorInfo.IME_ACTION_DONE:
			onSearchSubmit(v);
			return true;
		default:
			return false;
		}
	}

	/**
	 * 软键盘搜索按钮
	 * 
	 * @param v
	 */
	private void onSearchSubmit(TextView v) {
		InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		// Hides the soft keyboard before searching so the results are not covered.
		if (imm.isActive()) {
			imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
		}
		// 如果提供了默认热搜
		if (TextUtils.isEmpty(keyword)) {
			try {
				// Uses the hint text after its first colon as the keyword, so a hint "a:b"
				// searches "b"; a hint without a colon throws and the submit is dropped.
				keyword = v.getHint().toString().split(":")[1];
			} catch (Exception e) {
				return;
			}

		}
		String keyWordStr = keyword.toString().trim();
		isSearching = true;

		// Writes the keyword back into the box because it may have come from the hint rather than
		// from typing.
		searchEdit.setText(keyword);
		searchEdit.setSelection(keyword.length());
		doSearch(keyWordStr);

		// 保存搜索历史词
		saveHistory(keyWordStr);
		if (showFragment != null) {
			showFragment.refreshHistory();
		}
	}

	@Override
	public void doSearch(String word) {
		if (dataFragment != null) {
			dataFragment.reset();
		}
		if (word != null && dataFragment != null) {
			searchEdit.clearFocus();
			
			if (keyword == null) {
				keyword = "";
			}

			// Updates the box only when the word differs from the current text, such as a word
			// picked from history, and puts the cursor at its end.
			if (!word.equals(keyword.toString())) {
				searchEdit.setText(word);
				searchEdit.setSelection(word.length());
			}
			if (dataFragment.isVisible()) {
				dataFragment.search(word);
			} else {
				if (!notATab && cancelButton != null)
					cancelButton.setVisibility(View.VISIBLE);

                switchFragment(dataFragment,showFragment);
                // The transaction commit runs asynchronously, so the search is delayed by 1000 ms
                // until the results panel has been shown.
                searchEdit.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dataFragment.search(word);
                    }
                },1000);
			}
		}
	}

	@Override
	public void saveHistory(String word) {
		if (showFragment != null) {
			showFragment.refreshHistory();
		}
		// Whitespace is trimmed before storing. An existing history "a,b" plus "c" is saved as
		// "a,b,c", and duplicates are kept.
		if (!EmptyUtils.isEmpty((Object) word)) {
			String temp = word.trim();
			String strBuffer = CacheUtil.getInstance().getString(0l, "searchHistory", null);
			StringBuilder builder = new StringBuilder();
			if (!EmptyUtils.isEmpty((Object) strBuffer)) {
				builder.append(strBuffer).append(",");
			}
			builder.append(temp);
			CacheUtil.getInstance().putString(0l, "searchHistory", builder.toString());
		}
	}

	@Override
	public void setSearchActive(boolean is) {
		isEditing = is;
	}

	@Override
	public void onHttpResponse(HttpRequest request) {
		int id = request.getRequestId();
		HttpResponse response = (HttpResponse) request.getResult();
		switch (id) {
		case 800030:
			// The body text is cached before it is applied, so a later failed request can fall
			// back to it.
			String propertyStr = response.getBody().toString();
			cacheProperty(propertyStr);
			applyProperty(propertyStr);
			break;
		default:
			break;
		}
	}

	@Override
	public void onHttpError(HttpRequest request) {
		int id = request.getRequestId();
		switch (id) {
		case 800030:
			ToastHelper.showToast(context, "模块不存在，获取配置异常");
			// Falls back to the last cached configuration, or to the built-in defaults in
			// applyProperty when nothing has been cached.
			applyProperty(readCachedProperty());
			break;
		default:
			break;
		}
	}

	private void cacheProperty(String value) {
		if (!TextUtils.isEmpty(value)) {
			CacheUtil.getInstance().putString(0, "searchCacheProperty", value);
		}
	}

	private String readCachedProperty() {
		return CacheUtil.getInstance().getString(0, "searchCacheProperty", "");
	}

	@Override
	public void onHttpStart(HttpRequest request) {

	}

	private void applyProperty(String response) {
		if (TextUtils.isEmpty(response)) {
			// The defaults give scope "0,1", so applySearchScope selects scope 3. They also leave
			// the hot-word display on, because hotmodule 0 enables it in setupFragments.
			propertyInfo = new SearchModulePropertyInfo();
			propertyInfo.setSearchscope("0,1");
			propertyInfo.setHotmodule(0);
			propertyInfo.setScopetype("");
			propertyInfo.setChannel_list("");
		} else {
			propertyInfo = JsonParser.fromJson(response, SearchModulePropertyInfo.class);
		}
		setupFragments();
	}

	public void clearFocus() {
		searchEdit.clearFocus();
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (v.getId() == R.id.search_edit) {
			// Losing focus, including through clearFocus, is what hides the keyboard.
			if (!hasFocus) {
				hideKeyboard();
			}
		}
	}

	private void hideKeyboard() {
		final InputMethodManager im = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		im.hideSoftInputFromWindow(searchEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/**
	 * A null Boolean would throw when it is unboxed into the primitive field.
	 */
	public void setNotATab(Boolean not_a_tab) {
		this.notATab = not_a_tab;
	}
}
