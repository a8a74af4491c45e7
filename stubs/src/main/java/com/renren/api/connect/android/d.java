package com.renren.api.connect.android;

import com.renren.api.connect.android.b.h;
import com.renren.api.connect.android.common.a;

/**
 * Stand-in for the Renren SDK's users service: nobody is signed in, so every user-info request fails, on a
 * worker thread as the SDK answers.
 */
public class d {

	public d(Renren renren) {
	}

	public void a(h request, final a<String> listener) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				listener.a(new IllegalStateException("not signed in to Renren"));
			}
		}).start();
	}
}
