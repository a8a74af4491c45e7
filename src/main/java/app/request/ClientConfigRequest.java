/*
 * Requests the client configuration with the app version as the vc query value in the URL. The
 * caller adds userId through setUserId, and needsLogin returns true.
 */
package app.request;

import com.veldania.priritor.net.AppSettings;

import network.BaseRequest;
import http.RequestListener;

public final class ClientConfigRequest extends BaseRequest {
	private String configUrl = baseUrl + "client/clientConfig.groovy?vc=" + AppSettings.getVersion();
	
	public ClientConfigRequest(int requestId, RequestListener listener) {
		super(123001, listener);
	}

	@Override
	protected boolean needsLogin() {
		return true;
	}

	@Override
	public String getUrl() {
		return configUrl;
	}
	
	public void setUserId(String userId) {
		addParam("userId", userId);
	}
	
}
