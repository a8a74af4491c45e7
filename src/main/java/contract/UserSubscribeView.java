package contract;

/**
 * 编辑订阅页：加载与保存的结果交给页面
 */
public interface UserSubscribeView {

	/** 保存结束，b 为是否成功 */
	void saveFinish(boolean b);

	/** 数据到了，去掉加载中 */
	void GoneLoading();

	/** 加载失败 */
	void netError();
}
