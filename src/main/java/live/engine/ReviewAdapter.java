package live.engine;

import android.widget.ArrayAdapter;
import android.widget.ListAdapter;

import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.veldania.priritor.live.activity.LiveReViewPlayActivity;
import com.veldania.priritor.live.activity.LiveReviewActivity;
import com.veldania.priritor.live.model.LiveReviewInfo;
import com.veldania.priritor.live.net.BaseResponse;
import com.veldania.priritor.live.net.LiveRequest;
import com.veldania.priritor.live.net.ResponseListener;
import com.veldania.priritor.live.net.resp.LiveMyReviewListResp;

import java.util.ArrayList;

/**
 * 回看列表的数据：10017 取第一页（替换），10018 带上一页最后一项的 liveId 取下一页（追加）；点一项进回看播放
 */
public class ReviewAdapter implements ResponseListener {

    private static final int REQUEST_MORE = 10018;

    private final LiveReviewActivity activity;
    private final ArrayList<LiveReviewInfo> reviews = new ArrayList<LiveReviewInfo>();
    private final ArrayAdapter<String> adapter;

    public ReviewAdapter(LiveReviewActivity activity) {
        this.activity = activity;
        adapter = new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1);
    }

    public ListAdapter getAdapter() {
        return adapter;
    }

    public String getLastId() {
        return reviews.isEmpty() ? null : reviews.get(reviews.size() - 1).getLiveId();
    }

    public void request(int requestId, String userId, String lastId) {
        LiveRequest request = new LiveRequest(requestId, this) {
            @Override
            public String getUrl() {
                return "live/my.review.list.groovy";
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
        request.addParams("userId", userId);
        if (lastId != null) {
            request.addParams("lastId", lastId);
        }
        RequestSender.getInstance().sendRequest(activity, request);
    }

    public void openItem(int index) {
        if (index >= 0 && index < reviews.size()) {
            LiveReViewPlayActivity.launch(activity, reviews.get(index));
        }
    }

    @Override
    public void onRequestSucceeded(LiveRequest request) {
        ArrayList<LiveReviewInfo> list = ((LiveMyReviewListResp) request.getResponse()).getLiveList();
        if (request.getRequestId() != REQUEST_MORE) {
            reviews.clear();
            adapter.clear();
        }
        if (list != null) {
            for (LiveReviewInfo info : list) {
                reviews.add(info);
                adapter.add(info.getTitle());
            }
        }
        activity.onRefreshComplete();
    }

    @Override
    public void onRequestFailed(LiveRequest request) {
        activity.onLoadFailed();
    }
}
