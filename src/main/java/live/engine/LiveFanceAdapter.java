package live.engine;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.veldania.priritor.live.R;
import com.veldania.priritor.live.activity.PushPublishLiveActivity;
import com.veldania.priritor.live.model.LiveFanceInfo;
import com.veldania.priritor.live.model.MySelfInfo;
import com.veldania.priritor.live.net.BaseResponse;
import com.veldania.priritor.live.net.LiveRequest;
import com.veldania.priritor.live.net.ResponseListener;
import com.veldania.priritor.live.net.resp.LiveFanceListResp;

import java.util.ArrayList;

/**
 * 我的粉丝 / 我的关注两页：第 0 页粉丝（live/user.fans.groovy），第 1 页关注（live/user.follows.groovy），
 * 每页一个用户列表，页面建出来时取数据
 */
public class LiveFanceAdapter implements ResponseListener {

    private static final String[] PAGE_URLS = { "live/user.fans.groovy", "live/user.follows.groovy" };

    private final Activity activity;
    private final ArrayList<ArrayAdapter<String>> pageAdapters = new ArrayList<ArrayAdapter<String>>();

    public LiveFanceAdapter(Activity activity) {
        this.activity = activity;
        for (int i = 0; i < PAGE_URLS.length; i++) {
            pageAdapters.add(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1));
        }
    }

    public PagerAdapter getPagerAdapter() {
        return new PagerAdapter() {
            @Override
            public int getCount() {
                return PAGE_URLS.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ListView listView = new ListView(activity);
                listView.setId(position == 0 ? R.id.live_fance_list : R.id.live_follow_list);
                listView.setAdapter(pageAdapters.get(position));
                container.addView(listView);
                load(position);
                return listView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        };
    }

    /** 我要直播：进发布页 */
    public void onWantLiveClick() {
        PushPublishLiveActivity.invoke(activity, MySelfInfo.getInstance().getAvatar());
    }

    private void load(final int page) {
        LiveRequest request = new LiveRequest(page, this) {
            @Override
            public String getUrl() {
                return PAGE_URLS[page];
            }

            @Override
            public BaseResponse parse(String content) throws Exception {
                BaseResponse response = super.parse(content);
                LiveFanceListResp list = new LiveFanceListResp(JsonParser.parseString(content).getAsJsonObject());
                list.setList(gson.<ArrayList<LiveFanceInfo>>fromJson(response.getBodyJsonObject().get("list"),
                        new TypeToken<ArrayList<LiveFanceInfo>>() {}.getType()));
                return list;
            }
        };
        request.addParams("userId", MySelfInfo.getInstance().getId());
        RequestSender.getInstance().sendRequest(activity, request);
    }

    @Override
    public void onRequestSucceeded(LiveRequest request) {
        ArrayList<LiveFanceInfo> list = ((LiveFanceListResp) request.getResponse()).getList();
        ArrayAdapter<String> adapter = pageAdapters.get(request.getRequestId());
        adapter.clear();
        if (list != null) {
            for (LiveFanceInfo info : list) {
                adapter.add(info.getNickname());
            }
        }
    }
}
