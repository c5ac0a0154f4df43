package com.caltalix.cylavan;

import java.util.Enumeration;
import java.util.Vector;

/**
 * A list of Items of a single type.
 * <p>
 * ItemList lists can represent very many Items and can be slow in accessing
 * Items. Items can be accessed in a separate thread. Using the populateInBackground method will
 * cause the requested property values for all Items to be in cache. This is not a PropertyList obect.
 * </p>
 * @see com.caltalix.cylavan.ItemListManager
 */
public class ItemList implements Runnable , Items
{	protected com.borland.cylavan.impl.ItemList m_wrap = null;
	
	/**
	* Gets the unwrapped ItemList object.
	* <p>
	* This method is used by CylaVan internally.
	* </p>
	*/
    public com.borland.cylavan.impl.ItemList unwrap()
    {   return m_wrap;  }	
	
	/**
	 * Only wrap() calls this. It keeps the given impl list as is, so several wrappers can share
	 * one impl list.
	 */
	private ItemList(com.borland.cylavan.impl.ItemList wrap) 
	{	m_wrap = wrap; }
	
	/**
	 * <p>
	 * This method is used by CylaVan internally.
	 * </p>
	 */
	public static ItemList wrap(com.borland.cylavan.impl.ItemList wrap)
	{
		// A null impl list gives null, not a wrapper. RuntimeExceptions from the impl layer are
		// rethrown through Server.wrap, as in the other methods here.
		try
		{	return(wrap == null ? null : new ItemList(wrap)); }
		catch (RuntimeException e)
		{	throw Server.wrap(e); }
	}	

	/**
	 * Create an ItemList.
	 * <p>
	 * This constructor may be useful in building a client specific collection mechanism.
	 * </p>
	 */
	public ItemList()
	{
		try
		{   m_wrap = new com.borland.cylavan.impl.ItemList(); }
		catch (RuntimeException e)
		{   throw Server.wrap(e); }
	}

	/**
	 * Add the given Item to the Item collection.
	 * @param itm the Item to be added
	 */
	public void addItem( Item itm )
	{
		// A null Item is passed on as null. Otherwise the list holds the Item's impl object, not
		// this wrapper.
		try
		{ unwrap().addItem(itm == null ? null : itm.unwrapItm() );  }
		catch (RuntimeException e)
		{ throw Server.wrap(e); }
	}

	/**
	 * Remove the given Item from the Item collection.
	 * @param itm the Item to be removed
	 */
	public void removeItem( Item itm )
	{
		try
		{  unwrap().removeItem(itm == null ? null : itm.unwrapItm());  }
		catch (RuntimeException e)
		{  throw Server.wrap(e); }
	}

	/**
	 * Copy the contents of this collection into the destination list.
	 * @param destList	The list to copy the contexents to.
	 * @see Items
	 */
	public void copyInto( ItemList destList )
	{
		// The destination is handed over as its impl list, so the items are copied below this
		// wrapper layer.
		try
		{  unwrap().copyInto(destList == null ? null : destList.unwrap());  }
		catch (RuntimeException e)
		{  throw Server.wrap(e); }
	}

	/**
	 * The size of this collection.
	 * @return The number of Items in the collection.
	 */
	public int size()
	{
		try
		{  return unwrap().size();  }
		catch (RuntimeException e)
		{  throw Server.wrap(e); }
	}

	/**
	 * Called to get the Item at a particular index.
	 * @param	nIndex Index of Item to return.
	 * @return	Item Item at index.
	 * @throws NoSuchPropertyException
	 */
	public Item getAt(int nIndex) throws NoSuchPropertyException
	{
		try
		{  return Item.wrap(unwrap().getAt(nIndex));  }
		catch (RuntimeException e)
		{  throw Server.wrap(e); }
	}

	/**
	 * Replaces the Item at a particular index.
	 * @param	itm Item that will replace existing Item.
	 * @param	nIndex Index of Item to replace.
	 * @throws NoSuchPropertyException
	 */
	public void setAt( Item itm, int nIndex ) throws NoSuchPropertyException
	{
		try
		{ unwrap().setAt(itm == null ? null : itm.unwrapItm(), nIndex);  }
		catch (RuntimeException e)
		{ throw Server.wrap(e); }
	}

	 /**
     * Swap the positions of the Items in the collection. 
     * @param nFirst Index of the first Item to swap.
     * @param nSecond Index of the second Item to swap.
     */
    public synchronized void swap(int nFirst, int nSecond)
	{
		// Only swap and elements lock this wrapper. A swap therefore cannot run while elements()
		// is copying, but the other methods take no lock.
		try
		{  unwrap().swap(nFirst, nSecond);  }
		catch (RuntimeException e)
		{  throw Server.wrap(e); }
	}

	/**
     * Returns an enumeration of the elements in this list.
     * @return	Enumeration of elements in this list.
     * @see Items
     */
    public synchronized Enumeration elements()
	{
		try
		{  
		   // The items are copied into a Vector while the lock is held, so the returned
		   // enumeration is a snapshot. Items added, removed or swapped later do not show up in
		   // it.
		   Enumeration HostEnum = unwrap().getElements();
		   Vector v = new Vector();
		   while (HostEnum.hasMoreElements())
			  v.addElement(Item.wrap( (com.borland.cylavan.impl.Item) HostEnum.nextElement()) );
		   return( v.elements());
		}
		catch (RuntimeException e)
		{  throw Server.wrap(e); }
	}
	
	/**
	 * Read all properties of all Items in this list from the repository.
	 * 
	 * @param dotNotationpropertyNames - a list of property names which are the properties to be fetched.
	 * The names are resolved against the Type of the first Item in the list.
	 *
	 * @throws NoSuchPropertyException if any property is not available.
	 */
	public void populateNow( String[] dotNotationpropertyNames )
							throws NoSuchPropertyException
    {
		try
		{
			// Property names are resolved only against the Type of the item at index 0. The list
			// therefore needs at least one item, and all items are taken to share that Type.
			Property[] props = getAt(0).getType().propertiesForNames(dotNotationpropertyNames);
			// The impl list works with impl Property objects, so the resolved wrappers are
			// unwrapped before the call.
			com.borland.cylavan.impl.Property[] implProp = Property.unwrap(props);
			unwrap().populateNow(implProp);
		}
		catch (RuntimeException e)
		{  throw Server.wrap(e); }		
	}//populateNow
	
	/**
	 * Read properties of all Items in this list from the repository.
	 * 
	 * @param dotNotationpropertyNames	- An array of property names which are the properties to be fetched.
	 * 
	 * @param nTimeout - number of milliseconds to attempt to populate.
	 *
	 * @throws NoSuchPropertyException if any property is not available.
	 */
	public void populateAsNeeded(String[] dotNotationpropertyNames, int nTimeout) throws NoSuchPropertyException {
		// Unlike populateNow, the names go to the impl list unresolved and no first item is
		// needed.
		try
		{  unwrap().populateAsNeeded(dotNotationpropertyNames, nTimeout); }
		catch (RuntimeException e)
		{  throw Server.wrap(e); }		
	}//populateAsNeeded	
	
	/**
	 * Read properties of all Items in this list from the repository in a
	 * background thread.
	 * 
	 * @param dotNotationpropertyNames - a list of property names which are the properties to be fetched.
	 * 
	 * @param nTimeout - number of milliseconds to attempt to populate.
	 * 
	 * @see #endThread
	 * @see #killThread
	 */
	public void populateInBackground(String[] dotNotationpropertyNames, int nTimeout )
    {
		try
		{  unwrap().populateInBackground(dotNotationpropertyNames, nTimeout); }
		catch (RuntimeException e)
		{  throw Server.wrap(e); }		
	}//populateInBackground
	
	/**
	 * Execute a property update in the background.
	 * 
	 * @see #endThread
	 */
	public void startThread()
    {
		try
		{  unwrap().startThread();  }
		catch (RuntimeException e)
		{  throw Server.wrap(e); }		
	}//startThread
	
	/**
	 * End the background thread gracefully.
	 *  
	 * @see #killThread
	 */
	public void endThread()
	 {
		try
		{  unwrap().endThread();  }
		catch (RuntimeException e)
		{  throw Server.wrap(e); }		
	}//endThread
	
	/**
	 * Terminate a background thread..
	 * 
	 * @see #endThread
	 */
	public void killThread(){
		try
		{  unwrap().killThread();  }
		catch (RuntimeException e)
		{  throw Server.wrap(e); }		
	}//killThread		
	
	/**
	 * The Run() method used by the thread.
	 * 
	 * @see #startThread
	 */
	public void run(){		
		// This lets the wrapper be handed to a Thread. The work is done by the impl list's own
		// run().
		try
		{  unwrap().run();  }
		catch (RuntimeException e)
		{  throw Server.wrap(e); }		
	}//run		

	/**
	 * Checks whether the given properties of this list need to be refreshed.
	 * 
 	 * @param dotPropertyNames The names of the properties to check.
	 * 
	 * @return boolean - true if refresh should occur
	 */	 
	public boolean isRefreshRequired( String[] dotPropertyNames )
	{ return unwrap().isRefreshRequired(dotPropertyNames); }
	
	/**
	 * Refreshes the given properties of the Items in this list.
	 */
	public void refresh( String[] dotPropertyNames )
	{ unwrap().refresh(dotPropertyNames); }
	
	/**
	 * Two ItemLists are equal if their underlying lists are equal.
	 *
	 * @see java.lang.Object#equals(Object)
	 */
	public boolean equals( Object other )
	{
		// Equality and hashCode both follow the impl list. Two wrappers of the same impl list are
		// equal and hash alike.
		try
    	{  if( !(other instanceof ItemList) )
        	   return false;
       	   return unwrap().equals(((ItemList)other).unwrap());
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
	
	/**
	 * An enumeration of the elements in this list.
	 */
	final class ListEnumerator implements Enumeration
	{
		ItemList m_List;
		int m_nCount;

		ListEnumerator( ItemList list ) {
			
		}

		public boolean hasMoreElements(){
			return false;
		}
		public Object nextElement() {
			return null;
		}

	}//listenumerator

}//ItemList
