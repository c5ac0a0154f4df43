package com.borland.cylavan.impl;

import com.borland.cylavan.impl._private_.ChangeQuery;
import com.borland.cylavan.impl._private_.TypedResource_Data;
import com.borland.cylavan.impl._private_.ViewMember_Data;
import com.borland.cylavan.impl._private_.vts.comm.Command;
import com.borland.cylavan.impl._private_.vts.comm.CommandMacro;
import com.borland.cylavan.impl._private_.vts.comm.CommandRoute;
import com.borland.cylavan.impl._private_.vts.pickle.Variant;
import com.borland.cylavan.impl.util.Assert;
import com.borland.cylavan.impl.util.DateTime;
import com.borland.cylavan.impl.util.DotNotation;
import com.borland.cylavan.impl.viewcomparemerge.DifferenceType;
import com.borland.cylavan.impl.viewcomparemerge.ItemDifference;
import com.borland.cylavan.impl.viewcomparemerge.MergeAction;
import com.borland.cylavan.impl.viewcomparemerge.Session;

import java.io.IOException;
import java.util.Iterator;

/**
 * One entry of a change package: view and change package IDs, change type, merge action and links
 * to the source and target item revisions. Values live in typed properties; m_view, m_cp and the
 * item fields only cache lookups.
 */
public class Change extends LiveObject {

	protected Change(ChangePackage cp) {
		super(cp.getServer().typeForName("ChangePackageChange"), newData(cp.getServer()));
		init(cp);
	}

	/**
		Construct a Change object for the given server, without an
		associated change package or view.
	*/
	public Change(Server server) {
		// Used for changes read from a server reply; view and change package are looked up later
		// from the stored IDs.
		super(server.typeForName("ChangePackageChange"), newData(server));
		m_server = server;
		// the view/cp/items will not be set
	}
	private static TypedResource_Data newData(Server server) {
		Type type = server.typeForName("ChangePackageChange");
		return new TypedResource_Data(type.getTypeData());
	}

	protected Change(ChangePackage cp, ItemDifference idf) {
		this(cp, idf, false);
	}

	/**
	 * When resolved is set, the change records the resolution of a difference rather than the
	 * difference itself.
	 */
	protected Change(ChangePackage cp, ItemDifference idf, boolean resolved) {
		super(cp.getServer().typeForName("ChangePackageChange"));
		init(cp);	
		init(idf, resolved);
	}
	
	private void init(ChangePackage cp) {
		if (cp == null)
			Assert.internalError("Change.init(), cp=null");
		m_server = cp.getServer();
		m_view = cp.getView();
		m_cp = cp;
	
		Type type = getType();
		Property pr = type.propertyForName("ViewID");
		setIntegerValue(pr, m_view.getViewID());
	
		// a change package that is not yet on the server has no object ID
		int obid = !cp.isNew() ? cp.getObjectID() : -1;
		pr = type.propertyForName("ChangePackageID");
		setIntegerValue(pr, obid);
	}

	/**
	 * A resolved change swaps roles: the difference's source is stored as the target and its
	 * target as the source, the change type is null and the action is MARK_RESOLVED. A resolved
	 * change needs a source item, an unresolved one needs a target item; the other side may be
	 * missing.
	 */
	private void init(ItemDifference idf, boolean resolved) {
		Type type = getType();
		EnumeratedProperty ep;
		ChangeType ctval;

		ep = (EnumeratedProperty)type.propertyForName("ChangeType");
		if (!resolved) {
			DifferenceType dt = idf.getDifferenceType();
			ctval = (ChangeType)(ep.findValue(dt.getID()));
			if (ctval != null) {
				setEnumeratedValue(ep, ctval);
			} else
				Assert.internalError("Change.init(); dt="+dt.getID());
		} else
			setEnumeratedValue(ep, null);  // resolved, no cht

		MergeAction action = idf.getAction();
		if (resolved) {
			// If resolved, then the action must be "mark resolved", not the
			//	action that corresponds to the diffType.
			action = MergeAction.MARK_RESOLVED;
		}
		ep = (EnumeratedProperty)getType().propertyForName("Action");
		CommitAction ca = (CommitAction)(ep.findValue(action.getID()));
		if (ca != null)
			setEnumeratedValue(ep, ca);
			else
			Assert.internalError("Change.init(); action="+action.getID());

		Item source = idf.getSourceItem();
		if (source != null) {
			DateTime stamp = getSourceTimeStamp(idf.getSession(), source);
			if (!resolved)
				setSource(source, stamp);  // store source
				else
				setTarget(source, stamp);
		} else if (resolved)
			Assert.internalError("Change.init(ItemDifference), source=null");

		Item target = idf.getTargetItem();
		if (target != null) {
			DateTime stamp = getTargetTimeStamp(idf.getSession(), target);
			if (!resolved)
				setTarget(target, stamp);  // store target
				else
				setSource(target, stamp);
		} else if (!resolved)
			Assert.internalError("Change.init(ItemDifference), target=null");
	}

	/**
	 * For items not taken from history, the configured time of a time-based source view wins.
	 * Otherwise the last known revision time is used: the modified time, or the deleted time when
	 * the item is deleted.
	 */
	private DateTime getSourceTimeStamp(Session session, Item source) {
		if (!source.isFromHistory()) {
			// for a time-based compare, use the time from the source
			//	view's configuration
			DateTime result = getSourceTimeStamp(session);
			if (result != null)	return result;
		}
			
		// return the most recently known revision time as the source TS
		if (!source.isDeleted())
			return source.getModifiedTime();
		else
			return source.getDeletedTime();
	}

	private DateTime getSourceTimeStamp(Session session) {
		ViewConfiguration vcfg = session.getSourceViewForCompare().getConfiguration();
		return vcfg.isTimeBased() ? vcfg.getTime() : null;
	}

	/**
	 * This marker is replaced by the commit time in writeTo.
	 */
	private DateTime getTargetTimeStamp(Session session, Item target) {
		// the target is always taken as of the current server time
		return DateTime.CURRENT_SERVER_TIME;
	}


	/**
		Returns the view object associated with this change. Performs a
		lookup if the current view object is null, that is, if the Change
		object has been created manually, and cp.getChanges().add(change)
		has been called.

		This may return a null object if the view can not be found.
	*/
	public View getView() {
		// Looked up from the stored ViewID; a null result is not cached, so a failed lookup
		// repeats on the next call.
		if (m_view == null) {
			Type type = getType();
			Property pprop = type.propertyForName("ViewID");
			int viewID = getIntegerValue(pprop);
			m_view = m_server.findView(viewID);
		}
		
		// A reference view is reported as its parent view, while m_view keeps the reference view
		// itself.
		if (m_view != null && m_view.isReference())
			return m_view.getParentView();
		return m_view;
	}
	private void setViewID(int viewID) {
		Type type = getType();
		Property p = type.propertyForName("ViewID");
		setCachedValue(p, p.toValue(new Integer(viewID)));
	}

	/**
		Returns the ChangePackage object associated with this change. Performs
		a lookup if the current cp object is null, that is, if the Change
		object has been created manually, and cp.getChanges().add(change)
		has been called.

		This may return a null object. Currently, a null object is returned
		when the view can not be found, when the server fails looking up the
		view, or when no change package in the view matches.
	*/
	public ChangePackage getChangePackage() {
		// Looked up once and cached. The change package ID stored on this change is matched
		// against every package of the view; when none matches, null is returned and the lookup
		// runs again on the next call.
		if (m_cp == null) {
			Type type = getType();
			Property pprop = type.propertyForName("ChangePackageID");
			int cpid = getIntegerValue(pprop);

			View view;
			try {
				view = getView();
			} catch (ServerException ex) {
				// Only the view lookup failure reported as CStProjectManagerException with code
				// 300 becomes a null result; every other server error propagates.
				if (ex.getClassName().equals("CStProjectManagerException")
						&& ex.getErrorCode() == 300) {
					// the server failed to look up the view
					return null;
				} else
					throw ex;
			}
			if (view != null) {
				View targetView = getView();
				ChangePackageCollection cps = targetView.getChangePackages();
				// Populates the ID property for all packages of the view before the scan below
				// compares object IDs.
				cps.getCache().populate(new Property[]{type.propertyForName("ID")});
				Iterator np = cps.iterator();
				while (np.hasNext()) {
					ChangePackage cp = (ChangePackage)np.next();
					if (cp.getObjectID() == cpid) {
						m_cp = cp;
						break;
					}
				}
			}
		}

		return m_cp;
	}
	private void setChangePackageID(int cpid) {
		Type type = getType();
		Property p = type.propertyForName("ChangePackageID");
		setCachedValue(p, p.toValue(new Integer(cpid)));
	}

	/** Returns a description of this change, suitable for display to an end user */
	public String getDescription() {
		String itemDesc = getItemDescription();
		String chtStr = "";
		ChangeType cht = getChangeType();
		if (cht != null)
			chtStr = cht.getDisplayName();
		String actStr = "";
		CommitAction action = getAction();
		if (action != null)
			actStr = action.getDisplayName();
		return Res.formatKey("CHANGE_DESCRIPTION_FMT", new Object[] {itemDesc, chtStr, actStr});
	}
	
	/**
	 * Precedence is target link, cached target item, source link, cached source item; empty when
	 * the change has neither side.
	 */
	private String getItemDescription() {
		LinkValue target = getTarget();
		if (target != null)
			return target.getDescription();
		if (m_targetItem != null) 
			return m_targetItem.getDisplayName();
			
		LinkValue source = getSource();
		if (source != null)
			return source.getDescription();
		if (m_sourceItem != null) 
			return m_sourceItem.getDisplayName();

		return "";
	}

	public DateTime getCreatedTime() {
		Type type = getType();
		return getDateTimeValue(
			type.propertyForName("CreatedTime"));
	}
	/* package */ void setCreatedTime(double t) {
		Type type = getType();
		Property p = type.propertyForName("CreatedTime");
		setCachedValue(p, p.toValue(new Double(t)));
	}

	public int getCreatedBy() {
		Type type = getType();
		return getIntegerValue(type.propertyForName("CreatedUserID"));
	}
	/* package */ void setCreatedBy(int userID) {
		Type type = getType();
		Property p = type.propertyForName("CreatedUserID");
		setCachedValue(p, p.toValue(new Integer(userID)));
	}

	public ChangeType getChangeType() {
		Type type = getType();
		return (ChangeType)
			getEnumeratedValue(
				type.propertyForName("ChangeType"));
	}

	/**
	 * The target side decides the type; the source is used only when there is no target.
	 */
	public Type getItemType() {
		LinkValue link = getTargetLink();
		if (link == null)
			link = getSourceLink();
		if (link != null)
			return m_server.typeForClassID(link.getClassID());
		return null;
	}

	/**
		Get the source Java object for the source of this change.
		Returns null if this change has no source, or if its change
		package can not be found.
	*/
	public Item getSourceItem() {
		if (m_sourceItem == null) {
			LinkValue link = getSourceLink();
			if (link != null) {
				if(getChangePackage() == null)
					return null;
				// A null change type marks a resolved change, whose sides were swapped in init, so
				// its source is looked up in the change package's target view and the other way
				// round.
				m_sourceItem =
					link.resolveTo(
						getChangeType() != null ? getChangePackage().getSourceView() : getChangePackage().getTargetView());
			}
		}
		return m_sourceItem;
	}
	
	/**
		Get a LinkValue to the source for this change.
	*/
	public LinkValue getSourceLink() {
		// When only the item is known, a link to it is built and stored, so later calls and
		// writeTo see the same link.
		LinkValue link = getSource();
		if ((link == null) && (m_sourceItem != null)) {
			link = LinkValue.getInternalLinkTo(m_sourceItem);
			setSource(link);
		}
		return link;
	}
	
	/**
	 * Items not from history are replaced by a copy before being kept. The stored link carries the
	 * item's display name and the given stamp.
	 */
	private void setSource(Item item, DateTime stamp) {
		if (!item.isFromHistory()) {
			// keep a copy of an item that is not from history
			item = item.copyItem(1);
		}
		m_sourceItem = item;
		LinkValue link = LinkValue.getInternalLinkTo(item, item.getDisplayName(false), stamp);
		setSource(link);	
	}

	/**
		Get a LinkValue to the source for this change.
	*/
	private LinkValue getSource() {
		return (LinkValue)getCachedValue(getType().propertyForName("Source"));
	}
	private void setSource(LinkValue link) {
		setCachedValue(getType().propertyForName("Source"), link);
	}

	/**
		Get the target Java object associated with this change.
		Returns null if this change has no target, or if its change
		package can not be found.
	*/
	public Item getTargetItem() {
		if (m_targetItem == null) {
			LinkValue link = getTargetLink();
			if (link != null) {
				if (getChangePackage() == null)
					return null;
				m_targetItem =
					link.resolveTo(
						getChangeType() != null ? getChangePackage().getTargetView() : getChangePackage().getSourceView());
			}
		}
		// Only unresolved changes, which have a change type, are mapped to the matching revision
		// in the change package's target view.
		return getChangeType() != null && m_targetItem != null ? resolveToCPView(m_targetItem) : m_targetItem;
	}

	private Item resolveToCPView(Item item) {
		// Maps an item of this change's view to the matching revision in the
		//	change package's target view. If the item is missing there, a
		//	disembodied item is built in its place.
		View targetView = getChangePackage().getTargetView();
		// Items from any other view are not mapped and yield null.
		if (item.getView().getID() == getView().getID()) {
			Item found = targetView.findItem(item.getType(), item.getID());
			if (found == null) {
				Item result = targetView.getDisembodiedItem(item.getID(), item.getType());
				// A DELETE action gives a deleted placeholder; any other action gives an undeleted
				// one.
				if (getAction().getCode() == MergeAction.DELETE.getID())
					result.markDeleted(true, false);
				else {
					result.markDeleted(false, false);
					ViewMember_Data vmd = (ViewMember_Data)result.getCachedObject();
					// take the ID and revision number of the given item
					vmd.putByName("ID", item.getValue("ID"));
					vmd.putByName("RevisionNumber", item.getValue("RevisionNumber"));
				}
				return result;
			} else {
				Item result = found;
				if (compareRevisions(result, item)) return result;
				// Query the item's history, and use that rev			
				Item[] history = result.getHistory();
				for (int rv = 0; rv < history.length; rv++) {
					if (compareRevisions(history[rv], item)) {
						result = history[rv];
						break;
					}
				}
				// Checked again because the loop leaves result at the current revision when no
				// history entry matches; that case yields null.
				if (compareRevisions(result, item)) return result;
			} 					
		} 
		return null;
	}
	
	/**
	 * Two revisions match when both are non-null and share object ID and revision number; a null
	 * on either side never matches.
	 */
	private static boolean compareRevisions(Item revA, Item revB) {
		if (revA != null && revB != null) {
			return revA.getObjectID() == revB.getObjectID()
						&& revA.getRevisionNumber() == revB.getRevisionNumber(); 
		}
		return false;
	}
	/**
		Get a LinkValue to the target for this change.
	*/
	public LinkValue getTargetLink() {
		LinkValue link = getTarget();
		if ((link == null) && (m_targetItem != null)) {
			link = LinkValue.getInternalLinkTo(m_targetItem);
			setTarget(link);
		}
		return link;
	}
	
	private void setTarget(Item item, DateTime stamp) {
		// For details see setSource(Item, DateTime)
		if (!item.isFromHistory()) {
			item = item.copyItem(1);
		}
		m_targetItem = item;
		LinkValue link = LinkValue.getInternalLinkTo(item, item.getDisplayName(false), stamp);
		setTarget(link);	
	}

	/**
		Get a LinkValue to the target for this change.
	*/
	private LinkValue getTarget() {
		return (LinkValue)getCachedValue(getType().propertyForName("Target"));
	}
	private void setTarget(LinkValue link) {
		setCachedValue(getType().propertyForName("Target"), link);
	}

	public DotNotation getSourceVersion() {
		LinkValue link = getSourceLink();
		return (link == null) ? null : link.getDotNotation();
	}
	public DotNotation getTargetVersion() {
		LinkValue link = getTargetLink();
		return (link == null) ? null : link.getDotNotation();
	}

	public CommitAction getAction() {
		Type type = getType();
		return (CommitAction)
			getEnumeratedValue(
				type.propertyForName("Action"));
	}


	// ---------- source queries ----------
	
	/**
		Find the changes that reference a given source item revision.
	*/
	public static ChangeCollection findSource(Item source) {
		return find(source, null);
	}

	/**
		Find the changes that reference a given target item revision.
	*/
	public static ChangeCollection findTarget(Item target) {
		return find(null, target);
	}
	
	/**
	 * Returns one flag per source/target pair, in input order. Both arrays must be non-null, of
	 * equal length and free of null entries. All pairs go over the server and view session of the
	 * first source, so every item is expected to come from that server. A StTransactionException
	 * with error code 1 yields an empty array rather than one of the input length, so callers must
	 * check the length before indexing.
	 */
	public static boolean[] hasChanges(Item[] sources, Item[] targets) {
		if ((sources == null) || (targets == null))
			Assert.nullArgument("sources || targets");
		if (sources.length != targets.length)
			Assert.argIsTrue(false, "source.length != targets.length");
		if (sources.length == 0)
			return new boolean[] {};
		
		for (int i = 0; i < sources.length; i++) {
			if (sources[i] == null || targets[i] == null)
				Assert.nullArgument("sources || targets");
		}


		try {
			QueryHasChanges qhc = new QueryHasChanges(sources, targets);
			Server server = sources[0].getServer();
			qhc.execute(server.useConnection(),
				server.getSession().getID(), server.getViewSession(sources[0].getView()).getID(), ChangeCollection.getComponentID(server));
			return qhc.m_results;
		} catch (ServerException ex) {
			if (ex.getClassName().equals("StTransactionException") && ex.getErrorCode() == 1)
				return new boolean[] {};
			else
				throw ex;
		}
	}

	/**
	 * At least one of source and target is required; when both are given they must come from the
	 * same server, else IllegalArgumentException is thrown.
	 */
	public static ChangeCollection find(Item source, Item target) {
		if (source == null && target == null)
			Assert.nullArgument("Item");
		if (source != null && target != null) {
			if (!Item.fromSameServer(source, target))
				throw new IllegalArgumentException(Res.getString("CHANGE_SOURCE_AND_TARGET_SAME_SERVER_REQUIRED"));
		}
		return new ChangeQuery(source, target);
	}



	// ---------- private details ----------
	
	/* package */
	void readFrom(Command command, boolean comingFromServer)
			throws IOException {
		// NOTE: when "comingFromServer" is set, the change package ID, view ID
		//	and creation info are read as well
		Type type = getType();
		
		// Field order on the wire is ID, then change package ID, view ID, created time and created
		// user only when comingFromServer is set, then change type, source link, target link and
		// action. It must match the reply layout; reading one field out of order shifts every
		// later one.
		Server server = type.getServer();
		int id = command.readInt();
		setIntegerValue(type.propertyForName("ID"), id);
		if (comingFromServer) {
			setChangePackageID(command.readInt());
			setViewID(command.readInt());
			setCreatedTime(command.readTime());
			setCreatedBy(command.readInt());
		}
		
		int chtID = command.readInt();
		EnumeratedProperty ep = (EnumeratedProperty)type.propertyForName("ChangeType");
		setEnumeratedValue(ep, (ep.findValue(chtID)));

		LinkValue sourceLink = LinkValue.fromVariant(server, Variant.read(command));
		setSource(sourceLink);
		LinkValue targetLink = LinkValue.fromVariant(server, Variant.read(command));
		setTarget(targetLink);

		id = command.readInt();
		ep = (EnumeratedProperty)type.propertyForName("Action");
		setEnumeratedValue(ep, (ep.findValue(id)));
	}

	/* package */
	void writeTo(Command command) throws IOException {
		// Writes change type, source link, target link and action, in that order; no ID or
		// creation fields are sent. A link still stamped with CURRENT_SERVER_TIME is pinned to the
		// commit time and stored back, so the change package must already be committed when this
		// runs.
		Type type = getType();

		command.writeInt(getIntegerValue(type.propertyForName("ChangeType")));
		LinkValue sourceLink = getSourceLink();
		if (sourceLink != null && sourceLink.getTimeStamp().equals(DateTime.CURRENT_SERVER_TIME)) {
			// a link to the current server time is pinned to the commit time
			sourceLink = asOfCommitTime(sourceLink);
			setSource(sourceLink);
		}
		Variant varSourceLink = LinkValue.toVariant(sourceLink);
		varSourceLink.writeGuts(command);

		LinkValue targetLink = getTargetLink();
		if (targetLink != null && targetLink.getTimeStamp().equals(DateTime.CURRENT_SERVER_TIME)) {
			targetLink = asOfCommitTime(targetLink);
			setTarget(targetLink);
		}
		Variant varTargetLink = LinkValue.toVariant(targetLink);
		varTargetLink.writeGuts(command);
		
		command.writeInt(getIntegerValue(type.propertyForName("Action")));
	}

	/**
	 * Requires m_cp to be set and committed; a Change built from a Server alone has no m_cp and
	 * fails here.
	 */
	private LinkValue asOfCommitTime(LinkValue link) {
		if (m_cp == null)
			Assert.internalError("Change.asOfCommitTime(), cp=null");
		if (!m_cp.isCommitted())
			Assert.internalError("Change.asOfCommitTime(), t=null");
		return link.asOf(m_cp.getCommitTransaction().getTime());
	}

	/* package */
	void onCommit() {
		// Copies the committed package's ID, commit time and commit user into this change;
		// requires m_cp.
		if (m_cp == null)
			Assert.internalError("Change.onCommit()");
		Type type = m_cp.getType();
		int id = m_cp.getIntegerValue(
			type.propertyForName("ID"));
		setChangePackageID(id);

		setCreatedTime(m_cp.getDoubleValue(
			type.propertyForName("CommitTime")));
		setCreatedBy(m_cp.getIntegerValue(
			type.propertyForName("CommitUserID")));
	}

	// ---------- inner classes ----------
	
	private static final class QueryHasChanges extends CommandMacro {
		private Item[] m_sources;
		private Item[] m_targets;
		private boolean[] m_results;
		
		QueryHasChanges(Item[] sources, Item[] targets) {
			m_sources = sources;
			m_targets = targets;
		}

		public boolean isBulkCommand() {
			return true;
		}

		protected boolean isRetrySupported() {
			return true;
		}
		
		protected void push(Command command) throws IOException {
			command.writeInt(m_sources.length);
			for (int i = 0; i < m_sources.length; i++) {
				command.writeInt(m_sources[i].getItemID());
				command.writeInt(m_targets[i].getItemID());
			}
		}

		protected void pop(Command command) throws IOException {
			int count = m_sources.length;
			m_results = new boolean[count];
			for (int i = 0; i < count; i++)
				m_results[i] = command.readBoolean();
		}
		
		protected CommandRoute getCommandRoute() {
			return new CommandRoute(Integer.MIN_VALUE, 0, 10405, "CHANGE_PACKAGE_CMD_HAS_CHANGES");
		}
	}


	// internal variables
	//	NOTE: m_view & m_cp are looked up lazily when not set in the ctor
	private Server m_server = null;
	private View m_view = null;

	private ChangePackage m_cp = null;

	private Item m_sourceItem = null;
	private Item m_targetItem = null;

	private static final String EMPTY = "";
}
