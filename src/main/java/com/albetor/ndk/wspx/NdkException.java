/*
 * Checked exception whose message is whatever text the caller passes in.
 */
package com.albetor.ndk.wspx;

public final class NdkException
  extends Exception
{
  private static final long serialVersionUID = 4484790732239291473L;
  
  public NdkException(String message)
  {
    super(message);
  }
}
