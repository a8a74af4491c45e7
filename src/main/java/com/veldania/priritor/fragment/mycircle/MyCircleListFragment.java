/*
 * Shows the user's joined circles in a swipeable list and, below it, up to five shuffled
 * recommended circles, both filled from one list request keyed by user id. A swipe on a joined
 * row, or the subscribe button on a recommended row, sends a quit or join request. The srpid (and,
 * for quit, a type flag) stored on that request is read back in onRequestSuccess to find the row
 * to change. A successful change updates the rows, the local subscription store, a preference flag
 * and a toast. A local broadcast receiver applies subscription changes made elsewhere to the same
 * adapters, and the host activity's loading indicator covers each join or quit in flight.
 */
package com.veldania.priritor.fragment.mycircle;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.ajguan.library.EasyRefreshLayout;
import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.google.gson.JsonObject;
import com.veldania.priritor.R;
import com.veldania.priritor.activeshow.activity.MyCircleListActivity;
import com.veldania.priritor.adapter.baselistadapter.ListItemUtils;
import com.veldania.priritor.adapter.CircleChildAdapter;
import com.veldania.priritor.circle.view.LinearLayoutForListView;
import com.veldania.priritor.common.utils.DimenUtils;
import com.veldania.priritor.module.SuberedItemInfo;
import com.veldania.priritor.module.mycircle.MyCircleListBean;
import com.veldania.priritor.module.mycircle.ThreeLineDescItem;
import com.veldania.priritor.net.JsonResponse;
import com.veldania.priritor.activeshow.view.EasyRefreshHeaderView;
import com.veldania.priritor.ui.SwipedListScrollView;
import com.veldania.priritor.ui.ToastUtil;
import com.veldania.priritor.utils.InvokeUtils;
import com.veldania.priritor.utils.PreferenceUtils;
import com.veldania.priritor.utils.UserManager;
import com.veldania.priritor.view.CustomLoading;
import com.veldania.priritor.view.NetworkErrorView;
import com.veldania.priritor.view.NoDataView;

import dao.LocalSubscriptionStore;

import api.SubscribeRequest;
import api.MyCircleListRequest;
import api.SubscribeApi;

import http.Request;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class MyCircleListFragment extends MyCircleBaseFragment implements View.OnClickListener, EasyRefreshLayout.EasyEvent,
    CircleChildAdapter.AdapterListener {
  public static String TAG = "MyCircleListFragment";
  CustomLoading loadingView;
  CircleChildAdapter joinedAdapter;
  CircleChildAdapter recommendAdapter;
  private SwipedListScrollView listView;
  private EasyRefreshLayout refreshLayout;

  private FrameLayout rootContainer;
  private View enterCircleTitle;
  private LinearLayoutForListView recommendContainer;
  private View recommendTitle;
  private View randomChangeButton;
  private View subMoreButton;
  /**
   * Full recommendation list from the last list response. pickRecommendedItems samples from it, so
   * the random-change button can reshuffle without a new request.
   */
  private List<MyCircleListBean.RecommendInterestListBean> recommendList;
  private NoDataView noDataView;
  private NetworkErrorView networkErrorView;
  private View.OnClickListener retryListener;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    final View rootView = inflater.inflate(R.layout.my_circle_list_frag, null);
    // The inflated root must be a FrameLayout, and the no-data and network-error views are added
    // to it as overlay children.
    rootContainer = (FrameLayout) rootView;

    refreshLayout = (EasyRefreshLayout) rootView.findViewById(R.id.refresh_container);
    refreshLayout.addEasyEvent(this);

    EasyRefreshHeaderView headerView = new EasyRefreshHeaderView(getContext());
    refreshLayout.setRefreshHeadView(headerView);
    loadingView = (CustomLoading) rootView.findViewById(R.id.big_loading);
    enterCircleTitle = rootView.findViewById(R.id.enter_circle_title);
    recommendContainer = (LinearLayoutForListView) rootView
        .findViewById(R.id.recommend_circle_container);
    recommendTitle = rootView.findViewById(R.id.you_may_interested);
    randomChangeButton = rootView.findViewById(R.id.random_change);
    subMoreButton = rootView.findViewById(R.id.sub_more_circle);
    randomChangeButton.setOnClickListener(this);
    subMoreButton.setOnClickListener(this);

    listView = (SwipedListScrollView) rootView.findViewById(R.id.com_list_view);
    // Each joined row gets a single quit item, 90dp wide, so the menu click listener below
    // receives only that one action.
    listView.setMenuCreator(new SwipeMenuCreator() {
      @Override
      public void create(SwipeMenu menu) {
        SwipeMenuItem quitItem = new SwipeMenuItem(rootView.getContext());
        quitItem.setBackground(new ColorDrawable(Color.parseColor("#FE0000")));
        quitItem.setWidth(DimenUtils.dip2px(rootView.getContext(), 90));
        quitItem.setTitle("退出本圈");
        quitItem.setTitleSize(18);
        quitItem.setTitleColor(0xffffffff);
        menu.addMenuItem(quitItem);
      }
    });
    listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
      @Override
      public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
        // Position indexes joinedAdapter because that is the only adapter set on this list.
        // Passing true marks the quit as coming from the joined list, so on success the row is
        // removed rather than just unflagged.
        MyCircleListBean.RecommendInterestListBean itemBean = (MyCircleListBean.RecommendInterestListBean) joinedAdapter
            .getItemData(position);
        quitCircle(itemBean.getSrpId(), true);
        return false;
      }
    });

    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        MyCircleListBean.RecommendInterestListBean itemBean = (MyCircleListBean.RecommendInterestListBean) joinedAdapter
            .getItemData(position);
        // The item's invoke type is copied onto its invoke object before InvokeUtils.handleInvoke
        // receives it.
        itemBean.getInvoke().setType(itemBean.getInvokeType());
        InvokeUtils.handleInvoke(getContext(), itemBean.getInvoke());
      }
    });
    recommendContainer.setOnItemClickListener(new LinearLayoutForListView.OnItemClickListener() {
      @Override
      public void onItemClick(View view, int position) {
        MyCircleListBean.RecommendInterestListBean itemBean = (MyCircleListBean.RecommendInterestListBean) recommendAdapter
            .getItemData(position);
        itemBean.getInvoke().setType(itemBean.getInvokeType());
        InvokeUtils.handleInvoke(getContext(), itemBean.getInvoke());
      }
    });
    networkErrorView = new NetworkErrorView(getActivity());
    noDataView = new NoDataView(getActivity());
    // Retry differs from pull-to-refresh: it clears the state views and shows the big loading view
    // before sending the same list request.
    retryListener = new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        hideStateViews();
        loadingView.setVisibility(View.VISIBLE);
        MyCircleListRequest.send(13121, MyCircleListFragment.this, UserManager.getInstance().getUserId());

      }
    };
    networkErrorView.setOnClickListener(retryListener);
    noDataView.setOnClickListener(retryListener);
    return rootView;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    loadingView.setVisibility(View.VISIBLE);
    MyCircleListRequest.send(13121, this, UserManager.getInstance().getUserId());
    joinedAdapter = new CircleChildAdapter(getContext(), null);
    recommendAdapter = new CircleChildAdapter(getContext(), null);
    // Subscribe-button taps on recommended rows are routed to onSubscribeClick.
    recommendAdapter.setAdapterListener(this);
    broadcastManager = LocalBroadcastManager.getInstance(getContext());
    if (statusReceiver != null) {
      broadcastManager.unregisterReceiver(statusReceiver);
    }
    statusReceiver = new SubStatusReceiver(this);
    // This receiver is registered here. A receiver from an earlier view is unregistered first, and
    // the last one is unregistered in onDestroy.
    broadcastManager.registerReceiver(statusReceiver, new IntentFilter(
        "com.veldania.priritor.sub.status"));
  }

  /**
   * Sends the quit request (id 13015) and stores srpid and type on it, so onRequestSuccess can
   * find the row. When type is true the row is removed from the joined list; when it is false the
   * recommended row's hasSub flag is cleared.
   */
  private void quitCircle(String srpid, boolean type) {
    final SubscribeApi request = new SubscribeApi(13015, this);
    request.setParams(srpid, UserManager.getInstance().getToken(), "other.subscribe.menu");

    request.addKeyValue("srpid", srpid);
    request.addKeyValue("type", type);
    requestManager.addRequest(request);
    showActivityLoading();
  }

  private LocalBroadcastManager broadcastManager;
  private SubStatusReceiver statusReceiver;

  /**
   * getActivity can be null once the fragment is detached, so the indicator is skipped then. The
   * cast requires the host to be a MyCircleListActivity.
   */
  private void showActivityLoading() {
    MyCircleListActivity a = (MyCircleListActivity) getActivity();
    if (a != null) {
      a.setLoading(true);
    }
  }

  private void hideActivityLoading() {
    MyCircleListActivity a = (MyCircleListActivity) getActivity();
    if (a != null) {
      a.setLoading(false);
    }
  }

  @Override
  public final void onRequestSuccess(Request response) {
    super.onRequestSuccess(response);
    // 13015: quit circle, 13121: circle lists, 13013: join circle
    if (response.getRequestId() == 13015) {
      hideActivityLoading();
      JsonObject body = ((JsonResponse) response.getResponse()).getBody();
      // Quitting counts as failed only when the body carries a result other than 200. A body
      // without a result field is treated as success.
      if (body.has("result")
          && body.get("result").getAsInt() != 200) {
        ToastUtil.makeText(getContext(), "退出圈子失败", Toast.LENGTH_SHORT);
        ToastUtil.show();
        return;
      }
      String srpkey = (String) response.getKeyValue("srpid");
      boolean type = (Boolean) response.getKeyValue("type");
      if (type) {
        List<ThreeLineDescItem> items = joinedAdapter.getDataList();
        // Iterator.remove lets the matching row be dropped during the loop. The loop stops at the
        // first row whose srpid matches.
        for (Iterator<ThreeLineDescItem> it = items.iterator(); it.hasNext(); ) {
          MyCircleListBean.RecommendInterestListBean itemBean = (MyCircleListBean.RecommendInterestListBean) it
              .next();
          if (srpkey.equals(itemBean.getSrpId())) {
            it.remove();
            joinedAdapter.notifyDataSetChanged();

            updateSubscription(false, itemBean);
            break;
          }
        }
      } else {
        List<ThreeLineDescItem> items = recommendAdapter.getDataList();
        for (Iterator<ThreeLineDescItem> it = items.iterator(); it.hasNext(); ) {
          MyCircleListBean.RecommendInterestListBean itemBean = (MyCircleListBean.RecommendInterestListBean) it
              .next();
          if (srpkey.equals(itemBean.getSrpId())) {
            itemBean.setHasSub(false);
            recommendAdapter.notifyDataSetChanged();
            updateSubscription(false, itemBean);
            break;
          }
        }
      }
    } else if (response.getRequestId() == 13121) {
      MyCircleListBean bodyBean = (MyCircleListBean) response.getResponse();
      List<MyCircleListBean.RecommendInterestListBean> classList = bodyBean
          .getMyInterestList();
      recommendList = bodyBean.getRecommendInterestList();
      loadingView.setVisibility(View.GONE);
      // When both lists are empty, refreshComplete runs only if either adapter already had rows,
      // meaning a refresh rather than the first load. For example, an empty first load leaves both
      // counts at 0, so only the loading view is hidden.
      if (ListItemUtils.isListEmpty(classList) && ListItemUtils.isListEmpty(recommendList)) {
        if (joinedAdapter.getCount() != 0 || recommendAdapter.getCount() != 0) {
          refreshLayout.refreshComplete();
        }
        enterCircleTitle.setVisibility(View.GONE);
        listView.setVisibility(View.GONE);
        recommendTitle.setVisibility(View.GONE);
        recommendContainer.setVisibility(View.GONE);
        if (noDataView.getParent() != null) {
          rootContainer.removeView(noDataView);
        }
        rootContainer.addView(noDataView);
      } else {
        hideStateViews();
        // Both counts are read before setDataList, so zero for both means this is the first load
        // and no refresh indicator is active.
        if (joinedAdapter.getCount() == 0 && recommendAdapter.getCount() == 0) {
          loadingView.setVisibility(View.GONE);
        } else {
          refreshLayout.refreshComplete();
        }
        if (!ListItemUtils.isListEmpty(classList)) {
          joinedAdapter.setDataList(classList);
          listView.setAdapter(joinedAdapter);
          enterCircleTitle.setVisibility(View.VISIBLE);
          listView.setVisibility(View.VISIBLE);
        } else {
          enterCircleTitle.setVisibility(View.GONE);
          listView.setVisibility(View.GONE);
        }
        // Recommendations are re-sampled on every list response, so the shown subset can change
        // after each refresh.
        List<MyCircleListBean.RecommendInterestListBean> pickList = pickRecommendedItems();
        if (!ListItemUtils.isListEmpty(pickList)) {
          recommendAdapter.setDataList(pickList);
          recommendContainer.setAdapter(recommendAdapter);
          recommendTitle.setVisibility(View.VISIBLE);
          recommendContainer.setVisibility(View.VISIBLE);
        } else {
          recommendTitle.setVisibility(View.GONE);
          recommendContainer.setVisibility(View.GONE);
        }
      }
    } else if (response.getRequestId() == 13013) {
      hideActivityLoading();
      // Join success: the srpid stored in onSubscribeClick locates the recommended row, which is
      // flagged as subscribed and stays in the recommended list.
      String srpkey = (String) response.getKeyValue("srpid");
      List<ThreeLineDescItem> items = recommendAdapter.getDataList();
      for (Iterator<ThreeLineDescItem> it = items.iterator(); it.hasNext(); ) {
        MyCircleListBean.RecommendInterestListBean itemBean = (MyCircleListBean.RecommendInterestListBean) it
            .next();
        if (srpkey.equals(itemBean.getSrpId())) {
          itemBean.setHasSub(true);
          recommendAdapter.notifyDataSetChanged();
          updateSubscription(true, itemBean);
          break;
        }
      }
    }
  }

  @Override
  public void onResume() {
    super.onResume();
  }

  // Up to five shuffled recommendations the user has not joined yet
  private List<MyCircleListBean.RecommendInterestListBean> pickRecommendedItems() {
    List<MyCircleListBean.RecommendInterestListBean> tempList = new ArrayList<>();
    if (recommendList == null) {
      return tempList;
    }
    for (MyCircleListBean.RecommendInterestListBean itemBean : recommendList) {
      if (!itemBean.isHasSub()) {
        tempList.add(itemBean);
      }
    }
    Collections.shuffle(tempList);
    if (tempList.size() > 5) {
      tempList = tempList.subList(0, 5);
    }
    return tempList;
  }

  /**
   * Subscribing stores category, title, keyword, srpId and logo in the local store. Unsubscribing
   * builds an entry with only srpId for deletion. Both paths set the preference flag "update" to
   * true and toast a message from resources.
   */
  private void updateSubscription(boolean isSubcribeOper,
      MyCircleListBean.RecommendInterestListBean itemBean) {
    LocalSubscriptionStore suberDaoImp = new LocalSubscriptionStore();
    String strNotifaction = "";
    if (isSubcribeOper) {
      SuberedItemInfo sub = new SuberedItemInfo();
      sub.setCategory(itemBean.getCategory());
      sub.setTitle(itemBean.getTitle());
      sub.setKeyword(itemBean.getKeyword());
      sub.setSrpId(itemBean.getSrpId());
      sub.setImage(itemBean.getLogo());
      suberDaoImp.addSubscription(sub);
      strNotifaction = getResources().getString(R.string.subscribe__success);
    } else {
      SuberedItemInfo sub = new SuberedItemInfo();
      sub.setSrpId(itemBean.getSrpId());
      suberDaoImp.deleteSubscription(sub);
      strNotifaction = getResources().getString(
          R.string.subscibe_cancel_success);
    }

    // PreferenceUtils.init is called before the flag is written.
    PreferenceUtils.init();
    PreferenceUtils.putBoolean("update", true);
    ToastUtil.makeText(getContext(), strNotifaction, Toast.LENGTH_SHORT);
    ToastUtil.show();
  }

  final void hideStateViews() {
    if (noDataView.getParent() != null) {
      rootContainer.removeView(noDataView);
    }
    if (networkErrorView.getParent() != null) {
      rootContainer.removeView(networkErrorView);
    }
  }

  @Override
  public final void onRequestFailed(Request request) {
    super.onRequestFailed(request);
    // The big loading view is hidden for every failed request id, not just the list request.
    loadingView.setVisibility(View.GONE);
    if (request.getRequestId() == 13121) {
      // A failed list load shows the error view only when neither adapter has rows. Otherwise,
      // existing rows stay, the refresh stops and a toast appears.
      if (joinedAdapter.getCount() == 0 && recommendAdapter.getCount() == 0) {
        if (networkErrorView.getParent() != null) {
          rootContainer.removeView(networkErrorView);
        }
        rootContainer.addView(networkErrorView);
      } else {
        refreshLayout.refreshComplete();
        Toast.makeText(getContext(), "请求出错", Toast.LENGTH_SHORT).show();
      }
    } else if (request.getRequestId() == 13015) {
      hideActivityLoading();
    } else if (request.getRequestId() == 13013) {
      hideActivityLoading();
    }
  }

  @Override
  public void onLoadMore() {
  }

  @Override
  public void onRefreshing() {
    MyCircleListRequest.send(13121, this, UserManager.getInstance().getUserId());
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.sub_more_circle: {
        MyCircleListActivity a = (MyCircleListActivity) getActivity();
        a.changeToCircle();
        break;
      }
      case R.id.random_change: {
        // Re-samples from the stored recommendList without a network call, so the pick can change
        // on each tap.
        List<MyCircleListBean.RecommendInterestListBean> pickedItems = pickRecommendedItems();
        recommendAdapter.setDataList(pickedItems);
        recommendContainer.setAdapter(recommendAdapter);
        break;
      }
    }
  }

  @Override
  public void onSubscribeClick(ThreeLineDescItem itemto) {
    MyCircleListBean.RecommendInterestListBean itemBean = (MyCircleListBean.RecommendInterestListBean) itemto;
    // A subscribed item is quit with type false, so success only clears its flag. Otherwise a join
    // request (id 13013) is sent with the token and the interest id as a string, and srpid is
    // stored as a key value for the success handler.
    if (itemto.hasSub()) {
      quitCircle(itemBean.getSrpId(), false);
    } else {
      long keyword = itemBean.getInterestId();
      String srpid = itemBean.getSrpId();
      final SubscribeRequest request = new SubscribeRequest(13013, this);
      request.setParams(UserManager.getInstance().getToken(), String.valueOf(keyword), "other.subscribe.menu");
      request.addKeyValue("srpid", srpid);
      requestManager.addRequest(request);
      showActivityLoading();
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    broadcastManager.unregisterReceiver(statusReceiver);
  }

  /**
   * Static nested class holding an explicit fragment reference. The result extra defaults to -1
   * and is then ignored. Result 0 removes the matching joined row and returns; if no joined row
   * matches, it falls through to the recommended list. There, hasSub becomes true only when result
   * is 1, so 0 or any other value clears it. For example, result 1 for a recommended srpid marks
   * that row subscribed, while result 0 for a joined srpid removes it and leaves recommendations
   * untouched.
   */
  private static final class SubStatusReceiver extends BroadcastReceiver {

    private final MyCircleListFragment fragment;

    public SubStatusReceiver(MyCircleListFragment fragment) {
      this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

      int substatus = intent.getIntExtra("result", -1);
      String srp_id = intent.getStringExtra("srp_id");
      if (substatus == -1) return;
      if (substatus == 0) {
        // 取消订阅
        List<ThreeLineDescItem> items = fragment.joinedAdapter.getDataList();
        for (Iterator<ThreeLineDescItem> it = items.iterator(); it.hasNext(); ) {
          MyCircleListBean.RecommendInterestListBean itemBean = (MyCircleListBean.RecommendInterestListBean) it
              .next();
          if (srp_id.equals(itemBean.getSrpId())) {
            it.remove();
            fragment.joinedAdapter.notifyDataSetChanged();

            return;
          }
        }
      }
      List<ThreeLineDescItem> items = fragment.recommendAdapter.getDataList();
      for (Iterator<ThreeLineDescItem> it = items.iterator(); it.hasNext(); ) {
        MyCircleListBean.RecommendInterestListBean itemBean = (MyCircleListBean.RecommendInterestListBean) it
            .next();
        if (srp_id.equals(itemBean.getSrpId())) {
          itemBean.setHasSub(substatus == 1 ? true : false);
          fragment.recommendAdapter.notifyDataSetChanged();
          return;
        }
      }
    }
  }
}
