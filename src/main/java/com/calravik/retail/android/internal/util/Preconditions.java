/*
 * Argument checks that throw NullPointerException for null, or IllegalArgumentException for a null
 * or empty string, naming the argument when a description is given.
 */
package com.calravik.retail.android.internal.util;

public final class Preconditions {
	
	public static void requireNonNull(Object object) {
		if (object == null) throw new NullPointerException();
	}
	
	public static void requireNonNull(Object object, String desc) {
		if (object == null) throw new NullPointerException("'" + desc + "' may not be null.");
	}
	
	public static void checkNotNull(Object object) {
		requireNonNull(object);
	}

	public static void requireNotEmpty(String string, String desc) {
		if (string == null || "".equals(string)) throw new IllegalArgumentException("'" + desc + "' may not be null or empty.");
	}

}
