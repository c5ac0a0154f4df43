/*
 * Base for dialogs that edit an item's properties by comparing a snapshot with the dialog's
 * current values. A subclass fills m_initialValues in setInitialValues and returns edited values
 * from getSetValues. doUpdateOfValues then compares them key by key, writes differences through
 * setChangedValue and commits with updateItem, or with doChange false only reports whether
 * anything would change. A "Comment" entry is held back and written only alongside a real change.
 */
package com.caltalix.cylavan.gui.dialogs;

import com.borland.cylavan.gui.model.SDKDisplayNames;
import com.borland.cylavan.gui.util.Hashtable;

import java.awt.Dialog;
import java.awt.Frame;
import java.util.Enumeration;

public abstract class PropertiesDialog extends OkCancelDialog {
   private static final String EMPTY = "";
   /**
    * A unique object that equals only itself, so it cannot be confused with any real property
    * value.
    */
   protected static final Object nullObject = new Object();
   protected Hashtable m_initialValues;
   protected boolean m_exceptionDuringUpdate;

   /**
    * Create a new PropertiesDialog owned by the given Frame
    *
    * @param owner The Frame of the parent window
    * @param title Title string
    */
   public PropertiesDialog(Frame owner, String title) {
      super(owner, title);
      m_exceptionDuringUpdate = false;
      m_initialValues = new Hashtable();
   }

   /**
    * Create a new PropertiesDialog owned by the given Dialog
    *
    * @param owner The Dialog of the parent window
    * @param title Title string
    */
   public PropertiesDialog(Dialog owner, String title) {
      super(owner, title);
      m_exceptionDuringUpdate = false;
      m_initialValues = new Hashtable();
   }
   
   private boolean isEqualValues(Object oldVal, Object newVal) {
      if (oldVal instanceof String && newVal instanceof String) {
         // Strings are compared with SDKDisplayNames.isCRLFEqual; all other values use equals on
         // the old value, so oldVal must be non-null.
         return SDKDisplayNames.isCRLFEqual((String)oldVal, (String)newVal);
      } else {
         return oldVal.equals(newVal);
      }
   }

   public boolean doUpdateOfValues(boolean doChange) {
      String comment = EMPTY;
      String setComment = EMPTY;
      boolean changed = false;
      Hashtable newValues = getSetValues();

      // Only keys in the initial snapshot are compared; extra keys returned by getSetValues are
      // ignored.
      for (Enumeration e = m_initialValues.keys(); e.hasMoreElements();) {
         Object key = e.nextElement();
         Object oldVal = m_initialValues.get(key);
         Object newVal = newValues.get(key);
         if(!isEqualValues(oldVal, newVal)) {
	         // A changed comment does not count as a change by itself; it is kept aside to be
	         // written below.
	         if (key.equals("Comment")) {
	            comment =(String) m_initialValues.get(key);
	            setComment =(String) newVal;
	         }
	         else {
	            if (doChange)
	               setChangedValue(key, newVal);
	            changed = true;
	         }
         }
      }

      m_exceptionDuringUpdate = false;
      boolean result  = false;
      if (doChange) {
         // For example, with only the comment edited and the item not dirty, changed stays false
         // and nothing is written.
         if ((changed || isItemDirty()) && !comment.equals(setComment))
            setChangedValue("Comment", setComment);
       
         result = updateItem(changed);
         if (!result) {
            // When the update failed while the dialog was hidden, it is shown so the user can
            // correct the values, and accepting it retries the whole update.
            if (!isVisible()) {
               show();
               if (isOK()) {
                  doUpdateOfValues(doChange);
               }
            }
            else {
               // If the dialog was already visible, the failure is only flagged for the caller.
               m_exceptionDuringUpdate = true;
            }
         }
      }
      else {
         // In check-only mode the result says whether a commit would be needed, and nothing is
         // written.
         if (!changed && !isItemDirty())
            result = false;
         else
            result = true;
      }

      return result;
   }

   public abstract void setInitialValues();

   abstract public Hashtable getSetValues();

   abstract public void setChangedValue(Object key, Object value);

   abstract public boolean updateItem(boolean changed);

   abstract public boolean isItemDirty();
   
}
