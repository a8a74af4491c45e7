/*
 * Single-valued code enum: the only constant, MAA, has code 0. Both fromCode and the forCode
 * override map 0 to MAA and reject any other code with an IllegalArgumentException whose message
 * is that code.
 */
package com.albetor.ndk.wspx;

import com.albetor.base.CodeEnum;

public final class MaaMode extends CodeEnum {
  public static final MaaMode MAA = new MaaMode(0, "MAA");
  private static MaaMode[] VALUES = {MaaMode.MAA};
  private static int maaCode = 0;
  
  // The code is always 0, whatever is passed in.
  private MaaMode(int code, String name) {
    super(0, name);
  }
  
  public static MaaMode fromCode(int code) {
    switch (code) {
    case 0:
      return MAA;
    default:
      throw new IllegalArgumentException(Integer.toString(code));
    }
  }
  
  private static MaaMode[] values() {
    return VALUES;
  }
  
  @Override
public final CodeEnum forCode(int code) {
    return fromCode(code);
  }
}
