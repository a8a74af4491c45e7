package com.weibo.sdk.android;

/**
 * Stand-in for the old Weibo SDK's access token: the token and its lifetime as given.
 */
public class Oauth2AccessToken {

	public Oauth2AccessToken(String token, String expiresIn) {
	}
}
