package com.veldania.priritor.circle.model;

import java.io.Serializable;

/**
 * 评论下的回复
 */
public class Reply implements Serializable {
}
