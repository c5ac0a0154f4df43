package com.caltalix.cylavan;

import com.caltalix.cylavan._private_.notify.ContentFilterImpl;
import com.caltalix.util.OLEDate;

/**
 * The CheckoutOptions class is used to control the behavior of checkout
 * operations.  CheckoutOptions controls the behavior of all checkout
 * operations on a view; results may be unexpected if one CheckoutOptions
 * instance is used for multiple operations or if the values are modified
 * out-of-phase.  It is not safe to drive concurrent checkout operations with a
 * single common CheckoutOptions instance.
 */
public class CheckoutOptions
{
   /**
    * This uses the same delegate pattern as CheckinOptions: m_wrap is never null after
    * construction, and every delegate RuntimeException is rethrown through Server.wrap.
    */
   protected com.borland.cylavan.impl.CheckoutOptions m_wrap = null;
   public com.borland.cylavan.impl.CheckoutOptions unwrap() { return m_wrap; }
   private CheckoutOptions(com.borland.cylavan.impl.CheckoutOptions core) { m_wrap = core; }
   public static CheckoutOptions wrap(com.borland.cylavan.impl.CheckoutOptions core) {
      try {
         return (core == null) ? null : new CheckoutOptions(core);
      } catch (RuntimeException e) {
         throw Server.wrap(e);
      }
   }


   /**
    * EOL_CR to use Mac end of line characters for text checkouts
    * EOL_CR is the default for Macintosh.
    */
   public final static int EOL_CR = 0;

   /**
    * EOL_LF to use Unix end of line characters for text checkouts
    * EOL_LF is the default for Unix.
    */
   public final static int EOL_LF = 1;

   /**
    * EOL_CRLF to use Windows end of line characters for text checkouts
    * EOL_CRLF is the default for Windows.
    */
   public final static int EOL_CRLF = 2;

   /**
    *
    * Create a CheckoutOptions instance using the default checkout options for
    * a view.  Use caution when setting the view for checkout options if
    * concurrently checking out files in the same project to different
    * locations.  It is not supported to have two CheckoutOptions instances
    * from the same project open and two checkouts running concurrently.  The
    * last checkout will have the last "call-and-set win" of the checkout
    * options for the view.
    *
    * @param view the view the checkout will take place in
    */
   public CheckoutOptions(View view)
   {
      try {
        // The two defaults below are set after the delegate has been built from the view, so they
        // overwrite whatever it took from the view. A view setting for either flag never survives
        // into a new instance.
        m_wrap = new com.borland.cylavan.impl.CheckoutOptions((view==null)?null:view.unwrapVw());
        // force checkout is on by default
        m_wrap.setForceCheckout(true);

        // unlocked files are left writable by default
        m_wrap.setMarkUnlockedFilesReadOnly(false);
      } catch (RuntimeException e) {
         throw Server.wrap(e);
      }
   }


   /**
    *
    * Create a checkout options instance that uses the default checkout options
    * associate with a client options instance
    * @param options the options object will a preference for the
    * checkout options to intialize defaults
    */
   public CheckoutOptions(CylaVanClientOptions options)
   {
      try {
        // Only force checkout is overwritten here. The read-only flag for unlocked files keeps
        // whatever the delegate derives from the client options, unlike the view constructor,
        // which forces it to false.
        m_wrap = new com.borland.cylavan.impl.CheckoutOptions((options==null)?null:options.unwrap());
        // force checkout is on by default
        m_wrap.setForceCheckout(true);
      } catch (RuntimeException e) {
         throw Server.wrap(e);
      }
   }


   /**
    * Builds a new delegate from the source's delegate rather than sharing it. With a non-null
    * source, the force flag is not touched here, so the copy keeps whatever the delegate
    * constructor gives it. The read-only flag is never set here in either case.
    */
   public CheckoutOptions(CheckoutOptions options)
   {
      try {
         m_wrap = new com.borland.cylavan.impl.CheckoutOptions((options == null) ? null : options.unwrap());
         // without a source to copy from, force checkout is on by default
         if (options == null) m_wrap.setForceCheckout(true);
      } catch (RuntimeException e) {
         throw Server.wrap(e);
      }
   }


   /**
    * @see com.caltalix.cylavan.LockType
    * @param value int
    */
   public void setLockType(int value)
   {
      try {
         // The int is forwarded unchecked; only the delegate can reject values outside LockType.
         unwrap().setLockType(value);
      } catch (RuntimeException e) {
         throw Server.wrap(e);
      }
   }


   public int getLockType()
   {
      try {
         return unwrap().getLockType();
      } catch (RuntimeException e) {
         throw Server.wrap(e);
      }
   }


   /**
    * true if time is reset to the time of checkout.
    * Otherwise, the time is set the time last modified when the file
    * was checked into CylaVan.
    *
    * @param value true if the file's timestamp should reflect the
    * time it was checked out of CylaVan.
    */
   public void setTimeStampNow(boolean value)
   {
      try {
         unwrap().setTimeStampNow(value);
      } catch (RuntimeException e) {
         throw Server.wrap(e);
      }
   }


   /**
    * Returns true if the timestamp of the checked out file is
    * being updated when it is checked out.
    *
    * @see com.caltalix.cylavan.CheckoutOptions#setTimeStampNow(boolean)
    */
   public boolean getTimeStampNow()
   {
      try {
         return unwrap().getTimeStampNow();
      } catch (RuntimeException e) {
         throw Server.wrap(e);
      }
   }


   /**
    * whether EOL conversion used within the view is
    * enabled. The default setting depends upon whether or not it was specified for the View
    * workspace.  To use a combination of the view and checkout overriding values when dealing with file content during 
    * checkout, you can use the method {@link #setEOLChars setEOLChars(int)}.
    *
    * @param value true to enable EOL conversion in a view.
    * @see #getEOLConversionEnabled()
    */
   public void setEOLConversionEnabled(boolean value)
   {
      try {
         unwrap().setEOLConversionEnabled(value);
      } catch (RuntimeException e) {
         throw Server.wrap(e);
      }
   }


   /**
    * whether EOL conversion is enabled for a view.
    *
    * @see #setEOLConversionEnabled
    */
   public boolean getEOLConversionEnabled()
   {
      try {
         return unwrap().getEOLConversionEnabled();
      } catch (RuntimeException e) {
         throw Server.wrap(e);
      }
   }


   /**
    * The characters to use when converting files to local
    * platform. To use a combination of options at this level (when dealing with EOL characters) and at the
    * {@link com.caltalix.cylavan.View view} level, you can call <b>
    * <code>setEOLConversionEnabled(boolean) setEOLConversionEnabled(true)</code></b> (note: by default, 
    * the <b><code>enabled</code> flag
    * is <code>true</code></b> when using a <code>CheckoutOptions</code>
    * instance). <br/>
    * Otherwise, if you want to override all possible settings and use only CheckoutOptions settings, you can set the <b><code>enabled</code></b> flag
    * accordingly to <code>false</code>.
    * <br/>
    * 
    * @param eolChars 
    *           <p>
    *           Possible values:
    * 
    * <ul>
    * <li>{@link #EOL_CR CheckoutOptions.EOL_CR} (use <b><code>CR</code></b>
    * characters)
    * <li>{@link #EOL_LF CheckoutOptions.EOL_LF} (use <b><code>LF</code></b>
    * characters)
    * <li>{@link #EOL_CRLF CheckoutOptions.EOL_CRLF} (use <b><code>CRLF</code></b>
    * characters)
    * </ul>
    *           </p>
    * 
    * <br/>
    * 
    * 
    * @see #EOL_CR CheckoutOptions.EOL_CR
    * @see #EOL_LF CheckoutOptions.EOL_LF
    * @see #EOL_CRLF CheckoutOptions.EOL_CRLF
    */
   public void setEOLChars(int eolChars)
   {
      try {
         // Forwarded without a range check. The documented values are EOL_CR 0, EOL_LF 1 and
         // EOL_CRLF 2, so pass the constants rather than other ints.
         unwrap().setEOLChars(eolChars);
      } catch (RuntimeException e) {
         throw Server.wrap(e);
      }
   }


   /**
    * Return the characters to use when converting
    * files to local platform. See {@link #setEOLChars setEOLChars(int)} for more information.
    *
    */
   public int getEOLChars()
   {
      try {
         return unwrap().getEOLChars();
      } catch (RuntimeException e) {
         throw Server.wrap(e);
      }
   }


   /**
    * whether to update view member status after a checkout operation.  Default value
    * is true.  By default, CylaVan will refresh the status of all files
    * and folders in the working folder.
    *
    * @param value true to enable folder and file status refresh.
    */
   public void setUpdateStatus(boolean value)
   {
      try {
         unwrap().setUpdateStatus(value);
      } catch (RuntimeException e) {
         throw Server.wrap(e);
      }
   }


   /**
    * whether to mark unlocked files read-only after checkout.  Default value is false.  The
    * parameter is considered only when the {@link #getLockType lock type} is set to
    * {@link LockType#OPTIMISTIC lock type optimistic}.  When true, the file will be marked read-only
    * after checkout to signal that the file content may not be edited and future changes must first
    * take out a lock.  Typically CylaVan clients use this option when using optimistic checkout. Option
    * is ignored if the working folder model is pack and share.
    *
    * @param value true to enable read-only after checkout
    * @see LockType
    */
   public void setMarkUnlockedFilesReadOnly(boolean value)
   {
      try {
         // The flag is stored whatever the current lock type is; per the contract above it only
         // matters for optimistic locks. The view constructor starts it at false.
         unwrap().setMarkUnlockedFilesReadOnly(value);
      } catch (RuntimeException e) {
         throw Server.wrap(e);
      }
   }

   public boolean getMarkUnlockedFilesReadOnly()
   {
      try {
         return unwrap().getMarkUnlockedFilesReadOnly();
      } catch (RuntimeException e) {
         throw Server.wrap(e);
      }
   }


   /**
    * whether to force checkout over existing working
    * file.  Default value is true.  This flag determines whether a checkout operation
    * overwrites existing files in the working folder.  If unchecked, CylaVan
    * will not overwrite an existing file but does NOT indicate that the file
    * was skipped.
    */
   public void setForceCheckout(boolean value)
   {
      try {
         // The view constructor, the client-options constructor and the null-copy constructor all
         // start this at true. Set it false explicitly to leave existing working files alone.
         unwrap().setForceCheckout(value);
      } catch (RuntimeException e) {
         throw Server.wrap(e);
      }
   }



   /**
    * whether to force a checkout over
    * existing files
    *
    * @see #setForceCheckout(boolean)
    */
   public boolean getForceCheckout()
   {
      try {
         return unwrap().getForceCheckout();
      } catch (RuntimeException e) {
         throw Server.wrap(e);
      }
   }



   /**
    * the character set encoding used for text files
    * when downloaded to the local system.  This value is only used when the
    * file's content is known to be in the text format.  This value is not
    * used when the file content is binary.
    *
    * @return a string indicating the character encoding to use.
    * See {@link java.nio.charset.Charset Charset} for list of available
    * encodings.
    */
   public String getFileEncoding()
   {
      try {
         return unwrap().getFileEncoding();
      } catch (RuntimeException e) {
         throw Server.wrap(e);
      }
   }


   /**
    * setFileEncoding
    *
    * @param encoding the character set encoding to use for downloaded text files
    * @see #getFileEncoding()
    */
   public void setFileEncoding(String encoding)
   {
      try {
         unwrap().setFileEncoding(encoding);
      } catch (RuntimeException e) {
         throw Server.wrap(e);
      }
   }


   /**
    * This method returns true if the calling Command should skip
    * the current file. See {@link CheckoutPhaseListener
    * CheckoutPhaseListener} for information on using checkout phase listeners.
    * When this method is called outside of a checkout phase listener, the return value is undefined.
    *
    * @return True if the file should be skipped.
    *
    * @see CheckoutPhaseListener
    */
   public boolean isFileSkipped()
   {
      try {
         return unwrap().isFileSkipped();
      } catch (RuntimeException e) {
         throw Server.wrap(e);
      }
   }


   /**
    * Sets flag indicating whether or not to skip a particular file.  This
    * method is for use with a
    * {@link com.caltalix.cylavan.CheckoutPhaseListener CheckoutPhaseListener}.
    *
    * @see CheckoutPhaseListener
    * @param value True if the file should be skipped, False if not.
    */
   public void setFileSkipped(boolean value)
   {
      try {
         unwrap().setFileSkipped(value);
      } catch (RuntimeException e) {
         throw Server.wrap(e);
      }
   }


   /**
    * getUpdateStatus
    *
    * @return value
    */
   public boolean getUpdateStatus()
   {
      try {
         return unwrap().getUpdateStatus();
      } catch (RuntimeException e) {
         throw Server.wrap(e);
      }
   }


   /**
    * whether CylaVan client should expand keywords or not when
    * checking out files.  Default value determined by whether the view is configured
    * for keyword expansion.  The <code>setKeywordExpansionEnabled</code> method may be called with <code>false</code>
    * to indicate that keywords should never be expanded after a checkout operation.
    */
   public void setKeywordExpansionEnabled(boolean value)
   {
      try {
         unwrap().setKeywordExpansionEnabled(value);
      } catch (RuntimeException e) {
         throw Server.wrap(e);
      }
   }


   /**
    * whether CylaVan should expand keywords in files after
    * checking them out.  See {@link #setKeywordExpansionEnabled(boolean)
    * setKeywordExpansionEnabled} for more information.
    */
   public boolean getKeywordExpansionEnabled()
   {
      try {
         return unwrap().getKeywordExpansionEnabled();
      } catch (RuntimeException e) {
         throw Server.wrap(e);
      }
   }

   /**
    * checkout the tip revisions of files.
    * This method simply sets up the receiver CheckoutOptions to
    * checkout only these files.  This method does not perform a checkout
    * operation.
    */
   public void setTips()
   {
      try {
         // setTips, setCheckoutDate, setCheckoutLabelID and setPromotionStateID each only select
         // which revisions a later checkout fetches. isByTips, isByDate, isByLabel and
         // isByPromotionState report the selection the delegate holds. No checkout runs here.
         unwrap().setTips();
      } catch (RuntimeException e) {
         throw Server.wrap(e);
      }
   }

   public boolean isByTips()
   {
      try {
         return unwrap().isByTips();
      } catch (RuntimeException e) {
         throw Server.wrap(e);
      }
   }

   /**
    * date to fetch all files as of the specified date.
    * This method sets up the receiver CheckoutOptions to
    * checkout only these files.  This method does not perform a checkout
    * operation.
    *
    * @param newDate the date to use for the checkout operation
    */
   public void setCheckoutDate(OLEDate newDate)
   {
      try {
         // A null date reaches the delegate as null; otherwise the date's delegate is stored.
         unwrap().setCheckoutDate((newDate==null)?null:newDate.unwrap());
      } catch (RuntimeException e) {
         throw Server.wrap(e);
      }
   }

   public boolean isByDate()
   {
      try {
         return unwrap().isByDate();
      } catch (RuntimeException e) {
         throw Server.wrap(e);
      }
   }

   public OLEDate getCheckoutDate()
   {
      try {
         return OLEDate.wrap(unwrap().getCheckoutDate());
      } catch (RuntimeException e) {
         throw Server.wrap(e);
      }
   }

   /**
    * the objects tagged with the specified label.
    * Calling this method sets up the receiving CheckoutOptions instance
    * to checkout files from the specified checkout label.
    * This does not actually perform the checkout operation.
    *
    * @param labelID id of the label to use to perform the checkout
    */
   public void setCheckoutLabelID( int labelID )
   {
      try {
         // The ID is forwarded unchecked; the delegate decides what an unknown ID does.
         unwrap().setCheckoutLabelID(labelID);
      } catch (RuntimeException e) {
         throw Server.wrap(e);
      }
   }

   public boolean isByLabel()
   {
      try {
         return unwrap().isByLabel();
      } catch (RuntimeException e) {
         throw Server.wrap(e);
      }
   }


   public int getCheckoutLabelID()
   {
      try {
         return unwrap().getCheckoutLabelID();
      } catch (RuntimeException e) {
         throw Server.wrap(e);
      }
   }


   /**
    * set the corresponding promotion state.
    * Calling this method sets up the receiving CheckoutOptions instance to checkout files in the
    * specified promotion state.
    *
    * @param stateID id of the PromotionState to be used for checkout by PromotionState.
    * @see PromotionState
    */
   public void setPromotionStateID(int stateID)
   {
         try {
            // As with the label ID, this is forwarded unchecked.
            unwrap().setPromotionStateID(stateID);
         } catch (RuntimeException e) {
            throw Server.wrap(e);
      }
   }

   public boolean isByPromotionState()
   {
      try {
         return unwrap().isByPromotionState();
      } catch (RuntimeException e) {
         throw Server.wrap(e);
      }
   }


   public int getPromotionStateID()
   {
      try {
         return unwrap().getPromotionStateID();
      } catch (RuntimeException e) {
         throw Server.wrap(e);
      }
   }

   /**
    * whether a checkout operation optimizes for
    * slow connections. When using slow-link servers (connections at speeds of T1
    * and slower) it is generally wise to enable this flag.  By default the
    * system applies this optimization if the server connection type is MPX.
    */
   public void setOptimizeForSlowConnections(boolean value)
   {
      try {
         // No constructor in this class sets this flag, so until it is called the delegate's own
         // default applies.
         unwrap().setOptimizeForSlowConnections(value);
      } catch (RuntimeException e) {
         throw Server.wrap(e);
      }
   }



   /**
    * whether a checkout operation is optimized for slow connections
    */
   public boolean getOptimizeForSlowConnections()
   {
      try {
         return unwrap().getOptimizeForSlowConnections();
      } catch (RuntimeException e) {
         throw Server.wrap(e);
      }
   }

   public void setRestoreFileOnError(boolean value)
   {
      try {
         // Not set by any constructor here, so the delegate's default applies until this is
         // called.
         unwrap().setRestoreFileOnError(value);
      } catch (RuntimeException e) {
         throw Server.wrap(e);
      }
   }


   /**
    * can filter specific content as it is loaded into memory before writing
    * to a working file.  ContentFilter implementors can override non-addressable
    * optimization settings (i.e. force memory mapped files) and essentially gain
    * access to all data on the system.  Users relying on non-addressable server
    * optimization for security should be careful that their clients do not
    * install content filters that violate these semantics.
    *
    * @param value content filter instance
    * @see ContentFilter
    * @see ContentDispatcher
    */
   public void setContentFilter(ContentFilter value)
   {
      try {
         // The caller's filter is always wrapped in a new ContentFilterImpl, null included, so the
         // delegate never receives a bare null or the caller's object itself.
         unwrap().setContentFilter(new ContentFilterImpl(value));
      } catch (RuntimeException e) {
         throw Server.wrap(e);
      }
   }

   public boolean getRestoreFileOnError()
   {
      try {
         return unwrap().getRestoreFileOnError();
      } catch (RuntimeException e) {
         throw Server.wrap(e);
      }
   }


   /**
    * an instance of ContentFilter 
    * representing the filter that can filter specific content 
    * as it is loaded into memory before writing to a working file.
    * 
    * @see #setContentFilter(ContentFilter)
    * @see ContentFilter
    * @see ContentDispatcher
    */
   public ContentFilter getContentFilter()
   {
      try {
         // The cast relies on setContentFilter storing only ContentFilterImpl. A filter of another
         // type put into the delegate by other means fails here with ClassCastException, which is
         // rethrown through Server.wrap. Callers get what the adapter unwraps to, not the adapter.
         ContentFilterImpl impl = (ContentFilterImpl)unwrap().getContentFilter();
         return (impl==null)?null:impl.unwrap();
      } catch (RuntimeException e) {
         throw Server.wrap(e);
      }
   }



   public boolean equals(Object obj)
   {
      try {
         if (!(obj instanceof com.caltalix.cylavan.CheckoutOptions))
            return false;
         // Equality and hashCode both come from the delegates, so two wrappers of equal delegates
         // are equal and hash alike. Anything that is not a CheckoutOptions, null included, is
         // unequal.
         return unwrap().equals(((CheckoutOptions) obj).unwrap());
      } catch (RuntimeException e) {
         throw Server.wrap(e);
      }
   }


	public int hashCode()
	{
		try
      {
         return unwrap().hashCode();
      }
      catch (RuntimeException e)
      {
         throw Server.wrap(e);
      }
	}
}
