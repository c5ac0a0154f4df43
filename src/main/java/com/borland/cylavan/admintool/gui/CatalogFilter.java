/*
 * Lets a Swing file chooser list only folders and .txt files, and gives out the default extension
 * for callers to use.
 */
package com.borland.cylavan.admintool.gui;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * File chooser filter for exported catalog files.
 */
public class CatalogFilter extends FileFilter
{
	private static final String DEFAULT_EXTENSION = ".txt";

	public static String getDefaultExtension()
	{
		return DEFAULT_EXTENSION;
	}

	/** The extension of f without the dot, or null when its name has none. */
	public static String getExtension(File f)
	{
		String name = f.getName();
		int i = name.lastIndexOf('.');
		// The check i > 0 skips names whose only dot comes first, such as ".txt", and the upper
		// bound skips a trailing dot, so "a." gives null and "A.TXT" gives "txt".
		if (i > 0 && i < name.length() - 1)
			return name.substring(i + 1).toLowerCase();
		return null;
	}

	public boolean accept(File f)
	{
		// Directories always pass so the user can move between folders; the extension is
		// lowercased before the comparison, so the match ignores case.
		return f.isDirectory() || DEFAULT_EXTENSION.substring(1).equals(getExtension(f));
	}

	public String getDescription()
	{
		return "*" + DEFAULT_EXTENSION;
	}
}
