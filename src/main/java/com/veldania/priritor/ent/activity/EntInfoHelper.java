package com.veldania.priritor.ent.activity;

import android.view.View;
import android.widget.TextView;

import com.veldania.priritor.R;
import com.veldania.priritor.ent.model.EntInfo;

/** 商家信息页的内容：名称、地址、电话；取到信息前内容隐藏，盖着页面的加载层显示 */
class EntInfoHelper {
	private final EntInfoActivity activity;
	private final View contentView;
	private final TextView nameView;
	private final TextView addressView;
	private final TextView telView;
	private EntInfo entInfo;

	EntInfoHelper(EntInfoActivity activity) {
		this.activity = activity;
		contentView = activity.findViewById(R.id.layout_content);
		nameView = (TextView) activity.findViewById(R.id.ent_info_name);
		addressView = (TextView) activity.findViewById(R.id.ent_info_address);
		telView = (TextView) activity.findViewById(R.id.ent_info_tel);
		contentView.setVisibility(View.GONE);
	}

	boolean isLoaded() {
		return entInfo != null;
	}

	void showContent() {
		contentView.setVisibility(View.VISIBLE);
		activity.loadingHelper.hideLoading();
	}

	void setEntInfo(EntInfo entInfo) {
		this.entInfo = entInfo;
		nameView.setText(entInfo.getName());
		addressView.setText(entInfo.getAddress());
		telView.setText(entInfo.getTel());
	}
}
