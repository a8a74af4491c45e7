package com.veldania.priritor.signin;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.veldania.priritor.R;

import java.util.List;

/**
 * 未签到的人：名字、手机。
 */
public class SignInUnsignedAdapter extends SignInSignedAdapter {

	public SignInUnsignedAdapter(Context context, List<SignInModel> list) {
		super(context, list);
	}

	@Override
	protected void bind(View row, SignInModel model) {
		((TextView) row.findViewById(R.id.sign_in_item_name)).setText(model.name);
		((TextView) row.findViewById(R.id.sign_in_item_time)).setText(model.mobile);
	}
}
