package com.caltalix.cylavan.gui.basic;

import java.util.ListResourceBundle;

/**
* This class contains all of the resources used by the CylaVan JavaBeans. You
* can use the Res class to access these resources.
*/
public class Resources extends ListResourceBundle
{
   public Resources()
   {
   }

   /**
    * Retrieves the contents of the bundle.
    * @return the contents of the bundle.
    */
   public Object[][] getContents()
   {
       // Returns the shared array. Each key is a ResIDs constant, and entries with {0} are meant
       // for Res.formatKey.
       return m_impl;
   }

   private static final Object[][] m_impl =
   {
       { ResIDs.BETA_EXPIRED_ERR, "The beta version of this CylaVan product has expired." },
       { ResIDs.CANNOT_EDIT_ERR, "Editor for {0} type Items does not exist." },
       { ResIDs.EXTENDING_KEY_ERR, "Problem extending evaluation key." },
       { ResIDs.LICENSE_READ_ERR, "Problem reading CylaVan license information." },
       { ResIDs.NO_LICENSE_ERR, "No valid CylaVan client license found." },
       { ResIDs.SERVER_PROPS_DIALOG_TITLE, "Server Properties" },
   };
}
