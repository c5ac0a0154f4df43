/*
 * Splits a delimited path into its parent part and its last segment, ignoring one trailing
 * delimiter.
 */
package com.caltalix.cylavan.elite.runtimeinstaller;

public class Utils {
  /**
   * "a/b/c/" with "/" gives "a/b". "a" and "/a" give an empty string, because the index is -1 or
   * 0.
   */
  public static String dropLastSegment( String path, String delimiter ) {
    int index = path.lastIndexOf( delimiter );
    if ( ( index == path.length() - 1 ) && ( path.length() != 0 ) ) {
      // Get rid of last delimeter
      index = path.substring( 0, path.length() - 1 ).lastIndexOf( delimiter );
    }
    String ret;
    if ( ( index == 0 ) || ( index == -1 ) )
      ret = "";
    else
      ret = path.substring( 0, index );
    return ret;
  }

  /**
   * "a/b/" gives "b", and "b" gives "b" (index -1 plus 1 is 0); an empty path gives an empty
   * string.
   */
  public static String extractLastSegment( String path, String delimiter ) {
    String ret;
    if ( !"".equals( path ) ) {
      int index = path.lastIndexOf( delimiter );
      if ( index == path.length() - 1 ) {
        // Get rid of last delimeter
        path = path.substring( 0, path.length() - 1 );
        index = path.lastIndexOf( delimiter );
      }
      ret = path.substring( index + 1 );
    }
    else
      ret = "";
    return ret;
  }
}
