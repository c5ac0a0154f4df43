package com.borland.dspspb.merger.util;

import java.io.File;

/**
 * An interface to supply helper. This interface can be implemented by
 * specific layout managers to allow help content displaying in a specific way.
 */
public interface ExternalHelpProvider {
    /**
     * A key that should be used to register help provider
     */
    public static final Object EXTERNAL_HELP_PROVIDER = new Object();

    /**
     * Registered under EXTERNAL_HELP_PROVIDER, a plain Object that matches only by identity.
     */
    void showHelp(File url) throws Exception;
}
