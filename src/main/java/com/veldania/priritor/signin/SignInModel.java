/*
 * Data holder for one sign-in event or attendee row, filled from a JSON object by
 * JsonHelper.fillObject. The list and detail screens use the same type, and it is passed between
 * them as an intent extra.
 */
package com.veldania.priritor.signin;

import com.veldania.priritor.league.util.JsonHelper;
import com.veldania.priritor.module.ResponseObject;

import org.json.JSONObject;

public class SignInModel extends ResponseObject {

	public String id;

	public String status;

	public String a_id;

	/**
	 * The list screen compares this text with the sign-in and sign-out labels to choose the
	 * action.
	 */
	public String a_desc;

	public String sign_status;
	
	public String sign_out_status;
	
	public String a_start_time;

	public String sex;

	public String nickname;

	public String name;

	public String mobile;

	public String isAuthor;

	public String a_end_time;

	/**
	 * The activities overwrite this field with the value from the enclosing response, and the
	 * detail screen does the same for a_end_time.
	 */
	public String curr_time;

	public String a_address;

	public String sign_address;

	public String sign_out_address;

	public String sign_time;
	
	public String sign_out_time;

	public String syname;

	public String a_name;

	public String syName;

	public static SignInModel newInstanceWithStr(JSONObject jsonObject) {
		SignInModel info = new SignInModel();
		JsonHelper.fillObject(jsonObject, info);
		return info;
	}
}
