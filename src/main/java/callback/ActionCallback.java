package callback;

/**
 * 通用回调。各处用的回调名不同（onAction、onCallback），调用任一个都会交给实现了的那一个
 */
public interface ActionCallback {

	default void onAction(Object obj) {
		if (overrides("onCallback")) {
			onCallback(obj);
		}
	}

	default void onCallback(Object obj) {
		if (overrides("onAction")) {
			onAction(obj);
		}
	}

	/** 实现类是否覆写了 name(Object) */
	private boolean overrides(String name) {
		try {
			return getClass().getMethod(name, Object.class).getDeclaringClass() != ActionCallback.class;
		} catch (NoSuchMethodException e) {
			return false;
		}
	}
}
