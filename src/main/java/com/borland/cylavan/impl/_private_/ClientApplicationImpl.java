/*
 * Builds a short, readable description of the running Java virtual machine from system properties.
 * getJavaDescription picks one of three formats from the vendor and VM name, and the private
 * helpers read the java.vm.* properties, falling back to the matching java.* property and then to
 * a default, so none of them returns null.
 */
package com.borland.cylavan.impl._private_;

public final class ClientApplicationImpl
{
	/**
	 * Private constructor: the class offers only static methods and is never instantiated.
	 */
	private ClientApplicationImpl()
	{
		// Empty.
		return;
	}

	/**
	 * Gets a description of the Java platform in which this program is executing.
	 */
	public static String getJavaDescription()
	{
		// Stays empty if a RuntimeException, such as a SecurityException from System.getProperty,
		// stops the build below.
		String description = "";

		try
		{
			if (isSunVM())
			{
				if (isHotspotClientVM())
				{
					// Only the version is shown when the name has "hotspot" followed later by
					// "client".
					description = "JVM " + getJavaVersion();
				}
				else
				{
					description = getJavaName() + ", " + getJavaVersion();
				}
			}
			else
			{
				// Every other vendor gets name, vendor and version, comma-separated.
				description = getJavaName() + ", " + getJavaVendor() + ", " + getJavaVersion();
			}
		}
		catch (RuntimeException ignored)
		{
			// Empty.
		}

		return description;
	}

	private static String getJavaName()
	{
		String vmName = System.getProperty("java.vm.name");
		if (vmName == null || vmName.length() == 0) vmName = "Java";
		return vmName;
	}

	private static boolean isHotspotClientVM()
	{
		String javaName = getJavaName().toLowerCase();
		int hotspot = javaName.indexOf("hotspot");
		int client = javaName.indexOf("client");
		// Order matters: a name with only "client", or with "client" before "hotspot", gives
		// false.
		return hotspot >=0 && client > hotspot;
	}

	private static String getJavaVendor()
	{
		String vendor = System.getProperty("java.vm.vendor");
		if (vendor == null || vendor.length() == 0) vendor = System.getProperty("java.vendor");
		if (vendor == null) vendor = "";
		return vendor;
	}

	private static boolean isSunVM()
	{
		String vendor = getJavaVendor().toLowerCase();
		return vendor.startsWith("sun microsystems");
	}

	private static String getJavaVersion()
	{
		String vmVersion = System.getProperty("java.vm.version");
		if (vmVersion == null || vmVersion.length() == 0) vmVersion = System.getProperty("java.version");
		if (vmVersion == null) vmVersion = "";
		return vmVersion;
	}
}
