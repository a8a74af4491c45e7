package api;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.veldania.priritor.net.HttpResponse;
import com.veldania.priritor.net.UrlConfig;
import com.veldania.priritor.wrestle.bean.WrestleMatchBean;

import java.util.List;

import http.HttpRequest;
import http.HttpResponseListener;
import http.HttpRequestManager;

/**
 * 格斗比赛列表：某选手或某赛事的比赛，请求 id 10006，结果为 List&lt;WrestleMatchBean&gt;（body 中 list）。
 * 翻页用上一页最后一场的时间、类型（赛事还有比赛 id），都为空串时取第一页
 */
public class FavoriteRender extends HttpRequest {

	private FavoriteRender(HttpResponseListener listener, String api) {
		super(10006, listener);
		setUrl(UrlConfig.HOST_WRESTLE + "WebApi/" + api);
	}

	public static void requestPlayerMatches(HttpResponseListener listener, String playerId, String matchTime,
			String matchType) {
		FavoriteRender request = new FavoriteRender(listener, "playermatches");
		request.addParams("player_id", playerId);
		request.addParams("match_time", matchTime);
		request.addParams("match_type", matchType);
		HttpRequestManager.getInstance().doRequest(request);
	}

	public static void requestCompetitionMatches(HttpResponseListener listener, String competitionId, String matchId,
			String matchTime, String matchType) {
		FavoriteRender request = new FavoriteRender(listener, "competitionmatches");
		request.addParams("competition_id", competitionId);
		request.addParams("match_id", matchId);
		request.addParams("match_time", matchTime);
		request.addParams("match_type", matchType);
		HttpRequestManager.getInstance().doRequest(request);
	}

	@Override
	public Object parseResponse(HttpRequest request, String respString) throws Exception {
		HttpResponse response = (HttpResponse) super.parseResponse(request, respString);
		return new Gson().fromJson(response.getBody().get("list"), new TypeToken<List<WrestleMatchBean>>() {
		}.getType());
	}
}
