package visibility;

/**
 * 记下页面是否已对用户显示过；页面暂停或重新显示时 reset 从头记起
 */
public class VisibilityHelper {

	private boolean shown;

	public void reset() {
		shown = false;
	}
}
