package com.weibo.sdk.android;

import android.os.Bundle;

/**
 * Stand-in for the old Weibo SDK's authorization listener: onComplete with the token's values, or onCancel.
 */
public interface WeiboAuthListener {

	void onComplete(Bundle values);

	void onCancel();
}
