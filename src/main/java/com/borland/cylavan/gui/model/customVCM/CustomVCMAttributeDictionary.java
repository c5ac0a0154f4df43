/*
 * Defines the custom VCM element vocabulary. getChildTypes fixes which element types may nest
 * directly under which. The three init hooks register all sixteen element types and six attributes
 * by tag, and load attribute sets for six of the types. The base class runs these hooks on the
 * first lookup, and their only effect is to fill the inherited maps.
 */
package com.borland.cylavan.gui.model.customVCM;

import java.util.Hashtable;

public class CustomVCMAttributeDictionary extends AttributeDictionary
{
	static Hashtable m_AttribsByTypes = new Hashtable();
	
	static boolean m_inited = false; 


	/**
	 * Types are compared by identity, so only the shared constants from CustomVCMElements match.
	 * Any other type gives an empty array, as do leaf types such as description, differenceType or
	 * vcmType. For example, server may hold orderedVCMTypes and project, project may hold
	 * orderedVCMTypes and view, and view holds only orderedVCMTypes, so each level of the server,
	 * project, view chain can carry its own ordered list.
	 */
	public ElementType[] getChildTypes(ElementType type)
	{
		if (type == CustomVCMElements.TYPE_CUSTOM_VCM)
			return new ElementType[]{
				CustomVCMElements.TYPE_DEFINED_CUSTOM_TYPES,
				CustomVCMElements.TYPE_AVAILABLE_VCM_TYPES};
		else if (type == CustomVCMElements.TYPE_DEFINED_CUSTOM_TYPES)
			return new ElementType[]{CustomVCMElements.TYPE_CUSTOM_VCM_TYPE};
		else if (type == CustomVCMElements.TYPE_CUSTOM_VCM_TYPE)
			return new ElementType[]{
				CustomVCMElements.TYPE_DESCRIPTION,
				CustomVCMElements.TYPE_ALL_DIFFERENCE_TYPES,
				CustomVCMElements.TYPE_INCLUDED_ITEM_TYPES,
				CustomVCMElements.TYPE_VCM_OPTIONS
			};
		else if (type == CustomVCMElements.TYPE_ALL_DIFFERENCE_TYPES)
			return new ElementType[]{CustomVCMElements.TYPE_DIFFERENCE_TYPE};
		else if (type == CustomVCMElements.TYPE_INCLUDED_ITEM_TYPES)
			return new ElementType[]{CustomVCMElements.TYPE_ITEM_TYPE};
		else if (type == CustomVCMElements.TYPE_VCM_OPTIONS)
			return new ElementType[]{CustomVCMElements.TYPE_OPTION};
		else if (type == CustomVCMElements.TYPE_AVAILABLE_VCM_TYPES)
			return new ElementType[]{CustomVCMElements.TYPE_SERVER};
		else if (type == CustomVCMElements.TYPE_SERVER)
			return new ElementType[]{
				CustomVCMElements.TYPE_ORDERED_VCM_TYPES,
				CustomVCMElements.TYPE_PROJECT
			};
		else if (type == CustomVCMElements.TYPE_PROJECT)
			return new ElementType[]{
				CustomVCMElements.TYPE_ORDERED_VCM_TYPES,
				CustomVCMElements.TYPE_VIEW
			};
		else if (type == CustomVCMElements.TYPE_VIEW)
			return new ElementType[]{CustomVCMElements.TYPE_ORDERED_VCM_TYPES};
		else if (type == CustomVCMElements.TYPE_ORDERED_VCM_TYPES)
			return new ElementType[]{CustomVCMElements.TYPE_VCM_TYPE};
		else
		{
			return new ElementType[0];
		}
	}
	
	protected void initTypeTagMap()
	{
		// Each type is keyed by its toString value. getTypeByTag finds a type only when given
		// exactly that string, and returns null for any tag not listed here.
		ElementType[] types = new ElementType[]{
			CustomVCMElements.TYPE_CUSTOM_VCM,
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
	
		for (int i = 0; i < types.length; i++)
			m_TypesByTags.put(types[i].toString(), types[i]);
	}
		
	protected void initAttribTagMap()
	{
		ElementAttribute[] attribs = new ElementAttribute[]{
			CustomVCMElements.ATTRIBUTE_NAME,
			CustomVCMElements.ATTRIBUTE_ID,
			CustomVCMElements.ATTRIBUTE_PARENT,
			CustomVCMElements.ATTRIBUTE_VALUE,
			CustomVCMElements.ATTRIBUTE_MERGE_ACTION_ID,
			CustomVCMElements.ATTRIBUTE_VERSION
		};
	
		// Every entry here is built with required false. The per-type required flags live in the
		// sets built by loadAttribs.
		for (int i = 0; i < attribs.length; i++)
			m_AttribsByTags.put(attribs[i].toString(), new ElementAttributeInfo(attribs[i], false));
	}
			
	protected void initTypeAttribMap()
	{
		// Each type below passes some attributes in both arrays, so those entries are stored with
		// required false. For custom-vcm, version is its only allowed attribute, and it is flagged
		// not required.
		loadAttribs(
			CustomVCMElements.TYPE_CUSTOM_VCM,
			new ElementAttribute[]{CustomVCMElements.ATTRIBUTE_VERSION},
			new ElementAttribute[]{CustomVCMElements.ATTRIBUTE_VERSION}
		);
		loadAttribs(
			CustomVCMElements.TYPE_CUSTOM_VCM_TYPE,
			new ElementAttribute[]{CustomVCMElements.ATTRIBUTE_NAME, CustomVCMElements.ATTRIBUTE_PARENT},
			new ElementAttribute[]{CustomVCMElements.ATTRIBUTE_NAME, CustomVCMElements.ATTRIBUTE_PARENT}
		);
		// For differenceType, id appears in both arrays and mergeActionID only in the optional
		// one, so the set holds two entries and both are flagged not required.
		loadAttribs(
			CustomVCMElements.TYPE_DIFFERENCE_TYPE,
			new ElementAttribute[]{CustomVCMElements.ATTRIBUTE_ID},
			new ElementAttribute[]{CustomVCMElements.ATTRIBUTE_ID, CustomVCMElements.ATTRIBUTE_MERGE_ACTION_ID}
		);
		loadAttribs(
			CustomVCMElements.TYPE_PROJECT,
			new ElementAttribute[]{CustomVCMElements.ATTRIBUTE_ID},
			new ElementAttribute[]{CustomVCMElements.ATTRIBUTE_ID}
		);
		loadAttribs(
			CustomVCMElements.TYPE_VIEW,
			new ElementAttribute[]{CustomVCMElements.ATTRIBUTE_ID},
			new ElementAttribute[]{CustomVCMElements.ATTRIBUTE_ID}
		);
		// server, description, itemType and the container types get no set at all.
		// validateAttributeByType throws for them, and getAttribInfo returns an empty array.
		loadAttribs(
			CustomVCMElements.TYPE_OPTION,
			new ElementAttribute[]{CustomVCMElements.ATTRIBUTE_NAME, CustomVCMElements.ATTRIBUTE_VALUE},
			new ElementAttribute[]{CustomVCMElements.ATTRIBUTE_NAME, CustomVCMElements.ATTRIBUTE_VALUE}
		);
	}
}
