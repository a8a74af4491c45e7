/*
 * Reports the push client id for the current user. reportClientId fills the params and needsLogin
 * returns true.
 */
package app.request;

import com.veldania.priritor.module.User;
import com.veldania.priritor.receiver.NotificationMsgReceiverTwo;
import com.veldania.priritor.utils.UserManager;

import com.veldania.priritor.net.AppSettings;

import network.BaseRequest;
import http.RequestListener;

public final class ClientIdUpdateRequest extends BaseRequest {
	
	public String updateUrl = baseUrl+"updateClientId.groovy";
	
	public ClientIdUpdateRequest(int requestId, RequestListener listener) {
		super(requestId, listener);
	}
	
	@Override
	public String getUrl() {
		return updateUrl;
	}
	
	/**
	 * Adds no params when the client id is null or empty or no user is logged in. uid is the user
	 * id turned into a string by concatenation, and type is always "tuita".
	 */
	public void reportClientId(String method) {
		String clientId = NotificationMsgReceiverTwo.getClientId();
		User user =  UserManager.getInstance().getCurrentUser();
		if( clientId==null || clientId.length() ==0 || user==null){
			return;
		}
		addParam("clientId",clientId);
		addParam("uid",user.userId()+"");
		addParam("type", "tuita");
		addParam("v", AppSettings.getVersion());
		addParam("method", method);
		addParam("op", AppSettings.getOperator());
	}
	
	@Override
	protected boolean needsLogin() {
		return true;
	}
	
}
