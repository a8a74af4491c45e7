package com.veldania.priritor.circle.activity;

import com.veldania.priritor.module.NavigationBar;
import com.veldania.priritor.ui.indicator.TabPageIndicator;

import statistics.ChatStatistics;
import statistics.EventTracker;

final class DetailTabReselectListener implements TabPageIndicator.OnTabReselectedListener {
	final DetailActivity activity;

	DetailTabReselectListener(DetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onTabReselected(int position) {
		// With no bar list loaded, reselecting a tab does nothing.
		if (activity.navigationBars == null) {
			return;
		}
		NavigationBar bar = activity.navigationBars.get(position);
		// Reselecting tab 0 never opens or counts anything. Channel mode 1 opens the bar's own
		// url. Any other mode starts a channel from the activity's ids.
		if (position != 0) {
			if (activity.channelMode == 1) {
				activity.openChannel(bar.url(),
						bar.title(), bar.md5());
			} else {
				DetailActivity.startChannel(activity, activity.srpId,
						activity.keyword,
						activity.keyword,
						activity.sourceId, bar.title(),
						bar.md5(),
						3);
			}
			ChatStatistics.onChannelClick(activity);
			EventTracker.onEvent(activity, "detail_channel");
		}
	}
}
