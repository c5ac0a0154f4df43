package com.borland.cylavan.impl;

import com.borland.cylavan.impl._private_.CmdAddCustomField;
import com.borland.cylavan.impl._private_.CmdModifyField;
import com.borland.cylavan.impl._private_.CmdModifyFieldType;
import com.borland.cylavan.impl._private_.Coerce;
import com.borland.cylavan.impl._private_.PropertyImpl;
import com.borland.cylavan.impl._private_.Property_Data;
import com.borland.cylavan.impl._private_.names.NameUtils;
import com.borland.cylavan.impl._private_.vts.pickle.TranslationCache;
import com.borland.cylavan.impl._private_.vts.pickle.Variant;
import com.borland.cylavan.impl.util.Assert;
import com.borland.cylavan.impl.util.Date;
import com.borland.cylavan.impl.util.DateTime;
import com.borland.cylavan.impl.util.DateTimeFormat;
import com.borland.cylavan.impl.util.TimeSpan;

import java.lang.reflect.Method;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Vector;

/**
 * This is the abstract base class from which all type-specific
 * property classes are derived.
 */
public abstract class Property extends PropertyImpl
{
    protected static final DateTimeFormat s_LOCAL_DATE_TIME_FORMAT = DateTimeFormat.getLocalDateTimeInstance();
    protected static final DateTimeFormat s_LOCAL_DATE_FORMAT =  DateTimeFormat.getLocalDateInstance();

    ////////////////
    // Data members
    ////////////////

    protected Type m_type = null;

    /**
     * Holds the method that should be called in order to calculate
     * the value for this property, if it is a client-calculated property.
     */
    private Method m_clientMethod = null;

    // Pending, not yet written changes to the property data.
    protected Property_Data m_newData = null;

    // True if the server does not recognize this property definition
    // as being part of its information model.
    protected boolean m_isNew = false;

    // The properties on which the client-calculated value depends
    // (only applicable when this property is client-calculated).
    private Property[] m_dependents = new Property[0];


    ////////////
    // Creation
    ////////////

    protected Property(Type type, String aName, int aType)
    {
        super(null);

        m_type = type;
        m_isNew = true;

        // Create a new Property_Data object.
        Property_Data data = new Property_Data();
        data.setInternalName(aName);
        data.setType(aType);

        data.setTranslationCache(new TranslationCache(aName));

        setCachedObject(data);
        // Copies the data just cached into pending data, so a newly created property reports
        // isDirty() from the start and all later setters edit the pending copy.
        getNewData();
    }

    // Called when hydrating Property_Data objects returned from the server
    Property(Type type, Property_Data from)
    {
        // Hydrated from server data: the property is not new and has no pending changes.
        super(from);
        m_type = type;
    }

    // Called when constructing hard-coded property definitions
    Property(Type type, int id, int flags, String defName,
             Translations aDisplayNameTranslations, int aType, int aClass,
             Variant aDefault, EnumeratedValue[] anEnums)
    {
        super(null);
        m_type = type;

        // Hard-coded definitions are neither new nor dirty, and their display names come from the
        // given translations.
        Property_Data data = new Property_Data();
        data.setID(id);
        data.setFlags(flags);
        data.setInternalName(defName);
        data.setTranslationCache(new TranslationCache(aDisplayNameTranslations));
        data.setType(aType);
        data.setClassID(aClass);
        data.setDefault(aDefault);
        data.setEnums(anEnums);
        setCachedObject(data);
    }

    ////////////////
    // Data Methods
    ////////////////

    /**
     * Returns the pending data if there is any, otherwise the data known to the server.
     */
    public Property_Data getPropertyData()
    {
        // Pending data, once it exists, shadows the server data for every getter.
        return (m_newData == null) ? getOldData() : m_newData;
    }

    /**
     * Returns the data as it is known to the server.
     */
    protected Property_Data getOldData()
    {
        return (Property_Data)getCachedObject();
    }

    // Gets new data.  Data will be populated from old data if needbe.
    protected Property_Data getNewData()
    {
        // The copy is made only once; repeated calls return the same pending object.
        if (m_newData == null)
        {
            // Populate new data with a copy of the existing contents.
            m_newData = (Property_Data)getPropertyData().copy();
        }

        return m_newData;
    }

    /**
     * This method is called when an application explicitly refetches
     * the contents of the type.  It assumes that things like property
     * names, ids, etc. don't change.  This allows the property object
     * identities to stay the same, while their contents are allowed to
     * be updated.
     */
    void refreshFrom(Property newProperty)
    {
        if (getID() != newProperty.getID())
            Assert.internalError("Property.refreshFrom(), getID()=" + getID() +
                                 ", newProp.getID()" + newProperty.getID());

        if (! getName().equals(newProperty.getName()))
            Assert.internalError("Property.refreshFrom(), getName()=" + getName() +
                                 ", newProp.getName()" + newProperty.getName());

        if (getPropertyData().getType() != newProperty.getPropertyData().getType())
            Assert.internalError("Property.refreshFrom(), Type=" + getPropertyData().getType() +
                                 ", newProp.Type" + newProperty.getPropertyData().getType());

        // Only the cached server data is replaced; any pending m_newData stays and still shadows
        // it, and this object's identity, type and dependents are kept.
        setCachedObject(newProperty.getCachedObject());
    }

    /////////////////////////////////////////////
    // Property definition property get/put access
    /////////////////////////////////////////////

    public Type getType() { return m_type; }
    void setType(Type type) { m_type = type; }

    public int getID() { return getPropertyData().getID(); }

    public String getName()
    {
        String name = getPropertyData().getInternalName();

        // New custom properties get the user prefix
        if (isNew() && (! name.startsWith("Usr_")))
            name = "Usr_" + name;

        return name;
    }

    public String getDisplayName()
    {
        cacheOldTranslationsIfNeeded();
        return getPropertyData().getDisplayName();
    }

    public void setDisplayName(String displayName)
    {
        // Returns early when the name is unchanged, so no pending data is created and the property
        // does not become dirty.
        if (getDisplayName().equals(displayName))
            return;

        TranslationCache pTranslations = null;

        // A new property starts a fresh translation set. An existing one keeps its other
        // translations and changes only the entry for the default locale.
        if (isNew())
        {
            // If this is a new property, start a fresh set of translations
            pTranslations = new TranslationCache(displayName);
        }
        else
        {
            // Set the specified name under the current locale
            pTranslations =
                getPropertyData().getTranslationCache().copyForModify(Locale.getDefault(), displayName);
        }

        getNewData().setTranslationCache(pTranslations);
    }

    boolean hasCachedTranslations()
    {
        return getPropertyData().getTranslations() != null;
    }

    private boolean serverHasCustomTranslations()
    {
        return getType().getServer().getSupportedFeatures().hasCustomTranslations();
    }

    protected void cacheTranslationsIfNeeded()
    {
        if (serverHasCustomTranslations())
            getType().cacheTranslationsIfNeeded(this);
        else
            cacheOldTranslationsIfNeeded();
    }

    protected void cacheOldTranslationsIfNeeded()
    {
        // Servers with custom translations supply translations through the Type instead, so this
        // local fallback is skipped for them.
        if (serverHasCustomTranslations())
            return;

        if (! hasCachedTranslations())
        {
            Translations translations = NameUtils.getLocalizedPropertyName(this, getPropertyData().getDisplayName());
            getPropertyData().setTranslationCache(new TranslationCache(translations));
        }

        // Client-calculated properties and non-enumerated properties have no enum display names to
        // localize. Enum values that already carry translations are left as they are.
        if (isClientCalculated() || (! (this instanceof EnumeratedProperty)))
            return;

        // Localize the display names of the enumerated values too.
        EnumeratedValue[] enums = getPropertyData().getEnums();

        for (int i = 0; i < enums.length; i++)
        {
            EnumeratedValue ev = enums[i];

            if (ev.getDisplayNameTranslations() != null)
                continue;

            Translations translations = NameUtils.getLocalizedEnumName(this, ev.getCode(), ev.getDisplayName());
            ev.setDisplayNameTranslations(translations);
        }
    }

    public Translations getDisplayNameTranslations()
    {
        if (isClientCalculated())
        {
            Translations x = getPropertyData().getTranslations();
            // A copy is returned, so callers cannot change the cached translations.
            return (x == null) ? null : x.copy();
        }

        cacheTranslationsIfNeeded();
        Translations x = getPropertyData().getTranslations();
        return (x == null) ? null : x.copy();
    }

    public void setDisplayNameTranslations(Translations displayNameTranslations)
    {
        Translations oldTranslations = getDisplayNameTranslations();
        if ((oldTranslations != null) && oldTranslations.equals(displayNameTranslations))
            return;

        TranslationCache newTranslations = new TranslationCache(displayNameTranslations);

        // For an existing property, the type's translations are cached before pending data
        // replaces them.
        if (! isNew())
            m_type.cacheTranslationsIfNeeded(this);

        getNewData().setTranslationCache(newTranslations);
    }

    public boolean isStored()               { return getPropertyData().isStored(); }
    public boolean isCalculated()           { return getPropertyData().isCalculated(); }
    public boolean isHeader()               { return getPropertyData().isHeader(); }
    public boolean isSysDefined()           { return getPropertyData().isSysDefined(); }
    public boolean isUserDefined()          { return getPropertyData().isUserDefined(); }
    public boolean isClientCalculated()     { return getPropertyData().isClientCalculated(); }
    public boolean isServerCalculated()     { return getPropertyData().isServerCalculated(); }
    public boolean isGenericCalculated()    { return getPropertyData().isGenericCalculated(); }
    public boolean isPrimaryDescriptor()    { return getPropertyData().isPrimaryDescriptor(); }
    public boolean isDescriptor()           { return getPropertyData().isDescriptor(); }
    /**
     * A user-defined property is always modifiable, whatever the flag says; line 322 treats
     * customization the same way.
     */
    public boolean isUserModifiable()       { return isUserDefined() || getPropertyData().isUserModifiable(); }
    public boolean isAdvanced()             { return getPropertyData().isAdvanced(); }

    public boolean isDisabled()
    {
        return getPropertyData().isDisabled();
    }

    public boolean isEnabled()
    {
        return !getPropertyData().isDisabled();
    }

    public void setEnabled(boolean enabled)
    {
        // Returns early when the state already matches, so no pending data is made. Only the
        // disabled bit changes; all other flags are kept.
        if (isEnabled() == enabled)
            return;

        Property_Data data = getNewData();

        // 0x20000000 is the disabled flag
        if (enabled)
            data.setFlags(data.getFlags() & ~0x20000000);
        else
            data.setFlags(data.getFlags() | 0x20000000);
    }

    public boolean isRestricted()           { return getPropertyData().isRestricted(); }
    public boolean isUserCustomized()       { return isUserDefined() || getPropertyData().isUserCustomized(); }
    public boolean isRequired()             { return getPropertyData().isRequired(); }

    public void setRequired(boolean required)
    {
        // Same as setEnabled: no pending data when unchanged, and only the required bit is
        // touched.
        if (isRequired() == required)
            return;

        Property_Data data = getNewData();

        // 0x100 is the required flag
        if (required)
            data.setFlags(data.getFlags() | 0x100);
        else
            data.setFlags(data.getFlags() & ~0x100);
    }

    public boolean isViewSpecific()         { return getPropertyData().isViewSpecific(); }
    public boolean isRevisionIndependent()  { return getPropertyData().isRevisionIndependent(); }

    public boolean isLegalValue(Object value)
    {
        boolean rc = false;
        try
        {
            toValue(value);
            rc = true;
        }
        catch (ClassCastException e)
        {
        }
        return rc;
    }

    public void setDependentProperties(Property[] defs)
    {
        if (defs == null)
            m_dependents = new Property[0];
        else
            m_dependents = defs;
    }

    /**
     * Gets the property definitions whose values must be available before
     * the value for this client-calculated property can be computed.
     * <p>
     * If this property is not client-calculated, this method will return zero
     * elements.
     *
     * @return the property definitions on which the value of this
     * property depends. Returns zero length if this property is not
     * client-calculated.
     */
    public Property[] getDependentProperties()
    {
        // Returns a copy, so callers cannot reorder or replace the stored dependents.
        Property[] rc = new Property[m_dependents.length];
        System.arraycopy(m_dependents, 0, rc, 0, m_dependents.length);
        return rc;
    }

    /**
     * For the passed-in array of property definitions, the list of dependent
     * property definitions are also found and a unique list of properties
     * is returned.
     * @param defs an array of property definitions
     * @return list of properties passed in, including dependent properties
     */
    public static Property[] resolveAllDependencies(Property[] defs)
    {
        Hashtable sofar = new Hashtable();
        Vector rc = new Vector();
        resolveDependencies(sofar, rc, defs);
        Property[] x = new Property[rc.size()];
        rc.copyInto(x);
        return x;
    }

    private static void resolveDependencies(Hashtable sofar, Vector results, Property[] fields)
    {
        for (int i = 0; i < fields.length; i++)
        {
            Property fd = fields[i];
            // The Hashtable doubles as a visited set keyed on the property itself, so each
            // definition appears once and cyclic dependencies end the recursion. Elements must not
            // be null, since Hashtable rejects null keys. Output is depth-first, each definition
            // before its dependencies: A needing B plus C needing B gives [A, B, C].
            if (sofar.get(fd) == null)
            {
                sofar.put(fd, fd);
                results.addElement(fd);

                // Now add in all the fields that this client calc field depends on, working our way down
                resolveDependencies(sofar, results, fd.m_dependents);
            }
        }
    }

    /**
     * A method that the application can overide to control what object
     * instances will be stored in fields that are instances of this
     * Property object. The default implementation converts the object
     * with <code>toValue()</code>.
     */
    public Object coerce(Object o) throws ClassCastException
    {
        return toValue(o);
    }

    public String toString()
    {
        return getName();
    }

    /**
     * Return detailed information about this property for use by
     * diagnostic programs.
     *
     * @return Debugging string for this object.
     */
    public String getDebugString()
    {
        StringBuffer sb = new StringBuffer();
        String newline = System.getProperty("line.separator");

        sb.append("Property:");
        sb.append(newline + "   id: " + getID());
        sb.append(newline + "   name: " + getName());
        sb.append(newline + "   display name: " + getDisplayName());
        sb.append(newline + "   type: " + getPropertyData().getType());
        sb.append(newline + "   class ID: " + getPropertyData().getClassID());
        sb.append(newline + "   default: " + getPropertyData().getDefault());
        sb.append(newline);
        return sb.toString();
    }

    /**
     * Will be called by the derived class to memorize the method used
     * to calculate the value of this property.  Remember this is only
     * used to calculate the value for client-calculated properties.
     */
    public void setMethod(Method calc) { m_clientMethod = calc; }

    protected Object calculate(Item item)
    {
        // A client-calculated property must have had setMethod() called before any value is
        // calculated.
        if (m_clientMethod == null)
            Assert.internalError("Property.calculate(), m_clientMethod=null");

        try
        {
            try
            {
                // The calculation method is called on the item with no arguments, and its result
                // goes through toValue() so it has this property's value type. Anything it throws,
                // including a cast failure in toValue(), is wrapped with the property name and the
                // cause.
                return toValue(m_clientMethod.invoke(item, null));
            }
            catch (Throwable t)
            {
                throw new SDKRuntimeException(
                        Res.formatKey(Res.PROBLEM_TRYING_TO_COMPUTE_VALUE_FMT,
                                      new Object[] { getName() }),
                        t);
            }
        }
        catch (Exception e)
        {
            throw new SDKRuntimeException(
                Res.formatKey(Res.PROBLEM_TRYING_TO_COMPUTE_VALUE_FMT,
                              new Object[] { getName() }));
        }
    }

    /**
     * The client-calculated value for a BaseObject (a view member), computed as for an Item.
     */
    protected Object calculate(BaseObject object)
    {
        if (m_clientMethod == null)
            Assert.internalError("Property.calculate(), m_clientMethod=null");
        try
        {
            return toValue(m_clientMethod.invoke(object, null));
        }
        catch (Throwable t)
        {
            throw new SDKRuntimeException(
                    Res.formatKey(Res.PROBLEM_TRYING_TO_COMPUTE_VALUE_FMT,
                                  new Object[] { getName() }),
                    t);
        }
    }

    public Property copy()
    {
        // Built from the current data, pending changes included. The dependents array is a fresh
        // copy, while the dependent properties themselves are shared.
        Property rc = m_type.getProperty(this.getPropertyData());
        rc.m_clientMethod = this.m_clientMethod;
        rc.m_dependents = this.getDependentProperties();
        return rc;
    }

    public boolean isEqualTo(Property pDef)
    {
        if (pDef == null)
            return false;

        if (pDef.getType().getClassID() != getType().getClassID())
            return false;

        // We need to cache the field's translation list so that the
        // Property_Data/isEqualTo call that follows actually compares
        // those lists too.

        getDisplayNameTranslations();
        pDef.getDisplayNameTranslations();

        if (!pDef.getPropertyData().isEqualTo(getPropertyData()))
            return false;

        if ((pDef.m_dependents == null) != (m_dependents == null))
            return false;

        if (pDef.m_dependents.length != m_dependents.length)
            return false;

        // Dependents are matched by ID in any order, so [3, 7] and [7, 3] count as equal once the
        // lengths agree.
        for (int i = 0; i < pDef.m_dependents.length; i++)
        {
            int id = pDef.m_dependents[i].getID();

            boolean found = false;

            for (int j = 0; j < m_dependents.length; j++)
            {
                if (m_dependents[j].getID() == id)
                {
                    found = true;
                    break;
                }
            }

            if (!found)
                return false;
        }

        return true;
    }

    public int getCacheIndex()
    {
        return getPropertyData().getCacheIndex();
    }

    void setCacheIndex(int aIndex)
    {
        getPropertyData().setCacheIndex(aIndex);
    }

    public static boolean areValuesEqual(Object value1, Object value2)
    {
        // Two nulls are equal, and one null is never equal to a non-null value.
        if ((value1 == null) != (value2 == null))
            return false;

        if (value1 == null)
            return true;

        // Arrays are compared element by element, because array equals() compares only identity.
        // An int[] paired with a byte[] falls through to equals() and is unequal.
        if (value1 instanceof int[] && value2 instanceof int[])
            return areValuesEqual((int[])value1, (int[])value2);

        if (value1 instanceof byte[] && value2 instanceof byte[])
            return areValuesEqual((byte[])value1, (byte[])value2);

        return value1.equals(value2);
    }

    private static boolean areValuesEqual(int[] value1, int[] value2)
    {
        if (value1.length != value2.length)
            return false;

        for (int i = 0; i < value1.length; i++)
            if (value1[i] != value2[i])
                return false;

        return true;
    }

    private static boolean areValuesEqual(byte[] value1, byte[] value2)
    {
        if (value1.length != value2.length)
            return false;

        for (int i = 0; i < value1.length; i++)
            if (value1[i] != value2[i])
                return false;

        return true;
    }

    ////////////////////////////
    // abstract method overrides
    ////////////////////////////

    public abstract String getDisplayValue(Object value);

    ////////////////////////////
    // Property Methods
    ////////////////////////////

    /**
     * Find the primary descriptor property for the given type.
     */
    protected Property getPrimaryDescriptor(Type type)
    {
        Property[] properties = type.getProperties();
        // Returns the first match in the type's order, or null if no property is marked as the
        // primary descriptor.
        for (int i = 0; i < properties.length; i++)
        {
            if (properties[i].isPrimaryDescriptor())
                return properties[i];
        }
        return null;
    }

    // A new property is created on the server as a custom field; an existing
    // property with pending changes has those changes written to the server.
    // Afterwards the pending data becomes the cached data.
    public void update()
    {
        validate();

        if (isNew())
        {
            m_type.ensureProperties();

            // Captured before m_isNew is cleared, because getName() adds the "Usr_" prefix only
            // while the property is new; storing the prefixed name as the internal name keeps the
            // same name after the property stops being new. For example, "Severity2" is written
            // back as "Usr_Severity2".
            String oldPropertyName = getName();
            Property_Data def = getPropertyData();

            m_type.setDirty();
            // Create definition
            CmdAddCustomField cmd = new CmdAddCustomField(m_type.getServer(), m_type.getClassID(), def);
            cmd.execute();

            // Add property to containing type
            m_type.addProperty(this);
            // The data just written to the server becomes the cached data.
            setCachedObject(m_newData);
            m_newData = null;

            m_isNew = false;

            // Refresh info from server that will be known only after the
            // operation succeeds
            Property_Data def2 = getPropertyData();
            def2.setID(cmd.getPropertyID());
            def2.setInternalName(oldPropertyName);
            m_type.updateProperty(this);

            m_type.refresh();
        }
        else if (isDirty())
        {
            // A change of the property's data type is sent with a separate command.
            m_type.setDirty();
            Property_Data newData = getNewData(), m_oldData = getOldData();

            // A change of data type is sent with a separate command, after the type's property
            // list has been ensured.
            if(newData.getType() == m_oldData.getType())
            {
                new CmdModifyField(m_type.getServer(), m_type.getClassID(), getNewData(), getOldData()).execute();
            }
            else
            {
                m_type.ensureProperties();
                new CmdModifyFieldType(m_type.getServer(), m_type.getClassID(), getNewData(), getOldData()).execute();
            }

            // Blow away old data.
            setCachedObject(m_newData);
            m_newData = null;
        }
    }

    /**
     * Returns whether this property definition is new.
     */
    public boolean isNew()
    {
        return m_isNew;
    }

    /**
     * Returns whether we *think* this property definition has changes
     */
    public boolean isDirty() { return m_newData != null; }

    protected void validate()
    {
    }

    public Server getServer()
    {
        return getType().getServer();
    }

    /**
     * @param queryOperator a valid QueryOperator constant as defined on
     *      the QueryOperator interface
     * @return true if the specified query operator may be used with this
     *      property in a cylavan query
     */
    public boolean isQueryOperatorSupported(int queryOperator)
    {
        // The base class accepts operator constants 1 through 6 and no others.
        switch (queryOperator)
        {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
                return true;
            default:
                return false;
        }
    }

    protected void verifyIsQueryOperatorSupported(int queryOperator)
    {
        if (! isQueryOperatorSupported(queryOperator))
            throw QueryPart.unsupportedRelationException(this, queryOperator);
    }

    /**
     * @return true if the property can be sorted alphabetically
     */
    public boolean isSortByTextValueSupported()
    {
        return false;
    }

    /**
     * Returns the default value for this property definition in a generic Object format.
     *
     * @return The default value for the generic (non-type-specific) version of this property definition.
     */
    public Object getGenericDefaultValue()
    {
        // The default is read back through the Variant and then toValue(), so callers get this
        // property's value type.
        return toValue(fromVariant(getPropertyData().getDefault()));
    }

    /**
     * Sets the default value for this property definition in a generic Object format.
     *
     * @param dflt the new default
     */
    public void setGenericDefaultValue(Object dflt)
    {
        // getNewData() runs before toValue(), so a value rejected with ClassCastException still
        // leaves pending data and makes the property dirty.
        getNewData().setDefault(toVariant(toValue(dflt)));
    }

    // These will only be called by the Property subclasses.
    public abstract Object toValue(Object o);
    public Variant toVariant(Object o) { return Variant.createVariant(o); }
    protected Object fromVariant(Variant var) { return var.getData(); }

    int toInteger(Object o)      throws ClassCastException   { return toIntegerValue(o).intValue(); }
    public Integer toIntegerValue(Object o)  throws ClassCastException
    { return Coerce.toInteger(o);      }

    long toLong(Object o)        throws ClassCastException   { return toLongValue(o).longValue(); }
    Long toLongValue(Object o)        throws ClassCastException
    { return Coerce.toLong(o);         }

    double toDouble(Object o)    throws ClassCastException   { return toDoubleValue(o).doubleValue(); }
    public Double toDoubleValue(Object o)    throws ClassCastException
    {
        // TimeSpans are converted to their length in hours
        if (o != null && o instanceof TimeSpan)
        {
            double rc = ((TimeSpan)o).toHours();
            return new Double(rc);
        }
        return Coerce.toDouble(o);
    }

    boolean toBoolean(Object o)     throws ClassCastException   { return toBooleanValue(o).booleanValue(); }
    Boolean toBooleanValue(Object o)      throws ClassCastException      { return Coerce.toBoolean(o);     }

    DateTime toDateTime(Object o)                         { return Coerce.toDateTime(o);    }
    Date toDate(Object o)                                 { return Coerce.toDate(o);        }

    int[] toObjectIDArray(Object o) throws ClassCastException
    { return Coerce.toIntArray(o);     }

    byte[] toByteArray(Object o) throws ClassCastException
    { return Coerce.toByteArray(o); }

    String toString(Object o)
    {
        try
        {
            return Coerce.toString(o);
        }
        catch (ClassCastException cce)
        {
            // try to toString on an enum value
            return getDisplayValue(toValue(o));
        }
    }

    EnumeratedValue toEnumeratedValue(Object o) throws ClassCastException
    {
        // The base class accepts only null; any other value is a cast failure.
        if (o == null)
            return null;

        throw Coerce.getCastException(o, EnumeratedValue.class);
    }

    protected Content toContent(Object o)                { return Coerce.toContent(o); }

    TimeSpan toTimeSpan(Object o)
    {
        // A null argument is reported before any conversion is tried.
        if (o == null)
            Assert.nullArgument("Object");

        if (o instanceof TimeSpan)
            return (TimeSpan)o;

        try
        {
            // Numbers are read as hours, so 2.5 becomes a span of 2.5 hours. Values that cannot be
            // read as a number are reported as a failed cast to TimeSpan.
            double t = toDouble(o);
            return TimeSpan.fromHours(t);
        }
        catch (ClassCastException e)
        {
            throw Coerce.getCastException(o, TimeSpan.class);
        }
    }

    /**
     * This method must only be called when the object 'o' can be assumed to be of the proper type
     * for this property's property definition.
     */
    abstract boolean evaluate(QueryPart q, Object o);

    String getPropertyTypeName()
    {
        return getPropertyTypeName(this.getClass());
    }

    static String getPropertyTypeName(Class cls)
    {
        // strip the package prefix
        String typeName = cls.getName();

        int idx = typeName.lastIndexOf('.');
        if (idx >= 0)
            typeName = typeName.substring(idx + 1);

        return typeName;
    }

    static Property[] getProperties(Type type, String[] names)
    {
        if (names == null)
            return null;

        // The result has the same length and order as the names. A null names array gives null,
        // not an empty array.
        Property[] rc = new Property[names.length];
        for (int i = 0; i < names.length; i++)
        {
            Property pd = type.propertyForName(names[i]);
            rc[i] = pd;
        }
        return rc;
    }

    static String[] getPropertyNames(Property[] pds)
    {
        if (pds == null)
            return null;

        String[] rc = new String[pds.length];
        for (int i = 0; i < pds.length; i++)
        {
            rc[i] = pds[i].getName();
        }
        return rc;
    }
}
