package com.veldania.priritor.activity;

/**
 * 分组订阅编辑页(SettingGroupActivity)列表里的一条订阅
 */
public class GroupItem {
	public long id;
	public String name;
	/** 所在分组 */
	public long groupId;
	/** 编辑时是否勾选 */
	public boolean checked;

	/** activity 是创建它的页面, 条目本身不需要 */
	public GroupItem(SettingGroupActivity activity, long id, String name, long groupId, boolean checked) {
		this.id = id;
		this.name = name;
		this.groupId = groupId;
		this.checked = checked;
	}
}
