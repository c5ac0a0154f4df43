/*
 * Holds int codes that distinguish product editions; the private constructor prevents instances,
 * so the class only supplies constants.
 */
package com.borland.cylavan.impl;

/**
 ** For Internal Use Only.
 */
public final class ProductCodes
{
	private ProductCodes()
	{
	}
	
	/**
	 * The codes are not contiguous; 32 to 34 and 41 are unassigned.
	 */
	public static final int	STANDARD				=	31;
	public static final int	ENTERPRISE				=	36;
	public static final int STARDISK				=	35;
	public static final int CUSTOMIZATION			=	37;
	public static final int TASKS					=	38;
	public static final int REQUIREMENTS			=	39;
	public static final int ELITE					=	40;
	public static final int MPX						=	42;
}
