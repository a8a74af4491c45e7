package com.veldania.priritor.module.listmodule;

import java.util.List;

/**
 * 列表item的基类，由 ListItemDeserializer 按 viewType 解析出具体子类。
 * invoke 与 jsonResource 在解析后由 ListItemDeserializer 填入。
 */
public class BaseListData {
	private int viewType;
	private long id;
	private String title;
	private String desc;
	private String srpId;
	private String category;
	private int invokeType;
	private List<String> image;
	private FootItemBean footView;
	private BaseInvoke invoke;
	private String jsonResource;	// 原始json
	private boolean hasRead;
	private boolean localTop;	// 本地置顶

	public int getViewType() {
		return viewType;
	}

	public void setViewType(int viewType) {
		this.viewType = viewType;
	}

	public long getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getDesc() {
		return desc;
	}

	public String getSrpId() {
		return srpId;
	}

	public String getCategory() {
		return category;
	}

	public int getInvokeType() {
		return invokeType;
	}

	public List<String> getImage() {
		return image;
	}

	public FootItemBean getFootView() {
		return footView;
	}

	public BaseInvoke getInvoke() {
		return invoke;
	}

	public void setInvoke(BaseInvoke invoke) {
		this.invoke = invoke;
	}

	public String getJsonResource() {
		return jsonResource;
	}

	public void setJsonResource(String jsonResource) {
		this.jsonResource = jsonResource;
	}

	public boolean isHasRead() {
		return hasRead;
	}

	public void setHasRead(boolean hasRead) {
		this.hasRead = hasRead;
	}

	public boolean isLocalTop() {
		return localTop;
	}

	public void setLocalTop(boolean localTop) {
		this.localTop = localTop;
	}
}
