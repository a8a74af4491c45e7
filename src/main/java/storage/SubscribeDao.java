package storage;

import com.veldania.priritor.module.SuberedItemInfo;

/**
 * 本地记下订阅、退订的项
 */
public interface SubscribeDao {

	void recordSubscribed(SuberedItemInfo info);

	void recordUnsubscribed(SuberedItemInfo info);

	default void insert(SuberedItemInfo info) {
		recordSubscribed(info);
	}

	default void delete(SuberedItemInfo info) {
		recordUnsubscribed(info);
	}
}
