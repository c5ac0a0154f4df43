/*
 * Command-line test driver that runs its checks against the files of one directory given as the
 * only argument. It first loads each good, bad and default .ini file through Delimiters and checks
 * which ones load. It then compares each match or fail file pair with StatusUpdater.compare using
 * default.ini's delimiters. Any throwable ends the run with a stack trace, a failure message and
 * exit status 1; success exits with 0.
 */
package com.caltalix.cae;

import java.io.File;
import java.io.IOException;

public class Tests
{

  //=============================================================================

  public static void main(String argv[]) 
  {
    try
    {
      if ( argv.length != 1 )
      {
        System.out.println("A single directory argument is required." );
        System.exit( 1 );
      }
      
      File dir = new File( argv[0] );
      
      // The INI tests run first; the compare tests load default.ini again themselves.
      doINITests( dir );
      doCompareTests( dir );

      System.out.println("" );
      System.out.println("Tests succeded." );

      System.exit(0 );
    }
    catch( Throwable t )
    {
      t.printStackTrace();
      System.out.println("" );
      System.out.println("Tests FAILED." );
      System.exit( 1 );
    }
  }

  //=============================================================================
  
  private static void doCompareTests( File dir )  throws IOException
  {

    String[] list=dir.list();

    for ( int i=0;i<list.length;i++ )
    {
      String name = list[i];
      String prefix = getNamePart( name );
      String suffix = getExtension( name );

      // Only non-backup match or fail files whose name part ends in A start a pair; match1A.java
      // gives prefix match1A and suffix .java, so its partner is match1B.java.
      if ( name.endsWith("~") == false &&
        ( (name.startsWith( "match" ) ||
           name.startsWith( "fail" ))) &&
        prefix.endsWith( "A" ))
      {
        String other = prefix.substring( 0, prefix.length() - 1 ) + "B" + suffix;
        System.out.println( name + " other: " + other );

        // Every pair uses default.ini from the same directory for its delimiters.
        compareFiles( new File(dir,name), new File( dir, other ), new File( dir, "default.ini" ) );
      }
    }

  }

  /**
   * Builds its own Delimiters from the given file rather than using the updater's, and dumps them
   * before comparing.
   */
  private static boolean compare( File a, File b, File delims )
    throws IOException
  {
    StatusUpdater updater = new StatusUpdater();
    Delimiters d = new Delimiters();
    d.loadDelims( delims );
    d.dump();
    // Delimiters are chosen by the A file's name; a null keyword set and a null EOL flag skip
    // keyword handling and line-ending tracking.
    return updater.compare( a, b,
                            d.getStartDelimiter( a.getName() ),
                            d.getEndDelimiter( a.getName() ),
                            "local file", null, null );
  }

  private static void compareFiles( File a, File b, File delims )
    throws IOException
  {
    // A pair with a missing file is skipped without failing.
    if ( a.exists() == false ) return;
    if ( b.exists() == false ) return;
    
    System.out.println( "comparing: " + a.getName() + " to " + b.getName() );

    // The expected outcome comes from the name: match pairs must compare equal, and fail pairs
    // must not.
    boolean should = a.getName().startsWith("match" );
    boolean compared = false;
    try
    {
      boolean matched = compare( a, b, delims );
      compared = true;
      if ( matched )
      {
        if ( ! should )
        {
          throw new RuntimeException( 
            "Test failed, files should NOT have matched: " +
            a.getName() + " and " + b.getName() );
        }
      }
      else
      {
        if ( should )
        {
          throw new RuntimeException( 
            "Test failed, files should have matched: " +
            a.getName() + " and " + b.getName() );
        }
      }
    }
    catch( Throwable t )
    {
      // Once the comparison has returned, the only throwables are the RuntimeExceptions above, so
      // they are rethrown as they are.
      if ( compared ) throw (RuntimeException) t;
      // Any exception from the comparison, including a format error, counts as a pass for a fail
      // pair but as a failure for a match pair.
      if ( should )
      {
        t.printStackTrace();
        throw new RuntimeException( 
          "Test failed, files should have matched: " +
          a.getName() + " and " + b.getName() );
      }
    }
        
  }

  //=============================================================================

  private static void doINITests( File dir ) 
    throws IOException
  {
    String[] list=dir.list();

    for ( int i=0;i<list.length;i++ )
    {
      String name = list[i];

      if ( name.endsWith(".ini") )
      {
        // Files starting with good must load and files starting with bad must fail; default.ini
        // must also load.
        if ( name.startsWith( "good" ) )
        {
          testINI ( new File( dir, name ), true );
        }
        else if ( name.startsWith( "bad" ) )
        {
          testINI ( new File( dir, name ), false );
        }
        else if ( name.equals("default.ini") ) // standalone test
        {
          testINI ( new File( dir, name ), true );
        }
      }
    }
    
  }

  
  private static void testINI( File file, boolean good )
    throws IOException
  {
    Delimiters d = new Delimiters();

    try 
    {
      System.out.println( "testing ini file: " + file.getAbsolutePath() );
      d.loadDelims( file );
    }
    catch ( Throwable t )
    {
      // A load failure is the expected result for a bad file; it is printed and the test ends.
      if ( good )
      {
        t.printStackTrace();
        throw new RuntimeException( 
          "Test failed for: \n" + file.getAbsolutePath() );
      }
      System.out.println( t );
      return;
    }

    // A loaded file must supply non-null delimiters for an arbitrary name; these checks can fail a
    // bad file that loaded before the later check reports it.
    if ( d.getStartDelimiter( "ksdjslkjslkjsdlkjsd" ) == null )
    {
      throw new RuntimeException( "null default start:" + file.getAbsolutePath() );
    }

    if ( d.getEndDelimiter( "ksdjslkjslkjsdlkjsd" ) == null )
    {
      throw new RuntimeException( "null default 1start:" + file.getAbsolutePath() );
    }
    
    if ( good == false )
      throw new RuntimeException( "Should have failed to load: \n" + file.getAbsolutePath() );
           
    System.out.println("------------------------" );
    d.dump();
  }

  //=============================================================================

  private static String getNamePart( String fileName )
  {
    // The split is at the last dot: a.b.txt gives a.b here and .txt from getExtension, which keeps
    // the dot; with no dot, the whole name is the name part and the extension is empty.
    int idx = fileName.lastIndexOf( "." );
    if ( idx == -1 )
      return fileName;
    else
      return fileName.substring( 0, idx ); 
  }
  private static String getExtension( String fileName )
  {
    int idx = fileName.lastIndexOf( "." );
    if ( idx == -1 )
      return "";
    else
      return fileName.substring( idx );
  }

}
