package com.caltalix.cylavan.gui;

import com.borland.cylavan.gui.util.CommandLineOptions;

/**
 * The main entry point.
 */
public class Main
{
	public static void main(String[] args)
	{
		CommandLineOptions m_options = new CommandLineOptions();
		m_options.parseArgs(args);
		// loadNativeDLLs is set before SingleAppMain starts, unless ignoreNativeDLLs is passed.
		if (!m_options.hasOption("ignoreNativeDLLs"))
		{
			System.setProperty("loadNativeDLLs","True");
		}
		SingleAppMain.main(args);
	}
}
