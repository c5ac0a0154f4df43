/*
 * Defines the contract for a parsed command line. Subclasses report fail and warning messages,
 * help requests, option values, a result type and the file list. This base derives isFailed and
 * hasWarning from those message arrays and checks file names against a pattern of forbidden
 * characters. Option describes one named switch, which takes a value only when it has a value
 * name. ProcessingListener receives each option and file as it is parsed, then a final done call.
 */
package com.borland.dspspb.merger.util.commandline;

import com.borland.dspspb.util.helpers.ArrayHelper;
import com.borland.dspspb.util.helpers.ResourceHelper;
import com.borland.dspspb.util.helpers.StringHelper;

import java.io.File;

public abstract class CommandLineInfo {
	
	public static final String OPTIONS_PREFIX = "-";
	
	public static final Option HELP = new Option("help", null, ResourceHelper.getString("ui_i18n", "CommandLineInfo.CommandLineInfoPrinHelpStringOption"/*NOI18nID*/, "Prints help string"));
	public static final Option HELP2 = new Option("/?", null, ResourceHelper.getString("ui_i18n", "CommandLineInfo.CommandLineInfoPrinHelpStringOption"/*NOI18nID*/, "Prints help string"));

	/**
	 * A name is rejected if it contains any of * ? " < > or |; the leading and trailing .* let
	 * matches find such a character anywhere in the name.
	 */
	public static final String NOT_ALLOWED_FILENAME_CHARS = ".*[\\*\\?\"<>\\|].*";
	
	// file types
	public static final int UNKNOWN_TYPE	= 0;
	public static final int TEXT_FILE_TYPE	= 1;
	public static final int FOLDER_TYPE  = 2;
	public static final int IMAGE_TYPE  = 3;
	public static final int XML_TYPE  = 4;
	
    public abstract boolean isHelpRequested();
    
    public abstract String[] getFailMessages();
    public boolean isFailed() {
        return !ArrayHelper.isEmpty(getFailMessages());
    }
    public abstract String[] getWarningMessages();
    public boolean hasWarning() {
        return !ArrayHelper.isEmpty(getWarningMessages());
    }
    
    public abstract Option[] getAcceptingOptions();
    public abstract String getAcceptedFileString();
    /**
     * Returns base type of the file list (directory, single file, ...)
     * @return The type of the files list
     */
    public abstract int getType();
    
    public abstract String getOption(Option option);
    public abstract boolean hasOption(Option option);

    /**
     * For example "notes.txt" passes, while "a*.txt" and an empty name fail.
     */
    public boolean isValidFileName(String fileName) {
        return !StringHelper.isEmpty(fileName) &&
            !fileName.matches(NOT_ALLOWED_FILENAME_CHARS);
    }
    
    /**
     * Returns files or folder from command line
     * @return Array of AnnotatedFiles or null if no files provided
     */
    public abstract File[] getFiles();
    
    
    public static interface ProcessingListener {
        void processOption(String optionName, String optionValue) throws Exception;
        void processFile(File file) throws Exception;
        void done();
    }

    
    /**
     * Options are identified only by name: equality, hash code, ordering and toString all use it,
     * so two options with the same name but different descriptions count as equal, and a set keeps
     * only one of them.
     */
    public static class Option implements Comparable {
        public String name;
        public String valueName;
        public String description;

        public Option(String name, String valueName, String description) {
            this.name = name;
            this.valueName = valueName;
            this.description = description;
        }

        public boolean isValueRequired() {
            return valueName != null;
        }
        public boolean isHidden() {
            return false;
        }

        /**
         * For example the name "help" yields "-help".
         */
        public String getOptionName() {
            return OPTIONS_PREFIX + name;
        }

        public boolean accept(String name) {
            return this.name.equals(name);
        }
        /**
         * Besides another Option, a plain String equal to the name also counts as equal here.
         */
        public boolean equals(Object other) {
            return other instanceof Option
                ?  name.equals(((Option)other).name)
                :  name.equals(other);
        }
        public int hashCode() {
            return name.hashCode();
        }
        public String toString() {
            return name.toString();
        }
        /**
         * Sorts alphabetically by name; a non-Option argument throws ClassCastException from the
         * cast.
         */
        public int compareTo(Object o) {
            return name.compareTo(((Option)o).name);
        }
    }


    /**
     * Its value name is kept, but isValueRequired returns false, so a parser such as
     * DefaultCommandLineInfo never consumes the following argument as its value.
     */
    public static class FileOption extends Option {
        public FileOption(String name, String valueName, String description) {
            super(name, valueName, description);
        }

        public boolean isValueRequired() {
            return false;
        }
    }

}
