/*
 * Parses the options, sets loadNativeDLLs to "True" unless ignoreNativeDLLs is given, then passes
 * the same arguments to SingleAppMain.main.
 */
package com.caltalix.cylavan.gui;

import com.borland.cylavan.gui.util.CommandLineOptions;

/**
 * The main entry point.
 */
public class Main
{
	public static void main(String[] args)
	{
		CommandLineOptions options = new CommandLineOptions();
		options.parseArgs(args);
		if (!options.hasOption("ignoreNativeDLLs"))
		{
			System.setProperty("loadNativeDLLs","True");
		}
		SingleAppMain.main(args);
	}
}
