package com.veldania.priritor.live.model;

import java.io.Serializable;

/**
 * 分类角标
 */
public class LiveSortInfo implements Serializable {
    private long createTime;

    public long getCreateTime() {
        return createTime;
    }
}
