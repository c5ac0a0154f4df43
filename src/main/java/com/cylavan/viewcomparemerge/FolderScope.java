/*
 * Defines a comparison scope as a set of folders in a view together with a set of item types. The
 * public constructors turn their inputs into a configured FolderListManager and an optional
 * ItemTypeScope, and init fills in File as the default type. refresh rebuilds a working folder
 * list against the session's compare source view and collects the ancestors of the included
 * folders. getIncludedRevision, isUnambiguouslyInScope, getItems and populate need refresh to have
 * run first. saveTo writes the types and then the configured folder operations, and restoreFrom
 * reads them back, keeping the restored types as they are.
 */
package com.cylavan.viewcomparemerge;

import com.cylavan.ViewMemberCollection;
import java.util.Vector;
import com.cylavan.TypeCollection;
import com.cylavan.File;

import com.cylavan.Folder;
import com.cylavan.FolderListManager;
import com.cylavan.Item;
import com.cylavan.Type;

import com.cylavan.util.Assert;
import com.borland.cylavan.impl.xml.XMLElement;

import java.io.Writer;

/**
 * This Scope instance represents one or more folders in a view.
 * The source view of the session in the context of which this scope
 * will be used is examined for all named folders. Additionally, subfolders may
 * be included.
 * <p>
 * @see Session
 */
public class FolderScope implements Scope    
{
    /**
     * FolderListManager describing the folder scope.
     */
    private FolderListManager   m_newFolders = null;

    /**
     * FolderListManager describing the folder scope; populated
     * during refresh.
     */
    private FolderListManager   m_currentFolders = null;

    /**
     * Types included in scope.
     */
    private ItemTypeScope   	m_types = null;

    /**
     * Parents of the folders in the current scope. Populated during refresh.
     */
    private ScopeHelper   m_parents = null;

    /**
     * Construct a FolderScope object on a single folder, without its subfolders.
     */
    public FolderScope( Folder folder )
    {
        // The chain ends at the Folder, boolean, Type[] constructor with a null array, which gives
        // the File-only default.
        this( folder, false );
    }

    /**
     * Construct a FolderScope object on a single folder, without its subfolders.
     * The types included in scope will comprise just the single specified type.
     */
    public FolderScope( Folder folder, Type type )
    {
        this( folder, false, type );
    }

    /**
     * Construct a FolderScope object on a single folder, without its subfolders.
     * The item types included in the comparison scope will be those specified by the Type[].
     */
    public FolderScope( Folder folder, Type[] types )
    {
        this( folder, false, types );
    }

    /**
     * Construct a FolderScope object on a folder, with the option
     * to include or exclude recursive subfolders.
     */
    public FolderScope( Folder folder, boolean recursive )
    {
        // The cast picks the Type[] overload, because a bare null would match Type, Type[] and
        // TypeCollection alike.
        this( folder, recursive, (Type[])null );
    }

    /**
     * Construct a FolderScope object on a folder, with the option
     * to include or exclude recursive subfolders.
     * The types included in scope will comprise just the single specified type.
     */
    public FolderScope( Folder folder, boolean recursive, Type type )
    {
        // A null single type becomes a null array, which gives the File-only default instead of an
        // array holding null.
        this( folder, recursive, (type!=null ? new Type[]{type} : (Type[])null) );
    }

    /**
     * Construct a FolderScope object on a folder, with the option
     * to include or exclude recursive subfolders.
     * The item types included in the comparison scope will be those specified by the Type[].
     */
    public FolderScope( Folder folder, boolean recursive, TypeCollection types )
    {
        // types must not be null, because toArray is called on it directly. An empty collection
        // gives an empty array and so File only.
        this( folder, recursive, (Type[]) types.toArray( new Type[0] ) );
    }


    public FolderScope( Folder folder, boolean recursive, Type[] types )
    {
        // This check comes before folder.getView is used to build the folder list.
        if( folder == null )
            Assert.nullArgument("Folder");

        //
        // Build the FolderListManager (depth -1 for all subfolders, 0 for the folder alone)
        //

        FolderListManager folders = new FolderListManager( folder.getView() );
        // Depth -1 takes every subfolder at any depth; 0 takes the folder alone.
        folders.includeFolders( folder, recursive ? -1 : 0 );

        //
        // Handle type scope
        //

        ItemTypeScope itemTypes = null;
        // An empty array is treated like null, so init falls back to the File type only.
        if( types!=null && types.length>0 )
            itemTypes = new ItemTypeScope(types);

        //
        // Initialize
        //

        init( folders , itemTypes );
    }

    /**
     * Construct a FolderScope object from a prepared FolderListManager instance
     */
    public FolderScope( FolderListManager folders )
    {
        // The cast picks the Type[] overload over the single-Type one.
        this( folders, (Type[])null );
    }

    /**
     * Construct a FolderScope object from a prepared FolderListManager instance
     * The types included in scope will comprise just the single specified type.
     */
    public FolderScope( FolderListManager folders, Type type )
    {
        // As with the folder constructors, a null type gives the File-only default.
        this( folders, (type!=null ? new Type[]{type} : (Type[])null) );
    }

    /**
     * Construct a FolderScope object from a prepared FolderListManager instance
     * The item types included in the comparison scope will be those specified by the Type[].
     */
    public FolderScope( FolderListManager folders, Type[] types )
    {
        if( folders == null )
            Assert.nullArgument("FolderListManager");

        //
        // Handle type scope
        //

        ItemTypeScope itemTypes = null;
        // An empty array counts as no types here too, so the scope falls back to File only.
        if( types!=null && types.length>0 )
            itemTypes = new ItemTypeScope(types);
            
        //
        // Initialize
        //

        init( folders, itemTypes );
    }
    
    

    /**
     * Takes an already built ItemTypeScope so restoreFrom keeps the restored types as they are,
     * rather than going through a Type[] where an empty array would mean "File only".
     */
    private FolderScope( FolderListManager folders , ItemTypeScope types )
    {
        init( folders, types );
    }

    /**
     * Stores the folders and types; without types, only the File type is in scope.
     */
    private void init( FolderListManager folders , ItemTypeScope types )
    {
        // Both the File lookup and every later query read this list, so it is required.
        if( folders == null )
            Assert.internalError("FolderScope.init(), folders=null");

        // With no types given, File is the only item type in scope. Folders do not need to be
        // listed here, because getIncludedRevision handles them through the folder list, not the
        // types.
        if( types == null )
        {
            // The File type comes from the server of the folder list's view.
            Type file_type = folders.getView().getServer().getTypes().find("File");
            types = new ItemTypeScope( file_type );
        }

        // m_newFolders keeps the folder list as it was configured. m_currentFolders stays null
        // until refresh builds it.
        m_newFolders = folders;
        // m_types is never null after init, whichever constructor was used.
        m_types = types;
    }


    /**
     * Indicates if ALL items of the specified item type are in
     * scope with this scope.
     */
    public boolean isFullScope(Type type)
    {
        if( m_types == null )
            Assert.internalError("FolderScope.isFullScope(), types=null");
        
        // A type outside the type scope is never fully in scope, however many folders are covered.
        if( !m_types.isFullScope(type) )
            return false;

        // After refresh, the refreshed list answers. Before refresh, the configured list is used.
        if( m_currentFolders != null )
            return m_currentFolders.isFullScope();

        if( m_newFolders == null )
            Assert.internalError("FolderScope.isFullScope(), folders=null");

        return m_newFolders.isFullScope();
    }

    
    /**
     * Finds objects included in this scope, and collects the
     * ancestor folders of the included folders.
     * <p>
     * @param session will find objects included in this scope
     */
    public void refresh( Session session )
    {
        // The configured list is the template for the working list built next.
        if( m_newFolders == null )
            Assert.internalError("FolderScope.refresh()");

        // The working list is built from the configured list against the session's compare source
        // view, so each refresh takes its folders from the session it is given.
        m_currentFolders = new FolderListManager(session.getSourceViewForCompare(), m_newFolders);
        // The new list must be refreshed before its folders are read for the implied parents
        // below.
        m_currentFolders.refresh();

        //
        // Build a list of implied parents from the folder list.
        //

        m_parents = new ScopeHelper();
        // Collected after the refresh so the implied parents match the refreshed list.
        // getIncludedRevision uses them to keep the ancestors of included folders in scope.
        m_parents.addImpliedParentsOf( m_currentFolders.getFolders() );
    }
    
    
    /**
     * Fully populate the scope.  Generally, this method is used to get
     * fully populated objects from the server in a batch mode.
     * <p>
     * @param session will fully populate the objects within the scope
     */
    public void populate( Session session )
    {
        //
        // Populates the implied parents of the folders in the current scope.
        //

        m_parents.populate( session );
    }


    /**
     * Returns the item types that this scope contains.
     */
    public TypeCollection getItemTypes()
    {
        if( m_types == null )
            Assert.internalError("FolderScope.getItemTypes()");

        // Returns the types given at construction or restore, or File alone when none were given.
        return m_types.getItemTypes();
    }

    
    /**
     * Returns the revision of the item included by the scope. The item
     * can be a folder.
     * <p>
     * A folder is returned if it is included in the current folder list
     * or is an implied parent of an included folder. Any other item is
     * returned if its type is in scope and its parent folder is included.
     * <p>
     * @return         The revision of this item, within this scope,
     *                  or null if the item is not in scope.
     */
    public Item getIncludedRevision(Item item)
    {
        if( item == null )
            Assert.nullArgument("Item");

        // refresh must have run first, since m_currentFolders and m_parents are only set there.
        // populate has the same precondition.
        if( m_currentFolders == null )
            throw new IllegalStateException();

        if( m_parents == null )
            Assert.internalError("FolderScope.getIncludedRevision()");

        // A folder is judged only by the folder list and the implied parents, whatever the type
        // scope holds. Any other item needs both an included type and an included parent folder.
        if( item instanceof Folder )
        {
            Folder folder = (Folder)item;

            // An included folder is returned exactly as passed in; no other revision takes its
            // place.
            if( m_currentFolders.isFolderIncluded(folder) )
                return folder;

            else if( m_parents.isImpliedParent(folder) )
                return folder;
        }

        else if( m_types.isIncluded(item.getType()) )
        {
            // An item of an included type is still out of scope when its parent folder is not in
            // the list.
            if( m_currentFolders.isFolderIncluded(item.getParentFolder()) )
                return item;
        }

        // Reached by excluded folders and by items that fail the type or parent test. For example,
        // a File item in an included folder gets null when the type scope holds only some other
        // type.
        return null;
    }

    
    /**
     * Returns true only for folders that are included in the current folder list.
     */
    public boolean isUnambiguouslyInScope(Item item)
    {
        if( item == null )
            Assert.nullArgument("Item");

        if( m_currentFolders == null )
            throw new IllegalStateException();

        if( item instanceof Folder )
        {
            Folder folder = (Folder)item;

            // Implied parents do not count here. Only folders included in the list return true,
            // and non-folder items always return false.
            if( m_currentFolders.isFolderIncluded(folder) )
                return true;
        }

        // Folders outside the list and all non-folder items reach this line.
        return false;
    }


    /**
     * Indicates that objects may exist that are named the same to
     * their source counterparts, but are unmatched to any source
     * object.
     */
    public boolean areUnmatchedTargetsInScope()
    {
        // Always true, so in an EveryScope this member never blocks unmatched targets.
        return true;
    }
    

    /**
     * Returns an empty array for this scope.
     */
    public ViewMemberCollection getProcessItemsInScope()
    {
        // Empty, so in an EveryScope union this member adds no process items.
        return new ViewMemberCollection();
    }

    
    /**
     * Returns the folders of the folder list this scope was built on.
     */
    public Object getTypesInScope(Session session)
    {               
    	// Reads the configured list, so this works before refresh as well.
    	return m_newFolders.getFolders();
    }


    /**
     * Saves the object state to XML.
     */
    public void saveTo( Writer output )
    {
        // Both checks can only fail if init was skipped, since every constructor goes through it.
        if( m_types == null )
            throw new IllegalStateException();

        if( m_newFolders == null )
            throw new IllegalStateException();

        // Types are written before the folder list. restoreFrom looks them up as the "Scope" and
        // "FolderListManager" child elements.
        ScopeHelper.save( m_types, output );

        // The configured list is written, not the refreshed one, so a restore rebuilds the
        // original definition.
        m_newFolders.saveTo( output );
    }


    /**
     * Restores a FolderScope object from its saved XML state
     */
    static FolderScope restoreFrom( Session session, XMLElement element )
    {
        // The cast assumes the saved Scope child restores as an ItemTypeScope, which is what
        // saveTo wrote.
        ItemTypeScope types = (ItemTypeScope)ScopeHelper.restore( session, element.getChild("Scope") );

        FolderListManager folders = restoreFolderListManager( session, element.getChild("FolderListManager") );

        // The private constructor passes the restored types straight to init.
        return new FolderScope( folders, types );
    }

    /**
     * Restores a FolderListManager object from its saved XML state
     */
    private static FolderListManager restoreFolderListManager( Session session, XMLElement element )
    {
        // Only the element name is checked; no other element layout is accepted.
        if( !element.getName().equals("FolderListManager") )
        {
            Assert.internalError("FolderScope.restoreFolderListManager(), name=\""+element.getName()+"\"");
        }

        // Built on the session's source view. A later refresh rebuilds it against the compare
        // source view.
        FolderListManager flm = new FolderListManager( session.getSourceView() );

        XMLElement fo = element.getChild("FolderOperations");

        XMLElement[] operations = fo.getChildren();

        for( int i=0; i<operations.length; i++ )
        {
            XMLElement operation = operations[i];

            // Any value other than "true" (case ignored), including a missing attribute, reads as
            // not excluded. The numeric attributes throw NumberFormatException when missing or not
            // numbers.
            boolean excluded = new Boolean(operation.getAttributeValue("excluded")).booleanValue();
            int folderid = Integer.parseInt(operation.getAttributeValue("itemId"));
            int depth = Integer.parseInt(operation.getAttributeValue("depth"));
            int context = Integer.parseInt(operation.getAttributeValue("context"));

            // getViewForRestore is given the Folder type along with the folder ID to choose the
            // view that is searched.
            Type folderType = session.getServer().getTypes().find("Folder");

            // A folder that cannot be found in the chosen view is skipped, so the restored scope
            // can be narrower than the saved one.
            Folder folder = ScopeHelper.getViewForRestore(session, (com.cylavan.ViewMember.Type) folderType, folderid).findFolder(folderid);

            if( folder!=null )
            {
                // Operations are applied in the order they were saved, each with its saved context
                // and depth.
                if( !excluded )
                    flm.includeFolders( folder, context, depth );
                else
                    flm.excludeFolders( folder, context, depth );
            }
        }

        return flm;
    }
    


    /**
     * No check is made, so a folder scope counts as legal in any session.
     */
    public boolean isLegal( Session session )
    {
        return true;
    }

    public Scope rebuild( Session session )
    {
        // The same instance is returned, so an EveryScope rebuild shares this scope with the
        // original.
        return this;
    }

    public String getDescription()
    {
        // Uses the refreshed list when there is one, and the configured list before refresh.
        // Folder hierarchies are joined with ", ".
        Folder[] folders = (m_currentFolders != null ? m_currentFolders : m_newFolders).getFolders();
        String desc = "";
        for( int i=0; i<folders.length; i++ )
            desc += (i == 0 ? "" : ", ") + folders[i].getFolderHierarchy();
        return desc;
    }

    /**
     * The items of a folder scope are found by walking its folders, not listed.
     */
    public int countItems()
    {
        // In an EveryScope sum this member adds zero.
        return 0;
    }

    public Item[] getItems( Type type )
    {
        // Only the direct items of each listed folder are gathered, with no check for repeats.
        // type must be an Item.Type, or the cast below throws ClassCastException.
        if( m_currentFolders == null )
            throw new IllegalStateException();
        Vector v = new Vector();
        Folder[] folders = m_currentFolders.getFolders();
        for( int i=0; i<folders.length; i++ )
            v.addAll( folders[i].getItems( (Item.Type) type ) );
        return (Item[]) v.toArray( new Item[0] );
    }

    /**
     * A folder is implicitly in scope when it is only an ancestor of an included folder.
     */
    public boolean isImplicitlyInScope( Folder folder )
    {
        // Before refresh m_parents is null, so every folder reports false instead of throwing.
        return m_parents != null && m_parents.isImpliedParent( folder );
    }

    public boolean areNotInViewFilesInScope()
    {
        // Answered by the type scope alone; the folder list plays no part.
        return m_types.areNotInViewFilesInScope();
    }
}
