/*
 * Command-line command that connects to the server named by ServerSpec, logs on and sets the
 * server's lock mode from the ServerMode option. run declares those two options, removes others
 * and parses the arguments. execute follows the same connect sequence as AddProject, then picks
 * lock, exclusive lock or unlock. Failures are reported through handleError and give exit code 1.
 */
package com.caltalix.cylavan.commandline;

import com.caltalix.cylavan.vts.comm.NetMonitor;

import java.io.IOException;

class SetServerMode extends Command2
{
	String getDescription()
	{
		return Messages.getMessage("SERVER_MODE_DESCRIPTION");
	}
	
	String getCommandName()
	{
		return "server-mode";
	}

	boolean acceptsFiles()
	{
		return false;
	}

	boolean requiresFolder()
	{
		return false;
	}

	/**
	 * Returns false even though the command uses a server, because execute connects itself using
	 * ServerSpec.
	 */
	boolean requiresConnection()
	{
		return false;
	}

	boolean requiresLogin()
	{
		return true;
	}
    

	int run(String args[], java.util.Hashtable optionSet)
		throws java.io.IOException
	{
		CreateOptions cmdLine = new CreateOptions(false, false);
        
		cmdLine.addOption(new UrlOption("ServerSpec", true));
		cmdLine.addOption(new LockOption("ServerMode", true));
        
		// Project and CaseSensitiveFolders are removed before reset() and the other four after it;
		// keep that order when editing.
		cmdLine.removeOption("Project");
		cmdLine.removeOption("CaseSensitiveFolders");
		cmdLine.reset();
		cmdLine.removeOption("Recurse");
		cmdLine.removeOption("Rootpath");
		cmdLine.removeOption("Folderpath");
		cmdLine.removeOption("StatusFilter");
        
		applySpec(cmdLine);
        
		return parseArguments(args);
	}
    
	/**
	 * True only when ServerMode is present and equals "lock" ignoring case, for example "LOCK".
	 */
	private boolean isLockMode()
	{
		if (!hasOption("ServerMode"))
		{
			return false;
		}
        
		String serverMode = getOptionValue("ServerMode");
        
		return serverMode.toLowerCase().equals("lock");
	}

	/**
	 * True only for "exlock" in any case, for example "ExLock". When ServerMode is absent, both
	 * this and isLockMode are false, so execute unlocks the server.
	 */
	private boolean isExclusiveLockMode()
	{
		if (!hasOption("ServerMode"))
		{
			return false;
		}
        
		String serverMode = getOptionValue("ServerMode");
		return serverMode.toLowerCase().equalsIgnoreCase("exlock");
	}

	private String getServerSpec()
	{
		return getOptionValue("ServerSpec");
	}
    
	/**
	 * <p>This method is not applicable to this command,
	 * because this command does not support working folders on the
	 * command line.</p>
	 */
    
	void processLocalFile(com.caltalix.cylavan.Folder folder, String localPath)
		throws java.io.IOException
	{
		com.caltalix.util.Assert.internalError("SetServerMode.processLocalFile()");
	}

	/**
	 * <p>This method is not applicable to this command,
	 * because this command does not support CylaVan files.</p>
	 */

	void processOneFile(com.caltalix.cylavan.Folder folder, com.caltalix.cylavan.File file)
		throws java.io.IOException
	{
		com.caltalix.util.Assert.internalError("SetServerMode.processOneFile()");
	}

	/**
	 * <p>This method is not applicable to this command.</p>
	 */

	void processNoFile()
		throws java.io.IOException
	{
		com.caltalix.util.Assert.internalError("SetServerMode.processNoFile()");
	}

	protected int execute(String args[])
		throws IOException
	{
		boolean argumentsOk;
        
		try
		{
			argumentsOk = prepare(args);
            
			if (isDebugMode())
				enableDebug();
            
			if (isHelpRequested())
			{
				printHelp();
				return 0; // done, don't check arguments and don't do anything else
			}
            
			if (isNetMonitorRequested())
				com.caltalix.cylavan.vts.comm.NetMonitor.on();
            
			if (argumentsOk == false)
			{
				printUsage(getCommandSpec().getUsage());
				return 1; // failed
			}
            
			prepareConnection();
            
			serverUrl = new com.caltalix.cylavan.CylaVanURL(getServerSpec());
            
			applyServerOptions();
			applyUserOptions();
            
			if (connect() == false)
			{
				reportError(Messages.getMessage("UNABLE_TO_CONNECT_ERROR_MSG",
												new Object[] { getServerName(),
															   new Integer(getServerPort())}),
							null);
				return 1; // failed
			}
            
			// A ServerException from logOn is swallowed only when the server still reports being
			// connected and logged on; otherwise it is rethrown to the outer catch.
			try
			{
				getServer().logOn(getUserName(), getPassword());
			}
			catch (com.caltalix.cylavan.ServerException e)
			{
				if (!(getServer().isConnected() && getServer().isLoggedOn()))
				{
					throw e;
				}
			}
            
			// Modes are checked in order: lock, then exlock. Every other value, including an
			// absent ServerMode, unlocks the server, so "unlock" and "open" both call
			// unlockServer.
			if (isLockMode())
			{
				getServer().getAdministration().lockServer();
				printMessage(Messages.getMessage("SERVER_MODE_LOCKED_MSG"));
			}
			else if (isExclusiveLockMode())
			{
				// An exclusive lock is attempted only when the server's supported features report
				// it. Otherwise an error is reported and the command exits with 1 without changing
				// the mode.
				if (getServer().getSupportedFeatures().hasServerExclusiveLock())
				{
					getServer().getAdministration().lockServerExclusively();
					printMessage(Messages.getMessage("SERVER_MODE_EXLOCKED_MSG"));
				}
				else
				{
					reportError("The server does not support exclusive locking."); // $NON-NLS-1$
					return 1; // failed
				}
			}
			else
			{
				getServer().getAdministration().unlockServer();
				printMessage(Messages.getMessage("SERVER_MODE_UNLOCKED_MSG"));
			}
            
			return 0; // success
		}
		catch (Throwable t)
		{
			// Every Throwable, including a rethrown logOn failure, ends here: it is reported,
			// network monitoring is stopped and exit code 1 is returned.
			handleError(t);
			NetMonitor.kill();
			return 1; // failed
		}
	}
}
