package http;

import com.veldania.priritor.net.UrlConfig;

/** 服务器地址 */
public final class ServerConfig {

	private ServerConfig() {
	}

	/** 站点根地址，以 / 结尾 */
	public static String getBaseUrl() {
		return UrlConfig.SERVER;
	}
}
