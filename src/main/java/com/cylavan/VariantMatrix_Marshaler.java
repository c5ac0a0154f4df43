/*
 * Callback target for VariantMatrix_Reader, which passes the property count and IDs, then the item
 * count, then startItem, setProperty per column and endItem for each item.
 */
package com.cylavan;



public interface VariantMatrix_Marshaler
{
  void setPropertyCount(int propertyCount);

  Property setPropertyIdAt(int position, int propertyId);

  void startItems(int itemCount);

  /**
   * Returns a per-item object that setProperty and endItem take as their first argument.
   */
  Object startItem(int id);

  void setProperty(Object pixieDust, int propertyID, Object val);

  void endItem(Object pixieDust);

  void endItems();
}
