package com.cylavan;

/**
 * This class contains an assortment of version information, including the Major,
 * Minor and Branch version numbers and a Build number. These values are returned
 * in various formatted forms.
 */
public class BuildNumber
{
	/**
	 * No objects are instantiated from this class.
	 */
	private BuildNumber()
	{
	}

	/**
	 * Returns the name of the product.
	 *
	 * @return The product name.
	 */
	public static String getProductName()
	{
		return PRODUCT_NAME;
	}

	/**
	 * Returns the major version number.
	 *
	 * @return The major version number.
	 */
	public static int getMajorVersion()
	{
		return MAJOR_VERSION;
	}

	/**
	 * Returns the minor version number.
	 *
	 * @return The minor version number.
	 */
	public static int getMinorVersion()
	{
		return MINOR_VERSION;
	}

	/**
	 * Returns the branch number.
	 *
	 * @return The branch number.
	 */
	public static int getBranchNumber()
	{
		return BRANCH_NUMBER;
	}

	/**
	 * Returns the build number.
	 *
	 * @return The build number.
	 */
	public static int getBuild()
	{
		return BUILD_NUMBER;
	}

	/**
	 * Returns the major and minor versions in the format "Major.Minor".
	 *	@return The major and minor version numbers.
	 */
	public static String getVersionString()
	{
		return MAJORMINOR_STRING;
	}

	/**
	 * Returns an internal string in the format "Major.Minor.BranchNumber.BuildNumber".
	 * @return A string containing the major, minor, branch and build numbers.
	 */
	public static String getBuildString()
	{
		return FULL_VERSION_STRING;
	}

	/**
	 * Returns a display string built from the product name, version and build number.
	 * @return A string containing the product name, version and build information.
	 */
	public static String getDisplayString()
	{
		Object[] args = new Object[2];
		// Appending the char ' ' to a String concatenates it as text, giving the product name, a
		// space and "14.0" as the first format argument.
		args[0] = PRODUCT_NAME + ' ' + MAJORMINOR_STRING;
		// Boxes the build number (121) because the argument array holds objects.
		args[1] = new Integer(BUILD_NUMBER);
		return Res.formatKey("BUILD_NUMBER_DISPLAY_FMT", args);
	}

	private static final String PRODUCT_NAME = "CylaVan SDK";

	private static final int MAJOR_VERSION = 14;
	private static final int MINOR_VERSION = 0;
	private static final int BRANCH_NUMBER = 4;
	private static final int BUILD_NUMBER = 121;

	/**
	 * The leading "" makes the whole expression String concatenation; without it, MAJOR_VERSION +
	 * '.' would add the char's numeric value to 14 and produce a number, not "14.0".
	 */
	private static final String MAJORMINOR_STRING =
		"" + MAJOR_VERSION + '.' + MINOR_VERSION;

	private static final String FULL_VERSION_STRING =
		"" + MAJOR_VERSION
		+ '.' + MINOR_VERSION
		+ '.' + BRANCH_NUMBER
		+ '.' + BUILD_NUMBER;
}
