/*
 * Command-line launcher for a two-file text diff window. The constructor calls parseArgs to fill
 * the fields, then validateArgs to check them, so that order matters. It then builds an optional
 * Locale, creates a TextDiffFrame, and loads and diffs both files when both names were given.
 * Finally it shows the window. Argument errors exit with status 1, help exits with 0, and a
 * windowClosed event ends the process.
 */
package com.caltalix.visdiff;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Locale;

import javax.swing.UIManager;

public class VisDiff {

	private TextDiffFrame m_frame;

	private String m_sourceFilename = null;
	private String m_targetFilename = null;
	/**
	 * Default used when -se or -te is absent; validateArgs checks it like any user-supplied name.
	 */
	private String m_sourceEncoding = "8859_1";
	private String m_targetEncoding = "8859_1";
	private String m_sourceTitle = null;
	private String m_targetTitle = null;
	private String m_localeLanguage = null;
	private String m_localeCountry = null;
	private String m_localeVarient = null;

	VisDiff(String[] args) {
		// This only registers a look-and-feel name and class with UIManager; it does not make it
		// the active one.
		UIManager.installLookAndFeel("Macintosh", "com.sun.java.swing.plaf.mac.MacLookAndFeel");
		
		Locale locale = null;
	
		parseArgs(args);
		
		if (!validateArgs())
			System.exit(1);
		
		// A variant is used only together with a country, and a country only with a language.
		// validateArgs has already rejected a country or variant without its prerequisite, so when
		// the country is null an empty country is passed.
		if (m_localeLanguage != null) {
			if (m_localeCountry != null) {
				if (m_localeVarient != null)
					locale = new Locale(m_localeLanguage, m_localeCountry, m_localeVarient);
				else
					locale = new Locale(m_localeLanguage, m_localeCountry);
			}
			else
				locale = new Locale(m_localeLanguage, "");
		}
		
		if (locale == null)
			m_frame = new TextDiffFrame();
		else
			m_frame = new TextDiffFrame(locale);
			
		// validateArgs accepts either both filenames or neither; with neither, the frame opens
		// without loading or diffing anything.
		if ((m_sourceFilename != null) && (m_targetFilename != null)) {
			File sourceFile = new File(m_sourceFilename);
			File targetFile = new File(m_targetFilename);
			
			try {
				m_frame.setSourceFile(sourceFile, m_sourceEncoding);
				m_frame.setTargetFile(targetFile, m_targetEncoding);
	
				if (m_sourceTitle != null)
					m_frame.setSourceTitle(m_sourceTitle);
				
				if (m_targetTitle != null)
					m_frame.setTargetTitle(m_targetTitle);
				
				m_frame.performDiff();
			}
			catch (UnsupportedEncodingException exc) {
				System.out.println("Invalid file encoding.");
			}
			catch (IOException exc) {
				System.out.println("Error opening source files.");
			}
		}
		
		m_frame.pack();
		
		m_frame.addWindowListener(new WindowAdapter() {
			public void windowClosed(WindowEvent e) {
				System.exit(0);
			}
		});
		m_frame.show();
	}

	public static void main(String[] args) {
		new VisDiff(args);
	}
	
	/**
	 * parsemode 0 means the next argument is an option or a positional value, and 1 means it is
	 * the value for the option held in sw. Positional arguments fill source, then target, then any
	 * title not already set. For example, "-se UTF8 a.txt b.txt Old" yields source encoding UTF8,
	 * source a.txt, target b.txt and source title Old.
	 */
	private void parseArgs(String[] args) {
		String sw = null;
		int parsemode = 0;
		for (int i=0; i<args.length; i++) {
			// marker argument, ignored
			if (args[i].equals("*DELETE_TEMP_FILES*"))
				continue;
			if (args[i].startsWith("-")) {
				// An option arriving while a value is still expected means the previous option got
				// no value. So an option value can never begin with "-".
				if (parsemode != 0) {
					System.out.println("error: missing argument for -" + sw);
					System.exit(1);
				}
				sw = args[i].substring(1).trim();
				if (sw.equals("st") || sw.equals("tt") || sw.equals("se") || sw.equals("te") ||
					sw.equals("ll") || sw.equals("lc") || sw.equals("lv")) {
					parsemode = 1;
					continue;
				}
				else if (sw.equals("h") || sw.equals("help") || sw.equals("?")) {
					showHelp();
					System.exit(0);
				}
				else {
					System.out.println("error: illegal option -" + sw);
					System.exit(1);
				}
			}
			// The help and illegal-option branches exit, so only a pending value or a positional
			// argument reaches here.
			if (!(parsemode == 0)) {
				if (sw.equals("st")) {
					m_sourceTitle = args[i]; }
				else if (sw.equals("tt")) {
					m_targetTitle = args[i]; }
				else if (sw.equals("se")) {
					m_sourceEncoding = args[i]; }
				else if (sw.equals("te")) {
					m_targetEncoding = args[i]; }
				else if (sw.equals("ll")) {
					m_localeLanguage = args[i]; }
				else if (sw.equals("lc")) {
					m_localeCountry = args[i]; }
				else if (sw.equals("lv")) {
					m_localeVarient = args[i]; }
				// Resetting sw and parsemode makes the following argument be read as an option or
				// positional again.
				sw = null;
				parsemode = 0;
				continue;
			}
			if (m_sourceFilename == null) {
				m_sourceFilename = args[i]; }
			else if (m_targetFilename == null) {
				m_targetFilename = args[i]; }
			else if (m_sourceTitle == null) {
				m_sourceTitle = args[i]; }
			else if (m_targetTitle == null) {
				m_targetTitle = args[i]; }
			else {
				System.out.println("error: two filename arguments required");
				System.exit(1);
			} 
		}
	}
	
	private boolean validateArgs() {
		boolean valid = true;
		// The != compares references, so with at least one name null it is true only when exactly
		// one is null. One filename is an error; none is allowed.
		if (((m_sourceFilename == null) || (m_targetFilename == null)) && (m_sourceFilename != m_targetFilename)) {
			System.out.println("error: two filename arguments required");
			valid = false;
		}
		if ((m_sourceEncoding != null) && (!isValidCharacterEncoding(m_sourceEncoding))) {
			System.out.println("error: invalid source encoding " + m_sourceEncoding);
			valid = false;
		}
		if ((m_targetEncoding != null) && (!isValidCharacterEncoding(m_targetEncoding))) {
			System.out.println("error: invalid target encoding " + m_targetEncoding);
			valid = false;
		}
		if ((m_localeCountry != null) && (m_localeLanguage == null)) {
			System.out.println("error: locale: must supply a valid language when specifying country");
			valid = false;
		}
		if ((m_localeVarient != null) && (m_localeLanguage == null)) {
			System.out.println("error: locale: must supply a valid language when specifying varient");
			valid = false;
		}
		if ((m_localeVarient != null) && (m_localeCountry == null)) {
			System.out.println("error: locale: must supply a valid country when specifying varient");
			valid = false;
		}
		return valid;
	}
	
	private void showHelp() {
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
		System.out.println("     -lv variant    Sets the variant to use for the UI localization. -ll and");
		System.out.println("                    -lc must be set in order to use this option.");

	}
	
	private boolean isValidCharacterEncoding(String encoding) {
		boolean result;
		try {
			// Decoding an empty array with the named charset tests only whether the name is
			// supported, since the String constructor throws UnsupportedEncodingException for an
			// unknown name.
			new String(new byte[0], encoding);
			result = true;
		}
		catch (UnsupportedEncodingException e) {
			result = false;
		}
		return result;
	}
	
}
