/*
 * Loads the Windows tray library and, if that works, creates the NotificationAreaHandler by class
 * name and links it back, so the handler's menu callbacks reach the given Launcher. Only one
 * instance exists, and the Launcher from the first getInstance call is kept. Every icon call does
 * nothing when there is no handler, so callers can use this object on any platform and check
 * isOk() to learn whether the tray works.
 */
package com.borland.dspspb.merger.launcher.quickstart;

import com.borland.dspspb.merger.application.ApplicationMain;
import com.borland.dspspb.merger.util.OSUtil;
import com.borland.dspspb.util.helpers.Debug;
import com.borland.dspspb.util.helpers.ResourceHelper;
import com.borland.dspspb.util.helpers.StringHelper;

import java.io.File;
import java.io.IOException;
import java.net.URL;

public class NotificationAreaLaunchCommander {
    private static final String LIB_NAME = "deltaIIdaemon.dll";

    /**
     * Extends the window-to-front helper, so the same handler object also brings windows forward.
     */
    public interface Handler extends ApplicationMain.WindowOnTopAssistent {
        void setNotificationAreaLaunchCommander(NotificationAreaLaunchCommander notificationAreaLaunchCommander);
        void showNotificationAreaIcon();
        boolean isNotificationAreaIconShowing();
        void hideNotificationAreaIcon();
    }

	private Handler _notificationAreaHandler = null;
    private ApplicationMain.Launcher _launcher;

    /**
     * Set by the first getInstance call and never reset here.
     */
    public static NotificationAreaLaunchCommander myInstance;

	/**
	 * Later calls return the first instance and ignore their launcher argument.
	 */
	public static NotificationAreaLaunchCommander getInstance(ApplicationMain.Launcher launcher) {
        if (myInstance == null) {
            myInstance = new NotificationAreaLaunchCommander(launcher);
        }
        return myInstance;
    }

    private NotificationAreaLaunchCommander(ApplicationMain.Launcher launcher) {
        _launcher = launcher;
        boolean libInitOk = false;
        // The library is looked for in the working directory or ../lib, then as a file-backed
        // class-path resource, then beside the class's code base. If none is found, the name is
        // passed to System.loadLibrary.
        if (OSUtil.isWindows()) {
            String libPath = getLibNearWorkingPath();
            if (libPath == null) {
                libPath = getLibAsResource();
            }
            if (libPath == null) {
                libPath = getLibNearJarFile();
            }
            try {
                if (libPath != null) {
                    System.load(libPath);
                }
                else {
                    System.loadLibrary(LIB_NAME);
                }
                libInitOk = true;
            }
            catch (Throwable t) {
                System.err.println(ResourceHelper.getString("server-launcher_i18n", "NotificationAreaLaunchCommander.CouldNotActivateQuickStart", "Could not activate Quick Start system tray"));
                if (Debug.isOn()) {
                    t.printStackTrace();
                }
            }
        }

        if (libInitOk) {
            try {
	            // Created by reflection only after the library loaded; a failure here is rethrown
	            // as Error.
	            Class cls = Class.forName("com.borland.dspspb.merger.launcher.quickstart.NotificationAreaHandler");
	            _notificationAreaHandler = (Handler)cls.newInstance();
	            _notificationAreaHandler.setNotificationAreaLaunchCommander(this);
            }
            catch (Exception e) {
                throw new Error(e);
            }
        }
    }

    /**
     * Called from the handler's native menu callbacks.
     */
    void launch() {
        _launcher.start();
    }

    void shutdown() {
        _launcher.stop();
    }

	/**
	 * True only when the library loaded and the handler was created.
	 */
	public boolean isOk() {
		return getHandler() != null;
	}

	public Handler getHandler() {
		return _notificationAreaHandler;
	}

	/**
	 * Relative paths resolve against the working directory. The canonical path is returned because
	 * System.load needs an absolute path.
	 */
	private static String getLibNearWorkingPath() {
        try {
            File f = new File(LIB_NAME);
            if (!f.exists()) {
                f = new File("../lib", LIB_NAME);
                if (!f.exists()) {
                    return null;
                }
            }

            return f.getCanonicalPath();
        }
        catch (IOException e) {
            return null;
        }
    }

	/**
	 * Looks in the parent directory of the file that ResourceHelper reports for this class's code
	 * base.
	 */
	private static String getLibNearJarFile() {
        String fileName = ResourceHelper.getCodeBaseFileName(NotificationAreaLaunchCommander.class);
        if (fileName == null) {
            return null;
        }

        File dir = new File(fileName).getParentFile();
        if (dir == null) {
            return null;
        }

        try {
            File f = new File(dir, LIB_NAME);
            if (!f.exists()) {
                return null;
            }

            return f.getCanonicalPath();
        }
        catch (IOException e) {
            return null;
        }
    }

    /**
     * Tries three resource names. Only a file: URL gives a path, because System.load needs a file
     * on disk, so a library found inside a jar gives null.
     */
    private static String getLibAsResource() {
        URL url = NotificationAreaLaunchCommander.class.getResource("/" + LIB_NAME);
        if (url == null) {
            url = NotificationAreaLaunchCommander.class.getResource("/lib" + LIB_NAME);
        }
        if (url == null) {
            url = NotificationAreaLaunchCommander.class.getResource(LIB_NAME);
        }

        if (url == null) {
            return null;
        }

        String protocol = url.getProtocol();
        if (protocol != null && protocol.toLowerCase().startsWith("file")) {
            String fileName = url.getFile();
            if (fileName == null) {
                return null;
            }

            // The URL's path text goes through StringHelper.unescapeFriendly before it is used as
            // a file name.
            File file = new File(StringHelper.unescapeFriendly(fileName));
            if (!file.exists()) {
                return null;
            }

            try {
                return file.getCanonicalPath();
            }
            catch (IOException e) {
                return null;
            }
        }

        return null;
    }

    public void showNotificationAreaIcon() {
        if (_notificationAreaHandler != null) {
            _notificationAreaHandler.showNotificationAreaIcon();
        }
    }

    public void hideNotificationAreaIcon() {
        if (_notificationAreaHandler != null) {
            _notificationAreaHandler.hideNotificationAreaIcon();
        }
    }

    public boolean isNotificationAreaIconShowing() {
        if (_notificationAreaHandler != null) {
            return _notificationAreaHandler.isNotificationAreaIconShowing();
        }
        return false;
    }
}
