package com.borland.cylavan.gui.model;

import com.borland.cylavan.gui.util.IdleEventListener;
import com.borland.cylavan.gui.util.IdleEventManager;
import com.cylavan.Item;
import com.cylavan.CylaVanClientOptions;
import com.cylavan.Type;
import com.cylavan.ViewMember;

/**
 * A class to manage the marking of items as being read
 */
public class MarkAsReadModel implements IdleEventListener
{
   /**
    * Values returned by getMarkReadOnSelection. They decide whether updateMarkRead marks an item
    * at once, after an idle interval, or never.
    */
   public final static int MARK_READ_MANUAL         = 0;
   public final static int MARK_READ_ON_SELECTION   = 1;
   public final static int MARK_READ_ON_INTERVAL    = 2;

   private ItemContainer         m_container       = null;
   private Type                  m_type            = null;
   private Item                  m_itemToMarkRead  = null;

   /**
    * Mark the selected item read.
    */
   public void idleEvent()
   {
      markSelectedItemRead();
   }

   /**
    * Set the item container.
    * @param container The container for items being viewed.
    */
   public void setItemContainer( ItemContainer container )
   {
      if ( container != m_container )
      {
         m_itemToMarkRead = null;
         IdleEventManager.removeListener( this );
      }
      m_container = container;
      // The item type is cached here, and all option lookups use this cached type.
      m_type = m_container != null ? m_container.getItemType() : null;
   }

    public ItemContainer getItemContainer()
    {
        return m_container;
    }

   /**
    * Return the mark as read "on selection" property for the selected
    * item type. The possible values are MARK_READ_MANUAL,
    * MARK_READ_ON_SELECTION, and MARK_READ_ON_INTERVAL.
    * @return The mark as read flag that enables marking an item as read
    *         when selected by the user.
    */
   public int getMarkReadOnSelection()
   {
      // A null type, a type outside the listed kinds, or any exception all yield MARK_READ_MANUAL,
      // because exceptions are swallowed below.
      int ret = MARK_READ_MANUAL;

      try
      {
         if ( m_type == null )
            return ( ret );

         CylaVanClientOptions wso = CylaVanClientOptions.getDefault();
         wso.reloadIfNeeded();

         // Only these item types are looked up in the options. Every other type is treated as
         // manual.
         if ( !SDKTypeUtils.isChangeRequest( m_type )
              && !SDKTypeUtils.isRequirement( m_type )
              && !SDKTypeUtils.isTask( m_type )
              && !SDKTypeUtils.isTopic( m_type )
              && !SDKTypeUtils.isCustomComponent( m_type )
              && !SDKTypeUtils.isRestrictedType( m_type ) )
            return ( ret );

         String  typeName  = m_type.getName();
         boolean activated =
            ExtraPersonalOptions.getSelectedItemTimerActivated
            ( typeName, m_type.getServer(), wso, false );

         // When both options are set, the interval timer wins over marking on selection.
         if ( activated )
            return ( MARK_READ_ON_INTERVAL );

         boolean doMarkASAP
            = ExtraPersonalOptions.getReadOnSelectChangeActivated
            ( typeName, m_type.getServer(), wso, false );

         if ( doMarkASAP )
            ret = MARK_READ_ON_SELECTION;
      }
      catch ( Exception e )
      {
         // ignore
      }

      return ( ret );
   }

   /**
    * Return the mark as read delay interval in milliseconds of the
    * selected item type.
    * @return The mark as read delay interval in milliseconds.
    */
   public int getMarkReadInterval()
   {
      try
      {
         if ( m_type == null )
            return ( 0 );

         CylaVanClientOptions wso = CylaVanClientOptions.getDefault();
         wso.reloadIfNeeded();

         if ( !SDKTypeUtils.isChangeRequest( m_type )
              && !SDKTypeUtils.isRequirement( m_type )
              && !SDKTypeUtils.isTask( m_type )
              && !SDKTypeUtils.isTopic( m_type )
              && !SDKTypeUtils.isCustomComponent( m_type )
              && !SDKTypeUtils.isRestrictedType( m_type ) )
            return ( 0 );

         String typeName = m_type.getName();
         // The option is stored in seconds, so a setting of 5 returns 5000 ms. A missing option
         // falls back to 0.
         int interval = ExtraPersonalOptions.getSelectedItemTimerInterval
            ( typeName, m_type.getServer(), wso, 0 );
         // convert interval from secs to msecs
         interval = interval * 1000;

         return ( interval );
      }
      catch ( Exception e )
      {
         // ignore
      }

      return ( 0 );
   }

   /**
    * Update selected item mark as read setting.
    */
   public void updateMarkRead()
   {
      boolean addListener = false;
      // The pending item is cleared first, so an item left from an earlier selection is never
      // marked when the timer fires.
      m_itemToMarkRead = null;

      if ( m_container != null )
      {
         int markType = getMarkReadOnSelection();

         if ( markType != MARK_READ_MANUAL )
         {
            // Only the first selected item is considered.
            IViewMembers items = m_container.getSelectedItems();
            ViewMember   vm    = items.getAt( 0 );
            if ( vm instanceof Item )
            {
               Item item = (Item)vm;
               if ( item.isUnread() )
               {
                  if ( markType == MARK_READ_ON_SELECTION )
                     markItemRead( item );
                  else if ( markType == MARK_READ_ON_INTERVAL )
                  {
                     // Remember the item; it is marked read once the
                     // idle interval has elapsed.
                     m_itemToMarkRead = item;
                     addListener = true;
                  }
               }
            }
         }
      }

      // The idle listener stays registered only while an unread item waits for its interval. In
      // every other case it is removed, so a timer from an earlier selection cannot fire.
      if ( addListener )
         IdleEventManager.addListener( this, getMarkReadInterval(), true );
      else
         IdleEventManager.removeListener( this );
   }

   /**
    * Mark the selected item as being read.
    */
   public void markSelectedItemRead()
   {
      // The pending item may be null, and markItemRead ignores null.
      markItemRead( m_itemToMarkRead );
   }

   /**
    * Mark the specified item as being read.
    * @param item The item to mark.
    */
   public void markItemRead( Item item )
   {
      // New items, disembodied items and types without a ReadStatus property are skipped silently.
      if ( item != null && !item.isNew() && !item.isDisembodied() )
      {
         Type                type = item.getType();

         if ( type.getProperties().find( "ReadStatus" ) != null )
         {
            item.modifyReadStatus( true );
            // A container must be set before this point, because it is dereferenced here to
            // refresh the item's display.
            m_container.refreshProperties( new ViewMemberList( item ) );
         }
      }
   }
}
