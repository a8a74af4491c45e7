/*
 * Three routing policy constants, NONE, ONCE and CONTINUE, with codes 0, 1 and 2. Unlike the
 * private lookups in the sibling enums, fromCode is public here, and the forCode override simply
 * delegates to it, so there is one switch to maintain.
 */
package com.albetor.ndk.wspx;

import com.albetor.base.CodeEnum;

public final class RoutingOptimizePolicy extends CodeEnum {
  public static final RoutingOptimizePolicy NONE = new RoutingOptimizePolicy(0, "ROUTING_OPTIMIZE_NONE");
  public static final RoutingOptimizePolicy ONCE = new RoutingOptimizePolicy(1, "ROUTING_OPTIMIZE_ONCE");
  public static final RoutingOptimizePolicy CONTINUE = new RoutingOptimizePolicy(2, "ROUTING_OPTIMIZE_CONTINUE");
  private static RoutingOptimizePolicy[] VALUES = {RoutingOptimizePolicy.NONE, RoutingOptimizePolicy.ONCE,
      RoutingOptimizePolicy.CONTINUE};
  private static int noneCode = 0;
  private static int onceCode = 1;
  private static int continueCode = 2;
  
  private RoutingOptimizePolicy(int code, String name) {
    super(code, name);
  }
  
  public static RoutingOptimizePolicy fromCode(int code) {
    switch (code) {
    case 0:
      return NONE;
    case 1:
      return ONCE;
    case 2:
      return CONTINUE;
    default:
      throw new IllegalArgumentException(Integer.toString(code));
    } 
  }
  
  private static RoutingOptimizePolicy[] values() {
    return VALUES;
  }
  
  /**
   * Delegates to fromCode, so forCode(1) returns ONCE and forCode(3) throws
   * IllegalArgumentException("3").
   */
  @Override
public final CodeEnum forCode(int code) {
    return fromCode(code);
  }
}
