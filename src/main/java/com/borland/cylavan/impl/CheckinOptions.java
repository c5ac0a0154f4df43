package com.borland.cylavan.impl;

import com.borland.cylavan.impl._private_.CheckinOptionsImpl;
import com.borland.cylavan.impl.util.Assert;
import com.borland.cylavan.impl.util.Encoding;

import java.io.IOException;

/**
 * This object contains options which affect the way items
 * are checked in to CylaVan.
 */

public final class CheckinOptions extends CheckinOptionsImpl
{
    /**
     * See individual set/get methods.
     */
    public CheckinOptions(View view)
    {
        // The View must be non-null, because the project and server settings below are read from
        // it.
        if (view == null)
            Assert.internalError("CheckinOptions.CheckinOptions(), view=null");

        // Keyword expansion starts from the project setting here, whereas the client-options
        // constructor always turns it on.
        m_bKeywordExpansionEnabled = view.getProject().isExpandKeywords();
        m_bMarkProcessItemComplete = false;
        m_bAttachNewLabelsOnly = false;

        // The project's value is read by property name. A missing (null) value counts as 0, and
        // any nonzero value means true. The property converts a boolean value to its integer code.
        Property p = view.getServer().typeForName("Project").propertyForName("MarkUnlockedFilesReadOnly");
        Object value = view.getProject().getValue(p);
        Integer val = value == null ? null : p.toIntegerValue(value);
        m_bMarkUnlockedFilesReadOnly = (val != null ? val.intValue() : 0) != 0;

        // Set the encoding from the CylaVan Client Properties, in case the caller doesn't set one.
        try {
            //See if User EncodingName exists.... if so set it
            Encoding encodingName = Encoding.getDefaultCylaVanEncoding();
            // A user encoding takes precedence over the client-options default encoding.
            if (encodingName != null)
                m_sFileEncoding = encodingName.getName();
            else {
                //If not store the default property from CylaVanClientOptions
                CylaVanClientOptions cylaVanOpts = CylaVanClientOptions.getDefault();
                // If an IOException is thrown before this assignment, it is ignored and the
                // encoding stays null.
                m_sFileEncoding = cylaVanOpts.getFileDefaultEncoding();
            }
        }catch(IOException ignore) {
            // If reading the option fails, the encoding has to be set explicitly.
        }

    }


    /**
     * set options of the given CheckinOptions to those of same name in the given CylaVanClientOptions
     * for the new CheckinOptions object
     * @param options
     */
    public CheckinOptions(CylaVanClientOptions options){
        // 1 = exclusive lock, 3 = unlocked
        m_nLockType = options.getFileLockFilesExclusivelyOnCheckOut() ? 1 : 3;
        // Always on here, whatever the project setting is.
        m_bKeywordExpansionEnabled = true;
        //Client options always override server EOL as default.
        m_bEOLConversionEnabled = options.getFilePerformEOLConversion();

        // The lock type and read-only flag come from the client options. Nothing is read from the
        // server in this constructor.
        m_sFileEncoding = options.getFileDefaultEncoding();
        m_bMarkUnlockedFilesReadOnly = options.getFileMarkUnlockedFilesReadOnly();

        // An empty name counts as unset. If no user encoding exists either, the value stays as it
        // was (null or "").
        if (m_sFileEncoding == null || m_sFileEncoding.equals("")){
            // If File Encoding option not assigned then check to see if
            // User EncodingName is defined
            Encoding encodingName = Encoding.getDefaultCylaVanEncoding();
            if (encodingName != null)
                m_sFileEncoding = encodingName.getName();
        }
    }


    /**
     * This is a field-by-field copy. The CR array, process item and label are shared with src by
     * reference, not duplicated.
     */
    public CheckinOptions(CheckinOptions src)
    {
        m_bAtomicCheckInDisabled = src.m_bAtomicCheckInDisabled;
        m_bDeleteWorkingFile = src.m_bDeleteWorkingFile;
        m_bEOLConversionEnabled = src.m_bEOLConversionEnabled;
        m_bFileSkipped = src.m_bFileSkipped;
        m_bForceCheckin = src.m_bForceCheckin;
        m_bKeywordExpansionEnabled = src.m_bKeywordExpansionEnabled;
        m_bMarkProcessItemComplete = src.m_bMarkProcessItemComplete;
        m_bAttachNewLabelsOnly = src.m_bAttachNewLabelsOnly;
        m_bRestoreFileOnError = src.m_bRestoreFileOnError;
        m_bUpdateStatus = src.m_bUpdateStatus;
        // Both objects now hold the same array, so changing its elements through one is visible
        // through the other.
        m_CRsToMarkFixed = src.m_CRsToMarkFixed;
        m_nLockType = src.m_nLockType;
        m_processItem = src.m_processItem;
        m_revisionLabel = src.m_revisionLabel;
        m_sCheckinReason = src.m_sCheckinReason;
        m_sFileEncoding = src.m_sFileEncoding;
        m_bMarkUnlockedFilesReadOnly = src.m_bMarkUnlockedFilesReadOnly;
        m_characterSet = src.m_characterSet;
        m_EOLFormat = src.m_EOLFormat;
    }


    /**
     * If this value is set to true, the working file will be
     * stamped as read/only on successful checkin.
     * See Project.setMarkUnlockedFilesReadOnly().
     *
     * @return Returns the m_bMarkUnlockedFilesReadOnly.
     */
    public boolean getMarkUnlockedFilesReadOnly()
    {
        return this.m_bMarkUnlockedFilesReadOnly;
    }

    /**
     * If set to true, will cause the working file to be marked as
     * read-only upon successful checkin. See
     * Project.setMarkUnlockedFilesReadOnly().
     * <p>
     * Setting this property overrides the project-level option.
     *
     * @param markUnlockedFilesReadOnly The markUnlockedFilesReadOnly to set.
     */
    public void setMarkUnlockedFilesReadOnly(boolean markUnlockedFilesReadOnly)
    {
        this.m_bMarkUnlockedFilesReadOnly = markUnlockedFilesReadOnly;
    }


    /**
     * Specifies whether the status is updated on checkin.
     *
     * @param updateStatus the updateStatus to set
     */
    public void setUpdateStatus(boolean updateStatus)
    {
        m_bUpdateStatus = updateStatus;
    }

    public boolean getUpdateStatus()
    {
        return m_bUpdateStatus;
    }

    /**
     * Whether the process item will be marked
     * as Complete if the CheckIn transaction completes successfully.
     */
    public boolean getMarkProcessItemComplete()
    {
        return m_bMarkProcessItemComplete;
    }

    /**
     * Whether the process item will be marked
     * as Complete if the CheckIn transaction completes successfully.
     */
    public void setMarkProcessItemComplete(boolean bMarkComplete)
    {
        m_bMarkProcessItemComplete = bMarkComplete;
    }




    public boolean getAttachNewLabelsOnly()
    {
        return m_bAttachNewLabelsOnly;
    }
    public void setAttachNewLabelsOnly(boolean attachNewLabelsOnly)
    {
        m_bAttachNewLabelsOnly = attachNewLabelsOnly;
    }
    /**
     * This is the inverse of the attach-new-labels-only flag and is backed by that single field.
     */
    public boolean getMoveRevisionLabelIfAssigned()
    {
        return !getAttachNewLabelsOnly();
    }
    /**
     * Setting this to true clears attach-new-labels-only, and setting it to false sets it.
     */
    public void setMoveRevisionLabelIfAssigned(boolean moveRevisionLabelIfassigned)
    {
        setAttachNewLabelsOnly(!moveRevisionLabelIfassigned);
    }


    public Item getProcessItem()
    {
        return m_processItem;
    }

    public void setProcessItem(Item item)
    {
        // The item is checked for checkin use before it is stored. If verifyIsSelectable throws,
        // the previous process item is kept.
        ProcessItem processItem = new ProcessItem(item);
        processItem.verifyIsSelectable(ProcessItem.Usage.CHECKIN);
        m_processItem = item;
    }

    /**
     * Certify a checkedin revision against a label.
     */
    public Label getRevisionLabel()
    {
        return m_revisionLabel;
    }

    /**
     * Certify a checkedin revision against a label.
     */
    public void setRevisionLabel(Label label)
    {
        m_revisionLabel = label;
    }


    /**
     * Returns the file encoding name to use for checkin.
     *
     * @return the currently used file encoding name.
     */
    public String getFileEncoding()
    {
        return m_sFileEncoding;
    }

    /**
     * Specifies the file encoding name to use for checkin.
     * <p>
     * @param fileEncoding the file encoding name to set
     */
    public void setFileEncoding(String fileEncoding)
    {
        m_sFileEncoding = fileEncoding;
    }

    /**
     * if this is false and the contents of the file
     * being checked in are identical to what is contained
     * on the server, then the operation, although successful,
     * will not actually perform a check-in, and
     * therefore won't actually increment the revision number
     * or do any of the other stuff that happens during checkin.
     */
    public boolean getForceCheckin()
    {
        return m_bForceCheckin;
    }

    /**
     * if this is set to false and the contents of the file
     * being checked in are identical to what is contained
     * on the server, then the operation, although successful,
     * will not actually perform a check-in, and
     * therefore won't actually increment the revision number
     * or do any of the other stuff that happens during checkin.
     */
    public void setForceCheckin(boolean bForceCheckin)
    {
        m_bForceCheckin = bForceCheckin;
    }


    /**
     * True if forceCheckin() was false and the contents of the file
     * being checked in were identical to what is contained on the server,
     * so the operation did NOT actually perform a check-in.
     */
    public boolean isFileSkipped()
    {
        return m_bFileSkipped;
    }

    /**
     * True if forceCheckin() was false and the contents of the file
     * being checked in were identical to what is contained on the server,
     * so the operation did NOT actually perform a check-in.
     */
    public void setFileSkipped(boolean bFileSkipped)
    {
        m_bFileSkipped = bFileSkipped;
    }

    /**
     * Specifies whether keywords will be expanded or compressed.
     * This flag should only be set if the project is explicitly
     * configured for FILE-LEVEL keyword expansion.
     * See View.setConfiguration().
     */
    public boolean getKeywordExpansionEnabled()
    {
        return m_bKeywordExpansionEnabled;
    }

    /**
     * Specifies whether keywords will be expanded or compressed.
     * This flag should only be set if the project is explicitly
     * configured for FILE-LEVEL keyword expansion.
     * See View.setConfiguration().
     */
    public void setKeywordExpansionEnabled(boolean bKeywordExpansionEnabled)
    {
        m_bKeywordExpansionEnabled = bKeywordExpansionEnabled;
    }


    /**
     *  Defines the array of ChangeRequests to be marked Fixed
     *  upon successful check-in of this checkin operation file.
     */
    public ChangeRequest[] getCRsToMarkFixed()
    {
        return m_CRsToMarkFixed;
    }

    /**
     *  Defines the array of ChangeRequests to be marked Fixed
     *  upon successful check-in of this checkin operation file.
     */
    public void setCRsToMarkFixed(ChangeRequest[] crsToMarkFixed)
    {
        m_CRsToMarkFixed = crsToMarkFixed;
    }

    public boolean getAtomicCheckInDisabled()
    {
        return m_bAtomicCheckInDisabled;
    }

    /**
     * An atomic checkin is a single transaction.
     * Breaking all the checkins into groups can be
     * done by setting this flag.
     */
    public void setAtomicCheckInDisabled(boolean bAtomicCheckInDisabled)
    {
        m_bAtomicCheckInDisabled = bAtomicCheckInDisabled;
    }

    /**
     * Any reason for checking in the item(s).
     */
    public String getCheckinReason()
    {
        return m_sCheckinReason;
    }

    /**
     * When the Directory.checkin() method is invoked, should files
     * which are not currently checked-out and currently in the
     * working directory be deleted?
     */
    public boolean getDeleteWorkingFile()
    {
        return m_bDeleteWorkingFile;
    }

    /**
     * Any reason for checking in the item(s).
     */
    public void setCheckinReason(String checkinReason)
    {
        m_sCheckinReason = checkinReason;
    }


    public boolean getEOLConversionEnabled()
    {
        return m_bEOLConversionEnabled;
    }

    public void setEOLConversionEnabled(boolean bEOLConversionEnabled)
    {
        m_bEOLConversionEnabled = bEOLConversionEnabled;
    }

    /**
     * The character set to give the checked-in files, or null to keep theirs.
     */
    public CharacterSet getCharacterSet()
    {
        return m_characterSet;
    }

    public void setCharacterSet(CharacterSet characterSet)
    {
        m_characterSet = characterSet;
    }

    /**
     * The end-of-line format to give the checked-in files, or null to keep theirs.
     */
    public EOLFormat getEOLFormat()
    {
        return m_EOLFormat;
    }

    public void setEOLFormat(EOLFormat eolFormat)
    {
        m_EOLFormat = eolFormat;
    }

    public void setLockType(int nLockType)
    {
        m_nLockType = nLockType;
    }

    public boolean getRestoreFileOnError()
    {
        return m_bRestoreFileOnError;
    }

    public void setRestoreFileOnError(boolean bRestoreFileOnError)
    {
        m_bRestoreFileOnError = bRestoreFileOnError;
    }

    public int getLockType()
    {
        return m_nLockType;
    }

    public void setOptions(CheckinEvent checkinEvent)
    {
        // The event receives this object itself, so it sees any later changes made to these
        // options.
        checkinEvent.setOptions(this);
    }

    // comparator - does not consider CR's to mark fixed, the process item,
    // the revision label or the file encoding.
    public boolean equals(Object obj)
    {
        // The instanceof test already fails for null. Subclass instances cannot occur because the
        // class is final.
        if (obj == null || !(obj instanceof CheckinOptions)) return false;

        CheckinOptions c = (CheckinOptions) obj;

        if (this.m_bDeleteWorkingFile != c.m_bDeleteWorkingFile) return false;

        if (this.m_bEOLConversionEnabled != c.m_bEOLConversionEnabled) return false;

        if (this.m_bFileSkipped != c.m_bFileSkipped) return false;

        if (this.m_bForceCheckin != c.m_bForceCheckin) return false;

        if (this.m_bKeywordExpansionEnabled != c.m_bKeywordExpansionEnabled) return false;

        if (this.m_bMarkProcessItemComplete != c.m_bMarkProcessItemComplete) return false;

        if (this.m_bAttachNewLabelsOnly != c.m_bAttachNewLabelsOnly) return false;

        if (this.m_bRestoreFileOnError != c.m_bRestoreFileOnError) return false;

        if (this.m_bUpdateStatus != c.m_bUpdateStatus)return false;

        if (this.m_nLockType != c.m_nLockType) return false;

        // The checkin reason is compared by content. The atomic-checkin and mark-read-only flags
        // are also not compared.
        if (!this.m_sCheckinReason.equals(c.m_sCheckinReason)) return false;

        return true;
    }

    public int hashCode()
    {
        // Based on a subset of the fields compared in equals().
        int h = (m_sCheckinReason == null) ? 0 : m_sCheckinReason.hashCode();
        h = 31 * h + m_nLockType;
        return h;
    }

    public String toString()
    {
        // Only a subset of the options is listed here.
        StringBuffer s = new StringBuffer();
        s.append("\tCheckinOptions:");
        s.append("\n\t\tCheckinReason:\t\t" + this.getCheckinReason());
        s.append("\n\t\tLockType:\t\t" + this.getLockType());
        s.append("\n\t\tForceCheckin:\t\t" + this.getForceCheckin());
        s.append("\n\t\tEOLConversionEnabled:\t" + this.getEOLConversionEnabled());
        s.append("\n\t\tUpdateStatus:\t\t" + this.getUpdateStatus());
        s.append("\n\t\tRestoreFileOnError:\t" + this.getRestoreFileOnError());
        return s.toString();
    }

    public void setDeleteWorkingFile(boolean bDeleteWorkingFile)
    {
        m_bDeleteWorkingFile = bDeleteWorkingFile;
    }


    /**
     * Only its getter, its setter and the copy constructor touch this flag.
     */
    private boolean m_bAtomicCheckInDisabled = false;

    private boolean m_bDeleteWorkingFile = false;
    private boolean m_bEOLConversionEnabled = true;
    private boolean m_bFileSkipped = false;
    private boolean m_bForceCheckin = false;
    private boolean m_bKeywordExpansionEnabled = false;
    private boolean m_bMarkProcessItemComplete = false;
    private boolean m_bAttachNewLabelsOnly = false;
    private boolean m_bRestoreFileOnError = true;
    private boolean m_bUpdateStatus = true;
    private boolean m_bMarkUnlockedFilesReadOnly = false;


    private ChangeRequest[] m_CRsToMarkFixed = null;
    /**
     * 3 means unlocked and 1 means exclusive lock, matching the client-options constructor.
     */
    private int m_nLockType = 3;
    private Item m_processItem = null;
    private Label m_revisionLabel = null;
    /**
     * Starts empty rather than null.
     */
    private String m_sCheckinReason = "";
    /**
     * Null means no encoding has been chosen yet.
     */
    private String m_sFileEncoding = null;
    private CharacterSet m_characterSet = null;
    private EOLFormat m_EOLFormat = null;

    public static final String REQ_STATUS = "Status";
    public static final String REQ_PRIORITY = "Priority";
    public static final String REQ_NUMBER = "RequirementNumber";
    public static final String REQ_NAME = "Name";
    public static final String REQ_PARENT_OBJECT_ID = "ParentRequirementID";

    /**
     * Values for the REQ_STATUS property for items of type TYPE_REQUIREMENT.
     */
    public static final int REQ_STATUS_SUBMITTED = 0;
    public static final int REQ_STATUS_PENDING = 1;
    public static final int REQ_STATUS_ACCEPTED = 2;
    public static final int REQ_STATUS_DRAFT = 3;
    public static final int REQ_STATUS_DEFERRED = 4;
    public static final int REQ_STATUS_REVIEW = 5;
    public static final int REQ_STATUS_COMPLETE = 6;
    public static final int REQ_STATUS_READY_FOR_CCB = 7;
    public static final int REQ_STATUS_REJECTED = 8;
    public static final int REQ_STATUS_APPROVED = 9;

    /**
     * Values for the REQ_PRIORITY property for items of type TYPE_REQUIREMENT.
     */
    public static final int REQ_PRIORITY_UNASSIGNED = 0;
    public static final int REQ_PRIORITY_ESSENTIAL = 1;
    public static final int REQ_PRIORITY_USEFUL = 2;
    public static final int REQ_PRIORITY_DESIRABLE = 3;

    /**
     * Project property: causes the project's requirements to be displayed by default for file checkins.
     */
    public static final String PROJECT_PROCESS_SELECT_REQ = "ProcessSelectRequirement";

    /**
     * Project property: causes the project's requirements assigned a status of Approved to be shown by default.
     */
    public static final String PROJECT_PROCESS_SHOW_REQ_APPROVED = "ProcessShowReqApproved";




}
