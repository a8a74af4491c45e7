/*
 * Loading dialog that shows a frame-animated spinner in the center of a lightly dimmed window.
 * Only the four-argument constructor applies the custom style and layout, starts the animation and
 * sets the cancel rules. The other constructors just pass their arguments through to Dialog.
 */
package app.forum;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.ImageView;

import com.veldania.priritor.R;

/**
 * 功能:圆圈动画Dialog
 * */
public final class LoadingDialog extends Dialog
{

	public LoadingDialog(Context context)
	{
		super(context);
	}

	public LoadingDialog(Context context, CharSequence message, boolean cancelable, OnCancelListener cancelListener)
	{
		super(context, R.style.Custom_Progress);

		setTitle("");
		setContentView(R.layout.layout_loading_dialog);
		setCancelable(cancelable);
		setOnCancelListener(cancelListener);
		// A touch outside the dialog never dismisses it. A back press cancels it only when
		// cancelable is true.
		setCanceledOnTouchOutside(false);

		getWindow().getAttributes().gravity = Gravity.CENTER;
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.dimAmount = 0.2f;
		getWindow().setAttributes(lp);

		// The spinner view's background must be an AnimationDrawable, or the cast throws a
		// ClassCastException.
		ImageView imageView = (ImageView) findViewById(R.id.spinnerImageView);
		AnimationDrawable spinner = (AnimationDrawable) imageView.getBackground();
		spinner.start();

	}

	public LoadingDialog(Context context, int theme)
	{
		super(context, theme);
	}

	@Override
	public final void onWindowFocusChanged(boolean hasFocus)
	{
	}
}
