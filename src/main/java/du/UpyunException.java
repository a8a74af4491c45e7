/*
 * Carries an UPYUN error code and message, plus optional request details that callers set directly
 * on the public fields.
 */
package du;

public final class UpyunException extends Exception
{
  public int code;
  public String message;
  public String url;
  public long time;
  public String signString;
  public boolean isSigned;

  public UpyunException(int code, String message)
  {
    this.code = code;
    this.message = message;
  }

  @Override
  public final String toString()
  {
    // Null message, url and signString are left out, while code, time and isSigned always appear.
    return "UpYunException [code=" + this.code + ", " + (this.message != null ? new StringBuilder("message=").append(this.message).append(", ").toString() : "") + (this.url != null ? new StringBuilder("url=").append(this.url).append(", ").toString() : "") + "time=" + this.time + ", " + (this.signString != null ? new StringBuilder("signString=").append(this.signString).append(", ").toString() : "") + "isSigned=" + this.isSigned + "]";
  }
}
