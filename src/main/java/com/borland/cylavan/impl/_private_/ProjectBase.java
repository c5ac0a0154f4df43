/*
 * Abstract typed-resource base: its two constructors hand a type, with or without data, to the
 * superclass, and subclasses supply refreshAndCopyViews.
 */
package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.SimpleTypedResource;
import com.borland.cylavan.impl.Type;
import com.borland.cylavan.impl.View;

public abstract class ProjectBase extends SimpleTypedResource
{
	protected ProjectBase(Type type, TypedResource_Data data)
	{
		super(type, data);
	}

	protected ProjectBase(Type type)
	{
		super(type);
	}

	protected abstract View[] refreshAndCopyViews();
}
