package com.priritor.platform.view.percenter;

import android.app.Activity;

import com.veldania.priritor.adapter.baselistadapter.ListDataAdapter;
import com.veldania.priritor.circle.model.PersonPageParam;
import com.veldania.priritor.im.util.ImUidConverter;
import com.veldania.priritor.live.bean.LiveItemBean;
import com.veldania.priritor.live.model.LiveSortInfo;
import com.veldania.priritor.module.listmodule.BaseListData;

import app.personpage.ContentListRequest;
import app.personpage.LiveListRequest;
import http.Request;
import http.RequestListener;
import http.RequestManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人主页（旧版）一页内容的加载：rankListType 0 为直播，1 为帖子。2022 第一页，2023 重新加载，2024 下一页；
 * 结果（0 为 hasMore，1 为这一页）交给宿主的 adapter。
 */
public class PageDataLoader implements RequestListener {

    private Activity activity;
    private PersonPageParam param;
    private int rankListType;
    private PercenterFragmentHost host;
    private int viewerId;
    private int pageSize = 10;
    private int pageIndex = 1;
    private boolean hasMore;
    private boolean loadEnabled = true;

    public PageDataLoader(Activity activity, PersonPageParam param, int rankListType, PercenterFragmentHost host) {
        this.activity = activity;
        this.param = param;
        this.rankListType = rankListType;
        this.host = host;
        try {
            viewerId = ImUidConverter.convert(param.getViewerUid());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void start(int pullType) {
        List<BaseListData> items = host.getAdapter().getItems();
        BaseListData last = pullType == 2024 && items != null && items.size() > 0 ? items.get(items.size() - 1) : null;
        if (rankListType == 0) {
            LiveListRequest request = new LiveListRequest(pullType, this);
            LiveSortInfo sortInfo = last instanceof LiveItemBean ? ((LiveItemBean) last).getSortInfo() : null;
            request.setParams(param.getViewerUid(), sortInfo);
            RequestManager.getInstance().execute(request);
        } else {
            ContentListRequest request = new ContentListRequest(pullType, this);
            if (pullType != 2024) {
                pageIndex = 1;
            }
            request.setParams(param.getViewerUid(), "", param.getInterest_id(), viewerId,
                    pullType == 2024 ? pageIndex + 1 : pageIndex, pageSize, last == null ? 0 : last.getId());
            RequestManager.getInstance().execute(request);
        }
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

    @Override
    public void onSuccess(Request request) {
        List result = (List) request.getResult();
        hasMore = (Boolean) result.get(0);
        List<BaseListData> page = (List<BaseListData>) result.get(1);
        if (page == null) {
            page = new ArrayList<BaseListData>();
        }
        ListDataAdapter adapter = host.getAdapter();
        if (request.getRequestId() == 2024) {
            // 下一页到了才允许再加载
            loadEnabled = true;
            pageIndex++;
            adapter.addItems(page);
        } else if (page.size() > 0) {
            adapter.setItems(page);
            host.onLoadSuccess();
        } else {
            host.onLoadFailed();
        }
        if (!hasMore || request.getRequestId() == 2024) {
            host.removeFooter();
        }
        adapter.notifyDataSetChanged();
        host.getRefreshLayout().setRefreshing(false);
    }

    @Override
    public void onFailure(Request request) {
        if (request.getRequestId() == 2024) {
            loadEnabled = true;
            host.removeFooter();
        } else {
            host.onLoadFailed();
        }
        host.getRefreshLayout().setRefreshing(false);
    }
}
