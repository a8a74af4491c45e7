package cw;

import imageloader.DisplayImageOptions;

/**
 * DisplayImageOptions（图片显示参数），构建器与 eu.c_2.a_2 相同。
 */
public class c_2 extends DisplayImageOptions {

	protected c_2(com.nostra13.universalimageloader.core.DisplayImageOptions options) {
		super(options);
	}

	public static class a_2 extends eu.c_2.a_2 {
	}
}
