package com.veldania.priritor.service;

import android.os.AsyncTask;

/**
 * 后台任务。execute() 按顺序执行，startTask() 放进线程池并行执行
 */
public abstract class ZSAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {

	@SafeVarargs
	public final ZSAsyncTask<Params, Progress, Result> startTask(Params... params) {
		executeOnExecutor(THREAD_POOL_EXECUTOR, params);
		return this;
	}
}
