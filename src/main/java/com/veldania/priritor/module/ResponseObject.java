package com.veldania.priritor.module;

import java.io.Serializable;

/**
 * 接口返回数据的基类
 */
public class ResponseObject implements Serializable {
}
