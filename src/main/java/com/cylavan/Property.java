/*
 * Models one field of a repository type: its definition (ID, internal name, display translations,
 * flag bits, default, limits and enumerated values) lives in a MetaData object, with a
 * copy-on-write buffer holding pending edits. Reads go through getPropertyData, which prefers the
 * pending copy made by getNewData over the cached original. update sends an add or a modify
 * command to the server, promotes the pending copy to the cache and then refreshes the owning
 * Type. WebCacheProperty wraps a Property for one cache context, copying it before the first edit
 * and saving through JobRunner. The class also converts properties to and from a small XML form,
 * expands dependent-property closures, compares values and metadata, and MetaData reads and writes
 * itself on Command streams in one fixed field order.
 */
package com.cylavan;

import com.borland.cylavan.impl.Translations;
import com.cylavan.util.Assert;
import com.borland.cylavan.impl.util.Date;
import com.borland.cylavan.impl.util.DateTime;
import com.borland.cylavan.impl.util.DateTimeFormat;
import com.borland.cylavan.impl.util.Encoding;
import com.cylavan.util.Platform;
import com.borland.cylavan.impl.util.TimeSpan;
import com.borland.cylavan.impl.xml.XMLDocument;
import com.borland.cylavan.impl.xml.XMLElement;
import com.borland.cylavan.impl.xml.XMLException;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Vector;

/**
 * Subclasses supply toValue, evaluate and getDisplayValue. The cached object inherited from
 * CacheRef is expected to be a MetaData, because getOldData casts it.
 */
public abstract class Property extends CacheRef {
    /**
     * Same bit pattern as MetaData.CLIENT_CALCULATED, 0x300000, made visible to subclasses.
     */
    protected static final int CLIENT_CALCULATED = MetaData.CLIENT_CALCULATED;
    
    /**
     * The base version throws IllegalStateException, so only classes that override it can hand out
     * a WebCacheProperty.
     */
    WebCacheProperty getProxy(final ArtifactCacheManager.Context cntxt) {
        throw new IllegalStateException();
    }

    /**
     * Wraps a Property for one cache context. Reads go straight to the wrapped property. Each
     * setter first calls makeWritable so that edits land on a private copy, and update or refresh
     * then swap that copy for the saved or reloaded one.
     */
    public static class WebCacheProperty {
        ArtifactCacheManager.Context m_cntxt;
        Property m_property;
        /**
         * True once makeWritable has swapped in a private copy. isDirty reports this flag, not
         * whether any value actually changed.
         */
        boolean m_isWritable;

        /**
         * Both arguments are checked through Assert.nullArgument. The wrapper starts read-only and
         * shares the given property.
         */
        WebCacheProperty(final ArtifactCacheManager.Context cntxt, final Property p) {
            if ((cntxt == null) || (p == null)) {
                Assert.nullArgument("cntxt == null || p == null");
            }
            m_cntxt = cntxt;
            m_property = p;
            m_isWritable = false;
        }

        public ArtifactCacheManager.Context getContext() {
            return m_cntxt;
        }

        public boolean isDirty() {
            return m_isWritable;
        }

        public int getID() {
            return m_property.getID();
        }

        public String getName() {
            return m_property.getName();
        }

        public String getDisplayName() {
            return m_property.getDisplayName();
        }

        public String getDisplayValue(final Object value) {
            return m_property.getDisplayValue(value);
        }

        public Object getGenericDefaultValue() {
            return m_property.getGenericDefaultValue();
        }

        /**
         * Every setter in this wrapper follows the same order: makeWritable first, then the change
         * on the private copy.
         */
        public void setGenericDefaultValue(final Object value) {
            makeWritable();
            m_property.setGenericDefaultValue(value);
        }

        public void setPrimaryDescriptor() {
            makeWritable();
            m_property.setPrimaryDescriptor();
        }

        public void setRequired(final boolean isRequired) {
            makeWritable();
            m_property.setRequired(isRequired);
        }

        public void setDescriptor() {
            makeWritable();
            m_property.setDescriptor();
        }

        public void setDisplayName(final String displayName) {
            makeWritable();
            m_property.setDisplayName(displayName);
        }

        public Translations getDisplayNameTranslations() {
            return m_property.getDisplayNameTranslations();
        }

        public void setDisplayNameTranslations(final Translations displayNames) {
            makeWritable();
            m_property.setDisplayNameTranslations(displayNames);
        }

        public boolean isDisabled() {
            return m_property.isDisabled();
        }

        public boolean isEnabled() {
            return !isDisabled();
        }

        public boolean isGenericCalculated() {
            return m_property.isGenericCalculated();
        }

        public boolean isHeader() {
            return m_property.isHeader();
        }

        public boolean isLegalValue(final Object value) {
            return m_property.isLegalValue(value);
        }

        public boolean isItemProperty() {
            return m_property.isItemProperty();
        }

        public boolean isUserCustomized() {
            return m_property.isUserCustomized();
        }

        public boolean isRequired() {
            return m_property.isRequired();
        }

        public boolean isRevisionIndependent() {
            return m_property.isRevisionIndependent();
        }

        public boolean isStored() {
            return m_property.isStored();
        }

        public boolean isSysDefined() {
            return m_property.isSysDefined();
        }

        public boolean isRestricted() {
            return m_property.isRestricted();
        }

        public boolean isServerCalculated() {
            return m_property.isServerCalculated();
        }

        public boolean isPrimaryDescriptor() {
            return m_property.isPrimaryDescriptor();
        }

        public boolean isUserModifiable() {
            return m_property.isUserModifiable();
        }

        public boolean isViewSpecific() {
            return m_property.isViewSpecific();
        }

        public boolean isUserDefined() {
            return m_property.isUserDefined();
        }

        public boolean isDescriptor() {
            return m_property.isDescriptor();
        }

        public boolean isAdvanced() {
            return m_property.isAdvanced();
        }

        public boolean isCalculated() {
            return m_property.isCalculated();
        }

        public boolean isClientCalculated() {
            return m_property.isClientCalculated();
        }

        public void setEnabled(final boolean enabled) {
            makeWritable();
            m_property.setEnabled(enabled);
        }

        /**
         * Only a stored property with a private copy is reloaded. The manager's refreshed version
         * replaces the copy together with any unsaved edits in it, and the wrapper returns to
         * read-only. New properties keep their edits.
         */
        public void refresh() {
            if ((!m_property.isNew()) && (m_isWritable)) {
                m_property = getManager().refresh(m_cntxt.getUserEx(), m_property);
                m_isWritable = false;
            }
        }

        /**
         * Copy-on-write step. It copies the whole owning type, finds the property with the same ID
         * in that copy and copies it again, so edits touch neither the cached type nor its shared
         * properties. It runs once; later setters reuse the copy.
         */
        void makeWritable() {
            if (!m_isWritable) {
                m_property = m_property.getType().copy().getProperties().find(m_property.getID()).copy();
                m_isWritable = true;
            }
        }

        /**
         * Fails through Assert.nullArgument when the context has no cache manager, rather than
         * handing null to update or refresh.
         */
        ArtifactCacheManager getManager() {
            ArtifactCacheManager arm = m_cntxt.getArtifactCacheManager();
            if (arm == null) {
                Assert.nullArgument("arm == null");
            }
            return arm;
        }

        /**
         * Saves only when a private copy exists. JobRunner.save returns the saved property, which
         * becomes the wrapped one, and the wrapper goes back to read-only so the next edit makes a
         * fresh copy.
         */
        public void update() {
            if (m_isWritable) {
                ArtifactCacheManager arm = getManager();
                m_property = JobRunner.save(m_cntxt.getUserEx(), arm, m_property);
                m_isWritable = false;
            }
        }

        /**
         * Returns the owning type's own wrapper for the same context, or null when the property
         * has no type.
         */
        public Type.WebCacheType getType() {
            Type t = m_property.getType();
            if (t == null) {
                return null;
            }
            return t.getProxy(m_cntxt);
        }

        /**
         * Two wrappers are equal when their wrapped properties are equal under Property.equals;
         * the context and the writable state play no part. hashCode follows the same wrapped
         * property.
         */
        public boolean equals(final Object o) {
            if (this == o) {
                return true;
            }
            if (o instanceof WebCacheProperty) {
                return ((WebCacheProperty) o).m_property.equals(m_property);
            }
            return false;
        }

        public int hashCode() {
            return m_property.hashCode();
        }

        public String toXml() {
            return m_property.toXml();
        }

        public boolean isSortByTextValueSupported() {
            return m_property.isSortByTextValueSupported();
        }

        public boolean isQueryRelationSupported(final QueryPart.Relation relation) {
            return m_property.isQueryRelationSupported(relation);
        }
    }

    /**
     * Local-time formats created once and shared by every instance.
     */
    static final DateTimeFormat s_LOCAL_DATE_TIME_FORMAT = DateTimeFormat.getLocalDateTimeInstance();
    
    static final DateTimeFormat s_LOCAL_DATE_FORMAT = DateTimeFormat.getLocalDateInstance();

    /**
     * Properties this one depends on. initialize sets an empty array and setDependentProperties
     * turns null into one, so the field is non-null after construction.
     */
    private Property[] m_dependents;

    /**
     * Pending edits: a copy of the cached metadata made on the first write, or null when nothing
     * is pending. isDirty tests this field.
     */
    private MetaData m_newData;

    /**
     * Name of the method that calculate invokes on a resource; null until setMethod is called.
     */
    private String m_clientMethod;

    private Type m_type;

    /**
     * True until update has added the property on the server; getName and update both branch on
     * it.
     */
    boolean m_isNew;

    /**
     * Set by setPrimaryDescriptor and setDescriptor and null until one of them runs. It is
     * transient, so it is not serialized, and volatile, so writes are seen across threads.
     */
    transient volatile Boolean m_descriptor;

    /**
     * Every constructor runs this first, so the new flag and the dependents array have defined
     * values before anything else.
     */
    private void initialize() {
        m_isNew = false;
        m_dependents = new Property[0];
    }

    /**
     * Builds a property not yet on the server: fresh MetaData with ID -1, the given internal name
     * and type code, and a translation cache seeded from the name. The getNewData call at the end
     * creates the pending copy, so the property is dirty from the start and update takes the add
     * path.
     */
    Property(final Type type, final String internalName, final int eType) {
        super(null);
        initialize();
        m_type = type;
        m_isNew = true;
        MetaData metaData = new MetaData();
        metaData.setInternalName(internalName);
        metaData.setType(eType);
        metaData.setTranslationCache(new TranslationCache(internalName));
        setCachedObject(metaData);
        getNewData();
    }

    /**
     * Wraps metadata that is already known, copying it first so later changes to the caller's
     * object don't reach this property. m_isNew stays false.
     */
    Property(final Type type, final MetaData metaData) {
        super((MetaData) metaData.copy());
        initialize();
        m_type = type;
    }

    /**
     * Builds a stored property from its parts. setEnums gives each enumerated value this property
     * as its parent, and the cast there means an enums array with non-null entries requires this
     * to be an EnumeratedProperty.
     */
    Property(final Type type, final int ID, final int flags, final String internalName,
            final Translations displayTranslations, final int eType, final int classID,
            final Variant defaultValue, final EnumeratedValue[] enums) {
        super(null);
        initialize();
        m_type = type;

        MetaData metaData = new MetaData();
        metaData.setID(ID);
        metaData.setFlags(flags);
        metaData.setInternalName(internalName);
        metaData.setTranslationCache(new TranslationCache(displayTranslations));
        metaData.setType(eType);
        metaData.setClassID(classID);
        metaData.setDefault(defaultValue);
        metaData.setEnums(enums, this);
        setCachedObject(metaData);
    }

    /**
     * Central read path. Pending edits win over the cached original, so getters report values set
     * since the last update.
     */
    MetaData getPropertyData() {
        return (m_newData == null) ? getOldData() : m_newData;
    }

    MetaData getOldData() {
        return (MetaData) getCachedObject();
    }

    /**
     * Copies the current data lazily, the first time a setter needs it. Later calls return the
     * same pending object, so several edits accumulate in one copy.
     */
    MetaData getNewData() {
        if (m_newData == null) {
            m_newData = (MetaData) getPropertyData().copy();
        }
        return m_newData;
    }

    /**
     * Drops pending edits. Later reads fall back to the cached data and isDirty turns false.
     */
    void resetNewData() {
        m_newData = null;
    }

    /**
     * Takes over another instance's cached metadata after checking, through Assert.internalError,
     * that it has the same ID and name. Pending edits in m_newData are left in place.
     */
    void refreshFrom(final Property newProp) {
        if (getID() != newProp.getID()) {
            Assert.internalError(
                    "Property.refreshFrom(), getID()=" + getID() + ", newProp.getID()" + newProp.getID());
        }
        if (!getName().equals(newProp.getName())) {
            Assert.internalError(
                    "Property.refreshFrom(), getName()=" + getName() + ", newProp.getName()" + newProp.getName());
        }
        setCachedObject(newProp.getCachedObject());
    }

    public Type getType() {
        return m_type;
    }

    void setType(Type type) {
        m_type = type;
    }

    /**
     * Reads through getPropertyData. A property that has not been added yet reports -1, and
     * hashCode returns that same value.
     */
    public int getID() {
        return getPropertyData().getID();
    }

    /**
     * Checks run in this order: class ID of the owning types, IDs when both sides are stored,
     * server logon state, then repository. A stored pair ends on ID. If either side is new, the
     * full metadata and dependents comparison in isEqualTo decides.
     */
    public boolean equals(final Object other) {
        if (other == this) {
            return true;
        }

        if (!(other instanceof Property)) {
            return false;
        }

        Property otherProp = (Property) other;

        if (otherProp.getType().getClassID() != getType().getClassID()) {
            return false;
        }

        // New properties all carry ID -1, so IDs are compared only when both sides are stored.
        if (!otherProp.isNew() && !this.isNew()) {
            if (otherProp.getID() != getID()) {
                return false;
            }
        }

        // When both servers are known, either one being logged off makes the properties unequal.
        if ((otherProp.getServer() != null) && (this.getServer() != null)) {
            if (!otherProp.getServer().isLoggedOn() || !this.getServer().isLoggedOn()) {
                return false;
            }
        }

        // Properties from different repositories, or with no server on either side, are never
        // equal.
        if ((otherProp.getServer() == null) || (this.getServer() == null)
                || !otherProp.getServer().getRepositoryID().equals(this.getServer().getRepositoryID())) {
            return false;
        }

        if (!otherProp.isNew() && !this.isNew()) {
            return otherProp.getID() == getID();
        }
        return otherProp.isEqualTo(this);
    }

    /**
     * Agrees with equals for stored properties, whose equality ends on ID. Every new property
     * hashes to -1.
     */
    public int hashCode() {
        return getID();
    }

    /**
     * Returns null when no metadata is present. A stored property keeps its name as stored, while
     * a new property on an existing type reports, for example, Cost as Usr_Cost; update relies on
     * this when it stores the name.
     */
    public String getName() {
        if (getPropertyData() == null) {
            return null;
        }
        String name = getPropertyData().getInternalName();

        if (m_type instanceof Item.Type && (((Item.Type) m_type).isNew())) {
            // For a new item type, the property names are used as they are,
            // without the "Usr_" prefix.
            return name;
        }
        if (isNew() && !name.startsWith("Usr_")) {
            // All other new properties must have the "Usr_" prefix
            name = "Usr_" + name;
        }
        return name;
    }

    public String getDisplayName() {
        return getPropertyData().getDisplayName();
    }

    /**
     * Does nothing when the name is unchanged, so no pending copy is created. A new property gets
     * a fresh cache holding only this name. A stored one gets a copy of its cache modified for
     * Locale.getDefault().
     */
    public void setDisplayName(String value) {
        if (getDisplayName().equals(value)) {
            return;
        }
        TranslationCache tc = null;
        if (isNew()) {
            tc = new TranslationCache(value);
        } else {
            tc = getPropertyData().getTranslationCache().copyForModify(Locale.getDefault(), value);
        }
        getNewData().setTranslationCache(tc);
    }

    /**
     * True when translations are already loaded into the current metadata's cache.
     */
    boolean hasCachedTranslations() {
        return (getPropertyData().getTranslations() != null);
    }

    /**
     * Delegates to the owning type, which decides whether translations must be loaded for this
     * property.
     */
    void cacheTranslationsIfNeeded() {
        getType().cacheTranslationsIfNeeded(this);
    }

    /**
     * Client-calculated properties return whatever translations are present without asking the
     * type to load any; all other properties load them first. Callers get a copy, or null when
     * none are loaded, so changing the result doesn't alter the cache.
     */
    public Translations getDisplayNameTranslations() {
        if (isClientCalculated()) {
            Translations tc = getPropertyData().getTranslations();
            return (tc == null) ? null : tc.copy();
        }
        cacheTranslationsIfNeeded();
        Translations tc = getPropertyData().getTranslations();
        return (tc == null) ? null : tc.copy();
    }

    /**
     * Returns without change when the new set equals the current one. For a stored property the
     * type is asked to load translations before the new cache replaces the pending one.
     */
    public void setDisplayNameTranslations(Translations displayNames) {
        Translations tc = getDisplayNameTranslations();
        if ((tc != null) && tc.equals(displayNames)) {
            return;
        }
        TranslationCache cache = new TranslationCache(displayNames);
        if (!isNew()) {
            getType().cacheTranslationsIfNeeded(this);
        }
        getNewData().setTranslationCache(cache);
    }

    public boolean isStored() {
        return getPropertyData().isStored();
    }

    public boolean isCalculated() {
        return getPropertyData().isCalculated();
    }

    public boolean isHeader() {
        return getPropertyData().isHeader();
    }

    public boolean isSysDefined() {
        return getPropertyData().isSysDefined();
    }

    public boolean isUserDefined() {
        return getPropertyData().isUserDefined();
    }

    public boolean isClientCalculated() {
        return getPropertyData().isClientCalculated();
    }

    public boolean isServerCalculated() {
        return getPropertyData().isServerCalculated();
    }

    public boolean isGenericCalculated() {
        return getPropertyData().isGenericCalculated();
    }

    public boolean isPrimaryDescriptor() {
        return getPropertyData().isPrimaryDescriptor();
    }

    /**
     * Records the choice only in m_descriptor. The metadata flags, isPrimaryDescriptor and isDirty
     * are not changed.
     */
    public void setPrimaryDescriptor() {
        m_descriptor = Boolean.TRUE;
    }

    public void setDescriptor() {
        m_descriptor = Boolean.FALSE;
    }

    public boolean isDescriptor() {
        return getPropertyData().isDescriptor();
    }

    /**
     * User-defined properties count as modifiable whatever their flag says. Metadata with ID -1
     * counts as user-defined, so such properties always qualify.
     */
    public boolean isUserModifiable() {
        return isUserDefined() || getPropertyData().isUserModifiable();
    }

    public boolean isAdvanced() {
        return getPropertyData().isAdvanced();
    }

    public boolean isDisabled() {
        return getPropertyData().isDisabled();
    }

    public boolean isEnabled() {
        return !getPropertyData().isDisabled();
    }

    /**
     * Does nothing when the state already matches, so no pending copy is created. Otherwise it
     * sets or clears the DISABLED bit in the pending copy. The mask 0xffffffff ^ DISABLED is
     * 0xDFFFFFFF, so enabling turns flags 0x20000100 into 0x00000100.
     */
    public void setEnabled(final boolean enabled) {
        if (isEnabled() == enabled) {
            return;
        }
        MetaData md = getNewData();
        if (enabled) {
            md.setFlags(md.getFlags() & (0xffffffff ^ MetaData.DISABLED));
        } else {
            md.setFlags(md.getFlags() | MetaData.DISABLED);
        }
    }

    public boolean isRestricted() {
        return getPropertyData().isRestricted();
    }

    /**
     * Like isUserModifiable, a user-defined property always counts as customized.
     */
    public boolean isUserCustomized() {
        return isUserDefined() || getPropertyData().isUserCustomized();
    }

    public boolean isRequired() {
        return getPropertyData().isRequired();
    }

    /**
     * Same pattern as setEnabled, with INPUT_REQUIRED, 0x100. Requiring turns flags 0x0 into
     * 0x100, and the mask 0xFFFFFEFF clears the bit again.
     */
    public void setRequired(final boolean required) {
        if (isRequired() == required) {
            return;
        }
        MetaData md = getNewData();
        if (required) {
            md.setFlags(md.getFlags() | MetaData.INPUT_REQUIRED);
        } else {
            md.setFlags(md.getFlags() & (0xffffffff ^ MetaData.INPUT_REQUIRED));
        }
    }

    public boolean isViewSpecific() {
        return getPropertyData().isViewSpecific();
    }

    public boolean isRevisionIndependent() {
        return getPropertyData().isRevisionIndependent();
    }

    public boolean isItemProperty() {
        return getPropertyData().isItemProperty();
    }

    /**
     * A candidate is legal when toValue accepts it. Only ClassCastException marks it illegal; any
     * other exception from toValue reaches the caller.
     */
    public boolean isLegalValue(final Object candidate) {
        boolean isLegal = false;
        try {
            toValue(candidate);
            isLegal = true;
        } catch (ClassCastException ex) {
        }

        return isLegal;
    }

    /**
     * Stores the array itself, not a copy. null becomes an empty array so the field stays
     * non-null.
     */
    void setDependentProperties(final Property[] dp) {
        if (dp == null) {
            m_dependents = new Property[0];
        } else {
            m_dependents = dp;
        }
    }

    /**
     * Hands out a copy of the array inside a new collection, so callers can't change this
     * property's dependents.
     */
    public PropertyCollection getDependentProperties() {
        Property[] result = new Property[m_dependents.length];
        System.arraycopy(m_dependents, 0, result, 0, m_dependents.length);
        return new PropertyCollection(result);
    }

    /**
     * Returns the internal array itself; changing it changes this property's dependents.
     */
    Property[] getMyDependents() {
        return m_dependents;
    }

    /**
     * Expands the given properties into every property they depend on, directly or transitively,
     * each listed once.
     */
    public static PropertyCollection resolveAllDependencies(final PropertyCollection properties) {
        final Property[] props = Property.resolveAllDependencies(properties.toArray());

        return new PropertyCollection(props);
    }

    /**
     * The table records visited properties and the vector keeps their first-visit order. Elements
     * must be Property, or the cast in resolveDependencies throws ClassCastException.
     */
    static Property[] resolveAllDependencies(final Object[] props) {
        final Hashtable resolvedProps = new Hashtable();
        final Vector allDeps = new Vector();

        resolveDependencies(resolvedProps, allDeps, props);
        return (Property[]) allDeps.toArray(new Property[allDeps.size()]);
    }

    /**
     * Depth-first, pre-order walk in which a property is added before its dependents. Example: A
     * depends on B and B on C; input [A, C] gives [A, B, C], and C is not added twice. Visited
     * properties are skipped, so cycles end. Lookup uses Property.equals and hashCode.
     */
    private static void resolveDependencies(final Hashtable resolved, final Vector allDeps, final Object[] props) {
        for (int i = 0; i < props.length; i++) {
            Property next = (Property) props[i];
            if (resolved.get(next) == null) {
                resolved.put(next, next);
                allDeps.addElement(next);
                resolveDependencies(resolved, allDeps, next.m_dependents);
            }
        }
    }

    /**
     * Package-level entry to the subclass conversion. A value that toValue rejects raises
     * ClassCastException.
     */
    Object coerce(final Object value) throws ClassCastException {
        return toValue(value);
    }

    int getClassID() {
        return getPropertyData().getClassID();
    }

    /**
     * Returns the same string as getName, including the Usr_ prefix for new properties.
     */
    public String toString() {
        return getName();
    }

    /**
     * Returns null for null or empty text and for a root element other than Property, and requires
     * the type's server to be logged on. The text is encoded as UTF-8 before parsing. Parse
     * failures are rethrown as command exceptions carrying the parser message and cause.
     */
    public static Property fromXml(final Type type, final String xml) {
        if ((xml == null) || (xml.length() == 0)) {
            return null;
        }

        if ( !type.getServer().isLoggedOn()) {
            throw new IllegalStateException(Res.getString("LOGON_REQUIRED")); //$NON-NLS-1$
        }

        XMLDocument doc = null;

        try {
            doc = XMLDocument.build(xml.getBytes(Encoding.UTF_8.getPlatformName()), false);
        } catch (IOException ioe) {
            throw new ProtocolException.CommandExceptionEx().nwSDKRE(null, ioe.getMessage(), ioe);
        } catch (XMLException xmle) {
            throw new ProtocolException.CommandExceptionEx().nwSDKRE(null, xmle.getMessage(), xmle);
        }

        XMLElement root = doc.getRootElement();
        if (!root.getName().equals("Property")) {
            return null;
        }

        return fromXml(root, type);
    }

    /**
     * Reads the name, the optional DisplayName default and the numeric Type. It then creates the
     * matching property through the type's factory methods and fills in the type-specific
     * settings. A missing Type element passes null to Integer.parseInt, which throws
     * NumberFormatException.
     */
    static Property fromXml(final XMLElement propEl, final Type type) {
        final Server server = type.getServer();
        final String name = propEl.getAttributeValue("name");

        XMLElement tempEl = propEl.getChild("DisplayName");
        String displayName = null;
        if (tempEl != null) {
            displayName = tempEl.getAttributeValue("default");
        }

        tempEl = propEl.getChild("Type");
        String type1Str = null;
        if (tempEl != null) {
            type1Str = tempEl.getText();
        }

        int intType = Integer.parseInt(type1Str);

        Property property = null;

        switch (intType) {
        case 14: { // BOOLEAN
            boolean defaultValue = false;

            tempEl = propEl.getChild("DefaultValue");
            if (tempEl != null) {
                // The default is true only for the text "TRUE" including its double quotes. Any
                // other text, or no element, gives false.
                defaultValue = tempEl.getText().equals("\"TRUE\"") ? true : false;
            }

            property = type.newBooleanProperty(name);
            ((BooleanProperty) property).setDefaultValue(defaultValue);
        }

            break;

        case 17: { // CONTENT
            property = type.newContentProperty(name);
            break;
        }

        case 7: { // DATE_TIME
            boolean ignoreTime = false;

            tempEl = propEl.getChild("IgnoreTime");
            if (tempEl != null) {
                // IgnoreTime text 1 selects a date-only property. Any other value, or a missing
                // element, gives a date-time property.
                ignoreTime = tempEl.getText().equals("1") ? true : false;
            }

            if (ignoreTime) {
                property = type.newDateProperty(name);
            } else {
                property = type.newDateTimeProperty(name);
            }
        }
            break;

        case 6: { // DOUBLE
            // Default text is parsed with Double.parseDouble, so malformed text throws
            // NumberFormatException.
            property = type.newDoubleProperty(name);

            tempEl = propEl.getChild("DefaultValue");
            if (tempEl != null) {
                ((DoubleProperty) property).setDefaultValue(Double.parseDouble(tempEl.getText()));
            }
        }
            break;

        case 2: { // ENUMERATED
            boolean multiselect = false;
            boolean supportProcessRules = false;

            // The Flags attributes count only when they are exactly the lowercase word true;
            // missing attributes leave both options false.
            tempEl = propEl.getChild("Flags");

            if (tempEl != null) {
                String temp = tempEl.getAttributeValue("multiselect");
                multiselect = (temp != null && temp.equals("true")) ? true : false;

                temp = tempEl.getAttributeValue("supportProcessRules");
                supportProcessRules = (temp != null && temp.equals("true")) ? true : false;
            }

            String temp = "";
            // Codes listed in DefaultValue elements, used as a set to mark which enum entries
            // become defaults.
            final Hashtable defaultCodes = new Hashtable();
            final XMLElement[] dftCodes = propEl.getChildren("DefaultValue");
            if (dftCodes != null) {
                for (int i = 0; i < dftCodes.length; i++) {
                    defaultCodes.put(Integer.valueOf(dftCodes[i].getText()), Boolean.TRUE);
                }
            }

            final XMLElement[] children = propEl.getChildren("Enum");

            final Vector enums = new Vector();
            final Vector defaultValues = new Vector();
            // Builds one EnumeratedValue per Enum element from its code attribute and optional
            // EnumName, ParentCode, Order and Flags children; selectable and isClosedState default
            // to false. A value whose code is in the default set is also added to defaultValues,
            // keeping the Enum order.
            for (int i = 0; i < children.length; i++) {
                temp = children[i].getAttributeValue("code");
                String enumName = null, parentCode = null;
                String order = null;
                boolean selectable = false, isClosedState = false;
                tempEl = children[i].getChild("EnumName");
                if (tempEl != null) {
                    enumName = tempEl.getAttributeValue("default");
                }
                tempEl = children[i].getChild("ParentCode");
                if (tempEl != null) {
                    parentCode = tempEl.getText();
                }
                tempEl = children[i].getChild("Order");
                if (tempEl != null) {
                    order = tempEl.getText();
                }
                tempEl = children[i].getChild("Flags");
                if (tempEl != null) {
                    String attribute = tempEl.getAttributeValue("selectable");
                    if (attribute != null) {
                        selectable = attribute.equals("true");
                    }
                    attribute = tempEl.getAttributeValue("isClosedState");
                    if (attribute != null) {
                        isClosedState = attribute.equals("true");
                    }
                }

                // A missing or non-numeric code attribute throws NumberFormatException here.
                int code = Integer.parseInt(temp);
                EnumeratedValue value = new EnumeratedValue(code, enumName);
                if (parentCode != null) {
                    value.setParentCode(Integer.parseInt(parentCode));
                }
                if (order != null) {
                    value.setSortOrder(Integer.parseInt(order));
                }
                value.setSelectable(selectable);
                value.setClosedState(isClosedState);
                if (defaultCodes.containsKey(new Integer(code))) {
                    defaultValues.add(value);
                }
                enums.add(value);
            }
            property = type.newEnumeratedProperty(name, (EnumeratedValue[]) enums.toArray(new EnumeratedValue[0]),
                    multiselect);
            ((EnumeratedProperty) property)
                    .setDefaultValues((EnumeratedValue[]) defaultValues.toArray(new EnumeratedValue[0]));
            // The status-property setting is applied only to single-select properties;
            // supportProcessRules has no effect when multiselect is true.
            if (!multiselect) {
                ((EnumeratedProperty) property).setStatusProperty(supportProcessRules);
            }
        }
            break;

        case 1: { // INTEGER
            property = type.newIntegerProperty(name);

            tempEl = propEl.getChild("DefaultValue");
            if (tempEl != null) {
                ((IntegerProperty) property).setDefaultValue(Integer.parseInt(tempEl.getText()));
            }
        }
            break;

        case 16: { // LONGINT
            property = type.newLongIntegerProperty(name);

            tempEl = propEl.getChild("DefaultValue");
            if (tempEl != null) {
                ((LongIntegerProperty) property).setDefaultValue(Long.parseLong(tempEl.getText()));
            }
        }
            break;

        case 19: { // MAP
            // Length defaults to -1 when absent and is passed to setMaxLength unchanged.
            int length = -1;

            tempEl = propEl.getChild("Length");
            if (tempEl != null) {
                length = Integer.parseInt(tempEl.getText());
            }

            property = type.newMapProperty(name);
            ((VectorProperty) property).setMaxLength(length);
        }
            break;

        case 13: { // OBJECT_ARRAY
            // ExternClassName User selects the server's user principal type. Anything else,
            // including a missing element, selects the group type.
            boolean isUser = false;

            tempEl = propEl.getChild("ExternClassName");
            if (tempEl != null) {
                isUser = tempEl.getText().equals("User") ? true : false;
            }

            Principal.Type ption = null;
            if (isUser) {
                ption = server.getTypes().USER;
            } else {
                ption = server.getTypes().GROUP;
            }

            int length = -1;

            tempEl = propEl.getChild("Length");
            if (tempEl != null) {
                length = Integer.parseInt(tempEl.getText());
            }

            property = type.newObjectArrayProperty(name, ption);
            ((VectorProperty) property).setMaxLength(length);
        }
            break;

        case 4: { // OBJECT
            // Same principal choice as the object-array case, but with no length.
            boolean isUser = false;

            tempEl = propEl.getChild("ExternClassName");
            if (tempEl != null) {
                isUser = tempEl.getText().equals("User") ? true : false;
            }

            Principal.Type ption = null;
            if (isUser) {
                ption = server.getTypes().USER;
            } else {
                ption = server.getTypes().GROUP;
            }
            property = type.newObjectProperty(name, ption);
        }
            break;

        case 8: { // TEXT
            // Text properties take an optional Length, default -1, and an optional default taken
            // as the element's raw text.
            int length = -1;

            tempEl = propEl.getChild("Length");
            if (tempEl != null) {
                length = Integer.parseInt(tempEl.getText());
            }

            property = type.newTextProperty(name);
            ((VectorProperty) property).setMaxLength(length);

            tempEl = propEl.getChild("DefaultValue");
            if (tempEl != null) {
                ((TextProperty) property).setDefaultValue(tempEl.getText());
            }
        }
            break;

        case 15: { // TIMESPAN
            // Units and DefaultValue hold numbers of hours, so text 1.5 becomes
            // TimeSpan.fromHours(1.5). Each is set only when its element is present.
            property = type.newTimeSpanProperty(name);

            TimeSpan units = null;

            tempEl = propEl.getChild("Units");
            if (tempEl != null) {
                units = TimeSpan.fromHours(new Double(tempEl.getText()).doubleValue());
            }
            if (units != null) {
                ((TimeSpanProperty) property).setUnits(units);
            }

            TimeSpan defaultUnits = null;

            tempEl = propEl.getChild("DefaultValue");
            if (tempEl != null) {
                defaultUnits = TimeSpan.fromHours(new Double(tempEl.getText()).doubleValue());
            }
            if (defaultUnits != null) {
                ((TimeSpanProperty) property).setDefaultValue(defaultUnits);
            }
        }

            break;

        // Unknown type codes are reported through Assert.argIsTrue, with the code as the message.
        default:
            Assert.argIsTrue(false, Integer.toString(intType));
        }

        // The display name is applied after the type-specific settings. setDisplayName skips the
        // change when it matches the current name.
        if (displayName != null) {
            property.setDisplayName(displayName);
        }

        return property;
    }

    /**
     * Writes the element form that fromXml reads: Property with a name attribute, DisplayName with
     * a default attribute, Type holding getTypeCode, then whatever inject adds. Each line ends in
     * the platform line separator. The concrete class must supply getTypeCode, or this throws.
     */
    public String toXml() {
        String name = getName();

        StringBuffer buf = new StringBuffer();
        String str = buf.append("    <Property name=\"").append(name).append("\">").append(Platform.getEOL()).toString();
        buf = new StringBuffer(str);
        str = buf
                .append("    <DisplayName default=\"")
                .append(getDisplayName())
                .append("\"></DisplayName>")
                .append(Platform.getEOL()).toString();
        buf = new StringBuffer(str);
        str = buf.append("    <Type>").append(getTypeCode()).append("</Type>").append(Platform.getEOL()).toString();
        buf = new StringBuffer(str);
        str = buf.append(inject()).toString();
        buf = new StringBuffer(str);
        return buf.append("    </Property>").append(Platform.getEOL()).toString();

    }

    /**
     * The base version throws IllegalStateException; toXml needs the code from the concrete class.
     */
    int getTypeCode() {
        throw new IllegalStateException();
    }

    String getTypeName() {
        throw new IllegalStateException();
    }

    /**
     * Extra child elements appended by toXml; empty in the base class.
     */
    String inject() {
        return "";
    }

    /**
     * Multi-line diagnostic summary with ID, name, display name, type code, class ID and default,
     * separated by the platform line separator.
     */
    public String getDebugString() {
        StringBuffer sb = new StringBuffer();
        final String EOL = Platform.getEOL();

        sb.append("Property:");
        sb.append(EOL + "   id: " + getID());
        sb.append(EOL + "   name: " + getName());
        sb.append(EOL + "   display name: " + getDisplayName());
        sb.append(EOL + "   type: " + getPropertyData().getType());
        sb.append(EOL + "   class ID: " + getPropertyData().getClassID());
        sb.append(EOL + "   default: " + getPropertyData().getDefault());
        sb.append(EOL);

        return sb.toString();
    }

    /**
     * Stores the method name that calculate invokes. calculate reports an internal error while it
     * is null.
     */
    void setMethod(final String method) {
        m_clientMethod = method;
    }

    /**
     * Computes a value by invoking the stored method on the resource and converting the result
     * with toValue. Failures, including a rejected conversion, surface as a command exception
     * whose message names the property as TypeName.propertyName.
     */
    protected Object calculate(TypedResource r) {
        if (m_clientMethod == null) {
            Assert.internalError(getType().getName() + "." + getName() + ".Property.calculate(), m_clientMethod=null ");
        }
        try {
            try {
                // we need to catch the error here so that the following catch 
                // can convert to a CommandException

                return toValue(r.invoke(m_clientMethod));
            } catch (Throwable t) {
                throw new ProtocolException.CommandExceptionEx().nwSDKRE("PROBLEM_TRYING_TO_COMPUTE_VALUE_FMT", Res //$NON-NLS-1$
                        .formatKey("PROBLEM_TRYING_TO_COMPUTE_VALUE_FMT", new Object[] { //$NON-NLS-1$
                            getType().getName() + "." + getName()}), t); //$NON-NLS-1$
            }
        } catch (Exception ex) {
            throw new ProtocolException.CommandExceptionEx().nwSDKRE("PROBLEM_TRYING_TO_COMPUTE_VALUE_FMT", Res //$NON-NLS-1$
                    .formatKey("PROBLEM_TRYING_TO_COMPUTE_VALUE_FMT", new Object[] { //$NON-NLS-1$
                        getType().getName() + "." + getName()})); //$NON-NLS-1$
        }
    }

    /**
     * Asks the owning type for a property built from the current data, pending edits included. It
     * then carries over the new flag, the calculate method and a copy of the dependents array.
     */
    public Property copy() {
        Property p = m_type.getProperty(getPropertyData());
        p.m_isNew = m_isNew;
        p.m_clientMethod = m_clientMethod;
        p.m_dependents = (Property[]) getDependentProperties().toArray(new Property[0]);
        return p;
    }

    /**
     * Deep comparison: same owning class ID, equal metadata, and matching dependents by ID. Unlike
     * equals, it ignores the server and also works for new properties.
     */
    public boolean isEqualTo(final Property prop) {
        if (this == prop) {
            return true;
        }
        if (prop == null) {
            return false;
        }

        if (prop.getType().getClassID() != getType().getClassID()) {
            return false;
        }

        // Make sure both sides have their translations loaded before comparing the metadata
        getDisplayNameTranslations();
        prop.getDisplayNameTranslations();
        if (!prop.getPropertyData().isEqualTo(getPropertyData())) {
            return false;
        }

        if ((prop.m_dependents == null) != (m_dependents == null)) {
            return false;
        }
        if (prop.m_dependents.length != m_dependents.length) {
            return false;
        }
        // Each dependent ID of prop must appear among this property's dependents. Order doesn't
        // matter, and the lengths were already checked to be equal.
        for (int i = 0; i < prop.m_dependents.length; i++) {
            final int myDepID = prop.m_dependents[i].getID();
            boolean found = false;
            for (int j = 0; j < m_dependents.length; j++) {
                if (m_dependents[j].getID() == myDepID) {
                    found = true;
                    break;
                }
            }
            if ( !found) {
                return false;
            }
        }

        return true;
    }

    int getCacheIndex() {
        return getPropertyData().getCacheIndex();
    }

    void setCacheIndex(int index) {
        getPropertyData().setCacheIndex(index);
    }

    /**
     * Null-safe comparison of property values: two nulls match, and a single null doesn't. Arrays
     * and enumerated or content values get type-specific rules, and everything else uses equals.
     * Mixed types, such as int[] against byte[], fall through to equals, which for arrays is
     * identity.
     */
    public static boolean areValuesEqual(final Object value1, final Object value2) {
        if ((value1 == null) != (value2 == null)) {
            return false;
        }
        if (value1 == null) {
            // Both values are null.
            return true;
        }
        if (value1 instanceof int[] && value2 instanceof int[]) {
            return areValuesEqual((int[]) value1, (int[]) value2);
        }
        if (value1 instanceof byte[] && value2 instanceof byte[]) {
            return areValuesEqual((byte[]) value1, (byte[]) value2);
        }
        if (value1 instanceof Type[] && value2 instanceof Type[]) {
            return areValuesEqual((Type[]) value1, (Type[]) value2);
        }
        if (value1 instanceof TypedResource[] && value2 instanceof TypedResource[]) {
            return areValuesEqual((TypedResource[]) value1, (TypedResource[]) value2);
        }
        if (value1 instanceof EnumeratedValue && value2 instanceof EnumeratedValue) {
            return ((EnumeratedValue) value1).isEqualTo((EnumeratedValue) value2);
        }
        if (value1 instanceof EnumeratedValue[] && value2 instanceof EnumeratedValue[]) {
            return areValuesEqual((EnumeratedValue[]) value1, (EnumeratedValue[]) value2);
        }
        if (value1 instanceof Content && value2 instanceof Content) {
            return ((Content) value1).isEqualTo((Content) value2);
        }
        return value1.equals(value2);
    }

    /**
     * Compares element by element, so order counts: [1, 2] and [2, 1] differ. The byte version
     * below works the same way.
     */
    private static boolean areValuesEqual(int[] array1, int[] array2) {
        if (array1.length != array2.length) {
            return false;
        }
        for (int i = 0; i < array1.length; i++) {
            if (array1[i] != array2[i]) {
                return false;
            }
        }
        return true;
    }

    private static boolean areValuesEqual(byte[] array1, byte[] array2) {
        if (array1.length != array2.length) {
            return false;
        }
        for (int i = 0; i < array1.length; i++) {
            if (array1[i] != array2[i]) {
                return false;
            }
        }
        return true;
    }

    /**
     * Requires equal lengths and every code of the first array removed by the second, so codes {3,
     * 5} and {5, 3} match. Only codes are compared, not names or other settings.
     */
    private static boolean areValuesEqual(EnumeratedValue[] values1, EnumeratedValue[] values2) {
        if (values1.length != values2.length) {
            return false;
        }
        // Order-independent comparison by code.
        Hashtable t = new Hashtable();
        for (int i = 0; i < values1.length; i++) {
            t.put(new Integer(values1[i].getCode()), Boolean.TRUE);
        }
        for (int i = 0; i < values2.length; i++) {
            t.remove(new Integer(values2[i].getCode()));
        }
        return t.isEmpty();
    }

    /**
     * Same approach as the enumerated version, keyed by resource ID.
     */
    private static boolean areValuesEqual(TypedResource[] resources1, TypedResource[] resources2) {
        if (resources1.length != resources2.length) {
            return false;
        }
        // Order-independent comparison by ID.
        Hashtable t = new Hashtable();
        for (int i = 0; i < resources1.length; i++) {
            t.put(new Integer(resources1[i].getID()), Boolean.TRUE);
        }
        for (int i = 0; i < resources2.length; i++) {
            t.remove(new Integer(resources2[i].getID()));
        }
        return t.isEmpty();
    }

    /**
     * Same approach, keyed by each type's class ID.
     */
    private static boolean areValuesEqual(Type[] types1, Type[] types2) {
        if (types1.length != types2.length) {
            return false;
        }
        // Order-independent comparison by class ID.
        Hashtable t = new Hashtable();
        for (int i = 0; i < types1.length; i++) {
            t.put(new Integer(types1[i].getClassID()), Boolean.TRUE);
        }
        for (int i = 0; i < types2.length; i++) {
            t.remove(new Integer(types2[i].getClassID()));
        }
        return t.isEmpty();
    }

    /**
     * Text shown to users for a value; each concrete property class defines it.
     */
    public abstract String getDisplayValue(final Object value);

    /**
     * Linear search that returns the first property of the type whose metadata has the
     * PRIMARY_DESCRIPTOR bit, or null when none has it.
     */
    static Property getPrimaryDescriptor(final Type type) {
        final Property[] properties = (Property[]) type.getProperties().toArray(new Property[0]);
        for (int i = 0; i < properties.length; i++) {
            if (properties[i].isPrimaryDescriptor()) {
                return properties[i];
            }
        }
        return null;
    }

    /**
     * Saves this property to the server after validate rejects client-calculated properties. A new
     * property is added and gets its server ID. A stored one with pending edits is modified. A
     * stored one without edits sends nothing, but the owning type is still refreshed.
     */
    public void update() {

        validate();

        if (isNew()) {
            m_type.ensureProperties();
            // Captured while the property is still new, so it includes the Usr_ prefix that
            // getName adds. Once m_isNew turns false, getName returns the stored name as is, so
            // writing this name back keeps the prefix.
            final String internalName = getName();
            MetaData metaData = getPropertyData();
            m_type.setDirty();
            // The metadata sent comes from getPropertyData, which for a property built by the
            // new-property constructor is the pending copy made there.
            final CmdAddCustomField cmd = new CmdAddCustomField(m_type.getServer(), m_type.getClassID(), metaData);
            cmd.execute();

            // The order matters. The property is registered with the type, the pending copy
            // becomes the cached data, and only then are the server ID and name written into it,
            // so getPropertyData sees them.
            m_type.addProperty(this);
            // newData is a copy of the old metadata, so it already has the caches
            setCachedObject(m_newData);
            m_newData = null;
            m_isNew = false;
            metaData = getPropertyData();
            metaData.setID(cmd.getPropertyID());
            metaData.setInternalName(internalName);

            m_type.updateProperty(this);

        } else {
            if (isDirty()) {
                m_type.setDirty();

                MetaData newData = getNewData();
                MetaData oldData = getOldData();

                // An unchanged type code needs only a field modification. A changed code uses the
                // type-conversion command, after making sure the type's properties are loaded.
                // Both commands send the new data together with the old.
                if (newData.getType() == oldData.getType()) {
                    (new CmdModifyField(m_type.getServer(), m_type.getClassID(), getNewData(), getOldData())).execute();
                } else {
                    m_type.ensureProperties();
                    (new CmdModifyFieldType(m_type.getServer(), m_type.getClassID(), getNewData(), getOldData()))
                            .execute();
                }

                if (m_type instanceof Item.Type) {
                    ((Item.Type) m_type).m_statusProperty = null; // this may have changed our status property
                }
                setCachedObject(m_newData); // newData has oldData's cache objects
                // Clearing pending edits makes isDirty false, and reads then fall back to the
                // promoted data.
                m_newData = null;
            }
        }
        // Runs for new, modified and unchanged properties alike.
        m_type.refresh();
    }

    /**
     * Server command that changes a field's type code. push writes the new metadata with the old
     * copy as reference, and pop reads nothing back.
     */
    private static final class CmdModifyFieldType extends CmdMacroGlobalServiceCommand {
        private final MetaData m_new;
        private final MetaData m_old;

        public CmdModifyFieldType(Server server, int ClassID, MetaData _new, MetaData _old) {
            super(server, ClassID);
            m_new = _new;
            m_old = _old;
        }

        public boolean isRetrySupported() {
            return isRetrySupportedForEditCommand();
        }

        public void push(final Command cmd) throws IOException {
            m_new.writeGuts(cmd, m_old);
        }

        public void pop(final Command cmd) throws IOException {
        }

        private final static CommandRoute m_route = new CommandRoute(16777216, 327680, 1164,
                "PROJ_CMD_CONVERT_FIELD_TYPE"); //$NON-NLS-1$

        CommandRoute getCommandRoute() {
            return m_route;
        }
    }

    /**
     * Server command that modifies a field without changing its type. It reports retry as always
     * supported, while the other two commands here ask isRetrySupportedForEditCommand.
     */
    private static final class CmdModifyField extends CmdMacroGlobalServiceCommand {
        private MetaData m_source, m_old;

        public CmdModifyField(Server server, int ClassID, MetaData source, MetaData old) {
            super(server, ClassID);
            m_source = source;
            m_old = old;
        }

        public boolean isRetrySupported() {
            return true;
        }

        public void push(final Command cmd) throws IOException {
            m_source.writeGuts(cmd, m_old);
        }

        public void pop(final Command cmd) throws IOException {
        }

        private final static CommandRoute m_route = new CommandRoute(16777216, 327680, 1162,
                "PROJ_CMD_MODIFY_FIELD_CLASS_INFO");

        CommandRoute getCommandRoute() {
            return m_route;
        }
    }

    /**
     * Server command that adds a new field. push writes the metadata with no old copy, and pop
     * reads the ID the server assigned.
     */
    private static final class CmdAddCustomField extends CmdMacroGlobalServiceCommand {

        private final MetaData m_property;
        /**
         * -1 until pop has read the reply. update stores whatever getPropertyID returns as the new
         * ID.
         */
        private int m_propertyID = -1;

        public CmdAddCustomField(final Server server, final int classID, final MetaData property) {
            super(server, classID);
            m_property = property;
        }

        public int getPropertyID() {
            return m_propertyID;
        }

        public boolean isRetrySupported() {
            return isRetrySupportedForEditCommand();
        }

        public void push(final Command cmd) throws IOException {
            m_property.writeGuts(cmd, null);
        }

        public void pop(final Command cmd) throws IOException {
            m_propertyID = cmd.readInt();
        }

        private final static CommandRoute m_route = new CommandRoute(16777216, 327680, 1163,
                "PROJ_CMD_ADD_CUSTOM_FIELD_CLASS_INFO_EX");

        CommandRoute getCommandRoute() {
            return m_route;
        }
    }

    public boolean isNew() {
        return m_isNew;
    }

    /**
     * Dirty means pending edits exist. Setters that find no change leave it false.
     */
    public boolean isDirty() {
        return !(m_newData == null);
    }

    /**
     * Client-calculated properties can't be saved. update calls this first, and the exception
     * names the property and its type.
     */
    void validate() {
        if (isClientCalculated()) {
            throw new ProtocolException.CommandExceptionEx().nwSDKRE("ILLEGAL_CLIENT_CALCULATED_PROPERTY_FMT", Res //$NON-NLS-1$
                    .formatKey("ILLEGAL_CLIENT_CALCULATED_PROPERTY_FMT", new Object[] { //$NON-NLS-1$
                        getName(), getType().getName()}));
        }
    }

    public Server getServer() {
        return getType().getServer();
    }

    /**
     * Base set of the six comparison relations.
     */
    public boolean isQueryRelationSupported(final QueryPart.Relation relation) {
        return (relation == QueryPart.Relation.LESS_THAN)
                || (relation == QueryPart.Relation.LESS_THAN_OR_EQUAL_TO)
                || (relation == QueryPart.Relation.EQUAL_TO)
                || (relation == QueryPart.Relation.GREATER_THAN)
                || (relation == QueryPart.Relation.GREATER_THAN_OR_EQUAL_TO)
                || (relation == QueryPart.Relation.NOT_EQUAL_TO);
    }

    /**
     * Throws the exception built by QueryPart for an unsupported relation, and returns normally
     * otherwise.
     */
    void verifyIsQueryOperatorSupported(final QueryPart.Relation relation) {
        if (!isQueryRelationSupported(relation)) {
            throw QueryPart.unsupportedRelationException(this, relation);
        }
    }

    public boolean isSortByTextValueSupported() {
        return false;
    }

    /**
     * Unwraps the stored default Variant and passes the data through toValue, so the caller gets
     * this property's native type.
     */
    public Object getGenericDefaultValue() {
        return toValue(fromVariant(getPropertyData().getDefault()));
    }

    /**
     * The value is normalized with toValue before it is wrapped, so a value this property can't
     * take throws ClassCastException.
     */
    public void setGenericDefaultValue(final Object value) {
        getNewData().setDefault(toVariant(toValue(value)));
    }

    abstract boolean evaluate(final Query.Context context, final QueryPart part, final Object value);

    protected abstract Object toValue(final Object value);

    Variant toVariant(final Object value) {
        return Variant.createVariant(value);
    }

    Object fromVariant(final Variant variant) {
        return variant.getData();
    }

    /**
     * null gives -1, and other values go through toIntegerValue.
     */
    int toInteger(final Object value) throws ClassCastException {
        if (value == null) {
            return -1;
        }
        return toIntegerValue(value).intValue();
    }

    /**
     * Rethrows coercion failures with the property name in braces in front, for example {Cost}
     * followed by the original exception text.
     */
    Integer toIntegerValue(final Object value) throws ClassCastException {
        Integer integerValue = null;
        try {
            integerValue = Coerce.toInteger(value);
        } catch (ClassCastException ex) {
            throw new ClassCastException("{" + getName() + "} " + ex);
        }
        return integerValue;
    }

    /**
     * Static, so failures carry no property name, unlike toIntegerValue.
     */
    static long toLong(final Object value) throws ClassCastException {
        return toLongValue(value).longValue();
    }

    static Long toLongValue(final Object value) throws ClassCastException {
        return Coerce.toLong(value);
    }

    double toDouble(final Object value) throws ClassCastException {
        return toDoubleValue(value).doubleValue();
    }

    /**
     * TimeSpan values are turned into hours, so a 90-minute span gives 1.5. Everything else goes
     * to Coerce.
     */
    Double toDoubleValue(final Object value) throws ClassCastException {
        if (value != null) {
            // Special case for TimeSpanProperty, which uses TimeSpan as its native type instead of Double.
            if (value instanceof TimeSpan) {
                final double d = ((TimeSpan) value).toHours();
                return new Double(d);
            }
        }
        return Coerce.toDouble(value);
    }

    /**
     * A null result from Coerce reads as false.
     */
    boolean toBoolean(final Object value) throws ClassCastException {
        final Boolean result = toBooleanValue(value);
        return (result != null) ? result.booleanValue() : false;
    }

    Boolean toBooleanValue(final Object value) throws ClassCastException {
        return Coerce.toBoolean(value);
    }

    static DateTime toDateTime(final Object value) {
        return Coerce.toDateTime(value);
    }

    static Date toDate(final Object value) {
        return Coerce.toDate(value);
    }

    static int[] toObjectIDArray(final Object value) throws ClassCastException {
        return Coerce.toIntArray(value);
    }

    static byte[] toByteArray(final Object value) throws ClassCastException {
        return Coerce.toByteArray(value);
    }

    /**
     * Tries a direct string coercion first. When that fails, it converts with toValue and formats
     * with getDisplayValue, and a ClassCastException from toValue reaches the caller.
     */
    String toString(final Object value) {
        try {
            return Coerce.toString(value);
        } catch (ClassCastException ignored) {
        }
        return getDisplayValue(toValue(value));
    }

    /**
     * Base rule: null gives an empty array, and anything else is a cast failure.
     */
    EnumeratedValue[] toEnumeratedValues(final Object value) throws ClassCastException {
        if (value == null) {
            return new EnumeratedValue[0];
        }
        throw Coerce.getCastException(value, EnumeratedValue.class);
    }

    Content toContent(final Object value) {
        return Coerce.toContent(value);
    }

    /**
     * null is reported through Assert.nullArgument. A TimeSpan is returned as is. Any other value
     * is read as a number of hours, so 2 gives a two-hour span, and a non-numeric value raises a
     * cast exception naming TimeSpan.
     */
    TimeSpan toTimeSpan(final Object value) {
        if (value == null) {
            Assert.nullArgument("Object"); //$NON-NLS-1$
        }
        if (value instanceof TimeSpan) {
            return (TimeSpan) value;
        }

        try {
            return TimeSpan.fromHours(toDouble(value));
        } catch (ClassCastException ex) {
            throw Coerce.getCastException(value, TimeSpan.class);
        }
    }

    /**
     * null maps to LinkValue.VALUE_NOT_SET, and any other value is a cast failure in this class.
     */
    LinkValue toLinkValue(final Object value) throws ClassCastException {
        if (value == null) {
            return LinkValue.VALUE_NOT_SET;
        }
        throw Coerce.getCastException(value, LinkValue.class);
    }

    /**
     * Uses the runtime class, so a TextProperty instance reports TextProperty.
     */
    String getPropertyTypeName() {
        return getPropertyTypeName(getClass());
    }

    /**
     * Returns the simple class name: "com.cylavan.TextProperty" gives "TextProperty".
     */
    static String getPropertyTypeName(final Class clazz) {
        String name = clazz.getName();
        int i = name.lastIndexOf('.');
        if (i >= 0) {
            name = name.substring(i + 1);
        }
        return name;
    }

    /**
     * Looks up each name in the type's properties and keeps the positions; null input gives null.
     * Each entry is whatever find returns for that name.
     */
    static Property[] getProperties(final Type type, final String[] propertyNames) {
        if (propertyNames == null) {
            return null;
        }

        final Property[] properties = new Property[propertyNames.length];

        for (int i = 0; i < propertyNames.length; ++i) {
            properties[i] = type.getProperties().find(propertyNames[i]);
        }

        return properties;
    }

    /**
     * Inverse of getProperties: null gives null, otherwise the names come back in the same order,
     * with the Usr_ prefix for new properties.
     */
    static String[] getPropertyNames(final Property[] properties) {
        if (properties == null) {
            return null;
        }

        final String[] propertyNames = new String[properties.length];

        for (int i = 0; i < properties.length; ++i) {
            propertyNames[i] = properties[i].getName();
        }

        return propertyNames;
    }

    /**
     * Sets SERVER_CALCULATED, 0x500000, in place and returns the same object. That value includes
     * the CALCULATED bit 0x100000, so the metadata also reads as calculated afterwards.
     */
    static MetaData makeServerCalculated(final MetaData metaData) {
        metaData.setFlags(metaData.getFlags() | MetaData.SERVER_CALCULATED);
        return metaData;
    }

    /**
     * Holds one property's definition, shared through the cache and copied for edits. Most flag
     * tests OR the ID into the flags before masking, and return a fixed answer while the ID is -1.
     */
    public static final class MetaData extends Cacheable {

        // Flags
        static final int HEADER = 0x10000;

        static final int SYSTEM_DEFINED = 0x20000;

        static final int USER_DEFINED = 0x40000;

        static final int CALCULATED = 0x100000;

        /**
         * Two bits, 0x100000 and 0x200000, and isClientCalculated needs both. Because CALCULATED
         * is the first of them, a client-calculated property is also calculated.
         */
        static final int CLIENT_CALCULATED = 0x300000;

        /**
         * Bits 0x100000 and 0x400000; isServerCalculated needs both.
         */
        static final int SERVER_CALCULATED = 0x500000;

        /**
         * Zero, so it can't be tested as a bit. isStored instead means that isCalculated is false.
         */
        static final int STORED = 0x00000000;

        static final int COMPONENT_CALCULATED = 0x800000;

        static final int PRIMARY_DESCRIPTOR = 0x1000000;

        static final int DESCRIPTOR = 0x2000000;

        static final int USER_MODIFIABLE = 0x4000000;

        static final int ADVANCED = 0x8000000;

        static final int TRUNCATED_TIME = 0x10000000;

        /**
         * Same bit as TRUNCATED_TIME, so isTimeTruncated and supportsProcessRules test the same
         * bit.
         */
        static final int SUPPORTS_PROCESS_RULES = 0x10000000;

        static final int DISABLED = 0x20000000;

        static final int RESTRICTED = 0x40000000;

        /**
         * The sign bit, 0x80000000, so a flags value with it set is negative as an int.
         */
        static final int USER_CUSTOMIZED = 0x80000000;

        static final int INPUT_REQUIRED = 0x100;

        static final int VIEW_SPECIFIC = 0x200;

        static final int REVISION_INDEPENDENT = 0x400;

        static final int ITEM_MANAGED = 0x80000;

        static final int MULTI_SELECTABLE = 0x80;

        /**
         * Same bit as MULTI_SELECTABLE, so isMultiSelectable and supportsRollup test one bit.
         */
        static final int HIERARCHY_ROLLUP = 0x80;

        /**
         * -1 marks metadata not yet added on the server; isNew tests this value.
         */
        private int m_ID;

        private int m_eType;

        private String m_internalName;

        private TranslationCache m_tcache;

        private int m_classID;

        private Variant m_minValue, m_maxValue, m_default;

        private int m_flags;

        /**
         * Map cleared whenever the enum list is replaced, read in or copied, so it starts empty
         * after each of these.
         */
        final Variant.TSHashMap m_allValues = new Variant.TSHashMap();

        private EnumeratedValue[] m_enums;

        private int m_nMinLength;

        private int m_nMaxLength;

        private double m_units;

        private String m_displayPreference;

        private String m_allowableContentTypes;

        /**
         * Position in a cache, -1 until setCacheIndex runs. isEqualTo does not compare it.
         */
        private int m_cacheIndex;

        /**
         * Defaults describe new metadata: ID and class ID -1, empty Variants, no flags and empty
         * strings. The translation cache and the enum list stay null until they are set.
         */
        MetaData() {
            m_ID = -1;
            m_eType = 0;
            m_classID = -1;
            m_minValue = new Variant();
            m_maxValue = new Variant();
            m_default = new Variant();
            m_flags = 0;
            m_nMinLength = 0;
            m_nMaxLength = 0;
            m_units = 0.0;
            m_displayPreference = "";
            m_allowableContentTypes = "";
            m_cacheIndex = -1;
        }

        /**
         * The translation cache and the enum values are copied, and each copied value keeps the
         * same parent property. The default, min and max Variants are shared by reference. The
         * copy's value map is cleared.
         */
        Object copy() {
            MetaData copy = (MetaData) super.copy();

            copy.m_ID = m_ID;
            if (m_tcache != null) {
                copy.m_tcache = m_tcache.copy();
            }
            copy.m_internalName = m_internalName;
            copy.m_displayPreference = m_displayPreference;
            copy.m_allowableContentTypes = m_allowableContentTypes;
            copy.m_classID = m_classID;
            copy.m_eType = m_eType;
            copy.m_nMaxLength = m_nMaxLength;
            copy.m_nMinLength = m_nMinLength;

            copy.m_flags = m_flags;
            copy.m_default = m_default;
            copy.m_minValue = m_minValue;
            copy.m_maxValue = m_maxValue;
            copy.m_units = m_units;
            if (m_enums != null) {
                int cnt = m_enums.length;
                EnumeratedValue[] _enums = new EnumeratedValue[cnt];
                for (int i = 0; i < cnt; i++) {
                    _enums[i] = m_enums[i].copy();
                    _enums[i].setParentProperty((EnumeratedProperty) m_enums[i].getParentProperty());
                }
                copy.m_enums = _enums;
            }
            copy.m_allValues.clear();
            return copy;
        }

        int getID() {
            return m_ID;
        }

        /**
         * Compares the definition field by field, including translations and enums in order. The
         * cache index and the value map are left out. A null field matches only a null field.
         */
        boolean isEqualTo(final Cacheable source) {
            if (this == source) {
                return true;
            }

            if (source == null) {
                return false;
            }

            if ( !(source instanceof MetaData)) {
                return false;
            }

            final MetaData data = (MetaData) source;

            if ((m_ID != data.m_ID) || (m_classID != data.m_classID) || (m_eType != data.m_eType)
                    || (m_nMaxLength != data.m_nMaxLength) || (m_nMinLength != data.m_nMinLength)
                    || (m_units != data.m_units) || (m_flags != data.m_flags)) {
                return false;
            }

            if ( !TranslationCache.areEqual(m_tcache, data.m_tcache)) {
                return false;
            }

            if (m_internalName != null) {
                if ( !m_internalName.equals(data.m_internalName)) {
                    return false;
                }
            } else if (data.m_internalName != null) {
                return false;
            }

            if (m_displayPreference != null) {
                if ( !m_displayPreference.equals(data.m_displayPreference)) {
                    return false;
                }
            } else if (data.m_displayPreference != null) {
                return false;
            }

            if (m_allowableContentTypes != null) {
                if ( !m_allowableContentTypes.equals(data.m_allowableContentTypes)) {
                    return false;
                }
            } else if (data.m_allowableContentTypes != null) {
                return false;
            }

            if (m_default != null) {
                if ( !m_default.equals(data.m_default)) {
                    return false;
                }
            } else if (data.m_default != null) {
                return false;
            }

            if (m_minValue != null) {
                if ( !m_minValue.equals(data.m_minValue)) {
                    return false;
                }
            } else if (data.m_minValue != null) {
                return false;
            }

            if (m_maxValue != null) {
                if ( !m_maxValue.equals(data.m_maxValue)) {
                    return false;
                }
            } else if (data.m_maxValue != null) {
                return false;
            }

            if ( !isEqualTo(m_enums, data.m_enums)) {
                return false;
            }

            return true;
        }

        /**
         * ID -1 is all ones, so ORed into the flags it would set every bit. Each ID-based flag
         * test below checks this first and returns a fixed answer instead.
         */
        private boolean isNew() {
            return getID() == -1;
        }

        boolean isStored() {
            return !isCalculated();
        }

        boolean isCalculated() {
            if (isNew()) {
                return false;
            }
            // Example: ID 12 with flags 0x300000 gives 0x30000C. Masking with 0x100000 leaves a
            // non-zero result, so the property counts as calculated.
            return ((getID() | getFlags()) & CALCULATED) != 0;
        }

        boolean isHeader() {
            if (isNew()) {
                return false;
            }
            return ((getID() | getFlags()) & HEADER) != 0;
        }

        boolean isSysDefined() {
            if (isNew()) {
                return false;
            }
            return ((getID() | getFlags()) & SYSTEM_DEFINED) != 0;
        }

        /**
         * New metadata counts as user-defined, which Property.isUserModifiable and
         * isUserCustomized build on.
         */
        boolean isUserDefined() {
            if (isNew()) {
                return true;
            }
            return ((getID() | getFlags()) & USER_DEFINED) != 0;
        }

        boolean isClientCalculated() {
            if (isNew()) {
                return false;
            }
            // The whole two-bit mask must match: flags 0x100000 alone give 0x100000, not 0x300000,
            // so the result is false.
            return ((getID() | getFlags()) & CLIENT_CALCULATED) == CLIENT_CALCULATED;
        }

        boolean isServerCalculated() {
            if (isNew()) {
                return false;
            }
            return ((getID() | getFlags()) & SERVER_CALCULATED) == SERVER_CALCULATED;
        }

        boolean isGenericCalculated() {
            if (isNew()) {
                return false;
            }
            return ((getID() | getFlags()) & COMPONENT_CALCULATED) == COMPONENT_CALCULATED;
        }

        boolean isPrimaryDescriptor() {
            if (isNew()) {
                return false;
            }
            return ((getID() | getFlags()) & PRIMARY_DESCRIPTOR) == PRIMARY_DESCRIPTOR;
        }

        boolean isDescriptor() {
            if (isNew()) {
                return false;
            }
            return ((getID() | getFlags()) & DESCRIPTOR) == DESCRIPTOR;
        }

        boolean isUserModifiable() {
            if (isNew()) {
                return true;
            }
            return ((getID() | getFlags()) & USER_MODIFIABLE) == USER_MODIFIABLE;
        }

        boolean isAdvanced() {
            if (isNew()) {
                return false;
            }
            return ((getID() | getFlags()) & ADVANCED) == ADVANCED;
        }

        /**
         * Tests the flags only, without the ID or the new check, so new metadata can still be
         * disabled. isRequired and the other flag-only tests below work the same way.
         */
        boolean isDisabled() {
            return (getFlags() & DISABLED) == DISABLED;
        }

        boolean isRestricted() {
            if (isNew()) {
                return false;
            }
            return ((getID() | getFlags()) & RESTRICTED) == RESTRICTED;
        }

        boolean isUserCustomized() {
            if (isNew()) {
                return true;
            }
            return ((getID() | getFlags()) & USER_CUSTOMIZED) == USER_CUSTOMIZED;
        }

        boolean isRequired() {
            return (getFlags() & INPUT_REQUIRED) == INPUT_REQUIRED;
        }

        boolean isMultiSelectable() {
            return (getFlags() & MULTI_SELECTABLE) == MULTI_SELECTABLE;
        }

        boolean isTimeTruncated() {
            return (getFlags() & TRUNCATED_TIME) == TRUNCATED_TIME;
        }

        boolean supportsProcessRules() {
            return (getFlags() & SUPPORTS_PROCESS_RULES) == SUPPORTS_PROCESS_RULES;
        }

        boolean supportsRollup() {
            return (getFlags() & HIERARCHY_ROLLUP) == HIERARCHY_ROLLUP;
        }

        boolean isViewSpecific() {
            if (isNew()) {
                return false;
            }
            return ((getID() | getFlags()) & VIEW_SPECIFIC) == VIEW_SPECIFIC;
        }

        boolean isRevisionIndependent() {
            if (isNew()) {
                return false;
            }
            return ((getID() | getFlags()) & REVISION_INDEPENDENT) == REVISION_INDEPENDENT;
        }

        boolean isItemProperty() {
            if (isNew()) {
                return false;
            }
            return ((getID() | getFlags()) & ITEM_MANAGED) == ITEM_MANAGED;
        }

        void setCacheIndex(int idx) {
            m_cacheIndex = idx;
        }

        int getType() {
            return m_eType;
        }

        /**
         * Reads through m_tcache, which must be set first; a null cache throws
         * NullPointerException here and in getTranslations.
         */
        String getDisplayName() {
            return m_tcache.getDisplayName();
        }

        TranslationCache getTranslationCache() {
            return m_tcache;
        }

        Translations getTranslations() {
            return m_tcache.getTranslations();
        }

        String getInternalName() {
            return m_internalName;
        }

        public String toString() {
            return getInternalName();
        }

        int getClassID() {
            return m_classID;
        }

        Variant getDefault() {
            return m_default;
        }

        Variant getMinValue() {
            return m_minValue;
        }

        Variant getMaxValue() {
            return m_maxValue;
        }

        double getUnits() {
            return m_units;
        }

        String getDisplayPreference() {
            return m_displayPreference;
        }

        String getAllowableContentTypes() {
            return m_allowableContentTypes;
        }

        EnumeratedValue[] getEnums() {
            return m_enums;
        }

        int getFlags() {
            return m_flags;
        }

        int getMaxLength() {
            return m_nMaxLength;
        }

        int getMinLength() {
            return m_nMinLength;
        }

        int getCacheIndex() {
            return m_cacheIndex;
        }

        void setID(final int id) {
            m_ID = id;
        }

        void setType(final int type) {
            m_eType = type;
        }

        void setInternalName(final String internalName) {
            m_internalName = internalName;
        }

        void setFlags(final int flags) {
            m_flags = flags;
        }

        void setDefault(final Variant defaultValue) {
            m_default = defaultValue;
        }

        void setMinValue(final Variant minValue) {
            m_minValue = minValue;
        }

        void setMaxValue(final Variant maxValue) {
            m_maxValue = maxValue;
        }

        void setUnits(final double units) {
            m_units = units;
        }

        void setDisplayPreference(final String displayPreference) {
            m_displayPreference = displayPreference;
        }

        void setAllowableContentTypes(final String allowableContentTypes) {
            m_allowableContentTypes = allowableContentTypes;
        }

        void setClassID(int classID) {
            m_classID = classID;
        }

        /**
         * Stores the array itself and gives every non-null top-level value and all its descendants
         * this property as parent, then clears the value map. The cast requires property to be an
         * EnumeratedProperty, or null, whenever a non-null value is present.
         */
        void setEnums(final EnumeratedValue[] _enums, final Property property) {
            m_enums = _enums;
            if (m_enums != null) {
                for (int i = 0; i < m_enums.length; i++) {
                    // Null entries are skipped
                    if (m_enums[i] != null) {
                        m_enums[i].setParentProperty((EnumeratedProperty) property);
                        setParentProperty(m_enums[i].getChildValues(), property);
                    }
                }
            }

            m_allValues.clear();
        }

        /**
         * Recurses through child values to any depth. Entries passed here must be non-null.
         */
        void setParentProperty(EnumeratedValue[] values, Property property) {
            if (values != null) {
                for (int i = 0; i < values.length; i++) {
                    values[i].setParentProperty((EnumeratedProperty) property);
                    setParentProperty(values[i].getChildValues(), property);
                }
            }
        }

        void setMinLength(final int minLength) {
            m_nMinLength = minLength;
        }

        void setMaxLength(final int maxLength) {
            m_nMaxLength = maxLength;
        }

        void setTranslationCache(final TranslationCache tc) {
            m_tcache = tc;
        }

        /**
         * Builds fresh metadata filled in the order readGuts defines.
         */
        static MetaData read(final Command c, final int serialVersion) throws IOException {
            final MetaData md = new MetaData();
            md.readGuts(c, serialVersion);
            return md;
        }

        // Read a MetaData list.
        static MetaData[] readPropertyList(final Command cmd, final int serialVersion) throws IOException {
            // The list is an int count followed by that many entries; a negative count makes the
            // array allocation throw.
            final int propCount = cmd.readInt();
            final MetaData[] properties = new MetaData[propCount];
            for (int i = 0; i < propCount; ++i) {
                properties[i] = read(cmd, serialVersion);
            }
            return properties;
        }

        /**
         * The field order must mirror writeGuts exactly, because both ends of the stream depend on
         * it: ID, translations, internal name, class ID, type code, min and max length, flags,
         * min, max and default Variants, units, display preference, allowable content types, then
         * the enum list.
         */
        private void readGuts(final Command cmd, final int serialVersion) throws IOException {
            m_ID = cmd.readInt();
            m_tcache = TranslationCache.read(cmd, serialVersion);
            m_internalName = cmd.readString();
            m_classID = cmd.readInt();
            m_eType = cmd.readInt();
            m_nMinLength = cmd.readInt();
            m_nMaxLength = cmd.readInt();
            m_flags = cmd.readInt();
            m_minValue = Variant.read(cmd);
            m_maxValue = Variant.read(cmd);
            m_default = Variant.read(cmd);
            m_units = cmd.readDouble();
            m_displayPreference = cmd.readString();
            m_allowableContentTypes = cmd.readString();
            m_enums = readList(cmd, serialVersion);
            m_allValues.clear();
        }

        /**
         * Writes the fields in readGuts order. When an old copy is given, it goes to the
         * translation cache and to each enum value of the same code, so they can write relative to
         * the previous state; adding a field passes null.
         */
        void writeGuts(final Command cmd, final MetaData old) throws IOException {
            cmd.writeInt(m_ID);
            m_tcache.write(cmd, old != null ? old.m_tcache : null);
            cmd.writeString(m_internalName);
            cmd.writeInt(m_classID);
            cmd.writeInt(m_eType);
            cmd.writeInt(m_nMinLength);
            cmd.writeInt(m_nMaxLength);
            cmd.writeInt(m_flags);
            m_minValue.writeGuts(cmd);
            m_maxValue.writeGuts(cmd);
            m_default.writeGuts(cmd);
            cmd.writeDouble(m_units);
            cmd.writeString(m_displayPreference);
            cmd.writeString(m_allowableContentTypes);
            writeList(cmd, m_enums, old != null ? old.m_enums : null);
        }

        // Returns the value with the given code from the old copy, if available
        static EnumeratedValue findValue(final int code, final EnumeratedValue[] values) {
            // Linear scan. A null array or no match gives null, and when codes repeat the first
            // one wins.
            if (values == null) {
                return null;
            }
            for (EnumeratedValue cur : values) {
                if (cur.getCode() == code) {
                    return cur;
                }
            }
            return null;
        }

        /**
         * Compares in order, unlike the comparison in Property.areValuesEqual, so [A, B] and [B,
         * A] differ.
         */
        static boolean isEqualTo(final EnumeratedValue[] values1, final EnumeratedValue[] values2) {
            if ((values1 == null) != (values2 == null)) {
                return false;
            }
            if (values1 == null) {
                // Both values are null.
                return true;
            }
            if (values1.length != values2.length) {
                return false;
            }
            for (int i = 0; i < values1.length; i++) {
                if ( !isEqualTo(values1[i], values2[i])) {
                    return false;
                }
            }
            return true;
        }

        static boolean isEqualTo(final EnumeratedValue value1, final EnumeratedValue value2) {
            if ((value1 == null) != (value2 == null)) {
                return false;
            }
            if (value1 == null) {
                // Both values are null.
                return true;
            }
            return value1.isEqualTo(value2);
        }

        /**
         * Reads a count and that many values, then links children to their parents when
         * supportsReleaseTwelveZeroFeatures reports true.
         */
        static EnumeratedValue[] readList(final Command cmd, final int serialVersion) throws IOException {
            final int eCount = cmd.readInt();
            final EnumeratedValue[] _enums = new EnumeratedValue[eCount];
            for (int i = 0; i < eCount; i++) {
                EnumeratedValue value = new EnumeratedValue();
                value.readGuts(cmd, serialVersion);
                _enums[i] = value;
            }
            return (cmd.getServer().getSupportedFeatures().supportsReleaseTwelveZeroFeatures()) ? getHierarchicalValues(_enums) : _enums;
        }

        /**
         * Returns the input array unchanged when no value has a parent code. Otherwise each value
         * is attached to the one whose code equals its parent code, and all values, children
         * included, come back in the original order. Example: codes 1 and 2, with 2's parent 1,
         * give value 1 holding child 2 and the array [1, 2]. A parent code with no match leaves
         * the value unattached.
         */
        static EnumeratedValue[] getHierarchicalValues(final EnumeratedValue[] values) {
            if (values == null) {
                return null;
            }

            boolean arrayHasParent = false;

            for (int j = 0; j < values.length; j++) {
                if (values[j].getParentCode() != -1) {
                    arrayHasParent = true;
                    break;
                }
            }

            if (arrayHasParent == false) {
                return values;
            }

            final Hashtable table = new Hashtable();
            for (int j = 0; j < values.length; j++) {
                table.put(new Integer(values[j].getCode()), values[j]);
            }

            final Vector result = new Vector();
            for (int i = 0; i < values.length; i++) {
                if (values[i].getParentCode() != -1) {
                    EnumeratedValue value = (EnumeratedValue) table.get(new Integer(values[i].getParentCode()));
                    if (value != null) {
                        value.setChild(values[i]);
                    }
                }
                result.add(values[i]);
            }
            return (EnumeratedValue[]) result.toArray(new EnumeratedValue[result.size()]);
        }

        static void writeList(final Command cmd, final EnumeratedValue[] enums, final EnumeratedValue[] old)
                throws IOException {
            // Writes the array length, zero for null, and then the values.
            cmd.writeInt((enums == null) ? 0 : enums.length);
            writeValues(cmd, enums, old);
        }

        static void writeValues(final Command cmd, final EnumeratedValue[] enums, final EnumeratedValue[] old)
                throws IOException {
            if (enums == null) {
                return;
            }
            // Each non-null value is written with the old value of the same code, if there is one,
            // as its reference.
            for (int i = 0; i < enums.length; i++) {
                EnumeratedValue value = enums[i];
                if (value != null) {
                    value.writeGuts(cmd, findValue(value.getCode(), old));
                }
            }
        }
    }
}
