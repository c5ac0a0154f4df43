/*
 * Typed, null-tolerant reads and writes on untyped Maps, with Option objects usable as keys and
 * defaults. Getters return the supplied default when the map is null or the value has the wrong
 * type; getBoolean also accepts strings and treats a key present without a usable value as true.
 * putObject stores Option keys under their String key, and lookups by an Option still find such
 * entries because Option.equals accepts Strings.
 */
package com.borland.dspspb.util.helpers;

import com.borland.dspspb.util.Option;

import java.util.HashMap;
import java.util.Map;

public class MapHelper {

/**
 * Returns the other input itself when one is null; otherwise a new HashMap in which auxMap's
 * entries override basicMap's.
 */
public static Map mergeMaps(Map basicMap, Map auxMap)
{
  if(basicMap == null)
    return auxMap;
  if(auxMap  == null)
    return basicMap;
  Map compassion = new HashMap(basicMap);
  compassion.putAll(auxMap);
  return compassion;
}

public static String getString(Map map, Object key, String defaultValue) {
  if(map == null)
    return defaultValue;
  Object string = map.get(key);
  if(string instanceof String)
    return (String) string;
  return defaultValue;
}
  
/**
 * Accepts an Integer or a String that parses as one: "42" gives 42, while "4x" falls back to
 * defaultValue.
 */
public static Integer getInteger(Map map, Object key, Integer defaultValue) {
 if(map == null)
   return defaultValue;
 Object value = map.get(key);
 if(value instanceof Integer)
   return (Integer) value;
 if(value instanceof String) {
   try {
     return new Integer((String) value);
   } catch(Exception exception) { }
 }
 return defaultValue;
}


public static boolean getBoolean(Map map, Object key, boolean defaultValue)
{
  return getBoolean(map, key, defaultValue, false);
}

/**
 * A Boolean value is used directly and a String is parsed below. A present key whose value is
 * neither, such as an Integer 0, reads as true unless emptyStringDefaultValue is set, in which
 * case defaultValue applies.
 */
public static boolean getBoolean(Map map, Object key, boolean defaultValue, boolean emptyStringDefaultValue) {
 Boolean boBoolean           = (Boolean) getObject(map, key, Boolean.class);
 if(boBoolean != null)
   return boBoolean.booleanValue();

 String strBoolean           = getString(map, key, null);
 if(strBoolean == null) {// We've found the key, but don't have a valid (non-null) vlaue. So assume it is TRUE
   if (map != null && !emptyStringDefaultValue && map.containsKey(key)) { 
     return true;
   } else {
     return defaultValue;
   }
 }

 // Surrounding spaces are ignored, so " Off " reads as false; any other string, including an empty
 // one, reads as true.
 strBoolean   = strBoolean.trim();   

 if(strBoolean.equalsIgnoreCase("false") || strBoolean.equalsIgnoreCase("no") || strBoolean.equalsIgnoreCase("off"))
   return false;


 return true;
}


/**
 * Returns the value only when it is non-null and an instance of instanceOf, or of any class when
 * instanceOf is null.
 */
public static Object getObject(Map map, Object key, Class instanceOf) {
 if(map == null) 
  return null;
 if(instanceOf == null)
   instanceOf = Object.class;
 Object object = map.get(key);      
 if(object != null && instanceOf.isInstance(object))
   return object;
 return null;
}

/**
 * Returns the value previously mapped, or null for a null map.
 */
public static Object putObject(Map map, Object key, Object value) {
 if(map != null) {
  if(key instanceof Option) 
   key = ((Option) key).key();
  return map.put(key, value);
 }
 return null;
}

public static void putBoolean(Map map, Option.BooleanOption option)
{
  putBoolean(map, option, option.booleanValue());
}

/**
 * Stores the strings "true" or "false", not a Boolean; getBoolean reads them back through its
 * String branch.
 */
public static void putBoolean(Map map, Object key, boolean value)
{
  putObject(map, key, value ? "true" : "false");
}

public static void putBoolean(Map map, Object key, Boolean value)
{
  putObject(map, key, value);
}

/**
 * A stored value counts only if it has the class of the option's default; otherwise, or when it is
 * absent, the default is returned.
 */
public static Object getObject(Map map, Option option) {
  Object result = getObject(map, option, option.defaultValue() == null ? Object.class : option.defaultValue().getClass());
  return result == null ? option.defaultValue() : result;
}

public static String getString(Map map, Option.StringOption option) {
  return getString(map, option, option.stringValue());
}

public static Integer getInteger(Map map, Option.IntegerOption option) {
  return getInteger(map, option, (Integer) option.defaultValue());
}

public static boolean getBoolean(Map map, Option.BooleanOption option)
{
 return getBoolean(map, option, option.booleanValue());
}

/**
 * A non-boolean Option is read with default false.
 */
public static boolean getBoolean(Map map, Option option)
{
  if ( option instanceof Option.BooleanOption) {
    return MapHelper.getBoolean(map, (Option.BooleanOption) option);
  } else {
    return MapHelper.getBoolean(map, option, false);
  }
}

/**
 * Runs getBoolean with Option and String keys after storing Boolean and String values; it prints
 * nothing.
 */
public static void main(String[] argv) {
  Option.BooleanOption test1 = new Option.BooleanOption("test", false);
  Map map = new HashMap();
  map.put(test1,Boolean.TRUE);
  boolean b = MapHelper.getBoolean(map, test1);
  b = MapHelper.getBoolean(map, test1.key(), false);
  map.put(test1.key(),Boolean.TRUE);
  b = MapHelper.getBoolean(map, test1);
  b = MapHelper.getBoolean(map, test1.key(), false);
  MapHelper.putBoolean(map, test1, true);
  b = MapHelper.getBoolean(map, test1);
  b = MapHelper.getBoolean(map, test1.key(), false);
  MapHelper.putBoolean(map, test1, Boolean.TRUE);
  b = MapHelper.getBoolean(map, test1);
  b = MapHelper.getBoolean(map, test1.key(), false);
  int kkjk = 0;
}

}
