/*
 * Native-backed tray icon for quick start. Showing it starts a daemon thread that creates the icon
 * natively and pumps native messages until the icon is hidden. The native side calls back
 * menuLaunchMerger and menuShutdown, which forward to the commander and from there to its
 * Launcher. toFront picks a window name for the native bring2Front.
 */
package com.borland.dspspb.merger.launcher.quickstart;

import com.borland.dspspb.merger.ApplicationNameProvider;
import com.borland.dspspb.util.helpers.ResourceHelper;
import com.borland.dspspb.util.helpers.StringHelper;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.text.MessageFormat;

// DO NOT MOVE THIS CLASS, SINCE IT IS LOADED BY NAME
public class NotificationAreaHandler implements NotificationAreaLaunchCommander.Handler {
    /**
     * Both the shown flag and the pump thread's loop condition; clearing it lets that thread end
     * after its current pumpMessages call returns.
     */
    private boolean isShown = false;
    private NotificationAreaLaunchCommander _notificationAreaLaunchCommander;

    /**
     * Texts passed to the native side as tooltip, launch item and exit item, with the application
     * name filled in for {0}.
     */
    private static final String[] localizedResources = {
        MessageFormat.format(
            ResourceHelper.getString("server-launcher_i18n", "NotificationAreaHandler.QuickStartToolTip", "{0} Quick Start"),
            ApplicationNameProvider.APPLICATION_NAME
        )
        ,
        MessageFormat.format(
            ResourceHelper.getString("server-launcher_i18n", "NotificationAreaHandler.LaunchFromQuickStartMenuItem", "Start {0}"),
            ApplicationNameProvider.APPLICATION_NAME
        )
        ,
        ResourceHelper.getString("server-launcher_i18n", "NotificationAreaHandler.CloseQuickStartMenuItem", "Exit")
    };

    public void setNotificationAreaLaunchCommander(NotificationAreaLaunchCommander notificationAreaLaunchCommander) {
        _notificationAreaLaunchCommander = notificationAreaLaunchCommander;
    }

    public synchronized void showNotificationAreaIcon() {
        if (!isShown) {
            isShown = true;
            // Native icon creation and message pumping both happen on this one thread.
            Thread thread = new Thread("Quick start event dispatch thread") {
                public void run() {
                    showIconNative(localizedResources);
                    while (isShown) {
                        pumpMessages();
                    }
                }
            };
            // A daemon thread, so the pump thread never keeps the JVM alive.
            thread.setDaemon(true);
            thread.start();
        }
    }

    public synchronized void hideNotificationAreaIcon() {
        if (isShown) {
            isShown = false;
            hideIconNative();
        }
    }

    public boolean isNotificationAreaIconShowing() {
        return isShown;
    }

    /**
     * Names the window by its title when asked and the window is a Frame or Dialog with a
     * non-empty title; otherwise it uses the class name. The flag passed on says which kind of
     * name it is.
     */
    public boolean toFront(Window window, boolean useTitleName) {
        String windowName = null;
        if (useTitleName) {
            if (window instanceof Frame) {
                windowName = ((Frame)window).getTitle();
            }
            else if (window instanceof Dialog) {
                windowName = ((Dialog)window).getTitle();
            }
            else {
                useTitleName = false;
            }
        }

        if (useTitleName && StringHelper.isEmpty(windowName)) {
            useTitleName = false;
        }

        if (!useTitleName) {
            windowName = window.getClass().getName();
        }

        return bring2Front(windowName, useTitleName);
    }

    // this method is called from native
    private void menuLaunchMerger() {
        // Null until the commander links itself, which it does right after creating this handler.
        if (_notificationAreaLaunchCommander != null) {
            _notificationAreaLaunchCommander.launch();
        }
    }

    // this method is called from native
    private void menuShutdown() {
        if (_notificationAreaLaunchCommander != null) {
            _notificationAreaLaunchCommander.shutdown();
        }
    }

    private native void showIconNative(String[] localizedResources);

    private native void pumpMessages();

    private native void hideIconNative();

    private native boolean bring2Front(String windowName, boolean useTitleName);
}
