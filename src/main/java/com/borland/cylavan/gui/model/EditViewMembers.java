package com.borland.cylavan.gui.model;

import com.cylavan.ViewMember;

import java.util.Collection;

/**
 * A list of <code>com.cylavan.ViewMember</code> items which can be marked as edited or not edited.
 */
public class EditViewMembers extends ViewMemberList
   implements IEditViewMembers
{
   /**
    * m_edited holds one flag per list position and is allocated lazily. m_editedCount must always
    * equal the number of true flags.
    */
   private boolean[] m_edited;
   private int m_editedCount;
   /**
    * -1 means no current item. The index is never checked against the list size.
    */
   private int m_currentItemIndex = -1;

   /*
    * Creates item List with no items in it
    */
   public EditViewMembers()
   {
      super();
   }

   /**
    * Creates item List with single item in it
    *
    * @param item ViewMember object to initialize with
    */
   public EditViewMembers(ViewMember item)
   {
      super(item);
   }

   /**
      * Creates item List with items from a IViewMembers object.
      *
      * @param items ViewMember collection object to initialize from
      */
   public EditViewMembers( IViewMembers items )
   {
      super(items);
   }

    /**
     * This runs after the list has already grown. It keeps at least one spare slot, doubling when
     * size reaches length - 1; for example, length 8 and size 7 give max(7, 16) = 16. It returns
     * add unchanged so callers can pass their own result through.
     */
    private boolean assureSpace( boolean add )
    {
        if ( m_edited == null )
        {
            m_edited = new boolean[Math.max(this.size(), 8)];
        }
        else
        {
            if ( this.size() >= m_edited.length - 1 )
            {
                boolean[] newArr = new boolean[Math.max(this.size(), m_edited.length * 2)];
                System.arraycopy(m_edited, 0, newArr, 0, m_edited.length);
                m_edited = newArr;
            }
        }
        return add;
    }

    /**
      * Conditionally adds one or more items from a collection to this list.
      *
      * @param c The new collection of items to add.
      * @return True if the list was modified, false otherwise.
      */
    public boolean addAll(Collection c) {

        return assureSpace( super.addAll( c ) );
    }

    /**
      * Conditionally adds one or more items from an array to this list.
      * This method can accept items only of the types accepted by the extending class.
      *
      * @param c The new collection of items to add.
      * @return True if the list was modified, false otherwise.
      */
    public boolean addAll(Object[] c) {

        return assureSpace( super.addAll( c ) );
    }

    /**
      * Conditionally adds an item to this list.
      *
      * @param value The item to add.
      * @return True if the list was modified, false otherwise.
      */
    public boolean add( Object value)
    {
        return assureSpace( super.add( value ) );
    }

    /**
      * Inserts the specified item at the specified position in this list.
      * Shifts the item currently at that position (if any) and any subsequent
      * items to the right (adds one to their indices).
      *
      * @param location index at which the specified item is to be inserted.
      * @param value item to be inserted.
      */
    public void insert(int location, Object value)
    {
        // The size is taken before the insert. The flags from location onward then shift right by
        // one, and the new slot starts unedited.
        int len = this.size();
        super.insert( location, value );
        assureSpace( true );
        if ( location < len )
        {
            System.arraycopy( m_edited, location, m_edited, location + 1, len - location );
            m_edited[location] = false;
        }
    }

    /**
      * Removes the item at the specified position.
      * Shifts any subsequent items to the left (subtracts one from their indices).
      *
      * @param location location  index of the element to to be removed.
      */
    public void removeAt(int location)
    {
        // The flag is read before removal, because afterwards this index refers to the next item.
        boolean wasEdited = this.getEdited( location );

        super.removeAt( location);

        int len = this.size();

        if ( wasEdited )
            m_editedCount--;

        // Shifts the following flags left so they stay aligned with their items.
        if ( location < len )
            System.arraycopy( m_edited, location + 1, m_edited, location, len - location );

        // Clears the vacated last slot so a later add does not inherit a stale edited flag.
        m_edited[len] = false;
    }

    /**
      * Get set of edited or unedited items.
      *
      * @param edited whether to return the edited or the unedited items
      * @return IViewMembers
      */
    public IViewMembers getAllEdited(boolean edited) {

        int len = this.size();
        // The array size comes from m_editedCount, so that count must match the flags for the loop
        // to fill the array exactly.
        int count = edited ? m_editedCount : len - m_editedCount;
        ViewMember[] arr = new ViewMember[count];
        int arrIdx = 0;
        for ( int i = 0; i < len; ++i )
        {
            if ( m_edited[i] == edited ) {
                arr[arrIdx++] = this.getAt( i );
            }
        }

        return new ViewMemberList( arr );
    }

    public int getCurrentIndex() {
        return m_currentItemIndex;
    }

    public boolean getEdited(int index)
    {
        // An out-of-range index reads as not edited instead of throwing.
        return ( index >= 0 && index < this.size() ) ? m_edited[index] : false;
    }

    public void setCurrentIndex(int index)
    {
		m_currentItemIndex = index;
	}
	
    public void setEdited(int index)
    {
        // The count grows only on a change from false to true, so repeated calls do not count an
        // item twice.
        if ( index >= 0 && index < this.size() && !m_edited[index] ) {
            m_edited[index] = true;
            m_editedCount++;
        }
    }
}
