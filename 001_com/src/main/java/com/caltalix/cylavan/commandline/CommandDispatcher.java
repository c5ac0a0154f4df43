/*
 * Routes one command-line invocation to a command object. run takes the first argument,
 * lowercased, as the command name, builds the matching CommonCommand subclass, and hands it the
 * remaining arguments and the sticky options, returning its exit code. An empty or unknown command
 * prints usage instead and yields 1. Usage output walks COMMAND_NAMES and builds a throwaway
 * command per name only to read its description, so that array, the chain in run and the chain in
 * getCommandDescription must name the same commands.
 */
package com.caltalix.cylavan.commandline;

import com.caltalix.cylavan.BuildNumber;
import com.caltalix.cylavan.ClientApplication;

import java.io.IOException;
import java.util.Hashtable;

/**
 * Given a set of command line arguments, the dispatcher determines which command
 * object to instantiate and invoke.  Command objects handle the actual execution
 * of the particular command.
 */
@SuppressWarnings("unchecked")
class CommandDispatcher
{

	/**
	 * Passed as the program name into the general help line and into every per-command usage line.
	 */
	private final static String PROGRAM_NAME = "stcmd";

	/**
	 * An alphebetically sorted array of the supported commands.
	 */
	private final static String[] COMMAND_NAMES =
	{	"add",
		"add-folder",
		"add-project",
		"add-view",
		"apply-label",
		"ci",
		"co",
		"delete-local",
		"diff",
		"dsc",
		"hist",
		"label",
		"lck",
		"list",
		"local-mkdir",
		"move-status",
		"remove",
		"server-mode",
		"set-personal-options",
		"store-password",
		"update-status",
	};

	/**
	 * Run the version control command.
	 * @param argv Command line arguments
	 * @param options Collection of persistent (sticky) options for client settings
	 * @return An integer exit code indicating the final disposition of the command.
	 */
	static int run(String[] argv, Hashtable options)
		throws IOException
	{

		// Runs on every call, including the no-argument and unknown-command paths.
		ClientApplication.setName(CommonCommand.getStartupMessage());

		// Starts as failure and is only overwritten when a command is recognized and runs.
		int status = 1;
		if (argv.length == 0)
		{
			printUsage();
		}
		else
		{
			// Only the name is lowercased, so "CI" and "ci" both select check-in; the remaining
			// arguments pass through exactly as typed.
			String command = argv[0].toLowerCase();
			int cmdLength = argv.length;
			// Drops the command name; for argv {"ci"} this is an empty array, so the command sees
			// no arguments.
			String[] remainingArgv = new String[cmdLength - 1];
			System.arraycopy(argv, 1, remainingArgv, 0, cmdLength - 1);
			CommonCommand instance = null;
			// pick the appropriate command to handle this request from the commandline
			if (command.equals("add"))
				instance = new AddCommand();
			else if (command.equals("add-folder"))
				instance = new AddFolderCommand();
			else if (command.equals("add-project"))
				instance = new AddProject();
			else if (command.equals("add-view"))
				instance = new AddViewCommand();
			else if (command.equals("apply-label"))
				instance = new ApplyLabelCommand();
			else if (command.equals("ci"))
				instance = new CheckinCommand();
			else if (command.equals("co"))
				instance = new CheckOut();
			else if (command.equals("diff"))
				instance = new DiffCommand();
			else if (command.equals("dsc"))
				instance = new DescriptionCommand();
			else if (command.equals("hist"))
				instance = new HistoryCommand();
			else if (command.equals("label"))
				instance = new CreateLabelCommand();
			else if (command.equals("lck"))
				instance = new LockCommand();
			else if (command.equals("list"))
				instance = new ListCommand();
			else if (command.equals("local-mkdir"))
				instance = new LocalMkdirCommand();
			else if (command.equals("servermode"))
				instance = new SetServerMode();
			else if (command.equals("server-mode"))
				instance = new SetServerMode();
			else if (command.equals("delete-local"))
				instance = new DeleteLocalFilesCommand();
			else if (command.equals("update-status"))
				instance = new UpdateStatusCommand();
			else if (command.equals("remove"))
				instance = new RemoveCommand();
			else if (command.equals("move-status"))
				instance = new ClientStatusCommand();
			else if (command.equals("store-password"))
				instance = new StorePasswordCommand();
			else if (command.equals("set-personal-options"))
				instance = new PersonalOptionsCommand();
			else
			{
				// An unrecognized name leaves instance null, so status stays 1. The alias
				// servermode is accepted above but, being absent from COMMAND_NAMES, never shows
				// in the usage list.
				printUsage();
			}
			// If the command was recognized...
			if (instance != null)
			{
				// The command parses remainingArgv itself and decides the exit code; options is
				// handed on as is.
				status = instance.processCommand(remainingArgv, options);
			}
		}
		// 1 for no arguments or an unknown command, otherwise whatever the command returned.
		return status;
	}

	/**
	 * Provides a single line of description for the supplied command.
	 *
	 * @param command the command name
	 * @return a String containing a description line for the supplied command.
	 */
	private static String getCommandDescription(String command)
	{
		// Each branch creates a new command only to call getUsageExtra; the chain mirrors run, so
		// a command added there needs a branch here or usage shows the not-implemented text.
		if (command.equals("add"))
			return new AddCommand().getUsageExtra();
		if (command.equals("add-folder"))
			return new AddFolderCommand().getUsageExtra();
		if (command.equals("add-project"))
			return new AddProject().getUsageExtra();
		if (command.equals("add-view"))
			return new AddViewCommand().getUsageExtra();
		if (command.equals("apply-label"))
			return new ApplyLabelCommand().getUsageExtra();
		if (command.equals("ci"))
			return new CheckinCommand().getUsageExtra();
		if (command.equals("co"))
			return new CheckOut().getUsageExtra();
		if (command.equals("diff"))
			return new DiffCommand().getUsageExtra();
		if (command.equals("dsc"))
			return new DescriptionCommand().getUsageExtra();
		if (command.equals("hist"))
			return new HistoryCommand().getUsageExtra();
		if (command.equals("label"))
			return new CreateLabelCommand().getUsageExtra();
		if (command.equals("lck"))
			return new LockCommand().getUsageExtra();
		if (command.equals("list"))
			return new ListCommand().getUsageExtra();
		if (command.equals("local-mkdir"))
			return new LocalMkdirCommand().getUsageExtra();
		if (command.equals("remove"))
			return new RemoveCommand().getUsageExtra();
		if (command.equals("servermode"))
			return new SetServerMode().getUsageExtra();
		if (command.equals("server-mode"))
			return new SetServerMode().getUsageExtra();
		if (command.equals("delete-local"))
			return new DeleteLocalFilesCommand().getUsageExtra();
		if (command.equals("update-status"))
			return new UpdateStatusCommand().getUsageExtra();
		if (command.equals("move-status"))
			return new ClientStatusCommand().getUsageExtra();
		if (command.equals("store-password"))
			return new StorePasswordCommand().getUsageExtra();
		if (command.equals("set-personal-options"))
			return new PersonalOptionsCommand().getUsageExtra();
		// Reached for any name without a branch above, such as a COMMAND_NAMES entry added without
		// a matching case.
		return Messages.getString(Messages.NOT_IMPLEMENTED);
	}

	/**
	 * Prints the banner, version and general help, then one line per COMMAND_NAMES entry in array
	 * order.
	 */
	private static void printUsage()
	{
		CommonCommand.printStartupBanner();
		System.out.println("");
		System.out.println(Messages.format(Messages.USAGE_VERSION_INFO_MSG,
				new Object[]
				{ BuildNumber.getVersionString() }));
		System.out.println("");
		System.out
			.println(Messages.format(Messages.USAGE_HELP_MSG,
				new Object[]
				{ PROGRAM_NAME }));
		System.out.println("");
		for (int i = 0; i < COMMAND_NAMES.length; i++)
		{
			String cmd = COMMAND_NAMES[i];
			// Format arguments are program name, command name and description, in that order.
			System.out.println(Messages.format(Messages.USAGE_CMD_HELP_MSG,
				new Object[]
				{ PROGRAM_NAME, cmd, getCommandDescription(cmd) }));
		}
	}
}
