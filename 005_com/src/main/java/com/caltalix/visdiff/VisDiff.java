/*
 * Starts the application: the constructor parses the command line, exits with status 1 if the
 * values are inconsistent, builds an optional UI locale and opens a TextDiffFrame. When two file
 * names were given, the files are loaded with their encodings, any titles are applied and the diff
 * is run before the frame is shown. parseArgs fills the fields that validateArgs then checks, so
 * it must run first. Closing the frame ends the process with status 0.
 */
package com.caltalix.visdiff;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Locale;

import javax.swing.UIManager;

/**
 * VisDiff is the main entry point to the application.
 *
 * The class holds the main method responsible for parsing command line arguments.
 */
public class VisDiff {
    private TextDiffFrame m_frame;

    private String m_sourceFilename = null;
    private String m_targetFilename = null;

    /**
     * Encoding name used for each file unless -se or -te gives another; validateArgs checks it the
     * same way as a value the user supplies.
     */
    private String m_sourceEncoding = "8859_1";
    private String m_targetEncoding = "8859_1";

    private String m_sourceTitle = null;
    private String m_targetTitle = null;

    private String m_localeLanguage = null;
    private String m_localeCountry = null;
    private String m_localeVarient = null;

    /**
     * Constructor for the VisDiff, it parses command line arguments, and creates a main frame holding
     * the diff of the two supplied files.
     */
    VisDiff ( String args[] )
    {
    	Locale    locale = null;

    	// Registers an extra look and feel with UIManager by class name; this only adds it to the
    	// installed list and does not select it.
    	UIManager.installLookAndFeel("Macintosh","com.sun.java.swing.plaf.mac.MacLookAndFeel");

    	parseArgs(args);
        if (validateArgs() == false)
            System.exit(1);

        // Locale parts nest: a country is used only together with a language, and a variant only
        // with both. validateArgs has already rejected the other combinations, and a lone language
        // gets an empty country.
        if (m_localeLanguage != null) {
            if (m_localeCountry != null) {
                if (m_localeVarient != null)
                    locale = new Locale(m_localeLanguage, m_localeCountry, m_localeVarient);
                else
                    locale = new Locale(m_localeLanguage, m_localeCountry);
            } else {
                locale = new Locale(m_localeLanguage, "");
            }
        }
        if(locale == null)
            m_frame = new TextDiffFrame();
        else
            m_frame = new TextDiffFrame(locale);
        
        // With no file names the frame opens empty; validateArgs has already rejected the case of
        // a single name.
        if (m_sourceFilename != null && m_targetFilename != null)
        {
            File f1 = new File(m_sourceFilename);
            File f2 = new File(m_targetFilename);
            try 
            {
                m_frame.setSourceFile(f1, m_sourceEncoding);
                m_frame.setTargetFile(f2, m_targetEncoding);
                // Titles are applied after both files are loaded, and only when they were given.
                if (m_sourceTitle != null)
                    m_frame.setSourceTitle(m_sourceTitle);
                if (m_targetTitle != null)
                    m_frame.setTargetTitle(m_targetTitle);
                m_frame.performDiff();
            }
            catch (UnsupportedEncodingException e)
            {
                System.out.println("Invalid file encoding.");
            }
            catch (IOException e)
            {
                System.out.println("Error opening source files.");
            }
        }
        m_frame.pack();
        // The process exits only when the frame reports windowClosed.
        m_frame.addWindowListener( new WindowAdapter() {
                    public void windowClosed(WindowEvent e) { System.exit(0); }
                } );
        m_frame.show();
    }

    /**
     * Start the application.
     * @param args Command line parameters.
     */
    public static void main ( String args[] )
    {
        new VisDiff(args);
    }
    
    /**
     * Parses the supplied arguments and sets the appropriate member variables.
     * @param args The arguments list supplied by the user on the command line.
     */
    private void parseArgs (String args[]) {
        String opt = null;
        boolean argRequired = false;

    	// Dash options that take a value set argRequired, and the next argument without a dash
    	// becomes their value. If the arguments end right after such an option, the loop finishes
    	// without a message and the option has no effect.
    	for (int argPos = 0; argPos < args.length; argPos++) {
    	    if (args[argPos].equals("*DELETE_TEMP_FILES*"))
    	        continue;
    		if (args[argPos].startsWith("-")) {
    			// A value cannot be followed by another dash argument, so an option value may not
    			// itself start with '-'.
    			if (argRequired) {
    	            System.out.println("error: missing argument for -" + opt);
                    System.exit(1);
    			}
    			opt = args[argPos].substring(1).trim();
    			if (opt.equals("st") || opt.equals("tt") || 
    			    opt.equals("se") || opt.equals("te") || 
    			    opt.equals("ll") || opt.equals("lc") ||
    		        opt.equals("lv"))
                    argRequired = true;
                else if (opt.equals("h") || opt.equals("help") || opt.equals("?")) {
                    showHelp();
                    System.exit(0);
                } else {
                    System.out.println("error: illegal option -" + opt);
                    System.exit(1);
                }
    		} else if (argRequired) {
    			if (opt.equals("st"))
    			    m_sourceTitle = args[argPos];
    			else if (opt.equals("tt"))
    			    m_targetTitle = args[argPos];
    			else if (opt.equals("se"))
    			    m_sourceEncoding = args[argPos];
    			else if (opt.equals("te"))
    			    m_targetEncoding = args[argPos];
    			else if (opt.equals("ll"))
    			    m_localeLanguage = args[argPos];
    			else if (opt.equals("lc"))
    			    m_localeCountry = args[argPos];
                else if (opt.equals("lv"))
    			    m_localeVarient = args[argPos];
    			// The pending option is cleared once its value is stored, so the next argument
    			// without a dash counts as a positional argument again.
    			argRequired = false;
				opt = null;
    		} else {
    			// Positional arguments fill any slot still empty, in order. For example, "-st X a
    			// b c" sets the source title to X, a and b become the file names, and c becomes
    			// the target title because the source title is already taken.
    			if (m_sourceFilename == null)
    				m_sourceFilename = args[argPos];
    			else if (m_targetFilename == null)
    				m_targetFilename = args[argPos];
    			else if (m_sourceTitle == null)
    				m_sourceTitle = args[argPos];
    			else if (m_targetTitle == null)
    				m_targetTitle = args[argPos];
    			else {
		            System.out.println("error: two filename arguments required");
                    System.exit(1);
    			}
    		}
    	}
    }

    /**
     * Validates the member variable arguments for consistency.
     * @return true if the arguments are valid, false otherwise.
     */
    private boolean validateArgs() {
        // Every check runs and prints its own message, so all problems are reported together
        // before the caller exits.
        boolean valid = true;
        // exactly one filename given is an error; none or both are accepted
        if ((m_sourceFilename == null || m_targetFilename == null)
                && (m_sourceFilename != null || m_targetFilename != null)) {
            System.out.println("error: two filename arguments required");
            valid = false;
        }
        if (m_sourceEncoding != null && isValidCharacterEncoding(m_sourceEncoding) == false) {
            System.out.println("error: invalid source encoding " + m_sourceEncoding);
            valid = false;
        }
        if (m_targetEncoding != null && isValidCharacterEncoding(m_targetEncoding) == false) {
            System.out.println("error: invalid target encoding " + m_targetEncoding);
            valid = false;
        }
        if (m_localeCountry != null && m_localeLanguage == null) {
            System.out.println("error: locale: must supply a valid language when specifying country");
            valid = false;
        }
        if (m_localeVarient != null && m_localeLanguage == null) {
            System.out.println("error: locale: must supply a valid language when specifying varient");
            valid = false;
        }
        if (m_localeVarient != null && m_localeCountry == null) {
            System.out.println("error: locale: must supply a valid language when specifying varient");
            valid = false;
        }
        return valid;
    }

    /**
     * Prints the command line info for VisDiff.
     */
    private void showHelp()
    {
        System.out.println("NAME");
        System.out.println("     VisDiff - display line-by-line  differences  between  pairs  of text files");
        System.out.println("USAGE: VisDiff [-h]");
        System.out.println("      VisDiff [-st title] [-tt title] [-se enc] [-te enc] [-ll lc [-lc cc [-lv");
        System.out.println("      variant] ] ] filename1 filename2 [caption1] [caption2]");
        System.out.println("OPTIONS");
        System.out.println("     -st title      Sets the title to be displayed for the source file.");
        System.out.println("     -tt title      Sets the title to be displayed for the target file.");
        System.out.println("     -se enc        Sets the character encoding to be used for the source file.");
        System.out.println("     -te enc        Sets the character encoding to be used for the target file.");
        System.out.println("     -ll lc         Sets the language to use for the UI localization. lc must");
        System.out.println("                    be a valid 2-character ISO-639 language code.");
        System.out.println("     -lc cc         Sets the country to use for the UI localization. cc must be");
        System.out.println("                    a valid 2-character ISO-3166 country code. -ll must be set");
        System.out.println("                    in order to use this option.");
        System.out.println("     -lc variant    Sets the variant to use for the UI localization. -ll and");
        System.out.println("                    -lc must be set in order to use this option.");
    }

    /**
     * Determines if the character encoding string passed in is valid.
     * @param encoding A string holding the encoding to check.
     * @return true if the coding is valid, false otherwise.
     */
    private boolean isValidCharacterEncoding(String encoding) {
        boolean valid = true;
        
        try {
            // Decoding an empty byte array makes the String constructor look up the encoding name,
            // and it throws UnsupportedEncodingException for an unknown one.
            new String(new byte[0], encoding);
        } catch (UnsupportedEncodingException e) {
            valid = false;
        }
        return valid;
    }
}
