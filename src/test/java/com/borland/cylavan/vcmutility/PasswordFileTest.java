/*
 * Writes a password file with CommandProcessor's store-password command, then reads it back
 * through Utils.load with the same flag VCMUtility uses. Overwriting the file with 100 bytes then
 * makes load return null instead of a password.
 */
package com.borland.cylavan.vcmutility;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.cylavan.CommandProcessor;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PasswordFileTest
{
    /** stcmd store-password writes the file that VCMUtility -EPwdFile reads. */
    @Test
    void storedPasswordFileReadsBackInVcmUtility(@TempDir Path dir) throws Exception
    {
        File f = dir.resolve("pwd").toFile();
        // The path and the password are quoted, so the space in the password and any spaces in the
        // temporary path survive the command parsing.
        new CommandProcessor().execute("store-password -epwdfile \"" + f.getPath() + "\" -password \"s3cret pass\"");
        // For this 11-character password the stored file is expected to be exactly 256 bytes.
        assertEquals(256, f.length());
        assertEquals("s3cret pass", Utils.load(f, true));

        Files.write(f.toPath(), new byte[100]);
        // A file of the wrong size reads back as null rather than throwing.
        assertNull(Utils.load(f, true));
    }
}
