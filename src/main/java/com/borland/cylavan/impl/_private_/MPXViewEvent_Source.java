/*
 * Lets MPXViewEvent_Marshaler instances register for view events and later be removed.
 */
package com.borland.cylavan.impl._private_;

interface MPXViewEvent_Source {
	void addMPXViewEventMarshaler(MPXViewEvent_Marshaler marshaler);

	void removeMPXViewEventMarshaler(MPXViewEvent_Marshaler marshaler);
}
