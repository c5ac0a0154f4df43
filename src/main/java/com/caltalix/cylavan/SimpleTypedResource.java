/*
 * Reads and writes properties by name on a wrapped typed resource: getType resolves the name to a
 * property, _PrivateMethods_ converts values between public and impl forms, and failures become
 * public exceptions.
 */
package com.caltalix.cylavan;

/**
 * Base of the public wrappers whose properties live in a wrapped
 * com.borland.cylavan.impl.SimpleTypedResource: get, put and getType delegate to it.
 */
public abstract class SimpleTypedResource extends TypedResource
{
	protected SimpleTypedResource()
	{
	}

	protected SimpleTypedResource(com.borland.cylavan.impl.TypedResource wrap)
	{
		m_wrap = wrap;
	}

	public Object get(String name) throws NoSuchPropertyException
	{
		try
		{
			// A missing property surfaces as the public NoSuchPropertyException; any other runtime
			// failure goes through Server.wrap.
			return _PrivateMethods_.wrap(unwrap().getValue(getType().propertyForName(name).unwrap()));
		}
		catch (com.borland.cylavan.impl.NoSuchPropertyException e)
		{
			throw NoSuchPropertyException.wrap(e);
		}
		catch (RuntimeException e)
		{
			throw Server.wrap(e);
		}
	}

	public Object put(String name, Object value) throws NoSuchPropertyException, ClassCastException
	{
		try
		{
			// A null value skips _PrivateMethods_.unwrap and is forwarded as null.
			return _PrivateMethods_.wrap(unwrap().setValue(getType().propertyForName(name).unwrap(),
				value == null ? null : _PrivateMethods_.unwrap(value)));
		}
		catch (com.borland.cylavan.impl.NoSuchPropertyException e)
		{
			throw NoSuchPropertyException.wrap(e);
		}
		catch (RuntimeException e)
		{
			throw Server.wrap(e);
		}
	}

	public Type getType()
	{
		try
		{
			return Type.wrap(unwrap().getType());
		}
		catch (RuntimeException e)
		{
			throw Server.wrap(e);
		}
	}

	protected String getRefName()
	{
		// Returns null here; subclasses may override it.
		return null;
	}
}
