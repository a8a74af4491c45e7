package com.albetor.sdk.crash;

/**
 * Exception carrying a numeric error code.
 */
public final class ErrorCodeException extends Exception {

	private static final long serialVersionUID = 4484790732239291473L;

	private final int code;

	/**
	 * The code is stored unchanged and returned by getCode.
	 */
	public ErrorCodeException(String detailMessage, int code) {
		super(detailMessage);
		this.code = code;
	}

	/**
	 * @return error code
	 */
	public final int getCode() {
		return code;
	}

}
