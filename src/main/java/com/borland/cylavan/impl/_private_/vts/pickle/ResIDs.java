/*
 * Message keys shared by Res lookups and the Resources table; each key's text equals its constant
 * name, and bundle lookup matches keys by value.
 */
package com.borland.cylavan.impl._private_.vts.pickle;

class ResIDs
{
   public static final String ALG_NOT_SUPPORTED_FMT = new String("ALG_NOT_SUPPORTED_FMT");
   public static final String COMPARE_DIFFERENT_TYPES = new String("COMPARE_DIFFERENT_TYPES");
   public static final String TYPE_NOT_SUPPORTED_FMT = new String("TYPE_NOT_SUPPORTED_FMT");
   public static final String CLASS_CAST_EXCEPTION_FMT = new String("CLASS_CAST_EXCEPTION_FMT");
}
