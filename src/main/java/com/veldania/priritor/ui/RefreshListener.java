package com.veldania.priritor.ui;

/**
 * 设给 TouchInterceptorListView 后，列表在编辑模式下可以拖动排序
 */
public interface RefreshListener
{
}
