package setup;

import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.veldania.priritor.MainApplication;

/**
 * 页面里的图片控件（SimpleDraweeView）要用图片加载：还没初始化时由应用初始化一次
 */
public class ControllerBuilderProvider {

    public static void init(Context context) {
        if (!ImageLoader.getInstance().isInited()) {
            ((MainApplication) context.getApplicationContext()).initImageLoader();
        }
    }
}
