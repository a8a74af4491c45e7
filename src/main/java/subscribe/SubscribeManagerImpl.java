package subscribe;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.veldania.priritor.MainApplication;
import com.veldania.priritor.module.SuberedItemInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 订阅项存在 SharedPreferences（subscribe）中，以 json 列表保存
 */
public class SubscribeManagerImpl implements SubscribeBase {

	private static final String KEY_LIST = "list";
	private static final String KEY_SYNCED = "synced";

	private final Gson gson = new Gson();
	private final SharedPreferences prefs = MainApplication.getInstance().getSharedPreferences("subscribe",
			Context.MODE_PRIVATE);

	@Override
	public synchronized void add(SuberedItemInfo info) {
		List<SuberedItemInfo> list = getSubscribed();
		removeFrom(list, info.getSrpId());
		list.add(0, info);
		save(list);
	}

	@Override
	public synchronized void remove(SuberedItemInfo info) {
		List<SuberedItemInfo> list = getSubscribed();
		removeFrom(list, info.getSrpId());
		save(list);
	}

	@Override
	public SuberedItemInfo getSubscribed(String srpId) {
		for (SuberedItemInfo info : getSubscribed()) {
			if (srpId.equals(info.getSrpId())) {
				return info;
			}
		}
		return null;
	}

	@Override
	public List<SuberedItemInfo> getSubscribed() {
		return gson.fromJson(prefs.getString(KEY_LIST, "[]"), new TypeToken<ArrayList<SuberedItemInfo>>() {
		}.getType());
	}

	@Override
	public synchronized void setSubscribed(List<SuberedItemInfo> list) {
		save(list);
		prefs.edit().putBoolean(KEY_SYNCED, true).apply();
	}

	@Override
	public int syncState() {
		return prefs.getBoolean(KEY_SYNCED, false) ? 1 : -1;
	}

	private void removeFrom(List<SuberedItemInfo> list, String srpId) {
		for (Iterator<SuberedItemInfo> it = list.iterator(); it.hasNext();) {
			if (srpId.equals(it.next().getSrpId())) {
				it.remove();
			}
		}
	}

	private void save(List<SuberedItemInfo> list) {
		prefs.edit().putString(KEY_LIST, gson.toJson(list)).apply();
	}
}
