package com.c.c;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * AQuery 式的工具：md5Hex(url) 取地址的 MD5（32 位十六进制），读过记录以此为键。
 */
public class Md5Utils {

	public static String md5Hex(String url) {
		try {
			byte[] md5 = MessageDigest.getInstance("MD5").digest(url.getBytes());
			return String.format("%032x", new BigInteger(1, md5));
		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException(e);
		}
	}
}
