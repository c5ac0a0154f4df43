/*
 * Filters a Swing file chooser by extension. Folders always pass so the user can browse into them,
 * and a file passes when the text after its last dot equals one of the extensions, ignoring case.
 * The description is built once at construction.
 */
package com.caltalix.visdiff;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * A file chooser filter that accepts folders and the files whose extension is one of the given
 * ones (case ignored), described as "description (*.a, *.b)".
 */
class ExampleFileFilter extends FileFilter
{
	private final String[] m_extensions;
	private final String m_description;

	public ExampleFileFilter(String extension, String description)
	{
		this(new String[] { extension }, description);
	}

	public ExampleFileFilter(String[] extensions, String description)
	{
		// The array is stored as given, so later changes to it affect accept but not the already
		// built description.
		m_extensions = extensions;
		// For {"txt", "java"} and "Sources" this yields "Sources (*.txt, *.java)".
		StringBuffer sb = new StringBuffer(description).append(" (");
		for (int i = 0; i < extensions.length; i++)
			sb.append(i == 0 ? "*." : ", *.").append(extensions[i]);
		m_description = sb.append(')').toString();
	}

	public boolean accept(File f)
	{
		if (f.isDirectory())
			return true;
		String name = f.getName();
		// lastIndexOf makes "a.tar.gz" test "gz" and ".profile" test "profile"; a name with no dot
		// is rejected.
		int dot = name.lastIndexOf('.');
		if (dot < 0)
			return false;
		String ext = name.substring(dot + 1);
		for (int i = 0; i < m_extensions.length; i++)
			if (m_extensions[i].equalsIgnoreCase(ext))
				return true;
		return false;
	}

	public String getDescription()
	{
		return m_description;
	}
}
