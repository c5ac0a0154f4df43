/*
 * Detects once, on first use, whether the process runs on Windows, using the .NET check, an
 * override system property or the "os.name" property. From that it picks a workstation options
 * store and a file access backend, both kept in static fields. Most public static methods call
 * initialize() first and then delegate to those two objects, so the detection and choice happen
 * lazily and only once. The options come from a properties file on non-Windows systems and from a
 * read-only configuration file on Windows. Native file access is used when requested, and plain
 * java.io access is the fallback.
 */
package com.cylavan.util;

import com.cylavan.ConfigFiles;
import com.borland.cylavan.impl.util.Attributes;
import com.borland.cylavan.impl.util.DateTime;
import com.borland.cylavan.impl.util.GUID;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Properties;

/**
 * Holds only static state and static members; the private constructor keeps it from being
 * instantiated.
 */
public final class Platform
{

    /**
     * Enumeration of line-end sequences, each with a numeric id and its character string. The
     * constructor is private, so the constants below are the only instances and can be compared
     * with ==.
     */
    public static final class EOL
    {

        private EOL( int id, String eol )
        {
            m_id = id;
            m_eol = eol;
        }

        /**
         * This actually represents an unknown EOL sequence.
         */
        public final static EOL UNKNOWN = new EOL( -1, "" );

        /**
         * Ids 0, 1 and 2 belong to CR, LF and CRLF, and UNKNOWN uses -1; fromID relies on these
         * ids being unique.
         */
        public final static EOL CR = new EOL( 0, "\r" );
        public final static EOL LF = new EOL( 1, "\n" );
        public final static EOL CRLF = new EOL( 2, "\r\n" );

        /**
         * These are aliases, not new instances, so MAC == UNIX == LF and fromID(1) returns that
         * same object.
         */
        public final static EOL WINDOWS = CRLF;
        public final static EOL UNIX = LF;
        public final static EOL MAC = LF;

        /**
         * The order is not id order, which is harmless because fromID scans the whole array and
         * the ids are unique; UNKNOWN is included so fromID(-1) finds it.
         */
        public final static EOL[] ALL = { UNKNOWN, CR, CRLF, LF };

        /**
         * @return this instance's id.
         */
        public int getID()
        {
            return m_id;
        }

        public String getEOL()
        {
            return m_eol;
        }

        /**
         * Linear scan over ALL, so fromID(2) returns CRLF, while an id outside {-1, 0, 1, 2}, for
         * example 5, falls through to UNKNOWN.
         */
        public static EOL fromID( int id )
        {
            for( int i = 0; i < ALL.length; i++ )
            {
                if( ALL[ i ].getID() == id )
                    return ALL[ i ];
            }
            return UNKNOWN;
        }

        /**
         * Requires an exact whole-string match, with CRLF tried first: "\r\n" gives CRLF, but
         * "\n\r" or a null argument gives UNKNOWN.
         */
        public static EOL fromEOL( String eol )
        {
            if( CRLF.getEOL().equals( eol ) )
                return CRLF;
            if( LF.getEOL().equals( eol ) )
                return LF;
            if( CR.getEOL().equals( eol ) )
                return CR;
            return UNKNOWN;
        }

        private final int m_id;
        private final String m_eol;
    }

    /**
     * Only the presence of this system property counts; any value, even "false", forces Windows
     * mode.
     */
    public final static String ONWINDOWSPROP = "onwin32";
    /**
     * Native file access is requested whenever this property is set to any value, because
     * initialize tests it only against null.
     */
    static final String LOAD_NATIVE_DLLS = "loadNativeDLLs";

    private Platform()
    {
    }

    /**
     * All four fields are written only inside initialize while holding sync, and readers call
     * initialize first, so they see fully assigned values.
     */
    private static boolean m_bIsWin32 = false;
    private static Platform.WorkStationOptions m_options = null;
    private static FileAccess m_FileAccess = null;
    private static boolean m_init = false;
    private static Object sync = new Object();

    /**
     * Idempotent: the first successful call does the detection, and every later call just takes
     * the lock and finds m_init already true.
     */
    private static void initialize()
    {
        synchronized( sync )
        {
            if( m_init == false )
            {
                // native dlls are used on .NET, or when the system property asks for them
                String loadNatives = isDotNET() ? Boolean.TRUE.toString() : System.getProperty( LOAD_NATIVE_DLLS );

                // check if we are on windows(using the WIN32 platform)
                if( System.getProperty( ONWINDOWSPROP ) != null || isDotNET() )
                    m_bIsWin32 = true; // if explicitly true
                else
                {
                    // Lower-casing lets a value such as "Windows 10" match the "windows" pattern.
                    String osName = System.getProperty( "os.name" ).toLowerCase();
                    String[] windowsOSes = { "windows", "win32" };

                    for( int i = 0; i < windowsOSes.length; i++ )
                    {
                        // does it contain "windows"?
                        if( osName.indexOf( windowsOSes[ i ] ) >= 0 )
                        {
                            m_bIsWin32 = true;
                            break;
                        }
                    }
                }
                // Here a failure to construct NativeFileAccess is not caught, so it propagates out
                // of initialize with m_init still false, and the next call repeats the detection.
                if( m_bIsWin32 )
                {
                    m_options = new WintelOptions();
                    if( loadNatives != null )
                        m_FileAccess = new NativeFileAccess();
                    
                }
                else
                {
                    // Off Windows, any LinkageError or Exception from the native backend is
                    // swallowed, which leaves m_FileAccess null so the java.io fallback below
                    // takes over.
                    m_options = new UnixFileBasedOptions();
                    m_FileAccess = null;
                    
                    try
                    {
                        if( loadNatives != null )
                            m_FileAccess = new NativeFileAccess();
                    }
                    catch( java.lang.LinkageError lex )
                    {
                    }
                    catch( RuntimeException rte )
                    {
                    }
                    catch( Exception e )
                    {
                    }
                }

                // fall back to plain java.io file access
                if( m_FileAccess == null )
                    m_FileAccess = new UnixFileAccess();

                // Set only after both m_options and m_FileAccess are assigned, so an exception
                // earlier in the block leaves initialization to be retried.
                m_init = true;
            }
        }
    }

    /**
     * @return true if the sdk is currently running on Windows.
     */
    public static boolean isWin32()
    {
        initialize();
        return m_bIsWin32;
    }

    /**
     * @return true if running on .NET
     */
    public static boolean isDotNET()
    {
        return PlatformEdge.isDotNET();
    }

    /**
     * @return the name of the current operating system, as specified by the
     *         "os.name" system property.
     */
    public static String getOSName()
    {
        initialize();
        return System.getProperty( "os.name" );
    }

    /**
     * @return the temp directory; never null.
     */
    public static String getTempDirectoryPath()
    {
        // Tries each source in turn: the platform temp path, then the folder of the CylaVan XML
        // config, then user.home, and finally the current directory.
        String directory = PlatformEdge.getTempPath();
        // An IOException while locating the configuration file is ignored, and the search moves on
        // to the next source.
        if( directory == null )
        {
            try
            {
                File temp = ConfigFiles.getCylaVanXML();
                directory = temp.getParent();
            }
            catch( IOException e )
            {
            }
        }
        if( directory == null )
            directory = System.getProperty( "user.home" );
        if( directory == null )
            directory = ".";
        // Converting to an absolute path resolves a relative result such as "." against the
        // working directory and normalizes separators.
        return new File( directory ).getAbsolutePath(); // support non platform
        // forward/backward
        // slashes.
    }

    /**
     * Interface used for getting &amp; setting workstation options.
     */
    public interface WorkStationOptions
    {
        /**
         * @return the value corresponding to optionName, or null if not set.
         */
        public String getOption( String optionName );

        /**
         * Sets an option, overwriting any existing option with the same
         * optionName.
         */
        public void setOption( String optionName, String optionValue );

        /**
         * @return a message indicating the exact location the SDK is generally
         *         using to retrieve workstation options.
         */
        public String getLocationMsg();
    }

    /**
     * @return the WorkStationOptions for this platform.
     */
    public static WorkStationOptions getWSOptions()
    {
        // Both branches of initialize assign m_options, so after a successful initialize this is
        // not null.
        initialize();
        return m_options;
    }

    /**
     * Implements WorkStationOptions for Non-Win32 environments via a text/ini
     * file.
     */
    private final static class UnixFileBasedOptions
        implements
            WorkStationOptions
    {
        /**
         * Null until load() fills it; once filled, it is never reloaded for this instance, so
         * edits made to the file afterwards are not seen.
         */
        private Properties m_props = null;
        /**
         * Limits creation of the default file to the first load attempt of this instance.
         */
        private boolean m_firstTime = true;

        /**
         * Turns an IOException from the configuration lookup into an unchecked command exception,
         * so every caller of getFile can throw it.
         */
        private File getFile()
        {
            try
            {
                return ConfigFiles.getNonWindowsConfig();
            }
            catch( IOException e )
            {
                throw new Assert.CommandExceptionEx().nwWrkStnE( e.getMessage() );
            }
        }

        /**
         * Writes a default option set with a freshly generated workstation id; the command strings
         * use $time and $file placeholders. A write failure surfaces as a command exception from
         * saveProps.
         */
        private void createFile()
        {
            Properties props = new Properties();
            GUID guid = new GUID();
            guid.create();
            props.put( "workstationid", guid.getByteString() );
            props.put( "touch", "touch -t $time $file" );
            props.put( "readonly", "chmod -w $file" );
            props.put( "writable", "chmod +w $file" );
            props.put( "executable", "chmod +x $file" );
            props.put( "unexecutable", "chmod -x $file" );
            props.put( "casesensitive", "true" );
            saveProps( props );
        }

        /**
         * Synchronized on the instance, so concurrent getOption and setOption calls do not load
         * twice. After load, m_props is non-null whether or not reading succeeded.
         */
        private void load()
        {
            synchronized( this )
            {
                if( m_props == null )
                {
                    m_props = new Properties();
                    try
                    {
                        // The file is created only if it is missing on the first attempt, and
                        // readFrom then reads back the file just written.
                        if( !getFile().exists() && m_firstTime )
                        {
                            m_firstTime = false;
                            createFile();
                        }
                        readFrom();
                    }
                    catch( Exception ex )
                    {
                        // An unreadable options file is not an error; make
                        // sure at least a workstation id is available.
                        if( m_props == null )
                            m_props = new Properties();
                        // On any failure the store holds only a generated workstation id in
                        // memory, so getOption throws for every other key; the id reaches disk
                        // only if setOption later saves the whole set.
                        if( !m_props.containsKey( "workstationid" ) )
                        {
                            GUID guid = new GUID();
                            guid.create();
                            m_props.put( "workstationid", guid.getByteString() );
                        }
                    }
                }
            }
        }

        /**
         * Overwrites the options file with the given properties, closing the stream in a finally
         * block. An IOException becomes a command exception that carries the file path.
         */
        private void saveProps( Properties props )
        {
            File file = getFile();
            try
            {
                FileOutputStream stream = null;
                try
                {
                    stream = new FileOutputStream( file );
                    props.store( stream, "CylaVan SDK Options" );
                }
                finally
                {
                    if( stream != null )
                        stream.close();
                }
            }
            catch( IOException e )
            {
                throw new Assert.CommandExceptionEx().nwSDKRE(
                    "CANNOT_WRITE_TO_OPTIONS_FILE_FMT",
                    Res.formatKey( "CANNOT_WRITE_TO_OPTIONS_FILE_FMT", new Object[]
                    {
                        file.getPath()
                    } ),
                    e );
            }
        }

        /**
         * m_props is cleared first, so a failed read leaves it null, and load's catch block then
         * rebuilds it.
         */
        private void readFrom()
        {
            m_props = null;
            File file = getFile();
            Properties props = new Properties();
            try
            {
                FileInputStream stream = null;
                try
                {
                    stream = new FileInputStream( file );
                    props.load( stream );
                }
                finally
                {
                    if( stream != null )
                        stream.close();
                }
                // Assigned only after a full, successful load, so a partly read file is never
                // exposed.
                m_props = props;
            }
            catch( IOException e )
            {
                throw new Assert.CommandExceptionEx().nwWrkStnE(
                    Res.formatKey( "CANNOT_READ_OPTIONS_FILE_FMT", new Object[]
                    {
                        file
                    } ) );
            }
        }

        public UnixFileBasedOptions()
        {
        }

        public String getLocationMsg()
        {
            File file = getFile();
            return Res.formatKey( "USING_OPTION_FILE_FMT", new Object[]
            {
                file.getPath()
            } );
        }

        /**
         * Never returns null: a key that is absent from the loaded properties raises a command
         * exception naming the key and the file.
         */
        public String getOption( String optionName )
        {
            load();
            String value = m_props.getProperty( optionName );
            if( value == null )
            {
                throw new Assert.CommandExceptionEx().nwWrkStnE(
                    Res.formatKey( "OPTION_NOT_DEFINED_IN_FILE_FMT", new Object[]
                    {
                        optionName,
                        getFile().getAbsolutePath()
                    } ) );
            }
            return value;
        }

        /**
         * Updates memory first and then rewrites the whole file. A save failure is ignored, so the
         * new value lives only in memory until a later save succeeds.
         */
        public void setOption( String optionName, String optionValue )
        {
            load();
            m_props.put( optionName, optionValue );
            try
            {
                saveProps( m_props );
            }
            catch( Exception e )
            {
            }
        }
    }

    /**
     * Implements WorkStationOptions for WinTel platforms.
     */
    private final static class WintelOptions
        implements
            WorkStationOptions
    {
        /**
         * Static, so the values are shared by every instance, although init() locks only the
         * instance it is called on.
         */
        private static String m_location = null;
        private static String m_wsid = null;

        public String getLocationMsg()
        {
            init();
            return Res.formatKey( "USING_INI_FILE_FMT", new Object[]
            {
                m_location
            } );
        }

        /**
         * Runs its body once, guarded by m_location. If the file is missing or has no parseable
         * id, a new GUID is generated in memory only, because setOption cannot write it back;
         * m_wsid is therefore non-null after init.
         */
        private synchronized void init()
        {
            if( m_location == null )
            {
                // m_location is assigned before m_wsid, and its nullness is the only guard for the
                // whole block.
                File configFile = ConfigFiles.getConnectionManagerPath();
                m_location = configFile.getPath();
                String wsid = null;
                if( configFile.exists() )
                {
                    wsid = readWSID( configFile );
                }
                if( wsid == null )
                {
                    // Generate a new workstation id
                    GUID guid = new GUID();
                    guid.create();
                    wsid = guid.toString();
                }
                m_wsid = wsid;
            }
        }

        /**
         * Reads the file as ISO-8859-1 and lower-cases each line. The first line that starts with
         * "workstationid" and has a value after '=' which the GUID constructor accepts supplies
         * the id, returned in GUID.toString() form.
         */
        private String readWSID( File configFile )
        {
            BufferedReader reader = null;
            try
            {
                reader = new BufferedReader( new InputStreamReader( new FileInputStream( configFile ), "8859_1" ) );
                String currentLine = reader.readLine();
                String foundWSID = null;
                while( currentLine != null )
                {
                    currentLine = currentLine.toLowerCase();
                    if( currentLine.startsWith( "workstationid" ) )
                    {
                        // the first valid workstationid=<guid> line wins
                        int index = currentLine.indexOf( "=" );
                        // A matching line with no '=' is skipped, and the search continues with
                        // the next line.
                        if( index != -1 && index != currentLine.length() )
                        {
                            // Everything after the first '=' is trimmed, so spaces around the
                            // value do not matter.
                            currentLine = currentLine.substring( index + 1 ).trim();
                            try
                            {
                                try
                                {
                                    return new GUID( currentLine ).toString();
                                }
                                catch( RuntimeException t )
                                {
                                    // garbage data is deliberately ignored
                                }
                            }
                            catch( Exception t )
                            {
                            }
                        }
                    }
                    currentLine = reader.readLine();
                }
                // When the end of the file is reached without a parseable id, the result is null,
                // and init generates one.
                return foundWSID;
            }
            catch( IOException t )
            {
                // Problems reading the file are not reported; use the default.
            }
            finally
            {
                try
                {
                    if( reader != null )
                        reader.close();
                }
                catch( IOException e )
                {
                }
            }
            // Reached after an IOException; the reader is still closed by the finally block above.
            return null;
        }

        public WintelOptions()
        {
        }

        /**
         * Only two keys are answered. "casesensitive" is always "false", and any other key except
         * "workstationid" gives null, so the command getters return null on Windows.
         */
        public String getOption( String optionName )
        {
            init();
            if( optionName.equals( "casesensitive" ) )
                return "false";
            if( optionName.equals( "workstationid" ) )
                return m_wsid;

            return null;
        }

        /**
         * Every option is read-only here; any call throws a command exception naming the option.
         */
        public void setOption( String optionName, String optionValue )
        {
            throw new Assert.CommandExceptionEx().nwWrkStnE(
                Res.formatKey( "OPTION_NOT_SETTABLE_FMT", new Object[]
                {
                    optionName
                } ) );
        }
    }

    /**
     * Caches the local host address after the first successful lookup. A failed lookup returns
     * null and is attempted again on the next call.
     */
    private static InetAddress m_address = null;

    static InetAddress getInetAddress()
    {
        try
        {
            if( m_address == null )
                m_address = InetAddress.getLocalHost();
        }
        catch( UnknownHostException e )
        {
            return null;
        }
        return m_address;
    }

    /**
     * @return the name of the current machine, if available, or
     *         "unknownhost".
     */
    public final static String getMachineName()
    {
        initialize();
        InetAddress address = getInetAddress();
        if( address == null )
            return "unknownhost";
        // The host name comes from the cached InetAddress rather than a fresh lookup each time.
        return address.getHostName();
    }

    /**
     * @return the IP address of the local host, or the empty string.
     */
    public final static String getHostAddress()
    {
        initialize();
        InetAddress address = getInetAddress();
        if( address == null )
            return "";
        return address.getHostAddress();
    }

    /**
     * Portable EOL string provider.
     */
    public final static String getEOL()
    {
        return System.getProperty( "line.separator" );
    }

    /**
     * The char that is used to delimit file path elements on this platform.
     */
    public final static String getFilePathDelimiter()
    {
        return System.getProperty( "file.separator" );
    }

    /**
     * Parses a string using the given delimiters, and returns the results as
     * an array of String objects.
     * 
     * @param toParse the String to parse
     * @param delims the delimiters to use to split the string
     * @return array of String that result from parsing the input string
     */
    public static String[] parse( String toParse, String delims )
    {
        return PlatformEdge.parse( toParse, delims );
    }

    /**
     * The comparison ignores case, so "TRUE" and "True" both give true. On Unix a missing key
     * throws from getOption rather than returning null.
     */
    public static boolean getCaseSensitiveFileNames()
    {
        String value = getWSOptions().getOption( "casesensitive" );
        return ( value.equalsIgnoreCase( "true" ) ) ? true : false;
    }

    /**
     * On Windows this returns null; with the file-based store a missing "touch" key throws
     * instead.
     */
    public static String getTouchCmd()
    {
        return getWSOptions().getOption( "touch" );
    }

    public static String getSetReadOnlyCmd()
    {
        return getWSOptions().getOption( "readonly" );
    }

    public static String getSetWritableCmd()
    {
        return getWSOptions().getOption( "writable" );
    }

    /**
     * The whole read, and the possible generate-and-store step, run under sync, so two concurrent
     * callers cannot both create different ids.
     */
    public static GUID getWorkStationID()
    {
        initialize();
        GUID wsid;

        synchronized( sync )
        {
            // This really should never be necessary...
            if( getWSOptions() == null )
                throw new Assert.CommandExceptionEx().nwSDKRE( null, "" );
            String temp = getWSOptions().getOption( "workstationid" );
            // A missing id gets a fresh GUID, stored as its byte string, which is the same form
            // createFile writes.
            if( temp == null )
            {
                wsid = new GUID();
                wsid.create();

                // save it for next time.
                getWSOptions().setOption( "workstationid", wsid.getByteString() );
                return wsid;
            }

            // The stored text is parsed back into a GUID on every call; nothing is cached here.
            return new GUID( temp );
        }
    }

    /**
     * Passes the absolute path on to the String overload, which uses the selected file access
     * backend.
     */
    public static long getLastModified( java.io.File file )
        throws IOException
    {
        initialize();
        if( file == null )
            Assert.nullArgument( "java.io.File" );

        return getLastModified( file.getAbsolutePath() );
    }
    public static DateTime getFileLastModified( java.io.File f )
                    throws IOException
    {
    	initialize();
       // Converts the Java millisecond timestamp into the OA time value that DateTime uses.
       return new DateTime( DateTime.fromJavaMsecToOATime( getLastModified( f ) ) );
    }
    
    public static long getLastModified( String path )
        throws IOException
    {
        initialize();
        if( path == null )
            Assert.nullArgument( "String" );

        // The value comes from whichever backend initialize selected; java.io gives 0 for a file
        // that does not exist.
        return m_FileAccess.getLastModified( path );
    }
    
    public static DateTime getFileLastModified( String path)
    	throws IOException
    {
    	initialize();
       return new DateTime( DateTime.fromJavaMsecToOATime( getLastModified( path ) ) );
    }
    
    /*
    * @see com.borland.cylavan.impl.util.FileAccess#getFileLength(String)
    */
    public static long getFileLength( String path )
        throws IOException
    {
        initialize();
        // With native access off Windows, the length is read through java.io instead of the native
        // backend.
        if( m_FileAccess instanceof NativeFileAccess && !isWin32() )
            return new java.io.File( path ).length();
        else
            return m_FileAccess.getFileLength( path );
    }
    /*
     * @see com.borland.cylavan.impl.util.FileAccess#isRemoteDrive(String)
     */
     public static boolean isRemoteDrive( String drive )
     {
         initialize();
         // The same native-off-Windows combination has no fallback here and throws
         // UnsupportedOperationException.
         if( m_FileAccess instanceof NativeFileAccess && !isWin32() )
             throw new UnsupportedOperationException();
         else
             return m_FileAccess.isRemoteDrive( drive );
     }

    /**
     * @param f The file to set the last modified time; null is ignored.
     * @param time The new last modified time to set
     * @exception IOException An I/O error occurred setting the file's last
     *                modification time
     */
    public static void setFileLastModified( java.io.File f, double time )
        throws IOException
    {
        // a null file is silently ignored
        if( f == null )
            return;
        initialize();
        // The reverse conversion of getFileLastModified: an OA time value becomes Java
        // milliseconds before it is passed to the backend.
        long msec = DateTime.fromOATimeToJavaMsec( time );
        m_FileAccess.setLastModified( f.getAbsolutePath(), msec );
    }

    /**
     * @param file Determine if this file is writeable.
     * @return <em>true</em> if this file is currently writeable; <em>false</em>
     *         otherwise.
     */
    public final static boolean getFileWritable( java.io.File file )
    {
        initialize();
        // Reads the flag directly through java.io rather than through the selected backend.
        return file.canWrite();
    }

    /**
     * @param file Sets the writeable mode for this file.
     * @param writeable true if the file is to be set to writeable; false
     *            otherwise.
     */
    public static void setFileWritable( java.io.File file, boolean writeable )
        throws IOException
    {
        // a null file is silently ignored
        if( file == null )
            return;
        initialize();
        // Resolves to an absolute path so the backend does not depend on the working directory it
        // sees.
        m_FileAccess.setCanWrite( file.getAbsolutePath(), writeable != false );
    }

    /**
     * @param f
     * @return <em>true</em> if f is currently Executable; <em>false</em>
     *         otherwise.
     */
    public static boolean getFileExecutable( java.io.File f )
        throws IOException
    {
        initialize();
        // Unlike the setters, there is no null guard before the path is resolved.
        return m_FileAccess.getIsExecutable( f.getAbsolutePath() );
    }

    /**
     * @param f
     * @param executable The executable mode for this file; true to mark as
     *            executable; false to clear the executable bit.
     */
    public static void setFileExecutable( java.io.File f, boolean executable )
        throws IOException
    {
        // a null file is silently ignored
        if( f == null )
            return;
        initialize();
        m_FileAccess.setIsExecutable( f.getAbsolutePath(), executable );
    }

    public static void loadFileAttributes( Attributes[] attrs )
    {
        initialize();
        m_FileAccess.loadFileAttributes( attrs );
    }

    /*
     * FileAccess implementation based on java.io.File.
     */
    private static final class UnixFileAccess
        extends
            FileAccess
    {
        public UnixFileAccess()
        {
        }

        /**
         * Checks every entry before changing any, so one invalid element (null, or a null or empty
         * name) leaves the whole array untouched. It then fills each entry from java.io, which
         * reports 0 for the time and size of a missing file.
         */
        public void loadFileAttributes( Attributes[] attrs )
        {
            if( attrs == null )
            {
                throw new Assert.CommandExceptionEx().nwSDKRE( "INVALID_FILE_ATTRIBUTES_SPECIFIED", Res
                    .getString( "INVALID_FILE_ATTRIBUTES_SPECIFIED" ) );
            }
            for( int i = 0; i < attrs.length; i++ )
            {
                if( attrs[ i ] == null || attrs[ i ].fileName == null || attrs[ i ].fileName.length() == 0 )
                {
                    throw new Assert.CommandExceptionEx().nwSDKRE( "INVALID_FILE_ATTRIBUTES_SPECIFIED", Res
                        .getString( "INVALID_FILE_ATTRIBUTES_SPECIFIED" ) );
                }
            }
            for( int i = 0; i < attrs.length; i++ )
            {
                java.io.File f = new java.io.File( attrs[ i ].fileName );
                attrs[ i ].isDirectory = f.isDirectory();
                attrs[ i ].lastModifiedTime = f.lastModified();
                attrs[ i ].size = f.length();
            }
        }

        public long getFileLength( String name )
            throws IOException
        {
            return new java.io.File( name ).length();
        }

        public long getLastModified( String path )
            throws IOException
        {
            return new java.io.File( path ).lastModified();
        }

        public void setLastModified( String path, long time )
            throws IOException
        {
            // Times outside this fixed open range are skipped silently, and the boolean result of
            // setLastModified is not checked.
            if( time > -2145755648000l && time < 2145772799000l )
                new java.io.File( path ).setLastModified( time );
        }

        public boolean getIsExecutable( String path )
            throws IOException
        {
            // Executable and writable flags are delegated to PlatformEdge, because java.io alone
            // is not used for them here.
            return PlatformEdge.isFileExecutable( path );
        }

        public void setIsExecutable( String path, boolean executable )
            throws IOException
        {
            PlatformEdge.setFileExecutable( path, executable );
        }

        public void setCanWrite( String path, boolean writeable )
            throws IOException
        {
            PlatformEdge.setFileWritable( path, writeable );
        }

        public boolean isRemoteDrive( String drive )
        {
            // This backend treats every drive as local.
            return false;
        }

    };
}
