package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.CheckoutManager;
import com.borland.cylavan.impl.File;
import com.borland.cylavan.impl.Folder;
import com.borland.cylavan.impl.Item;
import com.borland.cylavan.impl.ItemList;
import com.borland.cylavan.impl.util.Assert;

import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Beside the base request vector, this class keeps the list of requested files and the set of
 * their parent folders.
 */
public class SimpleCheckoutRequestList extends CheckoutRequestList
{
   private ItemList  m_itemList = new ItemList();
   private Hashtable m_folders  = new Hashtable();

   public SimpleCheckoutRequestList(
      CheckoutManager opFileman
    , boolean    bNeedsBackup)
   {
      super(opFileman, bNeedsBackup);
   }

   public CheckoutRequest addRequest(
         File viewTarget
       , File workingTarget
       , java.io.File workFile
       , OutputStream memoryFile)
   {
      File    op    = viewTarget;
      File    temp  = workingTarget;
      CheckoutRequest req;
      // When memoryFile is given, the request is built with the stream and workFile is not passed.
      if (memoryFile == null)
         req = new CheckoutRequest(m_COManager, op, temp,
            workFile, m_bNeedsBackup);
      else
         req = new CheckoutRequest(m_COManager, op, temp,
            memoryFile, m_bNeedsBackup);
      m_requestVector.addElement(req);
      m_itemList.addItem(op);

      // Disembodied files, and files with no parent folder, contribute no folder.
      if (!op.isDisembodied()) {
         // Remember the parent folder of the file
         Folder parent = op.getParentFolder();
         if (parent != null)
            m_folders.put(parent, parent);
      }
      return req;
   }

   /**
    * Fetch the list of items (files) that requests were added for.
    * @return The list of file items.
    */
   public ItemList getFiles()
   {
      return m_itemList;
   }

   /**
    * Create a list of the parent folders of the file items that
    * requests were added for.
    * @return The list of unique folder items.
    */
   public ItemList getParentFolders()
   {
      // Folders come out in Hashtable enumeration order, not the order requests were added.
      ItemList folderList = new ItemList();
      for (Enumeration eFolders = m_folders.keys();
            eFolders.hasMoreElements(); )
         folderList.addItem((Item)eFolders.nextElement());
      return folderList;
   }


   /**
    * This interface removes the data from the two lists, but does not
    * free any space occupied by the corresponding utility objects.
    */
   public void empty()
   {
      // Only the file list and folder set are replaced. Requests already in m_requestVector stay.
      m_itemList = new ItemList();
      m_folders  = new Hashtable();
   }


   /**
    * This form is not supported in this derived class.
    */
   public CheckoutRequest addRequest(CheckoutRequest req)
   {
      // Callers must use the four-argument addRequest. This form always raises an internal error.
      Assert.internalError("SimpleCheckoutRequestList.addRequest()");
      return null;
   }

}
