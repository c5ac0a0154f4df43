package com.borland.cylavan.impl.util;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Locale;

/**
 * Utility class for binary versus text identification.
 */
public final class BaseFileUtils
{
   /**
    * Removes default constructor, making class a non-instantiated object.
    */
   private BaseFileUtils()
   {
   } // BaseFileUtils

   /**
    * Reads a file on disk to determine whether its data is binary or
    * text data. This checks for null, or 0x00, bytes which would
    * indicate binary data; otherwise, the file is treated as text data.
    *
    * @param p {@link File} version of file path.
    * @return Returns true if the file itself likely is a binary file,
    * false otherwise.
    */
   public static boolean isBinary( File p )
      throws IOException
   {
      // Stops at the first zero byte; otherwise reads to the end. An empty file counts as text.
      final int CHUNKSIZE = 1024;
      int readResult = 0;

      final FileInputStream fs = new FileInputStream( p );
      final BufferedInputStream bis;

      try
      {
         bis = new BufferedInputStream( fs, CHUNKSIZE );
         final byte[] chunk = new byte[CHUNKSIZE];

         boolean found_it = false;
         // A read returning 0 just loops again; only -1 or a found zero byte ends the loop.
         while( (readResult != -1) && !found_it )
         {
            readResult = bis.read( chunk, 0, chunk.length );
            if( readResult > 0 )
            {
               for( int j = 0; j < readResult; ++j )
               {
                  if( (chunk[j] & 0xFF) == 0 )
                  {
                     found_it = true;
                     break;
                  }
               }
            }
         }

         // Closing the buffered stream also closes fs. Only on IOException is fs closed directly
         // before the rethrow.
         bis.close();
         return found_it;
      }
      catch( IOException ex )
      {
         fs.close();
         throw ex;
      }
   } // isBinary

   /**
    * Determines if a specified <code>path</code> expresses an absolute path or relative path.
    * This checks to see if specified <code>path</code> starts with a "/" or "\" character.
    * On Windows, this also checks to see if specified <code>path</code> starts with
    * [A-Z]: (either upper or lower case).
    */
   public static final boolean isAbsolute( final String path )
   {
      // Null and empty paths count as relative.
      if( path == null )
         return false;

      final int len = path.length();
      if( len <= 0 )
         return false;

      // Determine if it is a \ or a / at position 0.
      if( isSlash( path.charAt( 0 ) ) )
         return true;

      // Must be on Windows to check for drive letter prefix (C:)
      if( Platform.isWin32() && len > 1 )
      {
         // Check for drive letter, then a colon.
         // C:/Program.....
         // C:\Program.....
         if( path.charAt( 1 ) == ':' )
         {
            // Only two characters are checked, so "c:" and "c:dir" count as absolute; lower-case
            // letters are accepted.
            final char driveLetter = Character.toUpperCase( path.charAt( 0 ) );
            if( driveLetter >= 'A' && driveLetter <= 'Z' )
               return true;
         }
      }

      // All else, return false.
      return false;
   } // isAbsolute

   /**
    * Returns the given path if it is absolute; otherwise converts it to an
    * absolute path and returns that.
    * Use this method to get an absolute path but without the overhead of creating a File object.
    */
   public static final String getAbsolutePath( final String path )
   {
      // Absolute paths come back unchanged, without normalization.
      if( isAbsolute( path ) )
         return path;

      return new File( path ).getAbsolutePath();
   } // getAbsolutePath

   /**
    * Resolves "." and ".." purely on the text, without touching the file system. Separators become
    * the platform's file separator, and case is folded when caseSensitive is false. "a/./b/../c/"
    * gives "a\\c" on Windows.
    */
   public static final String getCanonicalPathName(String pathName, boolean caseSensitive)
   {
      return getCanonicalPath( pathName, caseSensitive, defaultFileDelim() ) ;
   }

   /**
    * Implementation of {@link #getCanonicalPathName(String, boolean)}
    */
   static final String getCanonicalPath(String pathName, boolean caseSensitive, char separator) {
      boolean isWIN32 = Platform.isWin32();
      int length = pathName.length();
      int index = 0;
      // The extra slot holds the '\0' terminator that every scan below stops on. An embedded '\0'
      // in pathName ends processing there.
      char[] path = new char[length + 1]; /* Invariant: k <= length */

      /* Normalize the path separators to the given separator */
      pathName.getChars(0, length, path, 0);
      // A '\0' separator leaves the original separators in place.
      if (separator != '\0') {
         while (path[index] != '\0') {
            char c = path[index];
            if (isSlash(c))
               path[index] = separator;
            index++;
         }
      }

      /* Take out repeated path separators */
      index = 0;
      int k = 0;
      while (path[index] != '\0') {
         // k > 1 spares the first two characters, so a leading double separator survives while
         // later repeats collapse: "\\\\srv\\\\x" gives "\\\\srv\\x".
         if (k > 1)
            /* ignore multiple slash '/' or '\' separators */
            if (isSlash(path[k - 1]) && isSlash(path[index])) {
               index = index + 1;
               continue;
            }
         /* default */
         path[k++] = path[index++];
      }
      path[k] = '\0';

      /* Remove all "." (dot) sequences : </./> */
      index = 0;
      k = 0;
      while (path[index] != '\0') {
         // Reading index + 1 stays in range, because the terminator follows the last character.
         if (isDot(path[index]) && isSlash(path[index + 1])
             && ((index == 0) || isSlash(path[index - 1])))
            /* Ignore the '.' case entirely */
            index += 2;
         else
            path[k++] = path[index++];
      }

      /* Handle the case where the resulting string has a '.' as the last part */
      if ((k == 1) && isDot(path[0])) {
         /* this is <.> */
         k--;
      } else if ((k > 1) && isDot(path[k - 1]) && isSlash(path[k - 2])) {
         /* Drop the trailing '.', leaving the '/' before it */
         k--;
      }
      path[k] = '\0';

      /* Remove inner .. directories: <name/../> */
      k = 0;
      while (path[k] != '\0') {
         if (isDot(path[k]) && isDot(path[k + 1])
                && isSlash(path[k + 2])
                && ((k == 0) || isSlash(path[k - 1])) /* this is </../> */) {
            // k moves back two to the character before the separator preceding "..", then back to
            // the start of that name. The tail is then copied over "name\\..\\". A leading "..\\"
            // is simply removed.
            index = k + 3;
            k -= 2;
            if (k >= 0) {
               /*
                * Skip the "c:/" part on Windows: with this we can process c:/ as if it was a
                * "//"...
                */
               if (isWIN32 && (k == 1) && (path[k] == ':') && isSlash(path[k + 1])) {
                  k += 2;
               } else {
                  while ((k >= 0) && /* look for the previous slash */!isSlash(path[k])) {
                     k--;
                  }
                  k++;
               }
            } else {
               k = 0;
            }
            /* copy the remaining part, including the terminating '\0' */
            for (int dest = k; (path[dest] = path[index]) != '\0'; dest++, index++) {
            }
         } else {
            // After a removal k stays put, so the text just copied in is rechecked and consecutive
            // "..\\" parts all resolve.
            k++;
         }
      }

      /* Remove the '..' if it is the last part of the path */
      if ((k == 2) && isDot(path[0]) && isDot(path[1])) {
         /* Case of <..> */
         path[0] = '\0';
      } else if ((k > 2) && isDot(path[k - 1]) && isDot(path[k - 2])
                 /* This case is <name/..> */
                 && isSlash(path[k - 3])) {
         int end = k - 4;
         if (end >= 0) {
            while ((end >= 0) && /* look for the previous slash */!isSlash(path[end])) {
               end--;
            }

            end++;
         } else {
            end = 0;
         }
         path[end] = '\0';
      }
      // Recounted because the trailing ".." step may have shortened the string.
      k = 0;
      while (path[k] != '\0')
         k++;
      // At most one trailing separator is removed: "a\\" becomes "a".
      if ((k != 0) && /* do not remove / */isSlash(path[k - 1]))
         k--;
      path[k] = '\0';
      String value = new String(path, 0, k);
      if (!caseSensitive) {
         // Lower-casing uses the default locale, so results can differ between locales.
         value = value.toLowerCase(Locale.getDefault());
      }
      return value;
   }

   /**
    * Determines if the specified character is a dot.
    */
   private static boolean isDot( char c )
   {
      return c == '.';
   } // isDot

   /**
    * Determines if the specified character is a slash ('\\' or '/').
    */
   private static boolean isSlash( char c )
   {
      return( c == '\\' || c == '/' );
   } // isSlash

   /**
    * Gets the file delimiter used for canonical paths: the platform's file separator, so that a
    * canonical path names the same file on disk.
    */
   private static char defaultFileDelim()
   {
      return File.separatorChar;
   } // defaultFileDelim

   /**
    * Resolves the path to its canonicalized form, with every path separator
    * replaced by the specified separator string.
    * <br>
    * By convention, the method will <b>not append</b> a trailing separator to the string.
    *
    * @param pathName A java.io.File-based path String.
    * @param separator A single String path separator string.
    */
   public final static String fullyResolvedPath( String pathName, String separator )
   {
      // Every separator is already '\\', so swapping delim gives the requested separator, which
      // may be longer than one character. Case is preserved.
      final String path = getCanonicalPathName( pathName, true );
      final int len = path.length();

      // Canonical path() will already convert all slashes to the platform's separator.
      final char delim = defaultFileDelim();

      final StringBuffer sb = new StringBuffer( len );
      for( int i = 0; i < len; i++ )
      {
         final char x = path.charAt( i );
         if( x == delim )
            sb.append( separator );
         else
            sb.append( x );
      }
      return sb.toString();
   } // fullyResolvedPath
}
