package com.borland.cylavan.admintool.configtools;

import java.util.ListResourceBundle;

/**
 * We must override getContents() and return the resources
 * array to make a subsclass of ListResourceBundle.
 */
public class Resources
extends ListResourceBundle
{
    //
    // Constructors
    //
    public Resources()
    {
        super();
    }

    //
    // Interface ListResourceBundle
    //


   /**
    * Returns all attributes of this resource bundle.
    **/
   public Object[][] getContents()
   {
      // Returns the shared array itself. Keys are the ResIDs strings, and every value must be a
      // String because Res.getString casts it.
      return m_impl;
   }

    //
    // Internal Class Fields ...
    //
    private static final Object[][] m_impl =
    {
        // Attributes are arranged in alphabetical order.
        { ResIDs.DB_TYPE_DB2,                     "DB2"                              },
        { ResIDs.DB_TYPE_MSSQL,                   "Microsoft SQL Server/SSE"         },
        { ResIDs.DB_TYPE_ORACLE,                  "Oracle"                           },
        { ResIDs.DB_TYPE_UNKOWN,                  "Unknown Database Type"            }
    };
}
