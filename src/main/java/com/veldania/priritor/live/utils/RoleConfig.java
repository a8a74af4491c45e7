package com.veldania.priritor.live.utils;

/**
 * 音视频房间的角色（对应后台配置的视频参数）：默认角色，网络差时按直播类型换用低配角色
 */
public class RoleConfig {

	/** 角色按画质从高到低 */
	private static final String[] ROLES = {"LiveMaster", "LiveMasterSD", "LiveMasterLD"};

	public static String defaultRole = ROLES[0];
	/** 直播类型：2 换用标清，3 换用流畅 */
	public static int liveType = 2;

	/** level 越大画质越低 */
	public static String getRole(int level) {
		return ROLES[level];
	}
}
