/*
 * Type-safe set of four merge kinds with codes 0 to 3. equals and hashCode use only the integer
 * code, so instances from fromInt equal the constants but are not the same objects. Callers must
 * compare with equals, not ==.
 */
package com.borland.cylavan.impl.viewcomparemerge;

public final class MergeType
{
   public static final MergeType REPLICATE  = new MergeType(0);
   public static final MergeType REBASE     = new MergeType(1);
   public static final MergeType PROMOTE    = new MergeType(2);
   public static final MergeType COMPARE    = new MergeType(3);

   private static MergeType[] s_mergeTypes = null;

   /**
    * The constructor always overwrites the -1.
    */
   int m_mergeType = -1;

   public String getName()
   {
      switch (m_mergeType)
      {
      case 0:
         return Res.getString(Res.REPLICATE);
      case 2:
         return Res.getString(Res.PROMOTE);
      // The cases are not in code order: code 1 is REBASE, and code 2 is PROMOTE.
      case 1:
         return Res.getString(Res.REBASE);
      case 3:
         return Res.getString(Res.COMPARE);
      }
      // Can only be reached by a code outside 0 to 3, which neither the constants nor fromInt
      // produce.
      throw new IllegalStateException();
   }

   public String toString()
   {
      return getName();
   }

   public boolean equals(Object o)
   {
      if (o instanceof MergeType)
      {
         return ((MergeType)o).toInt() == this.toInt();
      }

      return false;
   }

   public int hashCode()
   {
      return m_mergeType;
   }

   public int toInt()
   {
      return m_mergeType;
   }

   public MergeType[] getAllMergeTypes()
   {
      // Built on the first call, then the same array is returned each time, so a caller that
      // changes it changes it for all callers.
      if (s_mergeTypes == null)
      {
         s_mergeTypes = new MergeType[4];
         s_mergeTypes[0] = REPLICATE;
         s_mergeTypes[1] = REBASE;
         s_mergeTypes[2] = PROMOTE;
         s_mergeTypes[3] = COMPARE;
      }

      return s_mergeTypes;
   }

   static MergeType fromInt(int val)
   {
      if (val >= 0 && val <= 3)
      {
         // Makes a new instance rather than returning the matching constant.
         return new MergeType(val);
      }

      throw new IllegalStateException();
   }

   private MergeType(int val)
   {
      m_mergeType = val;
   }

}  // MergeType
