package com.veldania.priritor.ui.app;

import android.app.Activity;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.veldania.priritor.ui.lib.SlidingMenu;

/**
 * 侧滑菜单页面的实际工作：页面内容和菜单视图交给一个 SlidingMenu，页面建好后
 * （onPostCreate）把内容从窗口里换成这个 SlidingMenu。菜单开着时返回键先关菜单。
 */
public class SlidingDelegate
{
    private static final String KEY_MENU_OPEN = "SlidingDelegate.menuOpen";

    private final Activity activity;
    private final SlidingMenu slidingMenu;
    private View contentView;
    private View menuView;
    private boolean openOnStart;

    public SlidingDelegate(Activity activity)
    {
        this.activity = activity;
        slidingMenu = new SlidingMenu(activity);
    }

    /** 恢复上次菜单开着的状态 */
    public void onCreate(Bundle bundle)
    {
        openOnStart = bundle != null && bundle.getBoolean(KEY_MENU_OPEN);
    }

    /**
     * 内容和菜单都有时，把内容从它在窗口中的位置换成 SlidingMenu
     */
    public void onPostCreate(Bundle bundle)
    {
        if (contentView == null || menuView == null)
        {
            return;
        }
        ViewGroup parent = (ViewGroup) contentView.getParent();
        ViewGroup.LayoutParams params = contentView.getLayoutParams();
        parent.removeView(contentView);
        if (contentView.getBackground() == null)
        {
            // 内容盖在菜单上：给它窗口的背景，菜单关着时才不透出来
            TypedArray a = activity.getTheme().obtainStyledAttributes(new int[] {android.R.attr.windowBackground});
            contentView.setBackground(a.getDrawable(0));
            a.recycle();
        }
        slidingMenu.setContent(contentView);
        parent.addView(slidingMenu, params);
        if (openOnStart)
        {
            slidingMenu.showMenu();
        }
    }

    public void onSaveInstanceState(Bundle bundle)
    {
        bundle.putBoolean(KEY_MENU_OPEN, slidingMenu.isMenuShowing());
    }

    public void setContentView(View view, ViewGroup.LayoutParams layoutParams)
    {
        contentView = view;
    }

    public void setBehindContentView(View view, ViewGroup.LayoutParams layoutParams)
    {
        menuView = view;
        slidingMenu.setMenu(view);
    }

    /** 在菜单里找 */
    public View findViewById(int id)
    {
        return menuView == null ? null : menuView.findViewById(id);
    }

    public SlidingMenu getSlidingMenu()
    {
        return slidingMenu;
    }

    public void toggleMenu()
    {
        slidingMenu.toggle();
    }

    public void showMenu()
    {
        slidingMenu.showMenu();
    }

    public void hideMenu()
    {
        slidingMenu.showContent();
    }

    /** 菜单开着时返回键关菜单 */
    public boolean onKeyUp(int keyCode, KeyEvent event)
    {
        if (keyCode == KeyEvent.KEYCODE_BACK && slidingMenu.isMenuShowing())
        {
            slidingMenu.showContent();
            return true;
        }
        return false;
    }
}
