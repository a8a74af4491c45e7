/*
 * Maps integer event codes 0 to 6 onto private NdkEvent constants, each with a name string. A
 * private fromCode and the public forCode override hold the same switch table. Any other code,
 * negative included, raises IllegalArgumentException carrying the code as text.
 */
package com.albetor.ndk.wspx;

import com.albetor.base.CodeEnum;

public final class NdkEvent extends CodeEnum {
  /**
   * Codes run 0 to 6 in declaration order, and VALUES lists the constants in the same order, so
   * VALUES[i] has code i.
   */
  private static NdkEvent GET_NETWORK_STATE = new NdkEvent(0, "NDK_EVENT_GET_NETWORK_STATE");
  private static NdkEvent CRASH = new NdkEvent(1, "NDK_EVENT_CRASH");
  private static NdkEvent HIJACK_DETECT_DONE = new NdkEvent(2, "NDK_EVENT_HIJACK_DETECT_DONE");
  private static NdkEvent SCALE_DONE = new NdkEvent(3, "NDK_EVENT_SCALE_DONE");
  private static NdkEvent NATIVE_HOOK_GET_BIND_PORT = new NdkEvent(4, "NDK_EVENT_NATIVE_HOOK_GET_BIND_PORT");
  private static NdkEvent NATIVE_HOOK_ADD_PORT_MAP = new NdkEvent(5, "NDK_EVENT_NATIVE_HOOK_ADD_PORT_MAP");
  private static NdkEvent NATIVE_HOOK_GET_PORT_SHOULD_HOOK = new NdkEvent(6, "NDK_EVENT_NATIVE_HOOK_GET_PORT_SHOULD_HOOK");
  private static NdkEvent[] VALUES = {NdkEvent.GET_NETWORK_STATE, NdkEvent.CRASH, NdkEvent.HIJACK_DETECT_DONE,
      NdkEvent.SCALE_DONE, NdkEvent.NATIVE_HOOK_GET_BIND_PORT, NdkEvent.NATIVE_HOOK_ADD_PORT_MAP,
      NdkEvent.NATIVE_HOOK_GET_PORT_SHOULD_HOOK};
  private static int getNetworkStateCode = 0;
  private static int crashCode = 1;
  private static int hijackDetectDoneCode = 2;
  private static int scaleDoneCode = 3;
  private static int hookGetBindPortCode = 4;
  private static int hookAddPortMapCode = 5;
  private static int hookShouldHookCode = 6;
  
  private NdkEvent(int code, String name) {
    super(code, name);
  }
  
  /**
   * Private lookup, e.g. 2 returns HIJACK_DETECT_DONE and 7 throws.
   */
  private static NdkEvent fromCode(int code) {
    switch (code) {
    case 0:
      return GET_NETWORK_STATE;
    case 1:
      return CRASH;
    case 2:
      return HIJACK_DETECT_DONE;
    case 3:
      return SCALE_DONE;
    case 4:
      return NATIVE_HOOK_GET_BIND_PORT;
    case 5:
      return NATIVE_HOOK_ADD_PORT_MAP;
    case 6:
    	return NATIVE_HOOK_GET_PORT_SHOULD_HOOK;
    default:
      throw new IllegalArgumentException(Integer.toString(code));
    }
  }
  
  private static NdkEvent[] values() {
    return VALUES;
  }
  
  /**
   * Works the same on any NdkEvent instance, since it reads only the code argument; e.g.
   * forCode(6) returns NATIVE_HOOK_GET_PORT_SHOULD_HOOK. Cases mirror fromCode and must be kept in
   * step with it.
   */
  @Override
  public final CodeEnum forCode(int code) {
    switch (code) {
    case 0:
      return NdkEvent.GET_NETWORK_STATE;
    case 1:
      return NdkEvent.CRASH;
    case 2:
      return NdkEvent.HIJACK_DETECT_DONE;
    case 3:
      return NdkEvent.SCALE_DONE;
    case 4:
      return NdkEvent.NATIVE_HOOK_GET_BIND_PORT;
    case 5:
      return NdkEvent.NATIVE_HOOK_ADD_PORT_MAP;
    case 6:
    	return NATIVE_HOOK_GET_PORT_SHOULD_HOOK;
    default:
      throw new IllegalArgumentException(Integer.toString(code));
    } 
  }
}
