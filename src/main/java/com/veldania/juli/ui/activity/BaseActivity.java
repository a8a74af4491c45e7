/*
 * Gives each subclass screen a portrait-locked layout and, when that layout holds a view named
 * progress_bar, replaces its indeterminate drawable with a four-color floating-circles animation.
 * Resource ids are looked up by name through MResource rather than generated R fields, so the
 * layout, ids and colors must exist under these exact names.
 */
package com.veldania.juli.ui.activity;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jpardogo.android.googleprogressbar.library.ChromeFloatingCirclesDrawable;
import com.veldania.juli.util.MResource;

public abstract class BaseActivity<T> extends FragmentActivity {

	protected abstract int getLayoutResource();
	protected ProgressBar progressBar;
	protected TextView mtoolBarTitle;
	public static final String EXTRA_IMAGE = "DetailActivity:image";
    protected Context context;
    protected Drawable progressDrawable = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // Must be set before any MResource lookup below, since each lookup is passed this field.
        context = this;
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// Subclasses supply the layout id, and it has to be inflated before findViewById can
		// locate the progress bar.
		setContentView(getLayoutResource());
        progressBar = (ProgressBar) findViewById(MResource.getIdentifierByName(context, "id", "progress_bar"));
        if (progressBar != null)// 如果progressBar为空表示应用没有加转圈的样式
            showLoadding();
    }

    protected void showLoadding() {
        progressDrawable = new ChromeFloatingCirclesDrawable.Builder(this).colors(getProgressDrawableColors()).build();
        loadCirclesDrawable();
    }
    public void loadCirclesDrawable() {
        // The old drawable's bounds are copied onto the new one so the animation keeps the size
        // the old drawable was laid out with.
        Rect bounds = progressBar.getIndeterminateDrawable().getBounds();
        progressBar.setIndeterminateDrawable(progressDrawable);
        progressBar.getIndeterminateDrawable().setBounds(bounds);
    }

    private int[] getProgressDrawableColors() {
        // Colors are read in the order red, yellow, blue, green, from resources named with the
        // _refresh suffix.
        final int[] colors = new int[]{getResources().getColor(MResource.getIdentifierByName(context, "color", "red_refresh")), getResources().getColor(MResource.getIdentifierByName(context, "color", "yellow_refresh")), getResources().getColor(MResource.getIdentifierByName(context, "color", "blue_refresh")), getResources().getColor(MResource.getIdentifierByName(context, "color", "green_refresh"))};
        return colors;
    }

}
