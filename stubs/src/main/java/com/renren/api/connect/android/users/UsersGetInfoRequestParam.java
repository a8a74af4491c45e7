package com.renren.api.connect.android.users;

/**
 * Stand-in for the Renren SDK's user-info request: the ids of the users asked for.
 */
public class UsersGetInfoRequestParam {

	public UsersGetInfoRequestParam(String[] uids) {
	}
}
