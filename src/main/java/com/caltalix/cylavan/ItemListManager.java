package com.caltalix.cylavan;

import com.caltalix.cylavan._private_.notify.ItemIDListenerImpl;
import com.caltalix.cylavan._private_.notify.ItemListListenerImpl;
import com.caltalix.cylavan._private_.notify.ItemListenerImpl;
import com.caltalix.cylavan._private_.notify.ItemUpdateListenerImpl;
import com.caltalix.cylavan._private_.notify.NotificationListenerImpl;

import java.util.Hashtable;

/**
 * Represents any kind of typed item list, including History and User/Group lists.
 * ItemListManager makes it easier to manage CylaVan objects.
 * @see com.caltalix.cylavan.ItemList
 * @see com.caltalix.cylavan.FolderListManager
 */
public class ItemListManager
{		
	protected com.borland.cylavan.impl.ItemListManager m_wrap = null;
	/**
	 * Maps each caller's listener to the impl adapter made for it, so that removal hands the impl
	 * manager the same adapter that was registered. Update listeners are kept in their own
	 * table, m_updateListeners.
	 */
	private Hashtable m_listeners	= new Hashtable();
	private Hashtable m_updateListeners	= new Hashtable();
		
	/**
	* Gets the unwrapped ItemListManager object.
	* <p>
	* This method is used by CylaVan internally.
	* </p>
	*/
    public com.borland.cylavan.impl.ItemListManager unwrap()
    {   return m_wrap;  }
	
	private ItemListManager(com.borland.cylavan.impl.ItemListManager wrap) 
	{	m_wrap = wrap; }
	
	/**
	 * <p>
	 * This method is used by CylaVan internally.
	 * </p>
	 */
	public static ItemListManager wrap(com.borland.cylavan.impl.ItemListManager wrap)
	{
		try
		{	return(wrap == null ? null : new ItemListManager(wrap)); }
		catch (RuntimeException e)
		{	throw Server.wrap(e); }
	}	


	/**
	 * Creates an ItemListManager for the given Type, relative to the folders
	 * of the given FolderListManager.
	 */
	public ItemListManager(Type type, FolderListManager flm){
		// A null Type or FolderListManager is passed on as null.
		try
		{   m_wrap = new com.borland.cylavan.impl.ItemListManager(type == null ? null : type.unwrap(), flm == null ? null : flm.unwrap());  }
		catch (RuntimeException ex)
		{  throw Server.wrap(ex); }
	}

	/**
	 * Each of the items in an ItemListManager are of a particular Type.
	 * <p>
	 * @return the Type of item the ItemListManager manages.
     * </p>
	 */
	public Type getType() {
		try
		{  return Type.wrap(unwrap().getType());  }
		catch (RuntimeException ex)
		{    throw Server.wrap(ex); }

	}//getType

	/**
	 * Returns the item ID of the given Item.
	 *
	 * @return int The item ID
	 */
	public int getItemID(Item itm){
		try
		{  return unwrap().getItemID(itm == null ? null : itm.unwrapItm());  }
		catch (RuntimeException ex)
		{    throw Server.wrap(ex); }
	}//getItemID

	/**
	 * ItemListManager is passed in from a FolderListManager and contains a list of folders
	 * in whose object will be relative to.
	 *
	 * @return FolderListManager Returns the FolderListManager
	 */
	public FolderListManager getFolderListManager(){
		try
		{  return FolderListManager.wrap(unwrap().getFolderListManager());  }
		catch (RuntimeException ex)
		{    throw Server.wrap(ex); }
	}//getFolderListManager

	/**
	 * Set a filter for this ItemListManager.
	 */
    public void setFilter(Filter value) {
        try
		{  unwrap().setFilter(value == null ? null : value.unwrap());  }
		catch (RuntimeException ex)
		{    throw Server.wrap(ex); }
	}

	public Filter getFilter(){
        try
		{  return Filter.wrap(unwrap().getFilter());  }
		catch (RuntimeException ex)
		{    throw Server.wrap(ex); }
	}

    /**
	 * Sets the extra properties to be cached for the managed items.
     */
	public void setExtraCachedProperties(Property[] properties) {
        // A null array is passed on as null rather than unwrapped.
        try
		{  unwrap().setExtraCachedProperties(properties == null ? null : Property.unwrap(properties));  }
		catch (RuntimeException ex)
		{    throw Server.wrap(ex); }
	}

	public Property[] getExtraCachedProperties(){
        try
		{  
		   return Property.wrap(unwrap().getExtraCachedProperties()); 
		}
		catch (RuntimeException ex)
		{    throw Server.wrap(ex); }
		 
	}
          
	/**
	 * Returns the properties cached for the current filter.
	 */
	public Property[] getCachedPropertiesForFilter(){
		try
		{  
			com.borland.cylavan.impl.Property[] wrap =  unwrap().getCachedPropertiesForFilter();
			return Property.wrap(wrap);
		}
		catch (RuntimeException ex)
		{    throw Server.wrap(ex); }		
	}

    /**
	 * Returns all cached properties.
	 */
	public Property[] getAllCachedProperties(){
		try
		{  
			com.borland.cylavan.impl.Property[] wrap =  unwrap().getAllCachedProperties();
			return Property.wrap(wrap);
		}
		catch (RuntimeException ex)
		{    throw Server.wrap(ex); }		
	}
	
  /**
   * Return a collection of items managed by this ItemListManager.
   */
  public Items getItems() {
      	try
		{  return ItemList.wrap( (com.borland.cylavan.impl.ItemList) unwrap().getItems());  }
		catch (RuntimeException ex)
		{    throw Server.wrap(ex); }	  
  }

    /**
     * Return a collection of items managed by this ItemListManager.
     * @param folder Specifies the folder for which item references are to be returned.
     * @param recursive If true specifies that the references include those from subfolders.
   */
  public Items getItemsForFolder(Folder folder, boolean recursive) {
     try
   {  return ItemList.wrap( (com.borland.cylavan.impl.ItemList) unwrap().getItemsForFolder(folder == null ? null : folder.unwrapFldr(), recursive));  }
   catch (RuntimeException ex)
   {    throw Server.wrap(ex); }                
  }  
    
  /**
   * Return an array of items managed by this ItemListManager.
   */
  public Item[] getItemsArray() {
   try
   {  
   	return Item.wrap(unwrap().getItemsArray());  
   }
   catch (RuntimeException ex)
   {    throw Server.wrap(ex); }	     
  }

    /**
     * Return an array of items managed by this ItemListManager for the given folder.
     */
  public Item[] getItemsArrayForFolder(Folder folder, boolean recursive){
     try
     {       
      return Item.wrap(unwrap().getItemsArrayForFolder(folder.unwrapFldr(), recursive));  
     }
     catch (RuntimeException ex)
     {    throw Server.wrap(ex); }
    
  }

	public Item findItem(int nItemID)  {
		try
		{  
		   return Item.wrap(unwrap().findItem(nItemID));
		}
		catch (RuntimeException ex)
		{  throw Server.wrap(ex); }

	}//findItem

	/**
	 * Update the list of items managed by this ItemListManager.
	 * <p>
	 * To test if a refresh is necessary, call isRefreshRequired.
	 * </p>
	 * @see ItemListManager#isRefreshRequired
	 */
	public void	refresh(){
		// Call this after discard() to rebuild the cache. isRefreshRequired tells whether it is
		// needed.
		try
		{  unwrap().refresh();  }
		catch (RuntimeException ex)
		{   throw Server.wrap(ex); }
	}

	/**
	 * Detect if a refresh is required.
     */
	public boolean isRefreshRequired(){
		try
		{  return unwrap().isRefreshRequired();  }
		catch (RuntimeException ex)
		{   throw Server.wrap(ex); }
	}

	/**
	 * Destroy the cache, but not list itself.
	 * The ILM should be repopulated using the refresh method.
	 */
	public void discard(){
		try
		{  unwrap().discard();  }
		catch (RuntimeException ex)
		{   throw Server.wrap(ex); }
	}

	/**
	 * This function returns an ItemList that represents all the items in the
	 * given label.
	 *
	 * @param labl The label.
	 */

	public Items selectByLabel(Label labl){
		try
		{  
		   return ItemList.wrap( (com.borland.cylavan.impl.ItemList) unwrap().selectByLabel(labl == null ? null : labl.unwrap())); 
		}
		catch (RuntimeException ex)
		{   throw Server.wrap(ex); }
	}//selectByLabel


	public  Items selectByQuery(QueryInfo Query){
		try
		{  
		   return ItemList.wrap((com.borland.cylavan.impl.ItemList)unwrap().selectByQuery(Query == null ? null : Query.unwrap())); 
		}
		catch (RuntimeException ex)
		{   throw Server.wrap(ex); }
	}//selectByQuery

	public boolean isGrouped(){
		try
		{  
		   return unwrap().isGrouped();
		}
		catch (RuntimeException ex)
		{   throw Server.wrap(ex); }
	}//isGrouped

	public GroupNode[] getItemGroups()	{
		try
		{  return GroupNode.wrap(unwrap().getItemGroups()); 
		}
		catch (RuntimeException ex)
		{   throw Server.wrap(ex); }		
	}//getItemGroups

	public int getVisibleLines(){
		try
		{  return unwrap().getVisibleLines();  }
		catch (RuntimeException ex)
		{   throw Server.wrap(ex); }
	}//getVisibleLines

	/**
	 * Lines are counted by the impl manager. This tells which of getGroupNodeAtLine and
	 * getItemAtLine applies to a line.
	 */
	public boolean isGroupNodeAtLine(int nIndex){
		try
		{  
		   return unwrap().isGroupNodeAtLine(nIndex);
		}
		catch (RuntimeException ex)
		{   throw Server.wrap(ex); }
	}//isGroupNodeAtLine


	public GroupNode getGroupNodeAtLine(int nIndex){
		try
		{  return GroupNode.wrap(unwrap().getGroupNodeAtLine(nIndex));  }
		catch (RuntimeException ex)
		{  throw Server.wrap(ex); }
		
	}//getGroupNodeAtLine

	public Item getItemAtLine(int nIndex)	{
		try
		{  return Item.wrap(unwrap().getItemAtLine(nIndex));  }
		catch (RuntimeException ex)
		{   throw Server.wrap(ex); }
	}//getItemAtLine

	public String[] getFullDisplay()	{
		try
		{  return unwrap().getFullDisplay();  }
		catch (RuntimeException ex)
		{  throw Server.wrap(ex); }
	}//getFullDisplay

	public boolean 	getUserVisibleFoldersOnly(){
		try{  return unwrap().getUserVisibleFoldersOnly();  }
		catch (RuntimeException ex){  throw Server. wrap(ex); }		
	}

	public void 		setUserVisibleFoldersOnly(boolean bNew) {
		try{
			unwrap().setUserVisibleFoldersOnly(bNew);
		}
		catch (RuntimeException ex){  throw Server. wrap(ex); }		
	}
	
	/**
	 * Add a listener to this ItemListManager.
	 * The listener is wrapped according to its kind; a listener already added is ignored.
	 */
	public void addItemListener(IItemListener ilo) {
		try 
		{	
			// Hashtable rejects null keys, so a null listener throws NullPointerException here,
			// which is rethrown through Server.wrap. An object already added as an item listener
			// is not added again.
			if(this.m_listeners.containsKey(ilo))
	 	     return;
			
			com.borland.cylavan.impl.IItemListener impl = null;
			// The first matching kind wins. A listener that implements several of these interfaces
			// is adapted only as the earliest one in this order.
			if( ilo instanceof ItemListener )
		   	    impl = new ItemListenerImpl(ilo);			
		    else if(ilo instanceof ItemIDListener )
		   	    impl = new ItemIDListenerImpl(ilo);
		    else if(ilo instanceof ItemListListener )
		       	impl = new ItemListListenerImpl(ilo);
		    else if( ilo instanceof NotificationListener )
		       	impl = new NotificationListenerImpl(ilo);
		    // The adapter is stored before it is registered, so removeItemListener can find it by
		    // the caller's listener.
		    m_listeners.put(ilo, impl);
		    unwrap().addItemListener(impl);
		}
		catch (RuntimeException e)
		{ throw Server.wrap(e);  }		
	}
	
	public void removeItemListener(IItemListener ilo) {
		com.borland.cylavan.impl.IItemListener impl = null;
		try 
		{	 
			// The impl manager only ever sees the adapter, never the caller's object, so the
			// lookup must go through the table.
			if(m_listeners.containsKey(ilo))
				impl = (com.borland.cylavan.impl.IItemListener)m_listeners.remove(ilo);
		 	unwrap().removeItemListener(impl); 
	 	}
		catch (RuntimeException e)
		{ throw Server.wrap(e);  }				
	}
	
	public void addItemUpdateListener(ItemUpdateListener ilo ) {
		try 
		{	
			if(this.m_updateListeners.containsKey(ilo))
	 	     return;
			
			// One adapter is made per listener and kept in its own table for removal.
			ItemUpdateListenerImpl impl = new ItemUpdateListenerImpl(ilo);
			m_updateListeners.put(ilo, impl);
		    unwrap().addItemUpdateListener(impl);
		}
		catch (RuntimeException e)
		{ throw Server.wrap(e);  }		
	}
	
	public void removeItemUpdateListener(ItemUpdateListener ilo ) {
		ItemUpdateListenerImpl impl = null;
		try 
		{	
			// remove() both fetches and drops the adapter, so a second removal of the same
			// listener finds nothing in the table.
			if(this.m_updateListeners.containsKey(ilo))
		 	   impl = (ItemUpdateListenerImpl)m_updateListeners.remove(ilo);
		    unwrap().removeItemUpdateListener(impl);
		}
		catch (RuntimeException e)
		{ throw Server.wrap(e);  }						
	}	

	/**
	 * Does nothing.
	 */
	void setDirtyFlag(int nVID, boolean bData){
	}//setDirtyFlag

	/**
	 * Two ItemListManagers are equal if their underlying managers are equal.
	 *
	 * @see java.lang.Object#equals(Object)
	 */
	public boolean equals( Object other )
	{
	    // Equality and hashCode follow the impl manager, so two wrappers of the same manager are
	    // equal and hash alike.
	    try
		{  
		    if( !(other instanceof ItemListManager) )
		        return false;
		    return unwrap().equals(((ItemListManager)other).unwrap());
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

}//ItemListManager
