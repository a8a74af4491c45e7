package app.forum;

/**
 * 功能：结果回调接口
 * */
public interface ResultCallback
{
	/**
	 * 结果回调方法
	 * 
	 * @param obj
	 *            返回的结果值
	 */
	public void onResult(Object obj);
}
