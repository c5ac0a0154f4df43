/*
 * Implements the store-password command, which takes no file arguments. processCommand builds an
 * option spec and calls the inherited execute. doRun then validates, prints banner or help, and
 * writes the password in encrypted form to the file named by EPasswordFile. The password comes
 * from the Password option or a prompt. doRun never reaches the per-file callbacks, which report
 * an internal error if called.
 */
package com.caltalix.cylavan.commandline;

import com.caltalix.cylavan.File;
import com.caltalix.cylavan.Folder;
import com.caltalix.util.Assert;

import java.io.IOException;
import java.util.Hashtable;

@SuppressWarnings("unchecked")
class StorePasswordCommand extends CommonCommand
{
	// ----------------------------------------------------------------------
	// Methods Required by CommonCommand
	// ======================================================================

	String getUsageExtra()
	{
		return Messages.getString(Messages.STORE_PASSWORD_DESCRIPTION);
	}

	String getCommandClassName()
	{
		return "store-password";
	}

	boolean usesDefaultFileSpec()
	{
		return false;
	}

	boolean isLocal()
	{
		return false;
	}

	boolean isServer()
	{
		return false;
	}

	boolean allowsNoFiles()
	{
		return true;
	}

	int processCommand(String[] args, Hashtable persistentOptions)
		throws IOException
	{
		// File parameters are neither accepted nor required, so any trailing non-option value
		// makes parse fail.
		CommandLineSpec spec = new CommandLineSpec(false, false);
		spec.registerOption(new CommandLineOption("Help?", false));
		spec.registerOption(new CommandLineOption("Helphelp", false));
		spec.registerOption(new CommandLineOption("Helph", false));
		spec.registerOption(new CommandLineOption("NoLogo", false));
		// Only this option is built with hasArgs true; CommandLineSpec.validate rejects a command
		// line that gives such an option no value.
		spec.registerOption(new CommandLineOption("EPasswordFile", true));
		spec.registerOption(new CommandLineOption("Password", false));
		setSpec(spec);
		return execute(args);
	}

	// ----------------------------------------------------------------------
	// Methods Required by CommonCommand
	// ======================================================================

	void processNotInView(Folder view, String file)
		throws IOException
	{
		Assert.internalError("StorePassword.processLocalFile()");
	}

	void processFile(Folder folder, File file)
		throws IOException
	{
		Assert.internalError("StorePassword.processOneFile()");
	}

	void processNoFiles()
		throws IOException
	{
		Assert.internalError("StorePassword.processNoFile()");
	}

	// ----------------------------------------------------------------------
	// Support Methods
	// ======================================================================

	protected int doRun(String[] args)
		throws IOException
	{
		try
		{
			boolean valid = validateArgs(args);

			// Print the startup banner before the usage information.
			if (isLogoEnabled())
			{
				printStartupBanner();
			}
			// Help is checked before validity, so a help request exits 0 even when the other
			// options failed to parse.
			if (isHelpRequested())
			{
				printUsage();
				return 0;
			}
			if (!valid)
			{
				// Give the user some indication of what went wrong.
				printCommandLineError(getSpec().getErrorMessage());
				return 1;
			}
			// If we get here, then the options are valid

			// create file
			String passwordFile = getStringOption("EPasswordFile");
			java.io.File encFile = new java.io.File(passwordFile);
			// get password
			String password = getStringOption("Password");
			// Without a Password option the user is prompted instead.
			if (password == null)
				password = promptPassword();

			Utils.encryptToFile(password, encFile);

			return 0; // All done

		}
		catch (Throwable ex)
		{
			// Any failure, including in encryption or writing the file, is reported and turned
			// into exit code 1.
			handleError(ex);
			return 1;
		}
	}
}
