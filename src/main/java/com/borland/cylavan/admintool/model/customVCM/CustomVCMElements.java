/*
 * Shared constants for the custom VCM schema: element types built from their tag text, and
 * attribute descriptors of text, number and boolean kinds. CustomVCMAttributeDictionary wires them
 * into its tag maps, child tree and per-type attribute sets, and its getChildTypes compares by
 * identity, so callers must pass these instances rather than new ones.
 */
package com.borland.cylavan.admintool.model.customVCM;

public class CustomVCMElements {

	public static final ElementType TYPE_CUSTOM_VCM = new ElementType("custom-vcm");

	public static final ElementType TYPE_DEFINED_CUSTOM_TYPES = new ElementType("definedCustomTypes");

	public static final ElementType TYPE_CUSTOM_VCM_TYPE = new ElementType("customVCMType");

	public static final ElementType TYPE_DESCRIPTION = new ElementType("description");

	public static final ElementType TYPE_ALL_DIFFERENCE_TYPES = new ElementType("allDifferenceTypes");

	public static final ElementType TYPE_DIFFERENCE_TYPE = new ElementType("differenceType");

	public static final ElementType TYPE_INCLUDED_ITEM_TYPES = new ElementType("includedItemTypes");

	public static final ElementType TYPE_ITEM_TYPE = new ElementType("itemType");

	public static final ElementType TYPE_VCM_OPTIONS = new ElementType("vcmOptions");

	public static final ElementType TYPE_OPTION = new ElementType("option");

	public static final ElementType TYPE_AVAILABLE_VCM_TYPES = new ElementType("availableVCMTypes");

	public static final ElementType TYPE_SERVER = new ElementType("server");

	public static final ElementType TYPE_PROJECT = new ElementType("project");

	public static final ElementType TYPE_VIEW = new ElementType("view");

	public static final ElementType TYPE_ORDERED_VCM_TYPES = new ElementType("orderedVCMTypes");

	public static final ElementType TYPE_VCM_TYPE = new ElementType("vcmType");

	/**
	 * Shared by customVCMType and option, which both list it in initTypeAttribMap.
	 */
	public static final ElementAttribute ATTRIBUTE_NAME = new TextAttribute("name");

	public static final ElementAttribute ATTRIBUTE_ID = new NumberAttribute("id", 0, Integer.MAX_VALUE);

	public static final ElementAttribute ATTRIBUTE_PARENT = new NumberAttribute("parent", 0, Integer.MAX_VALUE);

	/**
	 * The only BooleanAttribute here; it belongs to option elements, so option values serialize to
	 * true or false text.
	 */
	public static final ElementAttribute ATTRIBUTE_VALUE = new BooleanAttribute("value");

	public static final ElementAttribute ATTRIBUTE_MERGE_ACTION_ID = new NumberAttribute("mergeActionID", 0, Integer.MAX_VALUE);

	/**
	 * Registered for the root custom-vcm element.
	 */
	public static final ElementAttribute ATTRIBUTE_VERSION = new TextAttribute("version");

}
