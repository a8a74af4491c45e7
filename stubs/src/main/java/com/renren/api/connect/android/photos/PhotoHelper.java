package com.renren.api.connect.android.photos;

import com.renren.api.connect.android.Renren;
import com.renren.api.connect.android.common.AbstractRequestListener;

/**
 * Stand-in for the Renren SDK's photo service: nobody is signed in, so every upload fails, on a
 * worker thread as the SDK answers.
 */
public class PhotoHelper {

	public PhotoHelper(Renren renren) {
	}

	public void asyncUploadPhoto(PhotoUploadRequestParam request,
			final AbstractRequestListener<PhotoUploadResponseBean> listener) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				listener.onFault(new IllegalStateException("not signed in to Renren"));
			}
		}).start();
	}
}
