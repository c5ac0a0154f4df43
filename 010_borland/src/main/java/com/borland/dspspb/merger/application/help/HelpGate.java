/*
 * Hands out a gate that opens the LaunchHelp script (.bat on Windows, .sh elsewhere), found next
 * to the code base or one folder up. With an external provider and an existing script, getInstance
 * wraps the provider in a fresh gate. Otherwise it caches a shared gate that runs the script
 * through LaunchBrowser, and dispose clears that cache.
 */
package com.borland.dspspb.merger.application.help;

import com.borland.dspspb.merger.util.ExternalHelpProvider;
import com.borland.dspspb.merger.util.HelpDisplayProvider;
import com.borland.dspspb.util.helpers.ResourceHelper;

import java.awt.Cursor;
import java.awt.Window;
import java.io.File;

import javax.swing.JOptionPane;

public abstract class HelpGate implements HelpDisplayProvider {
	private final static String HELP_FILE_PRE = "LaunchHelp";
	private final static String HELP_FILE_BATCH_EXT = ".bat";
	private final static String HELP_FILE_SHELL_EXT = ".sh";
	
	private static HelpGate sharedInstance = null; 
	
	public abstract void showHelp(Window parent);
	
	/**
	 * With no provider, a cached gate is returned at once. Provider-based gates are never cached.
	 * In every other case the result is null whenever no script is found.
	 */
	public static HelpGate getInstance(ExternalHelpProvider provider) {
		if (provider == null && sharedInstance != null) {
			return sharedInstance;
		}
		if (provider != null) {
			final File indexFile = getHelpFile();
			if (indexFile != null) {
				return new HelpGate() {
					public void showHelp(Window parent) {
						try {
							// Anything the provider throws is swallowed, so showHelp returns
							// without reporting an error.
							provider.showHelp(indexFile);
						}
						catch (Throwable e) {
						}
					}
				};
			}
		}
		if (sharedInstance == null) {
			final File helpFile = getHelpFile();
			if (helpFile != null) {
				sharedInstance = new HelpGate() {
					public void showHelp(Window parent) {
						// The wait cursor covers the launch, and finally restores the old cursor
						// on both paths; a failed launch shows its message in an error dialog.
						Cursor currentCursor = parent.getCursor();
						parent.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
						try {
							LaunchBrowser.launchFileImpl(helpFile, parent);
						}
						catch (Exception e) {
							JOptionPane.showMessageDialog(parent, e.getLocalizedMessage(), null, JOptionPane.ERROR_MESSAGE);
							return;
						}
						finally {
							parent.setCursor(currentCursor);
						}
					}
				};
			}
			return sharedInstance;
		}
		return null;
	}
	
	// Looks for the help launcher script next to the code base, then one folder up
	public static File getHelpFile() {
		String helpFileName;
		if (LaunchBrowser.isWindows()) {
			helpFileName = HELP_FILE_PRE + HELP_FILE_BATCH_EXT;
		}
		else {
			helpFileName = HELP_FILE_PRE + HELP_FILE_SHELL_EXT;
		}
		String home = ResourceHelper.getCodeBaseFileName();
		if (home != null) {
			File searchFolder = new File(home).getParentFile();
			File indexFile = new File(searchFolder, helpFileName);
			if (!indexFile.exists()) {
				indexFile = new File(searchFolder.getParentFile(), helpFileName);
			}
			if (indexFile.exists()) {
				return indexFile;
			}
		}
		return null;
	}

	public static void dispose() {
		// Only a cached gate triggers the help dialog disposal.
		if (sharedInstance != null) {
			HelpTopicDialog.disposeDialog();
			sharedInstance = null;
		}
	}
}
