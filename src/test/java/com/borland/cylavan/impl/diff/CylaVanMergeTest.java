/*
 * Checks CylaVanMerge.merge where mine and yours both change the same common line in different
 * ways. The output wraps each side in conflict markers labelled with the names given, each marker
 * on its own line, and the unchanged a and z lines pass through once.
 */
package com.borland.cylavan.impl.diff;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The three-way merge that a checkout with merge writes. */
class CylaVanMergeTest
{
    @TempDir
    Path dir;

    private File write(String name, String text) throws Exception
    {
        return Files.write(dir.resolve(name), text.getBytes("UTF-8")).toFile();
    }

    @Test
    void conflictMarkersStandOnTheirOwnLines() throws Exception
    {
        File mine = write("mine", "a\nmine\nz\n");
        File common = write("common", "a\nbase\nz\n");
        File yours = write("yours", "a\nyours\nz\n");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The test expects true even though a conflict is written, so true does not mean
        // conflict-free. The common label "B" does not appear in the expected output.
        assertTrue(CylaVanMerge.merge(mine, common, yours, new BasicCompare(), out, "M", "B", "Y", false, false, "\n"));
        assertEquals("a\n<<<<<<< M\nmine\n=======\nyours\n>>>>>>> Y\nz\n", out.toString("UTF-8"));
    }
}
