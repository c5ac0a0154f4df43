package com.cylavan;

import com.cylavan.events.CheckoutEvent;
import com.cylavan.util.Assert;
import com.borland.cylavan.impl.util.DateTime;
import com.borland.cylavan.impl.util.Encoding;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Checkout settings for one checkout. Only one checkout mode is active at a time (tip, date,
 * label, promotion state or view version), held in m_nCheckoutType. Switching modes leaves the
 * older mode's value stored, so read a mode's value only through its guarded getter.
 */
public final class CheckoutOptions {

    /**
     * Web cache view of a live CheckoutOptions. Every call goes to the wrapped object, so changes
     * made through either one are seen by both. Promotion state is the only mode not passed
     * through.
     */
    public static final class WebCacheCheckoutOptions {

        /**
         * Construct a web cache checkout options object that wraps the supplied
         * live object, with the supplied context used for wrapping any
         * web cache object returned from this wrapper.
         *
         * @param o  Live object to wrap
         * @param context  the context
         */
        WebCacheCheckoutOptions(CheckoutOptions o, ArtifactCacheManager.Context context) {
            m_options = o;
            m_context = context;
        }

        public void setLockType(ViewMember.LockType lockType) {
            m_options.setLockType(lockType);
        }

        public ViewMember.LockType getLockType() {
            return m_options.getLockType();
        }

        public boolean getBreakLock() {
            return m_options.getBreakLock();
        }

        public void setBreakLock(boolean bBreakLock) {
            m_options.setBreakLock(bBreakLock);
        }

        public void setTimeStampNow(boolean b) {
            m_options.setTimeStampNow(b);
        }

        public boolean getTimeStampNow() {
            return m_options.getTimeStampNow();
        }

        public File.EOLFormat getEOLFormat() {
            return m_options.getEOLFormat();
        }

        public void setEOLFormat(File.EOLFormat itemEOLFormat) {
            m_options.setEOLFormat(itemEOLFormat);
        }

        public void setUpdateStatus(boolean b) {
            m_options.setUpdateStatus(b);
        }

        public boolean getMarkUnlockedFilesReadOnly() {
            return m_options.getMarkUnlockedFilesReadOnly();
        }

        public void setMarkUnlockedFilesReadOnly(boolean b) {
            m_options.setMarkUnlockedFilesReadOnly(b);
        }

        public boolean getForceCheckout() {
            return m_options.getForceCheckout();
        }

        public void setForceCheckout(boolean b) {
            m_options.setForceCheckout(b);
        }

        public Encoding getFileEncoding() {
            return m_options.getFileEncoding();
        }

        public void setFileEncoding(Encoding encoding) {
            m_options.setFileEncoding(encoding);
        }

        public boolean isFileSkipped() {
            return m_options.isFileSkipped();
        }

        public void setFileSkipped(boolean bFileSkipped) {
            m_options.setFileSkipped(bFileSkipped);
        }

        public boolean getUpdateStatus() {
            return m_options.getUpdateStatus();
        }

        public void setKeywordExpansionEnabled(boolean bExpandKeywords) {
            m_options.setKeywordExpansionEnabled(bExpandKeywords);
        }

        public boolean getKeywordExpansionEnabled() {
            return m_options.getKeywordExpansionEnabled();
        }

        public void setCheckoutTip() {
            m_options.setCheckoutTip();
        }

        public boolean isTip() {
            return m_options.isTip();
        }

        public void setCheckoutByDate(DateTime date) {
            m_options.setCheckoutByDate(date);
        }

        public boolean isByDate() {
            return m_options.isByDate();
        }

        public DateTime getCheckoutByDate() {
            return m_options.getCheckoutByDate();
        }

        public void setCheckoutByLabel(Label.WebCacheLabel label) {
            if (label!=null) {
                // A null label is ignored here, so the current mode is kept. The live setter
                // instead falls back to tip on null.
                m_options.setCheckoutByLabel((Label) label.m_liveObject);
            }
        }

        public boolean isByLabel() {
            return m_options.isByLabel();
        }

        public Label.WebCacheLabel getCheckoutByLabel() {
            // Throws IllegalStateException from the live getter unless the mode is by label. The
            // label is wrapped with this wrapper's context.
            return (Label.WebCacheLabel)(m_options.getCheckoutByLabel().getProxy(m_context));
        }

        /**
         * Promotion state is not exposed via web cache.
         */
        public boolean isByPromotionState() {
            return false;
        }

        public boolean isByViewVersion() {
            return m_options.isByViewVersion();
        }

        public void setCheckoutByViewVersion(int viewVersion) {
            m_options.setCheckoutByViewVersion(viewVersion);
        }

        public int getCheckoutByViewVersion() {
            return m_options.getCheckoutByViewVersion();
        }

        public void setRestoreFileOnError(boolean bRestore) {
            m_options.setRestoreFileOnError(bRestore);
        }

        public boolean getRestoreFileOnError() {
            return m_options.getRestoreFileOnError();
        }

        public void setContentFilter(CheckoutOptions.ContentFilter filter) {
            m_options.setContentFilter(filter);
        }

        public CheckoutOptions.ContentFilter getContentFilter()	{
            return m_options.getContentFilter();
        }

        private CheckoutOptions m_options;
        private ArtifactCacheManager.Context m_context;
    }

    /**
     * Creates the supplied View's default CheckoutOptions.
     *
     * @param view	The View this object corresponds to.
     */
    public CheckoutOptions(View view) {
        // initialize() runs first so every field has its default before the view-specific values
        // below overwrite some of them.
        initialize();

        // A view is required: the lines below dereference it.
        if (view == null) {
            Assert.internalError("CheckoutOptions.CheckoutOptions(), view=null"); //$NON-NLS-1$
        }

        // The EOL format comes from the server's client context. If fromEOLFormatID returns null
        // for that ID, the CLIENT_DEFINED default from initialize() is kept.
        File.EOLFormat eolFormat = File.EOLFormat.fromEOLFormatID(view.getProject().getServer().getClientContext().getEOL().getID());
        if (eolFormat != null) {
            setEOLFormat(eolFormat);
        }
        m_bKeywordExpansionEnabled = view.getProject().getExpandKeywords();
        m_bMarkUnlockedFilesReadOnly = view.getProject().getMarkUnlockedWorkingFilesReadOnly();

        // If either encoding lookup throws IOException, the encoding stays null as set by
        // initialize().
        try {
            // Get the default CylaVan encoding
            Encoding enc = Encoding.getDefaultCylaVanEncoding();
            if (enc != null) {
                m_sFileEncoding = enc;
            } else {
                // Fall back to the default client options' encoding
                m_sFileEncoding = CylaVanClientOptions.getDefault().getFileDefaultEncoding();
            }
        }
        catch (IOException e) { /* Ignore exceptions when retrieving the default encoding */
        }
    }

    /**
     * Creates a CheckoutOptions initialized to the default options found in the supplied
     * <code>CylaVanClientOptions</code>.
     * */
    public CheckoutOptions(CylaVanClientOptions options) {
        initialize();

        // Exclusive locking only when the client option asks for it. Otherwise the same raw lock
        // ID 3 that initialize() uses as its default.
        m_nLockType = options.getFileLockFilesExclusivelyOnCheckOut()
                            ? ViewMember.LockType.EXCLUSIVE.getID()
                            : 3;
        // This is the inverse of the client option: using the file's modified time stamp means not
        // stamping with now.
        m_bTimeStampNow = (options.getFileUseModifiedTimeStamp()==false);
        // With EOL conversion off, the format is null, which is distinct from the CLIENT_DEFINED
        // default. Otherwise an unrecognised EOL ID keeps that default.
        if (options.getFilePerformEOLConversion()==false) {
            setEOLFormat(null);
        } else {
            File.EOLFormat eolFormat = File.EOLFormat.fromEOLFormatID(options.getFileDefaultEOL());
            if (eolFormat != null) {
                setEOLFormat(eolFormat);
            }
        }

        m_bMarkUnlockedFilesReadOnly = options.getFileMarkUnlockedFilesReadOnly();

        // Always on here, unlike the View constructor, which takes the project's setting.
        m_bKeywordExpansionEnabled = true;
        m_sFileEncoding = options.getFileDefaultEncoding();
        // A null or empty-named client encoding falls back to the default CylaVan encoding. If
        // that is also null, the client value is kept as is.
        if (m_sFileEncoding == null || m_sFileEncoding.getName().equals("")) {
            // Get the default CylaVan encoding
            Encoding enc = Encoding.getDefaultCylaVanEncoding();
            if (enc != null) {
                m_sFileEncoding = enc;
            }
        }
    }

    /**
     * Copies every checkout setting. The working file and stream stay null from initialize(), so
     * they are never carried over to the copy.
     */
    public CheckoutOptions(CheckoutOptions options) {
        // call default initialize function
        initialize();

        m_bForceCheckout = options.m_bForceCheckout;
        m_EOLFormat = options.m_EOLFormat;
        m_bKeywordExpansionEnabled = options.m_bKeywordExpansionEnabled;
        m_bRestoreFileOnError = options.m_bRestoreFileOnError;
        m_bTimeStampNow = options.m_bTimeStampNow;
        m_bUpdateStatus = options.m_bUpdateStatus;
        m_ContentFilter = options.m_ContentFilter;
        m_Date = options.m_Date;
        m_nCheckoutType = options.m_nCheckoutType;
        // The label is the only field duplicated through copy(). The other object fields are
        // assigned by reference, so both instances share the same date, promotion state, filter
        // and encoding objects.
        m_label = options.m_label == null ? null : options.m_label.copy();
        m_nLockType = options.m_nLockType;
        m_promotionState = options.m_promotionState;
        m_viewVersion = options.m_viewVersion;
        m_bMarkUnlockedFilesReadOnly = options.m_bMarkUnlockedFilesReadOnly;
        m_sFileEncoding = options.m_sFileEncoding;
        m_bFileSkipped = options.m_bFileSkipped;
        m_bBreakLock = options.m_bBreakLock;
    }

    /**
     * Sets the type of exclusive locking that will be placed on the files being checked out.
     */
    public void setLockType(ViewMember.LockType lockType) {
        // A null lock type is rejected. Only its ID is stored, and getLockType rebuilds it with
        // fromID.
        if (lockType == null) {
            Assert.nullArgument("LockType", "lockType"); //$NON-NLS-1$ //$NON-NLS-2$
        }
        m_nLockType = lockType.getID();
    }

    /**
     * Returns the type of exclusive locking that will be placed on the checked out files.
     */
    public ViewMember.LockType getLockType() {
        return ViewMember.LockType.fromID(m_nLockType);
    }

    /**
     * Returns the current lock break flag.
     */
    public boolean getBreakLock() {
        return m_bBreakLock;
    }

    /**
     * Sets the lock break flag.
     */
    public void setBreakLock(boolean bBreakLock) {
        this.m_bBreakLock = bBreakLock;
    }

    /**
     * Sets whether to time stamp the local file with the current time (now), or with the
     * files modification time stamp.
     * If timeStampNow is true,  then use NOW (the current time);
     * if timeStampNow is false, then use the file's time stamp;
     */
    public void setTimeStampNow(boolean timeStampNow) {
        this.m_bTimeStampNow = timeStampNow;
    }

    /**
     * Returns whether to time stamp the local file with the current time (now), or with the
     * files modification time stamp.
     */
    public boolean getTimeStampNow() {
        return m_bTimeStampNow;
    }

    /**
     * Returns the End-Of-Line format for the file(s).
     */
    public File.EOLFormat getEOLFormat() {
        return m_EOLFormat;
    }

    /**
     * Sets the End-Of-Line format for the file(s).
     */
    public void setEOLFormat(File.EOLFormat eolFormat) {
        this.m_EOLFormat = eolFormat;
    }

    public void setUpdateStatus(boolean updateStatus) {
        this.m_bUpdateStatus = updateStatus;
    }

    /**
     * Returns whether unlocked files will be made read-only.
     */
    public boolean getMarkUnlockedFilesReadOnly() {
        return m_bMarkUnlockedFilesReadOnly;
    }

    /**
     * Sets whether unlocked files will be made read-only.
     */
    public void setMarkUnlockedFilesReadOnly(boolean b) {
        this.m_bMarkUnlockedFilesReadOnly = b;
    }

    /**
     * Returns whether the checkout is forced.
     */
    public boolean getForceCheckout() {
        return m_bForceCheckout;
    }

    /**
     * Sets whether the checkout is forced.
     */
    public void setForceCheckout(boolean b) {
        this.m_bForceCheckout = b;
    }

    /**
     * Return the Encoding used to encode the content of a file when converting it to  Unicode or some specific encoding.
     */
    public Encoding getFileEncoding() {
        return m_sFileEncoding;
    }

    /**
     * Set the Encoding used to encode the content of a file when converting it to  Unicode or some specific encoding.
     */
    public void setFileEncoding(Encoding b) {
        this.m_sFileEncoding = b;
    }

    /**
     * Returns whether the file should be skipped for checkout.
     * To skip a file during the operation handle the checkout start event
     * and call <code>setFileSkipped(true)</code> for the file currently
     * being processed.
     */
    public boolean isFileSkipped() {
        // CheckoutRequestList reads this after the start event. A skipped file is not backed up
        // before checkout.
        return m_bFileSkipped;
    }

    /**
     * Sets whether the file should be skipped for checkout.
     */
    public void setFileSkipped(boolean m_bFileSkipped) {
        this.m_bFileSkipped = m_bFileSkipped;
    }

    /**
     * Returns whether the status of each checked out file view member is updated.
     */
    public boolean getUpdateStatus() {
        return m_bUpdateStatus;
    }

    /**
     * Sets whether keyword expansion is enabled.
     */
    public void setKeywordExpansionEnabled(boolean bExpandKeywords) {
        this.m_bKeywordExpansionEnabled = bExpandKeywords;
    }

    /**
     * Returns whether keyword expansion is enabled.
     */
    public boolean getKeywordExpansionEnabled() {
        return m_bKeywordExpansionEnabled;
    }

    /**
     * Returns one of the CHECKOUT_* constants below.
     */
    int getCheckoutType() {
        return m_nCheckoutType;
    }

    /**
     * Set the checkout type to the default. Gets the tip revision.
     */
    public void setCheckoutTip() {
        m_nCheckoutType = CHECKOUT_TIPS;
    }

    /**
     * Determines whether the current checkout type is to get the tip revision.
     * @return <code>true</code> if the current checkout type is CHECKOUT_TIPS.
     */
    public boolean isTip() {
        return m_nCheckoutType == CHECKOUT_TIPS;
    }


    /**
     * Set the checkout type to checkout by date. A <code>null</code> date selects the tip revision.
     */
    public void setCheckoutByDate(DateTime date) {
        // A null date resets the mode to tip but leaves any earlier m_Date in place.
        // getCheckoutByDate refuses to return it unless the mode is by date.
        if (date == null) {
            m_nCheckoutType = CHECKOUT_TIPS;
        } else {
            m_nCheckoutType = CHECKOUT_BY_DATE;
            m_Date = date;
        }
    }

    /**
     * Determines whether the current checkout type is CHECKOUT_BY_DATE.
     * @return <code>true</code> if the current checkout type is CHECKOUT_BY_DATE.
     */
    public boolean isByDate() {
        return m_nCheckoutType == CHECKOUT_BY_DATE;
    }

    /**
     * Get the date to use when checkout type is CHECKOUT_BY_DATE.
     */
    public DateTime getCheckoutByDate() {
        // Guards against reading a stale date left over from an earlier mode.
        if (!isByDate()) {
            throw new IllegalStateException(Res.getString("CHECKOUT_MANAGER_NOT_BY_DATE")); //$NON-NLS-1$
        }
        return m_Date;
    }

    /**
     * Set the checkout type to checkout by label.
     */
    public void setCheckoutByLabel(Label label) {
        if (label == null) {
            m_nCheckoutType = CHECKOUT_TIPS;
        } else {
            m_nCheckoutType = CHECKOUT_BY_LABEL;
            m_label = label;
        }
    }

    /**
     * Determines whether the current checkout type is CHECKOUT_BY_LABEL.
     * @return <code>true</code> if the current checkout type is CHECKOUT_BY_LABEL.
     */
    public boolean isByLabel() {
        return m_nCheckoutType == CHECKOUT_BY_LABEL;
    }

    /**
     * Get the Label to use when checkout type is CHECKOUT_BY_LABEL.
     */
    public Label getCheckoutByLabel() {
        if (!isByLabel()) {
            throw new IllegalStateException(Res.getString("CHECKOUT_MANAGER_NOT_BY_LABEL")); //$NON-NLS-1$
        }
        return m_label;
    }

    /**
     * Set the checkout type to checkout by promotion state.
     */
    public void setCheckoutByPromotionState(PromotionState promotionState) {
        if (promotionState == null) {
            m_nCheckoutType = CHECKOUT_TIPS;
        } else {
            m_nCheckoutType = CHECKOUT_BY_PROMOTION_STATE;
            m_promotionState = promotionState;
        }
    }

    /**
     * Determines whether the current checkout type is CHECKOUT_BY_PROMOTION_STATE.
     * @return <code>true</code> if the current checkout type is CHECKOUT_BY_PROMOTION_STATE.
     */
    public boolean isByPromotionState() {
        return m_nCheckoutType == CHECKOUT_BY_PROMOTION_STATE;
    }

    /**
     * Get the PromotionState to use when checkout type is CHECKOUT_BY_PROMOTION_STATE.
     */
    public PromotionState getCheckoutByPromotionState() {
        if (!isByPromotionState()) {
            throw new IllegalStateException(Res.getString("CHECKOUT_MANAGER_NOT_BY_PROMOTION")); //$NON-NLS-1$
        }
        return m_promotionState;
    }

    /**
     * Determines whether the current checkout type is CHECKOUT_BY_VIEW_VERSION.
     * @return <code>true</code> if the current checkout type is CHECKOUT_BY_VIEW_VERSION.
     */
    public boolean isByViewVersion() {
        return m_nCheckoutType == CHECKOUT_BY_VIEW_VERSION;
    }

    /**
     * Set the checkout type to checkout by view version.
     */
    public void setCheckoutByViewVersion(int viewVersion) {
        // The version is not range-checked. -1 is the unset value from initialize().
        m_nCheckoutType = CHECKOUT_BY_VIEW_VERSION;
        m_viewVersion = viewVersion;
    }

    /**
     * Get the viewVersion to use when checkout type is CHECKOUT_BY_VIEW_VERSION.
     */
    public int getCheckoutByViewVersion() {
        if (!isByViewVersion()) {
            throw new IllegalStateException(Res.getString("CHECKOUT_MANAGER_NOT_BY_VIEW_VERSION")); //$NON-NLS-1$
        }
        return m_viewVersion;
    }

    /**
     * Sets whether the original file will be restored when checkout encounters errors.
     */
    public void setRestoreFileOnError(boolean bRestore) {
        this.m_bRestoreFileOnError = bRestore;
    }

    /**
     * Gets whether the original file will be restored when checkout encounters errors.
     * @return <code>true</code> if the file is restored on error.
     */
    public boolean getRestoreFileOnError() {
        return m_bRestoreFileOnError;
    }

    /**
     * Content filter callback to provide scripting filters.
     */
    public interface ContentFilter {
        OutputStream getOutputStream(File file, OutputStream workingOutputStream);
    }

    /**
     * Sets a filter for the content of the core checkout.
     *
     * @param contentFilter	The filter to apply during the core checkouts.
     */
    public void setContentFilter(CheckoutOptions.ContentFilter contentFilter) {
        this.m_ContentFilter = contentFilter;
    }

    /**
     * Returns the filter for the content of the core checkouts.
     */
    public CheckoutOptions.ContentFilter getContentFilter() {
        return m_ContentFilter;
    }

    /**
     * Called by CheckoutRequestList when a request already has its own options, so they are
     * applied to the start event before listeners see it.
     */
    protected void setOptions(CheckoutEvent event) {
        new NetMonitor.CommandProcessorPasswordEventEx().stOptns(event, this);
    }

    /**
     * Package-private working file and stream. They are reset by initialize() and are not copied
     * by the copy constructor.
     */
    void setWorkingFile(java.io.File workingFile) {
        m_workingFile = workingFile;
    }

    java.io.File getWorkingFile() {
        return m_workingFile;
    }

    void setWorkingStream(OutputStream stream) {
        m_workingStream = stream;
    }

    OutputStream getWorkingStream() {
        return m_workingStream;
    }

    /**
     * Shared defaults for every constructor. It does not touch m_bKeywordExpansionEnabled, which
     * each constructor sets itself or leaves at false.
     */
    private void initialize() {
        m_workingFile = null;
        m_workingStream = null;
        m_nLockType = 3;
        m_bTimeStampNow = true;
        m_EOLFormat = File.EOLFormat.CLIENT_DEFINED;
        m_bUpdateStatus = true;
        m_Date = null;
        m_label = null;
        m_promotionState = null;
        m_viewVersion = -1;
        m_bRestoreFileOnError = true;
        m_bMarkUnlockedFilesReadOnly = false;
        m_sFileEncoding = null;
        m_bFileSkipped = false;
        m_bForceCheckout = false;
        m_bBreakLock = false;
        m_ContentFilter = null;
        m_nCheckoutType = CHECKOUT_TIPS;
    }

    private java.io.File m_workingFile = null;
    private OutputStream m_workingStream = null;
    /**
     * These initializers repeat the values in initialize(). Keep the two in step.
     */
    private int        m_nLockType = 3;
    private boolean    m_bTimeStampNow = true;
    private File.EOLFormat m_EOLFormat = File.EOLFormat.CLIENT_DEFINED;
    private boolean    m_bUpdateStatus = true;
    private boolean    m_bKeywordExpansionEnabled;
    private DateTime   m_Date = null;
    private Label      m_label = null;
    private PromotionState m_promotionState = null;
    private int        m_viewVersion = -1;
    private boolean    m_bRestoreFileOnError = true;
    private boolean    m_bMarkUnlockedFilesReadOnly = false;
    private Encoding   m_sFileEncoding = null;
    private boolean    m_bFileSkipped = false;
    private boolean    m_bForceCheckout = false;
    private boolean    m_bBreakLock = false;

    private CheckoutOptions.ContentFilter m_ContentFilter = null;

    private int        m_nCheckoutType = CHECKOUT_TIPS;

    /**
     * Values for m_nCheckoutType. Each mode needs a distinct value, since the is* checks compare
     * against them.
     */
    static final int CHECKOUT_TIPS = 0;
    static final int CHECKOUT_BY_DATE = 1;
    static final int CHECKOUT_BY_LABEL = 2;
    static final int CHECKOUT_BY_PROMOTION_STATE = 3;
    static final int CHECKOUT_BY_VIEW_VERSION = 4;

}
