/*
 * Runs the home screen: a sliding side menu lists channels and the main area shows the selected
 * channel as a tabbed pager, a favorites fragment or a placeholder. Startup requests the channel
 * list, then the user's own channel data; each success callback fills the side menu and then hands
 * the choice to showCurrentChannel. A channel is chosen in two steps: a tap or swipe stores it in
 * pendingChannel, and closing the menu loads it if it differs from currentChannel. Group and
 * system channels load their keywords through the request manager, and the keyword callbacks build
 * the pager. Location, push service, connectivity receiver and back-press exit handling are tied
 * to the activity lifecycle.
 */
package com.veldania.priritor.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import com.veldania.priritor.ui.indicator.TabPageIndicator;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.c.ImageQuery;
import com.c.b.RequestStatus;
import com.tuita.sdk.PushService;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;
import com.veldania.priritor.MainApplication;
import com.veldania.priritor.R;
import com.veldania.priritor.adapter.ChannelAdapter;
import com.veldania.priritor.ent.ui.EntLauncher;
import com.veldania.priritor.fragment.FavoriteFragment;
import com.veldania.priritor.fragment.HomeFragmentListener;
import com.veldania.priritor.module.ChannelItem;
import com.veldania.priritor.module.ChannelType;
import com.veldania.priritor.module.HomepageData;
import com.veldania.priritor.module.SysRecommend;
import com.veldania.priritor.module.UserInfo;
import com.veldania.priritor.net.ActionManager;
import com.veldania.priritor.net.GroupCreateCallback;
import com.veldania.priritor.service.PushMessageHandler;
import com.veldania.priritor.ui.CustomViewPager;
import com.veldania.priritor.ui.EmptyStateHelper;
import com.veldania.priritor.ui.LoadingHelper;
import com.veldania.priritor.ui.ToastHelper;
import com.veldania.priritor.ui.OnPagerBeginListener;
import com.veldania.priritor.ui.OnPagerEndListener;
import com.veldania.priritor.ui.TitleBar;
import com.veldania.priritor.ui.TouchInterceptorListView;
import com.veldania.priritor.ui.app.SlidingFragmentActivity;
import com.veldania.priritor.ui.lib.OnMenuCloseListener;
import com.veldania.priritor.ui.lib.OnMenuOpenListener;
import com.veldania.priritor.ui.lib.SlidingMenu;
import com.veldania.priritor.utils.AppConfigManager;
import com.veldania.priritor.utils.ActivityStack;
import com.veldania.priritor.utils.IntentUtils;
import com.veldania.priritor.utils.LocationSettings;
import com.veldania.priritor.im.util.LogUtil;
import com.veldania.priritor.utils.SettingsManager;
import com.veldania.priritor.utils.SoftInputHelper;
import com.veldania.priritor.utils.StringUtils;
import com.veldania.priritor.utils.UrlBuilder;
import com.veldania.priritor.utils.UserManager;
import com.veldania.priritor.utils.VersionUtils;

import java.io.Serializable;
import java.util.List;

/**
 * 主视图,可以滑动到左边的频道树
 */
public class HomeActivity extends SlidingFragmentActivity implements
        ViewPager.OnPageChangeListener, View.OnClickListener,
        GroupCreateCallback, HomeFragmentListener, OnPagerEndListener, OnPagerBeginListener,
        OnMenuOpenListener, OnMenuCloseListener, Serializable {
	// 频道列表数据的相关变量
    protected boolean dataLoaded;
    /**
     * Size of the channel list from the last homepage30Success; openChannel compares positions
     * with it, and onSubscribeListMySuccess proceeds only while the adapter still holds exactly
     * this many entries.
     */
    private int channelCount;
    /**
     * Sends the data requests; results come back through the success and onRequestFailed callbacks
     * below.
     */
    ActionManager dataController;
    AppConfigManager configManager;

    // 中间Tab页浏览时的相关变量
    private TabPageIndicator tabIndicator;
    private LocationManagerProxy locationManager;
    private PagerAdapter pagerAdapter;
    private CustomViewPager viewPager;
    private String selectedGroup;
    private LoadingHelper loadingHelper;
    private EmptyStateHelper emptyState;

    // 用户个人信息的相关变量
    private View settingsSubButton;
    private ImageView userAvatarView;
    private TextView userNameView;
    private UserInfo userInfo;

    // 左侧频道列表的相关变量
    private View tabContainer;
    ChannelAdapter channelAdapter;
    /**
     * Channel picked in the menu or by swiping but not yet shown; showCurrentChannel copies it
     * into currentChannel.
     */
    private ChannelItem pendingChannel;
    private SlidingMenu slidingMenu; // 左侧菜单
    ImageView footerIcon;
    TextView footerText;
    View footerView;
    Animation rotateAnimation;
    private View footerProgress;
    private ListView drawerList;
    /**
     * Channel whose content is on screen now; onMenuClosed compares it with pendingChannel to
     * decide whether to reload.
     */
    private ChannelItem currentChannel;

    // 其它UI元素
    public static String favoriteTag = "favorite";
    public static String emptyErrorTag = "empty_error";
    private View tabBar;
    private TitleBar titleBar;
    private View placeholderView;
    public static boolean updateChecked = false;
    /**
     * Holds exactly two views, the settings button and the scan button, so initViews can give both
     * the same click listener in one loop.
     */
    private View[] menuButtons = new View[2];
    public static String bibleAction = "com.veldania.appbible.ACTION_APPBIBLE";

    // 无图相关变量
    boolean showPictures = true;

	/**
	 * Target of the delayed message 1 that onMenuClosed posts 500 ms after the menu closes.
	 */
	@SuppressLint("HandlerLeak")
    Handler handler = new HomeHandler(this);

    /**
     * 显示选定的频道类型,查询相应的数据
     */
    private void selectChannel(ChannelItem channel) {
        // valueOf throws for a type name with no matching constant; only group and system trigger
        // a request, and any other type does nothing here.
        ChannelType type = ChannelType.valueOf(channel.getType());
        // Recorded before the request goes out, so the keyword callbacks can drop responses tagged
        // with a different channel.
        this.selectedGroup = channel.getChannelId();
        switch (type) {// 从数据服务器拉取相应的数据
            case group:
                dataController.loadGroupKeywords(channel.getChannelId());
                break;
            case system:
                dataController.loadSysRecommends(channel.getChannelId());
                break;
        }
    }
    
    /**
     * 保存和恢复中间Tab位置时使用
     */
    private int savedPageIndex = 0;

    /**
     * Listens for connectivity changes; it is registered in onResume and unregistered in onPause,
     * so the two calls always come in pairs.
     */
    private BroadcastReceiver connectivityReceiver = new NetworkReceiver(this);

    /**
     * Every screen opened this way uses the same pair of alpha transition animations.
     */
    private void openActivity(Class<?> pClass) {
        Intent intent;
        intent = new Intent();
        intent.setClass(HomeActivity.this, pClass);
        startActivity(intent);
        overridePendingTransition(R.anim.my_alpha_action, R.anim.my_alpha_action2);
    }
    
    final void updatePushService() {
       // Push stays on when the "pushSwitch" preference has never been written, because the
       // default is true.
       boolean mPushSwitchOn = configManager.getBoolean("pushSwitch", true);
       if (mPushSwitchOn) {
           PushService.startService(MainApplication.getInstance());
       } else {
           PushService.stopService(MainApplication.getInstance());
       }
   }

    /**
     * 在没有频道或者错误的情况下,重置Pager到分类页
     */
    private void resetPager() {
        // Replaces whatever pager was showing with the default adapter and removes the tab strip's
        // adapter, then shows both the pager and the tab bar.
        titleBar.setShareVisible(false);
        pagerAdapter = new DefaultPagerAdapter(this, getSupportFragmentManager());
        tabIndicator.setViewAdapter(null);
        viewPager.setAdapter(pagerAdapter);
        pagerAdapter.notifyDataSetChanged();
        setContentVisible(true, true);
    }
    
    /**
     * 开始定位,不满足定位条件时只更新推送服务
     */
    public void startLocating() {
        // Location is requested only with a network and with location enabled in settings; in both
        // other cases the push service is updated right away.
        if (ActionManager.isNetworkAvailable()) {
            if (!LocationSettings.getInstance(this).isLocationDisabled()) {
                locationManager = LocationManagerProxy.getInstance(this);
                // Registers locationListener with a 5000 ms time argument and a 5000 distance
                // argument on the "lbs" provider; stopLocating removes the same listener.
                locationManager.requestLocationUpdates(
                            "lbs", 5000L, 5000F,
                            locationListener);
                // Posts a timeout runnable 100 seconds later on a new Handler, so a fix that never
                // arrives still reaches the code in LocationTimeoutRunnable.
                new Handler().postDelayed(new LocationTimeoutRunnable(this), 100000L);
            } else {
                updatePushService();
            }
        } else {
            updatePushService();
        }
    }
    
    public void openChannel(ChannelItem channel, int position) {
        // Entries at positions up to channelCount get touch mode 1 on the content above the menu,
        // and later entries get touch mode 2.
        if (position <= channelCount) { 
            getSlidingMenu().setTouchModeAbove(1);
        } else {
            getSlidingMenu().setTouchModeAbove(2);
        }

        try {
            // An unknown or null type makes valueOf throw; the catch below logs the type instead
            // of crashing.
            ChannelType channelType = ChannelType.valueOf(channel.getType());
            Intent intent;

            switch (channelType) {
                case selfCreate: // 自助通道
                     intent = new Intent();
                     intent.setClass(this, SelfCreateActivity.class);
                     startActivity(intent);
                     overridePendingTransition(R.anim.my_alpha_action, R.anim.my_alpha_action2);
                     break;
                case business: // 社区
                    EntLauncher.openBusiness(this, channel.getTitle(), channel.getBusinessId(), false);
                    overridePendingTransition(R.anim.my_alpha_action, R.anim.my_alpha_action2);
                    break;  
                case discount: // 优惠
                    EntLauncher.openDiscount((Context) this);
                    overridePendingTransition(R.anim.my_alpha_action, R.anim.my_alpha_action2);
                    break;   
                case srp: // SRP通道
                    // The search URL is read from the online config parameter "SUPERSEARCHURL"
                    // only when the application does not hold one yet, and it is cached there for
                    // later taps.
                    if (StringUtils.isEmpty((Object) MainApplication.getInstance().superSearchUrl)) {
                        MainApplication.getInstance().superSearchUrl = MobclickAgent.getConfigParams(MainApplication.getInstance(), "SUPERSEARCHURL");
                    } 
                    intent = new Intent(this, SRPActivity.class);
                    intent.putExtra("keyword", channel.getKeyword());
                    intent.putExtra("srpId", channel.getSrpId());
                    startActivity(intent);
                    overridePendingTransition(R.anim.my_alpha_action,R.anim.my_alpha_action2);
                    break;
                case app: // 圣经应用
                    // Starts the external app when some activity handles bibleAction; otherwise
                    // opens the web page version in the in-app browser.
                    if (IntentUtils.isActionAvailable(this, bibleAction)) {
                        Intent appIntent = new Intent(bibleAction);
                        appIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(appIntent);
                        overridePendingTransition(R.anim.my_alpha_action,R.anim.my_alpha_action2);
                    } else {
                        intent = new Intent(this, WebSrcViewActivity.class);
                        String url = "http://api2.portal.example/d3api2/bible/index.html";
                        intent.putExtra("source_url", url);
                        startActivity(intent);
                        overridePendingTransition(R.anim.my_alpha_action,R.anim.my_alpha_action2);
                    }
                    break;
                case url: // 导航页
                     intent = new Intent(this, WebSrcViewActivity.class);
                     String userid = null;
                     // The user id is added to the query only for users of type "1"; if encoding
                     // returns null the suffix becomes an empty string, and for other users
                     // nothing is added.
                     if (userInfo != null&&userInfo.getUserType().equals("1")) {
                         userid = UrlBuilder.encode(String.valueOf(userInfo.getUserId()));
                         userid = userid != null ? "?userid=" + userid : "";
                     }
                     String url = "http://n.search.example/d3wap/nav/main.aspx" + (userid != null ? userid : "");
                     intent.putExtra("source_url", url);
                     startActivity(intent);
                     overridePendingTransition(R.anim.my_alpha_action,R.anim.my_alpha_action2);
                     break;
                case square: // 热点
                     openActivity(PlazaHomeActivity.class);
                    break;
                default:
                     // Content channels are not loaded here: the channel is stored as pending and
                     // highlighted, and hiding the menu leads to onMenuClosed, which loads it.
                     this.pendingChannel = channel;
                     channelAdapter.setSelectedPosition(position);
                     String title = channel.getTitle();
                     titleBar.setTitle(title);
                     hideMenu();
            }
        } catch (Exception e) {
            LogUtil.log("lin", "左侧树未定义的类型>>"
                     + (TextUtils.isEmpty(channel.getType()) ? "null" : channel.getType()));
        }
    }

    @Override
	public void onRequestFailed(String actionId, RequestStatus error) {
        // A failure of the user-channel request only changes the footer of the channel list; any
        // other failed request affects the main content area.
        if ("homepage30my".equals(actionId)) {
            // Cleared so the user channel data can be requested again.
            dataLoaded = false; // 没加载成功,可以重新加载
            
            // 加载失败时,在频道列表底部显示失败提示
            footerProgress.setVisibility(View.VISIBLE);
            footerIcon.clearAnimation();
            footerText.setText(R.string.failed_channel_refresh);

        } else { // 加载频道出错时,直接显示全面失败的内容
            // A null adapter shows the error in the loading helper only; an adapter with zero
            // pages shows the error in both the loading helper and the empty-state helper.
            if (pagerAdapter == null || pagerAdapter.getCount() == 0) {
                loadingHelper.showError();
            }
            if (pagerAdapter != null && pagerAdapter.getCount() <= 0) {
                emptyState.showError();
            }
        }
    }

    @Override
	public void onMenuVisibilityChanged(boolean open) {
    }

    /**
     * 设置中间Tab页的可见性
     * @param contentView 是否显示Tab页
     * @param tabVisible 是否显示Tab部分
     */
    public void setContentVisible(boolean contentView, boolean tabVisible) {
        // Each view is changed only when its visibility differs. The pager and the placeholder are
        // always set opposite to each other, and the tab bar follows tabVisible in both branches.
        if (contentView) { // 显示Tab页
            if (placeholderView.getVisibility() != View.GONE) {
                placeholderView.setVisibility(View.GONE);
            }
            if (viewPager.getVisibility() != View.VISIBLE) {
                viewPager.setVisibility(View.VISIBLE);
            }
            if (tabVisible) { // 显示Tab
                if (tabBar.getVisibility() != View.VISIBLE) {
                    tabBar.setVisibility(View.VISIBLE);
                }
            } else {
                if (tabBar.getVisibility() != View.GONE) {
                    tabBar.setVisibility(View.GONE);
                }
            }
        } else { // 显示占位图
            if (placeholderView.getVisibility() != View.VISIBLE) {
                placeholderView.setVisibility(View.VISIBLE);
            }
            if (viewPager.getVisibility() != View.GONE) {
                viewPager.setVisibility(View.GONE);
            }
            if (tabVisible) {
                if (tabBar.getVisibility() != View.VISIBLE) {
                    tabBar.setVisibility(View.VISIBLE);
                }
            } else {
                if (tabBar.getVisibility() != View.GONE) {
                    tabBar.setVisibility(View.GONE);
                }
            }
        }
    }

    // 定位监听
    public AMapLocationListener locationListener = new HomeLocationListener(this);

    /**
     * 保存定位数据
     */
    protected boolean saveLocation(AMapLocation aLocation) {
        // Returns true only for a non-null location; the caller can tell from this whether
        // anything was stored.
        boolean success = false;
        if (aLocation != null) {
            String province = aLocation.getProvince();
            // When no province is reported, the city is stored under KEY_PROVINCE as well.
            if (TextUtils.isEmpty(province))
                  province = aLocation.getCity();
            AppConfigManager.getInstance().putString("KEY_CITY", aLocation.getCity());
            AppConfigManager.getInstance().putString("KEY_PROVINCE", province);
            // Latitude and longitude are stored as decimal strings by appending an empty string.
            AppConfigManager.getInstance().putString("KEY_LAT", aLocation.getLatitude() + "");
            AppConfigManager.getInstance().putString("KEY_LNG", aLocation.getLongitude() + "");
            success = true;
        }
        return success;
    }
    
    /**
     * 停止定位服务
     */
    protected void stopLocating() {
        // Safe to call more than once: the manager is released only when it exists, and the field
        // is nulled either way.
        if (locationManager != null) {
            locationManager.removeUpdates(locationListener);
            locationManager.destory();
        }
        locationManager = null;
    }
    
    @Override
	public void onMenuOpened() {
        // The inBackground flag is true while the menu is open; onKeyUp reads it to choose between
        // opening the menu and the exit sequence.
        inBackground = true;
    }

    @Override
	public void onMenuClosed() {
        inBackground = false;
        // Reloads only when the pending channel differs from the one on screen. For example, after
        // a tap on the channel already shown, closing the menu loads nothing.
        if (currentChannel == null || !currentChannel.equals(pendingChannel)) {
            loadingHelper.showLoading();
            handler.sendEmptyMessageDelayed(1, 500);
        }
    }

    /**
     * Set by showPreviousChannel so that the next keyword result opens the pager on its last page;
     * cleared by showNextChannel and at the start of showPreviousChannel.
     */
    boolean selectLast = false;
    
    public void showCurrentChannel() { // 切换频道
        currentChannel = pendingChannel;
        if (currentChannel != null) {
            // Cleared before loading so that onRequestFailed, which checks for a null adapter, shows
            // the full error page if this channel's keywords fail.
            pagerAdapter = null;
            ChannelType type = ChannelType.valueOf(currentChannel.getType());
            titleBar.setShareVisible(false);
            // The default tab background is set first, and the group case replaces it before
            // falling through to the system handling.
            tabIndicator.setBackgroundResource(R.drawable.bg_apptab);
            switch (type) {
                // There is no break here, so group channels also run the system steps and load
                // their keywords through selectChannel.
                case group:
                    tabIndicator.setBackgroundResource(R.drawable.bg_group_tabs);
                    // 继续按system处理
                case system:
                    setContentVisible(true, true);
                    selectChannel(currentChannel);
                    break;
                case rss:
                    // RSS channels build their pager at once from the channel item with no
                    // request, so the loading view is hidden right away.
                    setContentVisible(true, true);
                    // 频道界面,直接显示rss
                    pagerAdapter = new RssPagerAdapter(this,
                            getSupportFragmentManager(), currentChannel,
                            showPictures);
                    tabIndicator.setViewAdapter(null);
                    viewPager.setAdapter(pagerAdapter);
                    pagerAdapter.notifyDataSetChanged();
                    loadingHelper.hide();
                    break;
                case favorite:
                    FragmentManager manager = getSupportFragmentManager();
                    Fragment fragment = manager.findFragmentByTag(favoriteTag);
                    FragmentTransaction transaction = manager.beginTransaction();
                    // The favorites fragment is created once under favoriteTag and shown again on
                    // later visits; the pager and tab bar are then hidden in favor of the
                    // placeholder container.
                    if (fragment == null) {
                        transaction.replace(R.id.contentView, new FavoriteFragment(), favoriteTag);
                    } else {
                        transaction.show(fragment);
                    }
                    transaction.commit();
                    loadingHelper.hide();
                    setContentVisible(false, false);
            }
        }
    }

    /**
     * 初始化首页的排版信息
     */
    public void initViews() {
        // Titlebar
        tabBar = findViewById(R.id.tabBar);
        // titleBar must already exist, which is why onCreate builds it before calling initViews.
        titleBar.setShareVisible(false);

        // 初始化占位页面
        placeholderView = findViewById(R.id.contentView);

        // 侧边栏的用户昵称和头像
        userNameView = (TextView) findViewById(R.id.userNameTextView);
        userAvatarView = (ImageView) findViewById(R.id.userAvatar);

        menuButtons[0] = findViewById(R.id.settingsButton); // 偏好设置
        findViewById(R.id.setSysButton).setOnClickListener(this);
        // 扫码按钮
        View v = findViewById(R.id.zxingButton);
        menuButtons[1] = v;
        v.setOnClickListener(this);

        settingsSubButton = findViewById(R.id.setSysDetailButton);
        settingsSubButton.setOnClickListener(this);

        // Gives each menu button the same listener; onClick tells them apart by view id.
        for (View temp : menuButtons) {
            temp.setOnClickListener(this);
        }
        findViewById(R.id.settingsAreaButton).setOnClickListener(this);

        // 侧边栏频道列表
        footerView = LayoutInflater.from(this).inflate(R.layout.listview_footer, null);
        footerProgress = footerView.findViewById(R.id.footerProgress);
        footerIcon = (ImageView) footerView.findViewById(R.id.footerIcon);
        footerText = (TextView) footerView.findViewById(R.id.footerText);
        rotateAnimation = AnimationUtils.loadAnimation(this, R.anim.refresh);

        drawerList = (TouchInterceptorListView) findViewById(R.id.channelListView);
        // The footer is added before the adapter is set; older list views require this order for a
        // footer to be accepted.
        drawerList.addFooterView(footerView);
        channelAdapter = new ChannelAdapter(this);
        drawerList.setAdapter(channelAdapter);
        drawerList.setOnItemClickListener(new ChannelItemClickListener(this));

        // 添加频道按钮
        findViewById(R.id.addChannelButton).setOnClickListener(this);

        // ViewPager
        viewPager = (CustomViewPager) findViewById(R.id.content_view);
        tabIndicator = (TabPageIndicator) viewPager.findViewById(R.id.indicator);
        viewPager.setOnPageChangeListener(this);
        viewPager.setOnEndListener(this);
        viewPager.setOnBeginListener(this);
        // Keeps two pages on each side of the current one alive while swiping between keyword
        // tabs.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setTopEdge(120);
        tabContainer = findViewById(R.id.tabContainer);
    }

    /**
     * Asks for the channel list again and shows the empty-state loading view until
     * homepage30Success or onRequestFailed answers; the footer spinner stays hidden until then.
     */
    public void finishLoading() {
        emptyState.showLoading();
        dataController.loadHomepage();
        footerProgress.setVisibility(View.GONE);
    }

    public void groupDeleteSuccess(List<Long> deletedGroupIds) {

    }

    /**
     * 群组内所有关键字获取成功后,设置到ViewPager中
     */
    public void groupKeywordsSuccess(List<SysRecommend> keywords, RequestStatus error) {
        // The same filtering and pager building as sysRecomentsOfMySuccess, except that false is
        // passed to the group pager and tab adapters.
        LogUtil.log("linhua", "groupKeywordsSuccess");
        loadingHelper.hide();
        // Applies the result when no group is selected, when the response has no tag, or when its
        // tag matches the selected group; a late response for an earlier channel is dropped.
        if (TextUtils.isEmpty(selectedGroup) || TextUtils.isEmpty(error.tag) || error.tag.equals(selectedGroup)) {
            if (keywords.size() > 0) {
                pagerAdapter = new KeywordPagerAdapter(this, getSupportFragmentManager(), keywords, showPictures, false);
                KeywordTabAdapter adapter = new KeywordTabAdapter(this, false);
                adapter.setKeywords(keywords);
                tabIndicator.setViewAdapter(adapter);
                viewPager.setAdapter(pagerAdapter);
                if (selectLast) {
                    // After stepping back from the next channel, opens the last keyword; with five
                    // keywords that is page 4.
                    viewPager.setCurrentItem(pagerAdapter.getCount() - 1);
                }
            } else {
                // An empty keyword list falls back to the default pager instead of leaving an
                // empty one.
                resetPager();
            }
        }
    }

    public void groupModifySuccess(RequestStatus error) {
        showToast();
    }

    /**
     * 处理左侧面板中的用户信息区域
     */
    public void updateUserHeader() {
        // Name and avatar are shown only for users of type "1" with a non-empty name; everyone
        // else sees the app name and the default image.
        userInfo = UserManager.getInstance().getUser();
        String userName = null;
        if (userInfo != null && "1".equals(userInfo.getUserType())) {
            userName = userInfo.getName();
        }
        if (!TextUtils.isEmpty(userName)) {
            userNameView.setText(userInfo.getName());
            String url = userInfo.getImage();
            new ImageQuery(this).target(userAvatarView)
                        .image(url, true, true);
        } else {// 未登陆
            userNameView.setText(getResources().getString(R.string.appname));
            userAvatarView.setImageResource(R.drawable.refresh_farme);
        }
    }

    /**
     * 频道拉取成功,需要重置相应的版本号保证加载的效果
     */
    public void homepage30Success(List<ChannelItem> channels) {
        // Each of the two stored markers only moves up to the current version code and is never
        // lowered.
        if (VersionUtils.getVersionCode() > (configManager.getInt("showAppMenu", 0))) {
            configManager.putInt("showAppMenu", VersionUtils.getVersionCode());
        }
        if (VersionUtils.getVersionCode() > configManager.getInt("showGuide", 0)) {
            configManager.putInt("showGuide", VersionUtils.getVersionCode());
        }
        if (channels != null && channels.size() > 0) {
        	userInfo = UserManager.getInstance().getUser();
            // For users of type "0", every selfCreate entry is turned into a favorite entry with
            // the favorite title before the list reaches the adapter.
            if ("0".equals(userInfo.getUserType())) { // 未登录的
                 for (ChannelItem item : channels) { // 将自助通道转为收藏
                     if ("selfCreate".equals(item.getType())) {
                         item.setType("favorite");
                         item.setTitle(this.getString(R.string.menu_favorite));
                     }
                 }
            }
            // Recorded before the adapter is filled; onSubscribeListMySuccess later checks the
            // adapter count against this number.
            channelCount = channels.size();
            showPictures = SettingsManager.getInstance().isShowPictures();
            if (drawerList != null) {
                drawerList.setVisibility(View.VISIBLE);
            }
            emptyState.hide();
            channelAdapter.setChannels(channels);
            channelAdapter.notifyDataSetChanged();
            // The second request starts only after the channel list is shown; while it runs, the
            // footer shows a spinning icon and a refreshing message.
            dataController.loadMyHomepage();
            dataLoaded = true;
            footerProgress.setVisibility(View.VISIBLE);
            footerIcon.startAnimation(rotateAnimation);
            footerText.setText(R.string.channel_refreshing);
        }
    }

    @Deprecated
    public void onHomepage21Success(List<ChannelItem> channels) {
    }

    /**
     * 用户频道拉取成功,更新用户昵称并刷新频道列表
     */
    public void homepage30mySuccess(HomepageData homepageData) {
        // Receives the user channel data requested at the end of homepage30Success and stops the
        // footer spinner if it is still showing.
        dataLoaded = false;
        if (footerProgress.getVisibility() == View.VISIBLE) {
            footerProgress.setVisibility(View.GONE);
            footerIcon.clearAnimation();
        }

        String nick = homepageData.getNick();
        // A non-empty nick is saved as a type "0" user, so updateUserHeader still shows the app
        // name for it.
        if (!TextUtils.isEmpty(nick)) {
			UserInfo lastUserInfo = new UserInfo();
			lastUserInfo.setUserId(homepageData.getUserId());
			lastUserInfo.setName(nick);
			lastUserInfo.setUserType("0");
			UserManager.getInstance().saveUser(lastUserInfo);
			updateUserHeader();
        }
        List<ChannelItem> channels = homepageData.getChannels();
        if (channels != null && channels.size() > 0) {
            onSubscribeListMySuccess(channels);
        }
    }

    /**
     * 频道数据拉取成功后,将侧边栏高亮显示的频道切换到合适的位置
     * @param channels 拉取到的频道列表
     */
    public void onSubscribeListMySuccess(List<ChannelItem> channels) {
        // Proceeds only when both lists are non-empty and the adapter size still equals
        // channelCount.
        if (channels != null && channels.size() > 0 && channelCount == channelAdapter.getCount()) {
            channelAdapter.setMyChannels(channels);
            // With no channel chosen yet the adapter's default channel is used; otherwise the
            // pending channel is looked up again in the refreshed list.
            if (pendingChannel == null) { // 选择默认频道
                pendingChannel = channelAdapter.getDefaultChannel();
                channelAdapter.notifyDataSetChanged();
            } else { // 替换成新的频道
                pendingChannel = channelAdapter.findChannel(pendingChannel);
                channelAdapter.notifyDataSetChanged();
            }
            String title = pendingChannel.getTitle();
            titleBar.setTitle(title);
            // Shows the channel directly without waiting for a menu close, because this runs after
            // a data refresh and not after a user choice.
            showCurrentChannel();
        }
    }

    public void showToast() {
        ToastHelper.makeText(this, R.string.succeed, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showNextChannel() {
        selectLast = false;
        // Starts from the entry after the highlighted one. An entry with an empty type is skipped
        // once: from position 3, if entry 4 has no type, entry 5 is used, unless 5 is past the end
        // or disabled.
        int position = channelAdapter.selectedPosition + 1;
        if (position < channelAdapter.getCount()) {
            ChannelItem channel = channelAdapter.getChannel(position);
            if (TextUtils.isEmpty(channel.getType())) {
                ++position;
                if (position >= channelAdapter.getCount()) {
                    return;
                }
                channel = channelAdapter.getChannel(position);
                if (channel.isDisabled()) {
                    return;
                }
            }

            Animation rightInAnimation = AnimationUtils.loadAnimation(this, R.anim.my_alpha_action);
            Animation rightOutAnimation = AnimationUtils.loadAnimation(this, R.anim.my_alpha_action2);
            loadingHelper.loadingView.startAnimation(rightInAnimation);
            viewPager.startAnimation(rightOutAnimation);

            pendingChannel = channel;
            channelAdapter.setSelectedPosition(position); // 设置显示当前频道
            // Sets touch mode 2 and then calls onMenuClosed directly, which loads the channel if
            // it differs from the one on screen.
            getSlidingMenu().setTouchModeAbove(2); 
            String title = channel.getTitle(); // 频道标题
            titleBar.setTitle(title);
            onMenuClosed();
        }
    }

    @Override
	public void showPreviousChannel() {
        selectLast = false;
        // Returns when the previous index would be below 0 or at or beyond the adapter's count.
        if (channelAdapter.selectedPosition - 1 <= -1 || channelAdapter.selectedPosition - 1 >= channelAdapter.getCount()) {
            return;
        }
        int position = channelAdapter.selectedPosition - 1;
        ChannelItem channel = channelAdapter.getChannel(position);
        
        // As in showNextChannel, an entry with an empty type is skipped by moving one step further
        // back.
        if (TextUtils.isEmpty(channel.getType())) {
            --position;
            if (position < 0) {
                return;
            }
            channel = channelAdapter.getChannel(position);
        }
        // Only system, rss and group channels can be reached by swiping back; for any other type
        // the touch mode is set to 1 and nothing else changes.
        if ("system".equals(channel.getType()) || "rss".equals(channel.getType()) || "group".equals(channel.getType())) {
            Animation rightInAnimation = AnimationUtils.loadAnimation(this, R.anim.push_left_in);
            Animation rightOutAnimation = AnimationUtils.loadAnimation(this, R.anim.push_left_out);
            loadingHelper.loadingView.startAnimation(rightInAnimation);
            viewPager.startAnimation(rightOutAnimation);

            pendingChannel = channel;
            channelAdapter.setSelectedPosition(position); 
            String title = channel.getTitle();
            titleBar.setTitle(title);
            // Set after the selection so that the next keyword result opens on the last tab of the
            // previous channel.
            selectLast = true;
            onMenuClosed();
        } else {
            getSlidingMenu().setTouchModeAbove(1);
        }
    }

    public void onActionsButtonClick(View view) {
        // The soft keyboard is hidden before the menu opens.
        SoftInputHelper inputHelper = new SoftInputHelper(this);
        inputHelper.hideSoftInput();
        showMenu();
    }

    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        getSupportFragmentManager().getBackStackEntryCount();
        // Re-reads the picture setting after any returning activity, so pagers built later use the
        // current choice.
        showPictures = SettingsManager.getInstance().isShowPictures();
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
	public void onClick(View view) {
        switch (view.getId()) {
            case R.id.settingsButton:
                // Settings is started for a result with request code 0, so onActivityResult runs
                // when it returns.
                startActivityForResult(new Intent(HomeActivity.this, SettingActivity.class), 0);
                overridePendingTransition(R.anim.my_alpha_action, R.anim.my_alpha_action2);
                break;
            case R.id.setSysButton:
                openActivity(SubscribeListActivity.class);
                break;
            case R.id.setSysDetailButton:
                 startActivity(new Intent(HomeActivity.this, SettingSubListActivity.class));
                 overridePendingTransition(R.anim.my_alpha_action, R.anim.my_alpha_action2);
                 break;
            case R.id.addChannelButton:
                 openActivity(SubscribeListActivity.class);
                 break;
            case R.id.settingsAreaButton:
                String userName = null;
                // The same rule as in updateUserHeader: a type "1" user with a name opens the
                // account screen, and everyone else opens the login screen.
                if (userInfo != null && "1".equals(userInfo.getUserType())) {
                    userName = userInfo.getName();
                }
                if (!TextUtils.isEmpty(userName)) {
                    openActivity(UserAccountActivity.class);
                } else {
                    openActivity(LoginActivity.class);
                }
                break;
            case R.id.zxingButton: // 扫描二维码
                openActivity(ScaningActivity.class);
                break;
        }
    }

    @Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Location is started before configManager is assigned a few lines below.
        startLocating(); // 定位
        PushMessageHandler.handle(getIntent().getSerializableExtra("push_info"), this);

        if (configManager == null) {
            configManager = AppConfigManager.getInstance();
        }
        // Stores the current version code under "showGuide" on every start.
        configManager.putInt("showGuide", VersionUtils.getVersionCode());
        dataController = new ActionManager(this);
        // The layouts must be set before getSlidingMenu is set up below.
        setContentView(R.layout.home_activity);
        setBehindLayout(R.layout.funi_banner);

        slidingMenu = getSlidingMenu();
        slidingMenu.setShadowDrawable(null);

        slidingMenu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
        slidingMenu.setBehindScrollScale(0f);
        slidingMenu.setFadeEnabled(false);
        slidingMenu.setTouchModeAbove(2);

        slidingMenu.setOnCloseListener(this);
        slidingMenu.setOnOpenListener(this);

        // Built before initViews, which calls titleBar.setShareVisible.
        titleBar = new TitleBar(this, null, null, R.id.app_share, true);
        initViews();

        loadingHelper = new LoadingHelper(this, null);
        loadingHelper.setRetryListener(new LoadingRetryListener(this));
        loadingHelper.showLoading();

        emptyState = new EmptyStateHelper(this, null);
        emptyState.setRetryListener(new EmptyRetryListener(this));

        // With a network that is not Wi-Fi and the hint still enabled, the user is asked about
        // no-picture mode; the channel list is then not requested here, and finishLoading runs
        // directly only in the other case.
        if (ActionManager.isNetworkAvailable() && !ActionManager.isWifi(this)
                && SettingsManager.getInstance().needNoPictureHint()) {
            AlertDialog dialog = (new AlertDialog.Builder(this))
                    .setMessage(
                            "您处在非WIFI网络环境，加载图片会使用较多的流量，是否切换到无图模式？")
                    .setCancelable(false)
                    .setPositiveButton("确定",
                            new NoPictureModeClickListener(this))
                    .setNegativeButton("继续阅读",
                            new ContinueReadingClickListener(this)).create();
            dialog.show();
        } else {
            finishLoading();
        }
        // updateChecked is static, so the update check runs once per process and not on every new
        // instance.
        if (!updateChecked) {
            UmengUpdateAgent.update(this);
            updateChecked = true;
        }
    }

    @Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // With the menu closed and not flagged open, Back opens the menu; on versions before
            // Honeycomb a layout pass is also requested.
            if (!getSlidingMenu().isMenuShowing() && !inBackground) { // 打开菜单栏
                toggleMenu();
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                    getSlidingMenu().requestLayout();
                }
            } else { // 退出
                // The first Back in this state shows the exit toast and records the time. A second
                // Back within 2000 ms finishes and exits the app. A later one only resets the
                // flag, so the next Back shows the toast again.
                if (exitPending) {
                    ToastHelper
                                .makeText(getApplicationContext(),
                                        getString(R.string.exit_message),
                                        Toast.LENGTH_SHORT).show();
                    lastBackPressTime = System.currentTimeMillis();
                    exitPending = false;
                } else if (System.currentTimeMillis() - lastBackPressTime < 2000) {
                    finish();
                    ActivityStack.getInstance().exitApp();
                } else {
                    exitPending = true;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Time of the last exit toast, in milliseconds; compared with the 2000 ms window in onKeyUp.
     */
    private long lastBackPressTime = 0;
    /**
     * Starts true so that the first Back that reaches the exit branch shows the toast and does not
     * just set the flag.
     */
    private boolean exitPending = true;

    @Override
    public void onPageScrollStateChanged(int state) {
        // 隐藏输入键盘
        new SoftInputHelper(this).hideSoftInput();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Any page change sets touch mode 2 on the content above the menu.
        getSlidingMenu().setTouchModeAbove(2);
        onMenuVisibilityChanged(false);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The receiver is unregistered here because onResume registers it on every resume.
        unregisterReceiver(connectivityReceiver);
        stopLocating();
        // The current tab is saved so that onResume can return the pager to it.
        savedPageIndex = viewPager.getCurrentItem();
    }

    @Override
    protected void onResume() {
        super.onResume();
        IntentFilter intentfilter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
        registerReceiver(connectivityReceiver, intentfilter);
        
        if (viewPager != null) {
            // On the first resume this selects page 0, since savedPageIndex starts at 0.
            viewPager.setCurrentItem(savedPageIndex);
        }
        updateUserHeader();

        // 注册成功或更新后重新拉取频道数据
        if (configManager.getBoolean("registerSuccess", false) || configManager.getBoolean("update", false)) {
            finishLoading();
            configManager.remove("registerSuccess");
            configManager.remove("update");
        }
    }

	public void onSearchClick(View view) {
        Intent intent = new Intent();
        intent.setClass(HomeActivity.this, SearchActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.my_alpha_action, R.anim.my_alpha_action2);
    }

    /*************************************************************
     * Subscription ActionListener
     *************************************************************/
    boolean inBackground = false;

	/**
	 * Each success callback for subscription changes only shows the short success toast.
	 */
	public void subscribeDeleteSuccess(Long subscribeId) {
        showToast();
    }

	public void subscribeModifyRssSuccess(RequestStatus error) {
        showToast();
    }

    /**
     * 系统频道关键字加载成功
     */
	public void sysRecomentsOfMySuccess(List<SysRecommend> keywords, RequestStatus error) {
        // The loading view is hidden even when the result is dropped as stale by the tag check
        // below.
        loadingHelper.hide();

        if (TextUtils.isEmpty(selectedGroup) || TextUtils.isEmpty(error.tag) || error.tag.equals(selectedGroup)) {
            if (keywords.size() > 0) {
                // Passes true to the pager and tab adapters; groupKeywordsSuccess passes false.
                this.pagerAdapter = new KeywordPagerAdapter(this, getSupportFragmentManager(), keywords, showPictures, true);
                KeywordTabAdapter adapter = new KeywordTabAdapter(this, true);
                adapter.setKeywords(keywords);
                tabIndicator.setViewAdapter(adapter);
                viewPager.setAdapter(this.pagerAdapter);

                // With eight keywords, this opens page 7.
                if (selectLast) {// 切到前一屏的最后一个单元
                    viewPager.setCurrentItem(pagerAdapter.getCount() - 1);
                }
            } else {
                // An empty result falls back to the default pager.
                resetPager();
            }
        }
    }

}
