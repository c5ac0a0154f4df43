package com.borland.cylavan.impl;

import com.borland.cylavan.impl._private_.CmdConvertArchive;
import com.borland.cylavan.impl._private_.CmdResyncFile;
import com.borland.cylavan.impl._private_.File_CmdArchiveConversion;
import com.borland.cylavan.impl._private_.IdentityReader;
import com.borland.cylavan.impl._private_.Item_Data;
import com.borland.cylavan.impl._private_.Keywords;
import com.borland.cylavan.impl._private_.Sender;
import com.borland.cylavan.impl._private_.ServerComponentInfo;
import com.borland.cylavan.impl._private_.StatusDataImpl;
import com.borland.cylavan.impl._private_.SyncDB;
import com.borland.cylavan.impl._private_.notify.ItemEventNotifier;
import com.borland.cylavan.impl._private_.util.FileWrapper;
import com.borland.cylavan.impl._private_.vts.pickle.FileRevisionID;
import com.borland.cylavan.impl.util.DateTime;
import com.borland.cylavan.impl.util.FileUtils;
import com.borland.cylavan.impl.util.LineReader;
import com.borland.cylavan.impl.util.MD5;
import com.borland.cylavan.impl.util.Platform;
import com.borland.cylavan.impl.util.StreamUtils;
import com.borland.cylavan.impl.util.TextInputStream;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * An object representing a versioned file.
 */
public final class File extends Item {

	/**
	 * Set once Charset is cached through setCachedValue(Property, Object). setFileType(boolean)
	 * then keeps that charset for text files instead of writing 1.
	 */
	private boolean m_encodingAssigned = false;
	private static final String EMPTY_STRING = "";

	/**
	 * Optional provider of local file system properties (existence, size,
	 * time stamp, status, ...) for this file.
	 */
	private LocalFileSystemPropertyProvider m_fileProperties = null;


	protected File(Server server, View view)
	{
		super("File", server, view);
	}

	/**
	 * Constructs a <link>File</link> for a specified
	 * <link>Folder</link>.
	 *
	 */
	public File(Folder parentFolder)
	{
		super("File", parentFolder.getServer(), parentFolder.getView());

		setParentFolder(parentFolder);
	}


	File(Server server, View view, int id)
	{
		super("File", server, view, id);
	}

	/**
	 * Duplicates an item, cloning the local file system property provider if one is set.
	 *
	 */
	public Item copyItem(int action)
	{
		// The copy gets a provider produced by clone() for the new File, instead of the original's
		// instance.
		Item b = super.copyItem(action);

		if(this.m_fileProperties != null)
		{
			File nf = (File) b;
			LocalFileSystemPropertyProvider lfspp = this.m_fileProperties.clone(nf);
			nf.setLocalFileSystemPropertyProvider(lfspp);
		}

		return(b);
	}


	/**
	 * Records whether the Charset property has been assigned before caching the value.
	 */
	protected Object setCachedValue(Property prop, Object value)
	{
		// Only a "Charset" write sets the flag. The flag is never reset.
		if(prop.getName().equals("Charset"))
		{
			this.m_encodingAssigned = true;
		}

		return super.setCachedValue(prop, value);
	}


	/**
	 * Tracks whether or not the Charset value of this file has been set.
	 *
	 * @return  <b>true</b> if Charset property has been set.
	 */
	protected boolean isFileEncodingCachedValueSet() {
		return this.m_encodingAssigned;
	}

	protected int getRoutingClassID() {
		return getServer().getClassID("File");
	}

	public int getRoutingComponentID() {
		return getServer().getComponentID(ServerComponentInfo.FILE);
	}

	void setPVCSProjectID(int projectID) {}

	void setPVCSRevision(String revision) {}


   /**
    * Retrieves the fully-qualified path to this file in its working folder.
    *
    */
   public String getFullName()
   {
		verifyNotDisembodied();
		return getParentFolder().getFilePath(getName());
   }

   /**
    * Returns the name of this file
    */
   public String getName()
   {
		return (String)getCachedValue("Name");
   }

   /**
    * Sets the name of this file.
    */
   public void setName(String name)
   {
		setValue(getType().propertyForName("Name"), name);
   }

   /**
    * Returns the description of this file
    */
   public String getDescription()
   {
		return (String)getCachedValue("Description");
   }

   /**
    * Sets the description of this file.
    */
   public void setDescription(String description)
   {
		setValue(getType().propertyForName("Description"), description);
   }

   /**
    * @return the vault version of this File.
    */
   public int getVaultVersion()
   {
		// A missing cached value makes intValue() throw NullPointerException. The same holds for
		// the other int getters here.
		return ((Integer)getCachedValue("VaultVersion")).intValue();
   }

   /**
    * @return the content version of this file.
    */
   public int getContentVersion()
   {
		return ((Integer)getCachedValue("ContentVersion")).intValue();
   }

   /**
    * @return the date and time of the most recent <i>content</i> modification to this file.
    */
   public DateTime getContentModificationTime()
   {
		return (DateTime)getCachedValue("Modified");
   }

   /**
    * Sets the date and time of the most recent <i>content</i> modification to this file.
    */
   public void setContentModificationTime(DateTime modified)
   {
        setValue(getType().propertyForName("Modified"), modified);
   }

   /**
    * Retrieves the current size of this file in bytes.
    */
   public long getSize()
   {
		return getLongValue(getType().propertyForName("FileSize"));
   }

   /**
    * @return the archive type of this file.
    */
   public int getArchiveType()
   {
		return ((Integer)getCachedValue("Type")).intValue();
   }

   /**
    * @return array describing each of the possible archive types of this file.
    */
   public EnumeratedValue[] getPossibleArchiveTypeValues()
   {
		return getPossibleValues(getType().propertyForName("Type"));
   }

   /**
    * @return a localized string describing the specified archive type.
    */
   public String getArchiveTypeDisplayName(int archiveType)
   {
		return getEnumDisplayName(getType().propertyForName("Type"), archiveType);
   }

   /**
    * @return the ArchiveFormat value indicating the archive storage format of this File.
    */
   public int getArchiveFormat() {
		return ((Integer)getCachedValue("ArchiveFormat")).intValue();
   }

   /**
    * @return the archive name of this file.
    */
   public String getArchiveName() {
		return (String)getCachedValue("StArchiveName");
	}

   /**
    * @return array describing each of the possible archive storage formats of a File.
    */
   public EnumeratedValue[] getPossibleArchiveFormatValues() {
		return getPossibleValues(getType().propertyForName("ArchiveFormat"));
   }

   /**
    * @return a localized string describing the specified archive format.
    */
   public String getArchiveFormatDisplayName(int archiveFormat) {
		return getEnumDisplayName(getType().propertyForName("ArchiveFormat"), archiveFormat);
   }


   /**
    * Returns an integer representing the character encoding of this file.
    *
    */
   public int getCharset() {
       return ((Integer)getCachedValue("Charset")).intValue();
   }

   /**
    * @return array describing each of the possible character encodings for a File.
    */
   public EnumeratedValue[] getPossibleCharsetValues()
   {
		return getPossibleValues(getType().propertyForName("Charset"));
   }

   /**
    * @return a localized string describing the specified character encoding.
    */
   public String getCharsetDisplayName(int charset)
   {
		return getEnumDisplayName(getType().propertyForName("Charset"), charset);
   }

   /**
    * Returns the character set of this file (its Charset property).
    */
   public CharacterSet getCharacterSet() {
       return CharacterSet.fromCode(getCharset());
   }

   /**
    * Sets the character set of this file (its Charset property).
    */
   public void setCharacterSet(CharacterSet characterSet) {
       setCachedValue("Charset", new Integer(characterSet.getCode()));
   }

   /**
    * @return true if this file's character set is Unicode.
    */
   public boolean isUnicode() {
       return CharacterSet.UNICODE.equals(getCharacterSet());
   }

   /**
    * Returns the end-of-line format of this file (its EOL property), or null if none is set.
    */
   public EOLFormat getEOLFormat() {
       Integer code = (Integer)getCachedValue(PropertyNames.FILE_EOL_CHARACTER);
       return code == null ? null : (EOLFormat)EnumeratedValue.findValue(code.intValue(), EOLFormat.ALL);
   }

   /**
    * Sets the end-of-line format of this file (its EOL property).
    */
   public void setEOLFormat(EOLFormat eolFormat) {
       setCachedValue(PropertyNames.FILE_EOL_CHARACTER, eolFormat == null ? null : new Integer(eolFormat.getCode()));
   }

   /**
    * Returns the MD5 checksum for this file.
    */
   public com.borland.cylavan.impl.util.MD5 getMD5()
   {
		// A new file has no server MD5, so this throws instead.
		if (isNew())
		{
			throw new IllegalStateException(Res.getString(Res.CAN_NOT_PROVIDE_MD5));
		}
		return(new MD5((byte[])getCachedValue("MD5")));
   }

   /**
    * Retrieves the internal storage format of the file.
    */
   public int getStorageFormat()
   {
		return ((Integer)getCachedValue("StorageType")).intValue();
   }

   /**
    * Sets the internal storage format of the file.
    *
    * @param storageFormat
    *
    */
   public void setStorageFormat(int storageFormat)
   {
      setValue(getType().propertyForName("StorageType"), new Integer(storageFormat));
   }

   /**
    * @exclude
    */
   protected void validateForPut(String name, Property prop) throws ClassCastException, NoSuchPropertyException
   {
       // hasPropertyForName is tested first, so getArchiveFormat() is never called when the type
       // lacks ArchiveFormat. StorageType and Compression become read-only only when the format is
       // 2.
       super.validateForPut(name, prop);
       // Storage type and compression cannot be changed when the archive format is 2
       if ((getType().hasPropertyForName("ArchiveFormat")) &&
          (name.equals("StorageType") || name.equals("Compression")) && getArchiveFormat() == 2)
          throw new PropertyNotWritableException(prop, Res.formatKey(Res.CANNOT_MODIFY_SERVER_CALCULATED_PROPERTY_FMT, new Object[]{name, prop.getDisplayName()}));
   }

   /**
    * Returns an array of possible storage format values.
    */
   public EnumeratedValue[] getPossibleStorageFormatValues()
   {
		return getPossibleValues(getType().propertyForName("StorageType"));
   }

   /**
    * Returns a localized string that describes the specified storage format value.
    */
   public String getStorageFormatDisplayName(int storageFormatValue)
   {
		return getEnumDisplayName(getType().propertyForName("StorageType"), storageFormatValue);
   }

   /**
    * Retrieves the compression value for the specified file.
    */
   public int getCompression()
   {
		return ((Integer)getCachedValue("Compression")).intValue();
   }

   /**
    * Sets the compression value for the specified file.
    */
   public void setCompression(int compressionValue)
   {
      setValue(getType().propertyForName("Compression"), new Integer(compressionValue));
   }

   /**
    * Returns an array of possible compression values .
    */
   public EnumeratedValue[] getPossibleCompressionValues()
   {
		return getPossibleValues(getType().propertyForName("Compression"));
   }

   /**
    * Returns a localized string that describes the specified compression value.
    */
   public String getCompressionDisplayName(int compressionValue)
   {
		return getEnumDisplayName(getType().propertyForName("Compression"), compressionValue);
   }

   /**
    * Returns the revision from the history of this file that is the common
    * ancestor of this revision and the revision last synced to disk, or null
    * if there is no sync information or it belongs to another repository or object.
    *
    */
   public File getMergeVersion()
   {
		verifyNotDisembodied();
		FileSyncInfo sd = getStatusData();
		if(sd == null) {
			return(null);
		}

		// The root object ID is read before the repository check, so a missing value throws even
		// when null would be returned.
		int rid = ((Integer)getCachedValue("RootObjectID")).intValue();
		// A sync record from another repository, or with another root object, yields null.
		if(!getServer().getRepositoryID().getCanonicalFormat().equals(sd.getRevisionIdentifier().getRepositoryID())) {
			return(null);
		}

		if(rid == sd.getRevisionIdentifier().getRootObjectID()) {
			File wm = null;

			// Finds the common ancestor of this revision and the synced one, then searches history
			// for it. Returns null if no history revision has that dot notation.
			String canon_dot = Status.findCommonAncestor(getDotNotation(), sd.getRevisionIdentifier().getDotNotation());
			Item[] remote_revis = getHistory();
			for(int i = 0; i < remote_revis.length; i++) {
				File r = (File) remote_revis[i];
				if(r.getDotNotation().equals(canon_dot)) {
					wm = r;
					break;
				}
			}
			return(wm);
		}
		return(null);
   }

   /**
    * @return <b>true</b> if the charset of this file is binary.
    */
   public boolean isBinary() {
		// Charset 0 is the only value treated as binary.
		return(getCharset() == 0);
   }


   /**
    * For a new File, adds it to the repository; otherwise writes any pending
    * properties back to the server.
    */
   protected void updateMyself(boolean updateStatus, boolean notifyOfChange)
   {
	   	// For an existing file, updateStatus is not passed on, and false is always sent.
	   	if (isNew() == true)
	   	{
	   		updateNewFile(notifyOfChange);
	   	}
	   	else
	   	{
	      	super.updateMyself(false, notifyOfChange);
	   	}	
   }

   
   /**
    * Adds a new file to the view.
    * 
    * @param notifyOfChange if true will inform any listeners that a change has been made
    */
   private void updateNewFile(boolean notifyOfChange)
   {
        verifyNotDisembodied();

        // Ensure the parent folder's items are loaded before adding to it.
        getParentFolder().getItems(getType());
        
		// The cached data is marked dirty and then replaced with a copy before add() runs.
		Item_Data m = (Item_Data) getCachedObject();
		m.setDirty(true);
		setCachedObject((Item_Data) m.copy());

		String full_pathname = getFullName();
	    try 
	    {
			// The working file is the source. The item's own name, description and comment are
			// passed back in. If the name is null, add() derives it from the file path.
			add(new java.io.File(full_pathname), getName(), getDescription(), getComment(), 3, false, true);
			
			// Listeners are told only after add() returns without an exception.
			if (notifyOfChange)
			{
				ItemEventNotifier notifier = getView().getItemNotifier(getType(), false);
				
				if (notifier != null)
				{
					notifier.onItemAdded(this);
				}
			}
			
		} 
	    catch (IOException e) 
	    {
			throw new SDKRuntimeException(Res.formatKey(Res.UNABLE_TO_ADD_FILE_FMT, new Object[]{full_pathname}), e);
		}
   }
   
   /**
    * Renames the file in the repository and, when possible, its working file on disk.
    * @param newName New name of the file.
    */
    public void rename(String newName)
    {
        try
        {
            // An unchanged name still calls update(), which writes any other pending changes.
            if (getName().equals(newName))
            {
            	update();
            }
            else if (isDisembodied())
            {
            	setName(newName);
            	update();
            }
            else
            {
	            // The old path, its existence and the old sync record must be read before
	            // setName(). After that call, getFullName() and the sync lookup point at the new
	            // name.
	            java.io.File oldWorking = new java.io.File(getFullName());
	            boolean oldIsEx = oldWorking.exists();
	            String oldCanon = oldWorking.getCanonicalPath();

	            FileSyncInfo oldFsi = getStatusData();

	            setName(newName);
	            update();

	            java.io.File newWorking = new java.io.File(getFullName());
	            boolean newIsEx = newWorking.exists();
	            String newCanon = newWorking.getCanonicalPath();

	            if (oldIsEx)
	            {
	                boolean ok = true;

	                // if both old and new files exist, only rename when they are the same file.
	                if (newIsEx)
	                	ok = oldCanon.equals(newCanon);

	                // renameTo runs only when ok is true. The old sync record is copied to the new
	                // path only if the disk rename succeeded, so the renamed file keeps the old
	                // size, MD5 and time.
	                if (ok && oldWorking.renameTo(newWorking) && oldFsi != null)
	                {
	                	// Carry the old status data over to the renamed working file.
	                	StatusDataImpl fsi = new StatusDataImpl(getServer().getRepositoryID());
	                    fsi.setFromFileSyncInfo(oldFsi);
	                    updateStatusCore(fsi, newWorking.getPath(), fsi.getFileSize(), fsi.getFileMD5(), fsi.getFileTime());
	                }
	            }
            }
        }
        catch (IOException e)
        {
            throw new SDKRuntimeException(e);
        }
        
        // Cached local properties are cleared on every path that does not throw.
        clearFileProperties();
   }

   /**
    * Deletes the sync information kept for the given working file.
    */
   public void deleteSyncInfo(java.io.File file)
   {
       verifyNotDisembodied();
       getServer().deleteFileSyncInfo(file.getPath(), getView());
       clearFileProperties();
   }

   /**
    * Deletes the given working file and, if it was deleted, its sync information.
    * A directory is refused with an IOException.
    */
   public boolean deleteLocalFile(java.io.File file) throws IOException
   {
       verifyNotDisembodied();
       if (file.isDirectory())
           throw new IOException(Res.formatKey(ResIDs.WILL_NOT_DELETE_DIRECTORY_FMT, new Object[] { file.getPath() }));

       boolean deleted = file.delete();
       if (deleted)
           deleteSyncInfo(file);
       clearFileProperties();
       return deleted;
   }

   /**
    * Removes the file from the server, then deletes its working file.
    */
   public void removeAndDeleteLocal() throws IOException
   {
       verifyNotDisembodied();
       remove();
       deleteLocalFile(new java.io.File(getFullName()));
   }

   /**
    * Moves a working file into another folder, with its sync information. The original is
    * deleted only when its sync information moved.
    *
    * @return the moved file.
    */
   public java.io.File moveLocalFile(java.io.File oldFile, String destFolderRoot) throws IOException
   {
       (new java.io.File(destFolderRoot)).mkdirs();
       java.io.File newFile = StreamUtils.copy(oldFile, destFolderRoot);
       newFile.setLastModified(oldFile.lastModified());
       FileBasedStatusManager fsm = getServer().getFileBasedStatusManager(getView());
       if (fsm.moveFileSyncInfo(oldFile, newFile, Platform.getCaseSensitiveFileNames()))
           oldFile.delete();
       return newFile;
   }

   /**
    * Converts the archive of this file on the server.
    * @param removeCachedArchives passed to the conversion command.
    * @param compressionLevel 0, 1, 6, or 9.
    */
   public void convertArchive(boolean removeCachedArchives, int compressionLevel)
   {
      // A file not yet on the server cannot be converted.
      if (isNew())
         throw new IllegalStateException(Res.getString(Res.CAN_NOT_CONVERT_ARCHIVE));

      // Only levels 0, 1, 6 and 9 are accepted. Any other value throws before a command is sent.
      boolean compressionLevelValid = compressionLevel == 0 || compressionLevel == 1 || compressionLevel == 6 || compressionLevel == 9;

      if (!compressionLevelValid)
         throw new IllegalArgumentException(Res.formatKey(Res.INVALID_COMPRESSION_LEVEL_FMT, new Object[]{new Integer(compressionLevel)}));

      CmdConvertArchive cmd = new CmdConvertArchive(this, removeCachedArchives, compressionLevel);
      cmd.execute(getServer().useConnection(), getServer().getSession().getID(), getServer().getViewSession(getView()).getID(), getServer().getComponentID(ServerComponentInfo.FILE));
   }

   /**
    * Converts the archive of this file to a Native-II archive.
    * @param deleteOldArchives If true, the old archives are deleted after conversion.
    */
   public void convertToNativeIIArchive(boolean deleteOldArchives)
   {
   		// With a view, the conversion goes through the view. Without one, it runs directly.
   		if(getView() == null) {
   			convertMeToNativeIIArchive(deleteOldArchives);
   		}
   		else {
   			getView().convertToNativeIIArchive(this, deleteOldArchives);
   		}
   }

	/**
	 * Conversion modes for converting an archive to a Native-II archive.
	 */
	private static int NATIVEII_CONVERT_ONLY = 0x1;
	private static int NATIVEII_CONVERT_AND_DELETE_OLD_ARCHIVES = 0x2;

   void convertMeToNativeIIArchive(boolean deleteOldArchives)
   {
      // Returns without doing anything when the server lacks the Native-II vault feature.
      if(!getServer().getSupportedFeatures().hasNativeIIVault())
         return;

      File_CmdArchiveConversion cmd = new File_CmdArchiveConversion(getServer(), getView(), getServer().getComponentID(ServerComponentInfo.FILE), getItemID(),
                                                                    deleteOldArchives ? NATIVEII_CONVERT_AND_DELETE_OLD_ARCHIVES : NATIVEII_CONVERT_ONLY);
      cmd.execute();
   }


   /**
    * Adds a file to version control.
    * When no name is given, the name of the source file is used.
    *
    * @param srcFile the working copy of the file to be added.
    * @param fileName the file name.
    * @param description file description.
    * @param comment checkin comment.
    * @param lockType see CheckoutOptions.
    * @param eolConversionEnabled whether EOL conversion is enabled.
    * @param updateFileProperties whether to update the status after the add.
    *
    * @return an object containing information about the results of the add.
    *
    * @see CheckoutOptions
    */
    public AddResult add(java.io.File srcFile, String fileName, String description, String comment, int lockType, boolean eolConversionEnabled, boolean updateFileProperties) throws IOException {

   	    verifyNotDisembodied();
   	    
   	    // The charset is set from the file's content before the checkin manager is created and the
   	    // item is added.
   	    setFileType(srcFile);

	    CheckinOptions OPTIONS = new CheckinOptions(getView());
	    OPTIONS.setCheckinReason(comment != null ? comment : EMPTY_STRING);
        OPTIONS.setLockType(lockType);
        OPTIONS.setEOLConversionEnabled(eolConversionEnabled);
        OPTIONS.setUpdateStatus(updateFileProperties);


        CheckinManager mgr = getView().createCheckinManager(OPTIONS);

        // With no file name, the last component of srcFile's path is used, split on the client's
        // path delimiter.
        setName(fileName != null ? fileName : FileUtils.getName(srcFile.getPath(), getServer().getClientContext().getFilePathDelimiter()));
        setDescription((description != null) ? description : EMPTY_STRING);

        return(mgr.add(this, srcFile));
    }

    /**
     * Adds a file to version control from a stream.
     *
     * @param contents the contents of the file to be added.
     * @param fileName the file name.
     * @param description file description.
     * @param comment checkin comment.
     * @param lockType see CheckoutOptions.
     * @param eolConversionEnabled whether EOL conversion is enabled.
     *
     * @return an object containing information about the results of the add.
     *
     * @see CheckoutOptions
     */
     public AddResult add(InputStream contents, String fileName, String description, String comment, int lockType, boolean eolConversionEnabled) throws IOException
     {
    	 	verifyNotDisembodied();

 	    CheckinOptions OPTIONS = new CheckinOptions(getView());
 	    OPTIONS.setCheckinReason(comment != null ? comment : EMPTY_STRING);
        OPTIONS.setLockType(lockType);
        OPTIONS.setEOLConversionEnabled(eolConversionEnabled);
        // Status update is off because a stream has no working file to record.
        OPTIONS.setUpdateStatus(false);

        CheckinManager mgr = getView().createCheckinManager(OPTIONS);

        // The name is used as given, with no default from a path. Charset is not set from the
        // content here.
        setName(fileName);
        setDescription((description != null) ? description : EMPTY_STRING);
        return(mgr.add(this, contents));
    }

	void setFileType(java.io.File file) throws IOException	
	{
		boolean binary = FileUtils.isBinary(file);		
		setFileType(binary);
	}
	
	void setFileType(boolean binary) throws IOException	
	{
		// Binary content always forces Charset 0, the value isBinary() tests. Text writes 1 only
		// if no charset was assigned before.
		if(binary)
			setCachedValue("Charset", new Integer(0));

		if(!isFileEncodingCachedValueSet() && !binary)
			setCachedValue("Charset", new Integer(1));
	}



    /**
     * Checks in the working file of this File using default checkin options.
     *
     * @return an object containing information about the results of the checkin.
     *
     */
    public CheckInResult checkin()  throws IOException
    {
    	populateRequiredPropertiesForCheckin();

        return (this.checkin(new CheckinOptions(getView())));
    }



    /**
     * Checks in the working file of this File.
     *
     * @param options the checkin options.
     *
     * @return an object containing information about the results of the checkin.
     *
     */
    public CheckInResult checkin(CheckinOptions options)  throws IOException
    {
        populateRequiredPropertiesForCheckin();
        return (this.checkin(new java.io.File(getFullName()), options));
    }


    /**
     * Checks in the specified file as a new revision of this File.
     * For binary files, EOL conversion and keyword expansion are disabled.
     *
     * @param file disk file to be checked in.
     * @param options the checkin options.
     *
     * @return an object containing information about the results of the checkin.
     *
     */
    public CheckInResult checkin(java.io.File file, CheckinOptions options) throws IOException
    {
	   verifyNotDisembodied();

	   this.populateRequiredPropertiesForCheckin();

       // Binary files have EOL conversion and keyword expansion turned off on the caller's options
       // object. The change stays after return.
       if (isBinary())
	   {
		   options.setEOLConversionEnabled(false);
		   options.setKeywordExpansionEnabled(false);
	   }
	   CheckinManager mgr = getView().createCheckinManager(options);
	   CheckInResult result = mgr.checkin(this, file, false);

	   // Cleared after checkin so later local queries re-read the disk.
	   this.clearFileProperties();

	   return(result);
    }

    /**
     * Fetches together the properties that checkin reads, then the folder chain above this file.
     */
    private void populateRequiredPropertiesForCheckin()
    {
        this.populate(new String[]
        {
           "Name",
           "Charset",
           "Modified",
           "MD5",
           "Compression",
           "FileSize",
           "HiveID",
           "PathRevision",
           "Type",
           "ExclusiveLocker"
        });
        
        this.populateFolderProperties();
    }
    
    private void populateRequiredPropertiesForCheckout()
    {
        this.populate(new String[]
        {
           "Name",
           "Charset",
           "Executable",
           "ExclusiveLocker",
           "NonExclusiveLockers",
           "Type"
        });

        //Disembodied folder can only populate partially, so skip if so
        if(this.isDisembodied())
        	return;

        this.populateFolderProperties();
    }
    
    private void populateFolderProperties()
    {

    	// Collects every folder from the parent up to the root, then loads WorkingFolder and Name
    	// for all of them in one populateNow call.
    	ItemList il = new ItemList();
    	Folder curFolder = this.getParentFolder();
    	
    	while(curFolder != null)
    	{
    		il.addItem(curFolder);
    		curFolder = curFolder.getParentFolder();
    	}
    	
        il.populateNow(new String[]{"WorkingFolder", "Name"});
    }

    /**
     * Checks in the contents of the given stream as a new revision of this File.
     * For binary files, EOL conversion and keyword expansion are disabled.
     *
     * @param inputStream the contents to check in.
     * @param options the checkin options.
     */
    public void checkin(InputStream inputStream, CheckinOptions options) throws IOException
    {
	   verifyNotDisembodied();

	   this.populateRequiredPropertiesForCheckin();

       if (isBinary())
	   {
		   options.setEOLConversionEnabled(false);
		   options.setKeywordExpansionEnabled(false);
	   }
	   CheckinManager mgr = getView().createCheckinManager(options);
	   mgr.checkinFrom(this, inputStream);

	   this.clearFileProperties();
    }

    /**
     * Checks out this file to its working file, forcing the checkout.
     *
     * @return information about the results of the checkout.
     *
     * @see CheckoutOptions
     * @see CheckOutResult
     *
     */
    public CheckOutResult checkout()  throws IOException
    {
		CheckoutOptions options = new CheckoutOptions(getView());
		// This no-argument form always forces the checkout.
		options.setForceCheckout(true);
		return(checkout(options));
    }

   /**
    * Checks out this file to its working file.
    *
    * @param options the checkout options.
    * @return information about the results of the checkout.
    *
    * @see CheckoutOptions
    * @see CheckOutResult
    */
   public CheckOutResult checkout(CheckoutOptions options)  throws IOException
   {
      populateRequiredPropertiesForCheckout(); //pre-caches crucial props

	  return this.checkout(new java.io.File(getFullName()), options);
   }


	/**
     * Checks out this file to the specified file.
     * For binary files, EOL conversion and keyword expansion are disabled.
     *
     * @param file
     * @param options
     *
     * @return information about the results of the checkout.
     *
     * @see CheckoutOptions
     * @see CheckOutResult
     *
     */
   public CheckOutResult checkout(java.io.File file, CheckoutOptions options)  throws IOException
   {
      populateRequiredPropertiesForCheckout(); //pre-caches crucial props

      if (isBinary())
      {
        options.setEOLConversionEnabled(false);
        options.setKeywordExpansionEnabled(false);
      }
      CheckoutManager mgr = getView().createCheckoutManager(options);
      CheckOutResult result = mgr.checkout(this, file);

      this.clearFileProperties();

      return(result);
   }
  
   /**
    * Checks out this file to the specified OutputStream.
    *
    * @param outputStream The stream to which the file content will be written.
    * @param options Checkout option settings.
    *
    */
   public void checkout(OutputStream outputStream, CheckoutOptions options)  throws IOException
   {
	  this.populateRequiredPropertiesForCheckout();
	   
   	  if (isBinary())
      {
        options.setEOLConversionEnabled(false);
        options.setKeywordExpansionEnabled(false);
      }

      CheckoutManager mgr = getView().createCheckoutManager(options);
      try {
        // An IOException wrapped in SDKRuntimeException is rethrown as itself, to match the
        // declared IOException. On any exception, clearFileProperties is skipped.
        mgr.checkoutTo(this, outputStream);
      } catch (SDKRuntimeException sdke) {
        if (sdke.getException() instanceof IOException)
          throw (IOException)sdke.getException();
        throw sdke;
      }

      this.clearFileProperties();
   }

   /**
    * Checks out the revision of this file with the given view version number
    * to the specified file.
    * @param filepath the file to check out to.
    * @param viewVersionNum the view version number of the revision.
    * @param options the checkout options.
    * @return information about the results of the checkout, or null if the revision is not found.
    */
   public CheckOutResult checkout(java.io.File filepath, int viewVersionNum, CheckoutOptions options) throws IOException
   {

	   populateRequiredPropertiesForCheckout();
	   
      // Returns null when history has no revision with that view version. The checkout then runs
      // on that revision, not on this item.
      File c = (File) getFromHistoryByVersion(viewVersionNum);
      boolean br = (c != null);
      if(br) {
         return(c.checkout(filepath, options));
      }
      return(null);
   }

   /**
    * Resynchronizes the status information of the working file with the server.
    *
    * @param force
    * @param notify
    *
    */
   public void updateStatus(boolean force, boolean notify) throws IOException
   {
      getView().updateStatus(this, force, notify);
   }

	void updateMyStatus(boolean force, boolean notify)  throws IOException
	{
		verifyNotDisembodied();

		resyncStatusCore(null, force, notify);

		clearFileProperties();
	}

	private void resyncStatusCore(java.io.File f, boolean force, boolean notify) throws IOException
	{
		if(f == null) {
			f = new java.io.File(getFullName());
		}

		// A missing working file is left alone, and its sync record is not touched.
		if(!f.exists()) return;

		boolean bin = isBinary();
		boolean expKW = getUsesKeywords();
		// EOL conversion follows force. Binary files always resync with EOL conversion and keyword
		// expansion off.
		boolean eolEnabled = force;

		if(bin) {
			expKW = false;
			eolEnabled = false;
		}

		String cmdFileName = getName();

		double t = Platform.getFileLastModified(f);
		long l = FileUtils.getFileLength(f);
		MD5 md5 = new MD5();
		md5.computeFileMD5(f);

		InputStream in = null;
		Sender snd = null;
		CmdResyncFile cmd = null;
		try 
		{

			// The server is sent the MD5 and length of the content as Sender produces it, with EOL
			// and keyword handling applied. The local size, time and MD5 above are taken from the
			// raw file and are what get cached.
			snd = Sender.getSender(f, bin, expKW, eolEnabled);
			in = snd.getStream();
			
			// Compute the MD5 and size of the content as it would be sent to the server.
			MD5 md5_new = new MD5();
			long swBytes = StreamUtils.eatStream(in, 1024, md5_new);

			cmd = new CmdResyncFile(this, cmdFileName, md5_new, swBytes);
			cmd.execute(getServer().useConnection(), getServer().getSession().getID(), getServer().getViewSession(getView()).getID(), getRoutingComponentID());

		} 
		finally
		{
			if(in != null) in.close();
			if(snd != null) snd.close();
		}

		// cmd is non-null here, because any failure inside the try propagates past this point.
		FileRevisionID frid = cmd.getFileRevisionID();

		// When the server finds no matching revision, the sync record is deleted only if the
		// time-based status comes out as 0.
		if(!frid.isValid()) {
			int sts = getMyStatus(new FileWrapper(new java.io.File(getFullName()).getAbsolutePath()));

			if(sts == 0) {
				getServer().getFileBasedStatusManager(getView()).deleteFileSyncInfo(new java.io.File(getFullName()), Platform.getCaseSensitiveFileNames());
			}

		}
		else {

			StatusDataImpl m = new StatusDataImpl(getServer().getRepositoryID());
			m.initFromFileRevisionID(frid);

			m.setFileSize(l);
			m.setFileMD5(md5);
			m.setFileTime(t);
			getServer().cacheStatusData(getView(), f.getPath(), m);
		}
	}

   /**
    * Resynchronizes the status information of this file using the given
    * content MD5 and size, and caches the given local file MD5, size and time.
    */
   public void resyncStatus(MD5 pLclMD5, long pLclFleng, MD5 pCSSMD5 , long pCSSfLeng, DateTime pAsOfTime)
   {
      getView().resyncStatus(this, pLclMD5, pLclFleng, pCSSMD5, pCSSfLeng, pAsOfTime);
   }

	void resyncMyStatus(MD5 cmdresync_MD5, long cmdresync_flen, MD5 lcl_MD5, long lcl_flength, DateTime lcl_sync_dt) {

		StatusDataImpl fSyncInfo = getStatusData(cmdresync_MD5, cmdresync_flen, lcl_MD5, lcl_flength, lcl_sync_dt);
		// Status is cached under the full working path only when the server returned a valid
		// revision.
		if(fSyncInfo != null && fSyncInfo.isValid()) {

			getParentFolder();
			String myWkDir = getFullName();
			getServer().cacheStatusData(getView(), myWkDir, fSyncInfo);

		}
	}

	/**
	 * Returns the sync information the server reports for the given content MD5 and size,
	 * filled with the given local file size, MD5 and time, or null if it is not valid.
	 */
	public FileSyncInfo getFileSyncInfo(MD5 cmdresync_MD5, long cmdresync_flen, MD5 pLclMD5, long pLclFleng, DateTime cmdresync_sync_dt)
	{
		StatusDataImpl fSyncInfo = getStatusData(cmdresync_MD5, cmdresync_flen, pLclMD5, pLclFleng, cmdresync_sync_dt);
		if(fSyncInfo != null && fSyncInfo.isValid()) {
			return(fSyncInfo);
		}
		return(null);
	}

	public StatusDataImpl getStatusData(MD5 cmdresync_MD5, long cmdresync_flen, MD5 pLclMD5, long pLclFleng, DateTime cmdresync_sync_dt) {

		StatusDataImpl fSyncInfo = null;

		verifyNotDisembodied();

		Server myServ = getServer();
		ClientContext clientContext = myServ.getClientContext();
		String localPath = getName();
		getParentFolder();
		FileUtils.getParent(getFullName(), clientContext.getFilePathDelimiter());
		clientContext.getCaseSensitiveFileNames();
		// A null cmdresync_sync_dt throws NullPointerException. The server is sent only the bare
		// name and the given content digest.
		double cmdresync_sync_time = cmdresync_sync_dt.toOATime();

		CmdResyncFile RF = new CmdResyncFile(this, localPath, cmdresync_MD5, cmdresync_flen);
		RF.execute(myServ.useConnection(), myServ.getSession().getID(), myServ.getViewSession(this.getView()).getID(), getRoutingComponentID());
		FileRevisionID fri = RF.getFileRevisionID();
		if(fri.isValid()) {

			fSyncInfo = new StatusDataImpl(myServ.getRepositoryID());
			fSyncInfo.initFromFileRevisionID(fri);

			// The cached record holds the local size, MD5 and time, not the values sent to the
			// server.
			fSyncInfo.setFileSize(pLclFleng);
			fSyncInfo.setFileMD5(pLclMD5);
			fSyncInfo.setFileTime(cmdresync_sync_time);
		}

		return(fSyncInfo);
	}

   /**
    * Same as {@link #updateStatus(long, DateTime, MD5)}.
    *
    * @param fileSize
    * @param fileTime
    * @param fileMD5
    *
    */
   public void updateStatusInformation(long fileSize, DateTime fileTime, MD5 fileMD5)
   {
      updateStatus(fileSize, fileTime, fileMD5);
   }


	/**
    * Writes the file size and time into the status cache.
    *
    * @param fileSize the size of the local file.
    * @param fileTime the date and time of the local file.
    *
    */
   public void updateStatus(long fileSize, DateTime fileTime)
   {
      updateStatus(fileSize, fileTime, null);
   }

	/**
    * Synonym for {@link #updateStatus(long, DateTime)}.
    *
    * @param fileSize the size of the local file.
    * @param fileTime the date and time of the local file.
    *
    * @see #updateStatus(long,DateTime)
    */
   public void updateStatusFromTime(long fileSize, DateTime fileTime)
   {
      verifyNotDisembodied();

      updateStatus(fileSize, fileTime, null);
   }

	/**
    * Writes the file MD5 into the status cache.
    *
    * @param fileMD5 the MD5 of the local file.
    */
   public void updateStatusFromMD5(MD5 fileMD5)
   {
      updateStatus(-1, null, fileMD5);
   }

	/**
    * Writes the file MD5 into the status cache.
    *
    * @param fileMD5 the MD5 of the local file.
    */
   public void updateStatus(MD5 fileMD5)
   {
      updateStatus(-1, null, fileMD5);
   }

	/**
    * Writes the file time, size and MD5 into the status cache.
    * A negative size, a null or zero time, or a null MD5 is taken from the
    * existing sync information, when there is any.
    *
    * @param fileSize the size of the local file.
    * @param fileTime the date and time of the local file.
    * @param fileMD5  the MD5 checksum of the local file.
    *
    */
   public void updateStatus(long fileSize, DateTime fileTime, MD5 fileMD5)
   {
      getView().updateStatus(this, fileSize, fileTime, fileMD5);
   }

	/**
    * Writes the file time, size and MD5 into the status cache.
    *
    * @param fileSize the size of the local file.
    * @param fileTime the date and time of the local file.
    * @param fileMD5  the MD5 checksum of the local file.
    *
    */
   void updateMyStatus(long fileSize, DateTime fileTime, MD5 fileMD5)
   {
      verifyNotDisembodied();

		String fulpth = FileUtils.getAbsolutePath(getFullName());

		StatusDataImpl fsi = new StatusDataImpl(getServer().getRepositoryID());
		fsi.initFromFile(this);
		if(fileTime == null)
		{
			fileTime = new DateTime(0.0);
		}

		FileSyncInfo sh = null;

		boolean lfs_unk = false;
		// Unknown inputs are a negative size, a null or zero time, and a null MD5. Only these are
		// filled from the existing sync record. For example, updateStatusFromMD5(m) passes -1 and
		// null, so size and time come from the record. If there is no record, size -1 and time 0
		// are cached.
		if(fileSize < 0) {
			lfs_unk = true;
		}

		boolean dt_unk = false;
		if(fileTime.toOATime() == 0) {
			dt_unk = true;
		}

		boolean md5_unk = false;
		if(fileMD5 == null) {
			md5_unk = true;
		}

		if(lfs_unk || dt_unk || md5_unk)
		{
			// Take the unknown values from the existing sync information.
			sh = prepareSyncInfo(fulpth);
		}

		if(sh != null)
		{
			if(lfs_unk)
			{
				fileSize = sh.getFileDigest().getFileSize();
			}
			if(dt_unk)
			{
				fileTime = new DateTime(sh.getFileDigest().getFileTime());
			}
			if(md5_unk)
			{
				fileMD5 = sh.getFileDigest().getFileMD5();
			}
		}


		// With no MD5 given and none in the sync record, an empty MD5 is cached rather than null.
		if(fileMD5 == null) {
			fileMD5 = new MD5();
		}
		updateStatusCore(fsi, fulpth, fileSize, fileMD5, fileTime.toOATime());
	}




	/**
    * Same as {@link #updateStatus()}.
    *
    */
   public void updateStatusAfterMerge()  throws IOException
   {
      updateStatus();
   }

	/**
    * Updates the status cache of this file with size 0, no time and an empty MD5.
    *
    */
   public void updateStatus() throws IOException
   {
      // Only the null time counts as unknown here. Size 0 and the empty MD5 are cached as given.
      updateStatus(0L, null, new MD5());
   }

	private void updateStatusCore(StatusDataImpl fsi, String wrkPath, long fileSize, MD5 md5, double oatime)
	{
		fsi.setFileSize(fileSize);
		fsi.setFileMD5(md5);
		fsi.setFileTime(oatime);
		getServer().cacheStatusData(getView(), wrkPath, fsi);
	}

   /**
    * Retrieves the view version of the revision last synced to the working file,
    * or -1 if unknown.
    *
    */
   public int getLastKnownVersionOnDisk()
   {
      verifyNotDisembodied();
      Folder wf = getParentFolder();
      String localPathName = getFullName();
      FileSyncInfo sh = getServer().getFileSyncInfo(wf, localPathName);

      // Returns -1 when there is no sync record, or when the record belongs to another repository.
      if(sh == null) {
         return(-1);
      }

      String sh_rid = sh.getRevisionIdentifier().getRepositoryID();
      String repCanonID = getServer().getRepositoryID().getCanonicalFormat();

      if(sh_rid.equals(repCanonID)) {
         return(Item.getViewVersionFromDotNotation(sh.getRevisionIdentifier().getDotNotation()));
      }
      return(-1);
   }

	public FileSyncInfo getStatusData()
	{
		Folder wf = getParentFolder();
		String fulPth = getFullName();
		return(getServer().getFileSyncInfo(wf, fulPth));
	}


   /**
    * Retrieves the status of the working file of this File.
    * A known status from the local file system property provider is returned as is;
    * otherwise the status is computed and stored in the provider.
    *
    * @return the status of the file.
    */
   public int getStatus() throws IOException
   {
      if(this.isDisembodied()) {
         // A disembodied file always reports 6, and nothing is cached.
         return(6);
      }

      // A status known to the provider is returned without touching the disk. A computed status is
      // stored in the provider.
      if(this.m_fileProperties != null && this.m_fileProperties.getStatusKnown() == true)
      {
         return(this.m_fileProperties.getStatus());
      }

      int status = getStatus(new java.io.File(getFullName()));

      if(this.m_fileProperties != null)this.m_fileProperties.setStatus(status);
      return(status);
   }


	/**
    * Retrieves the status of the specified file on disk, using the MD5 when
    * the client options ask for it and the time stamp otherwise.
    *
    * @return the status of the file.
    */
   public int getStatus(java.io.File jFile) throws IOException
   {
	    CylaVanClientOptions opts = CylaVanClientOptions.getDefault();
	    // With the MD5 client option on, the status comes from getSmartStatus, which can hash the
	    // file.
	    if(opts.getFileUseMD5ToCalculateStatus())
	    	return this.getSmartStatus(jFile);
	    
    	int status = getStatus(new FileWrapper(jFile.getAbsolutePath()));

    	return(status);
   }


	int getStatus(FileWrapper fileInfo) throws IOException
	{
		// With no view, the status is computed here. Otherwise the view computes it.
		if(getView() == null) {
			return(getMyStatus(fileInfo));
		}
		return(getView().getStatus(this, fileInfo));
	}


	int getMyStatus(FileWrapper fileInfo) throws IOException
	{
		synchronized(this)
		{

		// A new file always gives 4, before any sync record is read.
		if(isNew()) {
			return(4);
		}

		FileSyncInfo fSyncInfo = prepareSyncInfo(fileInfo.getPath());
		RevisionIdentifier theRevID = prepareRevisionIdentifier();
		return(Status.getStatusByTime(fileInfo, fSyncInfo, theRevID));

		}
	}

/**
 * Identical to getStatus, except it uses the MD5 if the time indicates the file was modified.
 * @return the status of the file.
 */

	public int getSmartStatus() throws IOException
	{
		if(this.isDisembodied()) {
			return(6);
		}

		return(getSmartStatus(new java.io.File(getFullName())));
	}



	/**
	 * Identical to getStatus, except it uses the MD5 if the time indicates the file was modified.
	 * @return the status of the file.
	 */

	public int getSmartStatus(java.io.File jFile) throws IOException
	{
		int fstatus;

		// The cached status is used only when jFile's path string equals the provider's file name
		// exactly. The comparison is on strings, not canonical paths.
		if(this.m_fileProperties != null && jFile.getPath().equals(this.m_fileProperties.getFile().getFullName()) && this.m_fileProperties.getStatusKnown() == true)
		{
			return(this.m_fileProperties.getStatus());
		}

		synchronized(this)
		{

		fstatus = getStatus(new FileWrapper(jFile.getAbsolutePath()));

		  switch(fstatus)
		  {

		  case 1:
		  case 3:
				   // Only time-based statuses 1 and 3 get the extra size and MD5 checks. Every
				   // other status is returned as computed.
				   long orig_FileSize = jFile.length();

				   // The size matches the size recorded at the last sync. Here getSyncLocalSize()
				   // returns -1 when there is no sync record, and that never equals a real file
				   // length.
				   if(orig_FileSize == getSyncLocalSize())
				   {

					   // File size same as when last synced. Check for MD5 match.
					   MD5 tmpMD5 = new MD5();
					   tmpMD5.computeFileMD5(jFile);
					   int md5Status = getStatus(tmpMD5);

					   File verMod = null;

					   switch(md5Status)
					   {
						   case 5:
						   {
							   // For MD5 status 5, the sync record is rewritten on the history
							   // revision last known to be on disk. If that revision is not found,
							   // verMod stays null and this file is updated instead.
							   verMod = (File)getFromHistoryByVersion(getLastKnownVersionOnDisk());
						   }
						   // fall through
						   case 0:
						   {
							   if(verMod == null) {
								   verMod = this;
							   }

							   // Stores the current size, time and MD5, so the next time-based
							   // check agrees with the MD5 result without rehashing.
							   verMod.updateStatus(orig_FileSize, new DateTime(Platform.getFileLastModified(jFile)), tmpMD5);
							   fstatus = md5Status;
							   break;
						   }


						default:
							break;
					   }
				   }
				   else if(orig_FileSize == getSize()) {
					   // Same size as the repository revision; resync if the MD5 matches too.
					   MD5 tmpMD5 = new MD5();
					   tmpMD5.computeFileMD5(jFile);
					   MD5 lclMD5 = new MD5(getMD5());
					   if(tmpMD5.equals(lclMD5))
					   {
						   // Runs a forced server resync of this file, then recomputes the status
						   // from the MD5 just taken.
						   updateStatus(true, true);
						   fstatus = getStatus(tmpMD5);
					   }

				   }
				   break;

		  default:
				   break;
		  }

		  // Stores the final status, including any MD5 override, in the provider.
		  if(this.m_fileProperties != null)this.m_fileProperties.setStatus(fstatus);

		}


		return(fstatus);

	}


	private FileSyncInfo prepareSyncInfo(String pUniquePath)
	{
		Folder wf = getParentFolder();
		return(getServer().getFileSyncInfo(wf, pUniquePath));
	}


	/**
    * @return a read-only revision identifier built from this file's current properties.
    *
    */
	private RevisionIdentifier prepareRevisionIdentifier() {

		// A snapshot taken at call time. The setters do nothing, so the identifier never follows
		// later property changes.
		final int rid = getRootObjectID();
		final int crev = getContentVersion();
		final int myIDD = getObjectID();
		final int vid = getRevisionNumber();
		final String dDen = getDotNotation();
		final String srvId = getServer().getRepositoryID().getCanonicalFormat();

		RevisionIdentifier local_revid = new RevisionIdentifier() {

			String repositoryID = srvId;
			int RID = rid;
			int VComponentListID = crev;
			int MasterID = myIDD;
			int viewVersionNumber = vid;
			String dot = dDen;

			public String getRepositoryID() {
				return(repositoryID);
			}
			public int getRootObjectID() {
				return(RID);
			}
			public void setRootObjectID(int rid) {
			}
			public void setObjectID(int master_id) {
			}
			public void setRevisionNumber(int vid) {
			}
			public int getObjectID() {
				return(MasterID);
			}
			public int getRevisionNumber() {
				return(viewVersionNumber);
			}
			public String getDotNotation() {
				return(dot);
			}
			public void setDotNotation(String pDN) {
			}
			public int getContentRevision() {
				return(VComponentListID);
			}
			public void setContentRevision(int crev) {
			}

		};
		return(local_revid);

	}

   /**
    * Discards any cached data of this file and retrieves its status.
    * Throws IllegalStateException if the file has unsaved changes.
    */
   public int getStatusNow()   throws IOException
   {
      if(this.isDisembodied()) {
         return(6);
      }

      if(this.m_fileProperties != null && this.m_fileProperties.getStatusKnown() == true)
      {
         return(this.m_fileProperties.getStatus());
      }

      synchronized (this)
      {
         // A dirty item throws before discard(), so unsaved edits are never thrown away. A status
         // already known to the provider is returned without discarding anything.
         if (isDirty())
            throw new IllegalStateException(Res.getString(Res.TO_AVOID_LOSS_OF_DATA));
         discard();
         int status = getStatus(new java.io.File(getFullName()));
         if(this.m_fileProperties != null)this.m_fileProperties.setStatus(status);
         return status;
      }
   }


   /**
   * Returns the last known status of the file from the sync information,
   * without looking at the working file.
   *
   */
   public int getLastKnownStatus()
   {
      // Uses only the sync record and the item's properties, and never reads the working file.
      synchronized (this)
      {
         if (isDisembodied())
            return 6;
         if (isNew())
            return 4;

         FileSyncInfo fsi = prepareSyncInfo(getFullName());
      	 RevisionIdentifier theRevID = prepareRevisionIdentifier();
         return Status.getLastKnownStatus(fsi, theRevID);
      }
   }

	/**
    * @param	fileSize
    * @param   fileTime
    * @return	the time based status of the file.
    */
	 public int getStatusByTime(long fileSize, DateTime fileTime)
	 {
		 return getStatus(fileSize,fileTime);
	 }


     /**
      * Returns the status computed from the given file size and time.
      *
      * @param	fileSize
      * @param	fileTime
      * @return	the time based status of the file.
      */
        public int getStatus(long fileSize, DateTime fileTime)
        {
            if(getView() == null)
            	return getMyStatus(fileSize, fileTime);
            
            return getView().getStatus(this, fileSize, fileTime);
        }
    

     int getMyStatus(long fileSize, DateTime fileTime)
     {
         synchronized(this)
         {
             if (isDisembodied())
              return 6;
             if (isNew())
              return 4;

             FileSyncInfo fsi = prepareSyncInfo(getFullName());
             RevisionIdentifier theRevID = prepareRevisionIdentifier();
             // A null fileTime throws NullPointerException here.
             return Status.getStatusByTime(fileSize, fileTime.toOATime(), fsi,theRevID);

         }
	}


   /**
    * Returns true if the working file exists and its time and size match the sync information.
    *
    * @param workingFile the working file.
    * @param si the sync information of the file.
    *
    */

   public static boolean isInSyncByTime(java.io.File workingFile, FileSyncInfo si) throws java.io.IOException
   {
		boolean retval = false;
		// A missing working file is never in sync. Both size and time must match the digest.
		if(workingFile.exists())
		{
	      long len = workingFile.length();
			double oatime = Platform.getFileLastModified(workingFile);
			FileDigest digest = si.getFileDigest();
			retval = Status.hasFileChanged(len, oatime,digest.getFileSize(),digest.getFileTime()) == false;
		}
		return(retval);
   }

   /**
    * Returns the status of the file computed from the given MD5.
    *
    * @return integer status of the file.
    */

   public int getStatusByMD5(MD5 localFileMD5)
   {
     return getStatus(localFileMD5);
   }

   /**
    * Returns the status of the file computed from the given MD5.
    *
    * @return integer status of the file.
    */

  public int getStatus(MD5 localFileMD5)
  {
      if(getView() == null)
    	  return getMyStatus(localFileMD5);

      return getView().getStatus(this, localFileMD5);
   }
    

  int getMyStatus(MD5 localFileMD5)
  {

    synchronized(this)
      {
		  if (isDisembodied())
              return 6;
	      if (isNew())
		      return 4;

          FileSyncInfo fsi = prepareSyncInfo(getFullName());
          RevisionIdentifier theRevID = prepareRevisionIdentifier();
          return Status.getStatusByMD5(localFileMD5, fsi,theRevID);
      }
  }
    /**
	* Returns true if the working file exists and its MD5 matches the sync information.
	*/
   public static boolean isInSyncByMD5(java.io.File workingFile, FileSyncInfo si) 	throws java.io.IOException
   {
      boolean retval = false;
      // The whole file is hashed. A missing file is never in sync.
      if(workingFile.exists())
	  {
		MD5 md5 = new MD5();
		md5.computeFileMD5(workingFile);
        FileDigest digest = si.getFileDigest();
        retval = Status.hasFileChanged(md5, digest.getFileMD5()) == false;
	  }
      return(retval);
   }


	/**
	* Returns blank keywords.
	*/

	public Keyword[] getBlankKeywords()
	{
		return((new Keywords()).getKeywords());
	}

	/**
	* Expands the given keywords in the specified file, when this file uses keywords.
	*
	* @param keywords keywords to expand
	* @param fileName file name
	**/

	protected void expandKeywords(Keyword[] keywords, java.io.File fileName) throws IOException
	{
		// Does nothing unless this file uses keywords.
		if (!getUsesKeywords())
		{
			return;
		}

		KeywordReader reader = new KeywordReader(new LineReader(new IdentityReader(new FileInputStream(fileName)))
						,keywords
						,true
        				,null);

		reader.setAppend(true);

		InputStream in = new TextInputStream(reader);
		// The temp file is created next to the target so the final rename stays in the same
		// directory. "tkw" meets createTempFile's three-character prefix minimum.
		java.io.File temp = java.io.File.createTempFile("tkw",null,fileName.getParentFile());
		FileOutputStream out = null;

		try
      	{
      		out = new FileOutputStream(temp);
         	StreamUtils.bufferedTransfer(in,out,1024);
			// Both streams are closed before the delete and rename. On some platforms, open files
			// cannot be deleted or renamed.
			in.close();
			out.close();

			fileName.delete();
			if (!temp.renameTo(fileName))
			{
				// The expanded content stays in the temp file until it has been copied onto the
				// target.
				java.io.File expanded = temp;
				temp = null;
				in = new FileInputStream(expanded);
				out = new FileOutputStream(fileName);
				StreamUtils.bufferedTransfer(in,out,1024);
				in.close();
				out.close();
				expanded.delete();
			}
      	}
      	finally
      	{
         	if (in != null)
         	{
            	in.close();
         	}
         	if (out != null)
            {
            	out.close();
            }
         	// After a successful rename the temp file no longer exists, and after a failed rename
         	// it is kept until copied. Otherwise it is removed here.
         	if (temp != null && temp.exists())
            {
            	temp.delete();
            }
      	}
	}


	/**
	* Returns whether keyword expansion applies to this file, based on the
	* project settings and the file name.
	*
	**/
	public boolean getUsesKeywords()
	{
		  verifyNotDisembodied();
		  Project parent = getView().getProject();

		  if (parent != null && parent.isExpandKeywords())
		  {
			  // Keywords need the project's expansion setting and a type of 0. A new file checks
			  // the project type, and an existing file checks its archive type. The name must then
			  // match the project's extension pattern, using the client's case sensitivity.
			  if (isNew() ? (parent.getProjectType() != 0) : (getArchiveType() != 0))
			  {
				  return(false);
			  }

			  String expansionPattern = parent.getKeywordExpansionFileExtensions();

			  boolean isCaseSensitive = getParentFolder().getServer().getClientContext().getCaseSensitiveFileNames();
			  return FileUtils.matchPatternList(getName(), expansionPattern, isCaseSensitive);
		  }
		  return(false);
    }

	public boolean getUsesKeywords(CheckinOptions options) {

		// Options that turn expansion off win. Null options fall back to the file and project
		// rules.
		if(options != null && !options.getKeywordExpansionEnabled()) {
			return(false);
		}

		return getUsesKeywords();
	}

	public boolean getUsesKeywords(CheckoutOptions options) {

		if(options != null && !options.getKeywordExpansionEnabled()) {
			return(false);
		}

		return getUsesKeywords();
	}

	public View[] getViews() {
		return getView().getProject().getAccessibleViews();
	}


	/**
	 * @return a String representation of the <link>File</link>
	 */
	public String toString()
	{
		return(getName());
	}

	/**
	 * Returns the extension of the file name, or an empty string if there is none.
	 */

    public String getExtension()
    {
        String name = getName();

        // Returns the text after the last dot. "a.b.c" gives "c", ".profile" gives "profile", and
        // "a." and "a" both give "". A null name throws.
        int index = name.lastIndexOf('.');

        if (index == -1)
        {
            return(EMPTY_STRING);
        }
        else if (index == (name.length()-1))
        {
            return(EMPTY_STRING);
        }
        else
        {
            return(name.substring(index+1));
        }
    }


    /**
     * Same as {@link #isStatusKnown}.
     * @return <b>true</b> if the status is known for this file.
     */
	public boolean getStatusKnown() {
		return(isStatusKnown());
	}



    /**
     * @return <b>true</b> if the status is known for this file.
     */
	public boolean isStatusKnown() {

		if(isDisembodied()) {
			return(false);
		}

		// When a provider is set, its answer wins over the sync record.
		if(this.m_fileProperties != null) {
			return(this.m_fileProperties.getStatusKnown());
		}

		return(getStatusData() != null);

	}



    /**
     * Indicates whether the working file exists for this CylaVan File object.
     *
     * @return <b>true</b> if the working file exists.
     */
	public boolean getLocalFileExists() {

		if(isDisembodied())
			return(false);

		// With a provider set, its value is returned and the disk is not checked.
		if(this.m_fileProperties != null)
			return(this.m_fileProperties.getExists());

		java.io.File f = new java.io.File(getFullName());
		boolean br = f.exists();
    
		if(this.m_fileProperties != null)this.m_fileProperties.setExists(br);
		return(br);
	}

	/**
	 * Returns whether or not the working file is executable.
	 */
	public boolean isWorkingFileExecutable() throws IOException	{
		if (isDisembodied()){
			return (false);
		} else {
			if (this.m_fileProperties != null) {
				return(this.m_fileProperties.getExecutable());
			} else {
				boolean exec = Platform.getFileExecutable(new java.io.File(getFullName()));
				if (this.m_fileProperties != null) this.m_fileProperties.setExecutable(exec);
				return(exec);
			}
		}
	}


    /**
     * Indicates the local file system name of the working file.
     *
     * @return the file name portion of the canonical path of the working file.
     */
	public String getLocalName() throws IOException
	{
		if(isDisembodied())
			return EMPTY_STRING;

		if(this.m_fileProperties != null)
			return(this.m_fileProperties.getName());

		java.io.File f1 = new java.io.File(getFullName());
		// The canonical path gives the name as stored on disk, which may differ from the
		// repository name in case.
		java.io.File f2 = new java.io.File(f1.getCanonicalPath());
		String str_local = f2.getName();
    
   		if(this.m_fileProperties != null)this.m_fileProperties.setName(str_local);

		return(str_local);
	}

    /**
     * Indicates the local file system path of the working file.
     *
     * @return the parent directory of the canonical path of the working file.
     */
	public String getLocalPath() throws IOException
	{
		if(isDisembodied())
			return EMPTY_STRING;

		if(this.m_fileProperties != null)
			return(this.m_fileProperties.getPath());

		java.io.File f1 = new java.io.File(getFullName());
		java.io.File f2 = new java.io.File(f1.getCanonicalPath());
		String str_local = f2.getParent();
    
   		if(this.m_fileProperties != null)this.m_fileProperties.setPath(str_local);

		return(str_local);
	}


    /**
     * Indicates the last modified time stamp of the working file.
     *
     * @return the last modified time stamp of the working file.
     */

	public DateTime getLocalTimeStamp() throws IOException
	{
		if(isDisembodied())
			return new DateTime(0.0);

		if(this.m_fileProperties != null)
			return(new DateTime(this.m_fileProperties.getLastModified()));

		java.io.File f = new java.io.File(getFullName());
		// A missing file gives a zero time, and getLocalSize gives -1.
		DateTime dt = new DateTime(0.0);
		if (f.exists())
			dt = new DateTime(Platform.getFileLastModified(f));

		if(this.m_fileProperties != null) this.m_fileProperties.setLastModified(dt.toOATime());
		return(dt);
	}

    /**
     * Indicates the size of the working file.
     *
     * @return the size of the working file or -1 if the file does not exist.
     */

	public long getLocalSize()
	{
		if(isDisembodied())
			return -1;

		if(this.m_fileProperties != null)
			return(this.m_fileProperties.getLength());

		java.io.File f = new java.io.File(getFullName());
		long len = -1;
		if (f.exists())
		len = f.length();

		if(this.m_fileProperties != null)this.m_fileProperties.setLength(len);

		return(len);
	}


    /**
     * @return <b>true</b> if the synced revision lies on the path to root of this revision.
     */
	boolean getSyncOnPathToRoot() {
		if(isDisembodied()) {
			return(false);
		}

		FileSyncInfo sd = getStatusData();
		if(sd == null) {
			return(false);
		}

		return(Status.getSyncOnPathToRoot(sd.getRevisionIdentifier().getDotNotation(), getDotNotation()));
	}


    /**
     * @return the branch revision of the synced revision, or -1 if unknown.
     */

	int getSyncBranchVersion() {
		if(isDisembodied()) {
			return(-1);
		}

		FileSyncInfo sd = getStatusData();
		if(sd == null) {
			return(-1);
		}

		return(Item.getBranchRevisionFromDotNotation(sd.getRevisionIdentifier().getDotNotation()));
	}

    /**
     * @return the content revision of the synced revision, or -1 if unknown.
     */
	
	int getSyncContentVersion() {
		if(isDisembodied()) {
			return(-1);
		}

		FileSyncInfo sd = getStatusData();
		if(sd == null) {
			return(-1);
		}

		return(sd.getRevisionIdentifier().getContentRevision());
	}

    /**
     * @return the view version of the synced revision, or -1 if unknown.
     */

	int getSyncPathVersion() {
		if(isDisembodied()) {
			return(-1);
		}

		FileSyncInfo sd = getStatusData();
		if(sd == null) {
			return(-1);
		}

		return(Item.getViewVersionFromDotNotation(sd.getRevisionIdentifier().getDotNotation()));
	}

    /**
     * @return the synced file size or -1 if there is no sync record for the file.
     */

	public long getSyncLocalSize() {
		// Returns -1 for a disembodied file or when there is no sync record. getSmartStatus relies
		// on this never equaling a real length.
		if(isDisembodied()) {
			return(-1);
		}

		FileSyncInfo lsd = getStatusData();
		if(lsd == null) {
			return(-1);
		}

		return(lsd.getFileDigest().getFileSize());
	}


    /**
     * @return the synced file time, or a zero time if there is no sync record for the file.
     */

	DateTime getSyncTime() {
		if(isDisembodied()) {
			return(new DateTime(0.0));
		}

		FileSyncInfo lsd = getStatusData();
		if(lsd == null) {
			return(new DateTime(0.0));
		}

		return(new DateTime(lsd.getFileDigest().getFileTime()));
	}

    /**
     * @return the synced MD5, or an empty MD5 if there is no sync record for the file.
     */

	com.borland.cylavan.impl.util.MD5 getSyncMD5() {
		if(isDisembodied()) {
			return(new MD5());
		}

		FileSyncInfo lsd = getStatusData();
		if(lsd == null) {
			return(new MD5());
		}

		return(lsd.getFileDigest().getFileMD5());
	}


	protected String getDisembodiedMessage() {
		return(Res.getString(Res.DISEMBODIED_FILE_OPERATION));
	}
	
	protected void makeRevisionFrom(Item other, String excuse, boolean isMerge, java.io.File orig) {
		
		File other_f = (File) other;

		// Equal MD5s pass the excuse and merge flag to the base class. Different content makes a
		// plain revision, then force-checks-in orig with the excuse as its reason. getMD5() throws
		// if either file is new.
		if(getMD5().equals(other_f.getMD5())) {
			super.makeRevisionFrom(other, excuse, isMerge, null);
		} 
		else {
			// Content differs: check in the given file as a new revision.
			super.makeRevisionFrom(other, null, false, null);
 			try {

				CheckinOptions options = new CheckinOptions(getView());
				options.setForceCheckin(true);
				options.setCheckinReason(excuse);
	 			checkin(orig, options);
 			}
 			catch(IOException cause) {
 				throw(new SDKRuntimeException(cause));
 			}
 		}
	}
	
	static java.io.File checkoutContent(File archive)  {

		java.io.File storage = null;
		try 
   		{
	 		String apparent_name = archive.getName();
	 		String storage_name = "";
		    // Splits at the last dot so the temp file keeps the extension. "report.txt" at dot
		    // notation 1.3 gives prefix "report_[v.1.3]_" and suffix ".txt". "README" gives an
		    // empty suffix.
		    int n_dot = apparent_name.lastIndexOf(".");
		    
		    if(n_dot >= 0) 
		    {
		    	storage_name = apparent_name.substring(n_dot);
		    	apparent_name = apparent_name.substring(0, n_dot);
		    }
			// The added "_[v." keeps the prefix at least three characters, as createTempFile
			// requires, even for a name like ".cfg". The file goes in the default temp directory,
			// and the caller must delete it.
			storage = java.io.File.createTempFile(apparent_name + "_[v." + archive.getDotNotation() + "]_", storage_name);
			CheckoutOptions options = new CheckoutOptions(archive.getView());
			options.setForceCheckout(true);
			archive.checkout(storage, options);
   		}
   		catch(IOException cause) 
   		{
   			throw(new SDKRuntimeException(cause));
   		}
	
   		return(storage);
	}
	

   /**
    * Sets the provider of local file system properties used by this file.
    *
    * @see #getLocalFileExists
    * @see #getLocalName
    * @see #getLocalPath
    * @see #getLocalTimeStamp
    * @see #getLocalSize
    * @see #isWorkingFileExecutable
    * @see LocalFileSystemPropertyProvider
    *
    * @param lfspp the provider, or null.
    *
    */

	 public void setLocalFileSystemPropertyProvider(LocalFileSystemPropertyProvider lfspp)
	 {
		 this.m_fileProperties = lfspp;
	}

    /**
    * This method retrieves the current local file system property provider for this file.
    *
    */

	 public LocalFileSystemPropertyProvider getLocalFileSystemPropertyProvider()
	 {
		 return(this.m_fileProperties);
	 }

	 void clearFileProperties()
	 {
		 if(this.m_fileProperties != null)
		 {
			 this.m_fileProperties.clear();
		 }
		 
		 // For a revision from history, also clear the properties of the file in the view.
		 if (isFromHistory() == true)
		 {
			 File f = ((File)this.getView().findItem(this.getType(), this.getItemID()));
			 if(f != null && f != this) f.clearFileProperties(); 
		 }
	 }


	/**
	 * Computes the status of each file through its local file system property
	 * provider, cloning the given provider for files that have none.
	 */
	public static void updateStatus(File[] fileList, LocalFileSystemPropertyProvider lfspp)
	{
		// Computes a status only for files whose provider reports it unknown, and stores it back
		// in that provider. A file with no provider gets a clone of lfspp bound to that file. If
		// both are null, the file is skipped. A null array returns at once.
		if (fileList == null)
			return;

		FileBasedStatusManager svm = null;
		boolean isCaseSensitive = false;
		Folder fldr = null;
		SyncDB sdb = null;
		int size = -1;

		try
		{
		int i;
		for (i = 0; i < fileList.length; i++)
		{
			File file = fileList[i];

			// The first null entry ends the scan, so files after it are left unchanged. The catch
			// block below still visits them.
			if (file == null)
				break;

			LocalFileSystemPropertyProvider lfsppfile = file.getLocalFileSystemPropertyProvider();

			if (lfsppfile == null && lfspp != null)
			{
				file.setLocalFileSystemPropertyProvider(lfspp.clone(file));
				lfsppfile = file.getLocalFileSystemPropertyProvider();
			}

			if (lfsppfile != null && lfsppfile.getStatusKnown() == false)
			{
				int status;

				if (file.isDisembodied())
				{
					status = 6;
				}
				else
				{
					if (file.isNew())
					{
						status = 4;
					}
					else
					{
						if (lfsppfile.getExists() == false)
						{
							status = 2;
						}
						else
						{
							Folder parent = file.getParentFolder();

							// Consecutive files in the same parent folder reuse one sync DB. The
							// DB is reopened only when the parent changes, so an array grouped by
							// folder opens each folder once.
							if (fldr != parent)
							{
								fldr = parent;

								// The status manager and the case-sensitivity flag are taken once,
								// from the first file that needs a DB. Every later file is treated
								// as if it were in that file's view.
								if (svm == null)
								{
									svm = StatusMethod.getStatusManagerForView(file.getView());
									isCaseSensitive = file.getServer().getClientContext().getCaseSensitiveFileNames();
								}
								else
								{
									// Before leaving the previous folder, listeners are told if
									// its DB size changed since it was opened.
									if (size != sdb.size())
										svm.notifyDBChange(size, sdb.size());
								}

								String parentPath = parent.getPath();

								try
								{
									// If the path cannot be made canonical, the folder path is
									// used as given.
									parentPath = (new java.io.File(parentPath)).getCanonicalPath();
								}
								catch(IOException ex)
								{
								}


								sdb = svm.getDB(parentPath, isCaseSensitive);
								// The size is recorded before refresh(). A refresh that adds or
								// drops entries therefore shows up in the later size comparison
								// and triggers notifyDBChange.
								size = sdb.size();
								sdb.refresh();
							}
							FileSyncInfo fsi = sdb.getSyncInfo(file.getName());
							RevisionIdentifier rid = new FileRevisionIdentifier(file);

							// The time-based status uses the length and time held by the provider,
							// not values read from disk.
							status = Status.getStatusByTime(lfsppfile.getLength(), lfsppfile.getLastModified(), fsi, rid);

							// With the MD5 client option on, statuses 1 and 3 are rechecked by
							// getSmartStatus. That call may read the whole working file.
							if ((status == 1 || status == 3) && CylaVanClientOptions.getDefault().getFileUseMD5ToCalculateStatus())
								status = file.getSmartStatus();
						}
   					}
				}
				lfsppfile.setStatus(status);
			}
		}
		if (sdb != null)
			if (size != sdb.size())
				svm.notifyDBChange(size, sdb.size());
		}
		catch (Exception e)
		{
			// On any exception, every file in the array that still has an unknown status gets 6.
			// This includes files after a null entry, so no provider is left unknown.
			for(int i = fileList.length -1; i >= 0; i--)
			{
				File file = fileList[i];
				if (file != null)
				{
					LocalFileSystemPropertyProvider lfsppfile = file.getLocalFileSystemPropertyProvider();
					if (lfsppfile != null && lfsppfile.getStatusKnown() == false)
					{
						lfsppfile.setStatus(6);
					}
				}
			}
		}
	}


    /**
     * Holds a copy of the file's identity taken at construction. The setters do nothing, so the
     * values are fixed.
     */
    private static class FileRevisionIdentifier implements RevisionIdentifier {

    	private String repositoryID;
    	private int rootObjectID;
    	private int objectID;
    	private int revisionNumber;
    	private String dotNotation;
    	private int contentRevision;

    	FileRevisionIdentifier(File file) {

    		repositoryID = file.getServer().getRepositoryID().getCanonicalFormat();
    		rootObjectID = file.getRootObjectID();
    		objectID = file.getObjectID();
    		revisionNumber = file.getRevisionNumber();
    		dotNotation = file.getDotNotation();
    		contentRevision = file.getContentVersion();

    	}

		public String getRepositoryID() {return(repositoryID);}
		public int getRootObjectID() {return(rootObjectID);}
		public void setRootObjectID(int rid) {}
		public void setObjectID(int master_id) {}
		public void setRevisionNumber(int vid) {}
		public int getObjectID() {return(objectID);}
		public int getRevisionNumber() {return(revisionNumber);}
		public String getDotNotation() {return(dotNotation);}
		public void setDotNotation(String pDN) {}
		public int getContentRevision() {return(contentRevision);}
		public void setContentRevision(int crev) {}
    }

}
