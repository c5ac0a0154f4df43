package com.borland.cylavan.gui.model.customlayout;

/**
 * Defines a rulebase that is a combination of 
 * behavior and layout instructions which are 
 * associated with one or more layouts
 *
 */
interface BehaviorRulebase
{
	public BehaviorInstruction[] getInitObjectInstructions();
	public void setInitObjectInstructions(BehaviorInstruction[] instructions);
	/**
	 * Instructions are looked up by property name together with the old and new values of a
	 * change.
	 */
	public BehaviorInstruction[] getPropValueChangeInstructions(
		String propertyName, Object valueFrom, Object valueTo);
	public void setPropValueChangeInstructions(
		String propertyName, Object valueFrom, Object valueTo,
		BehaviorInstruction[] instructions);
}
