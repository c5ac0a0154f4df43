package com.borland.cylavan.impl.diff;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.caltalix.cylavan.vts.pickle.Delta;
import com.caltalix.cylavan.vts.pickle.DiffArg;

/** The three-way merge that a checkout with merge writes, and the file a checkout rebuilds from a delta. */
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
        assertTrue(CylaVanMerge.merge(mine, common, yours, new BasicCompare(), out, "M", "B", "Y", false, false, "\n"));
        assertEquals("a\n<<<<<<< M\nmine\n=======\nyours\n>>>>>>> Y\nz\n", out.toString("UTF-8"));
    }

    /** An ASCII file of '\n' lines with no end terminator, no changes and no modified lines, as a vault holds it. */
    private static byte[] emptyDelta()
    {
        return ByteBuffer.allocate(24).order(ByteOrder.LITTLE_ENDIAN).putInt(1).putShort((short) '\n').putShort((short) 0)
                .putInt(0xabcddcba).putInt(0).putInt(0xabcddcba).putInt(0).array();
    }

    /** A checkout that rebuilds the file from the working copy and an empty delta, in both copies of the delta code. */
    @Test
    void aFileRebuiltFromADeltaKeepsAnUnterminatedLastLine() throws Exception
    {
        byte[] vault = emptyDelta();
        Delta delta = Delta.readFromVault(new ByteArrayInputStream(vault), 1);
        DiffArg start = new DiffArg(delta.m_fileInfo), result = new DiffArg();
        start.create("a\nb".getBytes("UTF-8"));
        delta.construct(start, result);
        assertEquals("a\nb", new String(result.getByteArray(), "UTF-8"));

        com.borland.cylavan.impl._private_.vts.pickle.Delta older =
                com.borland.cylavan.impl._private_.vts.pickle.Delta.readFromVault(new ByteArrayInputStream(vault), 1);
        com.borland.cylavan.impl._private_.vts.pickle.DiffArg olderStart =
                new com.borland.cylavan.impl._private_.vts.pickle.DiffArg(older.m_fileInfo), olderResult =
                new com.borland.cylavan.impl._private_.vts.pickle.DiffArg();
        olderStart.create("a\nb".getBytes("UTF-8"));
        older.construct(olderStart, olderResult);
        assertEquals("a\nb", new String(olderResult.getByteArray(), "UTF-8"));

        com.cylavan.Delta live = com.cylavan.Delta.readFromVault(new ByteArrayInputStream(vault), 1);
        com.cylavan.DiffArg liveStart = new com.cylavan.DiffArg(live.m_fileInfo), liveResult = new com.cylavan.DiffArg();
        liveStart.create("a\nb".getBytes("UTF-8"));
        live.construct(liveStart, liveResult);
        assertEquals("a\nb", new String(liveResult.getByteArray(), "UTF-8"));
    }

    @Test
    void aFileOfBlankLinesRebuiltFromADeltaKeepsThem() throws Exception
    {
        com.cylavan.Delta delta = com.cylavan.Delta.readFromVault(new ByteArrayInputStream(emptyDelta()), 1);
        com.cylavan.DiffArg start = new com.cylavan.DiffArg(delta.m_fileInfo), result = new com.cylavan.DiffArg();
        start.create("\n\n".getBytes("UTF-8"));
        delta.construct(start, result);
        assertEquals("\n\n", new String(result.getByteArray(), "UTF-8"));
    }
}
