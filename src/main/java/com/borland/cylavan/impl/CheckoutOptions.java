package com.borland.cylavan.impl;

import com.borland.cylavan.impl._private_.CheckoutOptionsImpl;
import com.borland.cylavan.impl.util.Assert;
import com.borland.cylavan.impl.util.DateTime;
import com.borland.cylavan.impl.util.Encoding;

import java.io.IOException;

/**
 * The <tt>CheckoutOptions</tt> class is used for passing in checkout parameters.
 *
 * @see CheckoutManager
 */
public final class CheckoutOptions extends CheckoutOptionsImpl {
    // Pessimistic Lock Type
    private int m_nLockType = 3;

    // Checkout Date or Time Stamp Now
    private boolean m_bTimeStampNow = true;

    // Is EOL Conversion enabled
    private boolean m_bEOLConversionEnabled = true;

    private String m_sDefaultEOLChars;
    private String m_sCustomEOLChars;
    private int m_nEOLChars = 2;
    private EOLFormat m_EOLFormat = null;
    private boolean m_bUseCustomEOL = false;

    // Should status of checked out file be set
    private boolean m_bUpdateStatus = true;

    // Is Keyword Expansion enabled
    private boolean m_bKeywordExpansionEnabled;

    // Which of the following checkout types is being used
    private DateTime m_Date = null;
    /**
     * -1 means no label or promotion state was chosen. The getters throw unless the matching mode
     * is active, so this value never leaks through them.
     */
    private int m_nLabelID = -1;
    private int m_nPromotionStateID = -1;

    private boolean m_bOptimizeForSlowConnections = false;

    private boolean m_bRestoreFileOnError = true;

    private boolean m_bMarkUnlockedFilesReadOnly = false;

    private String m_sFileEncoding = null;

    /**
     * This is a per-file flag. CheckoutEvent clears it on its own copy so that only a skip
     * notification carries it.
     */
    private boolean m_bFileSkipped = false;

    private boolean m_bForceCheckout = false;

    private ContentFilter m_ContentFilter = null;

    /**
     * Always one of the four CHECKOUT_ constants. Choosing a mode leaves the other modes' stored
     * values in place, but their getters throw until that mode is chosen again.
     */
    private int m_nCheckoutType = 0;

    static final int CHECKOUT_TIPS = 0;
    static final int CHECKOUT_BY_DATE = 1;
    static final int CHECKOUT_BY_LABEL = 2;
    static final int CHECKOUT_BY_PROMOTION_STATE = 3;

    /**
     * Constructs a default <tt>CheckoutOptions</tt>.
     * @param view The view to which the options pertain.
     */
    public CheckoutOptions( View view ) {
        if ( view == null )
            Assert.internalError( "CheckoutOptions.CheckoutOptions(), view=null" );
        // The View constructor keeps the field defaults for lock type, time stamp, conversion,
        // status update and slow connections. Only EOL, keywords, read-only marking and encoding
        // come from the view.
        m_nEOLChars = view.getServer().getClientContext().getEOL();
        m_sDefaultEOLChars = ClientContext.toEOL( view.getServer().getClientContext().getEOL() );
        m_bKeywordExpansionEnabled = view.getProject().isExpandKeywords();
        Property prop;
        prop = view.getServer().typeForName("Project").propertyForName("MarkUnlockedFilesReadOnly");
        // The property converts a boolean value to its integer code.
        Object oMUFROI = view.getProject().getValue(prop);
        Integer iMUFROI = oMUFROI == null ? null : prop.toIntegerValue(oMUFROI);
        // A missing project value counts as 0, which leaves unlocked files writable.
        int nMUFROI = iMUFROI == null ? 0 : iMUFROI.intValue();
        m_bMarkUnlockedFilesReadOnly = nMUFROI != 0;
        // Tries the CylaVan default encoding first, then the client default. An IOException
        // leaves the encoding null.
        try
        {
            Encoding defaultEncoding = Encoding.getDefaultCylaVanEncoding();
            if (defaultEncoding != null)
                m_sFileEncoding = defaultEncoding.getName();
            else
                m_sFileEncoding = CylaVanClientOptions.getDefault().getFileDefaultEncoding();
        }
        catch (IOException e)
        {
            //the file encoding stays unset
        }
    }

    /**
     * Constructs <tt>CheckoutOptions</tt> from the given client options: lock type,
     * time stamp, end-of-line handling, slow connection optimization, read-only marking
     * of unlocked files and the default file encoding.
     *
     * @param options The local workstation settings are used in the CheckoutOptions construction.
     * @see CheckoutOptions
     * @see CylaVanClientOptions#getDefault
     */
    public CheckoutOptions( CylaVanClientOptions options ) {
        // Pessimistic lock setting
        m_nLockType = options.getFileLockFilesExclusivelyOnCheckOut() ? 1 : 3;

        // Use last modification time or check-out time for file stamp
        m_bTimeStampNow = !options.getFileUseModifiedTimeStamp();

        // End-of-line handling options
        m_bEOLConversionEnabled = options.getFilePerformEOLConversion();
        // The numeric EOL code and its string form come from the same client setting and must stay
        // paired.
        m_nEOLChars = options.getFileDefaultEOL();
        m_sDefaultEOLChars = ClientContext.toEOL( options.getFileDefaultEOL() );

        m_bOptimizeForSlowConnections = options.getFileOptimizeForSlowConnections();

        m_bMarkUnlockedFilesReadOnly = options.getFileMarkUnlockedFilesReadOnly();

        // Keyword expansion is always enabled here
        m_bKeywordExpansionEnabled = true;
        m_sFileEncoding = options.getFileDefaultEncoding();
        // The client setting wins here, and the CylaVan default encoding is only a fallback. This
        // is the reverse of the View constructor. If neither exists, the encoding stays as the
        // client gave it, null or empty.
        if (m_sFileEncoding == null || m_sFileEncoding.equals(""))
        {
            Encoding defaultEncoding = Encoding.getDefaultCylaVanEncoding();
            if (defaultEncoding != null)
            {
                m_sFileEncoding = defaultEncoding.getName();
            }
        }
    }

    /**
     * Constructs a copy of the given options.
     */
    public CheckoutOptions( CheckoutOptions source ) {
        // Every field must be listed here. CheckoutEvent builds its options through this
        // constructor, so any field left out silently drops back to its default in events. The
        // content filter and date are shared by reference, not duplicated.
        m_bForceCheckout = source.m_bForceCheckout;
        m_bEOLConversionEnabled = source.m_bEOLConversionEnabled;
        m_bKeywordExpansionEnabled = source.m_bKeywordExpansionEnabled;
        m_bOptimizeForSlowConnections = source.m_bOptimizeForSlowConnections;
        m_bRestoreFileOnError = source.m_bRestoreFileOnError;
        m_bTimeStampNow = source.m_bTimeStampNow;
        m_bUpdateStatus = source.m_bUpdateStatus;
        m_ContentFilter = source.m_ContentFilter;
        m_Date = source.m_Date;
        m_nCheckoutType = source.m_nCheckoutType;
        m_nLabelID = source.m_nLabelID;
        m_nLockType = source.m_nLockType;
        m_nPromotionStateID = source.m_nPromotionStateID;
        m_sDefaultEOLChars = source.m_sDefaultEOLChars;
        m_sCustomEOLChars = source.m_sCustomEOLChars;
        m_bMarkUnlockedFilesReadOnly = source.m_bMarkUnlockedFilesReadOnly;
        m_sFileEncoding = source.m_sFileEncoding;
        m_bFileSkipped = source.m_bFileSkipped;
        this.m_nEOLChars = source.m_nEOLChars;
        this.m_bUseCustomEOL = source.m_bUseCustomEOL;
        this.m_EOLFormat = source.m_EOLFormat;
    }

    /**
     * Sets the lock type.
     *
     * @param nLockType Use the <tt>Item.LOCK_TYPE_</tt> constants.
     */
    public void setLockType( int nLockType ) {
        // No range check is made. The value is stored as given.
        m_nLockType = nLockType;
    }

    /**
     * Returns the lock type used when checking out.
     *
     * @see Item
     * @see #setLockType
     */
    public int getLockType() {
        return m_nLockType;
    }

    /**
     * Use the check out time instead of the last save time.
     *
     * @param bTimeStampNow Boolean value indicating the preference.
     * @see #getTimeStampNow
     */
    public void setTimeStampNow( boolean bTimeStampNow ) {
        m_bTimeStampNow = bTimeStampNow;
    }

    /**
     * Returns the preference for time stamping after checkout.
     *
     * @see #setTimeStampNow
     */
    public boolean getTimeStampNow() {
        return m_bTimeStampNow;
    }

    /**
     * Turn on or off EOL conversion.
     *
     * @param bEOLConversionEnabled Boolean value indicating if conversion is enabled.
     * @see #setEOLChars(int)
     */
    public void setEOLConversionEnabled( boolean bEOLConversionEnabled ) {
        m_bEOLConversionEnabled = bEOLConversionEnabled;
    }

    /**
     * Returns a boolean value indicating if EOL is enabled.
     *
     * @see #setEOLConversionEnabled
     */
    public boolean getEOLConversionEnabled() {
        return m_bEOLConversionEnabled;
    }

    /**
     * Sets the EOL character sequence.
     *
     * Use constants in ClientContext.
     *
     * Setting this value will also enable the EOL conversion.
     * @see ClientContext#toEOL(int) ClientContext.toEOL(int)
     * @param nEOLChars EOL character value indicating the character sequence.
     */
    public void setEOLChars( int nEOLChars ) {
        // After this call the custom sequence is always used while conversion is on. No method
        // switches this object back to the default sequence.
        m_nEOLChars = nEOLChars;
        m_sCustomEOLChars = ClientContext.toEOL( m_nEOLChars );
        m_bUseCustomEOL = true;
        setEOLConversionEnabled( true );
    }

    /**
     * Returns the EOL character sequence.
     *
     * @see #setEOLChars(int) setEOLChars(int)
     * @see ClientContext#toEOL(int) ClientContext.toEOL(int)
     */
    public int getEOLChars() {
        return m_nEOLChars;
    }

    /**
     * Returns the EOL format last set, or null.
     */
    public EOLFormat getEOLFormat() {
        return m_EOLFormat;
    }

    /**
     * Sets the EOL format. A fixed format sets the EOL character sequence (and so enables the EOL
     * conversion); the client-defined format and null leave it as it is.
     */
    public void setEOLFormat( EOLFormat eolFormat ) {
        m_EOLFormat = eolFormat;
        if ( eolFormat != null && eolFormat.getEOLFormatID() >= 0 )
            setEOLChars( eolFormat.getEOLFormatID() );
    }

    // Method package can directly access this information
    public String getEOLCharsString() {
        // Null means no EOL conversion. Otherwise a custom sequence set through setEOLChars takes
        // precedence over the default one.
        if ( getEOLConversionEnabled() ) {
            if ( m_bUseCustomEOL )
                return m_sCustomEOLChars;
            else
                return m_sDefaultEOLChars;
        }
        else
            return null;
    }

    /**
     * Sets permission to update the checked out file's status.
     *
     * @param bUpdateStatus Boolean value representing the status permission preference.
     */
    public void setUpdateStatus( boolean bUpdateStatus ) {
        m_bUpdateStatus = bUpdateStatus;
    }

    /**
     * Returns true if write access is turned off for unlocked files.
     */
    public boolean getMarkUnlockedFilesReadOnly() {
        return m_bMarkUnlockedFilesReadOnly;
    }

    /**
     * Sets if unlocked files are read-only.
     */
    public void setMarkUnlockedFilesReadOnly(boolean b) {
        m_bMarkUnlockedFilesReadOnly = b;
    }

    public boolean getForceCheckout() {
        return m_bForceCheckout;
    }

    public void setForceCheckout(boolean b) {
        m_bForceCheckout = b;
    }

    /**
     * Returns the name of file encoding.
     */
    public String getFileEncoding() {
        return m_sFileEncoding;
    }

    /**
     * Sets the name of file encoding.
     */
    public void setFileEncoding(String s) {
        m_sFileEncoding = s;
    }

    /**
     * Returns whether the checkout operation
     * for this file should be skipped or not.
     */
    public boolean isFileSkipped() {
        return m_bFileSkipped;
    }

    /**
     * Set whether to skip the checkout operation for this file or not.
     */
    public void setFileSkipped(boolean b) {
        m_bFileSkipped = b;
    }

    /**
     * Returns a boolean value indicating wether the status should be updated.
     *
     * @see #setUpdateStatus
     */
    public boolean getUpdateStatus() {
        return m_bUpdateStatus;
    }

    /**
     * Turn on or off keyword expansion.  This setting is in addition to the
     * setting for the project itself.
     *
     * @param bKeywordExpansionEnabled
     * @see #getKeywordExpansionEnabled()
     */
    public void setKeywordExpansionEnabled( boolean bKeywordExpansionEnabled ) {
        m_bKeywordExpansionEnabled = bKeywordExpansionEnabled;
    }

    /**
     * Returns the option of enabled keyword expansion.
     *
     * @see #setKeywordExpansionEnabled(boolean)
     */
    public boolean getKeywordExpansionEnabled() {
        return m_bKeywordExpansionEnabled;
    }

    /**
     * Returns the type of checkout being performed.
     *
     * @see #setTips
     * @see #isByTips
     * @see #setCheckoutDate
     * @see #isByDate
     * @see #setCheckoutLabelID
     * @see #isByLabel
     * @see #setPromotionStateID
     * @see #isByPromotionState
     */
    int getCheckoutType() {
        return m_nCheckoutType;
    }

    /**
     * Checkout tips.
     *
     * @see #getCheckoutType
     * @see #isByTips
     */
    public void setTips() {
        m_nCheckoutType = CHECKOUT_TIPS;
    }

    /**
     * Returns <tt>true</tt> if the checkout was by tips.
     *
     * @see #setTips
     * @see #getCheckoutType
     */
    public boolean isByTips() {
        return m_nCheckoutType == CHECKOUT_TIPS;
    }

    /**
     * Checkout must be by date.
     *
     * @see #getCheckoutType
     * @see #getCheckoutDate
     * @see #isByDate
     */
    public void setCheckoutDate( DateTime date ) {
        m_nCheckoutType = CHECKOUT_BY_DATE;
        m_Date = date;
    }

    /**
     * Returns <tt>true</tt> if the checkout was by date.
     *
     * @see #getCheckoutType
     * @see #setCheckoutDate(DateTime)
     * @see CheckoutOptions#isByDate
     */
    public boolean isByDate() {
        return m_nCheckoutType == CHECKOUT_BY_DATE;
    }

    /**
     * Returns the date of the checkout.
     *
     * @see #setCheckoutDate(DateTime) setCheckoutDate(DateTime)
     * @see CheckoutOptions#isByDate
     */
    public DateTime getCheckoutDate() {
        // Callers must check isByDate first, since any other checkout mode throws
        // IllegalStateException. A null date passed to setCheckoutDate comes back as null.
        if ( !isByDate() )
            throw new IllegalStateException( Res.getString( Res.CHECKOUT_MANAGER_NOT_BY_DATE ) );
        return m_Date;
    }

    /**
     * Checkout option by label.
     *
     * @see #isByLabel
     * @see #getCheckoutLabelID
     */
    public void setCheckoutLabelID( int nLabelID ) {
        m_nCheckoutType = CHECKOUT_BY_LABEL;
        m_nLabelID = nLabelID;
    }

    /**
     * Returns <tt>true</tt> if the checkout is of label type.
     *
     * @see #getCheckoutType
     * @see #setCheckoutLabelID(int)
     */
    public boolean isByLabel() {
        return m_nCheckoutType == CHECKOUT_BY_LABEL;
    }

    /**
     * Gets the label ID.
     *
     * @see #setCheckoutLabelID
     * @see #isByLabel
     */
    public int getCheckoutLabelID() {
        if ( !isByLabel() )
            throw new IllegalStateException( Res.getString( Res.CHECKOUT_MANAGER_NOT_BY_LABEL ) );
        return m_nLabelID;
    }

    /**
     * Sets the checkout of promotion state revision.
     *
     * @see #getCheckoutType
     * @see #getPromotionStateID
     * @see #isByPromotionState
     */
    public void setPromotionStateID( int nPromotionStateID ) {
        m_nCheckoutType = CHECKOUT_BY_PROMOTION_STATE;
        m_nPromotionStateID = nPromotionStateID;
    }

    /**
     * Returns <tt>true</tt> if the checkout is of a promotion state type.
     *
     * @see #setPromotionStateID
     * @see #getCheckoutType
     */
    public boolean isByPromotionState() {
        return m_nCheckoutType == CHECKOUT_BY_PROMOTION_STATE;
    }

    /**
     * Returns the ID of the promotion state type.
     *
     * @see #getCheckoutType
     * @see #setPromotionStateID
     * @see #isByPromotionState()
     */
    public int getPromotionStateID() {
        if ( !isByPromotionState() )
            throw new IllegalStateException( Res.getString( Res.CHECKOUT_MANAGER_NOT_BY_PROMOTION ) );
        return m_nPromotionStateID;
    }

    /**
     * Sets whether the checkout should be optimized for slow connections.
     */
    public void setOptimizeForSlowConnections(boolean b){
        m_bOptimizeForSlowConnections = b;
    }

    /**
     * @see #setOptimizeForSlowConnections
     */
    public boolean getOptimizeForSlowConnections(){
        return m_bOptimizeForSlowConnections;
    }

    public void setRestoreFileOnError(boolean b){
        m_bRestoreFileOnError = b;
    }

    public boolean getRestoreFileOnError(){
        return m_bRestoreFileOnError;
    }

    /**
     * Sets the content filter registered for this file.
     */
    public void setContentFilter(ContentFilter filter){
        m_ContentFilter = filter;
    }

    public ContentFilter getContentFilter(){
        return m_ContentFilter;
    }

    /**
     * Passes this object itself, not a copy, replacing the copy the event made when it was
     * constructed.
     */
    public void setOptions(CheckoutEvent event){
        event.setOptions(this);
    }
}
