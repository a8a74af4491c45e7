package com.veldania.priritor.GreenChina.module;

/** 模板页面信息：标题、页面 html（含模板占位符）、模板版本与模板 zip 地址 */
public class TemplateWebInfo {
	private String title;
	private String html_app;
	private String version;
	private String path;

	public String getTitle() {
		return title;
	}

	public String getHtml_app() {
		return html_app;
	}

	public String getVersion() {
		return version;
	}

	public String getPath() {
		return path;
	}
}
