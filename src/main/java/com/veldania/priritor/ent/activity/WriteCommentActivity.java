package com.veldania.priritor.ent.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.veldania.priritor.ent.api.EntApi;
import com.veldania.priritor.ent.api.callback.CommentCallback;

/**
 * 写评论：选好评/中评/差评并填内容后提交。成功时以结果码 1 返回，"type" 带回评论类型（1 好评、3 中评、2 差评）。
 * 可带 "entId"（商家 id），没带时为 0。
 */
public class WriteCommentActivity extends Activity {
	private static final int[] TYPES = { 1, 3, 2 };
	private static final String[] TYPE_NAMES = { "好评", "中评", "差评" };

	private RadioGroup typeGroup;
	private EditText contentEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		typeGroup = new RadioGroup(this);
		typeGroup.setOrientation(RadioGroup.HORIZONTAL);
		for (int i = 0; i < TYPES.length; i++) {
			RadioButton button = new RadioButton(this);
			button.setId(TYPES[i]);
			button.setText(TYPE_NAMES[i]);
			typeGroup.addView(button);
		}
		typeGroup.check(TYPES[0]);
		contentEdit = new EditText(this);
		contentEdit.setHint("写下你的评价");
		contentEdit.setMinLines(4);
		Button submit = new Button(this);
		submit.setText("提交");
		submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submit();
			}
		});
		layout.addView(typeGroup);
		layout.addView(contentEdit);
		layout.addView(submit);
		setContentView(layout);
	}

	private void submit() {
		String content = contentEdit.getText().toString().trim();
		if (content.length() == 0) {
			Toast.makeText(this, "请填写评论内容", Toast.LENGTH_SHORT).show();
			return;
		}
		final int type = typeGroup.getCheckedRadioButtonId();
		EntApi.addComment(getIntent().getIntExtra("entId", 0), type, content, new CommentCallback<Object>() {
			@Override
			public void onSuccess(Object result) {
				setResult(1, new Intent().putExtra("type", type));
				finish();
			}

			@Override
			public void onFailure(Throwable error, String content) {
				Toast.makeText(WriteCommentActivity.this, "评论提交失败", Toast.LENGTH_SHORT).show();
			}
		});
	}
}
