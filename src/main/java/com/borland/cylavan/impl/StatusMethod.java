package com.borland.cylavan.impl;

import com.borland.cylavan.impl._private_.SyncDB;
import com.borland.cylavan.impl._private_.SyncDirsEnumeration;
import com.borland.cylavan.impl.util.Assert;
import com.borland.cylavan.impl.util.GUID;
import com.borland.cylavan.impl.util.MD5;
import com.borland.cylavan.impl.util.Platform;
import com.borland.cylavan.impl.util.UTF8;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * This class represents the various methods of maintaining local file state information.
 * Status refers to the local state of a file (modified, missing, etc.). <P>
 */
public final class StatusMethod {
    /**
     * INI codes are "0" default, "1" central and "2" per folder. WORKSPACE also carries "1", so
     * reading "1" back always yields CENTRAL.
     */
    private static final String INI_DEFAULT = "0";

    private static final String INI_PERFOLDER = "2";

    private static final String INI_CENTRAL = "1";

    private String m_name = null;

    private String m_iniFileValue = null;

    /**
     * Managers for other workstations, keyed by workstation GUID. Their directories lie under the
     * central path, so the cache is cleared whenever that path changes.
     */
    private static Hashtable m_workStations = new Hashtable<>();

    private static String m_workStationID = null;
    // guards access to m_defaultMethod and m_centralPath
    private static Object m_sync = new Object();

    /**
     * Use this option when you want to maintain the status of files on a per-file basis;
     * status is stored within the file's directory.
     */
    public static final StatusMethod PER_FOLDER = new StatusMethod("Per folder", "2");

    /**
     * Use this option when you want to maintain the status of files on a per-file basis; 
     * status is stored centrally, outside the file's directory.
     */
    public static final StatusMethod CENTRAL = new StatusMethod("Central", "1");

    /**
     * Use this option when you want to maintain the status of files on a per-file basis; 
     * status is stored in a per-view manifest file. This 
     * is internal to the CylaVan API and should never be set explicitly.
     */
    public static final StatusMethod WORKSPACE = new StatusMethod("Workspace", "1");

    /**
     * This is a special method that, when set, allows default status methods to be set in
     * the INI file.
     */
    public static final StatusMethod DEFAULT = new StatusMethod("Default", "0");

    /**
     * Must follow the constants so CENTRAL already exists. The static block below may replace it
     * from the client options.
     */
    private static StatusMethod m_defaultMethod = CENTRAL;

    private StatusMethod() {
    }

    private StatusMethod(String name, String iniFileValue) {
        m_name = name;
        m_iniFileValue = iniFileValue;
    }

    /**
     * Returns the display name associated with the current status method.
     */
    public String getDisplayName() {
        // Compared by identity, since only the four constants are ever built.
        if (this == DEFAULT)
            return Res.getString(Res.STATUS_METHOD_DEFAULT_DISPLAY_NAME);
        else if (this == CENTRAL)
            return Res.getString(Res.STATUS_METHOD_CENTRAL_DISPLAY_NAME);
        else if (this == PER_FOLDER)
            return Res.getString(Res.STATUS_METHOD_PERFOLDER_DISPLAY_NAME);
        else if (this == WORKSPACE)
            return Res.getString(Res.STATUS_METHOD_WORKSPACE_DISPLAY_NAME);
        else {
            Assert.internalError("StatusMethod.getDisplayName(), name=" + this);
            return null;
        }
    }

    /**
     * Returns the name of the StatusMethod.
     * This name has a one-one relationship to the
     * StatusMethod, and hence can be used as a key.
     */
    public String getName() {
        return m_name;
    }

    /**
     * Returns a valid string representation of the current status method.
     */
    public String toString() {
        return getName();
    }

    String getINIFileValue() {
        return m_iniFileValue;
    }

    static StatusMethod fromINIFileValue(String value) {
        // Surrounding blanks are ignored. Null throws NullPointerException, and any other unknown
        // value throws IllegalArgumentException. WORKSPACE is never returned.
        String val = value.trim();
        if (val.equals(INI_DEFAULT))
            return DEFAULT;
        if (val.equals(INI_CENTRAL))
            return CENTRAL;
        if (val.equals(INI_PERFOLDER))
            return PER_FOLDER;
        throw new IllegalArgumentException(Res.formatKey(Res.UNKNOWN_STATUS_METHOD_CODE_FMT, new Object[] {
                val }));
    }

    /**
     * Returns the default status method.
     */
    public static StatusMethod getDefaultStatusMethod() {
        return m_defaultMethod;
    }

    /**
     * Sets the default status method.
     * @param method the StatusMethod (CENTRAL or PER_FOLDER).
     */
    public static void setDefaultStatusMethod(StatusMethod method) {
        synchronized (m_sync) {
            if (method == null)
                Assert.nullArgument("StatusMethod");
            // DEFAULT is refused because DEFAULT itself resolves through this field; storing it
            // would leave getStatusManager with no concrete manager.
            if (method == DEFAULT)
                throw new IllegalArgumentException(Res.formatKey(Res.STATUS_METHOD_IS_DEFAULT_FMT, new Object[] {
                    "DEFAULT" }));
            m_defaultMethod = method;
        }
    }

    /**
     * These initializers run before the static block at the end, in textual order. Moving that
     * block above them would let these "= null" assignments wipe what it sets.
     */
    private static String m_centralPath = null;

    private static FileBasedStatusManager m_centralSync = null;

    private static final Hashtable m_workspaceSync = new Hashtable();

    /**
     * Sets the directory in which to store status information.
     * @param path the absolute path.
     */
    public static void setCentralStatusDirectory(String path) throws IOException {
        synchronized (m_sync) {
            if (path == null)
                Assert.nullArgument("String", "path");
            // Only a different path moves the central manager. setLocation runs first, so if it
            // throws, the stored path and the workstation cache stay unchanged.
            if (m_centralPath.equals(path) == false) {
                m_centralSync.setLocation(new java.io.File(path));
                m_centralPath = path;
                m_workStations.clear();
            }
        }
    }

    /**
     * Returns the path in which to store status information.
     */
    public static String getCentralStatusDirectory() {
        return m_centralPath;
    }

    /**
     * Per-folder status manager.
     */
    private static FileBasedStatusManager m_localSync = new FileBasedStatusManager(50000);

    /**
     * Returns the default status manager. This method takes into account the
     * default status method, which may be set on the command line (via INI file
     * entries) or with the <code>setDefaultStatusMethod()</code> method on
     * this class.
     * <P>
     * @see StatusMethod#setDefaultStatusMethod
     */
    public static FileBasedStatusManager getDefaultStatusManager() {
        return m_defaultMethod.getStatusManager(null);
    }

    /**
     * Returns the centralized status manager.
     */
    public static FileBasedStatusManager getCentralStatusManager() {
        return CENTRAL.getStatusManager(null);
    }

    /**
     * Returns the per-folder status manager.
     */
    public static FileBasedStatusManager getPerFolderStatusManager() {
        return PER_FOLDER.getStatusManager(null);
    }

    /**
     * Returns the per-workspace status manager. 
     */
    public static FileBasedStatusManager getWorkspaceStatusManager(String path) {
        return WORKSPACE.getStatusManager(path);
    }

    /**
     * Return a status manager appropriate for this view.
     */
    public static FileBasedStatusManager getStatusManagerForView(View view) {
        GUID workstation = view.getServer().getClientContext().getWorkStationID();

        // Views from this machine honor their status method override, with WORKSPACE served by the
        // view's own manager. Views with another workstation's ID get that workstation's manager
        // under the central directory.
        if (m_workStationID.equals(workstation.getCanonicalFormat())) {
            StatusMethod view_method = view.getStatusMethodOverride();
            return view_method == StatusMethod.WORKSPACE ? view.getFileStatusManager() : view_method.getStatusManager(null);
        }
        return getWorkStationManager(workstation);
    }

    /**
     * Return a status manager appropriate for this view's ID.
     */
    public static FileBasedStatusManager getStatusManagerForViewId(int viewId, String projectName) throws IOException {
        // Example: project "MyProj" with view 12 gives "Project
        // Component::ViewStatusMethodOverrides\myproj\12\Method". The project name is lowercased,
        // so lookups ignore its case.
        String vmkey = "Project Component::ViewStatusMethodOverrides\\" + projectName.toLowerCase() + "\\" + viewId + "\\"
                + "Method";

        CylaVanClientOptions options = CylaVanClientOptions.getDefault();
        String val = options.getOption(vmkey, null);
        // Without an override the options' default applies. When that is also null, null is
        // returned.
        StatusMethod method = (val == null ? options.getDefaultStatusMethod() : StatusMethod.fromINIFileValue(val));
        return (method == null ? null : method.getStatusManager(null));
    }

    private FileBasedStatusManager getStatusManager(String path) {
        synchronized (m_sync) {
            // DEFAULT is resolved through the current default at each call, so later
            // setDefaultStatusMethod calls take effect.
            if (this == DEFAULT) {
                if (m_defaultMethod == PER_FOLDER)
                    return m_localSync;
                else if (m_defaultMethod == CENTRAL)
                    return m_centralSync;
                else {
                    Assert.internalError("StatusMethod.getFileBasedStatusManager(), default=" + m_defaultMethod);
                    return null;
                }
            } else if (this == PER_FOLDER)
                return m_localSync;
            else if (this == CENTRAL)
                return m_centralSync;
            else if (this == WORKSPACE) {
                if (path == null || path.equals("")) {
                    Assert.internalError("StatusMethod.getFileBasedStatusManager(), path");
                }
                // One manager per exact path string, created on first request and kept until
                // deleteSyncDB finds no databases left under that same absolute path.
                if (m_workspaceSync.containsKey(path) == false) {
                    m_workspaceSync.put(path, new FileBasedStatusManager(50000,
                            new java.io.File(path)));
                }
                return (FileBasedStatusManager) m_workspaceSync.get(path);
            } else {
                Assert.internalError("StatusMethod.getFileBasedStatusManager(), method=" + this);
                return null;
            }
        }
    }

    public static Enumeration getSourceDirs(java.io.File basedir) throws IOException {
        synchronized (m_sync) {
            return new SyncDirsEnumeration(basedir);
        }
    }

    public static void deleteSyncDB(java.io.File basedir, String path) {
        // The database location comes from the MD5 of the path's UTF-8 bytes. It gives a
        // subdirectory name and a base name for the ".sdb" and ".lck" files.
        MD5 digest = new MD5();
        byte[] encoded_path = UTF8.StringToUtf8(path);

        digest.computeBufferMD5(encoded_path);

        byte[] data = digest.getData();
        String dirname = SyncDB.makeSubDirName(data);
        java.io.File datadir = new java.io.File(basedir, dirname);
        String shortname = SyncDB.byteString(data);
        java.io.File syncDBName = new java.io.File(datadir, shortname + ".sdb");
        java.io.File lockFile = new java.io.File(datadir, shortname + ".lck");
        String[] contents = null;

        // Delete results are ignored, so missing files pass silently. The subdirectory goes only
        // once empty, and list() is null when it does not exist.
        lockFile.delete();
        syncDBName.delete();
        contents = datadir.list();
        if (contents != null && contents.length == 0)
            datadir.delete();
        // Counting runs after the deletes, so a workspace manager is dropped once its last
        // database is gone.
        if (m_workspaceSync.containsKey(basedir.getAbsolutePath())) {
            if (getSourceDirsCount(basedir) == 0) {
                m_workspaceSync.remove(basedir.getAbsolutePath());
            }
        }
    }

    public static int getSourceDirsCount(java.io.File basedir) {
        int totalCount = 0;

        // A null or non-directory base counts 0. Only database names inside validly named
        // subdirectories count, and unreadable subdirectories are skipped.
        if (basedir != null && basedir.isDirectory()) {
            String[] contents = basedir.list();

            if (contents == null)
                return totalCount;
            for (int index = 0; index < contents.length; index++) {
                String thisname = contents[index];
                java.io.File dataDirCandidate = new java.io.File(basedir, thisname);

                if (dataDirCandidate.isDirectory() && SyncDirsEnumeration.validDirName(thisname)) {
                    String[] subContents = dataDirCandidate.list();
                    if (subContents == null)
                        continue;
                    for (int subindex = 0; subindex < subContents.length; subindex++) {
                        String actualFileName = subContents[subindex];
                        if (SyncDirsEnumeration.validDBName(actualFileName)) {
                            totalCount++;
                        }
                    }
                }
            }
        }
        return totalCount;
    }

    private static java.io.File getManagerPath(GUID workstationID) {
        java.io.File ws_base = new java.io.File(m_centralPath, "wsids");
        // Layout: <central path>/wsids/<canonical workstation GUID>.
        return new java.io.File(ws_base, workstationID.getCanonicalFormat());
    }

    private static FileBasedStatusManager getWorkStationManager(GUID workstationID) {
        FileBasedStatusManager retval = (FileBasedStatusManager) m_workStations.get(workstationID);

        // Created on first use and reused until the central directory changes.
        if (retval == null) {
            retval = new FileBasedStatusManager(10000, getManagerPath(workstationID));
            m_workStations.put(workstationID, retval);
        }
        return retval;
    }

    static {
        // Falls back to CENTRAL and to the default central directory when the options give none.
        // An IOException becomes an SDKRuntimeException, which fails class initialization, so
        // every later use of this class fails too.
        try {
            CylaVanClientOptions options = CylaVanClientOptions.getDefault();
            options.reloadIfNeeded();
            m_defaultMethod = options.getDefaultStatusMethod();
            if (m_defaultMethod == null || m_defaultMethod == DEFAULT) {
                m_defaultMethod = CENTRAL;
            }

            m_centralPath = options.getCentralStatusDirectory();

            if (m_centralPath == null)
                m_centralPath = ConfigFiles.getDefaultCentralStatusDirectory().getPath();
            m_centralSync = new FileBasedStatusManager(50000, new java.io.File(
                    m_centralPath));
            // Recorded once here. getStatusManagerForView compares each view's workstation ID
            // against it.
            m_workStationID = Platform.getWorkStationID().getCanonicalFormat();

        } catch (IOException e) {
            throw new SDKRuntimeException(Res.getString(Res.CENTRAL_STATUS_REPOSITORY_ERROR), e);
        }
    }
}
