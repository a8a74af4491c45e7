package com.veldania.priritor.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.c.b.RequestStatus;
import com.veldania.priritor.net.ActionManager;
import com.veldania.priritor.net.GroupCreateCallback;
import com.veldania.priritor.ui.ToastHelper;

/**
 * 有问必答的 "提问": 提交输入框里的问题, 提交中按钮不可点; 成功后清空输入框,
 * 失败交给页面的 onRequestFailed（提示并恢复按钮）
 */
public class AskSubmitClickListener implements View.OnClickListener, GroupCreateCallback {
	private final SubFolderKeywordFragment fragment;
	private final EditText editText;
	private final String imei;
	private final String anonymous;
	private final Button askButton;
	private final ActionManager actionManager = new ActionManager(this);

	public AskSubmitClickListener(SubFolderKeywordFragment fragment, EditText editText, String imei,
			String anonymous, Button askButton) {
		this.fragment = fragment;
		this.editText = editText;
		this.imei = imei;
		this.anonymous = anonymous;
		this.askButton = askButton;
	}

	@Override
	public void onClick(View v) {
		String question = editText.getText().toString().trim();
		if (TextUtils.isEmpty(question)) {
			ToastHelper.makeText(fragment.getActivity(), "请输入您的问题", Toast.LENGTH_SHORT).show();
			return;
		}
		askButton.setClickable(false);
		actionManager.wendaAsk(fragment.keyword, fragment.srpId, question, imei, anonymous);
	}

	/** ActionManager 的回调 */
	public void wendaAskSuccess(RequestStatus status) {
		askButton.setClickable(true);
		editText.setText("");
		if (fragment.getActivity() != null) {
			ToastHelper.makeText(fragment.getActivity(), "问题已提交", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onRequestFailed(String action, RequestStatus error) {
		fragment.onRequestFailed(action, error);
	}
}
