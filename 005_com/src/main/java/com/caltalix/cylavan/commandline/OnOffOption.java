package com.caltalix.cylavan.commandline;

class OnOffOption extends Option
{
   private boolean enabled = false;

   OnOffOption( String s )
   {
      super( s, 0, 1 );
   }

   boolean isEnabled(){ return enabled; }

   /**
    * Matching ignores case. Any value other than "on" or "off" resolves to null.
    */
   Object resolveValue( String s )
   {
      if ("on".equals(s.toLowerCase()))
         return new Boolean( true );
      else if ("off".equals(s.toLowerCase()))
         return new Boolean( false );
      else
         return null;
   }
}
