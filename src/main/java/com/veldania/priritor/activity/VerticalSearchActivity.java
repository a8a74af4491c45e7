/*
 * Shows search results in a web view, together with a keyword box, a row of engine buttons and
 * panels for history and suggestions. The chosen engine is kept in searchType as the decimal
 * string of an engine button's view id, and getEngineUrl maps it to a URL prefix to which the
 * keyword is appended. Typing and key events lead to submitSearch and searchKeyword. These either
 * load a page directly or send ActionManager requests, and tooltipSuccess and
 * keywordVersionSuccess act on tooltip lists and keyword-version results. The web view's clients
 * call back into the page-load, image and navigation methods, and on Android 4.2 and later the
 * activity is registered as JavascriptInterface.
 */
package com.veldania.priritor.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.c.ImageQuery;
import com.veldania.priritor.live.utils.NetworkUtils;
import com.google.gson.Gson;
import com.veldania.priritor.R;
import com.veldania.priritor.bases.BaseActivity;
import com.veldania.priritor.db.KeywordStore;
import com.veldania.priritor.net.ActionManager;
import com.veldania.priritor.net.DeviceInfo;
import com.veldania.priritor.utils.AppStateChecker;
import com.veldania.priritor.utils.StringUtils;
import com.veldania.priritor.utils.UrlBuilder;
import com.veldania.priritor.utils.UserManager;
import com.veldania.priritor.module.TouchGallerySerializable;
import com.veldania.priritor.module.JsCommand;
import com.veldania.priritor.module.KeywordItem;
import com.veldania.priritor.module.UserInfo;
import com.veldania.priritor.ui.LoadingHelper;
import com.veldania.priritor.ui.ToastHelper;
import com.veldania.priritor.ui.webview.CustomWebView;
import com.veldania.priritor.ui.webview.SearchWebViewClient;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class VerticalSearchActivity extends BaseActivity implements View.OnClickListener
{
    CustomWebView webView;

    EditText searchBox;

    /**
     * The keyword put in the box at start, taken from the search_keyword extra or from restored
     * state.
     */
    String initialKeyword = "";
    
    /**
     * Holds a value such as String.valueOf(R.id.engine_1), and the engine-specific branches
     * compare against these strings.
     */
    String searchType = "";
    

    private ActionManager searchRequester;

    ListView suggestionList;

    ImageQuery imageLoader;

    /**
     * Refilled by tooltipSuccess before a TooltipRefreshRunnable is posted.
     */
    ArrayList<KeywordItem> tooltipItems;

    SuggestionAdapter suggestionAdapter;

	private LinearLayout historyLayout;

	private View backButton;

	private View forwardButton;
	
	private RelativeLayout webContainer;
	
	/**
	 * Set from a space-separated string by setImages and indexed by handleImageUrl.
	 */
	public List<String> imageUrls;
	
	private View loadingView;
	
	private View footerView;
	ProgressBar progressBar;	
	
    protected boolean keepAlive;

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            // Tapping the search box itself submits the current text again.
            case R.id.search_box:
                submitSearch();
                break;
            case R.id.back:
            	// Back is ignored while AppStateChecker reports blocked.
            	if(!AppStateChecker.isBlocked()){
            		finish();
            		overridePendingTransition(R.anim.none,R.anim.out_to_left);
            	}
            	break;
            case R.id.clear_image:
            	clearSearch();
            	break;
            case R.id.search_cancel:
            	if(loadingView != null){
	            	loadingView.setVisibility(View.GONE);
            	}
            	break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_search);

        loadingHelper = new LoadingHelper(this, null);

        searchRequester = new ActionManager(this);
        
        // The order matters. Intent extras must be read before the engine buttons are highlighted.
        // initWebView finds the search box, the suggestion list and the web view that
        // initSearchViews uses. The first page load reads the box text that initSearchViews sets.
        initNavigationButtons();
        readIntentExtras();
        initEngineButtons();
    
        initWebView();

        findView(R.id.refresh_btn).setVisibility(View.VISIBLE);
        findView(R.id.backward_btn).setVisibility(View.VISIBLE);
        findView(R.id.forword_btn).setVisibility(View.VISIBLE);
        initSearchViews();
        loadCurrentSearchUrl();
        
    }

	private void initSearchViews() {
		tooltipItems = new ArrayList<KeywordItem>();
        imageLoader = new ImageQuery(this);


        findViewById(R.id.clear_image).setOnClickListener(this);

        historyLayout = ((LinearLayout) findViewById(R.id.history_layout));


        initSuggestions();

        // search box
        searchBox.setText(initialKeyword);

        // Puts the caret after the last character of the keyword.
        searchBox.setSelection(initialKeyword.length());
        searchBox.addTextChangedListener(new SearchTextWatcher(this));

        // Both panels start hidden.
        showPanel(1);

        searchBox.setOnClickListener(this);

        searchBox.setOnKeyListener(new SearchKeyListener(this));

        registerKeyboardListener();
	}
	
    protected boolean keepAliveFlag = true;
    @Override
	protected void onDestroy()
	{
		super.onDestroy();
		// The web view is removed from its container before it is destroyed, as WebView expects.
		webContainer.removeView(webView);
		webView.setVisibility(View.GONE);
		webView.destroy();
		webView = null;
	}
    
    View.OnTouchListener touchListener = new SuggestTouchListener(this);

    public View.OnClickListener engineClickListener = new EngineClickListener(this);
    
    /**
     * Index 0 is the all-engine button and indexes 1 to 4 are the numbered engines. engine_5 has
     * no button here and is reached only through keywordVersionSuccess.
     */
    private Button[] engineButtons = new Button[5];
  
    
    private void initEngineButtons()
    {
        engineButtons[0] = (Button) findView(R.id.engine_all);
        engineButtons[1] = (Button) findView(R.id.engine_1);
        engineButtons[2] = (Button) findView(R.id.engine_2);
        engineButtons[3] = (Button) findView(R.id.engine_3);
        engineButtons[4] = (Button) findView(R.id.engine_4);
        for(Button button: engineButtons){
        	// Each button's tag holds its label text.
        	button.setTag(button.getText());
        	button.setOnClickListener(engineClickListener);
        }
        try
        {
            // searchType is parsed as a view id. If searchType equals
            // String.valueOf(R.id.engine_2), that button turns green and the other four turn gray.
            // Non-numeric text throws, the exception is printed, and no button changes.
            if (searchType != null)
            {
                highlightEngine(Integer.parseInt(searchType));
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
	}

    
	private View getFooterView(ViewGroup parent)
    {
        // Inflated once and then reused. Each call refreshes its text with the current box text
        // and hides both panels when that text is empty.
        if (footerView == null)
        {
            footerView = inflateView(R.layout.item_suggestion_sy, parent);
        }
        TextView textView = (TextView) footerView.findViewById(R.id.suggestion_keyword);
        String searchKeyword = searchBox.getText().toString();
        if (TextUtils.isEmpty(searchKeyword))
        {
            showPanel(1);
        }
        textView.setText(searchKeyword);
        return footerView;
    }

    /**
     * 0: shows historyLayout, hides suggestionList<br>
     * 1, 2: hides both<br>
     * 3: shows suggestionList, hides historyLayout<br>
     */
    private void showPanel(int x)
    {
        switch (x)
        {
            case 0:
                historyLayout.setVisibility(View.VISIBLE);
                suggestionList.setVisibility(View.GONE);
                break;
            case 1:
                historyLayout.setVisibility(View.GONE);
                suggestionList.setVisibility(View.GONE);
                break;
            case 2:
                suggestionList.setVisibility(View.GONE);
                historyLayout.setVisibility(View.GONE);
                break;

            case 3:
                historyLayout.setVisibility(View.GONE);
                suggestionList.setVisibility(View.VISIBLE);
                break;
        }
    }


    private void highlightEngine(int i)
    {
        // Only positive ids are matched, so 0 or a negative value changes no button.
        if (i > 0 && engineButtons != null && engineButtons.length > 0){
        for (Button button : engineButtons)
        {
            if (button.getId() == i)
            {
                button.setBackgroundResource(R.drawable.engine_green);
            }
            else
            {
                button.setBackgroundResource(R.color.engine_gray);
            }
        }
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle bundle)
    {
        // This runs after onCreate, so restored values affect later searches but not the first
        // page load or the text already in the box.
        if (bundle != null)
        {
            initialKeyword = bundle.getString("keyword");
            searchType=bundle.getString("searchType");
        }

    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        if (outState != null)
        {
            outState.putString("keyword", initialKeyword);
            outState.putString("searchType", searchType);
        }
        super.onSaveInstanceState(outState);
    }

    /**
     * Passes the item's url, keyword and srpId to SRPActivity.
     */
    private void openSrp(KeywordItem item)
    {
        Intent intent = new Intent();
        intent.setClass(this, SRPActivity.class);
        intent.putExtra("url", item.getUrl());
        intent.putExtra("keyword", item.getKeyword());
        intent.putExtra("srpId", item.getSrpId());
        startActivityWithAnim(intent);
    }

    private void startActivityWithAnim(Intent intent)
    {
        startActivity(intent);
        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_right);
    }



    /**
     * Builds the URL from the box text rather than from a given keyword, and stops the current
     * load before starting the new one.
     */
    private void loadSearchUrl(String xEngineType)
    {
        if (webView != null)
        {
        	loadingHelper.showLoading();
        	webView.stopLoading();
            webView.loadUrl(UrlBuilder.build(getEngineUrl(xEngineType) + searchBox.getText().toString()));
        }
    }

    final void submitSearch()
    {
        // Non-blank text shows the history panel and requests tooltips for the trimmed text, with
        // searchType converted by SearchActivity.toSearchType. Whitespace-only text passes the
        // first check but fails after trimming, so nothing happens. Empty text is saved as the
        // last keyword when the history panel is not visible, and both panels are hidden.
        String currentKeyword = searchBox.getText().toString();
        if (StringUtils.isNotEmpty((Object)currentKeyword))
        {
            String tmp = currentKeyword.trim();
            if (StringUtils.isNotEmpty((Object)tmp))
            {
                showPanel(0);
            	searchRequester.requestTooltip(tmp, SearchActivity.toSearchType(searchType));
            }
        }
        else
        {
            if (historyLayout.getVisibility() != View.VISIBLE)
            {
                saveSearchHistory(currentKeyword);
            }
            if (StringUtils.isEmpty((Object)currentKeyword))
            {
                showPanel(1);
            }
        }
    }

    private void loadCurrentSearchUrl()
    {
        String word = searchBox.getText().toString();

        // A null or unrecognised searchType gives an empty prefix, so only the keyword reaches
        // UrlBuilder.build.
        String url = UrlBuilder.build(getEngineUrl(searchType) + word);

        loadingHelper.showLoading();
        webView.loadUrl(url);
    }

    private void saveSearchHistory(String currentKeyword)
    {
        // Normalised and stored under last_search_keyword, replacing any earlier value.
        preferences.putString("last_search_keyword",
                StringUtils.normalize(currentKeyword));
    }

    private void onKeywordClick(KeywordItem keyword)
    {
        // KeywordStore is updated whichever way the click is routed.
        KeywordStore.update(keyword);

        // With the all-engine selected, SRP keywords open SRPActivity, keywords that need a
        // version check go to a version request, and the rest load in the web view. Every other
        // engine loads the keyword in the web view.
        if (searchType.equals(String.valueOf(R.id.engine_all)))
        {
            if (keyword.isSrpType() || keyword.isSrpEntry())
            {
                openSrp(keyword);
            }
            else 
            {
				if (!keyword.needsVersionCheck()) {
					loadKeywordUrl(keyword.getKeyword());
				} else {
					searchByKeyword(keyword);
				}
			}
        }
        else
        {
            loadKeywordUrl(keyword.getKeyword());
        }
    }

    private void searchByKeyword(KeywordItem item)
    {
    	// Shows the loading view, which the search_cancel button hides again, and then requests
    	// the keyword's version.
    	if(loadingView != null){
    		loadingView.setVisibility(View.VISIBLE);
    	}
        searchRequester.requestKeywordVersion(item.getKeyword());
    }

    private void loadKeywordUrl(String name)
    {
        // Unlike loadCurrentSearchUrl, this uses the given name instead of the box text.
        String url = UrlBuilder.build(getEngineUrl(searchType) + name);
        loadingHelper.showLoading();
        webView.loadUrl(url);
    }
    
	private String getEngineUrl(String xEngineType) {
		// Each engine button id is compared in its string form, and null or any other value falls
		// through to an empty prefix.
		if (xEngineType != null) {
			if (xEngineType.equals(String.valueOf(R.id.engine_1))) {
				return "http://search.example/news?w=";
			} else if (xEngineType.equals(String.valueOf(R.id.engine_2))) {
				return "http://mobile.example/video#page_video_search?w=";
			} else if (xEngineType.equals(String.valueOf(R.id.engine_3))) {
				return "http://search.example/weibo?w=";
			} else if (xEngineType.equals(String.valueOf(R.id.engine_4))) {
				return "http://mobile.example/bbsIndex#page_bbssearch_index?k=";
			} else if (xEngineType.equals(String.valueOf(R.id.engine_all))) {
			return "http://search.example/s?w=";
			} else if (xEngineType.equals(String.valueOf(R.id.engine_5))) {
			return "http://search.example/search2x/xiaoqi.groovy?w=";
			}
		}
		return "";
	}

   

    private void initSuggestions()
    {
        suggestionAdapter = new SuggestionAdapter(this, this,3);
        suggestionList.setAdapter(suggestionAdapter);
        suggestionList.setOnItemClickListener(new SuggestionItemClickListener(this));
        // One touch listener is shared by the suggestion list and the web view.
        suggestionList.setOnTouchListener(touchListener);
        webView.setOnTouchListener(touchListener);
    }

    final void searchKeyword(String keyword)
    {
        hideKeyboard();
        // The keyword is saved as the last search even when it is empty, but only a non-empty
        // keyword is added to KeywordStore and searched. The all-engine goes through a version
        // request. Other engines load from the box text, not from the keyword argument.
        saveSearchHistory(keyword);
        if (StringUtils.isNotEmpty((Object) keyword))
        {
            KeywordItem item = new KeywordItem();
            item.setKeyword(keyword);
            KeywordStore.add(item);
            if (searchType.equals(String.valueOf(R.id.engine_all)))
            {
                searchByKeyword(item);
            }
            else
            {
                loadCurrentSearchUrl();
            }
        }
    }

    private void readIntentExtras()
    {
        Intent intent = getIntent();
        if (intent != null)
        {
            // getStringExtra returns null for an absent extra, and that null replaces the empty
            // default.
            initialKeyword = intent.getStringExtra("search_keyword");
            searchType = intent.getStringExtra("search_type");
        }
    }

    private void registerKeyboardListener()
    {
        final View rootView = getWindow().getDecorView();
        final KeyboardLayoutListener listener = new KeyboardLayoutListener(this, rootView);
        // The listener is called on every global layout pass of the decor view.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(listener);
    }

    private void clearSearch()
    {
        // Both panels are hidden even when the box is already empty, but the saved keyword is
        // reset only when there was text.
        showPanel(1);
        if (StringUtils.isNotEmpty(searchBox.getText()))
        {
            searchBox.setText("");
            saveSearchHistory("");
        }
    }

    private void hideKeyboard()
    {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);

    }
    
	public void onReloadUrlClick(View view) {
		// With no network, a toast is shown and the page is not reloaded.
		if (!NetworkUtils.isNetworkAvailable()) {
			ToastHelper.makeText(getApplicationContext(),
					getResources().getString(R.string.no_net),
					0).show();
			return;
		}
		webView.reload();
	}

	public void onForwordUrlClick(View view) {
		// Any load in progress is stopped first, and nothing moves when there is no forward
		// history.
		webView.stopLoading();
		if (webView.canGoForward()) {
			webView.goForward();
		}
	}

	public void onBackwordUrlClick(View view) {
		webView.stopLoading();
		// Same as forward: the load stops, and nothing happens when there is no back history.
		if (webView.canGoBack()) {
			webView.goBack();
		}
	}

	protected View inflateView(int layoutId, ViewGroup parent) {
		LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// attachToRoot is false, so parent only supplies layout parameters and the caller adds the
		// view itself.
		return vi.inflate(layoutId, parent, false);
	}

	private void initNavigationButtons() {
		forwardButton = findViewById(R.id.forword_btn);
		backButton = findViewById(R.id.backward_btn);
		// Forward starts disabled, and updateNavigationButtons sets both buttons whenever a page
		// starts or finishes.
		forwardButton.setEnabled(false);

	}

	// Enables the back and forward buttons according to the web view's history
	private void updateNavigationButtons(WebView view) {
		backButton.setEnabled(view.canGoBack());
		forwardButton.setEnabled(view.canGoForward());
	}

    
    private void initWebView(){
		findViewById(R.id.back).setOnClickListener(this);
		
		suggestionList = (ListView) findViewById(R.id.suggestion_list);
		searchBox = (EditText) findViewById(R.id.search_box);
		
		loadingView = findView(R.id.search_loading);
		progressBar = (ProgressBar)findViewById(R.id.web_progress);
		webContainer = (RelativeLayout)findViewById(R.id.web_container);
		
		
		webView = (CustomWebView) findViewById(R.id.web_view_sy);
		// below Android 4.2 a page reaches every public method of this object, and through it any class
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			webView.addJavascriptInterface(this, "JavascriptInterface");
		}
		webView.setDownloadListener(new WebDownloadListener(this));
		webView.setWebViewClient(new SearchWebViewClient(this));
		webView.setWebChromeClient(new ProgressWebChromeClient(this));

	}

    public String getNetworkType()
    {
        return DeviceInfo.getNetworkType().toLowerCase();
    }
    
    public String getPriritorInfo()
    {
    	// Builds a JSON string by concatenation. For imei 123 and a user of type 0 it returns
    	// {"imei":"123","token":""}, and for any other user type it carries the user's token.
    	UserInfo user=UserManager.getInstance().getUser();    	
    	String token="";
    	if(user.getUserType().equals("0"))
    		token="";
		else
			token=user.getToken();
    	String imei=DeviceInfo.getImei();
    	return "{\"imei\":\"" + imei + "\",\"token\":\"" + token + "\"}";
    }
    
	//页面加载回调
	public void onPageStarted(WebView view, String url) {
		updateNavigationButtons(view);
		// The progress bar is hidden again by onPageFinished and by hideProgress.
		if(progressBar.getVisibility() == View.GONE){
			progressBar.setVisibility(View.VISIBLE);
		}
	}
	
	protected void hideKeyboardAndPanels(View view) {
		InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(
				Context.INPUT_METHOD_SERVICE);	
		if (imm.isActive()) {
			imm.hideSoftInputFromWindow(view
					.getApplicationWindowToken(), 0);
		}
		showPanel(1);
	}

	public void onPageFinished(WebView view, String url) {
		 updateNavigationButtons(view);
		if(progressBar.getVisibility() == View.VISIBLE){
			progressBar.setVisibility(View.GONE);
		}
	}
	
	public void hideProgress() {
		// Also hides the LoadingHelper indicator that the URL-loading methods show.
		loadingHelper.hideLoading();
		if(progressBar.getVisibility() == View.VISIBLE){
			progressBar.setVisibility(View.GONE);
		}
	}
	
	public void setButtonDisable() {
	}

	public void handleImageUrl(WebView view, String location) {
		if (location != null
				&& location.toLowerCase().startsWith("showimage")) {
			try {
				int index = Integer.parseInt(location.substring(location
						.lastIndexOf("//") + 2, location.length()));
				if (imageUrls != null && imageUrls.size() > 0
						&& index < imageUrls.size()) {
					Intent it = new Intent();
					it.setClass(this, TouchGalleryActivity.class);
					TouchGallerySerializable imageData = new TouchGallerySerializable();
					imageData.setItems(imageUrls);
					imageData.setClickIndex(index);
					Bundle bundle = new Bundle();
					bundle.putSerializable("touchGalleryItems", imageData);
					it.putExtras(bundle);
					startActivity(it);
				}
			} catch (Exception e) {

			}
		}
	}
	
	public void setImages(String images) {
		// Splits on single spaces after trimming, so "a.jpg b.jpg" gives two entries. The list
		// from Arrays.asList has a fixed size.
		imageUrls = Arrays.asList(images.trim().split(" "));
	}

	public void onCloseClick(View view) {
		onCloseActivityClick(view);
	}
	
	public void onCloseActivityClick(View view) {
		this.finish();
		overridePendingTransition(R.anim.none, R.anim.out_to_left);
	}

	public void onJSClick(String value) {
		try{
			Gson gson= new Gson();
			// The value is JSON parsed into JsCommand by Gson. Only phone-call commands are acted
			// on, and parse errors are printed and dropped.
			JsCommand command =gson.fromJson(value, JsCommand.class);
			if(command != null) {
				command.getCategory();
				if(command.isPhoneCall()) {
					dialPhone(command.getPhone());
				}
			}
		} catch(Exception e) {
			e.printStackTrace();
		};
	}

	private void dialPhone(String phoneNumber) {
		// ACTION_DIAL opens the dialer with the number filled in but does not place the call.
		// FLAG_ACTIVITY_NEW_TASK lets the dialer start in its own task.
		Intent intent = new Intent(Intent.ACTION_DIAL ,Uri.parse("tel:" + phoneNumber)); 
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}
	
	public void tooltipSuccess(List<KeywordItem> items){
		// The list is rebuilt from the result and emptied again if the box is empty by now. The
		// refresh runs on the UI thread, and then the suggestion panel is shown.
		tooltipItems.clear();
		if(items != null && items.size() != 0){
			tooltipItems.addAll(items);
		}
		// No suggestions while the search box is empty
		if(TextUtils.isEmpty(searchBox.getText().toString())){
			tooltipItems.clear();
		}
		runOnUiThread(new TooltipRefreshRunnable(this));
		showPanel(3);
	}

	public void keywordVersionSuccess(KeywordItem item) {
		// Special keywords load the engine_5 prefix and version 2.5 loads the all-engine prefix,
		// both using the box text. Anything else opens SRPActivity for the item.
		if(item.isSpecial()){
			loadSearchUrl(String.valueOf(R.id.engine_5));
		}else if(item.getVersion().equals("2.5")){
			loadSearchUrl(String.valueOf(R.id.engine_all));
		}else{
			//显示srp
			openSrp(item);
		}
	}

	public void gotoSRP(String keyword, String srpId) {
		// Both keyword and srpId are required, or nothing opens.
		if(StringUtils.isEmpty((Object)keyword) || StringUtils.isEmpty((Object)srpId)){
			return;
		}
		Intent intent = new Intent();
		intent.setClass(this, SRPActivity.class);
		intent.putExtra("keyword", keyword);
		intent.putExtra("srpId", srpId);
		startActivity(intent);
		overridePendingTransition(R.anim.in_from_right, R.anim.out_to_right);
	}
	

	public void gotoShare(){
		Intent intent = new Intent();
		// User type 1 goes to SelfCreateActivity, and any other type is sent to LoginActivity.
		if(UserManager.getInstance().getUser().getUserType().equals("1")){
			intent.setClass(this, SelfCreateActivity.class);
		}else{
			intent.setClass(this, LoginActivity.class);
		}
		startActivity(intent);
	}
	
	public void openAd2(String jsparam) {
	}
}
