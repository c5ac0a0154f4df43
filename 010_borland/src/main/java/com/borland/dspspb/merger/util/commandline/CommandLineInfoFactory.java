/*
 * Supplies CommandLineInfo parsers through a lazily created singleton. Unless a subclass has
 * installed its own instance through setInstance, the first getInstance call creates one that
 * builds DefaultCommandLineInfo objects. The shorter createCommandLineInfo overloads pass null for
 * the extra options and the listener.
 */
package com.borland.dspspb.merger.util.commandline;

import java.util.Set;

public abstract class CommandLineInfoFactory {

    private static CommandLineInfoFactory __instance;

    /**
     * Sets singleton CommandLineInfoFactory instance
     * @param instance instance to set
     */
    protected static void setInstance(CommandLineInfoFactory instance) {
        // Replacing the instance affects every later getInstance call and the parsers it creates.
        __instance = instance;
    }

    /**
     * Returns singleton CommandLineInfoFactory instance
     * @return the factory instance, by default one creating DefaultCommandLineInfo objects
     */
    public static CommandLineInfoFactory getInstance() {
        if (__instance == null) {
            __instance = new CommandLineInfoFactory() {
                public CommandLineInfo createCommandLineInfo(
                    String[] args, Set options, CommandLineInfo.ProcessingListener listener)
                {
                    return new DefaultCommandLineInfo(args, options, listener);
                }
            };
        }
        return __instance;
    }

    public CommandLineInfo createCommandLineInfo(String[] args) {
        return createCommandLineInfo(args, null);
    }

    public CommandLineInfo createCommandLineInfo(String[] args, Set options) {
        return createCommandLineInfo(args, options, (CommandLineInfo.ProcessingListener) null);
    }

    public abstract CommandLineInfo createCommandLineInfo(String[] args, Set options, CommandLineInfo.ProcessingListener listener);
}
