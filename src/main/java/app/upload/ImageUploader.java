/*
 * Uploads one image file on a background task and reports the resulting URL to a callback handler
 * under "uploadSuccess". upload() builds the task, whose constructor renames the file.
 * doInBackground then runs uploadFile, and onPostExecute turns the returned path into a full URL.
 * A stored preference picks the route: the app's own upload host with UPYUN as fallback when no
 * response arrives, or UPYUN alone. Failures on either route end as a null result.
 */
package app.upload;

import com.veldania.priritor.module.User;
import com.veldania.priritor.net.UrlConfig;
import com.veldania.priritor.service.ZSAsyncTask;
import com.veldania.priritor.utils.PreferenceUtils;
import com.veldania.priritor.utils.UserManager;
import com.veldania.priritor.utils.StringUtils;

import du.UpyunSigner;

import java.io.File;
import java.io.IOException;
import java.util.Random;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public final class ImageUploader extends ZSAsyncTask {
	
	private long userId;
	private File file;
	private Object callbackHandler;
	/**
	 * Field initializers run before the constructor body, so the constructor can already read the
	 * user's id from this.
	 */
	User user = UserManager.getInstance().getUser();
	String uploadHost = UrlConfig.HOST_UPLOADIMG;

	@Override
	protected final Object doInBackground(Object[] params) {
		return uploadFile((Void[])params);
	}

	@Override
	protected final void onPostExecute(Object result) {
		String imgUrl = (String)result;
		if (StringUtils.isNotEmpty((Object)imgUrl)) {
			if (imgUrl.indexOf("http://") == -1) {
				UpyunClient.invokeCallback(callbackHandler, "uploadSuccess", "http://image-bucket.cdn.example" + imgUrl + "?r=" + System.currentTimeMillis());
			} else {
				UpyunClient.invokeCallback(callbackHandler, "uploadSuccess", imgUrl + "?r=" + System.currentTimeMillis());
			}
		} else {
			// Null or empty results are still reported under "uploadSuccess", unchanged, so the
			// handler has to check the value itself.
			UpyunClient.invokeCallback(callbackHandler, "uploadSuccess", imgUrl);
		}
	}
		
	public ImageUploader(Object callbackHandler, long userId, File file) {
		this.callbackHandler = callbackHandler;
		this.userId = userId;
		String newOldFileName = file.getAbsolutePath();
		// The name uses the logged-in user's id, not the userId argument, plus epoch seconds, e.g.
		// user 42 at 1700000000 gives 421700000000.png.
		String newFileName = "" + this.user.userId() + (System.currentTimeMillis() / 1000) + ".png";
		// The name is appended to the full old path, e.g. /tmp/a.jpg becomes
		// /tmp/a.jpg421700000000.png.
		String newFilePath = newOldFileName + newFileName;
		File newFile = new File(newFilePath);
		file.renameTo(newFile);
		// this.file refers to the new path whatever renameTo returned.
		this.file = newFile;
	}

	public static void upload(Object callbackHandler, long userId, File file) {
		new ImageUploader(callbackHandler, userId, file).execute(new Void[0]);
	}
	
	/**
	 * Builds the UPYUN save key from userId: 42 is zero-padded to 00000042, split as 0000/0042 and
	 * prefixed with /user/, then gets a random four-digit suffix, giving e.g.
	 * /user/0000/00423517.jpg.
	 */
	private String buildSavePath() {
		StringBuffer path = new StringBuffer("" + userId);//用户id
		
		while (path.length() < 8) {//前边补零凑足8位
			path.insert(0, '0');
		}

		path.insert(4, '/').insert(0, "/user/");
		// nextInt(9999) yields 0 to 9998, and values below 1000 are lifted by 1000, so the suffix
		// always has four digits.
		int randomInt = new Random().nextInt(9999);

		if (randomInt < 1000) {
			randomInt = randomInt + 1000;
		}

		path.append(String.valueOf(randomInt)).append(".jpg");
		return path.toString();
	}

	private String uploadFile(Void... params) {
		String ret = null;
		
		try {
			PreferenceUtils.getInstance();
			int value = PreferenceUtils.getInt("imageConfig_priritor", 1);
			// 0: post to the own upload host first, falling back to UPYUN; otherwise UPYUN only
			if (value == 0) {
				Response response = postFile(uploadHost, file);
				// postFile returns null when the request could not be sent, which is the only case
				// that falls back to UPYUN.
				if (response == null) {
					String policy = UpyunSigner.makePolicy(buildSavePath(), UpyunClient.getExpiration(), "image-bucket", null);
		            // The signature input is the policy joined by '&' to a fixed string.
		            String utf8string = policy + "&" + "UPYUN_FORM_API_SECRET";
		            String sign = UpyunSigner.sign(utf8string);
		            ret = UpyunClient.upload(policy, sign, "http://v0.api.upyun.com/image-bucket", file);
				} else if (response.code() == 200){
					ret = parseImageUrl(response);
					if (ret == null) {
						ret = null;
					}
				} else {
					// Closing the unread body releases the connection before giving up.
					response.body().close();
					ret = null;
				}
			} else {
				String policy = UpyunSigner.makePolicy(buildSavePath(), UpyunClient.getExpiration(), "image-bucket", null);
	            String utf8string = policy + "&" + "UPYUN_FORM_API_SECRET";
	            String sign = UpyunSigner.sign(utf8string);
	            ret = UpyunClient.upload(policy, sign, "http://v0.api.upyun.com/image-bucket", file);
			}
		} catch (Exception e) {
			e.printStackTrace();
			ret = null;
		}
		
		return ret;
	}
	
	/**
	 * Expects JSON of the form body.imginfo[0].url. A missing key, bad JSON or an unreadable body
	 * all yield null.
	 */
	private static String parseImageUrl(Response response) {
		String imgUrl = null;
		
		try {
			String json = response.body().string();
			org.json.JSONObject jsonObj = new org.json.JSONObject(json);
			imgUrl = jsonObj.getJSONObject("body").getJSONArray("imginfo").getJSONObject(0).getString("url");
		} catch (Exception e) {
			e.printStackTrace();
			imgUrl = null;
		}
		
		return imgUrl;
	}
	
	private static Response postFile(String hosturl,File file) {
		Response response = null;

		// With a null file no request is made and null is returned.
		if (file != null) {
			OkHttpClient okHttpClient = new OkHttpClient();

			// Sends the image as form field "files" under its current name, plus an "opType" field
			// with value "1".
			MultipartBody.Builder requestBody = new MultipartBody.Builder()
					.setType(MultipartBody.FORM)
					.addPart(MultipartBody.Part.createFormData("files", file.getName(),
							RequestBody.create(MediaType.parse("image/*"), file)))
					.addPart(MultipartBody.Part.createFormData("opType", null,
							RequestBody.create(null, "1")));

			Request request = new Request.Builder().url(hosturl)
					.post(requestBody.build()).build();

			try {
				// An IOException leaves response null, which the caller treats as "try UPYUN".
				response = okHttpClient.newCall(request).execute();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return response;
	}
}
