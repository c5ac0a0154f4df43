package com.borland.cylavan.impl.util;

import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * "Debug" helper class
 *
 * DBG allows one to call << DBG.dump( obj ) >> which writes the .toString()
 * output of the object and, if the object has a public method
 * 'toDebugString', the output of that method as well.  The caller need not
 * know or care whether the underlying object has a toDebugString() method.
 *
 * - Everything in DBG is STATIC.
 * - The dump methods are overloaded for int arrays, Object arrays, single
 *   Objects, Vectors, Enumerations and Hashtables.
 * - Output goes to a user-specified PrintWriter, PrintStream or System.out.
 *   The PrintStream and System.out versions of dump() create a PrintWriter
 *   and call the PrintWriter version of dump().
 * - The dumpToString() methods return the dump output as a String.
 * - All output is written using .println() and the writer is flushed at
 *   the end.
 */
public class DBG {

    /**
     * Formats the given object using its toString() method and, if the object
     * has a toDebugString() method, appends that output on a new line.
     *
     * @param obj object to format
     *
     * @return formated string...or "(null)" if a null obj passed
     */
    public static String formatObject(Object obj) {
        // Starts null but every branch below assigns it, so the method never returns null for a
        // null argument.
        String tmpStr = null;
        if (obj != null) {
            tmpStr = obj.toString();
            try {

                // The empty parameter list finds only a public, no-argument toDebugString,
                // inherited ones included. If there is none, the NoSuchMethodException below is
                // ignored and only the toString() text is returned.
                Method debugMethod =
                    (obj.getClass())
                        .getMethod("toDebugString", new Class[] {
                        });
                String lineSep = System.getProperty("line.separator");
                // The debug text goes on its own line, indented four spaces and followed by four
                // spaces. If toDebugString throws, the InvocationTargetException is ignored and
                // the toString() text already in tmpStr is returned alone. A null return shows as
                // the text "null".
                tmpStr += lineSep + "    "
                    + (String) debugMethod.invoke(obj, ( Object[] ) null)
                    + "    ";
            } catch (InvocationTargetException e) {
            } catch (IllegalAccessException e) {
            } catch (NoSuchMethodException e) {
            }
        } else {
            tmpStr = "(null)";
        }
        return tmpStr;
    }

    /**
     * Writes an integer array to System.out.
     * The output appears as follows:
     *
     * Dumping int array, 3 elements...
     *   [0] = 2
     *   [1] = 5
     *   [2] = 10
     *
     * If arg is null:
     * The int array being dumped is null
     *
     * @param intArray an array of ints
     */
    public static void dump(int[] intArray) {
        // Each call wraps System.out in a new PrintWriter. The writer is flushed but never closed,
        // so System.out stays open.
        dump(intArray, new PrintWriter(System.out));
    }

    /**
     * Writes an integer array to the given stream.
     *
     * @param intArray an array of ints
     * @param pWriter output stream
     *
     * @see DBG#dump( int [] )
     */
    public static void dump(int[] intArray, PrintStream pWriter) {
        dump(intArray, new PrintWriter(pWriter));
    }

    /**
     * Writes an integer array to the given writer.
     *
     * @param intArray an array of ints
     * @param pWriter output stream
     *
     * @see DBG#dump( int [] )
     */
    public static void dump(int[] intArray, PrintWriter pWriter) {
        if (intArray == null) {
            // A null array writes this single line and returns before the flush below.
            pWriter.println("The int array being dumped is null");
            return;
        }
        pWriter.println("Dumping int array, " + intArray.length + " elements...");

        for (int i = 0; i < intArray.length; i++) {
            pWriter.println("  [" + i + "] = " + intArray[i]);
        }
        // The flush is required. A PrintWriter built over a PrintStream buffers its output, and
        // the caller never sees the wrapper, so unflushed lines would not reach the stream.
        pWriter.flush();
    }

    /**
     * The method outputs an int array using StringWriter
     * as the output stream
     *
     * @param intArray - The int array to output
     *
     * @return String - The array of ints wrapped in a string.
     *
     * @see DBG#dump( int [] )
     */
    public static String dumpToString(int[] intArray) {
        // A PrintWriter over a StringWriter adds no buffer, so the text is complete once dump
        // returns. For {2, 5} the result is the header line plus "  [0] = 2" and "  [1] = 5", each
        // ending in the line separator.
        StringWriter stringWriter = new StringWriter();

        dump(intArray, new PrintWriter(stringWriter));
        return stringWriter.toString();
    }

    /**
     * Writes an Object array to System.out.  Each element is formatted
     * with formatObject().
     *
     * The output appears as follows:
     *
     * Dumping object array, 2 elements...
     *   [0] = zero
     *   [1] = one
     *
     * If arg is null:
     * The object array being dumped is null
     *
     * @param obj an Object[] array
     */
    public static void dump(Object[] obj) {
        dump(obj, new PrintWriter(System.out));
    }

    /**
     * Writes an Object array to the given stream.
     *
     * @param obj an Object[] array
     * @param pWriter output stream
     *
     * @see DBG#dump( Object[] )
     */
    public static void dump(Object[] obj, PrintStream pWriter) {
        dump(obj, new PrintWriter(pWriter));
    }

    /**
     * Writes an Object array to the given writer.
     *
     * @param object an Object[] array
     * @param pWriter output stream
     *
     * @see DBG#dump( Object[] )
     */
    public static void dump(Object[] object, PrintWriter pWriter) {
        // Unlike the int[] version, both the null and non-null branches reach the flush below.
        if (object != null) {
            pWriter.println("Dumping object array, " + object.length + " elements...");

            String tmpStr = null;
            for (int i = 0; i < object.length; i++) {
                // A null element prints as "(null)". An element with toDebugString takes two lines
                // under one index.
                tmpStr = formatObject(object[i]);
                pWriter.println("  [" + i + "] = " + tmpStr);
            }
        } else {
            pWriter.println("The object array being dumped is null");
        }
        pWriter.flush();
    }

    /**
     * The method outputs an object array using
     * StringWriter as the output stream
     *
     * @param object - the object array to output
     *
     * @return String - object array wrapped in a string.
     *
     * @see DBG#dump( Object[] )
     */
    public static String dumpToString(Object[] object) {
        StringWriter stringWriter = new StringWriter();

        dump(object, new PrintWriter(stringWriter));
        return stringWriter.toString();
    }

    /**
     * The method outputs an object to System.out, formatted with
     * formatObject().
     *
     * The output appears as follows:
     *
     * Dumping Object of class java.lang.String...
     * zeroonottwo
     *
     * If arg is null:
     * The object being dumped is null
     *
     * @param obj - the Object to output
     */
    public static void dump(Object obj) {
        dump(obj, new PrintWriter(System.out));
    }

    /**
     * The method outputs an object to the given stream.
     *
     * @param obj - the Object to output
     * @param pWriter - the output stream to write to
     *
     * @see DBG#dump( Object )
     */
    public static void dump(Object obj, PrintStream pWriter) {
        dump(obj, new PrintWriter(pWriter));
    }

    /**
     * The method outputs an object to the given writer.
     *
     * @param obj - the Object to output
     * @param pWriter - the output stream to write to
     *
     * @see DBG#dump( Object )
     */
    public static void dump(Object obj, PrintWriter pWriter) {
        if (obj == null) {
            pWriter.println("The object being dumped is null");
            return;
        }
        // Uses the runtime class, not the declared type, so a String passed as Object is reported
        // as java.lang.String.
        pWriter.println("Dumping Object of class " + obj.getClass().getName() + "...");

        String tmpStr = formatObject(obj);
        pWriter.println("" + tmpStr);
        pWriter.flush();
    }

    /**
     * The method outputs an object using StringWriter as the output stream.
     *
     * @param object - the Object to output
     * @return string - the Object formatted in a string.
     *
     * @see DBG#dump( Object )
     */
    public static String dumpToString(Object object) {
        StringWriter pWriter = new StringWriter();

        dump(object, new PrintWriter(pWriter));
        return pWriter.toString();
    }

    /**
     * The method outputs the objects in a Vector to System.out.  Each
     * element is formatted with formatObject().
     *
     * The output appears as follows:
     *
     * Dumping Vector, 3 elements...
     *   [0] = zero
     *   [1] = one
     *   [2] = two
     *
     * If arg is null:
     * The vector being dumped is null
     *
     * @param vector
     */
    public static void dump(Vector vector) {
        dump(vector, new PrintWriter(System.out));
    }

    /**
     * The method outputs the objects in a Vector to the given stream.
     *
     * @param vector
     * @param pWriter
     *
     * @see DBG#dump( Vector )
     */
    public static void dump(Vector vector, PrintStream pWriter) {
        dump(vector, new PrintWriter(pWriter));
    }

    /**
     * The method outputs the objects in a Vector to the given writer.
     *
     * @param vector
     * @param pWriter
     *
     * @see DBG#dump( Vector )
     */
    public static void dump(Vector vector, PrintWriter pWriter) {
        if (vector == null) {
            pWriter.println("The vector being dumped is null");
            return;
        }
        pWriter.println("Dumping Vector, " + vector.size() + " elements...");

        String tmpStr = null;
        // size() is read on every pass and elements are fetched by index. Changing the Vector
        // during the dump changes what gets printed.
        for (int i = 0; i < vector.size(); i++) {
            tmpStr = formatObject(vector.elementAt(i));
            pWriter.println("  [" + i + "] = " + tmpStr);
        }
        pWriter.flush();
    }

    /**
     * The method outputs a Vector using StringWriter
     * as the output stream
     *
     * @param vector - the array (Vector) to output
     * @return string - the aray wrapped in a string.
     *
     * @see DBG#dump( Vector )
     */
    public static String dumpToString(Vector vector) {
        StringWriter pWriter = new StringWriter();

        dump(vector, new PrintWriter(pWriter));
        return pWriter.toString();
    }

    /**
     * The method outputs an enumeration to System.out.  Each element is
     * formatted with formatObject().
     *
     * The output appears as follows:
     *
     * Dumping Enumeration...
     *   [0] = zero
     *   [1] = one
     *
     * If arg is null:
     * The enumeration being dumped is null
     *
     * @param enumeration - enumeration to output
     */
    public static void dump(Enumeration enumeration) {
        dump(enumeration, new PrintWriter(System.out));
    }

    /**
     * The method outputs an enumeration to the given stream.
     *
     * @param enumeration - enumeration to output
     * @param pWriter - output stream
     *
     * @see DBG#dump( Enumeration )
     */
    public static void dump(Enumeration enumeration, PrintStream pWriter) {
        dump(enumeration, new PrintWriter(pWriter));
    }

    /**
     * The method outputs an enumeration to the given writer.
     *
     * @param enumeration - enumeration to output
     * @param pWriter - output stream
     *
     * @see DBG#dump( Enumeration )
     */
    public static void dump(Enumeration enumeration, PrintWriter pWriter) {
        if (enumeration == null) {
            pWriter.println("The enumeration being dumped is null");
            return;
        }
        pWriter.println("Dumping Enumeration...");

        String tmpStr = null;
        // This consumes the enumeration, so it is exhausted afterwards. The header gives no count
        // because the size is not known in advance. The counter only numbers the lines.
        for (int i = 0; enumeration.hasMoreElements(); i++) {
            tmpStr = formatObject(enumeration.nextElement());
            pWriter.println("  [" + i + "] = " + tmpStr);
        }
        pWriter.flush();
    }

    /**
     * The method outputs an enumeration using StringWriter
     * as the output stream
     *
     * @param enumeration - enumeration to output
     * @return string - array wrapped in a string.
     *
     * @see DBG#dump( Enumeration )
     */
    public static String dumpToString(Enumeration enumeration) {
        StringWriter pWriter = new StringWriter();

        dump(enumeration, new PrintWriter(pWriter));
        return pWriter.toString();
    }

    /**
     * The method outputs a hashtable to System.out.  Each entry is written
     * as the key's toString() followed by ": " and the value formatted with
     * formatObject().
     *
     * The output appears as follows:
     *
     * Dumping Hashtable...
     *   [0] = key: value
     *
     * If arg is null:
     * The hashtable being dumped is null
     *
     * @param hashtable - hashtable to output
     */
    public static void dump(Hashtable hashtable) {
        dump(hashtable, new PrintWriter(System.out));
    }

    /**
     * The method outputs a hashtable to the given stream.
     *
     * @param hashtable - hashtable to output
     * @param pWriter - output stream
     *
     * @see DBG#dump( Hashtable )
     */
    public static void dump(Hashtable hashtable, PrintStream pWriter) {
        dump(hashtable, new PrintWriter(pWriter));
    }

    /**
     * The method outputs a hashtable to the given writer.
     *
     * @param hashtable - hashtable to output
     * @param pWriter - output stream
     *
     * @see DBG#dump( Hashtable )
     */
    public static void dump(Hashtable hashtable, PrintWriter pWriter) {
        if (hashtable == null) {
            pWriter.println("The hashtable being dumped is null");
            return;
        }
        pWriter.println("Dumping Hashtable...");

        String tmpStr = null;
        String tmpStr2 = null;
        Object tmpObj = null;
        int i = 0;
        // Keys and values come from two separate enumerations advanced in step. Hashtable walks
        // both over the same table in the same order, so entry i pairs correctly only if the table
        // is not changed during the dump. Output follows hash order, not insertion order.
        for (Enumeration keys = hashtable.keys(), elements = hashtable
            .elements(); keys.hasMoreElements(); i++) {
            tmpObj = keys.nextElement();
            // The key is only concatenated, so its toDebugString is never called. Only the value
            // goes through formatObject.
            tmpStr = "" + tmpObj + ": ";
            tmpObj = elements.nextElement();
            tmpStr2 = formatObject(tmpObj);

            pWriter.println("  [" + i + "] = " + tmpStr + tmpStr2);
        }
        pWriter.flush();
    }

    /**
     * The method outputs a hashtable using StringWriter
     * as the output stream
     *
     * @param hashtable - hashtable to output
     * @return string - hashtable wrapped in a string.
     *
     * @see DBG#dump( Hashtable )
     */
    public static String dumpToString(Hashtable hashtable) {
        StringWriter pWriter = new StringWriter();

        dump(hashtable, new PrintWriter(pWriter));
        return pWriter.toString();
    }
}
