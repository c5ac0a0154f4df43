/*
 * Runs a command through CommandRunner as the command-line entry point, using either a shared
 * static listener set or a per-instance one, and turns any failure into status 1.
 */
package com.caltalix.cylavan.commandline;

import java.util.Hashtable;

public class CylaVanCmd {
    private static Hashtable defaultListeners = new Hashtable();
    private Hashtable listeners = new Hashtable();
    private static Boolean listenerMarker = new Boolean(true);

    public static void main(String[] args) {
        System.exit(run(args));
    }

    public static int run(String[] args) {
        return runWithListeners(args, defaultListeners);
    }

    /**
     * ret stays 1 whenever anything is thrown; a UserQuitException is swallowed silently, while
     * other throwables print a message and a stack trace.
     */
    static int runWithListeners(String[] args, Hashtable ls) {
        int ret = 1;
        try {
            ret = CommandRunner.run(args, ls);
        } catch (UserQuitException e) {
            // userquit is okay...
        } catch (Throwable e) {
            System.err.println(Messages.format(Messages.STCMD_UNCAUGHT_ERROR_MSG, new Object[]{e.getMessage()}));
            e.printStackTrace();
        }
        return ret;
    }

    public int runCommandLine(String[] args) {
        return runWithListeners(args, listeners);
    }

    /**
     * Listeners are kept as Hashtable keys with a shared marker value, so adding the same listener
     * twice stores it once; null is ignored.
     */
    public void addListener(IListener l) {
        if (l == null) {
            return;
        }
        listeners.put(l, CylaVanCmd.listenerMarker);
    }

    public void removeListener(IListener l) {
        if (l == null) {
            return;
        }
        listeners.remove(l);
    }
}
