package com.borland.cylavan.impl.viewcomparemerge;

import com.borland.cylavan.impl.Folder;
import com.borland.cylavan.impl.Item;
import com.borland.cylavan.impl.SDKRuntimeException;
import com.borland.cylavan.impl.Server;
import com.borland.cylavan.impl.Type;
import com.borland.cylavan.impl.util.Assert;
import com.borland.cylavan.impl.xml.XMLElement;

import java.io.IOException;
import java.io.Writer;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * This object describes a scope of item types. An item is in scope
 * if it is a folder or if its type is one of the included types.
 * <p>
 * @see Session
 * @see ItemListScope
 * @see FolderScope
 */
public class ItemTypeScope
    implements Scope
{
    /**
     * Types included in the scope.
     */
    private final Vector m_types = new Vector();

	/**
     * Names of the included types, built at refresh.
     */
    private Hashtable	m_hash = null;

    
    /**
     * Constructs an empty ItemTypeScope instance, to which
     * item types may be added.
     */
    public ItemTypeScope()
    {
    }


    /**
     * Constructs an ItemTypeScope with the specified
     * type to itemize.
     */
    public ItemTypeScope( Type type )
    {
        // A null type is wrapped into the array and rejected later by verifyItemType.
        this( new Type[] { type } );
    }


    /**
     * Constructs an ItemTypeScope with the specified
     * types to itemize.
     */
    public ItemTypeScope( Type[] type )
    {
        setItemTypes(type);
    }


    /**
     * Create a scope for the Folder and File types.
     */
    public static ItemTypeScope forDefaultTypes( Server server )
    {
        ItemTypeScope scope = new ItemTypeScope();

        scope.includeItemType( server.typeForName("Folder") );
        scope.includeItemType( server.typeForName("File") );

        return scope;
    }

    /**
     * Create a scope for all item types except Audit.
     */
    public static ItemTypeScope forAllTypes( Server server )
    {
        ItemTypeScope scope = new ItemTypeScope();

        scope.setAllItemTypes(server);

        return scope;
    }


    /**
     * Configures the item types in scope.
     * All previous definitions are lost when this call is made.
     * This method throws IllegalArgumentException if
     * an unsupported type is specified in the input array.
     */
    public void setItemTypes(Type[] types)
    {
        if( types == null )
            Assert.nullArgument("Type[]");

        // An empty array is rejected, so this method cannot empty the scope. Only the no-argument
        // constructor gives an empty one.
        if( types.length == 0 )
            Assert.nullArgument("Type");

        // Every type is checked before anything is cleared, so an invalid entry throws and leaves
        // the earlier types in place.
        for( int i=0; i< types.length; i++ )
            verifyItemType( types[i] );

        // Clear all previous types

        m_types.removeAllElements();

        // Types with the same name are stored only once.
        for( int i=0; i< types.length; i++ )
            includeItemType( types[i] );
    }


    /**
     * Adds a type to the list of included item types
     */
    public void includeItemType( Type type )
    {
        verifyItemType(type);

        // Types are matched by name, not identity, so two Type objects with the same name count as
        // one.
        if( !isIncluded(type) )
            m_types.addElement( type );
    }
    

    /**
     * Removes a type from the list of included item types
     */
    public void excludeItemType( Type type )
    {
        verifyItemType(type);

        Enumeration iter = m_types.elements();

        while( iter.hasMoreElements() )
        {
            Type value = (Type)iter.nextElement();

            // Only the first match is removed. includeItemType keeps names unique, so there is at
            // most one.
            if( type.getName().equals(value.getName()) )
            {
                m_types.remove(value);
                return;
            }
        }
    }


    /**
     * Returns true if the type is an included item type
     */
    public boolean isIncluded( Type type )
    {
        // Unsupported types throw here instead of returning false, so callers must pass only item
        // types or Folder.
        verifyItemType(type);

        Enumeration iter = m_types.elements();

        while( iter.hasMoreElements() )
        {
            Type value = (Type)iter.nextElement();

            if( type.getName().equals(value.getName()) )
                return true;
        }

        return false;
    }

    
    private void setAllItemTypes( Server server )
    {
        Type types[] = server.getTypes();

        for( int i=0; i<types.length; i++ )
        {
            Type type = types[i];

            // Types that are not item types are skipped. Audit is skipped as well, because
            // verifyItemType would reject it.
            if( !type.isItemType() )
                continue;

			// Audit types are not included

			if( type.getName().equals("Audit") )
				continue;

            includeItemType( type );
        }
    }


    private void verifyItemType( Type type )
    {
        if( type == null )
            Assert.nullArgument("Type");

        // Folder is accepted before the item-type check, so it passes whatever isItemType reports.
        if( type.getName().equals("Folder") )
           return;

        if( !type.isItemType() )
        {
            String fmt = Res.formatKey( ResIDs.ITEM_TYPE_NOT_SUPPORTED_FMT, new Object[] { type.getName() } );

            throw new IllegalArgumentException(fmt);
        }
		else if( type.getName().equals("Audit") )
		{
            String fmt = Res.formatKey( ResIDs.ITEM_TYPE_NOT_SUPPORTED_FMT, new Object[] { type.getName() } );
			
			throw new IllegalArgumentException(fmt);
		}
    }


    /**
     * Indicates if ALL items of the specified item type are in
     * scope with this scope. This holds for included types and for folders.
     */
    public boolean isFullScope(Type type)
    {
        // Folder is always full scope, even when it is not in the list.
        return (isIncluded(type) || type.getName().equals("Folder"));
    }

    
    /**
     * Builds a hashtable of the included type names.
     * <p>
     * @param session will find objects included in this scope
     */
    public void refresh( Session session )
    {
        // Rebuilt from scratch on every call, so removed types do not stay behind.
        m_hash = new Hashtable();
        
        Enumeration iter = m_types.elements();
        
        while( iter.hasMoreElements() )
        {
        	Type type = (Type)iter.nextElement();
        	
        	m_hash.put( type.getName(), Boolean.TRUE );
        }
    }


    /**
     * Fully populate the scope.  This has no meaning with this implementation of the scope
     * interface, but is included for completeness on the interface.
     * <p>
     * @param session will fully populate the objects within the scope
     */
    public void populate( Session session )
    {
    }
    

    /**
     * Returns the item types that this scope contains.
     */
    public Type[] getItemTypes()
    {
        // A new array is returned, so callers cannot change m_types through it.
        Type[] types = new Type[m_types.size()];

        m_types.copyInto(types);

        return types;
    }

	
    /**
     * Returns the item itself if it is a folder or its type is included,
     * otherwise null.
     */
    public Item getIncludedRevision(Item item)
    {
        if( item == null )
            Assert.nullArgument("Item");

        // Folders are always in scope, whatever types are included.
        if( item instanceof Folder )
        {
            return item;
        }
        for( int i=0; i<m_types.size(); i++ )
            if( ((Type)m_types.get(i)).getName().equals( item.getType().getName() ) )
                return item;

        return null;
    }


    /**
     * Returns true if the item is included by this scope.
     */
    public boolean isUnambiguouslyInScope(Item item)
    {
        Item matchItem = getIncludedRevision(item);

        return (matchItem != null);
    }


    /**
     * This implementation for a ItemTypeScope will always return true.
     */
    public boolean areUnmatchedTargetsInScope()
    {
        return true;
    }


    /**
     * Returns an empty array for this scope.
     */
    public Item[] getProcessItemsInScope()
    {
        return new Item[] {};
    }


    /**
     * Return Item types of all objects in the scope.
     */
    public Object getTypesInScope(Session session)
    {
        Type[] types = new Type[ m_types.size() ];

        for( int i=0; i<types.length; i++ )
            types[i] = (Type)m_types.get(i);

        return types;
    }


    /**
     * Saves the object state to XML.
     */
    public void saveTo( Writer output )
    {
        Enumeration types = m_types.elements();

        try
        {
        	while( types.hasMoreElements() )
        	{
        		Type type = (Type)types.nextElement();
        		// restoreFrom reads each type back by its "name" attribute.
        		output.write("<Type name=\""+type.getName()+"\" />");
        	}        	
        }
        catch( IOException ioe )
        {
            throw new SDKRuntimeException( ioe.getMessage(), ioe );
        }
    }


    /**
     * Restores an ItemTypeScope object from its saved XML state
     */
    static ItemTypeScope restoreFrom( Session session, XMLElement element )
    {
    	Server server = session.getServer();
    	ItemTypeScope scope = new ItemTypeScope();
    	
    	// Every child of the given element is read as a type entry.
    	XMLElement[] children = element.getChildren();
    	
		for( int i=0; i<children.length; i++ )
		{
			String name = children[i].getAttributeValue("name");
			Type type = server.typeForName(name);
			
			// Goes through includeItemType, so no children gives an empty scope without the
			// empty-array check of setItemTypes.
			scope.includeItemType( type );
	        }

	        return scope;
    }

}
