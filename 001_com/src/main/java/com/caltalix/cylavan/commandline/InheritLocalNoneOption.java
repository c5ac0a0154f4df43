package com.caltalix.cylavan.commandline;

/**
 * This class parses command line options with only the values "inherit", "local"
 * or "none".
 */
class InheritLocalNoneOption extends CommandLineOption {

    /**
    * Constructor for an option without a group.
    *
    * @param aLabel the label to use for this option.
    * @param required whether this option is required.
    */
    InheritLocalNoneOption(String aLabel, boolean required) {
        super(aLabel, required);
    }

    /**
    * Parse "inherit" or "local" or "none"
    *
    * @param s the character string to parse.
    */
    Object parseValue(String s) {

        // Matching ignores case, so "LOCAL" yields "local". Any other text returns null, and a
        // null s throws NullPointerException.
        if ("inherit".equals(s.toLowerCase()))
            return new String("inherit");

        else if ("local".equals(s.toLowerCase()))
            return new String("local");

        else if ("none".equals(s.toLowerCase()))
            return new String("none");
        else
            return null;
    }
}
