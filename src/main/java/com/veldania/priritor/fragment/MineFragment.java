package com.veldania.priritor.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.veldania.priritor.R;
import com.veldania.priritor.activity.MyCommentsActivity;
import com.veldania.priritor.activity.MyFavoriteActivity;
import com.veldania.priritor.activity.MyInfoActivity;
import com.veldania.priritor.activity.SettingActivity;
import com.veldania.priritor.module.User;
import com.veldania.priritor.utils.LoginUtils;
import com.veldania.priritor.utils.UserManager;
import com.veldania.priritor.ydypt.activity.MyDownLoadActivity;
import com.veldania.priritor.ydypt.activity.My_PurseActivity;

import imageloader.DisplayOptions;
import imageloader.ImageLoader;

/**
 * "我的"页：头部为当前用户，点头部看资料，没登录时去登录；下面为个人功能入口（名称为 mine_title，
 * 与 ENTRIES 一一对应），要登录的入口没登录时先去登录
 */
public class MineFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {

	private static final Class<?>[] ENTRIES = { MyFavoriteActivity.class, MyCommentsActivity.class,
			MyDownLoadActivity.class, My_PurseActivity.class, SettingActivity.class };
	private static final boolean[] NEED_LOGIN = { true, true, false, true, false };

	private static final DisplayOptions headOptions = new DisplayOptions.DisplayOptionsBuilder()
			.showImageOnLoading(R.drawable.circle_title_default_icon)
			.showImageOnFail(R.drawable.circle_title_default_icon)
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.build();

	private ImageView headView;
	private TextView nameView;
	private String[] titles;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.mine, container, false);
		headView = (ImageView) view.findViewById(R.id.head_photo);
		nameView = (TextView) view.findViewById(R.id.row_tv_name);
		view.findViewById(R.id.rl_head).setOnClickListener(this);
		titles = getResources().getStringArray(R.array.mine_title);
		ListView list = (ListView) view.findViewById(R.id.setting_list);
		list.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, titles));
		list.setOnItemClickListener(this);
		return view;
	}

	/** 每次回到本页按登录状态刷新头部 */
	@Override
	public void onResume() {
		super.onResume();
		User user = UserManager.getInstance().getUser();
		if (LoginUtils.isLogin() && user != null) {
			nameView.setText(user.name());
			ImageLoader.getInstance().displayImage(user.image(), headView, headOptions);
		} else {
			nameView.setText(R.string.mine_login_tip);
			headView.setImageResource(R.drawable.circle_title_default_icon);
		}
	}

	@Override
	public void onClick(View v) {
		if (LoginUtils.isLogin()) {
			startActivity(new Intent(getActivity(), MyInfoActivity.class));
		} else {
			LoginUtils.gotoLogin(getActivity());
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (NEED_LOGIN[position] && !LoginUtils.isLogin()) {
			LoginUtils.gotoLogin(getActivity());
			return;
		}
		Intent intent = new Intent(getActivity(), ENTRIES[position]);
		intent.putExtra("title", titles[position]);
		startActivity(intent);
	}
}
