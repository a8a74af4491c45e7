/*
 * Describes a photo-set details log request whose URL is built from baseUrl. addLogParams adds
 * nine parameters, converting the two page integers to strings.
 */
package app.stats;

import request.BaseRequest;
import http.RequestListener;

/**
 * 图集详情日志上报接口
 */
public final class PhotoDetailsLogRequest extends BaseRequest {
	
	/** 不使用 id 与 response，按无回调方式发送 */
	public PhotoDetailsLogRequest(int id, RequestListener response) {
		super(0, null);
	}
	
	@Override
	public final int getMethod() {
		return 0;
	}

	@Override
	public final String getUrl() {
		// baseUrl is read on every call rather than stored once at construction.
		return baseUrl + "photos/details.log.groovy";
	}

	public final void addLogParams(int totalPage, int pageNo, String clickfrom,String channelname, String mid,
			String pushfrom,String url, String keyword, String srpId){
		// The parameters are added in a different order than they are declared. For example,
		// totalPage 5 and pageNo 2 yield pageNo=2 first, then totalPage=5.
		addParam("pageNo",  String.valueOf(pageNo));
		addParam("totalPage", String.valueOf(totalPage));
		addParam("clickfrom", clickfrom);
		addParam("channelname", channelname);
		addParam("mid", mid);
		addParam("pushfrom", pushfrom);
		addParam("url", url);
		addParam("keyword", keyword);
		addParam("srpId", srpId);
	}
}
