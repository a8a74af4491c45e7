package com.veldania.priritor.im.ac;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.veldania.priritor.im.module.ImShareNews;
import com.veldania.priritor.im.module.ImShareWrestleVideoDetail;
import com.veldania.priritor.live.bean.LiveMeetingShareInfo;
import com.veldania.priritor.live.bean.LiveReviewShareInfo;
import com.veldania.priritor.live.bean.LiveShareInfo;

/**
 * Stand-in for the IM module's share-to-friend screen: there is no IM service, so there are no friends to pick and nothing is sent.
 */
public class IMShareActivity extends Activity {

	public static void startSYIMFriendAct(Context context, ImShareNews news) {
	}

	public static void startSYIMFriendActWithWrestleVideoDetail(Context context, ImShareWrestleVideoDetail video) {
	}

	public static void startShare(Context context, ImShareNews news, LiveShareInfo info) {
	}

	public static void startShare(Context context, ImShareNews news, LiveReviewShareInfo info) {
	}

	public static void startShare(Context context, ImShareNews news, LiveMeetingShareInfo info) {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		finish();
	}
}
