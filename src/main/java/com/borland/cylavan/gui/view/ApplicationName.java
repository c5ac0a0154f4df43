package com.borland.cylavan.gui.view;

import com.borland.cylavan.gui.util.RuntimeEnvironment;
import com.borland.cylavan.impl.util.Encoding;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;

/**
 * Return the name of the application.
 */
public class ApplicationName
{
    private static final String m_name = "CylaVan";
    private static final String PROPS_FILENAME = "CylaVan.props";
    /**
     * Caches the resolved name. After a failed or nameless read it holds "CylaVan", so the props
     * file is not read again.
     */
    private static String m_brandName = null;
    
    /**
    * Return the name of the application.
    */
    public static String getName()
    {
        // A branded name from CylaVan.props wins over the built-in "CylaVan".
        String brand = getBrandName();
        if(brand != null)
        {
            return brand;
        }
        return m_name;
    }

    /**
     * Return the application name branding value.
     * 
     * @return branding name from CylaVan.props, if found or null if not.
     */
    private static String getBrandName()
    {
        if(m_brandName != null)
        {
            return m_brandName;
        }

        // When the props file is absent nothing is cached, so every call checks the application
        // directory again.
        File propsFile = getCylaVanPropFile();
        if(propsFile != null)
        {
            try
            {
                String name = getBrandName(propsFile);
                if(name != null)
                {
                    m_brandName = name;
                    return m_brandName;
                }
            }
            catch(Exception exc)
            {
                exc.printStackTrace();
            }
            // The default name is cached, but this call still returns null. getName falls back to
            // the same value either way.
            m_brandName = m_name;
        }
        return null;
    }

    /**
     * Return a reference to a properties file for CylaVan.
     * 
     * @return properties file for CylaVan.
     */
    private static File getCylaVanPropFile()
    {
        String dir = RuntimeEnvironment.getAppDirectory();
        File propsFile = new File(dir, PROPS_FILENAME);
        if ((propsFile != null) && propsFile.exists())
        {
            return propsFile;
        }
        else
        {
            return null;
        }
    }

    /**
     * Return the application's branding name, read from the first
     * "name=" line of the file.
     * 
     * @param toRead        file to read.
     * @return brand name for the app.
     */
    private static String getBrandName(File toRead)
    {
        try
        {
            BufferedReader reader = 
                new BufferedReader( 
                    new InputStreamReader( new FileInputStream(toRead), Encoding.UTF_8.getPlatformName()));
            String line;
            while((line = reader.readLine()) != null)
            {
                if(line.length() > 0)
                {
                    // Skip a leading byte order mark
                    if(line.charAt(0) == 0xFEFF)
                    {
                        line = line.substring(1);
                    }
                    int equalsIndex = line.indexOf("=");
                    if(equalsIndex != -1)
                    {
                        // The key is compared case-insensitively and untrimmed. "NAME=X" matches,
                        // but " name = X" does not.
                        String prop = line.substring(0, equalsIndex);
                        if(prop.toLowerCase().equals("name") && (line.length() > equalsIndex))
                        {
                            // Everything after the first '=' is returned as-is, including spaces
                            // and further '=' signs. "name=" yields an empty name.
                            return line.substring(equalsIndex+1);
                        }
                    }
                }
            }
        }
        catch(Exception exc)
        {
			exc.printStackTrace();
        }
        return null;
    }
}
