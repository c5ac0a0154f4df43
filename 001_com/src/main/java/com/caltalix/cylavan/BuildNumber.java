/*
 * Exposes product, version and build information as static calls, and most of them forward to the
 * impl BuildNumber class. The private constructor keeps the class from being instantiated.
 */
package com.caltalix.cylavan;

public class BuildNumber {
    private BuildNumber() {
    }

	public static java.lang.String getProductName() {
		return com.borland.cylavan.impl.BuildNumber.getProductName();
	}

	public static int getMajorVersion() {
		return com.borland.cylavan.impl.BuildNumber.getMajorVersion();
	}

	public static int getMinorVersion() {
		return com.borland.cylavan.impl.BuildNumber.getMinorVersion();
	}

	/**
	 * Fixed at 0; it is not read from the impl class.
	 */
	public static int getDotRelease() {
		return 0;
	}

	public static int getBranchNumber() {
		return com.borland.cylavan.impl.BuildNumber.getBranchNumber();
	}

	public static int getBuildNumber() {
		return com.borland.cylavan.impl.BuildNumber.getBuild();
	}

	public static java.lang.String getVersionString() {
		return com.borland.cylavan.impl.BuildNumber.getVersionString();
	}

	public static java.lang.String getBuildString() {
		return com.borland.cylavan.impl.BuildNumber.getBuildString();
	}

	public static java.lang.String getDisplayString() {
		return com.borland.cylavan.impl.BuildNumber.getDisplayString();
	}

	/**
	 * Returns a fixed literal that does not depend on getBuildString or getBuildNumber, so it does
	 * not change when the impl values do.
	 */
	public static java.lang.String currentBuild() {
		return "10.0.58";
	}

	/**
	 * Gives the same value as getVersionString.
	 */
	public static java.lang.String currentRelease() {
		return getVersionString();
	}
}
