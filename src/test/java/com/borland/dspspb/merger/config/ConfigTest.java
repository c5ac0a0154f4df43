/*
 * Writes two options through a properties-backed Config into a file whose subfolder does not yet
 * exist, then reads them back through a fresh Config on the same file.
 */
package com.borland.dspspb.merger.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.borland.dspspb.merger.config.handler.PropertiesConfigStorageHandler;
import com.borland.dspspb.util.Option;

import java.io.File;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ConfigTest {
    @TempDir
    File dir;

    @Test
    void optionsAreSavedAndReadBack() {
        File file = new File(dir, "deltaII/config.properties");
        Option.BooleanOption flag = new Option.BooleanOption("test-flag", false);
        Option.StringOption text = new Option.StringOption("test-text", "none");
        Config config = new Config(new PropertiesConfigStorageHandler(file));
        config.getConfigStorageHandler().setWriteMode(0);
        config.setValue(flag, true);
        // The value holds an '=' and a space, which the properties format must escape, so the
        // round trip also checks the escaping.
        config.setValue(text, "a=b c");
        config.flushConfigToStorage();
        assertTrue(file.exists());

        // A new handler on the same file, so the values can only come from what the flush wrote.
        Config reread = new Config(new PropertiesConfigStorageHandler(file));
        assertTrue(reread.getValue(flag));
        assertEquals("a=b c", reread.getValue(text));
    }
}
