package com.veldania.priritor.module;

import java.util.ArrayList;

/**
 * 聊天评论列表（chat/chat.list.groovy 的 body 数组）
 */
public class CommentList extends ArrayList<CommentItem> {
}
