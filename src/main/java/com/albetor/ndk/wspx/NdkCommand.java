/*
 * Maps integer command codes 0 to 14 onto fixed NdkCommand constants, each carrying a name string,
 * on top of CodeEnum. The constants and fromCode are private, so from outside the class the
 * forCode override is the shown way to turn a code into a command; it is an instance method and
 * needs an existing NdkCommand to call it on. Both lookups hold the same table, and any code
 * outside 0..14 raises IllegalArgumentException with the decimal code as its message.
 */
package com.albetor.ndk.wspx;

import com.albetor.base.CodeEnum;

public final class NdkCommand extends CodeEnum {
  /**
   * Each constant's code equals its index in VALUES and its case in both switches. Adding a
   * command means updating the constant, VALUES, the matching int field and both switches
   * together, or the lookups disagree.
   */
  private static NdkCommand GET_VERSION = new NdkCommand(0, "NDK_CMD_GET_VERSION");
  private static NdkCommand START_SERVICE = new NdkCommand(1, "NDK_CMD_START_SERVICE");
  private static NdkCommand STOP_SERVICE = new NdkCommand(2, "NDK_CMD_STOP_SERVICE");
  private static NdkCommand RUN_SERVICE = new NdkCommand(3, "NDK_CMD_RUN_SERVICE");
  private static NdkCommand GET_BIND_PORT = new NdkCommand(4, "NDK_CMD_GET_BIND_PORT");
  private static NdkCommand SET_COMP_TYPE = new NdkCommand(5, "NDK_CMD_SET_COMP_TYPE");
  private static NdkCommand SET_BYPASS = new NdkCommand(6, "NDK_CMD_SET_BYPASS");
  private static NdkCommand RESET_TUNNEL = new NdkCommand(7, "NDK_CMD_RESET_TUNNEL");
  private static NdkCommand RESET_CUSTOM_HDR = new NdkCommand(8, "NDK_CMD_RESET_CUSTOM_HDR");
  private static NdkCommand START_HIJACK_DETECT = new NdkCommand(9, "NDK_CMD_START_HIJACK_DETECT");
  private static NdkCommand GET_ACCESS_COUNT = new NdkCommand(10, "NDK_CMD_GET_ACCESS_COUNT");
  private static NdkCommand CHECK_STATUS = new NdkCommand(11, "NDK_CMD_CHECK_STATUS");
  private static NdkCommand SET_DEBUG_LOG_SETTING = new NdkCommand(12, "NDK_CMD_SET_DEBUG_LOG_SETTING");
  private static NdkCommand ADD_TCP_PORT_MAP = new NdkCommand(13, "NDK_CMD_ADD_TCP_PORT_MAP");
  private static NdkCommand SET_ACCESS_LOG_PATH = new NdkCommand(14, "NDK_CMD_SET_ACCESS_LOG_PATH");
  private static NdkCommand[] VALUES = {NdkCommand.GET_VERSION, NdkCommand.START_SERVICE, NdkCommand.STOP_SERVICE,
      NdkCommand.RUN_SERVICE, NdkCommand.GET_BIND_PORT, NdkCommand.SET_COMP_TYPE, NdkCommand.SET_BYPASS,
      NdkCommand.RESET_TUNNEL, NdkCommand.RESET_CUSTOM_HDR, NdkCommand.START_HIJACK_DETECT,
      NdkCommand.GET_ACCESS_COUNT, NdkCommand.CHECK_STATUS, NdkCommand.SET_DEBUG_LOG_SETTING,
      NdkCommand.ADD_TCP_PORT_MAP, NdkCommand.SET_ACCESS_LOG_PATH};
  
  /**
   * Each int holds the same number as the constant of matching name, e.g. runServiceCode is 3 like
   * RUN_SERVICE.
   */
  private static int getVersionCode = 0;
  private static int startServiceCode = 1;
  private static int stopServiceCode = 2;
  private static int runServiceCode = 3;
  private static int getBindPortCode = 4;
  private static int setCompTypeCode = 5;
  private static int setBypassCode = 6;
  private static int resetTunnelCode = 7;
  private static int resetCustomHdrCode = 8;
  private static int startHijackDetectCode = 9;
  private static int getAccessCountCode = 10;
  private static int checkStatusCode = 11;
  private static int setDebugLogSettingCode = 12;
  private static int addPortMapCode = 13;
  private static int setAccessLogPathCode = 14;
  
  private NdkCommand(int code, String name) {
    super(code, name);
  }
  
  /**
   * Private lookup: code 3 returns RUN_SERVICE and code 14 returns SET_ACCESS_LOG_PATH; negative
   * or larger codes reach the default branch.
   */
  private static NdkCommand fromCode(int code) {
    switch (code) {
    case 0:
      return NdkCommand.GET_VERSION;
    case 1:
      return NdkCommand.START_SERVICE;
    case 2:
      return NdkCommand.STOP_SERVICE;
    case 3:
      return NdkCommand.RUN_SERVICE;
    case 4:
      return NdkCommand.GET_BIND_PORT;
    case 5:
      return NdkCommand.SET_COMP_TYPE;
    case 6:
      return NdkCommand.SET_BYPASS;
    case 7:
      return NdkCommand.RESET_TUNNEL;
    case 8:
      return NdkCommand.RESET_CUSTOM_HDR;
    case 9:
      return NdkCommand.START_HIJACK_DETECT;
    case 10:
      return NdkCommand.GET_ACCESS_COUNT;
    case 11:
      return NdkCommand.CHECK_STATUS;
    case 12:
      return NdkCommand.SET_DEBUG_LOG_SETTING;
    case 13:
      return NdkCommand.ADD_TCP_PORT_MAP;
    case 14:
      return NdkCommand.SET_ACCESS_LOG_PATH;
    default:
      // The message is only the rejected code, e.g. "15" for code 15.
      throw new IllegalArgumentException(Integer.toString(code));
    }
  }
  
  /**
   * Returns the shared VALUES array itself rather than a copy; index i holds the constant whose
   * code is i.
   */
  private static NdkCommand[] values() {
    return VALUES;
  }
  
  /**
   * Ignores the instance it is called on: every NdkCommand returns the same constant for a given
   * code, e.g. forCode(5) gives SET_COMP_TYPE. Its cases repeat fromCode one for one, so the two
   * switches must change together.
   */
  @Override
  public final CodeEnum forCode(int code) {
    switch (code) {
    case 0:
		return NdkCommand.GET_VERSION;
	case 1:
		return NdkCommand.START_SERVICE;
	case 2:
		return NdkCommand.STOP_SERVICE;
	case 3:
		return NdkCommand.RUN_SERVICE;
	case 4:
		return NdkCommand.GET_BIND_PORT;
	case 5:
		return NdkCommand.SET_COMP_TYPE;
	case 6:
		return NdkCommand.SET_BYPASS;
	case 7:
		return NdkCommand.RESET_TUNNEL;
	case 8:
		return NdkCommand.RESET_CUSTOM_HDR;
	case 9:
		return NdkCommand.START_HIJACK_DETECT;
	case 10:
		return NdkCommand.GET_ACCESS_COUNT;
	case 11:
		return NdkCommand.CHECK_STATUS;
	case 12:
		return NdkCommand.SET_DEBUG_LOG_SETTING;
	case 13:
	      return NdkCommand.ADD_TCP_PORT_MAP;
	case 14:
	      return NdkCommand.SET_ACCESS_LOG_PATH;
    default:
      throw new IllegalArgumentException(Integer.toString(code));
    } 
  }
}
