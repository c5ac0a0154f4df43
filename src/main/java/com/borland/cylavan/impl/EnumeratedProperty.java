package com.borland.cylavan.impl;

import com.borland.cylavan.impl._private_.Coerce;
import com.borland.cylavan.impl._private_.Property_Data;
import com.borland.cylavan.impl._private_.vts.pickle.Variant;
import com.borland.cylavan.impl.util.Assert;
import com.borland.cylavan.impl.util.QuickSort;
import com.borland.cylavan.impl.util.Sortable;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * An EnumeratedProperty stores values from a predefined list. The
 * allowed values are stored in a list of EnumeratedValue objects.
 * To convert a EnumeratedProperty to a <I>BooleanProperty</I>, use 
 * <CODE>toBooleanProperty()</CODE>.
 */
public class EnumeratedProperty extends Property
{
	private static final String EMPTY = "";

	//
	// instance data ...
	//

	private boolean m_isBoolean = false;

	//
	// constants ...
	//

	public static final int VALUE_NOT_SET = -1;

	//
	// internal data ...
	//

	public static final Integer NOT_SET_OBJECT = new Integer(VALUE_NOT_SET);

	//
	// internal constructors ...
	//

	public EnumeratedProperty(Type type, String name, EnumeratedValue[] enums)
	{
		this(type, name, 2, enums);
	}

	public EnumeratedProperty(Type type, String name, int flags, EnumeratedValue[] enums)
	{
		super(type, name, flags);
		getNewData().setEnums(enums);
		EnumeratedValue[] all_values = getSortedValues();
		setDefaultValue(all_values[0]);
		setValues(enums);
	}

	public EnumeratedProperty(Type type,Property_Data pd)
	{
		super(type,pd);

		// on servers without feature "1.47", make code 2 the default of the folder's ExcludeFlags
		if (type.getName().equals("Folder") && getName().equals("ExcludeFlags") && !this.getServer().getSupportedFeatures().supports("1.47"))
		{
			EnumeratedValue excludeNone = findValue(2);
			if (excludeNone != null)
			{
				setDefaultValue(excludeNone);
			}
		}

		// if the ShareState default is not a known value, fall back to code 1
		if (this.getName().equals("ShareState") && findValue(toInteger(getGenericDefaultValue())) == null)
		{
			EnumeratedValue shareable = findValue(1);
			if (shareable != null)
			{
				setDefaultValue(shareable);
			}
		}

		initValues(getPropertyData().getEnums());		
	}

	public EnumeratedProperty(Type type,
							  int id,
							  int flags,
							  String name,
							  Translations disp_names,
							  int min_server_rev,
							  int max_server_rev,
							  Variant default_value,
							  EnumeratedValue[] enums)
	{
		super(type,
				id,
				flags,
				name,
				disp_names,
				min_server_rev,
				max_server_rev,
				default_value,
				enums);
		initValues(enums);
	}

	private void verifyIsNotConvertedToBoolean()
	{
		// make sure this property has not already been converted to a BooleanProperty
		if (m_isBoolean)
		{
			throw new IllegalStateException(Res.formatKey(Res.CONVERTED_TO_BOOLEAN_PROPERTY, new Object[] { getName() }));
		}
	}

	//
	// public API ...
	//

	/**
	 * Get the default value of the property.
	 */
	public EnumeratedValue getDefaultValue()
	{
		return toEnumeratedValue(getGenericDefaultValue());
	}

	/**
	 * Set the default value of the property.
	 */
	public void setDefaultValue(EnumeratedValue value)
	{
		verifyIsNotConvertedToBoolean();
		if(value != null)
		{
			verifyValue(value, "defaultValue");
		}
		setGenericDefaultValue(value);
	}

	/**
	 * Gets an array of this property's enumerated values <i>sorted</i> based on their sort order.
	 * <i>Note:</i> This returns <b>all</b> of the values, both top-level values and child values
	 * (e.g. if a top-level value has child values this method will not return an array consisting 
	 * of just the top-level values).
	 *
	 * @return an array of all of the enumerated values sorted based on their sort order
	 */
	public EnumeratedValue[] getSortedValues()
	{
		// get all of the values
		final EnumeratedValue[] all_values = getAllValues();

		QuickSort.sort(new Sortable()
		{
			public int compare(Object obj1, Object obj2)
			{
				EnumeratedValue ev1 = (EnumeratedValue)obj1;
				EnumeratedValue ev2 = (EnumeratedValue)obj2;
				return ev1.getSortOrder() - ev2.getSortOrder();
			}

			public Object get(int index)
			{
				return all_values[index];
			}

			public void set(int index, Object obj)
			{
				all_values[index] = (EnumeratedValue)obj;
			}

			public int getSize()
			{
				return all_values.length;
			}

		});

		return all_values;
	}

	/**
	 * Convert this property to a Boolean property using the EnumeratedValue objects specified
	 * to represent the various Boolean values.
	 * <I>Note: Any values other than true and false will
	 * be disabled in the converted property.</I>
	 *
	 * @param falseValue an EnumeratedValue object to represent <b>false</b>
	 * @param trueValue an <code>EnumeratedValue</code> object to represent <b>true</b>
	 */
	public BooleanProperty toBooleanProperty(EnumeratedValue falseValue, EnumeratedValue trueValue)
	{
		verifyIsNotConvertedToBoolean();

		// verify that booleans are supported
		getServer().getSupportedFeatures().verifyCanConvertPropertyType(getClass(),
				booleanPropertyClass == null ? booleanPropertyClass = loadClass("com.borland.cylavan.impl.BooleanProperty") : booleanPropertyClass);

		// verify arguments
		verifyValue(falseValue, "falseValue");
		verifyValue(trueValue, "trueValue");

		// disable any enum values that are not used for false or true
		EnumeratedValue[] alv = getAllValues();
		for (int index = 0; index < alv.length; index++)
		{
			EnumeratedValue ev = alv[index];
			ev.setEnabled(ev == falseValue || ev == trueValue);
			ev.setChildValues(null);
			ev.setParentValue(null);
		}

		BooleanProperty prop = new BooleanProperty(m_type, getPropertyData());
		prop.getNewData().setType(12);
		prop.setValues(alv);

		// set the true and false values
		prop.setTrueValue(trueValue);
		prop.setFalseValue(falseValue);

		if (prop.getDefaultValue() == null)
		{
			prop.setDefaultValue(falseValue);
		}

		// this will make sure this is seen as valid to the type
		prop.m_isNew=false;

		m_type.ensureProperties();

		// remove the old version (EnumeratedProperty)
		m_type.removeProperty(this);
		// add in the new version (BooleanProperty)
		m_type.addProperty(prop);

		m_isBoolean = true;

		return prop;
	}

	/**
	 * Gets an array of this property's top-level values. Note: if a value has child values use
	 * <code>getChildValues()</code> to get them.
	 *
	 * @return the top-level values
	 */
	public EnumeratedValue[] getValues()
	{
		return getPropertyData().getEnums();
	}

	/**
	 * Returns a boolean value that indicates whether this property is a hierachical enumeration. 
	 * 
	 * @return <code>true</code> if this is a hierarchical enumeration; <code>false</code> otherwise
	 */
	public boolean isHierarchicalEnumeration()
	{
		EnumeratedValue[] values = getValues();
		for (int i=0; i<values.length; i++)
		{
			if (values[i].hasChildValues())
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * Search the value list for a value by its code.
	 *
	 * @param code the enumerated value to find
	 * @return the corresponding EnumeratedValue object, null if not found
	 */
	public EnumeratedValue findValue(int code)
	{
		return findValue(code, getValues());
	}

	private static EnumeratedValue findValue(int code, EnumeratedValue[] vals)
	{
		if(vals == null)
		{
			return null;
		}

		for(int index = 0; index < vals.length; index++)
		{
			EnumeratedValue val = vals[index];
			if(val.getCode() == code)
			{
				return val;
			}

			val = findValue(code, val.getChildValues());
			if(val != null)
			{
				return val;
			}

		}

		return null;

	}

	/**
	 * Search the value list for a value by its internal name.
	 *
	 * @param checkName the internal name of the enumerated value to find
	 * @return the corresponding <code>EnumeratedValue</code> object, <code>null</code> if not found
	 */
	public EnumeratedValue findValue(String checkName)
	{
		return findValue(checkName, getValues());
	}

	private static EnumeratedValue findValue(String checkName, EnumeratedValue[] vals)
	{
		if(vals == null)
		{
			return null;
		}

		for(int index = 0; index < vals.length; index++)
		{
			EnumeratedValue val = vals[index];
			if(val.getInternalName().equals(checkName))
			{
				return val;
			}

			val = findValue(checkName, val.getChildValues());
			if(val != null)
			{
				return val;
			}

		}

		return null;

	}

	/**
	 * Set the list of values allowed by the property. Various rules apply
	 * as appropriate, such as making sure there is at least one value and
	 * that all values are unique.
	 * <BR><I>Note: <b>Any</b> enumerated values not included in the passed array are <b>disabled</b></I>
	 */
	public void setValues(EnumeratedValue[] vals)
	{
		// if any of the existing values are not found in the new list, disable
		// them instead of making them non-retrievable
		vals = fixupValues(getValues(), vals);

		verifyIsNotConvertedToBoolean();
		verifyValues(vals);
		initValues(vals);
		getNewData().setEnums(vals);

		EnumeratedValue current_default = getDefaultValue();
		if(current_default != null)
		{
			current_default = findValue(current_default.getCode());
		}
		if(current_default == null)
		{
			EnumeratedValue[] all_values = getSortedValues();
			current_default = all_values[0];
		}
		setDefaultValue(current_default);

	}

	/**
	 * For each value in <code>existing</code> that's not included in the <code>requested</code> array,
	 * disable the value and add it to <code>requested</code> and return the requested array
	 * 
	 * @param existing the existing enum values
	 * @param requested the requested enum values
	 * @return the requested array which may now include disabled values for those values
	 * in <code>existing</code> that were not requested
	 */	
	private EnumeratedValue[] fixupValues(EnumeratedValue[] existing,
	                                      EnumeratedValue[] requested)
	{
		Vector fixed = new Vector();
		// add all of the requested values
		for (int i = 0; i < requested.length; i++)
		{
			fixed.addElement(requested[i]);
		}
		
		// now look for any values that are not included in the requested array and
		// add them in
		Vector tmpList = new Vector();
		getAllValues(existing, tmpList);
		int sortOrder = requested.length;
		for (int i=0; i<tmpList.size(); i++)
		{
			EnumeratedValue value = (EnumeratedValue) tmpList.elementAt(i);
			if (findValue(value.getCode(), requested) == null)
			{
				value.setSortOrder(sortOrder++);
				value.setEnabled(false); // disable them
				fixed.addElement(value);
			}
		}
		
		// convert the vector to an array
		EnumeratedValue[] result = new EnumeratedValue[fixed.size()];
		fixed.copyInto(result);
		return result;
	}

	//
	// internal methods ...
	//

	private void initValues(EnumeratedValue[] vals)
	{
		if(vals != null)
		{
			for(int index = 0; index < vals.length; index++)
			{
				vals[index].setParentProperty(this);
			}
		}
	}

	/**
	* Return all of the enumerated values associated with this property (this includes all of the
	* top-level and child values).
	*
	* @return an array of all the enumerated values
	*/
	public EnumeratedValue[] getAllValues()
	{
		Vector vals = new Vector();
		EnumeratedValue[] top_vals = getValues();
		getAllValues(top_vals, vals);

		int siz = vals.size();
		EnumeratedValue[] rslt = new EnumeratedValue[siz];
		for(int index = 0; index < siz; index++)
		{
			rslt[index] = (EnumeratedValue)vals.elementAt(index);
		}

		return rslt;
	}

	private void getAllValues(EnumeratedValue[] values, Vector allValues)
	{
		if (values != null)
		{
			for (int i=0; i<values.length; i++)
			{
				EnumeratedValue value = values[i];
				allValues.addElement(value);
				getAllValues(value.getChildValues(), allValues);
			}
		}
	}

	/**
	 * Utility for finding the display name of an enumerated value
	 *
	 * @param enum_code
	 * @return the display name of the enumerated value
	 */
	public String getEnumDisplayName(int enum_code)
	{
		EnumeratedValue val = findValue(enum_code);
		if (val == null)
		{
			Object[] args = { new Integer(enum_code), getName() };
			throw new IllegalArgumentException(Res.formatKey(Res.INVALID_ENUM_CODE_FMT, args));
		}
		else
		{
			cacheOldTranslationsIfNeeded();
			return val.getDisplayName();
		}
	}

	/**
	* Create a new Query Part object for this property.
	*
	* @param operator a predefined value from the QUERY_OPERATOR_* list above
	* @param enum_code the enumerated value to compare the property's value to
	*/
	public QueryPart newQueryPart(int operator, int enum_code)
	{
		return newQueryPart(operator, toEnumeratedValue(new Integer(enum_code)));
	}

	/**
	* Create a new Query Part object for this property.
	*
	* @param operator a predefined value from the QUERY_OPERATOR_* list above
	* @param eval the enumerated value object (useful mostly for converting the current value of
	* an EnumeratedProperty into the EnumeratedValue arg in this call)
	*/
	public QueryPart newQueryPart(int operator, EnumeratedValue eval)
	{
		if(eval != null)
		{
			verifyValue(eval, null);
		}

		// verify operator support for property
		verifyIsQueryOperatorSupported(operator);

		// a null value queries for the "not set" code
		int ev_code = (eval != null) ? eval.getCode() : NOT_SET_OBJECT.intValue();
		return new QueryPart(this, operator, new Variant(ev_code));

	}

	boolean evaluate(QueryPart qp, Object obj)
	{
		int obj_sort = toSortOrder(toInteger(obj));
		int arg_sort = toSortOrder(toInteger(qp.getValue()));

		return qp.evaluate(obj_sort, arg_sort);
	}

	/**
	 * Get the sort_order number from the enumeration code value specified
	 */
	public int toSortOrder(int enum_code)
	{
		EnumeratedValue ev = findValue(enum_code);
		if (ev != null)
		{
			return ev.getSortOrder();
		}
		return Integer.MIN_VALUE;
	}

	public String getDisplayValue(Object value)
	{
		EnumeratedValue ev = toEnumeratedValue(value);
		if(ev != null)
		{
			cacheOldTranslationsIfNeeded();
			return ev.getDisplayName();
		}
		else
		{
			return EMPTY;
		}
	}

	public void update()
	{
		if (isNew() || isDirty())
		{
			if (isNew())
			{
				super.update();
				if (!getServer().getSupportedFeatures().hasExpandedPropertySupport())
				{
					// without expanded property support, update again with the full property data
					m_newData = getPropertyData();
					super.update();
				}
			}
			else
			{
				super.update();
			}
		}
	}

	//
	// TypedObject overrides ...
	//

	/* (non-Javadoc)
	 * @see TypedObject#toValue(Object)
	 */
	public Object toValue(Object valueObj)
	{
		// null maps to the "not set" code
		return (valueObj != null) ? toIntegerValue(valueObj) : NOT_SET_OBJECT;
	}

	/* (non-Javadoc)
	 * @see TypedObject#toVariant(Object)
	 */
	public Variant toVariant(Object valueObj)
	{
		return super.toVariant(toIntegerValue(valueObj));
	}

	EnumeratedValue toEnumeratedValue(Object value)
	{
		if (value == null)
			return null;
		
		int code = VALUE_NOT_SET;
		if(value instanceof EnumeratedValue)
		{
			code = ((EnumeratedValue)value).getCode();
		}
		else
		{
			try
			{
				code = toInteger(value);
			}
			catch(ClassCastException e)
			{
				throw Coerce.getCastException(value,
						enumeratedValueClass == null ? enumeratedValueClass = loadClass("com.borland.cylavan.impl.EnumeratedValue") : enumeratedValueClass);
			}
		}
		EnumeratedValue ev = findValue(code);
		if(ev != null)
		{
			return ev;
		}
		if(code == VALUE_NOT_SET)
		{
			return null;
		}
		else
		{
			throw new IllegalArgumentException(Res.formatKey(Res.INVALID_ENUM_CODE_FMT, 
					new Object[] { new Integer(code), getName() }));
		}
	}

	public Integer toIntegerValue(Object item)
		throws ClassCastException
	{
		if(item == null)
			return NOT_SET_OBJECT;

		if(item instanceof EnumeratedValue)
		{
			return Variant.toInteger(((EnumeratedValue)item).getCode());
		}
		else
		{
			return super.toIntegerValue(item);
		}
	}

	//
	// Cloneable interface ...
	//

	/* (non-Javadoc)
	 * @see Property#copy()
	 */
	public Property copy()
	{
		EnumeratedProperty copy = (EnumeratedProperty)super.copy();
		copy.m_isBoolean = m_isBoolean;
		return copy;
	}

	//
	// GenericProperty overrides ...
	//

	/* (non-Javadoc)
	 * @see Property#isEqualTo(Property)
	 */
	public boolean isEqualTo(Property copy)
	{
		if(!(copy instanceof EnumeratedProperty))
		{
			return(false);
		}
		if(!super.isEqualTo(copy))
		{
			return(false);
		}
		return(((EnumeratedProperty)copy).m_isBoolean == m_isBoolean);
	}

	//
	// internal methods ...
	//

	protected void verifyValue(EnumeratedValue val, String arg_name)
	{
		if (val == null)
			Assert.nullArgument("EnumeratedValue", arg_name);

		EnumeratedValue my_value = findValue(val.getCode());
		if(val != my_value)
		{
			String msg = Res.formatKey(ResIDs.NO_SUCH_ENUM_FOR_PROPERTY_FMT, new Object[] { getName() });
			throw new IllegalArgumentException(msg);
		}
	}

	protected void verifyValues(EnumeratedValue[] values)
	{
		if (values == null || values.length == 0)
		{
			String msg = Res.getString(ResIDs.NO_ENUMS_SPECIFIED);
			throw new IllegalArgumentException(msg);
		}

		Vector vals = new Vector();
		getAllValues(values, vals);
		Hashtable keys = new Hashtable();
		Enumeration e = vals.elements();
		while (e.hasMoreElements())
		{
			EnumeratedValue value = (EnumeratedValue) e.nextElement();
			Integer key = new Integer(value.getCode());
			if (keys.get(key) != null)
			{
				Object[] args = { key.toString() };
				String msg = Res.formatKey(ResIDs.DUPLICATE_ENUM_VALUE_FMT, args);
				throw new IllegalArgumentException(msg);
			}
			keys.put(key, Boolean.TRUE);
		}

		for (int i=0; i<values.length; i++)
		{
			values[i].setParentValue(null);
		}
	}

	protected void validate()
	{
		verifyIsNotConvertedToBoolean();
		super.validate();

		// verify the enum list
		verifyValues(getValues());

		// verify that some (> 0) values are enabled
		EnumeratedValue[] all_values = getAllValues();
		int in_use_count = 0;
		for (int i = 0; i < all_values.length; i++)
		{
			if (all_values[i].isEnabled())
			{
				in_use_count++;
			}
		}
		if (in_use_count == 0)
		{
			String msg = Res.getString(ResIDs.ENUM_VALUES_DISABLED);
			throw new IllegalStateException(msg);
		}

		// hierarchical enumerations need server support
		if (isHierarchicalEnumeration())
		{
			getServer().getSupportedFeatures().verifyHasHierarchicalEnumerations();
		}

		// check for settable internals names and selectability flag
		// get the default value and possible values of the property.
		EnumeratedValue defaultEV = getDefaultValue();
		if (defaultEV != null)
		{
			// test internal name and default value if not empty string
			if (!defaultEV.getInternalName().equals(EMPTY))
			{
				getServer().getSupportedFeatures().verifyEnumerationsHaveInternalNames();
			}
			if (defaultEV.isSelectableSetByClient() && defaultEV.isSelectable())
			{
				getServer().getSupportedFeatures().verifyHasSelectableEnumerations();
			}
		}
		for (int i = 0; i < all_values.length; i++)
		{
			if (!all_values[i].getInternalName().equals(EMPTY))
			{
				getServer().getSupportedFeatures().verifyEnumerationsHaveInternalNames();
			}
			if (all_values[i].isSelectableSetByClient() && all_values[i].isSelectable())
			{
				getServer().getSupportedFeatures().verifyHasSelectableEnumerations();
			}
		}

	}

	protected long getCacheWeight()
	{
		return 4;
	}

	//
	// Java 1.0/1.1 compatibility ...
	//

	static Class booleanPropertyClass;
	static Class enumeratedValueClass;

	static Class loadClass(String name)
	{
		try
		{
			return Class.forName(name);
		}
		catch(ClassNotFoundException e)
		{
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

}
