package com.veldania.priritor.circle.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.veldania.priritor.R;

/**
 * Person-page "more" menu under the title bar: send card, rename, delete friend. A click on an
 * entry goes to the listener, which closes the menu when it acts.
 */
public class PersonalCenterMenuPopup extends PopupWindow implements View.OnClickListener {

	public interface OnMenuClickListener {
		void onClick(View whichButton);
	}

	public interface MenuClickListener extends OnMenuClickListener {
	}

	private OnMenuClickListener listener;

	public PersonalCenterMenuPopup(Context context) {
		super(LayoutInflater.from(context).inflate(R.layout.percenter_im_menu, null),
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		setBackgroundDrawable(new ColorDrawable(0));
		setOutsideTouchable(true);
		getContentView().findViewById(R.id.percenter_im_menu_send).setOnClickListener(this);
		getContentView().findViewById(R.id.percenter_im_menu_rename).setOnClickListener(this);
		getContentView().findViewById(R.id.percenter_im_menu_del).setOnClickListener(this);
	}

	public void setOnMenuClickListener(OnMenuClickListener listener) {
		this.listener = listener;
	}

	public void setMenuClickListener(MenuClickListener listener) {
		this.listener = listener;
	}

	/** 在 anchor 所在窗口的右上角、距顶 y 处弹出 */
	public void show(View anchor, int y) {
		showAtLocation(anchor, Gravity.TOP | Gravity.RIGHT, 0, y);
	}

	@Override
	public void onClick(View v) {
		if (listener != null) {
			listener.onClick(v);
		}
	}
}
