/*
 * Exercises the three-way text merge and the stream helpers it depends on.
 * TextDifferencesProcessor.merge writes the combined text of left and right against a base into a
 * result file and returns a number that the tests expect to be 0 when the two sides edit different
 * lines and 1 when both edit the same line. The remaining tests cover newline conversion,
 * replaying a loaded file stream after reset(), and reading and rewriting files that open with
 * encoding marks. Each test writes its inputs into a JUnit temporary folder through file().
 */
package com.borland.dspspb.merger.mergecomponent.textmerge;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.borland.dspspb.merger.mergecomponent.textmerge.util.NewlineHandler;
import com.borland.dspspb.util.helpers.StringHelper;
import com.borland.dspspb.util.io.AnnotatedFile;
import com.borland.dspspb.util.io.FileReadWriteHelper;

class ThreeWayMergeTest {
    @TempDir
    Path dir;

    /**
     * Files.writeString writes the text as UTF-8 and returns the path, so the helper yields a File
     * that can go straight to the merger.
     */
    private File file(String name, String text) throws Exception {
        return Files.writeString(dir.resolve(name), text).toFile();
    }

    @Test
    void mergesBothSidesIntoResultAndReportsConflicts() throws Exception {
        File base = file("base.txt", "1\n2\n3\n4\n5\n");
        File result = dir.resolve("result.txt").toFile();
        assertEquals(0, new TextDifferencesProcessor().merge(file("l.txt", "1\nTWO\n3\n4\n5\n"),
                file("r.txt", "1\n2\n3\n4\nFIVE\n"), base, result));
        // Carriage returns are stripped so the check holds whichever line separator the merger
        // writes.
        assertEquals("1\nTWO\n3\n4\nFIVE\n", Files.readString(result.toPath()).replace("\r", ""));
        assertEquals(1, new TextDifferencesProcessor().merge(file("l2.txt", "1\nX\n3\n4\n5\n"),
                file("r2.txt", "1\nY\n3\n4\n5\n"), base, dir.resolve("result2.txt").toFile()));
    }

    @Test
    void mergesFilesLongerThanOneChunkWhole() throws Exception {
        // Twenty thousand identical lines put the left edit on the first line and the right edit
        // on the last, about 100000 characters apart, so both show up only if the whole file is
        // merged.
        String middle = "line\n".repeat(20000);
        File result = dir.resolve("bigresult.txt").toFile();
        assertEquals(0, new TextDifferencesProcessor().merge(file("bigl.txt", "L\n" + middle + "b\n"),
                file("bigr.txt", "a\n" + middle + "R\n"), file("bigbase.txt", "a\n" + middle + "b\n"), result));
        assertEquals("L\n" + middle + "R\n", Files.readString(result.toPath()).replace("\r", ""));
    }

    @Test
    void convertedTextEndsWithTheInput() throws Exception {
        // The input holds a CRLF pair and a lone CR, and with N_NEWLINE both are expected to come
        // out as a single LF.
        InputStream in = NewlineHandler.convert(new StringHelper.StringStream("a\r\nb\r"), NewlineHandler.N_NEWLINE);
        StringBuilder out = new StringBuilder();
        // Reads are capped at ten so that a stream which never returns -1 fails on its content
        // instead of hanging the test.
        for (int ch, i = 0; i < 10 && (ch = in.read()) != -1; i++) {
            out.append((char) ch);
        }
        assertEquals("a\nb\n", out.toString());
    }

    @Test
    void rewoundFileGivesItsTextOnce() throws Exception {
        // With the third argument true, the stream is expected to support reset() after it has
        // been read to the end.
        InputStream in = FileReadWriteHelper.loadFile(AnnotatedFile.getFile(file("once.txt", "a\nb\n")), null, true);
        assertEquals("a\nb\n", new String(in.readAllBytes()));
        // After reset() the second read must give the same text exactly once, neither doubled nor
        // empty.
        in.reset();
        assertEquals("a\nb\n", new String(in.readAllBytes()));
    }

    @Test
    void savedFileKeepsItsByteOrderMark() throws Exception {
        Path path = dir.resolve("utf16.txt");
        // Loading these bytes and saving them straight back is expected to reproduce them
        // unchanged, the leading mark included.
        byte[] bytes = {(byte) 0xFF, (byte) 0xFE, 'a', 0, '\n', 0};
        Files.write(path, bytes);
        AnnotatedFile file = AnnotatedFile.getFile(path.toFile());
        FileReadWriteHelper.saveFile(file, FileReadWriteHelper.loadFile(file, null));
        assertArrayEquals(bytes, Files.readAllBytes(path));
    }

    @Test
    void utf32LittleEndianFileIsReadAfterItsMark() throws Exception {
        Path path = dir.resolve("utf32.txt");
        Files.write(path, new byte[] {(byte) 0xFF, (byte) 0xFE, 0, 0, 'a', 0, 0, 0, '\n', 0, 0, 0});
        // The loaded stream is expected to give only "a\n", without the leading mark bytes.
        assertEquals("a\n", new String(FileReadWriteHelper.loadFile(AnnotatedFile.getFile(path.toFile()), null).readAllBytes()));
    }
}
