/*
 * Sends live-service requests as form POSTs on a new background thread and reports the outcome
 * through one static Handler. sendRequest prefixes relative URLs with a host chosen from an
 * environment string resource, packs all parameters into one form field, picks the plain or HTTPS
 * OkHttp client by scheme and lets the request parse its own response. Each outcome travels as a
 * Message whose Bundle carries the request and response, and the Handler turns the message code
 * into onSuccess, onFailure, a toast or a UserSession call. The context of the latest call is kept
 * statically for those toasts.
 */
package live.engine;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.veldania.priritor.live.net.BaseResponse;
import com.veldania.priritor.live.net.LiveRequest;
import com.veldania.priritor.live.net.ResponseException;
import com.veldania.priritor.live.utils.LiveParamCodec;
import com.veldania.priritor.live.utils.SxbLog;
import com.veldania.priritor.live.utils.ToastUtils;
import com.veldania.priritor.net.UrlConfig;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import org.json.JSONException;

public class RequestSender {
	/**
	 * Every request body is built with this type from a single url-encoded field.
	 */
	private static final MediaType FORM=MediaType.parse("application/x-www-form-urlencoded; charset=utf-8");
    /**
     * Creates the instance on the first call and returns the stored object on later calls; both
     * clients are built once per instance.
     */
    public static RequestSender getInstance() {
	    if (instance == null) {
	        instance = new RequestSender();
      }
	   
	    return instance;
	} 
    
    
	private final static String TAG = RequestSender.class.getSimpleName();

    /**
     * Used for every URL not starting with https. With retries off, a single connection failure
     * surfaces from execute as an exception and goes to sendRequest's generic failure branch.
     */
    private OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)//设置连接超时时间
            .readTimeout(10, TimeUnit.SECONDS)//设置读取超时时间
            .writeTimeout(10, TimeUnit.SECONDS)//设置写入超时时间
            .retryOnConnectionFailure(false)//是否重连
            .build();
    /**
     * @return the client
     */
    public final OkHttpClient getClient() {
        return client;
    }
    /**
     * An instance field, so it is built when getInstance constructs the object, after the static
     * block below has set sslContext and hostnameVerifier.
     */
    private OkHttpClient httpsClient = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)//设置连接超时时间
            .readTimeout(10, TimeUnit.SECONDS)//设置读取超时时间
            .writeTimeout(10, TimeUnit.SECONDS)//设置写入超时时间
            .retryOnConnectionFailure(false)//是否重连
            .sslSocketFactory(sslContext.getSocketFactory())
            .hostnameVerifier(hostnameVerifier)
            .build();

    /**
	 * @return the client used for https urls
	 */
	public final OkHttpClient getHttpsClient() {
		return httpsClient;
	}


	private static RequestSender instance = null;
    /**
     * Overwritten by every sendRequest call and read later by the Handler, so a toast uses
     * whichever context was passed most recently.
     */
    private static Context appContext;
  
  private static SSLContext sslContext = null; 
  private static HostnameVerifier hostnameVerifier = null;  
  static  { 
	  // Runs once at class load; both failures are only printed, leaving sslContext null if
	  // getInstance failed or uninitialised if init failed.
	  try { 
	  sslContext = SSLContext.getInstance("SSL"); 
	  // default trust managers validate the server's certificate chain
	  sslContext.init(null, null, new SecureRandom());
	  } catch (NoSuchAlgorithmException e) { 
	  e.printStackTrace(); 
	  } catch (KeyManagementException e) { 
	  e.printStackTrace(); 
	  } 
	  hostnameVerifier = HttpsURLConnection.getDefaultHostnameVerifier();
  }
  /**
   * Reads a string resource by name and parses it as an int: 0 and 3 give true, 1 and 2 false, and
   * any other int keeps the initial false (7 returns false). A missing resource makes getString
   * throw, and a non-numeric value makes parseInt throw NumberFormatException; neither is caught
   * here.
   */
  public static boolean isToastEnabled(Context context){
	  String env=context.getResources().getString(context.getResources().getIdentifier("priritor_interface_env","string",context.getPackageName()));
		boolean b=false;
		int iEnv=Integer.parseInt(env);
		switch (iEnv) {
		case 0:
			b=true;
			break;
		case 1:
			b=false;
			break;
		case 2:
			b=false;
			break;
		case 3:
			b=true;
			break;
		}
		return b;
  }
  /**
   * The no-argument Handler binds to the Looper of the thread that loads this class, so callbacks
   * and toasts queued from worker threads run there in send order.
   */
  private static Handler handler = new Handler() {
      @Override
      public final void handleMessage(Message msg) {
          super.handleMessage(msg);
          LiveRequest r = null;
          Bundle bundle = msg.getData();
          r = (LiveRequest) bundle.getSerializable("req");
          BaseResponse o = (BaseResponse) bundle.getSerializable("resp");

          // For a ResponseException with status 700, 800 or 801 the worker queues 11004, 11005 or
          // 11006 before 11002, so the toast or session call runs before onFailure.
          switch (msg.what) {
              case 11001:
                  r.onSuccess(o);
                  break;
              case 11002:
                  // o is the server's response for a ResponseException; otherwise it is the
                  // worker's local o, null unless parseResponse had returned.
                  r.onFailure(o);
                  break;
              case 11003:
                  // Queued only after a non-server failure left the body text null or empty; the
                  // toast setting is checked again here against the current appContext.
                  if(isToastEnabled(appContext)){
                      ToastUtils.show(appContext,"服务端网络异常 \n"+ r.getUrl());
                  }
                  break;
              case 11004:
                  if (o != null) {
                      if (o.getBodyElement() != null) {
                          ToastUtils.show(appContext, o.getBodyElement().getAsString());
                      }
                  }
                  break;
              case 11005:
                  UserSession.onSessionInvalid(o.getBodyElement().getAsString());
                  break;
              case 11006:
                  UserSession.onAccountBlocked(o.getBodyElement().getAsString());
                  break;
              default:
                  break;
          }
      }
  };

    /**
     * With a null context nothing happens and no callback ever runs. Otherwise it stores the
     * context and runs the whole exchange on a new thread per call, so it returns at once and
     * results arrive only through the Handler.
     */
    public final void sendRequest(Context context, final LiveRequest requst) {
        appContext = context;
        if (context != null) {
            new Thread(new Runnable() {
                @Override
                public final void run() {
                    BaseResponse o = null;
                    String r = null;
                    try {
                        String url = requst.getUrl();
                        // Only relative URLs get a prefix; absolute http or https URLs are used as
                        // given. For example, value 2 and path a/b give the case-2 host followed
                        // by a/b. A non-numeric value throws here and ends in the generic failure
                        // branch with r still null.
                        if (!url.startsWith("http://") && !url.startsWith("https://")) {
                            String urlHeader = "http://test.live-api.example/";
                            int iEnv = Integer.parseInt(context.getResources().getString(context.getResources().getIdentifier("priritor_interface_env", "string", context.getPackageName())));
                            switch (iEnv) {
                                case 0:
                                    urlHeader = "http://test.live-api.example/";
                                    break;
                                case 1:
                                    urlHeader = "http://pre.live-api.example/";
                                    break;
                                case 2:
                                    urlHeader = "http://live-api.example/";
                                    break;
                                case 3:
                                    urlHeader = "http://test.live-api.example/";
                                    break;
                                default:
                                    urlHeader = "http://live-api.example/";
                                    break;
                            }
                            // 设置了服务器地址（priritor.server）时，直播接口也发到那里
                            url = (System.getProperty("priritor.server") != null ? UrlConfig.SERVER : urlHeader) + url;
                        }
                        SxbLog.b(TAG, " doRequest :" + url);
                        // All parameters go into the single field lv_c through
                        // LiveParamCodec.encode, rather than one form field per parameter.
                        String p="lv_c="+LiveParamCodec.encode(requst.getParams());
                        RequestBody body = RequestBody.create(FORM, p);
                        okhttp3.Request request = new okhttp3.Request.Builder().url(url).post(body).build();
                        OkHttpClient currentClient = url.startsWith("https") ? httpsClient : client;
                        // Blocks this worker thread; an exception here skips to the catch with r
                        // still null.
                        okhttp3.Response response = currentClient.newCall(request).execute();
                        // A non-2xx status leaves r as the empty string, and that empty string is
                        // still handed to parseResponse.
                        r="";
                        if (response.isSuccessful()) {
                            r = response.body().string();
                            response.body().close();
                        }
                        // A ResponseException thrown here carries the server response and is
                        // routed by head status below; any other exception takes the generic
                        // branch.
                        o = requst.parseResponse(r);

                        Message msg = new Message();
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("req", requst);
                        bundle.putSerializable("resp", o);
                        msg.setData(bundle);
                        msg.what = 11001;
                        handler.sendMessage(msg);
                    } catch (Exception e) {
                        e.printStackTrace();
                        // 服务器返回异常
                        if (e instanceof ResponseException) {
                            SxbLog.e(TAG, "BaseError...........");
                            // 700 and 800 are checked as alternatives and 801 separately; each
                            // queues its own message, and any other status queues only the 11002
                            // below.
                            if (((ResponseException) e).getResponse()
                                    .getHeadStatus() == 700) {
                                Message msg = new Message();
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("req", requst);
                                bundle.putSerializable("resp", ((ResponseException) e).getResponse());
                                msg.setData(bundle);
                                msg.what = 11004;
                                handler.sendMessage(msg);
                            } else if (((ResponseException) e).getResponse().getHeadStatus() == 800) {
                                Message msg = new Message();
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("req", requst);
                                bundle.putSerializable("resp", ((ResponseException) e).getResponse());
                                msg.setData(bundle);
                                msg.what = 11005;
                                handler.sendMessage(msg);
                            }

                            if (((ResponseException) e).getResponse()
                                    .getHeadStatus() == 801) {
                                Message msg = new Message();
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("req", requst);
                                bundle.putSerializable("resp", ((ResponseException) e).getResponse());
                                msg.setData(bundle);
                                msg.what = 11006;
                                handler.sendMessage(msg);
                            }
                            // Every ResponseException ends here, so onFailure always gets the
                            // server response, even after a toast or session message was queued.
                            Message msg = new Message();
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("req", requst);
                            bundle.putSerializable("resp", ((ResponseException) e).getResponse());
                            msg.setData(bundle);
                            msg.what = 11002;
                            handler.sendMessage(msg);
                        } else {
                            // o holds whatever the try had set, null when the failure came before
                            // or inside parseResponse.
                            Message msg = new Message();
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("req", requst);
                            bundle.putSerializable("resp", o);
                            msg.setData(bundle);
                            msg.what = 11002;
                            handler.sendMessage(msg);

                            // r is null when URL setup or execute threw and empty after a non-2xx
                            // status, so both can add the 11003 toast; a body that was read but
                            // failed to parse does not.
                            if (TextUtils.isEmpty(r) && isToastEnabled(appContext)) {
                                Message msg2 = new Message();
                                bundle = new Bundle();
                                bundle.putSerializable("req", requst);
                                bundle.putSerializable("resp", o);
                                msg2.setData(bundle);
                                msg2.what = 11003;
                                handler.sendMessage(msg2);
                            }

                            // These branches only log the exception type; the messages above are
                            // already queued whichever branch applies.
                            if (e instanceof ClassCastException) {
                                //数据格式解析异常
                                SxbLog.e(TAG, "ClassCastException...........");

                            } else if (e instanceof JSONException) {
                                //数据格式解析异常
                                SxbLog.e(TAG, "JSONException...........");
                            } else if (e instanceof IOException) {
                                SxbLog.e(TAG, "IOException...........");
                            } else {
                                SxbLog.e(TAG, e.getLocalizedMessage() + ".........");
                            }
                        }

                    }
                }
            }).start();
        }
    }
}
