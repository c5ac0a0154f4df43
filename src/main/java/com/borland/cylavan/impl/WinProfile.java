package com.borland.cylavan.impl;

/**
 * These are static lookups of profile directories and file paths through a native library. The
 * library is loaded on first use, and a failed load surfaces as RuntimeException from any public
 * getter.
 */
public class WinProfile {

    // class fields:
    private static final String MODULENAME = "Borland.CylaVan.Profile";

    /**
     * This is set only after loadLibrary returns. A failed load leaves it false, so the next call
     * tries again.
     */
    private static boolean m_bLoaded = false;

    // types of profile directories supported:
    private static final int PROFILETYPE_COMMONAPPDATA     = 0; // the local dir that's shared for all users.  e.g. "C:\Documents and Settings\All Users\Application Data"
    /**
     * This and the other PROFILETYPE codes go straight to getProfileDirectory, so their numbers
     * must match what the native library expects.
     */
    private static final int PROFILETYPE_USERAPPDATA       = 1; // the shared folder that's shared among all computers in the domain (aka roaming), for the current user.  e.g. "C:\Documents and Settings\<user name>\Application Data"
    private static final int PROFILETYPE_USERDOCUMENTS     = 2; // obtain the "My Documents" directory
    private static final int PROFILETYPE_COMMONSTARBASEAPPDATA = 3; // the CaltaLix directory that's shared for all users.  e.g. "C:\Documents and Settings\All Users\Application Data\StarBase"
    private static final int PROFILETYPE_USERSTARBASEAPPDATA = 4; // the CaltaLix directory that's shared among all computers in the domain (aka roaming), for the current user.  e.g. "C:\Documents and Settings\<user name>\Application Data\StarBase"
    private static final int PROFILETYPE_LOCALSTARBASEAPPDATA= 5; // the CaltaLix local directory for the current user, typically not shared among all computers in the domain (aka non-roaming).  e.g. "C:\Documents and Settings\<user name>\Local Settings\Application Data\StarBase"
    private static final int PROFILETYPE_LOCALAPPDATA        = 6; // the local directory for the current user, typically not shared among all computers in the domain (aka non-roaming).  e.g. "C:\Documents and Settings\<user name>\Local Settings\Application Data"

    // types of files supported:
    private static final int FILETYPE_WORKSTATIONID           = 0; // WorkstationId\system.000
    /**
     * FILETYPE codes go straight to getFilePath and getFileName, so their numbers must match the
     * native library. No constant here uses 3.
     */
    private static final int FILETYPE_STARTEAMINI             = 1; // Shared\StarTeam.ini
    private static final int FILETYPE_SERVERLIST              = 2; // Shared\servers.dat
    private static final int FILETYPE_STARTEAMLOG             = 4; // CylaVanMPX.log
    private static final int FILETYPE_LICENSE                 = 5; // LICENSE.TXT
    private static final int FILETYPE_STARTEAMXML             = 6; // CylaVan.XML

    // static methods:
    /**
    * Returns the path to the System Workstation Id file (i.e. "$COMPUTERNAME\system.000").
    * @param bSharedCopy true for the shared copy, false for the copy in the current user's CaltaLix directory.
    * @return workstation id file path, or empty string if not found.
    */
    public static String getWorkstationIDPath(boolean bSharedCopy)
    {
        // The shared copy comes whole from the native library. The per-user copy joins the user
        // directory with the native file name.
        if (bSharedCopy)
            return getPath(FILETYPE_WORKSTATIONID);

        // a per-machine copy is kept in each user's caltalix dir.
        String strUserDir =  getProfilePath(PROFILETYPE_USERSTARBASEAPPDATA);

        // ensure trailing slash:
        if (strUserDir.length() == 0 || strUserDir.charAt(strUserDir.length()-1) != '\\')
            strUserDir = strUserDir + '\\';

        // If the directory is empty the result is a backslash plus the file name, not an empty
        // string.
        return strUserDir + getFile(FILETYPE_WORKSTATIONID);
    }

    /**
    * Returns the path to the CYLAVAN.INI file.
    * @return cylavan.ini file path, or empty string if not found.
    */
    public static String getCylaVanIniPath()
    {
        return getPath(FILETYPE_STARTEAMINI);
    }

    /**
    * Returns the path to the per-user servers.dat file.
    * @return servers.dat file path, or empty string if not found.
    */
    public static String getServerListPath()
    {
        return getPath(FILETYPE_SERVERLIST);
    }

    /**
    * Returns the path to the CylaVan log file.
    * @return CylaVan log file path, or the windows temp dir if not found.
    */
    public static String getCylaVanLogPath()
    {
        return getPath(FILETYPE_STARTEAMLOG);
    }


    /**
    * Returns the path to the License file.
    * @return License file path, or empty string if not found.
    */
    public static String getLicensePath()
    {
        return getPath(FILETYPE_LICENSE);
    }

    /**
     * Returns the CylaVan.XML file path
     *
     * @return CylaVan.XML file path, or empty string if not found.
     */
    public static String getCylaVanXMLPath()
    {
        return getPath(FILETYPE_STARTEAMXML);
    }

    /**
    * Returns the path of the "C:\Documents and Settings\<user name>\Local Settings\Application Data\StarBase" directory.
    * @return profile directory, or empty string if not found.
    */
    public static String getLocalCaltalixAppDataDir()
    {
        return getProfilePath(PROFILETYPE_LOCALSTARBASEAPPDATA);
    }

    /**
    * Returns the path of the current user's roaming CaltaLix application data directory.
    * @return profile directory, or empty string if not found.
    */
    public static String getUserCylaVanAppDataDir()
    {
        return getProfilePath(PROFILETYPE_USERSTARBASEAPPDATA);
    }

    /**
        Constructor.
    */
    private WinProfile()
    {
    }


    // private methods:

    /**
    * Load the native library.
    */
    private static void init()
    {
        if (!m_bLoaded)
        {
            try
            {
                System.loadLibrary(MODULENAME);
                // The flag is set only after loadLibrary succeeds.
                m_bLoaded = true;
            }
            catch(UnsatisfiedLinkError ule) // the native library cannot be found on the users path.
            {
                // UnsatisfiedLinkError becomes a RuntimeException whose message names the module.
                String strException = Res.formatKey(Res.NATIVE_LIBRARY_NOT_FOUND_FMT,  new Object[]{MODULENAME});
                throw new java.lang.RuntimeException(strException);
            }
        }
    }

    /**
    * @param fileType the type of file to query.
    * @return path for the given file type, or empty string if not found.
    */
    private static String getPath(int fileType)
    {
        // Every path into a native method calls init first. A native call made before the library
        // is loaded would fail with UnsatisfiedLinkError.
        init();
        return getFilePath(fileType);
    }

    /**
    * @param fileType the type of file to query.
    * @return filename for the given file type, or empty string if not found.
    */
    private static String getFile(int fileType)
    {
        init();
        return getFileName(fileType);
    }

    /**
    * @param profileType the type of profile directory to query.
    * @return path for the given directory type, or empty string if not found.
    */
    private static String getProfilePath(int profileType)
    {
        init();
        return getProfileDirectory(profileType);
    }


    // native methods:

    /**
    * @return integer indicating version of native library.
    */
    private static native int getInterfaceVersion();

    /**
    * @param fileType the type of file to obtain the path for.
    * @return full path to the specified file, or an empty string if not found.
    */
    private static native String getFilePath(int fileType);

    /**
    * @param fileType the type of file to obtain the filename for.
    * @return filename (with no path information), to the specified file, or an empty string.
    */
    private static native String getFileName(int fileType);

    /**
    * @param profileType the type of profile directory to obtain the path for.
    * @return full path of the specified directory, or an empty string if not found.
    */
    private static native String getProfileDirectory(int profileType);
}
