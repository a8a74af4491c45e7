package com.veldania.priritor.activity;

import com.veldania.priritor.module.AccountBindRequest;
import com.veldania.priritor.module.BoundState;

/**
 * 账号一行按钮上的标记：哪个平台、按钮的操作、账号的 token
 */
class AccountViewTag {
	AccountBindRequest type;
	BoundState state;
	String token;
}
