package dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 网页里长按图片弹出的菜单：保存图片到相册，或取消。
 */
public class LongClickDialog extends Dialog implements View.OnClickListener {

	private final String imageUrl;
	private final TextView saveView;

	public LongClickDialog(Context context, String imageUrl) {
		super(context);
		this.imageUrl = imageUrl;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		saveView = addItem(layout, "保存图片");
		addItem(layout, "取消");
		setContentView(layout);
		setCanceledOnTouchOutside(true);
	}

	private TextView addItem(LinearLayout layout, String text) {
		int padding = (int) (16 * getContext().getResources().getDisplayMetrics().density);
		TextView item = new TextView(getContext());
		item.setText(text);
		item.setTextSize(16);
		item.setPadding(padding, padding, padding, padding);
		item.setOnClickListener(this);
		layout.addView(item, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		return item;
	}

	public void open() {
		show();
	}

	@Override
	public void onClick(View v) {
		dismiss();
		if (v == saveView) {
			saveImage();
		}
	}

	/**
	 * 后台下载到 Pictures 目录，完成后通知图库并提示
	 */
	private void saveImage() {
		final Context context = getContext().getApplicationContext();
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread() {
			@Override
			public void run() {
				final File file = download(context);
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (file == null) {
							Toast.makeText(context, "图片保存失败", Toast.LENGTH_SHORT).show();
						} else {
							context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
							Toast.makeText(context, "图片已保存到" + file.getParent(), Toast.LENGTH_SHORT).show();
						}
					}
				});
			}
		}.start();
	}

	private File download(Context context) {
		try {
			File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
			if (!dir.exists() && !dir.mkdirs()) {
				dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
			}
			String name = Uri.parse(imageUrl).getLastPathSegment();
			if (name != null) {
				name = name.substring(Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\')) + 1);
			}
			if (name == null || name.indexOf('.') < 0) {
				name = System.currentTimeMillis() + ".jpg";
			}
			File file = new File(dir, name);
			if (file.exists()) {
				file = new File(dir, System.currentTimeMillis() + "_" + name);
			}
			HttpURLConnection connection = (HttpURLConnection) new URL(imageUrl).openConnection();
			try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
				byte[] buffer = new byte[8192];
				int count;
				while ((count = in.read(buffer)) > 0) {
					out.write(buffer, 0, count);
				}
			} finally {
				connection.disconnect();
			}
			return file;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
