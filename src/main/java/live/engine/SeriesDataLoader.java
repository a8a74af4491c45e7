package live.engine;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.veldania.priritor.live.R;
import com.veldania.priritor.live.model.BaseDelegatedMod;
import com.veldania.priritor.live.model.LiveSerieInfo;
import com.veldania.priritor.live.model.LiveSeriesFocusInfo;
import com.veldania.priritor.live.model.MySelfInfo;
import com.veldania.priritor.live.net.BaseResponse;
import com.veldania.priritor.live.net.LiveRequest;
import com.veldania.priritor.live.net.ResponseListener;
import com.veldania.priritor.live.net.req.ForeshowListRequest;
import com.veldania.priritor.live.net.resp.LiveSeriesListResp;
import com.veldania.priritor.live.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 专辑详情的数据：专辑信息和其中的直播、预告，按页加载（10027 首次，10028 下拉刷新，10029 下一页），
 * 以及关注 / 取消关注专辑
 */
public class SeriesDataLoader implements ResponseListener {

    private static final int REQUEST_FIRST = 10027;
    private static final int REQUEST_REFRESH = 10028;
    private static final int REQUEST_MORE = 10029;
    private static final int REQUEST_FOCUS = 10030;

    private final Context context;
    private final LiveViewHolder holder;
    private final Gson gson = new Gson();
    private boolean loading;
    private boolean hasMore;
    private boolean focused;
    /** 已加载的页数 */
    private int page;

    public SeriesDataLoader(Context context, LiveViewHolder holder) {
        this.context = context;
        this.holder = holder;
    }

    public boolean isLoading() {
        return loading;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public boolean hasMore() {
        return hasMore;
    }

    public boolean isFocused() {
        return focused;
    }

    public void goLogin() {
        LoginNavigator.toLogin(context);
    }

    public void loadData(final int pullType) {
        loading = true;
        LiveRequest request = new LiveRequest(pullType, this) {
            @Override
            public String getUrl() {
                return "live/series.detail.groovy";
            }

            @Override
            public BaseResponse parse(String content) throws Exception {
                BaseResponse response = super.parse(content);
                LiveSeriesListResp series = new LiveSeriesListResp(JsonParser.parseString(content).getAsJsonObject());
                ForeshowListRequest.fillListData(gson, content, BaseDelegatedMod.VIEW_TYPE_FORESHOW, series);
                series.setLiveSerieInfo(gson.fromJson(response.getBodyJsonObject().get("liveSerieInfo"), LiveSerieInfo.class));
                return series;
            }
        };
        request.addParams("liveSerieId", String.valueOf(holder.getLiveSerieId()));
        request.addParams("userId", MySelfInfo.getInstance().getId());
        request.addParams("page", String.valueOf(pullType == REQUEST_MORE ? page + 1 : 1));
        RequestSender.getInstance().sendRequest(context, request);
    }

    /**
     * @param focusState 1 关注，0 取消关注
     */
    public void changeFocus(int focusState) {
        LiveRequest request = new LiveRequest(REQUEST_FOCUS, this) {
            @Override
            public String getUrl() {
                return "live/series.focus.groovy";
            }

            @Override
            public BaseResponse parse(String content) throws Exception {
                return gson.fromJson(super.parse(content).getBodyElement(), LiveSeriesFocusInfo.class);
            }
        };
        request.addParams("liveSerieId", String.valueOf(holder.getLiveSerieId()));
        request.addParams("userId", MySelfInfo.getInstance().getId());
        request.addParams("type", String.valueOf(focusState));
        RequestSender.getInstance().sendRequest(context, request);
    }

    @Override
    public void onRequestSucceeded(LiveRequest request) {
        if (request.getRequestId() == REQUEST_FOCUS) {
            LiveSeriesFocusInfo info = (LiveSeriesFocusInfo) request.getResponse();
            showFocus(info.getUserForeshowStatus());
            ToastUtils.show(context, info.getMsg());
            return;
        }
        loading = false;
        LiveSeriesListResp series = (LiveSeriesListResp) request.getResponse();
        hasMore = series.isHasMore();
        showSeries(series.getLiveSerieInfo());
        List<BaseDelegatedMod> items = new ArrayList<BaseDelegatedMod>(series.getForeshowList());
        items.addAll(series.getLiveList());
        if (request.getRequestId() == REQUEST_MORE) {
            page++;
            holder.getAdapter().addData(items);
            holder.onLoadMoreFinished();
        } else {
            page = 1;
            holder.getAdapter().setData(items);
            holder.getListView().onRefreshComplete();
            holder.onLoadSuccess();
        }
    }

    @Override
    public void onRequestFailed(LiveRequest request) {
        if (request.getRequestId() == REQUEST_FOCUS) {
            ToastUtils.show(context, R.string.network_error);
            return;
        }
        loading = false;
        if (request.getRequestId() == REQUEST_MORE) {
            holder.onLoadMoreFinished();
        } else {
            holder.getListView().onRefreshComplete();
            holder.onLoadFailed();
        }
    }

    /** 专辑头部：封面、标题、简介、直播数、参与人数和关注状态 */
    private void showSeries(LiveSerieInfo info) {
        holder.getLiveSeriesTitle().setText(info.getTitle());
        holder.getTitleView().setText(info.getTitle());
        holder.getDescribeView().setText(info.getDescription());
        holder.getCountView().setText(info.getLiveNum());
        holder.getJoinView().setText(info.getWatchCount());
        holder.getTopBgImage().setImageURI(info.getLiveThumb());
        showFocus(info.getUserForeshowStatus());
    }

    /** 1 为已关注 */
    private void showFocus(int status) {
        focused = status == 1;
        holder.getFocusButton().setSelected(focused);
    }
}
