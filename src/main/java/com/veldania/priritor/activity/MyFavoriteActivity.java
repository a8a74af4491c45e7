package com.veldania.priritor.activity;

import android.os.Bundle;
import android.view.View;

import com.veldania.priritor.R;
import com.veldania.priritor.bases.RightSwipeActivity;
import com.veldania.priritor.fragment.FavoriteFragment;

/**
 * 我的收藏: 标题栏下显示收藏列表(FavoriteFragment)
 */
public class MyFavoriteActivity extends RightSwipeActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_favorite);
		findViewById(R.id.goBack).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().add(R.id.fragment, new FavoriteFragment()).commit();
		}
	}
}
