package common;

import com.veldania.priritor.live.LoginUtils;
import com.veldania.priritor.live.activity.PushPublishLiveActivity;

import listeners.ReleasableCallback;
import live.engine.LiveLoginHelper;

/**
 * 开播页：进页面时还没登录直播 IM 就先（静默）登录；表单留着，开始直播时才创建直播
 */
public final class PublishPresenter implements ReleasableCallback {

	private final PushPublishLiveActivity activity;

	public PublishPresenter(PushPublishLiveActivity activity) {
		this.activity = activity;
	}

	public void start() {
		if (!LoginUtils.isImLogin()) {
			new LiveLoginHelper(activity, this).login(true);
		}
	}

	@Override
	public void release() {
	}
}
