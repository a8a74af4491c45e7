package view;

import android.widget.LinearLayout;

import com.veldania.priritor.live.views.customviews.ForecastHeaderView;
import com.veldania.priritor.ui.pulltorefresh.PullToRefreshListView;

import adapter.LiveListAdapter;

/**
 * 圈子直播列表页，ListLoader 取到数据后通过它切换内容和加载状态
 */
public interface CommunityLiveView {

    /** 有数据，显示列表 */
    void showContent();

    /** 加载出错 */
    void showError();

    void hideLoading();

    /** 没有直播 */
    void showEmpty();

    /** 没有更多，去掉列表底部的加载条 */
    void removeFooter();

    /** 头部没有预告时隐藏头图 */
    void hideHeaderImage();

    PullToRefreshListView getListView();

    LiveListAdapter getAdapter();

    /** 列表头部 */
    LinearLayout getHeaderLayout();

    /** 头部的“即将开始”预告 */
    ForecastHeaderView getForecastHeader();
}
