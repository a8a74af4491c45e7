/*
 * Lists the user's linked third-party accounts and binds or unbinds each one when its row is
 * clicked. onCreate loads the rows with Account.loadAccounts into an AccountBoundAdapter and reads
 * the stored login token. onClick chooses an action from the AccountViewTag on the clicked view,
 * calls the matching auth singleton, then reloads the list. A Sina bind returns an SsoHandler that
 * onActivityResult must be given, so the authorization can finish. Profile lookups hand weak
 * TextView references to listener objects, which can later refresh those views through
 * updateViewLater on the activity's Handler.
 */
package com.veldania.priritor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.renren.api.connect.android.AsyncRenren;
import com.renren.api.connect.android.Renren;
import com.renren.api.connect.android.users.UsersGetInfoRequestParam;
import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.api.UsersAPI;
import com.weibo.sdk.android.sso.SsoHandler;
import com.veldania.priritor.R;
import com.veldania.priritor.auth.RenrenAuth;
import com.veldania.priritor.auth.SinaWeiboAuth;
import com.veldania.priritor.auth.TencentWeiboAuth;
import com.veldania.priritor.bases.RightSwipeActivity;
import com.veldania.priritor.module.Account;
import com.veldania.priritor.module.AccountBindRequest;
import com.veldania.priritor.module.BoundListener;
import com.veldania.priritor.module.BoundState;
import com.veldania.priritor.net.ActionManager;
import com.veldania.priritor.ui.LoadingDialog;
import com.veldania.priritor.ui.ToastHelper;
import com.veldania.priritor.utils.AppConfigManager;
import com.veldania.priritor.utils.TokenStore;

import java.lang.ref.WeakReference;
import java.util.List;

public class AccountBoundActivity extends RightSwipeActivity implements
		View.OnClickListener, BoundListener {
	private TextView titleView;
	private ListView listView;
	List<Account> accounts;
	LayoutInflater inflater;
	private AccountBoundAdapter adapter;
	private SsoHandler ssoHandler;
	private String loginToken;
	LoadingDialog loadingDialog;
	Handler handler = new Handler();

	/**
	 * The Handler is built during field initialization, so it uses the looper of the thread that
	 * created the activity. Posting the refresh through it lets network callbacks update the
	 * TextView on that thread. The WeakReference keeps the view from being held alive by the
	 * pending runnable.
	 */
	final void updateViewLater(WeakReference<TextView> view) {
		handler.post(new TextViewRefreshRunnable(this, view));
	}

	public String resolveString(int resId) {
		return getResources().getString(resId);
	}

	/**
	 * The current list is cleared before a fresh list is loaded. The adapter is then notified so
	 * the rows redraw with the new bound states.
	 */
	public void reloadAccounts() {
		accounts.clear();
		accounts = Account.loadAccounts(this);
		adapter.notifyDataSetChanged();
	}

	/**
	 * The dialog and its AccountDialogListener are built on the first call only. Later calls show
	 * the same dialog again, and the request passed on those calls does not reach the listener.
	 */
	public void showAccountDialog(AccountBindRequest request) {
		if (loadingDialog == null) {
			loadingDialog = new LoadingDialog(this, R.style.TransDialog,
					new AccountDialogListener(this, request));
		}
		loadingDialog.show();
	}

	public void fetchSinaProfile(String uid, WeakReference<TextView> view) {
		// Reads the stored Sina access token. SinaUserInfoListener receives the reply together
		// with the weak view it may update.
		Oauth2AccessToken token = TokenStore
				.readAccessToken(this);
		UsersAPI api = new UsersAPI(token);
		api.showByUid(uid, new SinaUserInfoListener(this, view));
	}

	public void fetchRenrenProfile(WeakReference<TextView> view) {
		Renren renren = RenrenAuth.getRenren(this);
		AsyncRenren api = new AsyncRenren(renren);
		UsersGetInfoRequestParam req = new UsersGetInfoRequestParam(
				new String[] { renren.getCurrentUid() + "" });
		api.getUsersInfo(req, new RenrenUserInfoListener(this, view));
	}

	/**
	 * Results are forwarded only when a Sina bind has started in this activity instance and stored
	 * its SsoHandler. Without this call the SSO flow never receives its result.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (ssoHandler != null)
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
	}

	/**
	 * BoundListener callback. Reloading makes the row show the new bound state.
	 */
	@Override
	public void onBoundSuccess() {
		// 绑定成功
		ToastHelper.makeText(this, R.string.bound_success, Toast.LENGTH_SHORT).show();
		reloadAccounts();
	}

	@Override
	public void onClick(View v) {
		Object tag = v.getTag();
		// Views without an AccountViewTag are ignored.
		if (tag instanceof AccountViewTag) {
			AccountViewTag item = (AccountViewTag) tag;
			// There are three branches. A BOUND row starts the provider's bind flow and needs a
			// network connection. A row whose token equals the login token opens the account
			// dialog. Any other row is unbound at once.
			if (item.state == BoundState.BOUND) {
				if (ActionManager.isNetworkAvailable()) {
					switch (item.type) {
					case SINA_WEIBO:
						// Only the Sina bind keeps a handler, because its result comes back
						// through onActivityResult.
						ssoHandler = SinaWeiboAuth.getInstance().bind(this, null);
						break;
					case RENREN:
						RenrenAuth.getInstance().bind(this, null);
						break;
					case TECENT_WEIBO:
						TencentWeiboAuth.getInstance().bind(this, null);
						break;
					}
					// The list reloads right after the bind starts. A bind that completes later
					// reloads it again through onBoundSuccess.
					reloadAccounts();
				} else {
					ToastHelper.makeText(this,
							getString(R.string.net_work_none),
							Toast.LENGTH_SHORT).show();
				}
			} else if (!TextUtils.isEmpty(loginToken)
					&& !TextUtils.isEmpty(item.token) && loginToken.equals(item.token)) {
				showAccountDialog(item.type);
			} else {
				switch (item.type) {
				case SINA_WEIBO:
					SinaWeiboAuth.getInstance().unbind(this);
					ToastHelper.makeText(this, R.string.bound_remove_success,
							Toast.LENGTH_SHORT).show();
					break;
				case RENREN:
					RenrenAuth.from(this).unbind(this);
					ToastHelper.makeText(this, R.string.bound_remove_success,
							Toast.LENGTH_SHORT).show();
					break;
				case TECENT_WEIBO:
					TencentWeiboAuth.getInstance().unbind(this);
					ToastHelper.makeText(this, R.string.bound_remove_success,
							Toast.LENGTH_SHORT).show();
					break;
				}
				reloadAccounts();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// appConfig is an inherited field that may still be null here. onCreate needs it to read
		// the login token.
		if (appConfig == null) {
			appConfig = AppConfigManager.getInstance();
		}
		setContentView(R.layout.bound_manager);
		titleView = (TextView) findView(R.id.sysmsg_txt_Title);
		titleView.setText(resolveString(R.string.bound_title));
		setRightSwipeEnabled(true);
		inflater = LayoutInflater.from(this);
		listView = (ListView) findViewById(R.id.lstContent);
		accounts = Account.loadAccounts(this);
		adapter = new AccountBoundAdapter(this);
		listView.setAdapter(adapter);
		// The default is null when no login token has been saved. That leaves onClick with only
		// the bind and unbind branches.
		loginToken = appConfig.getString("login_token", null);
	}
}
