package com.borland.cylavan.impl.util;

import com.borland.cylavan.impl.SDKRuntimeException;

/**
 * Diagnostic assertion utilities.
 */
public final class Assert
{
   /**
    * Compile-time switch for the four checks below; with it false, isTrue, notNull, argIsTrue and
    * argNotNull do nothing. The internalError and nullArgument methods ignore it and always throw.
    */
   private final static boolean ON = true;

   /**
    * If the expression is <b>false</b> then report the error.
    */
   public final static void isTrue( boolean expr, String what )
   {
      if( ON )
      {
         if( !expr )
            report( new RuntimeException( what ) );
      }
   }

   /**
    * If the reference is <b>null</b> then report the error.
    */
   public final static void notNull( Object reference, String what )
   {
      if( ON )
      {
         if( reference == null )
            report( new NullPointerException( what ) );
      }
   }

   /**
    * If the expression is <b>false</b> then report the error.
    */
   public final static void argIsTrue( boolean expr, String what )
   {
      if( ON )
      {
         if( !expr )
            report( new IllegalArgumentException( what ) );
      }
   }

   /**
    * If the reference is <b>null</b> then report the error.
    */
   public final static void argNotNull( Object reference, String what )
   {
      if( ON )
      {
         if( reference == null )
            report( new IllegalArgumentException( what ) );
      }
   }

   /**
    * Report the error: print its stack trace and throw it.
    */
   private final static void report( RuntimeException e )
   {
      // The trace is printed before the throw, so it reaches stderr even if a caller catches and
      // discards the exception.
      e.printStackTrace();
      throw e;
   }

   /**
    * Prints a trace from a separate Exception, then throws a new RuntimeException with the same
    * resource message.
    */
   private final static void reporterror()
   {
      new Exception( Res.getString( Res.ASSERTION_ERROR ) ).printStackTrace();
      throw new RuntimeException( Res.getString( Res.ASSERTION_ERROR ) );
   }

   /**
    * Report an internal error.
    * <p>
    * The default implementation will throw an SDKRuntimeException
    */
   public static void internalError( String messageText )
   {
      // Always throws; the void return never completes normally. The text is placed into the
      // INTERNAL_ERROR_FMT resource pattern.
      SDKRuntimeException sdkex = new SDKRuntimeException( Res.formatKey( Res.INTERNAL_ERROR_FMT, new Object[] { messageText } ) );
      // Flags the exception as an internal error, unlike SDKRuntimeExceptions built elsewhere.
      sdkex.setInternalError( true );
      throw sdkex;
   }

   /**
    * Report an internal SDK error caused by another nested Throwable.
    * If you have another Throwable that has been caught within the SDK
    * and you wish to report it to the user, use this method rather than
    * print a stack trace to stderr.
    */
   public static void internalError( String messageText, Exception e )
   {
      // Keeps the caught exception as the cause, so its stack trace travels with the thrown one.
      SDKRuntimeException sdkex = new SDKRuntimeException( Res.formatKey( Res.INTERNAL_ERROR_FMT, new Object[] { messageText } ), e );
      sdkex.setInternalError( true );
      throw sdkex;
   }

   /**
    * Report an attempted access to an unitialized argument by throwing
    * an IllegalArgumentException.
    */
   public static void nullArgument( String name )
   {
      // Always throws.
      throw new IllegalArgumentException( Res.formatKey( Res.NULL_ARGUMENT_FMT, new Object[] { name } ) );
   }

   /**
    * Report an attempted access to an unitialized argument by throwing
    * an IllegalArgumentException, including the extra message text if present.
    */
   public static void nullArgument( String name, String extraMessageText )
   {
      // A null or empty extra text falls back to the one-argument message.
      if( extraMessageText == null || extraMessageText.length() <= 0 )
         nullArgument( name );
      else
         throw new IllegalArgumentException( Res.formatKey( Res.NULL_NAMED_ARGUMENT_FMT, new Object[] { name, extraMessageText } ) );
   }
}
