package com.weibo.sdk.android.net;

import java.io.IOException;

/**
 * Stand-in for the old Weibo SDK's request listener: the answer's text, or the I/O failure.
 */
public interface RequestListener {

	void onComplete(String response);

	void onIOException(IOException e);
}
