package com.caltalix.cylavan;

/**
 * Static facade over the impl ClientApplication. Every call rethrows runtime failures through
 * Server.wrap, so callers see this package's exception types.
 */
public class ClientApplication  {
   
      /**
	    * Returns the name of the client application, set using the 
	    * <code>setName</code> method.
	    */
	   public static String getName()   {
		    try {
		      return com.borland.cylavan.impl.ClientApplication.getName();
		    }   
		    catch (RuntimeException runtimeException) {
		      throw Server.wrap(runtimeException);
		    }
	   }   
	   /**
	    * Sets the name of the client application.
	    */
	   public static void setName(String name)   {
		    try {
		      com.borland.cylavan.impl.ClientApplication.setName(name);
		    }   
		    catch (RuntimeException runtimeException) {
		      throw Server.wrap(runtimeException);
		    }
	   }
	   /**
	    * Returns the description of the client application.
	    */
	   public static String getDescription()   {
		    try {
		      return com.borland.cylavan.impl.ClientApplication.getDescription();
		    }   
		    catch (RuntimeException runtimeException) {
		      throw Server.wrap(runtimeException);
		    }
	   }
	
	   /**
	    * Private constructor, because the class has only static members.
	    */
	   private ClientApplication()   {
	  }
}
