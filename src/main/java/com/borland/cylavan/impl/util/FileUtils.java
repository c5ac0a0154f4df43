package com.borland.cylavan.impl.util;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

/**
 * Utility methods for working with native files: comparison, length, file name patterns, path
 * names, and the Unicode byte-order mark. The path methods hand on to BaseFileUtils.
 */
public final class FileUtils
{
    private FileUtils()
    {
    }

    /**
     * Compares two files byte by byte.
     * @return -1 if the files are identical, else the offset of the first difference
     */
    public static long cmp(File f1, File f2) throws IOException
    {
        InputStream in1 = new BufferedInputStream(new FileInputStream(f1));
        try
        {
            InputStream in2 = new BufferedInputStream(new FileInputStream(f2));
            try
            {
                for (long offset = 0; ; offset++)
                {
                    int b1 = in1.read();
                    int b2 = in2.read();
                    if (b1 != b2)
                        return offset;
                    if (b1 == -1)
                        return -1;
                }
            }
            finally
            {
                in2.close();
            }
        }
        finally
        {
            in1.close();
        }
    }

    public static boolean isBinary(File file) throws IOException
    {
        return BaseFileUtils.isBinary(file);
    }

    /**
     * @exception IOException if the file does not exist
     */
    public static long getFileLength(File file) throws IOException
    {
        if (!file.isFile())
            throw new java.io.FileNotFoundException(file.getPath());
        return file.length();
    }

    /**
     * Splits a list of file name patterns separated by ';', ',' or blanks, e.g. "*.obj;*.tmp".
     */
    public static String[] parsePatternList(String patternList)
    {
        List result = new ArrayList();
        if (patternList != null)
        {
            StringTokenizer st = new StringTokenizer(patternList, ";, \t");
            while (st.hasMoreTokens())
                result.add(st.nextToken());
        }
        return (String[]) result.toArray(new String[result.size()]);
    }

    public static boolean matchPatternList(String name, String patternList, boolean caseSensitive)
    {
        return matchesAnyPattern(name, parsePatternList(patternList), caseSensitive);
    }

    public static boolean matchesAnyPattern(String name, String[] patterns, boolean caseSensitive)
    {
        for (int i = 0; i < patterns.length; i++)
            if (match(patterns[i], name, caseSensitive))
                return true;
        return false;
    }

    /**
     * Matches a name against a pattern in which '*' stands for any run of characters and '?' for
     * any one character.
     */
    public static boolean match(String pattern, String name, boolean caseSensitive)
    {
        if (!caseSensitive)
        {
            pattern = pattern.toLowerCase();
            name = name.toLowerCase();
        }
        return match(pattern, 0, name, 0);
    }

    private static boolean match(String p, int pi, String s, int si)
    {
        for (; pi < p.length(); pi++, si++)
        {
            char c = p.charAt(pi);
            if (c == '*')
            {
                for (int k = s.length(); k >= si; k--)
                    if (match(p, pi + 1, s, k))
                        return true;
                return false;
            }
            if (si >= s.length() || (c != '?' && c != s.charAt(si)))
                return false;
        }
        return si == s.length();
    }

    public static String fullyResolvedPath(String path, String separator)
    {
        return BaseFileUtils.fullyResolvedPath(path, separator);
    }

    public static String getCanonicalPathName(String path, boolean caseSensitive)
    {
        return BaseFileUtils.getCanonicalPathName(path, caseSensitive);
    }

    public static boolean isAbsolute(String path)
    {
        return BaseFileUtils.isAbsolute(path);
    }

    public static String getAbsolutePath(String path)
    {
        return BaseFileUtils.getAbsolutePath(path);
    }

    /**
     * @return the last name of a path whose parts are separated by delim
     */
    public static String getName(String path, String delim)
    {
        String p = path;
        while (p.length() > delim.length() && p.endsWith(delim))
            p = p.substring(0, p.length() - delim.length());
        int i = p.lastIndexOf(delim);
        return i < 0 ? p : p.substring(i + delim.length());
    }

    /**
     * @return the path without its last name, or null if it has only one
     */
    public static String getParent(String path, String delim)
    {
        String p = path;
        while (p.length() > delim.length() && p.endsWith(delim))
            p = p.substring(0, p.length() - delim.length());
        int i = p.lastIndexOf(delim);
        return i < 0 ? null : (i == 0 ? p.substring(0, delim.length()) : p.substring(0, i));
    }

    /**
     * Removes "." and ".." parts from a path whose parts are separated by fileDelim, and joins the
     * rest with folderDelim. With winStyleRoot, a leading drive ("C:") stays as the root.
     */
    public static String condenseFilePaths(String path, String fileDelim, boolean winStyleRoot, String folderDelim)
    {
        List parts = new ArrayList();
        StringTokenizer st = new StringTokenizer(path, fileDelim + "/\\");
        while (st.hasMoreTokens())
        {
            String part = st.nextToken();
            if (part.equals("."))
                continue;
            if (part.equals("..") && !parts.isEmpty() && !parts.get(parts.size() - 1).equals(".."))
            {
                if (!(winStyleRoot && parts.size() == 1 && ((String) parts.get(0)).endsWith(":")))
                    parts.remove(parts.size() - 1);
                continue;
            }
            parts.add(part);
        }
        StringBuffer sb = new StringBuffer();
        if (path.startsWith(fileDelim) || path.startsWith("/") || path.startsWith("\\"))
            sb.append(folderDelim);
        for (int i = 0; i < parts.size(); i++)
        {
            if (i > 0)
                sb.append(folderDelim);
            sb.append(parts.get(i));
        }
        return sb.toString();
    }

    /**
     * @return the Unicode encoding named by the byte-order mark at the start of bytes, or
     *         US_ASCII if there is none
     */
    public static Encoding getEncoding(byte[] b, int len)
    {
        if (len >= 4 && (b[0] & 0xff) == 0xff && (b[1] & 0xff) == 0xfe && b[2] == 0 && b[3] == 0)
            return Encoding.UTF_32LE;
        if (len >= 4 && b[0] == 0 && b[1] == 0 && (b[2] & 0xff) == 0xfe && (b[3] & 0xff) == 0xff)
            return Encoding.UTF_32BE;
        if (len >= 2 && (b[0] & 0xff) == 0xff && (b[1] & 0xff) == 0xfe)
            return Encoding.UTF_16LE;
        if (len >= 2 && (b[0] & 0xff) == 0xfe && (b[1] & 0xff) == 0xff)
            return Encoding.UTF_16BE;
        if (len >= 3 && (b[0] & 0xff) == 0xef && (b[1] & 0xff) == 0xbb && (b[2] & 0xff) == 0xbf)
            return Encoding.UTF_8;
        return Encoding.US_ASCII;
    }

    public static Encoding getEncoding(File file) throws IOException
    {
        byte[] b = new byte[4];
        int len = 0;
        InputStream in = new FileInputStream(file);
        try
        {
            int n;
            while (len < 4 && (n = in.read(b, len, 4 - len)) > 0)
                len += n;
        }
        finally
        {
            in.close();
        }
        return getEncoding(b, len);
    }

    /**
     * @return true if the bytes start with a Unicode byte-order mark
     */
    public static boolean isUnicode(byte[] b, int len)
    {
        return getEncoding(b, len) != Encoding.US_ASCII;
    }

    public static boolean isUnicode(File file) throws IOException
    {
        return getEncoding(file) != Encoding.US_ASCII;
    }

    /**
     * The character set of a local file's content: UNICODE when it starts with a byte-order mark,
     * else BINARY when it holds a zero byte, else ASCII.
     */
    public static com.cylavan.File.CharacterSet getCharacterSet(File file) throws IOException
    {
        if (isUnicode(file))
            return com.cylavan.File.CharacterSet.UNICODE;
        return isBinary(file) ? com.cylavan.File.CharacterSet.BINARY : com.cylavan.File.CharacterSet.ASCII;
    }
}
