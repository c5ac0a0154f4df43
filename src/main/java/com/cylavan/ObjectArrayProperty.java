package com.cylavan;

import com.borland.cylavan.impl.Translations;




/**
 * Represents a vector property in which the members of the vector are object
 * IDs.
 */
public class ObjectArrayProperty
	extends VectorProperty
{
	/**
	 * The number of bytes used by each element of an ObjectArray represented
	 * in a file.
	 */
	private static final int LENGTH_SIZE = 4;

	/**
	 * The number of bytes used by each ID in an ObjectArray represented in
	 * a file.
	 */
	private static final int MEMBER_SIZE = 4;

	/**
	 * The number of bytes to represent an ObjectArray in a file. This is
	 * for backward compatibility to support older property file formats.
	 */
	private static final int FIELD_SIZE = 256;

	/**
	 * The maximum allowed length for an ObjectArray.
	 * This is constrained by FIELD_SIZE.
	 */
	private static final int MAX_FIELD_LENGTH = (FIELD_SIZE -
		(FIELD_SIZE % MEMBER_SIZE) - LENGTH_SIZE) / MEMBER_SIZE;

	/**
	 * Creates a new ObjectArrayProperty.
	 *
	 * <p>For Internal Use Only.
	 */
	ObjectArrayProperty(Type containingType, Property.MetaData propertyData)
	{
		super(containingType, propertyData);
	}

	/**
	 * Creates a new ObjectArrayProperty whose members are IDs of objects of the component type
	 * (type code 11, as Type.getProperty reads it).
	 */
	ObjectArrayProperty(Type containingType, String name, Type componentType)
	{
		super(containingType, name, 11);
		getNewData().setClassID(componentType.getClassID());
	}

	/**
	 * Creates a new ObjectArrayProperty.
	 *
	 * <p>For Internal Use Only.
	 */
	ObjectArrayProperty(Type containingType, int index, int format,
		String name, Translations translations, int id, int flags,
		Variant defaultValue)
	{
		super(containingType, index, format, name, translations, id, flags,
			defaultValue);
	}

	/**
	 * The default value of a resource whose resource type contains this
	 * property is initially set to this default value before it is explicitly
	 * changed.
	 * This type-safe method is equivalent to calling:
	 * <blockquote><pre>
	 *	{@link #getGenericDefaultValue getGenericDefaultValue()}
	 * </pre></blockquote>
	 * @return int[] the default value of this property.
	 */
	public int[] getDefaultValue()
	{
		Object value = getGenericDefaultValue();
		return toObjectIDArray(value);
	}

	/**
	 * Sets the default value of a resource whose resource type contains this
	 * property when such a property is initially set before it is explicitly changed.
	 * This type-safe method is equivalent to calling
	 * <blockquote><pre>
	 *	{@link #setGenericDefaultValue setGenericDefaultValue(Object)}
	 * </pre></blockquote>
	 * @param array	the new default value for this property.
	 */
	public void setDefaultValue(int[] array)
	{
		setGenericDefaultValue(array);
	}

	/**
	 * Returns a new query part.
	 *
	 * @param operator  the field operator, subtypes of Property will
	 *  document which operators are supported, the Property base class
	 *  does not support any operators.
	 * @param array an array of object IDs.
	 * @exception IllegalArgumentException is thrown if the operator code
	 * is not one of the codes supported by this type.
	 */
	public QueryPart newQueryPart(QueryPart.Relation operator, int[] array)
	{
		// The operator is checked before the QueryPart is built, so an unsupported code throws
		// IllegalArgumentException and no part is created.
		verifyIsQueryOperatorSupported(operator);
		return new QueryPart(this, operator, new Variant(array));
	}

	/**
	 * Evaluates a query value against a value of this property. This
	 * method is used internally to perform in-memory querying.
	 *
	 * @param queryPart the query part that we are evaluating.
	 * @param value	the value of this property on some resource,
	 *	or null
	 * @return true if the resource containing the property passes
	 * the query for this part, false otherwise.
	 */
	boolean evaluate(Query.Context context, QueryPart queryPart, Object value)
	{
		// Both the stored value, which may be null, and the query value are converted to int
		// arrays before they are compared.
		int[] leftValue = toObjectIDArray(value);
		int[] rightValue = toObjectIDArray(queryPart.getValue());
		
		return queryPart.evaluate(leftValue, rightValue);
	}

	/**
	 * Returns the type of object that this collection contains or null if it is unknown.
	 * @return Type
	 */
	public Type getTypeOfMembers()
	{
		return getTypeOfMembers(getType().getServer());
	}

	/**
	 * The type of the members as known to the given server.
	 */
	Type getTypeOfMembers(Server server)
	{
		// AttachmentIDs have no member type (null).
		// The member type depends only on the property name. Any ID-array property not named here
		// is reported as holding Users.
		String name = getName();
		if ( name.equals("AttachmentIDs") )
		{
			return null;
		}
		else if ( name.equals("StateIDs") )
		{
			return server.getTypes().find("PromotionState");
		}
		else
		{
			// For every other object array of IDs.
			return server.getTypes().find("User");
		}
	}
	
	public int getMaxLength()
	{
		// Servers without expanded property support get the absolute maximum instead of the
		// base-class length.
		if ( getServer().getSupportedFeatures().hasExpandedPropertySupport() )
		{
			return super.getMaxLength();
		}
		else
		{
			return getAbsoluteMaxLength();
		}
	}
	
	public String getDisplayValue(Object propertyValue)
	{
		// The value of the property will be a
		// Integer or an Integer[].
		int[] ints = toObjectIDArray(propertyValue);
		// Allocate a buffer sized by the number of IDs.
		StringBuffer strbuf = new StringBuffer(ints.length * 4);
		strbuf.append("[");
		// IDs are separated by single spaces. For example, {5, 12} displays as "[5 12]" and an
		// empty array as "[]".
		for( int i = 0; i < ints.length; i++ )
		{
			if ( i != 0 )
			{
				strbuf.append(" ");
			}
			strbuf.append(Integer.toString(ints[i]));
		}
		strbuf.append("]");
		return strbuf.toString();
	}

	/**
	 * Reports the maximum length of the property used for servers
	 * without expanded property support. This method is for internal
	 * use only.
	 */
	protected int getAbsoluteMaxLengthForOldServer()
	{
		// With FIELD_SIZE 256, MEMBER_SIZE 4 and LENGTH_SIZE 4 this is (256 - 0 - 4) / 4 = 63. A
		// 4-byte length plus 63 four-byte IDs fits in 256 bytes.
		return MAX_FIELD_LENGTH;
	}
	
	// VectorProperty 
	
	protected Object toValue(Object propertyValue)
	{
		// Values are normalized to int[] so the vector base works with one representation.
		return toObjectIDArray(propertyValue);
	}

	protected long getCacheWeight()
	{
		// Assumes the array is a quarter of the way from its
		// minimum to its maximum length.
		long min = getMinLength();
		long max = getMaxLength();
		// For example, min 0 and max 63 give round(15.75) = 16 elements, which weigh 64 bytes.
		long len = Math.round( (max - min) * 0.25 + min );
		// Each ID counts as 4 bytes, the same as the weight of a single ObjectProperty.
		return len * 4;
	}

   /**
    * Web cache proxy of an object array property.
    */
   public static class WebCacheObjectArrayProperty extends Property.WebCacheProperty
   {
      WebCacheObjectArrayProperty(ArtifactCacheManager.Context cntxt, Property p)
      {
         super(cntxt, p);
      }

      /**
       * The type of the objects in the array.
       */
      public Type getTypeOfMembers()
      {
         return ((ObjectArrayProperty) m_property).getTypeOfMembers();
      }

      static WebCacheObjectArrayProperty createUserArrayProperty(ArtifactCacheManager.Context ctx, ViewMember.Type.WebCacheViewMemberType tp, String name)
      {
         WebCacheObjectArrayProperty ret = new WebCacheObjectArrayProperty(ctx, ((ViewMember.Type) tp.m_type.copy()).newObjectArrayProperty(name, tp.m_type.getServer().getTypes().USER));
         ret.m_isWritable = true;
         return ret;
      }

      static WebCacheObjectArrayProperty createGroupArrayProperty(ArtifactCacheManager.Context ctx, ViewMember.Type.WebCacheViewMemberType tp, String name)
      {
         WebCacheObjectArrayProperty ret = new WebCacheObjectArrayProperty(ctx, ((ViewMember.Type) tp.m_type.copy()).newObjectArrayProperty(name, tp.m_type.getServer().getTypes().GROUP));
         ret.m_isWritable = true;
         return ret;
      }
   }
}
