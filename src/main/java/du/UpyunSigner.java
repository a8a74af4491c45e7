package du;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;

/**
 * 又拍云表单上传的 policy 和签名
 */
public final class UpyunSigner
{
  /**
   * policy 为 base64 编码的 json：bucket、expiration（秒）、save-key 以及 params 里的其它参数
   */
  public static String makePolicy(String saveKey, long expiration, String bucket, Map<String, Object> params)
  {
    JsonObject policy = new JsonObject();
    policy.addProperty("bucket", bucket);
    policy.addProperty("expiration", expiration);
    policy.addProperty("save-key", saveKey);
    if (params != null)
    {
      Gson gson = new Gson();
      for (Map.Entry<String, Object> entry : params.entrySet())
        policy.add(entry.getKey(), gson.toJsonTree(entry.getValue()));
    }
    return Base64Encoder.encode(policy.toString());
  }

  /**
   * 签名为 md5 的十六进制小写串，source 为 policy + "&" + 表单 API 密钥
   */
  public static String sign(String source)
  {
    try
    {
      byte[] digest = MessageDigest.getInstance("MD5").digest(source.getBytes("UTF-8"));
      StringBuilder sb = new StringBuilder();
      for (byte b : digest)
        sb.append(String.format("%02x", b & 0xFF));
      return sb.toString();
    }
    catch (NoSuchAlgorithmException e)
    {
      throw new IllegalStateException(e);
    }
    catch (java.io.UnsupportedEncodingException e)
    {
      throw new IllegalStateException(e);
    }
  }
}
