/*
 * Builds plain-text diagnostic reports for troubleshooting. createBugReport describes a throwable,
 * giving the extra fields for a ServerException and just the class and message for anything else,
 * then adds the stack trace and the output of getSystemInfo. getSystemInfo reports memory, every
 * thread grouped under its thread group, all system properties and the metadata of each class path
 * entry. Each report is written through a PrintWriter into a StringWriter and returned as one
 * string. The class has no state and only static methods.
 */
package com.borland.cylavan.impl.util;

import com.borland.cylavan.impl.ServerException;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Date;
import java.util.Enumeration;
import java.util.Properties;
import java.util.StringTokenizer;

/**
 * Utilities to help diagnose problems.
 */
public final class Diagnostics
{

    /**
     * Private so no instance can be made; every member is used statically.
     */
    private Diagnostics()
    {
    }

    /**
     * Create a bug report from the given throwable
     *
     * @param t the exception
     */
    public static String createBugReport(
        Throwable t)
    {
        // A PrintWriter built over a StringWriter writes straight through to it, so
        // buffer.toString() at the end holds all the text even though this writer is never flushed
        // or closed.
        StringWriter buffer = new StringWriter();
        PrintWriter out = new PrintWriter(buffer);
        // A ServerException gets a detailed header from its own getters; any other throwable takes
        // the generic branch below.
        if(t instanceof ServerException)
        {
            ServerException se = (ServerException)t;
            out.println("Server Exception Message:");
            out.println("=========================");
            out.println("ClassName: " + se.getClassName());
            out.println("ErrorSource: " + se.getErrorSource());
            out.println("Code: " + se.getErrorCode());
            out.println("Logged: " + se.isLogged());
            // The log entry and log time are printed only for a logged exception.
            if(se.isLogged())
            {
                out.println("Log Entry: " + se.getLogEntry());
                out.println("Log time: " + se.getTimeLogged().toString());
            }
            // The auxiliary section and its heading are left out when the key array is empty;
            // otherwise each key is followed by its value's toString() and a blank line.
            String[] auxKeys = se.getAuxKeys();
            if(auxKeys.length != 0)
            {
                out.println("Auxliary Data: ");
                for(int i = 0; i < auxKeys.length; i++)
                {
                    String auxKey = auxKeys[i];
                    out.println(auxKey + ": ");
                    out.println(se.getAuxData(auxKey).toString());
                    out.println("");
                }
            }
            out.println("Message: " + se.getErrorMessage());
        }
        else
        {
            // getMessage() may be null, in which case println writes the word "null".
            out.println("Exception Class: " + t.getClass().getName());
            out.println("================");
            out.println("");
            out.println("Exception Message:");
            out.println("==================");
            out.println(t.getMessage());
        }
        out.println("");
        out.println("Stack Trace:");
        out.println("============");
        // Both branches share this tail: the stack trace, which printStackTrace also follows into
        // any causes, then the full system report.
        t.printStackTrace(out);
        out.println("");
        // print rather than println, because the system report already ends with a line separator.
        out.print(Diagnostics.getSystemInfo());
        return buffer.toString();
    }

    /**
     * Return some useful information about the system, including:
     * <ul>
     * <li>how much memory is available
     * <li>the threads running in the system
     * <li>the properties in System.getProperties()
     * <li>the meta-data for each file on the classpath
     * </ul>
     */
    public static String getSystemInfo()
    {
        // The sections are always written in this order: memory, threads, system properties, then
        // class path details when both needed properties exist.
        StringWriter buffer = new StringWriter();
        PrintWriter out = new PrintWriter(buffer);
        out.println("Memory:");
        out.println("======");
        // Runtime reports both figures in bytes for the current JVM heap.
        out.println("Free memory : " + Runtime.getRuntime().freeMemory());
        out.println("Total memory: " + Runtime.getRuntime().totalMemory());
        out.println("");
        out.println("Threads:");
        out.println("=======");
        printThreads(out);
        out.println("");
        out.println("System Properties:");
        out.println("==================");
        Properties properties = System.getProperties();
        // propertyNames also includes keys from any default Properties, and each key is cast to
        // String for lookup.
        for(Enumeration enume = properties.propertyNames(); enume.hasMoreElements(); )
        {
            String key = (String)enume.nextElement();
            String value = properties.getProperty(key);
            out.print(key);
            out.print(": ");
            // The line separator is printed as hex because its raw value would only show up as a
            // line break; for example "\r\n" is shown as [0xd,0xa].
            if(key.equals("line.separator"))
            {
                out.println(asHex(value));
            }
            else
            {
                out.println(value);
            }
        }
        // The class path section is written only when both java.class.path and path.separator are
        // set.
        String classPath = properties.getProperty("java.class.path");
        if(classPath != null)
        {
            String pathSeparator = properties.getProperty("path.separator");
            if(pathSeparator != null)
            {
                out.println("");
                out.println("CLASSPATH details:");
                out.println("==================");
                printClassPath(classPath, pathSeparator, out);
            }
        }
        // Closing a StringWriter has no effect, so toString() still returns everything written.
        out.close();
        return buffer.toString();
    }

    /**
     * Return the given string encoded using hex representations of each
     * character.
     */
    private static String asHex(
        String value)
    {
        // Each char is written as unpadded lowercase hex, comma-separated inside brackets: "\n"
        // gives [0xa] and an empty string gives [].
        StringBuffer buffer = new StringBuffer();
        buffer.append("[");
        for(int i = 0; i < value.length(); i++)
        {
            if(i != 0)
            {
                buffer.append(",");
            }
            buffer.append("0x");
            buffer.append(Integer.toHexString(value.charAt(i)));
        }
        buffer.append("]");
        return buffer.toString();
    }

    /**
     * Print the contents of the given class path using the given print writer.
     *
     * @param classPath     class path entries
     * @param pathSeparator separator between class path entries
     * @param out           output writer
     */
    private static void printClassPath(
        String classPath,
        String pathSeparator,
        PrintWriter out)
    {
        // StringTokenizer treats each character of the separator as a delimiter and skips empty
        // tokens, so "a::b" with ":" yields just a and b.
        StringTokenizer tokenizer = new StringTokenizer(classPath, pathSeparator);
        while(tokenizer.hasMoreTokens())
        {
            String entry = tokenizer.nextToken();
            printClassPathEntry(entry, out);
        }
    }

    /**
     * Print the meta-data for a single classpath entry
     *
     * @param entry the entry
     * @param out   the print writer to use
     */
    private static void printClassPathEntry(
        String entry,
        PrintWriter out)
    {
        // Each entry gets exactly one line: "does not exist", "directory", or size, modification
        // time and digest for a file.
        File file = new File(entry);
        if(file.exists())
        {
            if(file.isDirectory())
            {
                out.println(entry + " : directory");
            }
            else
            {
                // The digest stays "unknown" if the MD5 helper throws IOException; the line is
                // still printed with size and time.
                String md5 = "unknown";
                try
                {
                    MD5 md5Tool = new MD5();
                    md5Tool.computeFileMD5(file);
                    md5 = md5Tool.toString();
                }
                catch(IOException e)
                {
                }
                out.println(entry + " : size=" + file.length() + ", time=[" + (new Date(file.lastModified())) + "], md5=" + md5);
            }
        }
        else
        {
            out.println(entry + " : does not exist");
        }
    }

    /**
     * Print all the threads starting from the root thread group
     *
     * @param out print writer to use
     */
    private static void printThreads(PrintWriter out)
    {
        // Climbs from the current thread's group to the topmost group so the listing covers every
        // reachable thread.
        ThreadGroup root = Thread.currentThread().getThreadGroup();
        while(root != null && root.getParent() != null)
        {
            root = root.getParent();
        }
        printGroup(root, out, 0);
    }

    /**
     * Print a group of threads to the given writer using the given indent level
     */
    private static void printGroup(ThreadGroup group, PrintWriter out, int indent)
    {
        // Child groups are collected while the lock is held, but the recursion runs after the lock
        // is released, so only one group is locked at a time.
        ThreadGroup[] children;
        synchronized(group)
        {
            int i = 0;

            for(i = 0; i < indent; i++)
            {
                out.print(" ");
            }
            out.println(group);
            // Threads and subgroups are indented four spaces more than their group's header line.
            indent += 4;

            // Print threads.
            int maxthreads = group.activeCount();
            // activeCount is only an estimate and counts threads in subgroups too, so enumerate
            // can leave trailing slots null; those are skipped below.
            Thread[] threads = new Thread[maxthreads];
            // false limits this to the group's own threads, so each thread is listed once, under
            // its direct group.
            group.enumerate(threads, false);
            for(i = 0; i < threads.length; i++)
            {
                if(threads[i] != null)
                {
                    for(int j = 0; j < indent; j++)
                    {
                        out.print(" ");
                    }
                    out.println(threads[i]);
                }
            }
            // Recurse for any child threadgroups.
            children = new ThreadGroup[group.activeGroupCount()];
            // Only direct child groups are collected; deeper levels are reached by the recursive
            // call.
            group.enumerate(children, false);
        }
        for(int i = 0; i < children.length; i++)
        {
            if(children[i] != null)
            {
                printGroup(children[i], out, indent);
            }
        }
    }
}
