package com.veldania.priritor.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldania.priritor.R;
import com.veldania.priritor.bases.RightSwipeActivity;
import com.veldania.priritor.im.util.ImageOptions;
import com.veldania.priritor.im.util.PhotoUtils;
import com.veldania.priritor.utils.StringUtils;

/**
 * 问答详情: 显示 srp 有问必答里点开的问题（extras: description 问题, name、face 提问人, date 时间,
 * sameaskcount 同问数, answercount 回答数）
 */
public class QADetailsActivity extends RightSwipeActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.qa_main);
		findViewById(R.id.goBack).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		Bundle extras = getIntent().getExtras();
		((TextView) findViewById(R.id.desc)).setText(extras.getString("description"));
		((TextView) findViewById(R.id.tv_name)).setText(extras.getString("name"));
		((TextView) findViewById(R.id.tv_date)).setText(StringUtils.formatDate(extras.getString("date")));
		((TextView) findViewById(R.id.count_text)).setText(extras.getInt("sameaskcount") + "人同问  "
				+ extras.getInt("answercount") + "个回答");
		PhotoUtils.loadImage(PhotoUtils.UriType.HTTP, extras.getString("face"), (ImageView) findViewById(R.id.iv_face),
				ImageOptions.defaultOptions);
	}
}
