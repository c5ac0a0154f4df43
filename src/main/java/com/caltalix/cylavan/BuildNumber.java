package com.caltalix.cylavan;

/**
 * This class holds the constants and static methods to access
 * the CylaVan version and build numbers
 */
public class BuildNumber {
    /**
     * The class holds only static methods and is never instantiated.
     */
    private BuildNumber() {
    }

    /**
     * @return The name of the product which released current build(s)
     */
    public static String getProductName() {
        return com.borland.cylavan.impl.BuildNumber.getProductName();
    }

    /**
     * @return The major version of the current JNI build(s)
     */
    public static int getMajorVersion() {
        return com.borland.cylavan.impl.BuildNumber.getMajorVersion();
    }

    /**
     * @return The minor version of the current JNI build(s)
     */
    public static int getMinorVersion() {
        return com.borland.cylavan.impl.BuildNumber.getMinorVersion();
    }

    /**
     * @return The dot release for the current JNI build(s); always 0
     */
    public static int getDotRelease() {
        // Hard-coded, not read from the implementation like the other numbers.
        return 0;
    }

    /**
     * @return The branch number for the current JNI build(s)
     */
    public static int getBranchNumber() {
        return com.borland.cylavan.impl.BuildNumber.getBranchNumber();
    }

    /**
     * @return The build number for the current JNI build(s)
     */
    public static int getBuildNumber() {
        return com.borland.cylavan.impl.BuildNumber.getBuild();
    }

    /**
     * @return A String which contains the current version of the product
     */
    public static String getVersionString() {
        return com.borland.cylavan.impl.BuildNumber.getVersionString();
    }

    /**
     * @return A String which contains the current build
     */
    public static String getBuildString() {
        return com.borland.cylavan.impl.BuildNumber.getBuildString();
    }

    /**
     * @return A String which contains the product name and the version of the product in a human-readable way.
     */
    public static String getDisplayString() {
        return com.borland.cylavan.impl.BuildNumber.getDisplayString();
    }

    /**
     * @return The string '11.0.84'
     */
    public static String currentBuild() {
        // A literal, independent of getVersionString and getBuildString, so it does not follow
        // changes in the implementation values.
        return "11.0.84";
    }

    /**
     * @return The current version string
     */
    public static String currentRelease() {
        // Alias for getVersionString.
        return getVersionString();
    }
}
