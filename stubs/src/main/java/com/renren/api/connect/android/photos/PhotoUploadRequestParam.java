package com.renren.api.connect.android.photos;

import java.io.File;

/**
 * Stand-in for the Renren SDK's photo upload request: the file and its caption.
 */
public class PhotoUploadRequestParam {

	private File file;
	private String caption;

	public void setFile(File file) {
		this.file = file;
	}

	public void setCaption(String caption) {
		this.caption = caption;
	}
}
