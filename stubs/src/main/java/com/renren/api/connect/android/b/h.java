package com.renren.api.connect.android.b;

/**
 * Stand-in for the Renren SDK's user-info request: the ids of the users asked for.
 */
public class h {

	public h(String[] uids) {
	}
}
