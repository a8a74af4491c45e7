package com.weibo.sdk.android.api;

import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.net.RequestListener;

import java.io.IOException;

/**
 * Stand-in for the old Weibo SDK's users API: there is no Weibo service here, so every request fails, on a
 * worker thread as the SDK answers.
 */
public class UsersAPI {

	public UsersAPI(Oauth2AccessToken token) {
	}

	public void showByUid(String uid, final RequestListener listener) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				listener.onIOException(new IOException("no Weibo service"));
			}
		}).start();
	}
}
