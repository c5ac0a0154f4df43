package com.borland.cylavan.vcmutility;

import com.cylavan.Label;
import com.cylavan.Project;
import com.cylavan.PromotionState;
import com.cylavan.Server;
import com.cylavan.Type;
import com.cylavan.View;
import com.borland.cylavan.impl.util.MD5;
import com.borland.cylavan.impl.util.UTF8;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.Console;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOError;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Writer;
import java.text.DateFormat;
import java.text.ParsePosition;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Formatter;
import java.util.MissingResourceException;
import java.util.Properties;
import java.util.ResourceBundle;

/**
 * <p>A collection class for common methods.</p>
 *
 */
final class Utils
{
    private Utils()
    {
        throw new AssertionError();
    }

    /**
     * Assembles the contents of an array list into a single-line, character
     * delimited string.
     * 
     * @param a
     *        A valid array list (not null).
     * 
     * @return A string representation of the contents of the array list.
     */
    static String arrayListToString(ArrayList<String> a)
    {
        assert a != null;

        StringBuilder sb = new StringBuilder();

        for (String s : a)
        {
            if (sb.length() > 0)
            {
                sb.append(" ");
            }

            sb.append(s);
        }

        return sb.toString();
    }

    /**
     * Clears the input buffer of anything that is waiting to be read.
     */
    static void clearStdin()
    {
        try
        {
            while (System.in.available() > 0)
            {
                System.in.read();
            }
        }
        catch (IOException x)
        {
        }
    }

    /**
     * Closes a stream.
     * 
     * @param s
     *        A stream to be closed.
     */
    static void closeStream(InputStream s)
    {
        if (s != null)
        {
            try
            {
                s.close();
            }
            catch (IOException x)
            {
            }
        }
    }

    /**
     * Closes a stream.
     * 
     * @param s
     *        A stream to be closed.
     */
    static void closeStream(OutputStream s)
    {
        if (s != null)
        {
            try
            {
                s.close();
            }
            catch (IOException x)
            {
            }
        }
    }

    /**
     * Closes a stream.
     * 
     * @param s
     *        A stream to be closed.
     */
    static void closeStream(Reader s)
    {
        if (s != null)
        {
            try
            {
                s.close();
            }
            catch (IOException x)
            {
            }
        }
    }

    /**
     * Closes a stream.
     * 
     * @param s
     *        A stream to be closed.
     */
    static void closeStream(Writer s)
    {
        if (s != null)
        {
            try
            {
                s.close();
            }
            catch (IOException x)
            {
            }
        }
    }

    /**
     * <p>Defaults a relative filename to the current user home directory.</p>
     * 
     * <p>Defaulting paths to the user home implies only prefixing your path
     * with the user home if the path passed in doesn't already contain
     * one or more slashes.</p>
     * 
     * <p><strong> Exception safe:</strong> No</p>
     * 
     * @param filename
     *        A relative or absolute file path.
     *        
     * @return A relative or absolute file path.
     */
    static String defaultToUserHome(String filename)
    {
        assert filename != null;
        assert filename.length() > 0;

        if (!hasPath(filename))
        {
            StringBuilder sb = new StringBuilder();

            String home = System.getProperty("user.home");

            if (home != null)
            {
                sb.append(home);
            }

            if (sb.length() > 0 && sb.charAt(sb.length() - 1) != File.separatorChar)
            {
                sb.append(File.separatorChar);
            }

            sb.append(filename);

            filename = sb.toString();
        }

        return filename;
    }

    /**
     * Extracts the path from a CylaVan path.
     * 
     * @param s
     *        A valid path.
     * 
     * @return The path without the filename.  If the path does not start
     *         with a slash, returns null.
     */
    static String extractPath(String s)
    {
        assert s != null && s.length() > 0;

        String result = null;

        if (s.charAt(0) == '/')
        {
            result = s.substring(0, s.lastIndexOf('/') + 1);
        }

        return result;
    }

    /**
     * Finds a view label by its given name.
     * 
     * @param v
     *        A valid view (not null).
     *        
     * @param name
     *        A string for the name (not null or empty).
     *        
     * @return The label.  If the label could not be found, returns null.
     */
    static Label findViewLabelByName(View v, String name)
    {
        assert v != null;
        assert name != null && name.length() > 0;

        Label result = null;

        Label[] labels = v.getActiveLabels();

        for (int i = 0; i < labels.length; i++)
        {
            Label label = labels[i];

            if (name.equalsIgnoreCase(label.getName()) && label.isViewLabel())
            {
                result = label;
                break;
            }
        }

        return result;
    }

    /**
     * Finds a promotion state by its given name.
     * 
     * @param v
     *        A valid view (not null).
     *        
     * @param name
     *        A string for the name (not null or empty).
     *        
     * @return The promotion state.  If the promotion state could not be found,
     *         returns null.
     */
    static PromotionState findPromotionStateByName(View v, String name)
    {
        assert v != null;
        assert name != null && name.length() > 0;

        PromotionState result = null;
        
        PromotionState[] pstates = v.getPromotionModel().getPromotionStates();

        for (int i = 0; i < pstates.length; i++)
        {
            PromotionState pstate = pstates[i];

            if (pstate.getName().equalsIgnoreCase(name))
            {
                result = pstate;
                break;
            }
        }

        return result;
    }

    /**
     * Finds a revision label by its given name.
     * 
     * @param v
     *        A valid view (not null).
     *        
     * @param name
     *        A string for the name (not null or empty).
     *        
     * @return The label.  If the label could not be found, returns null.
     */
    static Label findRevLabelByName(View v, String name)
    {
        assert v != null;
        assert name != null && name.length() > 0;

        Label result = null;

        Label[] labels = v.getActiveLabels();

        for (int i = 0; i < labels.length; i++)
        {
            Label label = labels[i];

            if (name.equalsIgnoreCase(label.getName()) && label.isRevisionLabel())
            {
                result = label;
                break;
            }
        }

        return result;
    }

    /**
     * Returns an extension for a given filename.
     * 
     * @param filename
     *        A filename (not null)
     *        
     * @return If the filename contains a period ('.') after its last
     *         separator, the trailing set of characters following the last
     *         period (including the period itself).  Otherwise, returns the
     *         empty string.
     */
    static String getFileExtension(String filename)
    {
        assert filename != null;

        String result = "";

        int lastSeparator = filename.lastIndexOf(File.separatorChar);
        int lastPeriod = filename.lastIndexOf('.');

        if (lastPeriod != -1 && lastPeriod >= lastSeparator)
        {
            result = filename.substring(lastPeriod);
        }

        return result;
    }

    /**
     * Returns a resource.  The resource could either be bundled with the jar
     * file or on the file system.
     * 
     * @param name
     *        The resource name or file path.
     * 
     * @return A stream for the resource, or null if it could not be found.
     */
    static InputStream getFileResource(String name)
    {
        // First, we look for the resource on the system class path.  If
        // found, we return it.

        InputStream fs = ClassLoader.getSystemResourceAsStream(name);

        if (fs != null)
        {
            return fs;
        }

        // Otherwise, we try to open it as a file on the file system.  The
        // stream will be null if the file doesn't exist either.

        InputStream js = null;

        try
        {
            js = new BufferedInputStream(new FileInputStream(name));
        }
        catch (FileNotFoundException x)
        {
        }

        return js;
    }

    /**
     * <p>Given a type name from Java, returns the corresponding SDK type name.</p>
     * 
     * <p><strong> Exception safe:</strong> No</p>
     * @param itemType
     *        The item type to convert.
     * 
     * @return The SDK type name.
     */
    static String getSDKTypeNameFromItemType(UtilityOptions.ItemType itemType)
    {
        String result;

        switch (itemType)
        {
        case CR:
            result = "ChangeRequest";
            break;

        case File:
            result = "File";
            break;

        case Folder:
            result = "Folder";
            break;

        case Task:
            result = "Task";
            break;

        case Topic:
            result = "Topic";
            break;

        case Requirement:
            result = "Requirement";
            break;

        default:
            throw new RuntimeException("Unexpected 'ItemType': " + itemType);
        }

        return result;
    }

    /**
     * <p>Given a type name from Java, returns the corresponding SDK Type
     * object.</p>
     * 
     * <p><strong> Exception safe:</strong> No</p>
     * 
     * @param svr               A valid server to resolve against.
     * @param itemType          The item type to convert.
     * 
     * @return The SDK Type.
     */
    static Type getSDKTypeFromItemType(Server svr, UtilityOptions.ItemType itemType)
    {
        return svr.getTypes().find(getSDKTypeNameFromItemType(itemType));
    }

    static String getVersionString()
    {
        String major = null;
        String minor = null;
        String build = null;

        boolean readBundleInfo = false;

        // First, we try to find bundle information.
        
        try
        {
            ResourceBundle rb = ResourceBundle.getBundle("buildinfo");

            major = rb.getString("MAJOR_VERSION");
            minor = rb.getString("MINOR_VERSION");
            build = rb.getString("BUILD_NUMBER");

            readBundleInfo = true;
        }
        catch (MissingResourceException x)
        {
        }

        // If we weren't able to get version information from the bundle, we
        // will try using the text file.
        
        if (!readBundleInfo)
        {
            InputStream is = null;
            
            try
            {
                Properties p = new Properties();

                is = new FileInputStream("buildinfo.properties");
                p.load(is);

                major = p.getProperty("MAJOR_VERSION");
                minor = p.getProperty("MINOR_VERSION");
                build = p.getProperty("BUILD_NUMBER");
                
                is.close();
                
                is = null;
                
                readBundleInfo = true;
            }
            catch (IOException x)
            {
                closeStream(is);
            }
        }

        if (major == null)
        {
            major = "?";
        }

        if (minor == null)
        {
            minor = "?";
        }

        if (build == null)
        {
            build = "?";
        }

        return major + "." + minor + "." + build;
    }

    /**
     * Does the filename contain a path?  On Windows, both styles of
     * separators count.
     */
    static boolean hasPath(String fullFilename)
    {
        boolean result = false;

        if (isWindows())
        {
            result = fullFilename.indexOf('\\') >= 0 || fullFilename.indexOf('/') >= 0;
        }
        else
        {
            result = fullFilename.indexOf('/') >= 0;
        }

        return result;
    }

    /**
     * Is this a CR type name?
     * 
     * @param tn            A type name (not null).
     * 
     * @return True if it is, false if it is not.
     */
    static boolean isCRTypeName(String tn)
    {
        return tn.equalsIgnoreCase("CR") ||
               tn.equalsIgnoreCase("CRs") ||
               tn.equalsIgnoreCase("ChangeRequest") ||
               tn.equalsIgnoreCase("ChangeRequests");
    }

    /**
     * Is this a file type name?
     * 
     * @param tn
     *        A type name (not null).
     * 
     * @return True if it is, false if it is not.
     */
    static boolean isFileTypeName(String tn)
    {
        return tn.equalsIgnoreCase("File") || tn.equalsIgnoreCase("Files");
    }

    /**
     * Is this a folder type name?
     * 
     * @param tn
     *        A type name (not null).
     * 
     * @return True if it is, false if it is not.
     */
    static boolean isFolderTypeName(String tn)
    {
        return tn.equalsIgnoreCase("Folder") || tn.equalsIgnoreCase("Folders");
    }

    /**
     * Is this a req type name?
     * 
     * @param tn
     *        A type name (not null).
     * 
     * @return True if it is, false if it is not.
     */
    static boolean isReqTypeName(String tn)
    {
        return tn.equalsIgnoreCase("Req") ||
               tn.equalsIgnoreCase("Reqs") ||
               tn.equalsIgnoreCase("Requirement") ||
               tn.equalsIgnoreCase("Requirements");
    }

    /**
     * Is this a task type name?
     * 
     * @param tn
     *        A type name (not null).
     * 
     * @return True if it is, false if it is not.
     */
    static boolean isTaskTypeName(String tn)
    {
        return tn.equalsIgnoreCase("Task") || tn.equalsIgnoreCase("Tasks");
    }

    /**
     * Is this a topic type name?
     * 
     * @param tn
     *        A type name (not null).
     * 
     * @return True if it is, false if it is not.
     */
    static boolean isTopicTypeName(String tn)
    {
        return tn.equalsIgnoreCase("Topic") || tn.equalsIgnoreCase("Topics");
    }

    /**
     * Are we running on Windows?
     * 
     * @return True if we are, false if we are not.
     */
    static boolean isWindows()
    {
        // The property may be unavailable, in which case we assume we are
        // not on Windows.

        String os = System.getProperty("os.name");
        if (os == null)
        {
            return false;
        }

        return os.toLowerCase().indexOf("windows") >= 0;
    }

    /**
     * Opens a project given a name.
     * 
     * @param s                 A valid server (not null).
     * 
     * @param projectName       The name of the project we're trying to open
     *                          (not null, not empty).
     * 
     * @return The open project handle or null if the project could not be
     *         found.
     */
    static Project openProject(Server s, String projectName)
    {
        assert s != null;
        assert s.isConnected();
        assert projectName != null && projectName.length() > 0;

        Project proj = null;
        Project[] projs = s.getProjects();
        for (int curProj = 0; proj == null && curProj < projs.length; curProj++)
        {
            if (projs[curProj].getName().equalsIgnoreCase(projectName))
            {
                proj = projs[curProj];
            }
        }

        return proj;
    }

    /**
     * Opens a view given a name.
     * 
     * @param p                 A valid project (not null).
     * 
     * @param viewName          The name of the view we're trying to open
     *                          (not null, not empty).
     * 
     * @return The open view handle or null if the view could not be found.
     */
    static View openView(Project p, String viewName)
    {
        assert p != null;
        assert viewName != null && viewName.length() > 0;

        View view = null;

        // Does the view have any slashes in it?  If so, we need to attempt to
        // resolve the view path.  Otherwise, we simply get the view whose
        // name matches the given view name.

        if (viewName.indexOf('/') < 0)
        {
            View[] views = p.getViews();
            for (View curView : views)
            {
                if (curView.getName().equalsIgnoreCase(viewName))
                {
                    view = curView;
                    break;
                }
            }
        }
        else
        {
            view = resolveViewPath(p, viewName);
        }

        return view;
    }

    /**
     * Prepends the prefix of the current user home directory.  Used for
     * expanding relative file names.
     * 
     * @param f                 A relative or absolute file path.
     * 
     * @return A relative or absolute file path.
     */
    static String prependUserHome(String f)
    {
        assert f != null;
        assert f.length() > 0;

        File file = new File(f);

        if (!file.isAbsolute())
        {
            StringBuilder sb = new StringBuilder();

            String home = System.getProperty("user.home");

            if (home != null)
            {
                sb.append(home);
            }

            if (sb.length() > 0 && sb.charAt(sb.length() - 1) != File.separatorChar)
            {
                sb.append(File.separatorChar);
            }

            sb.append(f);

            f = sb.toString();
        }

        return f;
    }

    /**
     * Prompts the user for a password.  The password will not be visible.
     * 
     * @param msg
     *        A string for the prompt to use (not null, not empty).
     *        
     * @return A non-null string, possibly empty.
     */
    static String promptForPassword(String msg)
    {
        Console console = System.console();

        if (console == null)
        {
            throw new RuntimeException("Application does not have a console; cannot prompt for password.");
        }
        
        System.out.print(msg + ": ");
        System.out.flush();
        
        try
        {
            return new String(console.readPassword()).trim();
        }
        catch (IOError x)
        {
            throw new RuntimeException("Error getting password: " + x);
        }
    }
    
    /**
     * Derives the key bytes from a string.
     * 
     * @param text
     *        A string from which we derive the MD5 key.
     *        
     * @return The key.
     */
    private static byte[] seed(String text)
    {
        byte[] seedBytes = UTF8.StringToUtf8(text);
        
        MD5 md5 = new MD5();
        md5.computeBufferMD5(seedBytes);
        
        return md5.getData();
    }
    
    /**
     * Reads a file.  If isCryptic is set, reads a 256-byte encoded block and
     * decodes it; otherwise returns the raw file contents.  Returns null if
     * the file doesn't exist or the block is incomplete or invalid.
     */
    static String load(File file, boolean isCryptic) throws IOException
    {
        if (file != null && file.exists() && file.isFile())
        {
            InputStream in = null;
            int read;

            try
            {
                in = new FileInputStream(file);

                if (isCryptic == true)
                {
                    byte[] buffer = new byte[256];
                    int offset = 0;

                    while (offset < 256 && (read = in.read()) != -1)
                    {
                        buffer[offset++] = (byte) (read & 0xff);
                    }

                    if (offset == 256)
                    {
                        return dec(buffer);
                    }
                }
                else
                {
                    StringBuffer sb = new StringBuffer("");
                    while ((read = in.read()) != -1)
                    {
                        sb.append((char) read);
                    }

                    return sb.toString();
                }
            }
            finally
            {
                if (in != null)
                {
                    in.close();
                }
            }
        }

        return null;
    }

    /**
     * Decodes a 256-byte block.  After deciphering, the first zero byte is
     * followed by a length byte and that many UTF-8 bytes of text.
     */
    public static String dec(byte[] buffer)
    {
        if (buffer == null || buffer.length != 256)
        {
            return null;
        }

        Key key = new Utils.Key(seedKey);
        mangle(buffer, key);

        int start = -1;
        int length = -1;

        for (int i = 0; i < buffer.length - 1; i++)
        {
            if (buffer[i] == 0)
            {
                start = i + 2; // zero byte & then length byte
                length = (buffer[i + 1] & 0xff); // value only
                break;
            }
        }

        if (start < 0)
        {
            return null;
        }

        if (length < 0 || length > 128)
        {
            return null;
        }

        if (start + length > buffer.length)
        {
            return null;
        }

        byte[] bytes = new byte[length];
        System.arraycopy(buffer, start, bytes, 0, length);

        try
        {
            return UTF8.Utf8ToString(bytes);
        }
        catch (Throwable ignore)
        {
            return null;
        }
    }

    // XORs the buffer in place with an RC4-style key stream.
    private static void mangle(byte[] buf, Key k)
    {
        int len = buf.length;
        int x = k.x;
        int y = k.y;
        int[] state = k.state;
        for (int i = 0; i < len; ++i)
        {
            x = (x + 1) % 256;
            y = (state[x] + y) % 256;
            swap_byte(state, x, y);
            int xorIndex = (state[x] + state[y]) % 256;
            buf[i] ^= state[xorIndex];
        }
        k.x = x;
        k.y = y;
    }

    private static void swap_byte(int[] s, int a, int b)
    {
        int tmp = s[a];
        s[a] = s[b];
        s[b] = tmp;
    }

    static boolean readPasswordFile(String passwordFilename, StringBuilder password)
    {
        assert passwordFilename != null && passwordFilename.length() > 0;
        assert password != null && password.length() > 0;

        boolean result = false;
        
        String p = new File(passwordFilename).getAbsolutePath();
        File f = new File(p);

        BufferedReader in = null;
        password.setLength(0);

        try
        {
            in = new BufferedReader(new InputStreamReader(new FileInputStream(f),"UTF-8"));   
            password.append(in.readLine().trim());
            
            in.close();
            in = null;
            
            result = true;
        }
        catch (IOException x)
        {
        }
        finally
        {
            closeStream(in);
        }

        return result;
     }

    /**
     * Resolves a view path.  Returns null if the given view cannot be found.
     * 
     * @param p
     *        A valid project (not null).
     * @param viewPath
     *        A slash-separated path of view names, starting at the default
     *        view (not null, not empty).
     * 
     * @return The view.
     */
    static View resolveViewPath(Project p, String viewPath)
    {
        assert p != null;
        assert viewPath != null && viewPath.length() > 0;

        boolean isValid = true;
        String[] viewTokens = viewPath.split("/");

        View result = null;
        View[] views = { p.getDefaultView() };

        for (int i = 0; isValid && i < viewTokens.length; ++i)
        {
            boolean isFound = false;
            
            for (int j = 0; !isFound && j < views.length; ++j)
            {
                if (views[j].getName().equalsIgnoreCase(viewTokens[i]))
                {
                    isFound = true;
                    result = views[j];

                    views = result.getDerivedViews();
                }
            }

            if (!isFound)
            {
                isValid = false;
            }
        }
        
        result = isValid ? result : null;
        
        return result;
    }

    /**
     * Splits a string into tokens separated by any of the given delimiter
     * characters.  Empty tokens are skipped.
     * 
     * @param s
     *        The string to split (not null).
     *        
     * @param delimiters
     *        The delimiter characters (not null, not empty).
     *        
     * @return The tokens.
     */
    static String[] split(final String s, final String delimiters)
    {
        assert s != null;
        assert delimiters != null && delimiters.length() > 0;
        
        ArrayList<String> r = new ArrayList<String>();
        
        int i = 0;
        
        while (i < s.length() && delimiters.indexOf(s.charAt(i)) >= 0)
        {
            ++i;
        }

        while (i < s.length())
        {
            int end = i;
            
            while (end < s.length() && delimiters.indexOf(s.charAt(end)) < 0)
            {
                ++end;
            }
            
            r.add(s.substring(i, end));

            i = end;
            
            while (i < s.length() && delimiters.indexOf(s.charAt(i)) >= 0)
            {
                ++i;
            }
        }
        
        return r.toArray(new String[r.size()]);
    }

    static int parseQuotedToken(String line, int i, StringBuilder tok)
    {
        assert line != null;
        assert i < line.length();
        assert tok != null;

        assert line.charAt(i) == '"' || line.charAt(i) == '\'';

        tok.setLength(0);

        char quote = line.charAt(i++);

        boolean loop = true;

        while (i < line.length() && loop == true)
        {
            if (line.charAt(i) != quote)
            {
                if (line.charAt(i) == '\\')
                {
                    if (i == line.length() - 1)
                    {
                        tok.append('\\');
                        ++i;

                        loop = false;
                    }
                    else if (line.charAt(i + 1) == '\\')
                    {
                        tok.append('\\');
                        i += 2;
                    }
                    else if (line.charAt(i + 1) == quote)
                    {
                        tok.append(quote);
                        i += 2;
                    }
                    else
                    {
                        tok.append(line.charAt(i++));
                    }
                }
                else
                {
                    tok.append(line.charAt(i++));
                }
            }
            else
            {
                ++i;
                loop = false;
            }
        }

        return i;
    }

    static int parseUnquotedToken(String line, int i, StringBuilder tok, String stopChars)
    {
        assert line != null;
        assert i < line.length();
        assert tok != null;

        assert stopChars.length() > 0;

        tok.setLength(0);

        while (i < line.length() && stopChars.indexOf(line.charAt(i)) < 0)
        {
            tok.append(line.charAt(i++));
        }

        return i;
    }
    
    static ArrayList<String> tokenize(String line)
    {
        assert line != null;
        
        ArrayList<String> tokens = new ArrayList<String>();
        StringBuilder tok = new StringBuilder();        

        int i = 0;
        
        while (i < line.length())
        {
            while (i < line.length() && line.charAt(i) == ' ')
            {
                ++i;
            }
            
            if (i >= line.length())
            {
                break;
            }
            
            if (line.charAt(i) == '"' || line.charAt(i) == '\'')
            {
                i = parseQuotedToken(line, i, tok);
            }
            else
            {
                i = parseUnquotedToken(line, i, tok, " ");
            }

            tokens.add(tok.toString());
        }
        
        return tokens;
    }

    static File uniqueUserFile(String prefix, String suffix)
    {
        File file = null;

        do
        {
            Formatter formatter = new Formatter();
            formatter.format(prefix + "-%1$tF_%1$tH-%1$tM-%1$tS" + suffix, Calendar.getInstance());
            
            String filename = defaultToUserHome(formatter.out().toString());
            
            file = new File(filename);
            formatter.close();
        }
        while (file.exists());
        
        return file;
    }

    /**
     * Verifies that a date entered by a user conforms to one of our valid
     * styles for use as a view date.
     * 
     * @param viewDateString
     *        A valid client view date (not null, not empty).
     *        
     * @return The date.  If the date does not conform to a known style, then
     *         this method will return null.
     */
    static Date verifyViewDate(String viewDateString)
    {
        assert viewDateString != null;
        assert viewDateString.length() > 0;

        DateFormat df;
        ParsePosition ppos;
        Date result = null;

        // We try to parse the string with every combination of date and time
        // styles, from short to full, and accept a result only when the
        // whole string was consumed.

        for (int i = 0; i < g_styles.length && result == null; ++i)
        {
            for (int j = 0; j < g_styles.length && result == null; ++j)
            {
                ppos = new ParsePosition(0);

                try
                {
                    df = DateFormat.getDateTimeInstance(g_styles[i], g_styles[j]);

                    result = df.parse(viewDateString, ppos);

                    if (result != null)
                    {
                        if (ppos.getIndex() == viewDateString.length())
                        {
                            break;
                        }
                        else
                        {
                            result = null;
                        }
                    }

                    // We fall through and try the next date format.
                }
                catch (Throwable x)
                {
                    result = null;
                }
            }
        }
        
        return result;
    }

    final private static class Key
    {
        int[] state;
        int x;
        int y;

        Key(byte[] keyData)
        {
            int len = keyData.length;

            state = new int[256];

            int i, j, k;

            for (i = 0; i < 256; i++)
                state[i] = i;
            x = 0;
            y = 0;

            j = k = 0;
            for (i = 0; i < 256; i++)
            {
                j = (j + (keyData[k] & 0xFF) + state[i]) % 256;
                swap_byte(state, i, j);
                k = ((k + 1) % len);
            }
        }
    }

    private final static int[] g_styles =
    {
        DateFormat.SHORT, DateFormat.MEDIUM, DateFormat.LONG, DateFormat.FULL
    };
    
    private static final int BLOCK_SIZE         = 256;
    private static final int MAX_PASSWORD_LENGTH= 128;

    private static byte[] seedKey = seed("KEY_SEED_PLACEHOLDER");
}
