/*
 * Pages through a list of search result items, one WebViewFragment per item, with a top bar for
 * subscribing to the item's keyword and a bottom bar for up-voting, favoriting, commenting and
 * sharing. onCreate reads the items and start position from the launching intent and builds the
 * pager. loadCurrentResult copies the visible fragment's item into fields that the click handlers,
 * saveFavorite and buildShareInfo then read. Each page viewed is marked in readPositions, which
 * goes back to the caller with result code 6. Two broadcast receivers, registered in onResume and
 * removed in onPause, update the subscribe button.
 */
package com.veldania.priritor.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.c.ImageQuery;
import com.c.b.RequestStatus;
import com.tencent.mm.sdk.platformtools.Log;
import com.weibo.sdk.android.sso.SsoHandler;
import com.veldania.priritor.MainApplication;
import com.veldania.priritor.R;
import com.veldania.priritor.adapter.WebPagerAdapter;
import com.veldania.priritor.bases.BaseActivity;
import com.veldania.priritor.dialog.ShareToPriritorFriendsDialog;
import com.veldania.priritor.fragment.FragmentActionListener;
import com.veldania.priritor.fragment.SrpState;
import com.veldania.priritor.fragment.WebViewFragment;
import sharecontent.ChannelShareContent;
import com.veldania.priritor.module.ItemStats;
import com.veldania.priritor.module.NavItem;
import com.veldania.priritor.module.NavList;
import com.veldania.priritor.module.SearchResultItem;
import com.veldania.priritor.module.UserInfo;
import com.veldania.priritor.net.ActionManager;
import com.veldania.priritor.net.GroupCreateCallback;
import com.veldania.priritor.share.IntentShareHelper;
import com.veldania.priritor.share.OptionsDialog;
import com.veldania.priritor.share.RenrenAuth;
import com.veldania.priritor.share.WeiboShare;
import com.veldania.priritor.share.WeChatShare;
import com.veldania.priritor.task.ConfirmTask;
import com.veldania.priritor.task.FavoriteTask;
import com.veldania.priritor.ui.CustomViewPager;
import com.veldania.priritor.ui.ToastHelper;
import com.veldania.priritor.utils.AppStateChecker;
import com.veldania.priritor.utils.NetworkChecker;
import com.veldania.priritor.utils.StringUtils;
import com.veldania.priritor.utils.UserManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as its own click listener for the top and bottom bar buttons and as the item listener of
 * the share options dialog; network outcomes come back through the GroupCreateCallback and
 * FragmentActionListener methods.
 */
public class ReadabilityActivity extends BaseActivity implements
		OnClickListener, OnItemClickListener, GroupCreateCallback,
		FragmentActionListener {
	/**
	 * currentPage stays -1 until a page is selected or a saved state is restored; position is the
	 * start index from the "position" extra, defaulting to 0.
	 */
	private int currentPage = -1, position;
	private String date;
	/**
	 * These fields describe the visible page and are overwritten by every loadCurrentResult call,
	 * so handlers call that first to avoid using a previous page's data.
	 */
	String keyword, srpId, title, description, author, sourceUrl, imageUrl;
	/**
	 * currentWidget holds the selected page index as a string after a page change; fromSource is
	 * the "from" extra, and the value "srp" makes openSrp return to the caller instead of starting
	 * a new SRPActivity.
	 */
	public String currentWidget, fromSource;
	List<SearchResultItem> items;
	private SearchResultItem currentResult;
	/**
	 * Built in the same order as items, so a pager index is also an index into items and
	 * readPositions.
	 */
	ArrayList<WebViewFragment> fragments;
	private OptionsDialog optionsDialog;
	private Bitmap imageBitmap;
	public LinearLayout anchorLayout;
	ActionManager actionManager;
	ImageButton commentButton, favoriteButton, shareButton, upButton;
	TextView srpButton;
	View commentBar;
	private View overlay;
	private TextView countText;
	private UserInfo user;

	public List<NavItem> navList;
	/**
	 * One slot per item; a slot becomes 1 the first time that page is shown.
	 */
	int[] readPositions;
	/**
	 * One intent reused for every setResult call, so extras accumulate: "readPos" and, from
	 * openSrp, "toPos".
	 */
	Intent resultIntent = new Intent();

	private ImageQuery imageLoader;
	public CustomViewPager viewPager;
	private WebPagerAdapter pagerAdapter;
	private SsoHandler ssoHandler;
	/**
	 * Holds the current item's image entries, each followed by a space; saveFavorite trims it
	 * before sending.
	 */
	private StringBuffer keywordsBuffer;
	/**
	 * gotoSrp is read only when the activity was opened with a single item; inSrp comes from
	 * StringUtils.isSpecialSrp at the end of onCreate and switches the top bar to its plain style.
	 */
	private boolean gotoSrp, inSrp;
	private RelativeLayout topBar;
	private ImageButton backButton;
	private TextView titleText;

	/**
	 * Acts only when the "rssId" extra equals the simple name of this activity's runtime class. It
	 * stores "userWordId" (0 if absent) as the button tag, and onClick reads that tag to choose
	 * between unsubscribing and the confirm-then-subscribe path.
	 */
	public BroadcastReceiver subscribeReceiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			if (!intent.hasExtra("rssId"))
				return;
			String rssId = intent.getStringExtra("rssId");
			if (rssId.equals(ReadabilityActivity.this.getClass().getSimpleName())) {
				long id = intent.getLongExtra("userWordId", 0);
				srpButton.setText(R.string.srp_un_subscribe);
				srpButton.setTag(id);
			}
		}
	};
	/**
	 * Shows the subscribe button with one of two labels depending on "subText". Both branches set
	 * the tag to 0L, so the next tap takes the requestAction path; only the false branch also
	 * refreshes the bottom bar.
	 */
	public BroadcastReceiver changeTextReceiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			String tagId = null;
			if (intent.hasExtra("rssId")) {
				tagId = intent.getStringExtra("rssId");
			}
			// Calling equals on the class name lets a missing "rssId" (null tagId) fall through as
			// no match.
			if (ReadabilityActivity.this.getClass().getSimpleName().equals(tagId)) {
				if (intent.hasExtra("subText")) {
					boolean subText = intent.getBooleanExtra("subText", true);
					if (subText) {
						if (srpButton != null) {
							srpButton.setVisibility(View.VISIBLE);
							srpButton.setText(R.string.srp_unsubscribe);
							srpButton.setTag(0L);
						}
					} else {
						if (srpButton != null) {
							srpButton.setVisibility(View.VISIBLE);
							srpButton.setText(R.string.srp_add_subscribe);
							srpButton.setTag(0L);
							refreshActionButtons();
						}
					}
				}
			}
		}
	};

	/**
	 * Returns "" for a null or empty list, so imageUrl is never null when set from here;
	 * buildShareInfo checks it for emptiness.
	 */
	private String firstItem(List<String> list) {
		return list != null && list.size() > 0 ? list.get(0) : "";
	}

	/**
	 * 分享给好友
	 */
	private void shareToFriends(ChannelShareContent shareInfo) {
		Bundle bundle = new Bundle();
		Intent intent = new Intent();
		bundle.putSerializable("searchResultItem", currentResult);
		intent.setClass(ReadabilityActivity.this, ShareToPriritorFriendsDialog.class);
		intent.putExtras(bundle);
		intent.putExtra("content", shareInfo.getContent());
		startActivity(intent);
	}
	
	/**
	 * The subscribe button starts INVISIBLE; updateSrpButton or the receivers make it visible once
	 * the subscription state is known.
	 */
	private void bindTopViews() {
		topBar = (RelativeLayout) findView(R.id.top_bar);
		backButton = (ImageButton) findView(R.id.back_button);
		titleText = (TextView) findView(R.id.title_text);
		srpButton = (TextView) findView(R.id.add_subscribe_button);
		srpButton.setOnClickListener(this);
		srpButton.setVisibility(View.INVISIBLE);
	}
	
	/**
	 * Called once, after inSrp is known. Plain mode clears the title and hides the subscribe
	 * button with GONE; styled mode shows the keyword in the styled title colour.
	 */
	private void updateTopBar() {
		if (inSrp) {
			topBar.setBackgroundResource(R.drawable.topbar_nostyle_bg);
			backButton.setImageResource(R.drawable.nav_back_normal);
			titleText.setBackgroundResource(R.drawable.title_nostyle_bg);
			titleText.setText("");
			srpButton.setVisibility(View.GONE);
		}
		else {
			topBar.setBackgroundResource(R.drawable.topbar_style_bg);
			backButton.setImageResource(R.drawable.nav_back_style_normal);
			titleText.setText(keyword);
			titleText.setTextColor(getResources().getColor(R.color.topbar_title_style_chip));
		}
	}
	

	/**
	 * Needs items to be non-empty, fragments to be a fresh list and readPositions to be allocated,
	 * because onPageSelected writes into that array. The listener is attached before
	 * setCurrentItem, so a nonzero start position is reported as a page selection and loaded
	 * there. A start of 0 changes nothing, so that page's fragment is flagged for loading here
	 * instead.
	 */
	private void setupViewPager() {
		for (int i = 0; i < items.size(); i++) {
			SearchResultItem item = items.get(i);
			WebViewFragment f = new WebViewFragment(item, this);
			if (position == 0 && i == 0)
				f.setNeedLoad(true);
			fragments.add(f);
		}
		viewPager = (CustomViewPager) findViewById(R.id.view_pager);
		viewPager.setTopEdge(150);
		pagerAdapter = new WebPagerAdapter(getSupportFragmentManager(),
				fragments);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(new OnPageChangeListener() {
			@Override
			public void onPageSelected(int arg0) {
				currentWidget = arg0 + "";
				// instantiateItem returns the fragment the adapter holds for this page, so the
				// load flag reaches the instance being shown.
				WebViewFragment fragment = (WebViewFragment) pagerAdapter
						.instantiateItem(viewPager, arg0);
				fragment.setNeedLoad(true);
				// Must run before the button refresh and updateSrpButton so the keyword, srpId and
				// title fields match the new page.
				loadCurrentResult();
				fragment.refreshButtons();
				currentPage = arg0;
				// Only the first visit to a page re-sends the array. For example, with three
				// items, viewing page 0 and then page 2 sends {1, 0, 1}.
				if (readPositions[currentPage] < 1) {
					readPositions[currentPage] = 1;
					resultIntent.putExtra("readPos", readPositions);
					setResult(6, resultIntent);
				}
				updateSrpButton();
				fragment.performShare();
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
		// With position 0 this triggers no page selection, which is why onCreate marks slot 0
		// itself.
		viewPager.setCurrentItem(position);
	}

	/**
	 * Reads from the fragment at the pager's current item, not from currentPage. getImages() is
	 * dereferenced directly at the size check, so it must be non-null here, even though firstItem
	 * tolerates null.
	 */
	final void loadCurrentResult() {
		currentResult = getCurrentFragment().searchResult;
		title = currentResult.getTitle();
		description = currentResult.getDescription();
		date = currentResult.getDate();
		author = currentResult.getAuthor();
		sourceUrl = currentResult.getSourceUrl();
		keyword = currentResult.getKeyword();
		if (!inSrp)
			titleText.setText(keyword);
		srpId = currentResult.getSrpId();
		imageUrl = firstItem(currentResult.getImages());
		// A new buffer on every call keeps entries from piling up across pages; images ["a", "b"]
		// give "a b ", which saveFavorite trims to "a b".
		keywordsBuffer = new StringBuffer();
		if (currentResult.getImages().size() > 0) {
			for (String w : currentResult.getImages()) {
				keywordsBuffer.append(w).append(" ");
			}
		} else {
			keywordsBuffer.append("");
		}
	}

	/**
	 * Sets the overlay background's alpha to 100 on the 0–255 scale. The comment bar and comment
	 * button share the onClick handler.
	 */
	private void initViews() {
		topBar = (RelativeLayout) findView(R.id.top_bar);
		overlay = findViewById(R.id.overlay);
		overlay.getBackground().setAlpha(100);
		anchorLayout = (LinearLayout) findViewById(R.id.anchor_layout);
		upButton = (ImageButton) findViewById(R.id.up_button);
		commentButton = (ImageButton) findViewById(R.id.comment_button);
		favoriteButton = (ImageButton) findViewById(R.id.favorite_button);
		countText = (TextView) findViewById(R.id.count_text);
		shareButton = (ImageButton) findViewById(R.id.share_button);
		commentBar = findViewById(R.id.comment_bar_layout);
		commentBar.setOnClickListener(this);
		commentButton.setOnClickListener(this);
		favoriteButton.setOnClickListener(this);
		upButton.setOnClickListener(this);
		shareButton.setOnClickListener(this);
	}

	/**
	 * A null or non-numeric date gives 0, since every exception is swallowed; saveFavorite then
	 * sends "0" and the up action sends 0.
	 */
	final long parseDate() {
		long ld = 0;
		try {
			ld = Long.parseLong(date);
		} catch (Exception e) {
		}
		return ld;
	}

	/**
	 * Assumes UserManager currently holds a user; the result is passed to every ActionManager
	 * call.
	 */
	final String getLoginUserId() {
		return UserManager.getInstance().getUser().getUserId();
	}

	/**
	 * Subscribes only when the confirm task's message carries a non-empty string; a null obj
	 * becomes "" and nothing happens. The local srpId shadows the field and only gates the call,
	 * since toggleSubscribe receives currentResult itself.
	 */
	private void requestAction() {
		loadCurrentResult();
		new ConfirmTask(this, new Handler() {
			public void handleMessage(final android.os.Message msg) {
				final String srpId = (msg.obj != null ? (String) msg.obj : "");
				if (!TextUtils.isEmpty(srpId)) {
					actionManager.toggleSubscribe(getLoginUserId(),
							currentResult, ReadabilityActivity.this, false);
				}
			}
		}).start();
	}

	/**
	 * Returns the last selected page index: -1 before any selection, or the value restored from
	 * saved state.
	 */
	public int getCurrentPage() {
		return currentPage;
	}

	/**
	 * Re-enables the button that onClick disabled so the user can retry. Action names other than
	 * these four are ignored.
	 */
	@Override
	public void onRequestFailed(String action, RequestStatus error) {
		if ("favoriteDelete".equals(action)) {
			ToastHelper.makeText(this, R.string.fail, Toast.LENGTH_SHORT).show();
			favoriteButton.setEnabled(true);
		} else if ("favoriteAdd".equals(action)) {
			favoriteButton.setEnabled(true);
			ToastHelper.makeText(this, R.string.fail, Toast.LENGTH_SHORT).show();
		}
		else if ("share".equals(action)) {
			ToastHelper.makeText(this, R.string.toast_action_share_ok, Toast.LENGTH_SHORT).show();
		}
		else if ("up".equals(action)) {
			upButton.setEnabled(true);
		}
	}

	/**
	 * 跳转到原文页面
	 */
	@Override
	public void openSourceView(String url, ItemStats itemStats, boolean close) {
		Intent intent = new Intent(this, WebSrcViewActivity.class);
		Bundle bundle = new Bundle();
		currentResult.setUrl(url);
		bundle.putSerializable("searchResultItem", currentResult);
		intent.putExtra("newsCount", itemStats);
		intent.putExtras(bundle);
		startActivityForResult(intent, 18);
		if (close) {
			finish();
			overridePendingTransition(R.anim.left_in, R.anim.right_out);
		}
	}

	/**
	 * The intent carries the fields this.keyword and this.srpId, while the srpId argument is sent
	 * as "currentTitle", or as "toPos" when returning to the caller.
	 */
	public void openSrp(String keyword, String srpId) {
		if ("srp".equals(fromSource)) {
			resultIntent.putExtra("toPos", srpId);
			setResult(6, resultIntent);
			finish();
			overridePendingTransition(R.anim.left_in, R.anim.right_out);
		} else {
			Intent intent = new Intent(this, SRPActivity.class);
			intent.putExtra("keyword", this.keyword);
			intent.putExtra("srpId", this.srpId);
			intent.putExtra("currentTitle", srpId);
			currentPage = viewPager.getCurrentItem();
			startActivity(intent);
			overridePendingTransition(R.anim.left_in, R.anim.right_out);
		}
	}

	public void setOverlayVisible(boolean visible, boolean animation) {
		if (visible) {
			// bringToFront lifts the overlay above the pager so it covers the page while the share
			// popup is open.
			overlay.bringToFront();
			overlay.setVisibility(View.VISIBLE);
		} else {
			overlay.setVisibility(View.GONE);
		}
	}

	/**
	 * 获取分享出去显示的信息
	 */
	public ChannelShareContent buildShareInfo() {
		if (!TextUtils.isEmpty(imageUrl)) {
			imageLoader = new ImageQuery(this);
			imageBitmap = imageLoader.getCachedImage(imageUrl);
		} else
			imageBitmap = null;
		String shortUrl = getCurrentFragment().shortUrl;
		if (StringUtils.isEmpty(shortUrl)) {
			shortUrl = StringUtils.formatUrl(getCurrentFragment().shareUrl);
		}
		return new ChannelShareContent(StringUtils.getTitle(title, description), shortUrl,
				imageBitmap, StringUtils.getTitle(title, description), imageUrl);
	}

	/**
	 * Returns null until setupViewPager has created the adapter. Most callers dereference the
	 * result directly, so they must run after that.
	 */
	public WebViewFragment getCurrentFragment() {
		return (pagerAdapter == null) ? null : (WebViewFragment) pagerAdapter
				.getItem(viewPager.getCurrentItem());
	}

	/**
	 * @category 更新用户点击完outher更新底部栏收藏/取消收藏按钮状态
	 */
	@Override
	public void updateFavoriteState() {
		if (getCurrentFragment().newsCount.isFavorited()) {
			favoriteButton.setImageDrawable(getResources().getDrawable(
					R.drawable.cmt_unfavorite_btn_bg));
		} else
			favoriteButton.setImageDrawable(getResources().getDrawable(
					R.drawable.cmt_favorite_btn_bg));
		favoriteButton.setEnabled(true);
	}

	/**
	 * @category 更新用户点击完outher更新底部栏顶按钮状态
	 */
	@Override
	public void updateUpState() {
		if (getCurrentFragment().newsCount.isUp()) {
			upButton.setEnabled(false);
			upButton.setImageDrawable(getResources().getDrawable(
					R.drawable.cmt_top_selected));
		} else {
			upButton.setEnabled(true);
			upButton.setImageDrawable(getResources().getDrawable(
					R.drawable.cmt_plus_up_btn_bg));
		}
	}

	/**
	 * @category 刷新收藏，顶，评论按钮状态
	 */
	@Override
	public void refreshActionButtons() {
		WebViewFragment fragment = getCurrentFragment();
		Log.w("", "url : --->" + fragment.shareUrl);
		actionManager = new ActionManager(fragment);
		// 如果没有取到短地址，但是shareUrl存在所以请求下短地址
		if (fragment.shortUrl == null
				&& !TextUtils.isEmpty(fragment.shareUrl)) {
			actionManager.requestShortUrl(fragment.shareUrl);
		}
		NavList navs = fragment.detail;
		ItemStats itemStats = fragment.newsCount;
		optionsDialog = new OptionsDialog(this, true, false, keyword);
		optionsDialog.setItemClickListener(ReadabilityActivity.this);
		optionsDialog.popup.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface arg0) {
				setOverlayVisible(false, true);
			}
		});
		if (navs != null && navs.getNavs().size() > 0)
			fragment.showTabs(navs.getNavs());
		// With itemStats null, up and favorite are disabled and the count shows "0". Share is
		// enabled only when shareUrl is non-empty.
		shareButton.setEnabled(!TextUtils.isEmpty(fragment.shareUrl));
		upButton.setEnabled(itemStats != null && !itemStats.isUp());
		favoriteButton.setEnabled(itemStats != null);
		commentBar.setEnabled(!fragment.buttonDisabled);
		commentButton.setEnabled(!fragment.buttonDisabled);
		if (itemStats != null && itemStats.isUp()) {
			upButton.setImageDrawable(getResources().getDrawable(
					R.drawable.cmt_top_selected));
		} else {
			upButton.setImageDrawable(getResources().getDrawable(
					R.drawable.cmt_plus_up_btn_bg));
		}
		if (itemStats != null && itemStats.isFavorited()) {
			favoriteButton.setImageDrawable(getResources().getDrawable(
					R.drawable.cmt_unfavorite_btn_bg));
		} else
			favoriteButton.setImageDrawable(getResources().getDrawable(
					R.drawable.cmt_favorite_btn_bg));
		if (itemStats != null)
			countText.setText(itemStats.getCommentCount() + "");
		else
			countText.setText("0");
		commentButton.setVisibility(View.VISIBLE);
	}

	/**
	 * @category 保存收藏
	 */
	public void saveFavorite() {
		long cid = 0;
		if (getCurrentFragment().newsCount != null)
			cid = getCurrentFragment().newsCount.getId();
		if (cid > 0) {
			actionManager.addFavoriteById(getLoginUserId(), cid);
		} else {
			actionManager.addFavorite(getLoginUserId(), sourceUrl, StringUtils.getTitle(title,
					description), keywordsBuffer == null ? "" : keywordsBuffer
					.toString().trim(), description, parseDate() + "", author,
					keyword, srpId);
		}
	}

	/**
	 * Paired with the unregister in onPause; the receiver is active only while this activity is
	 * resumed.
	 */
	public void registerChangeTextReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("changeText");
		registerReceiver(changeTextReceiver, filter);
	}

	/**
	 * Listens for "subscribeState" broadcasts, which carry the new subscription id; also paired
	 * with onPause.
	 */
	public void registerSubscribeReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("subscribeState");
		registerReceiver(subscribeReceiver, filter);
	}

	/**
	 * subscribeId above 0 means subscribed, and the tag holds that id so a tap unsubscribes. 0
	 * means not subscribed. -1 asks the fragment to check and leaves the label as it is. Any other
	 * negative value changes only the visibility.
	 */
	public void updateSrpButton() {
		WebViewFragment fragment = getCurrentFragment();
		SrpState state = fragment.getSubscribeState();
		if (!state.showButton)
			srpButton.setVisibility(View.INVISIBLE);
		else {
			srpButton.setVisibility(inSrp ? View.INVISIBLE : View.VISIBLE);
			if (state.subscribeId > 0) {
				srpButton.setText(getString(R.string.srp_un_subscribe));
				srpButton.setTag(state.subscribeId);
			} else if (state.subscribeId == 0) {
				srpButton.setVisibility(inSrp ? View.INVISIBLE : View.VISIBLE);
				srpButton.setText(getString(R.string.srp_add_subscribe));
				srpButton.setTag(0L);
			} else if (state.subscribeId == -1) {
				fragment.checkSubscribe();
			}
		}
	}

	public void refreshCurrentPage() {
		// Used when the button tag holds a positive id; the fragment performs the toggle itself.
		getCurrentFragment().toggleSubscribe();
	}

	// 更新图片后更新UI
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				getCurrentFragment().loadImages();
				break;
			}
		}
	};

	@Override
	public void requestRefresh() {
		if (handler != null) {
			handler.sendEmptyMessage(0);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (ssoHandler != null)
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		// 如果别页面调用finish折回该页面
		if (data != null) {
			if (resultCode == Activity.RESULT_CANCELED) {
				boolean hasFavorited = data.getBooleanExtra("hasFavorited",
						false);
				boolean hasUp = data.getBooleanExtra("hasUp", false);
				ItemStats itemStats = getCurrentFragment().newsCount;
				if (itemStats != null) {
					itemStats.setFavorited(hasFavorited);
					itemStats.setUp(hasUp);
				}
				refreshActionButtons();
			}
			// Request 1010 is the comment screen launched from onClick. The returned count is
			// added to the shown one, so "5" plus 2 shows "7". countText must hold an integer,
			// which refreshActionButtons ensures.
			if (requestCode == 1010) {
				int subCount = data.getExtras().getInt("comment_count");
				int curCount = Integer.parseInt(countText.getText().toString());
				int comment_count = subCount + curCount;
				if (data.getExtras().getInt("comment_count") > 0)
					if (countText != null)
						countText.setText(comment_count + "");
			}
		}
	}

	@Override
	public void onBackPressed() {
		finish();
		overridePendingTransition(R.anim.rightin, R.anim.rightout);
		if (gotoSrp) {
			Intent intent = new Intent(this, SRPActivity.class);
			intent.putExtra("keyword", keyword);
			intent.putExtra("srpId", srpId);
			startActivity(intent);
		}
	}

	/**
	 * 底部按钮事件
	 * 
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		loadCurrentResult();
		actionManager = new ActionManager(getCurrentFragment());
		long cid = 0;
		if (getCurrentFragment().newsCount != null)
			cid = getCurrentFragment().newsCount.getId();
		user = UserManager.getInstance().getUser();
		switch (v.getId()) {
		// 关键字点击状态
		case R.id.add_subscribe_button:
			// A positive Long tag means the keyword is already subscribed. A null or 0 tag goes
			// through confirmation and then subscribes.
			boolean subst = v.getTag() != null && (Long) v.getTag() > 0;
			if (subst) {
				refreshCurrentPage();
			} else {
				requestAction();
			}
			break;
		// 点击评论
		case R.id.comment_bar_layout:
			// Re-enters onClick with the comment button, which reruns the preamble and then opens
			// the comment screen.
			onClick(findViewById(R.id.comment_button));
			break;
		// 点击评论
		case R.id.comment_button:
			if (!AppStateChecker.isBusy()) {
				Intent intent1 = new Intent();
				Bundle bundle = new Bundle();
				// 传值给CommentaryActivity
				bundle.putSerializable("searchResultItem", currentResult);
				intent1.setClass(this, CommentaryActivity.class);
				intent1.putExtras(bundle);
				startActivityForResult(intent1, 1010);
			}
			break;
		case R.id.up_button:
			if (cid > 0) {
				actionManager.upById(getLoginUserId(), cid);
			} else {
				actionManager.up(getLoginUserId(), sourceUrl, title, imageUrl,
						description, parseDate(), author, keyword, srpId);
			}
			// Stays disabled until onRequestFailed("up") or a refresh re-enables it.
			upButton.setEnabled(false);
			break;
		case R.id.favorite_button:
			// Requires newsCount to be non-null. Deleting disables the button until
			// updateFavoriteState or onRequestFailed re-enables it. Adding first runs FavoriteTask
			// and saves only when it reports Integer 0.
			if (getCurrentFragment().newsCount.isFavorited()) {
				actionManager.deleteFavorite(getLoginUserId(), sourceUrl);
				favoriteButton.setEnabled(false);
				break;
			}
			FavoriteTask task = new FavoriteTask(this, new Handler() {
				public void handleMessage(Message msg) {
					if (msg.obj != null && (Integer) msg.obj == 0) {
						saveFavorite();
					}
				}
			});
			task.start();
			break;
		case R.id.share_button:
			// 如果没有取到短地址，但是shareUrl存在所以请求下短地址
			if (getCurrentFragment().shortUrl == null
					&& !StringUtils.isEmpty(getCurrentFragment().shareUrl))
				actionManager.requestShortUrl(getCurrentFragment().shareUrl);
			optionsDialog.popup.visible = true;
			setOverlayVisible(true, false);
			optionsDialog.show(anchorLayout, true);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.readable_activity_layout);
		super.onCreate(savedInstanceState);
		user = UserManager.getInstance().getUser();
		initViews();
		bindTopViews();
		position = getIntent().getIntExtra("position", 0);
		fromSource = getIntent().getStringExtra("from");
		this.currentWidget = getIntent().getStringExtra("currentWidget");
		items = (List<SearchResultItem>) getIntent().getSerializableExtra(
				"list");
		navList = (List<NavItem>) getIntent().getSerializableExtra("navs");
		if (items == null) {
			SearchResultItem result = (SearchResultItem) getIntent()
					.getSerializableExtra("searchResultItem");
			gotoSrp = getIntent().getBooleanExtra("gotoSRP", false);
			items = new ArrayList<SearchResultItem>();
			items.add(result);
		}
		if (items.size() > 0) {
			readPositions = new int[items.size()];
			fragments = new ArrayList<WebViewFragment>();
			setupViewPager();
			currentResult = items.get(position);
			imageUrl = firstItem(currentResult.getImages());
			loadCurrentResult();
		}
		// Slot 0 is marked here because setCurrentItem(0) fires no selection.
		if (position == 0) {
			readPositions[position] = 1;
			resultIntent.putExtra("readPos", readPositions);
			setResult(6, resultIntent);
		}
		// Computed only after loadCurrentResult has set keyword and srpId; updateTopBar depends on
		// it.
		inSrp = StringUtils.isSpecialSrp(keyword, srpId);
		updateTopBar();
	}

	@Override
	protected void onDestroy() {
		// Clears the application-wide tag before the base class tears down.
		MainApplication.currentTag = "";
		super.onDestroy();
	}

	/**
	 * Checks connectivity twice, through NetworkChecker and then ActionManager, and shows a
	 * different toast for each failure. The share info is built before the switch, so every share
	 * type uses the visible page's data.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (!NetworkChecker.isAvailable()) {
			Toast.makeText(MainApplication.getInstance(),
					getString(R.string.network_error_exception),
					Toast.LENGTH_SHORT).show();
			return;
		}
		if (ActionManager.isNetworkAvailable()) {
			// Share types are 0 favorite, 1 Weibo, 2 and 3 Weixin (false and true flags), 4 SMS, 5
			// email, 6 Renren, 7 external, and 8 Priritor friends.
			Integer item = optionsDialog.getAdapter().getShareType(position);
			final ChannelShareContent shareInfo = buildShareInfo();
			actionManager = new ActionManager(getCurrentFragment());
			switch (item) {
			// 收藏
			case 0:
				// A null user type or "1" acts at once; any other type first runs a ConfirmTask
				// and proceeds only on a non-empty message.
				if (user.getUserType() == null || user.getUserType().equals("1")) {
					saveFavorite();
				} else {
					ConfirmTask ct = new ConfirmTask(
							ReadabilityActivity.this, new Handler() {
								public void handleMessage(Message msg) {
									if (msg.obj != null && !"".equals(msg.obj)) {
										saveFavorite();
									}
								}
							}, R.string.confirm_title, 0);
					ct.start();
				}
				break;
			case 1:
				ssoHandler = WeiboShare.getInstance().share(this, shareInfo);
				break;
			
			case 2:
				Log.i("", "url -->" + shareInfo.getUrl());
				WeChatShare.getInstance().share(shareInfo, false);
				break;

			case 3:
				String url = shareInfo.getUrl();
				// Inserts the query parameters straight after the marker, so
				// "urlContent.groovy?id=9" becomes "urlContent.groovy?keyword=<encoded
				// keyword>&srpId=<srpId>&id=9".
				if (url != null && url.contains("urlContent.groovy?")) {
					url = url.replace("urlContent.groovy?",
							"urlContent.groovy?keyword="
									+ StringUtils.encode(keyword) + "&srpId="
									+ srpId + "&");
				}
				shareInfo.setUrl(url);
				WeChatShare.getInstance().share(shareInfo, true);
				break;

			case 4:
				IntentShareHelper.shareBySms(this, shareInfo);
				break;
			case 5:
				IntentShareHelper.shareByEmail(this, shareInfo);
				break;
			case 6:
				RenrenAuth.getInstance().share(this, shareInfo);
				break;
			case 7:
				IntentShareHelper.share(this, shareInfo);
				break;
			// 分享给好友
			case 8: 
				if (user.getUserType() == null || user.getUserType().equals("1")) {
					shareToFriends(shareInfo);
				} else {
					ConfirmTask ct = new ConfirmTask(ReadabilityActivity.this, new Handler() {
								public void handleMessage(Message msg) {
									if (msg.obj != null && !"".equals(msg.obj)) {
										shareToFriends(shareInfo);
									}
								}
							}, R.string.confirm_title, 1);
					ct.start();
				}
				break;
			default:
				break;
			}
			// Runs for every share type, including unknown ones, so the popup closes after any
			// choice.
			optionsDialog.dismiss();
		} else {
			ToastHelper.makeText(this, this.getString(R.string.network_exception), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Runs after onCreate, so these values replace the ones loadCurrentResult set. The items and
	 * fragments themselves come from the intent again. navList comes back unwrapped from its
	 * NavList holder.
	 */
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		if (savedInstanceState != null) {
			currentResult = (SearchResultItem) savedInstanceState
					.getSerializable("searchResultItem");
			user = (UserInfo) savedInstanceState.getSerializable("user");
			imageBitmap = savedInstanceState.getParcelable("imageBitmap");
			sourceUrl = savedInstanceState.getString("sourceUrl");
			title = savedInstanceState.getString("title");
			description = savedInstanceState.getString("description");
			date = savedInstanceState.getString("date");
			keyword = savedInstanceState.getString("keyword");
			srpId = savedInstanceState.getString("srpId");
			imageUrl = savedInstanceState.getString("imageUrl");
			currentPage = savedInstanceState.getInt("currentPage");
			NavList lst = (NavList) savedInstanceState.getSerializable("navs");
			if (lst != null)
				navList = lst.getNavs();
		}
	}

	@Override
	protected void onResume() {
		// Registration comes before super.onResume. The unregisters in onPause must stay balanced
		// with these, because unregistering a receiver that is not registered throws
		// IllegalArgumentException.
		registerChangeTextReceiver();
		registerSubscribeReceiver();
		super.onResume();
	}

	@Override
	protected void onPause() {
		unregisterReceiver(changeTextReceiver);
		unregisterReceiver(subscribeReceiver);
		super.onPause();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (outState != null) {
			outState.putSerializable("searchResultItem", currentResult);
			outState.putSerializable("user", user);
			outState.putParcelable("imageBitmap", imageBitmap);
			outState.putString("sourceUrl", sourceUrl);
			outState.putString("title", title);
			outState.putString("description", description);
			outState.putString("date", date);
			outState.putString("keyword", keyword);
			outState.putString("srpId", srpId);
			outState.putString("imageUrl", imageUrl);
			outState.putInt("currentPage", viewPager.getCurrentItem());
			if (navList != null && navList.size() > 0) {
				NavList lst = new NavList();
				lst.setNavs(navList);
				outState.putSerializable("navs", lst);
			}
		}
	}
	
}
