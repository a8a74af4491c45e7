package loaders;

import android.app.Activity;

import com.veldania.priritor.adapter.baselistadapter.ListDataAdapter;
import com.veldania.priritor.adapter.baselistadapter.PostListManager;
import com.veldania.priritor.live.bean.LiveItemBean;
import com.veldania.priritor.live.model.LiveSortInfo;
import com.veldania.priritor.module.listmodule.BaseListData;

import app.personpage.LiveListRequest;
import callbacks.LiveStarCallback;
import http.Request;
import http.RequestListener;
import http.RequestManager;

import java.util.List;

/**
 * 明星的直播列表（明星用户的直播）：pullType 1008 首次加载或下拉刷新，1009 重试，10010 上拉加载下一页
 * （从最后一条的 sortInfo 往后取）。adapter 交给一个 PostListManager，结果放进 adapter，再通过 LiveStarCallback 告诉页面
 */
public class LiveStarLoader implements RequestListener {

	private LiveStarCallback callback;
	private long starId;
	private ListDataAdapter adapter;

	public LiveStarLoader(Activity activity, LiveStarCallback callback, long starId, ListDataAdapter adapter) {
		this.callback = callback;
		this.starId = starId;
		this.adapter = adapter;
		// 条目的点击与字号由列表的 ListManager 提供
		new PostListManager(activity).bindList(adapter, null);
	}

	public void start(int pullType) {
		List<BaseListData> items = adapter.getItems();
		BaseListData last = pullType == 10010 && items != null && items.size() > 0 ? items.get(items.size() - 1) : null;
		LiveListRequest request = new LiveListRequest(pullType, this);
		request.setParams(starId, last instanceof LiveItemBean ? ((LiveItemBean) last).getSortInfo() : (LiveSortInfo) null);
		RequestManager.getInstance().execute(request);
	}

	@Override
	public void onSuccess(Request request) {
		List<BaseListData> page = (List<BaseListData>) ((List) request.getResult()).get(1);
		if (page != null) {
			if (request.getRequestId() == 10010) {
				adapter.addItems(page);
			} else {
				adapter.setItems(page);
			}
		}
		if (adapter.getCount() > 0) {
			callback.showContent();
		} else {
			callback.showNetworkState();
		}
		adapter.notifyDataSetChanged();
		callback.onLoadComplete();
	}

	@Override
	public void onFailure(Request request) {
		if (adapter.getCount() == 0) {
			callback.showNetworkState();
		}
		callback.onLoadComplete();
	}
}
