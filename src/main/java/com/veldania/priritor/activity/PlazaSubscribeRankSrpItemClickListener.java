package com.veldania.priritor.activity;

import android.view.View;
import android.widget.AdapterView;

import com.veldania.priritor.module.SubscribeSrp;
import com.veldania.priritor.utils.IntentUtils;

/**
 * 广场订阅排行点击一个 srp: 打开它
 */
public class PlazaSubscribeRankSrpItemClickListener implements AdapterView.OnItemClickListener {
	private final PlazaSubscribeRankActivity activity;

	public PlazaSubscribeRankSrpItemClickListener(PlazaSubscribeRankActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Object item = parent.getItemAtPosition(position);
		if (item instanceof SubscribeSrp) {
			SubscribeSrp srp = (SubscribeSrp) item;
			IntentUtils.startSrp(activity, srp.keyword, srp.srpId, null);
		}
	}
}
