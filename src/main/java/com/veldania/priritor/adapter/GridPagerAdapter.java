/*
 * Pages a list of prebuilt CommGridView objects in a ViewPager: instantiateItem adds the page view
 * to the container and returns it as its own key, and destroyItem removes it again.
 */
package com.veldania.priritor.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.veldania.priritor.ui.CommGridView;

import java.util.List;

public final class GridPagerAdapter extends PagerAdapter
{
  private List<CommGridView> pages;

  public GridPagerAdapter(Context context, List<CommGridView> array)
  {
    this.pages = array;
  }

  public final void setPages(List<CommGridView> list)
  {
    this.pages = list;
  }

  public final int getCount()
  {
   return this.pages.size();
  }

  public final boolean isViewFromObject(View arg0, Object arg1)
  {
    return arg0 == arg1;
  }

  public final Object instantiateItem(ViewGroup container, int position)
  {
    View child = (View)this.pages.get(position);
    container.addView(child);
    return child;
  }

  public final void destroyItem(ViewGroup container, int position, Object object)
  {
    container.removeView((View)object);
  }

  /**
   * Returning POSITION_NONE (-2) makes the pager rebuild every page on notifyDataSetChanged, so a
   * list swapped in by setPages gets displayed.
   */
  public final int getItemPosition(Object object)
  {
    return -2;
  }
}
