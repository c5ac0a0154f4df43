/*
 * Package-private contract exposing the MPXEventQueue that a marshaler uses.
 */
package com.borland.cylavan.impl._private_;

interface MPXEventMarshaler {
	MPXEventQueue getEventQueue();
}
