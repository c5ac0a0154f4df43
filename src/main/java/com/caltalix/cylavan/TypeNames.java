/*
 * Holds the names of item types as string constants, with the database table names for those types
 * and older table names beside them. The item type names are instance fields, so reading them
 * needs a TypeNames object. The constructor is package-private, so only code in this package can
 * create one. Type's hasPermission and container-level ACL methods take names like these and
 * resolve them through the server's typeForName.
 */
package com.caltalix.cylavan;

public class TypeNames {

	/**
	 * Hands off to the static method of the same name on the impl TypeNames class and returns the
	 * array it gives back.
	 */
	public String[] getMappedValues() { return com.borland.cylavan.impl.TypeNames.getMappedValues(); }

	/**
	 * Item type names
	 */
	public final String AUDIT = "Audit";
	public final String CHANGEREQUEST = "ChangeRequest";
	public final String FILE = "File";
	public final String FOLDER = "Folder";
	public final String ITEM = "Item";
	public final String ITEM_REFERENCE = "ItemReference";
	public final String ITEM_REVISION = "ItemRevision";
	public final String LABEL = "Label";
	public final String LINK = "Link";
	public final String PROJECT = "Project";
	public final String PROMOTIONMODEL = "PromotionModel";
	public final String PROMOTIONSTATE = "PromotionState";
	public final String REQUIREMENT = "Requirement";
	public final String TYPE = "Type";
	public final String TASK = "Task";
	public final String TASKDEPENDENCY = "TaskDependency";
	public final String TOPIC = "Topic";
	public final String USER = "User";
	public final String USERACCOUNT = "User";
	public final String VIEW = "View";
	public final String WORKRECORD = "WorkRecord";
	
	/**
	 * These are protected and static, unlike the public item type names, so only subclasses and
	 * this package can see them. Table names don't always match type names:
	 * DBTABLENAME_CHANGEREQUEST is Change and DBTABLENAME_LABEL is ConfigLabel.
	 */
	protected static final String DBTABLENAME_AUDIT = "Audits";
	protected static final String DBTABLENAME_CHANGEREQUEST = "Change";
	protected static final String DBTABLENAME_FILE = "File";
	protected static final String DBTABLENAME_FOLDER = "Folder";
	protected static final String DBTABLENAME_ITEMREFERENCE = "ItemReference";
	protected static final String DBTABLENAME_LABEL = "ConfigLabel";
	protected static final String DBTABLENAME_PROFILEDATA = "ProfileData";
	protected static final String DBTABLENAME_PROFILETYPE = "ProfileType";
	protected static final String DBTABLENAME_PROJECT = "Project";
	protected static final String DBTABLENAME_PROMOTIONMODEL = "PromotionModel";
	protected static final String DBTABLENAME_PROMOTIONSTATE = "PromotionState";
	protected static final String DBTABLENAME_REQUIREMENT = "Requirement";
	protected static final String DBTABLENAME_TASK = "Task";
	protected static final String DBTABLENAME_TASKDEPENDENCY = "Dependencies";
	protected static final String DBTABLENAME_TOPIC = "Topic";
	protected static final String DBTABLENAME_USER = "CStUser";
	protected static final String DBTABLENAME_USERACCOUNT = "UserObject";
	protected static final String DBTABLENAME_VIEW = "View";
	protected static final String DBTABLENAME_WORKRECORD = "WorkRecord";

	// Older database table names
	protected static final String DBTABLENAME_OLD_REQUIREMENT = "CStRequirement";
	protected static final String DBTABLENAME_OLD_CHANGEREQUEST = "CStChange";
	protected static final String DBTABLENAME_OLD_FILE = "CStFile";
	protected static final String DBTABLENAME_OLD_FOLDER = "CStFolder";
	protected static final String DBTABLENAME_OLD_LABEL = "CStConfigLabel";
	protected static final String DBTABLENAME_OLD_PROJECT = "CStServerProject";
	protected static final String DBTABLENAME_OLD_PROMOTIONMODEL = "CStPromotionModel";
	protected static final String DBTABLENAME_OLD_PROMOTIONSTATE = "CStPromotionState";
	protected static final String DBTABLENAME_OLD_TASK = "CStTask2";
	protected static final String DBTABLENAME_OLD_TASKDEPENDENCY = "CStDependencies";
	protected static final String DBTABLENAME_OLD_TOPIC = "CStTopic";

	/**
	 * The older set has no entries for audit, item reference, user or the profile tables, so only
	 * the types listed here have an older name.
	 */
	protected static final String DBTABLENAME_OLD_USERACCOUNT = "CStUserObject";
	protected static final String DBTABLENAME_OLD_VIEW = "CStView";
	protected static final String DBTABLENAME_OLD_WORKRECORD = "CStWorkRec2";

	/**
	 * The body is empty and access is package-private, so code outside this package can neither
	 * create nor extend this class.
	 */
	TypeNames() {
	}

}
