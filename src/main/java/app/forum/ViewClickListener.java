package app.forum;

import android.view.View;

/**
 * 功能：控件点击回调接口
 */
public interface ViewClickListener {
	/**
	 * 点击事件回调方法
	 * 
	 * @param v
	 *            点击的控件View对象
	 * */
	public void onClick(View v);
}
