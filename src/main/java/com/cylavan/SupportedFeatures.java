package com.cylavan;

import com.cylavan.util.Assert;

/**
 * <code>SupportedFeatures</code> describes the features supported by a
 * particular server version.
 */
public final class SupportedFeatures {
    /**
     * These fields are set only by the constructor, so the release answers below can be cached
     * safely.
     */
    private short m_revisionLevel;
    private String m_apiRevision;
    private String m_displayName;

    /**
     * Each flag is null until its supportsRelease method first runs. After that it holds the
     * answer for the life of this object.
     */
    private Boolean m_supportsReleaseTwelveZero;
    private Boolean m_supportsReleaseTwelveFive;
    private Boolean m_supportsReleaseThirteenZero;
    private Boolean m_supportsReleaseFourteenZero;
    private Boolean m_supportsReleaseFourteenZeroUpdateThree;
    private Boolean m_supportsReleaseFourteenZeroUpdateFour;

    SupportedFeatures(short revisionLevel, String apiRevision, String displayName) {
        m_revisionLevel = revisionLevel;
        m_apiRevision = apiRevision;
        m_displayName = displayName;
    }

    // ==================================================================
    //  Public Methods
    // ==================================================================

    /**
     * Returns true if the given property type is supported by the server;
     * otherwise, throws an <code>IllegalArgumentException</code>.
     */
    public boolean hasPropertyType(Class type) {
        if (type == null) {
            Assert.nullArgument("Class");
        }
        
        // Any recognised property class counts as present. Any other class throws rather than
        // returning false, so this method either returns true or throws.
        if (type == ContentProperty.class
            || type == TextProperty.class
            || type == MapProperty.class
            || type == IntegerProperty.class
            || type == EnumeratedProperty.class
            || type == ObjectProperty.class
            || type == DateTimeProperty.class
            || type == DateProperty.class
            || type == DoubleProperty.class
            || type == ObjectArrayProperty.class
            || type == BinaryProperty.class
            || type == BooleanProperty.class
            || type == TimeSpanProperty.class
            || type == LongIntegerProperty.class
            || type == LinkProperty.class) {
            return true;
        } else {
            String message = Res.formatKey("PROPERTY_TYPE_UNRECOGNIZED_FMT", new Object[] { type.getName() });
            throw new IllegalArgumentException(message);
        }
    }
    
    protected void verifyHasPropertyType(Class type) {
        if (!hasPropertyType(type)) {
            String propertyTypeName = Property.getPropertyTypeName(type);
            throwUnsupportedException(Res.formatKey("PROPERTY_TYPE_UNSUPPORTED_FMT", new Object[] { propertyTypeName }), false);
        }
    }
    
    /**
     * Returns true if the server can create a property of the given type;
     * otherwise, returns false.
     */
    public boolean canCreatePropertyType(Class type) {
        if (type == null) {
            Assert.nullArgument("Class");
        }
        
        // An unrecognised class throws from hasPropertyType before it reaches the checks below.
        if (!hasPropertyType(type)) {
            return false;
        } else if (type == MapProperty.class) {
            return supportsReleaseFourteenZeroFeatures();
        } else if (type == DateProperty.class
            || type == ContentProperty.class
            || type == ObjectArrayProperty.class) {
            return supportsReleaseTwelveZeroFeatures();
        } else if (type == LongIntegerProperty.class
            || type == TimeSpanProperty.class
            || type == BooleanProperty.class
            || type == TextProperty.class
            || type == IntegerProperty.class
            || type == EnumeratedProperty.class
            || type == ObjectProperty.class
            || type == DateTimeProperty.class
            || type == DoubleProperty.class) {
            return true;
        } else if (type == BinaryProperty.class
            || type == LinkProperty.class) {
            return false;
        } else {
            String message = Res.formatKey("PROPERTY_TYPE_UNRECOGNIZED_FMT", new Object[] { type.getName() });
            throw new IllegalArgumentException(message);
        }
    }
    
    protected void verifyCanCreatePropertyType(Class type) {
        if (!canCreatePropertyType(type)) {
            String propertyTypeName = Property.getPropertyTypeName(type);
            throwUnsupportedException(Res.formatKey("PROPERTY_CREATION_UNSUPPORTED_FMT", new Object[] { propertyTypeName }), false);
        }
    }

    /**
     * Returns true if the server can convert the first property type to the
     * second one; otherwise, returns false.
     */
    public boolean canConvertPropertyType(Class fromType, Class toType) {
        // toType must be creatable on this server. Both allowed targets, Boolean and TimeSpan,
        // always are.
        if (!hasPropertyType(fromType)) {
            return false;
        } else if (!canCreatePropertyType(toType)) {
            return false;
        }
        
        // Only two conversions are allowed: enumerated to Boolean and double to time span. Every
        // other pair returns false, including a type converted to itself.
        if (fromType == EnumeratedProperty.class) {
            return (toType == BooleanProperty.class);
        } else if (fromType == DoubleProperty.class) {
            return (toType == TimeSpanProperty.class);
        } else {
            return false;
        }
    }

    /**
     * Returns true if the server supports Release 12.0 features;
     * otherwise, returns false.
     */
    /**
     * Item revisions (with their location folder) can be read.
     */
    public boolean hasItemRevision() {
        return supports("1.17");
    }

    /**
     * Deleted items, with their deletion time, can be read.
     */
    public boolean hasDeletedItems() {
        return supports("1.38");
    }

    /**
     * Links of several items can be fetched in one command.
     */
    public boolean hasBulkFetchLinks() {
        return supports("1.56");
    }

    public boolean supportsReleaseTwelveZeroFeatures() {
        // Computed on the first call and then reused. The revision fields never change, so the
        // cached answer cannot go stale.
        if (m_supportsReleaseTwelveZero == null) {
            m_supportsReleaseTwelveZero = new Boolean(supports(SystemRevisionNumbers.RELEASE_120));
        }
        return m_supportsReleaseTwelveZero.booleanValue();
    }

    /**
     * Returns true if the server supports Release 12.5 features;
     * otherwise, returns false.
     */
    public boolean supportsReleaseTwelveFiveFeatures() {
        if (m_supportsReleaseTwelveFive == null) {
            m_supportsReleaseTwelveFive = new Boolean(supports(SystemRevisionNumbers.RELEASE_125));
        }
        return m_supportsReleaseTwelveFive.booleanValue();
    }

    /**
     * Returns true if the server supports Release 13.0 features;
     * otherwise, returns false.
     */
    public boolean supportsReleaseThirteenZeroFeatures() {
        if (m_supportsReleaseThirteenZero == null) {
            m_supportsReleaseThirteenZero = new Boolean(supports(SystemRevisionNumbers.RELEASE_130));
        }
        return m_supportsReleaseThirteenZero.booleanValue();
    }

    /**
     * Returns true if the server supports Release 14.0 features;
     * otherwise, returns false.
     */
    public boolean supportsReleaseFourteenZeroFeatures() {
        if (m_supportsReleaseFourteenZero == null) {
            m_supportsReleaseFourteenZero = new Boolean(supports(SystemRevisionNumbers.RELEASE_140));
        }
        return m_supportsReleaseFourteenZero.booleanValue();
    }

    /**
     * Returns true if the server supports the 14.0 Update 3 features;
     * otherwise, returns false.
     */
    public boolean supportsReleaseFourteenZeroUpdateThreeFeatures() {
        if (m_supportsReleaseFourteenZeroUpdateThree == null) {
            m_supportsReleaseFourteenZeroUpdateThree = new Boolean(supports(SystemRevisionNumbers.RELEASE_140U3));
        }
        return m_supportsReleaseFourteenZeroUpdateThree.booleanValue();
    }

    /**
     * Returns true if the server supports the 14.0 Update 4 features;
     * otherwise, returns false.
     */
    public boolean supportsReleaseFourteenZeroUpdateFourFeatures() {
        if (m_supportsReleaseFourteenZeroUpdateFour == null) {
            m_supportsReleaseFourteenZeroUpdateFour = new Boolean(supports(SystemRevisionNumbers.RELEASE_140U4));
        }
        return m_supportsReleaseFourteenZeroUpdateFour.booleanValue();
    }

    /**
     * Returns true if the server supports the 15.1 features (TLS for the directory service and
     * e-mail); otherwise, returns false.
     */
    public boolean supportsReleaseFifteenOneFeatures() {
        return supports(SystemRevisionNumbers.RELEASE_151);
    }

    // ==================================================================
    //  Package-private Methods
    // ==================================================================

    void verifyIsRelease120Server() {
        if (!supportsReleaseTwelveZeroFeatures()) {
            throwUnsupportedException("RELEASE_12_0_FEATURES_UNSUPPORTED", true);
        }
    }
    
    void verifyIsRelease125Server() {
        if (!supportsReleaseTwelveFiveFeatures()) {
            throwUnsupportedException("RELEASE_12_5_FEATURES_UNSUPPORTED", true);
        }
    }

    void verifyCanConvertPropertyType(Class fromType, Class toType) {
        // Both classes are checked first, so an unrecognised class fails with its own message
        // before the conversion check runs.
        verifyHasPropertyType(fromType);
        verifyHasPropertyType(toType);
        if (!canConvertPropertyType(fromType, toType)) {
            String fromTypeName = Property.getPropertyTypeName(fromType);
            String toTypeName = Property.getPropertyTypeName(toType);
            throwUnsupportedException(Res.formatKey("PROPERTY_CONVERSION_UNSUPPORTED_FMT", new Object[] { fromTypeName, toTypeName }), false);
        }
    }

    /**
     * When isKey is true, messageKey is a resource key looked up through Res. When false, it is
     * already formatted text. This method always throws, and the message names the server's
     * display name.
     */
    void throwUnsupportedException(String messageKey, boolean isKey) {
        String errorName = isKey ? Res.getString(messageKey) : messageKey;
        throw new UnsupportedOperationException(Res.formatKey("UNSUPPORTED_SERVER_OPERATION_FMT",
                                                              new Object[] { errorName, m_displayName }));
    }

    void verifyIsRelease130Server() {
        if (!supportsReleaseThirteenZeroFeatures()) {
            throwUnsupportedException("RELEASE_13_0_FEATURES_UNSUPPORTED", true);
        }
    }

    void verifyIsRelease140Server() {
        if (!supportsReleaseFourteenZeroFeatures()) {
            throwUnsupportedException("RELEASE_14_0_FEATURES_UNSUPPORTED", true);
        }
    }

    void verifyIsRelease140U3Server() {
        if (!supportsReleaseFourteenZeroUpdateThreeFeatures()) {
            throwUnsupportedException("RELEASE_14_0_FEATURES_UNSUPPORTED", true);
        }
    }

    void verifyIsRelease140U4Server() {
        if (!supportsReleaseFourteenZeroUpdateFourFeatures()) {
            throwUnsupportedException("RELEASE_14_0_FEATURES_UNSUPPORTED", true);
        }
    }

    // ==================================================================
    //  Private Methods
    // ==================================================================

    /**
     * Returns true if this server supports <code>release</code>
     */
    /**
     * Expanded property support (longer binary and text values, enumeration names) came with
     * command API 1.30.
     */
    boolean hasExpandedPropertySupport() {
        return supports("1.30");
    }

    /**
     * Archive locations (hives) managed by the server came with command API 1.23.
     */
    boolean hasNativeIIVault() {
        return supports("1.23");
    }

    boolean supports(String release) {
        // A server above REV_FORWARD_COMPATIBILITY supports every release. At exactly that level,
        // the release must pass DotNotation.isAncestorOf against the server's API revision. Below
        // it, nothing is supported.
        return SystemRevisionNumbers.equalOrGreater(m_revisionLevel, m_apiRevision, SystemRevisionNumbers.REV_FORWARD_COMPATIBILITY, release);
    }

}
