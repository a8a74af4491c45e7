package com.veldania.priritor.module;

import android.content.Context;

import com.veldania.priritor.utils.TokenStore;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个可绑定的第三方账号：平台、账号 id、token 和昵称；token 为空就是没有绑定
 */
public class Account {
	public AccountBindRequest type;
	public String uid;
	public String token;
	public String name;

	public boolean isBound() {
		return token != null && token.length() > 0;
	}

	/**
	 * 每个平台一项，按服务器的绑定列表填上账号（已解除绑定的不算），并记下各自的 token；
	 * 取不到列表时都算没有绑定
	 */
	public static List<Account> loadAccounts(Context context) {
		JSONObject body = null;
		try {
			body = AccountBindRequest.list();
		} catch (Exception e) {
			e.printStackTrace();
		}
		JSONArray bound = body == null ? null : body.optJSONArray("list");
		JSONArray unbound = body == null ? null : body.optJSONArray("unbound");
		List<Account> accounts = new ArrayList<Account>();
		for (AccountBindRequest type : AccountBindRequest.values()) {
			Account account = new Account();
			account.type = type;
			for (int i = 0; bound != null && i < bound.length(); i++) {
				JSONObject item = bound.optJSONObject(i);
				if (type.name().equals(item.optString("type"))
						&& !AccountBindRequest.contains(unbound, type.name())) {
					account.uid = item.optString("uid");
					account.token = item.optString("token");
					account.name = item.optString("name");
				}
			}
			TokenStore.keep(context, account);
			accounts.add(account);
		}
		return accounts;
	}
}
