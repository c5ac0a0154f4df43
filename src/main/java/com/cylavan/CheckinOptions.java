package com.cylavan;

import com.cylavan.util.Assert;
import com.borland.cylavan.impl.util.Encoding;

import java.io.IOException;
import java.io.InputStream;

/**
  * Use an instance of this class to indicate how a file is to be checked in
  * using the <code>checkin()</code> method of a <code>File</code> object.<br><br>
  *
  * <code>CheckinOptions</code> also has a <code>setFileEncoding()</code> method
  * which is useful for checking in a file with a character encoding other
  * than the default one, and a <code>getFileEncoding()</code> method to check
  * the encoding that will be used.
  * @see  CreateOptions
  */
public final class CheckinOptions
{
    /**
     * Checkin options as seen from the WebCache layer; labels, items and
     * change requests are exchanged as their WebCache proxies.
     */
    public static final class WebCacheCheckinOptions
    {
        /**
         * Every call is forwarded to m_options, so both views share one set of options. Labels,
         * the process item and CRs are converted in each direction: getters wrap live objects as
         * proxies for m_context, and setters unwrap proxies to m_liveObject.
         */
        private CheckinOptions m_options;
        private ArtifactCacheManager.Context m_context;
        
        WebCacheCheckinOptions(CheckinOptions lco, ArtifactCacheManager.Context context)
        {
            m_options = lco;
            m_context = context;
        }
        
        public void setLockType(ViewMember.LockType lockType)
        {
            m_options.setLockType(lockType);
        }

        public ViewMember.LockType getLockType()
        {
            return m_options.getLockType();
        }

        public boolean getBreakLock()
        {
            return m_options.getBreakLock();
        }

        public void setBreakLock(boolean b)
        {
            m_options.setBreakLock(b);
        }

        public File.EOLFormat getEOLFormat()
        {
            return m_options.getEOLFormat();
        }

        public void setCharacterSet(File.CharacterSet characterSet)
        {
            m_options.setCharacterSet(characterSet);
        }

        public File.CharacterSet getCharacterSet()
        {
            return m_options.getCharacterSet();
        }

        public void setEOLFormat(File.EOLFormat eol)
        {
            m_options.setEOLFormat(eol);
        }

        public boolean getMarkUnlockedFilesReadOnly()
        {
            return m_options.getMarkUnlockedFilesReadOnly();
        }

        public void setMarkUnlockedFilesReadOnly(boolean b)
        {
            m_options.setMarkUnlockedFilesReadOnly(b);
        }
        
        public void setUpdateStatus(boolean b)
        {
            m_options.setUpdateStatus(b);
        }

        public boolean getMarkProcessItemComplete()
        {
            return m_options.getMarkProcessItemComplete();
        }

        public void setMarkProcessItemComplete(boolean b)
        {
            m_options.setMarkProcessItemComplete(b);
        }

        public boolean getAttachNewLabelsOnly()
        {
            return m_options.getAttachNewLabelsOnly();
        }

        public void setAttachNewLabelsOnly(boolean b)
        {
            m_options.setAttachNewLabelsOnly(b);
        }

        public int getLastChangePackageID()
        {
            return m_options.getLastChangePackageID();
        }

        public void setLastChangePackageID(int i)
        {
            m_options.setLastChangePackageID(i);
        }

        public Item.WebCacheItem getProcessItem()
        {
            Item item = m_options.getProcessItem();
            
            // No process item set gives null, not a proxy.
            if (item == null)
                return null;
            
            return (Item.WebCacheItem)item.getProxy(m_context);
        }

        public void setProcessItem(Item.WebCacheItem item)
        {
            // Null is forwarded as is; otherwise the live item behind the proxy is stored.
            if (item == null)
                m_options.setProcessItem(null);
            else
                m_options.setProcessItem((Item)item.m_liveObject);
        }

        public Label.WebCacheLabel getRevisionLabel()
        {
            Label label = m_options.getRevisionLabel();
            
            // An unset revision label gives null, not a proxy.
            if (label == null)
                return null;
            
            return (Label.WebCacheLabel)label.getProxy(m_context);
        }

        public void setRevisionLabel(Label.WebCacheLabel label)
        {
            if (label == null)
                m_options.setRevisionLabel(null);
            else
                m_options.setRevisionLabel((Label)label.m_liveObject);
        }

        public Label.WebCacheLabel getBuildLabel()
        {
            Label label = m_options.getBuildLabel();
            
            // An unset build label gives null, not a proxy.
            if (label == null)
                return null;
            
            return (Label.WebCacheLabel)label.getProxy(m_context);
        }

        public void setBuildLabel(Label.WebCacheLabel label)
        {
            if (label == null)
                m_options.setBuildLabel(null);
            else
                m_options.setBuildLabel((Label)label.m_liveObject);
        }

        public Encoding getFileEncoding()
        {
            return m_options.getFileEncoding();
        }

        public void setFileEncoding(Encoding encoding)
        {
            m_options.setFileEncoding(encoding);
        }

        public boolean getForceCheckin()
        {
            return m_options.getForceCheckin();
        }

        public void setForceCheckin(boolean b)
        {
            m_options.setForceCheckin(b);
        }

        /**
         * Indicates whether the file was skipped and not be checked in.
         * @return true if the file was not to be checked in
         */
        public boolean isFileSkipped()
        {
            return m_options.isFileSkipped();
        }

        /**
         * Allows the user to skip the file selection and not be checked in.
         * @param fileSkipped true if the file is not to be checked in
         */
        public void setFileSkipped(boolean fileSkipped)
        {
            m_options.setFileSkipped(fileSkipped);
        }
        
        public boolean getUpdateStatus()
        {
            return m_options.getUpdateStatus();
        }
        
        public void setKeywordExpansionEnabled(boolean b)
        {
            m_options.setKeywordExpansionEnabled(b);
        }

        public boolean getKeywordExpansionEnabled()
        {
            return m_options.getKeywordExpansionEnabled();
        }

        public ChangeRequest.WebCacheChangeRequest[] getCRsToMarkFixed()
        {
            ChangeRequest[] crs = m_options.getCRsToMarkFixed();
            
            // crs is never null because the wrapped options always hold at least an empty array.
            // The result has the same length and order, with each CR replaced by its proxy for
            // m_context.
            ChangeRequest.WebCacheChangeRequest[] webCacheCRs = new ChangeRequest.WebCacheChangeRequest[crs.length];
            
            for(int i = 0; i < webCacheCRs.length; i++)
            {
                webCacheCRs[i] = (ChangeRequest.WebCacheChangeRequest)crs[i].getProxy(m_context);
            }
            
            return webCacheCRs;
        }

        public void setCRsToMarkFixed(ChangeRequest.WebCacheChangeRequest[] cleanCRs)
        {
            // A null argument becomes an empty array, matching the rule of the wrapped setter.
            ChangeRequest[] crs = new ChangeRequest[cleanCRs == null ? 0 : cleanCRs.length];

            if (cleanCRs != null)
            {
                for (int i = 0; i < cleanCRs.length; i++)
                {
                    // Each proxy is unwrapped to its live object, so every element must be
                    // non-null.
                    crs[i] = (ChangeRequest)cleanCRs[i].m_liveObject;
                }
            }
                
            m_options.setCRsToMarkFixed(crs);
        }

        public String getCheckinReason()
        {
            return m_options.getCheckinReason();
        }

        public void setCheckinReason(String s)
        {
            m_options.setCheckinReason(s);
        }

        public boolean getDeleteWorkingFile()
        {
            return m_options.getDeleteWorkingFile();
        }
        
        /**
         * Equality, hash code and text are those of the wrapped options.
         */
        public boolean equals(Object obj)
        {
            if (obj instanceof WebCacheCheckinOptions)
                obj = ((WebCacheCheckinOptions)obj).m_options;
            return m_options.equals(obj);
        }
        
        public int hashCode()
        {
            return m_options.hashCode();
        }
        
        public String toString()
        {
            return m_options.toString();
        }

        public void setDeleteWorkingFile(boolean b)
        {
            m_options.setDeleteWorkingFile(b);
        }

        public void setRestoreFileOnError(boolean b)
        {
            m_options.setRestoreFileOnError(b);
        }

        public boolean getRestoreFileOnError()
        {
            return m_options.getRestoreFileOnError();
        }
    }
    
    static private final String  EMPTY_STRING = "";

    private boolean                 m_bDeleteWorkingFile;
    private File.EOLFormat          m_EOLFormat;
    private File.CharacterSet       m_CharacterSet;
    private boolean                 m_bFileSkipped;
    private boolean                 m_bForceCheckin;
    private boolean                 m_bKeywordExpansionEnabled;
    private boolean                 m_bMarkProcessItemComplete;
    private boolean                 m_bAttachNewLabelsOnly;
    private boolean                 m_bRestoreFileOnError;
    private boolean                 m_bUpdateStatus;
    private boolean                 m_bMarkUnlockedFilesReadOnly;
    /**
     * Never null. initialize() and setCRsToMarkFixed() store an empty array in place of null, so
     * callers can read length without a check.
     */
    private ChangeRequest[]         m_CRsToMarkFixed;
    /**
     * Held as the LockType ID; getLockType() converts it back with fromID(), and setLockType()
     * stores getID().
     */
    private int                     m_nLockType;
    private int                     m_lastCPID;
    private Item                    m_processItem;
    private Label                   m_revisionLabel;
    private Label                   m_buildLabel;
    /**
     * Never null: initialize() sets it empty, setCheckinReason() maps null to empty, and the copy
     * constructor copies a non-null value. equals() calls equals() on it without a null check.
     */
    private String                  m_sCheckinReason;
    private Encoding                m_sFileEncoding;
    /**
     * Set only by the View constructor. It decides which ProcessItem constructor setProcessItem()
     * uses.
     */
    private View                    m_view;
    /**
     * Built by setProcessItem(); null until that is called.
     */
    private ProcessItem             m_pi;
    private boolean                 m_bBreakLock;
    
    /*
     * Local file providing the new content.
     */
    private java.io.File            m_workingFile;
    /*
     * As an alternative to providing a working file
     * a stream may be provided.
     */
    private InputStream             m_workingStream;
    
    /*
     * As an alternative to providing a working file
     * the new content may be specified as a Content.
     */
    private Content                 m_content;
	

    /**
     * A constructor with a <code>View</code> argument.<br><br>
     *
     * Keyword expansion and marking unlocked files read-only are taken
     * from the view's project; if the project requires a lock for checkin,
     * the lock type is set to exclusive.
     *
     * @param view  A <code>View</code> representing the operation
     */
    public CheckinOptions(View view)
    {
        Project project;

        // Must come first: the lines below override some defaults, and running initialize()
        // afterwards would wipe them.
        initialize();
        if (view == null)
        {
            Assert.internalError("CheckinOptions.CheckinOptions(), view=null");
        }
        m_view = view;
        project = view.getProject();
        // The project is populated before its keyword, read-only and lock settings are read.
        project.populate();
        m_bKeywordExpansionEnabled = project.getExpandKeywords();
        m_bMarkProcessItemComplete = false;
        m_bAttachNewLabelsOnly = false;
        m_bMarkUnlockedFilesReadOnly = project.getMarkUnlockedWorkingFilesReadOnly();
        // A project that requires a lock for checkin forces an exclusive lock. Otherwise the lock
        // type keeps its initialize() default.
        if (project.isRequireLockForCheckin())
        {
            setLockType(ViewMember.LockType.EXCLUSIVE);
        }
        try 
        {
            // The default CylaVan encoding is preferred; the client default encoding is used only
            // when it is null.
            Encoding cylaVanEncoding = Encoding.getDefaultCylaVanEncoding();
            if (cylaVanEncoding != null)
            {
                m_sFileEncoding = cylaVanEncoding;
            }
            else
            {
                m_sFileEncoding = CylaVanClientOptions.getDefault().getFileDefaultEncoding();
            }
        } 
        catch (IOException e) {
            // the file encoding stays unset
        }
    }


    /**
     * A constructor with <code>CylaVanClientOptions</code> argument.<br><br>
     *
     * The file encoding and read-only marking are taken from the client options.
     *
     * @param options  A <code>CylaVanClientOptions</code> representing the operation
     */
    public CheckinOptions(CylaVanClientOptions options)
    {
        initialize();
        // Unlike the View constructor and initialize(), keyword expansion starts enabled here.
        m_bKeywordExpansionEnabled = true;
        m_sFileEncoding = options.getFileDefaultEncoding();
        m_bMarkUnlockedFilesReadOnly = options.getFileMarkUnlockedFilesReadOnly();
        // A missing encoding, or one whose name is empty, falls back to the default CylaVan
        // encoding. If that is also null, the value from the options is kept, even a null one.
        if (m_sFileEncoding == null || m_sFileEncoding.getName().equals(EMPTY_STRING))
        {
            // Fall back to the default CylaVan encoding.
            Encoding cylaVanEncoding = Encoding.getDefaultCylaVanEncoding();
            if (cylaVanEncoding != null)
                m_sFileEncoding = cylaVanEncoding;
        }
    }


    /**
     * A copy constructor.
     *
     * @param options  The <code>CheckinOptions<code> object to copy from.
     */
    public CheckinOptions(CheckinOptions options)
    {
        // initialize() runs first so that every field not copied below still has a defined
        // default.
        initialize();
        m_bDeleteWorkingFile    = options.m_bDeleteWorkingFile;
        m_bFileSkipped          = options.m_bFileSkipped;
        m_bForceCheckin         = options.m_bForceCheckin;
        m_bKeywordExpansionEnabled	= options.m_bKeywordExpansionEnabled;
        m_EOLFormat             = options.m_EOLFormat;
        m_CharacterSet          = options.m_CharacterSet;
        m_bMarkProcessItemComplete = options.m_bMarkProcessItemComplete;
        m_bAttachNewLabelsOnly  = options.m_bAttachNewLabelsOnly;
        m_bRestoreFileOnError   = options.m_bRestoreFileOnError;
        m_bUpdateStatus 		= options.m_bUpdateStatus;
        m_CRsToMarkFixed        = options.m_CRsToMarkFixed;
        m_nLockType             = options.m_nLockType;
        m_lastCPID              = options.m_lastCPID;
        m_processItem           = options.m_processItem;
        m_revisionLabel         = options.m_revisionLabel;
        m_buildLabel            = options.m_buildLabel;
        m_sCheckinReason        = options.m_sCheckinReason;
        m_sFileEncoding         = options.m_sFileEncoding;
        m_bMarkUnlockedFilesReadOnly = options.m_bMarkUnlockedFilesReadOnly;
        m_bBreakLock            = options.m_bBreakLock;
        // Only m_content carries over among the content sources. The working file, working stream,
        // view and ProcessItem wrapper stay at their initialize() defaults. The CR array, labels,
        // process item and content are shared by reference with the source, not cloned.
        m_content               = options.m_content;
    }


    /**
     *  Set the record lock type to use when checking in the file
     *  @param  lockType The <code>LockType</code> value to use on successful checkin
     */
    public void setLockType(ViewMember.LockType lockType)
    {
        if (lockType == null)
        {
            // A null lock type is reported here, before getID() would dereference it.
            Assert.nullArgument("LockType", "lockType");
        }
        m_nLockType = lockType.getID();
    }


    /**
     *  Retrieve the record lock type to use when checking in the file
     *  @return The <code>LockType</code> value used on successful checkin
     */
    public ViewMember.LockType getLockType()
    {
        return ViewMember.LockType.fromID(m_nLockType);
    }


    /**
     * Retrieve the last change package ID recorded for this checkin.
     * @return The last change package id.
     */
    public int getLastChangePackageID()
    {
    	return m_lastCPID;
    }


    /**
     * Set the last change package ID recorded for this checkin.
     * @param lastCPID the change package id
     */
    public void setLastChangePackageID(int lastCPID)
    {
    	m_lastCPID = lastCPID;
    }

    public boolean getBreakLock()
    {
        return m_bBreakLock;
    }
    
    public void setBreakLock(boolean breakLock)
    {
        m_bBreakLock = breakLock;
    }

    
    // Method getEOLFormat
    /**
     * Determines how end-of-line characters should be treated when storing or
     * loading the file to the CylaVan Server.
     * @return  How end-of-line characters should be treated when storing or
     * loading the file.
     */
    public File.EOLFormat getEOLFormat()
    {
        return m_EOLFormat;
    }

    // Method setCharacterSet
    /**
     * Sets whether the file is an ASCII or UNICODE file.
     * 
     * @param characterSet the character set of the file.
     */
    public void setCharacterSet(File.CharacterSet characterSet)
    {
        m_CharacterSet = characterSet;
    }

    
    // Method getCharacterSet
    /**
     * Indicates whether the file is an ASCII or UNICODE file.
     */
    public File.CharacterSet getCharacterSet()
    {
        return m_CharacterSet;
    }

    
    /**
     * Specify how end-of-line characters should be treated when the file is
     * being stored to the CylaVan Server.
     * 
     * @param eol how end-of-line characters should be treated when storing the
     * file.
     */
    public void setEOLFormat(File.EOLFormat eol)
    {
        m_EOLFormat = eol;
    }


    /**
     * Sets whether or not the file should be marked readonly after it has
     * been checked in.
     *
     * @param value boolean <code>True</code> to mark file readonly.
     */
    public void setMarkUnlockedFilesReadOnly(boolean value)
    {
        m_bMarkUnlockedFilesReadOnly = value;
    }


    /**
     * Returns whether or not the file should be marked readonly after it has
     * been checked in.
     *
     * @return boolean <code>True</code> if the file is marked readonly.
     *                 <code>False</code> otherwise.
     */
    public boolean getMarkUnlockedFilesReadOnly()
    {
        return m_bMarkUnlockedFilesReadOnly;
    }

    
    /**
     * Tell the server whether it should use the "Status" value to update
     * Change Requests.
     * 
     * @param updateStatus true to update the status
     */
    public void setUpdateStatus(boolean updateStatus)
    {
        m_bUpdateStatus = updateStatus;
    }
    
    
    // Method getMarkProcessItemComplete
    /**
     * Method used to determine if a process item should be marked completed
     * if the check in command succeeds.
     * @return true if the process item should be marked completed when the
     * file is checked in.
     */
    public boolean getMarkProcessItemComplete()
    {
        return m_bMarkProcessItemComplete;
    }

    // Method setMarkProcessItemComplete
    /**
     * Set the value of <code>m_bMarkProcessItemComplete</code>. Setting this
     * field forces the framework to set the process item status to complete
     * if the checkin command succeeds.
     * @param value Determines if the process item status should be marked
     * complete if the check-in command succeeds.
     */
    public void setMarkProcessItemComplete(boolean value)
    {
        m_bMarkProcessItemComplete = value;
    }
    
    
    /**
     * Indicate whether only the new labels are to be attached.
     * @return true if only the new labels are attached.
     */
    public boolean getAttachNewLabelsOnly()
    {
        return m_bAttachNewLabelsOnly;
    }

    /**
     * Enable or disable attaching only the new labels.
     * @param value true to attach only the new labels.
     */
    public void setAttachNewLabelsOnly(boolean value)
    {
        m_bAttachNewLabelsOnly = value;
    }


    // Method getProcessItem
    /**
     * Current, associated <code>Process Item</code> for the checkin.
     * @return  A reference to the associated process item.
     */
    public Item getProcessItem()
    {
        return m_processItem;
    }


    // Method getPI
    /**
     * The <code>ProcessItem</code> wrapper built by <code>setProcessItem()</code>.
     * @return  The process item wrapper, or null if none was set.
     */
    ProcessItem getPI()
    {
        return m_pi;
    }


    // Method setProcessItem
    /**
     * Set the process item associated with the checkin operation.
     * The item is verified to be enabled.
     *
     * @param   item  The process item.
     */
    public void setProcessItem(Item item)
    {
        // With a view the ProcessItem wrapper is bound to that view; a CheckinOptions built from
        // client options or by copying has no view, so the wrapper is built from the item alone.
        if (m_view != null)
        {
            m_pi = new ProcessItem(item, m_view);
        }
        else
        {
            m_pi = new ProcessItem(item);
        }
        // The link cache is fetched before the enabled check runs.
        m_pi.fetchFromLinkCache(true);
        // m_pi and m_processItem are both replaced before verifyIsEnabled(). If that check fails,
        // the new item is already stored in both fields.
        m_processItem = item;
        m_pi.verifyIsEnabled();
    }


    // Method getRevisionLabel
    /**
     * Revision label to be attached after a successful checkin operation.
     *
     * @return  A reference to the associated revision label.
     * @see #setProcessItem(Item)
     * @see #setBuildLabel(Label)
     */
    public Label getRevisionLabel()
    {
        return m_revisionLabel;
    }


    // Method setRevisionLabel
    /**
     * Sets the revision label to be attached after a successful checkin operation.
     *
     * @param   value  The <code>Revision Label</code>.
     *
     * @see   #setBuildLabel(Label)
     * @see   #setProcessItem(Item)
     */
    public void setRevisionLabel(Label value)
    {
        m_revisionLabel = value;
    }


    // Method getBuildLabel
    /**
     * Build label to be attached after a successful checkin operation.
     *
     * @return A reference to the associated build label.
     * @see #setProcessItem(Item)
     * @see #setRevisionLabel(Label)
     */
    public Label getBuildLabel()
    {
        return m_buildLabel;
    }


    // Method setBuildLabel
    /**
     * Sets the build label to be attached after a successful checkin operation.
     *
     * @param   value  The <code>Build Label</code>.
     * @see   #setRevisionLabel(Label)
     * @see   #setProcessItem(Item)
     */
    public void setBuildLabel(Label value)
    {
        m_buildLabel = value;
    }

    /**
     * Returns the character encoding used for the file's text content.
     * 
     * @return the file encoding, may be null
     */
    public Encoding getFileEncoding()
    {
        return m_sFileEncoding;
    }

    /**
     * See {@link #getFileEncoding}
     * 
     * @param sFileEncoding
     */
    public void setFileEncoding(Encoding sFileEncoding)
    {
        m_sFileEncoding = sFileEncoding;
    }

    
    /**
     * Whether the checkin is forced to continue even if the server detects an
     * inconsistency between the local workfile copy and what
     * CylaVan is aware of.
     * 
     * @return true if the checkin is forced.
     * 
     * @see CheckinOptions#setForceCheckin(boolean)
     */
    public boolean getForceCheckin()
    {
        return m_bForceCheckin;
    }

    /**
     * Force the checkin to continue even if the server detects an
     * inconsistency between the local workfile copy and what
     * CylaVan is aware of.
     * 
     * @param forceCheckin - True to force or false to not force.
     * 
     * @see CheckinOptions#getForceCheckin()
     */
    public void setForceCheckin(boolean forceCheckin)
    {
        m_bForceCheckin = forceCheckin;
    }

    
    /**
     * Allows the user to skip the file selection and not be checked in.
     * @return true if the file selection should be skipped
     */
    public boolean isFileSkipped()
    {
      return m_bFileSkipped;
    }


    /**
     * Allows the user to skip the file selection and not be checked in.
     * @param fileSkipped true if the file selection should be skipped
     */
    public void setFileSkipped(boolean fileSkipped)
    {
        m_bFileSkipped = fileSkipped;
    }

    /**
     * Get the update status.
     * @return true to use status field to update ChangeRequest
     */
    public boolean getUpdateStatus() 
    {
        return m_bUpdateStatus;
    }
    
    /**
     * Indicate whether keyword expansion should occur
     */
    public void setKeywordExpansionEnabled (boolean enabled)
    {
        m_bKeywordExpansionEnabled = enabled;
    }

    /**
     * Determine whether keyword expansion is enabled
     * @return true -- keyword expansion occurs
     * @return false -- do not do keyword expansion
     */
    public boolean getKeywordExpansionEnabled()
    {
        return m_bKeywordExpansionEnabled;
    }


    /**
     * Get Array of change requests to be marked as 'fixed' after this
     * checkin is successful.
     */
    public ChangeRequest[] getCRsToMarkFixed()
    {
        return m_CRsToMarkFixed;
    }


    /**
     * Set array of change requests (issues) to be marked as 'fixed' after this
     * checkin is successful. A null value is stored as an empty array.
     *
     * @param value - array of ChangeRequests to be marked fixed
     */
    public void setCRsToMarkFixed(ChangeRequest[] value)
    {
        if (value == null)
        {
            // An empty array keeps getCRsToMarkFixed() non-null.
            // WebCacheCheckinOptions.getCRsToMarkFixed() reads its length directly.
            m_CRsToMarkFixed = new ChangeRequest[0];
        }
        else
        {
            m_CRsToMarkFixed = value;
        }
    }


    /**
     * Get the checkin reason for the current file.
     */
    public String getCheckinReason()
    {
        return m_sCheckinReason;
    }


    /**
     * Set the checkin reason for the current file.  This can be retrieved by
     * other individuals checking out the file so that they understand why the
     * file version was checked in and what changes were made.
     * A null value is stored as an empty string.
     *
     * @param value - Checkin reason
     */
    public void setCheckinReason(String value)
    {
        // Stored as empty rather than null so that equals() can compare reasons directly.
        m_sCheckinReason = (value == null)? "" : value;
    }


    // Method getDeleteWorkingFile
    /**
     * Used to determine if the working file should be deleted after checking it in.
     *
     * @return  <code>true</code> if the local working file will be deleted after
     * the checkin operation.
     */
    public boolean getDeleteWorkingFile()
    {
        return m_bDeleteWorkingFile;
    }


    /**
     * Indicates whether two <code>CheckinOptions</code> are equal.
     *
     * @return  <code>true</code> if the EOL format, flags, lock type,
     * change package id and checkin reason are equal.
     */
    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
            return true;
        if (obj == null || !(obj instanceof CheckinOptions))
            return false;
        CheckinOptions other = (CheckinOptions)obj;
        // EOL format is compared null-safely; two null formats count as equal. Character set,
        // encoding, labels, process item, CRs, read-only marking and break-lock are not part of
        // equality.
        if (m_EOLFormat == null)
        {
            if (other.m_EOLFormat != null)
                return false;
        }
        else if (!m_EOLFormat.equals(other.m_EOLFormat))
            return false;
        if (m_bDeleteWorkingFile == other.m_bDeleteWorkingFile
        &&  m_bFileSkipped == other.m_bFileSkipped
        &&  m_bForceCheckin == other.m_bForceCheckin
        &&  m_bKeywordExpansionEnabled == other.m_bKeywordExpansionEnabled
        &&  m_bMarkProcessItemComplete == other.m_bMarkProcessItemComplete
        &&  m_bAttachNewLabelsOnly == other.m_bAttachNewLabelsOnly
        &&  m_bRestoreFileOnError == other.m_bRestoreFileOnError
        &&  m_bUpdateStatus == other.m_bUpdateStatus
        &&  m_nLockType == other.m_nLockType
        &&  m_lastCPID == other.m_lastCPID
        &&  m_sCheckinReason.equals(other.m_sCheckinReason) )
            return true;
        return false;
    }


    /**
     * Returns hash code for object.
     */
    @Override
    public int hashCode()
    {
        // Based on a subset of the fields compared in equals().
        int h = m_sCheckinReason.hashCode();
        h = 31 * h + m_nLockType;
        h = 31 * h + m_lastCPID;
        return h;
    }


    /**
     * Returns String representation of this object.
     */
    @Override
    public String toString()
    {
        // Only a subset of the options is listed; labels, CRs and encoding are left out.
        StringBuffer strbuf = new StringBuffer();
        
        strbuf.append("\tCheckinOptions:");
        strbuf.append("\n\t\tCheckinReason:\t\t"  + getCheckinReason());
        strbuf.append("\n\t\tLockType:\t\t"               + getLockType());
        strbuf.append("\n\t\tForceCheckin:\t\t"       + getForceCheckin());
        strbuf.append("\n\t\tEOLFormat:\t"                + getEOLFormat());
        strbuf.append("\n\t\tUpdateStatus:\t\t"       + getUpdateStatus());
        strbuf.append("\n\t\tRestoreFileOnError:\t" + getRestoreFileOnError());
        
        return strbuf.toString();
    }


    // Method setDeleteWorkingFile
    /**
     * Used to indicate whether or not the local working file should be
     * deleted after checking it in.
     *
     * @param   value  Indicate whether to delete the working file after
     * a successful checkin.
     */
    public void setDeleteWorkingFile(boolean value)
    {
        m_bDeleteWorkingFile = value;
    }

    /**
     * Ensures that if a checkin fails that the original file is restored.
     * <p>
     * Default is true.
     *
     * @param   value  Indicate whether to restore a backup copy if the checkin fails.
     */
    public void setRestoreFileOnError(boolean value)
    {
        m_bRestoreFileOnError = value;
    }


    /**
     * Returns if the file should be restored on checkin failure.
     *
     * @return  <code>true</code> if the file will be restored.
     */
    public boolean getRestoreFileOnError()
    {
        return m_bRestoreFileOnError;
    }


    /**
     * Set the local file whose contents will be stored at the server.
     * 
     * @param file of which the contents will be used to update the server file contents.
     */
    void setWorkingFile(java.io.File file)
    {
        m_workingFile = file;
    }
    
    java.io.File getWorkingFile()
    {
        return m_workingFile;
    }
    
    /**
     * Specify the content to store at the server.
     * 
     * @param content to be stored at the remote server.
     */
    void setWorkingContent(Content content)
    {
        m_content = content;
    }
    
    Content getWorkingContent()
    {
        return m_content;
    }
    
    /**
     * Specify a stream providing the content to store at the server.
     *
     * @param stream of which the contents will be used to update the server file contents.
     */
    void setWorkingStream(InputStream stream)
    {
            m_workingStream = stream;
    }
    
    InputStream getWorkingStream()
    {
        return m_workingStream;
    }

	/**
	 * Resets all options to their defaults.
	 */
	private void initialize()
	{
        // Called first by every constructor, so each field starts from a known value before any
        // constructor-specific settings are applied.
        m_bDeleteWorkingFile        = false;
        m_EOLFormat                 = null;
        m_CharacterSet				= null;
        m_bFileSkipped              = false;
        m_bForceCheckin             = false;
        m_bKeywordExpansionEnabled  = false;
        m_bMarkProcessItemComplete  = false;
        m_bAttachNewLabelsOnly      = false;
        // Restore-on-error and update-status default to true; every other flag defaults to false.
        m_bRestoreFileOnError       = true;
        m_bUpdateStatus				= true;
        m_bMarkUnlockedFilesReadOnly = false;
        // Empty array instead of null, so the CR list is never null.
        m_CRsToMarkFixed            = new ChangeRequest[0];
        // Raw lock type ID, read back through LockType.fromID() in getLockType().
        m_nLockType                 = 3;
        m_lastCPID                  = 0;
        m_processItem               = null;
        m_revisionLabel             = null;
        m_buildLabel				= null;
        // The reason starts empty, never null, which equals() relies on.
        m_sCheckinReason			= EMPTY_STRING;
        m_sFileEncoding			    = null;
        m_view                      = null;
        m_pi                        = null;
        m_bBreakLock				= false;
        // The working file, stream and content are alternative sources of new content. All three
        // start unset.
        m_workingFile               = null;
        m_workingStream             = null;
        m_content                   = null;
	}
}
