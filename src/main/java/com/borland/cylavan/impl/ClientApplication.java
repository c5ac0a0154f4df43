package com.borland.cylavan.impl;

import com.borland.cylavan.impl._private_.ClientApplicationImpl;
import com.borland.cylavan.impl.util.Assert;

// ########################################################################
// ClientApplication
// ########################################################################
/**
 * [INTERNAL]
 * Collection of static methods describing the client application running CylaVan commands.
 */
public final class ClientApplication{

	/**
	 * Reported in every description until setName replaces it.
	 */
	private static String m_name = "<Unknown Application>";


		// ----------------------------------------------------------------------
		// CONSTRUCTORS
		// ----------------------------------------------------------------------
	//Prevent instances.
	private ClientApplication(){}

	// ----------------------------------------------------------------------
	// ACCESSORS
	// ----------------------------------------------------------------------

	/**
	 * The name of the client application that is currently using CylaVan.
	 * This name will appear in the description of any server communications.
 	 */
	public static String getName(){
		return m_name;
	}

	/**
	 * Call this method in your main program to indicate the name of the
 	 * currently running client application. IMPORTANT.
 	 * The default value of "<Unknown Application>" should be changed.
	 * @param name Name to give to this application.
	 */
	public static void setName(String name){
		// Null is passed to Assert.nullArgument before any assignment, so the stored name is meant
		// never to be null.
		if(name == null)
			Assert.nullArgument("String", "name");

		m_name = name;
	}

	/**
	 * Returns a short description of the application. The description
	 * contains the name, the SDK version, the JVM and the operating system,
	 * delimited by "; ".
	 */
	public static String getDescription(){
		// Fields are joined by "; " in the order name, SDK, Java, OS.
		return getName() + "; " + getSDKDescription() + "; " + ClientApplicationImpl.getJavaDescription() + "; " + getOSName();
	}

	private static String getSDKDescription(){
		return "SDK " + BuildNumber.getBuildString();
	}

	// Operating system name, or "" if it cannot be read
	private static String getOSName(){
		// Any failure reading the property yields "", so building the description never fails
		// because of the OS name.
		try{
			try{
				// getProperty can throw a SecurityException, which is a RuntimeException, when
				// property access is denied.
				String value = System.getProperty("os.name");

				// An absent property becomes "" so the description never contains "null".
				if(value == null)
					value = "";

				return value;

			}catch(RuntimeException rex){
				// os.name unknown
				return "";
			}

		}catch(Exception ex){
			return "";
		}
	}
}
