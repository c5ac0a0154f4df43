/*
 * Contract for merge actions that act on an untyped property object and report whether they apply
 * to it.
 */
package com.borland.cylavan.gui.vcm;

public interface VCMMergeAction
{
	public void performAction(Object property);
	public boolean isEnabled(Object property);
}
