/*
 * Keyword that stops further expansion; expand ignores its arguments and returns the name followed
 * by a dollar sign.
 */
package com.borland.cylavan.impl;

public final class NoKeywords extends SimpleKeyword
{
	public NoKeywords()
	{
		super("NoKeywords", "");
	}


	public boolean getStopExpanding()
	{
		return true;
	}


	public String expand(String text, String format, boolean caseSensitive)
	{
		return getName() + "$";
	}


}
