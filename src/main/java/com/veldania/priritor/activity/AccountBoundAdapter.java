package com.veldania.priritor.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.veldania.priritor.R;
import com.veldania.priritor.module.Account;
import com.veldania.priritor.module.AccountBindRequest;
import com.veldania.priritor.module.BoundState;

import java.lang.ref.WeakReference;

/**
 * 账号绑定列表：每个平台一行，平台名、绑定的昵称和绑定/解除绑定按钮（点击交给页面）
 */
class AccountBoundAdapter extends BaseAdapter {
	private final AccountBoundActivity activity;

	AccountBoundAdapter(AccountBoundActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return activity.accounts.size();
	}

	@Override
	public Object getItem(int position) {
		return activity.accounts.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = activity.inflater.inflate(R.layout.account_bound_item, parent, false);
		}
		Account account = activity.accounts.get(position);
		((TextView) convertView.findViewById(R.id.account_platform)).setText(platformName(account.type));
		TextView nick = (TextView) convertView.findViewById(R.id.account_nick);
		nick.setTag(null);
		nick.setText(account.isBound() ? account.name : "");
		TextView action = (TextView) convertView.findViewById(R.id.account_action);
		AccountViewTag tag = new AccountViewTag();
		tag.type = account.type;
		tag.token = account.token;
		tag.state = account.isBound() ? BoundState.UNBOUND : BoundState.BOUND;
		action.setTag(tag);
		action.setText(tag.state.text);
		action.setOnClickListener(activity);
		if (account.isBound()) {
			// 昵称以平台上的为准，取到后再换上
			if (account.type == AccountBindRequest.SINA_WEIBO) {
				activity.fetchSinaProfile(account.uid, new WeakReference<TextView>(nick));
			} else if (account.type == AccountBindRequest.RENREN) {
				activity.fetchRenrenProfile(new WeakReference<TextView>(nick));
			}
		}
		return convertView;
	}

	private int platformName(AccountBindRequest type) {
		switch (type) {
		case SINA_WEIBO:
			return R.string.titlebar_weibo_title;
		case RENREN:
			return R.string.titlebar_renren_title;
		default:
			return R.string.titlebar_tencent_weibo_title;
		}
	}
}
