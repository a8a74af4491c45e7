package common;

import android.app.Activity;
import android.os.Build;
import android.view.WindowManager;

/**
 * 全屏预览页的状态栏：4.4 起设为透明，画面铺到状态栏下面
 */
public final class StatusBarHelper {

	public static void apply(Activity activity) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
	}
}
