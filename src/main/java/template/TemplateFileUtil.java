package template;

import android.content.Context;

import com.veldania.priritor.MainApplication;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * 详情页模板文件：模板目录、解压下载的模板包、保存渲染后的页面
 */
public final class TemplateFileUtil {

	/**
	 * 模板目录 files/template，不存在时创建
	 */
	public static String getTemplateDir(Context context) {
		File dir = new File(context.getFilesDir(), "template");
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir.getAbsolutePath();
	}

	/**
	 * 把 zipPath 解压到 destDir，同名文件被覆盖
	 */
	public static void unzip(String zipPath, String destDir) {
		ZipInputStream in = null;
		try {
			in = new ZipInputStream(new FileInputStream(zipPath));
			byte[] buffer = new byte[8192];
			ZipEntry entry;
			String destPath = new File(destDir).getCanonicalPath() + File.separator;
			while ((entry = in.getNextEntry()) != null) {
				File file = new File(destDir, entry.getName());
				if (!file.getCanonicalPath().startsWith(destPath)) {
					continue;
				}
				if (entry.isDirectory()) {
					file.mkdirs();
					continue;
				}
				file.getParentFile().mkdirs();
				OutputStream out = new FileOutputStream(file);
				try {
					int len;
					while ((len = in.read(buffer)) != -1) {
						out.write(buffer, 0, len);
					}
				} finally {
					close(out);
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			close(in);
		}
	}

	/**
	 * 把渲染后的页面存到模板目录下，便于页面引用和排查
	 */
	public static void saveToFile(String data, String fileName) {
		writeFile(data, fileName);
	}

	public static void writeFile(String data, String fileName) {
		OutputStream out = null;
		try {
			out = new FileOutputStream(new File(getTemplateDir(MainApplication.getInstance()), fileName));
			out.write(data.getBytes("UTF-8"));
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			close(out);
		}
	}

	/**
	 * 去掉 html 标签，得到纯文本
	 */
	public static String stripHtml(String html) {
		return html.replaceAll("<[^>]*>", "").replace("&nbsp;", " ").trim();
	}

	private static void close(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
