package com.veldania.priritor.utils;

/**
 * 用户在各兴趣圈中的身份: 圈内头像、是否匿名、是否私密圈. 按兴趣圈 id 存在设置里
 */
public final class AnonymityUtils {

	private static PreferenceHelper prefs() {
		return PreferenceHelper.getInstance();
	}

	/** 保存用户在圈内的头像 */
	public static void saveCircleImage(String image, String interestId) {
		prefs().putString("circle_image_" + interestId, image);
	}

	public static void saveImage(String image, String interestId) {
		saveCircleImage(image, interestId);
	}

	public static void savePortrait(String image, String interestId) {
		saveCircleImage(image, interestId);
	}

	public static void update(String image, String interestId) {
		saveCircleImage(image, interestId);
	}

	public static void syncSubscribe(String image, String interestId) {
		saveCircleImage(image, interestId);
	}

	public static String getCircleImage(String interestId) {
		return prefs().getString("circle_image_" + interestId, "");
	}

	/** 在该圈内匿名发言 */
	public static boolean isAnonymity(String interestId) {
		return prefs().getBoolean("circle_anonymity_" + interestId, false);
	}

	public static boolean isAnonymous(String interestId) {
		return isAnonymity(interestId);
	}

	public static boolean isPrivateCircle(long interestId) {
		return prefs().getBoolean("circle_private_" + interestId, false);
	}
}
