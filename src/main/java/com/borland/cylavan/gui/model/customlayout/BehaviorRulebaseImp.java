/*
 * Implements BehaviorRulebase without keeping any state: both getters return null and both setters
 * ignore their arguments, so nothing set is ever read back.
 */
package com.borland.cylavan.gui.model.customlayout;

/**
 * Rulebase implementation.
 *
 */
class BehaviorRulebaseImp implements BehaviorRulebase
{


	public BehaviorRulebaseImp()
	{
	}

	/**
	 * Gets the initialization instructions for this object.
	 *
	 */
	public BehaviorInstruction[] getInitObjectInstructions()
	{
		// Null, never an empty array, so callers must null-check before looping.
		return(null);
	}
	/**
	 * The array is not stored.
	 */
	public void setInitObjectInstructions(BehaviorInstruction[] instructions)
	{
	}

	/**
	 * @see com.borland.cylavan.gui.model.customlayout.BehaviorRulebase#getPropValueChangeInstructions
	 * 
	 */
	public BehaviorInstruction[] getPropValueChangeInstructions(
		String propertyName, Object valueFrom, Object valueTo)
	{
		// Null for any property and value pair, including pairs passed to
		// setPropValueChangeInstructions.
		return(null);
	}

	/**
	 * @see com.borland.cylavan.gui.model.customlayout.BehaviorRulebase#setPropValueChangeInstructions
	 * 
	 */
	public void setPropValueChangeInstructions(
		String propertyName, Object valueFrom, Object valueTo,
		BehaviorInstruction[] instructions)
	{
	}

}
