/*
 * Changes the server lock on each matched repository file and can also set the writable flag of
 * the local copy. execute declares the lock options: ELock, UNLock and NELLock share lockGroup,
 * and ReadOnly and ReadWrite share writeGroup. processFile first puts the lock, then looks up the
 * user now holding it, then applies the writable flag. It prints one line with the file name, a
 * lock description and the writable message. Files found only locally get an error message instead
 * of a lock.
 */
package com.caltalix.cylavan.commandline;

import com.caltalix.cylavan.File;
import com.caltalix.cylavan.Folder;
import com.caltalix.cylavan.Item;
import com.caltalix.cylavan.User;
import com.caltalix.util.Platform;

import java.io.IOException;
import java.util.Hashtable;

/**
 * Implementation of CylaVan Commandline "lck" command. Allows
 * clients to lock items in the repository.
 */

class LockCommand extends Command2
{
   private static final int MODE_NONE            = 0;
   private static final int MODE_READ_ONLY       = 1;
   private static final int MODE_READ_WRITE      = 2;

   String getDescription()
   {
      return Messages.getMessage("LOCK_DESCRIPTION");
   }

   String getCommandName()
   {
      return "lck";
   }

   boolean processesFiles()
   {
      return true;
   }

   boolean processesFolders()
   {
      return false;
   }

   boolean usesFilePatterns()
   {
      return true;
   }

   boolean processesNoFile()
   {
      return false;
   }

   int execute(String params[], Hashtable table)
      throws IOException
   {
      CreateOptions ci = new CreateOptions(true, false);
      Object lockGroup = new Object();
      Object writeGroup = new Object();
      ci.addOption(new Option("ELock", false, lockGroup));
      ci.addOption(new Option("UNLock", false, lockGroup));
      ci.addOption(new Option("NELLock", false, lockGroup));
      ci.addOption(new Option("ReadOnly", false, writeGroup, lockGroup));
      ci.addOption(new Option("ReadWrite", false, writeGroup, lockGroup));
      ci.addOption(new Option("BreakLock", false));
      ci.reset();
      setOptions(ci);
      return executeCommand(params);
   }

   private boolean isReadOnlyRequested()
   {
      return isOptionSet("ReadOnly");
   }

   private boolean isReadWriteRequested()
   {
      return isOptionSet("ReadWrite");
   }

   private boolean isBreakLockRequested()
   {
      return isOptionSet("BreakLock");
   }

   /**
    * The first set option among ELock, UNLock and NELLock wins. With none set, an exclusive lock
    * is requested, so a bare lck takes an exclusive lock.
    */
   private int getLockType() 
   {
      if( isOptionSet("ELock") )
         return Item.LockType.EXCLUSIVE;
      else if( isOptionSet("UNLock") )
         return Item.LockType.UNLOCKED;
      else if( isOptionSet("NELLock") )
         return Item.LockType.NONEXCLUSIVE;
      return Item.LockType.EXCLUSIVE;
   }

   /**
    * The switch tests the requested lock type from getLockType, not the file's state read from the
    * server. Only case 0 uses the user: a null user gives the unlocked message, and any other user
    * gives the error naming that user. Values outside 0 to 3 produce the invalid-status message
    * with the number filled in.
    */
   private String describeLockState( User u )
   {
      String lockState = "";
      int lockType = getLockType();
      switch( lockType )
      {
         case 0:
            if( u == null )
               lockState = Messages.getMessage( "LOCK_UNLOCKED_MSG" );
            else
            {
               lockState = Messages.getMessage( "LOCK_NOT_UNLOCKED_ERROR_MSG", 
                  new Object[] { u.getName() } );
            }
            break;
         case 1:
            lockState = Messages.getMessage( "LOCK_LOCKED_MSG" );
            break;
         case 2:
            lockState = Messages.getMessage( "LOCK_NON_EXCLUSIVE_MSG" );
            break;
         case 3:
            lockState = Messages.getMessage( "LOCK_LOCK_UNCHANGED_MSG" );
            break;
         default:
            lockState = Messages.getMessage( "LOCK_INVALID_LOCK_STATUS_ERROR_MSG", 
               new Object[] {
                  new Integer( lockType ) } );
            break;
      }
      return lockState;
   }

   void processLocalFile(Folder folder, String name)
      throws IOException
   {
      // A file present locally but absent from the project only prints a message; the command goes
      // on with other files.
      printMessage( Messages.getMessage("LOCK_FILE_NOT_IN_PROJECT_ERROR_MSG",
         new Object[] { name } ) );
   }

   String[] getRequiredProperties()
   {
      return new String[] {
         "Name",
         "ContentVersion",
         "DotNotation", 
         "RootObjectID"
      };
   }

   void processFile(Folder folder, File file)
        throws IOException
   {
      // The local file is addressed by the repository file's full name.
      String fileName = file.getFullName();
      java.io.File localFile = new java.io.File(fileName);

      // put the lock on the server
      int lockType = getLockType();
      // putLock runs before getLocker is read, so the owner shown in the message is the one after
      // this lock change.
      file.putLock(lockType, isBreakLockRequested());
      User ownerUser = file.getServer().getUser(file.getLocker());

      // account for read/write modification flags
      String local = applyWritableState( localFile, lockType );
      printMessage( Messages.getMessage( "LOCK_COMMAND_MSG", 
         new Object[] { 
            file.getName(), 
            describeLockState(ownerUser), 
            local } ) );
   }

   /**
    * If both ReadOnly and ReadWrite are set, ReadOnly wins. With neither set, the file's flag is
    * left alone and the empty string is returned, so the printed line ends without a writable
    * message.
    */
   private String applyWritableState( java.io.File localFile, int lockType )
      throws IOException
   {
      String message = "";
      // lock type 3 leaves the lock unchanged
      if( lockType != 3 )
      {
         if( isReadOnlyRequested() )
         {
            Platform.setFileWritable(localFile, false);
            message = Messages.getMessage( "LOCK_READ_ONLY_SET_MSG" );
         }
         else if( isReadWriteRequested() )
         {
            Platform.setFileWritable(localFile, true);
            message = Messages.getMessage( "LOCK_READ_WRITE_SET_MSG" );
         }
      }
      return message;
   }

   void processNoFile()
      throws IOException
   {
   }
}
