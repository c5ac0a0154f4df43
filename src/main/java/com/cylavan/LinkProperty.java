package com.cylavan;

import com.borland.cylavan.impl.Translations;

/**
 * A LinkProperty is a property whose value is always a
 * <a href="LinkValue.html">LinkValue</a>.
 */
public class LinkProperty extends Property
{
	/**
	 * Returns a <a href="#WebCacheLinkProperty">WebCacheLinkProperty</a> that represents this object.
	 * @return a <a href="#WebCacheLinkProperty">WebCacheLinkProperty</a> for this object.
	 */
	Property.WebCacheProperty getProxy(ArtifactCacheManager.Context cntxt)
	{
		return new WebCacheLinkProperty(cntxt, this);	
	}

	/**
	 * A WebCacheLinkProperty is a property whose value is always a
	 * <a href="LinkValue.WebCacheLinkValue.html">WebCacheLinkValue</a>.
	 */
	public static class WebCacheLinkProperty extends Property.WebCacheProperty
	{
		WebCacheLinkProperty(ArtifactCacheManager.Context cntxt, Property p)
		{
			super(cntxt, p);
		}
		
		//##--> PROPERTY GETTERS/SETTERS
		/**
		 * Gets the default value of this property.
		 * @return the default value of this property.
		 */
		public LinkValue getDefaultValue()
		{
			return (LinkValue)getGenericDefaultValue();
		}
		/**
		 * Sets the default value of this property.
		 * @param defaultValue the new default value of this property.
		 */
		public void setDefaultValue(LinkValue defaultValue)
		{
			setGenericDefaultValue(defaultValue);
		}
	}

	//##--> CONSTRUCTORS
	/**
	 * Constructs a linked property. This constructor should be used within the context of a
	 * type customization.
	 */
	LinkProperty(Type parent, String name) 
	{
		// The meaning of 16 is defined by the base Property constructor.
		super(parent, name, 16);
		// A new property starts with the not-set link as its default, the same value toLinkValue
		// gives for null or an empty Variant array.
		setDefaultValue(LinkValue.VALUE_NOT_SET);
		parent.getServer().getSupportedFeatures().verifyCanCreatePropertyType(getClass());
	}
	/**
	 * Constructs a linked property. This constructor should be used to load a property from the cache.
	 */
	LinkProperty(
	Type parent,
	int propID,
	int flags,
	String name,
	Translations t,
	int maxLength1,
	int maxLength2,
	Variant v)
	{
		
		super(parent, propID, flags, name, t, maxLength1, maxLength2, v, null);
	}
	/**
	 * Constructs a linked property. This constructor should be used to load a property
	 * for Multiplexing support.
	 */
	protected LinkProperty(Type parent, Property.MetaData partialMD)
	{
		super(parent, partialMD);
	}

	//##--> PROPERTY GETTERS/SETTERS
	/**
	 * Gets the default value of this property.
	 * @return the default value of this property.
	 */
	public LinkValue getDefaultValue()
	{
		return (LinkValue)getGenericDefaultValue();
	}
	/**
	 * Sets the default value of this property.
	 * @param defaultValue the new default value of this property.
	 */
	public void setDefaultValue(LinkValue defaultValue)
	{
		setGenericDefaultValue(defaultValue);
	}
	
	//##--> OBJECT METHODS
	/**
	 * Makes an independent clone of this property.
	 * @return a clone of this property.
	 */
	public Property copy()
	{
		// The clone is cast to LinkProperty, so a base copy of any other class fails here with
		// ClassCastException.
		return (LinkProperty)super.copy();
	}
	/**
	 * Indicates whether this property is equal to another property.
	 * @return true if this instance is equal to <CODE>obj</CODE>, otherwise false.
	 */
	public boolean isEqualTo(Property obj)
	{
		if(this == obj)
			return true;
		// Only LinkProperty instances, including subclasses such as SourceProperty and
		// TargetProperty, can be equal; the base comparison then decides.
		if(!(obj instanceof LinkProperty))
			return false;
		if(!super.isEqualTo(obj))
			return false;
		return true;
	}
	
	//##--> MPX 
	public String getDisplayValue(Object value)
	{
		LinkValue link = toLinkValue(value);
		// An empty string is shown when no link results from the value.
		return (link != null) ? link.getDescription() : "";
	}
	
	protected Object toValue(Object value)
	{
		return toLinkValue(value);
	}
	
	/**
	 * null and an empty Variant array map to LinkValue.VALUE_NOT_SET. A LinkValue passes through
	 * unchanged. A Variant, or a non-empty Variant array, is decoded with the server of the owning
	 * type. Any other input throws the cast exception from Coerce.
	 */
	LinkValue toLinkValue(Object value)
	{
		if(value == null)
			return LinkValue.VALUE_NOT_SET;
		else if(value instanceof LinkValue)
			return (LinkValue)value;
		else if(value instanceof Variant[])
		{
			Variant[] v = (Variant[])value;
			if(v.length == 0)
				return LinkValue.VALUE_NOT_SET;
			return LinkValue.fromVariant(getType().getServer(), v);
		}
		else if(value instanceof Variant)
			return LinkValue.fromVariant(getType().getServer(), (Variant)value);
		else
			throw Coerce.getCastException(value, LinkValue.class);
	}
	
	Variant toVariant(Object value)
	{
		// null is encoded as Variant.NULL_STRUCT rather than passed on as null; values that are
		// not LinkValues fall back to the base conversion.
		if(value == null)
			return Variant.NULL_STRUCT;
		else if(value instanceof LinkValue)
			return LinkValue.toVariant((LinkValue)value);
		else
			return super.toVariant(value);
	}
	
	Object fromVariant(Variant var)
	{
		return LinkValue.fromVariant(getType().getServer(), var);
	}
	
	public boolean hasDisplayValue()
	{
		return true;
	}
	
	String getTypeName()
	{
		return "LinkProperty";
	}
	//##--> Server_Internal interface
	
	public boolean isQueryRelationSupported(QueryPart.Relation r)
	{
		// Link properties cannot be used in query relations, so evaluate below never matches.
		return false;
	}
	boolean evaluate(Query.Context qc, QueryPart qp, Object value)
	{
		return false;
	}
}
