package com.caltalix.cylavan;

/**
 * The CheckinOptions class is used to control the behavior of checkin
 * operations.  CheckinOptions controls the behavior of all checkin
 * operations; results may be unexpected if one CheckinOptions instance is
 * used for multiple operations or if the values are modified while a checkin is in
 * progress.  It is not safe to drive concurrent checkin operations with a
 * single common CheckinOptions instance.
 */
public class CheckinOptions
{

   /**
    * Every public method forwards to this delegate and rethrows any RuntimeException through
    * Server.wrap, so callers see one exception form whichever setting fails. m_wrap is never null
    * after construction: wrap refuses null cores, and the public constructors assign the result of
    * new.
    */
   protected com.borland.cylavan.impl.CheckinOptions m_wrap = null;
   /**
    * Returns the delegate itself, so changes made through it show up in this instance and in any
    * other wrapper around the same delegate.
    */
   public com.borland.cylavan.impl.CheckinOptions unwrap() { return m_wrap; }
   private CheckinOptions(com.borland.cylavan.impl.CheckinOptions core) { m_wrap = core; }
   /**
    * Gives null for a null core, so callers must check the result. Each call makes a fresh
    * wrapper, so two wrappers for one delegate are different objects. Compare them with equals,
    * which looks at the delegates.
    */
   public static CheckinOptions wrap(com.borland.cylavan.impl.CheckinOptions core) {
      try {
         return (core == null) ? null : new CheckinOptions(core);
      } catch (RuntimeException e) {
         // This is the conversion used in every method below: the delegate's RuntimeException is
         // handed to Server.wrap, and its result is thrown instead.
         throw Server.wrap(e);
      }
   }


   /**
    *
    * Create a checkin options instance that uses the default check in options
    * for a view.
    * @param view the view the checkin will take place in
    */
   public CheckinOptions(View view)
   {
      try {
        // A null view is not rejected here. Null is passed to the delegate constructor, which
        // decides the outcome.
        m_wrap = new com.borland.cylavan.impl.CheckinOptions((view==null)?null:view.unwrapVw());
      } catch (RuntimeException e) {
         throw Server.wrap(e);
      }
   }


   /**
    *
    * Create a checkin options instance that uses the default checkin options
    * associate with a client options instance
    * @param options the options object will a preference for the
    * check in options to intialize defaults
    */
   public CheckinOptions(CylaVanClientOptions options)
   {
      try {
        // As with the view constructor, null options go through to the delegate constructor
        // unchecked.
        m_wrap = new com.borland.cylavan.impl.CheckinOptions((options==null)?null:options.unwrap());
      } catch (RuntimeException e) {
         throw Server.wrap(e);
      }
   }


   /**
    *
    * Create a CheckinOptions instance and copy in the values from the
    * given instance.  Use this constructor to make you own copy
    * of a set of checkin options.
    * @param options the checkin options instance to copy values from
    */
   public CheckinOptions(CheckinOptions options)
   {
      try {
        // A new delegate is constructed from the source's delegate instead of reusing it, so
        // setters called on this instance do not reach the source's delegate object. A null source
        // is passed through as null.
        m_wrap = new com.borland.cylavan.impl.CheckinOptions((options==null)?null:options.unwrap());
      } catch (RuntimeException e) {
         throw Server.wrap(e);
      }
   }


   /**
    * set the lock type used for checkin operations
    *
    * @see LockType
    */
   public void setLockType(int value)
   {
      try {
         // The int is forwarded without a range check here; only the delegate can reject values
         // outside LockType.
         unwrap().setLockType(value);
      } catch (RuntimeException e) {
         throw Server.wrap(e);
      }
   }


   /**
    * get the current lock type setting
    */
   public int getLockType()
   {
      try {
         return unwrap().getLockType();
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
     * Whether to mark files read only when they are unlocked.
     */
   public void setMarkUnlockedFilesReadOnly(boolean value)
   {
      try {
         unwrap().setMarkUnlockedFilesReadOnly(value);
      } catch (RuntimeException e) {
         throw Server.wrap(e);
      }
   }


   /**
    * whether EOL conversion is enabled for checkin.  EOL conversion may only
    * be enabled if the view is also configured for EOL conversion.
    *
    * @param value set to false to disable EOL conversion for the checkin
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
    * whether EOL conversion is enabled for checkin operations.
    *
    * @see #setEOLConversionEnabled(boolean)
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
    * whether to update view member status after checkin.  Default value is
    * true.  Set this value to false for improved performance if updating the
    * view status is not important.  By default, CylaVan will refresh the
    * status of all files in the working folder.
    *
    * @param value true to indicate members should be updated to reflect
    * the new content.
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
    * whether to mark process item complete during checkin operations
    * where process item changes are found.  By default, CylaVan will
    * automatically complete a process item if it is linked to a checkout.
    * When this option is false, CylaVan does not mark item complete but users
    * may still be prompted to link and complete a process item.
    */
   public boolean getMarkProcessItemComplete()
   {
      try {
         return unwrap().getMarkProcessItemComplete();
      } catch (RuntimeException e) {
         throw Server.wrap(e);
      }
   }


   /**
    * whether to mark process item complete during checkin operations
    * where process item changes are found.  By default, CylaVan will
    * automatically complete a process item if it is linked to a checkout.
    * When this option is false, CylaVan does not mark item complete
    * but users may still be prompted to link and complete a process item.
    *
    * @param value true to indicate process items may be completed
    */
   public void setMarkProcessItemComplete(boolean value)
   {
      try {
         unwrap().setMarkProcessItemComplete(value);
      } catch (RuntimeException e) {
         throw Server.wrap(e);
      }
   }



   /**
    * Whether to attach the label(s) specified in <code>RevisionLabel</code>
    * to the checkin revision.
    * If an existing label is specified as the CheckinOption's
    * RevisionLabel, a checkin option with this getter/setter
    * enabled indicates that the existing label should be
    * attached to the checked in revision.
    *
    * @return boolean
    * @see com.caltalix.cylavan.CheckinOptions#setAttachNewLabelsOnly(boolean)
    */
   public boolean getAttachNewLabelsOnly()
   {
      try {
         return unwrap().getAttachNewLabelsOnly();
      } catch (RuntimeException e) {
         throw Server.wrap(e);
      }
   }


     /**
    * When specifying a label as the revision
    * label, whether CylaVan should move the label from an older revision
    * or attach the label to a new revision of the same label.  By default and by traditional 
    * usage, labels are attached to new revisions of the label.  Sometimes it
    * is desirable to move the label from its current revision to the
    * revision being created by the checkin.  Set this option true to move
    * labels to the new revision instead of attaching to a new revision
    * of the existing label.
    *
    * @param value boolean
    * @see com.caltalix.cylavan.CheckinOptions#getAttachNewLabelsOnly()
    */
   public void setAttachNewLabelsOnly(boolean value)
   {
      try {
         unwrap().setAttachNewLabelsOnly(value);
      } catch (RuntimeException e) {
         throw Server.wrap(e);
      }
   }
   
   public boolean getMoveRevisionLabelIfAssigned()
   {
      // This is the inverted reading of the AttachNewLabelsOnly flag, not a separate setting: when
      // attachNewLabelsOnly is false this returns true. No try block is needed, because
      // getAttachNewLabelsOnly already converts exceptions.
      return !getAttachNewLabelsOnly();
   }
   
   public void setMoveRevisionLabelIfAssigned(boolean value)
   {
      // Stores the negation, so setMoveRevisionLabelIfAssigned(true) leaves
      // getAttachNewLabelsOnly() false. A later setAttachNewLabelsOnly call overwrites this
      // choice, and the reverse also holds.
      setAttachNewLabelsOnly(!value);
   }


   /**
    * The item's file name will be used to display the checkin properties dialog
    * and used as the default name in OpenFileBox.  By default the name of the
    * item being processed is the same as the local working file name.
    * If the ProcessItem is null, CylaVan will use
    * the File visual properties associated with the item.
    *
    * @return the item whose name should be used to guess the file name
    * @see com.caltalix.cylavan.CheckinOptions#setProcessItem(Item)
    */
   public Item getProcessItem()
   {
      try {
         return Item.wrap(unwrap().getProcessItem());
      } catch (RuntimeException e) {
         throw Server.wrap(e);
      }
   }


   /**
    * @see com.caltalix.cylavan.CheckinOptions#getProcessItem()
    */
   public void setProcessItem(Item item)
   {
      try {
         // Passing null hands null to the delegate; otherwise the item's delegate is stored in
         // place of the public Item.
         unwrap().setProcessItem((item==null)?null:item.unwrapItm());
      } catch (RuntimeException e) {
         throw Server.wrap(e);
      }
   }



   /**
    * The label to attach to the checked in revision.  If the label does not
    * exist, CylaVan will create a new label using the label name, label locked
    * time, and label revision time.  If the label exists and is locked, only
    * users who have the CylaVan "Attach Locked Label" permission will be
    * able to checkin and attach the locked label.  Modifying an existing
    * label requires the CylaVan "Move Label" permission.  Label locked time and label 
    * revision time are used when creating a new label only.
    *
    * @return the label to be attached to the new revision if
    * specified, null otherwise
    * @see com.caltalix.cylavan.CheckinOptions#setRevisionLabel(Label)
    */
   public Label getRevisionLabel()
   {
      try {
         return Label.wrap(unwrap().getRevisionLabel());
      } catch (RuntimeException e) {
         throw Server.wrap(e);
      }
   }


   /**
    * @see com.caltalix.cylavan.CheckinOptions#getRevisionLabel()
    */
   public void setRevisionLabel(Label label)
   {
      try {
         // A null label is forwarded as null; a non-null label is replaced by its delegate before
         // storage.
         unwrap().setRevisionLabel((label==null)?null:label.unwrap());
      } catch (RuntimeException e) {
         throw Server.wrap(e);
      }
   }



   /**
    * the character set encoding to use for files
    * being checked in.  This value is only used when working file
    * encoding is unknown.  This value is not used if the file
    * content being checked in is binary.
    *
    * @return a string indicating the character encoding to use.
    * See java.nio.charset.Charset for list of available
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
    * @param encoding the character set encoding to use for files
    * being checked in.  This value is only used when working file
    * encoding is unknown.  This value is not used if the file
    * content being checked in is binary.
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
    * Whether to checkin a missing working file.
    * CylaVan will normally indicate that a checkin operation was
    * successful if the working file requested for checkin is
    * missing.  In some cases if may be desirable to throw an exception
    * notifying the caller that the file was not
    * found.  Set this option to True to throw a CommandException for missing
    * files.
    * @return boolean Indicates whether to force checkin of missing or readonly working file
    */
   public boolean getForceCheckin()
   {
      try {
         return unwrap().getForceCheckin();
      } catch (RuntimeException e) {
         throw Server.wrap(e);
      }
   }


   /**
    * Set the force checkin flag.
    *
    * @see com.caltalix.cylavan.CheckinOptions#getForceCheckin()
    * @param value boolean
    */
   public void setForceCheckin(boolean value)
   {
      try {
         unwrap().setForceCheckin(value);
      } catch (RuntimeException e) {
         throw Server.wrap(e);
      }
   }


   /**
    *
    * indicates whether the current file should be skipped.  Use CheckinPhaseListener
    * to notify clients prior to checking in each file.
    *
    * @return True if the file should be skipped.
    * @see CheckinPhaseListener
    */
   public boolean isFileSkipped ()
   {
      try {
         return unwrap().isFileSkipped();
      } catch (RuntimeException e) {
         throw Server.wrap(e);
      }
   }


   /**
    * Sets flag indicating whether or not to skip a particular file.  Use a CheckinPhaseListener
    * to notify clients before every checkin and before every commit phase.
    *
    * @param skipFile True if the file should be skipped, False if not.
    * @see CheckinPhaseListener
    */
   public void setFileSkipped(boolean skipFile)
   {
      try {
         unwrap().setFileSkipped(skipFile);
      } catch (RuntimeException e) {
         throw Server.wrap(e);
      }
   }


   /**
    * whether to update the member status to reflect the updated
    * revision contents.  If false, the member status will not be modified
    * as a result of the checkin operation.  Defaults to true.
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
    * whether CylaVan should expand keywords in files after
    * checking them in.  Default value determined by whether the view is configured
    * for keyword expansion  Set this value to false to temporarily disable
    * keyword expansion before checking in a file.
    */
   public void setKeywordExpansionEnabled(boolean enable)
   {
      try {
         unwrap().setKeywordExpansionEnabled(enable);
      } catch (RuntimeException e) {
         throw Server.wrap(e);
      }
   }


   /**
    * whether CylaVan should expand keywords in files after
    * checking them in.  See {@link #setKeywordExpansionEnabled(boolean)
    * setKeywordExpansionEnabled(boolean)} for more information.
    *
    * @see #setKeywordExpansionEnabled(boolean)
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
    * the set of change requests to mark fixed after
    * checking in a revision of the folder.  Each change
    * request that fixed by the checkin will be marked
    * accordingly.  Clients that perform regular build
    * tasks might want to use this method to mark change
    * requests fixed when their corresponding source code
    * is checked in.
    *
    * @param values array of change requests that will be
    * fixed
    */
   public void setCRsToMarkFixed(ChangeRequest[] values)
   {
      try {
         // The caller's array is converted to delegate objects by ChangeRequest.unwrap before
         // storage; null goes through as null.
         unwrap().setCRsToMarkFixed(ChangeRequest.unwrap((values==null)?null:values));
      } catch (RuntimeException e) {
         throw Server.wrap(e);
      }
   }


   /**
    * a list of change requests that will be marked
    * fixed after checking in their corresponding files.
    *
    * @see #setCRsToMarkFixed(ChangeRequest[])
    */
   public ChangeRequest[] getCRsToMarkFixed()
   {
      try {
         // The delegate's array is converted back to public ChangeRequest objects on every call.
         return ChangeRequest.wrap(unwrap().getCRsToMarkFixed());
      } catch (RuntimeException e) {
         throw Server.wrap(e);
      }
   }

   /**
    * whether to perform an atomic checkin.
    * When true, any error during checkin will cause the operation to halt.
    * In addition, all file changes will be rolled back.  Any successful
    * file checkins done before the error occurred will be undone and the
    * working folder will be restored to its state prior to the checkin
    * operation.  Setting true for checkin indicates that successful changes
    * should be kept and files that encounter error should be restored to their
    * original state
    */
   public boolean getAtomicCheckInDisabled()
   {
      try {
         return unwrap().getAtomicCheckInDisabled();
      } catch (RuntimeException e) {
         throw Server.wrap(e);
      }
   }


   /**
    * whether to disable atomic checkin.
    * For best performance set atomic checkin to false.  When true, any error
    * during checkin will cause the operation to halt.  In addition, all file
    * changes will be rolled back.  Any successful file checkins done before
    * the error occurred will be undone and the working folder will be
    * restored to its state prior to the checkin operation.  Setting true for checkin indicates that successful changes
    * should be kept and files that encounter error should be restored to their
    * original state
    */
   public void setAtomicCheckInDisabled(boolean value)
   {
      try {
         unwrap().setAtomicCheckInDisabled(value);
      } catch (RuntimeException e) {
         throw Server.wrap(e);
      }
   }


   /**
    * the reason for checkin.  This string represents
    * the reason for checkin that will be sent to the OnCheckin agent.
    * This string cannot be retrieved later, so be sure to save the string
    * somewhere that can be accessed later.  By default an empty string is used.
    * The attribute name, which can be used by the OnCheckin agent,
    * of the property that holds this string
    * is accessed through stcmd via the $(checkin.cp.reason_attr_name) token.
    */
   public String getCheckinReason()
   {
      try {
         return unwrap().getCheckinReason();
      } catch (RuntimeException e) {
         throw Server.wrap(e);
      }
   }


   /**
    * @see com.caltalix.cylavan.CheckinOptions#getCheckinReason()
    */
   public void setCheckinReason(String value)
   {
      try {
         unwrap().setCheckinReason(value);
      } catch (RuntimeException e) {
         throw Server.wrap(e);
      }
   }


   public boolean getDeleteWorkingFile() {
     try {
         // Only reads the flag described on setDeleteWorkingFile; calling it deletes nothing.
         return unwrap().getDeleteWorkingFile();
     } catch (RuntimeException e) {
        throw Server.wrap(e);
     }
   }

   /**
    * whether the local revision should be deleted after the checkin operation.
    * If this value is set true, the local working file is deleted after its
    * contents have been checked in to the file's server archive.  By default
    * CylaVan leaves the last modified revision of the local file
    * in the local working folder.  However, this can cause subsequent checkouts
    * of the file to fail because the working file is read-only.  For clients
    * that simply "check in and forget it" set this value true.  This value is
    * ignored if the parent folder uses the Pack and Share working folder model.
    */
   public void setDeleteWorkingFile(boolean value) {
     try {
         unwrap().setDeleteWorkingFile(value);
     } catch (RuntimeException e) {
        throw Server.wrap(e);
     }
   }

   /**
    * No constructor in this class sets this flag, so until it is called the delegate's own default
    * applies.
    */
   public void setRestoreFileOnError(boolean value) {
      try {
         unwrap().setRestoreFileOnError(value);
      }  catch (RuntimeException e) {
         throw Server.wrap(e);
      }
   }

   public boolean getRestoreFileOnError() {
      try {
         return unwrap().getRestoreFileOnError();
      } catch (RuntimeException e) {
         throw Server.wrap(e);
      }
   }

   /**
    * Equality is decided by the delegates, so two separate wrappers around equal delegates compare
    * equal. Null and other types fail the instanceof test and give false.
    */
   public boolean equals(Object obj)
   {
      try {
         if (!(obj instanceof com.caltalix.cylavan.CheckinOptions))
            return false;
         return unwrap().equals(((com.caltalix.cylavan.CheckinOptions) obj).unwrap());
      } catch (RuntimeException e) {
         throw Server.wrap(e);
      }
   }

   public int hashCode()
   {
      try {
         // Taken from the delegate, which keeps it consistent with equals above.
         return unwrap().hashCode();
      } catch (RuntimeException e) {
         throw Server.wrap(e);
      }
   }

   public String toString()
   {
      try {
         return unwrap().toString();
      } catch (RuntimeException e) {
         throw Server.wrap(e);
      }
   }


}
