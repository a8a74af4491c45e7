package statistics;

import android.content.Context;

import com.veldania.priritor.utils.DensityUtils;
import com.veldania.priritor.utils.UserManager;
import com.veldania.priritor.utils.VersionUtils;
import com.zs.zssdk.SdkDbOperation;
import com.zs.zssdk.module.Event;

import org.json.JSONObject;

import java.util.Map;

/**
 * 事件统计: 事件写入统计 SDK 的本地库(sdkevent), 由 SDK 统一上报
 */
public class EventTracker {

	public static void onEvent(Context context, String eventId) {
		onEvent(context, eventId, null);
	}

	/**
	 * 事件名记为 ct, 参数转成 json 记为 cv; 没有参数时 cv 不设(记为 none), 上报时原样发送
	 */
	public static void onEvent(Context context, String eventId, Map<String, String> params) {
		Context app = context.getApplicationContext();
		Event event = new Event();
		event.setCounttag(eventId);
		event.setCountvalue(params == null ? null : new JSONObject(params).toString());
		event.setAppkey(app.getPackageName());
		event.setVer(VersionUtils.getVersionName());
		event.setLogsource("android");
		event.setDeviceid(DensityUtils.getImei(app));
		event.setUserid(UserManager.getInstance().getUserId());
		event.setLocaltime(String.valueOf(System.currentTimeMillis()));
		SdkDbOperation.getInstance(app).addEvent(event);
	}

	public static void onEventWithAttributes(Context context, String eventId, Map<String, String> params) {
		onEvent(context, eventId, params);
	}

	public static void trackEvent(Context context, String eventId) {
		onEvent(context, eventId, null);
	}

	public static void trackEventWithParams(Context context, String eventId, Map<String, String> params) {
		onEvent(context, eventId, params);
	}
}
