package dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.veldania.priritor.R;

/**
 * 确认对话框：标题、分隔线、内容 View 和至多三个按钮，设置方法可连写。
 * 按钮的监听器自己决定是否 dismiss。setTitle(int) 要能连写，所以包着一个 Dialog 而不是继承它。
 */
public class ConfirmDialog {

	private final Dialog dialog;
	private TextView titleView;
	private View divider;
	private FrameLayout content;

	public ConfirmDialog(Context context) {
		dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.confirm_dialog);
		titleView = (TextView) dialog.findViewById(R.id.confirm_dialog_title);
		divider = dialog.findViewById(R.id.confirm_dialog_divider);
		content = (FrameLayout) dialog.findViewById(R.id.confirm_dialog_content);
	}

	public void show() {
		dialog.show();
	}

	public void dismiss() {
		dialog.dismiss();
	}

	public ConfirmDialog setTitle(CharSequence title) {
		titleView.setText(title);
		titleView.setVisibility(View.VISIBLE);
		return this;
	}

	public ConfirmDialog setTitle(int titleId) {
		return setTitle(dialog.getContext().getText(titleId));
	}

	public ConfirmDialog setTitleColor(int color) {
		titleView.setTextColor(color);
		return this;
	}

	public ConfirmDialog setView(View view) {
		content.removeAllViews();
		content.addView(view);
		return this;
	}

	public ConfirmDialog setDividerColor(int color) {
		divider.setBackgroundColor(color);
		return this;
	}

	public ConfirmDialog setPositiveButton(int textId, View.OnClickListener listener) {
		return button(R.id.confirm_dialog_positive, textId, listener);
	}

	public ConfirmDialog setNeutralButton(int textId, View.OnClickListener listener) {
		return button(R.id.confirm_dialog_neutral, textId, listener);
	}

	public ConfirmDialog setNegativeButton(int textId, View.OnClickListener listener) {
		return button(R.id.confirm_dialog_negative, textId, listener);
	}

	private ConfirmDialog button(int id, int textId, View.OnClickListener listener) {
		Button button = (Button) dialog.findViewById(id);
		button.setText(textId);
		button.setOnClickListener(listener);
		button.setVisibility(View.VISIBLE);
		return this;
	}
}
