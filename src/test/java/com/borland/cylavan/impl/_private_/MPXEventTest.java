package com.borland.cylavan.impl._private_;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

/** A message-bus event parsed as the server cache manager's callbacks parse it. */
class MPXEventTest {

    @Test
    void aNulByteIsDroppedLikeTheOtherControlBytes() throws Exception {
        byte[] xml = ("<STEvent><EventHeader><EventType>Notify</EventType><EventSubtype>Item</EventSubtype>"
                + "<EventVerb>New</EventVerb><Revision>1</Revision></EventHeader><EventData><ClassID>31</ClassID>"
                + "<ObjectID>7\0</ObjectID><UserIDs><Size>1</Size><RawID>5</RawID></UserIDs></EventData></STEvent>")
                .getBytes(StandardCharsets.UTF_8);
        MPXNotifyEvent event = new MPXNotifyEvent(null, xml);
        assertEquals(7, event.getObjectID());
        assertArrayEquals(new int[] {5}, event.getUserIDs());
    }
}
