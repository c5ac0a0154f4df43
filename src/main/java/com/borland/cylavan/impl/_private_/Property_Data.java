/*
 * Holds one property's metadata (ID, type, names, limits, default, flags and enumerated values)
 * and moves it to and from a Command stream. read and readPropertyList build instances through
 * readGuts, and writeGuts writes the same fields in the same order. Two revision checks on the
 * Command decide which optional field groups are present, so both ends agree on the layout.
 * Enumerated values arrive as a flat list with indent levels; readList rebuilds them into a
 * parent/child tree, and writeList, writeEnums and setIndentLevelsFromHierarchy flatten that tree
 * again in pre-order. The is... predicates derive attributes by masking the ID OR-ed with the
 * flags against MetadataFlags.
 */
package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.EnumeratedValue;
import com.borland.cylavan.impl.Translations;
import com.borland.cylavan.impl._private_.vts.comm.Command;
import com.borland.cylavan.impl._private_.vts.comm.SystemRevisionNumbers;
import com.borland.cylavan.impl._private_.vts.pickle.TranslationCache;
import com.borland.cylavan.impl._private_.vts.pickle.Variant;
import com.borland.cylavan.impl.util.Assert;

import java.io.IOException;
import java.util.Vector;

/**
 * Overrides copy and isEqualTo from Cacheable; m_cacheIndex is kept alongside the metadata but is
 * not part of the comparison.
 */
public class Property_Data extends Cacheable 
{
    /**
     * Starts as a new property: ID -1 makes isNew true, so the flag predicates return their
     * new-property defaults. The three Variants are created empty rather than null, so writeGuts
     * can call writeGuts on them even when readGuts skipped them.
     */
    public Property_Data()
    {
        m_ID           = -1;
        m_eType        = 0;
        m_internalName = null;
        m_tcache       = null;
        m_classID      = -1;
        m_minValue     = new Variant();
        m_maxValue     = new Variant();
        m_default      = new Variant();
        m_flags        = 0;
        m_enums        = null;
        m_nMinLength   = 0;
        m_nMaxLength   = 0;
        m_units        = 0d;
        m_displayPreference = ""; 
        m_allowableContentTypes = "";
        m_cacheIndex    = -1;
    }

    public Object copy()
    {
        // super.copy() supplies the new instance, which must be a Property_Data for the cast to
        // hold; the fields are filled in below.
        Property_Data newObj = (Property_Data)super.copy();

        newObj.m_ID            = m_ID;
        
        // The translation cache gets its own copy, so edits to the copy's translations do not
        // reach this object; when m_tcache is null nothing is assigned here.
        if (m_tcache != null)
        {
            newObj.m_tcache = m_tcache.copy();
        }
        newObj.m_internalName   = m_internalName;
        newObj.m_displayPreference = m_displayPreference;
        newObj.m_allowableContentTypes = m_allowableContentTypes;
        newObj.m_classID        = m_classID;
        newObj.m_eType          = m_eType;
        newObj.m_nMaxLength     = m_nMaxLength;
        newObj.m_nMinLength     = m_nMinLength;
        newObj.m_flags          = m_flags;
        // The Variants are assigned by reference, so the copy and this object share the same
        // default, min and max instances.
        newObj.m_default        = m_default;
        newObj.m_minValue       = m_minValue;
        newObj.m_maxValue       = m_maxValue;
        newObj.m_units = m_units;
        // Each enumerated value is copied through EnumeratedValue.copy into a new array of the
        // same length; when m_enums is null nothing is assigned here.
        if (m_enums != null)
        {
            int iCount = m_enums.length;
            EnumeratedValue[] newEnums = new EnumeratedValue[iCount];
            for (int i = 0; i < iCount; i++)
            {
                newEnums[i] = (m_enums[i]).copy();
            }
            newObj.m_enums = newEnums;
        }
        return newObj;
    }
    
    public int getID()
    {
        //if -1, must be a new property!
        return m_ID;
    }
    
    /**
     * Compares field by field and returns false on null or non-Property_Data input, then on the
     * first differing scalar, translation cache, string, Variant or enum array. Reference fields
     * are compared null-safely: two nulls match, one null does not. m_cacheIndex is not compared.
     */
    public boolean isEqualTo(Cacheable other)
    {
        if (other == null || !(other instanceof Property_Data))
        {
            return false;
        }
        
        Property_Data data = (Property_Data)other;
        
        if (m_ID      != data.m_ID      ||
            m_classID != data.m_classID ||
            m_eType   != data.m_eType   ||
            m_nMaxLength != data.m_nMaxLength ||
            m_nMinLength != data.m_nMinLength ||
            m_units      != data.m_units      ||
            m_flags   != data.m_flags)
        {
            return false;
        }
        
        if (!TranslationCache.areEqual(m_tcache, data.m_tcache))
        {
            return false;
        }
        
        if (m_internalName != null)
        {
            if (!m_internalName.equals(data.m_internalName))
            {
                return false;
            }
        } else if (data.m_internalName != null)
        {
            return false;
        }

        if (m_displayPreference != null)
        {
            if (!m_displayPreference.equals(data.m_displayPreference))
            {
                return false;
            }
        } else if (data.m_displayPreference != null)
        {
            return false;
        }

        if (m_allowableContentTypes != null)
        {
            if (!m_allowableContentTypes.equals(data.m_allowableContentTypes))
            {
                return false;
            }
        } else if (data.m_allowableContentTypes != null)
        {
            return false;
        }

        
        // The constructor makes the Variants non-null, so these null branches matter only after a
        // setter stores null.
        if (m_default != null)
        {
            if (!m_default.equals(data.m_default))
            {
                return false;
            }
        } else if (data.m_default != null)
        {
            return false;
        }

        if (m_minValue != null)
        {
            if (!m_minValue.equals(data.m_minValue))
            {
                return false;
            }
        } else if (data.m_minValue != null)
        {
            return false;
        }

        if (m_maxValue != null)
        {
            if (!m_maxValue.equals(data.m_maxValue))
            {
                return false;
            }
        } else if (data.m_maxValue != null)
        {
            return false;
        }
        
        // Delegates to the static array overload, which compares element by element in order.
        if (!isEqualTo(m_enums, data.m_enums))
        {
            return false;
        }
        return true;
    }
    
    // Returns true if this property has not been assigned an ID yet.
    private boolean isNew()
    {
        return (getID() == -1);
    }
    
    // A property is either stored or calculated.
    public boolean isStored()
    {
        // A new property is not calculated, so it counts as stored. STORED is zero in
        // MetadataFlags and cannot be tested by masking, hence the negation.
        return !isCalculated();
    }

    public boolean isCalculated()
    {
        if (isNew())
        {
            return false;
        }
        // Bits set in the ID also count, because the ID is OR-ed with the flags before masking.
        // The test is != 0 on the single CALCULATED bit, so the CLIENT_CALCULATED and
        // SERVER_CALCULATED values, which include that bit, also make this true.
        return ((getID() | getFlags()) & MetadataFlags.CALCULATED) != 0;
    }

    public boolean isHeader()
    {
        if (isNew())
        {
            return false;
        }
        return ((getID() | getFlags()) & MetadataFlags.HEADER) != 0;
    }

    public boolean isSysDefined()
    {
        if (isNew())
        {
            return false;
        }
        return ((getID() | getFlags()) & MetadataFlags.SYSTEM_DEFINED) != 0;
    }

    /**
     * Unlike most predicates here, a new property reports true, as do isUserModifiable and
     * isUserCustomized.
     */
    public boolean isUserDefined()
    {
        if (isNew())
        {
            return true;
        }
        return ((getID() | getFlags()) & MetadataFlags.USER_DEFINED) != 0;
    }

    public boolean isClientCalculated()
    {
        if (isNew())
        {
            return false;
        }
        // Requires every bit of CLIENT_CALCULATED. Example: flags 0x00300000 give true here, but
        // isServerCalculated masks them to 0x00100000, not 0x00500000, so it returns false.
        return ((getID() | getFlags()) & MetadataFlags.CLIENT_CALCULATED) == MetadataFlags.CLIENT_CALCULATED;
    }

    public boolean isServerCalculated()
    {
        if (isNew())
        {
            return false;
        }
        return ((getID() | getFlags()) & MetadataFlags.SERVER_CALCULATED) == MetadataFlags.SERVER_CALCULATED;
    }

    public boolean isGenericCalculated()
    {
        if (isNew())
        {
            return false;
        }
        return ((getID() | getFlags()) & MetadataFlags.COMPONENT_CALCULATED) == MetadataFlags.COMPONENT_CALCULATED;
    }

    public boolean isPrimaryDescriptor()
    {
        if (isNew())
        {
            return false;
        }
        return ((getID() | getFlags()) & MetadataFlags.PRIMARY_DESCRIPTOR) == MetadataFlags.PRIMARY_DESCRIPTOR;
    }

    public boolean isDescriptor()
    {
        if (isNew())
        {
            return false;
        }
        return ((getID() | getFlags()) & MetadataFlags.DESCRIPTOR) == MetadataFlags.DESCRIPTOR;
    }

    public boolean isUserModifiable()
    {
        if (isNew())
        {
            return true;
        }
        return ((getID() | getFlags()) & MetadataFlags.USER_MODIFIABLE) == MetadataFlags.USER_MODIFIABLE;
    }

    public boolean isAdvanced()
    {
        if (isNew())
        {
            return false;
        }
        return ((getID() | getFlags()) & MetadataFlags.ADVANCED) == MetadataFlags.ADVANCED;
    }

    /**
     * Reads m_flags only, with no ID bits and no new-property check, so a new property with
     * DISABLED set reports true; isRequired and isTimeTruncated work the same way.
     */
    public boolean isDisabled()
    {
        return (getFlags() & MetadataFlags.DISABLED) == MetadataFlags.DISABLED;
    }

    public boolean isRestricted()
    {
        if (isNew())
        {
            return false;
        }
        return ((getID() | getFlags()) & MetadataFlags.RESTRICTED) == MetadataFlags.RESTRICTED;
    }

    public boolean isUserCustomized()
    {
        if (isNew())
        {
            return true;
        }
        return ((getID() | getFlags()) & MetadataFlags.USER_CUSTOMIZED) == MetadataFlags.USER_CUSTOMIZED;
    }

    public boolean isRequired()
    {
        return (getFlags() & MetadataFlags.INPUT_REQUIRED) == MetadataFlags.INPUT_REQUIRED;
    }
    
    public boolean isTimeTruncated()
    {
        return (getFlags() & MetadataFlags.TRUNCATED_TIME) == MetadataFlags.TRUNCATED_TIME;
    }

    public boolean isViewSpecific() 
    {
        if (isNew())
        { 
            return false;
        }

        return ((getID() | getFlags()) & MetadataFlags.VIEW_SPECIFIC) == MetadataFlags.VIEW_SPECIFIC;
    }
    
    public boolean isRevisionIndependent()
    {
        if (isNew())
        {
            return false;
        }
        return ((getID() | getFlags()) & MetadataFlags.REVISION_INDEPENDENT) == MetadataFlags.REVISION_INDEPENDENT;
    }
    
    /**
     * isEqualTo ignores this index and copy does not set it.
     */
    public void setCacheIndex(int iIndex)
    {
        m_cacheIndex = iIndex;
    }

    // The type of this property
    public int getType()             { return m_eType; }

    /**
     * m_tcache is null after construction, so readGuts or setTranslationCache must run before this
     * or getTranslations.
     */
    public String getDisplayName()
    {
    	return m_tcache.getDisplayName();
    }

    public TranslationCache getTranslationCache() { return m_tcache; }
    public Translations     getTranslations()     { return m_tcache.getTranslations(); }
    
    // The name used for querying
    public String getInternalName()  { return m_internalName; }

    // The class of object that the property applies to - e.g. ITEM, FILE, FOLDER
    public int    getClassID()       { return m_classID; }
    
    // The default value
    public Variant getDefault()     { return m_default; }
    
    // The lowest value for this property 
    public Variant getMinValue()    { return m_minValue; }

    // The highest value for this property
    public Variant getMaxValue()    { return m_maxValue; }

    // For indicating units of a decimal
    public double getUnits()       { return m_units; }

    public String getDisplayPreference() { return m_displayPreference; }
    
    public String getAllowableContentTypes() { return m_allowableContentTypes; }

    // The possible values that can be associated with this property 
    public EnumeratedValue[] getEnums()       { return m_enums; }
    
    // The flags describing the attributes of this property - user defined or system defined, etc
    public int    getFlags()         { return m_flags; }
    
    // The maximum number of characters that can be present in the string value of this property
    public int    getMaxLength()     { return m_nMaxLength; }

    // The minimum number of characters that can be present in the string value of this property
    public int    getMinLength()     { return m_nMinLength; }

    public int    getCacheIndex()    { return m_cacheIndex; }

    /**
     * setID(-1) makes the property new again, switching the predicates back to their new-property
     * results.
     */
    public void   setID( int i)             { m_ID = i; }
    public void   setType( int  i)          { m_eType = i; }
    public void   setInternalName( String coded)   { m_internalName = coded; }
    public void   setFlags( int i)          { m_flags = i; }
    public void   setDefault(Variant v)     { m_default = v; }
    public void   setMinValue(Variant v)    { m_minValue = v; }
    public void   setMaxValue(Variant v)    { m_maxValue = v; }
    public void   setUnits(double d)       { m_units = d; }
    public void   setDisplayPreference(String s)  { m_displayPreference = s; }
    public void   setAllowableContentTypes(String s)  { m_allowableContentTypes = s; }
    public void   setClassID( int iClass)   { m_classID = iClass; }
    
    /**
     * Stores the array itself, not a copy; writeList and writeEnums later rewrite the indent
     * levels of its elements.
     */
    public void setEnums(EnumeratedValue[] enums)        { m_enums = enums; }
    
    public void   setMinLength( int len)  { m_nMinLength = len; }
    public void   setMaxLength( int len)  { m_nMaxLength = len; }
    
    public void   setTranslationCache(TranslationCache tcache)
    {
        m_tcache = tcache;
    }
    
    /**
     * -1 marks a property with no ID; the predicates OR its bits with m_flags.
     */
    private int  m_ID;
    private int  m_eType;
    private String m_internalName;
    private TranslationCache m_tcache;
    private int  m_classID;

    private Variant m_minValue;
    private Variant m_maxValue;
    private Variant m_default;
    
    /**
     * Bit set built from MetadataFlags; most predicates OR it with m_ID before masking.
     */
    private int m_flags;

    /**
     * Top level of the enum tree; children hang off each value's getChildValues. Null when
     * readGuts did not read a list.
     */
    private EnumeratedValue[]  m_enums;

    private int m_nMinLength;
    private int m_nMaxLength;
    private double m_units; // for decimals
    
    private String m_displayPreference = "";
    
    private String m_allowableContentTypes = "";

    /**
     * -1 until setCacheIndex is called.
     */
    private int    m_cacheIndex;
    
    /**
     * Bit masks for m_flags. CLIENT_CALCULATED and SERVER_CALCULATED each include the CALCULATED
     * bit, so their predicates compare the masked value with the whole constant. USER_CUSTOMIZED
     * is the int sign bit, which the == comparison still handles.
     */
    public interface MetadataFlags
    {
        int HEADER                      = 0x00010000;
        int SYSTEM_DEFINED              = 0x00020000;
        int USER_DEFINED                = 0x00040000;
        int CALCULATED                  = 0x00100000;
        int CLIENT_CALCULATED           = 0x00300000;
        int SERVER_CALCULATED           = 0x00500000;
        /**
         * Zero, so it marks the absence of calculated bits rather than a testable bit.
         */
        int STORED                      = 0x00000000;
        int COMPONENT_CALCULATED        = 0x00800000;
        int PRIMARY_DESCRIPTOR          = 0x01000000;
        int DESCRIPTOR                  = 0x02000000;
        int USER_MODIFIABLE             = 0x04000000;
        int ADVANCED                    = 0x08000000;
        int TRUNCATED_TIME              = 0x10000000;
        int DISABLED                    = 0x20000000;
        int RESTRICTED                  = 0x40000000;
        int USER_CUSTOMIZED             = 0x80000000;
        
        // Field-specific flags.
        int INPUT_REQUIRED              = 0x00000100;
        int VIEW_SPECIFIC               = 0x00000200;
        int REVISION_INDEPENDENT        = 0x00000400;
    }

    /**
     * Builds a fresh instance and fills it from the stream; fields that readGuts skips keep their
     * constructor values.
     */
    public static Property_Data read(Command cmd, int iRevision) throws IOException
    {
        Property_Data data = new Property_Data();
        data.readGuts(cmd, iRevision);
        return data;
    }
    
    public static Property_Data[] readPropertyList(Command cmd, int iRevision
                            ) throws IOException
    {
            // The stream gives the count first, then that many properties in order; a count of
            // zero gives an empty array.
            int iCount = cmd.readInt();
            Property_Data[] rgData = new Property_Data[iCount];
            for (int i = 0; i < iCount; i++)
            {
                rgData[i] = Property_Data.read(cmd, iRevision);
            }
            return rgData;
    }

    /**
     * Reads fields in exactly the order writeGuts writes them. Both methods apply the same two
     * revision tests on cmd, so reader and writer must see the same revision levels or every later
     * field is read from the wrong position.
     */
    private void readGuts( Command cmd, int iRevision) throws IOException
    {
        // Without expanded support, the min length, min/max Variants, units and display preference
        // are absent from the stream and keep their constructor values.
        boolean ep = hasExpandedPropertySupport(cmd);
        boolean hasContentPropSupport = hasContentProperty(cmd);
        m_ID = cmd.readInt();
        m_tcache =  TranslationCache.read(cmd, iRevision);
        m_internalName = cmd.readString();
        m_classID = cmd.readInt();
        m_eType = cmd.readInt();
        if (ep)
        {
            m_nMinLength = cmd.readInt();
        }
        m_nMaxLength = cmd.readInt();
        m_flags = cmd.readInt();
        if (ep)
        {
            m_minValue = Variant.read(cmd);
            m_maxValue = Variant.read(cmd);
        }
        m_default = Variant.read(cmd);
        if (ep)
        {
            m_units = cmd.readDouble();
            m_displayPreference = cmd.readString();
        }
        if (hasContentPropSupport)
        {
            m_allowableContentTypes = cmd.readString();
        }
        // Reset so that a property with no list carries null rather than an earlier array.
        m_enums = null;
        // Type 2 is the enumerated type
        if (ep || m_eType == 2)
        {
            m_enums = readList(cmd, iRevision); 
        }
    }

    /**
     * Writes the tree twice in pre-order: first the node count, then each code; then the count
     * again and each value's translation cache. setIndentLevelsFromHierarchy runs first to
     * recompute indent levels and to obtain the total count.
     */
    public void writeEnums(Command cmd) throws IOException
    {
        int levels = setIndentLevelsFromHierarchy(m_enums, 0);
        cmd.writeInt(levels);
        writeCodes(cmd, m_enums, m_enums);
        cmd.writeInt(levels);
        writeText(cmd, m_enums, m_enums);
    }
    
    /**
     * Pre-order walk that writes each node's code and then its children's codes. findValue
     * resolves each code against allValues, the full tree.
     */
    private void writeCodes(Command cmd, EnumeratedValue[] values, EnumeratedValue[] allValues) throws IOException
    {
        if (values != null)
        {
            for (int i = 0; i < values.length; i++)
            {
                EnumeratedValue value = values[i];
                EnumeratedValue storedValue = findValue(value.getCode(), allValues);
                cmd.writeInt(storedValue.getCode());
                writeCodes(cmd, value.getChildValues(), allValues);
            }
        }
    }
    
    private void writeText(Command cmd, EnumeratedValue[] values, EnumeratedValue[] allValues) throws IOException
    {
        if (values != null)
        {
            for (int i = 0; i < values.length; i++)
            {
                EnumeratedValue value = values[i];
                EnumeratedValue storedValue = findValue(value.getCode(), allValues);
                // write gets null as its second argument here, unlike writeGuts, which passes the
                // original property's cache.
                storedValue.getTranslationCache().write(cmd, null);
                writeText(cmd, value.getChildValues(), allValues);
            }
        }
    }
    
    /**
     * pOrigData is an earlier version of this property and may be null; its translation cache and
     * enum array are passed alongside the current ones so their write methods receive both.
     * m_tcache and the three Variants must be non-null.
     */
    public void writeGuts( Command cmd, Property_Data pOrigData) throws IOException
    {
        boolean ep = hasExpandedPropertySupport(cmd);
        boolean hasContentPropSupport = hasContentProperty(cmd);
        cmd.writeInt(m_ID);
        m_tcache.write(cmd, pOrigData != null ? pOrigData.m_tcache : null);
        cmd.writeString(m_internalName);
        cmd.writeInt(m_classID);
        cmd.writeInt(m_eType);
        if (ep)
        {
            cmd.writeInt(m_nMinLength);
        }
        cmd.writeInt(m_nMaxLength);
        cmd.writeInt(m_flags);
        if (ep)
        {
            m_minValue.writeGuts(cmd);
            m_maxValue.writeGuts(cmd);
        }
        m_default.writeGuts(cmd);
        if (ep)
        {
            cmd.writeDouble(m_units);
            cmd.writeString(m_displayPreference);
        }
        if (hasContentPropSupport)
        {
            cmd.writeString(m_allowableContentTypes);
        }
        // Uses the same condition as readGuts, so the enum list is in the stream exactly when the
        // reader expects it.
        if (ep || m_eType == 2)
        {
            writeList(cmd, m_enums, pOrigData != null ? pOrigData.m_enums : null);
        }
    }
    
    // If enabled, the extra property information is supported.
    public static boolean hasExpandedPropertySupport(Command cmd)
    {
        // Compares the command's revision levels against fixed thresholds; readGuts and writeGuts
        // both key the optional field groups on this result.
        return SystemRevisionNumbers.equalOrGreater(cmd.getRevisionLevel(), cmd.getCommandAPIRevisionLevel(),
            (short) 100, "1.30");
    }
    
    // If enabled, the allowable content types property information is supported.
    public static boolean hasContentProperty(Command cmd)
    {
        return SystemRevisionNumbers.equalOrGreater(cmd.getRevisionLevel(), cmd.getCommandAPIRevisionLevel(),
                (short) 100, "1.33");
    }

    /**
     * Two nulls match and one null fails; otherwise the arrays must have the same length and match
     * element by element in order through EnumeratedValue.isEqualTo. Order matters: [A,B] and
     * [B,A] differ.
     */
    public static boolean isEqualTo(EnumeratedValue[] arr1, EnumeratedValue[] arr2)
    {
        if ((arr1 == null) != (arr2 == null))
        {
            return false;
        }
        if (arr1 == null)
        {
            return true; // both null
        }
        if (arr1.length != arr2.length)
        {
            return false;
        }
        for (int i = 0; i < arr1.length; i++)
        {
            if (!isEqualTo(arr1[i], arr2[i]))
            {
                return false;
            }
        }
        return true;
    }
    
    static boolean isEqualTo(EnumeratedValue e1, EnumeratedValue e2)
    {
        if ((e1 == null) != (e2 == null))
        {
            return false;
        }
        if (e1 == null)
        {
            return true; // both are null
        }
        return e1.isEqualTo(e2);
    }

    /**
     * Reads a count-prefixed flat list, with each value created by the server and filled by its
     * own readGuts, then builds a tree from the indent levels.
     */
    static EnumeratedValue[] readList(Command cmd, int iRevision) throws IOException
    {
        int iCount = cmd.readInt();
        EnumeratedValue[] values = new EnumeratedValue[iCount]; 
        for (int i = 0; i < iCount; i++)
        {
            EnumeratedValue enumValue = cmd.getServer().newEnumeratedValue();
            enumValue.readGuts(cmd, iRevision);
            values[i] = enumValue;
        }
        return getHierarchicalValues(values);
    }
    
    /**
     * If every value has indent 0, the flat array is returned unchanged; otherwise the recursive
     * overload builds the tree. An empty array passes this check and is returned unchanged, so the
     * overload never indexes element 0 of it.
     */
    static EnumeratedValue[] getHierarchicalValues(EnumeratedValue[] values)
    {
        if (values == null)
        {
            return null;
        }
        
        boolean hierarchy = false;
        for (int i = 0; i < values.length; i++)
        {
            if (values[i].getIndentLevel() != 0)
            {
                hierarchy = true;
                break;
            }
        }
        
        if (!hierarchy)
        {
            return values;
        }
        
        // The one-element array acts as a shared cursor, so each recursive call advances the same
        // position.
        int[] startIndex = new int[1];
        startIndex[0] = 0;
        return getHierarchicalValues(values, startIndex);
    }
    
    /**
     * Collects consecutive values at or below the depth of the first one; a value followed by a
     * deeper one takes the deeper run as its children. Example with indents [0,1,1,0] for A,B,C,D:
     * A is taken, B is deeper, so recursion collects B and C and stops at D; A gets [B,C], then D
     * is added, giving [A,D].
     */
    private static EnumeratedValue[] getHierarchicalValues(EnumeratedValue[] values, int[] startIndex)
    {
        Vector hierarchicalValues = new Vector();
        int level = values[startIndex[0]].getIndentLevel();
        while (startIndex[0] < values.length)
        {
            // A shallower value ends this level and is left for the caller.
            if (values[startIndex[0]].getIndentLevel() < level)
            {
                break;
            }
            EnumeratedValue value = values[startIndex[0]++];
            if ((startIndex[0] < values.length) && (values[startIndex[0]].getIndentLevel() > value.getIndentLevel()))
            {
                EnumeratedValue[] childValues = getHierarchicalValues(values, startIndex);
                value.setChildValues(childValues);
            }
            hierarchicalValues.addElement(value);
        }
        EnumeratedValue[] retval = new EnumeratedValue[hierarchicalValues.size()];
        hierarchicalValues.copyInto(retval);
        return retval;
    }
    
    /**
     * Recomputes indent levels and writes the total node count, then writes every node in
     * pre-order, each paired by code with its counterpart in origValues.
     */
    static void writeList(Command cmd, EnumeratedValue[] values, EnumeratedValue[] origValues)
        throws IOException
    {
        int totalCount = setIndentLevelsFromHierarchy(values, 0);
        cmd.writeInt(totalCount);
        writeValues(cmd, values, origValues);
    }
    
    static void writeValues(Command cmd, EnumeratedValue[] values, EnumeratedValue[] origValues)
        throws IOException
    {
        if (values != null)
        {
            for (int i = 0; i < values.length; i++)
            {
                EnumeratedValue value = values[i];
                // findValue searches the whole original tree by code, so a value finds its
                // counterpart even under another parent. It returns null when the code is new or
                // origValues is null.
                EnumeratedValue origValue = findValue(value.getCode(), origValues);
                value.writeGuts(cmd, origValue);
                writeValues(cmd, value.getChildValues(), origValues);
            }
        }
    }
    
    /**
     * Pre-order walk that sets each value's indent to 0 when it has no parent, or to the parent's
     * indent plus one. The parent is visited before its children, so its indent is already set.
     * Returns the node count; for example, [A[B,C],D] gives 4.
     */
    private static int setIndentLevelsFromHierarchy(EnumeratedValue[] values, int indentLevel)
    {
        int totalCount = 0;
        if (values != null)
        {
            for (int i = 0; i < values.length; i++)
            {
                EnumeratedValue value = values[i];
                if (value.getParentValue() == null)
                {
                    value.setIndentLevel(0);
                }
                else
                {
                    value.setIndentLevel(value.getParentValue().getIndentLevel() + 1);
                }
                totalCount++;
                // The indent derived from getParentValue must equal the depth of the walk; a
                // mismatch means the parent links and the child arrays disagree and is reported as
                // an internal error.
                if (value.getIndentLevel() != indentLevel)
                {
                    Assert.internalError("EnumeratedValue.setIndentLevelsFromHierarchy(), ID=" + value.getCode() + ", depth=" + indentLevel + ", indent=" + value.getIndentLevel() + ".");
                }
                totalCount += setIndentLevelsFromHierarchy(value.getChildValues(), indentLevel + 1);
            }
        }
        return totalCount;
    }
    
    /**
     * Depth-first pre-order search that returns the first value with the code at any depth; null
     * when values is null or nothing matches.
     */
    static EnumeratedValue findValue(int code, EnumeratedValue[] values)
    {
        if (values == null)
        {
            return null;
        }
        for (int i = 0; i < values.length; i++)
        {
            EnumeratedValue value = values[i];
            if (value.getCode() == code)
            {
                return value;
            }
            EnumeratedValue childValue = findValue(code, value.getChildValues());
            if (childValue != null)
            {
                return childValue;
            }
        }
        return null;
    }
}
