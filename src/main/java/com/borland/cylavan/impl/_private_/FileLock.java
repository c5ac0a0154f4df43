/*
 * Coordinates access to a file through a companion file whose name is the file's path with .Lock
 * appended. The constructor tries every 50 ms, for up to two seconds, to delete the companion
 * file. release recreates it as an empty file. Deletion is serialized across threads in this
 * process through one shared monitor.
 */
package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.util.Assert;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The file locking mechanism for translators.
 */

public class FileLock
{
  public FileLock( File fileObj )
  {
    if ( fileObj == null )
      Assert.nullArgument( "java.io.File" );
    m_lockFile = new File( fileObj.getPath() + ".Lock" );
    
    obtainLock();   //Gives up after the time limit.
  }
  
  /**
   * Try to obtain a lock on a specified timelimit.
   *
   *@return Whether or not a lock was obtained.
   */
  private boolean obtainLock()
  {
    long          now = System.currentTimeMillis(), //Needed for timelimit calc.
      limit = now + 2000L;
    
    // The loop tries at least once even if the limit has already passed, and an interrupted sleep
    // just moves on to the next try.
    do
    {
      //Exit if we got a lock.
      if ( tryLock() )
        return true;
      
      try
      {
        Thread.currentThread().sleep( 50L );
      }
      catch ( InterruptedException ie )
      {
      }
    } while ( System.currentTimeMillis() < limit );
    
    //If we got here, then we gave up.
    return false;
  }
  
  /**
   * Try to make a lock by deleting the lock file.  Synchronized so that
   * threads in this process don't race on the file.
   */
  private boolean tryLock()
  {
    synchronized ( m_tryLock )
    {
      // File.delete returns true only when this call removed the file, so only one caller succeeds
      // while the file exists.
      return m_lockFile.delete();
    }
  }
  
  /** Release this lock. */
  public void release()
  {
    try
    {
      // Opening a FileOutputStream creates the file, or empties it if it exists, which makes it
      // available to the next tryLock.
      FileOutputStream outprime = new FileOutputStream( m_lockFile );
        
      outprime.close();
    }
    catch ( IOException ioe ){}
  }
  
  final private File  m_lockFile;
  /**
   * Static, so one monitor is shared by every FileLock in the process, whichever file it guards.
   */
  private static final Object
    m_tryLock = new Object();
}
