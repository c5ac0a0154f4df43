/*
 * Exposes a view compare/merge session as a thin wrapper around the impl-layer Session held in
 * m_wrap, which is the only state an instance carries. Each instance method reads m_wrap through
 * unwrap() and converts wrapped arguments to impl objects, passing null on as null. It then calls
 * the impl method of the same name and wraps any impl object it returns with the matching static
 * wrap. Only the constructors and wrap catch RuntimeException and convert it through
 * _PrivateMethods_.wrap; the other methods let impl exceptions propagate as thrown. The static
 * methods restoreFrom, resolve, remove(File) and the match hint calls go straight to impl statics
 * and need no session instance.
 */
package com.caltalix.cylavan.viewcomparemerge;

import com.caltalix.cylavan.Item;
import com.caltalix.cylavan.Server;
import com.caltalix.cylavan.ServerInfo;
import com.caltalix.cylavan.Type;
import com.caltalix.cylavan.View;
import com.caltalix.cylavan._PrivateMethods_;

import java.io.File;
import java.io.IOException;

/**
 * Declared final, so no subclass can change how calls reach the impl session.
 */
public final class Session {

	/** Required for wrapping com.borland.cylavan.impl.viewcomparemerge.Session */
	private com.borland.cylavan.impl.viewcomparemerge.Session m_wrap = null;

	/**
	 * Provides internal access to the Borland class from 
	 * which this class was wrapped.
	 *
	 *@return the com.borland.cylavan class from 
	 * which this class was wrapped.
	 */
	public com.borland.cylavan.impl.viewcomparemerge.Session unwrap() {
		// Every delegating method below goes through here, and callers can use the result to pass
		// this session into other impl-level calls.
		return m_wrap;
	}

	/**
	 * Stores the impl object without a null check or try block; wrap, its caller here, never
	 * passes null.
	 */
	protected Session(com.borland.cylavan.impl.viewcomparemerge.Session wrap) {
		m_wrap = wrap;
	}

	/** Gets a wrapped com.caltalix.cylavan.viewcomparemerge.Session for a
	  * com.borland.cylavan.impl.viewcomparemerge.Session
	  *
	  * @param	raw com.borland.cylavan.impl.viewcomparemerge.Session to wrap
	  * @return	a wrapped com.caltalix.cylavan.viewcomparemerge.Session
	  */
	public static Session wrap(
		com.borland.cylavan.impl.viewcomparemerge.Session raw) {
		Session wrapped = null;
		try {
			// A null impl session gives a null wrapper rather than an empty one, which is why
			// restoreFrom can return null.
			wrapped = (raw == null) ? null : new Session(raw);
			return wrapped;
		} catch (RuntimeException e) {
			// Throws whatever _PrivateMethods_.wrap returns for the caught exception, not the
			// exception itself.
			throw _PrivateMethods_.wrap(e);
		}
	}

	/** Gets wrapped com.caltalix.cylavan.viewcomparemerge.Session instances
	 * for raw com.borland.cylavan.impl.viewcomparemerge.Session instances
	 *
	 * @param	rawArray raw com.borland.cylavan.impl.viewcomparemerge.Session instances to wrap
	 * @return	wrapped com.caltalix.cylavan.viewcomparemerge.Session
	 *			instances
	 */
	static Session[] wrap(
		com.borland.cylavan.impl.viewcomparemerge.Session rawArray[]) {
		// A null array gives an empty array, not null, so callers can loop over the result without
		// a null check.
		if (rawArray == null) {
			return new Session[0];
		}
		Session wrappedArray[] = new Session[rawArray.length];
		for (int i = 0; i < rawArray.length; i++) {
			// Null elements stay null and the length is kept: an input of {a, null} gives
			// {Session(a), null}.
			wrappedArray[i] = Session.wrap(
					rawArray[i]);
		}
		return wrappedArray;
	}

	/** 
	 * @param type 
	 * @param source 
	 * @param target 
	 */
	public Session(MergeType type, View source, View target) {
		try {
		    // View.unwrap() is cast to the impl View, so source and target must wrap impl View
		    // objects. A null type or view reaches the impl constructor as null, and any
		    // RuntimeException raised here, the cast's included, is converted below.
		    m_wrap=new com.borland.cylavan.impl.viewcomparemerge.Session(
			(type == null) ? null : type.unwrap(),
			(source == null) ? null : (com.borland.cylavan.impl.View)
			source.unwrap(),
			(target == null) ? null : (com.borland.cylavan.impl.View)
			target.unwrap());
	    } catch(RuntimeException e) {
		throw _PrivateMethods_.wrap(e);
	    }
	}

	/** 
	 * @param type 
	 * @param source 
	 * @param target 
	 * @param options 
	 */
	public Session(MergeType type, View source, View target, Options options) {
		// Same as the three-argument form, with options unwrapped too; a null options value is
		// passed on as null and is not replaced by a default here.
		try {
		    m_wrap=new com.borland.cylavan.impl.viewcomparemerge.Session(
			(type == null) ? null : type.unwrap(),
			(source == null) ? null : (com.borland.cylavan.impl.View)
			source.unwrap(),
			(target == null) ? null : (com.borland.cylavan.impl.View)
			target.unwrap(),
			(options == null) ? null : options.unwrap());
	    } catch(RuntimeException e) {
		throw _PrivateMethods_.wrap(e);
	    }
	}

	/** 
	 * @return  The com.caltalix.cylavan.Server 
	 */
	public Server getServer() {
	    return Server.wrap(unwrap().getServer());
	}

	public ServerInfo getServerInfo() {
	    return ServerInfo.wrap(unwrap().getServerInfo());
	}

	public SessionState getSessionState() {
	    // SessionState.wrap builds a new wrapper on every call, so a result never equals a
	    // constant such as SessionState.COMPARED by ==; compare with SessionState.equals, which
	    // delegates to the impl objects.
	    return SessionState.wrap(unwrap().getSessionState());
	}

	public boolean isDirty() {
	    return unwrap().isDirty();
	}

	public Object getApplicationObject() {
	    return unwrap().getApplicationObject();
	}

	public void setApplicationObject(Object obj) {
	    // The object goes to the impl session as is, with no wrapping or unwrapping in either
	    // direction.
	    unwrap().setApplicationObject(obj);
	}

	public String getName() {
	    return unwrap().getName();
	}

	public MergeType getMergeType() {
	    return MergeType.wrap(unwrap().getMergeType());
	}

	public Item getProcessTask() {
	    return Item.wrap(unwrap().getProcessTask());
	}

	public String getRootDirectory() {
	    return unwrap().getRootDirectory();
	}

	public View getSourceView() {
	    return View.wrap(unwrap().getSourceView());
	}

	public View getSourceViewForCompare() {
	    return View.wrap(unwrap().getSourceViewForCompare());
	}

	public View getTargetViewForCompare() {
	    return View.wrap(unwrap().getTargetViewForCompare());
	}

	public View getTargetView() {
	    return View.wrap(unwrap().getTargetView());
	}

	public void remove() {
	    unwrap().remove();
	}

	/**
	 * Static, so it acts on a saved session file without needing a Session instance.
	 */
	public static void remove(File file) {
	    com.borland.cylavan.impl.viewcomparemerge.Session.remove(file);
	}

	public boolean hasLocks() {
	    return unwrap().hasLocks();
	}

	public int getLockCount() {
	    return unwrap().getLockCount();
	}

	public void removeLocks() {
	    unwrap().removeLocks();
	}

	public void compare() {
	    unwrap().compare();
	}

	public boolean canCommit() {
	    return unwrap().canCommit();
	}

	public void commit() {
	    unwrap().commit();
	}

	public boolean isCommitTransacted() {
	    return unwrap().isCommitTransacted();
	}

	public boolean isPartiallyCommitted() {
	    return unwrap().isPartiallyCommitted();
	}

	public String getPreCommitViewLabelName() {
	    return unwrap().getPreCommitViewLabelName();
	}

	public void setPreCommitViewLabelName(String label) {
	    unwrap().setPreCommitViewLabelName(label);
	}

	public String getPostCommitViewLabelName() {
	    return unwrap().getPostCommitViewLabelName();
	}

	public void setPostCommitViewLabelName(String label) {
	    unwrap().setPostCommitViewLabelName(label);
	}

	public String getPreCommitRevisionLabelName() {
	    return unwrap().getPreCommitRevisionLabelName();
	}

	public void setPreCommitRevisionLabelName(String label) {
	    unwrap().setPreCommitRevisionLabelName(label);
	}

	public String getPostCommitRevisionLabelName() {
	    return unwrap().getPostCommitRevisionLabelName();
	}

	public void setPostCommitRevisionLabelName(String label) {
	    unwrap().setPostCommitRevisionLabelName(label);
	}

	public boolean isPreCommitViewLabelEnabled() {
	    return unwrap().isPreCommitViewLabelEnabled();
	}

	public void setPreCommitViewLabelEnabled(boolean enabled) {
	    unwrap().setPreCommitViewLabelEnabled(enabled);
	}

	public boolean isPostCommitViewLabelEnabled() {
	    return unwrap().isPostCommitViewLabelEnabled();
	}

	public void setPostCommitViewLabelEnabled(boolean enabled) {
	    unwrap().setPostCommitViewLabelEnabled(enabled);
	}

	public boolean isPreCommitRevisionLabelEnabled() {
	    return unwrap().isPreCommitRevisionLabelEnabled();
	}

	public void setPreCommitRevisionLabelEnabled(boolean enabled) {
	    unwrap().setPreCommitRevisionLabelEnabled(enabled);
	}

	public boolean isPostCommitRevisionLabelEnabled() {
	    return unwrap().isPostCommitRevisionLabelEnabled();
	}

	public void setPostCommitRevisionLabelEnabled(boolean enabled) {
	    unwrap().setPostCommitRevisionLabelEnabled(enabled);
	}

	public void setDefaultComment(String comment) {
	    unwrap().setDefaultComment(comment);
	}

	public String getDefaultComment() {
	    return unwrap().getDefaultComment();
	}

	public boolean hasDifferences() {
	    return unwrap().hasDifferences();
	}

	public DifferenceIterator getDifferences() {
	    // Unlike the other getters, this always returns a new non-null iterator, because the impl
	    // iterator is wrapped without a null check.
	    return new DifferenceIteratorImpl(unwrap().getDifferences());
	}

	public Progress getProgress() {
	    return Progress.wrap(unwrap().getProgress());
	}

	public void saveTo(File file, boolean z) throws IOException {
	    unwrap().saveTo(file,z);
	}

	public static Session restoreFrom(File file) throws IOException {
	    // No try block here, so an IOException from the impl restore reaches the caller unchanged;
	    // a null impl result comes back as null through Session.wrap.
	    return Session.wrap(
		com.borland.cylavan.impl.viewcomparemerge.Session.restoreFrom(
		    file));
	}

	public static Session restoreFrom(File file, boolean z) throws IOException {
	    return Session.wrap(
		com.borland.cylavan.impl.viewcomparemerge.Session.restoreFrom(
		    file,z));
	}

	public static Item[] resolve(View view, File file) throws IOException {
	    // The view is cast to the impl View, and the whole resulting impl item array is wrapped in
	    // one call through _PrivateMethods_.
	    return com.caltalix.cylavan._PrivateMethods_.wrap(
		com.borland.cylavan.impl.viewcomparemerge.Session.resolve(
		    (view == null) ? null : (com.borland.cylavan.impl.View)
		    view.unwrap(),file));
	}

	public void connect(Server server) {
	    unwrap().connect((server == null) ? null : server.unwrap());
	}

	public void setOptions(Options options) {
	    unwrap().setOptions((options == null) ? null : options.unwrap());
	}

	public Options getOptions() {
	    return Options.wrap(unwrap().getOptions());
	}

	public void cancel() {
	    unwrap().cancel();
	}

	public void setVerbosePreview(boolean verbose) {
	    unwrap().setVerbosePreview(verbose);
	}

	public boolean isVerbosePreview() {
	    return unwrap().isVerbosePreview();
	}

	public View getMergePreview() {
	    return View.wrap(unwrap().getMergePreview());
	}

	public ItemDifference getDifferencesForMergedItem(Item item) {
	    return ItemDifference.wrap(unwrap().getDifferencesForMergedItem(
		(item == null) ? null : (com.borland.cylavan.impl.Item)
		item.unwrap()));
	}

	public ItemDifference getDifferencesForSourceItem(Item item) {
	    return ItemDifference.wrap(unwrap().getDifferencesForSourceItem(
		(item == null) ? null : (com.borland.cylavan.impl.Item)
		item.unwrap()));
	}

	public ItemDifference getDifferencesForTargetItem(Item item) {
	    return ItemDifference.wrap(unwrap().getDifferencesForTargetItem(
		(item == null) ? null : (com.borland.cylavan.impl.Item)
		item.unwrap()));
	}

	public void close() {
	    unwrap().close();
	}

	public Type[] getItemTypes() {
	    // The impl type array is converted as a whole by _PrivateMethods_.wrap, not element by
	    // element here.
	    return com.caltalix.cylavan._PrivateMethods_.wrap(
		unwrap().getItemTypes());
	}

	public boolean isIncluded(Type t) {
	    return unwrap().isIncluded(
		(t == null) ? null : t.unwrap());
	}

	public void setScope(Scope scope) {
	    unwrap().setScope(
		(scope == null) ? null : com.caltalix.cylavan._PrivateMethods_.unwrap(scope));
	}

	public Scope getScope() {
	    return com.caltalix.cylavan._PrivateMethods_.wrap(unwrap().getScope());
	}

	public boolean isIncluded(Item item) {
	    // This overload differs from isIncluded(Type) only in its argument, which is cast to the
	    // impl Item after unwrapping.
	    return unwrap().isIncluded(
		(item == null) ? null : (com.borland.cylavan.impl.Item)item.unwrap());
	}

	public boolean isReadOnly() {
	    return unwrap().isReadOnly();
	}

	public boolean isFullScope(Type t) {
	    return unwrap().isFullScope((t == null) ? null : t.unwrap());
	}

	public Item getSourceMatchForTargetItem(Item item) {
	    return Item.wrap(unwrap().getSourceMatchForTargetItem((item == null) ? null : (com.borland.cylavan.impl.Item)item.unwrap()));
	}

	public Item[] getSourceMatchesForTargetItems(Item[] items) {
		// A null items array is passed on as null; otherwise the whole array is unwrapped, and the
		// impl result is wrapped back as a whole.
		return com.caltalix.cylavan._PrivateMethods_.wrap(unwrap().getSourceMatchesForTargetItems((items == null) ? null : com.caltalix.cylavan._PrivateMethods_.unwrap(items)));
	}

	public void generateDifferenceReport(File file) throws IOException {
		unwrap().generateDifferenceReport(file);
	}

	public void generateDifferenceReport(File file, boolean z) throws IOException {
		// The impl layer writes one form of report, so the detail flag is not passed on.
		unwrap().generateDifferenceReport(file);
	}

	public void generateSummary(File file, boolean z) throws IOException {
		unwrap().generateSummary(file,z);
	}

	public void generateUpdateReport(File file) throws IOException {
		unwrap().generateUpdateReport(file);
	}

	public void setMatch(Item sourceItem, Item targetItem) {
		// Each item is unwrapped on its own, so either side may reach the impl as null while the
		// other is set.
		unwrap().setMatch((sourceItem == null) ? null : (com.borland.cylavan.impl.Item)sourceItem.unwrap(),(targetItem == null) ? null : (com.borland.cylavan.impl.Item)targetItem.unwrap());
	}

	public static void setMatchHint(Item sourceItem, Item targetItem) {
		// Static, so the hint goes to the impl Session class and not to any one session instance.
		com.borland.cylavan.impl.viewcomparemerge.Session.setMatchHint((sourceItem == null) ? null : (com.borland.cylavan.impl.Item)sourceItem.unwrap(),(targetItem == null) ? null : (com.borland.cylavan.impl.Item)targetItem.unwrap());
	}

	public static Item getMatchHint(Item sourceItem, View sourceView) {
		// Static lookup keyed on a source item and view; the impl item it returns is wrapped with
		// Item.wrap.
		return Item.wrap(com.borland.cylavan.impl.viewcomparemerge.Session.getMatchHint((sourceItem == null) ? null : (com.borland.cylavan.impl.Item)sourceItem.unwrap(),(sourceView == null) ? null : (com.borland.cylavan.impl.View)sourceView.unwrap()));
	}

	/*
		Wrapped nested classes
	 */

	private static class DifferenceIteratorImpl
		implements DifferenceIterator
	{
		/**
		 * Holds the impl iterator that getDifferences passes in, possibly null; both methods below
		 * read it directly.
		 */
		protected com.borland.cylavan.impl.viewcomparemerge.DifferenceIterator m_wrap = null;

		protected DifferenceIteratorImpl(com.borland.cylavan.impl.viewcomparemerge.DifferenceIterator parm) {
			m_wrap = parm;
		}

		public boolean hasMoreDifferences()
		{
		    return m_wrap.hasMoreDifferences();
		}
		public ItemDifference nextDifference()
		{
		    // Each call wraps the next impl difference through ItemDifference.wrap, so the wrapper
		    // stays in step with the impl iterator's position.
		    return ItemDifference.wrap(m_wrap.nextDifference());
		}
	}
}
