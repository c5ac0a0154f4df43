/*
 * Classifies the operating system once, at class load, as the Windows or Unix family, and caches
 * the Java specification version.
 */
package com.borland.dspspb.merger.util;

/**
 * general purpose utility to detect OS and JRE
 */
public class OSUtil {
    public static final int WINDOWS_FAMILY = 0;
    public static final int UNIX_FAMILY = 1;

    private static final int _osFamily = getOS();
    private static final String __jreVersion = System.getProperty("java.specification.version");
    /**
     * A name containing "windows" in any case counts as Windows; any other name, or a missing
     * os.name, counts as Unix.
     */
    private static int getOS() {
        String osName = System.getProperty("os.name");
        if (osName == null) {
            return UNIX_FAMILY;
        }
        return osName.toLowerCase().indexOf("windows") >= 0 ? WINDOWS_FAMILY : UNIX_FAMILY;
    }

    public static int getOSFamily()   { return _osFamily;}
    public static boolean isWindows() { return _osFamily == WINDOWS_FAMILY;}
    public static boolean inUnix()    { return _osFamily == UNIX_FAMILY;}
    public static String getJREVersion() { return  __jreVersion; }
}
