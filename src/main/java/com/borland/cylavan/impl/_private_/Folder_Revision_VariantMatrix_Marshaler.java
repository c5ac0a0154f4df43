/*
 * Loads a folder revision variant matrix into cached properties. setPropertyCount sizes the column
 * table and must come first. setPropertyIdAt maps each column to the type's property. Each row
 * resolves to the entry stored under ID 0.
 */
package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.Property;
import com.borland.cylavan.impl.Type;

import java.util.Hashtable;

public class Folder_Revision_VariantMatrix_Marshaler extends TypedResource_VariantMatrix_Marshaler
{
  private Property[] m_properties = null;

  public Folder_Revision_VariantMatrix_Marshaler(Type t, Hashtable itemCache)
  {
    super(t, itemCache);
  }

  public void setPropertyCount(int count)
  {
    m_properties = new Property[count];
  }

  public Property setPropertyIdAt(int propindex, int ID)
  {
    m_properties[propindex] = m_type.propertyForPID(ID);
    return m_properties[propindex];
  }

  public Object startItem(int rowindex)
  {
    return m_IDsToData.get(new Integer(0));
  }

  public void setProperty(Object target, int propindex, Object value)
  {
    // A null target, such as when no entry exists under ID 0, is skipped silently.
    if (target != null)
      ((TypedResourceImpl)target).initializeCachedProperty(m_properties[propindex], value);
  }
}
