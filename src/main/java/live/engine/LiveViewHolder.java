package live.engine;

import android.widget.ImageButton;
import android.widget.TextView;

import com.facebook.drawee.view.ZSImageView;
import com.veldania.priritor.ui.pulltorefresh.PullToRefreshListView;

import adapter.LiveListAdapter;

/**
 * 专辑详情页：SeriesDataLoader 通过它取页面上的控件，并告知加载结果
 */
public interface LiveViewHolder {

    void onLoadSuccess();

    void onLoadFailed();

    void onLoadMoreFinished();

    PullToRefreshListView getListView();

    LiveListAdapter getAdapter();

    long getLiveSerieId();

    TextView getLiveSeriesTitle();

    ImageButton getFocusButton();

    ZSImageView getTopBgImage();

    ZSImageView getMaskImage();

    TextView getTitleView();

    TextView getDescribeView();

    TextView getCountView();

    TextView getJoinView();
}
