package com.veldania.priritor.ent.activity;

import android.view.View;

import com.veldania.priritor.ent.ui.CardHelper;

/** 推送消息详情返回：与返回键相同，回到该消息的商家首页 */
class PushMsgBackClickListener implements View.OnClickListener {
	private final PushMsgDescActivity activity;

	PushMsgBackClickListener(PushMsgDescActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		CardHelper.openEntHome(activity, activity.message.getSrp_word(), activity.message.getMall_id(), true);
		activity.finish();
	}
}
