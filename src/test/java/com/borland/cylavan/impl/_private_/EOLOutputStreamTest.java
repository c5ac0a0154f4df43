/*
 * Checks that EOLOutputStream turns CR, CRLF and LF line ends alike into the EOL string it is
 * given. The input ends in a lone CR, which cannot be told apart from the start of a CRLF until
 * more input or close(), so the stream is closed before its output is read.
 */
package com.borland.cylavan.impl._private_;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

/** The EOL conversion a cache-agent checkout writes text files through. */
class EOLOutputStreamTest {

    @Test
    void everyLineEndBecomesTheWantedEOL() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        EOLOutputStream eol = new EOLOutputStream(out, "\n");
        // old Mac-style blank line (CR CR), then CRLF and LF
        eol.write("a\r\rb\r\nc\nd\r".getBytes(StandardCharsets.US_ASCII));
        eol.close();
        // "a\r\rb" gives two line ends, because each CR not followed by LF counts alone, so the
        // blank line survives.
        assertEquals("a\n\nb\nc\nd\n", out.toString("US-ASCII"));
    }
}
