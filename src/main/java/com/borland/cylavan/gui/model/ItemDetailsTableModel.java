/*
 * Presents a two-column table of property names and values for one item. Callers supply the item
 * with setItem and the property list with setProperties, and each row is one Property rendered by
 * the two column objects built once in the constructor. The columns are inner classes that read
 * m_item at render time, so changing the item needs no column rebuild.
 */
package com.borland.cylavan.gui.model;

import com.borland.cylavan.gui.view.IconInfo;
import com.cylavan.Property;
import com.cylavan.ViewMember;

public class ItemDetailsTableModel implements ITableModel {

   private ViewMember m_item = null;
   private Property[] m_props;

   /**
    * Built once by setupColumns. Index 0 is the name column and index 1 the value column, matching
    * the fixed count of 2.
    */
   private ITableColumn[] m_cols = null;

   public ItemDetailsTableModel() {
      setupColumns();
   }

   public ViewMember getItem() {
      return m_item;
   }

   public void setItem(ViewMember item) {
      m_item = item;
   }
   
   public Property[] getProperties() {
   	return m_props;
   }
   
   public void setProperties(Property[] props) {
   	m_props = props;
   }
   
   public int getColumnCount() {
      return 2;
   }

   /**
    * Rows appear only when both the item and the property list are set; a property list with no
    * item still gives zero rows.
    */
   public int getRowCount() {
      if ((m_item != null) && (m_props != null)){
         return m_props.length;
      }
      return 0;
   }

   public Object getRowObject(int row) {
      return m_props[row];
   }

   public ITableColumn getTableColumn(int col) {
      return m_cols[col];
   }

   private void setupColumns() {
      m_cols = new ITableColumn[2];
      m_cols[0] = new ITableColumn() {
         public String getColumnDisplayName() {
            return Res.getString(Res.DETAILS_COMPONENT_PROPERTY_COLUMN);
         }

         public String getDisplayValue(Object src) {
            if ((m_item != null) && src instanceof Property) {
               return ((Property)src).getDisplayName();
            }
            return "";
         }

         public HAlign getHorizontalAlignment() {
            return HAlign.LEADING;
         }

         public boolean isBold(Object value) {
            return false;
         }

         public IconInfo getIcon(Object value) {
            return null;
         }
      };
      
      m_cols[1] = new ITableColumn() {
         public String getColumnDisplayName() {
            return Res.getString(Res.DETAILS_COMPONENT_VALUE_COLUMN);
         }

         public String getDisplayValue(Object src) {
            // Get the value only for properties that apply to this object.
            if ((m_item != null) && src instanceof Property) {
               Property prop = (Property)src;
               // Types are compared by reference, so a property from another type's list shows an
               // empty value cell instead of being looked up against this item.
               if (m_item.getType() == prop.getType()) {
                  return SDKDisplayNames.getDisplayValue(m_item, prop);
               }
               return "";
            }
            return "";
         }

         public HAlign getHorizontalAlignment() {
            return HAlign.LEADING;
         }

         public boolean isBold(Object value) {
            return false;
         }

         public IconInfo getIcon(Object value) {
            return null;
         }               
      };      
   }   
}
