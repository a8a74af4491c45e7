package com.veldania.priritor.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.veldania.priritor.adapter.baselistadapter.HomeListManager;
import com.veldania.priritor.ydypt.fragment.MixedModuleFragment;

/**
 * Base view whose content is bound by a {@link MixedModuleFragment}.
 * 
 * @param <T>
 * */
public abstract class AFragmentBaseView<T> extends RelativeLayout {
	protected Context context;
	protected Activity activity;
	protected View contentView;

	public AFragmentBaseView(Context context) {
		super(context);
		this.context = context;
	}

	/**
	 * Constructors set only context, so activity stays null until this is called.
	 */
	public final void setActivity(Activity activity) {
		this.activity = activity;
	}

	public AFragmentBaseView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public AFragmentBaseView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	public abstract void onActivityResult(int requestCode, int resultCode,Intent data);

	/**
	 * Receives the owning fragment along with the data, so an implementation can reach it while
	 * binding.
	 */
	public abstract void bindData(T data, MixedModuleFragment fragment);

	public abstract void setUserVisible(boolean isVisibleToUser);

	public abstract void onResume();

	public abstract void onPause();

	public abstract void onDestroyView();

	public abstract void setEditable(boolean isEditable);

	/** Builds the content once, after setActivity. */
	public abstract void init();

	/** Loads the page's data; force skips any cached copy. */
	public abstract void loadData(boolean force);

	/** Another page of the pager became current. */
	public abstract void pause();

	/** True once the pager has taken the view out, so late results are dropped. */
	public abstract void setDestory(boolean destory);

	/** Applies the font size setting again. */
	public abstract void refreshFontSize();


	/**
	 * Returns null unless a subclass overrides it, so callers must handle a null list manager.
	 */
	public HomeListManager getListManager() {
		return null;
	}
}
