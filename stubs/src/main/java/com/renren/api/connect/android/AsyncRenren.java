package com.renren.api.connect.android;

import com.renren.api.connect.android.common.AbstractRequestListener;
import com.renren.api.connect.android.users.UsersGetInfoRequestParam;

/**
 * Stand-in for the Renren SDK's asynchronous requests: nobody is signed in, so every user-info request fails, on a
 * worker thread as the SDK answers.
 */
public class AsyncRenren {

	public AsyncRenren(Renren renren) {
	}

	public void getUsersInfo(UsersGetInfoRequestParam request, final AbstractRequestListener<String> listener) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				listener.onFault(new IllegalStateException("not signed in to Renren"));
			}
		}).start();
	}
}
