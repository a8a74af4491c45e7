package http;

import android.content.Context;

/**
 * 页面的请求帮手，记下发请求的页面
 */
public class RequestHelper {

	private final Context context;

	public RequestHelper(Context context) {
		this.context = context;
	}
}
