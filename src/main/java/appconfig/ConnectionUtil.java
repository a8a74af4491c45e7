package appconfig;

import com.veldania.priritor.live.utils.NetworkUtils;

/**
 * 网络连接状态
 */
public class ConnectionUtil {

	public static boolean isConnected() {
		return NetworkUtils.isNetworkAvailable();
	}

	public static boolean isEnabled() {
		return NetworkUtils.isNetworkAvailable();
	}
}
