package com.borland.cylavan.admintool.gui.wizard;

import java.util.Properties;
import java.util.Vector;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * The data model implemented using standard Properties as storage.
 */
public class PropertyDataModel extends Properties implements DataCollectionModel
{
    /**
     * Listeners are kept separately from the stored properties, so they never appear as keys.
     */
    protected Vector listeners = new Vector();
    
    /**
     * Return true if the specified keyed value exists in the model
     */
    public boolean hasValue( String key )
    {
        return containsKey( key );
    }

    /**
     * Return a keyed value or null if the key does not exist in the model
     */
    public Object getValue( String key )
    {
        return get( key );
    }
    
    /**
     * Return a keyed value or the specified default value if the key does not exist in the model
     */
    public Object getValue( String key, Object def )
    {
        // Hashtable holds no null values, so def is returned only when the key is absent.
        if( containsKey( key ) )
            return get( key );
        else
            return def;
    }

    /**
     * Stores a keyed value in the model
     */
    public void setValue( String key, Object value )
    {
        // Values are stored as plain Objects. Properties.getProperty returns null for a non-String
        // value. A null key or value throws NullPointerException. Storing does not notify
        // listeners; callers must call fireChangeEvent themselves.
        put( key, value );
    }

    /**
     * Remove a key from the model
     */
    public void removeValue( String key )
    {
        remove( key );
    }

    /**
     * Add a new change listener to the model
     */
    public void addChangeListener( ChangeListener listener )
    {
        listeners.addElement( listener );
    }
    
    /**
     * Remove a change listener from the model
     */
    public void removeChangeListener( ChangeListener listener )
    {
        listeners.removeElement( listener );
    }
    
    /**
     * Fire a change event to all change listeners registered with the model
     */
    public void fireChangeEvent()
    {
        // The loop walks a copy, so a listener that adds or removes listeners during stateChanged
        // does not shift the indexes being walked.
        Vector list = (Vector)listeners.clone();
        ChangeEvent event = new ChangeEvent( this );
        for( int i=0; i<list.size(); i++ )
        {
            ChangeListener listener = (ChangeListener)list.elementAt(i);
            listener.stateChanged( event );
        }
    }
}
