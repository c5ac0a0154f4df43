package com.borland.cylavan.impl;

import com.borland.cylavan.impl._private_.EnumeratedValueImpl;
import com.borland.cylavan.impl._private_.Property_Data;
import com.borland.cylavan.impl._private_.vts.comm.Command;
import com.borland.cylavan.impl._private_.vts.pickle.TranslationCache;
import com.borland.cylavan.impl.util.Assert;

import java.io.IOException;

/**
 * Defines a single value that is part of an enumerated property. Enumerated values are ordered by the
 * {@link #getSortOrder() sort order} setting.
 * <p>
 * Each enumerated value has a code, a string for the localized presentation of the
 * value, and an internal name.
 * <p>
 * This class offers a public interface to create new objects. You can also obtain
 * objects of this class using the {@link EnumeratedProperty} class or by using the
 * {@link EnumeratedValue#copy()} method to obtain the copy of another existing object.
 */
public class EnumeratedValue extends EnumeratedValueImpl
{
    /**
     * Flags share one int with the sort order in the older wire format, so every flag bit sits in
     * the upper 16 bits.
     */
    private static final int Inactive = 0x00010000;

    /**
     * The dbID of the record in the vts database.
     */
    private int m_recordID = -1;
    /**
     * The code value
     */
    private int m_code;
    /**
     * The internal value
     */
    private String m_internalName = "";
    /**
     * Whether or not the value is enabled
     */
    private boolean m_isEnabled = true;
    /**
     * Whether or not the value is selectable
     */
    private boolean m_isSelectable = true;
    /**
     * The value's sort order
     */
    private int m_sortOrder = 0;
    /**
     * Whether or not the value is the "false" value (boolean type fields only)
     */
    private boolean m_isFalseValue = false;
    /**
     * Whether or not the value is the "preferred true" value (boolean type fields only)
     */
    private boolean m_isPreferredTrueValue = false;
    /**
     * The property this value belongs to
     */
    private EnumeratedProperty m_myProperty = null;
    /**
     * The translation
     */
    private TranslationCache m_tcache = null;

    // Copy of the translations taken by getDisplayNameTranslations(); cleared after writing.
    private TranslationCache m_defaulttcache = null;

    /**
     * The indent level (used for display/presentation)
     */
    private int m_indentLevel = 0;

    private EnumeratedValue m_parent = null;
    private EnumeratedValue[] m_children = null;

    /**
     * True if isSelectable() has been explicitly set by a client
     */
    private boolean m_selectableSet = false;


    /**
     * Shared zero-length array, so getChildValues() never returns null for a leaf and allocates
     * nothing.
     */
    private static final EnumeratedValue[] NO_CHILDREN = new EnumeratedValue[0];

    private static final int IsNotSelectable = 0x00020000;
    private static final int IsFalseValue = 0x00100000;
    private static final int IsTrueValue = 0x00200000;

    /**
     * Split of the flags int: flags in the high 16 bits, and in the older format the sort order in
     * the low 16 bits.
     */
    private static final int FLAGS_MASK = 0xFFFF0000;
    private static final int ORDER_MASK = 0x0000FFFF;


    /**
     * 0-arg constructor
     */
    EnumeratedValue()
    {
    }


    /**
     * Used internally
     */
    void setParentProperty(EnumeratedProperty prop)
    {
        // Sets the property on the whole subtree, not just this value, so every descendant reports
        // the same parent property.
        m_myProperty = prop;
        // Deep set to children...
        EnumeratedValue[] children = getChildValues();
        for (int i = 0; i < children.length; i++)
        {
            children[i].setParentProperty(prop);
        }
    }

    /**
     * @nooverride
     */
    void setFalseValue()
    {
        // A value can't be both the false value and the preferred true value, so marking one
        // clears the other.
        m_isFalseValue = true;
        m_isPreferredTrueValue = false;
    }

    /**
     * @nooverride
     */
    Property getParentProperty()
    {
        return m_myProperty;
    }

    /**
     * @nooverride
     */
    boolean isFalseValue()
    {
        return m_isFalseValue;
    }

    /**
     * @nooverride
     */
    Boolean getBooleanValue()
    {
        // Any value not marked as the false value counts as true, including values that are not
        // the preferred true value.
        return m_isFalseValue ? Boolean.FALSE : Boolean.TRUE;
    }

    /**
     * @nooverride
     */
    void setTrueValue()
    {
        // Leaves the preferred-true setting as it is.
        m_isFalseValue = false;
    }

    /**
     * Sets the indent level of the EnumeratedValue.
     *
     * @nooverride
     */
    public void setIndentLevel(int indent)
    {
        m_indentLevel = indent;
    }

    /**
     * Gets the indent level of the EnumeratedValue
     *
     * @nooverride
     */
    public int getIndentLevel()
    {
        return m_indentLevel;
    }

    /**
     * Sets whether the item is the preferred "true" value from a set of values
     * that produce a boolean result (including the "false" value).
     *
     * @nooverride
     */
    void setPreferredTrueValue()
    {
        m_isPreferredTrueValue = true;
        m_isFalseValue = false;
    }

    /**
     * Removes the preferred "true" value setting from this value.
     *
     * @nooverride
     */
    void removePreferredTrueValue()
    {
        m_isPreferredTrueValue = false;
    }

    /**
     * Returns whether this item is the preferred "true" value from a set of values
     * that produce a boolean result (including the "false" value).
     *
     * @nooverride
     */
    boolean isPreferredTrueValue()
    {
        return m_isPreferredTrueValue;
    }

    /**
     * Returns this item's parent value, or null if this item is a
     * root value.
     */
    public EnumeratedValue getParentValue()
    {
        return m_parent;
    }

    /**
     * Sets the enumeratedValue's internal parent member variable.
     */
    void setParentValue(EnumeratedValue value)
    {
        m_parent = value;
    }

    /**
     * @return true if this is a root EnumeratedValue.
     */
    public boolean isRootValue()
    {
        return (m_parent == null);
    }

    /**
     * @return true if this EnumeratedValue has children.
     */
    public boolean hasChildValues()
    {
        // A non-null but empty array given to setChildValues() still counts as having children
        // here.
        return (m_children != null);
    }

    /**
     * @return true if this EnumeratedValue has no children.
     */
    public boolean isLeafValue()
    {
        return (m_children == null);
    }

    /**
     * Returns the depth of this enumerated value in a hierarchy of
     * enumerated values. Root values have a depth of 0.
     */
    public int getDepthInHierarchy()
    {
        // Counts steps up the parent chain: a root gives 0, its child 1, a grandchild 2.
        int depth = 0;
        EnumeratedValue tmpParent = m_parent;
        while (tmpParent != null)
        {
            depth++;
            tmpParent = tmpParent.m_parent;
        }
        return depth;
    }

    /**
     * Returns this enumerated value's children, or a zero length array if this
     * is a leaf value. This method will never return null.
     */
    public EnumeratedValue[] getChildValues()
    {
        return (m_children == null) ? NO_CHILDREN : m_children;
    }

    /**
     * This method removes any existing child enumerated values and replaces them
     * with the given values. It is not recommended that you use this method to
     * modify a hierarchy of enumerated values.
     */
    public void setChildValues(EnumeratedValue[] newChildren)
    {
        // Each new child gets this value as its parent. Children being replaced keep their old
        // parent link. Passing null makes this a leaf again.
        if (newChildren != null)
        {
            for (int i = 0; i < newChildren.length; i++)
            {
                newChildren[i].m_parent = this;
            }
        }
        m_children = newChildren;
    }

    /**
     * Creates a new enumerated value for the given code and translations. Once
     * created, a value can be added to a {@link EnumeratedProperty}.
     *
     * @param code the code value of this enumerated value
     * @param translations the translations
     */
    public EnumeratedValue(int code, Translations translations)
    {
        // A null translations argument is reported through Assert.nullArgument before the cache is
        // built.
        if (translations == null)
        {
            Assert.nullArgument("Translations", "translations");
        }
        m_code = code;
        m_tcache = new TranslationCache(translations);
        // The sort order starts equal to the code until setSortOrder() changes it.
        setSortOrder(code);
    }

    /**
     * Creates a new enumerated value for the given code and name. Once
     * created, a value can be added to a {@link EnumeratedProperty}.
     *
     * @param code the code value of this enumerated value
     * @param name the default string for the given code
     */
    public EnumeratedValue(int code, String name)
    {
        m_code = code;
        m_tcache = new TranslationCache(name);
        setSortOrder(code);
    }

    /**
     * Returns the code value of this enumerated value.
     */
    public int getCode()
    {
        return m_code;
    }

    /**
     * Returns the string corresponding to the server's internal representation of
     * this enumerated value.
     */
    public String getInternalName()
    {
        return m_internalName;
    }

    /**
     * Sets a new internal name to this value.
     *
     * @param name the new internal name
     */
    public void setInternalName(String name)
    {
        m_internalName = name;
    }

    /**
     * Returns whether or not this value is currently enabled.
     */
    public boolean isEnabled()
    {
        return m_isEnabled;
    }

    /**
     * Returns whether or not this value is currently disabled.
     */
    public boolean isDisabled()
    {
        return !isEnabled();
    }

    /**
     * Enables or disables this value.
     *
     * @param enable <code>true</code> to enable the enumerated value; false to disable
     */
    public void setEnabled(boolean enable)
    {
        m_isEnabled = enable;
    }

    /**
     * Returns whether this value is selectable.
     */
    public boolean isSelectable()
    {
        return m_isSelectable;
    }

    /**
     * Sets whether this value is selectable.
     */
    public void setSelectable(boolean selectable)
    {
        m_isSelectable = selectable;
        // Records the explicit call even if the value doesn't change, for
        // isSelectableSetByClient().
        m_selectableSet = true;
    }

    /**
     * Gets the {@link Translations Translations} for the enumerated
     * value's display name.
     *
     * @return the set of translations for this enumerated value's display name, or null.
     */
    public Translations getDisplayNameTranslations()
    {
        // Lets the owning property fill in translations first, so the returned object is
        // populated.
        if (m_myProperty != null)
        {
            m_myProperty.cacheTranslationsIfNeeded();
        }

        // Keep a copy of the translations as they are before the caller changes them.
        if (m_defaulttcache == null && this.m_tcache.getTranslations() != null)
        {
            // Taken only on the first call since the last write, before the caller can change the
            // returned object in place. writeGuts() uses this snapshot as the baseline.
            m_defaulttcache = new TranslationCache(this.m_tcache.getTranslations().copy());
        }

        return this.m_tcache.getTranslations();
    }

    /**
     * Sets the translations for this enumerated value.
     *
     * @param trans the new translations
     */
    public void setDisplayNameTranslations(Translations trans)
    {
        if (trans == null)
        {
            Assert.nullArgument("Translations", "translations");
        }

        // Replacing translations is allowed only when the current cache already holds
        // translations. Otherwise this throws IllegalStateException.
        if (this.m_tcache.getTranslations() == null)
        {
            throw new IllegalStateException(Res.getString(Res.ENUMERATED_VALUE_NO_TRANSLATIONS));
        }

        this.m_tcache = new TranslationCache(trans);
    }


    /**
     * Returns the default presentation string for this enumerated value.
     */
    public String getDisplayName()
    {
        return this.m_tcache.getDisplayName();
    }

    /**
     * Sets the default presentation string for this enumerated value.
     *
     * @param newName the new default presentation string
     */
    public void setDisplayName(String newName)
    {
        this.m_tcache.setDisplayName(newName);
    }

    public TranslationCache getTranslationCache()
    {
        return m_tcache;
    }

    void setTranslationCache(TranslationCache tcache)
    {
        this.m_tcache = tcache;
    }

    /**
     * Returns the sort order value of this enumerated value.
     */
    public int getSortOrder()
    {
        return m_sortOrder;
    }

    /**
     * Allows to set the sort order of this enumerated value.
     *
     * @param order the new sort order
     */
    public void setSortOrder(int order)
    {
        m_sortOrder = order;
    }

    /**
     * Returns the string representation of the object.
     */
    public String toString()
    {
        return getDisplayName();
    }

    /**
     * Creates a copy of this object.
     */
    public EnumeratedValue copy()
    {
        // The copy does not carry the owning property, indent level, selectable-set marker or
        // translation snapshot.
        EnumeratedValue ev = new EnumeratedValue();
        copyInto(ev);
        return ev;
    }

    /**
     * Copies the fields of this value into ev, the way copy() fills a new value.
     */
    protected void copyInto(EnumeratedValue ev)
    {
        ev.m_recordID = m_recordID;
        ev.m_code = m_code;
        ev.m_isEnabled = m_isEnabled;
        ev.m_isSelectable = m_isSelectable;
        ev.m_internalName = m_internalName;
        ev.m_tcache = (m_tcache != null) ? m_tcache.copy() : null;
        // The copy points to the original's parent but is not in that parent's child array.
        ev.m_parent = m_parent;
        ev.m_sortOrder = m_sortOrder;
        ev.m_isFalseValue = m_isFalseValue;
        ev.m_isPreferredTrueValue = m_isPreferredTrueValue;
        if (m_children != null)
        {
            ev.m_children = new EnumeratedValue[m_children.length];
            for (int i = 0; i < ev.m_children.length; i++)
            {
                // Children are copied deeply, and each copied child is re-parented to the copy
                // rather than the original.
                ev.m_children[i] = m_children[i].copy();
                ev.m_children[i].m_parent = ev;
            }
        }
    }

    /**
     * Compares two <code>EnumeratedValue</code> objects.
     *
     * @return true if the two objects are equal.
     */
    public boolean equals(Object o)
    {
        if (o == null)
        {
            return false;
        }
        if (!(o instanceof EnumeratedValue))
        {
            return false;
        }
        return isEqualTo((EnumeratedValue) o);
    }

    /**
     * True iff this is equal to ei in record id, code, sort order, flags,
     * internal name and translations.
     */
    public boolean isEqualTo(EnumeratedValue ei)
    {
        // ei must not be null. Parent, children, indent level and owning property are not
        // compared.
        if (m_recordID != ei.m_recordID)
        {
            return false;
        }
        if (m_code != ei.m_code)
        {
            return false;
        }
        if (m_sortOrder != ei.m_sortOrder)
        {
            return false;
        }
        if (m_isEnabled != ei.m_isEnabled)
        {
            return false;
        }
        if (m_isSelectable != ei.m_isSelectable)
        {
            return false;
        }
        if (m_isFalseValue != ei.m_isFalseValue)
        {
            return false;
        }
        if (m_isPreferredTrueValue != ei.m_isPreferredTrueValue)
        {
            return false;
        }
        if (!m_internalName.equals(ei.m_internalName))
        {
            return false;
        }
        return TranslationCache.areEqual(m_tcache, ei.m_tcache);
    }

    /**
     * @return The EnumeratedValue with the code <code>code</code> or null if no such
     *         value exists within the given EnumeratedValue array.
     */
    static EnumeratedValue findValue(int code, EnumeratedValue[] vals)
    {
        if (vals == null)
        {
            return null;
        }
        // Depth-first, parent before its children. With duplicate codes the first match in that
        // order is returned.
        for (int i = 0; i < vals.length; i++)
        {
            if (vals[i].getCode() == code)
            {
                return vals[i];
            }
            EnumeratedValue ret = findValue(code, vals[i].getChildValues());
            if (ret != null)
            {
                return ret;
            }
        }
        return null;
    }

    /**
     * @return The EnumeratedValue with the internal name <code>name</code> or null if no such
     *         value exists within the given EnumeratedValue array.
     */
    static EnumeratedValue findValue(String name, EnumeratedValue[] vals)
    {
        if (vals == null)
        {
            return null;
        }
        // Same search order as the code lookup. The first value whose internal name matches wins.
        for (int i = 0; i < vals.length; i++)
        {
            if (vals[i].getInternalName().equals(name))
            {
                return vals[i];
            }
            EnumeratedValue ret = findValue(name, vals[i].getChildValues());
            if (ret != null)
            {
                return ret;
            }
        }
        return null;
    }

    /**
     * Returns the debug string.
     */
    public String getDebugString()
    {
        StringBuffer buf = new StringBuffer();
        String sep = System.getProperty("line.separator");
        buf.append("Property:");
        buf.append(sep + "   id: " + m_recordID);
        buf.append(sep + "   code: " + getCode());
        buf.append(sep + "   internal name: " + getInternalName());
        buf.append(sep + "   display name: " + getDisplayName());
        buf.append(sep + "   sort order: " + m_sortOrder);
        buf.append(sep);
        return buf.toString();
    }

    /**
     * @return true iff the client explicitly called the method
     *         <code>setSelectable()</code> on this object.
     * @nooverride
     */
    boolean isSelectableSetByClient()
    {
        return m_selectableSet;
    }


    /**
     * Writes this value's data to the output Command.
     *
     * @nooverride
     */
    public void writeGuts(Command cmd, EnumeratedValue old)
            throws IOException
    {
        // Whether the connection supports expanded properties decides the record layout.
        // readGuts() must read the fields in exactly this order.
        boolean ep = Property_Data.hasExpandedPropertySupport(cmd);

        cmd.writeInt(m_recordID);
        cmd.writeInt(m_code);
        if (ep)
        {
            cmd.writeString(m_internalName);
        }

        // Writing TRANSLATION(S)
        TranslationCache ttt = null;
        // With no old value, the baseline stays null.
        if (old != null)
        {
            ttt = old.m_tcache;
        }
        // Translations unchanged against the old value: write the copy kept by getDisplayNameTranslations().
        if (ttt == this.m_tcache && this.m_defaulttcache != null)
        {
            ttt = this.m_defaulttcache;
        }

        this.m_tcache.write(cmd, ttt);
        // Cleared so the next getDisplayNameTranslations() call takes a fresh snapshot of the
        // state just written.
        this.m_defaulttcache = null;

        int dispOrder = this.getSortOrder();

        if (ep)
        {
            cmd.writeInt(dispOrder);
        }

        int flags = 0;
        flags |= m_isEnabled ? 0 : Inactive;
        if (ep)
        {
            // The selectable, true and false flags exist only in the expanded format. The older
            // format sends just the disabled flag.
            flags |= m_isSelectable ? 0 : IsNotSelectable;
            flags |= m_isPreferredTrueValue ? IsTrueValue : 0;
            flags |= m_isFalseValue ? IsFalseValue : 0;
        }
        // Flags must leave the low 16 bits free, because those carry the sort order in the older
        // format.
        if ((flags & ORDER_MASK) != 0)//validate bit flags
        {
            Assert.internalError("EnumeratedValue.write(), flags=" + Integer.toHexString(flags));
        }
        // Older format: the sort order is packed into the low 16 bits and must be 0..65535 (a
        // negative value sets high bits and fails the check). Example: disabled with sort order 5
        // gives 0x00010005.
        if (!ep)
        {
            //put sort order in lower 16-bits
            if ((dispOrder & FLAGS_MASK) != 0)
            {
                Assert.internalError("EnumeratedValue.write(), sortOrder=" + dispOrder);
            }
            flags |= dispOrder;
        }
        cmd.writeInt(flags);
        if (ep)
        {
            cmd.writeInt(m_indentLevel);
        }
    }


    /**
     * Reads this value's data from the input Command.
     *
     * @nooverride
     */
    public void readGuts(Command cmd, int version)
            throws IOException
    {
        boolean ep = Property_Data.hasExpandedPropertySupport(cmd);

        // Every field is read into a local first and the members are assigned only after the last
        // read, so a failing read leaves this object unchanged.
        int recordID = cmd.readInt();
        int code = cmd.readInt();
        String internalName = "";
        if (ep)
        {
            internalName = cmd.readString();
        }
        TranslationCache tcache = TranslationCache.read(cmd, version);

        int sortOrder = 0;
        if (ep)
        {
            sortOrder = cmd.readInt();
        }

        int flags = cmd.readInt();

        // Extract bit flags
        if (ep)
        {
            if ((flags & ORDER_MASK) != 0)
            {
                Assert.internalError("Enum.read(), flags=" + Integer.toHexString(flags));
            }
        } else
        {
            //extract sort order from lower 16-bits
            sortOrder = flags & ORDER_MASK;
            flags &= FLAGS_MASK;
        }
        // The older format has no indent level, so it resets to 0.
        int indentLevel = 0;
        if (ep)
        {
            indentLevel = cmd.readInt();
        }

        m_recordID = recordID;
        m_code = code;
        m_tcache = tcache;
        m_sortOrder = sortOrder;
        m_indentLevel = indentLevel;

        m_isEnabled = ((flags & Inactive) == 0);
        // The older format leaves selectable, true/false and internal name at their current
        // values.
        if (ep)
        {
            m_isSelectable = ((flags & IsNotSelectable) == 0);
            m_isPreferredTrueValue = ((flags & IsTrueValue) != 0);
            m_isFalseValue = ((flags & IsFalseValue) != 0);
            m_internalName = internalName;
        }
    }

}
