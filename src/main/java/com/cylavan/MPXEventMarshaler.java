/*
 * A single accessor, shared by all marshalers, for the queue that delivers their events.
 */
package com.cylavan;

/**
 * Turns MPX events into the listener calls of one kind of object; the events are run on the
 * marshaler's queue.
 */
interface MPXEventMarshaler {
	MPXEventQueue getEventQueue();
}
