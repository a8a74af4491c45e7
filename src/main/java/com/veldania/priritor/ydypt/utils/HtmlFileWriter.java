package com.veldania.priritor.ydypt.utils;

import android.content.Context;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 把网页存进应用的 files 目录（file:///data/data/包名/files/文件名），同名时覆盖
 */
public class HtmlFileWriter {

	public void writeFile(Context context, String fileName, String content) throws IOException {
		FileOutputStream out = context.openFileOutput(fileName, Context.MODE_PRIVATE);
		try {
			out.write(content.getBytes("UTF-8"));
		} finally {
			out.close();
		}
	}
}
