/*
 * Maps names, IANA MIBenums and Windows code pages to Encoding instances held in one static
 * registry, s_known. The constants register themselves as they are built. Every other charset of
 * the Java runtime is added by addPlatformCharsets, either when forName misses a name the runtime
 * supports or when the full list is asked for. Lookups scan the registry in order under the class
 * lock, so the first match wins and the constants always come before runtime-only charsets. A
 * process-wide default is either set explicitly or named by a system property, and otherwise falls
 * back to the platform charset.
 */
package com.borland.cylavan.impl.util;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A character encoding of file contents: its names (IANA registered, MIME, aliases), its IANA
 * MIBenum, its Windows code page, and the name under which Java reads and writes it. The well-known
 * encodings are the constants below; every other charset of the Java runtime is known under its
 * own names, with an unknown ID and code page.
 */
public class Encoding
{
    /** The identifier used to configure a specific non-default CylaVan file contents encoding. */
    public static final String CYLAVAN_PROPERTY = "cylavan.file.encoding";

    /** The ID used to indicate an unknown Encoding. */
    public static final int ID_UNKNOWN = -1;

    /** The CodePage returned when an Encoding has no equivalent CodePage identifier. */
    public static final int CODEPAGE_UNKNOWN = -1;

    /**
     * Must be declared before the constants. Each constructor call appends to this list, so the
     * list has to exist before the static initializers of US_ASCII and the rest run; otherwise the
     * first constant would fail with a NullPointerException.
     */
    private static final List s_known = new ArrayList();

    /**
     * Each constant passes its canonical name, IANA MIBenum, Windows code page and extra aliases.
     * The constructor merges in the runtime's own aliases, and construction alone registers the
     * constant.
     */
    public static final Encoding US_ASCII = new Encoding("US-ASCII", 3, 20127, new String[] { "ASCII", "us", "ascii7" });
    public static final Encoding ISO_8859_1 = new Encoding("ISO-8859-1", 4, 28591, new String[] { "latin1", "8859_1", "ISO8859_1", "cp819" });
    public static final Encoding UTF_8 = new Encoding("UTF-8", 106, 65001, new String[] { "UTF8" });
    public static final Encoding UTF_16BE = new Encoding("UTF-16BE", 1013, 1201, new String[] { "UnicodeBigUnmarked" });
    public static final Encoding UTF_16LE = new Encoding("UTF-16LE", 1014, 1200, new String[] { "UnicodeLittleUnmarked" });
    public static final Encoding UTF_16 = new Encoding("UTF-16", 1015, CODEPAGE_UNKNOWN, new String[] { "UTF16", "Unicode" });
    public static final Encoding UTF_32BE = new Encoding("UTF-32BE", 1018, 12001, new String[] { "UTF32BE" });
    public static final Encoding UTF_32LE = new Encoding("UTF-32LE", 1019, 12000, new String[] { "UTF32LE" });

    /**
     * Null until setDefaultCylaVanEncoding is called. While it is null, getDefaultCylaVanEncoding
     * reads the system property again on every call instead of caching the result.
     */
    private static Encoding s_default = null;

    private final String m_name;
    private final String[] m_names;
    private final int m_id;
    private final int m_codePage;
    private final String m_platformName;

    /**
     * Builds the name list as the given name, then the given aliases, then each alias the runtime
     * charset reports that is not already present (an exact, case-sensitive comparison). If the
     * runtime does not support the name, m_platformName stays null, which makes isSupported and
     * the writing checks return false. The new instance registers itself in s_known as its last
     * step.
     */
    private Encoding(String name, int id, int codePage, String[] aliases)
    {
        m_name = name;
        m_id = id;
        m_codePage = codePage;
        List names = new ArrayList();
        names.add(name);
        for (int i = 0; i < aliases.length; i++)
            names.add(aliases[i]);
        String platformName = null;
        if (Charset.isSupported(name))
        {
            Charset cs = Charset.forName(name);
            platformName = cs.name();
            for (Iterator it = cs.aliases().iterator(); it.hasNext();)
            {
                String alias = (String) it.next();
                if (!names.contains(alias))
                    names.add(alias);
            }
        }
        m_platformName = platformName;
        m_names = (String[]) names.toArray(new String[names.size()]);
        s_known.add(this);
    }

    /**
     * Registers every runtime charset that nothing registered yet matches by name or alias, with
     * an unknown ID and code page. Because find also matches aliases, charsets already present as
     * constants are skipped, so once the registry is complete a repeated call adds nothing; each
     * call still walks the whole charset map.
     */
    private static synchronized void addPlatformCharsets()
    {
        for (Iterator it = Charset.availableCharsets().keySet().iterator(); it.hasNext();)
        {
            String name = (String) it.next();
            if (find(name) == null)
                new Encoding(name, ID_UNKNOWN, CODEPAGE_UNKNOWN, new String[0]);
        }
    }

    /**
     * Linear, case-insensitive search over every name of every registered Encoding. Returns the
     * first match in registration order, or null.
     */
    private static synchronized Encoding find(String name)
    {
        for (int i = 0; i < s_known.size(); i++)
        {
            Encoding e = (Encoding) s_known.get(i);
            if (e.isNamed(name))
                return e;
        }
        return null;
    }

    /**
     * Return the default Encoding used for CylaVan file contents: the one set, else the one named
     * by the CYLAVAN_PROPERTY system property, else the platform's.
     */
    public static synchronized Encoding getDefaultCylaVanEncoding()
    {
        if (s_default != null)
            return s_default;
        String name = System.getProperty(CYLAVAN_PROPERTY);
        // An unrecognized property value yields null here and so falls through to the platform
        // encoding instead of failing.
        Encoding e = (name == null) ? null : forName(name);
        return e != null ? e : getDefaultPlatformEncoding();
    }

    public static synchronized void setDefaultCylaVanEncoding(Encoding theEncoding)
    {
        s_default = theEncoding;
    }

    public static Encoding getDefaultPlatformEncoding()
    {
        return forName(Charset.defaultCharset().name());
    }

    /**
     * @return the Encoding named theName (case is ignored), or null if none is
     */
    public static Encoding forName(String theName)
    {
        if (theName == null)
            return null;
        // Three steps. First, a direct match on any registered name. Then a match on the runtime's
        // canonical name for the given alias. Only then are all runtime charsets registered and
        // the lookup retried. A name the runtime does not support skips both later steps and
        // returns null.
        Encoding e = find(theName);
        if (e == null && Charset.isSupported(theName))
        {
            e = find(Charset.forName(theName).name());
            if (e == null)
            {
                // Reached only for a supported charset that is not yet registered. After this call
                // its names match directly, so later lookups of the same name stop at the first
                // step.
                addPlatformCharsets();
                e = find(theName);
            }
        }
        return e;
    }

    public static synchronized Encoding forID(int theID)
    {
        // ID_UNKNOWN is never matched, so runtime charsets registered with it are never returned
        // here. In the same way, forCodePage never returns UTF_16, whose code page is
        // CODEPAGE_UNKNOWN.
        for (int i = 0; i < s_known.size(); i++)
            if (theID != ID_UNKNOWN && ((Encoding) s_known.get(i)).m_id == theID)
                return (Encoding) s_known.get(i);
        return null;
    }

    public static synchronized Encoding forCodePage(int theCodePage)
    {
        for (int i = 0; i < s_known.size(); i++)
            if (theCodePage != CODEPAGE_UNKNOWN && ((Encoding) s_known.get(i)).m_codePage == theCodePage)
                return (Encoding) s_known.get(i);
        return null;
    }

    public static synchronized Encoding[] getAllKnownEncodings()
    {
        // Fills the registry with every runtime charset before taking the snapshot. The returned
        // array is a new array, so later registrations do not change it.
        addPlatformCharsets();
        return (Encoding[]) s_known.toArray(new Encoding[s_known.size()]);
    }

    public static Encoding[] getSupportedEncodings()
    {
        Encoding[] all = getAllKnownEncodings();
        List result = new ArrayList();
        for (int i = 0; i < all.length; i++)
            if (all[i].isSupported())
                result.add(all[i]);
        return (Encoding[]) result.toArray(new Encoding[result.size()]);
    }

    public static Encoding[] getReadableEncodings()
    {
        return getSupportedEncodings();
    }

    public static Encoding[] getWritableEncodings()
    {
        // Writable encodings are a subset of the supported ones. Charsets whose canEncode is false
        // are dropped here but kept by getReadableEncodings.
        Encoding[] all = getSupportedEncodings();
        List result = new ArrayList();
        for (int i = 0; i < all.length; i++)
            if (all[i].isWritingSupported())
                result.add(all[i]);
        return (Encoding[]) result.toArray(new Encoding[result.size()]);
    }

    public String getName() { return m_name; }

    public String getMimeName() { return m_name; }

    public String getRegisteredName() { return m_name; }

    /**
     * Returns a copy, so callers cannot alter the names that isNamed matches against.
     */
    public String[] getAllNames() { return m_names.clone(); }

    public boolean isNamed(String theName)
    {
        for (int i = 0; i < m_names.length; i++)
            if (m_names[i].equalsIgnoreCase(theName))
                return true;
        return false;
    }

    public int getRegisteredID() { return m_id; }

    public int getCodePage() { return m_codePage; }

    public boolean isSupported() { return m_platformName != null; }

    public String getPlatformName() { return m_platformName; }

    public boolean isReadingSupported() { return isSupported(); }

    public String getPlatformNameForReading() { return m_platformName; }

    public boolean isWritingSupported()
    {
        // The short-circuit guarantees m_platformName is non-null here, so Charset.forName
        // receives the name the runtime itself resolved in the constructor.
        return isSupported() && Charset.forName(m_platformName).canEncode();
    }

    public String getPlatformNameForWriting() { return isWritingSupported() ? m_platformName : null; }

    public String toString() { return m_name; }
}
