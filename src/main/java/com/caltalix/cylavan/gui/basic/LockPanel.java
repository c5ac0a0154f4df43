package com.caltalix.cylavan.gui.basic;

import com.borland.cylavan.gui.LockOptionsComponent;

import java.awt.BorderLayout;

import javax.swing.JPanel;

/**
 * This panel enables the user to select a lock option and
 * to break existing locks. 
 */
public class LockPanel extends JPanel
{
    /**
     * The constructor
     * 
     * @param defaultLockType specifies the type of lock to be initially
     * highlighted. Valid values are: <dl><dt>LOCK_ITEM_NONEXCLUSIVE
     * <dd>Item locked but not exclusively, allowing others also to work on
     * the item. <dt>LOCK_ITEM_SHARED <dd>The item is locked, which disables
     * others from downloading or fetching the locked item. <dt>
     * LOCK_ITEM_EXCLUSIVE <dd>The item is locked so that others cannot check
     * out and lock it. <dt>LOCK_ITEM_EXCLUSIVE_WRITE <dd>The item is
     * locked so that others can download and work on files but not check
     * them in. <dt>UNLOCK_ITEM <dd>The item is unlocked. </dl>
     * 
     * @see com.caltalix.cylavan.File
     * @see #getLockStatus
     */
    public LockPanel( int defaultLockType )
    {
        super();
        
        setLayout( new BorderLayout() );
        
        m_comp = new LockOptionsComponent();
        // The initial highlighted option. It is passed through as given, with no range check here.
        m_comp.setLockType( defaultLockType );
        
        // NORTH keeps the options at their preferred height at the top of the panel.
        add( m_comp, BorderLayout.NORTH );
    }
    
    /**
     * Returns the lock status that the user specified.
     * 
     * @return an integer indicating the lock type that the user specified.
     * 
     * @see #getBreakLock
     */
    public int getLockStatus()
    {
        // Reads the component's current choice at call time, not a saved value.
        return m_comp.getLockType();
    }
    
    /**
     * Determines whether or not to break the existing lock on
     * the item, if applicable.
     * 
     * @return true if a locked item should be checked out over the
     * existing lock, false if a locked item should be checked out over only
     * an unlocked item.
     * 
     * @see com.caltalix.cylavan.View
     */
    public boolean getBreakLock()
    {
        // Reflects the current state of the component's break-lock choice.
        return m_comp.getBreakLock();
    }

    private LockOptionsComponent m_comp;
}
