/*
 * Builds a request to the sy.applys.groovy endpoint under the API host, exposing force and
 * refreshed flags to BaseRequest through overridden getters, and addAuthParams appends four
 * identifying parameters through addParam.
 */
package app.request2;

import com.veldania.priritor.MainApplication;
import com.veldania.priritor.net.AppSettings;

import request.BaseRequest;
import http.RequestListener;

public final class ApplysRequest extends BaseRequest {
	/**
	 * The field initializer runs once per instance, after the super constructor returns, so a
	 * later change to the API host is not reflected here.
	 */
	private String url = getApiHost() + "webdata/sy.applys.groovy";
	private boolean forced;
	private boolean refreshed;

	/**
	 * Constructor
	 * @param id
	 *            not used
	 * @param response
	 *            {@link RequestListener} listen for request event
	 */
	public ApplysRequest(int id, RequestListener response) {
		super(90030, response);
	}

	/**
	 * forced starts false, so isForce reports false unless this is called.
	 */
	public final void setForce(boolean force) {
		forced = force;
	}

	@Override
	public final boolean isForce() {
		return forced;
	}

	/** 无论参数为何，均标记为已刷新 */
	public final void markRefreshed(boolean refreshed) {
		this.refreshed = true;
	}

	@Override
	public final boolean isRefreshed() {
		// Starts false and, once markRefreshed runs, stays true for the life of the instance.
		return refreshed;
	}

	@Override
	public final String getUrl() {
		return url;
	}

	@Override
	public final int getMethod() {
		return 0;
	}

	/**
	 * The uid argument is sent under the token key, while the other three values are read from
	 * AppSettings each time this runs.
	 */
	public final void addAuthParams(String uid) {
		addParam("token", uid);
		addParam("imei", AppSettings.getImei());
		addParam("channel", AppSettings.getChannel(MainApplication.getInstance()));
		addParam("vc", AppSettings.getVersionCode());
	}
}
