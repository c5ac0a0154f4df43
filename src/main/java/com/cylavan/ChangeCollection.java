/*
 * Keeps Change objects in a CylaVanCollection whose element class is resolved by name on first
 * construction. Besides lookup by ID and typed reversed or sorted copies, it supplies the base
 * collection's change-specific hooks: adding a change built from a change package and an item
 * difference or read from a server reply, writing a change, and committing it against the change
 * package type's properties. Its cache service only inspects or clears the local contents.
 */
package com.cylavan;



import com.borland.cylavan.impl.util.SortCompare;
import com.cylavan.viewcomparemerge.ItemDifference;

import java.io.IOException;
import java.util.Iterator;

/**
	A container for Change objects.
*/
public class ChangeCollection extends CylaVanCollection {

	public ChangeCollection() {
		// The Change class is resolved once and then kept in the static changeClass field.
		super(changeClass != null ? changeClass : (changeClass = classForName("com.cylavan.Change")));
	}

	/**
	 * Starts empty through this(), so the element class is resolved, then adds every element of
	 * other.
	 */
	public ChangeCollection(ChangeCollection other) {
		this();
		addAll(other);
	}

	/**
	 * ChangePackageCollection passes this ID when executing a view's populate command.
	 */
	protected static int getComponentID(Server server) {
		return server.getComponentID(ServerComponentInfo.CHANGEPACKAGE);
	}

	/**
	 * This collection has no server cache of its own: property-specific populate, refresh and
	 * refresh checks throw UnsupportedOperationException, the no-argument forms do nothing,
	 * isPopulated always reports false, and discard clears the collection.
	 */
	public CacheService getCache() {
		return new CacheService() {
			public void populate(PropertyCollection props) {
				// A null collection, meaning all properties, is accepted and nothing is loaded.
				if (props != null)
					throw new UnsupportedOperationException();
			}

			/**
				Always returns true.
			*/
			public boolean areElementsPopulated() {
				return true;
			}

			public boolean isPopulated(PropertyCollection props) {
				return false;
			}

			public boolean isRefreshRequired(PropertyCollection props) {
				if (props != null)
					throw new UnsupportedOperationException();
				return false;
			}

			public void refresh(PropertyCollection props) {
				if (props != null)
					throw new UnsupportedOperationException();
			}

			public boolean isDiscarded() {
				// An empty collection, including a new one, counts as discarded, and discard()
				// makes it so by clearing.
				return ChangeCollection.this.isEmpty();
			}

			public void discard() {
				ChangeCollection.this.clear();
			}

			// The no-argument forms pass null, which takes the non-throwing path of each overload.
			public boolean isPopulated() {
				return isPopulated(null);
			}

			public boolean isRefreshRequired() {
				return isRefreshRequired(null);
			}

			public void populate() {
				populate(null);
			}

			public void refresh() {
				refresh(null);
			}
		};
	}

	/**
	 * Both reverse and sort hand an empty ChangeCollection to the superclass and cast the result
	 * back, so callers get the subtype without a cast.
	 */
	public ChangeCollection reverse() {
		return (ChangeCollection)super.reverse(new ChangeCollection());
	}
	public ChangeCollection sort(SortCompare scmp) {
		return (ChangeCollection)sort(scmp, new ChangeCollection());
	}

/**
 * Find a change in a collection by ID.
 * @return the change that has the ID specified or null if none match
 */
	public Change find(int chid)
	{
		// Linear scan returning the first change with a matching ID, or null when none matches.
		Iterator i = iterator();
		Change candidate = null;
		while(i.hasNext()){
			candidate = (Change)(i.next());
			if(candidate.getID() == chid) return candidate;
		}
		return null;
	}

/**
	Special handling for Change Package created Changes.
*/
	protected void addChange(ChangePackage cp, ItemDifference idf) {
		// The change is built from the package and the item difference rather than read from a
		// server reply.
		add(new Change(cp, idf));
	}

	protected static void writeQuery(LinkValue viewRef, Command command) throws IOException {
		viewRef.toQueryVariant().writeGuts(command);
	}

	/**
	 * A change read from a server reply carries its change package ID, view ID and creation info,
	 * so readFrom runs with comingFromServer set.
	 */
	protected void addChange(Server server, Command command, View view, boolean isReferenceView) throws IOException {
		Change change = new Change(server);  // no cpID but is in the reply
		change.readFrom(command, view, true, isReferenceView);
		add(change);
	}

	protected void writeChange(Change element, Command command) throws IOException {
		element.writeTo(command);
	}

	protected void onCommit(Change element) throws IOException {
		// The property collection is taken from the element's own server, so each change commits
		// against the types of the server it came from.
		element.onCommit((ChangePackage.Type.PropertyCollection) element.getServer().getTypes().CHANGE_PACKAGE.getProperties());
	}


	// ---------- private details ----------

	static Class changeClass;
	static Class classForName(String name) {
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException ex) {
			// A missing class is reported as NoClassDefFoundError, an Error, so callers need no
			// checked handling.
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}

}
