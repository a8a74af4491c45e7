/*
 * A PreferenceActivity that adds the same sliding behind menu through a SlidingDelegate. Content
 * and behind views, view lookups, key-ups, post-create and saved state go through the delegate in
 * the same way as in the other sliding activities. Here the delegate is created before the
 * superclass onCreate runs.
 */
package com.veldania.priritor.ui.app;

import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

public class SlidingPreferenceActivity extends PreferenceActivity
{

    private SlidingDelegate slidingDelegate;

    public void attachView(View view, ViewGroup.LayoutParams layoutParams)
    {
        slidingDelegate.setBehindContentView(view, layoutParams);
    }

    public View findViewById(int i)
    {
        View view = super.findViewById(i);
        if (view == null)
        {
            view = slidingDelegate.findViewById(i);
        }
        return view;
    }

    public void onCreate(Bundle bundle)
    {
       // Built before super.onCreate so the overridden setContentView already has a delegate if
       // the superclass calls it during creation.
       slidingDelegate = new SlidingDelegate(this);
        
        super.onCreate(bundle);
        slidingDelegate.onCreate(bundle);
        
       
    }

    public boolean onKeyUp(int i, KeyEvent keyevent)
    {
        // The delegate sees the key first; the preference activity handles it only if the delegate
        // declines.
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

    public void setBehindContentView(View view)
    {
        attachView(view, new android.view.ViewGroup.LayoutParams(-1, -1));
    }

    public void setContentView(int i)
    {
        setContentView(getLayoutInflater().inflate(i, null));
    }

    public void setContentView(View view)
    {
        // -1 is MATCH_PARENT for both width and height.
        setContentView(view, new android.view.ViewGroup.LayoutParams(-1, -1));
    }

    public void setContentView(View view, android.view.ViewGroup.LayoutParams layoutParams)
    {
        super.setContentView(view, layoutParams);
        slidingDelegate.setContentView(view, layoutParams);
    }

    
}
