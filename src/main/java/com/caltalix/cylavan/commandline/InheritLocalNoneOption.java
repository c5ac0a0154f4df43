/*
 * Resolves the value, ignoring case, to one of the lowercase strings inherit, local or none, so
 * "LOCAL" becomes "local"; any other text resolves to null.
 */
package com.caltalix.cylavan.commandline;

/**
 * Option that takes either 'inherit', 'local', or 'none' as its value.
 */

class InheritLocalNoneOption extends Option
{

   InheritLocalNoneOption( String name, boolean req )
   {
      super( name, req );
   }

   Object resolveValue(String value) 
   {
      if ("inherit".equals(value.toLowerCase())) 
      {
         return "inherit";
      } 
      else if ("local".equals(value.toLowerCase())) 
      {
         return "local";
      } 
      else if ("none".equals(value.toLowerCase())) 
      {
         return "none";
      } 
      else 
      {
         return null;
      }
   }
}
