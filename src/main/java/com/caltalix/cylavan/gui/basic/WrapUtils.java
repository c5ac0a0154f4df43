package com.caltalix.cylavan.gui.basic;

import com.caltalix.cylavan.ChangeRequest;
import com.caltalix.cylavan.Property;
import com.caltalix.cylavan.QueryInfo;
import com.caltalix.cylavan.ServerList;
import com.cylavan.Filter;
import com.cylavan.Folder;
import com.cylavan.Item;
import com.cylavan.Project;
import com.cylavan.Query;
import com.cylavan.Server;
import com.cylavan.ServerInfo;
import com.cylavan.ServerInfoCollection;
import com.cylavan.Type;
import com.cylavan.View;
import com.cylavan.ViewConfiguration;

/**
 * Provide other classes in this package with access to some
 * convenience routines for wrapping SDK types.
 */
public class WrapUtils
{	
	/**
	 * Wrapper for cylavan view.
	 * Returns the unwrapped type.
	 */
	public static View unwrapView(com.caltalix.cylavan.View view)
	{
		// Null maps to null. The cast throws ClassCastException if unwrap returns something other
		// than a com.cylavan View.
		return (view == null) ? null : (View)(Object)view.unwrap();
	}
	
	/**
	 * Wrapper for cylavan viewconfiguration.
	 * Returns the unwrapped type.
	 */
	public static ViewConfiguration unwrapViewConfig(com.caltalix.cylavan.ViewConfiguration vc)
	{
		// Null maps to null; the unwrapped value is returned without a cast.
		return (vc == null) ? null : (ViewConfiguration)(Object)vc.unwrap();
	}
	
	/**
	 * Wrapper for cylavan item.
	 * Returns the unwrapped type.
	 */
	public static Item unwrapItem(com.caltalix.cylavan.Item item)
	{
		// Null maps to null; the cast to com.cylavan Item fails with ClassCastException on any
		// other type.
		return (item == null) ? null : (Item)(Object)item.unwrap();
	}
	
	/**
	 * Wrapper for cylavan type.
	 * Returns the unwrapped type.
	 */
	public static Type unwrapType(com.caltalix.cylavan.Type type)
	{
		return (type == null) ? null : (Type)(Object)type.unwrap();
	}
	
	/**
	 * Wrapper for cylavan project.
	 * Returns the unwrapped type.
	 */
	public static Project unwrapProject(com.caltalix.cylavan.Project project)
	{
		// Null maps to null; the cast to com.cylavan Project fails with ClassCastException on any
		// other type.
		return (project == null) ? null : (Project)(Object)project.unwrap();
	}

	/**
	 * Wrapper for cylavan filter.
	 * Returns the unwrapped type.
	 */
	public static Filter unwrapFilter(com.caltalix.cylavan.Filter filter)
	{
		return (filter == null) ? null : (Filter)(Object)filter.unwrap();
	}
	
	/**
	 * Wrapper for cylavan query.
	 * Returns the unwrapped type.
	 */
	public static Query unwrapQueryInfo(QueryInfo qi)
	{
		return (qi == null) ? null : (Query)(Object)qi.unwrap();
	}

	/**
	 * Wrapper for cylavan server list.
	 * Returns the unwrapped type.
	 */
	public static ServerInfoCollection unwrapServerList(ServerList sl )
	{
		// Converts the older ServerList type into the com.cylavan ServerInfoCollection; null
		// stays null.
		return (sl == null) ? null : (ServerInfoCollection)(Object)sl.unwrap();
	}

	/**
	 * Wrapper for cylavan server.
	 * Returns the unwrapped type.
	 */
	public static Server unwrapServer( com.caltalix.cylavan.Server s )
	{
		return (s == null) ? null : (Server)(Object)s.unwrap();
	}
	
	/**
	 * Wrapper for cylavan server info.
	 * Returns the unwrapped type.
	 */
	public static ServerInfo unwrapServerInfo( com.caltalix.cylavan.ServerInfo s )
	{
		return (s == null) ? null : (ServerInfo)(Object)s.unwrap();
	}
	
	/**
	 * Wrapper for cylavan folder.
	 * Returns the unwrapped type.
	 */
	public static Folder unwrapFolder( com.caltalix.cylavan.Folder folder)
	{
		// Null maps to null; the cast to com.cylavan Folder fails with ClassCastException on any
		// other type.
		return (folder == null) ? null : (Folder)(Object) folder.unwrap();
	}	
	
	/**
	 * Wrapper for array of change requests. 
	 */
	public static ChangeRequest[] wrapCRs(com.cylavan.ChangeRequest[] arg)
	{
		// A null array gives null, not an empty array.
		if (arg == null)
			return null;

		// The result keeps the input's length and order; each element is wrapped on its own, so a
		// three-element input yields three wrappers.
		ChangeRequest[] rslts = new ChangeRequest[arg.length];
		
		for (int i=0; i < arg.length; i++)
			rslts[i] = ChangeRequest.wrap((com.borland.cylavan.impl.ChangeRequest)(Object)arg[i]);
		
		return rslts;
	}
	
	/**
	 * Wrapper for array of Cylavan Properties. 
	 */
	public static Property[] wrapProps(com.cylavan.Property[] arg)
	{
		// A null array gives null; otherwise each Property is wrapped in place, keeping length and
		// order.
		if (arg == null)
			return null;

		Property[] rslts = new Property[arg.length];
		
		for (int i=0; i < arg.length; i++)
			rslts[i] = Property.wrap((com.borland.cylavan.impl.Property)(Object)arg[i]);
		
		return rslts;
	}
}
