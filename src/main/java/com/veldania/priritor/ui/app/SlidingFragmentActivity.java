/*
 * An activity that keeps a SlidingMenu behind its content and passes the menu work to a
 * SlidingDelegate. onCreate creates the delegate and sets the menu's shadow, offset, fade and
 * touch mode. Content views go to both the window and the delegate, and behind views go only to
 * the delegate. View lookups, key-ups, post-create and state saving are also passed to the
 * delegate. Calls that reach the delegate need onCreate to have run first.
 */
package com.veldania.priritor.ui.app;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.veldania.priritor.R;
import com.veldania.priritor.bases.BaseActivity;
import com.veldania.priritor.ui.lib.SlidingMenu;

public class SlidingFragmentActivity extends BaseActivity
{

    private SlidingDelegate slidingDelegate;

    public void attachView(View view, ViewGroup.LayoutParams layoutParams)
    {
        slidingDelegate.setBehindContentView(view, layoutParams);
    }

    /**
     * Views inside the behind menu are not in the window's own hierarchy, so a failed lookup is
     * retried in the delegate.
     */
    public View findViewById(int i)
    {
        View view = super.findViewById(i);
        if (view == null)
        {
            view = slidingDelegate.findViewById(i);
        }
        return view;
    }

    public SlidingMenu getSlidingMenu()
    {
        return slidingDelegate.getSlidingMenu();
    }

    public void toggleMenu()
    {
        slidingDelegate.toggleMenu();
    }

    public void hideMenu()
    {
        slidingDelegate.hideMenu();
    }

    public void showMenu()
    {
        slidingDelegate.showMenu();
    }

    public void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        // The delegate must be built after super.onCreate and before getSlidingMenu, which reads
        // from it.
        slidingDelegate = new SlidingDelegate(this);
        slidingDelegate.onCreate(bundle);
        SlidingMenu slidingmenu = getSlidingMenu();
        slidingmenu.setShadowWidthRes(R.dimen.shadow_width);
        slidingmenu.setShadowDrawable(2130838014);
        slidingmenu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
        slidingmenu.setFadeDegree(0.35F);
        slidingmenu.setTouchModeAbove(1);
    }

    /**
     * The delegate sees the key first; the activity handles it only if the delegate returns false.
     */
    public boolean onKeyUp(int i, KeyEvent keyevent)
    {
        boolean flag = slidingDelegate.onKeyUp(i, keyevent);
        if (!flag)
        {
            flag = super.onKeyUp(i, keyevent);
        }
        return flag;
    }

    public void onPostCreate(Bundle bundle)
    {
        super.onPostCreate(bundle);
        slidingDelegate.onPostCreate(bundle);
    }

    protected void onSaveInstanceState(Bundle bundle)
    {
        super.onSaveInstanceState(bundle);
        slidingDelegate.onSaveInstanceState(bundle);
    }

    public void setBehindContentView(int i)
    {
        // A null parent means the inflated root's own layout params are dropped and replaced with
        // full-size ones below.
        setBehindContentView(getLayoutInflater().inflate(i, null));
    }

    /** 菜单布局 */
    public void setBehindLayout(int i)
    {
        setBehindContentView(i);
    }

    public void setBehindContentView(View view)
    {
        // -1 is MATCH_PARENT, so the menu fills its container in both directions.
        attachView(view, new android.view.ViewGroup.LayoutParams(-1, -1));
    }

    public void setContentView(int i)
    {
        setContentView(getLayoutInflater().inflate(i, null));
    }

    public void setContentView(View view)
    {
        setContentView(view, new android.view.ViewGroup.LayoutParams(-1, -1));
    }

    public void setContentView(View view, android.view.ViewGroup.LayoutParams layoutParams)
    {
        // The view is set on the activity first, then passed to the delegate with the same params.
        super.setContentView(view, layoutParams);
        slidingDelegate.setContentView(view, layoutParams);
    }

    
}
