/*
 * Dialog-style activity that takes a group name, checks its length, and asks ActionManager to
 * create the group; the result comes back through groupAddSuccess or onRequestFailed. onCreate
 * reads the caller's "from", "keyword" and "srpId" extras and the user's token, which later feed
 * createGroup and the hand-off to SubscriptionDialog. A successful create returns RESULT_OK with
 * the name and the new id, and a failure clears the field and shows a tip. For some "from" values
 * both buttons skip straight to SubscriptionDialog instead.
 */
package com.veldania.priritor.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.c.b.RequestStatus;
import com.veldania.priritor.R;
import com.veldania.priritor.activity.SettingSubListActivity;
import com.veldania.priritor.bases.BaseActivity;
import com.veldania.priritor.module.UserInfo;
import com.veldania.priritor.net.ActionManager;
import com.veldania.priritor.net.GroupCreateCallback;
import com.veldania.priritor.ui.ToastHelper;
import com.veldania.priritor.utils.AppConfigManager;
import com.veldania.priritor.utils.StringUtils;
import com.veldania.priritor.utils.UserManager;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class CreateGroupDialog extends BaseActivity implements OnClickListener, GroupCreateCallback {
	
	/**
	 * Confirm and cancel, filled in initViews; both use this activity as their click listener.
	 */
	private List<Button> buttons;
	private ActionManager groupService;
	private EditText nameInput;
	private UserInfo account;
	/**
	 * Holds the user's token, which is passed as the first argument to createGroup.
	 */
	private String groupId;
	private String fromPage;
	private String searchKeyword;
	private String srpId;
	
	public CreateGroupDialog(){
		this.buttons = new ArrayList<Button>();
	}
	
	private void initViews() {
		nameInput = (EditText) findViewById(R.id.name);
		buttons.add((Button)findViewById(R.id.confirm));
		buttons.add((Button)findViewById(R.id.cancel));
		for(Button button:buttons){
			button.setOnClickListener(this);
		}
	}
	
	/**
	 * FLAG_ACTIVITY_FORWARD_RESULT passes whatever SubscriptionDialog returns on to this
	 * activity's caller, so this activity can finish right away. The keyword extra is added only
	 * when the caller supplied one.
	 */
	private void jumpToSubscription() {
		Intent intent = new Intent();
		intent.setClass(this, SubscriptionDialog.class);
		intent.putExtra("from", fromPage);
		if (null != searchKeyword) {
			intent.putExtra("keyword", searchKeyword);
		}
		intent.putExtra("srpId", srpId);
		intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
		startActivity(intent);
		finish();
	}

	@Override
	public void onRequestFailed(String action, RequestStatus error) {
		nameInput.setText("");
		if (buttons.size() > 0) {
			ToastHelper.makeText(getApplicationContext(), R.string.group_create_input_tip, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * A null id counts as failure: only a tip is shown, and the activity finishes without setting
	 * a result.
	 */
	public void groupAddSuccess(Long id) {
		if(id==null){
			ToastHelper.makeText(getApplicationContext(), R.string.group_create_input_tip, Toast.LENGTH_SHORT).show();
		}else{
			appConfig.putBoolean("update", true);
			appConfig.putBoolean("isCreate", true);
			ToastHelper.makeText(getApplicationContext(), R.string.group_create_toast, Toast.LENGTH_SHORT).show();
			Intent intent = new Intent(this, SettingSubListActivity.class);
			// The trimmed name goes back as group_name, or an empty string when it is blank.
			intent.putExtra("group_name", StringUtils.isEmpty((Object) nameInput.getText().toString().trim()) ? "":nameInput.getText().toString().trim());
			intent.putExtra("id", id);
			setResult(RESULT_OK, intent);
		}
		finish();
	}
	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch(id){
		case R.id.confirm:
			String name = nameInput.getText().toString().trim();
			try {
				// the name limit is counted in GBK bytes
				if(name==null||name.getBytes("GBK").length<=0){
					ToastHelper.makeText(this, R.string.please_input, Toast.LENGTH_SHORT).show();
					return;
				} else if (name.getBytes("GBK").length > 12) {
					ToastHelper.makeText(this, R.string.group_create_input_count, Toast.LENGTH_SHORT).show();
					return;
				}
				groupService.createGroup(groupId, name);
			} catch (UnsupportedEncodingException e) {
				// If GBK is unavailable, no group is created, but the jump check below still runs.
				e.printStackTrace();
			}
			// The hand-off happens as soon as the request is sent, without waiting for
			// groupAddSuccess or onRequestFailed.
			if(fromPage!=null&&(!"".equals(fromPage)&&fromPage.equals("SettingGroupActivtiy")||fromPage.equals("popmenu"))){
				jumpToSubscription();
			}
			break;
		case R.id.cancel:
			if(fromPage!=null&&!"".equals(fromPage)&&fromPage.equals("SettingGroupActivtiy")){
				jumpToSubscription();
			}else{
				// In every other case, cancel broadcasts a "changeText" intent carrying -1 and
				// then closes.
				Intent intent = new Intent("changeText");
                intent.putExtra("changeText", -1);
                sendBroadcast(intent);
                finish();
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created before the buttons are wired, so a confirm click always finds it.
		groupService = new ActionManager(this);
		if (appConfig == null) {
			appConfig = AppConfigManager.getInstance();
		}
		setContentView(R.layout.group_create_dialog);
		account = UserManager.getInstance().getUser();
		groupId = account.getToken();
		fromPage = getIntent().getStringExtra("from");
		searchKeyword = getIntent().getStringExtra("keyword");
		srpId = getIntent().getStringExtra("srpId");
		initViews();
	}	
	
}
