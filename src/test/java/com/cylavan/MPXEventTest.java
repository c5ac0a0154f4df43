package com.cylavan;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/** A message-bus message parsed as the server cache manager's callbacks parse it. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class MPXEventTest {

    @Test
    @Order(1)
    void theFirstMessageWithAControlByteIsParsedBeforeAnyEventExists() throws Exception {
        byte[] xml = "<STEvent><EventData><ClassID>31</ClassID><ObjectID>7\u0002</ObjectID></EventData></STEvent>"
                .getBytes(StandardCharsets.UTF_8);
        MPXEvent.MPXMessage message = new MPXEvent.MPXMessage(xml, "/STEvent2/guid/Notify/Item/New");
        assertEquals(1, message.getDataLength());
    }

    @Test
    void aNulByteIsDroppedLikeTheOtherControlBytes() throws Exception {
        new MPXEvent.MPXServerControlEvent(11); // the bus comes on line before any message arrives
        byte[] xml = "<STEvent><EventData><ClassID>31</ClassID><ObjectID>7\0</ObjectID></EventData></STEvent>"
                .getBytes(StandardCharsets.UTF_8);
        MPXEvent.MPXMessage message = new MPXEvent.MPXMessage(xml, "/STEvent2/guid/Notify/Item/New");
        assertEquals(1, message.getDataLength());
    }

    @Test
    void aBodyWithAControlByteHasItsEscapedCharactersRestored() throws Exception {
        new MPXEvent.MPXServerControlEvent(11);
        byte[] xml = ("<STEvent><EventData><UserID>5</UserID><GroupIDs><Size>0</Size></GroupIDs>"
                + "<UserName>a\u007f01\u007fb\u0002</UserName></EventData></STEvent>").getBytes(StandardCharsets.UTF_8);
        MPXEvent.MPXMessage message = new MPXEvent.MPXMessage(xml, "/STEvent2/guid/Notify/GroupMembership/Change");
        assertEquals("a\u0001b", new MPXEvent.MPXGroupMembershipEvent(null, message, 0).getName());
    }

    @Test
    void aNotifyEventReadsItsUsers() throws Exception {
        new MPXEvent.MPXServerControlEvent(11);
        byte[] xml = ("<STEvent><EventData><ClassID>31</ClassID><ObjectID>7</ObjectID>"
                + "<UserIDs><Size>1</Size><RawID>5</RawID></UserIDs></EventData></STEvent>").getBytes(StandardCharsets.UTF_8);
        MPXEvent.MPXMessage message = new MPXEvent.MPXMessage(xml, "/STEvent2/guid/Notify/Item/New");
        assertArrayEquals(new int[] {5}, new MPXEvent.MPXNotifyEvent(null, message, 0).getUserIDs());
    }
}
