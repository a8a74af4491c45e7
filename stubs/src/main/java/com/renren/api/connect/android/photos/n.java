package com.renren.api.connect.android.photos;

import com.renren.api.connect.android.Renren;
import com.renren.api.connect.android.common.a;

/**
 * Stand-in for the Renren SDK's photo service: nobody is signed in, so every upload fails, on a
 * worker thread as the SDK answers.
 */
public class n {

	public n(Renren renren) {
	}

	public void a(q request, final a<PhotoUploadResponseBean> listener) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				listener.a(new IllegalStateException("not signed in to Renren"));
			}
		}).start();
	}
}
