package common;

import android.app.Activity;
import android.app.AlertDialog;

import com.veldania.priritor.live.R;

/**
 * 开播被拒的提示：还没有认证（601）、认证审核中（602）、直播权限被停用（603）
 */
public class LiveStatusDialog {

	private final Activity activity;

	public LiveStatusDialog(Activity activity) {
		this.activity = activity;
	}

	/**
	 * @param reviewing true 认证审核中，false 还没有认证
	 */
	public void showAuthDialog(boolean reviewing) {
		show(reviewing ? R.string.live_status_auth_reviewing : R.string.live_status_auth_none);
	}

	public void showStatusDialog() {
		show(R.string.live_status_forbidden);
	}

	private void show(int messageId) {
		new AlertDialog.Builder(activity).setMessage(messageId).setPositiveButton(android.R.string.ok, null).show();
	}
}
