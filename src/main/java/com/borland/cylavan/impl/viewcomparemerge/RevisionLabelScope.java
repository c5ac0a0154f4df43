package com.borland.cylavan.impl.viewcomparemerge;

import com.borland.cylavan.impl.Folder;
import com.borland.cylavan.impl.Item;
import com.borland.cylavan.impl.Label;
import com.borland.cylavan.impl.Property;
import com.borland.cylavan.impl.SDKRuntimeException;
import com.borland.cylavan.impl.Server;
import com.borland.cylavan.impl.Type;
import com.borland.cylavan.impl.View;
import com.borland.cylavan.impl.util.Assert;
import com.borland.cylavan.impl.xml.XMLElement;

import java.io.IOException;
import java.io.Writer;
import java.util.Vector;

/**
 * A scope made of the item revisions that carry a given revision label.
 */
public class RevisionLabelScope implements Scope
{
	/**
	 * -1 means no label; init(int, ItemTypeScope) rejects it, so every constructed scope holds a
	 * real label ID.
	 */
	private int m_labelID = -1;
	private ItemTypeScope m_types = null;
	/**
	 * Stays null until refresh runs. resolve refreshes on demand, but populate has no null check,
	 * so refresh or resolve must run before it.
	 */
	private ScopeHelper m_items = null;

	/**
	 *  Determines the scope by including the "File" items in the view
	 * at the revision that is assigned the given label.
	 * @param label This parameter must not be null.
	 */
	public RevisionLabelScope(Label label)
	{
		init(label, null);
	}

	/**
	 * 
	 * Determines the scope by including the items of the indicated type in
	 * the view at the revision that is assigned the given label.
	 *  you can pass null for the 'type' argument, which is equivalent to calling
	 * RevisionLabelScope(label).
	 * 
	 * @param label This parameter must not be null.
	 */
	public RevisionLabelScope(Label label, Type type)
	{
		// A null type leaves scope null, so init(Label, ItemTypeScope) falls back to the "File"
		// type.
		ItemTypeScope scope = null;
		
		if (type != null)
		{
			scope = new ItemTypeScope();
			
			scope.includeItemType(type);
		}
		
		init(label, scope);
	}

	/**
	 *  Determines the scope by including the items of the indicated types in
	 * the view at the revision that is assigned the given label.
	 *  
	 * You can pass null or an empty array for the 'type' argument, 
	 * which is equivalent to calling  RevisionLabelScope(label). 
	 * 
	 * @param label Must not be null.
	 */
	public RevisionLabelScope(Label label, Type[] types)
	{
		ItemTypeScope scope = null;
		
		if (types != null && types.length > 0)
		{
			scope = new ItemTypeScope(types);
		}
		
		init(label, scope);
	}

	// ----------------------------------------------------------------
	
	private RevisionLabelScope(int labelID, ItemTypeScope types)
	{
		init(labelID, types);
	}
    
	// ----------------------------------------------------------------
	
	private void init(Label label, ItemTypeScope types)
	{
		if (label == null)
		{
			Assert.nullArgument("Label");
		}
		
		// Checked here so a wrong label fails at construction. resolve(View, int) checks again
		// against the view, because only the ID is kept.
		if (!label.isRevisionLabel())
		{
			String message = Res.formatKey(ResIDs.LABEL_NOT_REVISION_LABEL_FMT, new Object[]{label.getName()});
        	throw new IllegalArgumentException(message);
		}
		
		if (types == null)
		{
			Server server = label.getServer();
			Type type = server.typeForName("File");
			
			types = new ItemTypeScope(type);
		}
		
		// Only the ID is stored. The Label is looked up again in the session's source view on each
		// refresh.
		init(label.getID(), types);
	}
	
	private void init(int labelID, ItemTypeScope types)
	{
		if (labelID == -1)
		{
			Assert.internalError("RevisionLabelScope.init(), ID=-1");
		}
		
		if (types == null)
		{
			Assert.internalError("RevisionLabelScope.init(), types=null");
		}
		
		m_labelID	= labelID;
		m_types		= types;
	}

	// ----------------------------------------------------------------
	
	/**
	 * Returns the item revisions in the scope, computing them on first use.
	 */
	public Item[] resolve(Session session)
	{
		// The first call computes the revisions. Later calls return the cached ones until refresh
		// is called again.
		if (m_items == null)
		{
			refresh(session);
		}
		
		return m_items.getItemRevisions();
	}
	
	// ----------------------------------------------------------------
	
	public boolean isFullScope(Type type)
	{
		// Never full scope: only the revisions carrying the label are included, never whole types.
		return false;
	}
	
	public void refresh(Session session)
	{
		View view	 = session.getSourceView();
		Label label	 = resolve(view, m_labelID);
		// A fresh helper replaces the previous one, so a refresh drops revisions and implied
		// parents from earlier runs.
		m_items		 = new ScopeHelper();

		Type[] types = getItemTypes();
		
		for (int i = 0; i < types.length; i++)
		{
			addLabeledItems(view, types[i], label);
		}
	}
	
	public void populate(Session session)
	{
		m_items.populate(session);
	}
	
	public Item[] getProcessItemsInScope()
	{
		return new Item[0];
	}

	public Object getTypesInScope(Session session)
	{
		return new Label[]{ resolve(session.getSourceView(), m_labelID) };
	}

	// ----------------------------------------------------------------
	
	/**
	 * @exception java.lang.IllegalArgumentException if no label
	 * is found in the view with the given id, or if it is not a
	 * revision label or is deleted.
	 */
    private static Label resolve(View view, int labelID)
    {
        // Linear search over every label in the view. It never returns null: an unknown,
        // non-revision or deleted label throws.
        Label[] labels = view.fetchAllLabels();
        
        for (int i = 0; i < labels.length; ++i)
        {
        	Label label = labels[i];
        	
        	if (label.getID() == labelID)
        	{
        		if (!label.isRevisionLabel())
        		{
        			String message = Res.formatKey(ResIDs.LABEL_NOT_REVISION_LABEL_FMT, new Object[]{label.getName()});
                	throw new IllegalArgumentException(message);
        		}
        		if (label.isDeleted())
        		{
        			String message = Res.formatKey(ResIDs.LABEL_IS_DELETED_FMT, new Object[]{label.getName()});
                	throw new IllegalArgumentException(message);
        		}
        		
        		return label;
        	}
        }
        
        String message = Res.formatKey(ResIDs.NO_SUCH_LABEL_FMT, new Object[]{new Integer(labelID), view.getName()});
    	throw new IllegalArgumentException(message);
    }

    private void addLabeledItems(View view, Type type, Label label)
    {
        // The candidates are all items of the type found in the folder tree. The label narrows
        // them to the labeled IDs.
        int[] ids = label.getLabeledItemIDs(getAllItemIDs(view, type));
        
        for (int i = 0; i < ids.length; i++)
        {
            Item item = view.findItem(type, ids[i]);
            
            if (item != null)
            {
                // Swaps the view's current item for the revision carrying the label. Items without
                // such a revision are skipped.
                item = item.getFromHistoryByLabelID(label.getID());
                
                if (item != null)
                {
                    addItemRevision(item);
                }
            }
        }
    }
    
    private int[] getAllItemIDs(View view, Type type)
    {
    	Property[] props = type.propertiesForNames(new String[]{ "ID" });
		
        // Fetches the ID property for the tree first, so getItemID on the gathered items below
        // needs no further fetch per item.
        view.getRootFolder().populate(type, props, -1);
        
        Vector v = new Vector();
        
        gatherItems(view.getRootFolder(), type, v);
        
        int[] ids = new int[v.size()];
        
        for (int i = 0; i < ids.length; ++i)
        {
            ids[i] = ((Item)v.elementAt(i)).getItemID();
        }
        
        return ids;
    }
    
	/*
	 * Collects the items of the given type from the folder tree,
	 * skipping new folders.
	 */
	private void gatherItems(Folder folder, Type type, Vector v)
    {
		// Returning here also skips the whole subtree, since recursion into subfolders happens
		// only below.
		if (folder.isNew())
		{
			return;
		}
		
        Item[] items = folder.getItems(type);
        
        for (int i = 0; i < items.length; ++i)
        {
            v.addElement(items[i]);
        }
        
        Folder[] subfolders = folder.getSubFolders();
        
        for (int i = 0; i < subfolders.length; ++i)
        {
            gatherItems(subfolders[i], type, v);
        }
    }
	
	private void addItemRevision(Item item)
	{
		m_items.addItemRevision(item);
	}
	
	// ----------------------------------------------------------------

	public Type[] getItemTypes()
	{
		if (m_types == null)
		{
			Assert.internalError("RevisionLabelScope.getItemTypes()");
		}
		
		return m_types.getItemTypes();
	}

	public Item getIncludedRevision(Item item)
	{
		if (m_items == null)
		{
			Assert.internalError("RevisionLabelScope.getIncludedRevision()");
		}
		
		return m_items.getIncludedRevision(item);
	}

	public boolean isUnambiguouslyInScope(Item item)
	{
	    return getIncludedRevision(item) != null;
	}

	public boolean areUnmatchedTargetsInScope()
	{
		return false;
	}

	// ----------------------------------------------------------------
	
	/*
	 * Writes the label id followed by the types in scope.
	 */
	public void saveTo(Writer writer)
    {
		if (m_types == null)
		{
			Assert.internalError("RevisionLabelScope.saveTo()");
		}
		
		try
		{
			// Writes the Label element before the nested Scope element. restoreFrom reads both
			// back as children named "Label" and "Scope".
			writer.write("<Label id=\"" + m_labelID + "\"/>");
		}
		catch (IOException e)
		{
			throw new SDKRuntimeException(e.getMessage(), e);
		}
    	
    	ScopeHelper.save(m_types, writer);
    }
	
    static RevisionLabelScope restoreFrom(Session session, XMLElement elem)
    {
    	XMLElement label = elem.getChild("Label");
    	
    	if (label == null)
    	{
    		Assert.internalError("RevisionLabelScope.restoreFrom(), label=null");
    	}
    	
    	// Throws NumberFormatException if the id attribute is missing or not numeric.
    	int id = Integer.parseInt(label.getAttributeValue("id"));
    	
    	XMLElement types_elem = elem.getChild("Scope");
    	    	
    	if (types_elem == null)
    	{
    		Assert.internalError("RevisionLabelScope.restoreFrom(), types=null");
    	}
    	
    	// Throws ClassCastException if the saved nested scope is not an ItemTypeScope.
    	ItemTypeScope types = (ItemTypeScope)ScopeHelper.restore(session, types_elem);
    	RevisionLabelScope scope = new RevisionLabelScope(id, types);
    	
    	return scope;
    }
}
