/*
 * Presents a server-side versioned file as a public object that holds an implementation file and
 * reaches it through unwrapFl(). Most methods forward to that object inside a try block and
 * rethrow any RuntimeException after passing it through Server.wrap. The check-in and check-out
 * methods build fresh implementation options on the file's view, fill in lock type, EOL format and
 * flags from their arguments, and then hand those options to the implementation. Overloads taking
 * int sizes widen them and call the long-based "Ex" variants. The static wrap methods turn
 * implementation files back into public ones through Server.cloak, and equals and hashCode follow
 * the wrapped object.
 */
package com.caltalix.cylavan;

import com.borland.cylavan.impl.util.Encoding;
import com.caltalix.cylavan._private_.notify.FileSyncInfoImpl;
import com.caltalix.util.Assert;
import com.caltalix.util.MD5;
import com.caltalix.util.OLEDate;

import java.io.IOException;

/**
 * <p>A CylaVan file, which itself must belong to an existing
 * folder.</p>
 *
 * <p>The CylaVan file encoding is used to convert text files into Java strings, and conversely,
 * it is used to convert Java strings that represent text files back to bytes. The encoding can be
 * changed by calling System.setProperty("cylavan.file.encoding", &lt;any encoding name&gt;) at
 * application initialization. For example:
 * 
 * System.setProperty("cylavan.file.encoding", "UTF-8");
 * // Get the description in unicode format.
 * file.getDescription(); 
 * </p>
 */
public class File extends Item
{

  /**
   * @exception IOException
   */
  public void add(java.io.File localFile, String comment, String description,
                  String name, int charset, boolean enableAccess,
                  boolean forceCPTranslation)
    throws IOException
  {
    // The enableAccess argument is not used; the other arguments go unchanged to the six-argument
    // add, so both overloads behave the same.
    add(localFile, comment, description, name, charset, forceCPTranslation);
  }

  /**
   * @exception IOException
   */
  public void add(java.io.File localFile, String comment, String description,
                  String name, int charset, boolean forceCPTranslation)
    throws IOException
  {
    try
    {
      // The implementation add gets a trailing true that no public overload lets a caller change,
      // and its return value is discarded here; addAndReturn makes the same call and keeps that
      // value.
      unwrapFl().add(localFile, comment, description, name, charset, forceCPTranslation, true);
    }
    catch(RuntimeException e) { throw Server.wrap(e); }
  }

  /**
   * Adds the specified file to the server.
   * @exception IOException
   */
  public AddResult addAndReturn(java.io.File localFile, String comment, String description,
                                String name, int charset, boolean enableAccess,
                                boolean forceCPTranslation)
    throws IOException
  {
    // enableAccess is dropped here too, and the result comes from the six-argument addAndReturn.
    return addAndReturn(localFile, comment, description, name, charset, forceCPTranslation);
  }

  /**
   * Adds the specified file to the server.
   * @exception IOException
   */
  public AddResult addAndReturn(java.io.File localFile, String comment, String description,
                                String name, int charset, boolean forceCPTranslation)
    throws IOException
  {
    try
    {
      // Same call as add, but the implementation's return value is kept and turned into a public
      // AddResult by AddResult.wrap.
      return AddResult.wrap(unwrapFl().add(localFile, comment, description, name, charset, forceCPTranslation, true));
    }
    catch(RuntimeException e) { throw Server.wrap(e); }
  }

  /**
   * @exception IOException
   */
  public void addFromStream(java.io.InputStream localStream, String comment, String description,
                              String name, int charset, boolean forceCPTranslation)
    throws IOException
  {
    // forceCPTranslation is not forwarded, because the five-argument overload calls a stream add
    // that takes no such flag.
    addFromStream(localStream, comment, description, name, charset);
  }

  /**
   * @exception IOException
   */
  public void addFromStream(java.io.InputStream localStream, String comment, String description,
                              String name, int charset)
    throws IOException
  {
    try
    {
      // Unlike the file-based add, the stream add passes no code-page flag, only the fixed
      // trailing true.
      unwrapFl().add(localStream, comment, description, name, charset, true);
    }
    catch(RuntimeException e) { throw Server.wrap(e); }
  }

  /**
   * <p>Creates a new <code>File</code> wrapper belonging to the folder
   * argument.</p>
   *
   * @param folder The folder to which this file belongs.
   */
  public File(Folder folder)
  {
    try
    {
      // This constructor creates a new implementation file and stores it directly in the inherited
      // m_wrap field instead of going through the protected constructor. A null folder is passed
      // on as null, and a RuntimeException from the implementation constructor is rethrown after
      // Server.wrap.
      m_wrap = new com.borland.cylavan.impl.File(folder == null ? null: folder.unwrapFldr());
    }
    catch(RuntimeException e) { throw Server.wrap(e); }
  }

  /**
   * @exception IOException
   */
  public void checkin(CheckinOptions options)
    throws IOException
  {
    try
    {
      // A null options argument reaches the implementation checkin as null; otherwise the
      // implementation options held by the wrapper are used.
      unwrapFl().checkin(options == null ? null: options.unwrap());
    }
    catch(RuntimeException e) { throw Server.wrap(e); }
  }


  /**
   * <p>Checks the file into the repository.</p>
   * 
   * @exception IOException
   */
  public void checkin(String description, int lockType,
                      boolean updateContentTimeStamp,
                      boolean enableAccess,
                      boolean forceCheckin)
    throws IOException
  {
    // enableAccess is ignored, and the four-flag checkin builds the options.
    checkin(description, lockType, updateContentTimeStamp, forceCheckin );
  }

  /**
   * <p>Checks the file into the repository.</p>
   * 
   * @exception IOException
   */
  public void checkin(String description, int lockType,
                      boolean updateContentTimeStamp,
                      boolean forceCheckin )
    throws IOException
  {
    try
    {
    	// Options are created against this file's view on every call, so nothing carries over
    	// between check-ins, and restore-on-error is switched off before the call.
    	com.borland.cylavan.impl.CheckinOptions options = new com.borland.cylavan.impl.CheckinOptions (unwrapFl().getView());
     	options.setCheckinReason(description);
  		options.setLockType(lockType);
   		options.setForceCheckin(updateContentTimeStamp);
   		options.setUpdateStatus(forceCheckin);
   		options.setRestoreFileOnError(false);
      // The call must come after every setter above, since the options object is read by the
      // implementation only at this point; no local file or stream is named, which is where
      // checkinFrom and checkinFromStream differ.
      unwrapFl().checkin(options);
    }
    catch(RuntimeException e) { throw Server.wrap(e); }
  }

  /**
   * @exception IOException
   */
  public void checkinFrom(java.io.File localFile, String description,
                          int lockType, boolean updateContentTimeStamp,
                          boolean enableAccess, boolean forceCheckin )
    throws IOException
  {
    // enableAccess is dropped, and the five-argument checkinFrom does the work.
    checkinFrom(localFile, description, lockType, updateContentTimeStamp, forceCheckin );
  }

  /**
   * @exception IOException
   */
  public void checkinFrom(java.io.File localFile, String description,
                          int lockType, boolean updateContentTimeStamp,
                          boolean forceCheckin )
    throws IOException
  {
      try
      {
		// The options are filled the same way as in checkin(String, int, boolean, boolean); only
		// the final call differs, by naming localFile as the content source.
		com.borland.cylavan.impl.CheckinOptions options = new com.borland.cylavan.impl.CheckinOptions (unwrapFl().getView());
       	options.setCheckinReason(description);
    		options.setLockType(lockType);
     		options.setForceCheckin(updateContentTimeStamp);
     		options.setUpdateStatus(forceCheckin);
     		options.setRestoreFileOnError(false);
        // The implementation's return value is discarded here; checkinFromAndReturn makes the same
        // call and wraps that value.
        unwrapFl().checkin(localFile, options);
      }
      catch(RuntimeException e) { throw Server.wrap(e); }
   }

  /**
   * @exception IOException
   */
  public CheckInResult checkinFromAndReturn(java.io.File localFile, String description,
                          int lockType, boolean updateContentTimeStamp,
                          boolean enableAccess, boolean forceCheckin )
    throws IOException
  {
    // enableAccess is dropped, and the five-argument checkinFromAndReturn builds the options.
    return checkinFromAndReturn(localFile, description, lockType, updateContentTimeStamp, forceCheckin );
  }

  /**
   * @exception IOException
   */
  public CheckInResult checkinFromAndReturn( java.io.File localFile, String description,
            int lockType, boolean updateContentTimeStamp,
            boolean forceCheckin )
    throws IOException
  {
      try
      {
		// The setup is identical to checkinFrom, so a change to one set of options should be
		// mirrored in the other.
		com.borland.cylavan.impl.CheckinOptions options = new com.borland.cylavan.impl.CheckinOptions (unwrapFl().getView());
       	options.setCheckinReason(description);
    		options.setLockType(lockType);
     		options.setForceCheckin(updateContentTimeStamp);
     		options.setUpdateStatus(forceCheckin);
     		options.setRestoreFileOnError(false);
        // The implementation result is wrapped into a public CheckInResult instead of being
        // discarded.
        return CheckInResult.wrap(unwrapFl().checkin(localFile, options));
      }
      catch(RuntimeException e) { throw Server.wrap(e); }
   }
   
  /**
   * @exception IOException
   */
  public void checkinFromStream(java.io.InputStream localStream,
                                  String description, int lockType,
                                  boolean forceCheckin)
    throws IOException
  {
    // forceCheckin is not forwarded, because the three-argument overload sets force check-in to
    // true on its own.
    checkinFromStream(localStream, description, lockType);
  }

  /**
   * @exception IOException
   */
  public void checkinFromStream(java.io.InputStream localStream,
                                  String description, int lockType)
    throws IOException
  {
      try
      {
    	// Stream check-ins set force check-in to true and status update to false whatever the
    	// caller passes; only the reason and lock type come from arguments.
    	com.borland.cylavan.impl.CheckinOptions options = new com.borland.cylavan.impl.CheckinOptions (unwrapFl().getView());
       	options.setCheckinReason(description);
    		options.setLockType(lockType);
     		options.setForceCheckin(true);
     		options.setUpdateStatus(false);
     		options.setRestoreFileOnError(false);
        // Default the charset property when it has not been set yet.
        String charsetProperty = "Charset";
        // This runs before the implementation checkin, so the check-in sees a Charset property on
        // this item; an existing Charset value, whatever it is, is left untouched.
        if (!hasValues(new String [] { charsetProperty }))    
        {
        	put( charsetProperty, new Integer(0) );
        }
          
        unwrapFl().checkin(localStream, options);
      }
      catch(RuntimeException e) { throw Server.wrap(e); }
   }

  /**
   * @exception IOException
   */
  public void checkout(CheckoutOptions options)
    throws IOException
  {
  	try
  	{
  		// As with checkin(CheckinOptions), a null options argument is passed on as null.
  		unwrapFl().checkout(options == null ? null : options.unwrap());
  	}
  	catch(RuntimeException e) { throw Server.wrap(e); }
  }



  /**
   * @exception IOException
   */
  public void checkout(int lockType, boolean setFileTimeStampToNow,
                       boolean convertToEOLProps, boolean enableAccess)
    throws IOException
  {
    try
    {
      // Each checkout overload that builds its own options starts from a fresh object on the
      // file's view and takes lock type and timestamp straight from the arguments.
      com.borland.cylavan.impl.CheckoutOptions options = new com.borland.cylavan.impl.CheckoutOptions (unwrapFl().getView());

      options.setLockType(lockType);
      options.setTimeStampNow(setFileTimeStampToNow);

      
      // When conversion is requested, the EOL format comes from the client context's EOL setting
      // through EOLFormat.fromEOL; otherwise the format is explicitly set to null.
      if(convertToEOLProps == true)
      {
          options.setEOLFormat(com.borland.cylavan.impl.EOLFormat.fromEOL(getServer().getClientContext().getEOL()));
      }
      else
      {
          options.setEOLFormat(null);
      }

      // Here enableAccess decides whether status is updated after the checkout, while forced
      // checkout is set on and restore-on-error set off.
      options.setUpdateStatus(enableAccess);
      options.setRestoreFileOnError(false);
      options.setForceCheckout(true);

      // No target file is named, unlike checkoutTo, which passes localFile along with the same
      // options.
      unwrapFl().checkout(options);
    }
    catch(RuntimeException e) { throw Server.wrap(e); }
  }

  /**
   * @exception IOException
   */
  public void checkoutTo(java.io.File localFile, int lockType,
                         boolean setFileTimeStampToNow,
                         boolean convertToEOLProps,
                         boolean enableAccess)
    throws IOException
  {
    try
    {
      // The options are built exactly as in checkout(int, boolean, boolean, boolean); only the
      // target of the final call differs.
      com.borland.cylavan.impl.CheckoutOptions options = new com.borland.cylavan.impl.CheckoutOptions (unwrapFl().getView());
      options.setLockType(lockType);
      options.setTimeStampNow(setFileTimeStampToNow);

      if(convertToEOLProps == true)
      {
          options.setEOLFormat(com.borland.cylavan.impl.EOLFormat.fromEOL(getServer().getClientContext().getEOL()));
      }
      else
      {
          options.setEOLFormat(null);
      }

      options.setUpdateStatus(enableAccess);
      options.setRestoreFileOnError(false);
      options.setForceCheckout(true);
      
      // The implementation's return value is dropped here; checkoutToAndReturn keeps it.
      unwrapFl().checkout(localFile, options );
    }
    catch(RuntimeException e) { throw Server.wrap(e); }
  }

  /**
   * @exception IOException
   */
  public CheckOutResult checkoutToAndReturn( java.io.File localFile, int lockType,
                           boolean setFileTimeStampToNow,
                           boolean convertToEOLProps,
                           boolean enableAccess)
    throws IOException
  {
    try
    {
      // The options match checkoutTo line for line, so the two should be changed together.
      com.borland.cylavan.impl.CheckoutOptions options = new com.borland.cylavan.impl.CheckoutOptions (unwrapFl().getView());
      options.setLockType(lockType);
      options.setTimeStampNow(setFileTimeStampToNow);

      if(convertToEOLProps == true)
      {
          options.setEOLFormat(com.borland.cylavan.impl.EOLFormat.fromEOL(getServer().getClientContext().getEOL()));
      }
      else
      {
          options.setEOLFormat(null);
      }

      options.setUpdateStatus(enableAccess);
      options.setRestoreFileOnError(false);
      options.setForceCheckout(true);
      
      // The implementation result is wrapped into a public CheckOutResult.
      return CheckOutResult.wrap(unwrapFl().checkout(localFile, options));
    }
    catch(RuntimeException e) { throw Server.wrap(e); }
  }


  /**
   * @exception IOException
   */
  public boolean checkoutByDate(java.io.File localFile,
                                com.caltalix.util.OLEDate dateStamp,
                                int lockType,
                                boolean setFileTimeStampToNow,
                                boolean convertToEOLProps,
                                boolean enableAccess)
    throws IOException
  {
    try
    {
      com.borland.cylavan.impl.CheckoutOptions options = new com.borland.cylavan.impl.CheckoutOptions(unwrapFl().getView());
      // A null dateStamp sets a null checkout date; otherwise its underlying date value is used.
      // The remaining options match the other file checkouts.
      options.setCheckoutDate(dateStamp == null ? null : dateStamp.unwrap());
      options.setLockType( lockType );
      options.setTimeStampNow(setFileTimeStampToNow);

      if (convertToEOLProps == true)
      {
          options.setEOLFormat(com.borland.cylavan.impl.EOLFormat.fromEOL(getServer().getClientContext().getEOL()));
      }
      else
      {
          options.setEOLFormat(null);
      }

      options.setUpdateStatus(enableAccess);
      options.setRestoreFileOnError(false);
      options.setForceCheckout(true);

      // The date-based checkout goes through a CheckoutManager from the view instead of the file's
      // own checkout, so the options must be set on the manager before checkoutTo runs.
      com.borland.cylavan.impl.CheckoutManager manager = unwrapFl().getView().createCheckoutManager();
      manager.setOptions(options);
      manager.checkoutTo(unwrapFl(), localFile);
      // Success is read from the manager's summary statistics and is true only when the count of
      // files checked out is exactly 1; a count of 0, or any other count, gives false.
      return manager.getProgress().getSummaryStatistics().getTotalFilesCheckedOut() == 1;
    }
    catch(RuntimeException e) { throw Server.wrap(e); }
  }



  /**
   * @exception IOException
   */
  public boolean checkoutByLabelID(java.io.File localFile,
                                   int labelID, int lockType,
                                   boolean setFileTimeStampToNow,
                                   boolean convertToEOLProps,
                                   boolean enableAccess)
    throws IOException
  {
    // Declared outside the try but assigned and used only inside it.
    com.borland.cylavan.impl.CheckoutOptions options;
    try
    {
      options = new com.borland.cylavan.impl.CheckoutOptions(unwrapFl().getView());
      options.setLockType( lockType );
      // The flow is the same as checkoutByDate, except that a label ID selects the revision
      // instead of a date.
      options.setCheckoutLabelID( labelID );
      options.setTimeStampNow(setFileTimeStampToNow);

      if (convertToEOLProps == true)
      {
          options.setEOLFormat(com.borland.cylavan.impl.EOLFormat.fromEOL(getServer().getClientContext().getEOL()));
      }
      else
      {
          options.setEOLFormat(null);
      }

      options.setUpdateStatus(enableAccess);
      options.setRestoreFileOnError(false);
      options.setForceCheckout(true);
      
      // A new manager is created for each call and gets these options before the checkout.
      com.borland.cylavan.impl.CheckoutManager manager = unwrapFl().getView().createCheckoutManager();
      manager.setOptions(options);
      manager.checkoutTo(unwrapFl(), localFile);
      // As in checkoutByDate, the result is true only when the checked-out count is exactly 1.
      return manager.getProgress().getSummaryStatistics().getTotalFilesCheckedOut() == 1;
    }
    catch(RuntimeException e) { throw Server.wrap(e); }
  }


  /**
   * @exception IOException
   */
  public boolean checkoutByVersion(java.io.File localFile,
                                   int version, int lockType,
                                   boolean setFileTimeStampToNow,
                                   boolean convertToEOLProps,
                                   boolean enableAccess)
    throws IOException
  {
    try
    {
      // No version is stored in the options; the version number goes straight to the
      // implementation checkout call below.
      com.borland.cylavan.impl.CheckoutOptions options = new com.borland.cylavan.impl.CheckoutOptions(unwrapFl().getView());
      options.setTimeStampNow(setFileTimeStampToNow);
      options.setLockType( lockType );

      if (convertToEOLProps == true)
      {
          options.setEOLFormat(com.borland.cylavan.impl.EOLFormat.fromEOL(getServer().getClientContext().getEOL()));
      }
      else
      {
          options.setEOLFormat(null);
      }

      options.setUpdateStatus(enableAccess);
      options.setRestoreFileOnError(false);
      options.setForceCheckout(true);

      // Unlike the date and label variants, success here means a non-null return from the
      // implementation checkout, not a count.
      return unwrapFl().checkout( localFile, version, options ) != null;
    }
    catch(RuntimeException e) { throw Server.wrap(e); }
  }


  /**
   * @exception IOException
   */
  public void checkoutToStream(java.io.OutputStream localStream,
                               int lockType, boolean enableAccess)
    throws IOException
  {
    try
    {
      // The stream checkout sets no timestamp, EOL format or status-update option, so those keep
      // whatever the CheckoutOptions constructor gives them.
      com.borland.cylavan.impl.CheckoutOptions options = new com.borland.cylavan.impl.CheckoutOptions(unwrapFl().getView());

      options.setLockType( lockType );
      // In this overload enableAccess is passed to setEOLConversionEnabled, not to setUpdateStatus
      // as in the file-based checkouts.
      options.setEOLConversionEnabled(enableAccess);

      options.setRestoreFileOnError(false);
      options.setForceCheckout(true);

      unwrapFl().checkout(localStream, options );
    }
    catch(RuntimeException e) { throw Server.wrap(e); }
  }


  /**
   * Finds the common ancestor between this file and
   * some <var>derivedFile</var>.
   *
   * @param derivedFile The derived file.
   *
   * @return The common ancestor for these two files
   * or <code>null</code> if they do not share an ancestor.
   */
  public File findCommonAnscestor(File derivedFile)
  {
    try
    {
      // The argument's implementation item is passed on, with null staying null. The result is
      // cast to an implementation file before wrapping, and File.wrap turns a null ancestor into
      // null.
      return File.wrap((com.borland.cylavan.impl.File)unwrapFl().getCommonAncestor(derivedFile == null ? null: derivedFile.unwrapItm()));
    }
    catch(RuntimeException e) { throw Server.wrap(e); }
  }


  /**
   * Finds the corresponding merge version in the history of the
   * file.
   */
  public File findMergeVersion()
  {
    try
    {
      // A null merge version from the implementation becomes a null File through File.wrap.
      return File.wrap(unwrapFl().getMergeVersion());
    }
    catch(RuntimeException e) { throw Server.wrap(e); }
  }


  /**
   * Determines if the underlying file is a binary file or not.
   */
  public boolean isBinary()
  {
    try
    {
      return unwrapFl().isBinary();
    }
    catch(RuntimeException e) { throw Server.wrap(e); }
  }

  /**
   * <p>Creates a new <code>File</code> wrapper around an implementation file.</p>
   */
  protected File(com.borland.cylavan.impl.File file)
  {
    
  	// Used where an implementation file already exists, as opposed to the public constructor,
  	// which creates one from a folder.
  	super(file);
  }
  
  /**
   * Wraps a file array; a <code>null</code> array yields an empty one.
   */
  static File[] wrap(com.borland.cylavan.impl.File[] fts)
  {
    // A null input gives a zero-length array, so callers can loop without a null check. Otherwise
    // each element goes through the single-item wrap, so a null element stays null at the same
    // index.
    if(fts == null)
      return new File[0];
    else
    {
      File[] fs = new File[fts.length];
      for(int i = 0; i < fts.length; i++)
        fs[i] = wrap(fts[i]);
      return fs;
    }
  }


  /**
   * Returns the unwrapped implementation object for this
   * <code>File</code> instance.
   */
  com.borland.cylavan.impl.File unwrapFl()
  {
    // The cast holds because both constructors supply an implementation File as the wrapped
    // object.
    return (com.borland.cylavan.impl.File)unwrap();
  }


  /**
   * Wraps an implementation file; <code>null</code> yields <code>null</code>.
   */
  public static File wrap(com.borland.cylavan.impl.File implInstance)
  {
    try
    {
      // Null maps to null, so wrap can be applied directly to implementation results that may be
      // absent.
      if(implInstance == null)
        return null;

      // Server.cloak receives the public wrapper for the file's own server, the public and
      // implementation File classes, and the instance. Each Class is looked up by name only while
      // its static field is still null and is then reused.
      return (File)Server.cloak(Server.wrap(implInstance.getServer()),
                                 (cylavanFileClass == null ?
                                    cylavanFileClass = classForName("com.caltalix.cylavan.File") :
                                    cylavanFileClass),
                                 (implFileClass == null ?
                                    implFileClass = classForName("com.borland.cylavan.impl.File") :
                                    implFileClass),
                                 implInstance);
    }
    catch(RuntimeException e) { throw Server.wrap(e); }
  }

  /**
   * Loads a class by name, reporting a missing class as an error.
   */
  static Class classForName(String className)
  {
    try
    {
      // ClassNotFoundException is checked, so it is turned into a NoClassDefFoundError with the
      // same message. Being an Error, it is not caught by the RuntimeException handlers in callers
      // such as wrap.
      return Class.forName(className);
    }
    catch(ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); }
  }

  /**
   * Retrieves the default encoding for file.
   */
  public static String getDefaultEncoding()
  {
    try
    {
      // Reports the name of the current default Encoding, which setDefaultEncoding replaces when
      // given a known name.
      return Encoding.getDefaultCylaVanEncoding().getName();
    }
    catch(RuntimeException e) { throw Server.wrap(e); }
  }

  /**
   * Set the default text encoding for file. The encoding string should
   * be a valid string encoding as recognized by the Java
   * Runtime. An unknown encoding name is stored in the
   * "cylavan.file.encoding" system property instead.
   */
  public static void setDefaultEncoding(String name)
  {
    try
    {
      if (name == null)
      {
        // A null name is reported through Assert.nullArgument before any encoding lookup is made.
        Assert.nullArgument("String", "name");
      }
      // A null result is what selects the system-property branch below.
      Encoding encoding = Encoding.forName(name);
      if (encoding != null)
      {
        Encoding.setDefaultCylaVanEncoding(encoding);
      }
      else
      {
        // For an unknown name the current default encoding is left unchanged, and the name is only
        // recorded in the "cylavan.file.encoding" system property.
        System.getProperties().put("cylavan.file.encoding", name);
      }
    }
    catch(RuntimeException e) { throw Server.wrap(e); }
  }

  /**
   * Returns the full name of the <code>File</code>.
   */
  public String getFullName()
  {
    try
    {
      return unwrapFl().getFullName();
    }
    catch(RuntimeException e) { throw Server.wrap(e); }
  }


  /**
   * Class objects cached by wrap; they start null and are filled through classForName on first
   * use.
   */
  static Class	cylavanFileClass;
  static Class	implFileClass;

  /**
   * <p>The CylaVan file's name.</p>
   */
  public String getName()
  {
    try
    {
      return unwrapFl().getName();
    }
    catch(RuntimeException e) { throw Server.wrap(e); }
  }


  /**
   * <p>Sets the name of the file.</p>
   */
  public void setName(String name)
  {
    try
    {
      unwrapFl().setName(name);
    }
    catch(RuntimeException e) { throw Server.wrap(e); }
  }


  /**
   * <p>This file's description.</p>
   */
  public String getDescription()
  {
    try
    {
      return unwrapFl().getDescription();
    }
    catch(RuntimeException e) { throw Server.wrap(e); }
  }


  /**
   * <p>Sets the description of the file.</p>
   */
  public void setDescription(String description)
  {
    try
    {
      unwrapFl().setDescription(description);
    }
    catch(RuntimeException e) { throw Server.wrap(e); }
  }


  /**
   * <p>The vault's version number for this file.</p>
   */
  public int getVaultVersion()
  {
    try
    {
      return unwrapFl().getVaultVersion();
    }
    catch(RuntimeException e) { throw Server.wrap(e); }
  }


  /**
   * <p>The file revision number.</p>
   */
  public int getContentVersion()
  {
    try
    {
      return unwrapFl().getContentVersion();
    }
    catch(RuntimeException e) { throw Server.wrap(e); }
  }


  /**
   * <p>This file's content modification time.</p>
   */
  public OLEDate getContentModificationTime()
  {
    try
    {
      return OLEDate.wrap(unwrapFl().getContentModificationTime());
    }
    catch(RuntimeException e) { throw Server.wrap(e); }
  }


  /**
   * <p>Sets the content modification time of the file.</p>
   */
  public void setContentModificationTime(com.caltalix.util.OLEDate date)
  {
    try
    {
    	unwrapFl().setContentModificationTime(date == null ? null: date.unwrap());
    }
    catch(RuntimeException e) { throw Server.wrap(e); }
  }


  /**
   * <p>This file's revision size.</p>
   *
   * @exception ClassCastException Thrown if the file size exceeds
   * <code>2147483647</code>.
   */
  public int getSize()
  {
    long size;
    try
    {
      size = getSizeEx();
		
      // The check runs inside the try, so the ClassCastException is also passed through
      // Server.wrap. For example, 3,000,000,000 bytes exceeds 2,147,483,647 and throws, while
      // exactly 2,147,483,647 is returned.
      if( size > Integer.MAX_VALUE )
        throw new ClassCastException( Res.formatKey("FILE_TOO_LARGE_FMT", new Object [] {new Long(size)} ));
    }
    catch(RuntimeException e) { throw Server.wrap(e); }

    // Reached only when the long size is at most Integer.MAX_VALUE.
    return (int)size;
  }

  /**
   * <p>This file's revision size.</p>
   */
  public long getSizeEx()
  {
    try
    {
      return unwrapFl().getSize();
    }
    catch(RuntimeException e) { throw Server.wrap(e); }
  }


  /**
   * <p>The file's archive type.</p>
   */
  public int getArchiveType()
  {
    try
    {
      return unwrapFl().getArchiveType();
    }
    catch(RuntimeException e) { throw Server.wrap(e); }
  }


  /**
   * <p>A list of possible values of this file's server-side archive
   * storage type.</p>
   */
  public int[] getPossibleArchiveType()
  {
    try
    {
      // Codes are copied in the order the implementation lists the values, and an empty list gives
      // an empty array.
      EnumeratedValue[] values = EnumeratedValue.wrap(unwrapFl().getPossibleArchiveTypeValues());
      int length = values.length;
      int[] result = new int[length];
      for ( int i = 0; i < length; i++ )
        result[i] = values[i].getCode();
      return result;
    }
    catch(RuntimeException e) { throw Server.wrap(e); }
  }


  /**
   * <p>Returns the archive type display value relative to the selected
   * File and archive type code.</p>
   */
  public String getArchiveTypeDisplayName(int code)
  {
    try
    {
      return unwrapFl().getArchiveTypeDisplayName(code);
    }
    catch(RuntimeException e) { throw Server.wrap(e); }
  }


  /**
   * <p>The file's archive format if applicable.</p>
   */
  public int getArchiveFormat()
  {
    try
    {
      return unwrapFl().getArchiveFormat();
    }
    catch(RuntimeException e) { throw Server.wrap(e); }
  }


  /**
   * <p>Gets the name of this file's server-side archive.</p>
   */
  public String getArchiveName()
  {
    try
    {
      return unwrapFl().getArchiveName();
    }
    catch(RuntimeException e) { throw Server.wrap(e); }
  }


  /**
   * <p>A list of possible values of this file's server-side archive
   * format.</p>
   */
  public int[] getPossibleArchiveFormat()
  {
    try
    {
      // Same code-extraction loop as getPossibleArchiveType, applied to the archive format values.
      EnumeratedValue[] values = EnumeratedValue.wrap(unwrapFl().getPossibleArchiveFormatValues());
      int length = values.length;
      int[] result = new int[length];
      for ( int i = 0; i < length; i++ )
        result[i] = values[i].getCode();
      return result;
    }
    catch(RuntimeException e) { throw Server.wrap(e); }
  }


  /**
   * <p>Gets the archive format display name corresponding to the specified
   * code.</p>
   *
   * @param code The code identifying the archive format.
   *
   * @return The archive format display name.
   */
  public String getArchiveFormatDisplayName(int code)
  {
    try
    {
      return unwrapFl().getArchiveFormatDisplayName(code);
    }
    catch(RuntimeException e) { throw Server.wrap(e); }
  }


  /**
   * <p>A code defining the file's server-side character set.</p>
   * 
   * @see com.caltalix.cylavan.CharacterSet
   */
  public int getCharset()
  {
    try
    {
      return unwrapFl().getCharset();
    }
    catch(RuntimeException e) { throw Server.wrap(e); }
  }


  /**
   * <p>A list of possible values of this file's server-side character
   * set.</p>
   */
  public int[] getPossibleCharset()
  {
    try
    {
      // Same code-extraction loop, over the charset values; the codes can be passed back to
      // getCharsetDisplayName.
      EnumeratedValue[] values = EnumeratedValue.wrap(unwrapFl().getPossibleCharsetValues());
      int length = values.length;
      int[] result = new int[length];
      for ( int i = 0; i < length; i++ )
        result[i] = values[i].getCode();
      return result;
    }
    catch(RuntimeException e) { throw Server.wrap(e); }
  }


  /**
   * <p>Gets the charset display name corresponding to the specified code.</p>
   *
   * @param code The code identifying the charset.
   *
   * @return The charset display name.
   * 
   * @see com.caltalix.cylavan.CharacterSet
   */
  public String getCharsetDisplayName(int code)
  {
    try
    {
      return unwrapFl().getCharsetDisplayName(code);
    }
    catch(RuntimeException e) { throw Server.wrap(e); }
  }


  /**
   * <p>Gets the MD5 for this file revision.</p>
   */
  public byte[] getMD5()
  {
    try
    {
      // Returns the raw bytes held by the implementation MD5 object rather than a public MD5
      // wrapper.
      return unwrapFl().getMD5().getData();
    }
    catch(RuntimeException e) { throw Server.wrap(e); }
  }


  /**
   * <p>The storage format of this file.</p>
   */
  public int getStorageFormat()
  {
    try
    {
      return unwrapFl().getStorageFormat();
    }
    catch(RuntimeException e) { throw Server.wrap(e); }
  }


  /**
   * Sets the storage format for this file.
   */
  public void setStorageFormat(int format)
  {
    try
    {
      unwrapFl().setStorageFormat(format);
    }
    catch(RuntimeException e) { throw Server.wrap(e); }
  }


  /**
   * <p>A list of possible values of this file's storage format type.</p>
   * 
   * @see #setStorageFormat(int)
   */
  public int[] getPossibleStorageFormat()
  {
    try
    {
      // Same code-extraction loop, over the storage format values accepted by setStorageFormat.
      EnumeratedValue[] values = EnumeratedValue.wrap(unwrapFl().getPossibleStorageFormatValues());
      int length = values.length;
      int[] result = new int[length];
      for ( int i = 0; i < length; i++ )
        result[i] = values[i].getCode();
      return result;
    }
    catch(RuntimeException e) { throw Server.wrap(e); }
  }


  /**
   * <p>Returns the storage format display name relative to the selected
   * File and storage format code.</p>
   */
  public String getStorageFormatDisplayName(int code)
  {
    try
    {
      return unwrapFl().getStorageFormatDisplayName(code);
    }
    catch(RuntimeException e) { throw Server.wrap(e); }
  }


  /**
   * <p>The compression format of this file.</p>
   */
  public int getCompression()
  {
    try
    {
      return unwrapFl().getCompression();
    }
    catch(RuntimeException e) { throw Server.wrap(e); }
  }


  /**
   * Sets the compression format to use for this file.
   */
  public void setCompression(int format)
  {
    try
    {
      unwrapFl().setCompression(format);
    }
    catch(RuntimeException e) { throw Server.wrap(e); }
  }


  /**
   * <p>A list of possible values of this file's server-side compression
   * type.</p>
   * 
   * @see #setCompression(int)
   */
  public int[] getPossibleCompression()
  {
    try
    {
      // Same code-extraction loop, over the compression values accepted by setCompression.
      EnumeratedValue[] values = EnumeratedValue.wrap(unwrapFl().getPossibleCompressionValues());
      int length = values.length;
      int[] result = new int[length];
      for ( int i = 0; i < length; i++ )
        result[i] = values[i].getCode();
      return result;
    }
    catch(RuntimeException e) { throw Server.wrap(e); }
  }


  /**
   * <p>Gets the file compression display name relative to the selected file
   * and compression format.</p>
   */
  public String getCompressionDisplayName(int code)
  {
    try
    {
      return unwrapFl().getCompressionDisplayName(code);
    }
    catch(RuntimeException e) { throw Server.wrap(e); }
  }
  
  
	public String getLocalName()
	 throws IOException
	{
		try
		{
			return unwrapFl().getLocalName();
		}
		catch(RuntimeException e) { throw Server.wrap(e); }
	}
  
	public String getLocalPath() 
		throws IOException
	{
		try
		{
			return  unwrapFl().getLocalPath();
		}
		catch(RuntimeException e) { throw Server.wrap(e); }
	}   
	
	public boolean isUnicode()
	{
		try
		{
			return  unwrapFl().isUnicode();
		}
		catch(RuntimeException e) { throw Server.wrap(e); }
	}   

	public CharacterSet getCharacterSet()
	{
		try
		{
			return  CharacterSet.wrap( unwrapFl().getCharacterSet());
		}
		catch(RuntimeException e) { throw Server.wrap(e); }
	}   
	
	public void setCharacterSet( CharacterSet charset)
	{
		try
		{
			// A null charset is passed on as null; otherwise the public wrapper's underlying
			// object is cast to the implementation CharacterSet.
			unwrapFl().setCharacterSet(  charset != null ? (com.borland.cylavan.impl.CharacterSet) charset.unwrap() : null);
		}
		catch(RuntimeException e) { throw Server.wrap(e); }
	}   
	
	public EOLFormat getEOLFormat()
	{
		try
		{
			return  EOLFormat.wrap( unwrapFl().getEOLFormat() );
		}
		catch(RuntimeException e) { throw Server.wrap(e); }
	}   
	
	public void setEOLFormat(EOLFormat format)
	{
		try
		{
			// A null format is passed on as null; otherwise the wrapper's underlying object is
			// cast to the implementation EOLFormat.
			unwrapFl().setEOLFormat( format != null ? (com.borland.cylavan.impl.EOLFormat) format.unwrap() : null);
		}
		catch(RuntimeException e) { throw Server.wrap(e); }
	}   

	public boolean getLocalFileExists()
	{
		try
		{
			 return unwrapFl().getLocalFileExists();
		}
		catch(RuntimeException e) { throw Server.wrap(e); }
	}   

	public boolean getLocalFileExecutable()
			throws IOException
	{
		try
		{
			// The public getter forwards to the implementation's isWorkingFileExecutable.
			return unwrapFl().isWorkingFileExecutable();
		}
		catch(RuntimeException e) { throw Server.wrap(e); }
	}   

	public boolean getStatusKnown()
	{
		try
		{
			return unwrapFl().isStatusKnown();
		}
		catch(RuntimeException e) { throw Server.wrap(e); }
	}   
	public void update()
	{
		try
		{
			unwrapFl().update();
		}
		catch(RuntimeException e) { throw Server.wrap(e); }
	}   
	
	public void rename(String newName)
	{
		try
		{
    		unwrapFl().rename(newName);
		}
		catch(RuntimeException e) { throw Server.wrap(e); }
	}


	public void convertArchive(boolean compress, int compression) 
	{
		try
		{
    		unwrapFl().convertArchive(compress, compression);
		}
		catch(RuntimeException e) { throw Server.wrap(e); }
	}

	public void convertToNativeIIArchive(boolean forceConversion) 
	{
		try
		{
    		unwrapFl().convertToNativeIIArchive(forceConversion);
		}
		catch(RuntimeException e) { throw Server.wrap(e); }
	}
	
	
	public OLEDate getLocalTimeStamp()
	  	throws IOException
	{
		try
		{
			return OLEDate.wrap(unwrapFl().getLocalTimeStamp());
		}
		catch(RuntimeException e) { throw Server.wrap(e); }
	}
	
	public int getLocalSize()
	{
		long size;
		try
		{
			size = getLocalSizeEx();	
			// Same range check as getSize, applied to the local file's size, including passing the
			// ClassCastException through Server.wrap.
			if( size > Integer.MAX_VALUE )
				throw new ClassCastException( Res.formatKey("FILE_TOO_LARGE_FMT", new Object [] {new Long(size)} ));
		}
		catch(RuntimeException e) { throw Server.wrap(e); }
		return (int)size;
	}
	
	public long getLocalSizeEx()
	{
		try
		{
			return( unwrapFl().getLocalSize());
		}
		catch (RuntimeException e) 
  		{ 
  			throw Server.wrap(e); 
 		}
	}
   	
   	public void resyncStatus( MD5 serverMD5, int serverFileSize, MD5 localMD5, int localFileSize, OLEDate localDate )
   	{
   		try
   		{
   			// The int sizes widen to long and go to resyncStatusEx, which makes the implementation
   			// call.
   			resyncStatusEx( serverMD5, serverFileSize, localMD5, localFileSize, localDate );           
   		}
   		catch(RuntimeException e) { throw Server.wrap(e); }
   	}
   	public void resyncStatusEx( MD5 serverMD5, long serverFileSize, MD5 localMD5, long localFileSize, OLEDate localDate )
   	{
   		try
   		{
   			// Each of the three wrapper arguments may be null and is then passed on as null.
   			unwrapFl().resyncStatus( serverMD5 == null ? null: serverMD5.unwrap(), serverFileSize, localMD5 == null ? null: localMD5.unwrap(), localFileSize, localDate == null ? null: localDate.unwrap());           
   		}
   		catch(RuntimeException e) { throw Server.wrap(e); }
   	}
   	
   	public FileSyncInfo getFileSyncInfo( MD5 serverMD5, int serverFileSize, MD5 localMD5, int localFileSize, OLEDate localDate ) 
   	{
   		try
   		{
   			// The int sizes widen to long, and getFileSyncInfoEx makes the implementation call.
   			return getFileSyncInfoEx(serverMD5, serverFileSize, localMD5, localFileSize, localDate);
   		}
   		catch(RuntimeException e) { throw Server.wrap(e); }
   	}
   	public FileSyncInfo getFileSyncInfoEx( MD5 serverMD5, long serverFileSize, MD5 localMD5, long localFileSize, OLEDate localDate ) 
   	{
   		try
   		{			
   			// serverMD5, localMD5 and localDate are unwrapped without null checks, so all three
   			// must be non-null; a null one raises a NullPointerException that is rethrown after
   			// Server.wrap.
   			com.borland.cylavan.impl.FileSyncInfo fs = unwrapFl().getFileSyncInfo( serverMD5.unwrap(), serverFileSize, localMD5.unwrap(), localFileSize, localDate.unwrap());
   			// A null implementation result stays null; otherwise it is returned through the
   			// StatusDataImpl adapter as a public FileSyncInfo.
   			if ( fs == null )
   				return null;
   			else
   				return new StatusDataImpl (fs);
   		}
   		catch(RuntimeException e) { throw Server.wrap(e); }
   	}

   	
   	public void deleteSyncInfo(java.io.File localFile)
   	{
   		try
   		{
   			unwrapFl().deleteSyncInfo(localFile);
   		}
   		catch(RuntimeException e) { throw Server.wrap(e); }
   	}
   	public void removeAndDeleteLocal()
   		throws IOException
   	{
   		try
   		{
   			unwrapFl().removeAndDeleteLocal();
   		}
   		catch(RuntimeException e) { throw Server.wrap(e); }
   	}
   	
   	public boolean deleteLocalFile(java.io.File localFile )
	   		throws IOException
	{
		try
		{
			return unwrapFl().deleteLocalFile(localFile);
		}
		catch(RuntimeException e) { throw Server.wrap(e); }
	}
	/**
	    * <p>Moves (renames) a local file.</p>
	    */
	public  java.io.File moveLocalFile (java.io.File workingFile, String leadingNdChars )
	   		throws IOException
	{
		try
		{
			return unwrapFl().moveLocalFile(workingFile,leadingNdChars );
		}
		catch(RuntimeException e) { throw Server.wrap(e); }
	}

	public void lock()
	{
		try
		{
			unwrapFl().lock();
		}
		catch(RuntimeException e) { throw Server.wrap(e); }
	}

	public void unlock()
	{
		try
		{
			unwrapFl().unlock();
		}
		catch(RuntimeException e) { throw Server.wrap(e); }
	}

	public void putLock(int lockType, boolean breakLock)
	{
		try
		{
			// Only the low four bits carry the lock type.
			com.borland.cylavan.impl.LockType type = com.borland.cylavan.impl.LockType.fromID(lockType & 0xf);
			// The implementation putLock receives the ID reported by the LockType found for the
			// masked value; for example, lockType 0x13 becomes 3 before the lookup.
			unwrapFl().putLock(type.getID(), breakLock);
		}
		catch(RuntimeException e) { throw Server.wrap(e); }
	}

	public void updateStatusFromTime(int localFileSize, OLEDate localDate)
	{
		try
		{
			// The int size widens to long for updateStatusFromTimeEx.
			updateStatusFromTimeEx(localFileSize, localDate);
		}
		catch(RuntimeException e) { throw Server.wrap(e); }
	}

	public void updateStatusFromTimeEx(long localFileSize, OLEDate localDate)
	{
		try
		{
			// A null localDate is passed on as null.
			unwrapFl().updateStatus(localFileSize, localDate == null ? null: localDate.unwrap());
		}
		catch(RuntimeException e) { throw Server.wrap(e); }
	}

	public void updateStatusFromMD5(MD5 localMD5)
	{
		try
		{
			unwrapFl().updateStatus(localMD5 == null ? null: localMD5.unwrap());
		}
		catch(RuntimeException e) { throw Server.wrap(e); }
	}

	public void updateStatusInformation(int localFileSize, OLEDate localDate, MD5 localMD5)
	{
		try
		{
			// The int size widens to long for updateStatusInformationEx.
			updateStatusInformationEx(localFileSize, localDate, localMD5);
		}
		catch(RuntimeException e) { throw Server.wrap(e); }
	}

	public void updateStatusInformationEx(long localFileSize, OLEDate localDate, MD5 localMD5)
	{
		try
		{
			// Both localDate and localMD5 may be null and are passed on as null.
			unwrapFl().updateStatus(localFileSize, localDate == null ? null: localDate.unwrap(), localMD5 == null ? null: localMD5.unwrap());
		}
		catch(RuntimeException e) { throw Server.wrap(e); }
	}

	public void updateStatusAfterMerge()
			throws IOException
	{
		try
		{
			// Calls the implementation updateStatus with no arguments, unlike the time and MD5
			// variants, which pass local size, date or hash.
			unwrapFl().updateStatus();
		}
		catch(RuntimeException e) { throw Server.wrap(e); }
	}

	public int getLastKnownVersionOnDisk()
	{
		try
		{
			return unwrapFl().getLastKnownVersionOnDisk();
		}
		catch(RuntimeException e) { throw Server.wrap(e); }
	}
	
	public int getStatusByTime(int serverFileSize, OLEDate serverDate)
	{
		try
	   	{
	   		// The int size widens to long for getStatusByTimeEx.
	   		return getStatusByTimeEx( serverFileSize, serverDate);
	   	}
		catch(RuntimeException e) { throw Server.wrap(e); }
	}
	
	public int getStatusByTimeEx(long serverFileSize, OLEDate serverDate)
	{
		try
	   	{
	   		// A null serverDate is passed on as null.
	   		return unwrapFl().getStatus( serverFileSize, serverDate == null ? null: serverDate.unwrap() );
	   	}
		catch(RuntimeException e) { throw Server.wrap(e); }
	}
	
	public int getStatusByMD5( MD5 serverMD5 )
	{
		try
	   	{
	   		// A null serverMD5 is passed on as null.
	   		return unwrapFl().getStatus( serverMD5 == null ? null: serverMD5.unwrap());
	   	}
		catch(RuntimeException e) { throw Server.wrap(e); }
	}
	
	public static boolean isInSyncByTime( java.io.File localFile,FileSyncInfo fileSyncInfo )
		throws  IOException
	{
		try
		{
			// Static check: the public FileSyncInfo is adapted through FileSyncInfoImpl, and the
			// implementation compares localFile against it by time, with no File instance
			// involved.
			return com.borland.cylavan.impl.File.isInSyncByTime(localFile, new FileSyncInfoImpl(fileSyncInfo));
		}
		catch(RuntimeException e) { throw Server.wrap(e); }
	}
	
	public static boolean isInSyncByMD5( java.io.File localFile,FileSyncInfo fileSyncInfo )
		throws IOException
	{
		try
		{
			// Same adaptation as isInSyncByTime, but the implementation compares by MD5.
			return com.borland.cylavan.impl.File.isInSyncByMD5(localFile, new FileSyncInfoImpl(fileSyncInfo));
		}
		catch(RuntimeException e) { throw Server.wrap(e); }
	}
	
	public boolean usesKeywords()
	{
		try
		{
			return unwrapFl().getUsesKeywords();
		}
		  catch(RuntimeException e) { throw Server.wrap(e); }
	}
	public String toString()
	{
		try
		{
			return unwrapFl().toString();
		}
		  catch(RuntimeException e) { throw Server.wrap(e); }
	}
	
	public String getExtension()
	{
		try
		{
			return unwrapFl().getExtension();
		}
		  catch(RuntimeException e) { throw Server.wrap(e); }
	}
	
	public Keyword[] getBlankKeywords ()
	{
		 try
		 {
		 	// Implementation keywords are converted to public Keyword wrappers by the
		 	// _PrivateMethods_ helper.
		 	return _PrivateMethods_.wrapKeyword(unwrapFl().getBlankKeywords() );
		 }
		 catch(RuntimeException e) { throw Server.wrap(e); }
	}
	
	public int getStatusNow() 
		  throws IOException
	{
		 try
		 {
		 	return ( unwrapFl().getStatusNow() );
		 }
		 catch(RuntimeException e) { throw Server.wrap(e); }
	}
	
	public int getStatus() throws IOException 
	{
		 try
		 { 
		 	return unwrapFl().getStatus(); 
		 }
		 catch(RuntimeException e) { throw Server.wrap(e); } 	
	}   
	
	
	public int getStatus(java.io.File workingFile) throws IOException 
	{
		 try
		 { 
		 	return unwrapFl().getStatus(workingFile); 
		 }
		 catch(RuntimeException e) { throw Server.wrap(e); } 	
	}   
	
	public int getLastKnownStatus() 
	{
		 try
		 {
		 	// Unlike getStatus, this reads the implementation's last known status and declares no
		 	// IOException.
		 	return unwrapFl().getLastKnownStatus(); 
		 }
		 catch(RuntimeException e) { throw Server.wrap(e); } 	
	}   
	
	/**
	 * <p>Always returns <code>false</code>.</p>
	 */
	public boolean upgradeSyncInfo()
			throws IOException
	{
		 return false;
	}   
	
	/**
	 * <p>Gets the smart status of this file.</p>
	 *
	 * @see #getStatus()
	 */
	public int getSmartStatus()
			throws IOException
	{
		 try
		 { 
		 	return unwrapFl().getSmartStatus(); 
		 }
		 catch(RuntimeException e) { throw Server.wrap(e); } 
	}   

	public int getSmartStatus( java.io.File localFile )
			throws IOException
	{
		 try
		 { 
		 	return unwrapFl().getSmartStatus( localFile ); 
		 }
		 catch(RuntimeException e) { throw Server.wrap(e); } 
	}   

	public void updateStatus ( boolean enableAccess, boolean sendStatus )
			throws IOException 
	{
		// enableAccess sets the implementation's EOL conversion (force) for the resync.
		try
		{
			unwrapFl().updateStatus( enableAccess, sendStatus );
		}
		catch(RuntimeException e) { throw Server.wrap(e); }
	}   

	/**	 
	* <p>Explicitly updates the synchronization status information
	* for this File.</p>
	*/
	public void updateStatus ( boolean sendStatus )
			throws IOException 
	{
		try
		{
			// The one-flag overload fixes enableAccess to false and calls the same implementation
			// method as the two-flag overload.
			unwrapFl().updateStatus( false, sendStatus );
		}
		catch(RuntimeException e) { throw Server.wrap(e); }
	}   

	public boolean equals(Object other)
	{
		try
		{
			// A null or non-File argument gives false, since instanceof is false for null.
			if( !(other instanceof File) )
				return false;
			// Two wrappers are equal when their wrapped implementation objects are equal, even if
			// they are distinct wrapper instances.
			return unwrap().equals(((File)other).unwrap());
		}
		catch(RuntimeException e) { throw Server.wrap(e); }
	}

	public int hashCode()
	{
		try
		{
			// The hash follows the wrapped object, so it stays consistent with equals.
			return unwrap().hashCode();
		}
		catch(RuntimeException e) { throw Server.wrap(e); }
	}


}
