package app.forum;

import com.google.gson.Gson;
import com.google.gson.JsonArray;

import java.lang.reflect.Type;

/**
 * 功能：Gson转换工具类
 * */
public final class GsonUtils
{

	/**
	 * JsonArray转换为对应的类型
	 * 
	 * @param json
	 *            需要转换的JsonArray
	 * @param typeOfT
	 *            需要转换的类型
	 * @param <T>
	 *            泛型
	 * @return 具体类型的数据
	 */
	public static <T> T fromJson2(JsonArray json, Type typeOfT)
	{
		// A new Gson is built on each call. typeOfT must carry full generics, such as a TypeToken
		// type for a List of items.
		return new Gson().fromJson(json, typeOfT);
	}
}
