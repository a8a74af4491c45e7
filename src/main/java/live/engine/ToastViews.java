package live.engine;

import android.content.Context;
import android.widget.Toast;

/**
 * 直播间的提示：生成 Toast，交给 ToastUtils.show 显示
 */
public final class ToastViews {

    /**
     * @param duration Toast.LENGTH_SHORT(0) 或 Toast.LENGTH_LONG(1)
     */
    public static Toast create(Context context, String text, int duration) {
        return Toast.makeText(context.getApplicationContext(), text, duration);
    }
}
