// Stand-in for the live video/IM SDK initialiser (not available here): it never logs in.
package sdk;

import android.content.Context;

public class LiveSdkManager {

	private static final LiveSdkManager instance = new LiveSdkManager();

	public static LiveSdkManager getInstance() {
		return instance;
	}

	public void init(Context context) {
	}

	public boolean isLogin() {
		return false;
	}
}
