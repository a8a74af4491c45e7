/*
 * A ListActivity that adds the same sliding behind menu through a SlidingDelegate. onCreate makes
 * a plain ListView its content, and the content, behind view, view lookups, key-ups, post-create
 * and saved state all go through the delegate. The delegate exists only after onCreate, so calls
 * that use it must come after that.
 */
package com.veldania.priritor.ui.app;

import android.app.ListActivity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

public class SlidingListActivity extends ListActivity
{

    private SlidingDelegate slidingDelegate;

    public void attachView(View view, ViewGroup.LayoutParams layoutParams)
    {
        slidingDelegate.setBehindContentView(view, layoutParams);
    }

    public View findViewById(int i)
    {
        // Looks in the activity's own views first and then in the delegate's, which holds the
        // behind menu.
        View view = super.findViewById(i);
        if (view == null)
        {
            view = slidingDelegate.findViewById(i);
        }
        return view;
    }

    public void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        slidingDelegate = new SlidingDelegate(this);
        slidingDelegate.onCreate(bundle);
        // android.R.id.list is the id ListActivity looks for, so this view becomes its list.
        View view = new ListView(this);
        view.setId(android.R.id.list);
        // Goes through the overridden setContentView, so the delegate also gets the list.
        setContentView(view);
    }

    public boolean onKeyUp(int i, KeyEvent keyevent)
    {
        // If the delegate handles the key, the activity's own handling is skipped.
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
        setContentView(view, new android.view.ViewGroup.LayoutParams(-1, -1));
    }

    public void setContentView(View view, android.view.ViewGroup.LayoutParams layoutParams)
    {
        super.setContentView(view, layoutParams);
        slidingDelegate.setContentView(view, layoutParams);
    }

    
}
