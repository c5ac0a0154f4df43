/*
 * Accepts folders, and accepts files whose last extension matches one of the given ones, ignoring
 * case.
 */
package com.caltalix.cylavan.gui.utility;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * File chooser filter that shows folders and the files with one of the given extensions (case
 * ignored), under the description given.
 */
public class CustomFileFilter extends FileFilter
{
    private final String[] m_extensions;
    private final String m_description;

    public CustomFileFilter(String[] extensions, String description)
    {
        m_extensions = extensions;
        m_description = description;
    }

    public boolean accept(File f)
    {
        if (f.isDirectory())
        {
            return true;
        }
        String name = f.getName();
        // Only the text after the last dot counts, so "a.tar.gz" is tested as "gz". A name with no
        // dot is refused.
        int dot = name.lastIndexOf('.');
        if (dot < 0)
        {
            return false;
        }
        String ext = name.substring(dot + 1);
        for (int i = 0; i < m_extensions.length; i++)
        {
            if (m_extensions[i].equalsIgnoreCase(ext))
            {
                return true;
            }
        }
        return false;
    }

    public String getDescription()
    {
        return m_description;
    }
}
