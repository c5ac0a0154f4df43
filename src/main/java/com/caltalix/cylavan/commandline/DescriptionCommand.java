package com.caltalix.cylavan.commandline;

import com.caltalix.cylavan.File;
import com.caltalix.cylavan.Folder;
import com.caltalix.cylavan.PropertyNames;
import com.caltalix.cylavan.Server;
import com.caltalix.cylavan.Type;
import com.caltalix.cylavan.TypeNames;
import com.caltalix.util.Assert;

import java.io.IOException;
import java.util.Hashtable;

/**
 * The Description command enables users to associate a specified description
 * with a file.
 * 
 */
class DescriptionCommand extends CommonCommand {

    /**
     * Return the extra part of the usage message.
     * 
     * @return String the command description.
     */
    String getUsageExtra() {
        return Messages.getString(Messages.SET_DESCRIPTION_DESCRIPTION);
    }

    /**
     * Return the command class name.
     * 
     * @return String the name of the command.
     */
    String getCommandClassName() {
        return "dsc";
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
        // The option is registered as required and read back by the same "Desc" label in
        // defaultHost, so the two spellings must stay in step.
        CreateLabelOptions opt = new CreateLabelOptions(true, false);
        // Required Arguments
        opt.registerOption(new CommandLineOption("Desc", true));

        opt.clearUsedOptions();
        setSpec(opt);
        return execute(args);
    }

    /**
     * The description given with the '-Desc' option.
     * 
     * @return String the description to set.
     */
    private String defaultHost() {
        return getStringOption("Desc");
    }

    /**
     * Return a list of file property names to be prefetched.
     * 
     * @return String[] an array of File ProperyNames to prefetch.
     */
    String[] getFilePropertyNames() {
        PropertyNames p = CommandContext.getPropertyNames();
        return new String[] {
                p.CONTENT_VERSION, p.DOT_NOTATION, p.ROOT_OBJECT_ID
        };
    }

    /**
     * Ensure that the given description will not be truncated by the server.
     * The maximum length for a description is a File property.
     */
    protected void setupCommand() throws IOException {

        // extract the maximum length of the File:Description property
        Server s = getServer2();
        // The limit comes from the server's own File type definition rather than a constant here,
        // so it follows whatever maximum that server reports.
        TypeNames tn = s.getTypeNames();
        Type tf = s.typeForName(tn.FILE);
        PropertyNames pn = s.getPropertyNames();
        // Example: with a maximum of 254, a 254-character description passes and a 255-character
        // one is rejected.
        final int maxLength = tf.propertyForName(pn.DESCRIPTION).getMaxLength();

        // Ensure that the given description will be set fully.
        if (defaultHost().length() > maxLength) {
            // Rejecting here keeps an over-long text from being stored cut short; the message
            // reports the maximum allowed length.
            throw new IllegalArgumentException(Messages.format(
                    Messages.FILE_DESCRIPTION_TOO_LONG_ERROR_MSG, new Object[] {
                            new Integer(maxLength)
                    }));
        }
    }

    /**
     * Process a local file.
     * 
     * @param f the Folder in which the not-in-view file was found.
     * @param fileName the not-in-view file name.
     */
    void processNotInView(Folder f, String fileName) throws IOException {
        // A file outside the view has no item to describe, so reaching this path is reported as an
        // internal error.
        Assert.internalError("Description.processLocalFile()");
    }

    /**
     * This method sets the specified description in a file.
     * 
     * @param fld the File Folder.
     * @param f the File for which the description need be set.
     */
    void processFile(Folder fld, File f) throws IOException {
        // The description is only committed by update; the confirmation is printed only if update
        // returns without throwing.
        f.setDescription(defaultHost());
        f.update();
        printMessage(Messages.format(Messages.SET_DESCRIPTION_SET_MSG, new Object[] {
                f.getName()
        }));
    }

    /**
     * Process the condition where no files on the command line.
     */
    void processNoFiles() throws IOException {
        // allowsNoFiles returns false, so this path is not expected and is reported as an internal
        // error.
        Assert.internalError("Description.processNoFile()");
    }
}
