package com.borland.dspspb.merger.util;

import java.io.File;

/**
 * This class should be used to obtain common System-defined folders
 */
public class FileRootsUtil {

    /**
     * @return root of user's home folder
     */
    public static File getUserHomeRoot() {
        // If user.home is unset the property is null, and new File(null) throws
        // NullPointerException.
        String userHomeDir = System.getProperty("user.home");
        return new File(userHomeDir);
    }


    /**
     * @return root of delta home folder
     */
    public static File getDeltaIIConfigurationRoot() {
        // Lies directly under the home folder; nothing here creates it.
        String homeFolder = ".fcm";
        return new File( getUserHomeRoot(), homeFolder );
    }

}
