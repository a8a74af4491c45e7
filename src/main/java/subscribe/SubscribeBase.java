package subscribe;

import com.veldania.priritor.module.SuberedItemInfo;

import java.util.List;

/**
 * 本地保存的已订阅项（圈子、频道等），按 srpId 区分
 */
public interface SubscribeBase {

	void add(SuberedItemInfo info);

	void remove(SuberedItemInfo info);

	/** 没有时为 null */
	SuberedItemInfo getSubscribed(String srpId);

	List<SuberedItemInfo> getSubscribed();

	/** 用服务器返回的列表替换本地全部订阅，并记为已同步 */
	void setSubscribed(List<SuberedItemInfo> list);

	/** 1：已与服务器同步过，-1：还没有 */
	int syncState();

	default void addSubscribe(SuberedItemInfo info) {
		add(info);
	}

	default void insert(SuberedItemInfo info) {
		add(info);
	}

	default void onSubscribed(SuberedItemInfo info) {
		add(info);
	}

	default void delete(SuberedItemInfo info) {
		remove(info);
	}

	default void deleteSubscribe(SuberedItemInfo info) {
		remove(info);
	}

	default void removeSubscribe(SuberedItemInfo info) {
		remove(info);
	}

	default void removeSubscribed(SuberedItemInfo info) {
		remove(info);
	}

	default void onUnsubscribed(SuberedItemInfo info) {
		remove(info);
	}
}
