/*
 * Shows the subscriptions inside one group and lets the user reorder, delete or move them, then
 * sends the result to the server through ActionManager. onCreate reads the launching intent,
 * builds the views and adapter, registers a refresh receiver and then requests the list.
 * subscribeGroupListSuccess fills the adapter and also records read-only group ids, which never
 * appear on screen. The edit toggle switches viewMode, and leaving edit mode with pending changes
 * calls saveSubscriptions, which sends the read-only ids followed by the visible ids in list
 * order. Moving goes through SubscriptionDialog, whose chosen id comes back in onActivityResult
 * and is passed to moveToGroup.
 */
package com.veldania.priritor.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.c.b.RequestStatus;
import com.veldania.priritor.R;
import com.veldania.priritor.bases.RightSwipeActivity;
import com.veldania.priritor.dialog.SubscriptionDialog;
import com.veldania.priritor.module.SubscribeGroup;
import com.veldania.priritor.module.UserInfo;
import com.veldania.priritor.net.ActionManager;
import com.veldania.priritor.net.GroupCreateCallback;
import com.veldania.priritor.ui.LoadingHelper;
import com.veldania.priritor.ui.ToastHelper;
import com.veldania.priritor.ui.TouchInterceptorListView;
import com.veldania.priritor.utils.AppConfigManager;
import com.veldania.priritor.utils.StringUtils;
import com.veldania.priritor.utils.UserManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 该类是一个编辑订阅列表页面的类
 * 
 */
public class SettingGroupActivity extends RightSwipeActivity implements View.OnClickListener, GroupCreateCallback {

    /**
     * 已经选中的条目的Id集合
     */
    private ArrayList<Long> selectedIds;
    /**
     * 用于列表数据的封装
     */
    List<GroupItem> items = new ArrayList<GroupItem>();
    /**
     * 自定义adapter
     */
    public ReorderAdapter adapter;
    /**
     * listview
     */
    TouchInterceptorListView listView;
    /**
     * 添加按钮
     */
    Button addButton;
    /**
     * 删除按钮
     */
    Button deleteButton;
    /**
     * 移动按钮
     */
    Button removeButton;
    /**
     * 是否是浏览（非编辑）状态
     */
    private boolean viewMode = true;
    /**
     * 数量为0时移动按钮的文字
     */
    String zeroCountText;
    /**
     * 除0以外数量模板
     */
    private String countTemplate;
    /**
     * 数量为0时添加按钮的文字
     */
    String emptyLabel;
    /**
     * 添加按钮数量模板
     */
    private String countLabelTemplate;
    /**
     * 当前页面是否有未保存的修改
     */
    boolean unsavedChanges = false;
    /**
     * 拼接订阅id的构造器
     */
    private StringBuilder selectedIdsBuilder;
    /**
     * 顶部title
     */
    private TextView titleView;
    /**
     * 标题文字
     */
    private String titleText;
    /**
     * 编辑textview
     */
    private TextView editToggleView;
    /**
     * 组id
     */
    private long groupId;
    /**
     * 广播接收器
     */
    private BroadcastReceiver refreshReceiver = new GroupRefreshReceiver(SettingGroupActivity.this);

    /**
     * 是否为自定义分类
     */
    private boolean isCustomCategory;
    /**
     * 分类字段
     */
    private String category;

    /**
     * 初始化意图中的值
     */
    private void loadIntentExtras() {

        // 读取intent里的extras
        Intent settingIntent = this.getIntent();
        // A missing groupID extra yields 0.
        groupId = settingIntent.getLongExtra("groupID", 0L);
        // titleValue must be present: getCharSequenceExtra returns null for a missing extra, and
        // toString would then throw.
        titleText = settingIntent.getCharSequenceExtra("titleValue").toString();
        category = getIntent().getStringExtra("category");
        // Any non-empty category other than theme and system counts as custom. For example, music
        // gives true, while null, empty, theme and system give false. Button visibility, label
        // setup, loading and saving all branch on this flag later.
        isCustomCategory = StringUtils.isNotEmpty(category) && !"theme".equals(category) && !"system".equals(category);
    }

    /**
     * currentUser is static, so every instance shares it. loadSubscriptions sets both, and
     * saveSubscriptions and moveToGroup read them, so loading must happen first.
     */
    private ActionManager subscribeRequest;
    private static UserInfo currentUser;

    /**
     * 获取订阅列表
     */
    final void loadSubscriptions() {

        currentUser = UserManager.getInstance().getUser();
        subscribeRequest = new ActionManager(this);
        // A custom category is loaded by its category name alone. Every other case loads this
        // group's subscriptions with either the system or the theme type.
        if (isCustomCategory) {

            subscribeRequest.requestGroupsByCategory(category);
        } else {

            // Non-custom categories can only be null, empty, theme or system, so only system picks
            // the system type; null, empty and theme all fall back to theme.
            if (category == null) {

                subscribeRequest.requestGroupSubscriptions(groupId, "theme");
            } else if (category.equals("system")) {

                subscribeRequest.requestGroupSubscriptions(groupId, "system");
            } else {

                subscribeRequest.requestGroupSubscriptions(groupId ,"theme");
            }
        }
    }

    /**
     * 保存订阅列表修改后的信息
     */
    private void saveSubscriptions() {
        // The builder normally already holds the read-only ids collected in
        // subscribeGroupListSuccess; it is only created here if no list has arrived yet.
        if (selectedIdsBuilder == null) {
            selectedIdsBuilder = new StringBuilder();
        }
        // Remembers where the read-only prefix ends, so the visible ids appended below can be
        // removed again afterwards.
        final int readonlyLength = selectedIdsBuilder.length();

        // Ids are appended in the adapter's current order, so the server receives the order the
        // user arranged. Example: a read-only prefix of 7 and visible items 3 then 5 give 7,3,5
        // once the trailing comma is stripped below.
        for (GroupItem e : adapter.items) {

            selectedIdsBuilder.append(e.id + ",");
        }
        
        // Custom categories are saved under their own category name with group id 0. Every other
        // category is saved under the srp type with this page's group id.
        if(isCustomCategory){
          
            // The trailing comma is cut by keeping everything except the last character; an empty
            // builder sends an empty string instead. Without a user, the token sent is empty.
            subscribeRequest.modifySubscriptions(category, (currentUser != null ? currentUser.getToken() : ""), selectedIdsBuilder.toString().length() > 0 ? selectedIdsBuilder.toString().substring(
                    0, selectedIdsBuilder.length() - 1)
                    : "", 0L);
        } else {
            
            subscribeRequest.modifySubscriptions("srp", (currentUser != null ? currentUser.getToken() : ""), selectedIdsBuilder.toString().length() > 0 ? selectedIdsBuilder.toString().substring(
                    0, selectedIdsBuilder.length() - 1)
                    : "", groupId);
        }
        // Clearing the adapter flag stops the next toggle from saving the same list again. The
        // update flag in the shared config records that subscriptions changed.
        adapter.setChanged(false);
        appConfig.putBoolean("update", true);
        // Truncating back to the prefix keeps the read-only ids for the next save and drops this
        // save's visible ids, so repeated saves do not pile up duplicates.
        selectedIdsBuilder.setLength(readonlyLength);
    }

    /**
     * 删除按钮的点击事件
     */
    private void onDeleteButtonClick() {
        // Used by both the delete and the remove buttons. With nothing selected, only a hint toast
        // appears and no dialog opens.
        if (adapter.getSelectedCount() > 0) {
            showDeleteConfirmDialog();
        } else {
            ToastHelper.makeText(getApplicationContext(), R.string.please_choose_subscribe, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 成功提示
     */
    public void showSuccessToast() {
        ToastHelper.makeText(this, R.string.opreate_success, Toast.LENGTH_SHORT).show();
    }

    /**
     * 获取字符串是否为空的数字拼接
     */
    private String getZeroOrCountText() {
        // Returns the plain move text when nothing is selected. Otherwise every literal d% in the
        // template is replaced by the count, so with 3 selected each d% becomes 3.
        int count = adapter.getSelectedCount();
        String text;
        if (count == 0) {
            text = zeroCountText;
        } else {
            text = countTemplate.replaceAll("d%", "" + count);
        }
        return text;
    }

    /**
     * 获取字符串为空的数字拼接字符串
     */
    private String getCountButtonText() {
        // Same rule as getZeroOrCountText but with the add labels. initViews loads those labels
        // only for non-custom categories, which matches the only onClick branch that calls this.
        int count = adapter.getSelectedCount();
        String text;
        if (count == 0) {
            text = emptyLabel;
        } else {
            text = countLabelTemplate.replaceAll("d%", "" + count);
        }
        return text;
    }

    /**
     * 每次点击编辑按钮后，改变3个按钮的可见性
     */
    private void updateButtonVisibility() {
        // Browsing hides all three action buttons. In edit mode, custom and system categories
        // offer only the remove button, while theme-type groups offer add and delete instead.
        if (viewMode) {
            addButton.setVisibility(View.GONE);
            deleteButton.setVisibility(View.GONE);
            removeButton.setVisibility(View.GONE);
        } else {
            if (isCustomCategory) {
                removeButton.setVisibility(View.VISIBLE);
                addButton.setVisibility(View.GONE);
                deleteButton.setVisibility(View.GONE);
            } else if (StringUtils.isNotEmpty(category) && category.equals("system")) {
                removeButton.setVisibility(View.VISIBLE);
                addButton.setVisibility(View.GONE);
                deleteButton.setVisibility(View.GONE);
            } else {
                addButton.setVisibility(View.VISIBLE);
                deleteButton.setVisibility(View.VISIBLE);
                removeButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 显示删除列表项的确认对话框
     */
    public void showDeleteConfirmDialog() {
        // Both listeners receive this activity, so the work for confirm and cancel is done there
        // rather than in this method.
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("删除");
        builder.setMessage("您确定要删除吗？");
        builder.setPositiveButton("确定", new DeleteConfirmListener(this));
        builder.setNegativeButton("取消", new DeleteCancelListener(this));
        builder.show();
    }

    /**
     * 将所选订阅移动到指定的群
     * 
     * @param toID 需要移动订阅的目的SubscribeGroup的id
     */
    public void moveToGroup(long toID) {
        // Moving to the group already shown counts as no move: the selection is cleared and
        // nothing is sent.
        if (groupId != toID) {
            if (adapter != null) {
                // Selected rows leave the local list straight away, before the server answers.
                adapter.removeSelectedItems();
            }
            // selectedIds is the adapter's own list, assigned when the add button was clicked, so
            // that click must have happened before this runs. Its ids are copied into a
            // List<Object> for the request.
            List<Object> ids = new ArrayList<Object>();
            for (int i = 0; i < selectedIds.size(); i++) {
                ids.add(selectedIds.get(i));
            }
            this.subscribeRequest.moveSubscriptions((currentUser != null ? currentUser.getToken() : ""), ids, Long.valueOf(toID));
            // groupChanged is read by onRequestFailed to show the move error.
            groupChanged = true;
            // Marking the adapter changed makes the next switch back to browsing save the new
            // order as well.
            adapter.setChanged(true);
            appConfig.putBoolean("update", true);

        } else {
            // Unchecks every row and empties the shared selection list, so the adapter shows
            // nothing selected.
            for (int j = 0; j < adapter.items.size(); j++) {
                adapter.items.get(j).checked = false;
            }
            selectedIds.clear();
            adapter.notifyDataSetChanged();
        }
        // Both branches end with no selection, so the buttons go back to their zero-count texts.
        deleteButton.setText(zeroCountText);
        addButton.setText(emptyLabel);

    }

    /**
     * 初始化界面组件
     */
    public void initViews() {
        // The add labels are only needed where the add button can appear, which
        // updateButtonVisibility allows only for non-custom, non-system categories.
        if (!isCustomCategory) {
            emptyLabel = getResources().getString(R.string.btn_add);
            countLabelTemplate = getResources().getString(R.string.btn_add_count);
        }
        // The move texts serve the delete and the remove buttons alike.
        zeroCountText = getResources().getString(R.string.btn_move);
        countTemplate = getResources().getString(R.string.btn_move_count);
        titleView = (TextView)findView(R.id.my_subscribe_top_bar_tv);
        titleView.setText(titleText);
        editToggleView = (TextView)findView(R.id.final_ok_button_srp);
        editToggleView.setText(R.string.title_edit);
        editToggleView.setOnClickListener(this);

        listView = (TouchInterceptorListView)findViewById(R.id.sub_group_listview);

        // The adapter is created in the current view mode, which starts as browsing.
        adapter = new ReorderAdapter(this, this);
        adapter.setViewMode(viewMode);
        listView.setAdapter(adapter);

        addButton = (Button)findViewById(R.id.srp_modify_add_btn);
        addButton.setOnClickListener(this);
        deleteButton = (Button)findViewById(R.id.srp_modify_delete_btn);
        deleteButton.setOnClickListener(this);
        removeButton = (Button)findViewById(R.id.srp_modify_remove_btn);
        removeButton.setOnClickListener(this);
        // Registers a callback to be invoked when this list should be refreshed.
        listView.setOnRefreshListener(new GroupRefreshListener(this));
    }

    /**
     * 按钮单击事件
     */
    @Override
    public void onClick(View v) {
        
        // Clicks come from the three action buttons, the edit toggle, and any other view that has
        // this activity as listener. The default branch treats those other views as selection
        // changes and refreshes the button counts.
        switch (v.getId()) {
            case R.id.srp_modify_add_btn:
                // Keeps a reference to the adapter's selection so moveToGroup can read it when the
                // dialog returns.
                selectedIds = adapter.selectedIds;
                if (adapter.getSelectedCount() > 0) {
                    Intent toCreateGroup = new Intent();
                    toCreateGroup.setClass(this, SubscriptionDialog.class);
                    toCreateGroup.putExtra("from", "SettingGroupActivtiy");
                    // Request code 0 is the code onActivityResult checks before moving.
                    startActivityForResult(toCreateGroup, 0);
                } else {

                    ToastHelper.makeText(getApplicationContext(), R.string.please_choose_subscribe, Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.srp_modify_delete_btn:
                onDeleteButtonClick();
                break;
            case R.id.srp_modify_remove_btn:
                // The remove button shares the delete flow, including its confirmation dialog.
                onDeleteButtonClick();
                break;
            case R.id.final_ok_button_srp:
                if (adapter != null) {
                    // viewMode true means browsing, so one click enters edit mode and the next one
                    // leaves it.
                    viewMode = !viewMode;
                    editToggleView.setText(viewMode ? (getString(R.string.title_edit)) : (getString(R.string.title_desc)));
                    updateButtonVisibility();
                }

                // Saving happens only on the click that returns to browsing, and only if this page
                // or the adapter recorded a change. For example, reordering rows and then tapping
                // the toggle once sends the new order.
                if (viewMode && (unsavedChanges || adapter.isChanged())) {
                    // 编辑完成时
                    saveSubscriptions();
                    unsavedChanges = false;
                }
                adapter.notifyDataSetChanged();
                adapter.setViewMode(viewMode);
                // Drag editing on the list is on exactly while not browsing.
                listView.setEdit(!viewMode);
                break;
            default:

                // Custom categories show only the remove button, so only its label is refreshed.
                if (isCustomCategory) {
                    removeButton.setText(this.getZeroOrCountText());
                } else {
                    removeButton.setText(this.getZeroOrCountText());
                    deleteButton.setText(this.getZeroOrCountText());
                    addButton.setText(this.getCountButtonText());
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.group_subscriptions);

        // The shared config must exist before saveSubscriptions or moveToGroup write the update
        // flag.
        if (appConfig == null) {
            appConfig = AppConfigManager.getInstance();
        }
        // 初始化提示框
        loadingHelper = new LoadingHelper(this, null);
        loadingHelper.setCallback(new GroupLoadingCallback(this));
        // Intent values are read before the views are built, because initViews uses the title and
        // the custom-category flag.
        loadIntentExtras();
        initViews();

        IntentFilter subscriptionGroupIntentFilter = new IntentFilter();
        subscriptionGroupIntentFilter.addAction("com.veldania.priritor.dialog");
        // 注册广播
        this.registerReceiver(refreshReceiver, subscriptionGroupIntentFilter);

        // Loading starts last, so the adapter and list already exist when
        // subscribeGroupListSuccess fills them.
        loadSubscriptions();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 注销广播
        this.unregisterReceiver(refreshReceiver);
        // 释放资源
        listView.setEdit(false);
    }

    /**
     * 选好目标分组后（SubscriptionDialog 以 "id" 返回），把所选订阅移过去
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A missing id defaults to the current group. That sends moveToGroup into its
        // clear-selection branch instead of a move.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            moveToGroup(data.getLongExtra("id", groupId));
        }
    }

    /**
     * 请求失败的回调，此处一般为提示框错误信息
     */
    @Override
    public void onRequestFailed(String method, RequestStatus errorResp) {
        // 如果有未保存的修改，提示错误信息
        if (unsavedChanges && items.size() > 0) {
            ToastHelper.makeText(getApplicationContext(), R.string.operate_error, Toast.LENGTH_SHORT).show();
        }
        // The move error is shown once while a move from moveToGroup is pending, independent of
        // the unsaved-changes check above.
        if (groupChanged) {
            ToastHelper.makeText(getApplicationContext(), R.string.move_error, Toast.LENGTH_SHORT).show();
            groupChanged = false;
        }
        // The loading helper shows its error state on every failure, whichever toasts were shown.
        loadingHelper.showError();
    }

    /**
     * 是否执行过移动订阅的操作
     */
    private boolean groupChanged = false;

    /**
     * 订阅分组列表获取成功的回调
     */
    public void subscribeGroupListSuccess(List<SubscribeGroup> subscribeGroupList) {
        loadingHelper.finishLoading();
        // A fresh builder means that only the read-only ids from this response are kept as the
        // prefix that saveSubscriptions sends first.
        selectedIdsBuilder = new StringBuilder();
        for (SubscribeGroup sg : subscribeGroupList) {
            // 只读的分组只记入id拼接，不显示在列表中
            if (sg.getCategory() != null && sg.getCategory().equals("readonly")) {

                // Example: groups readonly 7, then 3 and 5, leave the builder holding 7, and add
                // rows 3 and 5 to the list.
                selectedIdsBuilder.append(sg.getId() + ",");
            } else {
                // Visible rows are appended to items, which the adapter then receives.
                items.add(new GroupItem(this, sg.getId(), sg.getName(), groupId, false));
            }
        }
        adapter.setItems(items);
        adapter.notifyDataSetChanged();
    }

    /**
     * 订阅删除成功后的回调（编辑后删除订阅）
     */
    public void subscribeDeleteSuccess(Long l) {

        ToastHelper.makeText(getApplicationContext(), R.string.opreate_success, Toast.LENGTH_SHORT).show();
    }

    /**
     * 订阅移动成功后的回调（编辑后移动订阅）
     */
    public void subscribeMoveSuccess(RequestStatus error) {
        // Clearing the flag here means a later failed request will not report a move error for a
        // move that already succeeded.
        groupChanged = false;
        ToastHelper.makeText(getApplicationContext(), R.string.opreate_success, Toast.LENGTH_SHORT).show();
        Intent toSubList = new Intent(this, SettingSubListActivity.class);
        // Reports RESULT_OK to the launching activity; the intent carries no extras.
        setResult(RESULT_OK, toSubList);
    }

    /**
     * 桌面修改成功后的回调（桌面推荐订阅修改成功）
     */
    public void subscribeModifySrpSuccess(RequestStatus errorResp) {
        showSuccessToast();
    }

    /**
     * 频道修改成功后的回调（桌面推荐订阅修改成功）
     */
    public void subscribeModifySubSuccess(RequestStatus errorResp) {
        showSuccessToast();
    }

}
