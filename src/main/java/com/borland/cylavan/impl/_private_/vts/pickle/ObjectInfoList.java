/*
 * Holds a list of objects as parallel arrays that share one index: an integer ID, a deleted flag,
 * a primary descriptor string and, optionally, one array of secondary descriptor strings per
 * entry. read builds an instance and calls readGuts, which fills all four arrays from a Command in
 * a fixed order. writeGuts writes them back out in that same order. The accessors take an index
 * into these arrays, and getSize counts the ID array, so any index must stay below getSize.
 */
package com.borland.cylavan.impl._private_.vts.pickle;

import com.borland.cylavan.impl._private_.vts.comm.Command;

import java.io.IOException;

public class ObjectInfoList
{
   private int[] m_objectIDs;
   /**
    * Zero means the entry is live and any other value marks it deleted; the array may be empty
    * when no flags were sent.
    */
   private int[] m_deleted;
   private String[] m_primaryDescriptors;
   private String[][] m_secondaryDescriptors;
      
   public int getSize()
   {
      return m_objectIDs.length;      
   }
   
   /**
    * An empty flag array means no entry is deleted, so false is returned without indexing;
    * otherwise the index must be in range for m_deleted itself.
    */
   public boolean isDeleted(int index)
   {
      return (m_deleted.length != 0 && m_deleted[index] != 0);
   }
   
   public int getIDAt(int index)
   {
      return m_objectIDs[index];
   }

   public String getPrimaryDescriptorAt(int index)
   {
      return m_primaryDescriptors[index];   
   }
   
   /**
    * Returns the first ID, or -1 for an empty list; for IDs {7, 9} it returns 7.
    */
   public int getDefault()
   {
      return (m_objectIDs.length != 0 ? m_objectIDs[0] : -1);      
   }
   
   public String toString()
   {
      String EOL = System.getProperty("line.separator");
      String comma = ",";
      StringBuffer sb = new StringBuffer();

      sb.append(super.toString() + EOL);
      
      sb.append("  ObjectIDs: ");
      for (int i = 0; i < m_objectIDs.length; ++i)
      {
         if (i > 0)
            sb.append(comma);
         sb.append(m_objectIDs[i]);
      }
      sb.append(EOL);

      sb.append("  Deleted: ");
      for (int i = 0; i < m_deleted.length; ++i)
      {
         if (i > 0)
            sb.append(comma);
         sb.append(m_deleted[i]);
      }
      sb.append(EOL);

      sb.append("  PrimaryDescriptors: ");
      for (int i = 0; i < m_primaryDescriptors.length; ++i)
      {
         if (i > 0)
            sb.append(comma);
         sb.append(m_primaryDescriptors[i]);
      }      
      sb.append(EOL);

      // Secondary descriptors are optional, so this whole section is left out when none were read.
      if (m_secondaryDescriptors != null)
      {
         sb.append("  SecondaryDescriptors: ");      
         for (int i = 0; i < m_secondaryDescriptors.length; ++i)
         {
            sb.append("    Descriptor[" + i + "]: ");  
            for (int j = 0; j < m_secondaryDescriptors[i].length; ++j)
            {
               if (j > 0)
                  sb.append(comma);
               sb.append(m_secondaryDescriptors[i][j]);
            }    
            sb.append(EOL);
         }      
      }   
      
      return (sb.toString());
   }
   
   //==========================================
   // VTS Communications   
   //==========================================

   public static ObjectInfoList read(Command cmd)
      throws IOException
   {
      ObjectInfoList objInfoList = new ObjectInfoList();
      objInfoList.readGuts(cmd);
      
      return (objInfoList);
   }

   public void readGuts(Command cmd)
      throws IOException
   {   
      int i, n;
      
      m_objectIDs = cmd.readIntArray();
      m_deleted = cmd.readIntArray();
      m_primaryDescriptors = cmd.readStringArray();

      // A count of zero stores null rather than an empty array, matching writeGuts, which writes
      // zero for null; so an empty array that is written out also reads back as null.
      n = cmd.readInt();
      if (n != 0)
      {
         m_secondaryDescriptors = new String[n][];
         for (i = 0; i < n; ++i)
         {
            m_secondaryDescriptors[i] = cmd.readStringArray();
         }
      }
      else
      {
         m_secondaryDescriptors = null;
      }   
   }
   
   public void writeGuts(Command cmd)
      throws IOException
   {
      int i, n;
      
      cmd.writeIntArray(m_objectIDs);
      cmd.writeIntArray(m_deleted);
      cmd.writeStringArray(m_primaryDescriptors);
      
      if (m_secondaryDescriptors != null)
      {
         n = m_secondaryDescriptors.length;
         cmd.writeInt(n);
         for (i = 0; i < n; ++i)
            cmd.writeStringArray(m_secondaryDescriptors[i]);         
      }
      else
         cmd.writeInt(0);         
   }
}
