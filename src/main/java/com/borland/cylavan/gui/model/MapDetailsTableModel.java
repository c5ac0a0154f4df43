/*
 * Presents a key/value map as a two-column table. Each row is one entry of the keys array; the
 * first column shows that key and the second shows the Hashtable value stored under it. setValue
 * supplies both the row order (the array) and the lookup table. The column objects read those
 * fields on every call, so a new setValue is seen without rebuilding the columns.
 */
package com.borland.cylavan.gui.model;

import com.borland.cylavan.gui.view.IconInfo;

import java.util.Hashtable;

/**
 * A table model for showing all map keys and values
 */
public class MapDetailsTableModel implements ITableModel
{
   private Object        m_keys[];
   private Hashtable     m_values             = null;
   private ITableColumn  m_cols[]             = null;

   public MapDetailsTableModel()
   {
      setupColumns();
   }

   public Hashtable        getValue()        { return m_values; }
   /**
    * The keys array alone decides which rows appear and in what order; a key absent from the
    * Hashtable still gets a row, with an empty value.
    */
   public void             setValue( Object keys[], Hashtable value )
   {
      m_values = value;
      m_keys = keys;
   }

   public Object[]         getKeys()         { return m_keys; }

   // ITableModel:
   public int              getColumnCount()  { return 2; }
   public int              getRowCount()     { return m_keys == null ? 0 : m_keys.length; }
   /**
    * Valid only for row from 0 to getRowCount() - 1. The row object is the key itself, which the
    * columns then receive as src.
    */
   public Object           getRowObject( int row )
   {
      return m_keys[row];
   }

   public ITableColumn     getTableColumn( int col )
   {
      return m_cols[col];
   }

   private void setupColumns()
   {
      m_cols = new ITableColumn[2];
      m_cols[0] = new ITableColumn()
         {
            public String getColumnDisplayName()
            {
               return Res.getString( Res.MAP_PROPERTY_KEY_COLUMN );
            }

            public HAlign getHorizontalAlignment()
            {
               return HAlign.LEADING;
            }

            public String getDisplayValue(Object src)
            {
               // Each key is cast to String for display, so keys passed to setValue must be
               // Strings.
               if ( m_keys == null )
                  return "";
               return (String) src;
            }

            public IconInfo getIcon(Object src)
            {
               return null;
            }

            public boolean isBold(Object src)
            {
               return false;
            }
         };

      m_cols[1] = new ITableColumn()
         {
            public String getColumnDisplayName()
            {
               return Res.getString( Res.MAP_PROPERTY_VALUE_COLUMN );
            }

            public HAlign getHorizontalAlignment()
            {
               return HAlign.LEADING;
            }

            public String getDisplayValue(Object src)
            {
               if ( m_keys == null )
                  return "";
               Object value = m_values.get( src );
               if ( value == null )
                  return "";
               return value.toString();
            }

            public IconInfo getIcon(Object src)
            {
               return null;
            }

            public boolean isBold(Object src)
            {
               return false;
            }
         };
    }
}
