package pay;

import java.util.Map;

/**
 * 支付宝 SDK 返回的支付结果：resultStatus（9000 成功，8000 处理中，6001 取消）与 result。
 * PayTask.pay 给的是 "resultStatus={9000};memo={...};result={...}" 形式的串，payV2 给的是 Map。
 */
public class AlipayResult {

	private String resultStatus;
	private String result;

	public AlipayResult(String raw) {
		for (String part : raw.split(";")) {
			int start = part.indexOf("={");
			if (start < 0 || !part.endsWith("}")) {
				continue;
			}
			String value = part.substring(start + 2, part.length() - 1);
			String key = part.substring(0, start);
			if (key.equals("resultStatus")) {
				resultStatus = value;
			} else if (key.equals("result")) {
				result = value;
			}
		}
	}

	public AlipayResult(Map<String, String> raw) {
		resultStatus = raw.get("resultStatus");
		result = raw.get("result");
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public String getResult() {
		return result;
	}

	public String getResultInfo() {
		return result;
	}
}
