package com.borland.dspspb.merger.util;

import java.util.Stack;

/**
 * Contains utility settings and flags for testing operations.
 */
public class TestMode {
	private static boolean isOn = false;
	private static boolean isFreezed = false;
	/**
	 * Results come back last in, first out, so push them in the reverse of the order they will be
	 * read.
	 */
	private static Stack confirmationResults = new Stack();

	public static boolean isOn() {
		return isOn;
	}

	public static boolean isOff() {
		return !isOn();
	}

	public static void setOn(boolean set) {
		if (!isFreezed) {
			isOn = set;
		}
	}

	// returns the last pushed confirmation result, or 0 if there is none
	public static int popConfirmationResult() {
		// With nothing pushed this returns 0 rather than throwing EmptyStackException.
		if (hasConfirmationResults()) {
			return ((Integer)confirmationResults.pop()).intValue();
		}
		return 0;
	}

	public static boolean hasConfirmationResults() {
		return confirmationResults.size() > 0;
	}

	public static void pushConfirmationResults(int result) {
		confirmationResults.push(new Integer(result));
	}

	// while frozen, setOn has no effect
	public static void freeze(boolean set) {
		isFreezed = set;
	}

}
