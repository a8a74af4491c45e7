package com.veldania.priritor.live.utils;

import android.content.Context;

import com.veldania.priritor.live.activity.LiveActivity;
import com.veldania.priritor.live.activity.LiveMeetingActivity;
import com.veldania.priritor.live.activity.LiveReViewPlayActivity;
import com.veldania.priritor.live.activity.LiveSeriesDetailActivity;
import com.veldania.priritor.live.activity.LiveSkipActivity;
import com.veldania.priritor.live.activity.LiveWebActivity;
import com.veldania.priritor.live.model.BaseDelegatedMod;
import com.veldania.priritor.live.model.ForecastInfo;
import com.veldania.priritor.live.model.LiveForshow;
import com.veldania.priritor.live.model.LiveListInfo;
import com.veldania.priritor.live.model.LiveReviewInfo;
import com.veldania.priritor.live.model.LiveSeries;
import com.veldania.priritor.live.model.LiveStatInfo;

/**
 * 打开直播列表里的一项：按 invokeType 进直播间、预告（直播中进直播，否则进预告页）、回放、专题或会议直播
 */
public class LiveItemOpener {

	public static void open(Context context, BaseDelegatedMod mod) {
		if (mod == null) {
			return;
		}
		int invokeType = mod.getInvokeType();
		if (invokeType == 10000 && mod instanceof LiveListInfo) {
			LiveListInfo info = (LiveListInfo) mod;
			if (info.getAnchorInfo() == null || info.getLiveRoom() == null) {
				return;
			}
			LiveActivity.start(context, 0, false, "" + info.getAnchorInfo().getUserId(), info.getAnchorInfo().getNickname(),
					info.getAnchorInfo().getUserImage(), info.getLiveRoom().getRoomId(), info.getLiveRoom().getWatchCount(),
					info.getShortUrl(), info.getTitle(), info.getLiveId(), 0);
		} else if ((invokeType == 10001 || invokeType == 85) && mod instanceof LiveStatInfo) {
			LiveStatInfo info = (LiveStatInfo) mod;
			if (info.getLiveStatus() == 1) {
				LiveSkipActivity.start(context, "" + info.getForeshowId(), info.getLiveThumb());
			} else {
				LiveWebActivity.start(context, info.getUrl(), info.getBeginTime(), info.getTitle(), info.getIsHost() == 1,
						"" + info.getForeshowId(), info.getIsOpenRemind() == 1);
			}
		} else if ((invokeType == 10001 || invokeType == 85) && mod instanceof ForecastInfo) {
			ForecastInfo info = (ForecastInfo) mod;
			if (info.getLiveStatus() == 1) {
				LiveSkipActivity.start(context, "" + info.getForeshowId(), info.getLiveThumb());
			} else {
				LiveWebActivity.start(context, info.getUrl(), info.getBeginTime(), info.getTitle(), info.getIsHost() == 1,
						"" + info.getForeshowId(), info.getIsOpenRemind() == 1);
			}
		} else if (invokeType == 10002 && mod instanceof LiveForshow) {
			LiveForshow info = (LiveForshow) mod;
			LiveReviewInfo review = new LiveReviewInfo();
			review.setForeshowId(info.getForeshowId());
			review.setWatchCount(info.getWatchCount());
			review.setLiveThumb(info.getLiveThumb());
			review.setTitle(info.getTitle());
			review.setAnchorInfo(info.getAnchorInfo());
			review.setShortUrl(info.getShortUrl());
			LiveReViewPlayActivity.launch(context, review);
		} else if (invokeType == 10003 && mod instanceof LiveSeries) {
			LiveSeriesDetailActivity.start(context, ((LiveSeries) mod).getForeshowId());
		} else if ((invokeType == 10004 || invokeType == 10005) && mod instanceof LiveStatInfo) {
			LiveStatInfo info = (LiveStatInfo) mod;
			LiveMeetingActivity.start(context, String.valueOf(info.getForeshowId()), info.getLiveThumb());
		} else if ((invokeType == 10004 || invokeType == 10005) && mod instanceof LiveForshow) {
			LiveForshow info = (LiveForshow) mod;
			LiveMeetingActivity.start(context, String.valueOf(info.getForeshowId()), info.getLiveThumb());
		}
	}
}
