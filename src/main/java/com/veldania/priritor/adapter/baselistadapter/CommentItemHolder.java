package com.veldania.priritor.adapter.baselistadapter;

import android.content.Context;

/**
 * 评论：标题下是评论内容，与圈子帖同样显示
 */
public final class CommentItemHolder extends FootItemHolder {

    public CommentItemHolder(Context context, int viewtype, int bottomType, BaseListAdapter adapter) {
        super(context, viewtype, bottomType, adapter);
    }
}
