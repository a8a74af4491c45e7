/*
 * Lists subscription groups, either the homepage groups when no category was passed or the groups
 * of one category. The user can reorder them, add a group through CreateGroupDialog and open a
 * group in another activity. onCreate reads the intent, registers the refresh receiver, requests
 * the list and builds the views; the success callbacks then fill SortAdapter or show the empty
 * view. The editing flag is true while browsing. Leaving edit mode calls syncGroups, which saves
 * the adapter order through saveGroupOrder when the adapter reports changes.
 */
package com.veldania.priritor.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.c.b.RequestStatus;
import com.veldania.priritor.R;
import com.veldania.priritor.bases.RightSwipeActivity;
import com.veldania.priritor.dialog.CreateGroupDialog;
import com.veldania.priritor.module.SubscribeGroup;
import com.veldania.priritor.module.UserInfo;
import com.veldania.priritor.net.ActionManager;
import com.veldania.priritor.net.GroupCreateCallback;
import com.veldania.priritor.ui.LoadingHelper;
import com.veldania.priritor.ui.ToastHelper;
import com.veldania.priritor.ui.TouchInterceptorListView;
import com.veldania.priritor.utils.StringUtils;
import com.veldania.priritor.utils.UserManager;

import java.util.ArrayList;
import java.util.List;

public class SettingSubListActivity extends RightSwipeActivity implements View.OnClickListener, GroupCreateCallback {
    /**
     * listview对象
     */
    public TouchInterceptorListView listView;
    /**
     * 自定义adapter
     */
    public SortAdapter adapter;
    /**
     * 零视图或listview视图
     */
    private LinearLayout contentLayout;
    /**
     * 零视图
     */
    private TextView emptyView;
    /**
     * 添加按钮
     */
    private Button addButton;
    /**
     * 动态数据的请求
     */
    private ActionManager subscribeRequest;
    /**
     * 当前用户
     */
    private UserInfo currentUser;

    /**
     * 标题右边的编辑状态
     */
    private boolean editing = true;
    /**
     * 分组类型
     */
    String category;
    /**
     * 相应分组名称
     */
    String titleText;
    /**
     * 本地自定义分组id
     */
    private Long groupId;
    /**
     * 订阅/搜索群公用标头标题
     */
    private TextView titleView;
    /**
     * 标头右边编辑状态
     */
    private TextView editToggleView;
    /**
     * 广播接收器
     */
    private BroadcastReceiver refreshReceiver = new SubListRefreshReceiver(SettingSubListActivity.this);

    /**
     * 跳转SubItemActivity和SettingGroupActivity的方法
     * 
     * @param c 目标activity
     * @param position 列表中点击的条目
     */
    private void openGroupActivity(Class<?> c, int position) {
        // The extras use the keys SettingGroupActivity reads (titleValue, category and groupID),
        // all taken from the clicked group.
        Intent intent = new Intent();
        intent.setClass(SettingSubListActivity.this, c);
        intent.putExtra("titleValue", adapter.groups.get(position).getName());
        intent.putExtra("category", adapter.groups.get(position).getCategory());
        intent.putExtra("groupID", adapter.groups.get(position).getId());
        // A negative request code means Android returns no result to onActivityResult for this
        // launch.
        startActivityForResult(intent, -1);
        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    /**
     * 保存编辑后的分组修改信息
     * 
     * @param posList 分组id列表
     */
    private void saveGroupOrder(List<Object> posList) { // 保存编辑之后的群组信息

        // Group ids are collected in the adapter's current order, which is the order the user
        // arranged.
        List<Object> groupsList = new ArrayList<Object>();
        for (SubscribeGroup sgroup : adapter.groups) {
            groupsList.add(sgroup.getId());
        }

        // With a category, the ids are sent as a list under the theme type with this page's group
        // id. Without one, they go as a single comma-joined string, so ids 4, 9 and 2 become
        // 4,9,2.
        if (StringUtils.isNotEmpty(category)) {
            subscribeRequest.modifyGroups("theme", (currentUser != null ? currentUser.getToken() : ""), groupsList, groupId);

        } else {
            subscribeRequest.groupModifyNew((currentUser != null ? currentUser.getToken() : ""), StringUtils.join(
                    groupsList, ","));
        }
        // The update flag in the shared config records the change. Clearing the order flag stops
        // the next sync from sending the same order again.
        appConfig.putBoolean("update", true);
        adapter.setOrderChanged(false);
    }

    /**
     * 初始化从列表穿过来的值
     */
    private void readIntentExtras() {
        Intent intent = this.getIntent();
        category = intent.getStringExtra("category");
        titleText = intent.getStringExtra("titleValue");
        // A missing groupID becomes 0, boxed into the Long field.
        groupId = getIntent().getLongExtra("groupID", 0L);
    }

    /**
     * 初始化
     */
    private void initViews() {
        titleView = (TextView)findView(R.id.my_subscribe_top_bar_tv);
        editToggleView = (TextView)findView(R.id.final_ok_button_srp);
        editToggleView.setText(R.string.title_edit);

        // Without a title, the default search-subscribe text is used; onStop compares against this
        // same text.
        if (StringUtils.isEmpty(titleText)) {
            titleText = getResources().getString(R.string.search_subscribe);
        }
        titleView.setText(titleText);
        editToggleView.setOnClickListener(this);
        listView = (TouchInterceptorListView)findViewById(R.id.sub_group_sub_list);
        addButton = (Button)findViewById(R.id.sub_group_add);
        addButton.setOnClickListener(this);

        emptyView = (TextView)findViewById(R.id.emptyTxt);
        contentLayout = (LinearLayout)findViewById(R.id.ll1);

        adapter = new SortAdapter(this, this);
        // editing starts true, so the adapter starts in browsing mode.
        adapter.setViewMode(editing);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new SubItemClickListener(this));
        listView.setOnRefreshListener(new SubListRefreshListener(this));
    }

    /**
     * 同步分组
     */
    private void syncGroups() {
        // In a category, both content and order changes trigger a save. The content flag is
        // cleared here because saveGroupOrder only clears the order flag. The homepage saves only
        // when the order changed.
        if (StringUtils.isNotEmpty(category)) {
            if (adapter.isContentChanged() || adapter.isOrderChanged()) {
                this.saveGroupOrder(null);
                adapter.setContentChanged(false);
            }
        } else {
            if (adapter.isOrderChanged()) {
                this.saveGroupOrder(null);
            }
        }
    }

    /**
     * 更新按钮的可见性
     */
    private void updateAddButtonVisibility() {
        // The add button appears only in edit mode, and only when a category is set.
        if (editing) {
            addButton.setVisibility(View.GONE);
        } else {
            if (StringUtils.isNotEmpty(category)) {
                addButton.setVisibility(View.VISIBLE);
                
            } else {
                addButton.setVisibility(View.GONE);
            }
        }
    }
    
    /**
     * A category loads that category's groups; otherwise the homepage groups are loaded. The
     * matching success callback then fills the list.
     */
    public void loadSubscriptions() {
        currentUser = UserManager.getInstance().getUser();
        subscribeRequest = new ActionManager(this);
        if (StringUtils.isNotEmpty(category)) {
            subscribeRequest.requestGroupsByCategory(category);
        } else {
            subscribeRequest.requestGroupHomepage();
        }
    }

    /**
     * 错误信息
     */
    @Override
    public void onRequestFailed(String method, RequestStatus errorResp) {
        // Failures hide the list area whenever the views exist.
        if (listView != null && contentLayout != null) {
            contentLayout.setVisibility(View.GONE);
        }
        
        // The error toast appears only when the list reports modifications and there are groups.
        if (listView != null && listView.isModified() && adapter.groups.size() > 0) {

            ToastHelper.makeText(getApplicationContext(), R.string.operate_error, Toast.LENGTH_SHORT)
                    .show();
            
        }
        loadingHelper.showError();
    }

    /**
     * 成功信息
     */
    public void showSuccessToast() {
        ToastHelper.makeText(this, R.string.opreate_success, Toast.LENGTH_SHORT).show();
    }

    /**
     * 群删除成功的回调
     */
    public void groupDeleteSuccess(List<Long> groupIdList) {
        showSuccessToast();
    }

    /**
     * 群修改成功的回调
     */
    public void groupModifyNewSuccess(RequestStatus errorResp) {
        showSuccessToast();
    }

    /**
     * 重写父类方法 设置群分组名称
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is checked, so any launch that returns RESULT_OK (-1) lands here,
        // including the CreateGroupDialog started with request code 0.
        switch (resultCode) {
            case -1:
                String groupName = data.getStringExtra("group_name");
                // Only a non-empty group name adds a row, and the id defaults to 0 when missing.
                // The new group is appended at the end of the adapter list.
                if (StringUtils.isNotEmpty(groupName)) {
                    SubscribeGroup sg = new SubscribeGroup();
                    sg.setName(data.getStringExtra("group_name"));
                    sg.setId(data.getLongExtra("id", 0));
                    adapter.groups.add(sg);
                    adapter.notifyDataSetChanged();
                }
                break;
        }
    }

    /**
     * 订阅分组添加一个分组
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.final_ok_button_srp) {
            // With an empty list the browsing state does not flip, but the sync and view-mode update below
            // still run.
            if (!editing || (adapter != null && adapter.groups != null && adapter.groups.size() > 0)) {
                // Example: browsing with three groups enters edit mode, while in edit mode the
                // click always returns to browsing.
                editing = !editing;
                editToggleView.setText(editing ? (getString(R.string.title_edit)) : (getString(R.string.title_desc)));
                updateAddButtonVisibility();
            }

            // editing true at this point means the user has just returned to browsing or stayed
            // there, so pending changes are synced.
            if (editing) {
                this.syncGroups();
            }

            adapter.notifyDataSetChanged();
            adapter.setViewMode(editing);
            // Drag editing on the list is on only while not browsing.
            listView.setEdit(!editing);

        } else if (id == R.id.sub_group_add) {
            Intent toDialog = new Intent();
            toDialog.setClass(this, CreateGroupDialog.class);
            // The dialog's result comes back through onActivityResult, which adds the named group.
            startActivityForResult(toDialog, 0);

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.group_subscriptions_list);

        // 初始化提示框
        loadingHelper = new LoadingHelper(this, null);
        loadingHelper.setCallback(new SubListLoadingCallback(this));

        // Extras are read first because loadSubscriptions picks its request by category and
        // initViews needs the title.
        readIntentExtras();

        // 注册自定义广播
        IntentFilter subscriptionSubListFilter = new IntentFilter();
        subscriptionSubListFilter.addAction("com.veldania.priritor.dialog");
        this.registerReceiver(refreshReceiver, subscriptionSubListFilter);

        this.loadSubscriptions();
        this.initViews();
        
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 声明周期结束接受广播
        this.unregisterReceiver(refreshReceiver);
        // 释放资源
        listView.setEdit(false);
    }

    @Override
    protected void onStop() {
        // titleText is non-null here because initViews replaces an empty title. Stopping resets
        // category: the default search title switches to homepage mode with an empty category, and
        // any other title switches to theme. So a custom category such as music becomes theme for
        // later saves, loads and the add button.
        if (titleText.equals(getResources().getString(R.string.search_subscribe))) {
            category = "";
        } else {
            category = "theme";
        }

        super.onStop();
    }

    /**
     * 订阅删除成功的回调
     */
    public void subscribeDeleteSuccess(List<Long> l) {
        showSuccessToast();
    }

    /**
     * 获取订阅主页群列表
     */
    public void subscribeGroupHomepageSuccess(List<SubscribeGroup> subscribeGroups) {
        loadingHelper.finishLoading();
        // An empty list shows the empty view and leaves the adapter's previous groups in place.
        if (subscribeGroups.size() >= 1) {
            contentLayout.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            adapter.setGroups(subscribeGroups);
        } else {
            contentLayout.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * 订阅的分组列表获取成功回调
     */
    public void subscribeGroupListSuccess(List<SubscribeGroup> list) {
        loadingHelper.finishLoading();
        // Same handling as the homepage callback, but for the category request.
        if (list.size() >= 1) {
            contentLayout.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            adapter.setGroups(list);
        } else {
            contentLayout.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * 用户订阅列表修改成功回调
     */
    public void subscribeModifySubSuccess(RequestStatus errorResp) {
        showSuccessToast();
    }
}
