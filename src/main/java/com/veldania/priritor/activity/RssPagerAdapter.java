package com.veldania.priritor.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.veldania.priritor.fragment.SubFolderKeywordFragment;
import com.veldania.priritor.module.ChannelItem;
import com.veldania.priritor.module.SysRecommend;

/**
 * rss 频道: 只有一页, 显示该频道关键字的内容
 */
public class RssPagerAdapter extends FragmentStatePagerAdapter {
	private final ChannelItem channel;
	private final boolean showPictures;

	public RssPagerAdapter(HomeActivity activity, FragmentManager fm, ChannelItem channel, boolean showPictures) {
		super(fm);
		this.channel = channel;
		this.showPictures = showPictures;
	}

	@Override
	public Fragment getItem(int position) {
		Bundle args = new Bundle();
		args.putSerializable("keyword", new SysRecommend(channel.getKeyword(), channel.getSrpId()));
		args.putBoolean("imgable", showPictures);
		Fragment fragment = new SubFolderKeywordFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public int getCount() {
		return 1;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return channel.getTitle();
	}
}
