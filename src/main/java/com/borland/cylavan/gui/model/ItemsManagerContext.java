package com.borland.cylavan.gui.model;

import com.cylavan.Filter;
import com.cylavan.Folder;
import com.cylavan.Property;
import com.cylavan.Type;
import com.cylavan.View;

import java.util.Hashtable;

/**
 * Holds the settings that ItemsManager.setContext reads: the folder and item type, the filter,
 * whether subfolders and NIV folders are included, the view type (1 means tree view there), the
 * folder tree model, extra properties kept per type name, and a one-shot flag that skips the bulk
 * refresh.
 */
public class ItemsManagerContext
{

	private boolean m_fullScope = false;
	private boolean m_includeNIVFolders = false;
	private Folder m_folder = null;
	private Filter m_filter = null;
	private int m_viewType = 0;
	private Type m_type = null;
	private IFolderTreeModel m_folderModel = null;
	/**
	 * Keyed by type name, so each type keeps its own extra properties when the type changes.
	 */
	private Hashtable m_extraProperties = new Hashtable();
	private boolean m_skipRefreshItems = false;

	public ItemsManagerContext()
	{
	}

	/**
	 * Copies field references, so the copy shares the folder, filter, type and model objects; the
	 * extra properties and the skip flag stay at their defaults.
	 */
	public ItemsManagerContext(ItemsManagerContext source)
	{
		m_fullScope = source.m_fullScope;
		m_folder = source.m_folder;
		m_filter = source.m_filter;
		m_viewType = source.m_viewType;
		m_type = source.m_type;
		m_includeNIVFolders = source.m_includeNIVFolders;
		m_folderModel = source.m_folderModel;
	}

	// If this is set to true the items of this context won't be refreshed
	// during setContext of ItemsManager.
	public boolean getSkipRefreshItems()
	{
		return m_skipRefreshItems;
	}

	public void setSkipRefreshItems(boolean skipRefreshItems)
	{
		m_skipRefreshItems = skipRefreshItems;
	}

	public boolean getFullScope()
	{
		return m_fullScope;
	}

	public void setFullScope(boolean value)
	{
		m_fullScope = value;
	}

	public Property[] getExtraProperties()
	{
		// The type must be set first; a type with nothing stored yields null.
		String typeName = m_type.getName();
		return (Property[]) m_extraProperties.get(typeName);
	}

	public void setExtraProperties(Property[] properties)
	{
		// The type must be set first, and the properties must not be null because
		// java.util.Hashtable rejects null values.
		String typeName = m_type.getName();
		// Cache the properties per type name so that they can be returned
		// for later viewing of items of that type.
		m_extraProperties.put(typeName, properties);
	}

	public boolean getIncludeNIVFolders()
	{
		return m_includeNIVFolders;
	}

	public void setIncludeNIVFolders(boolean value)
	{
		m_includeNIVFolders = value;
	}

	public int getViewType()
	{
		return m_viewType;
	}

	public void setViewType(int value)
	{
		m_viewType = value;
	}

	public Type getType()
	{
		return m_type;
	}

	public void setType(Type type)
	{
		m_type = type;
	}

	public View getView()
	{
		return m_folder == null ? null : m_folder.getView();
	}

	public Folder getFolder()
	{
		return m_folder;
	}

	public void setFolder(Folder folder)
	{
		m_folder = folder;
	}

	public void setFolderTreeModel(IFolderTreeModel model)
	{
		m_folderModel = model;
	}

	public IFolderTreeModel getFolderTreeModel()
	{
		return m_folderModel;
	}

	public Filter getFilter()
	{
		return m_filter;
	}

	public void setFilter(Filter filter)
	{
		m_filter = filter;
	}

}
