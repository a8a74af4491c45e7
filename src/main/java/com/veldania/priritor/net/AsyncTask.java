package com.veldania.priritor.net;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 后台任务：doInBackground 在后台线程执行，onPreExecute、onPostExecute 在主线程执行
 */
public abstract class AsyncTask<Params, Progress, Result> {

	private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
	private static final Handler HANDLER = new Handler(Looper.getMainLooper());

	protected abstract Result doInBackground(Params... params);

	protected void onPreExecute() {
	}

	protected void onPostExecute(Result result) {
	}

	@SafeVarargs
	public final AsyncTask<Params, Progress, Result> execute(final Params... params) {
		onPreExecute();
		EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				final Result result = doInBackground(params);
				HANDLER.post(new Runnable() {
					@Override
					public void run() {
						onPostExecute(result);
					}
				});
			}
		});
		return this;
	}
}
