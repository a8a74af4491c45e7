/*
 * Shows one organization page: a header (background, logo, name, title) picked by the "type"
 * intent extra, above a ViewPager of organization cards with a sliding tab strip. onCreate finds
 * the views, fills the header from the type and installs an empty adapter, then requestOrgData
 * asks for the organization list and, for type "0" only, the user's membership status.
 * onHttpResponse sorts the replies by method id. A list reply swaps in a new pager adapter and
 * refreshes the header from the first item, and a status or join/leave reply restyles the join
 * button. A join/leave reply also fetches the list again. The tab indicator colour survives
 * recreation through the saved instance state.
 */
package com.veldania.priritor.activeshow.activity;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldania.priritor.R;
import com.veldania.priritor.activeshow.fragment.OrgCardFragment;
import com.veldania.priritor.activeshow.module.ActiveshowPagerslidingTab;
import com.veldania.priritor.activeshow.module.OrganizationItem;
import com.veldania.priritor.bases.BaseActivity;
import com.veldania.priritor.league.wheel.WheelDialogListener;
import com.veldania.priritor.net.HttpResponse;
import com.veldania.priritor.utils.LoginUtils;
import com.veldania.priritor.utils.ImageLoader;
import com.veldania.priritor.utils.StringUtils;
import com.veldania.priritor.view.CommonDialog;

import imageloader.DisplayOptions;

import requests.AddDeleteOrgReq;
import requests.JoinOrgStatusReq;
import requests.OrganizationReq;

import login.LoginChecker;

import http.HttpRequest;
import http.HttpRequestManager;

import java.util.ArrayList;
import java.util.List;

public class CreateServiceActivity extends BaseActivity implements View.OnClickListener{
	private ActiveshowPagerslidingTab tabs;
	private ViewPager pager;
	/**
	 * Caches on disk but not in memory; used only by the logo preload in applyOrgHeader.
	 */
	public static DisplayOptions options = new DisplayOptions.DisplayOptionsBuilder()
			.cacheOnDisk(true).cacheInMemory(false).build();
	private OrgPagerAdapter pagerAdapter;
	/**
	 * Each OrgPagerAdapter constructor increments this, so a replacement adapter gets item ids
	 * that differ from those of the adapter it replaces.
	 */
	private int adapterGeneration = 0;
	private ImageView logoView, bgView;
	private TextView nameText, addOrgButton; //组织名字、按钮
	private String orgId, orgType;
	private final Handler handler = new Handler();
	private Drawable defaultBackground = null;
	/**
	 * Opaque grey, used for the tab indicator until a saved colour is restored.
	 */
	private int currentColor = 0xFF666666;
	CommonDialog enterDialog;
	/**
	 * Sets the action bar background to the drawable on each invalidation and runs or cancels the
	 * drawable's scheduled callbacks on the activity handler.
	 */
	private Drawable.Callback drawableCallback = new Drawable.Callback() {
		@Override
		public void invalidateDrawable(Drawable who) {
			getActionBar().setBackgroundDrawable(who);
		}
		@Override
		public void scheduleDrawable(Drawable who, Runnable what, long when) {
			handler.postAtTime(what, when);
		}
		@Override
		public void unscheduleDrawable(Drawable who, Runnable what) {
			handler.removeCallbacks(what);
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activeshow_main);
		initViews();
		// Must follow initViews, because it writes to bgView, nameText, logoView and titleTex. It
		// must also come before applyOrgHeader, which reads orgType.
		initTypeContent();
		
				// With empty arguments, type "0" gets the small loading logo and the name text
				// stays as initViews and initTypeContent left it.
				applyOrgHeader("", "");
			tabs = (ActiveshowPagerslidingTab) findViewById(R.id.tabs);
		 tabs.setShouldExpand(true);
		pager = (ViewPager) findViewById(R.id.pager);
		 // A null list gives an empty adapter, so the pager has zero pages until the list response
		 // arrives.
		 pagerAdapter = new OrgPagerAdapter(
				getSupportFragmentManager(), null);
		pager.setAdapter(pagerAdapter);
		// Converts 4 dp to pixels; at a density of 2.0 this gives 8 px.
		final int pageMargin = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 4, getResources()
						.getDisplayMetrics());

		pager.setPageMargin(pageMargin);
		applyIndicatorColor(currentColor);
		requestOrgData();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu){
		// Returning false keeps any options menu from being shown.
		return false;
	}
	
	private void applyIndicatorColor(int newColor) {
		tabs.setIndicatorColor(newColor);
		currentColor = newColor;
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("currentColor", currentColor);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		currentColor = savedInstanceState.getInt("currentColor");
		applyIndicatorColor(currentColor);
	}
	TextView titleTex ;
	private void initViews() {
		titleTex = (TextView) findViewById(R.id.activity_bar_title);
		RelativeLayout mTitleBar = (RelativeLayout) findViewById(R.id.rl_login_titlebar);
		applyTitleBarStyle(mTitleBar);
		applyTitleTextStyle(titleTex);
		
		logoView = (ImageView) findViewById(R.id.iv_community_logo);
		logoView.setOnClickListener(this);
		nameText = (TextView) findViewById(R.id.tv_head_name);
		bgView = (ImageView) findViewById(R.id.iv_community_bg);
		addOrgButton = (TextView) findViewById(R.id.activeshow_addorg);
		addOrgButton.setOnClickListener(this);
		//确认后退出组织
		enterDialog = new CommonDialog(this, R.layout.activeshow_enter_dialog, new WheelDialogListener.OnItemSelectedListener(){

			@Override
			public void onItemSelected(Object item) {
				AddDeleteOrgReq addDeleteOrgReq = new AddDeleteOrgReq(221010, CreateServiceActivity.this);
				addDeleteOrgReq.setParams(orgId, 2);
				HttpRequestManager.getInstance().doRequest(addDeleteOrgReq);
			}
		});
	}
	
	private void initTypeContent(){
		// A missing extra defaults to 0, so orgId becomes the string "0".
		orgId = getIntent().getLongExtra("orgid", 0) + "";
		orgType = getIntent().getStringExtra("type");
		// A null or empty type falls back to "0", so the type-"0" checks elsewhere also cover a
		// missing extra.
		if (StringUtils.isEmpty((Object) orgType)){
			orgType = "0";
		}
		// Type "0" only sets the title here; its logo and name come later from the first list item
		// through applyOrgHeader. Any type other than "0", "1" or "2" takes the last branch.
		if ("0".equals(orgType)){
			ImageLoader.loader.displayImage("http://images-b.example/dunzd/1702/2114/13/149370063004341487657633.png!android", bgView, ImageLoader.backgroundOptions);
			titleTex.setText("组织首页");
		}else if ("1".equals(orgType)){
			ImageLoader.loader.displayImage("http://images-b.example/dunzd/1702/2114/13/14921573264671487657639.png!android", bgView, ImageLoader.backgroundOptions);
			nameText.setText("创业");
			logoView.setImageResource(R.drawable.activeshow_chuangye);
			titleTex.setText("创业");
		}else if("2".equals(orgType)){
			ImageLoader.loader.displayImage("http://images-b.example/dunzd/1702/2114/14/149017367818031487657645.png!android", bgView, ImageLoader.backgroundOptions);
			nameText.setText("公益");
			logoView.setImageResource(R.drawable.activeshow_gongyi);
			titleTex.setText("公益");
		}else{
			ImageLoader.loader.displayImage("http://images-b.example/dunzd/1702/2114/15/149513370082421487657755.png!android", bgView, ImageLoader.backgroundOptions);
			nameText.setText("兴趣");
			logoView.setImageResource(R.drawable.activeshow_xingqu);
			titleTex.setText("兴趣");
		}
	}
	
	private void showEnterDialog(){
		enterDialog.show();
	}
	
	/**
	 * Changes the logo only for type "0". An empty URL or one ending in ".gif" gets the
	 * placeholder; any other URL is preloaded, displayed and kept in logoUrl for the enlarge
	 * click. The name is replaced only when non-empty.
	 */
	private void applyOrgHeader(String interestLogo,String orgName){
		if ("0".equals(orgType)){
			if (StringUtils.isEmpty((Object) interestLogo) || interestLogo.endsWith(".gif")){
				logoView.setImageResource(R.drawable.activeshow_loading_small);
			}else{
				imageloader.ImageLoader.getInstance().loadImage(interestLogo, options, null);
				logoUrl = interestLogo;
				ImageLoader.loader.displayImage(interestLogo, logoView, ImageLoader.logoOptions);
			}
		}
		if (!StringUtils.isEmpty((Object) orgName)){
			nameText.setText(orgName);
		}
	}
	/**
	 * Starts at a default image; onClick compares against this same value to tell whether a real
	 * logo has been loaded.
	 */
	String logoUrl = "http://images-a.example/selfcreate/default/default_13.jpg!sy";
	@Override
	public void onClick(View v) {
		switch (v.getId()){
		case R.id.activeshow_addorg:
			// The button text stands in for membership state. Only the label set by the not-member
			// branches leads to a join request; any other text opens the leave confirmation.
			if (((TextView)v).getText().equals("加入组织")){
				// A user who is not logged in is sent to login, and no request is made.
				if (LoginChecker.isLogin()){
					AddDeleteOrgReq addDeleteOrgReq = new AddDeleteOrgReq(221010, this);
					addDeleteOrgReq.setParams(orgId, 1);
					HttpRequestManager.getInstance().doRequest(addDeleteOrgReq);
				}else{
					LoginUtils.toLogin(this);
				}
			}else{
				showEnterDialog();
			}
			break;
		case R.id.iv_community_logo: //查看大图
			List<String> list = new ArrayList<String>();
			// Opens the image viewer only after applyOrgHeader has replaced the default URL.
			if (!StringUtils.isEmpty((Object) logoUrl) && !logoUrl.equals("http://images-a.example/selfcreate/default/default_13.jpg!sy")){
				list.add(logoUrl);
				LoginUtils.showImages(CreateServiceActivity.this,list);
			}
			break;
		}
	}

	@Override
	public void onHttpStart(HttpRequest request) {

	}

	@SuppressWarnings("unchecked")
	@Override
	public void onHttpResponse(HttpRequest request) {
		HttpResponse response ;
		int type;
		// Method ids: 221010 is the join/leave reply, 221011 the organization list, and 221012 the
		// membership status.
		switch (request.getMethodId()) {
			case 221010:
				response = (HttpResponse) request.getResponse();
				// A "type" of 1 in the body means the user is now a member; any other value
				// restyles the button as not a member.
				type = response.getBody().get("type").getAsInt();
				if (type == 1){//进入组织
					addOrgButton.setBackgroundResource(R.drawable.activeshow_joinorg);
					addOrgButton.setText("退出组织");
					addOrgButton.setTextColor(Color.BLACK);
				}else{
					addOrgButton.setBackgroundResource(R.drawable.activeshow_green_btn_normal);
					addOrgButton.setText("加入组织");
					addOrgButton.setTextColor(Color.WHITE);
				}
				// Fetches the list again after a membership change.
				OrganizationReq organizationReq = new OrganizationReq(221011, this);
				organizationReq.setParams(orgType,orgId);
				HttpRequestManager.getInstance().doRequest(organizationReq);
				break;
			case 221011 :
				List<OrganizationItem> items = 	(List<OrganizationItem>) request.getResponse();
				showOrganizations(items);
				break;
			case 221012:
				response = (HttpResponse) request.getResponse();
				// Code 1 shows the button in member style and 0 in not-member style. Any other
				// code leaves the button untouched.
				int status = response.getBody().get("code").getAsInt();
				if (status == 1){//进入组织
					addOrgButton.setVisibility(View.VISIBLE);
					addOrgButton.setBackgroundResource(R.drawable.activeshow_joinorg);
					addOrgButton.setText("退出组织");
					addOrgButton.setTextColor(Color.BLACK);
				}else if (status == 0){//加入组织
					addOrgButton.setVisibility(View.VISIBLE);
					addOrgButton.setBackgroundResource(R.drawable.activeshow_green_btn_normal);
					addOrgButton.setText("加入组织");
					addOrgButton.setTextColor(Color.WHITE);
				}
				break;
		}
	}
	

	@Override
	public void onHttpError(HttpRequest request) {

	}
	
	private void requestOrgData(){
	 OrganizationReq organizationReq = new OrganizationReq(221011, this);
		organizationReq.setParams(orgType,orgId);
		HttpRequestManager.getInstance().doRequest(organizationReq);	
		//组织首页需要判断当前的加入情况
		if ("0".equals(orgType)){
			JoinOrgStatusReq joinOrgStatusReq = new JoinOrgStatusReq(221012, this);
			joinOrgStatusReq.setParams(orgId);
			HttpRequestManager.getInstance().doRequest(joinOrgStatusReq);
		}
	}
	
	private void showOrganizations(final List<OrganizationItem> items){
		 //更换适配器
		pagerAdapter = new OrgPagerAdapter(
				getSupportFragmentManager(), items);
		pager.setAdapter(pagerAdapter);
		pagerAdapter.notifyDataSetChanged();
		tabs.setViewPager(pager, items,1);
		// An empty list leaves the header as it was and adds no name click.
		if (!items.isEmpty()){
			applyOrgHeader(items.get(0).getOrgLogo(),items.get(0).getOrgName());
		}
		if ("0".equals(orgType) && !items.isEmpty()){
			nameText.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Opens the detail page of the first organization; the listener keeps the
					// items list passed to this call.
					LoginUtils.openWeb(CreateServiceActivity.this, "组织信息",items.get(0).getOrgDetailUrl(), "interactWeb",1);
				}
			});
		}
	}

	/**
	 * One page per organization item; a null list is replaced by an empty one.
	 */
	public class OrgPagerAdapter extends FragmentPagerAdapter {
		private List<OrganizationItem> organizations;
		private final int generation;
		public OrgPagerAdapter(FragmentManager fm, List<OrganizationItem> items) {
			super(fm);
			generation = ++adapterGeneration;
			if (items != null){
				organizations = items;
			}else{
				organizations = new ArrayList<OrganizationItem>();
			}
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return organizations.get(position).getTitle();
		}

		@Override
		public int getCount() {
			return organizations.size();
		}

		@Override
		public long getItemId(int position) {
			// Puts the generation in the high 32 bits and the position in the low ones. For
			// generation 2 and position 3 this gives 2·2^32+3 = 8589934595, so the ids never
			// collide across adapters.
			return ((long) generation << 32) + position;
		}

		@Override
		public Fragment getItem(int position) {
			// Every card also gets orgId plus the first organization's name and logo. get(0) only
			// runs when getCount() is above zero.
			return OrgCardFragment.newInstance(organizations.get(position),orgId,organizations.get(0).getOrgName(),organizations.get(0).getOrgLogo());
		}
	}

}
