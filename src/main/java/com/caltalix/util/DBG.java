package com.caltalix.util;

import com.caltalix.util.collections.Collection;
import com.caltalix.util.collections.Iterator;

import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Debug output helper. Most overloads forward to the impl DBG class. The Collection and Iterator
 * overloads are written here for this package's collections types.
 */
public class DBG
{

    public static String formatObject(Object o) { return com.borland.cylavan.impl.util.DBG.formatObject(o); }

    public static void dump(int[] list) { com.borland.cylavan.impl.util.DBG.dump(list); }
    public static void dump(int[] list, PrintStream stream) { com.borland.cylavan.impl.util.DBG.dump(list, stream); }
    public static void dump(int[] list, PrintWriter writer) { com.borland.cylavan.impl.util.DBG.dump(list, writer); }
    public static String dumpToString(int[] list) { return com.borland.cylavan.impl.util.DBG.dumpToString(list); }

    public static void dump(Object[] list) { com.borland.cylavan.impl.util.DBG.dump(list); }
    public static void dump(Object[] list, PrintStream stream) { com.borland.cylavan.impl.util.DBG.dump(list, stream); }
    public static void dump(Object[] list, PrintWriter writer) { com.borland.cylavan.impl.util.DBG.dump(list, writer); }
    public static String dumpToString(Object[] list) { return com.borland.cylavan.impl.util.DBG.dumpToString(list); }

    public static void dump(Object list) { com.borland.cylavan.impl.util.DBG.dump(list); }
    public static void dump(Object list, PrintStream stream) { com.borland.cylavan.impl.util.DBG.dump(list, stream); }
    public static void dump(Object list, PrintWriter writer) { com.borland.cylavan.impl.util.DBG.dump(list, writer); }
    public static String dumpToString(Object list) { return com.borland.cylavan.impl.util.DBG.dumpToString(list); }

    public static void dump(Vector list) { com.borland.cylavan.impl.util.DBG.dump(list); }
    public static void dump(Vector list, PrintStream stream) { com.borland.cylavan.impl.util.DBG.dump(list, stream); }
    public static void dump(Vector list, PrintWriter writer) { com.borland.cylavan.impl.util.DBG.dump(list, writer); }
    public static String dumpToString(Vector list) { return com.borland.cylavan.impl.util.DBG.dumpToString(list); }

    public static void dump(Enumeration list) { com.borland.cylavan.impl.util.DBG.dump(list); }
    public static void dump(Enumeration list, PrintStream stream) { com.borland.cylavan.impl.util.DBG.dump(list, stream); }
    public static void dump(Enumeration list, PrintWriter writer) { com.borland.cylavan.impl.util.DBG.dump(list, writer); }
    public static String dumpToString(Enumeration list) { return com.borland.cylavan.impl.util.DBG.dumpToString(list); }

    public static void dump(Hashtable table) { com.borland.cylavan.impl.util.DBG.dump(table); }
    public static void dump(Hashtable table, PrintStream stream) { com.borland.cylavan.impl.util.DBG.dump(table, stream); }
    public static void dump(Hashtable table, PrintWriter writer) { com.borland.cylavan.impl.util.DBG.dump(table, writer); }
    public static String dumpToString(Hashtable table) { return com.borland.cylavan.impl.util.DBG.dumpToString(table); }

    //------------------------------------------------------------------------
    //  Name: dump (Collection)
    //
    /// \if RELEASE_TIME<PRELIMINARY
    //! \brief Dump all of the elements in the specified collection to
    ///     <CODE>System.out</CODE>.
    ///
    //!     \param list The <CODE>Collection</CODE> to dump.
    ///
    /// \endif
    //------------------------------------------------------------------------
    public static void dump(Collection list)
    {
    	// A new PrintWriter around System.out is made on each call. The flush at the end of dump
    	// pushes its buffered text out.
    	dump (list, new PrintWriter (System.out));
    }

    //------------------------------------------------------------------------
    //  Name: dump (Collection, PrintStream)
    //
    /// \if RELEASE_TIME<PRELIMINARY
    //! \brief Dump all of the elements in the specified collection to
    ///     the given stream.
    ///
    //!     \param list The <CODE>Collection</CODE> to dump.
    //!     \param out The <CODE>PrintStream</CODE> to dump to.
    ///
    /// \endif
    //------------------------------------------------------------------------
    public static void dump(Collection list, PrintStream out)
    {
    	dump (list, new PrintWriter (out));
    }

    //------------------------------------------------------------------------
    //  Name: dump (Collection, PrintWriter)
    //
    /// \if RELEASE_TIME<PRELIMINARY
    //! \brief Dump all of the elements in the specified collection to
    ///     the given writer.
    ///
    //!     \param list The <CODE>Collection</CODE> to dump.
    //!     \param out The <CODE>PrintWriter</CODE> to dump to.
    ///
    /// \endif
    //------------------------------------------------------------------------
    public static void dump(Collection list, PrintWriter out)
    {
        // A null collection prints a notice instead of throwing.
        if (list == null)
        {
        	out.println("The collection being dumped is null");
            return;
        }

        out.println("Dumping Collection...");

        // Indices start at 0 and follow iteration order, so the first element prints as "  [0] =
        // ...".
        int i = 0;
        // A fresh iterator is taken here, so the collection can still be iterated after the dump.
        Iterator it = list.iterator ();
        while (it.hasNext ())
        {
        	Object o = it.next ();
        	String desc = formatObject(o);
        	out.println("  [" + i + "] = " + desc);
        	i++;
        }
        // The writer has no autoflush, so without this flush the printed lines, or the string
        // returned by dumpToString, could be incomplete.
        out.flush();
    }

    //------------------------------------------------------------------------
    //  Name: dumpToString (Collection)
    //
    /// \if RELEASE_TIME<PRELIMINARY
    //! \brief Dump all of the elements in the specified collection to
    ///     a string.
    ///
    //!     \param list The <CODE>Collection</CODE> to dump.
    ///
    /// \endif
    //------------------------------------------------------------------------
    public static String dumpToString(Collection list)
    {
    	// Text collects in the StringWriter. The flush at the end of dump makes it complete before
    	// toString reads it.
    	StringWriter writer = new StringWriter ();
    	dump (list, new PrintWriter (writer));
    	return writer.toString ();
    }

    //------------------------------------------------------------------------
    //  Name: dump (Iterator)
    //
    /// \if RELEASE_TIME<PRELIMINARY
    //! \brief Dump all of the elements in the specified iterator to
    ///     <CODE>System.out</CODE>.
    ///
    //!     \param iter The <CODE>Iterator</CODE> to dump.
    ///
    /// \endif
    //------------------------------------------------------------------------
    public static void dump(Iterator iter)
    {
    	// A new PrintWriter around System.out is made on each call, and the dump flushes it before
    	// returning.
    	dump (iter, new PrintWriter (System.out));
    }

    //------------------------------------------------------------------------
    //  Name: dump (Iterator, PrintStream)
    //
    /// \if RELEASE_TIME<PRELIMINARY
    //! \brief Dump all of the elements in the specified iterator to
    ///     the given stream.
    ///
    //!     \param iter The <CODE>Iterator</CODE> to dump.
    //!     \param out The <CODE>PrintStream</CODE> to dump to.
    ///
    /// \endif
    //------------------------------------------------------------------------
    public static void dump(Iterator iter, PrintStream out)
    {
    	dump (iter, new PrintWriter (out));
    }

    //------------------------------------------------------------------------
    //  Name: dump (Iterator, PrintWriter)
    //
    /// \if RELEASE_TIME<PRELIMINARY
    //! \brief Dump all of the elements in the specified iterator to
    ///     the given writer.
    ///
    //!     \param iter The <CODE>Iterator</CODE> to dump.
    //!     \param out The <CODE>PrintWriter</CODE> to dump to.
    ///
    /// \endif
    //------------------------------------------------------------------------
    public static void dump(Iterator iter, PrintWriter out)
    {
        // A null iterator prints a notice instead of throwing.
        if (iter == null)
        {
        	out.println("The iterator being dumped is null");
            return;
        }

        out.println("Dumping Iterator...");

        int i = 0;
        // This uses up the caller's iterator. Afterwards hasNext() is false and the elements
        // cannot be walked again through it.
        while (iter.hasNext ())
        {
        	Object o = iter.next ();
        	String desc = formatObject(o);
        	out.println("  [" + i + "] = " + desc);
        	i++;
        }
        out.flush();
    }

    //------------------------------------------------------------------------
    //  Name: dumpToString (Iterator)
    //
    /// \if RELEASE_TIME<PRELIMINARY
    //! \brief Dump all of the elements in the specified iterator to
    ///     a string.
    ///
    //!     \param iter The <CODE>Iterator</CODE> to dump.
    ///
    /// \endif
    //------------------------------------------------------------------------
    public static String dumpToString(Iterator iter)
    {
      	// Like dump(Iterator), this exhausts the iterator that is passed in.
      	StringWriter writer = new StringWriter ();
    	dump (iter, new PrintWriter (writer));
    	return writer.toString ();
     }

}
