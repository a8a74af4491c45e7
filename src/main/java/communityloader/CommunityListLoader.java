package communityloader;

import android.view.View;

import com.veldania.priritor.activeshow.fragment.CommunityFragment;
import com.veldania.priritor.activeshow.view.ListStateCallback;
import com.veldania.priritor.adapter.baselistadapter.ListDataAdapter;
import com.veldania.priritor.module.listmodule.BaseListData;

import java.util.ArrayList;
import java.util.List;

import app.feed.HomepageRequest;
import http.Request;
import http.RequestListener;
import http.RequestManager;

/**
 * 圈子帖子列表的分页加载（HomepageRequest，按 srpId、tagId）。
 * 第一次 start() 取第一页，之后每次 start() 取下一页；setLoadMore(false)、setClickRefresh(true) 后重新取第一页，
 * setPullToRefresh(true) 时取第一页期间转下拉刷新的进度条，否则盖上加载中。
 */
public class CommunityListLoader implements RequestListener {

	private static final int PAGE_SIZE = 10;

	private final CommunityFragment fragment;
	private final ListStateCallback callback;
	private boolean pullToRefresh;
	private boolean loadMore;
	private boolean clickRefresh;
	private boolean hasMore = true;
	private int pageIndex = 1;

	public CommunityListLoader(CommunityFragment fragment, ListStateCallback callback) {
		this.fragment = fragment;
		this.callback = callback;
	}

	public void start() {
		boolean firstPage = !loadMore || clickRefresh;
		if (firstPage) {
			pageIndex = 1;
			if (pullToRefresh) {
				callback.getRefreshProgressBar().setVisibility(View.VISIBLE);
			} else {
				callback.hideContent();
			}
		}
		fragment.setLoading(true);
		HomepageRequest request = new HomepageRequest(10023, this);
		request.setParams(fragment.getSrpId(), firstPage ? "0" : lastId(), pageIndex, PAGE_SIZE, fragment.getTagId());
		request.addKeyValue("firstPage", firstPage);
		RequestManager.getInstance().execute(request);
	}

	public boolean hasMore() {
		return hasMore;
	}

	public void setPullToRefresh(boolean pullToRefresh) {
		this.pullToRefresh = pullToRefresh;
	}

	public void setLoadMore(boolean loadMore) {
		this.loadMore = loadMore;
	}

	public void setClickRefresh(boolean clickRefresh) {
		this.clickRefresh = clickRefresh;
	}

	/** 列表最后一条的 id */
	private String lastId() {
		List<BaseListData> items = ((ListDataAdapter) callback.getListAdapter()).getItems();
		return items == null || items.isEmpty() ? "0" : String.valueOf(items.get(items.size() - 1).getId());
	}

	/** 结果：0 为 hasMore，3 为这一页的帖子 */
	@Override
	public void onSuccess(Request request) {
		List<?> result = (List<?>) request.getResponse();
		hasMore = (Boolean) result.get(0);
		List<?> items = result.get(3) == null ? new ArrayList<Object>() : (List<?>) result.get(3);
		ListDataAdapter adapter = (ListDataAdapter) callback.getListAdapter();
		if ((Boolean) request.getKeyValue("firstPage")) {
			adapter.setItems(new ArrayList<Object>(items));
		} else {
			adapter.addItems(items);
		}
		adapter.notifyDataSetChanged();
		if (adapter.getCount() > 0) {
			callback.showContent();
		}
		pageIndex++;
		loadMore = true;
		finish();
	}

	@Override
	public void onFailure(Request request) {
		finish();
	}

	private void finish() {
		if (pullToRefresh) {
			callback.getRefreshProgressBar().setVisibility(View.GONE);
			callback.getDragTopLayout().setRefreshing(false);
		}
		pullToRefresh = false;
		clickRefresh = false;
		fragment.setLoading(false);
		callback.onLoadFinished();
	}
}
