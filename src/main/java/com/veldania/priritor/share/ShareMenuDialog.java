/*
 * Shows a bottom-anchored dialog with a grid of share targets and a cancel row, and passes the
 * picked target's id to a SharePicker. A caller builds it with an Activity context, may set the
 * image flag, then calls showAtBottom or showAtOffset. Those methods set the window animation,
 * gravity and size, then call show. On the first show, onCreate inflates the layout, attaches a
 * ShareGridAdapter built from shareType and wires the click handlers. A grid tap reads the target
 * id from the adapter by position and dismisses the dialog.
 */
package com.veldania.priritor.share;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.veldania.priritor.R;
import com.veldania.priritor.activity.SharePicker;
import com.veldania.priritor.adapter.ShareGridAdapter;
import com.veldania.priritor.live.views.customviews.WithLineGridView;

public final class ShareMenuDialog extends Dialog {
	private Context context;
	private WithLineGridView shareGrid;
	private RelativeLayout cancelLayout;
	ShareGridAdapter adapter;
	/**
	 * Gates grid taps: a tap is handled only while this is false, and it starts false.
	 */
	boolean imageDownloadSucc = false;
	SharePicker pickerListener;
	/**
	 * Stays null when the two-argument constructor is used, and is handed to ShareGridAdapter as
	 * it is.
	 */
	private String shareType;

	public void setImageDownloadSucc(boolean imageDownloadSucc) {
		this.imageDownloadSucc = imageDownloadSucc;
	}

	public ShareMenuDialog(Context context, SharePicker pickerListener) {
		super(context, R.style.DialogMenu_SNS);
		this.context = context;
		this.pickerListener = pickerListener;

		// The context must be an Activity; any other Context makes this cast throw
		// ClassCastException.
		Activity activity = (Activity) context;
		setOwnerActivity(activity);

	}
	public ShareMenuDialog(Context context,SharePicker pickerListener,String shareType) {
		super(context, R.style.DialogMenu_SNS);
		this.context = context;
		this.pickerListener = pickerListener;
		this.shareType=shareType;
		Activity activity = (Activity) context;
		setOwnerActivity(activity);

	}
	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 去掉标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// Content is set only after the no-title request, because Android throws if a window
		// feature is requested once content exists.
		setContentView(R.layout.sharemenu);
		cancelLayout = (RelativeLayout) findViewById(R.id.share_quxiao);
		adapter=new ShareGridAdapter(context,shareType);
		shareGrid = (WithLineGridView) findViewById(R.id.share_gridview);
		shareGrid.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		shareGrid.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (!imageDownloadSucc 
						&& adapter != null 
						&& pickerListener != null) {
					// When the id is null the listener is skipped, but the dialog still closes
					// below.
					Integer typeid = adapter.getShareId(position);
					if (typeid != null) {
						pickerListener.onShareSelected(typeid);
					}
					ShareMenuDialog.this.dismiss();
				}
			}
		});

		cancelLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ShareMenuDialog.this.dismiss();
			}
		});
	}

	/**
	 * 设置dialog的位置居中底部
	 */
	public final void showAtBottom() {
		Window window = getWindow();
		window.setWindowAnimations(R.style.share_menu_animstyle);
		WindowManager.LayoutParams wl = window.getAttributes();
		// With BOTTOM gravity, y is measured up from the bottom edge; both offsets are written
		// before the attributes are applied.
		wl.x = -1;
		wl.y = -1;
		window.setAttributes(wl);
		window.setGravity(Gravity.BOTTOM); // 屏幕底部对齐
		onWindowAttributesChanged(wl);
		this.setCanceledOnTouchOutside(true);

		// 设置窗口大小让Dialog显示在屏幕底部
		getWindow().setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		show();
	}

	/**
	 * 设置dialog的位置居中底部
	 */
	public final void showAtOffset(int y) {
		Window window = getWindow();
		window.setWindowAnimations(R.style.share_menu_animstyle);
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.x = -1;
		// Because gravity is BOTTOM, the caller's y raises the dialog that many pixels above the
		// bottom edge.
		wl.y = y;
		window.setAttributes(wl);
		window.setGravity(Gravity.BOTTOM); // 屏幕底部对齐 
		onWindowAttributesChanged(wl);
		this.setCanceledOnTouchOutside(true);
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		int wwidth = wm.getDefaultDisplay().getWidth();
		int hheight = wm.getDefaultDisplay().getHeight();
 		// 设置窗口大小让Dialog显示在屏幕底部，720*1208 的屏幕使用固定高度
		if (wwidth == 720 && hheight == 1208) {
			getWindow().setLayout(LayoutParams.MATCH_PARENT, 390);
		} else {
			getWindow().setLayout(LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
		}
		show();
	}

}
