/*
 * Keeps a static Hashtable keyed by the boxed revision level, mapping each level to its instance.
 * The private constructor makes get the only way to obtain one, so equal levels return the same
 * object.
 */
package com.borland.cylavan.impl._private_;

import java.util.Hashtable;

/**
 * Holds one shared instance per server revision level, created on first use.
 */
public class Server_PseudoConstants
{
   private static Hashtable m_elements = new Hashtable();

   /**
    * The constructor always overwrites this; -1 is only the field default.
    */
   private int m_nRevisionLevel = -1;

   /**
    * For example, two calls to get(3) return the same object, while get(4) adds a second entry.
    */
   public static Server_PseudoConstants get(int nRevLevel)
   {
      Integer key = new Integer(nRevLevel);
      Server_PseudoConstants spc =
            (Server_PseudoConstants)m_elements.get(key);
      if (spc == null) {
         spc = new Server_PseudoConstants(nRevLevel);
         m_elements.put(key, spc);
      }
      return spc;
   }


   private Server_PseudoConstants(int revisionLevel)
   {
      m_nRevisionLevel = revisionLevel;
   }
}
