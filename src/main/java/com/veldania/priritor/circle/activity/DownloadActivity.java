package com.veldania.priritor.circle.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.veldania.priritor.R;
import com.veldania.priritor.bases.BaseActivity;
import com.veldania.priritor.service.download.DownloadService;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 已下载的文件列表：fileType 0 视频，1 小说；点一项用系统应用打开
 */
public class DownloadActivity extends BaseActivity {

	private static final List<String> VIDEO = Arrays.asList("mp4", "3gp", "mkv", "avi", "flv", "mov", "rmvb", "wmv", "m4v");
	private static final List<String> NOVEL = Arrays.asList("txt", "epub", "umd", "pdf");

	private final List<File> files = new ArrayList<File>();

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.circle_activity_download);
		initTitleBar(R.id.rl_tittle_bar);
		initTitleText(R.id.bar_center_title);
		int fileType = getIntent().getIntExtra("fileType", 0);
		((TextView) findViewById(R.id.bar_center_title)).setText(fileType == 0 ? R.string.download_video : R.string.download_novel);

		List<String> types = fileType == 0 ? VIDEO : NOVEL;
		List<String> names = new ArrayList<String>();
		File[] all = DownloadService.getDownloadDir(this).listFiles();
		if (all != null) {
			for (File file : all) {
				if (file.isFile() && types.contains(extension(file))) {
					files.add(file);
					names.add(file.getName());
				}
			}
		}
		ListView listView = (ListView) findViewById(R.id.list);
		listView.setEmptyView(findViewById(R.id.empty));
		listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				File file = files.get(position);
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.fromFile(file), MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension(file)));
				startActivity(Intent.createChooser(intent, file.getName()));
			}
		});
	}

	private static String extension(File file) {
		String name = file.getName();
		return name.substring(name.lastIndexOf('.') + 1).toLowerCase();
	}
}
