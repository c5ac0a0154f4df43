/*
 * When the class loads, it builds the shared Config backed by config.properties under the
 * configuration root, registers it through ConfigAccess, and then adjusts its write mode and
 * flushing.
 */
package com.borland.dspspb.merger.config.impl;

import com.borland.dspspb.merger.config.Config;
import com.borland.dspspb.merger.config.ConfigAccess;
import com.borland.dspspb.merger.config.handler.PropertiesConfigStorageHandler;
import com.borland.dspspb.merger.util.FileRootsUtil;

import java.io.File;

public class PropertiesFileBasedConfigInitializer extends ConfigAccess {
    public static String propertiesFile = "config.properties";
    static {
        Config _config = new Config(new PropertiesConfigStorageHandler(new File(FileRootsUtil.getDeltaIIConfigurationRoot(),propertiesFile)));
        ConfigAccess.setConfig(_config);
        // Mode 0 lets store create the file when it is missing, unlike the handler's default mode
        // 1.
        _config.getConfigStorageHandler().setWriteMode(0);
        _config.setSyncFlush(false);
    }
}
