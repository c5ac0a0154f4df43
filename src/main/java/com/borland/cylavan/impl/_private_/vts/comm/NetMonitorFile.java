/*
 * Writes monitor lines to a file; if the file cannot be opened, display and destroy do nothing,
 * and showVM never writes anything.
 */
package com.borland.cylavan.impl._private_.vts.comm;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;

public class NetMonitorFile implements NetMonitorImpl
{
    private PrintWriter m_writer = null;

    public NetMonitorFile(final File out)
    {
        try
        {
            // The true flag flushes on each println, so each line reaches the file as soon as it
            // is displayed.
            m_writer =
                new PrintWriter(new BufferedOutputStream(new FileOutputStream(out)), true);
        }
        catch(final IOException x)
        {
            m_writer = null;
        }
    }

    public void showVM()
    {
    }

    public void display(final String text)
    {
        final PrintWriter writer = m_writer;
        if (writer != null)
            writer.println(text);
    }

    public void destroy()
    {
        if (m_writer != null)
        {
            m_writer.close();
            // Clearing the writer makes a second destroy and any later display do nothing.
            m_writer = null;
        }
    }
}
