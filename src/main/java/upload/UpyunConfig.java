package upload;

import android.content.Context;

import com.veldania.priritor.service.ZSAsyncTask;

import java.io.File;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

/**
 * 又拍云的空间和表单 API 密钥；实例是上传头像的任务，
 * 上传完成后调用 callback 的 uploadSuccess(String)，失败时参数为 null
 */
public final class UpyunConfig extends ZSAsyncTask<Void, Void, String> {

	private static final String BUCKET = "image-bucket";
	private static final String API_KEY = "UPYUN_FORM_API_SECRET";

	private final Object callback;
	private final long userId;
	private final File file;

	public UpyunConfig(Object callback, long userId, File file) {
		this.callback = callback;
		this.userId = userId;
		this.file = file;
	}

	public static String getBucket() {
		return BUCKET;
	}

	public static String getApiKey() {
		return API_KEY;
	}

	/**
	 * 新文件的保存路径：/应用包名/日期/时间戳加随机数.jpg
	 */
	public static String createObjectKey(Context context) {
		String day = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
		return "/" + context.getPackageName() + "/" + day + "/" + System.currentTimeMillis()
				+ (1000 + new Random().nextInt(9000)) + ".jpg";
	}

	/**
	 * 头像的保存路径：用户id补足8位，例如 42 为 /user/0000/0042_时间戳.jpg
	 */
	private String avatarKey() {
		StringBuilder path = new StringBuilder(String.valueOf(userId));
		while (path.length() < 8) {
			path.insert(0, '0');
		}
		return path.insert(4, '/').insert(0, "/user/").append('_').append(System.currentTimeMillis())
				.append(".jpg").toString();
	}

	@Override
	protected String doInBackground(Void... params) {
		String key = avatarKey();
		try {
			if (UpyunUploader.upload(file, BUCKET, key, API_KEY) != null) {
				return UpyunUploader.getFileUrl(BUCKET, key, API_KEY);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected void onPostExecute(String url) {
		try {
			Method method = callback.getClass().getMethod("uploadSuccess", String.class);
			method.invoke(callback, url);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
