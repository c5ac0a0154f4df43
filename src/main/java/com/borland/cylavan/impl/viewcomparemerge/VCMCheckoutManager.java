/*
 * Checks out files of a merge preview view, picking where each file's content comes from. When the
 * session is committed, a single-file checkout takes content from the peer in the current
 * configuration. Otherwise a file whose MD5 names an existing file in the session vault is copied
 * from the vault, and any other file is checked out from its peer item in another view, with that
 * view's path pointed at this view's path. An unresolved file merge stops the checkout with a
 * FileMergeException. The batch checkout hands each file on to the superclass or to the
 * single-file method, which in turn writes through the stream method; these share a map of target
 * files and a flag that stops the stream method from sending checkout events a second time.
 */
package com.borland.cylavan.impl.viewcomparemerge;

import com.borland.cylavan.impl.CheckOutResult;
import com.borland.cylavan.impl.CheckoutEvent;
import com.borland.cylavan.impl.CheckoutListener;
import com.borland.cylavan.impl.CheckoutManager;
import com.borland.cylavan.impl.CheckoutOptions;
import com.borland.cylavan.impl.File;
import com.borland.cylavan.impl.Item;
import com.borland.cylavan.impl.ItemList;
import com.borland.cylavan.impl.Keyword;
import com.borland.cylavan.impl.Property;
import com.borland.cylavan.impl.SDKRuntimeException;
import com.borland.cylavan.impl.ServerException;
import com.borland.cylavan.impl.View;
import com.borland.cylavan.impl._private_.CheckoutRequest;
import com.borland.cylavan.impl._private_._PrivateMethods_;
import com.borland.cylavan.impl.util.MD5;
import com.borland.cylavan.impl.util.Platform;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Hashtable;

class VCMCheckoutManager extends CheckoutManager {

    /**
     * Maps each checkin file to the local file it is written to; filled by checkoutTo and by
     * onStartFile.
     */
    private Hashtable m_workingFiles;
    /**
     * True only while checkoutTo(File, java.io.File) copies vault content, so the nested stream
     * checkout sends no events of its own.
     */
    private boolean m_eventFired;

    VCMCheckoutManager(View view) {
        super(view);
        m_workingFiles = new Hashtable();
        m_eventFired = false;
    }

    VCMCheckoutManager(View view, CheckoutOptions options) {
        super(view, options);
        m_workingFiles = new Hashtable();
        m_eventFired = false;
    }

    /**
     * The copy starts with an empty working-file map and a cleared flag; no checkout state is
     * carried over.
     */
    public Object clone() {
        return new VCMCheckoutManager(getView(), getOptions());
    }

    public void checkout(ItemList items) {
        // Records which items already had cached properties before populateNow loads more, so the
        // finally block discards only properties loaded for this call and keeps earlier caches.
        Item list_items[] = _PrivateMethods_.getItems(
                getView().getServer(), items);
        Hashtable itemHasProps = new Hashtable();
        for (int i = 0; i < list_items.length; i++)
            itemHasProps.put(list_items[i], new Boolean(list_items[i].hasCachedProperties()));

        items.populateNow(getFilePropertiesForCheckout());
        populateWorkingFolderProperty(items);
        ItemList itemsInWorkFolder = new ItemList();
        ItemList dummies = new ItemList();
        String vaultPath = ((MergePreview)getView()).getSession().getVault().getAbsolutePath();
        String viewPath = getView().getPath();

        // Saves each peer view's path once, so a second peer from the same view does not overwrite
        // the saved value with the already redirected path.
        Hashtable originalPaths = new Hashtable();
        try {
        for (int i = 0; i < list_items.length; i++) {
            File focal_file = (File)list_items[i];
            ItemDifference md = ((MergePreview)getView()).getSession()
                    .getDifferencesForMergedItem(focal_file);
            // An unresolved merge aborts the whole batch before anything is checked out; the
            // finally block still restores any redirected paths.
            if (md != null && md.isUnresolvedFileMerge())
                throw new FileMergeException(md);
            MD5 md5 = focal_file.getMD5();
            java.io.File md5File = new java.io.File(vaultPath, md5.toHexString());
            // Content not in the vault: check out the peer item, redirected to this view's path
            if (!md5File.exists()) {
                Item correspondingItem = ((MergePreview)getView()).findCheckoutPeer(focal_file);
                if (!originalPaths.containsKey(correspondingItem.getView()))
                    originalPaths.put(correspondingItem.getView(), correspondingItem.getView().getPath());
                // Redirects the peer's view so that the superclass checkout writes into this
                // view's working folder.
                correspondingItem.getView().setAlternatePath(viewPath);
                itemsInWorkFolder.addItem(correspondingItem);
            } else
                dummies.addItem(focal_file);
        }

        // Peers are checked out together in one batch first; files held in the vault then go one
        // at a time through checkout(File), which targets each file's full name.
        super.checkout(itemsInWorkFolder);
        Item list_dummies[] = _PrivateMethods_.getItems(getView().getServer(), dummies);
        for (int i = 0; i < list_dummies.length; i++) {
            File checkinDummy = (File)list_dummies[i];
            checkout(checkinDummy);
        }
        } finally {
        // Runs even when a merge exception or server failure cut the checkout short, so cached
        // properties and redirected paths are always cleaned up.
        for (int i = 0; i < list_items.length; i++)
            if (!((Boolean)itemHasProps.get(list_items[i])).booleanValue())
                list_items[i].discard();
        // Restore the original paths of the peer views
        Object origPath;
        View view;
        // The update clause runs after each body pass, so setAlternatePath gets the view and path
        // just read; with views A and B saved, A and then B get their original paths back.
        for (Enumeration paths = originalPaths.keys(); paths.hasMoreElements(); 
            view.setAlternatePath(origPath.toString()))
        {
            view = (View)paths.nextElement();
            origPath = originalPaths.get(view);
        }
        }

    }

    /**
     * Delegates to the superclass static method unchanged.
     */
    protected static void populateWorkingFolderProperty(ItemList items) {
        CheckoutManager.populateWorkingFolderProperty(items);
    }

    protected Property[] getFilePropertiesForCheckout() {
        return super.getFilePropertiesForCheckout();
    }

    public void checkout(File focal_file) {
        checkoutTo(focal_file, new java.io.File(focal_file.getFullName()));
    }

    /**
     * The result has no keywords and -1 for both numeric fields, whatever was written.
     */
    public CheckOutResult checkout(File file, java.io.File tofile) throws IOException {
        checkoutTo(file, tofile);
        return _PrivateMethods_.newCheckoutResult(file.getServer(), new Keyword[0], -1, -1);
    }

    public void checkoutTo(File checkinFile, java.io.File workingFile) {
        // A null target falls back to the file's full name, as in checkout(File).
        if (workingFile == null)
            workingFile = new java.io.File(checkinFile.getFullName());
        
        ItemDifference md = ((MergePreview)getView()).getSession()
                .getDifferencesForMergedItem(checkinFile);
        if (md != null && md.isUnresolvedFileMerge())
            throw new FileMergeException(md);
        MD5 md5 = checkinFile.getMD5();
        String vaultPath = ((MergePreview)getView()).getSession().getVault().getAbsolutePath();

        try {
            // Once the session is committed, content comes from the current configuration's peer,
            // not from the vault or the checkout peer.
            if (((MergePreview)getView()).getSession().getSessionState().equals(SessionState.COMMITTED)) {
                File ci = (File)((MergePreview)getView()).getPeerFromCurrentConfig(checkinFile);
                if (ci == null)
                {
                    String errorMsg = Res.getString(ResIDs.ERROR_DIFFERENCE_HAS_NO_MERGED_FILE_CONTENT);
                    throw new SDKRuntimeException(errorMsg);
                }
                ci.checkout(workingFile, getOptions());

            }
            else
            {
                java.io.File md5File = new java.io.File(vaultPath, md5.toHexString());
                // Stored before branching; for a peer checkout onStartFile may replace it with the
                // event's working file.
                m_workingFiles.put(checkinFile, workingFile);
                if (!md5File.exists()) {
                    File correspondingItem = (File)((MergePreview)getView()).findCheckoutPeer(checkinFile);
                    try {
                        super.checkoutTo(correspondingItem, workingFile);
                    } catch (ServerException se) {
                        throw new SDKRuntimeException(Res.formatKey(Res.WRAP_SERVER_EXCEPTION_FMT, new String[] {
                                    correspondingItem.getDisplayName(), ((MergePreview)getView()).getSession().getViewType(correspondingItem), Res.getString(Res.FAILED_CHECKOUT), se.getMessage()
                        }), se);
                    }
                } else {
                    // The flag suppresses events in the nested stream checkout; this branch sends
                    // the start and completed events itself.
                    m_eventFired = true;
                    CheckoutEvent e = sendCheckoutEvent(checkinFile, workingFile, false);
                    onCheckoutStart(e);
                    java.io.File target = (java.io.File)m_workingFiles.get(checkinFile);
                    java.io.File outputFolder = new java.io.File(target.getParent());
                    // Creates any missing parent folders so the FileOutputStream can be opened.
                    outputFolder.mkdirs();
                    FileOutputStream fos = new FileOutputStream(target);
                    checkoutTo(checkinFile, fos);
                    e = sendCheckoutEvent(checkinFile, workingFile, true);
                    onNotifyProgress(e);
                    fos.close();
                    ((MergePreview)getView()).updateStatus(md5, target.length(), Platform.getFileLastModified(target), checkinFile, workingFile, false);
                    m_eventFired = false;
                }
            }
        } catch (IOException e) {
            // IOExceptions leave this method as unchecked SDKRuntimeExceptions.
            throw new SDKRuntimeException(e.getMessage(), e);
        }
    }

    /**
     * Streams a file's content with the same merge and committed checks as the file-based variant,
     * but records no target file and checks the vault through the repository path.
     */
    public void checkoutTo(File checkinFile, OutputStream os) {
        ItemDifference md = ((MergePreview)getView()).getSession()
                .getDifferencesForMergedItem(checkinFile);
        if (md != null && md.isUnresolvedFileMerge())
            throw new FileMergeException(md);
        
        try {
            if (((MergePreview)getView()).getSession().getSessionState().equals(SessionState.COMMITTED)) {
                File ci = (File)((MergePreview)getView()).getPeerFromCurrentConfig(checkinFile);
                if (ci == null)
                {
                    String errorMsg = Res.getString(ResIDs.ERROR_DIFFERENCE_HAS_NO_MERGED_FILE_CONTENT);
                    throw new SDKRuntimeException(errorMsg);
                }
                ci.checkout(os, getOptions());
                return;
            }
        } catch (IOException e) {
            throw new SDKRuntimeException(e.getMessage(), e);
        }
        // Reached only when the session is not committed; the committed branch returns early.
        _PrivateMethods_.verifyNotDisembodied(checkinFile);
        MD5 md5 = checkinFile.getMD5();
        Repository rep = ((MergePreview)getView()).getSession().getRepository();
        String vaultPath = rep.getPath();
        java.io.File md5File = new java.io.File(vaultPath, md5.toHexString());
        // Content missing from the vault is streamed from the checkout peer; ServerExceptions are
        // wrapped with the peer's type, name and view type.
        if (!md5File.exists()) {
            File peerItem = (File)((MergePreview)getView()).findCheckoutPeer(checkinFile);
            try {
                super.checkoutTo(peerItem, os);
            } catch (ServerException se) {
                throw new SDKRuntimeException(Res.formatKey(Res.WRAP_SERVER_EXCEPTION_FMT, new String[] {
                            peerItem.getType().getName(), peerItem.getName(), ((MergePreview)getView()).getSession().getViewType(peerItem)
                            , Res.getString(Res.FAILED_CHECKOUT), se.getMessage()
                }), se);
            }
        } else {
            // Events are only sent here when not already sent by the file-based checkout
            if (!m_eventFired) {
                CheckoutEvent e = sendCheckoutEvent(checkinFile, null, false);
                onCheckoutStart(e);
            }
            rep.checkoutTo(md5, os);
            if (!m_eventFired) {
                CheckoutEvent e = sendCheckoutEvent(checkinFile, null, false);
                onNotifyProgress(e);
            }
        }
    }

    protected void onStartFile(CheckoutListener clistener, CheckoutEvent evt) {
        // The event names the peer revision being checked out; findCheckoutBuddy maps it back to
        // this view's checkin file, which becomes the event's current file and working file.
        File checkinFile = ((MergePreview)getView()).findCheckoutBuddy(evt.getOriginalRevision());
        _PrivateMethods_.setCurrentFile(getView().getServer(), evt, checkinFile);
        evt
                .setCurrentWorkingFile(new java.io.File(checkinFile.getFullName()));
        clistener.onStartFile(evt);
        // Read back after the listener runs, so the map holds whatever working file the event
        // carries at that point.
        m_workingFiles.put(checkinFile, evt.getCurrentWorkingFile());
    }

    public void onNotifyProgress(CheckoutListener clistener, CheckoutEvent evt) {
        // Reports progress against this view's checkin file, not the peer revision being fetched.
        File checkinFile = ((MergePreview)getView()).findCheckoutBuddy(evt.getOriginalRevision());
        _PrivateMethods_.setCurrentFile(getView().getServer(), evt, checkinFile);
        clistener.onNotifyProgress(evt);
    }

    private CheckoutEvent sendCheckoutEvent(File checkinFile, java.io.File rootFile, boolean completed) {
        // The checkin file is passed as both items of the request; rootFile is null for stream
        // checkouts, and the completed flag is passed through twice.
        CheckoutRequest request = _PrivateMethods_.newCheckoutRequest(this, checkinFile, checkinFile, rootFile, false);
        return _PrivateMethods_.newCheckoutEvent(getView().getServer(),
                this, request, completed, completed, false, null, null);
    }
}
