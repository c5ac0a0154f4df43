package com.caltalix.cylavan.commandline;

/**
 * Option that takes either 'inherit', 'local', or 'none' as its value.
 */

class InheritLocalNoneOption extends Option
{

   InheritLocalNoneOption( String s, boolean req )
   {
      super( s, req );
   }

   /**
    * Matching ignores case. The result is always the lower-case word, or null for any other value.
    */
   Object resolveValue(String s) 
   {
      if ("inherit".equals(s.toLowerCase())) 
      {
         return "inherit";
      } 
      else if ("local".equals(s.toLowerCase())) 
      {
         return "local";
      } 
      else if ("none".equals(s.toLowerCase())) 
      {
         return "none";
      } 
      else 
      {
         return null;
      }
   }
}
