/*
 * Carries the end-of-live status as three plain ints: whether the host is followed, whether a
 * replay exists, and the total watch count. The constructor only passes the JsonObject to
 * BaseResponse, and every other member is a getter or setter.
 */
package com.veldania.priritor.live.net.resp;

import com.google.gson.JsonObject;
import com.veldania.priritor.live.net.BaseResponse;

public class LiveEndStatusResp extends BaseResponse {

	private int isFollow; //是否被关注
	private int isHaveBack;// 是否有回放
	private int watchCount;// 观看总量

	public int getIsFollow() {
		return isFollow;
	}

	public void setIsFollow(int isFollow) {
		this.isFollow = isFollow;
	}

	public int getIsHaveBack() {
		return isHaveBack;
	}

	public void setIsHaveBack(int isHaveBack) {
		this.isHaveBack = isHaveBack;
	}

	public int getWatchCount() {
		return watchCount;
	}

	public void setWatchCount(int watchCount) {
		this.watchCount = watchCount;
	}

	public LiveEndStatusResp(JsonObject json) {
		super(json);
	}

}
