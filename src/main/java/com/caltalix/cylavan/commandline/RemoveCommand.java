package com.caltalix.cylavan.commandline;

import com.caltalix.cylavan.File;
import com.caltalix.cylavan.Folder;
import com.caltalix.cylavan.PropertyNames;
import com.caltalix.util.Assert;

import java.io.IOException;
import java.util.Hashtable;

/**
 * The Remove command enables users to specify one or more files in a Project
 * View to remove and optionally delete local file.
 * 
 */
class RemoveCommand extends CommonCommand {

    /**
     * Return the extra part of the usage message.
     * 
     * @return String the command description.
     */
    String getUsageExtra() {
        return Messages.getString(Messages.REMOVE_FILES_DESCRIPTION);
    }

    /**
     * Return the command class name.
     * 
     * @return String the name of the command.
     */
    String getCommandClassName() {
        return "remove";
    }

    /**
     * Return true if the command defaults the file spec to "*.*" if no file
     * spec was present on the command line. Subclasses should override.
     * 
     * @return boolean true if the default is to use "*.*".
     */
    boolean usesDefaultFileSpec() {
        return true;
    }

    /**
     * Return true if this command operates on the local file system or false if
     * it operates against a server.
     * 
     * @return boolean true if this command operates on the local file system.
     */
    boolean isLocal() {
        return false;
    }

    /**
     * Return true if this command operates on a server.
     * 
     * @return if this command operates on a server.
     */
    boolean isServer() {
        return true;
    }

    /**
     * Return true if the command supports execution without a file spec i.e. if
     * the command can be executed with only -view and -cfg. If this method
     * returns true, it is <em>required</em> that subclasses override processNoFiles
     * to handle the necessary behavior.
     * 
     * @return boolean whether the command allows execution without file spec.
     */
    boolean allowsNoFiles() {
        return false;
    }

    /**
     * Virtual method for parsing the command options.
     * 
     * @param args the arguments passed from the operating system.
     * @param values the working options.
     */
    int processCommand(String[] args, Hashtable values) throws IOException {
        // DeleteLocalFile is the only added option. Without it, the working file stays on disk.
        CreateLabelOptions opt = new CreateLabelOptions(true, false);
        // Optional Arguments
        opt.registerOption(new CommandLineOption("DeleteLocalFile", false));

        opt.clearUsedOptions();
        setSpec(opt);
        return execute(args);
    }

    /**
     * Returns whether to delete the local file.
     * 
     * @return boolean flag to delete the local file or not.
     */
    private boolean defaultHost() {
        return hasOption("DeleteLocalFile");
    }

    /**
     * Return a list of file property names to be prefetched.
     * 
     * @return String[] an array of File ProperyNames to prefetch.
     */
    String[] getFilePropertyNames() {
        PropertyNames p = CommandContext.getPropertyNames();
        return new String[] {
                p.NAME, p.CONTENT_VERSION, p.DOT_NOTATION, p.ROOT_OBJECT_ID
        };
    }

    /**
     * Process a local file.
     * 
     * @param f the Folder in which the not-in-view file was found.
     * @param fileName the not-in-view file name.
     */
    void processNotInView(Folder f, String fileName) throws IOException {
        // A file outside the view has no item to remove, so reaching this path is reported as an
        // internal error.
        Assert.internalError("Remove.processLocalFile()");
    }

    /**
     * Process one file.
     * 
     * @param fld the File Folder.
     * @param f the File to remove.
     */
    void processFile(Folder fld, File f) throws IOException {
        // The name is read before the item is removed and is used for the message afterwards.
        String fileName = f.getName();

        // With DeleteLocalFile, the local working copy is deleted along with the item. Otherwise
        // only the view item is removed.
        if (defaultHost())
            f.removeAndDeleteLocal();
        else
            f.remove();

        printMessage(Messages.format(Messages.REMOVE_FILES_REMOVED_MSG, new Object[] {
            fileName
        }));
    }

    /**
     * Process the condition where no files on the command line.
     */
    void processNoFiles() {
        // allowsNoFiles returns false, so reaching this path is reported as an internal error.
        Assert.internalError("Remove.processNoFile()");
    }
}
