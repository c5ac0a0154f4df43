package com.caltalix.cylavan;

import com.caltalix.util.Assert;
import com.caltalix.util.OLEDate;

/**
 * Base class for resources whose properties are accessed by name.
 * When a wrapped implementation object is present, all accessors
 * delegate to it; otherwise values are read through get() and
 * coerced to the requested type.
 * */

public abstract class TypedResource extends NamedCacheRef {
	/**
	 * Get a property by name.
	 * @param name The name of the property.
	 * @throws NoSuchPropertyException
	 */
	public abstract Object get(String name) throws NoSuchPropertyException;

	/**
	 * Put a property.
	 * @param name The name of the property to change.
	 * @param o The object for the property.
	 * @throws NoSuchPropertyException
	 * @throws ClassCastException
	 */
	public abstract Object put(String name, Object o) throws NoSuchPropertyException, ClassCastException;

	/**
	 * Fetch the type of Object which this TypedResource defines.
	 */
	public abstract Type getType();

	/**
	 * Get a int property value.
	 * 
	 * @param propName The name of the property.
	 */
	public int getInt(String propName)
			throws NoSuchPropertyException, ClassCastException {
		// Any RuntimeException from either branch leaves through Server.wrap, so callers see the
		// same exception handling whether or not an implementation object is wrapped.
		try {
			// With a wrapped object, the typed getter of the implementation is used, and get() and
			// Property.coerce are bypassed, so overrides of get() have no effect on this path.
			if (m_wrap != null)
				return (unwrap().getIntegerValue(getType().propertyForName(
						propName).unwrap()));
			// The target Class is loaded once and cached in a static field. A failed load raises
			// NoClassDefFoundError, an Error that passes this RuntimeException handler unchanged.
			return (((Integer) Property.coerce(propName, get(propName),
					(integerClass == null ? (integerClass = loadClass("java.lang.Integer"))
							: integerClass))).intValue());
		} catch (RuntimeException e) {
			throw Server.wrap(e);
		}
	}

	/**
	 * Get a string property value.
	 * 
	 * @param propName The name of the property.
	 */
	public String getString(String propName)
			throws NoSuchPropertyException, ClassCastException {
		try {
			if (m_wrap != null)
				return (unwrap().getStringValue(getType().propertyForName(
						propName).unwrap()));
			return (String) Property.coerce(propName, get(propName),
					(stringClass == null ? (stringClass = loadClass("java.lang.String"))
							: stringClass));
		} catch (RuntimeException e) {
			throw Server.wrap(e);
		}
	}

	/**
	 * Get a timestamp (Date) property value.
	 * 
	 * @param propName The name of the property.
	 */
	public OLEDate getOLEDate(String propName)
			throws NoSuchPropertyException, ClassCastException {
		try {
			if (m_wrap != null)
				return OLEDate
						.wrap(unwrap().getDateTimeValue(
								getType().propertyForName(propName).unwrap()));
			return (OLEDate) Property
					.coerce(propName, get(propName),
							(oleDateClass == null ? (oleDateClass = loadClass("com.caltalix.util.OLEDate"))
									: oleDateClass));
		} catch (RuntimeException e) {
			throw Server.wrap(e);
		}
	}

	/**
	 * Get a double property value.
	 * 
	 * @param propName The name of the property.
	 */
	public double getDouble(String propName)
			throws NoSuchPropertyException, ClassCastException {
		try {
			if (m_wrap != null)
				return (unwrap().getDoubleValue(getType().propertyForName(
						propName).unwrap()));
			return (((Double) Property.coerce(propName, get(propName),
					(doubleClass == null ? (doubleClass = loadClass("java.lang.Double"))
							: doubleClass))).doubleValue());
		} catch (RuntimeException e) {
			throw Server.wrap(e);
		}
	}

	public byte[] getByteArray(String propName)
			throws NoSuchPropertyException, ClassCastException {
		try {
			if (m_wrap != null)
				return (unwrap().getByteArrayValue(getType().propertyForName(
						propName).unwrap()));
			// "[B" is the JVM binary name of byte[]; Class.forName accepts array names in this
			// form.
			return (byte[]) Property
					.coerce(propName, get(propName),
							(byteArrayClass == null ? (byteArrayClass = loadClass("[B"))
									: byteArrayClass));
		} catch (RuntimeException e) {
			throw Server.wrap(e);
		}
	}

	public int[] getIntArray(String propName)
			throws NoSuchPropertyException, ClassCastException {
		try {
			if (m_wrap != null)
				return (unwrap().getIntegerArrayValue(getType().propertyForName(
						propName).unwrap()));
			// Likewise "[I" names int[].
			return (int[]) Property
					.coerce(propName, get(propName),
							(intArrayClass == null ? (intArrayClass = loadClass("[I"))
									: intArrayClass));
		} catch (RuntimeException e) {
			throw Server.wrap(e);
		}
	}

	public PropertyNames getPropertyNames() {
		return (new PropertyNames());
	}

	public TypeNames getTypeNames() {
		return (new TypeNames());
	}

	public int[] getPossibleValues(String propName) {
		try {
			if (m_wrap != null) {
				// Only the numeric codes are returned here; display names come from
				// getEnumDisplayName.
				com.borland.cylavan.impl.EnumeratedValue[] x = unwrap()
						.getPossibleValues(
								getType().propertyForName(propName).unwrap());
				EnumeratedValue[] res = EnumeratedValue.wrap(x);
				int[] ret = new int[res.length];
				for (int i = 0; i < ret.length; i++)
					ret[i] = res[i].getCode();
				return ret;
			}
			return (getType().propertyForName(propName).getEnumValues());
		} catch (RuntimeException e) {
			throw Server.wrap(e);
		}
	}

	public String getEnumDisplayName(String propName, int value) {
		try {
			if (m_wrap != null) {
				return (unwrap().getEnumDisplayName(
						getType().propertyForName(propName).unwrap(), value));
			}
			return (getType().propertyForName(propName).getEnumDisplayName(
					value));
		} catch (RuntimeException e) {
			throw Server.wrap(e);
		}
	}

	/**
	 * Append an int to an int-array property and update its count property.
	 * 
	 * @param countPropName
	 * @param propName
	 * @param id
	 */
	public void addToIntArray(String countPropName, String propName, int id) {
		try {
			if (m_wrap == null) {
				// Reading through the count-truncated view drops entries past the count. For
				// example, array {5,7,9} with count 2 plus id 4 stores {5,7,4} with count 3. There
				// is no duplicate check, so an id already present is stored twice.
				int[] ids = getIntArray(countPropName, propName);
				int oldSize = ids.length;
				// A new array is built because getIntArray may hand back the array it read,
				// unchanged.
				int[] newIds = new int[oldSize + 1];
				for (int i = 0; i < oldSize; i++)
					newIds[i] = ids[i];
				newIds[oldSize] = id;
				// The array is written before the count. If the second put fails, the count stays
				// at or below the array length, which getIntArray handles by truncating. The
				// reverse order could leave the count above the length.
				put(propName, newIds);
				put(countPropName, new Integer(oldSize + 1));
			} else {
				unwrap().addToIntegerArray(
						getType().propertyForName(countPropName).unwrap(),
						getType().propertyForName(propName).unwrap(), id);
			}
		} catch (RuntimeException e) {
			throw Server.wrap(e);
		}
	}

	/**
	 * Remove an int from an int-array property and update its count property.
	 * If id isn't in the array, do nothing.
	 * 
	 * @param countPropName
	 * @param propName
	 * @param id
	 */
	public void removeFromIntArray(String countPropName, String propName,
			int id) {
		try {
			if (m_wrap != null) {
				unwrap().removeFromIntegerArray(
						getType().propertyForName(countPropName).unwrap(),
						getType().propertyForName(propName).unwrap(), id);
			} else {
				int[] ids = getIntArray(countPropName, propName);
				int oldSize = ids.length;
				// Only the first occurrence is removed, e.g. {3,8,3} minus 3 gives {8,3}.
				int whereFound = -1;
				for (int i = 0; i < oldSize; i++) {
					if (ids[i] == id) {
						whereFound = i;
						break;
					}
				}

				// When the id is absent nothing is written and the count is unchanged.
				if (whereFound < 0)
					return;
				// whereFound >= 0 guarantees oldSize >= 1, so this length is never negative.
				int[] newIds = new int[oldSize - 1];
				int writePos = 0;
				for (int i = 0; i < oldSize; i++)
					if (i != whereFound)
						newIds[writePos++] = ids[i];
				// This uses the same array-then-count order as addToIntArray.
				put(propName, newIds);
				put(countPropName, new Integer(oldSize - 1));
			}
		} catch (RuntimeException e) {
			throw Server.wrap(e);
		}
	}

	public String toString() {
		try {
			if (m_wrap != null)
				return (unwrap().toString());
			return (super.toString());
		} catch (RuntimeException e) {
			throw Server.wrap(e);
		}
	}

	public boolean equals(Object o) {
		try {
			// Delegation happens only when the other object is a TypedResource; anything else,
			// including null, goes to the superclass equals.
			if ((m_wrap != null) && (o instanceof TypedResource))
				return (unwrap().equals(((TypedResource) o).unwrap()));
			return (super.equals(o));
		} catch (RuntimeException e) {
			throw Server.wrap(e);
		}
	}

	public int hashCode() {
		try {
			// This delegates under the same condition as equals, so equal wrapped objects hash
			// alike.
			if (m_wrap != null)
				return (unwrap().hashCode());
			return (super.hashCode());
		} catch (RuntimeException e) {
			throw Server.wrap(e);
		}
	}

	// -- Internal
	// Returns the array property truncated to the length given by the count property.
	int[] getIntArray(String countPropName, String propName) {
		// When the count equals the length, the array from getIntArray(propName) is returned as
		// is, not copied, so callers must not edit it in place.
		int[] ids = getIntArray(propName);
		int expectedCount = getInt(countPropName);
		if (ids.length == expectedCount)
			return (ids);
		// For example, length 5 with count 3 returns the first 3 entries.
		if (ids.length > expectedCount) {
			int[] result = new int[expectedCount];
			for (int i = 0; i < expectedCount; i++)
				result[i] = ids[i];
			return (result);
		}
		// A count above the length is inconsistent; if Assert.internalError returns, the caller
		// receives null.
		Assert.internalError("TypedResource.getIntArray(), p=" + propName
				+ ", len=" + ids.length + ", count=" + expectedCount);
		return (null);
	}

	/**
	 * m_wrap stays null here, so accessors use get() and put() until a subclass assigns it.
	 */
	public TypedResource() {
		super(null);
	}

	protected com.borland.cylavan.impl.TypedResource m_wrap = null;

	/**
	 * this method allow to get the com.borland.cylavan.impl.TypedResource object wrapped
	 * @return the com.borland.cylavan.impl.TypedResource object wrapped
	 */
	public com.borland.cylavan.impl.TypedResource unwrap() {
		return (m_wrap);
	}

	protected String getRefName() {
		return (null);
	}

	/**
	 * This converts the checked ClassNotFoundException to an Error, so the lazy loads can sit
	 * inside methods without extra throws clauses.
	 */
	private static final Class loadClass(String name) {
		try {
			return (Class.forName(name));
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	/**
	 * These are filled on first use. Two threads racing here at worst repeat a Class.forName call
	 * for the same name.
	 */
	private static Class integerClass;
	private static Class stringClass;
	private static Class oleDateClass;
	private static Class doubleClass;
	private static Class byteArrayClass;
	private static Class intArrayClass;
}
