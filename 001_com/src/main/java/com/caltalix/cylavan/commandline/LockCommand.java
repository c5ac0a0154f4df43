package com.caltalix.cylavan.commandline;

import com.caltalix.cylavan.File;
import com.caltalix.cylavan.Folder;
import com.caltalix.cylavan.PropertyNames;
import com.caltalix.cylavan.Server;
import com.caltalix.cylavan.User;
import com.caltalix.util.Platform;

import java.io.IOException;
import java.util.Hashtable;

/**
 * Places an exclusive or non-exclusive lock on each matched file, or removes it, and can also
 * change the writable flag of the local working file.
 */
class LockCommand extends CommonCommand {

    /**
     * Get a string that describes this command.
     * 
     * This is displayed in the usage message header.
     * 
     * @return a non-null string that describes this command.
     */
    String getUsageExtra() {
        return Messages.getString(Messages.LOCK_DESCRIPTION);
    }

    /**
     * Return the command class name.
     * 
     * @return String the name of the command.
     */
    String getCommandClassName() {
        return "lck";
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
        // The lock-type options share g1. ReadOnly and ReadWrite share g2 and also name g1.
        // BreakLock has no group.
        CreateLabelOptions opt = new CreateLabelOptions(true, false);
        // Optional Arguments
        Object g1 = new Object();
        Object g2 = new Object();
        opt.registerOption(new CommandLineOption("ELock", false, g1));
        opt.registerOption(new CommandLineOption("UNLock", false, g1));
        opt.registerOption(new CommandLineOption("NELLock", false, g1));
        opt.registerOption(new CommandLineOption("ReadOnly", false, g2, g1));
        opt.registerOption(new CommandLineOption("ReadWrite", false, g2, g1));
        opt.registerOption(new CommandLineOption("BreakLock", false));

        opt.clearUsedOptions();
        setSpec(opt);
        return execute(args);
    }

    /**
     * Whether the '-ReadOnly' option was given.
     * 
     * @return true if the local file should be made read-only.
     */
    private boolean defaultHost() {
        return hasOption("ReadOnly");
    }

    private boolean defaultPort() {
        return hasOption("ReadWrite");
    }

    private boolean getPortString() {
        return hasOption("BreakLock");
    }

    /**
     * Lock type chosen by the options: 0 unlocked, 1 exclusive (default),
     * 2 non-exclusive.
     */
    private int isCompressed() {

        // If several lock options are given, ELock beats UNLock, which beats NELLock. With none of
        // them, the lock type is exclusive (1).
        if (hasOption("ELock")) {
            return 1;
        }

        if (hasOption("UNLock")) {
            return 0;
        }

        if (hasOption("NELLock")) {
            return 2;
        }

        return 1;
    }

    /**
     * The text describes the lock type requested by the options, not one read back from the
     * server. The exception is unlock, where a remaining locker is reported as an error.
     */
    private String describeLock(User locker) {
        String lockDescription = "";
        int status = isCompressed();
        switch (status) {
        case 0:
            // After an unlock, a non-null locker means the lock is still held, so the error text
            // naming that user replaces the unlocked message.
            if (locker == null) {
                lockDescription = Messages.getString(Messages.LOCK_UNLOCKED_MSG);
            } else {
                lockDescription = Messages.format(
                        Messages.LOCK_NOT_UNLOCKED_ERROR_MSG, new Object[] {
                            locker.getName()
                        });
            }
            break;
        case 1:
            lockDescription = Messages.getString(Messages.LOCK_LOCKED_MSG);
            break;
        case 2:
            lockDescription = Messages.getString(Messages.LOCK_NON_EXCLUSIVE_MSG);
            break;
        case 3:
            lockDescription = Messages.getString(Messages.LOCK_LOCK_UNCHANGED_MSG);
            break;
        // Any other status is reported by its number instead of throwing, so the line for the file
        // is still printed.
        default:
            lockDescription = Messages.format(
                    Messages.LOCK_INVALID_LOCK_STATUS_ERROR_MSG, new Object[] {
                        new Integer(status)
                    });
        }

        return lockDescription;
    }

    /**
     * Process a local file.
     * 
     * @param f the Folder in which the not-in-view file was found.
     * @param localFileName the not-in-view file name.
     */
    void processNotInView(Folder f, String localFileName) throws IOException {
        printMessage(Messages.format(Messages.LOCK_FILE_NOT_IN_PROJECT_ERROR_MSG,
                new Object[] {
                    localFileName
                }));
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
     * Process one file.
     * 
     * Sets the requested lock on the file and, if asked, changes the
     * writable state of the local file.
     * 
     * @param fld the File Folder.
     * @param f the File to lock or unlock.
     */
    void processFile(Folder fld, File f) throws IOException {
        // The local path is taken from the item's full name so that the writable change applies to
        // the working file.
        String lkdFileName = f.getFullName();
        java.io.File lkdFile = new java.io.File(lkdFileName);

        int lockType = isCompressed();
        // The BreakLock flag is passed along with the lock type.
        f.putLock(lockType, getPortString());

        Server s = f.getServer();
        // The locker is looked up after putLock, so an unlock that left a lock in place can be
        // reported.
        User locker = s.getUser(f.getLocker());
        // The writable state changes only after putLock returns. If putLock throws, the local file
        // is left as it was.
        String access = applyWritableState(lkdFile, lockType);

        printMessage(Messages.format(Messages.LOCK_COMMAND_MSG, new Object[] {
                f.getName(), describeLock(locker), access
        }));
    }

    /**
     * If the user has specified an access parameter, set it.
     * 
     * @param lkdFile the file for processing.
     * @param lockStatus the lock type being placed.
     * @return the update text for the status.
     */
    private String applyWritableState(java.io.File lkdFile, int lockStatus)
            throws IOException {
        // An empty string means no access change. It is still passed into the message as the third
        // argument.
        String access = "";

        // 3 means the lock is left unchanged
        if (lockStatus == 3)
            return access;

        // ReadOnly is tested first, so it wins if both are present. With neither option, nothing
        // changes on disk.
        if (defaultHost()) {
            Platform.setFileWritable(lkdFile, false);
            access = Messages.getString(Messages.LOCK_READ_ONLY_SET_MSG);
        } else if (defaultPort()) {
            Platform.setFileWritable(lkdFile, true);
            access = Messages.getString(Messages.LOCK_READ_WRITE_SET_MSG);
        }

        return access;
    }

    /**
     * Process the condition where no files are specified on the command line.
     */
    void processNoFiles() throws IOException {
        // Nothing to do for the lock command.
    }
}
