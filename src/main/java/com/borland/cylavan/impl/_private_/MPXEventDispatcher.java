/*
 * Defines a package-private callback that receives one MPXEvent per call.
 */
package com.borland.cylavan.impl._private_;

interface MPXEventDispatcher {
	void dispatchMPXEvent(MPXEvent mpxEvent);
}
