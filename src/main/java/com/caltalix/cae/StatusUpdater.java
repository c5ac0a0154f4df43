/*
 * Works out which repository revision a local text file matches, ignoring delimited regions and
 * keywords, and records that match as the file's sync status. updateStatus first skips missing,
 * new and binary files. It then tries the revision recorded as the sync version, and if that does
 * not match and a history search is requested, it walks the whole history in the order getHistory
 * returns it. Each candidate goes through compareVersion, which checks the revision out to a
 * temporary file and passes both files to compare for a line-by-line test through StripLineReader
 * and, for keyword files, a keyword reader. Delimiters for each file name come from the one
 * Delimiters instance, which loadDelims or loadDefaultDelims fills.
 */
package com.caltalix.cae;

import com.cylavan.CheckoutManager;
import com.cylavan.CheckoutOptions;
import com.cylavan.Item;
import com.cylavan.PropertyCollection;
import com.cylavan.ViewMember;
import com.borland.cylavan.impl.util.DateTime;
import com.borland.cylavan.impl.util.LineReader;
import com.borland.cylavan.impl.util.MD5;
import com.cylavan.util.Platform;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public class StatusUpdater
{
  public StatusUpdater()
  {
    m_delims = new Delimiters();
  }

  public boolean loadDefaultDelims() throws IOException
  {
    return m_delims.loadDefaultDelims();
  }

  /**
   * Returns null for a null name rather than passing it on; compareVersion looks delimiters up by
   * the local file's simple name, not its path.
   */
  public String getStartDelimiter ( String fileName )
  {
    if ( fileName == null)
      return null;
    else
      return m_delims.getStartDelimiter ( fileName );
  }

  /**
   * Uses the same null guard as getStartDelimiter; the end delimiter is looked up separately, by
   * the same name.
   */
  public String getEndDelimiter ( String fileName)
  {
    if ( fileName == null)
      return null;
    else
      return m_delims.getEndDelimiter ( fileName );
  }

  public void loadDelims( File file ) throws IOException
  {
    m_delims.loadDelims( file );
  }

  public File getDefaultConfigFile() throws IOException
  {
    return m_delims.getDefaultConfigFile();
  }
  
  

  //=========================================================================

  /**
   *
   * returns null if none found
   */
  public String updateStatus( com.cylavan.File file, boolean searchHistory, ProgressMonitor progress ) 
    throws IOException, InvalidFormatException
  {

    // The status ID is read once and decides whether the sync-version shortcut applies; an UNKNOWN
    // status goes straight to the history search.
    int status = file.getStatus().getID();
    
    //
    // check quickies first
    //
    
    if ( shouldProcessFile( file ) == false )
      return null;
        
    File localFile = new File( file.getFullName() );
    
    // Stays null until fetched, so the history is fetched at most once, whether by the
    // sync-version check or by the full search.
    Item[] history = null;
    
    //
    // Check the synced version first.  If it matches the local file,
    // update the sync status and return that version.
    //
    
    if ( status != com.cylavan.File.Status.UNKNOWN.getID() )
    {
      PropertyCollection pc = file.getType().getProperties();
      // A zero SyncOnPathToRoot value, or a SyncPathVersion of -1, means there is no recorded sync
      // revision and the shortcut is skipped.
      int onpath = file.getIntegerValue ( pc.find ("SyncOnPathToRoot"));
      if ( onpath != 0 )
      {
        int syncrev = file.getIntegerValue ( pc.find("SyncPathVersion"));
        
        if ( syncrev != -1 )
        {
          history = (Item[]) 
            file.getHistory().toArray( new Item[ 0 ] );
          
          Item selected = null;
          
          // Picks the first history item whose view version equals the recorded sync version; with
          // syncrev 5 and view versions 7, 5, 3, the second item is chosen. If none matches,
          // selected stays null and only the full search can find a match.
          for ( int i=0;i<history.length;i++ )
          {
            Item historyItem =  history[i] ;
            
            if ( syncrev == historyItem.getViewVersion() )
            {
              selected = historyItem;
              break;
            }
          }
          
          if ( selected!= null )
          {
            // The progress monitor is optional; each revision compared is reported by its dot
            // notation, and a cancel request ends the call with null.
            if ( progress != null )
            {
              progress.next( selected.getDotNotation().toString() );
              if ( progress.isCanceled() ) 
                return null;
            }
            
            // Unlike in the history loop, a format error here is not caught and leaves
            // updateStatus.
            boolean same = compareVersion( localFile, (com.cylavan.File) selected );
            
            if ( same )
            {
              return selected.getDotNotation().toString();
            }
            
          }
        }
      }
    }
    
    
    //
    // Check full history.  
    //
    
    if ( searchHistory )
    {
      //
      // grab history if not already grabbed 
      //
      
      if ( history == null )
      {
        history = (Item[]) 
          file.getHistory().toArray( new Item[ 0 ] );
      }
      
      // The monitor is told the history length before the per-revision next calls.
      if ( progress != null ) progress.startHistory( history.length );
    
      //
      // loop, downloading file versions
      //
      
      for ( int i=0;i<history.length;i++ )
      {
        
        // A format error in one revision, such as an unclosed delimited region, is swallowed so
        // the search moves on to the next revision.
        try
        {
          com.cylavan.File nextVersion = (com.cylavan.File) history[i];

          if ( progress != null )
          {
            progress.next( nextVersion.getDotNotation().toString() );
            if ( progress.isCanceled() ) 
              return null;
          }
          
          boolean same = compareVersion( localFile, nextVersion );
                
          // The first matching revision wins, so among identical revisions the one earliest in
          // getHistory order is reported.
          if ( same ) 
              return nextVersion.getDotNotation().toString() ;
        }
        catch ( InvalidFormatException ife ) {}
      }
    }

    // Reached when no revision matched, or when the shortcut failed and history searching was off.
    return null;

  }

  /**
   * Compare two files while ignoring regions denoted by the given
   * begin and end markers.
   */
  boolean compare ( File fileA, File fileB, 
                    String startDelim, String endDelim, 
                    String fileBVersion,
                    com.cylavan.File.Keyword[] keywords,
                    Boolean[] eolsDifferA ) // out param
      throws IOException
  {
    // Both readers start null so that the finally block closes only those that were opened; if
    // opening fileB fails, rdrA is still closed.
    LineReader rdrA=null;
    LineReader rdrB=null;
    // getLastEOL value at which the line-ending check is skipped for the current line pair.
    final int eolEof = 3;
    
    try
    {
      // Files are read as ISO-8859-1, so each byte maps to one char and line equality matches byte
      // equality whatever the file's real encoding; the prefixes label format errors from each
      // side.
      rdrA = (new StripLineReader( 
                  new BufferedReader( 
                    new InputStreamReader( 
                      new BufferedInputStream( 
                        new FileInputStream( fileA ) ), "8859_1" ) ), 
                  startDelim, 
                  endDelim,
                  "Local file: " ));

      rdrB = (new StripLineReader(
                  new BufferedReader(
                    new InputStreamReader( 
                      new BufferedInputStream(
                        new FileInputStream( fileB ) ), "8859_1" ) ),
                  startDelim,
                  endDelim,
                  "Respository file (version " + fileBVersion + "): " ));
    
      // With keywords, each StripLineReader is wrapped in a KeywordReader given the caller's
      // keyword set and then in a new LineReader, so delimited regions are removed before the
      // keyword reader sees the text; getLastEOL below then comes from the outer reader.
      if (keywords != null)
      {
        rdrA = new LineReader(
                   new com.cylavan.File.KeywordReader(
                       rdrA, // wrap in StripLineReader
                       keywords,
                       false ) );

        rdrB = new LineReader(
                   new com.cylavan.File.KeywordReader(
                       rdrB, // wrap in StripLineReader
                       keywords,
                       false ) );
                             
      }


      // while not EOF A and not EOF B
      String lineA=rdrA.readLine();
      String lineB=rdrB.readLine();

      boolean same = true;
      
      int lineNo = 1;
      
      
      // Walks both files in step; the first differing line ends the loop with same false.
      while ( lineA != null && lineB != null )
      {
        // compare each line
        if ( lineA.equals ( lineB ) == false )
        {
          same = false;
          break;
        }

        // now for EOL markers
        if ( eolsDifferA != null &&
             rdrA.getLastEOL() != eolEof &&
             rdrB.getLastEOL() != eolEof )
        {
          // compare markers, must match
          if ( rdrA.getLastEOL() != rdrB.getLastEOL() )
          {
            // The flag is only ever raised, never reset, so the caller must pass it in as false;
            // one line pair with differing line endings is enough to set it.
            eolsDifferA[0] = Boolean.TRUE;
          }
        }
        
        lineA = rdrA.readLine();
        lineB = rdrB.readLine();

        lineNo++;
      }

      // sucess only if both EOF are at same place
      if ( lineA != null || lineB != null )
      {
        // One file ending before the other makes them differ; lines x, y against x, y, z leave
        // lineB as z and the result false.
        same = false;
      }

      // now exhaust both streams
      String line = rdrA.readLine();
      // Both streams are read to the end even after a mismatch, so a delimiter error later in
      // either file still raises InvalidFormatException from StripLineReader instead of a plain
      // false.
      while (line != null )
      {
        line = rdrA.readLine();
      }

      line = rdrB.readLine();
      while (line != null )
      {
        line = rdrB.readLine();
      }

      
      return same;
    }
    finally
    {
      // Close failures are ignored, so a failing close neither replaces the return value nor stops
      // the other reader being closed.
      if ( rdrA != null )
      {
        try
        {
          rdrA.close();
        }
        catch ( IOException ioe ) {}
      }
      if ( rdrB != null )
      {
        try
        {
          rdrB.close();
        }
        catch ( IOException ioe ) {}
      }
    }
    
  }
  
  //=============================================================================


  private static boolean shouldProcessFile( com.cylavan.File file ) 
    throws IOException
  {

    // get the status and use that.  Don't worry about the property col.
    //
    int status = file.getStatus().getID();

    
    // skip missing, don't sync with non-existant local file
    //
    if ( status == com.cylavan.File.Status.MISSING.getID() )
      return false;

    // skip new, everything previously submitted
    //
    if ( status == com.cylavan.File.Status.NEW.getID() )
      return false;
    
    
    // skip binary
    //
    if ( file.isBinary() )
      return false;

    // Only files that are not missing, not new and not binary are compared.
    return true;
  }

  /**
   * Checks the revision out to a temporary file and compares it with the local file; on a match,
   * it records the local file's MD5, size and modified time as that revision's sync status.
   * Returns whether they matched.
   */
  private boolean compareVersion(
    File local, 
    com.cylavan.File version) 
    throws IOException
  {
    // A new temp file is made on each call and removed in the finally block whatever the outcome.
    File tmp = File.createTempFile( "cae", ".tmp" );

    String startDelim = getStartDelimiter( local.getName() );
    String endDelim = getEndDelimiter( local.getName() );
    
    try
    {
      // The checkout leaves the lock unchanged, forces the write, passes a null EOL format and
      // does not update the file's status; status is set explicitly below, and only on a match.
      CheckoutOptions co = new CheckoutOptions(version.getView());
      co.setLockType( ViewMember.LockType.UNCHANGED );
      co.setTimeStampNow( true );
      co.setEOLFormat( null );
      co.setUpdateStatus( false );
      co.setForceCheckout( true );
      CheckoutManager checkoutManager=version.getView().createCheckoutManager( co );
      
      checkoutManager.checkoutTo( version, tmp );
      // The checkout is committed before the temp file is read by compare.
      checkoutManager.commit();

      com.cylavan.File.Keyword[] blank = null;
      
      // Only keyword-using files get the blank keyword set; with null, compare skips keyword
      // wrapping.
      if ( version.getUsesKeywords() )
      {
        blank = com.cylavan.File.getBlankKeywords();
      }

      // One-element out parameter, starting false, that compare sets to true when line endings
      // differ.
      Boolean[] eolsDifferA = new Boolean[] { new Boolean(false) };
      
      boolean same = compare( local, 
                              tmp,
                              startDelim,
                              endDelim,
                              version.getDotNotation().toString(),
                              blank,
                              eolsDifferA );

      if ( same )
      {
        
        new MD5();
        MD5 syncMD5 = new MD5(); 
        // The value returned by computeFileMD5 is used as the sync size.
        long syncSize  = syncMD5.computeFileMD5( local );
        DateTime syncTime = Platform.getFileLastModified( local );
        
        if ( eolsDifferA[0].booleanValue() ) // EOL styles differ
          syncSize++; // record the EOL difference in the sync size

        // Status is recorded against the matched revision but computed from the local file, not
        // the checked-out copy.
        version.updateStatus( syncSize, syncTime, syncMD5 );
      }
      
      return same;
    }
    finally
    {
      tmp.delete();
    }
  }

  //=============================================================================

  private Delimiters m_delims = new Delimiters();

}

//=============================================================================
