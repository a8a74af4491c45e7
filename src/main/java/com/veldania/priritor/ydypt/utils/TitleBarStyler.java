package com.veldania.priritor.ydypt.utils;

import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.TextView;

import com.veldania.priritor.utils.StringUtils;
import com.veldania.priritor.ydypt.module.CloudingConfigBean;

import java.util.List;

/**
 * 按云端模板配置给标题栏上色：背景取 YdyptTitleOrTabbarBackColor（多个颜色时横向渐变），标题字取 YdyptTitleColor。
 */
public class TitleBarStyler {

	public static void styleTitleBar(View titleBar) {
		List<Integer> colors = StringUtils.parseColors(CloudingConfigBean.getInstance(titleBar.getContext())
				.getPriritorConfig().getYdyptTitleOrTabbarBackColor());
		if (colors.size() == 1) {
			titleBar.setBackgroundColor(colors.get(0));
		} else if (colors.size() > 1) {
			int[] gradient = new int[colors.size()];
			for (int i = 0; i < gradient.length; i++) {
				gradient[i] = colors.get(i);
			}
			titleBar.setBackgroundDrawable(new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, gradient));
		}
	}

	public static void styleTitle(TextView title) {
		List<Integer> colors = StringUtils.parseColors(CloudingConfigBean.getInstance(title.getContext())
				.getPriritorConfig().getYdyptTitleColor());
		if (!colors.isEmpty()) {
			title.setTextColor(colors.get(0));
		}
	}

	public static void styleText(View title) {
		styleTitle((TextView) title);
	}

	public static void style(View titleBar) {
		styleTitleBar(titleBar);
	}

	public static void apply(View titleBar) {
		styleTitleBar(titleBar);
	}

	public static void setStyle(View titleBar) {
		styleTitleBar(titleBar);
	}
}
