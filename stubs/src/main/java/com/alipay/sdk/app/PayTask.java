package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Alipay's PayTask: nothing is ever paid; every payment answers resultStatus 4000 (failed).
 */
public class PayTask {

	private static final String FAILED = "4000";

	public PayTask(Activity activity) {
	}

	public String pay(String orderInfo, boolean showLoading) {
		return "resultStatus={" + FAILED + "};memo={};result={}";
	}

	public Map<String, String> payV2(String orderInfo, boolean showLoading) {
		Map<String, String> result = new HashMap<String, String>();
		result.put("resultStatus", FAILED);
		result.put("memo", "");
		result.put("result", "");
		return result;
	}

	public String getVersion() {
		return "stand-in";
	}
}
