package com.borland.cylavan.impl.util;

import com.borland.cylavan.impl.SDKRuntimeException;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.io.StringReader;

/**
 * Encode/decode base 64 stuff.
 */
public final class Base64
{
   private Base64()
   {}

   /**
    * Maps each 6-bit value 0..63 to its character: A-Z, a-z, 0-9, '+', '/'. It is filled once by
    * the static block below.
    */
   static private char[] m_encode = new char[64];

   static
   {
      for( int i = 0; i < 26; i++ )
         m_encode[i] = (char)('A' + i);

      for( int i = 26; i < 52; i++ )
         m_encode[i] = (char)('a' + (i - 26) );

      for( int i = 52; i < 62; i++ )
         m_encode[i] = (char)('0' + (i - 52) );

      m_encode[62] = '+';
      m_encode[63] = '/';
   }

   /**
    * Four characters per three input bytes, with '=' padding. CRLF goes before a group once 72
    * characters have been written since the last break, so lines hold 72 characters. An empty
    * array gives "".
    */
   public static String encode( byte[] vec )
   {
      //=================================================================
      // For each iteration of the main loop, a triad of input bytes are
      // consumed.  If there is not a complete triad (the last three
      // bytes might not be present), then zeros are substituted
      // and the remaining bytes are used to determine how many
      // encoded characters should be emitted.
      //=================================================================

      int     vecLength      = vec.length;
      // This is only a starting capacity: 10 bytes gives 10*4/3+4 = 17 for 16 output characters.
      // Line breaks make the buffer grow.
      int     cbytes         = vec.length * 4 / 3 + 4;
      int     vecRemaining   = vecLength;
      StringBuffer m_buf     = new StringBuffer( cbytes );
      // vecRemaining counts the bytes from i to the end. It is at least 1 inside the loop, because
      // the loop ends once i reaches vecLength.
      for( int i = 0, newlineCount = 0; i < vecLength; i+=3, vecRemaining -= 3 )
      {
         //===============================================================
         // Force a newline in the stream after 72 characters have
         // been emitted.
         //===============================================================
         if( newlineCount >= 72 )
         {
            newlineCount = 0;
            m_buf.append( "\r\n" );
         }
         //===============================================================
         // store the two (or one) bit overflow from a two or one
         // remaining byte group in this vale
         //===============================================================
         int evalue = ((vec[i] & 0xff) << 16);
         //===============================================================
         // vecRemaining tells whether the second and third bytes
         // of the triad are present.
         //===============================================================
         evalue     = evalue + (vecRemaining < 2 ? 0 : (vec[i+1] & 0xff) << 8);
         // Missing bytes add zero bits. A lone byte 0x4D gives 0x4D0000, so evalue1 = 19 ('T') and
         // evalue2 = 16 ('Q'), and the result is "TQ==".
         evalue     = evalue + (vecRemaining < 3 ? 0 : (vec[i+2] & 0xff) << 0);
         //===============================================================
         // split the 24 bits into four 6-bit values
         //===============================================================
         int evalue1 = (evalue >>> 18) & 0x3f;
         int evalue2 = (evalue >>> 12) & 0x3f;
         int evalue3 = (evalue >>> 6)  & 0x3f;
         int evalue4 = (evalue >>> 0)  & 0x3f;

         //===============================================================
         // The first two values are always guarenteed to be present
         //===============================================================
         m_buf.append( encode( evalue1 ) );
         m_buf.append( encode( evalue2 ) );
         newlineCount += 4;

         //===============================================================
         // depending on the number of remaining bytes, emit the correct
         // number of equal characters and the remaining results
         //===============================================================
         if( vecRemaining < 2 )
            m_buf.append( '=' );
         else
            m_buf.append( encode( evalue3 ) );

         if( vecRemaining < 3 )
            m_buf.append( '=' );
         else
            m_buf.append( encode( evalue4 ) );
      }

      return m_buf.toString();
   }

   /**
    * i must lie in 0..63; every caller masks with 0x3f.
    */
   private final static char encode( int i )
   {
      return m_encode[ i ];
   }

   /**
    * @return A string interpretation of the base64 encoded string.
    * Each decoded byte becomes one character (ISO Latin 1).
    */
   public static String decodeAsString( String encodedValue )
   {
      byte[] bytes = decode( encodedValue );
      char p[] = new char[ bytes.length ];
      for( int i = 0; i < bytes.length; i++ )
         p[i] = (char)(bytes[i] & 0xFF);
      return new String( p );
   }

   public static byte[] decode( String strValue )
   {
      try
      {
         // Only malformed input can fail here. It throws IllegalArgumentException, which passes
         // through uncaught; the IOException wrapper below carries the input string.
         ByteArrayOutputStream out = new ByteArrayOutputStream();
         decodeToStream( strValue, out );
         out.flush();
         return out.toByteArray();
      }
      catch( IOException e )
      {
         throw new SDKRuntimeException( Res.formatKey( Res.ERROR_IN_BASE64_DECODE_FMT, new Object[]{ strValue } ), e );
      }
   }

   public static void decodeToFile( String encodedValue, File outDataFile )
      throws IOException
   {
      // On failure the file keeps whatever was decoded before the error.
      FileOutputStream fos = new FileOutputStream( outDataFile );
      BufferedOutputStream bos = new BufferedOutputStream( fos );
      try
      {
         decodeToStream( encodedValue, bos );
      }
      finally
      {
         // Closing the buffered stream flushes its remaining bytes and closes fos, even when
         // decoding throws.
         bos.close();
      }
   }

   public static void decodeToStream( String encodedValue, OutputStream outputStream )
      throws IOException
   {
      // Works on groups of four significant characters. Characters outside the alphabet and '='
      // are skipped, including encode's CRLFs. Decoding stops at the first padded group, and later
      // text is never read. Empty input writes nothing.
      StringReader p = new StringReader( encodedValue );
      int  c1, c2, c3, c4;

      for( ;; )
      {
         // Input may end only at a group boundary; nextChar throws if it ends inside a group.
         if( (c1 = nextChar( p, true )) == END_OF_INPUT )
            return;
         if( c1 == '=' )
            badEncoding();
         if( (c2 = nextChar( p, false )) == '=' )
            badEncoding();
         // "xx==" yields one byte; "xx=" followed by anything other than '=' is rejected.
         if( (c3 = nextChar( p, false )) == '=' )
         {
            if( nextChar( p, false ) != '=' )
               badEncoding();
            else
               write( c1, c2, outputStream );
            return;
         }
         // "xxx=" yields two bytes.
         if( (c4 = nextChar( p, false )) == '=' )
         {
            write( c1, c2, c3, outputStream );
            return;
         }
         write( c1, c2, c3, c4, outputStream );
      }
   }

   /**
    * Matches the -1 that Reader.read returns at end of stream.
    */
   static final int END_OF_INPUT = -1;

   /**
    * Holds ASCII bytes so encodeBytes can store characters straight into its byte array.
    */
   static private byte base64tab[] =
   {
      'A','B','C','D','E','F','G','H','I','J','K','L','M','N','O','P','Q','R','S','T','U','V','W','X','Y','Z',
      'a','b','c','d','e','f','g','h','i','j','k','l','m','n','o','p','q','r','s','t','u','v','w','x','y','z',
      '0','1','2','3','4','5','6','7','8','9','+','/'
   };

   /**
    * From decodeToStream this receives only alphabet characters. nextChar filters the rest, and
    * '=' is handled before any write.
    */
   private final static int charValue( int c )
   {
      if( c >= 'A' && c <= 'Z' ) return c - 'A';
      if( c >= 'a' && c <= 'z' ) return c - 'a' + 26;
      if( c >= '0' && c <= '9' ) return c - '0' + 52 ;
      if( c == '+' ) return 62;
      if( c == '/' ) return 63;
      throw new IllegalArgumentException( Res.formatKey( Res.INVALID_BASE64_CHARACTER_FMT, new Object[]{ new Integer(c) } ) );

   }

   static private void write( int c1, int c2, OutputStream p )
      throws IOException
   {
      int  a, bout;
      // Decoding "TQ": 19 << 2 = 76, plus 16 >>> 4 = 1, gives 77 = 0x4D. This is the inverse of
      // the encode example.
      a = charValue( c1 ) << 2 & 0xff;
      bout = a + (charValue( c2 ) >>> 4 & 0x03);
      p.write( 0x00FF & bout );
   }

   static private void write( int c1, int c2, int c3, OutputStream p )
      throws IOException
   {
      int  a, b, c, b0, b1;
      a = charValue( c1 );
      b = charValue( c2 );
      c = charValue( c3 );

      // The & 0xff drops bits shifted past one byte. The low two bits of c fall into no byte and
      // are dropped.
      b0 = a << 2 & 0xff;
      b1 = b0 + (b >>> 4 & 0x03);
      p.write( 0x00FF & b1 );
      b0 = b << 4 & 0xff;
      b1 = b0 + (c >>> 2 & 0x0f);
      p.write( 0x00FF & b1 );
   }

   static private void write( int c1, int c2, int c3, int c4, OutputStream p )
      throws IOException
   {
      int  a, b, c, d, b0, b1;

      a = charValue( c1 );
      b = charValue( c2 );
      c = charValue( c3 );
      d = charValue( c4 );

      // Four characters carry 24 bits, which become three bytes.
      b0  = a << 2 & 0xff;
      b1  = b0 + (b >>> 4 & 0x03);
      p.write( 0x00FF & b1 );
      b0  = b << 4 & 0xff;
      b1  = b0 + (c >>> 2 & 0x0f);
      p.write( 0x00FF & b1 );
      b0  = c << 6 & 0xff;
      b1  = b0 + (d & 0x3f);
      p.write( 0x00FF & b1 );
   }

   static private int nextChar( Reader stringReader, boolean endAllowed )
      throws IOException
   {
      int  c;
      c = stringReader.read();

      // Skipping rather than rejecting lets wrapped or whitespace-padded input decode.
      while( c != END_OF_INPUT  && !valid( (char)c ) )
         c = stringReader.read();

      // endAllowed is true only for the first character of a group.
      if( c == END_OF_INPUT && !endAllowed )
         badEncoding();

      return c;
   }

   static private void badEncoding()
   {
      throw new IllegalArgumentException( Res.getString( Res.INVALID_BASE64_ENCODING ) );
   }

   static private boolean valid( char c )
   {
      if( c >= 'A' && c <= 'Z' ) return true;
      if( c >= 'a' && c <= 'z' ) return true;
      if( c >= '0' && c <= '9' ) return true;
      if( c == '+' || c == '/' ) return true;
      if( c == '=' ) return true;

      return false;
   }

   /**
    * Encode the first <code>len</code> bytes of the given array into
    * Base64 characters, without any line wrapping.
    *
    * Each sequence of three bytes is converted into four 6-bit pieces, each
    * of which is translated into a character of the Base64 alphabet; an
    * incomplete final group is padded with '='.
    *
    * @param relativePathBytes The bytes to encode, starting at index 0.
    * @param offset Not used.
    * @param len The number of bytes to encode.
    * @return ASCII bytes of the base-64 equivalent.
    * @see #decode
    */
   public static byte[] encodeBytes( byte[] relativePathBytes, int offset, int len )
   {
      int i = 0;
      int p = 0;
      int out = 0;
      // Rounds up to whole groups: len 5 gives 7/3*4 = 8 bytes, len 0 gives an empty array. If len
      // exceeds the array length, an ArrayIndexOutOfBoundsException follows.
      byte[] ret = new byte[ (len + 2) / 3 * 4 ];

      int b, b1, b2;

      // This is the integer number of complete 3-byte triplets
      int m = len / 3;
      for( i = 0; i < m; i ++ )
      {
         b = relativePathBytes[ p++ ];
         b1 = relativePathBytes[ p++ ];
         b2 = relativePathBytes[ p++ ];

         // The masks clear the sign extension of negative bytes, so each index stays in 0..63.
         ret[ out++ ] = base64tab[ (b & 0xFC) >> 2 ];
         ret[ out++ ] = base64tab[ (b & 0x03) << 4 | (b1 & 0xF0) >> 4 ];
         ret[ out++ ] = base64tab[ (b1 & 0x0F) << 2 | (b2 & 0xC0) >> 6 ];
         ret[ out++ ] = base64tab[ b2 & 0x3F ];
      }

      m = len % 3;      // Let's see if we have an 'odd' number of bytes to fill out
      switch( m )
      {

         case 2: { // one byte missing
            b = relativePathBytes[ p++ ];
            b1 = relativePathBytes[ p ];
            ret[ out++ ] = base64tab[ (b & 0xFC) >> 2 ];
            ret[ out++ ] = base64tab[ (b & 0x03) << 4 | (b1 & 0xF0) >> 4 ];
            // The low four bits of b1, followed by two zero bits.
            ret[ out++ ] = base64tab[ (b1 & 0x0F) << 2 ];
            ret[ out++ ] = (byte)'=';
            break;
         }
         case 1: { // two bytes missing
            b = relativePathBytes[ p ];
            ret[ out++ ] = base64tab[ (b & 0xFC) >> 2 ];
            ret[ out++ ] = base64tab[ (b & 0x03) << 4 ];
            ret[ out++ ] = (byte)'=';
            ret[ out++ ] = (byte)'=';
            break;
         }
         default:
            break;
      }

      return ret;
   }
}
