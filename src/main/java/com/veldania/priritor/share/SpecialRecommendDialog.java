/*
 * Shows a dialog of recommended items and a checkbox that turns recommendations on or off.
 * getInstance hands out one shared dialog through the static instance, showCount and showing
 * fields, and builds a new one on the current Activity when needed. loadRecommendData sends
 * request 7002 while no dialog is showing; its response stores the list, sizes the window from the
 * item count and descriptions, shows the dialog, then refreshes the checkbox and the list.
 * Toggling the checkbox sends request 7001, whose response saves the setting, and a row tap opens
 * the item through IntentUtils.openSrp. dismiss stores a per-user timestamp and closes the record
 * manager.
 */
package com.veldania.priritor.share;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.veldania.priritor.R;
import com.veldania.priritor.module.SpecialDialogData;
import com.veldania.priritor.module.User;
import com.veldania.priritor.ui.ToastUtil;
import com.veldania.priritor.utils.ActivityUtils;
import com.veldania.priritor.utils.AppUtils;
import com.veldania.priritor.utils.DensityUtils;
import com.veldania.priritor.utils.ImageOptions;
import com.veldania.priritor.utils.IntentUtils;
import com.veldania.priritor.utils.PreferenceUtils;
import com.veldania.priritor.utils.StringUtils;
import com.veldania.priritor.utils.UserManager;

import recommend.SysRecommendRequest;
import special.SpecialRecommendRequest;
import http.Request;
import http.RequestListener;
import http.RequestManager;
import net.SpecialRecordManager;

import java.util.List;

public final class SpecialRecommendDialog extends Dialog implements
        View.OnClickListener, AdapterView.OnItemClickListener, RequestListener {

    public static SpecialRecommendDialog instance;

    /**
     * Rebuilds the dialog when none exists or its owner is finishing. show resets showCount to 0
     * and sets showing, and dismiss clears showing. After a show and a dismiss, the second check
     * therefore builds a fresh dialog and raises showCount to 1, and any further call before show
     * returns that same dialog. The constructor also stores itself in instance.
     */
    public static SpecialRecommendDialog getInstance() {
        if (instance == null || instance.getOwnerActivity().isFinishing()) {
            instance = new SpecialRecommendDialog(AppUtils.getCurrentActivity());
            showCount++;
        }
        if (showCount == 0 && !showing) {
            showCount++;
            instance = new SpecialRecommendDialog(AppUtils.getCurrentActivity());
        }

        return instance;
    }

    /**
     * Created for each dialog in the constructor and closed in dismiss.
     */
    protected SpecialRecordManager recordManager;
    RequestManager requestManager;
    private CheckBox checkBox;
    private User user;
    private boolean receiveDisabled;
    /**
     * Mirrors the checkbox's last state; the 7001 response saves its opposite as the disabled
     * flag.
     */
    boolean recommendChecked;
    private TextView closeView;
    private List<SpecialDialogData> dataList;
    private SpecialAdapter adapter;
    private ListView listView;
    /**
     * Static; the code 1 response uses it to choose the row whose status becomes "1".
     */
    private static int selectedIndex;
    /**
     * Static, so every instance shares it: show sets it to 0, and getInstance raises it each time
     * it builds a dialog.
     */
    private static int showCount = 0;
    /**
     * True from show until dismiss; loadRecommendData sends nothing while it is true.
     */
    private static boolean showing;

    private Context context;

    private SpecialRecommendDialog(Context context) {
        super(context, R.style.DialogSpecial);
        this.context = context;
        recordManager = new SpecialRecordManager(this.context);
        requestManager = RequestManager.getInstance();
        instance = this;
        // The context must be an Activity, because getInstance and onResponse both rely on the
        // owner activity set here.
        Activity ownerActivity = (Activity) context;
        setOwnerActivity(ownerActivity);
    }

    public void show() {
        showing = true;
        showCount = 0;
        super.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.special_recomend_layout);
        checkBox = (CheckBox) findViewById(R.id.special_checkbox);
        user = UserManager.getInstance().getUser();
        receiveDisabled = AppUtils.getRecommendDisabled(user, receiveDisabled);
        // Set before the listener is attached, so the initial state sends no 7001 request.
        checkBox.setChecked(!receiveDisabled);
        checkBox.setOnCheckedChangeListener(
                new CompoundButton.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(
                            CompoundButton buttonView,
                            boolean isChecked) {
                        recommendChecked = isChecked;
                        String state;
                        if (isChecked) {
                            state = "0";
                        } else {
                            state = "1";
                        }

                        // Each toggle queues its own 7001 request, and the stored preference
                        // changes only when that response arrives.
                        SysRecommendRequest request = new SysRecommendRequest(
                                7001, SpecialRecommendDialog.this);
                        request.setState(state);
                        requestManager.add(request);
                    }

                });
        listView = (ListView) findViewById(R.id.special_data_list);
        closeView = (TextView) findViewById(R.id.special_close);
        closeView.setOnClickListener(this);
        adapter = new SpecialAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    // 请求接口
    public void loadRecommendData() {
        if (!showing) {
            SpecialRecommendRequest request = new SpecialRecommendRequest(7002,
                    this).prepare();
            requestManager.add(request);
        }
    }

    @Override
    public void onResponse(Request response) {
        switch (response.getRequestCode()) {
            case 1:
                ToastUtil.makeText(context, R.string.subscribe__success,
                        Toast.LENGTH_SHORT);
                ToastUtil.show();
                PreferenceUtils.getInstance().putBoolean("update", true);
                // With no loaded list there is no row to mark, so only the toast and the
                // preference are applied.
                if (dataList != null) {
                    dataList.get(selectedIndex).setStatus("1");
                    adapter.notifyDataSetChanged();
                }
                break;
            case 7001:
                AppUtils.saveRecommendDisabled(!recommendChecked, user);
                break;
            case 7002:
                List<SpecialDialogData> dataList = (List<SpecialDialogData>) response
                        .getResult();
                // A null or empty result keeps the previous list and leaves the dialog untouched.
                if (dataList != null && dataList.size() > 0) {
                    this.dataList = dataList;
                    if (this.dataList == null || this.dataList.size() == 0) {
                        return;
                    }
                    int h = 0;
                    // Height examples: one item gets 220dp, or 270dp if it has a description. Two
                    // items start at 360dp and add 50dp for each described item, so two described
                    // items give 460dp. Three or more take 77% of the screen height, for example
                    // 985px on a screen 1280px high.
                    if (this.dataList.size() == 1) {
                        if (TextUtils.isEmpty(this.dataList.get(0)
                                .getDescreption())) {
                            h = DensityUtils.dip2px(context, 220.0F);
                        } else {
                            h = DensityUtils.dip2px(context, 270.0F);
                        }
                    } else if (this.dataList.size() == 2) {
                        h = DensityUtils.dip2px(context, 360.0F);
                        if (!TextUtils.isEmpty(this.dataList.get(0)
                                .getDescreption())) {
                            h += DensityUtils.dip2px(context, 50.0F);
                        }
                        if (!TextUtils.isEmpty(this.dataList.get(1)
                                .getDescreption())) {
                            h += DensityUtils.dip2px(context, 50.0F);
                        }
                    } else {
                        h = (int) (ActivityUtils.getScreenHeight(context) * 0.77);
                    }
                    // Width is 85% of the screen width, truncated to int, for example 612px on a
                    // screen 720px wide.
                    int w = (int) (ActivityUtils.getScreenWidth(context) * 0.85);
                    setCanceledOnTouchOutside(false);
                    Activity owner = getOwnerActivity();
                    // No dialog is shown on an owner that is gone or finishing, but the new list
                    // is still kept for the adapter.
                    if (owner == null || owner.isFinishing()) {
                        return;
                    }
                    // show must run before the checkbox and adapter are used below, because the
                    // first show runs onCreate, which creates them.
                    if (!isShowing()) {
                        show();
                    }
                    Window window = getWindow();
                    WindowManager.LayoutParams params = window.getAttributes();
                    params.width = w;
                    params.height = h;
                    window.setAttributes(params);
                    // The box follows the stored preference; when it already matches, no
                    // listener fires and no 7001 request is sent.
                    checkBox.setChecked(!AppUtils.getRecommendDisabled(user, receiveDisabled));
                    adapter.notifyDataSetChanged();
                }
            default:
                break;
        }

    }

    @Override
    public void onRequestStart(Request request) {

    }

    @Override
    public void onRequestEnd(Request request) {

    }

    /**
     * Only the close text is registered with this listener, so any click that reaches here closes
     * the dialog.
     */
    @Override
    public void onClick(View view) {
        dismiss();
    }

    private final class SpecialAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Zero rows until a non-empty 7002 response sets the list.
            if (dataList != null && dataList.size() > 0) {
                return dataList.size();
            }
            return 0;
        }

        @Override
        public Object getItem(int position) {
            return dataList != null ? dataList.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // Rows are inflated once and reused through the ViewHolder tag, so every field is set
            // again on each call.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.special_item_layout, parent, false);
                viewHolder.image = (ImageView) convertView
                        .findViewById(R.id.special_image);
                viewHolder.tagText = (TextView) convertView
                        .findViewById(R.id.special_tag_text);
                viewHolder.titleText = (TextView) convertView
                        .findViewById(R.id.special_title);
                viewHolder.subscribeCountText = (TextView) convertView
                        .findViewById(R.id.special_subscribe_count);
                viewHolder.descText = (TextView) convertView
                        .findViewById(R.id.special_desc);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            if (dataList != null) {
                SpecialDialogData data = dataList.get(position);
                ImageOptions.imageLoader.displayImage(data.getPic(), viewHolder.image,
                        ImageOptions.defaultBigOptions);
                // Tag and description are hidden with GONE when empty and shown again when not, so
                // a reused row never keeps the previous item's state.
                if (StringUtils.isNotEmpty((Object) data.getTag())) {
                    viewHolder.tagText.setVisibility(View.VISIBLE);
                    viewHolder.tagText.setText(data.getTag());
                } else {
                    viewHolder.tagText.setVisibility(View.GONE);
                }

                viewHolder.titleText.setText(data.getTitle());
                viewHolder.subscribeCountText.setText(data.getSubscribeNum()
                        + "人订阅");
                if (StringUtils.isNotEmpty((Object) data.getDescreption())) {
                    viewHolder.descText.setVisibility(View.VISIBLE);
                    viewHolder.descText.setText(data.getDescreption());
                } else {
                    viewHolder.descText.setVisibility(View.GONE);
                }
            }
            // The visibility of special_dialog_holder is set on every call, hidden for the first
            // row and shown for later rows, so recycled rows match their position.
            if (position == 0) {
                convertView.findViewById(R.id.special_dialog_holder)
                        .setVisibility(View.GONE);
            } else {
                convertView.findViewById(R.id.special_dialog_holder)
                        .setVisibility(View.VISIBLE);
            }
            return convertView;
        }

        private final class ViewHolder {
            ImageView image;
            TextView tagText;
            TextView titleText;
            TextView subscribeCountText;
            TextView descText;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Rows exist only once dataList is set, so this lookup always has a list to read.
        SpecialDialogData data = dataList.get(position);
        if (data != null) {
            IntentUtils.openSrp(context, data.getKeyword(), data.getUrl(), null,
                    data.getSrpid(), data.getDescreption(), data.getPic());
            // With two or more items, the dialog stays open after one item is opened.
            if (dataList.size() <= 1) {
                dismiss();
            }
        }
    }

    @Override
    public void dismiss() {
        showing = false;
        // Records the user id and the close time in milliseconds, joined by a comma, on every
        // dismiss, including the close button and a single-item tap.
        PreferenceUtils.getInstance().putString("KEY_SHOW_TIMESTAMP_SPECIAL",
                UserManager.getInstance().getUser().userId() + "," + System.currentTimeMillis());
        // Closing here ends this dialog's record manager. After a show and a dismiss, getInstance
        // builds a new dialog, and with it a new manager.
        if (recordManager != null) {
            recordManager.close();
        }
        super.dismiss();
    }

}
