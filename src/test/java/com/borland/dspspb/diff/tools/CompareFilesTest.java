/*
 * Runs CompareFiles.main in-process with its output captured and checks exact texts for the text
 * options, ignoring of blank lines, the binary block sizes and a rejected option. Each difference
 * is printed as a header followed by the changed lines. As the worked cases show, the header holds
 * a 0-based start and a line count for each file, and lines of the first file are marked ">" while
 * those of the second are marked "<".
 */
package com.borland.dspspb.diff.tools;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CompareFilesTest {
    @TempDir
    Path dir;

    private String run(String... args) {
        // main prints to System.out, so it is swapped for a buffer and restored in finally even
        // when main throws.
        PrintStream old = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setOut(new PrintStream(out, true));
        try {
            CompareFiles.main(args);
        } finally {
            System.setOut(old);
        }
        // Trimming drops the trailing line break; callers also strip "\r" so the checks hold on
        // any platform.
        return out.toString().trim();
    }

    private String file(String name, String text) throws Exception {
        return Files.writeString(dir.resolve(name), text).toString();
    }

    @Test
    void commandLineFlags() throws Exception {
        String a = file("a.txt", "one\nTwo\n\nthree\n");
        String b = file("b.txt", "one\ntwo\nthree\nfour\n");
        assertEquals("1,2c1,1\n> Two\n> \n---\n< two\n4a3,1\n< four", run(a, b).replace("\r", ""));
        assertEquals("1,2c1,1\n4a3,1", run("--brief", a, b).replace("\r", ""));
        // With case and blank lines ignored, "Two" equals "two", so only the added "four" is left.
        assertEquals("4a3,1\n< four", run("-i", "-B", a, b).replace("\r", ""));
        // -I drops changes whose lines match the expression f.*, which removes the "four"
        // insertion and keeps the first change.
        assertEquals("1,2c1,1\n> Two\n> \n---\n< two", run("-I", "f.*", a, b).replace("\r", ""));
        String x = file("x.bin", "abcdefgh");
        String y = file("y.bin", "abcdefgh");
        // Identical files print nothing.
        assertEquals("", run("-binary4", x, y));
        assertTrue(run("-z", a, b).startsWith("Invalid option: -z"));
    }

    @Test
    void ignoredChangesAreAllDropped() throws Exception {
        // Three blank-line insertions in a row: each one is looked at, none is skipped.
        assertEquals("5a8,1\n< f", run("-B", file("B1", "a\nb\nc\nd\ne\n"), file("B2", "a\n\nb\n\nc\nd\n\ne\nf\n")).replace("\r", ""));
    }

    @Test
    void binaryBlocksOfEverySize() throws Exception {
        // These characters are below 0x80, so writeString stores one byte each, 0x10 to 0x17.
        String x = file("h1", "\u0010\u0011\u0012\u0013\u0014\u0015\u0016\u0017");
        Path y = dir.resolve("h2");
        Files.write(y, new byte[] {0x10, 0x11, 0x12, 0x13, 0x14, (byte) 0xFF, 0x16, 0x17});
        // With 1-byte blocks, block 5 differs (15 against ff). With 2-byte blocks, block 2 covers
        // bytes 4 and 5. With 8-byte blocks, the whole file is block 0.
        assertEquals("5,1c5,1\n> 15\n---\n< ff", run("-binary", x, y.toString()).replace("\r", ""));
        assertEquals("2,1c2,1\n> 1415\n---\n< 14ff", run("-binary2", x, y.toString()).replace("\r", ""));
        assertEquals("0,1c0,1\n> 1011121314151617\n---\n< 1011121314ff1617", run("-binary8", x, y.toString()).replace("\r", ""));
    }
}
