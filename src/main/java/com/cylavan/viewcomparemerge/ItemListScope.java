/*
 * Holds a fixed list of item revisions as a merge scope. Every constructor sends each item through
 * addItemRevision, which records the item's type in an ItemTypeScope and the revision in a
 * ScopeHelper. Type questions then go to the ItemTypeScope, and item questions go to the
 * ScopeHelper: included revision, counts, items per type, implied folders, description and
 * legality. The scope has no folder data, so refresh and rebuild change nothing. saveTo writes an
 * ItemList element, and restoreFrom reads it back into a new scope through the collection
 * constructor.
 */
package com.cylavan.viewcomparemerge;

import com.cylavan.TypeCollection;
import com.cylavan.Folder;
import com.cylavan.Item;
import com.cylavan.ViewMemberCollection;
import com.cylavan.Type;
import com.cylavan.View;
import com.cylavan.util.Assert;
import com.borland.cylavan.impl.xml.XMLElement;

import java.io.IOException;
import java.io.Writer;

/**
 * A scope made of explicit item revisions. Its type scope holds only the types of the items added.
 */
public class ItemListScope
    implements Scope
{
    private ItemTypeScope   m_types = new ItemTypeScope();
    private ScopeHelper     m_items = new ScopeHelper();


    /**
     * Builds a single-item scope, and a null item fails before anything is recorded.
     */
    public ItemListScope( Item item )
    {
        if( item == null )
            Assert.nullArgument("Item");

        addItemRevision(item);
    }


    /**
     * Elements are cast to Item, so an element of any other class throws ClassCastException while
     * the scope is being built.
     */
    public ItemListScope( ViewMemberCollection items )
    {
        if( items == null )
            Assert.nullArgument("Items");

        // Every element goes through addItemRevision, so a null element fails even when the
        // collection itself is not null.
        for( int i=0; i<items.size(); i++ )
            addItemRevision( (Item)items.getAt(i) );
    }


    /**
     * Items are added in array order, and an exception on any element aborts construction, so no
     * partly built scope is ever returned.
     */
    public ItemListScope( Item items[] )
    {
        if( items == null )
            Assert.nullArgument("Items[]");

        for( int i=0; i<items.length; i++ )
            addItemRevision( items[i] );
    }


    private void addItemRevision( Item item )
    {
        if( item==null )
            Assert.nullArgument("Item");

        // The type is recorded before the item. A non-item or Audit type throws
        // IllegalArgumentException before the item is added, and a repeated type is stored once.
        m_types.includeItemType( item.getType() );

        m_items.addItemRevision( item );
    }


    /**
     * This method always returns false.
     * An ItemList can never be a full scope.
     */
    public boolean isFullScope( Type type )
    {
        return false;
    }


    /**
     * Returns the item types that this scope contains.
     */
    public TypeCollection getItemTypes()
    {
        if( m_types == null )
            Assert.internalError("ItemListScope.getItemTypes()");

        return m_types.getItemTypes();
    }


	/**
     * Returns the revision of the item within the list.
     */
    public Item getIncludedRevision( Item item )
    {
        if( m_items == null )
            throw new IllegalStateException();

        return m_items.getIncludedRevision(item);
    }


    public boolean isUnambiguouslyInScope(Item item)
    {
        // An item is unambiguously in scope exactly when a listed revision matches it.
        Item matchItem = getIncludedRevision(item);

        return (matchItem != null);
    }


    /**
     * Unmatched targets are never in scope for an item list.
     */
    public boolean areUnmatchedTargetsInScope()
    {
        return false;
    }


    /**
     * This will do nothing since there is not any folder data
     * @param session will find objects included in this scope
     */
    public void refresh( Session session )
    {
    }


    /**
     * Fully populate the scope.  Generally, this method is used to get
     * fully populated objects from the server in a batch mode.
     * <p>
     * @param session will fully populate the objects within the scope
     */
    public void populate( Session session )
    {
        m_items.populate( session );
    }


    /**
     * Returns an empty array for this scope.
     */
    public ViewMemberCollection getProcessItemsInScope()
    {
        // A new empty collection is returned on every call, so a caller that changes it does not
        // affect this scope.
        return new ViewMemberCollection();
    }


    /**
     * Returns the item revisions of all objects in the scope.
     */
    public Object getTypesInScope(Session session)
    {
        // The session is ignored, and the answer is the same Item[] of listed revisions that
        // saveTo and getDescription use.
        return m_items.getItemRevisions();
    }


    /**
     * Saves the object state to XML.
     */
    public void saveTo( Writer output )
    {
        if( m_items == null )
            throw new IllegalStateException();

        try
        {
            // Each revision's serialized text is written between the opening and closing ItemList
            // tags, and nothing else is written between them.
            Item[] items = m_items.getItemRevisions();
            // restoreFrom reads the children of this ItemList element and expects "item" and
            // "type" attributes on each one.
            output.write("<ItemList>");
            for( int i=0; i<items.length; i++ )
                output.write( ScopeHelper.serialize(items[i]) );
            output.write("</ItemList>");
        }
        catch( IOException ioe )
        {
            // saveTo declares no checked exception, so write failures are rethrown unchecked.
            throw new Session().nwSDKRE( null, ioe.getMessage(), ioe );
        }
    }


    /**
     * Restores an ItemListScope object from its saved XML state
     */
    static ItemListScope restoreFrom( Session session, XMLElement element )
    {
        ViewMemberCollection itemList = new ViewMemberCollection();

        // The element passed in is the parent of the saved ItemList element, so the ItemList child
        // is looked up by name first.
        XMLElement il = element.getChild("ItemList");

        // Each element names its project, view, type, item, object and revision; the revisions
        // are resolved against the saved view.
        ScopeHelper.restore( session, il.getChildren(), itemList );

        // Going through the Items constructor derives the type scope again from the restored
        // items.
        return new ItemListScope( itemList );
    }

    /**
     * Legal when every listed revision resides in the source view.
     */
    public boolean isLegal( Session session )
    {
        // View ids are compared rather than view objects. A single revision from another view
        // makes the whole scope illegal, and a scope built from an empty array is legal.
        Item[] items = m_items.getItemRevisions();
        for( int i=0; i<items.length; i++ )
            if( items[i].getView().getViewID() != session.getSourceView().getViewID() )
                return false;
        return true;
    }

    public Scope rebuild( Session session )
    {
        // Nothing in this scope depends on the session, so the same instance is handed back.
        return this;
    }

    /**
     * The display names of the listed items, comma separated.
     */
    public String getDescription()
    {
        Item[] items = m_items.getItemRevisions();
        // For example, items whose display names are A and B give "A, B", and a single item gives
        // just its name with no separator.
        String desc = "";
        for( int i=0; i<items.length; i++ )
            desc += (i == 0 ? "" : ", ") + items[i].getDisplayName();
        return desc;
    }

    public int countItems()
    {
        // Returns zero when m_items is null, and otherwise the count kept by the ScopeHelper.
        return m_items == null ? 0 : m_items.countItems();
    }

    public Item[] getItems( Type type )
    {
        // Returns an empty array rather than null when there is no ScopeHelper, so callers can
        // loop over the result directly.
        return m_items == null ? new Item[0] : m_items.getItems(type);
    }

    public boolean isImplicitlyInScope( Folder folder )
    {
        // Returns false when m_items is null, and otherwise whatever the ScopeHelper's
        // isImpliedParent says about the folder.
        return m_items != null && m_items.isImpliedParent(folder);
    }

    /**
     * Only the listed items are in scope.
     */
    public boolean areNotInViewFilesInScope()
    {
        return false;
    }
}
