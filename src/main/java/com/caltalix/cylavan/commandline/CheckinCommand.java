/*
 * Implements the "ci" command, which checks local copies of server files back in. execute declares
 * the accepted options and returns the result of parse. setUp must run before checkinFile: it
 * fills the reason, resolves the label array and builds the CheckinManager that checkinFile and
 * moveLabels use. For each file, checkinFile gates the check-in through canCheckin, tells the
 * listeners before and after, and disables process-item marking on any skip or failure. cleanUp
 * then calls markProcessItem.
 */
package com.caltalix.cylavan.commandline;

import com.caltalix.cylavan.CheckinManager;
import com.caltalix.cylavan.CheckinOptions;
import com.caltalix.cylavan.Folder;
import com.caltalix.cylavan.Item;
import com.caltalix.cylavan.Label;
import com.caltalix.cylavan.PropertyNames;
import com.caltalix.cylavan.Status;
import com.caltalix.cylavan.User;
import com.caltalix.util.Platform;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Enumeration;
import java.util.Hashtable;

class CheckinCommand extends ProcessItemFileCommand
{
   /**
    * Serves both as the default reason and as the result of setWritableState when no writable
    * change is made.
    */
   private static final String EMPTY = "";
   
   /**
    * Holds the Reason text or the ReasonFile contents, and stays empty when neither option is
    * given.
    */
   private String reason                 = EMPTY;
   /**
    * Stays null when no VersionLabel option is given; otherwise holds one resolved Label per given
    * name, in the same order.
    */
   private Label[] labels                = null;
   /**
    * Built at the end of setUp; checkinFile calls it without a null check, so setUp must have run
    * first.
    */
   private CheckinManager checkinManager = null;
   
   String getDescription()
   {
      return Messages.getMessage("CHECK_IN_DESCRIPTION"); //$NON-NLS-1$
   }
   
   String getCommandName()
   {
      return "ci"; //$NON-NLS-1$
   }
   
   boolean isFileCommand()
   {
      return true;
   }
   
   boolean isFolderCommand()
   {
      return false;
   }
   
   boolean isRecursive()
   {
      return true;
   }
   
   boolean isLockingCommand()
   {
      return false;
   }
   
   private String getReason()
   {
      return reason;
   }
   
   private boolean isForceIn()
   {
      return isOptionSet("ForceIn"); //$NON-NLS-1$
   }
   
   private boolean isPromptForCIAction()
   {
      return isOptionSet("PromptForCIAction"); //$NON-NLS-1$
   }
   
   private boolean isNeedsCheckin()
   {
      return isOptionSet("NeedsCheckin"); //$NON-NLS-1$
   }
   
   private boolean isReadOnly()
   {
      return isOptionSet("ReadOnly"); //$NON-NLS-1$
   }
   
   private boolean isReadWrite()
   {
      return isOptionSet("ReadWrite"); //$NON-NLS-1$
   }
   
   int execute(String[] args, Hashtable listeners) throws IOException
   {
      // The keys of this table are later cast to IListener in checkinFile, so every key must
      // implement it.
      this.listeners = listeners;           
      CreateOptions o;
      o = new CreateOptions(true, false);     
      
      // Options built with the same group object form one group; getLockType tests ELock, UNLock
      // and NELLock in that order.
      Object lockGroup = new Object();
      o.addOption(new Option("ELock", false, lockGroup)); //$NON-NLS-1$
      o.addOption(new Option("UNLock", false, lockGroup)); //$NON-NLS-1$
      o.addOption(new Option("NELLock", false, lockGroup)); //$NON-NLS-1$
      
      Object readWriteGroup = new Object();
      // ReadOnly and ReadWrite share readWriteGroup and also receive lockGroup; setWritableState
      // acts on them only when getLockType gives something other than 3.
      o.addOption(new Option("ReadOnly", false, readWriteGroup, lockGroup)); //$NON-NLS-1$
      o.addOption(new Option("ReadWrite", false, readWriteGroup, lockGroup)); //$NON-NLS-1$
      
      o.addOption(new Option("VersionLabel", 0, Integer.MAX_VALUE)); //$NON-NLS-1$
      o.addOption(new Option("DontMoveLabel", false)); //$NON-NLS-1$
      o.addOption(new BooleanOption("NeedsCheckin", false)); //$NON-NLS-1$
      
      Object forceGroup = new Object();
      o.addOption(new Option("ForceIn", false, forceGroup)); //$NON-NLS-1$
      o.addOption(new Option("PromptForCIAction", false, forceGroup)); //$NON-NLS-1$
      
      Object reasonGroup = new Object();
      // If both Reason and ReasonFile end up set, setUp uses Reason and never reads the file.
      o.addOption(new Option("Reason", false, reasonGroup)); //$NON-NLS-1$
      o.addOption(new Option("ReasonFile", false, reasonGroup)); //$NON-NLS-1$
      
      o.addOption(new OnOffOption("AutoEOL")); //$NON-NLS-1$
      
      Object processGroup = new Object();
      o.addOption(new Option("ProcessChangeRequest", false, processGroup)); //$NON-NLS-1$
      o.addOption(new Option("ProcessRequirement", false, processGroup)); //$NON-NLS-1$
      o.addOption(new Option("ProcessTask", false, processGroup)); //$NON-NLS-1$
      o.addOption(new Option("ProcessActiveItem", false, processGroup)); //$NON-NLS-1$
      o.addOption(new Option("ProcessMarkItem", false, null, processGroup)); //$NON-NLS-1$
      
      // The options are reset before being installed, and parse's int result is returned
      // unchanged.
      o.reset();
      setOptions(o);

      return parse(args);
   }
   
   private int getLockType() 
   {
      // The first lock option found decides the result; 3 means no lock option was given and is
      // tested for again in setWritableState.
      if (isOptionSet("ELock")) //$NON-NLS-1$
         return Item.LockType.EXCLUSIVE;
      else if (isOptionSet("UNLock")) //$NON-NLS-1$
         return Item.LockType.UNLOCKED;
      else if (isOptionSet("NELLock")) //$NON-NLS-1$
         return Item.LockType.NONEXCLUSIVE;
      else
         return 3; // no lock option given
   }

   private boolean isEOLConversion()
   {
      // Gives true only when AutoEOL is present and its on/off value is on; an absent option gives
      // false.
      if (isOptionSet("AutoEOL")) //$NON-NLS-1$
         return getBooleanValue("AutoEOL"); //$NON-NLS-1$
      else
         return false;
   }
   
   private boolean isAttachNewLabelsOnly()
   {
      return isOptionSet("DontMoveLabel"); //$NON-NLS-1$
   }
   
   private String[] getVersionLabels()
   {
      return getOptionValues("VersionLabel"); //$NON-NLS-1$
   }
    
   protected void setUp() throws IOException
   {
      initialize();
      // Runs before the reason and labels are read, so the process item is available to
      // isProcessItemRequested below.
      resolveProcessItem();
      String value = getOptionValue("Reason"); //$NON-NLS-1$

      if (value != null)
         reason = value;   
      else
      {
         value = getOptionValue("ReasonFile"); //$NON-NLS-1$
         
         if (value != null)
            reason = findFolder(value);
      }
      
      // Each name must resolve: with names A and B where B is unknown, an IOException naming B is
      // thrown and no CheckinManager is built.
      String[] versionLabels = getVersionLabels();
      
      if (versionLabels != null)
      {    	 
         labels = new Label[versionLabels.length];

         for (int i=0; i < versionLabels.length; i++)
         {
            Label l = findLabel(versionLabels[i]);
            
            if (l == null)
               throw new IOException(Messages.getMessage("CHECK_IN_LABEL_MISSING_ERROR_MSG", new Object[] {versionLabels[i]})); //$NON-NLS-1$
            
            labels[i] = l;
         }    
      }
      
      // Force check-in is always enabled here whatever ForceIn says; ForceIn only changes
      // canCheckin's decision. The process item is attached but never marked complete by the
      // manager.
      CheckinOptions co = new CheckinOptions(getView());

      if (isProcessItemRequested())
      {
         co.setProcessItem(getProcessItem());
         co.setMarkProcessItemComplete(false);
      }
      
      co.setCheckinReason(getReason());
      co.setLockType(getLockType());
      co.setUpdateStatus(true);
      co.setEOLConversionEnabled(isEOLConversion());
      co.setForceCheckin(true);
      co.setAttachNewLabelsOnly(isAttachNewLabelsOnly());
      co.setRestoreFileOnError(true);
      checkinManager = getView().createCheckinManager(co);
   }
   
   protected void cleanUp() throws IOException
   {
      markProcessItem();
   }
      
   // Reads the whole reason file into a string.
   private String findFolder(String folderName) throws IOException
   {
      // The checks run in order, missing, then directory, then unreadable, and each throws its own
      // IOException before anything is read.
      File f = new File(folderName);

      if (f.exists() == false)
          throw new IOException(Messages.getMessage("CHECK_IN_REASON_FILE_MISSING_ERROR_MSG", new Object[] {folderName})); //$NON-NLS-1$
      else if (f.isDirectory())
          throw new IOException(Messages.getMessage("CHECK_IN_REASON_FILE_IS_DIR_ERROR_MSG", new Object[] {folderName}));  //$NON-NLS-1$
      else if (f.canRead() == false)
          throw new IOException(Messages.getMessage("CHECK_IN_REASON_FILE_UNREADABLE_ERROR_MSG", new Object[] {folderName})); //$NON-NLS-1$
      
      // The byte length is only an initial capacity; decoding with the platform default charset
      // may give fewer characters.
      StringBuffer sb = new StringBuffer((int)f.length());
      
      FileInputStream fis                      = null;
      InputStreamReader in                     = null;
      int ch;
      
      try 
      {
         fis = new FileInputStream(f);
         in  = new InputStreamReader(new BufferedInputStream(fis, 64*1024));
         // Reads one character at a time until read returns -1; the 64 KB buffer keeps this from
         // reaching the file per character.
         ch = in.read();
         
         while (ch != -1)
         {
            sb.append((char)ch);
            ch = in.read();
         }
         
         return sb.toString();
      }
      finally
      {
         // The reader is closed before the stream it wraps, and each close runs only if that
         // object was created.
         if (in != null)
            in.close();
         
         if (fis != null)
            fis.close();
      }
   }
   
   /**
    * Left empty because isFolderCommand returns false.
    */
   void handleFolder(Folder f, String relPath)
      throws IOException
   {
   }
   
   String[] getFileProperties()
   {   
   	 PropertyNames pn = Environment.getPropertyNames();      
   	 // The array size must match the fourteen entries; index 9 is the literal "Type" instead of a
   	 // PropertyNames field.
   	 String[] props = new String[14];
   	 props[0] = pn.FILE_NAME;
   	 props[1] = pn.FILE_ENCODING;
   	 props[2] = pn.FILE_EOL_CHARACTER;
   	 props[3] = pn.FILE_FILE_TIME_AT_CHECKIN;
   	 props[4] = pn.FILE_MD5_CHECKSUM;
   	 props[5] = pn.FILE_COMPRESSION_LEVEL;
   	 props[6] = pn.FILE_SIZE;
   	 props[7] = pn.FILE_HIVE_ID;
   	 props[8] = pn.PATH_REVISION;
   	 props[9] = "Type";
   	 props[10] = pn.FILE_CONTENT_REVISION;
   	 props[11] = pn.DOTNOTATION;
   	 props[12] = pn.ROOT_OBJECT_ID;
   	 props[13] = pn.EXCLUSIVE_LOCKER;
   	 
   	 return props;
   }

   void checkinFile(Folder f, com.caltalix.cylavan.File file)
      throws IOException
   {
      String fn = file.getFullName();
      File lFile = new File(fn);
     
      // A missing local file throws before any lock, listener or server call for this file.
      if (lFile.exists() == false)
         throw new IOException(Messages.getMessage("CHECK_IN_FILE_NOT_FOUND_ERROR_MSG", new Object[] {fn})); //$NON-NLS-1$
      
      boolean checkedIn        = false;      
      int lockType             = getLockType(); 
      // Stays "skipped" unless the check-in and the label move both finish, so the final message
      // reports skipped for refusals too.
      String msg               = Messages.getMessage("CHECK_IN_SKIPPED"); //$NON-NLS-1$
      int userId               = getServer().getMyUserAccount().getID();
      // A one-element array lets prepareLock hand back the previous locker beside its boolean
      // result; -1 tells releaseLock there is nothing to restore.
      int[] oldLocker          = new int[1];
      int status               = file.getStatus();
            
      // canCheckin runs twice. Example: status 5 with PromptForCIAction and no ForceIn prompts the
      // user on the first call; if the user agrees, the second call, with hasBeenPrompted true,
      // returns true without prompting again.
      if (canCheckin(status, f, file, isForceIn(), isPromptForCIAction(), false, isNeedsCheckin()))
      {
         if (prepareLock(userId, f, file, lockType, oldLocker)) 
         {
            if (canCheckin(status, f, file, isForceIn(), isPromptForCIAction(), true, isNeedsCheckin()))
            {			   
               // Any listener returning false ends the method at once, so this file gets no lock
               // release, no printed message and no onFileCheckedIn calls.
               for (Enumeration e = listeners.keys(); e.hasMoreElements();)        
                  if (((IListener)e.nextElement()).preFileCheckin(file) == false)
                     return;
    	        	 
               try 
               {
                  checkedIn = false;
                  checkinManager.checkin(file);
                  // Set before moveLabels, so an exception while moving labels leaves marking
                  // enabled; only a failed checkin call disables it.
                  checkedIn = true;
                  
                  moveLabels(file);						
   
                  msg = Messages.getMessage("CHECK_IN_CHECKED_IN"); //$NON-NLS-1$
                  // Runs only after a successful check-in, so file permissions are never changed
                  // for a skipped or failed file.
                  setWritableState(lFile, lockType);
               }
               finally
               {
                  if (checkedIn == false)
                     setMarkItemEnabled(false);
               }
            }
            
            // Runs whether or not the second canCheckin allowed the check-in.
            releaseLock(userId, f, file, oldLocker[0]);
            printMessage(Messages.getMessage("CHECK_IN_COMMAND_MSG", new Object[] {file.getName(), msg})); //$NON-NLS-1$
         } 
         else 
         {
            // Marking is disabled, and the error names the current locker, or an "unknown" text
            // when getUser returns null.
            setMarkItemEnabled(false);
            User lockee = file.getServer().getUser(file.getLocker());
            String lockName = (lockee == null ? Messages.getMessage("CHECK_IN_UNKNOWN") : lockee.getName()); //$NON-NLS-1$
            setErrorMessage(Messages.getMessage("CHECK_IN_FILE_LOCKED_BY_USER_ERROR_MSG", new Object[] {lockName})); //$NON-NLS-1$
         }
      } 
      else 
      {
         setMarkItemEnabled(false);
         printMessage(Messages.getMessage("CHECK_IN_COMMAND_MSG", new Object[] {file.getName(), msg})); //$NON-NLS-1$
      }
      
      // Listeners hear about every file that reaches this point, including skipped ones.
      for (Enumeration e = listeners.keys(); e.hasMoreElements();)        
         ((IListener)e.nextElement()).onFileCheckedIn(file);
   }
   
   private boolean containsLabel(Label newLabel, Label[] existingLabels)
   {
      // Labels match by ID, not by object identity; existingLabels must be non-null.
      for (int i=0; i < existingLabels.length; i++)
         if (newLabel.getID() == existingLabels[i].getID())
            return true;
      
      return false;
   }
   
   private void moveLabels(com.caltalix.cylavan.File file)
      throws IOException
   {
	  Label[] existingLabels = null;
	  
	  // Existing labels are fetched only under DontMoveLabel, the same condition under which
	  // containsLabel is called. Example: labels A and B with A already on the file move only B.
	  if (isAttachNewLabelsOnly())
	     existingLabels = file.getAllLabels();
	  
      if (labels != null)
      {
         for (int i=0; i < labels.length; i++)
         {
    	    Label label = labels[i];
    	    
    	    if (isAttachNewLabelsOnly() && containsLabel(label, existingLabels))
    	       label = null;
    	    
    	    if (label != null)
    	    {
               // Points the label at the file's object ID at its modified time, then update is
               // called on the label.
               label.moveItem(file, file.getObjectID(), file.getModifiedTime());
               label.update();
    	    }
         }
      }
   }
   
   void finish()
      throws IOException
   {
   }
   
   private String getStatusError(int status)
   {
      // Only statuses 1, 5 and 6 have messages, each naming the short name of the ForceOut option;
      // any other status gives null.
      switch (status)
      {
         case 1 : // merge
            return Messages.getMessage("CHECK_IN_FILE_STATUS_IS_MERGE_ERROR_MSG", new Object[] {Option.lookupShortName("ForceOut")}); //$NON-NLS-1$ //$NON-NLS-2$
         case 5 : // out of date
            return Messages.getMessage("CHECK_IN_FILE_STATUS_IS_OUT_OF_DATE_ERROR_MSG", new Object[] {Option.lookupShortName("ForceOut")}); //$NON-NLS-1$ //$NON-NLS-2$
         case 6 : // unknown
            return Messages.getMessage("CHECK_IN_STATUS_IS_UNKNOWN_ERROR_MSG", new Object[] {Option.lookupShortName("ForceOut")}); //$NON-NLS-1$ //$NON-NLS-2$
         default :
            return null;
      }
   }
   
   private boolean canCheckin(int status, Folder f, 
                              com.caltalix.cylavan.File file, 
                              boolean forceIn, 
                              boolean promptForCIAction, 
                              boolean hasBeenPrompted, 
                              boolean needsCheckin) throws IOException
   {
      // NeedsCheckin refuses statuses 0, 1, 5 and 6 outright; status 3 is always accepted and
      // unlisted statuses are always refused.
      switch (status)
      {
      case 0 : // checked in only when forced
         {
            if (needsCheckin)
               return false;
            else
               return forceIn;
         }   
         
      case 3 : // always checked in
         return true;
           
      case 1 : // merge
      case 5 : // out of date
      case 6 : // unknown
         {
            if (needsCheckin) 
               return false;              
            else if (forceIn)
               return true;
            else if (promptForCIAction)
            {
               if (hasBeenPrompted)
                  return true;
               else
               {
                  String status2 = Status.name(status);
                  return promptUser(Messages.getMessage("CHECK_IN_STATUS_PROMPT_MSG", new Object[] {file.getName(), status2})); //$NON-NLS-1$
               }
            }
            else              
            {
               // Without ForceIn or prompting, the status-specific error is recorded and the file
               // is refused.
               setErrorMessage(getStatusError(status));
               return false;
            }
         }   
      
      default :
         return false;
      }
   }

   private String setWritableState(File lFile, int lockType) throws IOException
   {      
      // With no lock option (3), ReadOnly and ReadWrite are ignored; otherwise ReadOnly wins if
      // both are set.
      if (lockType == 3)
         return EMPTY;      
      else if (isReadOnly())
      {
    	 Platform.setFileWritable(lFile, false);
         return Messages.getMessage("CHECK_IN_READ_ONLY_SET_MSG"); //$NON-NLS-1$
      }
      else if (isReadWrite())  
      {
    	 Platform.setFileWritable(lFile, true);
         return Messages.getMessage("CHECK_IN_READ_WRITE_SET_MSG"); //$NON-NLS-1$
      }
      else      
         return EMPTY;
   }
   
   private void releaseLock(int userId, Folder f, 
                            com.caltalix.cylavan.File file, 
                            int oldLocker) throws IOException
   {
   	  // Restores the earlier locker without exclusivity, unless prepareLock stored -1.
   	  if (oldLocker != -1)
         file.putLock(oldLocker, false);
   }

   private boolean prepareLock(int userId, Folder f, 
		                       com.caltalix.cylavan.File file, 
		                       int lockType, 
		                       int[] oldLocker) throws IOException
   {
      // Clears the previous locker to -1 and reports success, so releaseLock restores nothing
      // afterwards.
      oldLocker[0] = -1;
      return true;
   }
}
