/*
 * Presents a folder in the public API by delegating each call to a wrapped impl Folder held in
 * m_wrap, then wrapping results and arguments between the public and impl types. Runtime failures
 * from the delegate are converted through Server.wrap, and the impl NoSuchPropertyException is
 * converted to the public one. Static wrap turns impl folders into public ones through
 * Server.cloak, choosing the VCMFolder class for VCM delegates. The m_listeners table maps each
 * public listener to the impl adapter or adapters registered for it, so that a later remove call
 * can find and unregister the same adapter objects.
 */
package com.caltalix.cylavan;

import com.caltalix.cylavan._private_.notify.FolderListenerImpl;
import com.caltalix.cylavan._private_.notify.FolderTreeListenerImpl;
import com.caltalix.cylavan._private_.notify.FolderUpdateListenerImpl;
import com.caltalix.cylavan._private_.notify.ItemIDListenerImpl;
import com.caltalix.cylavan._private_.notify.ItemListListenerImpl;
import com.caltalix.cylavan._private_.notify.ItemListenerImpl;
import com.caltalix.cylavan._private_.notify.ItemUpdateListenerImpl;
import com.caltalix.cylavan._private_.notify.NotificationListenerImpl;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Public folder that delegates every call to a wrapped com.borland.cylavan.impl.Folder. Runtime
 * exceptions from the delegate pass through Server.wrap before being rethrown.
 */
public class Folder extends Item implements ISecurableContainer
{
	// Wrap support

	// Lazily resolved class objects passed to Server.cloak
	static Class caltalixVcmFolderClass;
	static Class borlandVcmFolderClass;
	static Class folderClass;
	static Class borlandFolderClass;

	/**
	 * Leaves m_wrap unset, so any delegating call made before a subclass assigns it has no
	 * delegate to reach.
	 */
	protected Folder()
	{}

	/**
	 * Hands the delegate to the Item constructor, which makes it the object that unwrap returns.
	 */
	protected Folder(com.borland.cylavan.impl.Folder newWrap)
	{
		super(newWrap);
	}

	/**
	 * Returns null for a null delegate. Otherwise it asks Server.cloak for a public object bound
	 * to the delegate and to the public Server of the delegate's server. The class pair given to
	 * cloak decides the result's type, so a VCM delegate comes back as the public VCMFolder
	 * subtype and not as a plain Folder.
	 */
	static public Folder wrap(com.borland.cylavan.impl.Folder newWrap)
	{
		try
		{
			// The VCM test has to come before the general case, because a VCM delegate is also an
			// impl Folder and would otherwise be cloaked as a plain Folder.
			if (newWrap == null)
				return null;
			else if (newWrap instanceof com.borland.cylavan.impl.viewcomparemerge.VCMFolder)
				return (com.caltalix.cylavan.viewcomparemerge.VCMFolder) Server.cloak(Server.wrap(newWrap.getServer()), caltalixVcmFolderClass == null ? (caltalixVcmFolderClass = classForName("com.caltalix.cylavan.viewcomparemerge.VCMFolder")) : caltalixVcmFolderClass, borlandVcmFolderClass == null ? (borlandVcmFolderClass = classForName("com.borland.cylavan.impl.viewcomparemerge.VCMFolder")) : borlandVcmFolderClass, newWrap);
			else
				return (Folder) Server.cloak(Server.wrap(newWrap.getServer()), folderClass == null ? (folderClass = classForName("com.caltalix.cylavan.Folder")) : folderClass, borlandFolderClass == null ? (borlandFolderClass = classForName("com.borland.cylavan.impl.Folder")) : borlandFolderClass, newWrap);
		}
		catch (RuntimeException exception)
		{
			// classForName throws NoClassDefFoundError, which is an Error and not a
			// RuntimeException, so a class that cannot be loaded is not caught here and reaches
			// the caller unchanged.
			throw Server.wrap(exception);
		}
	}

	/**
	 * Wraps element by element with the single-folder wrap, keeping order and length, so a null
	 * entry in the input stays null in the output.
	 */
	static Folder[] wrap(com.borland.cylavan.impl.Folder[] folders)
	{
		// A null array gives an empty array, so callers such as getSubFolders can loop over the
		// result without a null check.
		if (folders == null)
			return new Folder[0];

		Folder[] wrapFolders = new Folder[folders.length];
		for (int i = 0; i < folders.length; i++)
			wrapFolders[i] = wrap(folders[i]);
		return wrapFolders;
	}

	/**
	 * Casts the Item delegate to the impl folder type that every delegating method below calls.
	 */
	protected com.borland.cylavan.impl.Folder unwrapFldr()
	{
		return (com.borland.cylavan.impl.Folder) this.unwrap();
	}

	/**
	 * A null server is passed on as null, and the delegate constructor decides what that means.
	 */
	public Folder(Server serv)
	{
		try
		{
			this.m_wrap = new com.borland.cylavan.impl.Folder(serv == null ? null : serv.unwrap());
		}
		catch (RuntimeException exception)
		{
			throw Server.wrap(exception);
		}
	}

	/**
	 * Builds a new impl folder under the parent's delegate, and a null parent is passed on as
	 * null.
	 */
	public Folder(Folder parent)
	{
		try
		{
			this.m_wrap = new com.borland.cylavan.impl.Folder(parent == null ? null : parent.unwrapFldr());
		}
		catch (RuntimeException exception)
		{
			throw Server.wrap(exception);
		}
	}

	/**
	 * Passes the name and path name through unchanged, along with the parent's delegate or null.
	 */
	public Folder(Folder parent, String folderName, String pathFolderName)
	{
		try
		{
			this.m_wrap = new com.borland.cylavan.impl.Folder(parent == null ? null : parent.unwrapFldr(), folderName, pathFolderName);
		}
		catch (RuntimeException exception)
		{
			throw Server.wrap(exception);
		}
	}

	/**
	 * Resolves the name against this folder's own Type, stores the unwrapped value on the
	 * delegate, and returns the previous value wrapped back into public types. A null value is
	 * stored as null without being unwrapped.
	 */
	public Object put(String propertyName, Object value) throws NoSuchPropertyException, ClassCastException
	{
		try
		{
			return _PrivateMethods_.wrap(unwrapFldr().setValue(this.getType().propertyForName(propertyName).unwrap(), value == null ? null : _PrivateMethods_.unwrap(value)));
		}
		catch (com.borland.cylavan.impl.NoSuchPropertyException exception)
		{
			// This catch comes before the general one, so a missing property reaches callers as
			// the public NoSuchPropertyException and not through Server.wrap.
			throw NoSuchPropertyException.wrap(exception);
		}
		catch (RuntimeException exception)
		{
			throw Server.wrap(exception);
		}
	}

	/**
	 * Works like put but addresses the property by numeric ID, through the impl private helper, so
	 * no Type lookup takes place.
	 */
	public Object putByPropertyID(int prop, Object value) throws NoSuchPropertyException, ClassCastException
	{
		try
		{
			return _PrivateMethods_.wrap(com.borland.cylavan.impl._private_._PrivateMethods_.setByPropertyID(unwrapFldr(), prop, value == null ? null : _PrivateMethods_.unwrap(value)));
		}
		catch (com.borland.cylavan.impl.NoSuchPropertyException exception)
		{
			throw NoSuchPropertyException.wrap(exception);
		}
		catch (RuntimeException exception)
		{
			throw Server.wrap(exception);
		}
	}

	public String getDotNotation()
	{
		try
		{
			return unwrapFldr().getDotNotation();
		}
		catch (RuntimeException exception)
		{
			throw Server.wrap(exception);
		}
	}

	public Folder[] getSubFolders()
	{
		try
		{
			// A null array from the delegate comes back as an empty array, because of the array
			// wrap.
			return wrap(unwrapFldr().getSubFolders());
		}
		catch (RuntimeException exception)
		{
			throw Server.wrap(exception);
		}
	}

	public int getSubFolderCount()
	{
		try
		{
			return unwrapFldr().getSubFolderCount();
		}
		catch (RuntimeException exception)
		{
			throw Server.wrap(exception);
		}
	}

	public String getDescription()
	{
		try
		{
			return unwrapFldr().getDescription();
		}
		catch (RuntimeException exception)
		{
			throw Server.wrap(exception);
		}
	}

	public void setDescription(String newVal)
	{
		try
		{
			unwrapFldr().setDescription(newVal);
		}
		catch (RuntimeException exception)
		{
			throw Server.wrap(exception);
		}
	}

	public String getDefaultPathFragment()
	{
		try
		{
			return unwrapFldr().getDefaultPathFragment();
		}
		catch (RuntimeException exception)
		{
			throw Server.wrap(exception);
		}
	}

	public void setDefaultPathFragment(String newVal)
	{
		try
		{
			unwrapFldr().setDefaultPathFragment(newVal);
		}
		catch (RuntimeException exception)
		{
			throw Server.wrap(exception);
		}
	}

	public String getAlternatePathFragment()
	{
		try
		{
			return unwrapFldr().getAlternatePathFragment();
		}
		catch (RuntimeException exception)
		{
			throw Server.wrap(exception);
		}
	}

	public void setAlternatePathFragment(String altPathFragment)
	{
		try
		{
			unwrapFldr().setAlternatePathFragment(altPathFragment);
		}
		catch (RuntimeException exception)
		{
			throw Server.wrap(exception);
		}
	}

	public String getPathFragment()
	{
		try
		{
			return unwrapFldr().getPathFragment();
		}
		catch (RuntimeException exception)
		{
			throw Server.wrap(exception);
		}
	}

	public String getPath()
	{
		try
		{
			return unwrapFldr().getPath();
		}
		catch (RuntimeException exception)
		{
			throw Server.wrap(exception);
		}
	}

	/**
	 * These values are passed to and from the delegate by getExcludeFlags and setExcludeFlags,
	 * with no check here.
	 */
	public static final int EXCLUDE_NONE = 0;
	public static final int EXCLUDE_LOCAL = 1;
	public static final int EXCLUDE_INHERIT = 2;

	public int getExcludeFlags()
	{
		try
		{
			return unwrapFldr().getExcludeFlags();
		}
		catch (RuntimeException exception)
		{
			throw Server.wrap(exception);
		}
	}

	public void setExcludeFlags(int newVal)
	{
		try
		{
			unwrapFldr().setExcludeFlags(newVal);
		}
		catch (RuntimeException exception)
		{
			throw Server.wrap(exception);
		}
	}

	public String getExcludeList()
	{
		try
		{
			return unwrapFldr().getExcludeList();
		}
		catch (RuntimeException exception)
		{
			throw Server.wrap(exception);
		}
	}

	public void setExcludeList(String newVal)
	{
		try
		{
			unwrapFldr().setExcludeList(newVal);
		}
		catch (RuntimeException exception)
		{
			throw Server.wrap(exception);
		}
	}

	public String getFilePath(String relativePath)
	{
		try
		{
			return unwrapFldr().getFilePath(relativePath);
		}
		catch (RuntimeException exception)
		{
			throw Server.wrap(exception);
		}
	}

	public String getFolderHierarchy()
	{
		try
		{
			return unwrapFldr().getFolderHierarchy();
		}
		catch (RuntimeException exception)
		{
			throw Server.wrap(exception);
		}
	}

	public String getQualifiedName()
	{
		try
		{
			return unwrapFldr().getQualifiedName();
		}
		catch (RuntimeException exception)
		{
			throw Server.wrap(exception);
		}
	}

	public boolean isExcluded(String filename)
	{
		try
		{
			return unwrapFldr().isExcluded(filename);
		}
		catch (RuntimeException exception)
		{
			throw Server.wrap(exception);
		}
	}

	/**
	 * Returns the delegate's effective exclude list, not its stored one, so the result can differ
	 * from getExcludeList.
	 */
	public String resolveExcludeList()
	{
		try
		{
			return unwrapFldr().getEffectiveExcludeList();
		}
		catch (RuntimeException exception)
		{
			throw Server.wrap(exception);
		}
	}

	public String getName()
	{
		try
		{
			return unwrapFldr().getName();
		}
		catch (RuntimeException exception)
		{
			throw Server.wrap(exception);
		}
	}

	public void setName(String newVal)
	{
		try
		{
			unwrapFldr().setName(newVal);
		}
		catch (RuntimeException exception)
		{
			throw Server.wrap(exception);
		}
	}

	public Folder getParentFolder()
	{
		try
		{
			// Returns null when the delegate has no parent, because wrap maps null to null.
			return wrap(unwrapFldr().getParentFolder());
		}
		catch (RuntimeException exception)
		{
			throw Server.wrap(exception);
		}
	}

	public boolean hasParentFolder()
	{
		try
		{
			return unwrapFldr().getHasParentFolder();
		}
		catch (RuntimeException exception)
		{
			throw Server.wrap(exception);
		}
	}

	public Enumeration enumerateItems(String typeName)
	{
		try
		{
			// wrap all the Impl's and return a new Enumeration
			Enumeration impls = unwrapFldr().enumerateItems(typeName);
			// Copies every element into a Vector first, so the returned enumeration is a snapshot
			// and does not read the delegate lazily.
			Vector wraps = new Vector();
			while (impls.hasMoreElements())
			{
				// Each element is cast to the impl Item type. A ClassCastException from a non-item
				// element is converted by the catch below.
				wraps.addElement(Item.wrap((com.borland.cylavan.impl.Item) impls.nextElement()));
			}
			// The Vector lives only inside this call, so the caller has the only handle to its
			// enumeration.
			return wraps.elements();
		}
		catch (RuntimeException exception)
		{
			throw Server.wrap(exception);
		}
	}

	public String getFileEOL()
	{
		try
		{
			return unwrapFldr().getFileEOL();
		}
		catch (RuntimeException exception)
		{
			throw Server.wrap(exception);
		}
	}

	public boolean getCaseSensitiveFileNames()
	{
		try
		{
			return unwrapFldr().getCaseSensitiveFileNames();
		}
		catch (RuntimeException exception)
		{
			throw Server.wrap(exception);
		}
	}

	public Folder getFolderTree(int flags, int depth) throws IOException
	{
		try
		{
			return wrap(unwrapFldr().getFolderTree(flags, depth));
		}
		catch (RuntimeException exception)
		{
			throw Server.wrap(exception);
		}
	}

	public void updateFolderTree(int flags)
	{
		try
		{
			unwrapFldr().updateFolderTree(flags);
		}
		catch (RuntimeException exception)
		{
			throw Server.wrap(exception);
		}
	}

	/**
	 * Line-ending sequences for carriage return plus line feed, line feed alone, and carriage
	 * return alone.
	 */
	public static final String EOL_CRLF = "\r\n";
	public static final String EOL_LF = "\n";
	public static final String EOL_CR = "\r";

	public File[] getNotInViewFiles() throws IOException
	{
		try
		{
			return File.wrap(unwrapFldr().getNotInViewFiles());
		}
		catch (RuntimeException exception)
		{
			throw Server.wrap(exception);
		}
	}

	public Item[] getHistory()
	{
		try
		{
			return Item.wrap(unwrapFldr().getHistory());
		}
		catch (RuntimeException exception)
		{
			throw Server.wrap(exception);
		}
	}

	public void remove()
	{
		try
		{
			unwrapFldr().remove();
		}
		catch (RuntimeException exception)
		{
			throw Server.wrap(exception);
		}
	}

	public Item add(Item item)
	{
		try
		{
			return Item.wrap(unwrapFldr().add(item == null ? null : item.unwrapItm()));
		}
		catch (RuntimeException exception)
		{
			throw Server.wrap(exception);
		}
	}

	public Item shareTo(Folder dest)
	{
		try
		{
			return Item.wrap(unwrapFldr().shareTo(dest == null ? null : dest.unwrapFldr()));
		}
		catch (RuntimeException exception)
		{
			throw Server.wrap(exception);
		}
	}

	/**
	 * The delegate result goes through Item.wrap, which is typed as Item, so it is cast to Folder.
	 * A non-folder result would throw ClassCastException, which the catch converts.
	 */
	public Folder shareTo(Folder dest, boolean includeSubFolders)
	{
		try
		{
			return (Folder) Item.wrap(unwrapFldr().shareTo(dest == null ? null : dest.unwrapFldr(), includeSubFolders));
		}
		catch (RuntimeException exception)
		{
			throw Server.wrap(exception);
		}
	}

	public Folder reverseShareTo(Folder dest, boolean includeSubFolders)
	{
		try
		{
			return (Folder) Item.wrap(unwrapFldr().reverseShareTo(dest == null ? null : dest.unwrapFldr(), includeSubFolders));
		}
		catch (RuntimeException exception)
		{
			throw Server.wrap(exception);
		}
	}

	/**
	 * Same as moveTo. It adds no behaviour of its own.
	 */
	public void move(Folder toFolder)
	{
		moveTo(toFolder);
	}

	public void moveTo(Folder toFolder)
	{
		try
		{
			unwrapFldr().moveTo(toFolder == null ? null : toFolder.unwrapFldr());
		}
		catch (RuntimeException exception)
		{
			throw Server.wrap(exception);
		}
	}

	// Caltalix methods

	public ItemList getList(String typeName)
	{
		try
		{
			// Builds a fresh ItemList from getItems, in the order the array gives, so changes to
			// the list do not reach the folder.
			ItemList list = new ItemList();
			Item[] items = this.getItems(typeName);
			for (int i = 0; i < items.length; i++)
				list.addItem(items[i]);
			return list;
		}
		catch (RuntimeException exception)
		{
			throw Server.wrap(exception);
		}
	}

	public Item[] getItems(String typeName)
	{
		try
		{
			// The type name is resolved through the server on every call, and the impl type is
			// handed to the delegate.
			return Item.wrap(unwrapFldr().getItems(getServer().typeForName(typeName).unwrap()));
		}
		catch (RuntimeException exception)
		{
			throw Server.wrap(exception);
		}
	}

	public boolean isPopulated(String typeName)
	{
		try
		{
			// Resolves the public Type first, then asks the delegate whether items of that type
			// are loaded in this folder.
			Type type = getServer().typeForName(typeName);
			return unwrapFldr().isPopulated(type.unwrap());
		}
		catch (RuntimeException exception)
		{
			throw Server.wrap(exception);
		}
	}

	public void populateNow(String typeName, String[] propNames, int populateFlags)
	{
		try
		{
			Type type = getServer().typeForName(typeName);
			// Property names are resolved on the impl Type directly, so no public Property objects
			// are created here.
			unwrapFldr().populate(type.unwrap(), type.unwrap().propertiesForNames(propNames), populateFlags);
		}
		catch (RuntimeException exception)
		{
			throw Server.wrap(exception);
		}
	}

	public void populateAsNeeded(String typeName, String[] propNames, int populateFlags)
	{
		// TODO: Figure out what's required for this method and implement it.
		try
		{
			this.populateNow(typeName, propNames, 0);
		}
		catch (RuntimeException exception)
		{
			throw Server.wrap(exception);
		}
	}

	public void populateInBackground(final String myTypeName, final String[] myPropNames, int populateFlags)
	{
		try
		{
			// The anonymous Runnable keeps copies of the type name and the array reference in its
			// own fields, and calls this folder's populateNow on the worker thread.
			Thread worker = new Thread(new Runnable()
			{
				private final String typeName = myTypeName;
				private final String[] propertyNames = myPropNames;

				public void run()
				{
					populateNow(typeName, propertyNames, 0);
				}
			});
			// As a daemon thread, the worker does not keep the JVM alive. The try only covers
			// creating and starting the thread, so a failure inside run is raised on the worker
			// thread and never reaches this caller.
			worker.setDaemon(true);
			worker.start();
		}
		catch (RuntimeException exception)
		{
			throw Server.wrap(exception);
		}
	}

	public boolean isRefreshItemsRequired(String typeName, String[] propNames, int populateFlags)
	{
		try
		{
			Type type = getServer().typeForName(typeName);
			// Unlike populateNow, the names are resolved through the public Type and then
			// unwrapped in bulk with Property.unwrap.
			Property[] props = type.propertiesForNames(propNames);
			return unwrapFldr().isRefreshItemsRequired(type.unwrap(), Property.unwrap(props), populateFlags);
		}
		catch (RuntimeException exception)
		{
			throw Server.wrap(exception);
		}
	}

	/**
	 * Package-private pass-through to the delegate's folder refresh check.
	 */
	boolean isRefreshFoldersRequired()
	{
		try
		{
			return unwrapFldr().isRefreshFoldersRequired();
		}
		catch (RuntimeException exception)
		{
			throw Server.wrap(exception);
		}
	}

	public void refreshItems(String typeName, String[] propNames, int populateFlags)
	{
		try
		{
			// Resolves the type and properties the same way as isRefreshItemsRequired, so the two
			// calls agree on what they check.
			Type type = getServer().typeForName(typeName);
			Property[] props = type.propertiesForNames(propNames);
			unwrapFldr().refreshItems(type.unwrap(), Property.unwrap(props), populateFlags);
		}
		catch (RuntimeException exception)
		{
			throw Server.wrap(exception);
		}
	}

	/**
	 * A null type is passed to the delegate as null. The count comes back as a long.
	 */
	public long countItems(Type type, int populateFlags)
	{
		return unwrapFldr().countItems(type == null ? null : type.unwrap(), populateFlags);
	}

	public ForeignRefreshResult refreshForeignFiles(int flags)
	{
		try
		{
			return ForeignRefreshResult.wrap(unwrapFldr().refreshForeignFiles(flags));
		}
		catch (RuntimeException exception)
		{
			throw Server.wrap(exception);
		}
	}

	/**
	 * The type is resolved by name, and populateFlags is passed through unchanged.
	 */
	public void discardItems(String typeName, int populateFlags)
	{
		try
		{
			Type type = getServer().typeForName(typeName);
			unwrapFldr().discardItems(type.unwrap(), populateFlags);
		}
		catch (RuntimeException exception)
		{
			throw Server.wrap(exception);
		}
	}

	public boolean hasPermission(int permission, String typeName)
	{
		try
		{
			// The permission is checked against the type resolved from typeName, not against the
			// folder's own type.
			return unwrapFldr().hasPermission(permission, getServer().typeForName(typeName).unwrap());
		}
		catch (RuntimeException exception)
		{
			throw Server.wrap(exception);
		}
	}

	public AclEntry[] getACL()
	{
		try
		{
			return AclEntry.wrap(unwrapFldr().getACL());
		}
		catch (RuntimeException exception)
		{
			throw Server.wrap(exception);
		}
	}

	public void setACL(AclEntry[] acl)
	{
		try
		{
			// A null ACL is passed on as null, and only a non-null array is unwrapped.
			unwrapFldr().setACL(acl == null ? null : AclEntry.unwrap(acl));
		}
		catch (RuntimeException exception)
		{
			throw Server.wrap(exception);
		}
	}

	public AclEntry[] getContainerLevelACL(String typeName)
	{
		try
		{
			return AclEntry.wrap(unwrapFldr().getContainerLevelACL(getServer().typeForName(typeName).unwrap()));
		}
		catch (RuntimeException exception)
		{
			throw Server.wrap(exception);
		}
	}

	public void setContainerLevelACL(AclEntry[] acl, String typeName)
	{
		try
		{
			// Sets the ACL that applies to items of the named type held in this folder, with the
			// same null handling as setACL.
			unwrapFldr().setContainerLevelACL(acl == null ? null : AclEntry.unwrap(acl), getServer().typeForName(typeName).unwrap());
		}
		catch (RuntimeException exception)
		{
			throw Server.wrap(exception);
		}
	}

	public void update()
	{
		try
		{
			unwrapFldr().update();
		}
		catch (RuntimeException exception)
		{
			throw Server.wrap(exception);
		}
	}

	// Object overrides
	public String toString()
	{
		try
		{
			// The text comes from the delegate, so it matches whatever the impl folder prints.
			return unwrapFldr().toString();
		}
		catch (RuntimeException exception)
		{
			throw Server.wrap(exception);
		}
	}

	public boolean getUserVisible()
	{
		try
		{
			return unwrapFldr().getUserVisible();
		}
		catch (RuntimeException exception)
		{
			throw Server.wrap(exception);
		}
	}

	public void setUserVisible(boolean newVal)
	{
		try
		{
			unwrapFldr().setUserVisible(newVal);
		}
		catch (RuntimeException exception)
		{
			throw Server.wrap(exception);
		}
	}

	public boolean resolveUserVisible()
	{
		try
		{
			// Returns the delegate's effective visibility, which can differ from the flag read by
			// getUserVisible.
			return unwrapFldr().getEffectiveUserVisible();
		}
		catch (RuntimeException exception)
		{
			throw Server.wrap(exception);
		}
	}

	public Item copy()
	{
		try
		{
			return Item.wrap(unwrapFldr().copy());
		}
		catch (RuntimeException exception)
		{
			throw Server.wrap(exception);
		}
	}

	public Folder copyFolderTree()
	{
		try
		{
			// Wraps the delegate's copied tree, so a VCM copy comes back as the VCMFolder subtype.
			return wrap(unwrapFldr().copyFolderTree());
		}
		catch (RuntimeException exception)
		{
			throw Server.wrap(exception);
		}
	}

	public boolean isEqualTo(Item o)
	{
		try
		{
			// Compares through the delegates, passing null for a null argument.
			return unwrapFldr().isEqualTo(o == null ? null : o.unwrapItm());
		}
		catch (RuntimeException exception)
		{
			throw Server.wrap(exception);
		}
	}

	/*
	 * Implementation for the Listener classes
	 */

	private Hashtable m_listeners = new Hashtable();

	/**
	 * Creates one impl adapter for each listener interface the object implements, registers each
	 * adapter with the delegate, and records them in a Vector under the listener. For example, an
	 * object that implements both FolderListener and FolderTreeListener gives two adapters and two
	 * delegate calls.
	 */
	public void addFolderListener(IFolderListener listener, int recursionDepth)
	{
		try
		{
			// The check covers every listener kind, because item listeners share this table. An
			// object already registered through any add method is ignored.
			if (m_listeners.containsKey(listener))
				return;

			// The Vector is stored even when it stays empty, which happens if the object
			// implements neither interface, so it still counts as registered.
			Vector added = new Vector();
			FolderUpdateListenerImpl impl = null;

			if (listener instanceof FolderListener)
			{
				FolderListenerImpl folderListener = new FolderListenerImpl(listener);
				added.add(folderListener);
				unwrapFldr().addFolderListener(folderListener, recursionDepth);
			}

			if (listener instanceof FolderTreeListener)
			{
				FolderTreeListenerImpl folderTreeListener = new FolderTreeListenerImpl(listener);
				added.add(folderTreeListener);
				unwrapFldr().addFolderListener(folderTreeListener, recursionDepth);
			}

			// The whole Vector is stored so that removeFolderListener can unregister each adapter
			// created here.
			this.m_listeners.put(listener, added);
		}
		catch (RuntimeException exception)
		{
			throw Server.wrap(exception);
		}
	}

	/**
	 * Removes the specified listener. If the listener was not added with
	 * {@link #addFolderListener(IFolderListener, int)}, nothing happens. <CODE>recursionDepth</CODE> is passed on to each
	 * underlying remove call.
	 */
	public void removeFolderListener(IFolderListener listener, int recursionDepth)
	{
		try
		{
			FolderUpdateListenerImpl impl = null;

			Vector added = new Vector();

			if (this.m_listeners.containsKey(listener))
			{
				// The entry is removed first, then each stored adapter is unregistered with the
				// delegate using the same objects that were added.
				added = (Vector) this.m_listeners.remove(listener);

				for (com.borland.cylavan.impl.IFolderListener removeFolderListener : (Vector<com.borland.cylavan.impl.IFolderListener>) added)
					unwrapFldr().removeFolderListener(removeFolderListener, recursionDepth);
			}
		}
		catch (RuntimeException exception)
		{
			throw Server.wrap(exception);
		}
	}

	/**
	 * Stores a single adapter, not a Vector, as the table value for this listener.
	 */
	public void addFolderUpdateListener(FolderUpdateListener listener, int recursionDepth)
	{
		try
		{
			if (this.m_listeners.containsKey(listener))
				return;

			FolderUpdateListenerImpl impl = new FolderUpdateListenerImpl(listener);
			// The map entry is written before the delegate call. If registration fails, the
			// listener still counts as present, and a later add returns early.
			this.m_listeners.put(listener, impl);
			unwrapFldr().addFolderUpdateListener(impl, recursionDepth);
		}
		catch (RuntimeException exception)
		{
			throw Server.wrap(exception);
		}
	}

	public void removeFolderUpdateListener(FolderUpdateListener listener, int recursionDepth)
	{
		try
		{
			FolderUpdateListenerImpl impl = null;
			if (this.m_listeners.containsKey(listener))
				impl = (FolderUpdateListenerImpl) this.m_listeners.remove(listener);
			unwrapFldr().removeFolderUpdateListener(impl, recursionDepth);
		}
		catch (RuntimeException exception)
		{
			throw Server.wrap(exception);
		}
	}

	/**
	 * Like addFolderListener, this checks up to four item listener interfaces and registers one
	 * adapter for each interface implemented. All of them go in one Vector under the listener. The
	 * type passed to the delegate is null when type is null.
	 */
	public void addItemListener(IItemListener listener, Type type, int recursionDepth)
	{
		try
		{
			if (this.m_listeners.containsKey(listener))
				return;

			Vector added = new Vector();
			ItemUpdateListenerImpl impl = null;

			// The checks are independent, not else-if, so an object implementing several
			// interfaces gets every matching adapter.
			if (listener instanceof ItemListener)
			{
				ItemListenerImpl itemListener = new ItemListenerImpl(listener);
				added.add(itemListener);
				unwrapFldr().addItemListener(itemListener, type == null ? null : type.unwrap(), recursionDepth);
			}

			if (listener instanceof ItemIDListener)
			{
				ItemIDListenerImpl itemIDListener = new ItemIDListenerImpl(listener);
				added.add(itemIDListener);
				unwrapFldr().addItemListener(itemIDListener, type == null ? null : type.unwrap(), recursionDepth);
			}

			if (listener instanceof ItemListListener)
			{
				ItemListListenerImpl itemListListener = new ItemListListenerImpl(listener);
				added.add(itemListListener);
				unwrapFldr().addItemListener(itemListListener, type == null ? null : type.unwrap(), recursionDepth);
			}

			if (listener instanceof NotificationListener)
			{
				NotificationListenerImpl notificationListener = new NotificationListenerImpl(listener);
				added.add(notificationListener);
				unwrapFldr().addItemListener(notificationListener, type == null ? null : type.unwrap(), recursionDepth);
			}

			// Recording the Vector lets removeItemListener unregister exactly these adapters.
			this.m_listeners.put(listener, added);
		}
		catch (RuntimeException exception)
		{
			throw Server.wrap(exception);
		}
	}

	public void addItemListener(IItemListener listener, Type type, String[] propertyNames, int recursionDepth)
	{
		try
		{
			if (this.m_listeners.containsKey(listener))
				return;

			Vector added = new Vector();
			ItemUpdateListenerImpl impl = null;

			// The property names are resolved once, before any adapter is made. With a null type,
			// properties is null as well.
			com.borland.cylavan.impl.Property[] properties = type == null ? null : type.unwrap().propertiesForNames(propertyNames);

			if (listener instanceof ItemListener)
			{
				ItemListenerImpl itemListener = new ItemListenerImpl(listener);
				added.add(itemListener);
				unwrapFldr().addItemListener(itemListener, type == null ? null : type.unwrap(), properties, recursionDepth);
			}

			if (listener instanceof ItemIDListener)
			{
				ItemIDListenerImpl itemIDListener = new ItemIDListenerImpl(listener);
				added.add(itemIDListener);
				unwrapFldr().addItemListener(itemIDListener, type == null ? null : type.unwrap(), properties, recursionDepth);
			}

			if (listener instanceof ItemListListener)
			{
				ItemListListenerImpl itemListListener = new ItemListListenerImpl(listener);
				added.add(itemListListener);
				unwrapFldr().addItemListener(itemListListener, type == null ? null : type.unwrap(), properties, recursionDepth);
			}

			if (listener instanceof NotificationListener)
			{
				NotificationListenerImpl notificationListener = new NotificationListenerImpl(listener);
				added.add(notificationListener);
				unwrapFldr().addItemListener(notificationListener, type == null ? null : type.unwrap(), properties, recursionDepth);
			}

			this.m_listeners.put(listener, added);
		}
		catch (RuntimeException exception)
		{
			throw Server.wrap(exception);
		}
	}

	public void removeItemListener(IItemListener listener, Type type, int recursionDepth)
	{
		try
		{
			ItemUpdateListenerImpl impl = null;
			Vector added = new Vector();

			if (this.m_listeners.containsKey(listener))
			{
				// Removal follows the stored Vector. Each adapter is unregistered with the type
				// given here, which the caller must match to the type used when adding.
				added = (Vector) this.m_listeners.remove(listener);

				for (com.borland.cylavan.impl.IItemListener removeItemListener : (Vector<com.borland.cylavan.impl.IItemListener>) added)
					unwrapFldr().removeItemListener(removeItemListener, type == null ? null : type.unwrap(), recursionDepth);
			}
		}
		catch (RuntimeException exception)
		{
			throw Server.wrap(exception);
		}
	}

	public void addItemUpdateListener(ItemUpdateListener listener, Type type, int recursionDepth)
	{
		try
		{
			if (this.m_listeners.containsKey(listener))
				return;

			ItemUpdateListenerImpl impl = new ItemUpdateListenerImpl(listener);
			// As with folder update listeners, one adapter is stored directly as the map value.
			this.m_listeners.put(listener, impl);
			unwrapFldr().addItemUpdateListener(impl, type == null ? null : type.unwrap(), recursionDepth);
		}
		catch (RuntimeException exception)
		{
			throw Server.wrap(exception);
		}
	}

	public void removeItemUpdateListener(ItemUpdateListener listener, Type type, int recursionDepth)
	{
		try
		{
			ItemUpdateListenerImpl impl = null;
			if (this.m_listeners.containsKey(listener))
				impl = (ItemUpdateListenerImpl) this.m_listeners.remove(listener);
			unwrapFldr().removeItemUpdateListener(impl, type == null ? null : type.unwrap(), recursionDepth);
		}
		catch (RuntimeException exception)
		{
			throw Server.wrap(exception);
		}
	}

	/*
	 * Protected and package methods; not part of the public API for Folder
	 */

	protected Object setCachedValue(String name, Object value)
	{
		return null;
	}

	void setParentFolder(Folder parent)
	{
	}

	protected String unsetDirtyComment()
	{
		return null;
	}

	protected String getDisembodiedMessage()
	{
		return null;
	}

	/**
	 * Loads the class by name for the lazily cached fields used by wrap.
	 */
	static Class classForName(String className)
	{
		try
		{
			return Class.forName(className);
		}
		catch (ClassNotFoundException cnfe)
		{
			// Converting the checked exception to an Error lets wrap call this inside field
			// initialisation expressions without declaring a checked exception.
			throw new NoClassDefFoundError(cnfe.getMessage());
		}
	}

  /**
   * The delegate's parent container is wrapped as whichever public securable container type the
   * private helper picks.
   */
  public ISecurableContainer getParentContainer() {
    try {
      return _PrivateMethods_.wrapSecurableContainer(unwrapFldr().getParentContainer());
    } catch (RuntimeException exception) {
      throw Server.wrap(exception);
    }
  }


  /**
   * Equality depends only on the delegates, so two public wrappers around equal impl folders are
   * equal.
   */
  public boolean equals(Object other) {
    try {
      // A non-Folder or null argument is unequal. A VCMFolder wrapper is accepted, because it is a
      // Folder.
      if (!(other instanceof Folder)) {
        return false;
      }
      return unwrap().equals(((Folder) other).unwrap());
    } catch (RuntimeException exception) {
      throw Server.wrap(exception);
    }
  }


  /**
   * Uses the delegate's hash, which keeps it consistent with equals, since both rely on unwrap.
   */
  public int hashCode() {
    try {
      return unwrap().hashCode();
    } catch (RuntimeException exception) {
      throw Server.wrap(exception);
    }
  }

}

 // class Folder


// keep this comment at the end of the file
// Local variables:
// mode: java
// c-basic-offset: 2
// tab-width: 2
// End:
