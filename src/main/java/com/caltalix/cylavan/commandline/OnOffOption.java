/*
 * Option that resolves on or off, ignoring case, to Boolean true or false, and any other text to
 * null; 0 and 1 go to the Option constructor.
 */
package com.caltalix.cylavan.commandline;

class OnOffOption extends Option
{
   private boolean enabled = false;

   OnOffOption( String name )
   {
      super( name, 0, 1 );
   }

   boolean isEnabled(){ return enabled; }

   Object resolveValue( String value )
   {
      if ("on".equals(value.toLowerCase()))
         return new Boolean( true );
      else if ("off".equals(value.toLowerCase()))
         return new Boolean( false );
      else
         return null;
   }
}
