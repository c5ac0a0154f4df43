package com.borland.cylavan.util;

/**
 * This exists to wrap Encoding instances for binary compatibility.
 */
public class Encoding {

    /**
     * Return the unwrapped instance of this Encoding.
     */
    public com.borland.cylavan.impl.util.Encoding unwrap() {
        // The instance getters below all call methods on this value, so they need an instance made
        // by wrap(), which only passes a non-null value to the private constructor.
        return m_wrap;
    }

    /**
     * Wrapped instance.
     */
    protected com.borland.cylavan.impl.util.Encoding m_wrap = null;

    /**
     * Used internally by the API to construct a wrapper for an Encoding instance.
     */
    private Encoding(com.borland.cylavan.impl.util.Encoding theWrappedEncoding) {
        m_wrap = theWrappedEncoding;
    }

    /**
     * Used internally by the API to get a wrapper for an Encoding instance.
     * @return null if and only if it's given null, but an instance otherwise.
     */
    public static Encoding wrap(com.borland.cylavan.impl.util.Encoding theWrappedEncoding) {
        // Each call makes a new wrapper, and equals() is not overridden here, so two wrappers of
        // one impl instance are neither == nor equal; compare their unwrap() values.
        return theWrappedEncoding == null ? null : new Encoding(theWrappedEncoding);
    }

    /**
     * Used internally by the API to get a wrapper for an array of Encoding instances.
     * @return null if and only if it's given null, but an array of wrappers otherwise.
     */
    static Encoding[] wrap(com.borland.cylavan.impl.util.Encoding[] theWrappedEncodings) {
        // A null array gives null, not an empty array; an empty array gives an empty array.
        if (theWrappedEncodings == null)
            return null;

        // The result has the same length and order as the input, and a null element stays null
        // because the single-instance wrap maps null to null.
        Encoding[] result = new Encoding[theWrappedEncodings.length];
        for (int i = 0; i < theWrappedEncodings.length; i++) {
            result[i] = wrap(theWrappedEncodings[i]);
        }
        return result;
    }

    /**
     * Return the default Encoding used for CylaVan file contents.
     */
    public static Encoding getDefaultCylaVanEncoding() {
        // A fresh wrapper is made on every call, and a null default from the impl comes back as
        // null.
        return wrap(com.borland.cylavan.impl.util.Encoding.getDefaultCylaVanEncoding());
    }

    /**
     * Set the default Encoding used for CylaVan file contents.
     */
    public static void setDefaultCylaVanEncoding(Encoding theEncoding) {
        // A null argument is forwarded as null rather than dereferenced; what null means is left
        // to the impl setter.
        com.borland.cylavan.impl.util.Encoding.setDefaultCylaVanEncoding(theEncoding == null ? null : theEncoding.unwrap());
    }

    /**
     * Return the Encoding used by default for files on the native platform.
     */
    public static Encoding getDefaultPlatformEncoding() {
        return wrap(com.borland.cylavan.impl.util.Encoding.getDefaultPlatformEncoding());
    }
    
    /** The identifier used to configure a specific non-default CylaVan file contents encoding. */
    public static final String CYLAVAN_PROPERTY = "cylavan.file.encoding";

    /** The ID used to indicate an unknown Encoding. */
    public static final int ID_UNKNOWN = -1;

    /** The CodePage returned when an Encoding has no equivalent CodePage identifier. */
    public static final int CODEPAGE_UNKNOWN = -1;

    /**
     * Return a wrapper of the Encoding named by the given name.
     */
    public static Encoding forName(String theName) {
        // Any null the impl lookup answers passes through as null, and this wrapper adds no
        // exception of its own.
        return wrap(com.borland.cylavan.impl.util.Encoding.forName(theName));
    }

    /**
     * Return a wrapper of an Encoding for the given ID
     */
    public static Encoding forID(int theID) {
        // The ID is passed on unchecked, ID_UNKNOWN included, with the same null pass-through as
        // forName.
        return wrap(com.borland.cylavan.impl.util.Encoding.forID(theID));
    }

    /**
     * Return a wrapper of an Encoding for the given CodePage
     */
    public static Encoding forCodePage(int theCodePage) {
        // The code page is passed on unchecked, CODEPAGE_UNKNOWN included, with the same null
        // pass-through as forName.
        return wrap(com.borland.cylavan.impl.util.Encoding.forCodePage(theCodePage));
    }
    
    /**
     * Return all the Encoding instances known to the API.
     */
    public static Encoding[] getAllKnownEncodings() {
        // A new wrapper array is made on every call, so changing it leaves the impl array alone;
        // null stays null and element order is kept.
        return wrap(com.borland.cylavan.impl.util.Encoding.getAllKnownEncodings());
    }

    /**
     * Return all the Encoding instances supported on the native platform.
     */
    public static Encoding[] getSupportedEncodings() {
        return wrap(com.borland.cylavan.impl.util.Encoding.getSupportedEncodings());
    }

    /**
     * Return all the Encoding instances readable on the native platform.
     */
    public static Encoding[] getReadableEncodings() {
        return wrap(com.borland.cylavan.impl.util.Encoding.getReadableEncodings());
    }

    /**
     * Return all the Encoding instances writable on the native platform.
     */
    public static Encoding[] getWritableEncodings() {
        return wrap(com.borland.cylavan.impl.util.Encoding.getWritableEncodings());
    }

    //
    // These are US-ASCII Encoding.
    //

    /**
     * A US-ASCII Encoding.
     */
    public static final Encoding US_ASCII = wrap(com.borland.cylavan.impl.util.Encoding.US_ASCII);

    //
    // These are ISO-8859-1 Encoding.
    //

    /**
     * An ISO-8859-1 Encoding.
     */
    public static final Encoding ISO_8859_1 = wrap(com.borland.cylavan.impl.util.Encoding.ISO_8859_1);

    //
    // These are UTF Encodings
    //

    /** An UTF-8 Encoding. */
    public static final Encoding UTF_8 = wrap(com.borland.cylavan.impl.util.Encoding.UTF_8);

    /**
     * An UTF-16BE Encoding, Big-Endian.
     */
    public static final Encoding UTF_16BE = wrap(com.borland.cylavan.impl.util.Encoding.UTF_16BE);

    /**
     * An UTF-16LE Encoding, Little-Endian.
     */
    public static final Encoding UTF_16LE = wrap(com.borland.cylavan.impl.util.Encoding.UTF_16LE);

    /**
     * An UTF-16 Encoding, byte-order specified within text.
     */
    public static final Encoding UTF_16 = wrap(com.borland.cylavan.impl.util.Encoding.UTF_16);

    //
    // These are instance-specific getter methods.
    //

    /**
     * Return the name of this Encoding.
     */
    public String getName() { return unwrap().getName(); }

    /**
     * Answer the MIME name for this Encoding.
     */
    public String getMimeName() { return unwrap().getMimeName(); }

    /**
     * Answer the name for this Encoding that is registered with IANA standards body.
     */
    public String getRegisteredName() { return unwrap().getRegisteredName(); }

    /**
     * Answer an array of Strings naming this Encoding.
     */
    public String[] getAllNames() { return unwrap().getAllNames(); }

    /**
     * Return true IFF the given name is one of the names for this Encoding.
     */
    public boolean isNamed(String theName) { return unwrap().isNamed(theName); }

    /**
     * Answer the MIBenum for this Encoding as it has been registered with the IANA standards body.
     */
    public int getRegisteredID() { return unwrap().getRegisteredID(); }

    /**
     * Answer the Windows code page identifier for this Encoding.
     */
    public int getCodePage() { return unwrap().getCodePage(); }

    /**
     * Return true IFF this Encoding is supported on the native platform.
     */
    public boolean isSupported() { return unwrap().isSupported(); }

    /**
     * If this Encoding is supported on the native platform, then answer the name for Java to use.
     * Otherwise, answer null, signalling that there is no supported name for use.
     */
    public String getPlatformName() { return unwrap().getPlatformName(); }

    /**
     * Return true IFF this Encoding is supported for reading by the native platform.
     */
    public boolean isReadingSupported() { return unwrap().isReadingSupported(); }

    /**
     * If this Encoding is supported for reading on the native platform,
     * then answer the name for Java to use as the Encoding from which to read.
     * Otherwise, answer null, signalling that there is no supported name for use.
     */
    public String getPlatformNameForReading() { return unwrap().getPlatformNameForReading(); }

    /**
     * Return true IFF this Encoding is supported for writing on the native platform.
     */
    public boolean isWritingSupported() { return unwrap().isWritingSupported(); }

    /**
     * If this Encoding is supported for writing on the native platform,
     * then answer the name for Java to use as the Encoding into which to write.
     * Otherwise, answer null, signalling that there is no supported name for use.
     */
    public String getPlatformNameForWriting() { return unwrap().getPlatformNameForWriting(); }
}
