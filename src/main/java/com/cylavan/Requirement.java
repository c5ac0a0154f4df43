/*
 * Models a requirement item whose values live in properties of its Type, and gives typed getters
 * and setters over those properties. WebCacheRequirement is a proxy over a live Requirement: its
 * getters cast the wrapped object back to Requirement and delegate, while its setters pass a
 * property internal name and value to WebCacheTreeItem.setValue. Five nested value classes
 * (Priority, RequirementType, StreamState, AtlasWorkflowStatus, Status) map integer codes to
 * shared static constants and turn loaded EnumeratedValues back into those constants. Type builds
 * a Property object for each metadata internal name in getProperty. Its PropertyCollection caches
 * those properties in final fields and then adds calculated properties, whose method names
 * Requirement.invoke dispatches on.
 */
package com.cylavan;

import com.cylavan.exceptions.NoSuchPropertyException;
import com.cylavan.util.Assert;

import java.io.IOException;

/**
 *  Defines a Requirement item in a view. A requirement can be a software
 *  requirement such as a feature or a resource requirement such as an
 *  infrastructure issue, such as a lack of power in the server room.
 */

public class Requirement extends TreeItem {

	/**
	 * Returns a new WebCacheRequirement bound to the given context on every call, so two calls
	 * never share a proxy object. The proxy getters for users call this same hook on each User to
	 * turn live users into their own proxies.
	 */
	LiveObject.WebCacheLiveObject getProxy(ArtifactCacheManager.Context cntxt) {
		return new WebCacheRequirement(cntxt, this);
	}

	/**
	 * Getters cast m_liveObject to Requirement and read through the live item's typed accessors.
	 * Setters route through WebCacheTreeItem.setValue by internal name, either a Type constant or
	 * a literal such as "Name". That name must match a branch Type.getProperty recognises for the
	 * write to reach the right property.
	 */
	static public class WebCacheRequirement extends WebCacheTreeItem {

		/**
		 * Obtain a WebCacheRequirement proxy to a Requirement from a proxy context and the live Requirement.
		 */
		WebCacheRequirement(ArtifactCacheManager.Context cntxt, Requirement live) {
			// The getters below all cast m_liveObject to Requirement, so the live argument given
			// here must be a Requirement.
			super(cntxt, live);
		}

		/**
		 * Creates the specified Requirement.
		 *
		 * @param cntxt The Context controlling the resulting WebCacheArtifact.
		 * @param parent The Folder in which the new Requirement will be created. Not <code>null</code>.
		 */
		public static WebCacheRequirement create(ArtifactCacheManager.Context cntxt, Folder.WebCacheFolder parent) {
			// The folder overload looks up the requirement type by Type.NAME on the context's
			// server and casts it to a WebCacheTreeItemType before handing it to the shared
			// factory. The cast of the result to WebCacheRequirement relies on that factory
			// returning the proxy kind built by Requirement.getProxy.
			return (WebCacheRequirement) WebCacheTreeItem.create(cntxt, parent, (Type.WebCacheTreeItemType) cntxt.getServer().findType(Type.NAME));
		}

		/**
		 * Creates the specified Requirement.
		 *
		 * @param cntxt The Context controlling the resulting WebCacheArtifact.
		 * @param parent The parent WebCacheRequirement of the new item.
		 */
		public static WebCacheRequirement create(ArtifactCacheManager.Context cntxt, WebCacheRequirement parent) {
			// Unlike the folder overload, no type is passed here, so the shared factory works from
			// the parent requirement proxy alone.
			return (WebCacheRequirement) WebCacheTreeItem.create(cntxt, parent);
		}

		public void setNotes(String notes) {
			// Writes through the "Notes" name, which getProperty maps to NotesProperty.
			super.setValue(Type.NotesProperty.NAME, notes);
		}

		public String getNotes() {
			// Reads straight from the live requirement's getter rather than from the proxy's own
			// getValue, as getTags does.
			return ((Requirement) m_liveObject).getNotes();
		}

		/**
		 * Wraps each live User in its WebCacheUser proxy for this proxy's context. The result
		 * keeps the live array's order and length, so an empty live list gives an empty array.
		 */
		public User.WebCacheUser[] getResponsibleUsers() {
			User[] temp = ((Requirement) m_liveObject).getResponsibleUsers();
			User.WebCacheUser[] result = new User.WebCacheUser[temp.length];
			for(int i = 0; i < temp.length; ++i)
				result[i] = (User.WebCacheUser) temp[i].getProxy(m_cntxt);
			return result;
		}

		public void setResponsibleUsers(User.WebCacheUser[] users) {
			// The name is "ResponsibleIDs", the internal name of ResponsibleUsersProperty, even
			// though the argument is an array of user proxies.
			super.setValue(Type.ResponsibleUsersProperty.NAME, users);
		}

		public int getAmbiguitiesCount() {
			return ((Requirement) m_liveObject).getAmbiguitiesCount();
		}

		public void setAmbiguitiesCount(int count) {
			// setValue takes an Object, so the int is boxed first. The same boxing is used for
			// every int and double setter below.
			super.setValue(Type.AmbiguitiesCountProperty.NAME, new Integer(count));
		}

		public int getExpectedEffort() {
			return ((Requirement) m_liveObject).getExpectedEffort();
		}

		public void setExpectedEffort(int count) {
			// The parameter is called count but holds the expected effort value written to
			// ExpectedEffortProperty.
			super.setValue(Type.ExpectedEffortProperty.NAME, new Integer(count));
		}

		public int getHighEffort() {
			return ((Requirement) m_liveObject).getHighEffort();
		}

		public void setHighEffort(int count) {
			super.setValue(Type.HighEffortProperty.NAME, new Integer(count));
		}

		public int getLowEffort() {
			return ((Requirement) m_liveObject).getLowEffort();
		}

		public void setLowEffort(int count) {
			super.setValue(Type.LowEffortProperty.NAME, new Integer(count));
		}

		public void setOrder(double order) {
			// OrderProperty's internal name is "RequirementOrder", so this writes that property
			// and not one called "Order".
			super.setValue(Type.OrderProperty.NAME, new Double(order));
		}

		public double getOrder() {
			return ((Requirement) m_liveObject).getOrder();
		}

		public void setRank(double order) {
			// The parameter is named order, but the value is written to the Rank property.
			super.setValue(Type.RankProperty.NAME, new Double(order));
		}

		public double getRank() {
			return ((Requirement) m_liveObject).getRank();
		}

		public void setExplicitRank(int order) {
			// Explicit rank is an int property, while rank and order are doubles.
			super.setValue(Type.ExplicitRankProperty.NAME, new Integer(order));
		}

		public int getExplicitRank() {
			return ((Requirement) m_liveObject).getExplicitRank();
		}

		public String getName() {
			return ((Requirement) m_liveObject).getName();
		}

		public void setName(String name) {
			// A literal "Name" is used here instead of a constant. It matches the "Name" branch in
			// getProperty, which builds a LiveObject NameProperty.
			super.setValue("Name", name);
		}

		public String getExternalReference() {
			return ((Requirement) m_liveObject).getExternalReference();
		}

		public void setExternalReference(String name) {
			// The literal matches getProperty's "ExternalReference" branch, which builds an Item
			// ExternalReferenceProperty.
			super.setValue("ExternalReference", name);
		}

		public String getDescription() {
			return ((Requirement) m_liveObject).getDescription();
		}

		public void setDescription(String name) {
			// Writes to the LiveObject DescriptionProperty. That is a separate property from
			// RevisedDescription and RichDescription.
			super.setValue("Description", name);
		}

		public String getComments() {
			return ((Requirement) m_liveObject).getComments();
		}

		public void setComments(String name) {
			super.setValue(Type.CommentsProperty.NAME, name);
		}

		public User.WebCacheUser getOwner() {
			User temp = ((Requirement) m_liveObject).getOwner();
			// A null owner on the live item stays null here instead of being wrapped in a proxy.
			return temp == null? null: (User.WebCacheUser) temp.getProxy(m_cntxt);
		}

		public void setOwner(User.WebCacheUser user) {
			super.setValue(Type.OwnerProperty.NAME, user);
		}

		public Priority getPriority() {
			// Enumerated values such as Priority are returned as the live item gives them; they
			// are not wrapped in any proxy.
			return ((Requirement) m_liveObject).getPriority();
		}

		public void setPriority(Priority priority) {
			super.setValue(Type.PriorityProperty.NAME, priority);
		}

		public AtlasWorkflowStatus getAtlasWorkflowStatus() {
			return ((Requirement) m_liveObject).getAtlasWorkflowStatus();
		}

		public void setAtlasWorkflowStatus(AtlasWorkflowStatus atlasWorkflowStatus) {
			// This delegates only to setValue. The release check that the live
			// setAtlasWorkflowStatus makes before writing is not made on this path.
			super.setValue(Type.AtlasWorkflowStatusProperty.NAME, atlasWorkflowStatus);
		}

		public int getRequirementNumber() {
			// The requirement number has a getter only, on both the proxy and the live item.
			return ((Requirement) m_liveObject).getRequirementNumber();
		}

		public RequirementType getRequirementType() {
			return ((Requirement) m_liveObject).getRequirementType();
		}

		public void setRequirementType(RequirementType requirementType) {
			super.setValue(Type.RequirementTypeProperty.NAME, requirementType);
		}

		public EnumeratedValue getUDAGrouping() {
			// Returns the raw EnumeratedValue, because UDAGroupingProperty has no matching nested
			// value class.
			return ((Requirement) m_liveObject).getUDAGrouping();
		}

		public void setUDAGrouping(EnumeratedValue UDAGrouping) {
			super.setValue(Type.UDAGroupingProperty.NAME, UDAGrouping);
		}

		public User.WebCacheUser[] getReviewedBy() {
			// Same conversion as getResponsibleUsers, but applied to the reviewers list read from
			// the live item.
			User[] temp = ((Requirement) m_liveObject).getReviewedBy();
			User.WebCacheUser[] result = new User.WebCacheUser[temp.length];
			for(int i = 0; i < temp.length; ++i)
				result[i] = (User.WebCacheUser) temp[i].getProxy(m_cntxt);
			return result;
		}

		public void setReviewedBy(User.WebCacheUser[] reviewedBy) {
			// Writes under "ReviewedByIDs", the internal name of ReviewedByProperty.
			super.setValue(Type.ReviewedByProperty.NAME, reviewedBy);
		}

		public String getRevisedDescription() {
			return ((Requirement) m_liveObject).getRevisedDescription();
		}

		public void setRevisedDescription(String revisedDescription) {
			super.setValue(Type.RevisedDescriptionProperty.NAME, revisedDescription);
		}

		public Status getStatus() {
			return ((Requirement) m_liveObject).getStatus();
		}

		public void setStatus(Status status) {
			super.setValue(Type.StatusProperty.NAME, status);
		}

		public StreamState getStreamState() {
			return ((Requirement) m_liveObject).getStreamState();
		}

		public void setStreamState(StreamState streamState) {
			super.setValue(Type.StreamStateProperty.NAME, streamState);
		}

		public Content.WebCacheContent getRichDescription() {
			Content temp = ( (Requirement) m_liveObject).getRichDescription();
			// A new WebCacheContent is built around the live Content on each call. A null
			// description stays null.
			return (temp == null) ? null : new Content.WebCacheContent(m_cntxt, temp);
		}

		public void setRichDescription(Content.WebCacheContent richDescription) {
			super.setValue("RichDescription", richDescription);
		}

		/**
		 * Returns the EnumeratedValue elements associated with the Tag property for this item.
		 * @return an array of EnumeratedValue elements for the Tags property.
		 */
		public EnumeratedValue[] getTags() {
			// Unlike the other getters, this reads through the proxy's own getValue with the "Tag"
			// name and casts the result to an EnumeratedValue array.
			return (EnumeratedValue[]) super.getValue("Tag");
		}

		/**
		 * Sets the Tags for this item. The specified value fully overwrites
		 * the item's current list of Tags.
		 * @param newTags The new Tags for the item.
		 */
		public void setTags(EnumeratedValue[] newTags) {
			// Replaces the whole tag list under the "Tag" name; no merge with the existing tags is
			// done here.
			super.setValue("Tag", newTags);
		}

		public MoSCoW getMoSCoW() {
			return ((Requirement) m_liveObject).getMoSCoW();
		}

		public void setMoSCoW(MoSCoW moscow) {
			// The literal "MoSCoW" matches getProperty's branch that builds TreeItem's
			// MoSCoWProperty.
			super.setValue("MoSCoW", moscow);
		}
	}

	/**
	 * Factory for creating new Requirement objects.
	 * @param parent The Folder which will be the parent of this item. Must not be <code>null</code>
	 * @return A new Requirement object
	 */

	public static Requirement create(Folder parent) {
		// Creates the item through the server's type registry entry for requirements and casts the
		// result to Requirement. Because parent is dereferenced at once, a null folder fails with
		// a NullPointerException.
		return (Requirement) parent.getServer().getTypes().REQUIREMENT.createItem(parent);
	};

	/**
	 *  An enumerated type for Requirement priority.
	 */

	public final static class Priority extends EnumeratedValue {

		private static final long serialVersionUID = -1162190063027715017L;

		/**
		 * getCode below returns this same id, so the EnumeratedValue code of each constant is its
		 * fixed id.
		 */
		public final int getID() {
			return m_id;
		}

		public final int getCode() {
			return getID();
		}

		/**
		 * The codes are 0 to 3 and ALL lists them in ascending code order. fromID, get and
		 * fromValue all resolve codes against these four shared instances.
		 */
		public static final Priority UNASSIGNED = new Priority(0);
		public static final Priority ESSENTIAL = new Priority(1);
		public static final Priority USEFUL = new Priority(2);
		public static final Priority DESIRABLE = new Priority(3);
		public static final Priority ALL[] = {
			UNASSIGNED,
			ESSENTIAL,
			USEFUL,
			DESIRABLE
		};

		/**
		 * Scans ALL for the first entry with a matching id. For example, fromID(3) returns
		 * DESIRABLE and fromID(4) returns null.
		 */
		public static Priority fromID(int id) {
			for(int j = 0; j < ALL.length; ++j) {
				if(ALL[j].getID() == id)
					return ALL[j];
			}
			return null;
		}

		/**
		 * Maps a loaded value's code onto the shared constant, so code 2 gives USEFUL. Any other
		 * code is reported through Assert.internalError, and if that call returns, the method
		 * returns null.
		 */
		static Priority get(EnumeratedValue loadedValue) {
			switch(loadedValue.getCode()) {
				case 0:
					return UNASSIGNED;
				case 1:
					return ESSENTIAL;
				case 2:
					return USEFUL;
				case 3:
					return DESIRABLE;
				default:
					Assert.internalError("Priority::get");
					return null;
			}
		}

		/**
		 * Return a Priority object from a value object. The object may be created if necessary.
		 * @param v The value to convert; its parent property must be a PriorityProperty.
		 * @return a Priority object or null on failure.
		 */
		public static Priority fromValue(EnumeratedValue v) {

			// Operation only makes sense with a non-null EnumeratedValue with an associated EnumeratedProperty.

			if( v != null && v.getParentProperty() instanceof Type.PriorityProperty ) {

				// Try to find an existing object matching the value.

				for(int j = 0; j < ALL.length; ++j) {
					// A constant is reused only when both the code matches and
					// EnumeratedValue.sameServer accepts the pair. v.copyInto is then applied to
					// the shared static constant itself, so whatever it sets lands on the one
					// instance every caller of this class sees.
					if(ALL[j].getID() == v.getCode() && EnumeratedValue.sameServer(ALL[j], v)) {
						v.copyInto(ALL[j]);
						return ALL[j];
					}
				}
			}

			// If no such existing object is found or if the objects don't come from
			// the same Server, then allocate a new one. A Priority object must have
			// a property to be useful.

			if( v != null && v.getParentProperty() instanceof Type.PriorityProperty ) {
				// Reached when the property check passes but no constant matched, either because
				// of a different server or an unknown code. For example, code 7 gives a fresh
				// Priority with id 7 that equals no constant.
				Priority temp = new Priority(v.getCode());
				v.copyInto(temp);
				return temp;
			}

			// Unable to identify a Priority object from the value observed.

			return null;
		}

		/**
		 * Equality looks only at the id, so a fresh instance made by fromValue with code 1 equals
		 * ESSENTIAL even though it is another object. hashCode returns the same id, which keeps
		 * the two consistent for hash maps.
		 */
		public boolean equals(Object obj) {
			if(this == obj) return true;
			if(obj instanceof Priority) {
				return this.m_id == ((Priority) obj).m_id;
			}
			return false;
		}

		public int hashCode() {
			return m_id;
		}

		/**
		 * The id is final and set only by the private constructor, so instances come only from the
		 * constants or from fromValue inside this class.
		 */
		private final int m_id;

		private Priority(int id) {
			m_id = id;
		}

	}

	/**
	 *  An enumerated type for Requirement requirement type.
	 */

	public final static class RequirementType extends EnumeratedValue {

		private static final long serialVersionUID = 8541190450994275554L;

		/**
		 * The numeric identifier of this enumerated value.
		 * @returns the numeric identifier of this enumerated value
		 */
		public final int getID() {
			return m_id;
		}

		public final int getCode() {
			return getID();
		}

		/**
		 * Codes run from 0 to 7, and ALL lists the constants in that same order.
		 */
		public static final RequirementType BUSINESS_REQUIREMENT = new RequirementType(0);
		public static final RequirementType BUSINESS_SPECIFICATION = new RequirementType(1);
		public static final RequirementType HARDWARE_REQUIREMENT = new RequirementType(2);
		public static final RequirementType HARDWARE_SPECIFICATION = new RequirementType(3);
		public static final RequirementType HUMAN_RESOURCES = new RequirementType(4);
		public static final RequirementType INFORMATION_TECHNOLOGY = new RequirementType(5);
		public static final RequirementType SOFTWARE_REQUIREMENT = new RequirementType(6);
		public static final RequirementType SOFTWARE_SPECIFICATION = new RequirementType(7);
		public static final RequirementType ALL[] = {
			BUSINESS_REQUIREMENT,
			BUSINESS_SPECIFICATION,
			HARDWARE_REQUIREMENT,
			HARDWARE_SPECIFICATION,
			HUMAN_RESOURCES,
			INFORMATION_TECHNOLOGY,
			SOFTWARE_REQUIREMENT,
			SOFTWARE_SPECIFICATION
		};

		/**
		 * Turns a loaded value's code into the constant, for example 5 into
		 * INFORMATION_TECHNOLOGY. Codes outside 0 to 7 go to Assert.internalError and then, if
		 * that returns, to null.
		 */
		static RequirementType get(EnumeratedValue loadedValue) {
			switch(loadedValue.getCode()) {
				case 0:
					return BUSINESS_REQUIREMENT;
				case 1:
					return BUSINESS_SPECIFICATION;
				case 2:
					return HARDWARE_REQUIREMENT;
				case 3:
					return HARDWARE_SPECIFICATION;
				case 4:
					return HUMAN_RESOURCES;
				case 5:
					return INFORMATION_TECHNOLOGY;
				case 6:
					return SOFTWARE_REQUIREMENT;
				case 7:
					return SOFTWARE_SPECIFICATION;
				default:
					Assert.internalError("RequirementType::get");
					return null;
			}
		}

		/**
		 * Return a RequirementType object from a value object. The object may be created if necessary.
		 * @param v The value to convert; its parent property must be a RequirementTypeProperty.
		 * @return a RequirementType object or null on failure.
		 */
		public static RequirementType fromValue(EnumeratedValue v) {

			// Operation only makes sense with a non-null EnumeratedValue with an associated EnumeratedProperty.

			if( v != null && v.getParentProperty() instanceof Type.RequirementTypeProperty ) {

				// Try to find an existing object matching the value.

				for(int j = 0; j < ALL.length; ++j) {
					// As in Priority, a match needs the same code and the same server, and the
					// shared constant is passed to v.copyInto before it is returned.
					if(ALL[j].getID() == v.getCode() && EnumeratedValue.sameServer(ALL[j], v)) {
						v.copyInto(ALL[j]);
						return ALL[j];
					}
				}
			}

			// If no such existing object is found or if the objects don't come from
			// the same Server, then allocate a new one. A RequirementType object must have
			// a property to be useful.

			if( v != null && v.getParentProperty() instanceof Type.RequirementTypeProperty ) {
				// This fallback keeps v's code as the id even when it is outside 0 to 7, so the
				// new instance may equal none of the constants.
				RequirementType temp = new RequirementType(v.getCode());
				v.copyInto(temp);
				return temp;
			}

			// Unable to identify a RequirementType object from the value observed.

			return null;
		}

		/**
		 * A linear search over ALL; it returns null for any id it does not find.
		 */
		public static RequirementType fromID(int id) {
			for(int j = 0; j < ALL.length; ++j) {
				if(ALL[j].getID() == id)
					return ALL[j];
			}
			return null;
		}

		/**
		 * Only the id is compared, so instances from different servers with the same code compare
		 * equal.
		 */
		public boolean equals(Object obj) {
			if(this == obj) return true;
			if(obj instanceof RequirementType) {
				return this.m_id == ((RequirementType) obj).m_id;
			}
			return false;
		}

		public int hashCode() {
			return m_id;
		}

		private final int m_id;

		private RequirementType(int id) {
			m_id = id;
		}

	}

	/**
	 *  An enumerated type for Requirement stream state.
	 */

	public final static class StreamState extends EnumeratedValue {

		private static final long serialVersionUID = 4724689875534300589L;

		/**
		 * The numeric identifier of this enumerated value.
		 * @returns the numeric identifier of this enumerated value
		 */
		public final int getID() {
			return m_id;
		}

		public final int getCode() {
			return getID();
		}

		/**
		 * Codes are 0 to 2. There is no switch-based get method here, only fromID and fromValue.
		 */
		public static final StreamState PENDING = new StreamState(0);
		public static final StreamState ACCEPTED = new StreamState(1);
		public static final StreamState REJECTED = new StreamState(2);
		public static final StreamState ALL[] = {
			PENDING,
			ACCEPTED,
			REJECTED
		};

		/**
		 * For example, fromID(2) returns REJECTED and fromID(3) returns null.
		 */
		public static StreamState fromID(int id) {
			for(int j = 0; j < ALL.length; ++j) {
				if(ALL[j].getID() == id)
					return ALL[j];
			}
			return null;
		}

		/**
		 * Return a StreamState object from a value object. The object may be created if necessary.
		 * @param v The value to convert; its parent property must be a StreamStateProperty.
		 * @return a StreamState object or null on failure.
		 */
		public static StreamState fromValue(EnumeratedValue v) {

			// Operation only makes sense with a non-null EnumeratedValue with an associated EnumeratedProperty.

			if( v != null && v.getParentProperty() instanceof Type.StreamStateProperty ) {

				// Try to find an existing object matching the value.

				for(int j = 0; j < ALL.length; ++j) {
					// A constant is returned only for a matching code from the same server, after
					// v.copyInto has been applied to it.
					if(ALL[j].getID() == v.getCode() && EnumeratedValue.sameServer(ALL[j], v)) {
						v.copyInto(ALL[j]);
						return ALL[j];
					}
				}
			}

			// If no such existing object is found or if the objects don't come from
			// the same Server, then allocate a new one. A StreamState object must have
			// a property to be useful.

			if( v != null && v.getParentProperty() instanceof Type.StreamStateProperty ) {
				// Otherwise a new StreamState with v's code is returned.
				// Requirement.getStreamState does not use this path; it calls fromID.
				StreamState temp = new StreamState(v.getCode());
				v.copyInto(temp);
				return temp;
			}

			// Unable to identify a StreamState object from the value observed.

			return null;
		}

		/**
		 * Equality and hashing use the id alone.
		 */
		public boolean equals(Object obj) {
			if(this == obj) return true;
			if(obj instanceof StreamState) {
				return this.m_id == ((StreamState) obj).m_id;
			}
			return false;
		}

		public int hashCode() {
			return m_id;
		}

		private final int m_id;

		private StreamState(int id) {
			m_id = id;
		}

	}

	/**
	 *  An enumerated type for Requirement Atlas workflow status.
	 */

	public final static class AtlasWorkflowStatus extends EnumeratedValue {

		private static final long serialVersionUID = 8688285882397577310L;

		public final int getID() {
			return m_id;
		}

		public final int getCode() {
			return getID();
		}

		/**
		 * These codes start at 100, not 0, so a position in ALL does not equal a code. fromID(100)
		 * returns DRAFT, while fromID(0) returns null.
		 */
		public static final AtlasWorkflowStatus DRAFT = new AtlasWorkflowStatus(100);
		public static final AtlasWorkflowStatus DELIVERABLE = new AtlasWorkflowStatus(101);
		public static final AtlasWorkflowStatus PLANNED = new AtlasWorkflowStatus(102);
		public static final AtlasWorkflowStatus COMMITTED = new AtlasWorkflowStatus(103);
		public static final AtlasWorkflowStatus QUEUED = new AtlasWorkflowStatus(104);
		public static final AtlasWorkflowStatus COMPLETE = new AtlasWorkflowStatus(105);
		public static final AtlasWorkflowStatus ALL[] = {
			DRAFT,
			DELIVERABLE,
			PLANNED,
			COMMITTED,
			QUEUED,
			COMPLETE
		};

		/**
		 * Matches on the 100-based ids; for example, fromID(105) returns COMPLETE.
		 */
		public static AtlasWorkflowStatus fromID(int id) {
			for(int j = 0; j < ALL.length; ++j) {
				if(ALL[j].getID() == id)
					return ALL[j];
			}
			return null;
		}

		/**
		 * Return a AtlasWorkflowStatus object from a value object. The object may be created if necessary.
		 * @param v The value to convert; its parent property must be an AtlasWorkflowStatusProperty.
		 * @return a AtlasWorkflowStatus object or null on failure.
		 */
		public static AtlasWorkflowStatus fromValue(EnumeratedValue v) {

			// Operation only makes sense with a non-null EnumeratedValue with an associated EnumeratedProperty.

			if( v != null && v.getParentProperty() instanceof Type.AtlasWorkflowStatusProperty ) {

				// Try to find an existing object matching the value.

				for(int j = 0; j < ALL.length; ++j) {
					// Matching needs the same code and the same server. On a match the shared
					// constant receives v.copyInto and is returned.
					if(ALL[j].getID() == v.getCode() && EnumeratedValue.sameServer(ALL[j], v)) {
						v.copyInto(ALL[j]);
						return ALL[j];
					}
				}
			}

			// If no such existing object is found or if the objects don't come from
			// the same Server, then allocate a new one. A AtlasWorkflowStatus object must have
			// a property to be useful.

			if( v != null && v.getParentProperty() instanceof Type.AtlasWorkflowStatusProperty ) {
				// With no match, the result is a new instance carrying v's code, which may lie
				// outside 100 to 105.
				AtlasWorkflowStatus temp = new AtlasWorkflowStatus(v.getCode());
				v.copyInto(temp);
				return temp;
			}

			// Unable to identify a AtlasWorkflowStatus object from the value observed.

			return null;
		}

		/**
		 * Compares ids only, so a fallback instance with code 103 equals COMMITTED.
		 */
		public boolean equals(Object obj) {
			if(this == obj) return true;
			if(obj instanceof AtlasWorkflowStatus) {
				return this.m_id == ((AtlasWorkflowStatus) obj).m_id;
			}
			return false;
		}

		public int hashCode() {
			return m_id;
		}

		private final int m_id;

		private AtlasWorkflowStatus(int id) {
			m_id = id;
		}

	}

	/**
	 *  An enumerated type for Requirement status.
	 */

	public final static class Status extends EnumeratedValue {

		private static final long serialVersionUID = 748345494187902398L;

		public final int getID() {
			return m_id;
		}

		/**
		 * COMPLETE counts as closed only when its parent property's server is connected and does
		 * not support release twelve zero features. A missing parent property gives a null server,
		 * and every other case defers to the superclass. The check compares ids, so a fallback
		 * instance with code 6 qualifies too.
		 */
		public boolean isClosedState() {
			Property p = getParentProperty();
			Server server = p == null? null: p.getServer();
			if(m_id == COMPLETE.m_id &&
				server != null &&
				server.isConnected() &&
				!server.getSupportedFeatures().supportsReleaseTwelveZeroFeatures()) {
				return true;
			}
			return super.isClosedState();
		}

		public final int getCode() {
			return getID();
		}

		/**
		 * Ten constants with codes 0 to 9, listed in ALL in code order.
		 */
		public static final Status SUBMITTED = new Status(0);
		public static final Status PENDING = new Status(1);
		public static final Status ACCEPTED = new Status(2);
		public static final Status DRAFT = new Status(3);
		public static final Status DEFERRED = new Status(4);
		public static final Status REVIEW = new Status(5);
		public static final Status COMPLETE = new Status(6);
		public static final Status READY = new Status(7);
		public static final Status REJECTED = new Status(8);
		public static final Status APPROVED = new Status(9);
		public static final Status ALL[] = {
			SUBMITTED,
			PENDING,
			ACCEPTED,
			DRAFT,
			DEFERRED,
			REVIEW,
			COMPLETE,
			READY,
			REJECTED,
			APPROVED
		};

		/**
		 * For example, code 6 maps to COMPLETE. Codes above 9 or below 0 go to
		 * Assert.internalError and then, if that returns, to null.
		 */
		static Status get(EnumeratedValue loadedValue) {
			switch(loadedValue.getCode()) {
				case 0:
					return SUBMITTED;
				case 1:
					return PENDING;
				case 2:
					return ACCEPTED;
				case 3:
					return DRAFT;
				case 4:
					return DEFERRED;
				case 5:
					return REVIEW;
				case 6:
					return COMPLETE;
				case 7:
					return READY;
				case 8:
					return REJECTED;
				case 9:
					return APPROVED;
				default:
					Assert.internalError("Status::get");
					return null;
			}
		}

		/**
		 * Return a Status object from a value object. The object may be created if necessary.
		 * @param v The value to convert; its parent property must be a StatusProperty.
		 * @return a Status object or null on failure.
		 */
		public static Status fromValue(EnumeratedValue v) {

			// Operation only makes sense with a non-null EnumeratedValue with an associated EnumeratedProperty.

			if( v != null && v.getParentProperty() instanceof Type.StatusProperty ) {

				// Try to find an existing object matching the value.

				for(int j = 0; j < ALL.length; ++j) {
					// Same lookup rule as the other value classes: the code must match and the
					// server must match. The shared constant is passed to v.copyInto before it is
					// returned.
					if(ALL[j].getID() == v.getCode() && EnumeratedValue.sameServer(ALL[j], v)) {
						v.copyInto(ALL[j]);
						return ALL[j];
					}
				}
			}

			// If no such existing object is found or if the objects don't come from
			// the same Server, then allocate a new one. A Status object must have
			// a property to be useful.

			if( v != null && v.getParentProperty() instanceof Type.StatusProperty ) {
				// The fallback instance keeps v's code and parent-property link, so isClosedState
				// can still reach a server through it.
				Status temp = new Status(v.getCode());
				v.copyInto(temp);
				return temp;
			}

			// Unable to identify a Status object from the value observed.

			return null;
		}

		/**
		 * A linear scan over the ten constants; null when the id is not one of 0 to 9.
		 */
		public static Status fromID(int id) {
			for(int j = 0; j < ALL.length; ++j) {
				if(ALL[j].getID() == id)
					return ALL[j];
			}
			return null;
		}

		/**
		 * Equality uses the id only, matching hashCode.
		 */
		public boolean equals(Object obj) {
			if(this == obj) return true;
			if(obj instanceof Status) {
				return this.m_id == ((Status) obj).m_id;
			}
			return false;
		}

		public int hashCode() {
			return m_id;
		}

		private final int m_id;

		private Status(int id) {
			m_id = id;
		}

	}
	/**
	 *  Describes the properties and property values shared by all Requirements in a given project
	 */

	public static class Type extends TreeItem.Type {

		/**
		 * The type name used by both Requirement constructors and by the proxy's folder create
		 * method to look this type up.
		 */
		public static final String NAME = "Requirement";

		/**
		 * The assignable property is the "Owner" object property, which holds a single user.
		 */
		public Property getAssignableProperty() {
			return getProperties().find("Owner");
		}

		public Property getPriorityProperty() {
			return getProperties().find("Priority");
		}

		/**
		 * The sub-type is the property whose internal name is "Type", which getProperty builds as
		 * RequirementTypeProperty.
		 */
		public Property getSubTypeProperty() {
			return getProperties().find("Type");
		}

		public TextProperty getDescriptionProperty() {
			return (TextProperty) getProperties().find("Description");
		}

		/**
		 * The summary of a requirement is its "Name" text property.
		 */
		public TextProperty getSummaryProperty() {
			return (TextProperty) getProperties().find("Name");
		}

		public EnumeratedProperty getStatusProperty() {
			// Servers without release twelve zero features use this type's own "Status" enumerated
			// property. Otherwise the superclass choice applies, which mirrors
			// StatusProperty.isStatusProperty.
			if(!this.getServer().getSupportedFeatures().supportsReleaseTwelveZeroFeatures()) {
				return (EnumeratedProperty) getProperties().find("Status");
			}
			return super.getStatusProperty();
		}

		public final static class AtlasWorkflowStatusProperty extends EnumeratedProperty {

			public final static String NAME = "AtlasWorkflowStatus";

			AtlasWorkflowStatusProperty(Type type, MetaData md) {
				super(type, md);
			}

			/**
			 * Builds values from the fixed constants, so a uid outside 100 to 105 yields null.
			 */
			protected EnumeratedValue createInstance(int uid) {
				return AtlasWorkflowStatus.fromID(uid);
			}

			/**
			 * Translates a constant into this property's own EnumeratedValue by looking up its id.
			 * A null input gives null.
			 */
			public EnumeratedValue fromValue(AtlasWorkflowStatus v) {
				if(v == null)
					return null;
				return findValue(v.getID());
			}

			/**
			 * Lets callers pass an AtlasWorkflowStatus constant straight to setValue; it is
			 * converted to the property's own value before the shared conversion runs. Other
			 * objects pass through unchanged.
			 */
			protected EnumeratedValue[] toEnumeratedValues(Object value) {
				if(value instanceof AtlasWorkflowStatus) {
					value = fromValue((AtlasWorkflowStatus) value);
				}
				return super.toEnumeratedValues(value);
			}
		}

		public final static class RevisedDescriptionProperty extends TextProperty {

			public final static String NAME = "RevisedDescription";

			/**
			 * Built by getProperty for the internal name "RevisedDescription". The same pattern
			 * holds for the other plain property classes below.
			 */
			RevisedDescriptionProperty(Type type, MetaData md) {
				super(type, md);
			}
		}

		public final static class ResponsibleCountProperty extends IntegerProperty {

			public final static String NAME = "ResponsibleCount";

			/**
			 * The setValue override on Requirement keeps this count in step when the responsible
			 * users are set.
			 */
			ResponsibleCountProperty(Type type, MetaData md) {
				super(type, md);
			}
		}

		public final static class ReviewedByProperty extends ObjectArrayProperty {

			/**
			 * The internal name ends in IDs because the property holds user IDs; setReviewedBy
			 * converts users to IDs before writing.
			 */
			public final static String NAME = "ReviewedByIDs";

			ReviewedByProperty(Type type, MetaData md) {
				super(type, md);
			}
		}

		public final static class ResponsibleUsersProperty extends ObjectArrayProperty {

			/**
			 * setValue on Requirement treats this property specially by also writing the
			 * responsible count.
			 */
			public final static String NAME = "ResponsibleIDs";

			ResponsibleUsersProperty(Type type, MetaData md) {
				super(type, md);
			}
		}

		public final static class HighEffortProperty extends IntegerProperty {

			public final static String NAME = "HighEffort";

			HighEffortProperty(Type type, MetaData md) {
				super(type, md);
			}
		}

		public final static class ExpectedEffortProperty extends IntegerProperty {

			public final static String NAME = "ExpectedEffort";

			ExpectedEffortProperty(Type type, MetaData md) {
				super(type, md);
			}
		}

		public final static class LowEffortProperty extends IntegerProperty {

			public final static String NAME = "LowEffort";

			LowEffortProperty(Type type, MetaData md) {
				super(type, md);
			}
		}

		public final static class CommentsProperty extends TextProperty {

			public final static String NAME = "Comments";

			CommentsProperty(Type type, MetaData md) {
				super(type, md);
			}
		}

		public final static class NotesProperty extends TextProperty {

			public final static String NAME = "Notes";

			NotesProperty(Type type, MetaData md) {
				super(type, md);
			}
		}

		public final static class ParentRequirementIDProperty extends IntegerProperty {

			/**
			 * hasParent treats -1 in this property as no parent, and getObjectIDProperty returns
			 * it.
			 */
			public final static String NAME = "ParentRequirementID";

			ParentRequirementIDProperty(Type type, MetaData md) {
				super(type, md);
			}
		}

		public final static class AmbiguitiesCountProperty extends IntegerProperty {

			/**
			 * The internal name is "AmbiguitiesFound", which differs from the class name;
			 * getProperty matches on this constant.
			 */
			public final static String NAME = "AmbiguitiesFound";

			AmbiguitiesCountProperty(Type type, MetaData md) {
				super(type, md);
			}
		}

		public final static class RequirementTypeProperty extends EnumeratedProperty {

			/**
			 * The internal name is simply "Type"; getSubTypeProperty finds it by that literal.
			 */
			public final static String NAME = "Type";

			RequirementTypeProperty(Type type, MetaData md) {
				super(type, md);
			}

			protected EnumeratedValue createInstance(int uid) {
				// Maps a uid to one of the eight shared constants, or null for anything outside 0
				// to 7.
				return RequirementType.fromID(uid);
			}

			public EnumeratedValue fromValue(RequirementType v) {
				if(v == null)
					return null;
				// Returns this property's own value for the constant's id, or null when given
				// null.
				return findValue(v.getID());
			}

			protected EnumeratedValue[] toEnumeratedValues(Object value) {
				// Converts a RequirementType constant before the inherited conversion, so
				// setRequirementType can pass the constant directly.
				if(value instanceof RequirementType) {
					value = fromValue((RequirementType) value);
				}
				return super.toEnumeratedValues(value);
			}
		}

		public final static class UDAGroupingProperty extends EnumeratedProperty {

			/**
			 * No createInstance or conversion override exists here, so grouping values stay plain
			 * EnumeratedValues on both read and write.
			 */
			public final static String NAME = "UDAGrouping";

			UDAGroupingProperty(Type type, MetaData md) {
				super(type, md);
			}
		}

		public final static class OwnerProperty extends ObjectProperty {

			/**
			 * An object property; setOwner stores a user ID in it as an integer, with -1 for no
			 * owner.
			 */
			public final static String NAME = "Owner";

			OwnerProperty(Type type, MetaData md) {
				super(type, md);
			}
		}

		public final static class StreamStateProperty extends EnumeratedProperty {

			public final static String NAME = "StreamState";

			StreamStateProperty(Type type, MetaData md) {
				super(type, md);
			}

			protected EnumeratedValue createInstance(int uid) {
				// Builds from the three shared constants, with null for any other uid.
				return StreamState.fromID(uid);
			}

			public EnumeratedValue fromValue(StreamState v) {
				if(v == null)
					return null;
				return findValue(v.getID());
			}

			protected EnumeratedValue[] toEnumeratedValues(Object value) {
				// Lets a StreamState constant be passed straight to setValue.
				if(value instanceof StreamState) {
					value = fromValue((StreamState) value);
				}
				return super.toEnumeratedValues(value);
			}
		}

		public final static class StatusProperty extends EnumeratedProperty {

			public final static String NAME = "Status";

			StatusProperty(Type type, MetaData md) {
				super(type, md);
			}

			protected EnumeratedValue createInstance(int uid) {
				// Maps uid 0 to 9 to the shared Status constants, and anything else to null.
				return Status.fromID(uid);
			}

			public EnumeratedValue fromValue(Status v) {
				if(v == null)
					return null;
				return findValue(v.getID());
			}

			protected EnumeratedValue[] toEnumeratedValues(Object value) {
				// Converts a Status constant into this property's own value so setStatus can pass
				// the constant.
				if(value instanceof Status) {
					value = fromValue((Status) value);
				}
				return super.toEnumeratedValues(value);
			}

			public boolean isStatusProperty() {
				// On servers without release twelve zero features this property always reports
				// itself as the status property. Otherwise the superclass decides.
				if(!this.getType().getServer().getSupportedFeatures().supportsReleaseTwelveZeroFeatures()) {
					return true;
				}
				return super.isStatusProperty();
			}
		}

		public final static class OrderProperty extends DoubleProperty {

			/**
			 * The internal name is "RequirementOrder"; getOrderProperty exposes this property as a
			 * DoubleProperty.
			 */
			public final static String NAME = "RequirementOrder";

			OrderProperty(Type type, MetaData md) {
				super(type, md);
			}
		}

		public final static class RankProperty extends DoubleProperty {

			public final static String NAME = "Rank";

			RankProperty(Type type, MetaData md) {
				super(type, md);
			}
		}

		public final static class ExplicitRankProperty extends IntegerProperty {

			public final static String NAME = "ExplicitRank";

			ExplicitRankProperty(Type type, MetaData md) {
				super(type, md);
			}
		}

		public final static class PriorityProperty extends EnumeratedProperty {

			public final static String NAME = "Priority";

			PriorityProperty(Type type, MetaData md) {
				super(type, md);
			}

			protected EnumeratedValue createInstance(int uid) {
				// Maps uid 0 to 3 to the shared Priority constants, and other uids to null.
				return Priority.fromID(uid);
			}

			public EnumeratedValue fromValue(Priority v) {
				if(v == null)
					return null;
				// Returns the property's own value for the Priority's id, or null for a null
				// Priority.
				return findValue(v.getID());
			}

			protected EnumeratedValue[] toEnumeratedValues(Object value) {
				// Converts a Priority constant before delegating, so setPriority can hand it over
				// as is.
				if(value instanceof Priority) {
					value = fromValue((Priority) value);
				}
				return super.toEnumeratedValues(value);
			}
		}

		public final static class ChildTypeProperty extends IntegerProperty {

			static private final int ID = 0x300001;

			/**
			 * Requirement.invoke compares incoming method names with this string and answers with
			 * hasParent.
			 */
			static private final String CHILD_TYPE_method = "hasParent";

			public final static String NAME = "ChildType";

			ChildTypeProperty(Type type) {
				// This calculated property is built in code rather than from server metadata, with
				// a zero Variant as its default.
				super(type, ID, 0, NAME, NameUtils.getTranslations("REQUIREMENT_CHILD_TYPE"), 1, -1, new Variant(0));
				// Names the method that Requirement.invoke answers when this value is computed.
				setMethod(CHILD_TYPE_method);
				// Declares ParentRequirementID as the property this value is derived from, found
				// in the type's collection when this constructor runs.
				Property[] tempArray = {
					type.getProperties().find("ParentRequirementID"
					)};
				setDependentProperties(tempArray);
			}
		}

		public final static class ChildrenCountProperty extends IntegerProperty {

			static private final int ID = 0x30F005;

			public final static String NAME = "ChildrenCount";

			ChildrenCountProperty(Type type) {
				// Also built in code, with a zero default. Its dependencies are
				// ParentRequirementID and ID.
				super(type, ID, 0, NAME, NameUtils.getTranslations("REQUIREMENT_CHILDREN_COUNT"), 1, -1, new Variant(0));
				Property[] tempArray = {
					type.getProperties().find("ParentRequirementID"),
					type.getProperties().find("ID")};
				setDependentProperties(tempArray);
			}

			protected Object calculate(TypedResource obj) {
				// Counts the item's children directly and wraps the count through toValue; for
				// example, three children give 3. The cast requires obj to be a Requirement.
				return toValue(new Integer(((Requirement) obj).getChildren().length));
			}
		}

		public final static class AmIResponsibleProperty extends BooleanProperty {

			static private final int ID = 0x300002;

			/**
			 * Requirement.invoke matches this string and answers with amIResponsible.
			 */
			static private final String AM_I_RESPONSIBLE_method = "amIResponsible";

			public final static String NAME = "AmIResponsible";

			AmIResponsibleProperty(Type type) {
				// A boolean property built in code, with two enumerated values: 0 for no and 1 for
				// yes, each with translated names.
				super(type, ID, 0, NAME, NameUtils.getTranslations("REQUIREMENT_AM_I_RESPONSIBLE"), 12, -1,
				new Variant(0),
				new EnumeratedValue[] {
					new EnumeratedValue(0, NameUtils.getTranslations("REQUIREMENT_AMIRESPONSIBLE_NO")),
					new EnumeratedValue(1, NameUtils.getTranslations("REQUIREMENT_AMIRESPONSIBLE_YES"))});
				setMethod(AM_I_RESPONSIBLE_method);
				// Depends on both the responsible count and the responsible ID list, which are the
				// two properties Requirement.setValue updates together.
				Property[] tempArray = {
					type.getProperties().find("ResponsibleCount"),
					type.getProperties().find("ResponsibleIDs")
				};
				setDependentProperties(tempArray);
			}
		}

		public final static class ResponsibleNamesProperty extends TextProperty {

			public final static String NAME = "ResponsibleNames";

			ResponsibleNamesProperty(Type type, MetaData md) {
				super(type, md);
			}
		}

		public final static class IsDisabledProperty extends BooleanProperty {

			public final static String NAME = "Disabled";

			IsDisabledProperty(Type type, MetaData md) {
				// The metadata goes through BooleanProperty.fixup before it reaches the superclass
				// constructor.
				super(type, BooleanProperty.fixup(md));
			}
		}

		public final static class RequirementNumberProperty extends IntegerProperty {

			public final static String NAME = "RequirementNumber";

			RequirementNumberProperty(Type type, MetaData md) {
				super(type, md);
			}
		}

		/**
		 * Creates a type instance.
		 */

		protected Type(Server server, com.cylavan.Type.MetaData md) {
			super(server, md);
		}

		protected Property getProperty(Property.MetaData md) {
			// Each metadata internal name is tested in turn and the first matching branch builds a
			// fresh property object. For example, "AmbiguitiesFound" builds an
			// AmbiguitiesCountProperty and "ResponsibleIDs" builds a ResponsibleUsersProperty.
			String intern = md.getInternalName();

			if( intern.equals("CreatedTime") ) {
				return new LiveObject.Type.CreatedTimeProperty(this, md);
			}

			if( intern.equals("CreatedUserID") ) {
				return new LiveObject.Type.CreatedByProperty(this, md);
			}

			if( intern.equals("DeletedTime") ) {
				return new LiveObject.Type.DeletedTimeProperty(this, md);
			}

			if( intern.equals("DeletedUserID") ) {
				return new LiveObject.Type.DeletedByProperty(this, md);
			}

			if( intern.equals("EndModifiedTime") ) {
				return new TrackedObject.Type.EndModifiedTimeProperty(this, md);
			}

			if( intern.equals("RevisionNumber") ) {
				return new VersionedObject.Type.RevisionNumberProperty(this, md);
			}

			if( intern.equals("RevisionFlags") ) {
				return new VersionedObject.Type.RevisionFlagsProperty(this, md);
			}

			if( intern.equals("ShortComment") ) {
				return new VersionedObject.Type.ShortCommentProperty(this, md);
			}

			if( intern.equals("CommentID") ) {
				return new VersionedObject.Type.CommentIDProperty(this, md);
			}

			if( intern.equals("AttachmentCount") ) {
				return new ViewMember.Type.AttachmentCountProperty(this, md);
			}

			if( intern.equals("AttachmentIDs") ) {
				return new ViewMember.Type.AttachmentIDsProperty(this, md);
			}

			if( intern.equals("AttachmentNames") ) {
				return new ViewMember.Type.AttachmentNamesProperty(this, md);
			}

			if( intern.equals("DotNotation") ) {
				return new ViewMember.Type.DotNotationProperty(this, md);
			}

			if( intern.equals("Comment") ) {
				return new ViewMember.Type.CommentProperty(this, md);
			}

			if( intern.equals("ConfigurationTime") ) {
				return new ViewMember.Type.ConfigurationTimeProperty(this, md);
			}

			if( intern.equals("ReadOnly") ) {
				return new ViewMember.Type.IsReadOnlyProperty(this, md);
			}

			if( intern.equals("ExclusiveLocker") ) {
				return new ViewMember.Type.ExclusiveLockerProperty(this, md);
			}

			if( intern.equals("NonExclusiveLockers") ) {
				return new ViewMember.Type.NonExclusiveLockersProperty(this, md);
			}

			if( intern.equals("ShareState") ) {
				return new ViewMember.Type.ShareStateProperty(this, md);
			}

			if( intern.equals("ItemDeletedTime") ) {
				return new ViewMember.Type.ItemDeletedTimeProperty(this, md);
			}

			if( intern.equals("ItemDeletedUserID") ) {
				return new ViewMember.Type.ItemDeletedByProperty(this, md);
			}

			if( intern.equals("FlagUserList") ) {
				return new ViewMember.Type.FlaggedByUsersProperty(this, md);
			}

			if( intern.equals("ReadStatusUserList") ) {
				return new ViewMember.Type.UnreadByUsersProperty(this, md);
			}

			// StatusProperty.NAME is "Status". This branch gives Requirement its own status
			// property instead of any inherited one.
			if( intern.equals(StatusProperty.NAME) ) {
				return new StatusProperty(this, md);
			}

			if( intern.equals("Name") ) {
				return new LiveObject.Type.NameProperty(this, md);
			}

			if( intern.equals("ID") ) {
				return new TypedResource.Type.IDProperty(this, md);
			}

			if( intern.equals("ModifiedTime") ) {
				return new TrackedObject.Type.ModifiedTimeProperty(this, md);
			}

			if( intern.equals("ModifiedUserID") ) {
				return new TrackedObject.Type.ModifiedByProperty(this, md);
			}

			if( intern.equals("Description") ) {
				return new LiveObject.Type.DescriptionProperty(this, md);
			}

			// From here most branches compare against the NAME constants of the nested property
			// classes, so renaming a constant changes which metadata name matches.
			if( intern.equals(RevisedDescriptionProperty.NAME) ) {
				return new RevisedDescriptionProperty(this, md);
			}

			if( intern.equals(AtlasWorkflowStatusProperty.NAME) ) {
				return new AtlasWorkflowStatusProperty(this, md);
			}

			if( intern.equals(ResponsibleCountProperty.NAME) ) {
				return new ResponsibleCountProperty(this, md);
			}

			if( intern.equals(IsDisabledProperty.NAME) ) {
				return new IsDisabledProperty(this, md);
			}

			if( intern.equals(ResponsibleNamesProperty.NAME) ) {
				return new ResponsibleNamesProperty(this, md);
			}

			if( intern.equals(ReviewedByProperty.NAME) ) {
				return new ReviewedByProperty(this, md);
			}

			if( intern.equals(ResponsibleUsersProperty.NAME) ) {
				return new ResponsibleUsersProperty(this, md);
			}

			if( intern.equals(HighEffortProperty.NAME) ) {
				return new HighEffortProperty(this, md);
			}

			if( intern.equals(ExpectedEffortProperty.NAME) ) {
				return new ExpectedEffortProperty(this, md);
			}

			if( intern.equals(LowEffortProperty.NAME) ) {
				return new LowEffortProperty(this, md);
			}

			if( intern.equals(RequirementNumberProperty.NAME) ) {
				return new RequirementNumberProperty(this, md);
			}

			if( intern.equals(OwnerProperty.NAME) ) {
				return new OwnerProperty(this, md);
			}

			if( intern.equals(CommentsProperty.NAME) ) {
				return new CommentsProperty(this, md);
			}

			if( intern.equals(NotesProperty.NAME) ) {
				return new NotesProperty(this, md);
			}

			// This and the "Tag" and "RichDescription" branches reuse property classes declared on
			// Item and TreeItem types rather than nested ones.
			if( intern.equals("ExternalReference") ) {
				return new Item.Type.ExternalReferenceProperty(this, md);
			}

			if( intern.equals(Type.ParentRequirementIDProperty.NAME) ) {
				return new Type.ParentRequirementIDProperty(this, md);
			}

			if( intern.equals(Type.AmbiguitiesCountProperty.NAME) ) {
				return new Type.AmbiguitiesCountProperty(this, md);
			}

			if( intern.equals(Type.RequirementTypeProperty.NAME) ) {
				return new Type.RequirementTypeProperty(this, md);
			}

			if( intern.equals(Type.PriorityProperty.NAME) ) {
				return new Type.PriorityProperty(this, md);
			}

			if( intern.equals(Type.StreamStateProperty.NAME) ) {
				return new Type.StreamStateProperty(this, md);
			}

			if( intern.equals("GlobalID") ) {
				return new LiveObject.Type.GlobalIDProperty(this, md);
			}

			if( intern.equals("RichDescription") ) {
				return new TreeItem.Type.RichDescriptionProperty(this, md);
			}

			if( intern.equals(Type.OrderProperty.NAME) ) {
				return new Type.OrderProperty(this, md);
			}

			if( intern.equals("ExternalID") ) {
				return new ViewMember.Type.ExternalIDProperty(this, md);
			}

			if( intern.equals("ExternalURL") ) {
				return new ViewMember.Type.ExternalURLProperty(this, md);
			}

			if( intern.equals(Type.RankProperty.NAME) ) {
				return new Type.RankProperty(this, md);
			}

			if( intern.equals(Type.ExplicitRankProperty.NAME) ) {
				return new Type.ExplicitRankProperty(this, md);
			}

			if( intern.equals(Type.UDAGroupingProperty.NAME) ) {
				return new Type.UDAGroupingProperty(this, md);
			}

			if( intern.equals("Tag") ) {
				return new Item.Type.TagProperty(this, md);
			}

			if( intern.equals("MoSCoW") ) {
				return new TreeItem.Type.MoSCoWProperty(this, md);
			}

			// Any internal name not listed above is left to the superclass to build.
			return super.getProperty(md);
		}

		protected PropertyCollection newPropertyCollection(Property[] properties) {
			// Creating the requirement-specific collection here is what lets getProperties cast
			// the type's collection to Type.PropertyCollection.
			return new PropertyCollection(this, properties);
		}

		/**
		 * List of observed and calculated properties of requirements.
		 */

		public static class PropertyCollection extends Item.Type.PropertyCollection {

			protected PropertyCollection(Requirement.Type type, Property[] properties) {
				// The superclass constructor runs first. After it, the field initializers on
				// CREATED_TIME, CREATED_BY, DELETED_TIME, DELETED_BY, END_MODIFIED_TIME and
				// REVISION_FLAGS run, and only then the assignments below. Each cast here must
				// agree with the class getProperty builds for that name, or a ClassCastException
				// ends construction.
				super(type, properties);

				// Establish a pointer to known parent properties.

				this.REVISION_NUMBER = (VersionedObject.Type.RevisionNumberProperty) find("RevisionNumber");
				this.SHORT_COMMENT = (VersionedObject.Type.ShortCommentProperty) find("ShortComment");
				this.COMMENT_ID = (VersionedObject.Type.CommentIDProperty) find("CommentID");
				this.ATTACHMENT_COUNT = (AttachmentCountProperty) find("AttachmentCount");
				this.ATTACHMENT_IDS = (AttachmentIDsProperty) find("AttachmentIDs");
				this.ATTACHMENT_NAMES = (AttachmentNamesProperty) find("AttachmentNames");
				this.DOT_NOTATION = (DotNotationProperty) find("DotNotation");
				this.COMMENT = (CommentProperty) find("Comment");
				this.CONFIGURATION_TIME = (ConfigurationTimeProperty) find("ConfigurationTime");
				this.IS_READ_ONLY = (ViewMember.Type.IsReadOnlyProperty) find("ReadOnly");
				this.EXCLUSIVE_LOCKER = (ViewMember.Type.ExclusiveLockerProperty) find("ExclusiveLocker");
				this.NON_EXCLUSIVE_LOCKERS = (ViewMember.Type.NonExclusiveLockersProperty) find("NonExclusiveLockers");
				this.SHARE_STATE = (ViewMember.Type.ShareStateProperty) find("ShareState");
				this.ITEM_DELETED_TIME = (ItemDeletedTimeProperty) find("ItemDeletedTime");
				this.ITEM_DELETED_BY = (ItemDeletedByProperty) find("ItemDeletedUserID");
				this.FLAGGED_BY_USERS = (FlaggedByUsersProperty) find("FlagUserList");
				this.STATUS = (StatusProperty) find(StatusProperty.NAME);
				this.NAME = (LiveObject.Type.NameProperty) find("Name");
				this.ID = (TypedResource.Type.IDProperty) find("ID");
				this.MODIFIED_TIME = (TrackedObject.Type.ModifiedTimeProperty) find("ModifiedTime");
				this.MODIFIED_USER_ID = (TrackedObject.Type.ModifiedByProperty) find("ModifiedUserID");
				this.UNREAD_BY_USERS = (ViewMember.Type.UnreadByUsersProperty) find("ReadStatusUserList");
				this.DESCRIPTION = (LiveObject.Type.DescriptionProperty) find("Description");
				REVISED_DESCRIPTION = (RevisedDescriptionProperty) find(RevisedDescriptionProperty.NAME);
				ATLAS_WORKFLOW_STATUS = (AtlasWorkflowStatusProperty) find(AtlasWorkflowStatusProperty.NAME);
				RESPONSIBLE_COUNT = (ResponsibleCountProperty) find(ResponsibleCountProperty.NAME);
				IS_DISABLED = (IsDisabledProperty) find(IsDisabledProperty.NAME);
				RESPONSIBLE_NAMES = (ResponsibleNamesProperty) find(ResponsibleNamesProperty.NAME);
				REVIEWED_BY = (ReviewedByProperty) find(ReviewedByProperty.NAME);
				RESPONSIBLE_USERS = (ResponsibleUsersProperty) find(ResponsibleUsersProperty.NAME);
				HIGH_EFFORT = (HighEffortProperty) find(HighEffortProperty.NAME);
				EXPECTED_EFFORT = (ExpectedEffortProperty) find(ExpectedEffortProperty.NAME);
				LOW_EFFORT = (LowEffortProperty) find(LowEffortProperty.NAME);
				REQUIREMENT_NUMBER = (RequirementNumberProperty) find(RequirementNumberProperty.NAME);
				OWNER = (OwnerProperty) find(OwnerProperty.NAME);
				COMMENTS = (CommentsProperty) find(CommentsProperty.NAME);
				NOTES = (NotesProperty) find(NotesProperty.NAME);
				EXTERNAL_REFERENCE = (Item.Type.ExternalReferenceProperty) find("ExternalReference");
				PARENT_REQUIREMENT_ID = (Type.ParentRequirementIDProperty) find(Type.ParentRequirementIDProperty.NAME);
				AMBIGUITIES_COUNT = (Type.AmbiguitiesCountProperty) find(Type.AmbiguitiesCountProperty.NAME);
				REQUIREMENT_TYPE = (Type.RequirementTypeProperty) find(Type.RequirementTypeProperty.NAME);
				PRIORITY = (Type.PriorityProperty) find(Type.PriorityProperty.NAME);
				IS_UNREAD = (ViewMember.Type.IsUnreadProperty) find("ReadStatus");
				IS_BOOKMARKED = (ViewMember.Type.IsBookmarkedProperty) find("Bookmark");
				STREAM_STATE = (Type.StreamStateProperty) find(Type.StreamStateProperty.NAME);
				GLOBAL_ID = (LiveObject.Type.GlobalIDProperty) find("GlobalID");
				RICH_DESCRIPTION = (TreeItem.Type.RichDescriptionProperty) find("RichDescription");
				this.ORDER = (Type.OrderProperty) find(Type.OrderProperty.NAME);
				this.EXTERNAL_ID = (ViewMember.Type.ExternalIDProperty) find("ExternalID");
				this.EXTERNAL_URL = (ViewMember.Type.ExternalURLProperty) find("ExternalURL");
				this.RANK = (Type.RankProperty) find(Type.RankProperty.NAME);
				this.EXPLICIT_RANK = (Type.ExplicitRankProperty) find(Type.ExplicitRankProperty.NAME);
				this.UDA_GROUPING = (Type.UDAGroupingProperty) find(Type.UDAGroupingProperty.NAME);
				this.TAG = (Item.Type.TagProperty) find("Tag");
				this.MOSCOW = (TreeItem.Type.MoSCoWProperty) find("MoSCoW");

				// The collection is opened for writing only to add the calculated properties, and
				// the finally block makes it read-only again even if a constructor throws.
				setReadOnly(false);
				try {

					// Create calculated properties and add them to the collection.

					FOLDER_PATH = new FolderPathProperty(type);
					add(FOLDER_PATH, false);

					NEW_REVISION_COMMENT = new NewRevisionCommentProperty(type);
					add(NEW_REVISION_COMMENT, false);

					// The child-type and children-count properties look up ParentRequirementID
					// through the type when they are built, so they are added after the
					// metadata-based properties are in place.
					CHILD_TYPE = new Type.ChildTypeProperty(type);
					add(CHILD_TYPE, false);

					CHILDREN_COUNT = new Type.ChildrenCountProperty(type);
					add(CHILDREN_COUNT, false);

					// The responsible flag is added after the responsible count and ID properties
					// have been found above.
					AM_I_RESPONSIBLE = new Type.AmIResponsibleProperty(type);
					add(AM_I_RESPONSIBLE, false);

					IS_LEAF = new TreeItem.Type.IsLeafProperty(type);
					add(IS_LEAF, false);
				}
				finally {
					setReadOnly(true);
				}
			}

			/**
			 * The ID of the parent requirement, or -1 if there is none.
			 */
			final public ParentRequirementIDProperty PARENT_REQUIREMENT_ID;

			/**
			 * Whether the requirement has a parent requirement.
			 */
			final public ChildTypeProperty CHILD_TYPE;

			/**
			 * The count of children associated with the Requirement.
			 */
			final public ChildrenCountProperty CHILDREN_COUNT;

			/**
			 * The specification that describes if the current user is responsible or not.
			 */
			final public AmIResponsibleProperty AM_I_RESPONSIBLE;

			/**
			 * The fields from here down are set once, either in the constructor body or in their
			 * own initializers, and give typed access to properties that could otherwise only be
			 * found by name.
			 */
			final public RevisedDescriptionProperty REVISED_DESCRIPTION;

			final public AtlasWorkflowStatusProperty ATLAS_WORKFLOW_STATUS;

			final public ResponsibleCountProperty RESPONSIBLE_COUNT;

			final public IsDisabledProperty IS_DISABLED;

			final public ResponsibleNamesProperty RESPONSIBLE_NAMES;

			final public ReviewedByProperty REVIEWED_BY;

			final public ResponsibleUsersProperty RESPONSIBLE_USERS;

			final public HighEffortProperty HIGH_EFFORT;

			final public RequirementNumberProperty REQUIREMENT_NUMBER;

			final public ExpectedEffortProperty EXPECTED_EFFORT;

			final public OwnerProperty OWNER;

			final public CommentsProperty COMMENTS;

			final public NotesProperty NOTES;

			final public LowEffortProperty LOW_EFFORT;

			final public ExternalReferenceProperty EXTERNAL_REFERENCE;

			final public AmbiguitiesCountProperty AMBIGUITIES_COUNT;

			final public RequirementTypeProperty REQUIREMENT_TYPE;

			final public PriorityProperty PRIORITY;

			final public LiveObject.Type.DescriptionProperty DESCRIPTION;

			final public ViewMember.Type.IsReadOnlyProperty IS_READ_ONLY;

			final public ViewMember.Type.ExclusiveLockerProperty EXCLUSIVE_LOCKER;

			final public ViewMember.Type.NonExclusiveLockersProperty NON_EXCLUSIVE_LOCKERS;

			final public ViewMember.Type.ShareStateProperty SHARE_STATE;

			final public ViewMember.Type.ItemDeletedTimeProperty ITEM_DELETED_TIME;

			final public ViewMember.Type.ItemDeletedByProperty ITEM_DELETED_BY;

			final public ViewMember.Type.FlaggedByUsersProperty FLAGGED_BY_USERS;

			final public StatusProperty STATUS;

			final public LiveObject.Type.NameProperty NAME;

			final public TypedResource.Type.IDProperty ID;

			final public TrackedObject.Type.ModifiedTimeProperty MODIFIED_TIME;

			final public TrackedObject.Type.ModifiedByProperty MODIFIED_USER_ID;

			final public ViewMember.Type.UnreadByUsersProperty UNREAD_BY_USERS;

			/**
			 * Field initializers like this one run after the superclass constructor and before the
			 * constructor body, so find already sees the collection the superclass set up.
			 */
			final public LiveObject.Type.CreatedTimeProperty CREATED_TIME = (LiveObject.Type.CreatedTimeProperty) find("CreatedTime");

			final public LiveObject.Type.CreatedByProperty CREATED_BY = (LiveObject.Type.CreatedByProperty) find("CreatedUserID");

			final public LiveObject.Type.DeletedTimeProperty DELETED_TIME = (LiveObject.Type.DeletedTimeProperty) find("DeletedTime");

			final public LiveObject.Type.DeletedByProperty DELETED_BY = (LiveObject.Type.DeletedByProperty) find("DeletedUserID");

			final public TrackedObject.Type.EndModifiedTimeProperty END_MODIFIED_TIME = (TrackedObject.Type.EndModifiedTimeProperty) find("EndModifiedTime");

			final public VersionedObject.Type.RevisionNumberProperty REVISION_NUMBER;

			final public VersionedObject.Type.RevisionFlagsProperty REVISION_FLAGS = (VersionedObject.Type.RevisionFlagsProperty) find("RevisionFlags");

			final public VersionedObject.Type.ShortCommentProperty SHORT_COMMENT;

			final public VersionedObject.Type.CommentIDProperty COMMENT_ID;

			final public AttachmentCountProperty ATTACHMENT_COUNT;

			final public AttachmentIDsProperty ATTACHMENT_IDS;

			final public AttachmentNamesProperty ATTACHMENT_NAMES;

			final public DotNotationProperty DOT_NOTATION;

			final public CommentProperty COMMENT;

			final public ConfigurationTimeProperty CONFIGURATION_TIME;

			final public NewRevisionCommentProperty NEW_REVISION_COMMENT;

			final public FolderPathProperty FOLDER_PATH;

			final public ViewMember.Type.IsBookmarkedProperty IS_BOOKMARKED;

			final public ViewMember.Type.IsUnreadProperty IS_UNREAD;

			final public StreamStateProperty STREAM_STATE;

			final public LiveObject.Type.GlobalIDProperty GLOBAL_ID;

			final public TreeItem.Type.RichDescriptionProperty RICH_DESCRIPTION;

			final public OrderProperty ORDER;

			final public ViewMember.Type.ExternalIDProperty EXTERNAL_ID;

			final public ViewMember.Type.ExternalURLProperty EXTERNAL_URL;

			final public RankProperty RANK;

			final public ExplicitRankProperty EXPLICIT_RANK;

			final public UDAGroupingProperty UDA_GROUPING;

			final public TagProperty TAG;

			final public MoSCoWProperty MOSCOW;

            final public IsLeafProperty IS_LEAF;

		}

		/**
		 * Builds a new list holding a fixed selection of the parent type's default displayable
		 * properties, in the order added. Comment is appended last, and the list is made read-only
		 * before it is returned.
		 */
		com.cylavan.PropertyCollection getDefaultDisplayableProperties() {

			// Start with the default displayable properties of the parent type.

			com.cylavan.PropertyCollection list = super.getDefaultDisplayableProperties();

			// Allocate the artifact list and populate it.

			com.cylavan.PropertyCollection displayable = new com.cylavan.PropertyCollection();

			// Each entry is looked up by internal name in the parent's default list, not in this
			// type's full collection.
			displayable.add(list.find("Name"));
			displayable.add(list.find("CreatedUserID"));
			displayable.add(list.find("CreatedTime"));
			displayable.add(list.find("AttachmentCount"));
			displayable.add(list.find("ModifiedUserID"));
			displayable.add(list.find("ModifiedTime"));
			displayable.add(list.find(Type.RequirementTypeProperty.NAME));
			displayable.add(list.find(Type.OwnerProperty.NAME));
			displayable.add(list.find(Type.PriorityProperty.NAME));
			displayable.add(list.find(Type.StatusProperty.NAME));
			displayable.add(list.find("ExternalReference"));
			displayable.add(list.find("Description"));
			displayable.add(list.find(Type.ResponsibleUsersProperty.NAME));
			displayable.add(list.find(Type.AmbiguitiesCountProperty.NAME));
			displayable.add(list.find(Type.RevisedDescriptionProperty.NAME));
			displayable.add(list.find(Type.CommentsProperty.NAME));
			displayable.add(list.find(Type.ExpectedEffortProperty.NAME));
			displayable.add(list.find(Type.HighEffortProperty.NAME));
			displayable.add(list.find(Type.LowEffortProperty.NAME));
			displayable.add(list.find(Type.NotesProperty.NAME));

			// Add the Comment property.

			displayable.add(list.find("Comment"));

			// Prevent modification and return the artifact list.

			displayable.setReadOnly(true);

			return displayable;

		}

	}

	/**
	 * The cast holds because Type.newPropertyCollection always builds a Type.PropertyCollection
	 * for this type.
	 */
	public Type.PropertyCollection getProperties() {
		return (Type.PropertyCollection) this.getType().getProperties();
	}

	Requirement(Server server, View view) {
		// The item is registered under the type name "Requirement".
		super(Type.NAME, server, view);
	}

	protected Object invoke(String methodName) throws IOException {
		// Answers the method names set on the calculated properties, wrapping each boolean result
		// through Variant.toBoolean. Other method names go to the superclass.
		if(Type.ChildTypeProperty.CHILD_TYPE_method.equals(methodName)) {
			return Variant.toBoolean(hasParent());
		}
		if(Type.AmIResponsibleProperty.AM_I_RESPONSIBLE_method.equals(methodName)) {
			return Variant.toBoolean(amIResponsible());
		}
		return super.invoke(methodName);
	}

	/**
	 * Creates a Requirement in the given parent folder.
	 * @param parent the parent folder
	 */
	Requirement(Folder parent) {
		// The server comes from the folder's project and the view from the folder, and the parent
		// folder is set only after the superclass constructor has run.
		super(Type.NAME, parent.getProject().getServer(), parent.getView());
		setParentFolder(parent);
	}

	/**
	 * Copy Constructor.
	 *
	 * @param ri A Requirement instance to copy, not null.
	 */
	public Requirement(Requirement ri) {
		super(ri);
	}

	Property getObjectIDProperty() {
		// Returns the parent-requirement ID property, which holds -1 when the item has no parent.
		return getProperties().PARENT_REQUIREMENT_ID;
	}

	public User[] getResponsibleUsers() {
		// Reads the ID array using the count property as well as the ID property, then resolves
		// each ID to a cached user.
		return toUserObjectArray(getIntegerArrayValue(getProperties().RESPONSIBLE_COUNT, getProperties().RESPONSIBLE_USERS));
	}

	/**
	 * Sets a property value; setting the responsible users also updates the responsible count.
	 */

	public Object setValue(Property key, Object value) throws NoSuchPropertyException, ClassCastException {

		// A null key is rejected with an IllegalArgumentException before any property is touched.
		if(key == null)
			throw new java.lang.IllegalArgumentException();

		// Setting the responsible users first writes their count, then the users themselves. For
		// example, int[]{4, 9} writes a count of 2. A User[] is an Object[], so the second branch
		// counts it. A null value or any other kind of value leaves the count unchanged.
		if(key instanceof Type.ResponsibleUsersProperty) {
			if(value != null) {
				if(value instanceof int[]) {
					super.setValue(getProperties().RESPONSIBLE_COUNT, new Integer(((int[]) value).length));
				} else if(value instanceof Object[]) {
					super.setValue(getProperties().RESPONSIBLE_COUNT, new Integer(((Object[]) value).length));
				}
			}
			return super.setValue(key, value);
		}

		// Every other key goes straight to the inherited setValue with no extra bookkeeping.
		return super.setValue(key, value);
	}

	public void setResponsibleUsers(User[] users) {
		// A null argument becomes an empty array, so clearing the users also sets the responsible
		// count to 0 through setValue.
		if(users == null) {
			users = new User[0];
		}
		// Passes the User objects themselves, not their IDs, and goes through setValue so the
		// count is updated too.
		this.setValue(getProperties().RESPONSIBLE_USERS, users);
	}

	/**
	 * This private method converts a set of users into their IDs.
	 */

	private int[] tointArray(User[] users) {
		// Converts users to IDs in order; for example, users with IDs 3 and 8 give {3, 8}. A null
		// element in the array fails with a NullPointerException.
		int[] result = new int[users.length];
		for(int i = 0; i < users.length; ++i) {
			result[i] = users[i].getID();
		}
		return result;
	}

	public boolean amIResponsible() {
		// Compares each stored responsible ID with the session's current user ID. A null ID array,
		// or no match, gives false.
		int[] ids = getIntegerArrayValue(getProperties().RESPONSIBLE_USERS);
		if(ids != null) {
			int current = getProject().getServer().getSession().getUserID();
			for(int i = 0; i < ids.length; ++i) {
				if(ids[i] == current) {
					return true;
				}
			}
		}
		return false;
	}

	public boolean hasParent() {
		// ParentRequirementID holds -1 for a top-level requirement. Any other value, for example
		// 57, means the item has a parent.
		int value = this.getIntegerValue(getProperties().PARENT_REQUIREMENT_ID);
		return (value != -1);
	}

	public int getAmbiguitiesCount() {
		// Reads the property whose internal name is "AmbiguitiesFound".
		return this.getIntegerValue(getProperties().AMBIGUITIES_COUNT);
	}

	public void setAmbiguitiesCount(int value) {
		this.setIntegerValue(getProperties().AMBIGUITIES_COUNT, value);
	}

	public int getExpectedEffort() {
		return this.getIntegerValue(getProperties().EXPECTED_EFFORT);
	}

	public void setExpectedEffort(int value) {
		this.setIntegerValue(getProperties().EXPECTED_EFFORT, value);
	}

	public int getHighEffort() {
		return this.getIntegerValue(getProperties().HIGH_EFFORT);
	}

	public void setHighEffort(int value) {
		this.setIntegerValue(getProperties().HIGH_EFFORT, value);
	}

	public int getLowEffort() {
		return this.getIntegerValue(getProperties().LOW_EFFORT);
	}

	public void setLowEffort(int value) {
		this.setIntegerValue(getProperties().LOW_EFFORT, value);
	}

	public String getNotes() {
		return this.getStringValue(getProperties().NOTES);
	}

	public String getComments() {
		return this.getStringValue(getProperties().COMMENTS);
	}

	public void setNotes(String value) {
		this.setStringValue(getProperties().NOTES, value);
	}

	public void setComments(String value) {
		this.setStringValue(getProperties().COMMENTS, value);
	}

	public void setOrder(double order) {
		// The server feature check runs before the value is written, so a rejected check happens
		// before any change is made.
		this.getProject().getServer().getSupportedFeatures().verifyIsRelease140Server();
		this.setDoubleValue(getProperties().ORDER, order);
	}

	public double getOrder() {
		return this.getDoubleValue(getProperties().ORDER);
	}

	public void setRank(double order) {
		// Rank needs the same release check as order before it is written.
		this.getProject().getServer().getSupportedFeatures().verifyIsRelease140Server();
		this.setDoubleValue(getProperties().RANK, order);
	}

	public int getExplicitRank() {
		return this.getIntegerValue(getProperties().EXPLICIT_RANK);
	}

	public void setExplicitRank(int order) {
		// Explicit rank needs the 140 U3 server check, which is a different check from the one
		// rank and order use.
		this.getProject().getServer().getSupportedFeatures().verifyIsRelease140U3Server();
		this.setIntegerValue(getProperties().EXPLICIT_RANK, order);
	}

	public double getRank() {
		return this.getDoubleValue(getProperties().RANK);
	}

	public DoubleProperty getOrderProperty() {
		// Exposes the "RequirementOrder" property through its DoubleProperty type.
		return this.getProperties().ORDER;
	}

	public String getName() {
		return this.getStringValue(getProperties().NAME);
	}

	public void setName(String value) {
		this.setStringValue(getProperties().NAME, value);
	}

	public String getExternalReference() {
		return this.getStringValue(getProperties().EXTERNAL_REFERENCE);
	}

	public void setExternalReference(String value) {
		this.setStringValue(getProperties().EXTERNAL_REFERENCE, value);
	}

	public String getDescription() {
		return this.getStringValue(getProperties().DESCRIPTION);
	}

	public void setDescription(String value) {
		this.setStringValue(getProperties().DESCRIPTION, value);
	}

	/**
	 * Gets the rich text description of this item.
	 * @return the description of this item
	 */
	public Content getRichDescription() {
		// The raw property value is cast to Content, so the property must hold Content or null.
		return (Content) getValue(getProperties().RICH_DESCRIPTION);
	}

	/**
	 * Sets the rich text description of this item.
	 * @param value the rich description content
	 */
	public void setRichDescription(Content value) {
		// Rich descriptions need the release 140 server check before they are written.
		this.getProject().getServer().getSupportedFeatures().verifyIsRelease140Server();
		this.setValue(getProperties().RICH_DESCRIPTION, value);
	}

	public User getOwner() {
		// The owner is read back as a User object, although setOwner writes it as an integer ID.
		return (User) this.getValue(getProperties().OWNER);
	}

	public void setOwner(User value) {
		// A null user is stored as -1, and any other user as its ID.
		int id = (value != null) ? value.getID() : -1;
		this.setIntegerValue(getProperties().OWNER, id);
	}

	public Priority getPriority() {
		// Only the first enumerated value is used. An empty array passes null to fromValue, which
		// returns null.
		EnumeratedValue[] values = getEnumeratedValues(getProperties().PRIORITY);
		return Priority.fromValue(values.length == 0 ? null: values[0]);
	}

	public void setPriority(Priority value) {
		// The Priority constant is converted to this property's value by
		// PriorityProperty.toEnumeratedValues.
		this.setValue(getProperties().PRIORITY, value);
	}

	public AtlasWorkflowStatus getAtlasWorkflowStatus() {
		EnumeratedValue[] values = getEnumeratedValues(getProperties().ATLAS_WORKFLOW_STATUS);
		return AtlasWorkflowStatus.fromValue(values.length == 0 ? null : values[0]);
	}

	public void setAtlasWorkflowStatus(AtlasWorkflowStatus value) {
		// Setting the workflow status requires the 140 U3 server check.
		this.getProject().getServer().getSupportedFeatures().verifyIsRelease140U3Server();
		this.setValue(getProperties().ATLAS_WORKFLOW_STATUS, value);
	}

	public int getRequirementNumber() {
		return this.getIntegerValue(getProperties().REQUIREMENT_NUMBER);
	}

	public RequirementType getRequirementType() {
		EnumeratedValue[] values = getEnumeratedValues(getProperties().REQUIREMENT_TYPE);
		// Same first-value rule as getPriority: no values gives null.
		return RequirementType.fromValue(values.length == 0 ? null : values[0]);
	}

	public void setRequirementType(RequirementType value) {
		this.setValue(getProperties().REQUIREMENT_TYPE, value);
	}

	/**
	 * Get the Moscow property for this requirement item
	 * @return MoSCoW The MoSCoW property
	*/
	public MoSCoW getMoSCoW() {
		EnumeratedValue[] enumValues = getEnumeratedValues(getProperties().MOSCOW);
		// Uses only the first enumerated value and lets MoSCoW.fromValue handle an empty list as
		// null.
		return MoSCoW.fromValue(enumValues.length == 0 ? null : enumValues[0]);
	}

	/**
	 * Set the Moscow property for this requirement item
	 * @param moscow The MoSCoW property value
	 */
	public void setMoSCoW(MoSCoW moscow) {
		// This setter reaches the server through getServer, while the others here go through
		// getProject().getServer().
		this.getServer().getSupportedFeatures().verifyIsRelease140Server();
		this.setValue(getProperties().MOSCOW, moscow);
	}

	public EnumeratedValue getUDAGrouping() {
		EnumeratedValue[] values = getEnumeratedValues(getProperties().UDA_GROUPING);
		// Returns the first grouping value as is, or null when the property holds no values.
		return values.length == 0? null: values[0];
	}

	public void setUDAGrouping(EnumeratedValue value) {
		this.getProject().getServer().getSupportedFeatures().verifyIsRelease140Server();
		this.setValue(getProperties().UDA_GROUPING, value);
	}

	public User[] getReviewedBy() {
		return toUserObjectArray(getReviewed());
	}

	public void setReviewedBy(User[] users) {
		// A null argument clears the reviewers by writing an empty ID array.
		if(users == null) {
			users = new User[0];
		}
		// Reviewers are stored as an ID array through setIntegerArrayValue, so the
		// responsible-count logic in setValue is not involved.
		this.setIntegerArrayValue(getProperties().REVIEWED_BY, tointArray(users));
	}

	public String getRevisedDescription() {
		return this.getStringValue(getProperties().REVISED_DESCRIPTION);
	}

	public void setRevisedDescription(String value) {
		this.setStringValue(getProperties().REVISED_DESCRIPTION, value);
	}

	public Status getStatus() {
		EnumeratedValue[] values = getEnumeratedValues(getProperties().STATUS);
		// Uses the first value and Status.fromValue, so the result may be a shared constant or a
		// fresh instance from another server.
		return Status.fromValue(values.length == 0 ? null : values[0]);
	}

	public void setStatus(Status value) {
		this.setValue(getProperties().STATUS, value);
	}

	public StreamState getStreamState() {
		EnumeratedValue[] values = getEnumeratedValues(getProperties().STREAM_STATE);
		// Unlike the other enumerated getters, this resolves through fromID. The result is always
		// one of the three shared constants or null, with no server check or copy.
		return values.length == 0 ? null : StreamState.fromID(values[0].getCode());
	}

	public void setStreamState(StreamState value) {
		// Stream state requires the release 130 server check before it is written.
		this.getProject().getServer().getSupportedFeatures().verifyIsRelease130Server();
		this.setValue(getProperties().STREAM_STATE, value);
	}

	/**
	 * This private method returns the set of IDs of
	 * users who reviewed this item.
	 *
	 * @return an array of integer identifying the users who reviewed the Requirement
	 */

	private int[] getReviewed() {
		// Returns the stored reviewer ID array, which getReviewedBy then turns into User objects.
		return getIntegerArrayValue(getProperties().REVIEWED_BY);
		}


	/**
	 * Retrieve an array of cached User objects related to a given array of user IDs.
	 *
	 * @return an array of User objects matching the given user IDs
	 */

	private User[] toUserObjectArray(int[] ids) {
		// Resolves each ID against the server's user cache, keeping order and length. A null ID
		// array fails with a NullPointerException.
		User[] result = new User[ids.length];
		for(int i = 0; i < ids.length; ++i) {
			result[i] = this.getProject().getServer().findCachedUser(ids[i]);
		}
		return result;
	}

	/**
	 * Returns the EnumeratedValue elements associated with the Tag property for this item.
	 * @return an array of EnumeratedValue elements for the Tags property.
	 */
	public EnumeratedValue[] getTags() {
		// The raw "Tag" value is cast to an EnumeratedValue array.
		return (EnumeratedValue[]) this.getValue(getProperties().TAG);
	}

	/**
	 * Sets the Tags for this item. The specified value fully overwrites
	 * the item's current list of Tags.
	 * @param tags The new Tags for the item.
	 */
	public void setTags(EnumeratedValue[] tags) {
		// The given array replaces all existing tags.
		this.setValue(getProperties().TAG, tags);
	}

	public String toString() {
		// The text form of a requirement is its notes, so it is null when no notes are set.
		return this.getNotes();
	}

}
