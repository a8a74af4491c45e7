package com.veldania.priritor.utils;

import java.util.List;

/**
 * 列表判空
 */
public final class ListUtils {

	public static boolean isEmpty(List<?> list) {
		return list == null || list.isEmpty();
	}

	public static boolean isNotEmpty(List<?> list) {
		return !isEmpty(list);
	}
}
