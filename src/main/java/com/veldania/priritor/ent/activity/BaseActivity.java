/*
 * Base activity that joins the shared ActivityStack on creation only when the network is
 * reachable. When it is not, a short toast shows the network-failure text and the activity is not
 * added to the stack. onDestroy removes it from the stack in every case, and onPause hides the
 * progress dialog whenever one is showing.
 */
package com.veldania.priritor.ent.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.widget.Toast;

import com.veldania.priritor.MainApplication;
import com.veldania.priritor.R;
import com.veldania.priritor.utils.ActivityStack;
import com.veldania.priritor.ent.net.NetworkUtils;

public class BaseActivity extends Activity {
	private ProgressDialog progressDialog = null;

	public void dismissProgress() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (!NetworkUtils
				.isNetworkAvailable(MainApplication.getInstance())) {
			Toast.makeText(MainApplication.getInstance(),
					MainApplication.getInstance().getString(R.string.net_fail_tip), Toast.LENGTH_SHORT).show();
		} else {
			ActivityStack.getInstance().addActivity(this);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityStack.getInstance().removeActivity(this);

	}

	@Override
	protected void onPause() {
		super.onPause();
		dismissProgress();
	}
}
