// Stand-in for the live video/IM SDK initialiser (the IM service is not available here): a login completes at
// once, locally, for the user id given; nothing is connected, sent or delivered.
package sdk;

import android.content.Context;

public class LiveSdkManager {

	private static final LiveSdkManager instance = new LiveSdkManager();

	private String identifier;

	public static LiveSdkManager getInstance() {
		return instance;
	}

	public void init(Context context) {
	}

	public void login(String identifier) {
		this.identifier = identifier;
	}

	/** the id logged in, null before a login */
	public String getLoginUser() {
		return identifier;
	}
}
