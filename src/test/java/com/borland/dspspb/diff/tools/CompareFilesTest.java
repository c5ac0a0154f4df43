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
        PrintStream old = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setOut(new PrintStream(out, true));
        try {
            CompareFiles.main(args);
        } finally {
            System.setOut(old);
        }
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
        assertEquals("4a3,1\n< four", run("-i", "-B", a, b).replace("\r", ""));
        assertEquals("1,2c1,1\n> Two\n> \n---\n< two", run("-I", "f.*", a, b).replace("\r", ""));
        String x = file("x.bin", "abcdefgh");
        String y = file("y.bin", "abcdefgh");
        assertEquals("", run("-binary4", x, y));
        assertTrue(run("-z", a, b).startsWith("Invalid option: -z"));
    }
}
