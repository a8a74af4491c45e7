package presenter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.veldania.priritor.live.R;
import com.veldania.priritor.live.activity.LiveCollectionActivity;
import com.veldania.priritor.live.activity.LiveReViewPlayActivity;
import com.veldania.priritor.live.model.LiveReviewInfo;
import com.veldania.priritor.live.net.BaseResponse;
import com.veldania.priritor.live.net.LiveRequest;
import com.veldania.priritor.live.net.ResponseListener;
import com.veldania.priritor.live.net.resp.LiveMyReviewListResp;
import com.veldania.priritor.live.views.customviews.recyclerviewenhanced.RecyclerTouchListener;

import live.engine.RequestSender;

import java.util.ArrayList;

/**
 * 我的直播收藏：10017 取第一页（替换），10018 带上一页最后一项的 liveId 取下一页（追加）；
 * 点一行进回看播放，左滑一行露出“取消收藏”，点它向服务器取消后从列表去掉
 */
public class CollectionPresenter implements ResponseListener {

    private static final int REQUEST_MORE = 10018;
    private static final int REQUEST_DELETE = 10019;

    private final LiveCollectionActivity activity;
    private final long userId;
    private final ArrayList<LiveReviewInfo> collections = new ArrayList<LiveReviewInfo>();
    private CollectionAdapter adapter;

    public CollectionPresenter(LiveCollectionActivity activity, long userId) {
        this.activity = activity;
        this.userId = userId;
    }

    public RecyclerView.Adapter createAdapter(RecyclerView recyclerView, RecyclerTouchListener touchListener) {
        adapter = new CollectionAdapter();
        touchListener.setClickable(new RecyclerTouchListener.OnRowClickListener() {
            @Override
            public void onRowClicked(int position) {
                if (position >= 0 && position < collections.size()) {
                    LiveReViewPlayActivity.launch(activity, collections.get(position));
                }
            }
        }).setSwipeOptionViews(R.id.collection_delete).setSwipeable(R.id.collection_row_fg, R.id.collection_row_bg,
                new RecyclerTouchListener.OnSwipeOptionsClickListener() {
                    @Override
                    public void onSwipeOptionClicked(int viewID, int position) {
                        if (position >= 0 && position < collections.size()) {
                            sendDelete(collections.get(position));
                        }
                    }
                });
        return adapter;
    }

    public void sendRequest(int requestId, String lastId) {
        LiveRequest request = new LiveRequest(requestId, this) {
            @Override
            public String getUrl() {
                return "live/my.collection.list.groovy";
            }

            @Override
            public BaseResponse parse(String content) throws Exception {
                BaseResponse response = super.parse(content);
                LiveMyReviewListResp list = new LiveMyReviewListResp(JsonParser.parseString(content).getAsJsonObject());
                list.setLiveList(gson.<ArrayList<LiveReviewInfo>>fromJson(response.getBodyJsonObject().get("liveList"),
                        new TypeToken<ArrayList<LiveReviewInfo>>() {}.getType()));
                return list;
            }
        };
        request.addParams("userId", String.valueOf(userId));
        if (lastId != null) {
            request.addParams("lastId", lastId);
        }
        RequestSender.getInstance().sendRequest(activity, request);
    }

    private void sendDelete(final LiveReviewInfo info) {
        LiveRequest request = new LiveRequest(REQUEST_DELETE, new ResponseListener() {
            @Override
            public void onRequestSucceeded(LiveRequest request) {
                collections.remove(info);
                adapter.notifyDataSetChanged();
                if (collections.isEmpty()) {
                    activity.showNoData();
                }
            }

            @Override
            public void onRequestFailed(LiveRequest request) {
                activity.showNetError();
            }
        }) {
            @Override
            public String getUrl() {
                return "live/collection.delete.groovy";
            }
        };
        request.addParams("userId", String.valueOf(userId));
        request.addParams("liveId", info.getLiveId());
        RequestSender.getInstance().sendRequest(activity, request);
    }

    @Override
    public void onRequestSucceeded(LiveRequest request) {
        ArrayList<LiveReviewInfo> list = ((LiveMyReviewListResp) request.getResponse()).getLiveList();
        if (request.getRequestId() != REQUEST_MORE) {
            collections.clear();
        }
        if (list != null) {
            collections.addAll(list);
        }
        adapter.notifyDataSetChanged();
        if (collections.isEmpty()) {
            activity.showNoData();
        } else {
            activity.loadMoreComplite();
        }
    }

    @Override
    public void onRequestFailed(LiveRequest request) {
        activity.showNetError();
    }

    private class CollectionAdapter extends RecyclerView.Adapter<CollectionAdapter.Holder> {

        class Holder extends RecyclerView.ViewHolder {
            final TextView title;

            Holder(View itemView) {
                super(itemView);
                title = (TextView) itemView.findViewById(R.id.collection_title);
            }
        }

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.live_collection_item, parent, false));
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {
            holder.title.setText(collections.get(position).getTitle());
            holder.itemView.findViewById(R.id.collection_row_fg).setTranslationX(0);
        }

        @Override
        public int getItemCount() {
            return collections.size();
        }
    }
}
