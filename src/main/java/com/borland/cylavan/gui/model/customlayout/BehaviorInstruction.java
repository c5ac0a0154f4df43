package com.borland.cylavan.gui.model.customlayout;

import com.cylavan.Type;
import com.borland.cylavan.impl.xml.XMLElement;

import java.text.ParseException;

/**
 * Base class for behavior instructions to program the
 * property dialog's event processing.
 *
 */
abstract class BehaviorInstruction
{
	/**
	 * Load our data from the passed in XMLElement.
	 */		
	public abstract void loadRulebaseXML(XMLElement elt, Type baseType) 
		throws ParseException;
}
