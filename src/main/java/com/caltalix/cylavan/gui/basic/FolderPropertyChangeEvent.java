package com.caltalix.cylavan.gui.basic;

import com.caltalix.cylavan.Folder;

/**
 * The FolderPropertyChangeEvent class is an object which stores information about the before-and-after states of various
 * folder properties.
 * 
 */
public class FolderPropertyChangeEvent 
{
    /**
     * This hidden constructor stops callers from making an event with no underlying event behind
     * it.
     */
    private FolderPropertyChangeEvent() {}
    
    /**
     * Wraps the lower-level event. Every getter delegates to it, so nothing is copied when the
     * event is created.
     */
    FolderPropertyChangeEvent(com.caltalix.cylavan.gui.FolderPropertyChangeEvent ev) 
    {
        m_impl = ev;
    }
    
    /**
     * Return the folder associated with the event.
     * 
     * @return The folder associated with the event.
     */
    public Folder getFolder()
    {
        // The folder is wrapped in the public Folder type on each call.
        return Folder.wrap((com.borland.cylavan.impl.Folder)(Object)m_impl.getFolder());
    }
    
    /**
     * Return the folder path prior to the update which generated this event.
     * 
     * @return The folder path prior to the update which generated this event.
     */
    public String getOldPath()
    {
        return m_impl.getOldPath();
    }

    /**
     * Return the folder path subsequent to the update which generated this event.
     * 
     * @return The folder path subsequent to the update which generated this event.
     */
    public String getNewPath()
    {
        return m_impl.getNewPath();
    }

    /**
     * Return the folder visibility prior to the update which generated this event.
     * 
     * @return The folder visibility prior to the update which generated this event.
     */
    public boolean getOldVisibility()
    {
        return m_impl.getOldVisibility();
    }

    /**
     * Return the folder visibility subsequent to the update which generated this event.
     * 
     * @return The folder visibility subsequent to the update which generated this event.
     */
    public boolean getNewVisibility()
    {
        return m_impl.getNewVisibility();
    }
    
    private com.caltalix.cylavan.gui.FolderPropertyChangeEvent m_impl = null;
}
