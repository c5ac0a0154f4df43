/*
 * Holds only string constants naming item and requirement fields, grouped as misc, item and
 * requirement fields. It has no methods, and several constant names differ from the text they
 * hold.
 */
package com.borland.cylavan.gui.model;

public class RequirementUtils 
{
  // Misc Fields
  public static final String  COMMENT             = "Comment"; //$NON-NLS-1$
  /**
   * Separate from RESPONSIBLE_IDS and RESPONSIBLE_COUNT below; each is its own field name.
   */
  public static final String  RESPONSIBLE_NAMES   = "ResponsibleNames"; //$NON-NLS-1$
  public static final String  DOT_NOTATION        = "DotNotation"; //$NON-NLS-1$ 
  public static final String  CONFIGURATION_TIME  = "ConfigurationTime"; //$NON-NLS-1$
  public static final String  EXCLUSIVE_LOCKER    = "ExclusiveLocker"; //$NON-NLS-1$
  /**
   * The constant name is singular but its value is plural, NonExclusiveLockers.
   */
  public static final String  NON_EXCLUSIVE_LOCKER= "NonExclusiveLockers"; //$NON-NLS-1$
  public static final String  READ_STATUS_USER_LIST = "ReadStatusUserList"; //$NON-NLS-1$
  public static final String  FLAG_USER_LIST      = "FlagUserList"; //$NON-NLS-1$
  public static final String  ATTACHMENT_NAMES    = "AttachmentNames"; //$NON-NLS-1$
  /**
   * The only value in this class containing a space, so it must be matched with the space
   * included.
   */
  public static final String  FOLDER_PATH         = "Folder Path"; //$NON-NLS-1$
  public static final String  NEW_REVISION_COMMENT= "NewRevisionComment"; //$NON-NLS-1$
  public static final String  CHILDREN_COUNT		= "ChildrenCount"; //$NON-NLS-1$

  // Item Fields
  public static final String  OBJECT_ID         = "ID"; //$NON-NLS-1$
  public static final String  CREATED_TIME      = "CreatedTime"; //$NON-NLS-1$
  /**
   * The value names a user ID field, not a user name; DELETED_BY and MODIFIED_BY follow the same
   * pattern.
   */
  public static final String  CREATED_BY        = "CreatedUserID"; //$NON-NLS-1$
  public static final String  DELETED_TIME      = "DeletedTime"; //$NON-NLS-1$
  public static final String  DELETED_BY        = "DeletedUserID"; //$NON-NLS-1$
  public static final String  MODIFIED_TIME     = "ModifiedTime"; //$NON-NLS-1$
  public static final String  MODIFIED_BY       = "ModifiedUserID"; //$NON-NLS-1$
  public static final String  END_MODIFIED_TIME = "EndModifiedTime"; //$NON-NLS-1$
  /**
   * VERSION holds the text RevisionNumber, so a search for Version will not find the field name.
   */
  public static final String  VERSION           = "RevisionNumber"; //$NON-NLS-1$
  public static final String  REVISION_FLAGS    = "RevisionFlags"; //$NON-NLS-1$
  public static final String  SHORT_COMMENT     = "ShortComment"; //$NON-NLS-1$
  public static final String  COMMENT_ID        = "CommentID"; //$NON-NLS-1$
  public static final String  PARENT_REQUIREMENT_ID = "ParentRequirementID"; //$NON-NLS-1$

  // Requirement Fields
  public static final String  NAME          		= "Name"; //$NON-NLS-1$
  public static final String  DESCRIPTION       = "Description"; //$NON-NLS-1$
  public static final String  ATTACHMENT_COUNT  = "AttachmentCount"; //$NON-NLS-1$
  public static final String  ATTACHMENT_IDS    = "AttachmentIDs"; //$NON-NLS-1$
  /**
   * Same text as RequirementModel.REQ_NUMBER.
   */
  public static final String  NUMBER            = "RequirementNumber"; //$NON-NLS-1$
  public static final String  RESPONSIBLE_COUNT = "ResponsibleCount"; //$NON-NLS-1$
  public static final String  RESPONSIBLE_IDS   = "ResponsibleIDs"; //$NON-NLS-1$
  public static final String  EXTERNAL_REFERENCE= "ExternalReference"; //$NON-NLS-1$
  public static final String  OWNER             = "Owner"; //$NON-NLS-1$
  public static final String  REVISED_DESCRIPTION = "RevisedDescription"; //$NON-NLS-1$
  public static final String  AMBIGUITIES_FOUND = "AmbiguitiesFound"; //$NON-NLS-1$
  /**
   * COMMENTS, COMMENT and SHORT_COMMENT are three distinct values.
   */
  public static final String  COMMENTS          = "Comments"; //$NON-NLS-1$
  public static final String  HIGH_EFFORT       = "HighEffort"; //$NON-NLS-1$
  public static final String  EXPECTED_EFFORT   = "ExpectedEffort"; //$NON-NLS-1$
  public static final String  LOW_EFFORT        = "LowEffort"; //$NON-NLS-1$
  public static final String  NOTES             = "Notes"; //$NON-NLS-1$
  public static final String  AM_I_RESPONSIBLE  = "AmIResponsible"; //$NON-NLS-1$
  public static final String  READ_ONLY         = "ReadOnly"; //$NON-NLS-1$
  public static final String  SHARE_STATE       = "ShareState"; //$NON-NLS-1$
  public static final String  MY_LOCK           = "MyLock"; //$NON-NLS-1$
  public static final String  READ_STATUS       = "ReadStatus"; //$NON-NLS-1$
  public static final String  FLAG              = "Flag"; //$NON-NLS-1$

  public static final String  STATUS         = "Status"; //$NON-NLS-1$
  public static final String  PRIORITY       = "Priority"; //$NON-NLS-1$
  /**
   * Same text as RequirementModel.REQ_DISABLED, whose integer value isRequirementDisabled compares
   * with REQ_DISABLED_YES.
   */
  public static final String  DISABLED       = "Disabled"; //$NON-NLS-1$
  public static final String  TYPE           = "Type"; //$NON-NLS-1$

}
