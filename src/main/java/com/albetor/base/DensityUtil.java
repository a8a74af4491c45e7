/*
 * Holds a fixed set of shared constants, each wrapping one default value: zero of each numeric box
 * type, false, an empty string, DefaultObject.EMPTY, or null.
 */
package com.albetor.base;

public final class DensityUtil {

	public static final DensityUtil INT_ZERO = new DensityUtil(new Integer(0));
	public static final DensityUtil LONG_ZERO = new DensityUtil(new Long(0));
	public static final DensityUtil FLOAT_ZERO = new DensityUtil(new Float(0));
	public static final DensityUtil DOUBLE_ZERO = new DensityUtil(new Double(0));
	public static final DensityUtil FALSE_BOOLEAN = new DensityUtil(new Boolean(false));
	public static final DensityUtil EMPTY_STRING = new DensityUtil(new String(""));
	public static final DensityUtil EMPTY_OBJECT = new DensityUtil(DefaultObject.EMPTY);
	/**
	 * NULL_VALUE and NULL_VALUE_ALT both wrap null but are separate objects, so a reference
	 * comparison tells them apart.
	 */
	public static final DensityUtil NULL_VALUE = new DensityUtil(null);
	public static final DensityUtil NULL_VALUE_ALT = new DensityUtil(null);

	private final Object value;
	private DensityUtil(Object value) {
		this.value = value;
	}

	private Object getValue() {
		return value;
	}

}
