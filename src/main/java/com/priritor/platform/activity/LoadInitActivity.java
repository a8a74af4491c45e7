/*
 * Shows a full-screen splash image while MultiDex.install runs on an AsyncTask, then ends the
 * whole process. When the task finishes, onPostExecute posts message 101 to FinishHandler with a
 * two-second delay, and the handler finishes the activity and calls System.exit(0). The back key
 * is swallowed, so the splash cannot be left early. The static invoke starts the screen from any
 * context.
 */
package com.priritor.platform.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.multidex.MultiDex;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import com.priritor.platform.Utils.LogUtil;
import com.veldania.priritor.R;

public class LoadInitActivity extends Activity {
	private static final String TAG = LoadInitActivity.class.getName();
	private Handler finishHandler;
	private ImageView splashView;
	
	/**
	 * Targets this class by its full name inside the com.veldania.priritor package. NEW_TASK lets a
	 * non-Activity context start it.
	 */
	public static void invoke(Context context) {
		LogUtil.log(TAG, "invoke ................");
		Intent start = new Intent();
		ComponentName com = new ComponentName(
				"com.veldania.priritor", TAG);
		start.setComponent(com);
		start.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(start);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		LogUtil.log(TAG, "onCreate ................");
		// requestWindowFeature has to run before any content view is set, so it comes first in
		// onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		overridePendingTransition(R.anim.loadinit_activity, R.anim.loadinit_activity);
		
		splashView = new ImageView(this);
		splashView.setImageResource(R.drawable.splash_default);
		splashView.setScaleType(ScaleType.FIT_XY);
		setContentView(splashView);
		
		LogUtil.log(TAG, "LoadThread run ................");
		new InstallTask().execute();
		// The field is assigned after execute(), but onPostExecute only runs on the main thread
		// after onCreate has returned, so the field is set by the time it is read.
		finishHandler = new FinishHandler();
	}
	
	/**
	 * The empty body drops the back key, so the user cannot leave until the process exits.
	 */
	@Override
	public void onBackPressed() {
	}
	
	class FinishHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 101) {
				LogUtil.log(TAG, "get install finish");
				finish();
				// finish alone would only close the activity; System.exit(0) also ends the
				// process.
				System.exit(0);
			}
		}
	};
	
	class InstallTask extends AsyncTask<Object, Object, Object> {
		@Override
		protected Object doInBackground(Object... params) {
			try {
				LogUtil.log(TAG, "install start");
				MultiDex.install(getApplication());
				LogUtil.log(TAG, "install finish");
				LogUtil.onInstallFinished(getApplication());
			}catch (Exception e){
				Log.e(TAG, "install failed", e);
			}
			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			LogUtil.log(TAG, "onPostExecute ...");
			finishHandler.sendEmptyMessageDelayed(101, 2000);
		}
	}
}
