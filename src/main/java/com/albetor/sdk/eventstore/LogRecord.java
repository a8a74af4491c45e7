/*
 * Holds one log entry (timestamp, code, level, trace, extra text and version) and converts it to
 * and from a single tab-separated line through serialize and the nested Builder. A new Builder
 * stamps the current time and Proxy.getVersion(), while the parsing Builder reads the six fields
 * back from serialize's output and makes build return null when the line is malformed. The class
 * also carries static reflection helpers for calling methods and for reading or writing fields by
 * name.
 */
package com.albetor.sdk.eventstore;

import com.albetor.sdk.proxy.Proxy;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class LogRecord {

	private long timestamp;
	private int code;
	private int level;
	private String trace;
	private String extra;
	private String version;

	private static int FORMAT_VERSION = 1;

	public LogRecord() {

	}

	/**
	 * Calls a no-argument method by name, including private and inherited ones, through
	 * callMethodWithArgs.
	 */
	public static Object callMethod(Object obj, String methodName) {
		return callMethodWithArgs(obj, methodName, new Class<?>[] {}, new Object[] {});
	}

	@SuppressWarnings("unused")
	private static Object callMethodWithTypes(Object obj, String methodName, Class<?>[] paraClasses) {
		return callMethodWithArgs(obj, methodName, paraClasses, new Object[] {});
	}

	/**
	 * Looks the method up with findMethod, makes it accessible and invokes it; any exception along
	 * the way comes back wrapped in a RuntimeException.
	 */
	public static Object callMethodWithArgs(Object instance, String methodName, Class<?>[] methodParameterTypes, Object[] args) {
		try {
			Method method = findMethod(instance.getClass(), methodName, methodParameterTypes);
			method.setAccessible(true);
			return method.invoke(instance, args);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Passing a Class looks the method up on that class and invokes it with the Class as target,
	 * which suits public static methods; getMethod finds only public methods, inherited or not.
	 */
	public static Object invokeMethodByName(Object object, String methodName, Object[] params, Class<?>... types) throws Exception {
		Class<?> objectClass;
		if (object instanceof Class<?>) {
			objectClass = (Class<?>) object;
		} else {
			objectClass = object.getClass();
		}
		Method method = objectClass.getMethod(methodName, types);
		return method.invoke(object, params);
	}

	/**
	 * Tries the class's own declared methods of any access, then its public methods including
	 * inherited ones, then recurses into the superclass, returning null past the top of the
	 * hierarchy; for example, a private method on a grandparent is found on the third call.
	 */
	public static Method findMethod(Class<?> clazz, String methodName, Class<?>[] paramsClass) throws Exception {
		Method method = null;
		try {
			method = clazz.getDeclaredMethod(methodName, paramsClass);
		} catch (NoSuchMethodException e) {
			try {
				method = clazz.getMethod(methodName, paramsClass);
			} catch (NoSuchMethodException ex) {
				if (clazz.getSuperclass() == null) {
					return null;
				} else {
					method = findMethod(clazz.getSuperclass(), methodName, paramsClass);
				}
			}
		}
		return method;
	}

	public static void setFieldValue(Object obj, String fieldName, Object value) throws SecurityException, NoSuchFieldException,
			IllegalArgumentException, IllegalAccessException {
		// Only fields declared directly on the object's runtime class are found; an inherited
		// field throws NoSuchFieldException.
		Field field = obj.getClass().getDeclaredField(fieldName);
		field.setAccessible(true);
		field.set(obj, value);
	}

	public static Object getFieldValue(Object obj, String fieldName) throws SecurityException, NoSuchFieldException,
			IllegalArgumentException, IllegalAccessException {
		Field field = obj.getClass().getDeclaredField(fieldName);
		field.setAccessible(true);
		return field.get(obj);
	}

	private int getCodeInternal() {
		return this.code;
	}

	/**
	 * Timestamp, code and level are written as plain numbers and the three strings inside double
	 * quotes, all joined by tabs; a null string is appended as the text null, e.g. 1234, 3, 2,
	 * trace t, extra null and version 1.0 give 1234\t3\t2\t"t"\t"null"\t"1.0".
	 */
	public final String serialize() {
		StringBuilder sb = new StringBuilder();
		sb.append(String.valueOf(timestamp));
		sb.append("\t");
		sb.append(code);
		sb.append("\t");
		sb.append(level);
		sb.append("\t");
		sb.append('"');
		sb.append(trace);
		sb.append('"');
		sb.append("\t");
		sb.append('"');
		sb.append(extra);
		sb.append('"');
		sb.append("\t");
		sb.append('"');
		sb.append(version);
		sb.append('"');
		return sb.toString();
	}

	/**
	 * Compares code, level and trace but not timestamp, extra or version, so the same entry logged
	 * at different times counts as a duplicate.
	 */
	public final boolean isDuplicateOf(LogRecord obj) {
		return obj.getCodeInternal() == getCodeInternal() && obj.level == level && obj.trace.equals(trace);
	}

	public final int getLevel() {
		return level;
	}

	/**
	 * True when the given record's timestamp is strictly later than this record's; equal
	 * timestamps give false.
	 */
	public final boolean isNewerThan(LogRecord obj) {
		return obj.timestamp > timestamp;
	}

	public final String getTrace() {
		return trace;
	}

	public final static class Builder {

		private long timestamp;
		private int code;
		private String trace;
		private int level;
		private String extra;
		private String version;

		/**
		 * Starts true and is changed only by the parsing constructor; build returns null when it
		 * is false.
		 */
		private boolean valid = true;

		/**
		 * Records built for logging take the current time and version when the Builder is created,
		 * not when build is called.
		 */
		public Builder() {
			version = Proxy.getVersion();
			timestamp = System.currentTimeMillis();
		}

		/**
		 * Expects the six fields in serialize order; fewer than six fields, or any number or quote
		 * parse failure, marks the builder invalid instead of throwing.
		 */
		public Builder(String rawMessage) {
			String[] item = rawMessage.split("\t");
			if (item == null || item.length < 6) {
				valid = false;
			} else {
				try {
					timestamp = Long.parseLong(item[0]);
					code = Integer.parseInt(item[1]);
					level = Integer.parseInt(item[2]);
					trace = parseQuoted(item[3]);
					extra = parseQuoted(item[4]);
					version = parseQuoted(item[5]);
					valid = true;
				} catch (Exception e) {
					valid = false;
				}
			}
		}

		private Builder setTimestamp(long timestamp) {
			this.timestamp = timestamp;
			return this;
		}

		private Builder setVersion(String version) {
			this.version = version;
			return this;
		}

		/**
		 * Splitting on the double quote leaves the quoted text at index 1, e.g. "abc" gives an
		 * empty piece and abc; an empty quoted field yields no pieces at all, hence the empty
		 * result, and a field with no quote throws, which the constructor turns into invalid.
		 */
		private static String parseQuoted(String raw) {
			String[] items = raw.split("\"");
			if (items.length == 0) {
				return "";
			}
			return items[1];
		}

		public final Builder setCode(int code) {
			this.code = code;
			return this;
		}

		public final Builder setTrace(String trace) {
			this.trace = trace;
			return this;
		}

		/**
		 * A null trace becomes empty so that isDuplicateOf can call equals on it; extra and
		 * version may still be null.
		 */
		public final LogRecord build() {
			if (!valid) {
				return null;
			}
			if (trace == null) {
				trace = "";
			}
			return new LogRecord(this);
		}

		public final Builder setLevel(int level) {
			this.level = level;
			return this;
		}

		public final Builder setExtra(String extra) {
			this.extra = extra;
			return this;
		}

	}

	/**
	 * Copies the builder's fields as they stand, without the validity check and null-trace
	 * handling that build applies.
	 */
	public LogRecord(Builder builder) {
		this.timestamp = builder.timestamp;
		this.code = builder.code;
		this.level = builder.level;
		this.trace = builder.trace;
		this.extra = builder.extra;
		this.version = builder.version;
	}

}
