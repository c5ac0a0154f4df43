package com.caltalix.cylavan;

import com.caltalix.cylavan._private_.notify.ContentFilterImpl;
import com.caltalix.util.OLEDate;

/**
 * Thin wrapper around com.borland.cylavan.impl.CheckoutOptions. Every setting is read from and
 * written to the delegate in m_wrap, so this class keeps no option state of its own. Each member
 * catches RuntimeException and throws whatever Server.wrap returns for it instead.
 */
public class CheckoutOptions
{

  protected com.borland.cylavan.impl.CheckoutOptions m_wrap = null;
  
  public com.borland.cylavan.impl.CheckoutOptions unwrap()
  { return m_wrap; }

  /**
   * Reached only through wrap, which has already turned a null delegate into a null result.
   */
  private CheckoutOptions(com.borland.cylavan.impl.CheckoutOptions delegate)
  { m_wrap = delegate; }

  /**
   * Returns null for a null delegate rather than a wrapper around nothing, so a wrapper made here
   * always starts with a non-null delegate.
   */
  public static CheckoutOptions wrap(com.borland.cylavan.impl.CheckoutOptions delegate)
  {
    try
    {
      return delegate == null ? null : new CheckoutOptions(delegate);
    }
    catch (RuntimeException e)
    {
      throw Server.wrap(e);
    }
  }



  
  /** Constructs checkout options for the given view, with force-checkout enabled
   * and unlocked files left writable.
   * @param viewIn the view to check out from; may be <code>null</code>.
   */
  public CheckoutOptions(View viewIn)
  {
    try
    {
        // A null view reaches the delegate as null, so unwrapVw is only called on a real view.
        m_wrap = new com.borland.cylavan.impl.CheckoutOptions( viewIn == null 
                                                                ? null 
                                                                : viewIn.unwrapVw() );

        // Force-checkout starts out on for options built from a view. Callers who want it off must
        // call setForceCheckout(false) afterwards.
        this.unwrap().setForceCheckout( true );

        // Only this constructor clears the read-only marking. The client-options and copy
        // constructors leave that flag as the delegate sets it.
        this.unwrap().setMarkUnlockedFilesReadOnly(false);
    }
    catch ( RuntimeException e )
    {
        throw Server.wrap(e);
    }
  }
  


  /**
   * Constructs checkout options from the given client options, with force-checkout enabled.
   * @see #CheckoutOptions(View)
   */
  public CheckoutOptions( CylaVanClientOptions optionsIn )
  {
    try
    {
        m_wrap = new com.borland.cylavan.impl.CheckoutOptions( optionsIn == null 
                                                                ? null
                                                                : optionsIn.unwrap() );
        // Unlike the view constructor, this one does not touch the read-only flag for unlocked
        // files.
        this.unwrap().setForceCheckout( true );
    }
    catch ( RuntimeException e )
    {
        throw Server.wrap(e);
    }
  }
  
  
  
  /** Copies the given options; without a source, force-checkout is enabled. 
   */
  public CheckoutOptions( CheckoutOptions othersIn )
  {
    try
    {
        // A null source reaches the delegate as null instead of being unwrapped.
        m_wrap = new com.borland.cylavan.impl.CheckoutOptions( othersIn == null ? null 
                                                                                 : othersIn.unwrap() );
        // Force-checkout is switched on only when there is no source. With a source, the force
        // flag is left to the delegate's copy constructor, so a source with force-checkout off is
        // not overridden here.
        if ( othersIn == null ) this.unwrap().setForceCheckout(true);
    }
    catch ( RuntimeException e )
    {
        throw Server.wrap(e);
    }
  }





  /** Sets the file lock type to be applied to each file after checkout. 
   * @see #setTips()
   * @see #setCheckoutDate(OLEDate)
   * @see #setUpdateStatus(boolean)
   * @see #setMarkUnlockedFilesReadOnly(boolean)
   * @see #setForceCheckout(boolean)
   */
  public void setLockType(int iLockTypeIn)
  {
    try
    {
        // The lock type is passed on unchecked, so any range rule for it belongs to the delegate.
        this.unwrap().setLockType( iLockTypeIn );
    }
    catch ( RuntimeException e )
    {
        throw Server.wrap(e);
    }
  }

  


  /** Returns the file-lock type applied to checked-out files. 
   * @see #setLockType(int)
   */
  public int getLockType()
  {
    try
    {
        return this.unwrap().getLockType();
    }
    catch ( RuntimeException e )
    {
        throw Server.wrap(e);
    }
  }

  


  /** Sets whether checked-out files are time-stamped with the current time.  
   */
  public void setTimeStampNow(boolean bTimeStampNowIn)
  {
    try
    {
        this.unwrap().setTimeStampNow( bTimeStampNowIn );
    }
    catch ( RuntimeException e )
    {
        throw Server.wrap(e);
    }
  }

  


  /** Returns <code>true</code> if checked-out files are time-stamped with the current time. 
   */
  public boolean getTimeStampNow()
  {
    try
    {
        return this.unwrap().getTimeStampNow();
    }
    catch ( RuntimeException e )
    {
        throw Server.wrap(e);
    }
  }





  public EOLFormat getEOLFormat()
  {
    try
    {

        // Rewrapped so callers get the com.caltalix.cylavan EOLFormat type rather than the impl
        // one.
        return EOLFormat.wrap( this.unwrap().getEOLFormat() );

    }
    catch ( RuntimeException e )
    {

        throw Server.wrap(e);

    }
  }



  public void setEOLFormat(EOLFormat pEOLFormatIn)
  {
    try
    {

        // A null format reaches the delegate as null. The cast assumes the wrapper's delegate is
        // an impl EOLFormat. Any other type fails with ClassCastException, which then goes through
        // Server.wrap.
        this.unwrap().setEOLFormat( pEOLFormatIn != null ? (com.borland.cylavan.impl.EOLFormat)pEOLFormatIn.unwrap() : null );

    }
    catch (RuntimeException e)
    {

        throw Server.wrap(e);

    }
  }
  



  /** Sets whether checked-out files are to be converted to the native EOL format. 
   * @see #setEOLChars(int)
   */
  public void setEOLConversionEnabled(boolean bEOLConversionEnabledIn)
  {
    try
    {

        this.unwrap().setEOLConversionEnabled( bEOLConversionEnabledIn );

    }
    catch ( RuntimeException e )
    {

        throw Server.wrap(e);

    }
  }

  


  /** Returns <code>true</code> if checked-out files are to be converted to the native EOL format. 
   */
  public boolean getEOLConversionEnabled()
  {
    try
    {

        return this.unwrap().getEOLConversionEnabled();

    }
    catch ( RuntimeException e )
    {

        throw Server.wrap(e);

    }
  }




  /**
   * Sets the EOL characters as one of the <code>EOL_*</code> constants of this class.
   */
  public void setEOLChars(int iEOLCharsIn)
  {
    try
    {

        // Expected to be EOL_CR (0), EOL_LF (1) or EOL_CRLF (2), the same codes
        // ClientContext.toIntegerEOLConstant produces. Any other int is passed through as is.
        this.unwrap().setEOLChars( iEOLCharsIn );

    }
    catch ( RuntimeException e )
    {

        throw Server.wrap(e);

    }
  }





  /**
   * Returns the EOL characters as one of the <code>EOL_*</code> constants of this class.
   */
  public int getEOLChars()
  {
    try
    {

        return this.unwrap().getEOLChars();

    }
    catch ( RuntimeException e )
    {

        throw Server.wrap(e);

    }
  }




  /** 
   * If set to <code>true</code> then the status (checked out vs. modified, etc) of
   * affected files is updated after the operation.
   */
  public void setUpdateStatus(boolean bUpdateStatusIn)
  {
    try
    {

        this.unwrap().setUpdateStatus( bUpdateStatusIn );

    }
    catch ( RuntimeException e )
    {

        throw Server.wrap(e);

    }
  }





  /** Returns <code>true</code> if unlocked files are made read-only after checkout.
   */
  public boolean getMarkUnlockedFilesReadOnly()
  {
    try
    {

        return this.unwrap().getMarkUnlockedFilesReadOnly();

    }
    catch ( RuntimeException e )
    {

        throw Server.wrap(e);

    }
  }  

  


  /** Determines if unlocked files are made read-only after checkout. 
   */
  public void setMarkUnlockedFilesReadOnly( boolean bMarkFilesIn)
  {
    try
    {

        this.unwrap().setMarkUnlockedFilesReadOnly( bMarkFilesIn );

    }
    catch ( RuntimeException e )
    {

        throw Server.wrap(e);

    }
  }
  

  


  /** Returns the force-checkout flag. 
   */
  public boolean getForceCheckout( )
  {
    try
    {

        return this.unwrap().getForceCheckout();

    }
    catch ( RuntimeException e )
    {

        throw Server.wrap(e);

    }
  }




  /** Sets the force-checkout flag.   
   */
  public void setForceCheckout( boolean bForceIn)
  {
    try
    {

        // Call this after construction to override the true that the constructors set.
        this.unwrap().setForceCheckout( bForceIn );

    }
    catch ( RuntimeException e )
    {

        throw Server.wrap(e);

    }
  }


  


  /**
   * returns the file encoding
   */
  public String getFileEncoding()
  {
    try{
      return this.unwrap().getFileEncoding();
    }
    catch(RuntimeException e){
      throw Server.wrap(e);
    }
  }
  



  /**
   * sets the file encoding
   */
  public void setFileEncoding(String encodingIn)
  {
    try{
      this.unwrap().setFileEncoding(encodingIn);
    }
    catch(RuntimeException e){
      throw Server.wrap(e);
    }
  }
  


  /**
   * Returns the fileSkipped.
   * @return boolean
   */
  public boolean isFileSkipped()
  {
    try{
      return this.unwrap().isFileSkipped();
    }
    catch(RuntimeException e){
      throw Server.wrap(e);
    }
  }



  /**
   * Sets the fileSkipped.
   * @param fileSkippedIn The fileSkipped to set
   */
  public void setFileSkipped(boolean fileSkippedIn)
  {
    try{
      this.unwrap().setFileSkipped(fileSkippedIn);
    }
    catch(RuntimeException e){
      throw Server.wrap(e);
    }
  }
  





  /** Returns <code>true</code> if the status (checked out vs. modified, etc) of
   * affected files is updated after the operation.
   */
  public boolean getUpdateStatus()
  {
    try
    {

        return this.unwrap().getUpdateStatus();

    }
    catch ( RuntimeException e )
    {

        throw Server.wrap(e);

    }
  }
  




  public void setKeywordExpansionEnabled( boolean bExpandIn)
  {
    try
    {

        this.unwrap().setKeywordExpansionEnabled( bExpandIn );

    }
    catch ( RuntimeException e )
    {

        throw Server.wrap(e);

    }
  }
  


  /** 
   * Indicates if keyword expansion is enabled.
   */
  public boolean getKeywordExpansionEnabled()
  {
    try
    {

        return this.unwrap().getKeywordExpansionEnabled();

    }
    catch ( RuntimeException e )
    {

        throw Server.wrap(e);

    }
  }





  /**Makes this a Checkout by tips.
   */
  public void  setTips()
  { 
    try
    {

        this.unwrap().setTips();

    }
    catch ( RuntimeException e )
    {

        throw Server.wrap(e);

    }
  }
  




  /** Indicates if the operation will be for the tip revision of the file.
   */
  public boolean isByTips()
  {
    try
    {

        return this.unwrap().isByTips();

    }
    catch ( RuntimeException e )
    {

        throw Server.wrap(e);

    }
  }




  /** Make this a CheckOutByDate object by specifying the date that will be used for the operation.
   */
  public void setCheckoutDate(com.caltalix.util.OLEDate pDateIn)
  { 
    try
    {

        // A null date reaches the delegate as null rather than being unwrapped.
        this.unwrap().setCheckoutDate( pDateIn == null ? null : pDateIn.unwrap() );

    }
    catch ( RuntimeException e )
    {

        throw Server.wrap(e);

    }
  }


  


  /**
   * This method returns <code>true</code> if these options are set up for a "checkout by date" operation.
   * To reset this to a "checkout by tips" operation, call the <code>setTips</code> method.
   * To change the checkout date, call the <code>setCheckoutDate</code> method again with the new checkout date.
   * To set these options as "checkout by label" options, call the <code>setCheckoutLabelID</code> method.
   *
   * @return <code>true</code> if checkout should be done by date.
   * @see #setCheckoutDate(OLEDate)
   * @see #getCheckoutDate()
   */
  public boolean isByDate()
  {
    try
    {

        return this.unwrap().isByDate();

    }
    catch ( RuntimeException e )
    {

        throw Server.wrap(e);

    }
  }




  /** Returns the checkout date.
   * 
   * @see #setCheckoutDate(OLEDate)
   * @see #isByDate()
   */
  public com.caltalix.util.OLEDate getCheckoutDate(  )
  {
    try
    {

        return OLEDate.wrap( this.unwrap().getCheckoutDate() );

    }
    catch ( RuntimeException e )
    {

        throw Server.wrap(e);

    }
  }






  /**
   * Sets the ID of the label to use for a "checkout by label" operation.
   * @see #isByLabel()
   * @see #getCheckoutLabelID()
   * @param labelID the ID of the label to use in a "checkout by label" operation
   */
  public void setCheckoutLabelID(int labelID)
  { 
    try
    {

        // Label and promotion-state IDs are passed on unchecked. This class keeps no record of
        // which checkout mode was chosen last; the delegate's is* methods decide that.
        this.unwrap().setCheckoutLabelID( labelID );

    }
    catch ( RuntimeException e )
    {

        throw Server.wrap(e);

    }
  }




  /**
   * This method returns <code>true</code> if these options are set up for a "checkout by label" operation.
   * To reset this to a "checkout by tips" operation, call the <code>setTips</code> method.
   * To change the checkout date, call the <code>setCheckoutDate</code> method again with the checkout date.
   * To change the checkout label ID, call <code>setCheckoutLabelID</code> with the new label ID.
   *
   * @see #isByDate()
   * @see #getCheckoutDate()
   * @see #setCheckoutDate(OLEDate)
   * @see #setCheckoutLabelID(int)
   */
  public boolean isByLabel()
  {
    try
    {

        return this.unwrap().isByLabel();

    }
    catch ( RuntimeException e )
    {

        throw Server.wrap(e);

    }
  }






  /** Returns the checkout label ID.
   *
   * @see #isByLabel()
   * @see #setCheckoutLabelID(int)
   */
  public int getCheckoutLabelID()
  {
    try
    {

        return this.unwrap().getCheckoutLabelID();

    }
    catch ( RuntimeException e )
    {

        throw Server.wrap(e);

    }
  }






  /**
   * Sets the ID of the promotion state to use for a "checkout by PromotionState" operation.
   * @see #isByPromotionState()
   * @see #getPromotionStateID()
   *
   * @param stateID the ID of the PromotionState to use in the "checkout by PromotionState" operation
   */
  public void setPromotionStateID(int stateID)
  { 
    try
    {

        this.unwrap().setPromotionStateID( stateID );

    }
    catch ( RuntimeException e )
    {

        throw Server.wrap(e);

    }
  }




  /**
   * This method returns <code>true</code> if these options are set up for a "checkout by PromotionState" operation.
   * To reset this to a "checkout by tips" operation, call the <code>setTips</code> method.
   * To change the checkout date, call the <code>setCheckoutDate</code> method again with the checkout date.
   * To change the checkout label ID, call <code>setCheckoutLabelID</code> with the new label ID.
   * To change the checkout PromotionState ID, call <code>setPromotionStateID</code> with the new PromotionState ID.
   *
   * @see #isByDate()
   * @see #getCheckoutDate()
   * @see #setCheckoutDate( com.caltalix.util.OLEDate )
   * @see #setCheckoutLabelID( int )
   */
  public boolean isByPromotionState()
  {
    try
    {

        return this.unwrap().isByPromotionState();

    }
    catch ( RuntimeException e )
    {

        throw Server.wrap(e);

    }
  }




  /** Returns the checkout PromotionState ID.
   *
   * @see #isByPromotionState()
   * @see #setPromotionStateID( int )
   */
  public int getPromotionStateID()
  {
    try
    {

        return this.unwrap().getPromotionStateID();

    }
    catch ( RuntimeException e )
    {

        throw Server.wrap(e);

    }
  }







  /**
   * Sets whether these options are optimized for slow connections.
   */
  public void setOptimizeForSlowConnections( boolean optimize )
  { 
    try
    {

        this.unwrap().setOptimizeForSlowConnections( optimize );

    }
    catch ( RuntimeException e )
    {

        throw Server.wrap(e);

    }
  }




  /**
   * Returns true if these options are optimized for slow connections.
   */
  public boolean getOptimizeForSlowConnections()
  {
    try
    {

        return this.unwrap().getOptimizeForSlowConnections();

    }
    catch ( RuntimeException e )
    {

        throw Server.wrap(e);

    }
  }




  /** Sets whether local files are restored when the checkout fails.
   */
  public void setRestoreFileOnError( boolean restore )
  { 
    try
    {

        this.unwrap().setRestoreFileOnError( restore );

    }
    catch ( RuntimeException e )
    {

        throw Server.wrap(e);

    }
  }





  /** Returns true if local files are restored when the checkout fails.
   */
  public boolean getRestoreFileOnError()
  {
    try
    {

        return this.unwrap().getRestoreFileOnError();

    }
    catch ( RuntimeException e )
    {

        throw Server.wrap(e);

    }
  }




  /**
   * EOL constant for a carriage return.
   */
  public static final int EOL_CR                = 0;




  /**
   * EOL constant for a line feed.
   */
  public static final int EOL_LF                = 1;




  /**
   * EOL constant for a carriage return followed by a line feed.
   */
  public static final int EOL_CRLF              = 2;





  /** 
   * If you want to intercept the content of the files as/before they'll be written, please create and set
   * ContentFilter instance to this command options.
   */
  public void setContentFilter( ContentFilter pFilter )
  { 
    // Even a null filter is wrapped in a new ContentFilterImpl, so the delegate always receives a
    // non-null filter object.
    try
    {
    
      this.unwrap().setContentFilter( new ContentFilterImpl(pFilter) );
      
    }
    catch ( RuntimeException e )
    {
        
      throw Server.wrap(e);
        
    }
  }
  




  /** 
   * Returns the content filter set on these options, or <code>null</code>.
   */
  public ContentFilter getContentFilter()
  {
    try
    {
   
      // The cast holds for filters set through setContentFilter. A filter of another type placed
      // on the delegate directly would throw ClassCastException here, and that exception would be
      // passed through Server.wrap.
      ContentFilterImpl filter = (ContentFilterImpl)this.unwrap().getContentFilter();
      
      // A null stored filter gives null. Otherwise the caller gets back what filter.unwrap()
      // yields, not the ContentFilterImpl itself.
      return filter == null ? null : filter.unwrap();
      
    }
    catch ( RuntimeException e )
    {
        
      throw Server.wrap(e);
        
    }
  }




  /**
   * Equality is delegated to the wrapped options, so two distinct wrappers over equal delegates
   * compare equal. A non-CheckoutOptions argument, including null, gives false.
   */
  public boolean equals(Object other)
  {
    try
    {
      if ( !(other instanceof CheckoutOptions) ) return false;
      return this.unwrap().equals( ((CheckoutOptions)other).unwrap() );
    }
    catch ( RuntimeException e )
    {
      throw Server.wrap(e);
    }
  }
  
  /**
   * Uses the delegate's hash so it stays consistent with equals.
   */
  public int hashCode()
  {
    try { return this.unwrap().hashCode(); }
    catch ( RuntimeException e )
    { throw Server.wrap(e); }
  }

}
