package com.veldania.priritor;

/**
 * 标记接口: 实现它的类(js 接口、json bean)混淆时保留类名和成员名
 */
public interface DontObfuscateInterface {
}
