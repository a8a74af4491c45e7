package imageloader;

/**
 * DisplayOptions 的混淆名写法：Builder 即 eu.c_2.a_2。
 */
public class DisplayImageOptions extends DisplayOptions {

	protected DisplayImageOptions(com.nostra13.universalimageloader.core.DisplayImageOptions options) {
		super(options);
	}

	public static class Builder extends eu.c_2.a_2 {
	}
}
