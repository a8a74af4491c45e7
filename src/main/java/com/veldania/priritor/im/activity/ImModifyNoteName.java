package com.veldania.priritor.im.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.veldania.priritor.R;
import com.veldania.priritor.bases.BaseActivity;
import com.veldania.priritor.im.util.ImUidConverter;

/**
 * 修改好友备注名：保存在本地，新名字以 ImModifyNoteName 带回
 */
public class ImModifyNoteName extends BaseActivity implements View.OnClickListener {
	private long uid;
	private EditText nameEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.im_modify_notename);
		uid = getIntent().getLongExtra("uid", 0);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		nameEdit = new EditText(this);
		nameEdit.setSingleLine(true);
		nameEdit.setText(ImUidConverter.getDisplayName(uid));
		layout.addView(nameEdit);
		Button saveButton = new Button(this);
		saveButton.setText(R.string.im_modify_save);
		saveButton.setOnClickListener(this);
		layout.addView(saveButton);
		setContentView(layout);
	}

	@Override
	public void onClick(View v) {
		String name = nameEdit.getText().toString().trim();
		if (TextUtils.isEmpty(name)) {
			Toast.makeText(this, R.string.notename_no_empty, Toast.LENGTH_SHORT).show();
			return;
		}
		ImUidConverter.saveNoteName(uid, name);
		Intent data = new Intent();
		data.putExtra("ImModifyNoteName", name);
		setResult(RESULT_OK, data);
		finish();
	}
}
