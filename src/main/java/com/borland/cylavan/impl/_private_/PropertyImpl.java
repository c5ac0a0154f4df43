/*
 * Abstract base for property implementations held as cache references. Subclasses supply value
 * conversion to and from Variant, coercion, numeric views, and access to their cached property
 * data and dependent properties.
 */
package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.Property;
import com.borland.cylavan.impl._private_.vts.pickle.Variant;
import com.borland.cylavan.impl.util.Assert;

import java.lang.reflect.Method;

public abstract class PropertyImpl extends CacheRef
{
	protected abstract Object    toValue(Object val);
	protected abstract Variant   toVariant(Object val);
	protected abstract Object    coerce(Object value) throws ClassCastException;

	protected abstract Double    toDoubleValue(Object val) throws ClassCastException;
	protected abstract Integer   toIntegerValue(Object val) throws ClassCastException;

	/**
	 * The default treats a call as an internal error and returns 0, so any property that supports
	 * sort order must override it.
	 */
	protected    int toSortOrder(int val)
	{
		Assert.internalError("PropertyImpl.toSortOrder()");
		return 0;
	}

	//
	// Methods that must be handled by subclasses.
	//
	protected abstract void setMethod(Method method);
	protected abstract Property_Data getPropertyData();
	protected abstract long getCacheWeight();
	protected abstract int  getCacheIndex();
	protected abstract void setDependentProperties(Property[] dependentProperties);

	

	/**
	 * The cacheable object is handed to CacheRef, which this class extends.
	 */
	public PropertyImpl(Cacheable obj)
	{
		super(obj);
	}
}
