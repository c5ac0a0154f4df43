package com.caltalix.cylavan.gui;

import com.borland.cylavan.gui.model.IViewMembers;

import javax.swing.event.EventListenerList;

/**
 * A list selection model that wraps two implementations. The constructor
 * provides the models to be used and use of the first or the second can be
 * toggled.
 */ 
public class MultiListSelectionModel implements ItemListSelectionModel
{
    /**
     * The first selection model.
     */
    private ItemListSelectionModel m_first;

    /**
     * The second selection model.
     */
    private ItemListSelectionModel m_second;

    /**
     * True if the first selection model is in use.
     */
    private boolean m_firstSelected = true;
    
    /**
     * The listener class used as the key in the listener list.
     */
    private static Class g_lclass = new ItemSelectionListener()
    {
        // Only used as the key paired with each listener. Add, remove and both fire loops must use
        // this same key.
        public void valueChanged(ItemSelectionEvent e)
        {  //no-op
        }
    }.getClass().getSuperclass();
    
    /**
     * List of listeners that will be passed the selection changed events
     * form the selection model currently in use.
     */
    private EventListenerList m_listeners = new EventListenerList();
    
    /**
     * Creates a new custom implementation of the <code>ItemListSelectionModel</code>
     * interface using the given <code>ItemListSelectionModel</code> implemations.
     * 
     * @param first the first implementation of the <code>ItemListSelectionModel</code>
     *              interface.
     *
     * @param second the second implementation of the <code>ItemListSelectionModel</code>
     *               interface.
     */
    public MultiListSelectionModel(ItemListSelectionModel first, ItemListSelectionModel second)
    {
        // Neither model may be null. Both are listened to from the start, and events from the
        // inactive one are dropped in fireChanged.
        m_first = first;
        m_second = second;
        
        //we have to listen to value changes of each one, so that regardless of what is up at the time
        //all the listeners are connected to both of them
        m_first.addItemSelectionListener(new ItemSelectionListener()
        {
           public void valueChanged(ItemSelectionEvent e)
           {
              fireChanged(true, e);
           }
        });

        m_second.addItemSelectionListener(new ItemSelectionListener()
        {
           public void valueChanged(ItemSelectionEvent e)
           {
              fireChanged(false, e);
           }
        });
        
        m_firstSelected = true;
    }
    
    /**
     * Controls which selection model is in use by the MultiSelection model.
     * 
     * @param value if true, then the first model is used, otherwise if false
     *              the second model is used.
     */
    public void setFirstInUse(boolean value)
    {       
       //if they are different then we have to fire an update
       if(m_firstSelected != value)
       {
          m_firstSelected = value;
          // Fires only on a real switch, with a non-adjusting event whose source is this model, so
          // listeners re-read the selection from the newly active model.
          fireChanged(value, new ItemSelectionEvent(this, false));
       }
    }
        
    /**
     * @see ItemListSelectionModel#getSelection()
     */
    public IViewMembers getSelection()
    {
        // getSelection and isSelectionEmpty always reflect only the active model.
        return( m_firstSelected ? m_first.getSelection() : m_second.getSelection() );
    }
    
    /**
     * @see ItemListSelectionModel#addItemSelectionListener(ItemSelectionListener)
     */
    public void addItemSelectionListener(ItemSelectionListener l)
    {
        m_listeners.add(g_lclass, l);
    }

    /**
     * @see ItemListSelectionModel#removeItemSelectionListener(ItemSelectionListener)
     */
    public void removeItemSelectionListener(ItemSelectionListener l)
    {
        m_listeners.remove(g_lclass, l);
    }
    
    /**
     * @see ItemListSelectionModel#isSelectionEmpty()
     */
    public boolean isSelectionEmpty()
    {
        return( m_firstSelected ?
            m_first.isSelectionEmpty() :
            m_second.isSelectionEmpty());
    }

    /**
     * @see ItemListSelectionModel#fireSelectionChanged(boolean)
     */
    public void fireSelectionChanged(boolean isAdjusting)
    {
       // Guaranteed to return a non-null array
       Object[] listeners = m_listeners.getListenerList();
       // Process the listeners last to first, notifying
       // those that are interested in this change
       ItemSelectionEvent event = null;
       // The event is created only if at least one listener is registered. That single event is
       // shared by all listeners.
       for (int i = listeners.length-2; i>=0; i-=2)
       {
           if (listeners[i] == g_lclass)
           {
              if (event == null)
              {
                  event = new ItemSelectionEvent(this,isAdjusting);
              }
              ((ItemSelectionListener)listeners[i+1]).valueChanged(event);
           }
       }
    }
 
    /**
     * Fires a list model change (with the given event) if the give change type
     * is for the model that is currently active.
     *
     * @param first if true the change must be for the first model in order for
     *              it to be fired.
     * @param event the event to be passed along to the listeners.
     */
    private void fireChanged(boolean first, ItemSelectionEvent event)
    {
        // Forwards the wrapped model's own event unchanged, so its source is that model rather
        // than this one. The exception is a call from setFirstInUse.
        if(m_firstSelected == first)
        {
            Object[] listeners = m_listeners.getListenerList();
            for (int i = listeners.length-2; i>=0; i-=2)
            {
                if (listeners[i] == g_lclass)
                {
                    ((ItemSelectionListener)listeners[i+1]).valueChanged(event);
                }
            }
        }

    }
}
