/*
 * Marshals a folder tip variant matrix in which every row index resolves to the entry stored under
 * ID 0.
 */
package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.Type;

import java.util.Hashtable;

public class Folder_Tip_VariantMatrix_Marshaler extends TypedResource_VariantMatrix_Marshaler
{
  public Folder_Tip_VariantMatrix_Marshaler(Type t, Hashtable itemCache)
  {
    super(t, itemCache);
  }

  public Object startItem(int rowindex)
  {
    return m_IDsToData.get(new Integer(0));
  }
}
