/*
 * Tab listener that runs when a navigation tab other than the first is reselected. It opens a
 * channel or an srp page, then records statistics.
 */
package com.veldania.priritor.circle.activity;

import com.veldania.priritor.module.TemplateWidgetNavData;
import com.veldania.priritor.ui.indicator.TabPageIndicator;

import statistics.ChatStatistics;
import statistics.EventTracker;

final class DetailModuleTabReselectListener
  implements TabPageIndicator.TabIndicatorListener
{
  final DetailModuleActivity activity;

  DetailModuleTabReselectListener(DetailModuleActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onTabReselected(int position)
  {
    // Nothing happens when navItems is null. The item is fetched before the position check, so
    // position must be a valid index even for tab 0.
    if (this.activity.navItems != null)
    {
      TemplateWidgetNavData navData = this.activity.navItems.get(position);
      if (position != 0)
      {
        // detailType 2, 3 and 4 open the srp activity with the item's URL. Any other type opens a
        // channel, passing the keyword twice and the literal 3.
        if ((this.activity.detailType != 2) && (this.activity.detailType != 4) && (this.activity.detailType != 3))
          DetailModuleActivity.openChannel(this.activity, this.activity.srpId, this.activity.keyword, this.activity.keyword, this.activity.sourceUrl, navData.getTitle(), navData.getMd5(), 3);
        else
          this.activity.openSrpActivity(navData.getUrl(), navData.getTitle(), navData.getMd5());
        // Both reports run only for positions other than 0.
        ChatStatistics.report(this.activity);
        EventTracker.onEvent(this.activity, "detail_channel");
      }
    }
  }
}
