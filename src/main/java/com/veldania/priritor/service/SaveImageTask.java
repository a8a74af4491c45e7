package com.veldania.priritor.service;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 把本地图片文件复制到相册（Pictures 目录），完成后通知图库并提示保存到的位置
 */
public class SaveImageTask extends ZSAsyncTask<String, Void, File> {
	private final Context context;

	public SaveImageTask(Context context) {
		this.context = context.getApplicationContext();
	}

	@Override
	protected File doInBackground(String... params) {
		File source = new File(params[0]);
		File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		if (!dir.exists() && !dir.mkdirs()) {
			dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
		}
		File file = new File(dir, source.getName());
		try (InputStream in = new FileInputStream(source);
			 OutputStream out = new FileOutputStream(file)) {
			byte[] buffer = new byte[8192];
			int count;
			while ((count = in.read(buffer)) > 0) {
				out.write(buffer, 0, count);
			}
			in.close();
			out.close();
			return file;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	protected void onPostExecute(File file) {
		if (file == null) {
			Toast.makeText(context, "图片保存失败", Toast.LENGTH_SHORT).show();
		} else {
			context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
			Toast.makeText(context, "图片已保存到" + file.getParent(), Toast.LENGTH_SHORT).show();
		}
	}
}
