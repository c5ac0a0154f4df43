/*
 * Implements the "move-status" command. setupCommand prints a message saying file status is stored
 * locally, then throws UserQuitException to end the command. processFile reports the file name
 * with a fixed "status stored" text. processNotInView and processNoFiles raise internal errors
 * through Assert.
 */
package com.caltalix.cylavan.commandline;

import com.caltalix.cylavan.File;
import com.caltalix.cylavan.Folder;
import com.caltalix.util.Assert;

import java.io.IOException;
import java.util.Hashtable;

/* ------------------------------------------------------------------ */

class ClientStatusCommand extends CommonCommand


{
    String getUsageExtra()
    {
        return( Messages.format(Messages.CLIENT_STATUS_DESCRIPTION) );
    }

    String getCommandClassName()
    {
        return( "move-status" );
    }

    boolean usesDefaultFileSpec()
    {
        return( true );
    }

    boolean isLocal()
    {
        return( false );
    }

    boolean isServer()
    {
        return( true );
    }

    boolean allowsNoFiles()
    {
        return( false );
    }

    /**
     * The options table is ignored; only the base label-option spec is installed.
     */
    int processCommand(String[] args, Hashtable options)
        throws IOException
    {
        CreateLabelOptions spec
            = new CreateLabelOptions(true, false);

        setSpec(spec);
        return( execute(args) );
    }


    protected void setupCommand()
        throws IOException
    {
        printMessage(Messages.format(Messages.FILES_STORE_STATUS_LOCALLY_MSG));

        // Throwing UserQuitException here ends the command right after the message.
        throw( new UserQuitException() );
    }

    void processNotInView(Folder folder, String name)
        throws IOException
    {
        // Reaching this method is treated as an internal error.
        Assert.internalError("ClientStatus.processLocalFile()");
    }

    /**
     *  Processes a file that already exists in the project.
     */

    void processFile(Folder folder, File file)
        throws IOException
    {
        String statusContents = null;
        boolean statusFound = true;

        if (statusFound)
        {
            statusContents = Messages.format(Messages.CLIENT_STATUS_STATUS_STORED);
        }
        else
        {
            statusContents = Messages.format(Messages.CLIENT_STATUS_NO_STATUS_FOUND);
        }

        // Prints the file name together with the status text chosen above.
        printMessage(Messages.format(Messages.CLIENT_STATUS_COMMAND_MSG,
                         new Object[] { file.getName(), statusContents }));
    }

    void processNoFiles()
    {
        // Also treated as an internal error.
        Assert.internalError("ClientStatus.processNoFile()");
    }
}

/* ------------------------------------------------------------------ */
