package com.veldania.priritor.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.veldania.priritor.module.JSClick;
import com.veldania.priritor.module.MapAppInfo;

import java.util.List;

/**
 * 装了多个地图应用时从底部弹出，列出应用名，点哪个打开哪个
 */
public class MapChooserWindow extends PopupWindow {

	public MapChooserWindow(final Activity activity, List<MapAppInfo> maps, final JSClick click) {
		super(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		LinearLayout list = new LinearLayout(activity);
		list.setOrientation(LinearLayout.VERTICAL);
		list.setBackgroundColor(Color.WHITE);
		for (final MapAppInfo map : maps) {
			TextView item = new TextView(activity);
			item.setText(map.getName());
			item.setPadding(32, 32, 32, 32);
			item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
					// 在选中的地图里打开目的地
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:" + click.getDlat() + ","
							+ click.getDlng() + "?q=" + Uri.encode(click.getDname())));
					intent.setPackage(map.getPackageName());
					if (intent.resolveActivity(activity.getPackageManager()) != null) {
						activity.startActivity(intent);
					}
				}
			});
			list.addView(item);
		}
		setContentView(list);
		setFocusable(true);
		setOutsideTouchable(true);
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	}
}
