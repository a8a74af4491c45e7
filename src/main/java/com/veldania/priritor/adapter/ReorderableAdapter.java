package com.veldania.priritor.adapter;

import android.widget.BaseAdapter;

/**
 * 可拖动排序的列表的数据（TouchInterceptorListView 编辑模式下用）：拖动时 isDragging 为真，
 * 拖过一行时 exchange 交换两行
 */
public abstract class ReorderableAdapter extends BaseAdapter {

	public boolean isDragging;

	public abstract void exchange(int from, int to);
}
