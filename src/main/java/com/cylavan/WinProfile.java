/*
 * Resolves where the application's configuration, log, license and server-list files and its
 * per-user, local and all-users data directories live on Windows. Each public method first checks
 * the loadNativeDLLs system property. When it is unset, the method delegates to the nested
 * WindowsProfile class, which builds the path from environment variables and os.name and caches it
 * on first use. When it is set, a native library is loaded once through init and queried by
 * integer type code. Callers need no setup order, because init runs before every native call.
 */
package com.cylavan;

import com.cylavan.util.Platform;

/**
 * This class provides information about the currently operating Windows user.
 */
public class WinProfile
{
    /**
     * Private so the class is never instantiated; every member is static.
     */
    private WinProfile()
    {
    }

    // //////////////////////////////////////////////////////////////////
    // Constants.
    // //////////////////////////////////////////////////////////////////
    private static final String LOAD_NATIVE_DLLS = "loadNativeDLLs";

    /**
     * Only the presence of the property matters: any value, even false or empty, selects the
     * native branch, and absence selects WindowsProfile. It is read on every call, so setting it
     * later changes the branch that later calls take.
     */
    private static boolean doLoadNativeDLLs()
    {
        return System.getProperty(LOAD_NATIVE_DLLS) != null;
    }

    // //////////////////////////////////////////////////////////////////
    // API.
    // //////////////////////////////////////////////////////////////////

    /**
     * Returns "C:\Documents and Settings\All Users\Application Data\Borland\StarTeam\"<br>
     * Windows XP and 2003
     * or
     * "C:\ProgramData\Borland\StarTeam\"<br>
     * Windows Vista and later
     */
    static String getAllUsersPath()
    {
        if (!doLoadNativeDLLs())
        {
            // Every public method repeats this branch; the Java results are cached inside
            // WindowsProfile, while the native branch calls into the library on each call.
            return WindowsProfile.getAllUsersPath();
        }
        // 3 is PROFILETYPE_COMMONSTARBASEAPPDATA, passed to the native getProfileDirectory.
        return getProfilePath(3);
    }

    /**
     * Returns, when <code>global</code> is set,
     * "C:/Documents and Settings/All Users/Application Data/Borland/CylaVan/ConnectionManager.ini"<br>
     * Windows XP and 2003
     * or
     * "C:/ProgramData/Borland/CylaVan/ConnectionManager.ini"<br>
     * Windows Vista and later;
     * otherwise the file of that name in the user's CylaVan application data directory.
     */
    public static String getWorkstationIDPath(boolean global)
    {
        if (!doLoadNativeDLLs())
        {
            return WindowsProfile.getWorkstationIDPath(global);
        }
        if (global)
        {
            // 0 is FILETYPE_WORKSTATIONID; here the native side returns the whole path, whereas
            // the per-user branch below assembles the directory and file name itself.
            return getPath(0);
        }
        else
        {
            // 4 is PROFILETYPE_USERSTARBASEAPPDATA, the same directory getUserCylaVanAppDataDir
            // returns.
            String path = getProfilePath(4);
            // Appends a backslash only when the directory lacks one, so "D" and "D\" both become
            // "D\" before the file name is added; an empty directory yields just "\" plus the
            // name. The backslash here is fixed rather than taken from Platform.
            if ((path.length() == 0) || (path.charAt(path.length() - 1) != '\\'))
            {
                path += '\\';
            }
            return path + getFile(0);
        }
    }

    /**
     * Returns "C:/Documents and Settings/User/Application Data/Borland/CylaVan/CylaVan.ini"<br>
     * Windows XP and 2003
     * or
     * "C:/Users/User/AppData/Roaming/Borland/CylaVan/CylaVan.ini"<br>
     * Windows Vista and later
     */
    public static String getCylaVanIniPath()
    {
        if (!doLoadNativeDLLs())
        {
            return WindowsProfile.getCylaVanIniPath();
        }
        // 1 is FILETYPE_STARTEAMINI.
        return getPath(1);
    }

    /**
     * Returns "C:/Documents and Settings/User/Application Data/Borland/CylaVan/ServerList.st"<br>
     * Windows XP and 2003
     * or
     * "C:/Users/User/AppData/Roaming/Borland/CylaVan/ServerList.st"<br>
     * Windows Vista and later
     */
    public static String getServerListPath()
    {
        if (!doLoadNativeDLLs())
        {
            return WindowsProfile.getServerListPath();
        }
        // 2 is FILETYPE_SERVERLIST.
        return getPath(2);
    }

    /**
     * Returns "C:/Documents and Settings/User/Application Data/Borland/CylaVan/CylaVan.Log"<br>
     * Windows XP and 2003
     * or
     * "C:/Users/User/AppData/Roaming/Borland/CylaVan/CylaVan.Log"<br>
     * Windows Vista and later
     */
    public static String getCylaVanLogPath()
    {
        if (!doLoadNativeDLLs())
        {
            return WindowsProfile.getCylaVanLogPath();
        }
        // 4 here is FILETYPE_STARTEAMLOG for getFilePath; file codes and profile codes are
        // separate numberings, so the same 4 passed to getProfilePath means
        // PROFILETYPE_USERSTARBASEAPPDATA.
        return getPath(4);
    }

    /**
     * Returns "C:/Documents and Settings/All Users/Application Data/Borland/CylaVan/ClientLicenses.st"<br>
     * Windows XP and 2003
     * or
     * "C:/ProgramData/Borland/CylaVan/ClientLicenses.st"<br>
     * Windows Vista and later
     */
    public static String getLicensePath()
    {
        if (!doLoadNativeDLLs())
        {
            return WindowsProfile.getLicensePath();
        }
        // 5 is FILETYPE_LICENSE, unrelated to PROFILETYPE_LOCALSTARBASEAPPDATA, which is also 5.
        return getPath(5);
    }

    /**
     * Returns "C:/Documents and Settings/User/Application Data/Borland/CylaVan/CylaVan.xml"<br>
     * Windows XP and 2003
     * or
     * "C:/Users/User/AppData/Roaming/Borland/CylaVan/CylaVan.xml"<br>
     * Windows Vista and later
     */
    public static String getCylaVanXMLPath()
    {
        if (!doLoadNativeDLLs())
        {
            return WindowsProfile.getCylaVanXMLPath();
        }
        // 6 is FILETYPE_STARTEAMXML.
        return getPath(6);
    }

    /**
     * Returns "C:/Documents and Settings/User/Local Settings/Application Data/Borland/CylaVan/"<br>
     * Windows XP and 2003
     * or
     * "C:/Users/User/AppData/Local/Borland/CylaVan/"<br>
     * Windows Vista and later
     */
    public static String getLocalCaltalixAppDataDir()
    {
        if (!doLoadNativeDLLs())
        {
            return WindowsProfile.getLocalCaltalixAppDataDir();
        }
        // 5 is PROFILETYPE_LOCALSTARBASEAPPDATA.
        return getProfilePath(5);
    }

    /**
     * Returns "C:/Documents and Settings/User/Application Data/Borland/CylaVan/"<br>
     * Windows XP and 2003
     * or
     * "C:/Users/User/AppData/Roaming/Borland/CylaVan/"<br>
     * Windows Vista and later
     */
    public static String getUserCylaVanAppDataDir()
    {
        if (!doLoadNativeDLLs())
        {
            return WindowsProfile.getUserCylaVanAppDataDir();
        }
        // 4 is PROFILETYPE_USERSTARBASEAPPDATA, the same code getWorkstationIDPath uses for its
        // per-user directory.
        return getProfilePath(4);
    }

    /**
     * Java implementation for Windows.
     */
    private static final class WindowsProfile
    {
        /**
         * File names joined after a base directory and BORLAND_CYLAVAN_DIR to form the file paths
         * below.
         */
        private static final String CYLAVAN_XML = "CylaVan.xml";
        private static final String CYLAVAN_LIST = "ServerList.st";
        private static final String CYLAVAN_LOG = "CylaVan.Log";
        private static final String CYLAVAN_INI = "CylaVan.ini";
        private static final String CLIENT_LICENSE = "ClientLicenses.st";
        private static final String CONNECTION_MANAGER = "ConnectionManager.ini";
        private static final String APPLICATION_DATA = "Application Data";
        private static final String LOCAL_SETTINGS = "Local Settings";

        /**
         * Built once at class initialization with Platform's delimiter, and inserted between every
         * base directory and the file name or trailing delimiter.
         */
        private static String BORLAND_CYLAVAN_DIR = createPath(new String[] { "Borland", "CylaVan" });
        private static final String WINDOWS_XP = "Windows XP";
        private static final String WINDOWS_2003 = "Windows 2003";

        static String getAllUsersPath()
        {
            // Computed on the first call and returned from the cache afterwards, so environment
            // changes made after that call are not seen. Like the other directory getters, the
            // result ends with the delimiter.
            if (allUsersPath == null)
            {
                allUsersPath = createPath(new String[]
                    { getAllUsersProfile(), BORLAND_CYLAVAN_DIR }) + Platform.getFilePathDelimiter();
            }
            return allUsersPath;
        }

        public static String getWorkstationIDPath(boolean global)
        {
            // Global and per-user results are cached in separate fields; the global one uses the
            // all-users base and the per-user one uses APPDATA.
            if (global)
            {
                if (globalWorkstationIDPath == null)
                {
                    globalWorkstationIDPath = createPath(new String[]
                        { getAllUsersProfile(), BORLAND_CYLAVAN_DIR, CONNECTION_MANAGER });
                }
                return globalWorkstationIDPath;
            }
            else
            {
                if (localWorkstationIDPath == null)
                {
                    localWorkstationIDPath = createPath(new String[]
                        { getAppData(), BORLAND_CYLAVAN_DIR, CONNECTION_MANAGER });
                }
                return localWorkstationIDPath;
            }
        }

        public static String getCylaVanIniPath()
        {
            // The file getters from here on follow one pattern: check the cache, then join the
            // base, BORLAND_CYLAVAN_DIR and the file name, with no trailing delimiter.
            if (cylaVanIniPath == null)
            {
                cylaVanIniPath = createPath(new String[]
                    { getAppData(), BORLAND_CYLAVAN_DIR, CYLAVAN_INI });
            }
            return cylaVanIniPath;
        }

        public static String getServerListPath()
        {
            if (serverListPath == null)
            {
                serverListPath = createPath(new String[]
                    { getAppData(), BORLAND_CYLAVAN_DIR, CYLAVAN_LIST });
            }
            return serverListPath;
        }

        public static String getCylaVanLogPath()
        {
            if (cylaVanLogPath == null)
            {
                cylaVanLogPath = createPath(new String[]
                    { getAppData(), BORLAND_CYLAVAN_DIR, CYLAVAN_LOG });
            }
            return cylaVanLogPath;
        }

        public static String getLicensePath()
        {
            if (licensePath == null)
            {
                // Unlike the per-user files, the license file sits under the all-users base rather
                // than APPDATA.
                licensePath = createPath(new String[]
                    { getAllUsersProfile(), BORLAND_CYLAVAN_DIR, CLIENT_LICENSE });
            }
            return licensePath;
        }

        public static String getCylaVanXMLPath()
        {
            if (cylaVanXMLPath == null)
            {
                cylaVanXMLPath = createPath(new String[]
                    { getAppData(), BORLAND_CYLAVAN_DIR, CYLAVAN_XML });
            }
            return cylaVanXMLPath;
        }

        public static String getLocalCaltalixAppDataDir()
        {
            if (localCaltalixAppDataDir == null)
            {
                // The base comes from getLocalAppData, whose source depends on the detected OS
                // name.
                localCaltalixAppDataDir = createPath(new String[]
                    { getLocalAppData(), BORLAND_CYLAVAN_DIR }) + Platform.getFilePathDelimiter();
            }
            return localCaltalixAppDataDir;
        }

        public static String getUserCylaVanAppDataDir()
        {
            if (userCylaVanAppDataDir == null)
            {
                userCylaVanAppDataDir = createPath(new String[]
                    { getAppData(), BORLAND_CYLAVAN_DIR }) + Platform.getFilePathDelimiter();
            }
            return userCylaVanAppDataDir;
        }

        /**
         * Joins the segments with the delimiter between them and none at either end: for {a, b, c}
         * and delimiter d the result is a + d + b + d + c. An empty array gives an empty string,
         * and a null segment is appended as the text null through string concatenation.
         */
        private static String createPath(String[] paths)
        {
            String ret = "";
            for (int index = 0; index < paths.length; index++)
            {
                if (index == 0)
                {
                    ret += paths[index];
                }
                else
                {
                    ret += (Platform.getFilePathDelimiter() + paths[index]);
                }
            }
            return ret;
        }

        private static boolean isWinXp()
        {
            // Exact, case-insensitive comparison with os.name; any other name, or a missing
            // property, gives false.
            return WINDOWS_XP.equalsIgnoreCase(System.getProperty("os.name"));
        }

        private static boolean isWin2003()
        {
            return WINDOWS_2003.equalsIgnoreCase(System.getProperty("os.name"));
        }

        private static String getAppData()
        {
            // Returns null when APPDATA is unset, which createPath then turns into the text null
            // at the start of the path.
            return System.getenv("APPDATA");
        }

        private static String getAllUsersProfile()
        {
            String allUsersProfile = System.getenv("ALLUSERSPROFILE");
            // For XP and 2003 the Application Data subdirectory is appended to ALLUSERSPROFILE;
            // for any other OS name the variable is used as given.
            if (isWinXp() || isWin2003())
            {
                allUsersProfile = createPath(new String[] { allUsersProfile, APPLICATION_DATA });
            }
            return allUsersProfile;
        }

        private static String getLocalAppData()
        {
            // For XP and 2003 the local root is assembled from USERPROFILE, Local Settings and
            // Application Data; every other OS name reads LOCALAPPDATA directly.
            if (isWinXp() || isWin2003())
            {
                String userProfile = System.getenv("USERPROFILE");
                return createPath(new String[]
                    { userProfile, LOCAL_SETTINGS, APPLICATION_DATA });
            }
            return System.getenv("LOCALAPPDATA");
        }

        /**
         * Lazily filled caches, one per getter, where null means not yet computed; none is ever
         * reset, so each value stays fixed once set.
         */
        private static String allUsersPath = null;

        private static String globalWorkstationIDPath;
        private static String localWorkstationIDPath;
        private static String cylaVanIniPath;
        private static String serverListPath;
        private static String cylaVanLogPath;
        private static String licensePath;
        private static String cylaVanXMLPath;
        private static String localCaltalixAppDataDir;
        private static String userCylaVanAppDataDir;
    }

    // //////////////////////////////////////////////////////////////////
    // Implementation using native methods.
    // //////////////////////////////////////////////////////////////////

    private static boolean m_bLoaded = false;
    /**
     * Passed to System.loadLibrary, which maps it to the platform's library file name.
     */
    private static final String MODULENAME = "CylaVan.Profile";

    /**
     * Directory codes for getProfileDirectory; the methods above pass the matching literal
     * numbers.
     */
    private static final int PROFILETYPE_COMMONSTARBASEAPPDATA = 3;
    private static final int PROFILETYPE_USERSTARBASEAPPDATA = 4;
    private static final int PROFILETYPE_LOCALSTARBASEAPPDATA = 5;

    /**
     * File codes for getFilePath and getFileName, numbered independently of the PROFILETYPE codes.
     */
    private static final int FILETYPE_WORKSTATIONID = 0; // ConnectionManager.ini
    private static final int FILETYPE_STARTEAMINI = 1; // Cylavan.ini
    private static final int FILETYPE_SERVERLIST = 2; // ServerList.st
    private static final int FILETYPE_STARTEAMLOG = 4; // CylaVan.Log
    private static final int FILETYPE_LICENSE = 5; // ClientLicenses.st
    private static final int FILETYPE_STARTEAMXML = 6; // CylaVan.xml

    private static void init()
    {
        // m_bLoaded keeps repeated calls from loading the library again after a successful load.
        if (!m_bLoaded)
        {
            try
            {
                // On Windows this loads CylaVan.Profile.dll from java.library.path.
                System.loadLibrary(MODULENAME);
                // Set only after loadLibrary returns, so a failed load leaves it false and the
                // next call tries again.
                m_bLoaded = true;
            }
            catch (UnsatisfiedLinkError e)
            {
                // Turns the link failure into the unchecked exception returned by nwSDKRE, with a
                // message formatted from the NATIVE_LIBRARY_NOT_FOUND_FMT key and MODULENAME, and
                // with the link error passed along.
                throw (new ProtocolException.CommandExceptionEx()).nwSDKRE("NATIVE_LIBRARY_NOT_FOUND_FMT", //$NON-NLS-1$
                    Res.formatKey("NATIVE_LIBRARY_NOT_FOUND_FMT", new Object[] { MODULENAME }), e);
            }
        }
    }

    private static String getPath(int type)
    {
        // init must run first, since calling a native method whose library is not loaded fails
        // with UnsatisfiedLinkError.
        init();
        return getFilePath(type);
    }

    /**
     * Used by getWorkstationIDPath, which joins this result onto the directory from
     * getProfilePath(4).
     */
    private static String getFile(int type)
    {
        init();
        return getFileName(type);
    }

    private static String getProfilePath(int type)
    {
        init();
        return getProfileDirectory(type);
    }

    /**
     * Load CylaVan.Profile.dll before using these methods. The native
     * implementations
     * are considered private to this class.
     * 
     * @param type
     */
    private static native String getFilePath(int type);

    /**
     * Reached only through getFile, which runs init first.
     */
    private static native String getFileName(int type);

    /**
     * Reached only through getProfilePath, which passes the PROFILETYPE codes 3, 4 and 5.
     */
    private static native String getProfileDirectory(int type);
}
