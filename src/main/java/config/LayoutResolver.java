package config;

import android.content.res.Resources;

import com.veldania.priritor.MainApplication;
import com.veldania.priritor.R;

/**
 * 按版本类型选布局: 有 "布局名_ProjectType" 的布局时用它, 否则用原布局
 */
public class LayoutResolver {

	public static int resolve(int layoutId) {
		Resources res = MainApplication.getInstance().getResources();
		String name = res.getResourceEntryName(layoutId) + "_" + res.getString(R.string.ProjectType);
		int id = res.getIdentifier(name, "layout", MainApplication.getInstance().getPackageName());
		return id != 0 ? id : layoutId;
	}

	public static int getLayout(int layoutId) {
		return resolve(layoutId);
	}
}
