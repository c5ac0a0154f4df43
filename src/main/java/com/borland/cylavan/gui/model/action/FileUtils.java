/*
 * Static helpers that carry repository files between a view and local disk for a version-control
 * client GUI: adding, checking in and checking out files, setting locks and local read-only flags,
 * reading end-of-line and timestamp defaults from the client options, launching editors, and
 * repairing local status records after a rename. Add, check-in and check-out follow the same
 * sequence: gate on file status, build options, create a manager, transfer the file, commit, then
 * clear the cached folder states in ItemPropertyIcons. The default file encoding and, for
 * check-out, the client context's EOL are shared global state. They are set from the context
 * around a transfer and restored in a finally block. After the commit, labels are attached and
 * read-only flags are adjusted.
 */
package com.borland.cylavan.gui.model.action;

import com.borland.cylavan.gui.model.ErrorHandler;
import com.borland.cylavan.gui.model.ErrorHandlerOption;
import com.borland.cylavan.gui.model.IViewMembers;
import com.borland.cylavan.gui.model.ItemLockingModel;
import com.borland.cylavan.gui.model.ProcessItem;
import com.borland.cylavan.gui.model.SDKDisplayNames;
import com.borland.cylavan.gui.model.CylaVanDesktop;
import com.borland.cylavan.gui.model.CylaVanDesktopContext;
import com.borland.cylavan.gui.model.UserInput;
import com.borland.cylavan.gui.model.ViewMemberList;
import com.borland.cylavan.gui.util.CommandLineUtils;
import com.borland.cylavan.gui.util.ObjectList;
import com.borland.cylavan.gui.util.RuntimeEnvironment;
import com.borland.cylavan.gui.view.ItemPropertyIcons;
import com.cylavan.CheckinManager;
import com.cylavan.CheckinOptions;
import com.cylavan.CheckoutManager;
import com.cylavan.CheckoutOptions;
import com.cylavan.ConfigFiles;
import com.cylavan.File;
import com.cylavan.FileBasedStatusManager;
import com.cylavan.Item;
import com.cylavan.Label;
import com.cylavan.Project;
import com.cylavan.PromotionState;
import com.cylavan.Property;
import com.cylavan.Server;
import com.cylavan.CylaVanClientOptions;
import com.cylavan.View;
import com.cylavan.ViewConfiguration;
import com.cylavan.ViewMember;
import com.borland.cylavan.impl.util.DateTime;
import com.borland.cylavan.impl.util.Encoding;
import com.borland.cylavan.impl.util.MD5;
import com.cylavan.util.Platform;
import com.cylavan.viewcomparemerge.ItemDifference;
import com.cylavan.viewcomparemerge.MergePreview;

import java.io.IOException;
import java.io.InputStream;
import java.text.MessageFormat;

public class FileUtils
{
    /**
     * Returned by getExtension when a name has no dot.
     */
    private final static String EMPTY_STRING = "";
    private final static String SYSPROP_CYLAVAN_FILE_ENCODING = "cylavan.file.encoding";

    /**
     * Keys passed as the first argument to OperationControl.warn, so the caller can tell which
     * status check rejected a file.
     */
    private final static String CURRENT = "CURRENT", MISSING = "MISSING", OUT_OF_DATE = "OUT_OF_DATE",
            UNKNOWN = "UNKNOWN", MERGE = "MERGE", NOT_LOCKED = "NOT_LOCKED";

    /**
     * MessageFormat pattern; {0} receives the view configuration when checkout meets a
     * configuration kind it does not handle.
     */
    private final static String UNKNOWN_VIEW_CONFIG_ERR = "Unknown view configuration type: {0}.";

    /**
     * Public warning key sent when a label, time or promotion-state configuration resolves to no
     * version of the file.
     */
    public final static String VERSION_NOT_FOUND = "VERSION_NOT_FOUND";


    /**
     * Shown in the illegal-character error message; validateFileName tests the characters itself
     * with a switch rather than using this as a regular expression.
     */
    public final static String ILLEGAL_WINDOWS_FILENAME_CHARS = "[\\/:*?\"<>|]";

    // well known eol strings
    private final static String CRLF_STRING = "crlf";
    /**
     * Lowercase option names that getEOLValue compares against after lowercasing and trimming the
     * configured value.
     */
    private final static String CR_STRING = "cr";
    private final static String LF_STRING = "lf";

    /**
     * Actual line-ending sequences that getEOLValue returns and getDefaultEOL compares against the
     * platform separator.
     */
    private final static String CR = "\r";
    private final static String LF = "\n";
    private final static String CRLF = "\r\n";

    /**
     * Uppercase names that getDefaultEOL returns as the fallback value for the client EOL option
     * lookup.
     */
    private final static String EOL_CRLF = "CRLF", EOL_CR = "CR", EOL_LF = "LF";

    private final static String NEW_LINE_R = "\r";
    private final static String NEW_LINE_N = "\n";
    private final static String NEW_LINE_R_N = "\r\n";
    
    private final static String PERSONAL_OPTIONS_TRUE = "1";
    /**
     * Placeholder in the alternate editor's options that editLocalFile replaces with the canonical
     * path of the file being edited.
     */
    private final static String FILE_ARG = "$file";
    private final static String NOTEPAD_EXE = "notepad.exe";
    private final static String CHECKOUT_PROCESS_FILE = "checkout.properties";
    /**
     * 1024 * 256 = 262144 bytes; the default editor is used on larger files only after the user
     * agrees.
     */
    private final static long MAX_SUPPORTED_FILE_SIZE = 1024*256L;
    
    
    /**
     * Escapes each double quote that is not directly preceded by a backslash in the raw input, so
     * `-t "a b"` becomes `-t \"a b\"` while an existing `\"` is copied as is. The test looks at
     * the previous input character, not at the output. Null or empty input is returned unchanged.
     */
    public static String validateOptions(String raw)
    {
        if (raw != null && raw.length() > 0) {
            StringBuffer buffer = new StringBuffer();
            // The seed '.' is not a backslash, so a quote at index 0 is always escaped.
            char previous = '.', current = '.';
            for (int i = 0;  i < raw.length(); ++i) {
                current = raw.charAt(i);
                if ((current == '"') && (previous != '\\')) {
                    buffer.append("\\\"");
                }
                else {
                    buffer.append(current);
                }
                previous = current;
            }
            raw = buffer.toString();
        }
        return raw;
    }

	public static String getNameAndDotNotationString(File source){
		// Fills the resource pattern with the file name and its dot notation, in that order.
		return Res.formatKey(Res.FILE_METHOD_DIFF_LOCAL_FULL_NAME, new Object[]{source.getName(),source.getDotNotation()});
	}

	/**
	 * Off Windows the answer is always false. A path starting with a backslash counts as UNC.
	 * Otherwise `net use X:` is run for the path's first character, and exit code 0 means that
	 * drive letter is a network mapping. This call blocks until the command ends. Any exception,
	 * including an empty path failing at charAt(0), gives false.
	 */
	public static boolean isWindowsUNCorMappedDrive(String path)
	{
		if(!Platform.isWin32())
			return false;
		
		if(path.startsWith("\\"))
			return true;		
		
		long start = System.currentTimeMillis();
		final Runtime runTime = Runtime.getRuntime();
		try
		{
			final String cmd = "net use " + path.charAt(0) + ":";
			final Process process = runTime.exec(cmd);
			int exit = doWaitFor(process);
			return (exit == 0);
		}
		catch(Exception e)
		{
			return false;
		}		
	}	
	
	/**
	 * Waits for the process by polling: exitValue throws IllegalThreadStateException while the
	 * child is still running, so the loop sleeps 500 ms and tries again. Returns the exit code, or
	 * -1 if any other exception (for example an interrupted sleep) ends the wait. Such an
	 * exception is reported on standard error.
	 */
	public static int doWaitFor(Process p)
	{
		int exitValue = -1;
		try
		{
			InputStream in = p.getInputStream();
			InputStream err = p.getErrorStream();
			boolean finished = false;
			while( !finished )
			{
				try
				{
					// Output on both pipes is read and discarded on each pass, so the child cannot
					// stall on a full pipe buffer and never exit.
					while(in.available() > 0)
						new Character((char)in.read());

					while(err.available() > 0)
						new Character((char)err.read());

					exitValue = p.exitValue();
					finished = true;
				}
				catch (IllegalThreadStateException e)
				{
					Thread.currentThread().sleep(500);
				}
			}
		}
		catch (Exception e)
		{
			System.err.println("doWaitFor(): unexpected exception - " + e.getMessage());
		}

		return exitValue;
	}
	    
    /**
     * Returns a canonical path for a given file.
     *
     * @param   file a CylaVan <code>File</code>
     * @return  a canonical path of file's local representation on
     * the client machine
     */
	public static String getFullPath(File file) throws IOException {
        // The canonical form resolves relative segments and symbolic links and can throw
        // IOException if the file system query fails.
        return new java.io.File(file.getFullName()).getCanonicalPath();
    }

    /**
     * Cuts at the last dot: "a.b.txt" gives "a.b", ".profile" gives "", and a name without a dot
     * is returned whole.
     */
    public static String getNamePart(String fileName){
        int idx = fileName.lastIndexOf(".");
        if(idx==-1)
            return fileName;
        return fileName.substring(0,idx);
    }
    /**
     * Keeps the dot: "a.b.txt" gives ".txt"; a name without a dot gives EMPTY_STRING.
     */
    public static String getExtension(String fileName){
        int idx = fileName.lastIndexOf(".");
        if(idx==-1)
            return EMPTY_STRING;
        return fileName.substring(idx);
    }

    /**
     * Returns labels of type REVISION in
     * sorted order.
     */
    public static Label[] getRevisionLabels(View view){
        return SDKDisplayNames.getSortedViewLabels(view, 1);
    }
    
    /**
     * Same sorted list as getRevisionLabels, with every label whose isLocked() is true dropped;
     * the order of the remaining labels is kept.
     */
    public static Label[] getNonFrozenRevisionLabels(View view){
    	Label[] allRevisions = SDKDisplayNames.getSortedViewLabels(view, 1);
    	final ObjectList tmp = new ObjectList();
    	for (int i = 0; i < allRevisions.length; ++i)
			if (!allRevisions[i].isLocked())
				tmp.add(allRevisions[i]);		
        Label[] nonFrozenRevisionLabels = new Label[tmp.size()];
        tmp.toArray(nonFrozenRevisionLabels);
        return nonFrozenRevisionLabels;    
    }
    
    
    /**
     * Either creates a new one or returns an existing
     * revision label for the selected name.
     *
     * @param selectedName a String name
     * @param view a View to create a revision label in
     */
    public static Label createRevisionLabel(String selectedName, View view){
        // Returns null for an empty name; a null name fails at length(). The name is matched
        // exactly and case-sensitively against the existing revision labels. Only if none matches
        // is a new label created, with an empty description and false as the last argument.
        Label[] revisionLabels = getRevisionLabels(view);
        if(selectedName.length()==0)
            return null;
        for(int i = 0; i < revisionLabels.length; ++i){
            if(revisionLabels[i].getName().equals(selectedName))
                return revisionLabels[i];
        }
        return view.createRevisionLabel(selectedName, "", false);
    }
    
	/**
	 * Only files whose view is a MergePreview can be unresolved: the merge session is asked for
	 * the file's difference, and a missing difference counts as resolved.
	 */
	public static boolean isUnresolvedMerge(File file){
		View v = file.getView();
		if(v instanceof MergePreview){
			ItemDifference id =  ((MergePreview)v).getSession().getDifferencesForMergedItem(file);
		    return id != null && id.isUnresolvedFileMerge();
		}	
		return false;
	}     
     /**
      * Returns the default set lock type for clients.
      */
    public static int getDefaultCheckinLock() throws IOException {
        // Options are reloaded if needed so changes made outside this process are seen. The
        // clear-locks-on-check-in option maps to the UNLOCKED id, otherwise UNCHANGED.
        CylaVanClientOptions opts = CylaVanClientOptions.getDefault();
        opts.reloadIfNeeded();
        return opts.getFileClearLocksOnCheckIn() ? ViewMember.LockType.UNLOCKED.getID() : ViewMember.LockType.UNCHANGED.getID();
    }
    
    /**
     * Returns the default set mark read only unlocked files status for clients.
     */
    public static boolean getClientMarkUnlockedFilesReadOnly() throws IOException {
    	CylaVanClientOptions opts = CylaVanClientOptions.getDefault();
        opts.reloadIfNeeded();
        return opts.getFileMarkUnlockedFilesReadOnly();
    }
    
    /**
     * Returns the default set mark read only unlocked files status for project.
     */    
    public static boolean getProjectMarkUnlockedFilesReadOnly(Project project){
        boolean result = false;
		try {
			// Reads the project's MarkUnlockedFilesReadOnly property. A value that is not a
			// Boolean, null included, gives false, and so does any Throwable raised while finding
			// or reading the property.
			Property prop = project.getType().getProperties().find("MarkUnlockedFilesReadOnly");
			Object o = project.getValue(prop);
			if(!(o instanceof Boolean))
				return result;			
			return ((Boolean)o).booleanValue();
		} catch(Throwable e) {
	        return false;
		}
	}     
     
    /**
     * Returns an effective value of the MarkUnlockedFilesReadOnly through a logical or of 
     * the server value and client value.
     */
    public static boolean getMarkUnlockedFilesReadOnly(Project project) throws IOException {
    	// Short-circuit OR: the project property is read only when the client option is false. An
    	// IOException from the client options propagates.
    	return getClientMarkUnlockedFilesReadOnly() || getProjectMarkUnlockedFilesReadOnly(project);
	}    
    
    /**
     * checkout.properties must be a regular file in the same folder as the CylaVan XML
     * configuration. Any IOException gives false.
     */
    public static boolean verifyCheckoutProcess(){
        try {
            java.io.File iniFile = ConfigFiles.getCylaVanXML();
            // The properties file is looked up next to the XML configuration file, in its parent
            // folder.
            java.io.File f = new java.io.File(iniFile.getParent(),CHECKOUT_PROCESS_FILE);
            return f.exists() && !f.isDirectory();
        } catch(IOException ioe){
            return false;
        }
    }
    
    /**
     * Passes when no process item is given and none is required. A given item must be in a valid
     * state, and linking must be enabled. Each failure shows a warning through the handler and
     * returns false. verifyProcessItemMessage applies the same checks and returns the text
     * instead.
     */
    public static boolean verifyProcessItem(Item actualProcessItem, Project project, boolean linkItems, boolean required, ErrorHandler handler){
        if(actualProcessItem==null) {
            if(required) {
		        String msg=Res.getString(Res.FILE_METHOD_SELECT_PROCESS_ITEM_MSG);
		        msg=Res.formatKey(Res.FILE_METHOD_REQUIRED_BY_PROCESS_SETTINGS_WARNING_MSG,new Object[]{msg});
                UserInput.showWarning(handler,msg);
                return false;
		    }
        } else {
            if(!ProcessItem.getValidProcessItemState(actualProcessItem,project,false)) {
                UserInput.showWarning(handler,ProcessItem.getProcessItemErrorMsg());
                return false;
            }
            if(!linkItems){
                UserInput.showWarning(handler, Res.getString(Res.FILE_METHOD_LINKING_REQUIRED_WARNING_MSG));
                return false;
            }
        }
        return true;
    }


	/**
	 * Fix read only flag for a missing or out of date file
	 */
	public static void fixReadOnlyForMissingOrOutOfDateFile(java.io.File file, int lockState) throws IOException {
		// Expects a MyLock id. Exclusive or non-exclusive locks held by the current user make the
		// file writable. NOT_LOCKED_BY_ME and every other value make it read-only. A file that
		// does not exist is left alone.
		if(!file.exists()) return;	// just in case
		if(lockState == ViewMember.MyLock.NOT_LOCKED_BY_ME.getID()) { // checked out as not locked by me -> chmod off g+r 
			Platform.setFileWritable(file, false);
		} else 
			if(lockState == ViewMember.MyLock.EXCLUSIVELY_LOCKED_BY_ME.getID()){ // checked out EX by me -> chmod on g+w
				Platform.setFileWritable(file, true);
			} else
				if(lockState == ViewMember.MyLock.NON_EXCLUSIVELY_LOCKED_BY_ME.getID()){ // checked out NX by me -> chmod on g+w
					Platform.setFileWritable(file, true);
				} else {	// for MISSING or OUT_OF_DATE always chmod off g+r if other case 
					Platform.setFileWritable(file, false);
				}
	}

	/** 
	 * Fix read only flag for current file
	 */
	public static void fixReadOnlyForCurrentFile(File file, int lockType) throws IOException {
		// Expects the requested LockType id. UNLOCKED gives read-only; EXCLUSIVE and NON_EXCLUSIVE
		// give writable. UNCHANGED follows the lock the current user already holds: writable if
		// exclusive or non-exclusive, read-only otherwise. Any other id leaves the local
		// permissions as they are.
		java.io.File localFile = new java.io.File(file.getFullName());
		if(!localFile.exists()) return;	// just in case

		if(lockType == ViewMember.LockType.UNLOCKED.getID()) 		// to unlocked always read only
			Platform.setFileWritable(localFile, false);
		else
		if(lockType == ViewMember.LockType.EXCLUSIVE.getID()) {
			Platform.setFileWritable(localFile, true);
		} else
		if(lockType == ViewMember.LockType.NON_EXCLUSIVE.getID())
			Platform.setFileWritable(localFile, true);
		else
		if(lockType == ViewMember.LockType.UNCHANGED.getID()) {
			if(file.getMyLockType().getID() == ViewMember.LockType.EXCLUSIVE.getID() ||
				file.getMyLockType().getID() == ViewMember.LockType.NON_EXCLUSIVE.getID())
				Platform.setFileWritable(localFile, true);
			else
				Platform.setFileWritable(localFile, false);			
		}		
	}

    private static String getFileEncodingPreference()
    {
        // Returns the name of the process-wide default encoding, so callers can restore it later
        // with setFileEncodingPreference.
        return Encoding.getDefaultCylaVanEncoding().getName();
    }

    private static void setFileEncodingPreference(String enc)
    {
        // Changes the process-wide default used by every later transfer until it is set again;
        // add, checkin and checkout restore the old value in finally.
        Encoding.setDefaultCylaVanEncoding(Encoding.forName(enc));
    }
    
    public static boolean requiresCheckinComment(Project project) {
        final String prop = "ForceCheckinReason";
        Property property = project.getType().getProperties().find(prop);
        // The property must exist on the project's type and be true; a type without it means no
        // comment is demanded.
        return ((property != null) && (project.getBooleanValue(property)));
    }
    
    public static boolean checkinRequiresLock(Project project) {
        final String prop = "RequireLockForCheckin";
        Property property = project.getType().getProperties().find(prop);
        // Same lookup with RequireLockForCheckin; checkin uses it to refuse files locked by
        // another user.
        return ((property != null) && (project.getBooleanValue(property)));
    }
    
	/**
	 * Only new, not yet checked-in files are added. Null or existing files give false with no side
	 * effects. The description comes from the context or, failing that, from the reason prompt. A
	 * null answer from the prompt is a user cancel. Errors from the check-in propagate only after
	 * the default encoding has been restored.
	 */
	public static boolean add(AddFileContext context, File file, ReasonContext reasonContext, OperationControl control) throws IOException
	{
		if(file == null)
			return false;
		if(!file.isNew())
			return false;
		
		String desc = context.getDescription();
		if(desc == null){
			// The second argument is true here and false in checkin, which prompts for the same
			// kind of text for existing files.
			desc = reasonContext.getReason(file, true);
			if (desc == null){
                control.userCancled();
				return false;
			}
		}
		
		// The CylaVan default encoding is global, so it is swapped only around the check-in and
		// restored in finally, whether the add succeeds or fails.
		final String oldFileEncoding = getFileEncodingPreference();
		// A context without an encoding leaves the current default in place for this add.
		final String newEncoding = context.getFileEncoding() == null ? null : context.getFileEncoding().getPlatformName();
		   try{
		        if (newEncoding != null)
		            setFileEncodingPreference(newEncoding);
		   
                CheckinOptions options = new CheckinOptions(file.getView());
                options.setLockType(ViewMember.LockType.fromID(context.getLockStatus()));
                options.setUpdateStatus(context.getUpdateStatus());
                // The prompted or context description goes to the new item's description (see
                // addFile), while the context's own reason becomes the check-in reason.
                options.setCheckinReason(context.getReason());
                java.io.File localFile = new java.io.File(file.getFullName());
                addFile(localFile, file, file.getName(), desc, options);
		   }
		   finally{
		        setFileEncodingPreference(oldFileEncoding);
		   }
		// Runs after the commit, so the label is attached to a revision that exists in the
		// repository.
		Label rev = context.getRevisionLabel();
		if(rev != null)
			rev.attachTo(file);
                        
		// Deleting the working file takes precedence; the read-only flag is adjusted only when the
		// file stays on disk and the context asks for it.
		if(context.getDeleteWorkingFiles())
			file.deleteLocalFile(new java.io.File(file.getFullName()));
		else
		if(context.getMarkUnlockedFilesReadOnly()) 
			fixReadOnlyForCurrentFile(file, context.getLockStatus());			
		return true;
	}
        
        public static void updateCheckoutProcessItem(Item processItem, int allCount, IViewMembers succeededItems, boolean markProcessItemOpen, boolean linkProcessItem) {
		// The item is refreshed first so its lock and state are current. It is marked open only
		// when every requested item succeeded and no other user holds its lock; if marking fails,
		// linking is skipped. Example: allCount 5 with 4 successes skips the marking, but the 4
		// files are still linked when linkProcessItem is true. Only File members are linked.
		if(processItem != null){
            processItem.getCache().refresh();
            boolean canLink = true;
			if (markProcessItemOpen && allCount == succeededItems.size() && !ProcessItem.isLockedByAnotherUser(processItem))
				canLink = ProcessItem.markProcessItemOpen(processItem);			
			if(linkProcessItem && canLink)
				for (int i = 0; i < succeededItems.size(); i++) {
					ViewMember file = succeededItems.getAt(i);
					if (file instanceof File) 
						ProcessItem.linkProcessItem((File) file, processItem);
                }
		}        
    }     

    
    /**
     * Checks in an existing file. It returns false for null or new files, for a cancelled reason
     * prompt, and when a required lock is held by another user. MISSING files are always refused;
     * other non-modified statuses are refused unless the check-in is forced. Each refusal is
     * reported through control.warn with a status key. After a successful commit it deletes the
     * working file or fixes its read-only flag, then applies the revision label.
     */
    public static boolean checkin(CheckinContext context, File file, ReasonContext reasonContext, OperationControl control) throws IOException
    {
        if (file == null)
            return false;

        if (file.isNew())
            return false;

        String reason = context.getReason();
        if (reason == null){
            reason = reasonContext.getReason(file, false);
            if (reason == null){
                control.userCancled();
                return false;
            }
        }
        
        // Applies only when the project demands a lock for check-in and another user holds the
        // file's lock.
        if(checkinRequiresLock(file.getView().getProject())) {
            if(ItemLockingModel.isLockedByAnotherUser(file)){
            control.warn(NOT_LOCKED, getFullPath(file), Res.getString(Res.FILE_METHOD_EXCLUSIVE_LOCK_REQUIRED_WARNING_MSG));
            return false;
            }
        }           

        boolean force = context.getForceCheckin();
        int status = file.getStatus().getID();

        // check if anything to do
        if(status == File.Status.MISSING.getID()) {
            control.warn(MISSING, getFullPath(file), Res.getString(Res.FILE_METHOD_FILE_NOT_PRESENT_WARNING_MSG));
            return false;
        }

        if (!force){
            // A CURRENT file has nothing to upload, but a requested lock change is still applied.
            // Example: a lock status of EXCLUSIVE puts that lock and makes the file writable if
            // marking is on, then the file is still reported as CURRENT and false is returned.
            if(status == File.Status.CURRENT.getID()) {
            	if(context.getLockStatus() != ViewMember.LockType.UNCHANGED.getID()) {	// if lock status was changed and file wasn't checked-in (current), then check for mark as read only
            		// false here matches the value checkout passes under the name breakLock.
            		file.putLock(ViewMember.LockType.fromID(context.getLockStatus()), false);
	            	if(context.getMarkUnlockedFilesReadOnly()) 
	            		fixReadOnlyForCurrentFile(file, context.getLockStatus());            		
            	}
                control.warn(CURRENT, getFullPath(file), Res.getString(Res.FILE_METHOD_FILE_ALREADY_CURRENT_WARNING_MSG));
                return false;
            } else if(status == File.Status.OUT_OF_DATE.getID()) {
                control.warn(OUT_OF_DATE, getFullPath(file), Res.getString(Res.FILE_METHOD_FILE_OUT_OF_DATE_WARNING_MSG));
                return false;
            } else if(status == File.Status.UNKNOWN.getID()) {
                control.warn(UNKNOWN, getFullPath(file), Res.getString(Res.FILE_METHOD_UNKNOWN_STATUS_WARNING_MSG));
                return false;
            } else if(status == File.Status.MERGE.getID()) {
                String msg = Res.getString(Res.FILE_METHOD_MERGE_ON_CHECKIN_WARNING_MSG);
                control.warn(MERGE, getFullPath(file), msg);
                return false;
            }
        }

        // The same save, set and restore of the global default encoding as in add, so a failed
        // check-in does not leave the context's encoding in place.
        final String oldFileEncoding = getFileEncodingPreference();
        final String newEncoding = context.getFileEncoding() == null ? null : context.getFileEncoding().getPlatformName();

        try {        
            if (newEncoding != null)
                setFileEncodingPreference(newEncoding);

            CheckinOptions ci = new CheckinOptions(file.getView());
            ci.setCheckinReason(reason);
            ci.setLockType(ViewMember.LockType.fromID(context.getLockStatus()));
            // The force flag also goes into the options, so the check-in itself is not refused for
            // the statuses skipped above.
            ci.setForceCheckin(context.getForceCheckin());
            ci.setEOLFormat(context.getEOLFormat());
            ci.setUpdateStatus(context.getUpdateStatus());
            java.io.File localFile = new java.io.File(file.getFullName());            
            checkinFile(localFile, file, ci);
        } finally {
            setFileEncodingPreference(oldFileEncoding);
        }
        
        // Post-processing runs only after checkinFile returned normally; an exception skips it
        // along with the label step.
        if(context.getDeleteWorkingFiles())
            file.deleteLocalFile(new java.io.File(file.getFullName()));
        else
            if(context.getMarkUnlockedFilesReadOnly())
                fixReadOnlyForCurrentFile(file, context.getLockStatus());
            
        Label rev = context.getRevisionLabel();

        // Moving re-points an existing label to this revision. Otherwise the label is attached
        // only if no attached label has the same ID, so the file is never attached twice to one
        // label.
        if(rev != null) {
	        boolean move = context.getMoveLabelIfAssigned();
	        
	        if(move)
	            rev.moveItem(file);
	        else {
	            Label labels[] = file.getAttachedLabels();
	            boolean haveit = false;
	            
	            for(int i = 0; i < labels.length; ++i) {
	                if(labels[i].getID() == rev.getID()) {                    
	                    haveit = true;
	                    break;
	                }
	            }
	            
	            if(!haveit)
	                rev.attachTo(file);
	        }
        }

        return true;
    }     

    // overloading, so we don't break all the call sites...
    // if you care about overwriting be sure to call the method with
    //     the thisVersion parameter!
    public static boolean checkout(CheckoutContext context, File file,  OperationControl control, ErrorHandler h) throws IOException
    {
        // thisVersion false lets the context's view configuration choose which version is checked
        // out.
        return checkout(context, file, control, h, false);
    }
    
    public static boolean checkout(CheckoutContext context, File file,  OperationControl control, ErrorHandler h, boolean thisVersion) throws IOException
    {
        // No original file is given; the main overload then uses the file itself.
        return checkout(context, file, null, control, h, thisVersion);
    }
    
    // thisVersion sets the behavior of how the View's Configuration is applied (and ignored)
    public static boolean checkout(CheckoutContext context, File file, File origFile, OperationControl control, ErrorHandler h, boolean thisVersion) throws IOException
    {
        // Checks out a file, optionally resolving a historical version from the view configuration
        // and optionally writing it to an alternate folder. Without force or an alternate folder
        // the file's status decides: missing or out-of-date files are fetched, current files only
        // get lock changes, modified files need a YES to overwrite, and unknown or merge states
        // may hand off to a merge. The shared EOL and encoding defaults are always restored in
        // finally, including on an early return.
        if (file == null)
            return false;

        if (file.isNew())
            return false;
        
        ErrorHandler handler = null;
        // The control's handler is preferred, and the explicit h is used when there is no control
        // or it returns null.
        if (control != null)
            handler = control.getErrorHandler();
        
        if (handler == null)
            handler = h;
        
            java.io.File alt = null;
        
        // With an alternate location the file is written into that folder under its own name, and
        // the status checks below are skipped, since status describes the working path.
        boolean isAlternate = context.getAlternateLocation() != null;

        if (context.getAlternateLocation() != null)
            alt = new java.io.File(context.getAlternateLocation(), file.getName());
        else
            alt = new java.io.File(file.getFullName());
        
        final ViewConfiguration config = context.getViewConfiguration();
        final boolean force = context.isForceCheckout();
        final int lock = context.getLockStatus();
        final boolean ts = context.getTimeStampNow();
        final boolean eol = context.getEOL() != null;
        final boolean us = context.getUpdateStatus();
            File fileToCheckout = null;

        // Saved before any change so the finally block can put the server's client context back.
        Platform.EOL oldEOL = file.getServer().getClientContext().getEOL();
        
        // remember the current xlate encoding default and set to the
        // new value, if present...
        final String oldFileEncoding = getFileEncodingPreference();
        final String newEncoding = context.getFileEncoding() == null ? null : context.getFileEncoding().getPlatformName();
        
            try{
                if (eol)
                    file.getServer().getClientContext().setEOL(Platform.EOL.fromEOL(context.getEOL()));

            if (newEncoding != null)
                setFileEncodingPreference(newEncoding);
                
            // With no configuration, or when the caller asks for this exact version, the given
            // file is checked out, and origFile defaults to it.
            if(config == null || thisVersion){
                fileToCheckout = file;
                if (origFile == null)
                    origFile = file;
            }else{
		// Here file is the tip, kept in origFile, and fileToCheckout is the version chosen by the
		// configuration; label and time lookups may return null.
		origFile = file;
		if (config.isLabelBased()){
		    fileToCheckout = (File)file.getFromHistory(config.getLabel());
		} else if (config.isTimeBased()){
		    fileToCheckout = (File)file.getFromHistory(config.getTime());
		} else if (config.isTip()){
		    fileToCheckout = file;
		} else if (config.isPromotionStateBased()) {
		    // The promotion state is matched by ID. A state whose label ID is -1 checks out the
		    // tip file itself, and a state with no match leaves fileToCheckout null.
		    PromotionState[] states = file.getView().getPromotionModel().getPromotionStates();
	
		    for(int i = 0; i < states.length; ++i){
			if (states[i].getID() == config.getPromotionState().getID()) {
			    if (states[i].getLabel().getID() == -1)
				fileToCheckout = file;
			    else
		    	        fileToCheckout = (File)file.getFromHistory(states[i].getLabel());
			    break;
			}
		    }
		} else	{
		    // Thrown inside the try, so the EOL and encoding are still restored before it leaves
		    // the method.
		    throw new RuntimeException(MessageFormat.format(UNKNOWN_VIEW_CONFIG_ERR, new Object[] { config }));
                }
	
		// A version that cannot be found is reported only when a control exists. The return still
		// runs the finally block.
		if (fileToCheckout == null) {
		    if (control != null)
		        control.warn(VERSION_NOT_FOUND, getFullPath(file), Res.getString(Res.FILE_METHOD_FILE_VERSION_NOT_FOUND_WARNING_MSG));
		    return false;
		}
            }


            if(!force && !isAlternate){
                int status = fileToCheckout.getStatus().getID();
				boolean fakedStatus = false;
				
				// if the user is checking out a Label Version that is Modified, but the
				// Label file and Tip file names are the same, call the status OUT_OF_DATE so that
				// the checkout is forced
				if ((status == File.Status.MODIFIED.getID()) && (fileToCheckout != origFile) && 
					fileToCheckout.isFromHistory() && fileToCheckout.getFullName().equals(origFile.getFullName())) {
						// OUT_OF_DATE comes from the Tip Version
						int tipStatus = origFile.getStatus().getID();
						if (tipStatus == File.Status.CURRENT.getID() || tipStatus == File.Status.OUT_OF_DATE.getID()) {
							status = File.Status.OUT_OF_DATE.getID();
							fakedStatus = true;
						}
                }
                // Missing or out-of-date files are fetched without asking, since there are no
                // local changes to lose.
                if(status == File.Status.MISSING.getID() || status == File.Status.OUT_OF_DATE.getID()){
                    CheckoutOptions co = new CheckoutOptions(fileToCheckout.getView());
                    co.setLockType(ViewMember.LockType.fromID(lock));
                    co.setTimeStampNow(ts);
                    // PLATFORM is requested only when the context supplied an EOL, which was
                    // placed on the client context above.
                    co.setEOLFormat(eol ? File.EOLFormat.PLATFORM : null);
                    co.setUpdateStatus(us);
					if (fakedStatus)
						co.setForceCheckout(true);

                    CheckoutManager manager = fileToCheckout.getView().createCheckoutManager(co);
                    manager.checkoutTo(fileToCheckout, alt);
                    manager.commit();                
                    // Discards the cached folder states after the commit, since the checkout may
                    // have changed them.
                    ItemPropertyIcons.folderStates.clear();
                	// Only this branch fixes the flag afterwards. The other transfer branches pass
                	// the read-only preference into the options instead.
                	if(context.getMarkUnlockedFilesReadOnly())
                		fixReadOnlyForMissingOrOutOfDateFile(alt, lock);
                }else if(status == File.Status.CURRENT.getID()) {
                	// A current file is not transferred; only a requested lock change is put and
                	// reflected in the read-only flag.
                	if(lock != ViewMember.LockType.UNCHANGED.getID()){// if lock status was changed and file wasn't checked-in (but file is current), then check for mark as read only
                        boolean breakLock = false;
                        fileToCheckout.putLock(ViewMember.LockType.fromID(lock), breakLock);
	                    if(context.getMarkUnlockedFilesReadOnly()) 
	                    	fixReadOnlyForCurrentFile(fileToCheckout, lock);            		
                	}    
                } else if(status == File.Status.MODIFIED.getID()) {
                    final String msg = Res.formatKey(Res.FILE_METHOD_FILE_HAS_CHANGED_WARNING_MSG,
                                                        new Object[] { alt.getCanonicalPath() });
                    // YES overwrites the local changes with a forced checkout, NO skips this file,
                    // and any other answer is treated as a cancel and reported through the
                    // control.
                    final Object res = UserInput.yesNoCancelWarn(handler, msg);
                    if(ErrorHandlerOption.YES.equals(res)){
                        final CheckoutOptions co = new CheckoutOptions(fileToCheckout.getView());
                        co.setLockType(ViewMember.LockType.fromID(lock));
                        co.setTimeStampNow(ts);
                        co.setEOLFormat(eol ? File.EOLFormat.PLATFORM : null);
                        co.setUpdateStatus(us);
                        co.setMarkUnlockedFilesReadOnly(context.getMarkUnlockedFilesReadOnly()); // try to overwrite mark unlocked persistent value for write target file by file lock state
                        // override messed up original status...
                        co.setForceCheckout(true);
                        final CheckoutManager manager = fileToCheckout.getView().createCheckoutManager();
                        manager.setOptions(co);
                        manager.checkoutTo(fileToCheckout, alt);
                        manager.commit();
                        ItemPropertyIcons.folderStates.clear();
                    } else if(ErrorHandlerOption.NO.equals(res))
                        return false;
                    else {
                        if (control != null)
                            control.userCancled();
                        return false;
                    }
                }else if(status == File.Status.UNKNOWN.getID() || status == File.Status.MERGE.getID()) {
                    final String msg = Res.formatKey(Res.FILE_METHOD_FILE_MUST_MERGE_WARNING_MSG, new Object[] { alt.getCanonicalPath() });
                    Object res = UserInput.yesNoCancelWarn(handler, msg);
                    // YES hands the whole operation to MergeUtils, whose result is returned
                    // directly, so the label step below is skipped.
                    if(ErrorHandlerOption.YES.equals(res))
                        return MergeUtils.doCheckoutMerge(context, file, fileToCheckout, handler, control);
                    else if(ErrorHandlerOption.NO.equals(res))
                        return false;
                    else {
                        if (control != null)
                            control.userCancled();
                        return false;
                    }
                }else if(status == File.Status.NEW.getID())
                    return false;                              
            }else{
                // Forced or alternate-location checkouts transfer the chosen version with no
                // status check or prompt.
                CheckoutOptions co = new CheckoutOptions(fileToCheckout.getView());
                co.setLockType(ViewMember.LockType.fromID(lock));
                co.setTimeStampNow(ts);
                co.setEOLFormat(eol ? File.EOLFormat.PLATFORM : null);
                co.setUpdateStatus(us);
                co.setMarkUnlockedFilesReadOnly(context.getMarkUnlockedFilesReadOnly()); // try to overwrite mark unlocked persistent value for write target file by file lock state
                final CheckoutManager manager = fileToCheckout.getView().createCheckoutManager();
                manager.setOptions(co);
                manager.checkoutTo(fileToCheckout, alt);
                manager.commit();
                ItemPropertyIcons.folderStates.clear();
                // for forced checkout, not sure what to do...
            }

            // Only a CheckoutProcessContext carries a revision label. The label goes to the tip
            // file, not to the historical version that was fetched, using the same
            // move-or-attach-once rule as checkin.
            if (context instanceof CheckoutProcessContext){
                CheckoutProcessContext procCtx = (CheckoutProcessContext)context;
                Label rev = procCtx.getRevisionLabel();

                if(rev != null) {
                    boolean move = procCtx.getMoveLabelIfAssigned();
                    
                    if(move)
                        rev.moveItem(file);
                    else {
                        Label labels[] = file.getAttachedLabels();
                        boolean haveit = false;
                        
                        for(int i = 0; i < labels.length; ++i) {
                            if(labels[i].getID() == rev.getID()) {                    
                                haveit = true;
                                break;
                            }
                        }
                        
                        if(!haveit)
                            rev.attachTo(file);
                    }
                }
            }
                 
        } finally {
            // The EOL is restored only if it was changed, while the encoding is reset on every
            // path.
            if (eol)
                file.getServer().getClientContext().setEOL(oldEOL);
            setFileEncodingPreference(oldFileEncoding);
            }

        // Also reached when nothing was transferred, such as a current file with an unchanged
        // lock.
        return true;
    }
    
    
    
    public static String getClientAutoEOL() throws IOException {
        // Returns null when EOL conversion is off. Otherwise the Default EOL option is read, with
        // the platform's name as the fallback, and mapped to its character sequence. Example: a
        // stored value of "LF " trims to "LF" and gives "\n".
        CylaVanClientOptions opts = CylaVanClientOptions.getDefault();
        opts.reloadIfNeeded();
        boolean on = opts.getFilePerformEOLConversion();
        
        if(on)
            return getEOLValue(opts.getOption("File Component::Default EOL", getDefaultEOL()).trim());
        else
            return null;
    }
    
    private static String getDefaultEOL() {
        // Maps the platform separator to its option name. An unrecognised separator falls back to
        // "CRLF".
        final String eol = Platform.getEOL();
        
        if(eol.equals(CR))
            return EOL_CR;
        else if(eol.equals(CRLF))
            return EOL_CRLF;
        else if(eol.equals(LF))
            return EOL_LF;
        else
            return EOL_CRLF; // default to CRLF, whatever we get here...        
    }
    
    private static String getEOLValue(String name) {
        // Matching ignores case and surrounding spaces, so "Cr" gives "\r". Any unrecognised name
        // gives "\r\n".
        final String val = name.toLowerCase().trim();

        if(val.equals(CRLF_STRING))
            return CRLF;
        if(val.equals(CR_STRING))
            return CR;
        if(val.equals(LF_STRING))
            return LF;
        else
            return CRLF;
    }
    
    public static boolean eolOptionsApplicable(IViewMembers items) {
        // Always false while the CAE update-status operation is available. Otherwise the answer is
        // true only if some existing non-binary file has no EOL format or a CLIENT_DEFINED one.
        // New files and non-File members are ignored. Example: one binary file plus one text file
        // fixed to LF gives false, and an empty list gives false. The loop stops at the first such
        // text file, since both flags are then settled.
        if (CAEUpdateStatusOp.isAvailable()) {
            return false;
        }
        boolean allBinary = true;
        boolean allFixedEOL = true;
        
        for(int i = 0; i < items.size(); ++i) {
            final ViewMember item = items.getAt(i);
            if(item instanceof File) {
                final File file = (File)item;
                
                if(file.isNew())
                    continue;
                
                if(!file.isBinary()) {
                    allBinary = false;
                    
                    if(file.getEOLFormat() != null &&
                       !file.getEOLFormat().equals(File.EOLFormat.CLIENT_DEFINED))
                        continue;
                    else {
                        allFixedEOL = false;
                        break;
                    }
                }
            } else
                continue;
        }
        
        return (!allBinary) & (!allFixedEOL);   
    }
    
    public static boolean getClientTimestampNow() throws IOException {
        CylaVanClientOptions opts = CylaVanClientOptions.getDefault();
        opts.reloadIfNeeded();
        // Inverted option: using the modified timestamp means the checkout does not stamp the file
        // with the current time.
        return !opts.getFileUseModifiedTimeStamp();
    }
    
    // --- Merge Encoding
    
    public static String getDefaultMergeEncoding() {
        // No preferred merge encoding; createDefaultCheckoutContext passes this null on.
        return null;
    }
    
    public static int getDefaultCheckoutLock() throws IOException {
        CylaVanClientOptions opts = CylaVanClientOptions.getDefault();
        opts.reloadIfNeeded();
        // The exclusive-lock-on-checkout option gives the EXCLUSIVE id, otherwise UNCHANGED.
        return opts.getFileLockFilesExclusivelyOnCheckOut() ? ViewMember.LockType.EXCLUSIVE.getID() :
        	ViewMember.LockType.UNCHANGED.getID();
    }
    
    public static String verifyProcessItemMessage(Item actualProcessItem, Project project, boolean linkItems, boolean required) {
        // Returns the same warning text verifyProcessItem would show, or null when every check
        // passes. Unlike verifyProcessItem, a null item always yields a message: the plain
        // selection prompt, wrapped in the process-settings warning when the item is required.
        if (actualProcessItem == null) {
            String msg = Res.getString(Res.FILE_METHOD_SELECT_PROCESS_ITEM_MSG);
            if (required)
                msg =Res.formatKey(Res.FILE_METHOD_REQUIRED_BY_PROCESS_SETTINGS_WARNING_MSG,
                                            new Object[]{msg});
            return msg;
        }
        if (!ProcessItem.getValidProcessItemState(actualProcessItem, project, false))
            return ProcessItem.getProcessItemErrorMsg();

        if (linkItems == false) // make sure there's a link if we require it
            return Res.getString(Res.FILE_METHOD_LINKING_REQUIRED_WARNING_MSG);
        return null;
    }
    
    // Launch the default handler for the file we've just opened / tried to open
    public static void openFile(File file, ErrorHandler h) throws IOException
    {
        // open=true launches the file with its system handler after any checkout handleOpenEdit
        // performs.
        handleOpenEdit(file, h, true, null);
    }

    public static void editFile(File file, ErrorHandler h) throws IOException
    {
        // open=false sends the file to editLocalFile, which picks the configured editor.
        handleOpenEdit(file, h, false, null);        
    }    
    
    public static void setCheckoutEOLChars(CheckoutOptions opts, String eol)
    {
        // A null EOL or one with no matching EOLFormat leaves the options' format as it was.
        if (eol != null)
        {
            File.EOLFormat format = File.EOLFormat.fromEOL(eol);
            if (format != null)
                opts.setEOLFormat(format);
        }
    }
    
    private static void firePreCheckout(File f)
    {
        // Sends a single-item event under the operation ID "cylavan.file.checkout": the main
        // pre-hook first, then the sub-hook.
        final OperationListenerManager man = OperationListenerManager.getManager();
        final ViewMemberList good = new ViewMemberList();
        
        good.add(f);
        
        PreItemsOpEvent event = new PreItemsOpEvent(f, good, new ItemsOperation(){
            public String getID() {
                return "cylavan.file.checkout";
            }
        });
        
        man.preHookItems(event);
        man.preSubHookItems(event);     
    }
    
    private static void firePostCheckout(File f)
    {
        // Mirrors firePreCheckout in reverse order, sub-hook before main hook. The two empty lists
        // are passed as the event's other two member lists.
        final OperationListenerManager man = OperationListenerManager.getManager();
        final ViewMemberList good = new ViewMemberList();
        final ViewMemberList empty = new ViewMemberList();
        
        good.add(f);
        
        PostItemsOpEvent event = new PostItemsOpEvent(f, good, empty, empty,
                                    new ItemsOperation(){
                                        public String getID() {
                return "cylavan.file.checkout";
            }
                                    });
        man.postSubHookItems(event);
        man.postHookItems(event);
    }
    
    // implement Open / Edit combining checkout and launch first
    private static void handleOpenEdit(File file, ErrorHandler handler, boolean open, Object parent) throws IOException
    {
        // A MISSING file is checked out only after YES, and NO or cancel abandon the open. An
        // OUT_OF_DATE file is refreshed on YES, opened as-is on NO, and abandoned on cancel. Both
        // checkouts keep locks unchanged and are wrapped in pre and post hooks. An editor failure
        // is shown as an error, but a launch failure propagates.
        final java.io.File localFile = new java.io.File(file.getFullName());
        final boolean tsn = getClientTimestampNow();
        final boolean eol = getClientAutoEOL() != null;
        final boolean markRO = getMarkUnlockedFilesReadOnly(file.getView().getProject());
        if(file.getStatus().getID() == File.Status.MISSING.getID()) {
            final String msg = Res.formatKey(Res.CHECKOUT_MISSING_FILE_QUESTION,
                                            new Object[] { localFile.getCanonicalPath() });
            
            // Unlike the out-of-date case, NO also stops here, because there is no local copy to
            // open.
            if (!ErrorHandlerOption.YES.equals(UserInput.yesNoCancel(handler, msg, ErrorHandler.QUESTION)))
                return;
            
            firePreCheckout(file);
            
            final CheckoutOptions co = new CheckoutOptions(file.getView());
            
            co.setLockType(ViewMember.LockType.UNCHANGED);
            co.setTimeStampNow(tsn);
            co.setEOLFormat(eol ? File.EOLFormat.PLATFORM : null);
            // Only this branch lets the configured EOL sequence replace the PLATFORM format set on
            // the line above.
            setCheckoutEOLChars(co, getClientAutoEOL());
            co.setUpdateStatus(true);
            co.setMarkUnlockedFilesReadOnly(markRO); // Try to update persistent mark unlocks value for write target file
            
            CheckoutManager manager = file.getView().createCheckoutManager();
            manager.setOptions(co);
            manager.checkout(file);
            manager.commit();
            ItemPropertyIcons.folderStates.clear();
            
            firePostCheckout(file);            
        } else if(file.getStatus().getID() == File.Status.OUT_OF_DATE.getID()){
            final String msg = Res.formatKey(Res.CHECKOUT_OUTOFDATE_FILE_QUESTION,
                                            new Object[] { localFile.getCanonicalPath() });
            final ErrorHandlerOption res = UserInput.yesNoCancel(handler, msg, ErrorHandler.QUESTION);
            if(ErrorHandlerOption.YES.equals(res)){
                firePreCheckout(file);
                final CheckoutOptions co = new CheckoutOptions(file.getView());
                co.setLockType(ViewMember.LockType.UNCHANGED);
                co.setTimeStampNow(tsn);
                co.setEOLFormat(eol ? File.EOLFormat.PLATFORM : null);
                co.setUpdateStatus(true);
                co.setMarkUnlockedFilesReadOnly(markRO); // Try to update persistent mark unlocks value for write target file
                CheckoutManager manager = file.getView().createCheckoutManager();
                manager.setOptions(co);
                manager.checkout(file);
                manager.commit();
                ItemPropertyIcons.folderStates.clear();
                firePostCheckout(file);
            } else {
                if(!ErrorHandlerOption.NO.equals(res))
                return;
            }
        }
        if (open)
            RuntimeEnvironment.launchFile(localFile, handler, parent);
		else
        try{
            editLocalFile(localFile,parent, handler);
        }catch(IOException exc){
            UserInput.showError(handler, Res.getString(Res.OPEN_EDIT_CANNOT_EXECUTE_EDITOR_ERROR_MSG));
        }
    }
        
    public static CheckoutContext createDefaultCheckoutContext(Project project) throws IOException {
        // Reads the four user defaults from the client options and the project; an IOException
        // from the options propagates.
        final int defLock = getDefaultCheckoutLock();
        final String eol = getClientAutoEOL();
        final boolean tsn = getClientTimestampNow();
        final boolean markRO = getMarkUnlockedFilesReadOnly(project);
        
        return createDefaultCheckoutContext(defLock, tsn, eol, markRO);    
    }    
    
    public static CheckoutContext createDefaultCheckoutContext(final int defLock, final boolean tsn, final String eol, final boolean markRO){
        // Captures the given values. Every other setting is fixed: tip configuration, no force, no
        // alternate folder, status update on, no encoding override, merge-encoding prompt on,
        // statistics off.
        return new CheckoutContext(){
            public boolean isForceCheckout() { return false; }
            public ViewConfiguration getViewConfiguration() { return ViewConfiguration.createTip(); }
            public int getLockStatus() { return defLock; }
            public java.io.File getAlternateLocation() { return null; }
            public boolean getUpdateStatus() { return true; }
            public boolean getTimeStampNow() { return tsn; }
            public String getEOL() { return eol; }
            public boolean getMarkUnlockedFilesReadOnly() { return markRO; }
            public String getDefaultMergeEncoding() { return FileUtils.getDefaultMergeEncoding(); }
            public boolean getPromptForMergeEncoding() { return true; }
            public Encoding getFileEncoding() { return null; }
            public boolean showStatistics() { return false; }
        };        
    }    
    
    /**
     * Edit the file using the Editor defined in the CylaVan configuration
     * or, if not an Editor is defined, the system default.
     *
     * @param file a local file
     * @param handler the error handler if we produced one
     */
    public static void editLocalFile(java.io.File file, ErrorHandler handler) throws IOException
    {
        editLocalFile(file,null, handler);
    }


    /**
     * Edit the file using the Editor defined in the CylaVan configuration
     * or, if not an Editor is defined, the system default.
     *
     * @param file a local file
     * @param parent the parent for the default editor
     * @param handler the error handler if we produced one
     */
    public static void editLocalFile(java.io.File file, Object parent, ErrorHandler handler) throws IOException
    {
        // Options are reloaded so a newly configured editor is used. With the alternate editor
        // enabled, its path and quote-escaped options are used; otherwise Windows gets NOTEPAD_EXE
        // and other platforms get no editor path. An enabled alternate editor with a null path
        // also falls through to the default editor.
        CylaVanClientOptions opts = CylaVanClientOptions.getDefault();
        opts.reloadIfNeeded();
        
        String editorPath = null;
        String extraOpts = null;
        
        if(opts.getFileUseAlternateEditor()) {
            editorPath = opts.getFileEditorPath();
            extraOpts = validateOptions(opts.getFileEditorOptions());
        } else
            if (Platform.isWin32())
                editorPath = NOTEPAD_EXE;

        if(editorPath == null) {
        	// Only the default-editor route checks the size. A file above 262144 bytes opens only
        	// if the user answers yes to the warning.
        	if (file.length() > MAX_SUPPORTED_FILE_SIZE &&
                   !UserInput.yesNoMessage(handler, Res.getString(Res.FILE_CANNOT_EDIT_TOO_LARGE_WARNING_MSG), ErrorHandler.QUESTION)){
                return;
            }        		
        		
            RuntimeEnvironment.defaultFileEdit(file, parent);
            return;
        }
        
        // Builds the command line with the editor path first, then the parsed options. A token
        // equal to "$file" becomes the canonical path, and a token containing "$file" after its
        // first character gets it substituted. Example: `-n --file=$file` gives [editor, -n,
        // --file=C:\a.txt]. If no token used the placeholder, the path is appended last.
        final ObjectList v = new ObjectList();
        boolean foundPattern = false;
        final String filePath = file.getCanonicalPath();
        
        // very simple parsing -- look for '$file' and slightly less simple replacement...
        v.add(editorPath);
        if (extraOpts != null)
        {
            final String[] args = CommandLineUtils.parseCommandline(extraOpts);
            for (int i = 0; i < args.length; ++i)
            {
                if (args[i].equals(FILE_ARG))
                {
                    v.add(filePath);
                    foundPattern = true;
                }
                else
                {
                    if (args[i].indexOf(FILE_ARG) > 0)
                    {
                        // replace
                        final String replaced = CommandLineUtils.substitute(args[i], FILE_ARG, filePath);
                        v.add(replaced);
                        foundPattern = true;
                    }
                    else
                    {
                        v.add(args[i]);
                    }
                }
            }
        }
        if (!foundPattern)
        {
            // default case, add file
            v.add(filePath);
        }
        
        final String[] runargs = new String[v.size()];        
        v.toArray(runargs);
        RuntimeEnvironment.exec(runargs);
    }
    
	public static boolean deleteDirectory(java.io.File dir)
	{
		if (dir.isDirectory())
		{
			return doDelete(dir);
		}
		return false;
	}

	private static boolean doDelete(java.io.File dir)
	{
		if (dir.exists())
		{
			if (dir.isDirectory())
			{
                ItemPropertyIcons.folderStates.clear();
                java.io.File[] subs = dir.listFiles();
				boolean ok = true;
				for (int i = 0; i < subs.length; i++)
				{
					boolean tmp = doDelete(subs[i]);
					if (!tmp)
						ok = false;
				}
				if (ok)
				{
					ok = dir.delete();
				}
				
				return ok;
			}
			else
				return dir.delete();
		}

		return false;
	}    
    
    public static String getFileRenamedComment(){
        return Res.getString(Res.FILE_METHOD_RENAMED_FILE_COMMENT);
    }
    
    /**
     * A literal string, unlike the file rename comment, which comes from the resources.
     */
    public static String getFolderRenamedComment(){
        return "Folder renamed";
    }    

    
    public static void doFileUpdate(File file, String oldName){
        // When the name really changed, the rename is committed with the rename reason and the
        // current process item, if any. The project's process-item requirement is switched off for
        // the commit and restored in finally. A file that was CURRENT or MODIFIED then has its
        // status record rewritten, and the active view is refreshed. A null or unchanged old name
        // only calls file.update().
        final String newName = file.getName();
        if (oldName != null && !oldName.equals(file.getName())) { // don't set if we haven't changed the name
            View view = file.getView();
            Item actualProcessItem = ProcessItem.getProcessItem(view);
            CheckinManager cim = view.createCheckinManager();
            
            CheckinOptions opts;
            try {
                // Options come from the client defaults; any Throwable falls back to view options,
                // and then no rename reason is set.
                opts = new CheckinOptions(CylaVanClientOptions.getDefault());
                opts.setCheckinReason(Res.getString(Res.FILE_METHOD_RENAMED_FILE_COMMENT));
            } catch (Throwable exc) {
                opts = new CheckinOptions(view);
            }
            if (actualProcessItem != null) opts.setProcessItem(actualProcessItem);
            cim.setOptions(opts);
            
            cim.update(file); 
            File.Status statusBeforeUpdate = null;
            // Read after the update is queued but before the commit. A failure leaves the value
            // null, which skips the status rewrite below.
            try {
            	statusBeforeUpdate = file.getStatus();
        	} catch (Exception e) {} // can't do anything if the status is unavailable
            
            Project project = cim.getView().getProject();   
            boolean req = project.isProcessItemRequired();
            try {
                // The commit must not fail for lack of a process item; the original requirement
                // flag is restored even if the commit throws.
                project.setProcessItemRequired(false);
                cim.commit();
                ItemPropertyIcons.folderStates.clear();
            } finally {
                project.setProcessItemRequired(req);
            }
            final java.io.File newFile = new java.io.File(new java.io.File(file.getFullName()).getParentFile(), oldName);

            // In case the file was modified or current, keep that status after the rename
            final boolean wasCurrentOrModified = statusBeforeUpdate == File.Status.CURRENT || statusBeforeUpdate == File.Status.MODIFIED;
            if (wasCurrentOrModified) FileUtils.makeFileCurrentOrModified(file);
            CylaVanDesktop desktop = CylaVanDesktopContext.getDesktop();
            desktop.refreshActiveView(true, false);
        } else
            file.update();
    }
        
    /**
     * Updates the status record for a file after a rename operation.
     */
    public static void moveStatusRecord(File file, java.io.File oldPath)
    {
    	try
    	{
            final java.io.File newPath = new java.io.File(file.getFullName());
            final FileBasedStatusManager statusManager = file.getView().getFileStatusManager();
            Server server = file.getServer();
            boolean cs = server.getClientContext().getCaseSensitiveFileNames();
            File.WorkspaceSync sync = statusManager.getStatusInformation(oldPath, cs);
            statusManager.setStatusInformation(sync, newPath, cs);
            statusManager.deleteStatusInformation(oldPath, cs);
    	}
    	catch (IOException e) {}
    }

	/**
	 * Records a file as being in its current state or its existing local state.
	 * This prevents a renamed local file from registering as being modified.
	 */
    public static void makeFileCurrentOrModified(File file)
    {
        try
        {
            final java.io.File path = new java.io.File(file.getFullName());
            final View view = file.getView();
            final FileBasedStatusManager statusManager = view.getFileStatusManager();
            Server server = file.getServer();
            boolean cs = server.getClientContext().getCaseSensitiveFileNames();
            File.WorkspaceSync sync = statusManager.getStatusInformation(path, cs);
                    
            File.Digest digest = sync.getFileDigest();
            final MD5 syncMD5 = digest.getFileMD5();
            final long syncSize = digest.getFileSize();
            final DateTime syncTime = digest.getFileTime();
        
            File.SyncRecord rec = new File.SyncRecord(server.getRepositoryID());
            rec.initFromFile(file);
            rec.setFileSize(syncSize);
            rec.setFileMD5(syncMD5);
            rec.setFileTime(syncTime);
            statusManager.setStatusInformation(rec, path, cs);
        } catch(IOException ioe){}
    }
    
    public static void validateFileName(String file_name) throws IOException
    {
        if (Platform.isWin32()){
            for (int i = 0; i < file_name.length(); ++i) {
                switch(file_name.charAt(i)) {
                    case '/':
                    case ':':
                    case '*':
                    case '?':
                    case '"':
                    case '<':
                    case '>':
                    case '|':
                    case '\\':
                        throw new IOException(Res.formatKey(Res.FILE_ILLEGAL_CHARS_ERROR_MSG, new Object[]{file_name, ILLEGAL_WINDOWS_FILENAME_CHARS}));    
                }
            }
        }
    }      
    
    /**
     * Returns the last modified time of a file, using the platform
     * call on Windows.
     *
     * @param file a java.io.File
     */
    public static long getLastModifiedTime(java.io.File file)
    {
        // On Windows the platform call is tried first, and an IOException falls back to
        // java.io.File.lastModified, which gives 0 for a missing file.
        if (Platform.isWin32())
        {
            try
            {
                return Platform.getLastModified(file.getPath());
            }
            catch (IOException e) {}
        }
        return file.lastModified();
    }
    
    private static void addFile(java.io.File localFile, File stFile, String name, String description, CheckinOptions options)
    {
        // Name and description are set on the new item before the check-in, so they are stored
        // with it. The commit is what performs the transfer, and the folder-state cache is cleared
        // after it.
        stFile.setName(name);
        stFile.setDescription(description);
        CheckinManager checkinManager = stFile.getView().createCheckinManager(options);
        checkinManager.checkinFrom(stFile, localFile);
        checkinManager.commit();
        ItemPropertyIcons.folderStates.clear();
    }

    private static void checkinFile(java.io.File localFile, File stFile, CheckinOptions options)
    {
        // Same create, transfer and commit sequence as addFile, without changing the item's name
        // or description.
        CheckinManager checkinManager = stFile.getView().createCheckinManager(options);
        checkinManager.checkinFrom(stFile, localFile);
        checkinManager.commit();
        ItemPropertyIcons.folderStates.clear();
    }
}
