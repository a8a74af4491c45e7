package common;

import android.app.AlertDialog;
import android.content.Context;

import com.veldania.priritor.live.R;

/**
 * 有到点的预告时（604）开播页重发创建请求，这期间提示正在按预告开播
 */
public class ForeLiveDialog extends AlertDialog {

	public ForeLiveDialog(Context context) {
		super(context);
		setMessage(context.getString(R.string.live_fore_dialog_message));
	}
}
