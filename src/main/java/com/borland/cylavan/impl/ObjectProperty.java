package com.borland.cylavan.impl;

import com.borland.cylavan.impl._private_.Property_Data;
import com.borland.cylavan.impl._private_.vts.pickle.Variant;
import com.borland.cylavan.impl.util.Assert;

/**
 * Represents a property whose value is the (integer) object id
 * of a related resource.
 */
public final class ObjectProperty
	extends Property
{
	/**
	 * This is a special constant that means this value of this property
	 * is not set. 
	 */
	public static final int VALUE_NOT_SET = -1;

	/**
	 * Creates a new ObjectProperty.
	 *
	 * <p>For Internal Use Only.
	 */
	ObjectProperty(Type containingType, String name, Type typeOfObject)
	{
		super(containingType, name, 4);

		Property_Data pdata = getNewData();
		// The class ID of the referenced type is stored in the property data, and getTypeOfValue
		// reads it back from there.
		pdata.setClassID( typeOfObject.getClassID() );
	}

	/**
	 * Creates a new ObjectProperty.
	 *
	 * <p>For Internal Use Only.
	 */
	ObjectProperty(Type containingType, Property_Data propertyData )
	{
		super(containingType, propertyData);
	}

	/**
	 * Creates a new ObjectProperty.
	 *
	 * <p>For Internal Use Only.
	 */
	ObjectProperty(Type containingType, int index, int format,
		String name, Translations translations, int id, int flags,
		Variant defaultValue)
	{
		super(containingType, index, format, name, translations, id, flags,
			defaultValue, null /* subtype */);
	}

	/**
	 * Reports whether this property supports a given query operator.
	 * Only the EQUAL and NOT_EQUAL operators are supported.
	 * @param operator The code of the query operator.
	 * These codes are declared in the QueryOperator class.
	 * @return True if the query operator is supported by this property.
	 */
	public boolean isQueryOperatorSupported(int operator)
	{
		// Only EQUAL (3) and NOT_EQUAL (6) are accepted. Any other code returns false, so
		// newQueryPart rejects it.
		switch (operator)
		{
			case 3:	// EQUAL
			case 6:	// NOT_EQUAL
				return true;
			default:
				return false;
		}
	}

	/**
	 * The default value of a resource whose type contains this
	 * property is initially set to this default value before it is explicitly
	 * changed.
	 * This type-safe method is equivalent to calling:
	 * <blockquote><pre>
	 *	{@link #getGenericDefaultValue getGenericDefaultValue()}
	 * </pre></blockquote>
	 * @return the default value of this property.
	 */
	public int getDefaultValue()
	{
		Object value = getGenericDefaultValue();
		return toInteger(value);
	}

	/**
	 * Sets the default value of any new resources whose type, like the
	 * enclosing type of this field, has such a default value.
	 * This type-safe method is equivalent to calling
	 * <blockquote><pre>
	 *	{@link #setGenericDefaultValue setGenericDefaultValue(Object)}
	 * </pre></blockquote>
	 * @param value	the new default value for this property.
	 */
	public void setDefaultValue(int value)
	{
		// The generic default is an Object, so the int is boxed here.
		setGenericDefaultValue(new Integer(value));
	}

	/**
	 * Returns the type of the object that this objectid refers to.
	 * 
	 * @return  the type of the object that this objectid refers to.
	 */
	public Type getTypeOfValue()
	{
		Server server = getType().getServer();
		int classid = getPropertyData().getClassID();
		return server.typeForClassID(classid);
	}
	
	/**
	 * Returns a new query part. The value can not
	 * be changed after this query part is created.
	 *
	 * @param operator  the field operator, subtypes of Property will
	 *  document which operators are supported, the Property base class
	 *  does not support any operators.
	 * @param intValue  an object id.
	 * @exception IllegalArgumentException is thrown if the operator code
	 * is not one of the codes supported by this type.
	 */
	public QueryPart newQueryPart(int operator, int intValue)
	{
		// The check runs first so no QueryPart is ever built with an unsupported operator.
		verifyIsQueryOperatorSupported(operator);
		return new QueryPart(this, operator, new Variant(intValue));
	}

	/**
	 * Evaluates a query value against a value of this property. This
	 * method is used internally to perform in-memory querying.
	 *
	 * @param queryPart the query part that we are evaluating.
	 * @param indexedValue  the value of this property on some resource,
	 *  or null
	 * @return true if the resource containing the property passes
	 *  the query for this value, false otherwise.
	 */
	boolean evaluate(QueryPart queryPart, Object indexedValue)
	{
		// Both sides are converted with toInteger before the comparison.
		int leftValue = toInteger(indexedValue);
		int rightValue = toInteger(queryPart.getValue());
		
		return queryPart.evaluate(leftValue, rightValue);
	}
	
	/**
	 * Gets a string representation of this field of an indexed resource. The string
	 * representation may differ from the "value" of a property if
	 * it is formated, for example, a DateTime field may display a
	 * more friendly date than the internal value.
	 * @param propertyValue	the value of this property.
	 */
	public String getDisplayValue(Object propertyValue)
	{
		// Looks up the primary descriptor of the object in the
		// catalog. If it isn't in the catalog it is refreshed
		// from the server first.
		Server server = getType().getServer();
		// Special IDs are checked before any catalog access, so unset values never cause a
		// refresh.
		int objectid = toInteger(propertyValue);
		
		// -2 on a label reference means the next build.
		if( objectid == -2 )
		{
			// -2 means the next build only when the referenced type is Label. For other types it
			// falls through to the catalog lookup.
			final Type LABEL = server.typeForName("Label");
			Type typeofValue = getTypeOfValue();
			if( typeofValue.getClassID() == LABEL.getClassID() )
			{
				return Res.getString(Res.NEXT_BUILD);
			}
		}
		// -1 is VALUE_NOT_SET and displays as an empty string.
		if(objectid == -1)
		{ 
			return "";
		}
		
		Type typeofValue = getTypeOfValue();
		Catalog catalog = typeofValue.getCatalog();
		// Only the single missing ID is fetched, so the lookup below can find it.
		if( catalog.hasID(objectid) == false )
		{
			catalog.refreshIDs( new int[]{ objectid } );
		}
		
		Property descriptor = getPrimaryDescriptor(typeofValue);
		if( descriptor == null )
		{
			// Every referenced type is expected to have a primary descriptor.
			Assert.internalError("EnumeratedProperty.getDisplayValue(), primary=null");
		}
		
		Object primary = catalog.getPrimaryDescriptor(objectid);
		return descriptor.getDisplayValue(primary);
	}
	
	public Object toValue(Object propertyValue)
	{
		return toIntegerValue(propertyValue);
	}

	protected long getCacheWeight()
	{
		// A single Integer is counted as 4 bytes.
		return 4;	// Integer
	}
}
