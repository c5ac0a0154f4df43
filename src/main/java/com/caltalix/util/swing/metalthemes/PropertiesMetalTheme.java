/*
 * Builds a Metal theme whose name and colours come from a Properties table loaded once in the
 * constructor. Every colour getter calls color() with its key and the inherited default. color()
 * parses the stored text again on each call and falls back to that default when the key is absent
 * or its value cannot be turned into a colour.
 */
package com.caltalix.util.swing.metalthemes;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;
import java.util.StringTokenizer;

import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.metal.DefaultMetalTheme;

/**
 * A Metal theme read from a properties stream (a "MyTheme.theme" file): "name" and the colours
 * "primary1" .. "primary3", "secondary1" .. "secondary3", "black" and "white", each as
 * "red,green,blue". A colour that is not given keeps the default theme's.
 */
public class PropertiesMetalTheme extends DefaultMetalTheme
{
	private final Properties m_props = new Properties();

	public PropertiesMetalTheme(InputStream stream) throws IOException
	{
		m_props.load(stream);
	}

	private ColorUIResource color(String key, ColorUIResource dflt)
	{
		String value = m_props.getProperty(key);
		if (value == null)
			return dflt;
		// Splitting on both commas and spaces accepts "51,102,153" and "51, 102, 153" alike;
		// tokens after the third are ignored.
		StringTokenizer st = new StringTokenizer(value, ", ");
		try
		{
			return new ColorUIResource(Integer.parseInt(st.nextToken()), Integer.parseInt(st.nextToken()),
				Integer.parseInt(st.nextToken()));
		}
		catch (RuntimeException e)
		{
			// Fewer than three tokens (NoSuchElementException), a non-number
			// (NumberFormatException) or a component outside 0..255 (IllegalArgumentException from
			// Color) all end here and yield the default.
			return dflt;
		}
	}

	/**
	 * Without a "name" key the theme is listed as "Custom Theme".
	 */
	public String getName() { return m_props.getProperty("name", "Custom Theme"); }

	protected ColorUIResource getPrimary1() { return color("primary1", super.getPrimary1()); }

	protected ColorUIResource getPrimary2() { return color("primary2", super.getPrimary2()); }

	protected ColorUIResource getPrimary3() { return color("primary3", super.getPrimary3()); }

	protected ColorUIResource getSecondary1() { return color("secondary1", super.getSecondary1()); }

	protected ColorUIResource getSecondary2() { return color("secondary2", super.getSecondary2()); }

	protected ColorUIResource getSecondary3() { return color("secondary3", super.getSecondary3()); }

	protected ColorUIResource getBlack() { return color("black", super.getBlack()); }

	protected ColorUIResource getWhite() { return color("white", super.getWhite()); }
}
