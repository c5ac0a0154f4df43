/*
 * A static initializer forces four implementation classes to load by name before main hands all
 * arguments to LaunchServer.main. A missing class becomes a RuntimeException thrown from class
 * initialization, so Launcher itself cannot be initialized.
 */
package com.borland.dspspb.merger.launcher;

import com.borland.dspspb.merger.launcher.launchserver.LaunchServer;

public class Launcher  {
    static {
        try {
            Class.forName("com.borland.dspspb.merger.config.impl" +
                "." + "PropertiesFileBasedConfigInitializer");
            Class.forName("com.borland.dspspb.merger.mergecomponent.imagemerge.impl" +
                "." + "ImageMergeUIFactoryImpl");
            Class.forName("com.borland.dspspb.merger.action.impl" +
                "." + "ActionFactoryImpl");
            Class.forName("com.borland.dspspb.merger.launcher" +
                "." + "DiffMergeUtility");
        } catch (ClassNotFoundException exc) {
            // Wrapping is needed because a static initializer cannot throw a checked exception.
            throw new RuntimeException(exc);
        }
    }

    public static void main(String[] args) {
        LaunchServer.main(args);
    }
}
