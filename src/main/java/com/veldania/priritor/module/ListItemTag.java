package com.veldania.priritor.module;

import android.view.View;

/**
 * 可拖动排序列表行的 tag：listType 为行所在的适配器（0 ReorderableAdapter，1 SortAdapter，2 ReorderAdapter），dragHandle 为拖动把手
 */
public class ListItemTag {
	public int listType;
	public View dragHandle;
}
