/*
 * Shows a fullscreen splash image while an AsyncTask calls MultiDex.install and then
 * DexLoader.saveDexDigest off the main thread. When that task completes, onPostExecute posts
 * message 101 to ExitHandler with a two-second delay, and the handler finishes the activity and
 * ends the process. The static launch method starts this activity by explicit component in a new
 * task.
 */
package com.veldania.priritor;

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

import com.veldania.priritor.utils.DexLoader;

public class LoadInitActivity extends Activity {
	private static final String TAG = LoadInitActivity.class.getName();

	public static void launch(Context context) {
		DexLoader.log(TAG, "invoke ................");
		Intent intent = new Intent();
		// TAG holds getName(), the fully qualified class name, which is the form ComponentName
		// expects.
		ComponentName component = new ComponentName(
				"com.veldania.priritor", TAG);
		intent.setComponent(component);
		// Without this flag, startActivity throws when the context is not an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	final class InstallTask extends AsyncTask {
		/**
		 * 加载Dex
		 */
		@Override
		protected final Object doInBackground(Object[] param) {
			try {
				DexLoader.log(TAG, "install start");
				// If install or the digest step throws, the error is only logged, and
				// onPostExecute still schedules the exit.
				MultiDex.install(getApplication());
				DexLoader.log(TAG, "install finish");
				DexLoader.saveDexDigest(getApplication());
			} catch (Exception e) {
				Log.e(TAG, "install failed", e);
			}
			return null;
		}

		@Override
		protected final void onPostExecute(Object param) {
			DexLoader.log(TAG, "onPostExecute ...");
			// Runs on the main thread after onCreate has returned, so handler, assigned just after
			// execute(), is already set.
			handler.sendEmptyMessageDelayed(101, 2000L);
		}
	}

	/**
	 * The empty body ignores the back key, so the splash cannot be dismissed before the exit.
	 */
	@Override
	public void onBackPressed() {
	}

	private ImageView splashView;		//启动画面
	private Handler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		DexLoader.log(TAG, "onCreate ................");
		// Must come before the content view is set, or the window feature request fails.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		overridePendingTransition(R.anim.loadinit_activity,
				R.anim.loadinit_activity);

		splashView = new ImageView(this);
		splashView.setImageResource(R.drawable.splash_default);
		splashView.setScaleType(ScaleType.FIT_XY);
		setContentView(splashView);
		DexLoader.log(TAG, "LoadThread run ................");
		new InstallTask().execute();
		handler = new ExitHandler();
	}

	final class ExitHandler extends Handler {
		@Override
		public final void handleMessage(Message message) {
			super.handleMessage(message);
			if (message.what == 101) {
				DexLoader.log(TAG, "get install finish");
				finish();
				// Ends the whole process, not just this activity.
				System.exit(0);
			}
		}
	}
}
