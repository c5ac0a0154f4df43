/*
 * Holds the property values of one typed server object in two layers: a shared replica, which is
 * the cached object kept by the base class, and a private pending copy, m_newData, that is made on
 * the first write, with a bit set marking the written cache indexes. Reads run getDefaultValue,
 * then getCachedValue, where the pending value wins over the replica, and getValue turns stored
 * integer IDs into users, groups, projects, views, labels and similar objects. Writes run
 * setValue, then validateForPut, then setCachedValue, which applies workflow checks before storing
 * and marking the slot dirty. The nested data class keeps values in an array indexed by cache
 * index and widens it when type metadata gains properties. The nested marshaller turns folder,
 * object and item server events into listener calls, filtered by container type, container ID and
 * event classes.
 */
package com.cylavan;

import com.cylavan.events.TypedResourceEvent;
import com.cylavan.events.TypedResourceListener;
import com.cylavan.exceptions.NoSuchPropertyException;
import com.cylavan.exceptions.SDKRuntimeException;
import com.cylavan.exceptions.ServerException;
import com.cylavan.util.Assert;
import com.borland.cylavan.impl.util.Date;
import com.borland.cylavan.impl.util.DateTime;
import com.borland.cylavan.impl.util.TimeSpan;

import java.io.IOException;
import java.util.BitSet;
import java.util.EventListener;
import java.util.Map;
import java.util.Vector;

public abstract class TypedResource extends TenantCacheRef {
	/**
	 * Type descriptor that gives property lookup, cache indexes and the server; when it is null
	 * the constructors leave the dirty bit set null as well.
	 */
	protected com.cylavan.Type m_type;
	/**
	 * Pending edits layer, null until the first write through getNewData; hasNewValue,
	 * getTypedResourceData and hasCachedProperties all test whether it is null.
	 */
	protected TypedResource_Data m_newData;
	/**
	 * Starts true; while set, isDirty always reports true, hasValue ignores replica values, and
	 * getReplicaValue fills missing replica slots with property defaults.
	 */
	protected boolean m_bIsNew = true;
	/**
	 * One bit per cacheable property index, set and cleared only through setDirty; sized from the
	 * type's cacheable count at construction and left null by the no-arg constructor.
	 */
	protected BitSet m_dirtyProperties;

	public int getID() {
		return getObjectID();
	}

	public int getObjectID() {
		// Reads the "ID" property through getIntegerValue, so the result is -1 when the type has
		// no such property or its value is null.
		return getIntegerValue(getType().getProperties().find(TypedResource.Type.IDProperty.NAME));
	}

	public boolean isNew() {
		return m_bIsNew;
	}

	void setNew(boolean bIsNew) {
		// Clearing the flag makes hasValue look at replica values as well as pending ones, and
		// stops isDirty from reporting true unconditionally.
		m_bIsNew = bIsNew;
	}

	/**
	 * Base descriptor for typed resource types, with nested property classes for the ID, project,
	 * view and branch-state properties.
	 */
	public static abstract class Type extends com.cylavan.Type {
		public static final String NAME = "TypedResource";

		public static final class IDProperty extends IntegerProperty {
			/**
			 * Looked up by this name in getObjectID, initNew and getDisplayName to locate the
			 * object's ID slot.
			 */
			public static final String NAME = "ID";

			IDProperty(TypedResource.Type typeTypedResource, Property.MetaData metaData) {
				super(typeTypedResource, metaData);
			}
		}

		public static final class ProjectProperty extends ObjectProperty {
			public static final String NAME = "ProjectID";

			ProjectProperty(TypedResource.Type typeTypedResource, Property.MetaData metaData) {
				super(typeTypedResource, metaData);
			}
		}

		public static final class ViewProperty extends ObjectProperty {
			public static final String NAME = "ViewID";

			ViewProperty(TypedResource.Type typTypedResource, Property.MetaData metaData) {
				super(typTypedResource, metaData);
			}
		}

		protected Type(Server server, com.cylavan.Type.MetaData typeData) {
			super(server, typeData);
		}

		public static final class BranchStateProperty extends EnumeratedProperty {
			public static final String NAME = "BranchState";

			protected BranchStateProperty(TypedResource.Type typeTypedResource, Property.MetaData metaData) {
				// The metadata passes through fixup before the superclass sees it, so the
				// superclass always gets enumerated metadata with the branch values.
				super(typeTypedResource, fixup(metaData));
			}

			/**
			 * Forces the metadata to type code 2, which TypedResource_Data.put treats as
			 * enumerated, and installs three values with translated names: NOT_BRANCHED (0),
			 * BRANCHED (1) and ROOT (2). NOT_SUPPORTED is not among them. Metadata that already
			 * has code 2 keeps its existing enums. The argument is changed in place and returned.
			 */
			private static Property.MetaData fixup(Property.MetaData metaData) {
				if (metaData.getType() != 2) {
					metaData.setType(2);

					EnumeratedValue noBranch = new EnumeratedValue(BranchState.NOT_BRANCHED.getID(),
							NameUtils.getTranslations("BRANCH_STATE_NOT_BRANCHED")); //$NON-NLS-1$
					EnumeratedValue branch = new EnumeratedValue(BranchState.BRANCHED.getID(),
							NameUtils.getTranslations("BRANCH_STATE_BRANCHED")); //$NON-NLS-1$
					EnumeratedValue root = new EnumeratedValue(BranchState.ROOT.getID(),
							NameUtils.getTranslations("BRANCH_STATE_ROOT")); //$NON-NLS-1$

					metaData.setEnums(new EnumeratedValue[] { noBranch, branch, root }, null);
				}
				return metaData;
			}

			protected EnumeratedValue createInstance(int code) {
				// Codes 0 to 3 produce a new BranchState with that code rather than the shared
				// constant; it still compares equal to the constant because equals uses only the
				// ID. Any other code, such as 5, yields null.
				BranchState state = BranchState.fromID(code);
				return state != null ? new BranchState(code) : null;
			}

			public EnumeratedValue fromValue(BranchState state) {
				// Maps a BranchState to this property's own EnumeratedValue with the same ID, so
				// the result carries the property's display data; a null state gives null.
				if (state == null) {
					return null;
				}
				return findValue(state.getID());
			}

			protected EnumeratedValue[] toEnumeratedValues(Object objValue) {
				// Lets callers pass a BranchState directly by converting it to the property's
				// EnumeratedValue before the generic conversion runs.
				if (objValue instanceof BranchState) {
					objValue = fromValue((BranchState) objValue);
				}
				return super.toEnumeratedValues(objValue);
			}
		}
	}

	TypedResource_Data getNewData() {
		// Copy-on-write: the first call copies the replica, creating an empty one if needed, and
		// later calls return that same copy. Edits therefore land in the copy and the shared
		// replica keeps its values, though the value objects themselves are shared references
		// because the copy only duplicates the array.
		if (m_newData == null) {
			m_newData = (TypedResource_Data) getCacheData().copy();
		}
		return m_newData;
	}

	TypedResource_Data getCacheData() {
		// Installs an empty data object for the type's current metadata when the base class holds
		// none, so this method never returns null; the value is read back through getCachedObject
		// after being stored.
		Cacheable data = getCachedObject();
		if (data == null) {
			setCachedObject(new TypedResource_Data(getType().getTypeData()));
			data = getCachedObject();
		}
		return (TypedResource_Data) data;
	}

	public PropertyCollection getCachedProperties() {
		// Keeps only the type's properties for which hasValue is true, in the order getProperties
		// gives them, so for a new object only pending values count.
		java.util.Vector vectorProperties = new java.util.Vector();
		Property[] propertyDescriptors = (Property[]) m_type.getProperties().toArray(new Property[0]);
		for (int i = 0; i < propertyDescriptors.length; i++) {
			if (hasValue(propertyDescriptors[i].getCacheIndex())) {
				vectorProperties.add(propertyDescriptors[i]);
			}
		}
		Property[] cachedPropertyArray = new Property[vectorProperties.size()];
		for (int i = 0; i < cachedPropertyArray.length; i++) {
			cachedPropertyArray[i] = (Property) vectorProperties.get(i);
		}
		return new PropertyCollection(cachedPropertyArray);
	}

	public boolean isDirty() {
		// If it's New we will have to replicate everything!
		if (isNew()) {
			return true;
		}
		int count = getType().getCacheablePropertyCount();
		for (int i = 0; i < count; i++) {
			if (isDirtyProperty(i)) {
				return true;
			}
		}
		return false;
	}

	public boolean hasValue(Property p) {
	    // A null property has no value; a property with a negative cache index also reports false
	    // through hasValue(int).
	    if ( p == null ) return false;
		return hasValue(p.getCacheIndex());
	}

	public boolean hasCachedProperties() {
        TypedResource_Data cachedData = (TypedResource_Data) super.getCachedObject();
        // By operator precedence this reads as (replica present and non-empty) or pending layer
        // present; a pending layer counts even when it holds nothing.
        if (cachedData != null && !cachedData.isEmpty() || m_newData != null) {
            return true;
        } else if (m_dirtyProperties != null) {
            // set and not empty
            return m_dirtyProperties.length() != 0 && !getReplica().isEmpty();
        } else {
            return false;
        }
	}

	boolean hasValue(int i) {
		boolean present = false;
		// A negative index means the property has no cache slot.
		if (i < 0) {
			present = false;
		} else if (isNew()) {
			// For new objects only pending values count, since replica slots there are filled with
			// defaults on demand by getReplicaValue.
			present = hasNewValue(i);
		} else {
			present = hasReplicatedValue(i) || hasNewValue(i);
		}
		return present;
	}

	Object getCachedValue(Property p) {
		// The pending value wins. For example, with a replica value of "Open" and a later setValue
		// of "Closed", this returns "Closed" while the pending layer exists.
		int i = p.getCacheIndex();
		if (hasNewValue(i)) {
			return getNewData().get(i);
		}
		return getReplicaValue(p);
	}

	Object getReplicaValue(Property p) {
		int i = p.getCacheIndex();
		// if it is a brand new object, there is no good reason to ever have to
		// load the value
		// which means, if an overriding object doesn't override the value then
		// it can get the default
		if (!getReplica().hasValue(i) && isNew()) {
			getReplica().put(i, p.getGenericDefaultValue());
		}
		return getReplica().get(i);
	}

	boolean hasReplicatedValue(int i) {
		// Checks the base cached object directly because getReplica would otherwise install an
		// empty data object as a side effect.
		if (super.getCachedObject() == null) {
			return false;
		}
		return getReplica().hasValue(i);
	}

	TypedResource_Data getReplica() {
		// Before returning, brings both the replica and any pending layer onto the type's current
		// metadata whenever the timestamps differ, so cache indexes added by newer metadata are in
		// range for the arrays.
		com.cylavan.Type.MetaData typeData = getType().getTypeData();
		TypedResource_Data replica = getCacheData();

		if (!replica.m_typeData.sameTimestamp(typeData)) {
			replica.replaceTypeData(typeData);
		}

		if (m_newData != null) {
			// the new data may also be based on stale type data
			TypedResource_Data newData = getNewData();
			if (!newData.m_typeData.sameTimestamp(typeData)) {
				newData.replaceTypeData(typeData);
			}
		}

		return replica;
	}

	boolean hasNewValue(int i) {
		// Tests the field first so that a read never creates the pending layer.
		if (m_newData == null) {
			return false;
		}
		return getNewData().hasValue(i);
	}

	TypedResource() {
		// Leaves type, replica and dirty tracking unset; setTypeFromArtifactCacheServer or
		// copyInto can supply the type later, but neither creates the dirty bit set.
		super(null);
		m_dirtyProperties = null;
	}

	protected TypedResource(com.cylavan.Type type, TypedResource_Data cachedData) {
		// Shares the given data object as the replica; the pending layer stays null until the
		// first write.
		super(cachedData);
		m_type = type;
		m_dirtyProperties = m_type == null ? null : new BitSet(getType().getCacheablePropertyCount());
	}

	protected TypedResource(com.cylavan.Type type) {
		// No replica yet; getCacheData creates an empty one on first access.
		super(null);
		m_type = type;
		m_dirtyProperties = m_type == null ? null : new BitSet(getType().getCacheablePropertyCount());
	}

	public Server getServer() {
		return m_type.getServer();
	}

	int getRefID() {
		// The object ID doubles as the reference ID used by the base cache reference.
		return getID();
	}

	protected Object invoke(String whatYouTriedToDo) throws IOException {
		// Passes the class name and the requested action to Assert.internalError, then returns
		// null if that call returns.
		Assert.internalError(getClass().getName() + " " + whatYouTriedToDo);
		return null;
	}

	public Object getValue(Property p) {
		// Object properties store an integer ID and object-array properties store an int array;
		// this method swaps those for the referenced objects, while every other kind is returned
		// as toValue produced it.
		Object value = getDefaultValue(p);
		if (p instanceof ObjectProperty) {
			value = transformTRV((ObjectProperty) p, getServer(), (Integer) value);
		} else if (p instanceof ObjectArrayProperty) {
			value = transform((ObjectArrayProperty) p, getServer(), (int[]) value);
		}
		return value;
	}

	Object getDefaultValue(Property p) {
		if (p == null) {
			return null;
		}
		// Client-calculated properties are computed from this object on every call and are never
		// read from either layer; the rest are read pending-first and then converted by toValue.
		return p.isClientCalculated() ? p.calculate(this) : p.toValue(getCachedValue(p));
	}

	// This should only get called if TypedResource.getValue doesn't return the
	// object directly
	Object transform(ObjectArrayProperty oap, Server server, int[] iAry) {
		// Lookups that find nothing are dropped, so the result can be shorter than the input: for
		// IDs [3, 99] where 99 is unknown, a one-element array comes back. If the member type
		// cannot be determined, the raw int array is returned unchanged.
		if (oap == null) {
			return null;
		}

		// The property named "DefaultTypes" is matched by name and its IDs are resolved against
		// the server's type list.
		if (oap.getName().equals("DefaultTypes")) {
			Vector v = new Vector();
			for (int i = 0; i < iAry.length; i++) {
				com.cylavan.Type t = server.getTypes().findEx(iAry[i]);
				if (t != null) {
					v.add(t);
				}
			}
			return (com.cylavan.Type[]) v.toArray(new com.cylavan.Type[0]);
		}

		com.cylavan.Type t = oap.getTypeOfMembers(server);
		if (t == null) {
			return iAry;
		}

		if (t instanceof User.Type) {
			Vector v = new Vector();
			for (int i = 0; i < iAry.length; i++) {
				User u = server.findCachedUser(iAry[i]);
				if (u != null) {
					v.add(u);
				}
			}
			return (User[]) v.toArray(new User[0]);
		} else if (t instanceof Group.Type) {
			Vector v = new Vector();
			for (int i = 0; i < iAry.length; i++) {
				Group g = server.findCachedGroup(iAry[i]);
				if (g != null) {
					v.add(g);
				}
			}
			return (Group[]) v.toArray(new Group[0]);
		} else if (t instanceof PromotionState.Type) {
			Vector v = new Vector();
			for (int i = 0; i < iAry.length; i++) {
				// Promotion-state members are looked up on this object cast to PromotionModel.
				PromotionState s = ((PromotionModel) this).findPromotionState(iAry[i]);
				if (s != null) {
					v.add(s);
				}
			}
			return (PromotionState[]) v.toArray(new PromotionState[0]);
		} else if (t instanceof View.Type) {
			Vector v = new Vector();
			for (int i = 0; i < iAry.length; i++) {
				// Views are looked up in this item's project first, then on the server.
				View view = ((Item) this).getProject().findView(iAry[i]);
				if (view != null) {
					v.add(view);
				} else {
					view = server.findView(iAry[i]);
					if (view != null) {
						v.add(view);
					}
				}
			}
			return (View[]) v.toArray(new View[0]);
		} else if (t instanceof Project.Type) {
			Vector v = new Vector();
			for (int i = 0; i < iAry.length; i++) {
				Project l = server.findProject(iAry[i]);
				if (l != null) {
					v.add(l);
				}
			}
			return (Project[]) v.toArray(new Project[0]);
		} else {
			// A member type with no branch here is reported as an internal error and an empty
			// Object array is returned.
			Assert.internalError("ViewMember::transform " + t.getName());
			return new Object[0];
		}
	}

	Object transformTRV(ObjectProperty op, Server server, Integer i) {
		// Turns one stored integer ID into the referenced object. A null ID, and -1, which is the
		// value getNullValue and initNew store for empty object references, both give null.
		if (op == null || i == null) {
			return null;
		}
		if (-1 == i.intValue()) {
			return null;
		}

		com.cylavan.Type t = op.getTypeOfValue();
		if (t instanceof User.Type) {
			return server.findCachedUser(i);
		} else if (t instanceof Group.Type) {
			return server.findCachedGroup(i);
		} else if (t instanceof Project.Type) {
			// A view asking for its own project gets it directly, without a lookup through the
			// application.
			if ((this instanceof View) && ((View) this).getProject().getID() == i.intValue()) {
				return ((View) this).getProject();
			}
			return server.getApplication().resolveProject(server, i.intValue());
		} else if (t instanceof View.Type) {
			int viewID = i.intValue();
			// Inside a Project only that project's views are searched, and a miss returns null
			// there with no server-wide fallback.
			if (this instanceof Project) {
				return ((Project) this).findView(viewID);
			}
			View view = server.findView(viewID);
			if (view != null) {
				return view;
			}
		} else if (t instanceof Label.Type) {
			int labelID = i.intValue();
			// Labels are looked up in this view, in the view of a promotion state's model, or else
			// by scanning each accessible view of each project, where the first match wins.
			if (this instanceof View) {
				return ((View) this).findLabel(labelID);
			} else if (this instanceof PromotionState) {
				PromotionState promotionState = (PromotionState) this;
				PromotionModel promotionModel = promotionState.getPromotionModel();
				View view = promotionModel.getView();
				return view.findLabel(labelID);
			} else {
				Project[] projects = server.getProjects();
				for (int p = 0; p < projects.length; p++) {
					View[] viewArray = projects[p].getAccessibleViews();
					for (int v = 0; v < viewArray.length; v++) {
						Label label = viewArray[v].findLabel(labelID);
						if (label != null) {
							return label;
						}
					}
				}
			}
		} else if (t instanceof PromotionState.Type) {
			int promotionStateID = i.intValue();
			// Promotion states resolve through this view's model, or else through the first
			// accessible view, across all projects, whose model knows the ID.
			if (this instanceof View) {
				View view = (View) this;
				PromotionModel promotionModel = view.getPromotionModel();
				return promotionModel.findPromotionState(promotionStateID);
			} else {
				Project[] projects = server.getProjects();
				for (int p = 0; p < projects.length; p++) {
					View[] viewArray = projects[p].getAccessibleViews();
					for (int v = 0; v < viewArray.length; v++) {
						PromotionModel promotionModel = viewArray[v].getPromotionModel();
						if (promotionModel.findPromotionState(promotionStateID) != null) {
							return promotionModel.findPromotionState(promotionStateID);
						}
					}
				}
			}
		} else if (t instanceof ChangePackage.Type) {
			// For change packages the ID is not used; the value is the change package of this
			// object cast to Change.
			return ((Change) this).getChangePackage();
		} else {
			// Unmatched types are reported; a null value type just falls through to null.
			if (t != null) {
				Assert.internalError("ViewMember::transform " + t.getName());
			}
		}
		return null;
	}

	public Object setValue(Property p, Object value) throws ClassCastException, NoSuchPropertyException {
		// Throws IllegalArgumentException for a null property, then checks that the name exists in
		// this object's type and validates the value. It returns the previous pending value, which
		// on the first write is the replica value that was copied into the pending layer.
		if (p == null) {
			throw new IllegalArgumentException();
		}

		String pname = p.getName();
		ensureProperty(pname);
		validateForPut(pname, p, value);

		return setCachedValue(p, value);
	}

	void validateForPut(String pname, Property p, Object value) throws ClassCastException, NoSuchPropertyException {
		// Rejects client-calculated properties, server-calculated properties other than "Comment"
		// (compared case-insensitively), more than one value for a single-select enumeration, and
		// a Map for any non-map property.
		if (p.isClientCalculated()) {
			new ProtocolException.CommandExceptionEx().thrwPNWE(p, Res.formatKey("CANNOT_MODIFY_CLIENT_CALCULATED_PROPERTY_FMT", new Object[] { pname, p.getDisplayName() }));
		}
		if (p.isServerCalculated() && !pname.equalsIgnoreCase("Comment")) {
			new ProtocolException.CommandExceptionEx().thrwPNWE(p, Res.formatKey("CANNOT_MODIFY_SERVER_CALCULATED_PROPERTY_FMT", new Object[] { pname, p.getDisplayName() }));
		}
		if (p instanceof EnumeratedProperty && !((EnumeratedProperty) p).isMultiSelectable()
				&& value instanceof EnumeratedValue[] && ((EnumeratedValue[]) value).length > 1) {
			throw new ProtocolException.CommandExceptionEx().nwSDKRE("ERROR_SELECTING_MULTIPLE_VALUES_FMT", Res.formatKey("ERROR_SELECTING_MULTIPLE_VALUES_FMT", new Object[] { pname }));
		}
		if (value instanceof Map && !(p instanceof MapProperty)) {
			throw new ProtocolException.CommandExceptionEx().nwSDKRE("ERROR_SETTING_MAP_FMT", Res.formatKey("ERROR_SETTING_MAP_FMT", new Object[] { pname }));
		}
	}

	Object setCachedValue(Property p, Object v) {
		// Workflow authorization runs before the write. addToIntegerArray and
		// removeFromIntegerArray call this directly, so they skip validateForPut.
		authorizeForWorkflow(p, v);
		return setValueEx(p, v, false);
	}

	Object setValueEx(Property p, Object value, boolean bIgnoreWorkflow) {
		Object oldValue = null;
		// A null value is stored as the kind-specific empty value from getNullValue, so a cleared
		// property reads as stored rather than absent.
		Object newValue = value != null ? p.toValue(value) : getNullValue(p);
		int i = p.getCacheIndex();
		oldValue = getNewData().put(i, newValue);
		setDirty(i, true);
		// Workflow initialization runs after the value is stored so that it sees the new value.
		if(!bIgnoreWorkflow) initializeFromWorkflow(p);
		return oldValue;
	}

	Object getNullValue(Property p) {
		// The -1 for object references matches the sentinel that transformTRV maps to null; dates
		// use their no-arg constructors; any unlisted kind stores null.
		if (p instanceof ObjectProperty) {
			return new Integer(-1);
		} else if (p instanceof ObjectArrayProperty) {
			return new int[0];
		} else if (p instanceof TextProperty) {
			return new String();
		} else if (p instanceof BooleanProperty) {
			return Boolean.FALSE;
		} else if (p instanceof EnumeratedProperty) { // EnumeratedProperty is
			// both singleValued and
			// Multi. Lets be generic.
			return new EnumeratedValue[0];
		} else if (p instanceof DoubleProperty) {
			return new Double(0);
		} else if (p instanceof LongIntegerProperty) {
			return new Long(0);
		} else if (p instanceof IntegerProperty) {
			return new Integer(0);
		} else if (p instanceof DateProperty) {
			return new Date();
		} else if (p instanceof DateTimeProperty) {
			return new DateTime();
		} else if (p instanceof TimeSpanProperty) {
			return TimeSpan.ZERO;
		}
		return null;
	}

	public com.cylavan.Type getType() {
		return m_type;
	}

	void setTypeFromArtifactCacheServer(Type type) {
		// Swaps the type with no compatibility check, unlike updateType, and the dirty bit set is
		// not resized.
		m_type = type;
	}

	void updateType(com.cylavan.Type type) {
		// Accepts only a type with the same database table name and class ID; anything else is
		// reported as an internal error and the current type is kept.
		if (type == null) {
			Assert.internalError("SimpleTypedResource.updateType(), type=null");
		} else if (!type.getDBTableName().equals(m_type.getDBTableName())
				|| type.getClassID() != m_type.getClassID()) {
			Assert.internalError("SimpleTypedResource.updateType(), name1=" + m_type.getDBTableName() + ", name2="
					+ type.getDBTableName() + ", id1=" + m_type.getClassID() + ", id2=" + type.getClassID());
		} else {
			m_type = type;
		}
	}

	Property ensureProperty(String pname) throws NoSuchPropertyException {
		// A missing name goes to thrwNSPE; otherwise the found property is returned.
		Property p = m_type.getProperties().find(pname);
		if (p == null) {
			new ProtocolException.CommandExceptionEx().thrwNSPE(pname);
		}
		return p;
	}

	boolean hasValue(String pname) {
		// Looks in the pending layer when one exists, otherwise in the replica, and by name
		// through that data's metadata; unlike hasValue(int), it does not apply the new-object
		// rule.
		return getTypedResourceData().hasValueForName(pname);
	}

	/**
	 * Builds fresh data holding every property's generic default, with ID forced to -1, and
	 * installs it as the replica; the pending layer and dirty bits are left as they are.
	 */
	void initNew() {
		com.cylavan.Type t = getType();
		Object[] oAry = t.getProperties().toArray();
		TypedResource_Data data = new TypedResource_Data(t.getTypeData());

		for (int i = 0; i < oAry.length; i++) {
			Property p = (Property) oAry[i];
			Object defaultValue = p.getGenericDefaultValue();
			if (p.getName().equals(Type.IDProperty.NAME))
				defaultValue = new Integer(-1);
			data.putByPid(p.getID(), p.toValue(defaultValue));

		}
		setCachedObject(data);
	}

	TypedResource_Data getTypedResourceData() {
		// Returns the pending layer when it exists, otherwise the replica.
		return m_newData == null ? getCacheData() : m_newData;
	}

	public int getIntegerValue(Property p) {
		// Returns -1 both for a null property and for a null value, so callers cannot tell those
		// cases from a stored -1.
		if (p == null)
			return -1;
		Object value = getDefaultValue(p);
		if (value == null)
			return -1;
		return p.toInteger(value);
	}

	public void setIntegerValue(Property p, int i) {
		setValue(p, new Integer(i));
	}

    public String getStringValue(Property p) {
        if (p == null)
            return null;
        Object value = getDefaultValue(p);
        return (p == null) ? null : p.toString(value);
    }

    public boolean isDirty(Property p) {
    	// Looks at the pending layer, not the dirty bits, so values written through
    	// setByPropertyID count here even though they set no bit.
    	if (p == null)
    		return false;
    	return hasNewValue(p.getCacheIndex());
    }
    
    public void setStringValue(Property p, String value) {
        setValue(p, value);
    }

    public DateTime getDateTimeValue(Property p) {
        if (p == null)
            return null;

        return Property.toDateTime(getDefaultValue(p));
    }

    public void setDateTimeValue(Property p, DateTime dt) {
        setValue(p, dt);
    }

    public Date getDateValue(Property p) {
        // There is no null check here; getDefaultValue returns null for a null property and the
        // static converter receives that null.
        return Property.toDate(getDefaultValue(p));
    }

    public void setDateValue(Property p, Date d) {
        setValue(p, d);
    }

    public TimeSpan getTimeSpanValue(Property p) {
        if (p == null)
            return null;

        return p.toTimeSpan(getDefaultValue(p));
    }

    public void setTimeSpanValue(Property p, TimeSpan dt) {
        setValue(p, dt);
    }

    public double getDoubleValue(Property p) {
        if (p == null)
            return -1.0;

        return p.toDouble(getDefaultValue(p));
    }

    public void setDoubleValue(Property p, double d) {
        setValue(p, new Double(d));
    }

    public boolean getBooleanValue(Property p) {
        return p.toBoolean(getDefaultValue(p));
    }

    public void setBooleanValue(Property p, boolean b) {
    	setValue(p, Variant.toBoolean(b));
    }

    public long getLongValue(Property p) {
		if (p == null)
			return -1;
		return Property.toLong(getDefaultValue(p));
    }

    public void setLongValue(Property p, long l) {
        setValue(p, new Long(l));
    }

    public byte[] getByteArrayValue(Property p) {
        return Property.toByteArray(getDefaultValue(p));
    }

    public void setByteArrayValue(Property p, byte[] ba) {
        setValue(p, ba);
    }

    public int[] getIntegerArrayValue(Property p) {
        return Property.toObjectIDArray(getDefaultValue(p));
    }

    public void setIntegerArrayValue(Property p, int[] iAry) {
        setValue(p, iAry);
    }

    public Content getContentValue(Property p) {
    	if ( p == null ) return null;
        return p.toContent(getDefaultValue(p));
    }

    public void setContentValue(Property p, Content content) {
        setValue(p, content);
    }

    public LinkValue getLinkValue(Property p) {
    	if ( p == null ) return null;
        return p.toLinkValue(getDefaultValue(p));
    }

    public void setLinkValue(Property p, LinkValue linkValue) {
        setValue(p, linkValue);
    }

    public EnumeratedValue[] getEnumeratedValues(Property p) {
    	if ( p == null ) return new EnumeratedValue[] {};
        return p.toEnumeratedValues(getDefaultValue(p));
    }

    public void setEnumeratedValue(Property p, EnumeratedValue value) {
        setValue(p, value);
    }

    public void setEnumeratedValues(Property p, EnumeratedValue[] value) {
        setValue(p, value);
    }

    public EnumeratedValue[] getPossibleValues(Property p) {
    	// p must be an EnumeratedProperty; the cast throws ClassCastException for any other kind.
    	return ((EnumeratedProperty)p).getAllValues();
    }

    public String getEnumDisplayName(Property p, int i) {
    	return ((EnumeratedProperty)p).getEnumDisplayName(i);
    }

	public void addToIntegerArray(Property pCount, Property p, int item) {
		// Works on an array and count pair: the array is read trimmed to the count, one item is
		// appended, and the array is written before the count. For example, [4, 7] with count 2
		// plus 9 gives [4, 7, 9] and count 3. Duplicates are appended.
		int[] array = getIntegerArrayValue(pCount, p);
		int len = array.length;
		int[] newArray = new int[len + 1];
		for (int i = 0; i < len; i++) {
			newArray[i] = array[i];
		}
		newArray[len] = item;
		setCachedValue(p, newArray);
		setCachedValue(pCount, new Integer(len + 1));
	}

	public void removeFromIntegerArray(Property pCount, Property p, int item) {
		// Removes only the first occurrence and leaves both properties untouched when the item is
		// absent. For example, removing 4 from [4, 7, 4] gives [7, 4] and count 2.
		int[] array = getIntegerArrayValue(pCount, p);

		int len = array.length;
		int i = -1;

		for (int k = 0; k < len; k++) {
			if (array[k] == item) {
				i = k;
				break;
			}
		}

		if (i < 0) {
			return;
		}

		int[] newArray = new int[len - 1];

		for (int n = 0, j = 0; n < len; n++) {
			if (n != i) {
				newArray[j++] = array[n];
			}
		}

		setCachedValue(p, newArray);
		setCachedValue(pCount, new Integer(newArray.length));
	}

	boolean isDirty(String pName) {
		// The index comes from the type's property lookup; a negative index reads as not dirty.
		return isDirtyProperty(indexForName(pName));
	}

	boolean isDirtyProperty(int propertyCacheIndex) {
		// A negative index reads as clean, since it has no bit.
		return propertyCacheIndex >= 0 && m_dirtyProperties.get(propertyCacheIndex);
	}

	void initializeCachedProperty(Property p, Object value) {
		// Writes straight into the replica without creating the pending layer or setting a dirty
		// bit, and it does not go through getCacheData, so a replica must already be installed.
		int cacheIndex = p.getCacheIndex();
		TypedResource_Data data = (TypedResource_Data) getCachedObject();
		data.put(cacheIndex, value);
	}

	void setDirty(String pName, boolean isDirty) {
		setDirty(indexForName(pName), isDirty);
	}

	void setDirty(int i, boolean isDirty) {
		// i must be non-negative, because BitSet.set and clear throw IndexOutOfBoundsException for
		// negative indexes.
		if (isDirty)
			m_dirtyProperties.set(i);
		else
			m_dirtyProperties.clear(i);
	}

	String[] getStringArray(String name, String delim, boolean trim) {
		// Reads the raw cached value, bypassing calculated properties, and casts it to String; a
		// null value splits as "". Each piece is trimmed only when trim is true.
		Property p = getType().getProperties().find(name);
		Object v = getCachedValue(p);
		String text = v != null ? (String) v : "";
		String[] tempArray = MPXClient.split(text, delim);
		String[] array = new String[tempArray.length];
		for (int i = 0; i < array.length; i++) {
			array[i] = tempArray[i];
			if (trim) {
				array[i] = array[i].trim();
			}
		}
		return array;
	}

	int indexForName(String pname) throws NoSuchPropertyException {
		// Cache index of the named property in this object's current type.
		Property prop = getType().getProperties().find(pname);
		return prop.getCacheIndex();
	}

	protected int[] getIntegerArrayValue(Property pCount, Property p) {
		// The count property takes precedence: a longer array is cut to the count, so length 5
		// with count 3 keeps the first three entries. An array shorter than the count is reported
		// as an internal error and yields an empty array.
		int[] array = getIntegerArrayValue(p);
		int count = getIntegerValue(pCount);
		int len = array.length;

		if (len == count) {
			return array;
		}

		if (len > count) {
			int[] newArray = new int[count];
			for (int i = 0; i < newArray.length; i++) {
				newArray[i] = array[i];
			}
			return newArray;
		}

		Assert.internalError("TypedResource.getIntArray(), p=" + p + ", len=" + len + ", count=" + count);
		return new int[0];
	}

	void copyInto(TypedResource ref) {
		// The target shares this object's replica instance; copy() gives the target its own value
		// array and stored bits, while the value objects remain shared. The new flag and the dirty
		// bits are not copied.
		ref.m_type = m_type;
		ref.setCachedObject(getCacheData());
		if (m_newData != null) {
			// Always do a deep copy on the TypedResource_Data
			ref.m_newData = (TypedResource_Data) m_newData.copy();
		} else {
			ref.m_newData = null;
		}
		copyNVM(ref);
	}

	/**
	 * Empty hook that copyInto calls last; subclasses can override it to copy their own fields.
	 */
	void copyNVM(TypedResource i) {
	}

	boolean isEqualTo(TypedResource r) {
		// Equal when both objects have the same class ID and every property's read value,
		// including calculated ones and pending edits, matches under Property.areValuesEqual.
		if (this == r) {
			return true;
		}

		if (r == null) {
			return false;
		}

		if (getType().getClassID() != r.getType().getClassID()) {
			return false;
		}

		Property[] propertyDescriptors = (Property[]) getType().getProperties().toArray(new Property[0]);
		for (int i = 0; i < propertyDescriptors.length; i++) {
			Object oThis = getDefaultValue(propertyDescriptors[i]);
			Object oThat = r.getDefaultValue(propertyDescriptors[i]);
			if (!Property.areValuesEqual(oThis, oThat)) {
				return false;
			}
		}
		return true;
	}

	public String toString() {
        // Shows the ID, which is -1 when it is unset.
        return Integer.toString(getID());
    }

    public String getDisplayName() {
        return getDisplayName(true);
    }

    /**
     * Uses the type's first descriptor property as the name. A server error while reading it is
     * rethrown only during a transaction, and SDK runtime errors are swallowed. A null value then
     * falls back to a catalog lookup by ID. The output is the generic instance text, or "" when
     * unqualified; for an Integer, the numeric format or the bare number; otherwise the
     * descriptor's display value, qualified or not.
     */
    String getDisplayName(boolean qualifyTypeName) {
        String displayName = null;
        com.cylavan.Type type = getType();
		String typeDisplayName = type.getDisplayName();
        Property descriptor = null;
        Object descriptorValue = null;

        Property[] descriptors = type.getDescriptors();
        if (descriptors != null && descriptors.length > 0) {
            descriptor = descriptors[0];

            try {
                descriptorValue = getDefaultValue(descriptor);
            } catch (ServerException e) {
                /*
                 * If the descriptor value couldn't be fetched because of a
                 * server error and the display name is needed *during* a
                 * command, just quit immediately--it's already set up to
                 * bubble out.
                 */
                if (type.getServer().isInTransaction()) {
                    throw e;
                }
            } catch (SDKRuntimeException e) {
                // Probably the read-through cache is incomplete and we're
                // trying
                // fetch the value from the server. We're assuming the
                // cache value is
                // not stale.
            }

            if (descriptorValue == null) {
                try {
                    int id = getIntegerValue(type.getProperties().find(TypedResource.Type.IDProperty.NAME));
                    Catalog c = type.getCatalog();
                    if (c != null) {
                        descriptorValue = c.get(id, descriptor);
                    }
                } catch (NoSuchPropertyException | ServerException e) {
                    // not bothering to report it -- continue
                }
            }
        }

        if (descriptorValue == null) {
            if (qualifyTypeName) {
                displayName = Res.formatKey("GENERIC_INSTANCE_OF_TYPE_FMT", new Object[] { typeDisplayName });
            } else {
                displayName = "";
            }
        } else if (descriptorValue instanceof Integer) {
            Object[] args = { typeDisplayName, descriptorValue };
            String format;
            if (qualifyTypeName) {
                format = Res.formatKey("INSTANCE_OF_TYPE_WITH_NUMERIC_NAME_FMT", args);
            } else {
                format = descriptorValue.toString();
            }
            displayName = format;
        } else {
            String stringDescriptorValue = descriptor.getDisplayValue(descriptorValue);
            if (qualifyTypeName) {
                displayName = Res.formatKey("INSTANCE_OF_TYPE_WITH_STRING_NAME_FMT", new Object[] { typeDisplayName, stringDescriptorValue });
            } else {
                displayName = stringDescriptorValue;
            }
        }
        return displayName;
    }

    /**
     * Branch states are identified only by ID, with 0 to 3 as constants; equals and hashCode use
     * the ID alone, so a fresh instance with code 1 equals BRANCHED.
     */
    public final static class BranchState extends EnumeratedValue {
        private static final long serialVersionUID = -3973958538604632835L;

        private final int m_id;

        private BranchState(int id) {
            m_id = id;
        }

        public int getID() {
            return m_id;
        }

        public int getCode() {
            return getID();
        }

        public final static BranchState NOT_BRANCHED = new BranchState(0);
        public final static BranchState BRANCHED = new BranchState(1);
        public final static BranchState ROOT = new BranchState(2);
        public final static BranchState NOT_SUPPORTED = new BranchState(3);

        public final static BranchState[] ALL = new BranchState[] { NOT_BRANCHED, BRANCHED, ROOT, NOT_SUPPORTED };

        public final static BranchState fromValue(EnumeratedValue value) {
            // Only values whose parent property is a BranchStateProperty are converted. When the
            // code matches a constant on the same server, value.copyInto is applied to that shared
            // constant and the constant is returned; otherwise a new instance is made from the
            // value. A null value or any other property gives null.
            if (value != null && value.getParentProperty() instanceof Type.BranchStateProperty) {
                for (int i = 0; i < ALL.length; i++) {
                    if (ALL[i].getID() == value.getCode() && EnumeratedValue.sameServer(ALL[i], value)) {
                        value.copyInto(ALL[i]);
                        return ALL[i];
                    }
                }
            }
            if (value != null && value.getParentProperty() instanceof Type.BranchStateProperty) {
                BranchState state = new BranchState(value.getCode());
                value.copyInto(state);
                return state;
            }
            return null;
        }

        public final static BranchState fromID(int id) {
            // Linear search of ALL; unknown IDs, such as 7, return null.
            for (int i = 0; i < ALL.length; i++) {
                if (ALL[i].getID() == id) {
                    return ALL[i];
                }
            }
            return null;
        }

        public boolean equals(Object object) {
            if (this == object) {
                return true;
            }

            if (object instanceof BranchState) {
                return m_id == ((BranchState) object).m_id;
            }
            return false;
        }

        public int hashCode() {
            return m_id;
        }
    }

    com.cylavan.Type.MetaData getTypeData() {
        // Metadata of the current layer, which can trail the type's metadata until getReplica
        // aligns it.
        return getTypedResourceData().m_typeData;
    }

    Workflow getWorkflow() {
        return (m_type == null) ? null : m_type.getWorkflow();
    }

	void initializeFromWorkflow(Property p) {
		Workflow w = getWorkflow();
		if(w != null) {
			w.initialize(this, p);
		}
	}

	/**
	 * Applies only to ViewMembers with a workflow, and only when the property has no replica value
	 * or the new value differs from the replica. Setting "Open" when the replica already holds
	 * "Open" skips both checks.
	 */
	void authorizeForWorkflow(Property p, Object v) {
        Workflow w = getWorkflow();
        if (w != null && this instanceof ViewMember && (!getReplica().hasValueForPid(p.getID()) || !Property.areValuesEqual(p.toValue(v), getReplicaValue(p))) ) {
            w.verifyIsAuthorized((ViewMember) this, p, v);
            w.verifyCanSetPropertyValue((ViewMember) this, p, v);
        }
    }

    /**
     * Takes the first selected value of the workflow property as the current state and verifies
     * authorization for it; Items must also pass canUpdate.
     */
    void ensureUpdateableForWorkflow() {
        Workflow w = getWorkflow();
        if (w != null && this instanceof ViewMember) {
            EnumeratedProperty p = w.getWorkflowProperty();
            EnumeratedValue[] v = (EnumeratedValue[]) getValue(p);
            EnumeratedValue currentState = v[0];
            w.verifyIsAuthorized((ViewMember) this, p, currentState);
            if (this instanceof Item && !w.canUpdate((Item) this)) {
                throw new ProtocolException.CommandExceptionEx().nwSDKRE("CANNOT_UPDATE_ITEM", Res.getString("CANNOT_UPDATE_ITEM"));
            }
        }
    }

    void unbindWorkflow() {
        Workflow w = getWorkflow();
        if (w != null) {
            w.unbind(this);
        }
    }

    /**
     * Writes into the pending layer by property ID, converted by toValue, with no workflow checks
     * and no dirty bit; an unknown ID goes to thrwNSPE.
     */
    Object setByPropertyID(int pid, Object value) throws NoSuchPropertyException, ClassCastException {
		Property p = m_type.getProperties().find(pid);
        if (p == null) {
        	new ProtocolException.CommandExceptionEx().thrwNSPE(m_type.getName(), pid);
        }
        Object converted = p.toValue(value);
        return getNewData().putByPid(pid, converted);
    }

	/**
	 * Value store indexed by cache index. The stored bits mark slots that were written, even with
	 * null. m_valueCount goes up in put whenever the slot held null before, capped at the array
	 * length, and goes down in remove.
	 */
	static class TypedResource_Data extends TenantCacheable {
		/**
		 * Maps property names and IDs to cache indexes and gives the array size; it is replaced
		 * only by replaceTypeData.
		 */
		public com.cylavan.Type.MetaData m_typeData;
		private Object[] m_values;
		private BitSet m_storedValueMap;
		private int m_valueCount;

		private static final String ID = "ID";
		private static final String TENANT = "TENANT";

		TypedResource_Data(com.cylavan.Type.MetaData typeData) {
			// User, Group and Label data may be built without metadata, which leaves the arrays
			// unallocated; every other kind requires metadata.
			if ((this instanceof User.User_Data || this instanceof Group.Group_Data || this instanceof Label.Label_Data) && typeData == null) {
				m_typeData = null;
			} else if (typeData == null) {
				throw new IllegalArgumentException();
			} else {
				m_typeData = typeData;
				initialize();
			}
		}

		private void initialize() {
			// Clears all values and stored bits, then sets the cacheable's own dirty flag, which
			// is separate from the resource's dirty bit set.
			m_values = new Object[m_typeData.getCacheablePropertyCount()];
			m_storedValueMap = new BitSet(m_typeData.getCacheablePropertyCount());
			m_valueCount = 0;
			setDirty(true);
		}

		Object copy() {
			// The new data shares this data's metadata reference.
			TypedResource_Data r = new TypedResource_Data(m_typeData);
			copyMembersTo(r);
			return r;
		}

		void copyMembersTo(TypedResource_Data r) {
			// Builds a new array whose elements are the same value references, and clones the bit
			// set; when there is no value array, the target keeps the one from its own
			// constructor.
			r.m_storedValueMap = (BitSet) m_storedValueMap.clone();
			if (m_values != null) {
				int n = m_values.length;
				r.m_values = new Object[n];
				for (int i = 0; i < n; i++) {
					r.m_values[i] = m_values[i];
				}
			}
			r.m_valueCount = m_valueCount;
		}

		/**
		 * Copies into the given data only those values it does not already
		 * have.
		 * 
		 * @param r
		 *            The collection to merge with.
		 */
		void sparseCopyTo(TypedResource_Data r) {
			// Works only when both arrays have the same length. A slot counts as missing when the
			// target holds null, whatever its stored bit says. For example, source [a, b] into
			// target [x, null] gives [x, b].
			if (this == r || m_valueCount == 0) {
				return;
			}

			if (m_values != null && r.m_values != null && m_values.length == r.m_values.length) {
				int n = m_values.length;
				for (int i = 0; i < n; i++) {
					if (m_values[i] != null && r.m_values[i] == null) {
						r.m_values[i] = m_values[i];
						r.m_valueCount++;
						r.m_storedValueMap.set(i);
					}
				}
			}
		}

		boolean isEqualTo(Cacheable r) {
			// Requires equal counts, equal stored bits, and equal BitSet.size() capacity, then
			// compares values only at stored indexes.
			if (this == r) {
				return true;
			}

			if (r == null || !(r instanceof TypedResource_Data)) {
				return false;
			}

			TypedResource_Data data = (TypedResource_Data) r;

			if (this == data) {
				return true;
			}

			if (m_valueCount != data.m_valueCount) {
				return false;
			}

			int n = m_storedValueMap.size();
			if (!m_storedValueMap.equals(data.m_storedValueMap) || n != data.m_storedValueMap.size()) {
				return false;
			}

			for (int i = 0; i < n; i++) {
				if (!hasValue(i)) {
					continue;
				}

				if (!Property.areValuesEqual(get(i), data.get(i))) {
					return false;
				}
			}

			return true;
		}

		int getID() {
			// Reads the slot named "ID"; a null value gives -1, and a type without that name goes
			// to thrwNSPE.
			Integer id = (Integer) getByName(ID);
			return id == null ? -1 : id.intValue();
		}

		int getTenant() {
			Integer id = (Integer) getByName(TENANT);
			return id == null ? -1 : id.intValue();
		}

		void setID(int id) {
			putByName(ID, new Integer(id));
		}

		void remove(int i) {
			// The count is decremented unconditionally, so this should only be called for slots
			// that hold a value.
			m_values[i] = null;
			m_storedValueMap.clear(i);
			m_valueCount--;
		}

		void discard() {
			// Resets every slot and then restores the ID, so a discarded entry keeps its identity.
			int id = getID();
			initialize();
			setID(id);
		}

		private void validateIndex(int i) {
			// An index outside the array is reported through Assert.internalError before the
			// caller accesses the array.
			if (i < 0 || i >= m_values.length) {
				Assert.internalError("TypedResource_Data.validateIndex(), i=" + i + ", n=" + m_values.length);
			}
		}

		/*
		 * It is illegal to replace a configuration with an unrelated
		 * configuration. As you may be replacing a more current layout with a
		 * newer layout, it is possible that this configuration is missing some
		 * properties already present in the new configuration. Thus, I
		 * manipulate the arrays accordingly. I need to modify the m_values
		 * array, as well as the way property lookups are done.
		 */

		void replaceTypeData(com.cylavan.Type.MetaData typeData) {
			// Handles growth only. For example, going from 5 to 7 properties copies slots 0 to 4
			// and leaves 5 and 6 null and unstored. An equal or smaller count keeps the old
			// metadata, so its timestamp still differs and getReplica calls this again on later
			// accesses.
			if (typeData.getID() != m_typeData.getID()) {
				Assert.internalError("TypedResource_Data.replaceTypeData(), typeData.getID()=" + typeData.getID() + ", m_typeData.getID()=" + m_typeData.getID());
			}
			int oldPropCount = m_typeData.getCacheablePropertyCount();
			int newPropCount = typeData.getCacheablePropertyCount();

			// We only handle additions.
			if (oldPropCount < newPropCount) {
				// special case: The typedata could have been lazily loaded at
				// this point
				if (m_values != null) {
					Object[] replacementValues = new Object[newPropCount];
					for (int i = 0; i < oldPropCount; i++) {
						replacementValues[i] = m_values[i];
					}
					m_values = replacementValues;
				}

				BitSet replacementStoredValueMap = new BitSet(newPropCount);
				for (int i = 0; i < oldPropCount; i++) {
					if (m_storedValueMap.get(i)) {
						replacementStoredValueMap.set(i);
					}
				}
				m_storedValueMap = replacementStoredValueMap;

				m_typeData = typeData;
			}
		}

		int indexForName(String pname) {
			// A -1 from the metadata goes to thrwNSPE with the type name.
			int index = m_typeData.indexForName(pname);
			if (index == -1) {
				new ProtocolException.CommandExceptionEx().thrwNSPE(m_typeData.getName(), pname);
			}
			return index;
		}

		int indexForPid(int pid) {
			int index = m_typeData.indexForPid(pid);
			if (index == -1) {
				new ProtocolException.CommandExceptionEx().thrwNSPE(m_typeData.getName(), pid);
			}
			return index;
		}

		boolean hasIndexForPid(int pid) {
			return m_typeData.indexForPid(pid) != -1;
		}

		boolean hasIndexForName(String pname) {
			return m_typeData.indexForName(pname) != -1;
		}

		int size() {
			return m_typeData.getCacheablePropertyCount();
		}

		boolean hasValue(int i) {
			// Indexes at or past the bit set's size count as absent.
			return m_storedValueMap.size() > i ? m_storedValueMap.get(i) : false;
		}

		boolean hasValueForName(String pname) {
			return hasValue(indexForName(pname));
		}

		boolean hasValueForPid(int pid) {
			return hasValue(indexForPid(pid));
		}

		boolean hasValues(BitSet attributes) {
			// A null attribute set matches anything; otherwise every requested index below size()
			// must be stored.
			if (attributes == null) {
				return true;
			}
			int propertyCount = size();
			for (int i = 0; i < propertyCount; i++) {
				if (attributes.get(i) && !hasValue(i)) {
					return false;
				}
			}
			return true;
		}

		Object get(int i) {
			validateIndex(i);
			return m_values[i];
		}

		Object getByName(String pname) {
			return get(indexForName(pname));
		}

		Object getByPid(int pid) {
			return get(indexForPid(pid));
		}

		Object put(int i, Object value) {
			validateIndex(i);
			Property.MetaData propMetaData = (Property.MetaData) m_typeData.getPropertyData().get(i);
			// Enumerated slots (code 2) turn an Integer into the matching enum value wrapped in a
			// one-element array; boolean slots (code 12) map 0 to FALSE and any other Integer to
			// TRUE, so put(i, 5) stores TRUE.
			if (propMetaData.getType() == 2) {
				// If it is an enum value and we're trying to set with an
				// integer
				// then convert it. The user is probably trying to make it
				// easier to
				// set the enum value. Like assume all enum properties will be
				// unique.
				if (value instanceof Integer) {
					Object enumValue = Property.MetaData.findValue((Integer) value, propMetaData.getEnums());
					if (enumValue instanceof EnumeratedValue) {
						value = new EnumeratedValue[] { (EnumeratedValue) enumValue };
					} else {
						value = enumValue;
					}
				}
			} else if (propMetaData.getType() == 12) {
				// Convert boolean value 0,1 to false/true
				if (value instanceof Integer) {
					value = ((Integer) value).intValue() == 0 ? Boolean.FALSE : Boolean.TRUE;
				}
			}

			Object status = m_values[i];
			m_values[i] = value;
			m_storedValueMap.set(i);
			// The count rises when a slot that held null is written, capped at the array length,
			// even when the new value is itself null.
			if (status == null && m_valueCount < m_values.length) {
				m_valueCount++;
			}
			return status;
		}

		boolean isFull() {
			// Relies on m_valueCount, not on the stored bits.
			return m_valueCount == m_values.length;
		}

		boolean isEmpty() {
			// Data with no bit set, as in metadata-less data, counts as empty.
			return m_storedValueMap == null || m_storedValueMap.length() == 0 ? true : false;
		}

		Object putByName(String pname, Object value) {
			return put(indexForName(pname), value);
		}

		Object putByPid(int pid, Object value) {
			return put(indexForPid(pid), value);
		}
	}

	/**
	 * Keeps one MyListener wrapper per registration as both key and value; the event queue starts
	 * when the first wrapper is added and stops when the last is removed.
	 */
	static final class TypedResourceEvent_Marshaller extends MPXEventMarshalerImpl {
		/**
		 * Compares wrapped listeners by identity, whatever their filters.
		 */
		@Override
		public synchronized boolean hasListener(EventListener el) {
			Object[] oArray = m_listeners.keySet().toArray();
			for (int i = 0; i < oArray.length; i++) {
				MyListener l = (MyListener) oArray[i];
				if (l.m_listener == el) {
					return true;
				}
			}
			return false;
		}

		public TypedResourceEvent_Marshaller(Server_CacheManager Scm) {
			super(Scm.getServer());
		}

		public synchronized void addListener(TypedResourceListener l, com.cylavan.Type t, int id, TypeCollection tc) {
			// MyListener has no equals, so registering the same listener twice keeps two entries;
			// an ID of -1 matches every object.
			MyListener ml = new MyListener(l, t, id, tc);
			m_listeners.put(ml, ml);
			if (m_listeners.size() == 1) {
				if (getServer() != null) {
					getEventQueue().start();
				}
			}
		}

		public void removeListener(TypedResourceListener l, int objectID) {
			// Removes only the first wrapper whose listener is identical and whose ID matches
			// exactly, and stops the queue once the registry is empty.
			if (m_listeners.size() == 0) {
				return;
			}

			Object[] oArray = m_listeners.keySet().toArray();
			for (int i = 0; i < oArray.length; i++) {
				MyListener ml = (MyListener) oArray[i];
				if (ml != null && ml.m_listener == l && ml.m_ID == objectID) {
					m_listeners.remove(ml);
					break;
				}
			}
			if (m_listeners.size() == 0) {
				if (getServer() != null) {
					MPXEventQueue q = getEventQueue();
					if (q != null) {
						q.stop();
					}
				}
			}
		}

		/**
		 * A null container type means the listener is not scoped to any container.
		 */
		private static final class MyListener {
			public com.cylavan.Type m_type;
			public TypedResourceListener m_listener;
			public int m_ID;
			private TypeCollection m_eventTypes;

			MyListener(TypedResourceListener l, com.cylavan.Type t, int id, TypeCollection eventTypes) {
				m_listener = l;
				m_ID = id;
				m_type = t;
				m_eventTypes = eventTypes;
			}

			public boolean isListener(int id) {
				// -1 acts as a wildcard ID.
				return (m_ID == -1 || m_ID == id);
			}

			public TypeCollection getEventTypes() {
				return m_eventTypes;
			}

			public com.cylavan.Type getContainerType() {
				return m_type;
			}
		}

		/**
		 * The event uses the folder type for both container and resource. Folder-scoped listeners
		 * whose ID matches, and unscoped listeners, receive only containerChanged, and only when
		 * their event types include the folder class. Other verbs are ignored.
		 */
		void handleMPXTypeResourceEvent(MPXEvent.MPXFolderHierarchyEvent e) {
			if (m_listeners.size() > 0) {
				if (getServer() == null) {
					return;
				}
			} else {
				return;
			}
			String eventVerb = e.getEventVerb();
			com.cylavan.Type t = m_cacheManager.getServer().getTypes().FOLDER;
			int id = e.getFolderID();
			// The fEvent will contain the same id for both folder and resource,
			// due to
			// the server.
			TypedResourceEvent fEvent = new NetMonitor.CommandProcessorPasswordEventEx().nwTypdResE(t, id, t);

			Object[] oArray = m_listeners.keySet().toArray();
			for (int i = 0; i < oArray.length; i++) {
				MyListener ml = (MyListener) oArray[i];
				TypedResourceListener l = ml.m_listener;
				if (ml.getContainerType() != null && ml.getContainerType().getName().equals("Folder") && ml.isListener(e.getFolderID())) {
					if (eventVerb.equals("New") && ml.getEventTypes().findEx(t.getClassID()) != null) {
						l.containerChanged(fEvent);
					} else if (eventVerb.equals("Modify") && ml.getEventTypes().findEx(t.getClassID()) != null) {
						l.containerChanged(fEvent);
					} else if (eventVerb.equals("Delete") && ml.getEventTypes().findEx(t.getClassID()) != null) {
						l.containerChanged(fEvent);
					}

				}
				if (ml.getContainerType() == null) {
					// TODO: Add support for Project and View
					if (eventVerb.equals("New") && ml.getEventTypes().findEx(t.getClassID()) != null) {
						l.containerChanged(fEvent);
					} else if (eventVerb.equals("Modify") && ml.getEventTypes().findEx(t.getClassID()) != null) {
						l.containerChanged(fEvent);
					} else if (eventVerb.equals("Delete") && ml.getEventTypes().findEx(t.getClassID()) != null) {
						l.containerChanged(fEvent);
					}
				}
			}
		}

		/**
		 * Unscoped listeners get containerChanged when their types include the class.
		 * Folder-scoped ones get New and Delete only when the class matches, but Modify always.
		 * View-scoped listeners are notified when the view contains the folder, and that view's
		 * cache is discarded regardless of the verb. Project-scoped listeners have each view
		 * checked and discarded, then the project and its view list.
		 */
		void handleMPXTypeResourceEvent(MPXEvent.MPXFolderContentEvent e) {
			if (m_listeners.size() > 0) {
				if (getServer() == null) {
					return;
				}
			} else {
				return;
			}

			String eventVerb = e.getEventVerb();
			com.cylavan.Type fType = m_cacheManager.getServer().getTypes().FOLDER;
			int fID = e.getFolderID();
			com.cylavan.Type rType = m_cacheManager.getServer().getTypes().findEx(e.getClassID());
			// The fEvent will contain the same id for both folder and resource,
			// due to
			// the server.
			TypedResourceEvent fEvent = new NetMonitor.CommandProcessorPasswordEventEx().nwTypdResE(fType, fID, rType);

			Object[] oArray = m_listeners.keySet().toArray();
			for (int i = 0; i < oArray.length; i++) {
				MyListener ml = (MyListener) oArray[i];

				if (ml.getContainerType() == null) {
					TypedResourceListener l = ml.m_listener;
					// TODO: Add support for Project and View
					if (eventVerb.equals("New") && ml.getEventTypes().findEx(e.getClassID()) != null) {
						l.containerChanged(fEvent);
					} else if (eventVerb.equals("Modify") && ml.getEventTypes().findEx(e.getClassID()) != null) {
						l.containerChanged(fEvent);
					} else if (eventVerb.equals("Delete") && ml.getEventTypes().findEx(e.getClassID()) != null) {
						l.containerChanged(fEvent);
					}
					// Unscoped listeners stop here, so they never reach the container branches
					// below.
					continue;
				}
				if (ml.getContainerType() != null && ml.getContainerType().getName().equals("Folder") && ml.isListener(e.getFolderID())) {
					TypedResourceListener l = ml.m_listener;

					if (eventVerb.equals("New") && ml.getEventTypes().findEx(e.getClassID()) != null) {
						l.resourceAdded(fEvent);
						l.containerChanged(fEvent);
					} else if (eventVerb.equals("Modify")) {
						l.resourceChanged(fEvent);
						l.containerChanged(fEvent);
					} else if (eventVerb.equals("Delete") && ml.getEventTypes().findEx(e.getClassID()) != null) {
						l.resourceRemoved(fEvent);
						l.containerChanged(fEvent);
					}
				}
				if (ml.getContainerType() != null && ml.getContainerType().getName().equals(m_cacheManager.getServer().getTypes().VIEW.getName())) {
					View v = m_cacheManager.getServer().findView(ml.m_ID);
					TypedResourceListener l = ml.m_listener;
					if (v != null) {
						if (ml.getEventTypes().findEx(e.getClassID()) != null && v.findFolder(e.getFolderID()) != null) {
							l.containerChanged(fEvent);
						}
						v.discard();
					}
				}
				if (ml.getContainerType() != null && ml.getContainerType().getName().equals(m_cacheManager.getServer().getTypes().PROJECT.getName())) {
					Project p = m_cacheManager.getServer().findProject(ml.m_ID);
					if (p == null) {
						continue;
					}
					TypedResourceListener l = ml.m_listener;
					View[] viewArray = p.getViews();
					for (int v = 0; v < viewArray.length; v++) {
						if (viewArray[v] == null) {
							continue;
						}
						View view = viewArray[v];

						if (ml.getEventTypes().findEx(e.getClassID()) != null && view.findFolder(e.getFolderID()) != null) {
							l.containerChanged(fEvent);
						}
						view.discard();
					}
					p.discard();
					p.discardViews();
				}
			}
		}

		/**
		 * Without a ViewID, the event wraps a VersionedObject built from the event's properties.
		 * With one, the parent view is found, a resource is built and delivered to unscoped
		 * listeners or to listeners scoped to the matching view or project; in each case a verb
		 * fires only when the listener's types include the class.
		 */
		synchronized void handleMPXTypeResourceEvent(MPXEvent.MPXObjectEvent e) {
			if (m_listeners.size() > 0) {
				if (getServer() == null) {
					return;
				}
			} else {
				return;
			}

			com.cylavan.Type rType = m_cacheManager.getServer().getTypes().findEx(e.getClassID());
			if (rType == null) {
				return;
			}

			Object viewID = e.getValue("ViewID");
			String eventVerb = e.getEventVerb();

			if (viewID == null) {
				TypedResource_Data data = getData(e, rType);
				VersionedObject vObj = new VersionedObject(rType, data);
				TypedResourceEvent tvEvent = new NetMonitor.CommandProcessorPasswordEventEx().nwTypdResE(vObj);
				Object[] oArray = m_listeners.keySet().toArray();
				for (int i = 0; i < oArray.length; i++) {
					MyListener ml = (MyListener) oArray[i];
					if (ml.getContainerType() == null || ml.getEventTypes().findEx(rType.getClassID()) != null) {
						TypedResourceListener l = ml.m_listener;
						if (eventVerb.equals("New") && ml.getEventTypes().findEx(rType.getClassID()) != null) {
							l.resourceAdded(tvEvent);
						} else if (eventVerb.equals("Modify") && ml.getEventTypes().findEx(rType.getClassID()) != null) {
							l.resourceChanged(tvEvent);
						} else if (eventVerb.equals("Delete") && ml.getEventTypes().findEx(rType.getClassID()) != null) {
							l.resourceRemoved(tvEvent);
						}
					}
				}
				return;
			}
			int vID = ((Integer) viewID).intValue();

			View vParent = m_cacheManager.getServer().findView(vID);
			if (vParent == null || !vParent.isAccessible()) {
				// Dropping cached projects and looking again lets a view the cache does not yet
				// know be found once; if it is still missing, the event is dropped.
				m_cacheManager.getServer().discardProjects();
				vParent = m_cacheManager.getServer().findView(vID);
				if (vParent == null) {
					return;
				}
			}

			if (vParent.isReference()) {
				// Reference views are matched to listeners by the ID that
				// resolveReferenceViewParentID returns, while the resource keeps the reference
				// view as its parent.
				vID = vParent.resolveReferenceViewParentID();
			}
			int pID = vParent.getProject().getID();

			TypedResource_Data data = getData(e, rType);
			TypedResource r;
			// Labels get label data directly, Traces are built on the view, and other types go
			// through newViewMember; each receives the event's data as its replica.
			if (rType.getName().equals("Label")) {
				r = new Label(vParent, (Label.Label_Data) data);
			} else if (rType.getName().equals("Trace")) {
				r = new Trace(vParent);
				r.setCachedObject(data);
			} else {

				r = m_cacheManager.getServer().newViewMember(rType, vParent, true, false);
				r.setCachedObject(data);
			}

			TypedResourceEvent tvEvent = new NetMonitor.CommandProcessorPasswordEventEx().nwTypdResE(r);

			Object[] oArray = m_listeners.keySet().toArray();
			for (int i = 0; i < oArray.length; i++) {
				MyListener ml = (MyListener) oArray[i];

				if (ml.getContainerType() == null
						|| ml.getContainerType().getName().equals(m_cacheManager.getServer().getTypes().VIEW.getName()) && ml.isListener(vID)
						|| ml.getContainerType().getName().equals(m_cacheManager.getServer().getTypes().PROJECT.getName()) && ml.isListener(pID)) {
					TypedResourceListener l = ml.m_listener;

					if (eventVerb.equals("New") && ml.getEventTypes().findEx(rType.getClassID()) != null) {
						l.resourceAdded(tvEvent);
					} else if (eventVerb.equals("Modify") && ml.getEventTypes().findEx(rType.getClassID()) != null) {
						l.resourceChanged(tvEvent);
					} else if (eventVerb.equals("Delete") && ml.getEventTypes().findEx(rType.getClassID()) != null) {
						l.resourceRemoved(tvEvent);
					}
				}
			}
		}

		/**
		 * Like the object handler, but falls back to ParentViewID; with neither ID present, only
		 * unscoped listeners are notified. An unknown or inaccessible view drops the event, with
		 * no project reload.
		 */
		synchronized void handleMPXTypeResourceEvent(MPXEvent.MPXItemEvent e) {
			if (m_listeners.size() > 0) {
				if (getServer() == null) {
					return;
				}
			} else {
				return;
			}

			String PropertyNameViewID = "ViewID";
			String PropertyNameParentViewID = "ParentViewID";
			final Object viewID = e.getValue(PropertyNameViewID);
			com.cylavan.Type type = m_cacheManager.getServer().getTypes().findEx(e.getClassID());
			if (type == null) {
				return;
			}

			// Fall back to the parent view when the item carries no view ID
			final Object vID = viewID != null ? viewID : e.getValue(PropertyNameParentViewID);

			String eventVerb = e.getEventVerb();
			if (vID == null) {
				TypedResource_Data data = getData(e, type);
				VersionedObject vObj = new VersionedObject(type, data);
				TypedResourceEvent itemEvent = new NetMonitor.CommandProcessorPasswordEventEx().nwTypdResE(vObj);
				Object[] oArray = m_listeners.keySet().toArray();

				for (int i = 0; i < oArray.length; i++) {
					MyListener ml = (MyListener) oArray[i];

					if (ml.getContainerType() == null) {
						TypedResourceListener l = ml.m_listener;
						if (eventVerb.equals("New") && ml.getEventTypes().findEx(type.getClassID()) != null) {
							l.resourceAdded(itemEvent);
						} else if (eventVerb.equals("Modify") && ml.getEventTypes().findEx(type.getClassID()) != null) {
							l.resourceChanged(itemEvent);
						} else if (eventVerb.equals("Delete") && ml.getEventTypes().findEx(type.getClassID()) != null) {
							l.resourceRemoved(itemEvent);
						}
					}
				}
				return;
			}

			int viewIDRET = ((Integer) vID).intValue();
			View vParent = m_cacheManager.getServer().findView(viewIDRET);

			if (vParent == null || !vParent.isAccessible()) {
				return;
			}

			if (vParent.isReference()) {
				viewIDRET = vParent.resolveReferenceViewParentID();
			}
			int pID = vParent.getProject().getID();

			TypedResource_Data data = getData(e, type);
			TypedResource r;
			if (type.getName().equals("Label")) {
				r = new Label(vParent, (Label.Label_Data) data);
			} else if (type.getName().equals("Trace")) {
				r = new Trace(vParent);
				r.setCachedObject(data);
			} else {

				r = m_cacheManager.getServer().newViewMember(type, vParent, true, false);
				r.setCachedObject(data);
			}

			TypedResourceEvent itemEvent = new NetMonitor.CommandProcessorPasswordEventEx().nwTypdResE(r);

			Object[] oArray = m_listeners.keySet().toArray();
			for (int i = 0; i < oArray.length; i++) {
				MyListener ml = (MyListener) oArray[i];

				if (ml.getContainerType() == null
						|| ml.getContainerType().getName().equals(m_cacheManager.getServer().getTypes().VIEW.getName()) && ml.isListener(viewIDRET)
						|| ml.getContainerType().getName().equals(m_cacheManager.getServer().getTypes().PROJECT.getName()) && ml.isListener(pID)) {
					TypedResourceListener l = ml.m_listener;

					if (eventVerb.equals("New") && ml.getEventTypes().findEx(type.getClassID()) != null) {
						l.resourceAdded(itemEvent);
					} else if (eventVerb.equals("Modify") && ml.getEventTypes().findEx(type.getClassID()) != null) {
						l.resourceChanged(itemEvent);
					} else if (eventVerb.equals("Delete") && ml.getEventTypes().findEx(type.getClassID()) != null) {
						l.resourceRemoved(itemEvent);
					}
				}
			}
		}

		/**
		 * Loads the type's properties first. A type with no properties gives null data. Each event
		 * property is copied by name, and failures on single properties are skipped, so partial
		 * data still comes back; Label types get label data.
		 */
		private TypedResource_Data getData(MPXEvent.MPXPropertiesEvent e, com.cylavan.Type rType) {
			TypedResource_Data data;

			rType.ensureProperties();

			com.cylavan.Type.MetaData typeData = rType.getTypeData();
			if (typeData.hasProperties()) {
				if (rType.getName().equals("Label")) {
					data = new Label.Label_Data(typeData);
				} else {
					data = new TypedResource_Data(typeData);
				}

				String[] propertyNameArray = e.getPropertyNames();
				for (int i = 0; i < propertyNameArray.length; i++) {
					String pname = propertyNameArray[i];
					try {
						try {
							data.putByName(pname, e.getValue(pname));
						} catch (RuntimeException darn) {
							// Property may be missing
						}
					} catch (Exception reallyDarn) {
						// Property may be missing
					}
				}

			} else {
				data = null;
			}
			return data;
		}
	}
}
