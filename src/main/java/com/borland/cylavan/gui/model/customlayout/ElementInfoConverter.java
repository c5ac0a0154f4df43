/*
 * Translates enumerated attribute words between the model's lowercase form, as EnumAttribute.parse
 * stores it, and the capitalised strings in LayoutAttributes. needConversion tells a caller which
 * attributes hold such words. toLayoutAttribute and toElementInfo map the same eighteen pairs in
 * opposite directions and return any other value unchanged, so converting one way and back returns
 * the input. One shared instance is handed out by getUtil.
 */
package com.borland.cylavan.gui.model.customlayout;

/**
 * Converts ElementInfo attribute values to their LayoutAttributes equivalents
 * and vice versa.
 */

public class ElementInfoConverter
{
	/**
	 * Created on the first getUtil call and reused after that; the class keeps no other state.
	 */
	private static ElementInfoConverter m_util = null;

	private ElementInfoConverter()
	{
	}

	public static ElementInfoConverter getUtil()
	{
		if (m_util == null)
		{
			m_util = new ElementInfoConverter();
		}
		return m_util;
	}

	/**
	 * True for every EnumAttribute constant except CONTENT_TYPE, whose MIME-type strings need no
	 * mapping; text and number attributes return false.
	 */
	public boolean needConversion(ElementInfo.ElementAttribute elementInfoAtt)
	{
		return elementInfoAtt == ElementInfo.ElementAttribute.AUTO_MOVE ||
			elementInfoAtt == ElementInfo.ElementAttribute.AUTO_SIZE ||
			elementInfoAtt == ElementInfo.ElementAttribute.BORDER ||
			elementInfoAtt == ElementInfo.ElementAttribute.H_ALIGN ||
			elementInfoAtt == ElementInfo.ElementAttribute.MULTI_LINE ||
			elementInfoAtt == ElementInfo.ElementAttribute.POSITION ||
			elementInfoAtt == ElementInfo.ElementAttribute.SIZABLE ||
			elementInfoAtt == ElementInfo.ElementAttribute.SORT ||
			elementInfoAtt == ElementInfo.ElementAttribute.TEXT_ALIGN ||
			elementInfoAtt == ElementInfo.ElementAttribute.V_ALIGN;
	}

	/**
	 * Comparison is case-sensitive, which matches values that EnumAttribute.parse has already
	 * lowercased, e.g. "vertical" becomes "Vertical"; unmapped input such as "image/gif" comes
	 * back as is. A null argument throws, unlike toElementInfo.
	 */
	public String toLayoutAttribute(String elementInfoValue)
	{
		if (elementInfoValue.equals("above"))
			return LayoutAttributes.ABOVE_OPTION;
		else if (elementInfoValue.equals("below"))
			return LayoutAttributes.BELOW_OPTION;
		else if (elementInfoValue.equals("left"))
			return LayoutAttributes.LEFT_OPTION;
		else if (elementInfoValue.equals("right"))
			return LayoutAttributes.RIGHT_OPTION;
		else if (elementInfoValue.equals("yes"))
			return LayoutAttributes.YES_OPTION;
		else if (elementInfoValue.equals("no"))
			return LayoutAttributes.NO_OPTION;
		else if (elementInfoValue.equals("none"))
			return LayoutAttributes.NONE_OPTION;
		else if (elementInfoValue.equals("horizontal"))
			return LayoutAttributes.HORIZONTAL_OPTION;
		else if (elementInfoValue.equals("vertical"))
			return LayoutAttributes.VERTICAL_OPTION;
		else if (elementInfoValue.equals("both"))
			return LayoutAttributes.BOTH_OPTION;
		else if (elementInfoValue.equals("middle"))
			return LayoutAttributes.MIDDLE_OPTION;
		else if (elementInfoValue.equals("bottom"))
			return LayoutAttributes.BOTTOM_OPTION;
		else if (elementInfoValue.equals("center"))
			return LayoutAttributes.CENTER_OPTION;
		else if (elementInfoValue.equals("solid"))
			return LayoutAttributes.SOLID_OPTION;
		else if (elementInfoValue.equals("etched"))
			return LayoutAttributes.ETCHED_OPTION;
		else if (elementInfoValue.equals("top"))
			return LayoutAttributes.TOP_OPTION;
		else if (elementInfoValue.equals("date"))
			return LayoutAttributes.DATE_OPTION;
		else if (elementInfoValue.equals("time"))
			return LayoutAttributes.TIME_OPTION;
		else
			return elementInfoValue;
	}

	/**
	 * Null maps to null. "Etched" becomes "etched", and an already lowercase "etched" matches no
	 * option and is returned unchanged, so applying this twice is harmless.
	 */
	public String toElementInfo(String attValue)
	{
		if (attValue == null)
			return null;

		if (attValue.equals(LayoutAttributes.ABOVE_OPTION))
			return "above";
		else if (attValue.equals(LayoutAttributes.BELOW_OPTION))
			return "below";
		else if (attValue.equals(LayoutAttributes.LEFT_OPTION))
			return "left";
		else if (attValue.equals(LayoutAttributes.RIGHT_OPTION))
			return "right";
		else if (attValue.equals(LayoutAttributes.YES_OPTION))
			return "yes";
		else if (attValue.equals(LayoutAttributes.NO_OPTION))
			return "no";
		else if (attValue.equals(LayoutAttributes.NONE_OPTION))
			return "none";
		else if (attValue.equals(LayoutAttributes.HORIZONTAL_OPTION))
			return "horizontal";
		else if (attValue.equals(LayoutAttributes.VERTICAL_OPTION))
			return "vertical";
		else if (attValue.equals(LayoutAttributes.BOTH_OPTION))
			return "both";
		else if (attValue.equals(LayoutAttributes.MIDDLE_OPTION))
			return "middle";
		else if (attValue.equals(LayoutAttributes.BOTTOM_OPTION))
			return "bottom";
		else if (attValue.equals(LayoutAttributes.CENTER_OPTION))
			return "center";
		else if (attValue.equals(LayoutAttributes.SOLID_OPTION))
			return "solid";
		else if (attValue.equals(LayoutAttributes.ETCHED_OPTION))
			return "etched";
		else if (attValue.equals(LayoutAttributes.TOP_OPTION))
			return "top";
		else if (attValue.equals(LayoutAttributes.DATE_OPTION))
			return "date";
		else if (attValue.equals(LayoutAttributes.TIME_OPTION))
			return "time";
		else
			return attValue;
	}
}
