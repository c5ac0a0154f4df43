package com.caltalix.cylavan;

import java.util.EventObject;

/**
 * Describes a change that has occured to the CylaVan repository.
 * <p>
 * This is the event supplied to listeners of ItemListManager.
 * </p>
 * @extends EventObject
 * @see 	EventListener
 * @see 	IEventListener
 * @see 	IItemListener
 * @see 	ItemListManager
 */
public class ItemListEvent extends EventObject
{	protected com.borland.cylavan.impl.ItemListEvent m_wrap = null;
	
	/**
	* Gets the unwrapped ItemListEvent object.
	* <p>
	* This method is used by CylaVan internally.
	* </p>
	*/
    public com.borland.cylavan.impl.ItemListEvent unwrap()
    {   return m_wrap;  }

	/**
	 * EventObject rejects a null source, so a placeholder is passed. getSource() is overridden to
	 * answer from the wrapped event instead.
	 */
	protected ItemListEvent(com.borland.cylavan.impl.ItemListEvent wrap) 
	{	super("");
	    m_wrap = wrap;
	}

	/**
	* This method is used by CylaVan internally.
	*/
	public static ItemListEvent wrap(com.borland.cylavan.impl.ItemListEvent wrap)
	{
		// A null impl event gives null, not a wrapper.
		try
		{    return(wrap == null ? null : new ItemListEvent(wrap)); }
		catch (RuntimeException ex)
		{    throw Server.wrap(ex); }
	}

	/**
	 * This is the Type of Item that generated this event.
	 * @return	Type Which has changed.
	 */
	public Type getType() {
		try
		{  return Type.wrap(unwrap().getType());  }
		catch (RuntimeException ex)
		{    throw Server.wrap(ex); }
	}//getType

	public	Folder getFolder(){
		try
		{  return Folder.wrap(unwrap().getFolder());  }
		catch (RuntimeException ex)
		{    throw Server.wrap(ex); }
	}
	/**
	 * This answers from the wrapped event, not from the placeholder given to EventObject.
	 */
	public Object getSource()
	{
		try
		{  return unwrap().getSource();  }
		catch (RuntimeException ex)
		{    throw Server.wrap(ex); }
	}

	/**
	 * Returns a <code>String</code> object representing this
	 * <code>ItemListEvent</code>.
	 * @return	String Text description of the event
	 */
	public String toString()
    {  	
	    try
		{  return unwrap().toString();  }
		catch (RuntimeException ex)
		{    throw Server.wrap(ex); }
    }//toString

	/**
	 * Two ItemListEvents are equal if their underlying events are equal.
	 */
	public boolean equals( Object other )
	{
	    // Equality and hashCode follow the wrapped event, so two wrappers of the same event are
	    // equal and hash alike.
	    try
		{  
		   if( !(other instanceof ItemListEvent) )
		      return false;
		   return unwrap().equals(((ItemListEvent)other).unwrap());
		}
		catch (RuntimeException e)
		{  throw Server.wrap(e); }      	
	}

	/**
	 * @see java.lang.Object#hashCode()
	 */
	public int hashCode(){
	    try
		{  
		   return unwrap().hashCode();		
		}
		catch (RuntimeException e)
		{  throw Server.wrap(e); }     	
		
	}

    ItemListEvent (Folder src, Type type) {
        super(src);
    }

}//itemListEvent
