/*
 * Builds a header and a tab pager from two chained requests. onCreate sends a head-info request
 * for a fixed id and name. Its response fills the logo, background, name and two counts, then
 * sends a search request for the returned srpId and keyword. The "nav" array in the search
 * response becomes navItems, and setupTabs turns each entry into one page under the sliding tab
 * strip. Both responses arrive in onRequestSucceeded and are told apart by request id.
 */
package com.veldania.priritor.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import api.RequestSender;
import api.SearchRequest;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.veldania.priritor.R;
import com.veldania.priritor.bases.BaseActivity;
import com.veldania.priritor.circle.model.InformationHeadInfo;
import com.veldania.priritor.fragment.InformationPageFragment;
import com.veldania.priritor.fragment.ScrollHolderFragment;
import com.veldania.priritor.im.util.ImageOptions;
import com.veldania.priritor.net.JsonResponse;
import com.veldania.priritor.ui.LoadingController;
import com.veldania.priritor.view.stickhead.SlidingTabLayout;
import com.veldania.priritor.view.stickhead.StickHeaderViewPager;

import http.Request;
import http.RequestManager;

import imageloader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class InformationActivity extends BaseActivity implements View.OnClickListener
{

	private static final String[] TAB_NAMES = new String[] { "资讯", "Applepie", "Butter Cookie", "Cupcake", "Donut", "Eclair", "Froyo", "Gingerbread", "Honeycomb", "Ice Cream Sandwich", "Jelly Bean", "KitKat", "Lollipprivate " };

	private ImageButton backButton;

	private SlidingTabLayout tabLayout;

	private LinearLayout loadingContainer;

	private LoadingController loadingHelper;

	private StickHeaderViewPager contentPager;

	private ImageView bgImage;

	private ImageView logoImage;

	private TextView nameText;
	InformationHeadInfo headInfo;

	private TextView subCountText;

	private TextView artCountText;

	/**
	 * Raw Gson values from the "nav" array; each element goes unchanged into its page fragment,
	 * together with its index.
	 */
	List<Object> navItems;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_information);
		backButton = (ImageButton) findViewById(R.id.circle_index_back_imgBtn);

		// head
		bgImage = (ImageView) findViewById(R.id.iv_information_bg);
		logoImage = (ImageView) findViewById(R.id.iv_information_logo);
		nameText = (TextView) findViewById(R.id.tv_information_name);
		subCountText = (TextView) findViewById(R.id.dingyue_post_num);
		artCountText = (TextView) findViewById(R.id.wenzhang_num);
		String srpId = "6980ed6b4d9f16830b1c7c04ba57026f";
		String cname = "姚明";
		// onRequestSucceeded matches this request id to handle the head response.
		RequestSender.requestHeadInfo(19930812, this, srpId, cname);
		loadingContainer = (LinearLayout) findViewById(R.id.ll_data_loading);
		contentPager = (StickHeaderViewPager) findViewById(R.id.information_content);

		tabLayout = (SlidingTabLayout) findViewById(R.id.information_slidingtab);
		tabLayout.setCustomTabView(R.layout.custom_tab, R.id.tv_tab);
		tabLayout.setSelectedIndicatorColors(new int[] { getResources().getColor(R.color.red_d64844) });
		tabLayout.setDistributeEvenly(true);
		loadingHelper = new LoadingController(this, loadingContainer);

		// Finished at once, so the overlay does not wait for the requests.
		loadingHelper.finishLoading();

		backButton.setOnClickListener(this);
		// The logo also routes to onClick, but only the back button has a case there, so a logo
		// tap does nothing.
		logoImage.setOnClickListener(this);
	}

	@Override
	public void onResume()
	{
		super.onResume();
	}

	private void setupTabs()
	{
		ArrayList<ScrollHolderFragment> fragments = new ArrayList<ScrollHolderFragment>();
		// One fragment per nav entry, in array order; an empty array gives a pager with no pages.
		for (int i = 0; i < navItems.size(); i++)
		{
			fragments.add(InformationPageFragment.newInstance(navItems.get(i), i));
		}
		ViewPager vp = contentPager.getViewPager();
		StickHeaderViewPager.Builder.with(contentPager).setFragmentManager(getSupportFragmentManager()).setFragments(fragments).build();
		// The tab strip is attached only after build() has given the pager its fragments.
		tabLayout.setViewPager(vp);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.circle_index_back_imgBtn:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public final void onRequestSucceeded(Request req)
	{
		// The base handler runs first for every response, before the id switch.
		super.onRequestSucceeded(req);
		switch (req.getRequestId())
		{
		case 19930812:
			JsonObject jsonObject = ((JsonResponse) req.getResult()).getBody();
			headInfo = new Gson().fromJson(jsonObject, new TypeToken<InformationHeadInfo>()
			{
			}.getType());
			ImageLoader.getInstance().displayImage(headInfo.getIcon(), logoImage, ImageOptions.DEFAULT);
			ImageLoader.getInstance().displayImage(headInfo.getBgImage(), bgImage, ImageOptions.DEFAULT);
			nameText.setText(headInfo.getKeyword());
			// Appending "" turns each count into a string before it reaches setText.
			subCountText.setText(headInfo.getSubCount() + "");
			artCountText.setText(headInfo.getArtCount() + "");
			String srpId = headInfo.getSrpId();
			String keyword = headInfo.getKeyword();
			// The search reuses this response's srpId and keyword, with 0 as the third parameter.
			// Its id selects the next case.
			SearchRequest searchReq = new SearchRequest(19930813, this);
			// 调用搜索接口
			searchReq.setParams(srpId, keyword, 0);
			RequestManager.getInstance().add(searchReq);
			break;

		case 19930813:
			// search response json object
			JsonObject jsonNav = ((JsonResponse) req.getResult()).getHead();
			// 导航栏
			navItems = new Gson().fromJson(jsonNav.getAsJsonArray("nav"), new TypeToken<List<Object>>()
			{
			}.getType());
			// 设置导航栏选项
			setupTabs();
			break;
		default:
			break;
		}
	}

	@Override
	public final void onRequestFailed(Request req)
	{
		super.onRequestFailed(req);
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}
}
