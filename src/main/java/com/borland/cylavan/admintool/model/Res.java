/*
 * Static lookups into one resource bundle, fetched through ResourceBundle.getBundle on every call
 * and cast to the wanted type. A missing key throws MissingResourceException, and a value of
 * another type throws ClassCastException.
 */
package com.borland.cylavan.admintool.model;

import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.Icon;

public class Res extends ResIDs
{
	private static final String m_BUNDLE = "com.borland.cylavan.admintool.model.Resources";

	private Res()
	{
	}

	public static String getString(String key)
	{
		return (String)Res.getObject(key);
	}


	public static ActionInfo getActionInfo(String key)
	{
		return (ActionInfo)Res.getObject(key);
	}


	public static Icon getIcon(String key)
	{
		return (Icon)Res.getObject(key);
	}


	/**
	 * Example: a pattern "{0} items" with args {3} gives "3 items".
	 */
	public static String formatKey(String key, Object[] args)
	{
		return MessageFormat.format(Res.getString(key), args);
	}


	public static Object getObject(String key)
	{
		ResourceBundle b = ResourceBundle.getBundle(m_BUNDLE);
		Object o = null;
		if (b != null)
			o = b.getObject(key);
		return o;
	}
}
