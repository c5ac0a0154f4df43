/*
 * Lets StDragSource ask a component for drag data and report outcomes.
 */
package com.caltalix.cylavan.gui.utility;

import com.borland.cylavan.gui.model.TransferableObject;

public interface StDrag
{
	TransferableObject getDragObject( int action );
	void successfulDrop( int action );
	void failedDrop();
}
