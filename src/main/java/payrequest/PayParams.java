package payrequest;

import com.veldania.priritor.module.User;

import http.HttpRequest;

/**
 * 微信、支付宝下单共用的参数
 */
final class PayParams {

	static void add(HttpRequest request, String mallName, String subject, String category, String body,
			String image, String totalFee, String outTradeNo, String type) {
		request.addParams("mall_name", mallName);
		request.addParams("subject", subject);
		request.addParams("category", category);
		request.addParams("body", body);
		request.addParams("image", image);
		request.addParams("total_fee", totalFee);
		request.addParams("out_trade_no", outTradeNo);
		request.addParams("type", type);
	}

	static void addUser(HttpRequest request, User user) {
		request.addParams("userId", String.valueOf(user.userId()));
		request.addParams("token", user.token());
	}
}
