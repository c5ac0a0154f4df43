/*
 * Keeps the set of item revisions a scope includes and answers membership through
 * getIncludedRevision. Revisions are keyed by item ID, with the highest revision kept for each
 * item, and every ancestor folder of an added item is recorded as an implied parent. Static
 * helpers handle persistence: save wraps a scope's own saveTo output in a Scope element that names
 * its class, and restore reads that class name and calls the class's static restoreFrom by
 * reflection. serialize and restoreItem turn one item revision into an Item element and back,
 * looking up another project or view by ID when needed. populate loads the collected folders and
 * items, with their compare-view counterparts, in one session call.
 */
package com.borland.cylavan.impl.viewcomparemerge;

import com.borland.cylavan.impl.Folder;
import com.borland.cylavan.impl.Item;
import com.borland.cylavan.impl.Project;
import com.borland.cylavan.impl.Property;
import com.borland.cylavan.impl.SDKRuntimeException;
import com.borland.cylavan.impl.Server;
import com.borland.cylavan.impl.Type;
import com.borland.cylavan.impl.View;
import com.borland.cylavan.impl.util.Assert;
import com.borland.cylavan.impl.xml.XMLElement;

import java.io.IOException;
import java.io.Writer;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

class ScopeHelper
{
	/**
	 * Used as a set of folders: each implied parent maps to Boolean.TRUE, and lookups only test
	 * whether a key is present.
	 */
	private Hashtable m_parentFolders = new Hashtable();
	/**
	 * Maps an Integer item ID to the in-scope revision of that item, so one item never has two
	 * revisions here.
	 */
	private Hashtable m_currentItems  = new Hashtable();
	
	public ScopeHelper()
	{
	}
	
	/**
	 * If item is included in-scope, return the scope tip, null otherwise.
	 */
	public Item getIncludedRevision(Item item)
    {
		if (item == null)
		{
			Assert.nullArgument("Item");
		}
		if (m_currentItems == null)
		{
			throw new IllegalStateException();
		}
		if (m_parentFolders == null)
		{
			// not a valid state
			Assert.internalError("ScopeHelper.getIncludedRevision()");
		}
    	
    	// Lookup is by item ID, so any revision of an item finds the stored one; e.g. passing
    	// revision 2 of item 17 returns the revision 5 stored for item 17.
    	Integer key = new Integer(item.getItemID());
      	Item result = (Item)m_currentItems.get(key);
        
      	if (result != null)
      	{
      		return result;
      	}
      	
      	// A folder that was not added itself still counts as in scope when it holds an in-scope
      	// item somewhere below it; in that case the folder passed in is returned as is.
      	if (item instanceof Folder)
      	{
                Folder folder = (Folder)item;
                
                if (isImpliedParent(folder))
                {
		    		return folder;
		    	}
      	}
        
		return null;
    }

	/**
	 * Add all parent folders of item to the collection of currently implied parent folders.
	 * If the item has a the same item id as one already in the collection of items in scope
	 * then add the higher revision to the collection. Otherwise add item to the collection of items in scope.
	 */
    public void addItemRevision(Item item)
    {
       	Integer key = new Integer(item.getItemID());
        Item other  = (Item)m_currentItems.get(key);
        
        // Keeps the higher revision for each item ID; e.g. adding revisions 3, 5, then 4 of one
        // item leaves 5, and an equal revision number keeps the one added first.
        if (other != null)
        {
        	if (item.getRevisionNumber() > other.getRevisionNumber())
        	{
        		m_currentItems.put(key, item);
        	}
        }
        else
        {
    		m_currentItems.put(key, item);
        }
    	
    	// Runs whether or not this revision replaced the stored one, so the parents of every added
    	// revision become implied parents.
    	addImpliedParentsOf(item);
    }

    public void addItemRevisions(Item[] items)
    {
    	for (int i = 0; i < items.length; i++)
    	{
    		addItemRevision(items[i]);
    	}
    }
    	
    /**
     * Returns the in-scope items.
     */
    public Item[] getItemRevisions()
    {
    	// The array holds exactly one revision per item ID, in the Hashtable's key order, which is
    	// not the order in which revisions were added.
    	Item[] ret = new Item[m_currentItems.size()];
    	Enumeration enumeration = m_currentItems.keys();
    	
    	for (int i = 0; enumeration.hasMoreElements(); )
    	{
    		Object key = enumeration.nextElement();
    		
    		ret[i++] = (Item)m_currentItems.get(key);
    	}
    	
    	return ret;
    }
    
    /**
     * Remember the parent folders of this item as implied parents.
     */
    public void addImpliedParentsOf(Item item)
    {
    	if (item != null)
    	{
    		// Only the parent chain is recorded here, not the item itself; addItemRevision stores
    		// the item.
    		addParentFolder(item.getParentFolder());
    	}
    }
    
    public void addImpliedParentsOf(Item[] items)
    {
    	if (items == null)
    	{
    		return;
    	}
    	
    	for (int i = 0; i < items.length; i++)
    	{
    		addImpliedParentsOf(items[i]);
    	}
    }

    /**
     * If this folder is included in scope by virtue of containing in-scope items, return true.
     */
    public boolean isImpliedParent(Folder folder)
    {
    	// True only for folders reached through addParentFolder; the folder need not hold an
    	// in-scope item directly.
    	return (m_parentFolders.get(folder) != null);
    }

    // ----------------------------------------------------------------
    
    private void addParentFolder(Folder folder)
    {
    	if (folder != null)
    	{
    		// Recurses up the parent chain until getParentFolder returns null, so every ancestor
    		// up to the root is marked; e.g. an item in folder b inside folder a marks b, a and
    		// the root.
    		m_parentFolders.put(folder, Boolean.TRUE);
    		addParentFolder(folder.getParentFolder());
    	}
    }
    
    // ----------------------------------------------------------------
    // Static methods
    
    static void save(Scope scope, Writer writer)
    {
    	if (scope == null)
    	{
    		Assert.nullArgument("Scope");
    	}
    	
    	// The runtime class name is written so that restore can find the class again with
    	// Class.forName.
    	String className = scope.getClass().getName();
    	
    	try
    	{
    		// Wraps the scope's own saveTo output in a Scope element whose class attribute names
    		// the class; restore expects this element and passes it whole to that class's
    		// restoreFrom.
    		writer.write("<Scope class=\"" + className + "\">");
    		scope.saveTo(writer);
    		writer.write("</Scope>");
    	}
    	catch (IOException e)
    	{
    		throw new SDKRuntimeException(e.getMessage(), e);
    	}
    }
    
    /*
     * Restores a scope by calling the static restoreFrom(Session, XMLElement)
     * method of the class named in the element.
     */
    static Scope restore(Session session, XMLElement elem)
    {
    	if (elem == null)
    	{
    		return null;
    	}
    	
    	// Only an element named Scope is accepted, matching what save writes.
    	if (!elem.getName().equals("Scope"))
    	{
    		Assert.internalError("ScopeHelper.restore(), name=\"" + elem.getName() + "\"");
    	}
    	
    	String className = elem.getAttributeValue("class");
    	
    	try
    	{
    		Class c = Class.forName(className);
    		
    		// Invoked with a null target because restoreFrom is static; the whole Scope element is
    		// passed, so the class reads its own nested children.
    		return (Scope)findRestoreMethod(c).invoke(null, new Object[]{session, elem});
    	}
    	catch (ClassNotFoundException e)
    	{
    		throw new UnsupportedOperationException(e.getMessage());	
    	}
    	catch (IllegalAccessException e)
    	{
    		throw new UnsupportedOperationException(e.getMessage());
    	}
    	catch (InvocationTargetException e)
    	{
    		// Unwraps the exception thrown inside restoreFrom: runtime exceptions pass through
    		// unchanged, and checked ones are wrapped in SDKRuntimeException.
    		Throwable t = e.getTargetException();
    		
    		if (t instanceof RuntimeException)
    		{
    			throw (RuntimeException)t;
    		}
    		else
    		{
    			throw new SDKRuntimeException(t);
    		}
    	}
    }
    
    /* 
     * Looks up the method declared by the class with the signature
     * 
     * static <class> restoreFrom(Session session, XMLElement elem)
     */
    private static Method findRestoreMethod(Class c)
    {
    	Method m = null;
    	
    	try
    	{
    		// getDeclaredMethod finds only a restoreFrom declared in c itself, not one inherited
    		// from a superclass; the Session and XMLElement classes are loaded by name once and
    		// cached in the static fields below.
    		m = c.getDeclaredMethod("restoreFrom", new Class[]{
    				sessionClass == null ? (sessionClass = loadClass("com.borland.cylavan.impl.viewcomparemerge.Session")) : sessionClass, 
    				xmlElementClass == null ? (xmlElementClass = loadClass("com.borland.cylavan.impl.xml.XMLElement")) : xmlElementClass
    		});
    	}
    	catch (NoSuchMethodException e)
    	{
    		throw new UnsupportedOperationException(c.getName() + ".restoreFrom()");
    	}
    	
    	// The return type must be exactly c, not a subtype or supertype, so a restoreFrom declared
    	// to return Scope is rejected.
    	if (!m.getReturnType().equals(c))
    	{
    		throw new UnsupportedOperationException(c.getName() + ".restoreFrom()");
    	}
    	
    	return m;
    }
    
    static Class sessionClass;
    static Class xmlElementClass;

    // ----------------------------------------------------------------
    
    static String serialize(Item item)
    {
    	// The attribute names here must match the ones restoreItem reads back.
    	final String FORMAT = 
			"<Item project=\"{0}\" view=\"{1}\" type=\"{2}\" item=\"{3}\" object=\"{4}\" rev=\"{5}\" />";
		
		int projectID 	= item.getView().getProject().getID();
		int viewID		= item.getView().getViewID();
		String typeName	= item.getType().getName();
		int itemID		= item.getItemID();
		int objectID	= item.getObjectID();
		int revisionNum	= item.getRevisionNumber();
		
		// The numbers are turned into strings first because MessageFormat would format an Integer
		// with locale grouping, e.g. 12345 as 12,345, which Integer.parseInt in restoreItem could
		// not read.
		String str = new MessageFormat(FORMAT).format(
			new Object[]{ 
				Integer.toString(projectID), 
				Integer.toString(viewID), 
				typeName,
				Integer.toString(itemID),
				Integer.toString(objectID),
				Integer.toString(revisionNum)
			}
		);
		
		return str;
    }

    /**
     * Restore the item revision described by the element. If the element names
     * another view than the given one, the project and view are looked up by ID.
     */
    static Item restoreItem(View view, XMLElement elem)
    {
    	int projectID	= Integer.parseInt(elem.getAttributeValue("project"));
		int viewID	 	= Integer.parseInt(elem.getAttributeValue("view"));
		Type type		= view.getServer().typeForName(elem.getAttributeValue("type"));
		int itemID		= Integer.parseInt(elem.getAttributeValue("item"));
		int objectID	= Integer.parseInt(elem.getAttributeValue("object"));
		int revisionNum	= Integer.parseInt(elem.getAttributeValue("rev"));

		Item result = null;
		
    	try 	
		{
			// The given view is used directly when the view IDs agree; otherwise the server is
			// searched for the project if its ID differs too, and then that project is searched
			// for the view.
			if (view.getViewID() != viewID)
			{
				// find the project, then the view in it
				Project project = view.getProject();
				
				if (project.getID() != projectID)
				{
					project = findProject(project.getServer(), projectID); 
				}
				
				if (project != null)
				{
					view = findView(project, viewID);
				}
			}
			
			// Also covers the case where no project was found and view still holds the original
			// view with a different ID.
			if (view == null || (view.getViewID() != viewID))
			{
				String text = Res.getString(ResIDs.BAD_VIEW_FOR_PROCESS_ITEM_SCOPE);
				
				throw new IllegalStateException(text);
			}
			
			result = resolve(view, type, itemID, objectID, revisionNum);
		}
		catch (IllegalStateException e)
		{
			// Any IllegalStateException raised in the block above, including the bad-view one,
			// becomes an SDKRuntimeException carrying the general restore message instead of its
			// own.
			String text = Res.getString(ResIDs.RESTORE_PROCESS_ITEM_SCOPE);
	        
			throw new SDKRuntimeException(text);
        }
		
		if (result == null)
		{
			Assert.internalError("ScopeHelper.restoreFrom(), item=null");
		}
    	
		return result;
    }
    
    private static Item resolve(View view, Type type, int itemID, int objectID, int revisionNum)
    {
    	Item item = view.findItem(type, itemID);
		
    	if (item != null)
    	{
    		return resolve(item, objectID, revisionNum);
    	}
    	else
    	{
    		String message = Res.formatKey(ResIDs.CANT_RESTORE_ITEM_FMT, 
				new Object[]{ 
					new Integer(itemID), 
    				type.getDisplayName(), 
    				view.getName() }
			);
        	
        	throw new SDKRuntimeException(message);
    	}
	}

	static Item resolve(Item item, int objectID, int revisionNum)
	{
		Type type = item.getType();
		
    	// Only ID and RevisionNumber are populated, the two values compared below.
    	Property idProp = type.propertyForName("ID");
    	Property revProp = type.propertyForName("RevisionNumber");
    	
    	item.populate(new Property[]{ 
    		idProp, 
    		revProp 
    	});
    	
    	// The current revision is returned directly when both the object ID and the revision
    	// number match the saved ones.
    	if (item.getObjectID() == objectID && item.getRevisionNumber() == revisionNum)
    	{
    		return item;
    	}
    	
    	Item[] history = item.getHistory();
    	
    	Item tmp = null;
    	
    	// Otherwise the history is searched by revision number alone and the first match is taken;
    	// when there is no match, an SDKRuntimeException naming the item, revision and view is
    	// thrown.
    	for (int i = 0; i < history.length; ++i)
    	{
    		Item item2 = history[i];
    		
    		if (item2.getRevisionNumber() == revisionNum)
    		{
    			tmp = item2;	
    			break;
    		}
    	}
    	
    	if (tmp == null)
    	{
    		String message = Res.formatKey(ResIDs.CANT_RESTORE_ITEM_REVISION_FMT, 
				new Object[]{ 
					item.getDisplayName(), 
					new Integer(revisionNum), 
					item.getView().getName() }
			);
			
			throw new SDKRuntimeException(message);
    	}
    	
    	return tmp;
	}

	/**
	 * Linear search of the server's projects by ID; returns null when none matches, which
	 * restoreItem turns into its bad-view error.
	 */
	private static Project findProject(Server server, int id)
	{
		Project[] projects = server.getProjects();
		
		for (int i = 0; i < projects.length; ++i)
		{
			if (projects[i].getID() == id)
			{
				return projects[i];
			}
		}
		
		return null;
	}
	
	private static View findView(Project project, int id)
	{
		View[] views = project.getViews();
		
		for (int i = 0; i < views.length; ++i)
		{
			if (views[i].getID() == id)
			{
				return views[i];
			}
		}
		
		// application-defined exception thrown by caller
		return null;
	}

	// returns the source view if it holds the item, otherwise the source view used for compare
	static View getViewForRestore(Session session, Type type, int itemID)
	{
		// The source view is preferred; when it has no item with this ID, the compare view is
		// returned without checking that it holds the item.
		View result = session.getSourceView();
	
		Item item = result.findItem(type, itemID);
		
		if (item == null)
		{
			result = session.getSourceViewForCompare();
		}
		
		return result;
	}
	
	/**
	 * Populates the implied parent folders and the in-scope items, together
	 * with their counterparts in the source view used for compare.
	 */
	void populate(Session session)
	{
        View targetView = null;
        
		// Counterparts are looked up only when the session has a source view; otherwise only this
		// helper's own folders and items are populated.
		if (session.getSourceView() != null)
		{
	        targetView = session.getSourceViewForCompare();
		}

		Vector items = new Vector();

		for (Enumeration it = m_parentFolders.keys(); it.hasMoreElements();)
		{
			Folder folder = (Folder)it.nextElement();
			
			// Each folder is followed by whatever the compare view returns for the same folder ID,
			// so both sides load in the single populateArray call below.
			items.add(folder);
			
			if (targetView != null)
			{
				items.add(targetView.findFolder(folder.getID()));
			}
		}
		
		for (Enumeration it = m_currentItems.elements(); it.hasMoreElements();)
		{
			Item item = (Item)it.nextElement();
			
			items.add(item);
			
			if (targetView != null)
			{
				items.add(targetView.findItem(item.getType(), item.getID()));
			}
		}
	
		session.populateArray(ItemComparer.toArray(items), true, true, false);
	}
	
	/**
	 * Turns a missing class into NoClassDefFoundError, which is an Error, so findRestoreMethod
	 * need not declare or catch a checked exception.
	 */
	static Class loadClass(String className)
	{
		try
		{
			return Class.forName(className);
		}
		catch (ClassNotFoundException e)
		{
			Error error = new NoClassDefFoundError(e.getMessage());
			
			throw error;
		}
	}

}
