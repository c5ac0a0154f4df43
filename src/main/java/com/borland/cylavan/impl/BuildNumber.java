package com.borland.cylavan.impl;

/**
 * Contains version information for the SDK build being used.
 * Applications can programmatically access and print
 * the version information.
 */
public class BuildNumber 
{
	/**
	 * The CylaVan product name. This data is returned to client
	 * applications like the CLI that want to display it.
	 */
	private static final String PRODUCT_NAME = "CylaVan SDK";
	
	
	/**
	 * the major version number for the Visual/CylaVan Server product.
	 */
	private static final int MAJOR_VERSION = 10;

	/**
	 * The minor version number for the Visual/CylaVan product.
	 */
	private static final int MINOR_VERSION = 0;

	/**
	 * The branch number for the Visual/CylaVan product.
	 */
	private static final int BRANCH_NUMBER = 0;

	/**
	 * The build for the Visual/CylaVan product.
	 * Builds are serial numbers for the internal product builds.
	 */
	private static final int BUILD_NUMBER = 58;

	/**
	 * The major.minor version number in string form.
	 */
	private static final String MAJORMINOR_STRING = "" + MAJOR_VERSION + "." + MINOR_VERSION;

	/**
	 * The full version number in string form.
	 */
	private static final String FULL_VERSION_STRING =
		MAJORMINOR_STRING + "." + BRANCH_NUMBER + "." + BUILD_NUMBER;
		
		
	/**
	 *  Prevents external instantiation of this class.
	 */
	private BuildNumber()
	{
	}


	/**
	 * Gets the "product" name of the CylaVan Client SDK.
	 * @return the CylaVan Client SDK product name.
	 */
	public static String getProductName()
	{
		return(PRODUCT_NAME);	
	}
	
	
	/**
	 * Returns the major version number.
	 * @return the major version number.
	 */
	public static int getMajorVersion()
	{
		return MAJOR_VERSION;	
	}

	/**
	 * Returns the minor version number.
	 * @return the minor version number.
	 */
	public static int getMinorVersion()
	{
		return MINOR_VERSION;
	}
	
	/**
	 * Gets the dot-release number.
	 * @return the dot-release number, which is always zero.
	 */
	public static int getDotRelease()
	{
		// Fixed at 0 and independent of BRANCH_NUMBER.
		return 0;
	}
	
	/**
	 * Gets the branch number.
	 * @return the branch number.
	 */
	public static int getBranchNumber()
	{
		return BRANCH_NUMBER;
	}

	/**
	 * Gets the build number.
	 * @return the build number.
	 */
	public static int getBuild()
	{
		return BUILD_NUMBER;
	}

	/**
	 * Gets the displayable version string of the module,
	 * in the form major.minor.
	 * @return the version string.
	 */
	public static String getVersionString()
	{
		// With the constants above, this is "10.0".
		return MAJORMINOR_STRING;
	}

	/**
	 * Gets the full version number, in the form
	 * major.minor.branch.build.
	 * @return the full version
	 */
	public static String getBuildString()
	{
		return FULL_VERSION_STRING;
	}

	/**
	 * Gets the full displayable version string of the module, built from
	 * the product name, the version string and the build number.
	 * 
	 * @return the full display name of the version.
	 */
	public static String getDisplayString()
	{
		// For example, "CylaVan SDK 10.0" with build 58. The resource format decides how the two
		// are placed.
		String productVersion = getProductName() + " " + getVersionString();
		Integer build = new Integer(getBuild());
		return Res.formatKey(Res.BUILD_NUMBER_DISPLAY_FMT, new Object[]{productVersion, build}); 
	}



}
