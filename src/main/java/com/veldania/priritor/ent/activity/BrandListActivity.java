package com.veldania.priritor.ent.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.veldania.priritor.ent.model.Brand;
import com.veldania.priritor.ent.net.EntApi;
import com.veldania.priritor.ent.net.callback.DataCallback;

import java.util.List;

/** 某分类（extra "sy_cate_id"）下的品牌列表 */
public class BrandListActivity extends Activity {
	private ArrayAdapter<String> adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ListView listView = new ListView(this);
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
		listView.setAdapter(adapter);
		setContentView(listView);
		EntApi.getBrandList(getIntent().getLongExtra("sy_cate_id", -1), new DataCallback<Brand>() {
			@Override
			public void onSuccess(List<Brand> results) {
				for (Brand brand : results) {
					adapter.add(brand.getBrand_name());
				}
			}

			@Override
			public void onSuccess(Brand result) {
			}

			@Override
			public void onLoadFailed(Throwable t, String msg) {
				Toast.makeText(BrandListActivity.this, "品牌加载失败", Toast.LENGTH_SHORT).show();
			}
		});
	}
}
