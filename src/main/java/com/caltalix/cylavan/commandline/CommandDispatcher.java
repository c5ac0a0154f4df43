/*
 * Maps the first command-line word to a Command2 subclass, hands it the remaining words and
 * returns its exit code, or prints a usage screen instead. run sets the application name,
 * lowercases the command word and picks a handler through a chain of string comparisons.
 * printUsage walks COMMAND_NAMES and asks getCommandDescription for each entry, which builds a
 * throwaway handler just to read its description. A new command has to be added to both comparison
 * chains and to COMMAND_NAMES, or it will either not run or not be listed.
 */
package com.caltalix.cylavan.commandline;

import com.caltalix.cylavan.BuildNumber;
import com.caltalix.cylavan.ClientApplication;

import java.io.IOException;
import java.util.Hashtable;

class CommandDispatcher
{

    /**
     * Program name substituted into the general help line and into every per-command line printed
     * by printUsage.
     */
    private static final String COMMAND_NAME = "stcmd";

    /**
     * The order of this array is the order of the usage listing. Only these names are listed; the
     * servermode spelling that run also accepts does not appear here.
     */
    private static final String[] COMMAND_NAMES = new String[] { "add", "add-folder", "add-project", "add-view", "apply-label", "ci", "co", "delete-local", "diff", "dsc", "hist", "label", "lck", "list", "local-mkdir", "move-status", "remove", "server-mode", "set-personal-options", "store-password", "update-status" };

    /**
     * Returns 1 when no arguments are given or the command word is unknown, otherwise whatever the
     * chosen command's execute returns. globalListeners is passed straight through to that
     * command.
     */
    static int run(String[] _args, Hashtable globalListeners) throws IOException
    {
        // Done first so that both the usage screen and the selected command see the name that
        // Command2 reports.
        ClientApplication.setName(Command2.getApplicationName());
        String[] cmdLineArgs;
        // Default exit code, left unchanged on the two paths that only print usage.
        int rc = 1;

        if (_args.length == 0)
        {
            printUsage();
        }
        else
        {
            // Lowercasing makes matching case-insensitive, so "CI", "Ci" and "ci" all select the
            // check-in handler.
            String cmd = _args[0].toLowerCase();
            int argCount = _args.length;
            // Drops the command word itself; for args {"co", "-x", "a.txt"} the command receives
            // {"-x", "a.txt"}. argCount is at least 1 in this branch, so the new array length is
            // never negative.
            cmdLineArgs = new String[argCount - 1];
            System.arraycopy(_args, 1, cmdLineArgs, 0, argCount - 1);
            Command2 c = null;

            if (cmd.equals("add"))
            {
                c = new AddCommand();
            }
            else if (cmd.equals("add-folder"))
            {
                c = new AddFolderCommand();
            }
            else if (cmd.equals("add-project"))
            {
                c = new AddProject();
            }
            else if (cmd.equals("add-view"))
            {
                c = new AddViewCommand();
            }
            else if (cmd.equals("apply-label"))
            {
                c = new ApplyLabelsCommand();
            }
            else if (cmd.equals("ci"))
            {
                c = new CheckinCommand();
            }
            else if (cmd.equals("co"))
            {
                c = new CheckOutCommand();
            }
            else if (cmd.equals("diff"))
            {
                c = new DiffCommand();
            }
            else if (cmd.equals("dsc"))
            {
                c = new SetDescriptionCommand();
            }
            else if (cmd.equals("hist"))
            {
                c = new HistoryCommand();
            }
            else if (cmd.equals("label"))
            {
                c = new CreateLabel();
            }
            else if (cmd.equals("lck"))
            {
                c = new LockCommand();
            }
            else if (cmd.equals("list"))
            {
                c = new ListCommand();
            }
            else if (cmd.equals("local-mkdir"))
            {
                c = new MakeDirsCommand();
            }
            else if (cmd.equals("servermode"))
            {
                // "servermode" and "server-mode" both build SetServerMode, so either spelling
                // selects the same command.
                c = new SetServerMode();
            }
            else if (cmd.equals("server-mode"))
            {
                c = new SetServerMode();
            }
            else if (cmd.equals("delete-local"))
            {
                c = new DeleteLocalFilesCommand();
            }
            else if (cmd.equals("update-status"))
            {
                c = new UpdateStatusCommand();
            }
            else if (cmd.equals("remove"))
            {
                c = new RemoveFilesCommand();
            }
            else if (cmd.equals("move-status"))
            {
                c = new ClientStatusCommand();
            }
            else if (cmd.equals("store-password"))
            {
                c = new StorePasswordCommand();
            }
            else if (cmd.equals("set-personal-options"))
            {
                c = new PersonalOptionsCommand();
            }
            else
            {
                // c stays null here, so no command runs and rc stays 1.
                printUsage();
            }
            if (c != null)
            {
                rc = c.execute(cmdLineArgs, globalListeners);
            }
        }

        return rc;
    }

    // Return the description for a command, as shown in the usage text.
    private static String getCommandDescription(String _cmdName)
    {
        // Each branch constructs a fresh handler only to call getDescription on it. Names are
        // compared as given, which matches because every entry of COMMAND_NAMES is already
        // lowercase.
        if (_cmdName.equals("add"))
            return new AddCommand().getDescription();
        if (_cmdName.equals("add-folder"))
            return new AddFolderCommand().getDescription();
        if (_cmdName.equals("add-project"))
            return new AddProject().getDescription();
        if (_cmdName.equals("add-view"))
            return new AddViewCommand().getDescription();
        if (_cmdName.equals("apply-label"))
            return new ApplyLabelsCommand().getDescription();
        if (_cmdName.equals("ci"))
            return new CheckinCommand().getDescription();
        if (_cmdName.equals("co"))
            return new CheckOutCommand().getDescription();
        if (_cmdName.equals("diff"))
            return new DiffCommand().getDescription();
        if (_cmdName.equals("dsc"))
            return new SetDescriptionCommand().getDescription();
        if (_cmdName.equals("hist"))
            return new HistoryCommand().getDescription();
        if (_cmdName.equals("label"))
            return new CreateLabel().getDescription();
        if (_cmdName.equals("lck"))
            return new LockCommand().getDescription();
        if (_cmdName.equals("list"))
            return new ListCommand().getDescription();
        if (_cmdName.equals("local-mkdir"))
            return new MakeDirsCommand().getDescription();
        if (_cmdName.equals("remove"))
            return new RemoveFilesCommand().getDescription();
        if (_cmdName.equals("servermode"))
            return new SetServerMode().getDescription();
        if (_cmdName.equals("server-mode"))
            return new SetServerMode().getDescription();
        if (_cmdName.equals("delete-local"))
            return new DeleteLocalFilesCommand().getDescription();
        if (_cmdName.equals("update-status"))
            return new UpdateStatusCommand().getDescription();
        if (_cmdName.equals("move-status"))
            return new ClientStatusCommand().getDescription();
        if (_cmdName.equals("store-password"))
            return new StorePasswordCommand().getDescription();
        if (_cmdName.equals("set-personal-options"))
            return new PersonalOptionsCommand().getDescription();
        // Reached only for a name with no branch above; the usage line for it then shows the
        // NOT_IMPLEMENTED message instead of a description.
        return Messages.getMessage("NOT_IMPLEMENTED");
    }

    /**
     * Prints the logo, then the version line, then the general help line carrying the program
     * name, each followed by a blank line, then one line for each entry of COMMAND_NAMES.
     */
    private static void printUsage()
    {
        Command2.printLogo();
        System.out.println("");
        System.out.println(Messages.getMessage("USAGE_VERSION_INFO_MSG", new Object[] {BuildNumber.getVersionString() }));
        System.out.println("");
        System.out.println(Messages.getMessage("USAGE_HELP_MSG", new Object[] {COMMAND_NAME }));
        System.out.println("");
        for (int i = 0; i < COMMAND_NAMES.length; i++)
        {
            String cmd = COMMAND_NAMES[i];
            // Each line is formatted from three values: the program name, the command name and
            // that command's description.
            System.out.println(Messages.getMessage("USAGE_CMD_HELP_MSG", new Object[] {COMMAND_NAME, cmd, getCommandDescription(cmd) }));
        }
    }

}
