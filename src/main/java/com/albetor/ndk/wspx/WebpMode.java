/*
 * Three WebP modes, NONE, NOALPHA and ALL, with codes 0, 1 and 2. fromCode is public and the
 * forCode override delegates to it, so both reject any other code with IllegalArgumentException.
 */
package com.albetor.ndk.wspx;

import com.albetor.base.CodeEnum;

public final class WebpMode extends CodeEnum {
  public static final WebpMode NONE = new WebpMode(0, "WEBP_NONE");
  public static final WebpMode NOALPHA = new WebpMode(1, "WEBP_NOALPHA");
  public static final WebpMode ALL = new WebpMode(2, "WEBP_ALL");
  private static WebpMode[] VALUES = {WebpMode.NONE, WebpMode.NOALPHA, WebpMode.ALL};
  private static int noneCode = 0;
  private static int noAlphaCode = 1;
  private static int allCode = 2;
  
  private WebpMode(int code, String name) {
    super(code, name);
  }
  
  public static WebpMode fromCode(int code) {
    switch (code) {
    case 0:
      return NONE;
    case 1:
      return NOALPHA;
    case 2:
      return ALL;
    default:
      throw new IllegalArgumentException(Integer.toString(code));
    } 
  }
  
  private static WebpMode[] values() {
    return VALUES;
  }
  
  /**
   * Delegates to fromCode, e.g. forCode(2) returns ALL.
   */
  @Override
public final CodeEnum forCode(int code) {
    return fromCode(code);
  }
}
