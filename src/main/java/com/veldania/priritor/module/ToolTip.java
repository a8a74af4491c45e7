package com.veldania.priritor.module;

/**
 * 输入提示（webdata/tooltip.groovy 的 body 数组的一项）
 */
public class ToolTip {
}
