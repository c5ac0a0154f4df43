package com.caltalix.cylavan;

/**
 * The CacheController is the mechanism for driver-wide cache controls such as the maximum number 
 * of cache objects that the driver holds.
 * <p>
 *
 * A cache controller object is maintained by internal mechanisms in the interface driver.&nbsp; These
 * methods interrogate and configure some of the behavior of this controller.
 */


public class CacheController
{
    /**
     * Private and never called, so the class holds only static, driver-wide settings.
     */
    private CacheController() {}

	/**
	 * Get the maximum number of cache objects currently allowed by the driver.
	 * 
	 * @return Current maximum number of cache objects.
	 */
    public static int getMaxCaches()
    {
        try
        {
            return(com.borland.cylavan.impl.CacheController.getMaxCaches());
        }
        catch(RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }


	/**
	 * Set the maximum number of cache objects currently allowed by the driver.
	 * 
	 * @param iMaxCaches Maximum number of cache objects.
	 */
    public static void setMaxCaches(int iMaxCaches)
    {
        // The value is handed on unchanged and no range check is made here. A rejection from the
        // driver comes back through Server.wrap.
        try
        {
            com.borland.cylavan.impl.CacheController.setMaxCaches(iMaxCaches);
        }
        catch(RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }


}
