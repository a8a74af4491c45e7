package com.veldania.priritor.module.listmodule;

/**
 * 社区帖子item (viewType 70)，字段都在 BaseListData 里
 */
public class CommunityItemData extends BaseListData {
}
