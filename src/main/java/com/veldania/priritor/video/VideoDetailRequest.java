package com.veldania.priritor.video;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.veldania.priritor.circle.model.CommentsForCircleAndNews;
import com.veldania.priritor.net.HttpResponse;
import com.veldania.priritor.net.UrlConfig;
import com.veldania.priritor.utils.UserManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import http.HttpRequest;
import http.HttpResponseListener;

/**
 * 视频详情页的评论列表。结果为 List：0 为最新评论（body 中 commentList），1 为热门评论（hotList），没有时为空表
 */
public class VideoDetailRequest extends HttpRequest {

    public VideoDetailRequest(int requestId, HttpResponseListener listener) {
        super(requestId, listener);
        setUrl(UrlConfig.HOST + "comment/comment.list.groovy");
    }

    /**
     * @param lastId 上一页最后一条评论的 id，第一页为 0
     */
    public void setParams(String url, int from, long lastId, String srpId, String keyword, int type,
            String videoId) {
        addParams("url", url);
        addParams("from", String.valueOf(from));
        addParams("lastId", String.valueOf(lastId));
        addParams("srpId", srpId);
        addParams("keyword", keyword);
        addParams("type", String.valueOf(type));
        addParams("videoId", videoId);
        addParams("token", UserManager.getInstance().getToken());
    }

    @Override
    public Object parseResponse(HttpRequest request, String respString) throws Exception {
        HttpResponse response = (HttpResponse) super.parseResponse(request, respString);
        return Arrays.asList(comments(response.getBody().get("commentList")),
                comments(response.getBody().get("hotList")));
    }

    private static List<CommentsForCircleAndNews> comments(JsonElement json) {
        List<CommentsForCircleAndNews> list = new Gson().fromJson(json,
                new TypeToken<List<CommentsForCircleAndNews>>() {
                }.getType());
        return list == null ? new ArrayList<CommentsForCircleAndNews>() : list;
    }
}
