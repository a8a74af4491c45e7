package loader;

import android.content.Context;
import android.view.View;

import com.veldania.priritor.live.model.BaseDelegatedMod;
import com.veldania.priritor.live.model.LiveSortInfo;
import com.veldania.priritor.live.model.LiveStatInfo;
import com.veldania.priritor.live.model.LiveValueBean;
import com.veldania.priritor.live.model.RollImgList;
import com.veldania.priritor.live.net.LiveRequest;
import com.veldania.priritor.live.net.ResponseListener;

import java.util.ArrayList;
import java.util.List;

import adapter.LiveListAdapter;
import app.live.LiveSrpValueRequest;
import live.engine.RequestSender;
import view.CommunityLiveView;

/**
 * 圈子（srpId）的直播列表：start(1008) 首次加载，start(1009) 刷新，start(10010) 取下一页（带上最后一条的排序信息）。
 * 第一页的直播放进列表、预告（foreshowViewList）放进头部；取下一页期间 loadEnabled 为 false，这一页回来后恢复。
 */
public class ListLoader implements ResponseListener {

	private static final int NEXT_PAGE = 10010;

	private final Context context;
	private final CommunityLiveView view;
	private final String srpId;
	private boolean hasMore;
	private boolean loadEnabled = true;

	public ListLoader(Context context, CommunityLiveView view, String srpId) {
		this.context = context;
		this.view = view;
		this.srpId = srpId;
	}

	public void start(int requestId) {
		LiveSrpValueRequest request = new LiveSrpValueRequest(requestId, this);
		request.setParams(requestId == NEXT_PAGE ? lastSortInfo() : null, srpId);
		RequestSender.getInstance().sendRequest(context, request);
	}

	public boolean hasMore() {
		return hasMore;
	}

	public boolean isLoadEnabled() {
		return loadEnabled;
	}

	public void setLoadEnabled(boolean loadEnabled) {
		this.loadEnabled = loadEnabled;
	}

	/** 列表最后一条直播的排序信息，不是直播时为 null */
	private LiveSortInfo lastSortInfo() {
		List<BaseDelegatedMod> items = view.getAdapter().getData();
		BaseDelegatedMod last = items.isEmpty() ? null : items.get(items.size() - 1);
		return last instanceof LiveStatInfo ? ((LiveStatInfo) last).getSortInfo() : null;
	}

	@Override
	public void onRequestSucceeded(LiveRequest request) {
		view.getListView().onRefreshComplete();
		LiveValueBean bean = (LiveValueBean) request.getResponse();
		LiveListAdapter adapter = view.getAdapter();
		List<BaseDelegatedMod> lives = bean == null || bean.getLiveList() == null ? new ArrayList<BaseDelegatedMod>()
				: bean.getLiveList();
		hasMore = bean != null && bean.isHasMore();
		if (request.getRequestId() == NEXT_PAGE) {
			adapter.addData(lives);
			loadEnabled = true;
		} else {
			adapter.setData(lives);
			// 头部滚动的预告，如价值页（LiveValueListFragment）的 foreshowViewList
			List<RollImgList> foreshows = bean == null ? null : bean.getForeshowViewList();
			view.getForecastHeader().setForeshowData(foreshows, bean == null ? 0 : bean.getForeshowCount());
			view.getHeaderLayout().setVisibility(View.VISIBLE);
			view.hideHeaderImage();
			if (lives.isEmpty() && (foreshows == null || foreshows.isEmpty())) {
				view.showEmpty();
			} else {
				view.showContent();
			}
		}
		if (!hasMore) {
			view.removeFooter();
		}
	}

	@Override
	public void onRequestFailed(LiveRequest request) {
		view.getListView().onRefreshComplete();
		if (request.getRequestId() == NEXT_PAGE) {
			loadEnabled = true;
			view.removeFooter();
		} else {
			view.showError();
		}
	}
}
