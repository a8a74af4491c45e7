package db;

import subscribe.SubscribeBase;
import subscribe.SubscribeManagerImpl;

/**
 * 本地订阅库的入口，全应用共用一个
 */
public class SubscribeDbFactory {

	private static final SubscribeBase subscribeDb = new SubscribeManagerImpl();

	public static SubscribeBase getSubscribeDb() {
		return subscribeDb;
	}
}
