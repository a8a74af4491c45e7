package dao;

import com.veldania.priritor.module.SuberedItemInfo;

import storage.SubscribeDao;

import subscribe.SubscribeManagerImpl;

import java.util.List;

/**
 * 本地保存的已订阅项，与 SubscribeManagerImpl 存在同一处，按 srpId 区分
 */
public class LocalSubscriptionStore extends SubscribeManagerImpl implements SubscribeDao {

	public void addSubscription(SuberedItemInfo info) {
		add(info);
	}

	@Override
	public void insert(SuberedItemInfo info) {
		add(info);
	}

	@Override
	public void delete(SuberedItemInfo info) {
		remove(info);
	}

	@Override
	public void recordSubscribed(SuberedItemInfo info) {
		add(info);
	}

	public void save(SuberedItemInfo info) {
		add(info);
	}

	public void saveSubscriptions(List<SuberedItemInfo> list) {
		for (SuberedItemInfo info : list) {
			add(info);
		}
	}

	public void deleteSubscription(SuberedItemInfo info) {
		remove(info);
	}

	public void removeSubscription(SuberedItemInfo info) {
		remove(info);
	}

	@Override
	public void recordUnsubscribed(SuberedItemInfo info) {
		remove(info);
	}
}
