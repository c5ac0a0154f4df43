/*
 * An element whose XML text content holds its image as Base64; the decoded bytes are stored under
 * IMAGEDATA after the ordinary attributes are parsed.
 */
package com.borland.cylavan.gui.model.customlayout;

import com.borland.cylavan.impl.util.Base64;
import com.borland.cylavan.impl.xml.XMLElement;

public class ImageControl extends ElementInfo
{
	ImageControl(ElementInfo.ElementType type)
	{
		super(type);
	}

	protected void parseSpecial(XMLElement rootNode)
	{
		String data = rootNode.getText();
		byte[] image = Base64.decode(data);
		// setAttribute throws if AttributeDictionary does not allow IMAGEDATA for this element
		// type.
		this.setAttribute(ElementInfo.ElementAttribute.IMAGEDATA, image);
	}

	protected void serializeSpecial(XMLElement thisNode)
	{
	}
}
