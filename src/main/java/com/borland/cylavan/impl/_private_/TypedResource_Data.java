package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.NoSuchPropertyException;
import com.borland.cylavan.impl.Property;
import com.borland.cylavan.impl.Server;
import com.borland.cylavan.impl.util.Assert;

import java.util.BitSet;
import java.util.Enumeration;

/**
 * This class stores values of properties.
 * It uses an array to store the values.
 * It has convenience methods to access or modify the values using names or
 * PIDs of properties (property IDentifiers).
 */
public class TypedResource_Data extends Cacheable
{
//
// Private Constants
//

/** The name of the Property object for the TypedResource ID Property. */
private static final String ID = "ID";

//
// Member Variables
//

public  Type_Data m_typeData = null;
/**
 * One slot per cacheable property of the type, at the index Type_Data gives that property. A null
 * slot may be either unset or explicitly set to null; m_storedValueMap tells the two apart.
 */
private Object[]  m_values = null;
/**
 * Marks which indices of the m_values array hold a stored value, so that
 * unset entries can be told apart from entries explicitly set to null.
 */
private BitSet    m_storedValueMap = null;
/**
 * This is -1 until initialize() runs. After that it equals m_typeData.getCacheablePropertyCount(),
 * and replaceTypeData() keeps it in step with the type.
 */
private int       m_nSize = -1;

//
// Public Constructor
//

/**
 * This constructor is passed in the Type_Data object.
 * It will remember it as a reference (note: not a copy - the same object).
 * @param typeData the Type_Data object passed in used as a reference.
 */
public TypedResource_Data(Type_Data typeData)
{
	// initialize() dereferences m_typeData, so a null type is rejected here before any state is
	// built.
	if (typeData == null)
		throw new IllegalArgumentException();
	m_typeData = typeData;
	initialize();
}

/**
 * Resets to an empty state sized for the current type: every slot is null and no bit is set. Both
 * the constructor and discard() rely on this.
 */
private void initialize()
{
	m_nSize = m_typeData.getCacheablePropertyCount();
	m_values = new Object[m_nSize];
	m_storedValueMap = new BitSet(m_nSize);
	setDirty(true);
}

//
// Public Cacheable Methods
//

/**
 * Create an exact copy of this object into a new object, and return the
 * new object.
 *
 * @return an exact copy of this object into a new object, and return the
 * new object.
 */
public Object copy()
{
	// The constructor allocates fresh arrays for the type, and copyMembersTo() then replaces them.
	// The new object shares m_typeData and the value objects themselves. Only the array and the
	// BitSet are new.
	TypedResource_Data newObject = new TypedResource_Data(m_typeData);
	this.copyMembersTo(newObject);
	return newObject;
}

/**
 * Copy all of the member values from this object to the TypedResource_Data
 * object passed in.
 *
 * @param newObject the new object to copy members values to.
 */
public void copyMembersTo(TypedResource_Data newObject)
{
	// The BitSet is cloned so that a later put() or remove() on either object does not change the
	// other's stored-value bits.
	newObject.m_storedValueMap = (BitSet) this.m_storedValueMap.clone();
	newObject.m_nSize = this.m_nSize;
	if (this.m_values != null)
	{
		int n = this.m_values.length;
		newObject.m_values = new Object[n];
		for (int j=0; j<n; j++)
			newObject.m_values[j] = this.m_values[j];
	}
}

/**
 * Determines if this TypedResource_Data object is equal to the
 * <code>Cacheable</code> object passed in.
 *
 * @param other the <code>Cacheable</code> object this one
 * is being compared to.
 */
public boolean isEqualTo(Cacheable other)
{
	if ((other == null) || !(other instanceof TypedResource_Data))
		return false;
	TypedResource_Data otherData = (TypedResource_Data) other;
	if (this == otherData)
		return true;
	// BitSet.size() is the allocated capacity in bits, not the count of set bits; new
	// BitSet(10).size() is 64. Two maps with the same set bits but different capacities therefore
	// compare unequal here.
	int nThisLength = m_storedValueMap.size();
	if ((!m_storedValueMap.equals(otherData.m_storedValueMap)) ||
		(nThisLength != otherData.m_storedValueMap.size()))
		return false;
	for (int j=0; j<nThisLength; j++)
	{
		// Only slots with a stored value are compared. Unset slots are ignored even if their array
		// entries differ.
		if (this.hasValue(j))
		{
			Object thisVal = this.get(j);
			Object otherVal = otherData.get(j);
			if (!Property.areValuesEqual(thisVal, otherVal))
				return false;
		}
	}
	return true;
}

//
// Public Instance Methods
//

/**
 * Gets the ID of the TypedResource for which this object is holding values.
 *
 * @return the ID of the TypedResource for which this object is holding values.
 */
public int getID()
{
	// An ID value must already have been stored. An unset slot returns null, which cannot be
	// unboxed.
	return ((Integer) getByName(ID)).intValue();
}

/**
 * Stores the ID of the TypedResource for which this object is holding values.
 *
 * @param nID the ID of the TypedResource.
 */
public void setID(int nID)
{
	// The type must define a property named "ID"; otherwise NoSuchPropertyException is thrown.
	putByName(ID, new Integer(nID));
}

//
// Update Methods
//

/**
 * Removes the value stored for the index passed in.
 *
 * @param n an index value for an entry in m_values
 */
public void remove(int n)
{
	// Clearing the bit as well as the slot makes hasValue() report false afterwards. The index is
	// not checked by validateIndex().
	m_values[n] = null;
	m_storedValueMap.clear(n);
}

/**
 * Discard this object and reinitialize it to its state when it was created,
 * keeping only its ID.
 */
public void discard()
{
	// The ID must be read before initialize() wipes every slot. Afterwards the ID is the only
	// stored value.
	int nID = getID();
	initialize();
	setID(nID);
}

/**
 * Returns a string representation for this TypedResource_Data object.
 *
 * @return a string that represents this object
 */
public String toString()
{
	StringBuffer sb = new StringBuffer(1000);
	String prefix = "";
	Type_Data td = m_typeData;
	sb.append(prefix + m_storedValueMap.toString());
	for (Enumeration e=td.getCachedPropertyNames(); e.hasMoreElements(); )
	{
		String name = (String) e.nextElement();
		int pu = td.indexForName(name);
		// A name the type cannot map (index -1) prints as null instead of indexing the array.
		Object value = (pu > -1) ? get(pu) : null;
		sb.append(prefix + name + ": " + ((value == null) ? "null" : value));
		prefix = ", ";
	}
	return (sb.toString());
}

//
// Private Helper Methods
//

private void validateIndex(int i)
{
	// The bound is the array length, not m_nSize. Failures are reported through
	// Assert.internalError.
	if ((i < 0) || (i >= m_values.length)) {
		Assert.internalError("TypedResource_Data.validateIndex(), " +
							 "i=" + i + ", " +
							 "n=" + m_values.length);
	}
}

//
// Value Access Methods
//

/**
 * Replaces the reference to the Type_Data object being used to map property
 * names to data.
 *
 * <p> If the number of cacheable properties of the new Type_Data differs,
 * the value array and the stored value map are resized, preserving the
 * existing values at their indices.</p>
 *
 * @param typeData A reference to the new Type_Data object.
 */
public void replaceTypeData(Type_Data typeData, Server server)
{
	// Only a definition of the same type (same ID) may replace the current one.
	if (typeData.getID() != m_typeData.getID()) {
		Assert.internalError("TypedResource_Data.replaceTypeData(), " +
							 "typeData.getID()=" + typeData.getID() + ", " +
							 "m_typeData.getID()=" + m_typeData.getID());
	}
	m_typeData = typeData;
	int newSize = m_typeData.getCacheablePropertyCount();
	if (m_nSize != newSize)
	{
		int oldSize = m_nSize;
		m_nSize = newSize;
		// Replace m_values, preserving data:
		if (m_values != null) {
			// When the type grows, for example from 5 to 7 properties, slots 0-4 are copied and
			// slots 5 and 6 start null and unset.
			Object[] newValues = new Object[m_nSize];
			for (int j=0; j < Math.min(oldSize, m_nSize); j++)
				newValues[j] = m_values[j];
			m_values = newValues;
		}
		// Replace m_storedValueMap, preserving data:
		BitSet newStoredValueMap = new BitSet(m_nSize);
		for (int j=0; j < oldSize; j++)
		{
			if (m_storedValueMap.get(j) == true)
				newStoredValueMap.set(j);
		}
		m_storedValueMap = newStoredValueMap;
	}
}

/**
 * Returns the index in m_values for the property name passed in.
 *
 * @param name the name of the property.
 * @return the index associated with the name passed in.
 * @throws NoSuchPropertyException if the name passed in is not a valid
 *   property name.
 */
public int indexForName(String name)
{
	int nIndex = m_typeData.indexForName(name);
	// -1 from Type_Data means the name is unknown. It becomes an exception so callers never index
	// with -1.
	if (nIndex == -1)
		throw new NoSuchPropertyException(m_typeData.getName(), name);
	return (nIndex);
}

/**
 * Returns the index in m_values for the PID (property IDentifier) passed in.
 *
 * @param nPID the PID (property IDentifier) to return the index for
 * @return the index associated with the PID passed in.
 * @throws NoSuchPropertyException if the PID passed in is not a valid
 *   property ID.
 */
public int indexForPid(int nPID)
{
	int nIndex = m_typeData.indexForPid(nPID);
	if (nIndex == -1)
		throw new NoSuchPropertyException(m_typeData.getName(), nPID);
	return (nIndex);
}

/**
 * Checks whether the type has a property for the passed-in PID.
 *
 * @param nPid the PID (property IDentifier) to check.
 * @return True if the type defines an index for the property PID, nPid.
 */
public boolean hasIndexForPid(int nPid)
{
	// This is the non-throwing alternative to indexForPid(), for testing before a getByPid() or
	// putByPid().
	return m_typeData.indexForPid(nPid) != -1;
}

/**
 * Returns the number of possible values for this TypedResource object.
 * This is the number of cacheable properties of the related type, not the
 * number of values actually stored.
 *
 * @return the number of possible values for this TypedResource object.
 */
public int size()
{
	return (m_nSize);
}

/**
 * Checks whether a value has been stored for the index passed in.
 * Indices beyond the size of the stored value map are reported as not set.
 *
 * @param fi the index to check.
 * @return true if a value has been stored for the index.
 */
public boolean hasValue(int fi)
{
	// The bound is the BitSet's capacity (a multiple of 64 bits), not m_nSize.
	return (m_storedValueMap.size() > fi) ? m_storedValueMap.get(fi) : false;
}

/**
 * Checks whether a value has been stored for the property name passed in.
 *
 * @param name the property name to check.
 * @return true if a value has been stored for the name.
 * @throws NoSuchPropertyException if the name passed in is not a valid
 *   property name.
 */
public boolean hasValueForName(String name)
{
	return hasValue(indexForName(name));
}

/**
 * Checks whether a value has been stored for the PID passed in.
 *
 * @param nPid the PID to check.
 * @return true if a value has been stored for the PID.
 * @throws NoSuchPropertyException if the PID passed in is not a valid
 *   property ID.
 */
public boolean hasValueForPid(int nPid)
{
	return hasValue(indexForPid(nPid));
}

/**
 * Checks whether a value has been stored for each of the indices set in
 * the BitSet passed in.
 *
 * @param fis the BitSet whose set bits are the indices to check.
 * @return true if every index which is set in the BitSet passed in also has
 * a stored value in this object.
 */
public boolean hasValues(BitSet fis)
{
	// Only indices below size() are checked, so bits set in fis at or above it are ignored. An
	// empty fis gives true.
	int nVectorSize = size();
	for (int i=0; i<nVectorSize; i++)
	{
		if ((fis.get(i) == true) && !hasValue(i))
			return false;
	}
	return true;
}

/**
 * Checks whether a value has been stored for each of the property names
 * passed in.
 *
 * @param names the property names to check.
 * @return true if a value has been stored for each name.
 * @throws NoSuchPropertyException if one of the names passed in is not a
 *   valid property name.
 */
public boolean hasValuesForNames(String[] names)
{
	// An empty array gives true. Checking stops at the first missing value, so an invalid name
	// later in the array is not reached.
	for (int i=0, iEnd=names.length; i<iEnd; i++)
	{
		if (!hasValueForName(names[i]))
			return false;
	}
	return true;
}

/**
 * Returns the value for the index passed in.
 *
 * @param n an index value for an entry in m_values
 * @return the value stored at the index, or null if none.
 */
public Object get(int n)
{
	validateIndex(n);
	// Returns null both for an unset slot and for a stored null; use hasValue() to tell them
	// apart.
	return m_values[n];
}

/**
 * Returns the value for the property name passed in.
 *
 * @param name the name of the property
 * @return the value stored for the name, or null if none.
 * @throws NoSuchPropertyException if the name passed in is not a valid
 *   property name.
 */
public Object getByName(String name)
{
	return get(indexForName(name));
}

/**
 * Returns the value for the PID (property IDentifier) passed in.
 *
 * @param nPid the PID of the property
 * @return the value stored for the PID, or null if none.
 * @throws NoSuchPropertyException if the PID passed in is not a valid
 *   property ID.
 */
public Object getByPid(int nPid)
{
	return get(indexForPid(nPid));
}

/**
 * Stores a value for the index passed in.
 *
 * @param n an index value for an entry in m_values
 * @param value the value being stored.
 * @return the old value associated with the index, or null if there is no
 * old value associated with this index.
 */
public Object put(int n, Object value)
{
	validateIndex(n);
	Object oldValue = m_values[n];
	m_values[n] = value;
	// The bit is set even when value is null, so a stored null counts as a value.
	m_storedValueMap.set(n);
	return oldValue;
}

public boolean isEmpty ()
{
    // BitSet.length() is the highest set bit plus one, so it is 0 exactly when no value is stored.
    return (m_storedValueMap == null) ||
		   (m_storedValueMap.length() == 0);
}

/**
 * Stores a value for the property name passed in.
 *
 * @param name the name of the property
 * @param value the value being stored.
 * @return the old value associated with the name, or null if there is no
 * old value associated with it.
 * @throws NoSuchPropertyException if the name passed in is not a valid
 *   property name.
 */
public Object putByName(String name, Object value)
{
	return put(indexForName(name), value);
}

/**
 * Stores a value for the PID (property IDentifier) passed in.
 *
 * @param nPid the PID of the property
 * @param value the value being stored.
 * @return the old value associated with the PID, or null if there is no
 * old value associated with it.
 * @throws NoSuchPropertyException if the PID passed in is not a valid
 *   property ID.
 */
public Object putByPid(int nPid, Object value)
{
	return put(indexForPid(nPid), value);
}

}
