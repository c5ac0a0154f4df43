package com.borland.cylavan.impl;

import com.borland.cylavan.impl._private_.Type_Data;
import com.borland.cylavan.impl._private_.TypedResourceImpl;
import com.borland.cylavan.impl._private_.TypedResource_Data;
import com.borland.cylavan.impl.util.Assert;
import com.borland.cylavan.impl.util.Date;
import com.borland.cylavan.impl.util.DateTime;
import com.borland.cylavan.impl.util.TimeSpan;

import java.util.StringTokenizer;

/**
 * Base class of types that are represented by property-value lists.
 * <P>The derived classes are responsible for resolving the
 * fields and providing access to them.
 * <P>Access in this base class occurs mainly through property references;
 * name-based access delegates to the property-based methods.
 */
public abstract class TypedResource extends TypedResourceImpl
{
    /* ------- attributes ----------- */
    // interpretation of data:
    //   m_newData == null
    //		this tr reads its values from the cache data
    //   m_newData != null
    //		this tr holds a local copy of the cache data with pending changes
    protected Type m_type = null;

    /**
     * Null means reads go to the cache. Non-null means this holds a private copy with pending
     * changes.
     */
    protected TypedResource_Data m_newData = null;
    
    /* -------- constructor/methods ----------- */
    /**
     * Constructor without type and data.
     */
    TypedResource()
    {
        super(null);
    }
    
    /**
     * Constructor for instances whose data is known.
     */
    TypedResource(Type type, TypedResource_Data data)
    {
        super(data);
        m_type = type;
    }

    /**
     * Constructor wherein no data is known.
     */
    TypedResource(Type type)
    {
        super(null);
        m_type = type;
    }

    /**
     * Initialize a XXX_Data with the defaults as derived
     * from the type and property's default values, and set it
     * as the cached object. The ID property is set to -1.
     */
    void initNew()
    {
        // The new record replaces whatever is cached. m_newData is not touched, so existing
        // pending changes still hide it.
        Type type = getType();
        Property[] ps = type.getProperties();
        TypedResource_Data new_data = new TypedResource_Data(type.getTypeData());
                
        for (int i = 0; i < ps.length; i++)
        {
            Property p = ps[i];
            Object def = p.getGenericDefaultValue();
            
            // The ID property is forced to -1 whatever its declared default is.
            if (p.getName().equals("ID"))
            {
    			def = new Integer(-1);
            }
            
            // Defaults pass through toValue so they are stored in the property's own value form,
            // keyed by property ID.
            new_data.putByPid(p.getID(), p.toValue(def));
        }

        // Save data to the cached-data holder.
        setCachedObject(new_data);
    }

    /**
     * Returns the data held by this object, with respect to local
     * changes.
     * If there are local changes, they are returned.  If not,
     * the cache.
     */
    public TypedResource_Data getTypedResourceData()
    {
        // This is the rule for every read. Pending local changes hide the cache entirely once they
        // exist, so values from both are never mixed.
        return m_newData == null ? getCacheData() : m_newData;
    }
    
    /**
     * Returns the data currently in the cache.
     * If not currently set, it creates and sets it.
     */
    public TypedResource_Data getCacheData()
    {
        // The data record is created on first use, so this never returns null. The empty record
        // takes its layout from the type data.
        if (getCachedObject() == null)
            setCachedObject(new TypedResource_Data(getType().getTypeData()));
        
        return (TypedResource_Data)getCachedObject();
    }
        

    /**
     * Returns the data proposed by local changes.  
     * If not currently set, it initializes it to a copy of the
     * cache data.
     */
    protected TypedResource_Data getNewData()
    {
        // Only the first call copies the cache. Later calls return the same copy, so edits
        // accumulate, and later changes to the cache are not seen here.
        if (m_newData == null)
        {
        	// make a copy of that data
			m_newData = (TypedResource_Data)getCacheData().copy();
		}	
        
        return m_newData;
    }

    /**
     * Get a property value.
     *
     * @param propertyName The name of the property to get the value of.
     * @return The value of the property.
     */
    public abstract Object getValue(String propertyName)
        throws NoSuchPropertyException;

    /**
     * Get the value of a property.
     *
     * @param property The property to get the value of.
     * @return The value of the property.
     */
    public abstract Object getValue(Property property)
        throws NoSuchPropertyException;

    /**
    * Set a property value.
    *
    * @param propertyName The name of the property to set the value of.
    * @param value The value to set.
    * @returns The previous value of the property.
    */
    public abstract Object setValue(String propertyName, Object value)
        throws NoSuchPropertyException, ClassCastException;
    
    /**
     * Set the value of a property.
     *
     * @param property The property to set the value of.
     * @param value The value to set.
     * @returns The previous value of the property.
     */
    public abstract Object setValue(Property property, Object value)
        throws NoSuchPropertyException, ClassCastException;
    
    /**
     * Get the type info for this instance.
     */
    public abstract Type getType();
    
    /**
     * Get an integer property value.
     */
    public int getIntegerValue(String property)
    {
        // Every name-based accessor looks the property up again on each call and then delegates to
        // the Property overload.
        return getIntegerValue(getType().propertyForName(property));
    }
    
    /**
     * Get an integer property value.
     */
    public int getIntegerValue(Property p)
    {
        return p.toInteger(getValue(p));
    }
    
    /**
     * Set an integer property value.
     */
    public void setIntegerValue(String property, int value)
    {
        setIntegerValue(getType().propertyForName(property), value);
    }
    
    /**
     * Set an integer property value.
     */
    public void setIntegerValue(Property p, int value)
    {
        setValue(p, new Integer(value));
    }
    
    /**
     * Get a string property value.
     */
    public String getStringValue(String property)
    {
        return getStringValue(getType().propertyForName(property));
    }
    
    /**
     * Get a string property value.
     */
    public String getStringValue(Property p)
    {
        return p.toString(getValue(p));
    }
    
    /**
     * Set a string property value.
     */
    public void setStringValue(String property, String value)
    {
        setStringValue(getType().propertyForName(property), value);
    }
    
    /**
     * Set a string property value.
     */
    public void setStringValue(Property p, String value)
    {
        setValue(p, value);
    }
    
     /** 
      * Get a DateTime property value. 
      * 
      * @param property Name of the property to get the value of. Should be a DateTime property. 
      * @return A DateTime representation of the value of the property. 
      */
    public DateTime getDateTimeValue(String property)
    {
        return getDateTimeValue(getType().propertyForName(property));
    }
    
    /**
     * Get a DateTime property value.
     */
     public DateTime getDateTimeValue(Property p)
     {
         return p.toDateTime(getValue(p));
     }
     
     /** 
      * Set a DateTime property value. 
      * 
      * @param property Name of the property to set the value of. Should be a DateTime property. 
      * @param value The value to set. 
      */
    public void setDateTimeValue(String property, DateTime value)
    {
        setDateTimeValue(getType().propertyForName(property), value);
    }
    
    /**
     * Set a DateTime property value.
     */
     public void setDateTimeValue(Property p, DateTime value)
     {
         setValue(p, value);
     }
     
     public Date getDateValue(String property)
     {
     	return getDateValue(getType().propertyForName(property));
     }
     
     /**
      * Get a Date property value.
      */
     public Date getDateValue(Property property)
     {
         return property.toDate(getValue(property));
     }
     
     public void setDateValue(String property, Date value)
     {
 		setDateValue(getType().propertyForName(property), value);
     }

     public void setDateValue(Property property, Date value)
     {
 		setValue(property, value);
     }

     public TimeSpan getTimeSpanValue(String property)
     {
        return getTimeSpanValue(getType().propertyForName(property));
     }

     public TimeSpan getTimeSpanValue(Property property)
     {
        return property.toTimeSpan(getValue(property));
     }

     public void setTimeSpanValue(String property, TimeSpan value)
     {
     	setTimeSpanValue(getType().propertyForName(property), value);
     }
     
     public void setTimeSpanValue(Property property, TimeSpan value)
     {
     	setValue(property, value);
     }

     /**
      * Get a floating point property value.
      */
     public double getDoubleValue(String property)
     {
         return getDoubleValue(getType().propertyForName(property));
     }
     
     /**
      * Get a floating point property value.
      */
     public double getDoubleValue(Property p)
     {
         return p.toDouble(getValue(p));
     }
     
     /** 
      * Set a double property value. 
      * 
      * @param property Name of the property to set the value of. Should be a double property. 
      * @param value The value to set. 
      */
     public void setDoubleValue(String property, double value)
     {
         setDoubleValue(getType().propertyForName(property), value);
     }

     /**
      * Set a double property value.
      */
     public void setDoubleValue(Property p, double value)
     {
         setValue(p, new Double(value));
     }
     
    public boolean getBooleanValue(String property)
    {
        return getBooleanValue(getType().propertyForName(property));
    }
    
    /**
     * Set a boolean property value.
     */
    public void setBooleanValue(String property, boolean value)
    {
        setBooleanValue(getType().propertyForName(property), value);
    }
    
    /**
     * Get a boolean property value.
     */
    public boolean getBooleanValue(Property p)
    {
        return p.toBoolean(getValue(p));
    }
    
    /**
     * Set a boolean property value.
     */
    public void setBooleanValue(Property p, boolean value)
    {
        setValue(p, new Boolean(value));
    }
    
    /**
     * Get a long property value.
     */
    public long getLongValue(String property)
    {
    	return getLongValue(getType().propertyForName(property));
    } 

   /** Get a long property value */
    public long getLongValue(Property p)
    {
    	return p.toLong(getValue(p));
    }
    
    /**
     * Set a long property value.
     */
    public void setLongValue(String property, long value)
    {
    	setLongValue(getType().propertyForName(property), value);
    }

    /**
     * Set a long property value.
     */
    public void setLongValue(Property p, long value)
    {
    	setValue(p, new Long(value));
    }
 
	/** Get a byte array value for a given property */
	public byte[] getByteArrayValue(String property)
	{
		return getByteArrayValue(getType().propertyForName(property));
	}
	
	/** Get a byte array value for a given property */
	public byte[] getByteArrayValue(Property p)
	{
		return p.toByteArray(getValue(p));
	}
	
	/** Set a byte array value for a given property */
	public void setByteArrayValue(String property, byte[] value)
	{
		setByteArrayValue(getType().propertyForName(property), value);
	}
	
	/** Set a byte array value for a given property */
	public void setByteArrayValue(Property p, byte[] value)
	{
		setValue(p, value);
	}

    /**
     * Get an array of integer property values.
     */
    public int[] getIntegerArrayValue(String property)
    {
        return getIntegerArrayValue(getType().propertyForName(property));
    }
    
    /**
     * Get an array of integer property values.
     */
    public int[] getIntegerArrayValue(Property p)
    {
        // Integer arrays are read through the object-ID-array conversion.
        return p.toObjectIDArray(getValue(p));
    }
    
    /**
     * Set an array of integer property values.
     */
    public void setIntegerArrayValue(String property, int[] value)
    {
        setIntegerArrayValue(getType().propertyForName(property), value);
    }
    
    /**
     * Set an array of integer property values.
     */
    public void setIntegerArrayValue(Property p, int[] value)
    {
        setValue(p, value);
    }
    

    /**
    * Get a content property value. 
    */
    public Content getContentValue(String property)
    {
        return getContentValue(getType().propertyForName(property));
    }
    
    /**
    * Get a content property value. 
    */
    public Content getContentValue(Property p)
    {
        return p.toContent(getValue(p));
    }
    
    /**
    * Set a Content property value.
    */
    public void setContentValue(String property, Content value)
    {
        setContentValue(getType().propertyForName(property), value);
    }
    
    /**
    * Set a Content property value.
    */
    public void setContentValue(Property p, Content value)
    {
        setValue(p, value);
    }
    
    /**
     * Get an enumerated property value.
     */
     public EnumeratedValue getEnumeratedValue(String property)
     {
        return getEnumeratedValue(getType().propertyForName(property));
     }
     
     /**
      * Get an enumerated property value.
      */
     public EnumeratedValue getEnumeratedValue(Property p)
     {
        return p.toEnumeratedValue(getValue(p));
     }
     
     /**
      * Set an enumerated property value.
      */
     public void setEnumeratedValue(String property, EnumeratedValue value)
     {
        setEnumeratedValue(getType().propertyForName(property), value);
     }
     
     /**
      * Set an enumerated property value.
      */
     public void setEnumeratedValue(Property p, EnumeratedValue value)
     {
        setValue(p, value);
     }
     
    /** Return the possible enumerated values for a property */
    public EnumeratedValue[] getPossibleValues(String property)
    {
        return getPossibleValues(getType().propertyForName(property));
    }
    
    /** Return the possible enumerated values for a property.
     * The property must be an enumerated property.
     */
    public EnumeratedValue[] getPossibleValues(Property p)
    {
        // The cast throws ClassCastException for a property that is not an EnumeratedProperty.
        return ((EnumeratedProperty)p).getAllValues();
    }
    
    /**
      * Get the display name of the given enumerated value of a property.
      */
    public String getEnumDisplayName(String property, int enumID)
    {
        return getEnumDisplayName(getType().propertyForName(property), enumID);
    }
    
    /**
     * Get the display name of the given enumerated value of a property.
     * The property must be an enumerated property.
     */
    public String getEnumDisplayName(Property p, int enumID)
    {
        // The same cast rule applies: only an enumerated property is accepted.
        return ((EnumeratedProperty)p).getEnumDisplayName(enumID);
    }

    /**
     * Adds a value to a an integer-array-property that has an associated
     * count-property.  If the value is already in the collection, it is
     * added again.
     */
    public void addToIntegerArray(String countProperty, String arrayProperty, int value)
    {
        addToIntegerArray(getType().propertyForName(countProperty),
            getType().propertyForName(arrayProperty),
            value);
    }
    
    /**
     * Adds a value to a an integer-array-property that has an associated
     * count-property.  If the value is already in the collection, it is
     * added again.
     */
    public void addToIntegerArray(Property countProperty, Property arrayProperty, int value)
    {
        // The array is read through the count-limited overload, so only the first count entries
        // are kept. The new value is appended even if already present, e.g. [3, 5] plus 5 gives
        // [3, 5, 5] with count 3. The result is written with setCachedValue rather than setValue.
        int[] oldArray = getIntegerArrayValue(countProperty.getName(), arrayProperty.getName());
        int oldLen = oldArray.length;
        int[] newArray = new int[oldLen + 1];
        
        for (int i = 0; i < oldLen; i++)
        {
            newArray[i] = oldArray[i];
        }
        
        newArray[oldLen] = value;
        
        setCachedValue(arrayProperty, newArray);
        setCachedValue(countProperty, new Integer(oldLen+1));        
    }
    
    /**
     * Removes a value from an integer-array-property that has an associated
     * count-property.  If the value is not in the collection, no action is
     * taken.
     */
    public void removeFromIntegerArray(String countProperty, String arrayProperty, int value)
    {
        removeFromIntegerArray(getType().propertyForName(countProperty),
            getType().propertyForName(arrayProperty),
            value);
    }
    
    /**
     * Removes a value from an integer-array-property that has an associated
     * count-property.  If the value is not in the collection, no action is
     * taken.
     */
    public void removeFromIntegerArray(Property countProperty, Property arrayProperty, int value)
    {
        // Only the first matching entry is removed, e.g. removing 4 from [4, 7, 4] leaves [7, 4]
        // with count 2. The count is rewritten to stay equal to the new array length.
        int[] oldArray = getIntegerArrayValue(countProperty.getName(), arrayProperty.getName());
        int oldLen = oldArray.length;
        
        int removeIndex = -1;
        for (int i = 0; i < oldLen; i++)
        {
            if (oldArray[i] == value)
            {
                removeIndex = i;
                break;
            }
        }
        
        // A value that is absent leaves both the array and the count property untouched.
        if (removeIndex < 0)
        {
            return;
        }
        
        int newLen = oldLen - 1;
        int[] newArray = new int[newLen];
        
        int newj = 0;
        for (int oldj = 0; oldj < oldLen; oldj++)
        {
            if (oldj == removeIndex)
            {
                continue;
            }
            
            newArray[newj++] = oldArray[oldj];
        }
        
        setCachedValue(arrayProperty, newArray);
        setCachedValue(countProperty, new Integer(newLen));        
    }    

    /* ------- overridables ----------- */
    /** 
     * GetID - gets the integer property in which the object ID is saved
     */
    public int getRefID()
    {
        // not every TypedResource has an ID property, so this is not abstract
        Assert.internalError("TypedResource.getRefID()");
        // Reached only after the internal error is reported. Types that have an ID property
        // override this method.
        return -1;
    }
    
    /**
     * Puts a value for the given property into the cached
     * TypedResource_Data record, at the property's cache index.
     */
    public void initializeCachedProperty(Property def, Object value)
    {
        // The cached object must already be a TypedResource_Data. Unlike getCacheData, nothing is
        // created here.
        int i = def.getCacheIndex();
        
        ((TypedResource_Data)getCachedObject()).put(i, value);
    }
                
    /*-----------------------------------------------------------------
     * Other useful methods.
     *----------------------------------------------------------------*/    
    /**
     * Returns the string value corresponding to a named property
     * in this object
     * and parse it as an array with the
     * given delimiters.  If the property has
     * a null value, an empty array is returned.
     * If trimWhitespace is true, whitespace around
     * each token is removed.
     */
    String[] getStringArray(String name, String delimiters, boolean trimWhitespace)
    {
        // Reads the cached value, ignoring any pending local changes. The value must be a String
        // or the cast below throws ClassCastException.
        Object o = getCachedValue(getType().propertyForName(name));
        
        if (o == null)
        {
            // For consistency, we return a non-null empty array in this case.
            o = "";
        }
        
        // StringTokenizer skips empty tokens between adjacent delimiters, so "a,,b" with "," gives
        // ["a", "b"]. Trimming happens after splitting, so "a, ,b" trimmed gives ["a", "", "b"].
        StringTokenizer stok = new StringTokenizer((String)o, delimiters);
        String[] strings = new String[stok.countTokens()];
        for (int i = 0; i < strings.length; i++)
        {
            strings[i] = stok.nextToken();
            if (trimWhitespace)
            {
                strings[i] = strings[i].trim();
            }
        }
        return strings;
    }
    
    /**
     * Size is the count of how many there are.
     * items is the name of the array that is fixed-length.
     * Only up to size items will be returned in the array.
     */
    protected int[] getIntegerArrayValue(String size, String items)
    {
        Property pItems = getType().propertyForName(items);
        int[] int_array = getIntegerArrayValue(pItems);
        Property pSize = getType().propertyForName(size);
        int count = getIntegerValue(pSize);
        // When the lengths match, the array from the property is returned as is, not copied.
        if (int_array.length == count)
        {
            return int_array;
        }
        else if (int_array.length > count)
        {
            // copy count elements only
            int[] new_array = new int[count];
            // The array is longer than the count, e.g. length 5 with count 3 gives a new array
            // holding the first 3 entries.
            for (int i = 0; i < count; i++)
            {
                new_array[i] =int_array[i];
            }
            return new_array;
        }
        else
        {
            // do not have enough elements!?
            Assert.internalError("TypedResource.getIntArray(), p=" + items + ", len=" + int_array.length +
                ", count=" + count);
            // Reached only when the array holds fewer entries than the count claims, after the
            // internal error is reported.
            return null;
        }
    }
    
    /**
     * Copies the data in the current instance into the other.
     */
    protected void copyInto(TypedResource other)
    {
        other.m_type = m_type;
        // Both instances now share one cache record, so a change to it is seen by both. Pending
        // changes are copied instead, so edits in one stay out of the other.
        other.setCachedObject(getCacheData());    // uses the same object!
        
        if (m_newData != null)
        {
            other.m_newData = (TypedResource_Data)m_newData.copy();
        }
        else
        {
            other.m_newData = null;
        }
    }
    
    /**
     * Checks equality of two TR's.
     * The types must have the same class ID and every property
     * value must be equal.
     */
    protected boolean isEqualTo(TypedResource other)
    {
        // Class IDs are compared first because the loop walks this type's properties and asks the
        // other object for the same ones.
        if (!(getType().getClassID() == other.getType().getClassID()))
        {
            return false;
        }
        
        Property props[] = getType().getProperties();
        for (int i = 0; i < props.length; i++)
        {
            // Values come from getValue, so pending local changes take part in the comparison.
            if (!Property.areValuesEqual(
                    getValue(props[i]), other.getValue(props[i])))
            {
                return false;
            }
        }
        
        return true;
    }
    
    /**
     * Returns a simple toString implementation.
     */
    public String toString()
    {
        return super.toString(); 
    }
    
    
    /**
     * Returns the display name for an object, sanely.
     * Derived types can override to provide more specific name 
     * functionality.
     */
    public String getDisplayName()
    {
        Type t = getType();
        String typeName = t.getDisplayName();
        Property pDescriptor = null;
        Object descriptor = null;
        Property[] props = t.getDescriptors();
    
        // Only the first descriptor property is used. With no descriptors the generic format is
        // returned.
        if ((props != null) && (props.length > 0))
        {
            pDescriptor = props[0];
    
            // check the object's own value first
            try
            {
                // A ServerException here is taken to mean the value is unavailable, and the
                // catalog lookup below is tried instead.
                descriptor = getValue(pDescriptor);
            }
            catch (ServerException wholeObjectNotInSubscription)
            {
                descriptor = null;
            }
    
            // look in the catalog
            if (descriptor == null)
            {
                try
                {
                    // The catalog is keyed by object ID and descriptor property ID. A missing ID
                    // property or a server failure falls back to the generic name.
                    int id_value = getIntegerValue(t.propertyForName("ID"));
                    Catalog catalog = t.getCatalog();
                    
                    if (catalog != null)
                    {
                        descriptor = catalog.get(id_value, pDescriptor.getID());
                    }
                }
                catch (NoSuchPropertyException noDescriptorInCache)
                {
                    descriptor = null;
                }
                catch (ServerException descriptorNotInCache)
                {
                    descriptor = null;
                }
            }
        }
    
        // base our decisions on what was found.
        if (descriptor == null)
        {
            Object[] params = new Object[] {typeName};
            return Res.formatKey(ResIDs.GENERIC_INSTANCE_OF_TYPE_FMT, params);
        }
        else if (descriptor instanceof Integer)
        {
            Object[] params = new Object[] {typeName, descriptor};
            return Res.formatKey(ResIDs.INSTANCE_OF_TYPE_WITH_NUMERIC_NAME_FMT, params);
        }
        else
        {
            String desc_ev = pDescriptor.getDisplayValue(descriptor);
            Object[] params = new Object[] {typeName, desc_ev};
            return Res.formatKey(ResIDs.INSTANCE_OF_TYPE_WITH_STRING_NAME_FMT, params);
        }
    }
    
    protected Type_Data getTypeData()
    {
        // Reads from pending changes when present, otherwise from the cache.
        return getTypedResourceData().m_typeData;
    }
    
    /**
     * Sets a cached value.   
     * This is not abstract but it should be implemented in all derived classes
     */
    protected Object setCachedValue(Property p, Object v)
    {
        // The base version only reports an internal error. getStringArray and the integer-array
        // add and remove methods depend on the override.
        Assert.internalError("TypedResource.setCachedValue()");
        return null;
    }
    
    /**
     * Gets a cached value.  
     * This is not abstract but it should be implemented in all derived classes
     */
    public Object getCachedValue(Property p)
    {
        Assert.internalError("TypedResource.getCachedValue()");
        return null;
    }

}
