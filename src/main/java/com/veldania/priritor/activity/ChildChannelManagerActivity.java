/*
 * Lets the user choose and order the sub-channels of one subscription group, identified by the
 * "groupId" and "title" extras. onCreate builds two grids over selectedList and waitList and calls
 * requestChannels; the 13038 reply replaces both lists and repoints each adapter's channelList at
 * them. A click in either grid moves that channel to the other grid behind a flying bitmap copy,
 * and the animating flag blocks further clicks until the move ends. On back, hasChanges compares
 * selectedList with originalList; any difference sends a 13039 save whose success reply leads to
 * saveAndExit, which caches both lists and returns the change flag to the caller.
 */
package com.veldania.priritor.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.veldania.priritor.R;
import com.veldania.priritor.adapter.WaitChannelAdapter;
import com.veldania.priritor.adapter.UserChannelAdapter;
import com.veldania.priritor.bases.RightSwipeActivity;
import com.veldania.priritor.module.ChannelItem;
import com.veldania.priritor.net.JsonResponse;
import com.veldania.priritor.ui.SpotCircleLoadingView;
import com.veldania.priritor.ui.LoadingController;
import com.veldania.priritor.ui.ToastUtil;
import com.veldania.priritor.utils.PreferenceUtils;
import com.veldania.priritor.utils.DensityUtils;
import com.veldania.priritor.view.DragGrid;
import com.veldania.priritor.view.WaitSelectGridView;

import app.forum.ResultCallback;

import channel.ChannelListRequest;
import channel.SaveChannelRequest;

import http.Request;

import java.util.ArrayList;
import java.util.List;

/**
 * 子频道管理页面
 */
public class ChildChannelManagerActivity extends RightSwipeActivity implements AdapterView.OnItemClickListener,
        LoadingController.RetryListener
{
    /** 用户频道分类GridView */
    private DragGrid userGrid;
    /** 等待频道GridView */
    WaitSelectGridView otherGrid;
    /** 用户频道Adapter */
    UserChannelAdapter userAdapter;
    /** 等待频道Adapter */
    WaitChannelAdapter otherAdapter;
    /** 用户频道list */
    private List<ChannelItem> selectedList;
    /** 等待频道list */
    private List<ChannelItem> waitList;
    /** 原用户频道list，用来和修改后的频道列表做差异比较 */
    private List<ChannelItem> originalList;
    /** 页面标题控件 */
    private TextView titleView;
    /** 当前查看的订阅分组 */
    private String groupId;
    /** 当前查看的订阅分组name，作为页面title */
    private String title;
    /** 保存修改时显示的加载遮罩 */
    private LinearLayout overlayLayout;

    /** 数据加载辅助类 */
    private LoadingController loadingHelper;

    /** 移动动画进行中时忽略点击 */
    boolean animating = false;

    /** 频道列表是否已加载 */
    private boolean channelsLoaded = false;

    /** 等待选择栏 */
    LinearLayout waitSelectLayout;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.channel_mannger_activity);
        // 我的频道
        userGrid = (DragGrid) findViewById(R.id.userGridView);
        // Both grids use three columns, so the drag grid and the wait grid line items up the same
        // way.
        userGrid.setNumColumns(3);
        otherGrid = (WaitSelectGridView) findViewById(R.id.otherGridView);
        otherGrid.setNumColumns(3);

        // 保存时的加载遮罩层
        overlayLayout = new LinearLayout(this);
        // The overlay is a translucent full-size layer with a centered 40dp spinner. It stays GONE
        // until onBackPressed sends a save, and the 13039 success reply hides it again. It is
        // attached to the parent of root_view, which must be a FrameLayout for that cast to
        // succeed.
        overlayLayout.setBackgroundColor(getResources().getColor(R.color.transparent_40));
        overlayLayout.setVisibility(View.GONE);
        overlayLayout.setGravity(Gravity.CENTER);
        SpotCircleLoadingView loadingView = new SpotCircleLoadingView(this);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                DensityUtils.dip2px(this, 40.0F), DensityUtils.dip2px(this, 40.0F)
        );
        lp.gravity = Gravity.CENTER;
        overlayLayout.addView(loadingView, lp);
        // 遮罩层添加到根布局的父布局上
        ((FrameLayout) findViewById(R.id.root_view).getParent()).addView(overlayLayout);

        // 标题
        titleView = (TextView) findViewById(R.id.activity_bar_title);
        ((TextView)findViewById(R.id.used_tip)).setText(R.string.click_cancel);
        // 待选栏
        waitSelectLayout = (LinearLayout) findViewById(R.id.daixuan_layout);
        // 数据加载控制类
        loadingHelper = new LoadingController(this, findViewById(R.id.ll_data_loading));
        // A retry from the loading area's error state comes back through onRetry, which simply
        // calls requestChannels again.
        loadingHelper.setRetryListener(this);
        setCanRightSwipe(true);

        Intent data = getIntent();
        // groupId is both the request parameter for loading and saving and the suffix of the
        // preference keys in saveAndExit. A missing extra leaves it null.
        groupId = data.getStringExtra("groupId");
        title = data.getStringExtra("title");
        titleView.setText(title);

        // originalList is filled only from the 13038 reply. Until that reply arrives, hasChanges
        // sees two empty lists and reports no change.
        originalList = new ArrayList<ChannelItem>();
        selectedList = new ArrayList<ChannelItem>();
        waitList = new ArrayList<ChannelItem>();
        // Both adapters start over empty lists. The real lists arrive in onHttpResponse, which
        // reassigns channelList rather than filling these instances.
        userAdapter = new UserChannelAdapter(this, selectedList, false);
        userGrid.setAdapter(userAdapter);
        otherAdapter = new WaitChannelAdapter(this, waitList);
        otherGrid.setAdapter(otherAdapter);

        // 拖动时隐藏待选栏，拖动结束后再显示
        userGrid.setOnDragStartCallback(new ResultCallback() {
            @Override
            public void onResult(Object result) {
                // While an item is dragged inside the user grid, the wait grid and its header are
                // hidden. The end callback below shows them again.
                otherGrid.setVisibility(View.GONE);
                waitSelectLayout.setVisibility(View.GONE);
            }
        });
        userGrid.setOnDragEndCallback(new ResultCallback() {
            @Override
            public void onResult(Object result) {
                otherGrid.setVisibility(View.VISIBLE);
                waitSelectLayout.setVisibility(View.VISIBLE);
            }
        });

        // 设置GRIDVIEW的ITEM的点击监听
        otherGrid.setOnItemClickListener(this);
        userGrid.setOnItemClickListener(this);

        userGrid.setDragEnabled(true);
        // The adapters render whatever list channelList points to. onHttpResponse later points
        // these fields at the freshly parsed lists, followed by notifyDataSetChanged.
        userAdapter.channelList = selectedList;
        otherAdapter.channelList = waitList;
        userAdapter.notifyDataSetChanged();
        otherAdapter.notifyDataSetChanged();

        requestChannels();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }



    private void requestChannels() {
        // 请求子频道列表
        ChannelListRequest request = new ChannelListRequest(13038, this);
        request.setParams(groupId);
        requestManager.doRequest(request);
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, long id) {
        // A second click during a running move is ignored. Otherwise two snapshots and two pending
        // setRemove calls could overlap.
        if (animating) return;
        switch (parent.getId()) {
            case R.id.userGridView:
                if (position >= 0) {
                    // The user grid may not become empty. With one channel left, a toast is shown
                    // and nothing moves.
                    if (((UserChannelAdapter) parent.getAdapter()).getCount() == 1) {
                        ToastUtil.makeText(this, getResources().getString(R.string.checked_group_isnot_null), Toast.LENGTH_SHORT);
                        ToastUtil.show();
                        break;
                    }
                    animating = true;
                    final ImageView moveImageView = createDragImage(view);
                    TextView newTextView = (TextView) view.findViewById(R.id.text_item);
                    final int[] startLocation = new int[2];
                    // The start point is the item's text view in window coordinates, so it shares
                    // a frame with the end point read later.
                    newTextView.getLocationInWindow(startLocation);
                    final ChannelItem channel = ((UserChannelAdapter) parent.getAdapter()).getChannel(position);// 获取点击的频道内容
                    // The channel is first inserted at index 0 of the wait list with the wait
                    // adapter's visibility flag off. onAnimationEnd turns the flag back on and
                    // refreshes that grid.
                    otherAdapter.setVisible(false);
                    otherAdapter.addItem(channel, 0);

                    // The move itself runs 50 ms later on this thread's Handler, after the item
                    // added just above. The end point is read only then.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // The end point is the wait grid child at getFirstVisiblePosition,
                                // where index 0 was inserted. If that lookup yields no view, the
                                // exception goes to the catch block, which finishes the move
                                // without animation.
                                int[] endLocation = new int[2];
                                // 获取终点的坐标
                                otherGrid.getChildAt(otherGrid.getFirstVisiblePosition())
                                        .getLocationInWindow(endLocation);
                                // target is userGrid, a DragGrid, so onAnimationEnd takes its
                                // first branch: it reveals the wait grid and drops the item from
                                // the user adapter.
                                final GridView target = userGrid;
                                int[] location = new int[2];
                                moveImageView.getLocationInWindow(location);
                                // A full-size LinearLayout is added to the window's decor view so
                                // the snapshot can travel over both grids. It is not removed
                                // afterwards; only the image is.
                                ViewGroup moveViewGroup = (ViewGroup) getWindow().getDecorView();
                                final LinearLayout moveLinearLayout = new LinearLayout(ChildChannelManagerActivity.this);
                                moveLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(
                                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                                moveViewGroup.addView(moveLinearLayout);
                                int x = location[0];
                                int y = location[1];
                                moveLinearLayout.addView(moveImageView);
                                LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(
                                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                mLayoutParams.leftMargin = x;
                                mLayoutParams.topMargin = y;
                                moveImageView.setLayoutParams(mLayoutParams);
                                // The image is translated from the start coordinates to the end
                                // coordinates over 300 ms. Because fillAfter is false, nothing
                                // keeps the image at the end point; onAnimationEnd removes it
                                // anyway.
                                TranslateAnimation moveAnimation = new TranslateAnimation(startLocation[0],
                                        endLocation[0], startLocation[1], endLocation[1]);

                                moveAnimation.setDuration(300L);
                                AnimationSet moveAnimationSet = new AnimationSet(true);
                                moveAnimationSet.setFillAfter(false);
                                moveAnimationSet.addAnimation(moveAnimation);
                                moveImageView.startAnimation(moveAnimationSet);
                                // The listener is attached right after startAnimation. It still
                                // receives its callbacks, because the animation is only stepped on
                                // later drawing passes.
                                moveAnimationSet.setAnimationListener(new Animation.AnimationListener() {

                                    @Override
                                    public void onAnimationStart(Animation animation) {
                                        animating = true;
                                    }

                                    @Override
                                    public void onAnimationRepeat(Animation animation) {
                                    }

                                    @Override
                                    public void onAnimationEnd(Animation animation) {
                                        moveLinearLayout.removeView(moveImageView);
                                        if (target instanceof DragGrid) {
                                            otherAdapter.setVisible(true);
                                            otherAdapter.notifyDataSetChanged();
                                            userAdapter.remove();
                                        } else {
                                            userAdapter.setVisible(true);
                                            userAdapter.notifyDataSetChanged();
                                            otherAdapter.remove();
                                        }
                                        animating = false;
                                    }
                                });
                                // setRemove receives the clicked position here, and remove() in
                                // onAnimationEnd takes no argument. The position therefore has to
                                // be recorded before the 300 ms animation finishes.
                                userAdapter.setRemove(position);
                            } catch (Exception localException) {
                                // The fallback reaches the same end state as onAnimationEnd with
                                // no animation. It reveals the wait grid, removes the clicked
                                // position from the user grid and clears animating.
                                localException.printStackTrace();
                                otherAdapter.setVisible(true);
                                otherAdapter.notifyDataSetChanged();
                                userAdapter.setRemove(position);
                                userAdapter.remove();
                                animating = false;
                            }

                        }

                    }, 50L);
                }
                break;
            case R.id.otherGridView:
                // This is the mirror move, from the wait grid into the user grid. It has no
                // minimum-count check, so the wait grid may become empty.
                final ImageView moveImageView = createDragImage(view);
                animating = true;
                TextView newTextView = (TextView) view.findViewById(R.id.text_item);
                final int[] startLocation = new int[2];
                newTextView.getLocationInWindow(startLocation);
                final ChannelItem channel = ((WaitChannelAdapter) parent.getAdapter()).getChannel(position);// 获取点击的频道内容
                userAdapter.setVisible(false);
                // With no index given, the channel is appended to the user list. The end point
                // below is therefore the user grid's last visible child.
                userAdapter.addItem(channel);

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            int[] endLocation = new int[2];
                            // 获取终点的坐标
                            userGrid.getChildAt(userGrid.getLastVisiblePosition())
                                    .getLocationInWindow(endLocation);
                            // otherGrid is not a DragGrid, so onAnimationEnd takes the else
                            // branch. It reveals the user grid and drops the item from the wait
                            // adapter.
                            final GridView target = otherGrid;
                            int[] location = new int[2];
                            moveImageView.getLocationInWindow(location);
                            ViewGroup moveViewGroup = (ViewGroup) getWindow().getDecorView();
                            final LinearLayout moveLinearLayout = new LinearLayout(ChildChannelManagerActivity.this);
                            moveLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                            moveViewGroup.addView(moveLinearLayout);
                            int x = location[0];
                            int y = location[1];
                            moveLinearLayout.addView(moveImageView);
                            LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                            mLayoutParams.leftMargin = x;
                            mLayoutParams.topMargin = y;
                            moveImageView.setLayoutParams(mLayoutParams);
                            TranslateAnimation moveAnimation = new TranslateAnimation(startLocation[0],
                                    endLocation[0], startLocation[1],
                                    endLocation[1]);

                            moveAnimation.setDuration(300L);
                            AnimationSet moveAnimationSet = new AnimationSet(true);
                            moveAnimationSet.setFillAfter(false);
                            moveAnimationSet.addAnimation(moveAnimation);
                            moveImageView.startAnimation(moveAnimationSet);
                            moveAnimationSet.setAnimationListener(new Animation.AnimationListener() {

                                @Override
                                public void onAnimationStart(Animation animation) {
                                    animating = true;
                                }

                                @Override
                                public void onAnimationRepeat(Animation animation) {
                                }

                                @Override
                                public void onAnimationEnd(Animation animation) {
                                    moveLinearLayout.removeView(moveImageView);
                                    if (target instanceof DragGrid) {
                                        otherAdapter.setVisible(true);
                                        otherAdapter.notifyDataSetChanged();
                                        userAdapter.remove();
                                    } else {
                                        userAdapter.setVisible(true);
                                        userAdapter.notifyDataSetChanged();
                                        otherAdapter.remove();
                                    }
                                    animating = false;
                                }
                            });
                            // As in the other branch, the wait adapter receives the position
                            // before the animation ends, and remove() runs in the listener.
                            otherAdapter.setRemove(position);
                        } catch (Exception localException) {
                            // The fallback reveals the user grid, drops the item from the wait
                            // list and unblocks clicks.
                            localException.printStackTrace();
                            userAdapter.setVisible(true);
                            userAdapter.notifyDataSetChanged();
                            otherAdapter.setRemove(position);
                            otherAdapter.remove();
                            animating = false;
                        }

                    }

                }, 50L);
                break;
            default:
                break;
        }
    }

    /** 创建移动的ITEM对应的ImageView */
    private ImageView createDragImage(View view) {
        // The cache is destroyed before enabling it, so the bitmap reflects the item as it looks
        // now. createBitmap copies the bitmap, so the cache can be disabled straight away.
        view.destroyDrawingCache();
        view.setDrawingCacheEnabled(true);
        Bitmap viewBitmap = Bitmap.createBitmap(view.getDrawingCache());
        view.setDrawingCacheEnabled(false);
        ImageView iv = new ImageView(ChildChannelManagerActivity.this);
        iv.setImageBitmap(viewBitmap);
        return iv;
    }

    @Override
    public void onBackPressed() {
        if (hasChanges()) {
            overlayLayout.setVisibility(View.VISIBLE);
            // 保存修改后的频道列表
            SaveChannelRequest request = new SaveChannelRequest(13039, this);
            request.setParams(groupId, new Gson().toJson(selectedList));
            requestManager.doRequest(request);
        } else {
            // 没有变化不保存
            saveAndExit();
        }
    }

    /**
     * The check compares by position and srpId. For example, original [a, b] against selected [b,
     * a] differs at index 0 and counts as changed, as does any size difference. The same ids in
     * the same order count as unchanged.
     */
    private boolean hasChanges() {
        boolean changed = false;
        if (originalList.size() == selectedList.size()) {
            for (int i = 0; i < originalList.size(); i ++) {
                ChannelItem originItem = originalList.get(i);
                ChannelItem newItem = selectedList.get(i);
                if (!originItem.getSrpId().equals(newItem.getSrpId())) {
                    changed = true;
                    break;
                }
            }
        } else {
            changed = true;
        }
        return changed;
    }

    @Override
    public final void onHttpResponse(Request request) {
        // Only the 13038 branch reads this body; the save reply is not inspected.
        JsonResponse response = (JsonResponse) request.getResponse();
        switch (request.getRequestId())
        {
            case 13039:
                overlayLayout.setVisibility(View.GONE);
                ToastUtil.makeText(this, "修改成功", Toast.LENGTH_LONG);
                ToastUtil.show();
                saveAndExit();
                break;
            case 13038:
                loadingHelper.goneLoading();
                // This assigns a new list object. userAdapter keeps showing the old one until
                // channelList is repointed a few lines below.
                selectedList = new Gson().fromJson(response.getBody().getAsJsonArray("subChildList"), new TypeToken<List<ChannelItem>>() {}.getType());
                // originalList receives the same item objects, in load order. Later moves and
                // reorders change selectedList but not this list, which is what hasChanges relies
                // on.
                for (int i = 0; i < selectedList.size(); i ++) {
                    originalList.add(selectedList.get(i));
                }
                waitList = new Gson().fromJson(response.getBody().getAsJsonArray("noSubChildList"), new TypeToken<List<ChannelItem>>() {}.getType());
                // This flag gates the preference writes in saveAndExit.
                channelsLoaded = true;
                userAdapter.channelList = selectedList;
                userAdapter.notifyDataSetChanged();
                otherAdapter.channelList = waitList;
                otherAdapter.notifyDataSetChanged();
                break;
        }
    }

    /**
     * Once the lists have loaded, writes both lists as JSON under keys suffixed with groupId; "groupSelectedList" + "7" gives
     * "groupSelectedList7". It then returns result code 10023 with "isChange". originalList is not
     * updated after loading, so "isChange" still reports the edits after a successful save.
     */
    private void saveAndExit() {
        // 保存到本地
        if (channelsLoaded) {
            // The cache is written only after a successful load. Leaving before that keeps any
            // lists cached earlier for this group untouched.
            String selectedJson = new Gson().toJson(selectedList);
            PreferenceUtils.getInstance();
            PreferenceUtils.putString("groupSelectedList" + groupId, selectedJson);
            String waitJson = new Gson().toJson(waitList);
            PreferenceUtils.getInstance();
            PreferenceUtils.putString("groupWaitList" + groupId, waitJson);
        }

        Intent result = new Intent();
        result.putExtra("isChange", hasChanges());
        setResult(10023, result);
        overridePendingTransition(R.anim.right_in, R.anim.right_out);
        finish();
    }

    @Override
    public final void onHttpError(Request request) {
        switch (request.getRequestId())
        {
            // On a failed save, a toast is shown and the activity finishes without setting a
            // result here and without writing the cache.
            case 13039:
                ToastUtil.makeText(this, "修改失败", Toast.LENGTH_LONG);
                ToastUtil.show();
                finish();
                break;
            case 13038:
                // The loading indicator is hidden before the network error state is shown. A retry
                // from that state ends in onRetry.
                if (loadingHelper.isLoading) {
                    loadingHelper.goneLoading();
                }
                loadingHelper.showNetError();
                break;
        }
    }

    @Override
    public final void onRetry() {
        requestChannels();
    }
}
