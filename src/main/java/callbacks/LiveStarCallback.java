package callbacks;

/**
 * LiveStarLoader 的回调：有内容时 showContent，没有内容时 showNetworkState（由页面区分无数据和断网），
 * 每次请求结束 onLoadComplete（收起下拉刷新）
 */
public interface LiveStarCallback {

	void showContent();

	void showNetworkState();

	void onLoadComplete();
}
