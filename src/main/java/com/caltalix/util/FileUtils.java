/*
 * Static file and path helpers, almost all delegating to the FileUtils class in the impl.util
 * package. getFileLength narrows the long length to an int and rejects files too large to fit.
 * condensePath fixes the separator argument of condenseFilePaths to a backslash. The private
 * constructor keeps the class from being instantiated.
 */
package com.caltalix.util;

import java.io.File;

public final class FileUtils {

    /**
     * Both limits equal Integer.MAX_VALUE (2147483647), the largest length getFileLength can
     * return as an int.
     */
    public static final long MAX_FILE_LENGTH_80 = 0x7fffffff;
    public static final long MAX_FILE_LENGTH = 0x7fffffff;
    public static long cmp(File f1, File f2) throws java.io.IOException
    { return com.borland.cylavan.impl.util.FileUtils.cmp(f1, f2); }

	public static boolean isBinary(File file) throws java.io.IOException{
        return com.borland.cylavan.impl.util.FileUtils.isBinary(file);
	}

    /**
     * The length is read as a long first, so it can be checked before the narrowing cast.
     */
    public static int getFileLength(File file) throws java.io.IOException {
        long  len = getFileLengthEx(file);
        // For example, a file of 3,000,000,000 bytes exceeds the limit and raises an IOException
        // whose message is formatted with that length, instead of being cast to a negative int.
        if (len > MAX_FILE_LENGTH)
        {
            throw new java.io.IOException(Res.formatKey("FILE_TOO_LARGE_FMT", new Object[]{new Long(len)}));
        }
        // The cast is exact here because len was just checked to be at most Integer.MAX_VALUE.
        return (int)len;
    }
    public static long getFileLengthEx(File file) throws java.io.IOException {
		return com.borland.cylavan.impl.util.FileUtils.getFileLength (file);
    }

    public static boolean matchPatternList(String inString, String patternList, boolean matchCase)
    {
        return com.borland.cylavan.impl.util.FileUtils.matchPatternList(inString, patternList, matchCase);
    }

    public static boolean matchesAnyPattern(String arg, String[] parsedPatterns, boolean matchCase)
    {
        return com.borland.cylavan.impl.util.FileUtils.matchesAnyPattern(arg, parsedPatterns, matchCase);
    }

    public static String[] parsePatternList(String patternList)
    {
        return com.borland.cylavan.impl.util.FileUtils.parsePatternList(patternList);
    }

    public static boolean match(String pat, String str, boolean canonicalComparison)
    {
        return com.borland.cylavan.impl.util.FileUtils.match(pat, str, canonicalComparison);
    }

    public static final String fullyResolvedPath(String strPath, String strProjectFolder)
    { return com.borland.cylavan.impl.util.FileUtils.fullyResolvedPath(strPath, strProjectFolder); }

    public static final String getCanonicalPathName(String strName, boolean lowerCaseOnWindows)
    { return com.borland.cylavan.impl.util.FileUtils.getCanonicalPathName(strName, lowerCaseOnWindows); }

    public static final String getParent(String strChild, String strFolder)
    { return com.borland.cylavan.impl.util.FileUtils.getParent(strChild, strFolder); }

    public static final String getName(String strPath, String strBase)
    { return com.borland.cylavan.impl.util.FileUtils.getName(strPath, strBase); }

    public static final boolean isAbsolute(String strFile)
    { return com.borland.cylavan.impl.util.FileUtils.isAbsolute(strFile); }

    public static final String getAbsolutePath(String strPath)
    { return com.borland.cylavan.impl.util.FileUtils.getAbsolutePath(strPath); }

    /**
     * The isCaseDown argument is passed on as lowerCaseOnWindows, and the separator is always a
     * single backslash.
     */
    public static final String condensePath(String strPath, String strProjectFolder, boolean isCaseDown)
    { return condenseFilePaths(strPath, strProjectFolder, isCaseDown, "\\"); }

    public static final String condenseFilePaths(String strPath, String strProjectFolder, boolean lowerCaseOnWindows, String slashType)
    { return com.borland.cylavan.impl.util.FileUtils.condenseFilePaths(strPath, strProjectFolder, lowerCaseOnWindows, slashType); }

	private FileUtils(){} // so no one instantiates this
}
