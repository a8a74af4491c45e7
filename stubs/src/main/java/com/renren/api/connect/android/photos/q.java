package com.renren.api.connect.android.photos;

import java.io.File;

/**
 * Stand-in for the Renren SDK's photo upload request: the file and its caption.
 */
public class q {

	private File file;
	private String caption;

	public void a(File file) {
		this.file = file;
	}

	public void a(String caption) {
		this.caption = caption;
	}
}
