package com.veldania.priritor.wrestle.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.veldania.priritor.bases.BaseActivity;
import com.veldania.priritor.circle.model.PersonPageParam;
import com.veldania.priritor.circle.ui.CircleNavigator;
import com.veldania.priritor.net.HttpResponse;
import com.veldania.priritor.net.UrlConfig;
import com.veldania.priritor.wrestle.bean.WrestleUpVoteInfoBean;

import java.util.List;

import http.HttpRequest;
import upvote.ZanAdapter;

/**
 * 给一条视频点过赞的全部用户，点头像进个人页
 */
public class WrestleUpVoteListActivity extends BaseActivity {

    private RecyclerView recyclerView;

    public static void invoke(Context context, String videoUrl) {
        Intent i = new Intent(context, WrestleUpVoteListActivity.class);
        i.putExtra("videoUrl", videoUrl);
        context.startActivity(i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        recyclerView = new RecyclerView(this);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 6));
        setContentView(recyclerView);
        HttpRequest request = new HttpRequest(16017, this);
        request.setUrl(UrlConfig.HOST_WRESTLE + "WebApi/videoupvotes");
        request.addParams("url", getIntent().getStringExtra("videoUrl"));
        requestManager.doRequest(request);
    }

    @Override
    public void onHttpResponse(HttpRequest request) {
        List<WrestleUpVoteInfoBean> list = new Gson().fromJson(((HttpResponse) request.getResponse()).getBody().get("list"),
                new TypeToken<List<WrestleUpVoteInfoBean>>() {
                }.getType());
        ZanAdapter adapter = new ZanAdapter(this, list);
        adapter.setOnItemClickListener(new ZanAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View v, long userId) {
                PersonPageParam param = new PersonPageParam();
                param.setViewerUid(userId);
                CircleNavigator.toPersonPage(WrestleUpVoteListActivity.this, param);
            }
        });
        recyclerView.setAdapter(adapter);
    }
}
