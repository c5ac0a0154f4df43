/*
 * Lets StDropTarget ask a component whether a drop fits at a point, then perform it.
 */
package com.caltalix.cylavan.gui.utility;

import com.borland.cylavan.gui.model.TransferableObject;

import java.awt.Point;

public interface StDrop
{
	boolean canAcceptDrop( Point pt, TransferableObject transfer, int action );
	boolean completeDrop( TransferableObject transfer, Point pt, int action );
}
