package com.cylavan.viewcomparemerge;

import com.cylavan.ViewMemberCollection;
import com.cylavan.Audit;
import com.cylavan.File;

import com.cylavan.Folder;
import com.cylavan.Item;
import com.cylavan.TypeCollection;
import com.cylavan.Server;
import com.cylavan.Type;
import com.cylavan.util.Assert;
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


    public ItemTypeScope( TypeCollection types )
    {
        this( (Type[]) types.toArray( new Type[0] ) );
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



    private void verifyItemType( Type type )
    {
        if( type == null )
            Assert.nullArgument("Type");

        // Folder is accepted before the item-type check, so it passes whatever isItemType reports.
        if( type.getName().equals("Folder") )
           return;

        if( !(type instanceof Item.Type) )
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
    public TypeCollection getItemTypes()
    {
        // A new collection is returned, so callers cannot change m_types through it.
        Type[] types = new Type[m_types.size()];

        m_types.copyInto(types);

        return new TypeCollection(types);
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
    public ViewMemberCollection getProcessItemsInScope()
    {
        return new ViewMemberCollection();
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
            throw new Session().nwSDKRE( null, ioe.getMessage(), ioe );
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
			Type type = server.getTypes().find(name);
			
			// Goes through includeItemType, so no children gives an empty scope without the
			// empty-array check of setItemTypes.
			scope.includeItemType( type );
	        }

	        return scope;
    }


    /**
     * The types were checked when they were included.
     */
    public boolean isLegal( Session session )
    {
        return true;
    }

    public Scope rebuild( Session session )
    {
        return this;
    }

    /**
     * The display names of the included types, comma separated.
     */
    public String getDescription()
    {
        String desc = "";
        for( Enumeration e = m_types.elements(); e.hasMoreElements(); )
            desc += (desc.length() == 0 ? "" : ", ") + ((Type)e.nextElement()).getDisplayName();
        return desc;
    }

    /**
     * A type scope lists no items of its own.
     */
    public int countItems()
    {
        return 0;
    }

    public Item[] getItems( Type type )
    {
        return new Item[0];
    }

    public boolean isImplicitlyInScope( Folder folder )
    {
        return false;
    }

    /**
     * Files outside the view are in scope when all files are.
     */
    public boolean areNotInViewFilesInScope()
    {
        for( Enumeration e = m_types.elements(); e.hasMoreElements(); )
            if( ((Type)e.nextElement()).getName().equals("File") )
                return true;
        return false;
    }
}
