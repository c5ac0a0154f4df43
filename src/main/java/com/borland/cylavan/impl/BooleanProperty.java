package com.borland.cylavan.impl;

import com.borland.cylavan.impl._private_.Property_Data;
import com.borland.cylavan.impl._private_.vts.pickle.Variant;
import com.borland.cylavan.impl.util.Assert;

/**
 * A specialization of {@link EnumeratedProperty} that stores Boolean values.
 * <p>
 */
public final class BooleanProperty extends EnumeratedProperty
{
	/**
	 * Clears a value's internal name when another value takes over the true or false designation.
	 */
	private final static String EMPTY = "";

	/**
	 * The internal name of the EnumeratedValue within a BooleanProperty that represents the <code>True</code> value. 
	 * Designating another value as the preferred True value moves this internal name to that value and resets
	 * the old value's internal name to be empty.
	 */
	public final static String TRUE_INTERNAL_NAME = "Borland.CylaVan.EnumeratedValues.BooleanProperty.True"; //$NON-NLS-1$
	/**
	 * The internal name of the EnumeratedValue within a BooleanProperty that represents the <code>False</code> value. 
	 * @see #TRUE_INTERNAL_NAME
	 */
	public final static String FALSE_INTERNAL_NAME = "Borland.CylaVan.EnumeratedValues.BooleanProperty.False"; //$NON-NLS-1$

	
	/**
	 * The code for the default enumerated value representing <code>false.</code>
	 */
	private final static int FALSE_CODE = 0;
	
	/**
	 * The code for the default enumerated value representing <code>true.</code>
	 */
	private final static int TRUE_CODE = 1;


	/**
	 * Creates a new BooleanProperty using translations of "true" and "false".
	 * 
	 * @param parent the type that will have the property as a member
	 * @param displayName the name of the property
	 * @return a {@link BooleanProperty}
	 */
	static BooleanProperty newTrueFalseProperty(Type parent, String displayName)
	{
		BooleanProperty result = new BooleanProperty(parent, displayName,
				newTrueValue(Translations.TRUE), newFalseValue(Translations.FALSE));
		return result;
	}

	/**
	 * Creates a new BooleanProperty using CylaVan translations of "yes" and "no".
	 * 
	 * @param parent the type that will have the property as a member
	 * @param displayName the name of the property
	 * @return a {@link BooleanProperty}
	 */
	static BooleanProperty newYesNoProperty(Type parent, String displayName)
	{
		BooleanProperty result = new BooleanProperty(parent, displayName,
				newTrueValue(Translations.YES), newFalseValue(Translations.NO));
		return result;
	}

	/**
	 * Creates a new BooleanProperty using CylaVan translations of "on" and "off".
	 * 
	 * @param parent the type that will have the property as a member
	 * @param displayName the name of the property
	 * @return a {@link BooleanProperty}
	 */
	static BooleanProperty newOnOffProperty(Type parent, String displayName)
	{
		BooleanProperty result = new BooleanProperty(parent, displayName,
				newTrueValue(Translations.ON), newFalseValue(Translations.OFF));
		return result;
	}

	static EnumeratedValue newFalseValue(Translations translations)
	{
		EnumeratedValue result = new EnumeratedValue(FALSE_CODE, translations);
		result.setInternalName(FALSE_INTERNAL_NAME);
		return result;
	}
	
	static EnumeratedValue newTrueValue(Translations translations)
	{
		EnumeratedValue result = new EnumeratedValue(TRUE_CODE, translations);
		result.setInternalName(TRUE_INTERNAL_NAME);
		return result;
	}

	/**
	 * Constructor for use by the library.
	 */
	BooleanProperty(Type parent,
					String displayName, 
					EnumeratedValue trueValue,
					EnumeratedValue falseValue)
	{
		// The false value goes at index 0 and the true value at index 1. This matches the
		// positional fallback in the Property_Data-based constructor.
		this(parent, displayName, new EnumeratedValue[] {falseValue, trueValue});
		
		setFalseValue(falseValue);
		setTrueValue(trueValue);
		
		// The server feature check only runs on this creation path. Properties built from
		// Property_Data or by the longer constructor skip it.
		getServer().getSupportedFeatures().verifyCanCreatePropertyType(getClass());
	}

	/**
	 * Constructor for use by the library.
	 */
	BooleanProperty(Type parent, String displayName, EnumeratedValue[] values)
	{
		super(parent, displayName, 12, values);
	}

	
	/**
	 * Constructor for use by the library.
	 */
	BooleanProperty(Type parent, Property_Data propDat)
	{
		super(parent, propDat);
	}

	/**
	 * Constructor for use by the library.
	 */
	BooleanProperty(Type parent,
					int pkValue,
					int columnID,
					String displayName,
					Translations translations,
					int typeCode,
					int flags,
	
					Variant defaultValue, EnumeratedValue[] values)
	{
		super(parent,
			  pkValue,
			  columnID,
		      displayName,
		      translations,
		      typeCode,
		      flags,
		      defaultValue, values);
		
		// Loaded values without designations fall back by position: index 0 is false and index 1
		// is true. With fewer values, the missing designation stays null, and validate() rejects
		// it.
		if (getFalseValue() == null && values.length > 0)
		{
			setFalseValue(values[0]);
		}
		if (getTrueValue() == null && values.length > 1)
		{
			setTrueValue(values[1]);
		}
	}


	/**
     * Returns the enumerated value that represents <code>false.</code>
     * 
     * @return the enumeration that represents <code>false.</code>
     */
    public EnumeratedValue getFalseValue()
    {
    	EnumeratedValue[] values = getValues();
		for (int i = 0, len = values.length; i < len; ++i)
		{
			if (values[i].isFalseValue())
			{
				return values[i];
			}
		}
		return null;
	}
	
    /**
     * 
     *  Designates a particular EnumeratedValue in this BooleanProperty as its <i>false</i> value.
     *  <p>
     *  Designating a particular enumeration to be this property's false value causes
     *  all other enumeration values in the same property to have their false designations removed.
     *   
     *  @see BooleanProperty#setTrueValue(EnumeratedValue)
	 *
     * @param enumValue an enumeration value in this boolean property that will be designated as the <i>false</i> value.
     * The enumeration value must be defined in this property.
     * 
     */
    public void setFalseValue(EnumeratedValue enumValue)
    {
    	// The value must belong to this property, so verification comes before any existing
    	// designation is cleared.
    	verifyValue(enumValue, "falseValue"); //$NON-NLS-1$

    	EnumeratedValue[] values = getValues();
		// Strips the false flag and FALSE_INTERNAL_NAME from every value, so afterwards at most
		// one value carries each. A value losing the false flag is switched with setTrueValue().
		for (EnumeratedValue value : values)
		{
			if (value.isFalseValue())
			{
				value.setTrueValue();
			}
			if (FALSE_INTERNAL_NAME.equals(value.getInternalName()))
			{
				value.setInternalName(EMPTY);
			}
		}
		
		// This must come after the loop. If enumValue already held the designation, the loop
		// cleared it, and these lines restore it.
		enumValue.setFalseValue();
		enumValue.setInternalName(FALSE_INTERNAL_NAME);

    }
    
	/**
     * Finds and returns the enumerated value that represents <code>true.</code>
     * 
     * @return the enumeration that represents <code>true.</code>
     */
	public EnumeratedValue getTrueValue()
	{
    	EnumeratedValue[] values = getValues();
		for (int i = 0, len = values.length; i < len; ++i)
		{
			if (values[i].isPreferredTrueValue())
			{
				return values[i];
			}
		}
		return null;
	}
	
    /**
     * <p>
     * Sets an enumerated value as the preferred <i>True</i> value of this Boolean property. Any previous
     * preferred True value loses that designation.
     * 
     * <p>
     * The value's internal name is set to {@link #TRUE_INTERNAL_NAME}.
     * 
     * @see #setFalseValue(EnumeratedValue)
     * 
     * @param enumValue the enumeration to set as this property's True value
     */
	public void setTrueValue(EnumeratedValue enumValue)
	{
		verifyValue(enumValue, "trueValue"); //$NON-NLS-1$
		
    	EnumeratedValue[] values = getValues();
		// Same pattern as setFalseValue, applied to the preferred true value and
		// TRUE_INTERNAL_NAME.
		for (EnumeratedValue value : values)
		{
			if (value.isPreferredTrueValue())
			{
				value.removePreferredTrueValue();
			}
			if (TRUE_INTERNAL_NAME.equals(value.getInternalName()))
			{
				value.setInternalName(EMPTY);
			}
		}

		enumValue.setPreferredTrueValue();
		enumValue.setInternalName(TRUE_INTERNAL_NAME);
	}
	
	/**
	 * Creates a new QueryPart to test for a True value (if <code>setEqualsTrueValue</code> is true)
	 * or a False value (otherwise), by comparing against the value supplied by {@link #getFalseValue}.
	 * If that value is null, an {@link IllegalStateException} is thrown.
	 * 
	 * @param setEqualsTrueValue indicates whether the query should look for items in which the boolean property has
	 * a True value, or a False value
	 * @return the new QueryPart
	 * @see #getFalseValue
	 */
	public QueryPart newQueryPart(boolean setEqualsTrueValue)
	{
		// Both true and false queries compare against the false value and only the operator
		// differs. Without a false value, neither kind of query can be built.
		EnumeratedValue falseEV = getFalseValue();
		if (falseEV == null)
		{
			String name = Translations.FALSE.translate();
			String err = Res.formatKey(ResIDs.BOOLEAN_VALUE_NOT_SPECIFIED_FMT, new Object[] {name});
			throw new IllegalStateException(err);
		}
		
		// Operators 3 and 6 must both be supported. Otherwise this reports an internal error
		// rather than a user-facing message.
		if (!isQueryOperatorSupported(3) || !isQueryOperatorSupported(6))
		{
			Assert.internalError("BooleanProperty.newQueryPart()"); //$NON-NLS-1$
		}
		int operator = setEqualsTrueValue ? 6 : 3;
		return newQueryPart(operator, falseEV);
	}

	/**
	 * Used internally.
	 */
	boolean evaluate(QueryPart part, Object value)
	{
		return super.evaluate(part, value);
	}

    /**
     * Gets the default value for new items as a boolean.
     */
    public boolean getDefaultValueAsBoolean()
    {
		return toBoolean(getDefaultValue());
    }
    
    /**
     * Sets the default boolean value for new items.
     */
    public void setDefaultValueAsBoolean(boolean value)
    {
    	setDefaultValue(value);
    }

	/**
	 * Sets the default value to use for new items.
	 * 
	 * @see #setDefaultValueAsBoolean(boolean)
	 */
	public void setDefaultValue(boolean value)
	{
		setGenericDefaultValue(value ? Boolean.TRUE : Boolean.FALSE);
	}

	public Object toValue(Object value)
	{
		return(toBooleanValue(value));
	}
	
	Boolean toBooleanValue(Object value)
	{
		if (value == null)
		{
			// A null argument is reported through Assert.nullArgument.
			Assert.nullArgument("Object"); //$NON-NLS-1$
		}
		if (value instanceof Boolean)
		{
			return ((Boolean)value);
		}
		
		try
		{
			// A value that maps to no enumerated value counts as FALSE. A ClassCastException
			// during the lookup falls back to the superclass conversion.
			EnumeratedValue enumValue = toEnumeratedValue(value);
			if (enumValue != null)
			{
				return enumValue.getBooleanValue();
			}
			else
			{
				return Boolean.FALSE;
			}
		}
		catch (ClassCastException ex)
		{
			return super.toBooleanValue(value);
		}
	}
	
	EnumeratedValue toEnumeratedValue(Object obj)
	{
		// Null and non-Boolean objects go to the superclass. A Boolean maps to the designated
		// value, which is null if that designation is missing.
		if (obj == null || !(obj instanceof Boolean))
		{
			return super.toEnumeratedValue(obj);
		}
		
		if (((Boolean)obj).booleanValue())
		{
			return getTrueValue();
		}
		
		return getFalseValue();
	}

	public Integer toIntegerValue(Object o)
	{
		// A Boolean is converted through the designated true or false value, not through its own
		// truth value.
		if (o != null && o instanceof Boolean)
		{
			if (((Boolean)o).booleanValue())
			{
				return super.toIntegerValue(getTrueValue());
			}
			else
			{
				return super.toIntegerValue(getFalseValue());
			}
		}
		return super.toIntegerValue(o);
	}
	
	protected void validate() 
	{
		super.validate();
		
		// Both designations must exist and be enabled. False is checked first, so if both are
		// missing the error names the false value.
		validateBooleanValue(Translations.FALSE.translate(), getFalseValue());
		validateBooleanValue(Translations.TRUE.translate(), getTrueValue());
	}
	
	private void validateBooleanValue(String name, EnumeratedValue value)
	{
		if (value == null)
		{
			String err = Res.formatKey(ResIDs.BOOLEAN_VALUE_NOT_SPECIFIED_FMT, new Object[] {name});
			throw new IllegalStateException(err);
		}
		if (value.isDisabled())
		{
			String err = Res.formatKey(ResIDs.BOOLEAN_VALUE_DISABLED_FMT, new Object[] {name});
			throw new IllegalStateException(err);
		}
	}
}
