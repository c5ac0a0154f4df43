package com.borland.cylavan.gui.model;

import com.borland.cylavan.gui.view.IconInfo;
import com.cylavan.Item;
import com.cylavan.ViewMemberCollection;

/**
 * Shows no text, only a red-arrow icon on rows whose item matches one of the in-scope files.
 */
public class ScopedRevisionColumn implements IHistoryColumn
{

   public static final String COLUMN_ID = ":ScopedRevision";
   /**
    * Stays -1 until setWidth is called.
    */
   private int                m_width = -1;
   private ViewMemberCollection   m_filesInScope;

   private static final String REDARROW_ICON_FILE = "red.gif";
   private static final IconInfo m_icon = new IconInfo( REDARROW_ICON_FILE, 0 );

   /**
    * Specify the files "in scope" so that this column can display them in a special way.
    * @param filesInScope the files that are to be highlighted as "in scope", by having a red arrow displayed
    * next to them
    */
   public ScopedRevisionColumn( ViewMemberCollection filesInScope )
   {
      m_filesInScope = filesInScope;
   }

   public String getDisplayValue( Object src )
   {
      return "";
   }

   public String getColumnDisplayName()
   {
      return Res.getString(Res.SCOPED_REVISION_COLUMN_HEADING);
   }

   public HAlign getHorizontalAlignment()
   {
      return HAlign.LEADING;
   }

   /**
    * src must be an Item. A row matches only when both its ID and its dot-notation revision equal
    * an in-scope entry. Each call scans the whole collection.
    */
   public IconInfo getIcon( Object src )
   {
      Item item = (Item)src;
      for ( int i = 0; i < m_filesInScope.size(); i++ )
      {
         if ( m_filesInScope.getAt(i).getID() == item.getID() && m_filesInScope.getAt(i).getDotNotation().equals( item.getDotNotation() ) )
            return m_icon;
      }
      return null;
   }

   public boolean isBold( Object rowObject )
   {
      return false;
   }

   public String getColumnID()
   {
      return COLUMN_ID;
   }

   public int getWidth()
   {
      return m_width;
   }

   public void setWidth( int w )
   {
      m_width = w;
   }

   public boolean isAdvanced()
   {
      return false;
   }
}
