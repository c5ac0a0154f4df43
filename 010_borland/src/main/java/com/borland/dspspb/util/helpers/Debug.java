/*
 * Category-gated console tracing. The global DEBUG flag, set from resources by init(), must be on;
 * each category is then enabled by addCategory, disabled by removeCategory, or looked up once from
 * the resource key "debug.<category>" and cached in ourCategories. trace, stackTrace and Assert
 * all go through contains(). A trailing colon on a category is stripped for lookup, and it makes
 * format() add a marked prefix.
 */
package com.borland.dspspb.util.helpers;

import com.borland.dspspb.util.Option;

import java.util.HashMap;

public class Debug {

    private static boolean INITED = false;
    public static boolean DEBUG  = false;
    public static Option.BooleanOption DEBUG_OPTION = new Option.BooleanOption("debug", false);
    private static final HashMap ourCategories = new HashMap();

     static {
      init();      
    }

    public static void init(boolean debug) { DEBUG = debug; init(); };
    public static boolean isOn() { return DEBUG; }
 
    public static void setup() { }
    
    /**
     * Clears cached category decisions so later contains() calls look them up again.
     */
    public static void init() {
      ourCategories.clear();
      DEBUG  = ResourceHelper.getBoolean("debug", "debug", DEBUG);
      INITED = true;
    }

    public static void addCategory(String category) { ourCategories.put(category,new Boolean(true)); }
    public static void removeCategory(String category) { ourCategories.put(category,new Boolean(false)); }

    public static boolean contains(String category) { 
      if (!DEBUG || !INITED) return false;

      // A null category is enabled whenever debugging is.
      if (category == null) return true;
      if (category.endsWith(":")) {
        category = category.substring(0,category.length()-1);
      }
      Object objBool = ourCategories.get(category);
      // An unseen category is read once from the resource string and parsed by Boolean, so only
      // "true" in any case enables it; the result is cached, false included.
      if (objBool == null) {
        objBool = new Boolean(ResourceHelper.getString("debug", "debug." + category));
        ourCategories.put(category,objBool);
      }
      return ((Boolean)objBool).booleanValue();
      }

    public static void trace(String category, String message) { 
      if (contains(category)) System.out.println(format(category, message));
    }

    public static void trace(String category, Throwable throwable) { 
      if (contains(category)) { 
        trace(category, "ooops! exception of " + throwable.getClass().toString() + " caught: " + throwable.getMessage()); 
        throwable.printStackTrace();
       }
    }

    /**
     * Prints the current call stack with entryPoint as the exception message.
     */
    public static void stackTrace(String category, String entryPoint) {
      if (contains(category)) {
         trace(category, "call stack");
         new StackTrace(entryPoint).printStackTrace();
      }
     }
     
    /**
     * Prints only when the category is enabled and assertion is true.
     */
    public static void Assert(String category, String message, boolean assertion) {
      if (contains(category) && assertion) System.out.println(format(category, message));
     }
     
    static class StackTrace extends Exception {
      StackTrace(String entryPoint) { super(entryPoint); }
    }
     
    private static String format(String category, String message) {
      // Without a trailing colon, the message is printed bare.
      if (category != null && category.endsWith(":")) {
        category = category.substring(0,category.length()-1);
        return "*** DEBUG " + category + " *** " + message;
       } else return message;
    }

}
