/*
 * Maps log level codes 0 to 4 onto private NdkLogLevel constants, from INFO at 0 through WARNING,
 * ERROR and FATAL to NONE at 4. A private fromCode and the public forCode override share the same
 * switch table, and codes outside 0..4 raise IllegalArgumentException naming the code.
 */
package com.albetor.ndk.wspx;

import com.albetor.base.CodeEnum;

public final class NdkLogLevel extends CodeEnum {
  private static NdkLogLevel INFO = new NdkLogLevel(0, "NDK_INFO");
  private static NdkLogLevel WARNING = new NdkLogLevel(1, "NDK_WARNING");
  private static NdkLogLevel ERROR = new NdkLogLevel(2, "NDK_ERROR");
  private static NdkLogLevel FATAL = new NdkLogLevel(3, "NDK_FATAL");
  private static NdkLogLevel NONE = new NdkLogLevel(4, "NDK_NONE");
  private static NdkLogLevel[] VALUES = {NdkLogLevel.INFO, NdkLogLevel.WARNING, NdkLogLevel.ERROR,
      NdkLogLevel.FATAL, NdkLogLevel.NONE};
  private static int infoCode = 0;
  private static int warningCode = 1;
  private static int errorCode = 2;
  private static int fatalCode = 3;
  private static int noneCode = 4;
  
  private NdkLogLevel(int code, String name) {
    super(code, name);
  }
  
  private static NdkLogLevel fromCode(int code) {
    switch (code) {
    case 0:
      return INFO;
    case 1:
      return WARNING;
    case 2:
      return ERROR;
    case 3:
      return FATAL;
    case 4:
      return NONE;
    default:
      throw new IllegalArgumentException(Integer.toString(code));
    }
  }
  
  private static NdkLogLevel[] values() {
    return VALUES;
  }
  
  /**
   * Depends only on the code argument, not on the receiving instance: forCode(3) returns FATAL
   * from any level. The cases copy fromCode, so a new level needs both switches, VALUES and a
   * constant.
   */
  @Override
  public final CodeEnum forCode(int code) {
    switch (code) {
    case 0:
      return NdkLogLevel.INFO;
    case 1:
      return NdkLogLevel.WARNING;
    case 2:
      return NdkLogLevel.ERROR;
    case 3:
      return NdkLogLevel.FATAL;
    case 4:
      return NdkLogLevel.NONE;
    default:
      throw new IllegalArgumentException(Integer.toString(code));
    } 
  }
}
