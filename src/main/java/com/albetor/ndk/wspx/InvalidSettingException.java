/*
 * Checked exception for a rejected setting, always carrying the fixed message "invalid setting".
 */
package com.albetor.ndk.wspx;

public final class InvalidSettingException extends Exception {
  private static final long serialVersionUID = 503012185325529559L;
  
  public InvalidSettingException() {
    super("invalid setting");
  }
}
