package com.veldania.priritor.module;

import java.util.ArrayList;

/**
 * 公告列表（notice/notice.list.groovy 的 body 数组）
 */
public class NoticeList extends ArrayList<Object> {
}
