/*
 * Keeps workstation options in a Properties file whose location comes from ConfigFiles. The file
 * is loaded lazily on the first getOption or setOption call and cached in m_props. If the file is
 * missing on the first load, it is created with a fresh workstation id and default command strings
 * before being read. setOption updates the cache and then writes the whole set back to disk.
 */
package com.borland.cylavan.impl.util;

import com.borland.cylavan.impl.ConfigFiles;
import com.borland.cylavan.impl.SDKRuntimeException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

/**
 * Loads options in the form of keys and values from the non-Windows
 * configuration file, creating it with defaults on first use.
 */
public final class FileBasedOptions implements WorkStationOptions
{
    /**
     * Null until a read succeeds; readFrom clears it first, so after a failed read the next call
     * tries to load again.
     */
    private Properties m_props = null;
    /**
     * Lets the defaults file be created at most once per instance; if the file is still missing
     * afterwards, readFrom fails with WorkStationException.
     */
    private boolean m_firstTime = true;

    /**
     * getLocationMsg and saveProps call this without a throws clause, so WorkStationException must
     * be unchecked and can escape from them as well.
     */
    private File getFile() throws WorkStationException
    {
        try
        {
            return ConfigFiles.getNonWindowsConfig();
        }
        catch(IOException e)
        {
            throw new WorkStationException(e.getMessage());
        }
    }

    private void createFile()
    {
        Properties props = new Properties();
        GUID newID = new GUID();
        newID.create();
        // A GUID created here is stored as workstationid; the command strings are kept as literal
        // text, $time and $file included.
        props.put("workstationid", newID.getByteString());
        props.put("touch", "touch -t $time $file");
        props.put("readonly", "chmod -w $file");
        props.put("writable", "chmod +w $file");
        props.put("executable", "chmod +x $file");
        props.put("casesensitive", "true");
        saveProps(props);
    }

    private void load() throws WorkStationException
    {
        // The lock keeps concurrent first calls from creating or reading the file twice.
        synchronized(this)
        {
            if(m_props == null)
            {
                if(getFile().exists() == false)
                {
                    if(m_firstTime)
                    {
                        m_firstTime = false;
                        createFile();
                    }
                }
                // The file is read whether it already existed or was just created; if creation
                // failed, saveProps has already thrown SDKRuntimeException.
                readFrom();
            }
        }
    }

    public String getLocationMsg()
    {
        File file = getFile();
        return Res.formatKey(Res.USING_OPTION_FILE_FMT, new Object[]{file.getPath()});
    }

    private void saveProps(Properties props)
    {
        File output = getFile();
        try
        {
            FileOutputStream stream = new FileOutputStream(output);
            props.store(stream, "CylaVan SDK Options");
            stream.close();
        }
        catch(IOException e)
        {
            // Write failures become SDKRuntimeException, keeping the IOException as the cause.
            throw new SDKRuntimeException(Res.formatKey(Res.CANNOT_WRITE_TO_OPTIONS_FILE_FMT, new Object[]{output.getPath()}), e);
        }
    }

    private void readFrom() throws WorkStationException
    {
        // allow garbage collection of reference to previous properties
        m_props = null;

        File input = getFile();
        try
        {
            FileInputStream stream = new FileInputStream(input);
            Properties props = new Properties();
            props.load(stream);
            stream.close();
            m_props = props;
        }
        catch(IOException e)
        {
            throw new WorkStationException(Res.formatKey(Res.CANNOT_READ_OPTIONS_FILE_FMT, new Object[]{input}));
        }
    }

    public String getOption(String option) throws WorkStationException
    {
        load();
        String result = m_props.getProperty(option);
        // A missing key is an error rather than a null result; the message names the option and
        // the file's absolute path.
        if(result == null)
        {
            throw new WorkStationException(Res.formatKey(Res.OPTION_NOT_DEFINED_IN_FILE_FMT, new Object[]{option, getFile().getAbsolutePath()}));
        }
        return result;
    }

    public void setOption(String option, String value) throws WorkStationException
    {
        load();
        // Every stored option is rewritten to the file, not only the one that changed.
        m_props.put(option, value);
        saveProps(m_props);
    }
}
