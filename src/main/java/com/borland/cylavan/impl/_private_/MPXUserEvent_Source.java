/*
 * Lets MPXUserEvent_Marshaler instances register for user events and later be removed.
 */
package com.borland.cylavan.impl._private_;

interface MPXUserEvent_Source {
	void addMPXUserEventMarshaler(MPXUserEvent_Marshaler marshaler);

	void removeMPXUserEventMarshaler(MPXUserEvent_Marshaler marshaler);
}
