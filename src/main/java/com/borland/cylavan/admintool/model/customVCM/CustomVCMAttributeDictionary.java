/*
 * Concrete dictionary for the custom VCM document: it registers the tag lookups for element types
 * and attributes, the attributes each type accepts, and a fixed parent-to-children tree. The base
 * class calls the three init methods once on the first lookup, in type, attribute, then
 * type-attribute order, while getChildTypes answers directly from the constants in
 * CustomVCMElements.
 */
package com.borland.cylavan.admintool.model.customVCM;

import java.util.Hashtable;

public class CustomVCMAttributeDictionary extends AttributeDictionary {

	static Hashtable m_AttribsByTypes = new Hashtable();
	static boolean m_inited = false;
	
	/**
	 * Compares with ==, so only the shared constants match; any other ElementType object, and any
	 * leaf such as vcmType or description, gets an empty array. Example: server yields
	 * orderedVCMTypes and project, project yields orderedVCMTypes and view, and view yields
	 * orderedVCMTypes alone, so ordering lists nest at three levels.
	 */
	public ElementType[] getChildTypes(ElementType type)
	{
		if(type == CustomVCMElements.TYPE_CUSTOM_VCM)
			return new ElementType[] {CustomVCMElements.TYPE_DEFINED_CUSTOM_TYPES, CustomVCMElements.TYPE_AVAILABLE_VCM_TYPES};
		if(type == CustomVCMElements.TYPE_DEFINED_CUSTOM_TYPES)
			return new ElementType[] {CustomVCMElements.TYPE_CUSTOM_VCM_TYPE};
		if(type == CustomVCMElements.TYPE_CUSTOM_VCM_TYPE)
			return new ElementType[] {CustomVCMElements.TYPE_DESCRIPTION, CustomVCMElements.TYPE_ALL_DIFFERENCE_TYPES, CustomVCMElements.TYPE_INCLUDED_ITEM_TYPES, CustomVCMElements.TYPE_VCM_OPTIONS};
		if(type == CustomVCMElements.TYPE_ALL_DIFFERENCE_TYPES)
			return new ElementType[] {CustomVCMElements.TYPE_DIFFERENCE_TYPE};
		if(type == CustomVCMElements.TYPE_INCLUDED_ITEM_TYPES)
			return new ElementType[] {CustomVCMElements.TYPE_ITEM_TYPE};
		if(type == CustomVCMElements.TYPE_VCM_OPTIONS)
			return new ElementType[] {CustomVCMElements.TYPE_OPTION};
		if(type == CustomVCMElements.TYPE_AVAILABLE_VCM_TYPES)
					return new ElementType[] {CustomVCMElements.TYPE_SERVER};
		if(type == CustomVCMElements.TYPE_SERVER)
			return new ElementType[] {CustomVCMElements.TYPE_ORDERED_VCM_TYPES, CustomVCMElements.TYPE_PROJECT};
		if(type == CustomVCMElements.TYPE_PROJECT)
			return new ElementType[] {CustomVCMElements.TYPE_ORDERED_VCM_TYPES, CustomVCMElements.TYPE_VIEW};
		if(type == CustomVCMElements.TYPE_VIEW)
			return new ElementType[] {CustomVCMElements.TYPE_ORDERED_VCM_TYPES};
		if(type == CustomVCMElements.TYPE_ORDERED_VCM_TYPES)
			return new ElementType[] {CustomVCMElements.TYPE_VCM_TYPE};
		return new ElementType[0];
	}
	
	protected void initTypeTagMap()
	{
		ElementType[] types = new ElementType[]
		{
			CustomVCMElements.TYPE_DEFINED_CUSTOM_TYPES,
			CustomVCMElements.TYPE_CUSTOM_VCM_TYPE,
			CustomVCMElements.TYPE_DESCRIPTION,
			CustomVCMElements.TYPE_ALL_DIFFERENCE_TYPES,
			CustomVCMElements.TYPE_DIFFERENCE_TYPE,
			CustomVCMElements.TYPE_INCLUDED_ITEM_TYPES,
			CustomVCMElements.TYPE_ITEM_TYPE,
			CustomVCMElements.TYPE_VCM_OPTIONS,
			CustomVCMElements.TYPE_OPTION,
			CustomVCMElements.TYPE_AVAILABLE_VCM_TYPES,
			CustomVCMElements.TYPE_SERVER,
			CustomVCMElements.TYPE_PROJECT,
			CustomVCMElements.TYPE_VIEW,
			CustomVCMElements.TYPE_ORDERED_VCM_TYPES,
			CustomVCMElements.TYPE_VCM_TYPE
		};
		// Keys are each type's toString text, which is the key getTypeByTag looks up.
		for(int i =0; i < types.length; i++)
			m_TypesByTags.put(types[i].toString(), types[i]);
	}
	
	protected void initAttribTagMap()
	{
		ElementAttribute[] attribs = new ElementAttribute[]
		{
			CustomVCMElements.ATTRIBUTE_NAME,
			CustomVCMElements.ATTRIBUTE_ID,
			CustomVCMElements.ATTRIBUTE_PARENT,
			CustomVCMElements.ATTRIBUTE_VALUE,
			CustomVCMElements.ATTRIBUTE_MERGE_ACTION_ID,
			CustomVCMElements.ATTRIBUTE_VERSION
		};
		for(int i =0; i < attribs.length; i++)
			m_AttribsByTags.put(attribs[i].toString(), new ElementAttributeInfo(attribs[i], false));
	}
	
	protected void initTypeAttribMap()
	{
		// Types with no loadAttribs call, such as server or description, get no entry:
		// getAttribInfo returns an empty array for them and validateAttributeByType throws.
		loadAttribs(CustomVCMElements.TYPE_CUSTOM_VCM, new ElementAttribute[] { CustomVCMElements.ATTRIBUTE_VERSION }, new ElementAttribute[] { CustomVCMElements.ATTRIBUTE_VERSION });
		loadAttribs(CustomVCMElements.TYPE_CUSTOM_VCM_TYPE, new ElementAttribute[] { CustomVCMElements.ATTRIBUTE_NAME, CustomVCMElements.ATTRIBUTE_PARENT }, new ElementAttribute[] { CustomVCMElements.ATTRIBUTE_NAME, CustomVCMElements.ATTRIBUTE_PARENT });
		// id is the same instance in both arrays, so the per-type map keeps one key for it;
		// difference types end with two entries, id and mergeActionID.
		loadAttribs(CustomVCMElements.TYPE_DIFFERENCE_TYPE, new ElementAttribute[] { CustomVCMElements.ATTRIBUTE_ID }, new ElementAttribute[] { CustomVCMElements.ATTRIBUTE_ID, CustomVCMElements.ATTRIBUTE_MERGE_ACTION_ID });
		loadAttribs(CustomVCMElements.TYPE_PROJECT, new ElementAttribute[] { CustomVCMElements.ATTRIBUTE_ID }, new ElementAttribute[] { CustomVCMElements.ATTRIBUTE_ID });
		loadAttribs(CustomVCMElements.TYPE_VIEW, new ElementAttribute[] { CustomVCMElements.ATTRIBUTE_ID }, new ElementAttribute[] { CustomVCMElements.ATTRIBUTE_ID });
		loadAttribs(CustomVCMElements.TYPE_OPTION, new ElementAttribute[] { CustomVCMElements.ATTRIBUTE_NAME, CustomVCMElements.ATTRIBUTE_VALUE }, new ElementAttribute[] { CustomVCMElements.ATTRIBUTE_NAME, CustomVCMElements.ATTRIBUTE_VALUE });
	}
}
