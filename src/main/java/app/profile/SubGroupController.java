/*
 * Drives a sub-group screen. It reads a group id, title and image from an intent, requests the
 * group's sub-groups as request 13030, and turns the result into indicators on the activity. A
 * refresh_homegroup_data broadcast reloads from the broadcast's intent. Item clicks and the retry
 * view set needsRefresh, so the next onRefresh reloads the list. The receiver registered in the
 * constructor must be removed with unregisterRefresh.
 */
package app.profile;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.View;

import com.veldania.priritor.R;
import com.veldania.priritor.activity.SubGroupActivity;
import com.veldania.priritor.module.SubGroupModel;
import com.veldania.priritor.module.listmodule.BaseInvoke;
import com.veldania.priritor.ui.SubGroupListView;
import com.veldania.priritor.ui.ToastUtil;
import com.veldania.priritor.utils.InvokeUtils;
import com.veldania.priritor.utils.IntentUtils;

import tasks.BaseGroupRequestTask;

import http.Request;
import http.RequestListener;
import http.RequestManager;

import java.util.List;

public class SubGroupController {
    private SubGroupActivity activity;
    private String groupId, groupTitle, groupImage;
    private int groupType;
    private SubGroupListView listView;
    public static final String TAG = SubGroupController.class.getSimpleName();
    /**
     * Taken from the intent with a default of true, then applied to the option's visibility in
     * onRefresh.
     */
    private boolean showMore = true;
    /**
     * Guards the one-time loading indicator and the one-time creation of the list view.
     */
    private boolean initialized = false;
    private boolean empty = false;
    /**
     * Set by item clicks and by retry, and cleared once onRefresh has reloaded.
     */
    private boolean needsRefresh = false;

    public SubGroupController(SubGroupActivity activity) {
        this.activity = activity;
        initFromIntent(activity.getIntent());
        IntentFilter homeIntentFilter = new IntentFilter("refresh_homegroup_data");
        activity.registerReceiver(refreshReceiver, homeIntentFilter);
    }

    /**
     * With a null intent the previous id, title, image and showMore are kept and only the title
     * and the request are repeated.
     */
    private void initFromIntent(Intent intent) {
        // The if without braces covers just the next line, so loading is shown only on the first
        // call.
        if (!initialized)
        activity.showLoading();
        if (intent != null){
            groupTitle = intent.getStringExtra("group_title");
            groupId = intent.getStringExtra("group_id");
            groupImage = intent.getStringExtra("group_image");

            showMore = intent.getBooleanExtra("is_show_more", true);
        }

        // An empty or null title falls back to the default group label.
        if (TextUtils.isEmpty(groupTitle)) {
            groupTitle = "订阅分组";
        }
        activity.setTitle(groupTitle);
        // The result arrives later in GroupListCallback; on the first call the list view below is
        // created before that.
        BaseGroupRequestTask.getSubGroup(13030, new GroupListCallback(), groupId, "");


        // The list view is built once with the first id, title and image; later intents change the
        // fields and the request but not this view.
        if (!initialized){
            listView = new SubGroupListView(activity, groupId, groupTitle, groupImage );
            activity.setContent(listView);
            initialized = true;
        }

    }



    public void onRefresh(Intent intent) {
        // Any exception thrown while refreshing is caught and ignored.
        try {

            activity.setOptionVisible(showMore);

            // Reloads only after an item click or a retry has set needsRefresh.
            if (needsRefresh) {
                initFromIntent(null);
                listView.refresh();
                needsRefresh = false;
            }
        } catch (Exception e) {
        }
    }

    public void setItemClickListener(View view) {
        view.setOnClickListener(new GroupItemClickListener());
    }

    /**
     * Exceptions from unregistering, such as a receiver that is no longer registered, are ignored,
     * so a second call does not throw.
     */
    public void unregisterRefresh(){
        try {
            activity.unregisterReceiver(refreshReceiver);
        }catch (Exception e){

        }
    }


    final class GroupListCallback implements RequestListener {

        @Override
        public void onSuccess(Request request) {
            BaseGroupRequestTask.SubGroupResult result = (BaseGroupRequestTask.SubGroupResult) request.getResult();
            groupType = result.getType();
            List<SubGroupModel> list = result.getGroups();
            // A null group list leaves the indicators, the empty flag and the loading state
            // unchanged.
            if (list != null) {
                // Old indicators are cleared first so that a reload does not add duplicates.
                activity.clearIndicators();
                if (list.size() == 0) {
                    empty = true;
                    activity.setIndicatorsVisible(false);

                } else {
                    empty = false;
                    for (int i=0;i<list.size();i++){
                        activity.addIndicator(list.get(i));
                    }
                    activity.setIndicatorsVisible(true);
                }
                if (listView != null) {
                    listView.showEmpty(list.size() == 0);
                }

                activity.hideLoading();
            }



        }

        @Override
        public void onFailure(Request request) {

        }

        @Override
        public void onCancel(Request request) {

        }
    }

    final class GroupItemClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            needsRefresh = true;
            Object obj = view.getTag();
            // The clicked view's tag must be a SubGroupModel, or the cast throws.
            SubGroupModel groupItem = (SubGroupModel) obj;
            BaseInvoke baseInvoke = new BaseInvoke();
            // srp items use their own invoke type if it is positive and 11 otherwise; interest
            // items use 21 and pass their title; any other category keeps 0.
            int invoketype = 0;
            if ("srp".equals(groupItem.getCategory())) {
                if (groupItem.getInvokeType() > 0){
                    invoketype =  groupItem.getInvokeType();
                }else{
                    invoketype = 11;
                }
            } else if ("interest".equals(groupItem.getCategory())) {
                invoketype = 21;

                baseInvoke.setInterestName(groupItem.getTitle());
            }
            baseInvoke.setType(invoketype);
            baseInvoke.setSrpId(groupItem.getSrpId());
            baseInvoke.setKeyword(groupItem.getKeyword());
            baseInvoke.setIconUrl(groupItem.getImage());

            // type 70 opens by title, everything else goes through the invoke dispatcher
            if (invoketype == 70){
                // Only an srp item whose own invoke type is 70 reaches this branch.
                IntentUtils.startWithTitle(activity, groupItem.getTitle());
            }else{
                InvokeUtils.invoke(activity, baseInvoke);
            }

        }
    }

    private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent data) {
            // 刷新数据
            if (data.getAction().equals("refresh_homegroup_data")) {
                // Reloads from the broadcast's extras: missing extras set id and image to null and
                // showMore to true, and the title falls back to the default.
                initFromIntent(data);
            }
        }
    };

    /**
     * With no network only a toast is shown. Otherwise the subscribe screen opens by group type (1
     * passes 10023, 3 passes the image), and any other type only sets needsRefresh.
     */
    public View.OnClickListener retryListener =
            new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    RequestManager.getInstance();
                    if (!RequestManager.isNetworkAvailable(activity)) {
                        ToastUtil.makeText(activity, activity.getResources().getString(R.string.check_net_state),
                                0);
                        ToastUtil.show();
                        return;
                    }
                    needsRefresh = true;
                    if (groupType == 1){
                        IntentUtils.startGroupSubscribe(activity, groupId, groupTitle, 10023);
                    }else if (groupType == 3){
                        IntentUtils.startGroupSubscribeWithImage(activity, groupId,groupTitle,2,groupImage);
                    }


                }
            };

    /**
     * True only after a load returned a non-null but empty list.
     */
    public boolean isEmpty() {
        return empty;
    }
}
