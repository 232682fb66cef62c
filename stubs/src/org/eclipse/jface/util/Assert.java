/*
 * Stand-in: a small replacement for a class the current Eclipse platform no longer ships. GEF 3.2
 * still calls it, so it was written here from GEF's calls alone.
 */
package org.eclipse.jface.util;

/**
 * Argument and state checks that throw when a condition does not hold.
 */
public final class Assert {

	/**
	 * Thrown when a checked condition does not hold.
	 */
	public static class AssertionFailedException extends RuntimeException {

		private static final long serialVersionUID = 1L;

		/**
		 * @param detail what went wrong
		 */
		public AssertionFailedException(String detail) {
			super(detail);
		}
	}

	private Assert() {
	}

	/**
	 * @param expression a condition that must hold
	 * @return true
	 * @throws AssertionFailedException when the condition is false
	 */
	public static boolean isTrue(boolean expression) {
		return isTrue(expression, "");
	}

	/**
	 * @param expression a condition that must hold
	 * @param message said when it does not
	 * @return true
	 * @throws AssertionFailedException when the condition is false
	 */
	public static boolean isTrue(boolean expression, String message) {
		if (!expression) {
			throw new AssertionFailedException("assertion failed: " + message);
		}
		return true;
	}

	/**
	 * @param object a value that must be set
	 * @throws AssertionFailedException when it is null
	 */
	public static void isNotNull(Object object) {
		isNotNull(object, "");
	}

	/**
	 * @param object a value that must be set
	 * @param message said when it is not
	 * @throws AssertionFailedException when it is null
	 */
	public static void isNotNull(Object object, String message) {
		if (object == null) {
			throw new AssertionFailedException("null argument: " + message);
		}
	}

	/**
	 * @param expression a condition an argument must meet
	 * @return true
	 * @throws IllegalArgumentException when the condition is false
	 */
	public static boolean isLegal(boolean expression) {
		return isLegal(expression, "");
	}

	/**
	 * @param expression a condition an argument must meet
	 * @param message said when it does not
	 * @return true
	 * @throws IllegalArgumentException when the condition is false
	 */
	public static boolean isLegal(boolean expression, String message) {
		if (!expression) {
			throw new IllegalArgumentException(message);
		}
		return true;
	}
}
