/*
 * Checks GUID parsing, formatting, creation and equality, then Encoding lookups by name and code
 * page and the process-wide default encoding.
 */
package com.borland.cylavan.impl.util;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

/** The identifiers and encodings the SDK puts on the wire and in its settings. */
class GUIDEncodingTest
{
    @Test
    void guidTextFormsRoundTrip()
    {
        GUID g = new GUID("8202F936-D901-11d0-95F8-0060976EA26D");
        // the first three fields are little-endian, as BinaryCommand.writeGUID sends them
        assertEquals(0x36, g.getData()[0] & 0xff);
        // The canonical form is lower-case hex, whatever the case of the parsed text.
        assertEquals("8202f936-d901-11d0-95f8-0060976ea26d", g.getCanonicalFormat());
        // Both the byte string and the braced canonical text must parse back to an equal GUID.
        assertEquals(g, new GUID(g.getByteString()));
        assertEquals(g, new GUID("{" + g.getCanonicalFormat() + "}"));
        GUID created = new GUID();
        created.create();
        // A GUID that has not been created must differ from one filled in by create().
        assertNotEquals(new GUID(), created);
        assertEquals(created, new GUID(created.getData()));
        // A byte array of the wrong length and text that is not a GUID are both refused with
        // IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> new GUID(new byte[3]));
        assertThrows(IllegalArgumentException.class, () -> new GUID("not-a-guid"));
    }

    @Test
    void encodingLookup()
    {
        assertSame(Encoding.UTF_8, Encoding.forName("utf8"));
        assertSame(Encoding.UTF_16LE, Encoding.forCodePage(1200));
        assertNull(Encoding.forName("no-such-encoding"));
        assertEquals("UTF-8", Encoding.UTF_8.getPlatformNameForReading());
        // The default encoding is global state, so finally resets it with null to keep later tests
        // unaffected.
        Encoding.setDefaultCylaVanEncoding(Encoding.ISO_8859_1);
        try
        {
            assertSame(Encoding.ISO_8859_1, Encoding.getDefaultCylaVanEncoding());
        }
        finally
        {
            Encoding.setDefaultCylaVanEncoding(null);
        }
    }
}
