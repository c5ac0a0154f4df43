/*
 * Default message table for the keys in ResIDs, loaded by Res through ResourceBundle; the {0} in a
 * message is filled in by Res.formatKey.
 */
package com.borland.cylavan.impl._private_.vts.pickle;

import java.util.ListResourceBundle;

public class Resources extends ListResourceBundle
{
   private static final Object[][] m_impl =
   {
      {ResIDs.ALG_NOT_SUPPORTED_FMT, "This encryption algorithm is not supported: {0}."},
      {ResIDs.CLASS_CAST_EXCEPTION_FMT, "Value does not have the correct type; expected: {0}."},
      {ResIDs.COMPARE_DIFFERENT_TYPES, "An attempt was made to compare two values with different types."},
      {ResIDs.TYPE_NOT_SUPPORTED_FMT, "Values of this type are not supported: {0}."}
};


   /**
    * Returns the shared table itself, not a copy.
    */
   public Object[][] getContents() 
   {
      return m_impl;
   }   
}
