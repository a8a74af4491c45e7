/*
 * Walks a new user through a sequence of recommended groups, one step per group, letting them tick
 * search results and subscribe to them before the home screen opens. onCreate asks ActionManager
 * for a token when the stored user has none, then for the groups, and results come back through
 * callbacks such as tokenSuccess, recommentGroupSuccess and searchResultByPageSuccess. A group
 * either shows tabs whose results load when a tab is picked, or loads results straight from its
 * keyword. Results are cached in searchResults and ticks in selectedItems, both keyed by tab title
 * or group title. The action button's tag decides whether a click advances to the next group or
 * finishes, and subscription replies reach finishExperience through the request tag.
 */
package com.veldania.priritor.activity;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.c.ImageQuery;
import com.c.b.RequestStatus;
import com.veldania.priritor.R;
import com.veldania.priritor.bases.BaseActivity;
import com.veldania.priritor.module.NavItem;
import com.veldania.priritor.module.RecommendGroup;
import com.veldania.priritor.module.SearchItem;
import com.veldania.priritor.module.SubscribeItem;
import com.veldania.priritor.module.SubscribePackage;
import com.veldania.priritor.module.SubscribeResult;
import com.veldania.priritor.module.UserInfo;
import com.veldania.priritor.net.ActionManager;
import com.veldania.priritor.net.GroupCreateCallback;
import com.veldania.priritor.ui.OnTabReselectedListener;
import com.veldania.priritor.ui.indicator.TabPageIndicator;
import com.veldania.priritor.utils.AppConfigManager;
import com.veldania.priritor.utils.StringUtils;
import com.veldania.priritor.utils.UserManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

public class RecSubActivity extends BaseActivity implements View.OnClickListener, android.widget.AdapterView.OnItemClickListener, GroupCreateCallback, OnTabReselectedListener {
  
  
    /**
     * 判断列表是否为空
     */
    private boolean isListEmpty(List<?> list) {
        // Null and empty count alike, so callers such as showGroup and onItemClick need no
        // separate null check.
        return list == null || list.size() == 0;
    }
    
    /**
	 * 图片加载器
	 */
	ImageQuery bitmapLoader;
	
	/**
	 * 布局加载服务
	 */
	LayoutInflater layoutInflater;
	
	
	/**
	 * 操作请求服务
	 */
	private ActionManager apiClient;
	
	/**
	 * Read from UserManager in onCreate and replaced by the user returned in tokenSuccess.
	 */
	private UserInfo currentUser;
	
	/**
	 * 推荐找同好分组
	 */
	private List<RecommendGroup> groups = new ArrayList<RecommendGroup>();
	
	/**
	 * searchResults 分类搜索结果缓存， key是标签名
	 */
	Map<String, List<SearchItem>> searchResults = new HashMap<String, List<SearchItem>>();
	
	/**
	 * 搜索结果被选中
	 */
	public Map<String, List<SearchItem>> selectedItems = new HashMap<String, List<SearchItem>>();
	
	/**
	 * 信息分类
	 */
	List<NavItem> pages = new ArrayList<NavItem>();
	
	/**
	 * 当前的信息分类 
	 */
	public NavItem currentPage;
	/**
	 * 当前的推荐分组
	 */
	public RecommendGroup currentGroup;
	
	/**
	 * 当前步骤
	 */
	public int currentStep;
	
	/**
	 * Next page number sent by loadMoreResults; showGroup resets it to 1 for groups without tabs
	 * and each request post-increments it.
	 */
	int pageIndex = 1;
	
	
	ImageView backButton;
	
	private Button actionButton;
	private TextView titleText;
	
	private GridView gridView;
	
	/**
	 * 订阅界面上的切换标签
	 */
	private TabPageIndicator tabIndicator;
	private RecSubTabAdapter tabAdapter;
	private RecSubGridAdapter gridAdapter;
	
	public Animation loadingAnimation;
	private View loadingView;
	private View skipContainer;
	/**
	 * A third of the screen width minus 10 pixels, computed in initDisplay; a 1080-pixel-wide
	 * screen gives 350.
	 */
	int itemWidth;
	/**
	 * 来自什么地方的界面
	 */
	private String fromSetting = "";
	
	private View bottomBar;
	
	/**
	 * 初始化Views
	 */
	private void initViews() {
		
		loadingAnimation = AnimationUtils.loadAnimation(this, R.anim.loading_amin);
		
		titleText = (TextView) findView(R.id.setSubText);
		
		loadingView = findView(R.id.loading);
		
		tabIndicator = (TabPageIndicator) findView(R.id.setSubIndicator);
		tabIndicator.setOnTabReselectedListener(this);
		
		gridView = (GridView) findView(R.id.setSubGrid);
		gridView.setOnItemClickListener(this);
		
		actionButton = (Button) findView(R.id.setSubNext);
		actionButton.setOnClickListener(this);
		
		backButton = (ImageView) findView(R.id.setSubBack);
		backButton.setOnClickListener(this);
		
		// Tapping this area finishes as if the last step's button were pressed, skipping the
		// remaining groups without submitting the current ticks.
		skipContainer = findViewById(R.id.skipContainer);
		skipContainer.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finishExperience("开始体验");
			}
		});
		
		bottomBar = findView(R.id.bottom_container);
	}

	/**
	 * Matches by id rather than by object, so an equal item fetched again still counts; a null
	 * container, or an item whose id is null, yields -1.
	 */
	private int indexOfItem(List<SearchItem> container, SearchItem item) {
		int index = -1;
		if (container != null) {
			String iid = item.getId();
			for (int i = 0; i < container.size(); i++) {
				String n = container.get(i).getId();
				if (iid != null && n != null && iid.equals(n)) {
					return i;
				}
			}
		}
		return index;
	}

	/**
	 * The first tick under a title creates that title's list; later ticks append only when no item
	 * with the same id is already there, so ticking twice never duplicates.
	 */
	private void addSelected(SearchItem item, String navTitle) {
		if (selectedItems == null || selectedItems.get(navTitle) == null) {
			List<SearchItem> list = new ArrayList<SearchItem>();
			list.add(item);
			selectedItems.put(navTitle, list);
		} else if (indexOfItem(selectedItems.get(navTitle), item) < 0) {
			selectedItems.get(navTitle).add(item);
		}
	}
	
	/**
	 * Removes by the id-matched position, so a tick placed from a different SearchItem instance
	 * with the same id is still undone.
	 */
	private void removeSelected(SearchItem item, String navTitle) {
		int index = indexOfItem(selectedItems.get(navTitle), item);
		if (index >= 0) {
			selectedItems.get(navTitle).remove(index);
		}
	}

	/**
	 * Stores the tick on the cached item itself; onItemClick reads cstatus from it to decide which
	 * way the next click toggles.
	 */
	private void setItemChecked(boolean status, int index, String navTitle) {
		searchResults.get(navTitle).get(index).cstatus = status;
	}
	
	/**
	 * The tag mirrors the label because onClick reads the tag, not the text, to choose between
	 * "跳过", "下一步" and "开始体验".
	 */
	private void setActionText(String text) {
		if (actionButton != null) {
			actionButton.setText(text);
			actionButton.setTag(text);
		}
	}
	
	/**
	 * One grid adapter is reused across tabs and groups; switching only changes the searchResults
	 * key it reads.
	 */
	private void showResults(String navTitle) {
		if (gridAdapter == null) {
			gridAdapter = new RecSubGridAdapter(this, navTitle);
		} else {
			gridAdapter.setNavTitle(navTitle);
		}
		gridView.setAdapter(gridAdapter);
	}
	
	private void initDisplay() {
		WindowManager wm = (WindowManager) this.getSystemService(Service.WINDOW_SERVICE);
		itemWidth = wm.getDefaultDisplay().getWidth() / 3 - 10;
		layoutInflater = getLayoutInflater();
		bitmapLoader = new ImageQuery(this);
	}

	private void readIntent() {
		Intent intent = this.getIntent();
		if (intent != null) {
			fromSetting = intent.getStringExtra("from_setting");
		}
	}
	
	/**
	 * With tabs, a fresh tab adapter is installed and tab 0 is selected through onTabReselected,
	 * which shows cached results or requests them; without tabs, results are fetched by the group
	 * keyword from page 1.
	 */
	private void showGroup(RecommendGroup group) {
		loadingView.setVisibility(View.GONE);
		skipContainer.setVisibility(View.VISIBLE);
		setActionText(nextButtonLabel());
		titleText.setText(group.getTitle());
		pages = group.getNavItems();
		if (tabIndicator != null && !isListEmpty(pages)) {
			tabIndicator.setVisibility(View.VISIBLE);
			tabAdapter = new RecSubTabAdapter(this, this);
			tabIndicator.setViewAdapter(tabAdapter);
			this.onTabReselected(0);
		} else {
			pageIndex = 1;
			loadMoreResults(group.getKeyword());
			tabIndicator.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 判断是否到了最后一组
	 */
	private String nextButtonLabel() {
		// With 3 groups, step 2 gives "开始体验" and steps 0 and 1 give "下一步".
		String button = "下一步";
		if (groups != null && groups.size() - 1 == currentStep) {
			button = "开始体验";
		}
		return button;
	}
	
	/**
	 * Current ticks are submitted first, by submitFollowed for "ent" groups and
	 * submitFollowedFallback otherwise. On the last step the screen shows loading and waits,
	 * because finishing happens in the subscription reply, in onRequestFailed, or directly in the
	 * submit method when nothing was ticked.
	 */
	private void onActionClick(String tag) {
		if (isEntGroup()) {
			submitFollowed(tag);
		} else {
			submitFollowedFallback(tag);
		}
		
		if (tag != null && tag.equals("开始体验")) {
			bottomBar.setVisibility(View.VISIBLE);
			loadingView.setVisibility(View.VISIBLE);
			actionButton.setText("");
			return;
		}
		
		showNextGroup();
	}
	
	/**
	 * Flattens the ticks under every title into one package named "我关注的" plus the current group's
	 * title. The click tag travels with the request so the reply knows whether to finish. With no
	 * ticks nothing is sent, and only the finishing tag ends the flow at once.
	 */
	private void submitFollowed(String tag) {
		List<SubscribePackage> culturePackage = new ArrayList<SubscribePackage>();
		List<SubscribeItem> packageItems = new ArrayList<SubscribeItem>();
		Iterator<Entry<String, List<SearchItem>>> selected = selectedItems.entrySet()
				.iterator();
		while (selected.hasNext()) {
			Entry<String, List<SearchItem>> entry = selected.next();
			List<SearchItem> value = entry.getValue();
			for (int i = 0; i < value.size(); i++) {
				packageItems.add(new SubscribeItem(value.get(i).getId(), value.get(i).getKeyword()));
			}
			
		}
		if (packageItems != null && packageItems.size() > 0) {
			culturePackage.add(new SubscribePackage("我关注的" + groups.get(currentStep).getTitle(), "", packageItems));
			apiClient.subscribePackages(culturePackage, null, tag);
		} else {
			if (tag.equals("开始体验")) {
				finishExperience(tag);
			}
		}
	}
	
	/**
	 * 体验结束, tag为用户点击动作
	 */
	private void finishExperience(String tag) {
		if (tag != null) {
			boolean needSubMyGroup = tag.equals("开始体验");
			try {
				if (needSubMyGroup) {
					if (fromSetting != null && fromSetting.equals("from_setting")) {
						AppConfigManager.getInstance().putBoolean("update", true);
					} else {
						if (bottomBar != null) {
							bottomBar.setVisibility(View.VISIBLE);
						}
						startActivity(new Intent(this, HomeActivity.class));
						overridePendingTransition(R.anim.zoom_exit, R.anim.zoom_enter);
					}
					setResult(10);
					this.finish();
				}
			} catch(Exception e) {
			}
		}
	}

	/**
	 * Builds and sends the same single package as submitFollowed, and is the path taken for groups
	 * whose type is not "ent".
	 */
	private void submitFollowedFallback(String tag) {
		List<SubscribePackage> culturePackage = new ArrayList<SubscribePackage>();
		List<SubscribeItem> packageItems = new ArrayList<SubscribeItem>();
		Iterator<Entry<String, List<SearchItem>>> selected = selectedItems.entrySet()
				.iterator();
		while (selected.hasNext()) {
			Entry<String, List<SearchItem>> entry = selected.next();
			List<SearchItem> value = entry.getValue();
			for (int i = 0; i < value.size(); i++) {
				packageItems.add(new SubscribeItem(value.get(i).getId(), value.get(i).getKeyword()));
			}
			
		}
		if (packageItems != null && packageItems.size() > 0) {
			culturePackage.add(new SubscribePackage("我关注的" + groups.get(currentStep).getTitle(), "", packageItems));
			apiClient.subscribePackages(culturePackage, null, tag);
		} else {
			if (tag.equals("开始体验")) {
				finishExperience(tag);
			}
		}
	}
	
	/**
	 * Both caches are cleared because their keys are titles, so results and ticks of the previous
	 * group are neither shown nor submitted again. The comparison uses the step value from before
	 * the increment.
	 */
	private void showNextGroup() {
		if (currentStep++ < groups.size()) {
			searchResults.clear();
			selectedItems.clear();
			currentGroup = groups.get(currentStep);
			showGroup(currentGroup);
		}
	}

	@Override
	public void onClick(View v) {
		// The "跳过" label is set only after a token or group request fails, and finishes straight
		// away without submitting.
		int id = v.getId();
		switch (id) {
		case R.id.setSubNext:
			String tag = (String) v.getTag();
			if (tag != null) {
				if (tag.equals("跳过")) {
					tag = "开始体验";
					finishExperience(tag);
				} else {
					onActionClick(tag);
				}
			}
			break;

		default:
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rec_category);
		
		readIntent();

		initDisplay();

		initViews();
		
		apiClient = new ActionManager(this);
		
		currentUser = UserManager.getInstance().getUser();
		
		// Without a token, requestToken runs first and tokenSuccess then requests the groups, so
		// the group request always follows a usable token.
		if (StringUtils.isEmpty((Object) currentUser.getToken())) {
			apiClient.requestToken();
		} else {
			apiClient.requestRecommendGroups();
		}
	}
	
	/**
	 * Passes the tab title as tag so the reply is cached under that title, the key onItemClick and
	 * onTabReselected later read.
	 */
	final void loadPageTabs(String type) {
		apiClient.searchByPage(type, currentPage.page, currentPage.getTitle());
	}
	
	final boolean isEntGroup() {
		return currentGroup.getType().equals("ent");
	}
	
	/**
	 * Passes the group title as tag, matching the key onItemClick uses for groups without tabs.
	 */
	final void loadMoreResults(String keyword) {
		apiClient.searchByPage(keyword, pageIndex++, currentGroup.getTitle());
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
		// Groups without tabs keep their results under the group title, and groups with tabs keep
		// them under the current tab's title. The same key must be used when reading them back here.
		String navTitle = null;
		
		if (isListEmpty(pages)) {
			navTitle = currentGroup.getTitle();
		} else {
			navTitle = currentPage.getTitle();
		}
		
		// A click toggles the item: the cp_select marker on the clicked cell, the item's cstatus
		// and its entry in selectedItems all change together.
		if (searchResults != null && searchResults.get(navTitle) != null) {
			SearchItem item = searchResults.get(navTitle).get(position);
			if (item.cstatus) {
				view.findViewById(R.id.cp_select).setVisibility(View.INVISIBLE);
				removeSelected(item, navTitle);
				setItemChecked(false, position, navTitle);
			} else {
				setItemChecked(true, position, navTitle);
				addSelected(item, navTitle);
				view.findViewById(R.id.cp_select).setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Returns true, consuming the key, unless the screen was opened from settings.
		boolean needHandle = (fromSetting == null || !fromSetting.equals("from_setting"));
		return needHandle;
	}

	public void srpSubscribe30Success(List<SubscribeResult> result, RequestStatus error) {
		// error.tag holds the tag given to subscribePackages, so only the final step's reply
		// finishes the flow.
		finishExperience(error.tag);
	}

	@Override
	public void onRequestFailed(String key, RequestStatus error) {
		if (error.tag != null && error.tag.equals("开始体验")) {
			finishExperience("开始体验");
		}
		
		if (loadingView.isShown()) {
			loadingView.setVisibility(View.GONE);
		}
		
		if ("token".equals(key) || "recommentGroup".equals(key)) {
			setActionText("跳过");
			Toast.makeText(this, "请检查网络是否正常", Toast.LENGTH_SHORT).show();
		}
	}

	public void tokenSuccess(UserInfo result) {
		// The token user is stored as type "0" before the group request starts.
		result.setUserType("0");
		this.currentUser = result;
		UserManager.getInstance().saveUser(result);
		apiClient.requestRecommendGroups();
	}

	public void recommentGroupSuccess(List<RecommendGroup> groups, RequestStatus error) {
		
		this.groups = groups;
		
		// An empty or null group list leaves the screen as it is, with no step shown.
		if (!this.isListEmpty(groups)) {
			currentStep = 0;
			currentGroup = groups.get(currentStep);
			showGroup(currentGroup);
		}
	}

	/**
	 * 各分类信息搜索结果返回处理
	 */
	public void searchResultByPageSuccess(List<SearchItem> result, RequestStatus error) {
		
		if (loadingAnimation != null) {
			loadingAnimation.cancel();
		}
		/**
		 * 只显示前9个
		 */
		if (result.size() > 9) {
			searchResults.put(error.tag, result.subList(0, 9));
		} else {
			searchResults.put(error.tag, result);
		}
		showResults(error.tag);
	}


	/**
	 * 切换信息分类
	 */
	@Override
	public void onTabReselected(int position) {
		// Cached results for the tab are shown without a new request; otherwise the tab's keyword
		// is searched.
		currentPage = pages.get(position);
		if (searchResults.get(currentPage.getTitle()) != null) {
			showResults(currentPage.getTitle());
		} else {
			loadPageTabs(currentPage.getKeyword());
		}
	}

}
