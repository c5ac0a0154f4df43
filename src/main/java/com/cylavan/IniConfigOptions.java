package com.cylavan;


import com.cylavan.util.Platform;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

public class IniConfigOptions
{
    public IniConfigOptions(CylaVanClientOptions parent)
    {
        m_parent = parent;
    }


    private String makeKey(String section, String option)
    {
        return section + "::" + option;
    }


    /**
     * A null or missing file loads nothing and raises no error. Reads as ISO-8859-1, matching
     * save.
     */
    public void load(File filename) throws IOException
    {
        if (filename != null && filename.exists())
        {
            BufferedReader
                reader = null;

            try
            {
                reader = new BufferedReader(
                    new InputStreamReader(
                        new BufferedInputStream(
                            new FileInputStream(filename)), "8859_1"));
                // The reader is closed in the finally block even if a line fails to process.
                String line = reader.readLine();
                while (line != null)
                {
                    processLine(line);
                    line = reader.readLine();
                }
            }
            finally
            {
                if (reader != null)
                {
                    reader.close();
                }
            }
        }
    }


    private void processLine(String s)
    {
        // Make a copy and trim out all leading WS;
        s = trimLeft(s);

        // Check for an empty line
        if (s.length() == 0)
        {
            return;
        }

        // If it's a comment line, skip it.
        if (s.charAt(0) == ';' ||
            s.charAt(0) == '[')
        {
            // [ is the start of a new section; since all keys
            // are section-qualified, this won't affect us
            // unless a section has an empty option, like:
            //   [CylaVan]
            //   Foo=
            //
            //   [Other]
            //  Bar=50
            //
            // This isn't the case in our file, so it's fine to
            // ignore.
            //
            return;
        }

        // At this point we should have a line that is a key<0x3D>value
        // The 0x3D will tell us if this is valid... the '=' separates the
        // key from the value and is required.
        int epos = s.indexOf('=');

        // If the 0x3D is missing, assume this invalid line; skip it.
        if (epos == -1)
        {
            return;
        }

        // If 0x3D is first, assume invalid; skip it.
        if (epos == 0)
        {
            return;
        }

        // If 0x3D is last, argh, it's an empty value. Set it anyway.
        if (epos == s.length() - 1)
        {
            // For "Foo=" this passes key "Foo" and value "".
            m_parent.setOption(s.substring(0, s.length() - 1), "");
            return;
        }

        // Apparently this is what we're looking for...
        m_parent.setOption(s.substring(0, epos), s.substring(epos + 1));
    }


    private boolean isWS(char c)
    {
        return (c == ' ' || c == '\t' || c == '\r' || c == '\n');
    }


    /**
     * Removes only leading space, tab, CR and LF; after the first other character everything is
     * kept, including inner and trailing whitespace.
     */
    private String trimLeft(String s)
    {
        StringBuffer sb = new StringBuffer(s.length());
        boolean bLeading = true;

        for (int i = 0, len = s.length(); i < len; ++i)
        {
            char c = s.charAt(i);
            if (bLeading && isWS(c))
                continue;

            bLeading = false;
            sb.append(c);
        }

        return sb.toString();
    }


    /**
     * Overwrites the whole file. Each key is written as component::option under one [CylaVan]
     * header, and load passes that qualified key back unchanged since it skips section lines.
     */
    public void save(File filename) throws IOException
    {
        if (filename == null)
        {
            return;
        }

        BufferedWriter
            writer = null;

        try
        {
            writer = new BufferedWriter(
                         new OutputStreamWriter(
                            new BufferedOutputStream(
                               new FileOutputStream(filename)), "8859_1"));

            writer.write("[CylaVan]" + Platform.getEOL());

            String[] componentNames = m_parent.getComponentNames();
            for (int i = 0; i < componentNames.length; ++i)
            {
                String componentName = componentNames[i];
                String[] optionNames = m_parent.getOptionNames(componentName);
                for (int j = 0; j < optionNames.length; ++j)
                {
                    String optionName = optionNames[j];
                    String optionValue = m_parent.getComponentOption(componentName, optionName, null);
                    writer.write(makeKey(componentName, optionName));
                    writer.write('=');
                    writer.write(optionValue);
                    writer.write(Platform.getEOL());
                }
            }

        }
        finally
        {
            if (writer != null)
            {
                writer.close();
            }
        }
    }


    private final CylaVanClientOptions m_parent;
}
