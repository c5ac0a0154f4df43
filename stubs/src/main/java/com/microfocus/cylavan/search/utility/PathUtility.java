// Stand-in for the search indexer's path helper (outside code, not in the repository).
package com.microfocus.cylavan.search.utility;

import java.io.File;

public class PathUtility {

    /** The search log: cylavan-search.log in the folder of the search configuration file. */
    public static String getLogFile() {
        return new File(new File(com.microfocus.cylavan.search.config.CylaVanSearchConfig.getConfigFile())
                .getAbsoluteFile().getParentFile(), "cylavan-search.log").getPath();
    }
}
