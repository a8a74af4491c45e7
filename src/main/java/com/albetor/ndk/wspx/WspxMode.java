/*
 * Maps mode codes 0, 1 and 2 onto the private constants WSPX_ONLY, WSPX_WITH_NATIVEHOOK and
 * NATIVE_HOOK_ONLY. The private fromCode and the public forCode override each hold their own copy
 * of the switch, and both throw IllegalArgumentException for other codes.
 */
package com.albetor.ndk.wspx;

import com.albetor.base.CodeEnum;

public final class WspxMode extends CodeEnum {
  private static WspxMode WSPX_ONLY = new WspxMode(0, "WSPX_ONLY");
  private static WspxMode WSPX_WITH_NATIVEHOOK = new WspxMode(1, "WSPX_WITH_NATIVEHOOK");
  private static WspxMode NATIVE_HOOK_ONLY = new WspxMode(2, "NATIVE_HOOK_ONLY");
  private static WspxMode[] VALUES = {WspxMode.WSPX_ONLY, WspxMode.WSPX_WITH_NATIVEHOOK, WspxMode.NATIVE_HOOK_ONLY};
  private static int wspxOnlyCode = 0;
  private static int wspxWithNativeHookCode = 1;
  private static int nativeHookOnlyCode = 2;
  
  private WspxMode(int code, String name) {
    super(code, name);
  }
  
  private static WspxMode fromCode(int code) {
    switch (code) {
    case 0:
      return WSPX_ONLY;
    case 1:
      return WSPX_WITH_NATIVEHOOK;
    case 2:
      return NATIVE_HOOK_ONLY;
    default:
      throw new IllegalArgumentException(Integer.toString(code));
    } 
  }
  
  private static WspxMode[] values() {
    return VALUES;
  }
  
  /**
   * Reads only the code argument, so any WspxMode instance gives the same result, e.g. forCode(1)
   * returns WSPX_WITH_NATIVEHOOK. Its cases duplicate fromCode and must change with it.
   */
  @Override
public final CodeEnum forCode(int code) {
    switch (code) {
    case 0:
      return WSPX_ONLY;
    case 1:
      return WSPX_WITH_NATIVEHOOK;
    case 2:
      return NATIVE_HOOK_ONLY;
    default:
    	throw new IllegalArgumentException(Integer.toString(code));
    } 
  }
}
