/*
 * Emails HTML diffs of the selected items from the GUI. performAction(IViewMembers, ...) gathers
 * the server's non-deleted users and opens SendMailDialog with a generated subject. On OK it runs
 * sendMail between the pre and post item hooks, and records the whole selection as either
 * succeeded or failed. sendMail works out the blind copy, then gatherAttachments builds one
 * side-by-side HTML diff for each file item, comparing a checked-out copy of the server revision
 * with the local working file. The per-item hooks do nothing, because sending happens once for the
 * whole selection.
 */
package com.caltalix.cylavan.gui.file;

import com.borland.cylavan.gui.model.IViewMembers;
import com.borland.cylavan.gui.model.SDKDisplayNames;
import com.borland.cylavan.gui.model.action.OperationControl;
import com.borland.cylavan.gui.model.action.OperationListenerManager;
import com.borland.cylavan.gui.model.action.PostItemsOpEvent;
import com.borland.cylavan.gui.model.action.PreItemsOpEvent;
import com.borland.cylavan.gui.swing.ItemsPane;
import com.borland.cylavan.gui.util.ObjectList;
import com.caltalix.cylavan.gui.ItemListOperation;
import com.caltalix.cylavan.gui.dialogs.SendMailDialog;
import com.caltalix.cylavan.gui.utility.ErrorHandler;
import com.caltalix.cylavan.gui.utility.Workarounds;
import com.cylavan.ChangeRequest;
import com.cylavan.CheckoutManager;
import com.cylavan.CheckoutOptions;
import com.cylavan.PropertyCollection;
import com.cylavan.Server;
import com.cylavan.Task;
import com.cylavan.Topic;
import com.cylavan.Type;
import com.cylavan.User;
import com.cylavan.View;
import com.cylavan.ViewMember;
import com.borland.cylavan.impl.diff.BasicCompare;
import com.borland.cylavan.impl.diff.DiffCompare;
import com.borland.cylavan.impl.diff.DiffException;
import com.borland.cylavan.impl.diff.EditList;
import com.borland.cylavan.impl.diff.HTMLStereoDiffWriter;
import com.borland.cylavan.impl.diff.ParsedCharSequence;
import com.borland.cylavan.impl.diff.CylaVanDiff;

import java.awt.Component;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Both performAction overloads and isActionEnabled return false, so the outcome is reported only
 * through the success and failure lists and the post hook events.
 */
public class EmailDiffsOperation extends ItemListOperation {

    /**
     * These set the content type and the name suffix for each diff attachment, so Foo.java becomes
     * the attachment Foo.java.html.
     */
    private static final String TEXT_HTML_CONTENT_TYPE = "text/html"; //$NON-NLS-1$
    private static final String EMPTY_STRING = ""; //$NON-NLS-1$
    private static final String HTML_SUFFIX = ".html"; //$NON-NLS-1$
    private static final String TEMP_FILE_PREFIX = "diff"; //$NON-NLS-1$
    private static final String TEMP_FILE_SUFFIX = "tmp"; //$NON-NLS-1$

    /**
     * Create a new EmailDiffsOperation
     * @param component the ItemsPane on which the operation is being performed
     */
    public EmailDiffsOperation(ItemsPane component) {
        super(component);
    }

    /**
     * The per-item hooks are inert: this returns false, shouldSkip never skips, and the
     * single-item performAction does nothing.
     */
    public boolean isActionEnabled(ViewMember vm) {
        return false;
    }

    public boolean isEnabledForROView() {
        return true;
    }

    /**
     * Checks only the first item's server, which must have mail available and a revision level
     * above 74. So level 74 disables the action and 75 enables it. An empty selection returns
     * false before getAt(0) is reached.
     */
    public boolean isEnabled(IViewMembers vms) {
        return
            vms.size() > 0 &&
            vms.getAt(0).getServer().isMailAvailable() && vms.getAt(0).getServer().getRevisionLevel() > 74;
    }

    public boolean shouldSkip(ViewMember vm) {
        return false;
    }

    public String getSkippedMessage() {
        return EMPTY_STRING;
    }

    public boolean performAction(ViewMember vm, OperationControl opControl) {
        return false;
    }

    public String getOperationName() {

        return Res.getString(Res.EMAIL_DIFFS_OPERATION_NAME);
    }

    public String getItemDisplayName(ViewMember vm) {
        return SDKDisplayNames.getItemPrimaryDisplay(vm);
    }

    public boolean performAction(IViewMembers vms, OperationControl opControl, Component parentWindow) {
        // clearPostItems runs before anything is appended to m_success or m_failed.
        clearPostItems();
        if (vms.size() > 0) {
            ViewMember sample = vms.getAt(0);
            Server server = sample.getServer();

            // Uses 74 or higher, so at level 74 the dialog is told that attachments are available.
            // sendMail repeats the same check before sending.
            boolean attachmentsAvailable = (server.getRevisionLevel() >= 74);        
    
            // Email addresses: do not include deleted users
            server.refreshUsers();
            User[] all = server.getUsers();
            ObjectList temp = new ObjectList();
            for (int i = 0; i < all.length; i++) {
                User next = all[i];
                if (!next.isDeleted()) {
                    temp.add(next);
                }
            }
            // Copies the kept users into an array sized exactly to the filtered count.
            all = new User[temp.size()];
            temp.toArray(all);

            SendMailDialog dlg = SendMailDialog.create(parentWindow, all, attachmentsAvailable);
            dlg.setSubject(generateSubject(vms));
            // pack sizes the dialog before setLocationRelativeTo, so it is positioned using its
            // real size.
            dlg.pack();
            dlg.setLocationRelativeTo(parentWindow);
            dlg.setVisible(true);
    
            // If the dialog was not confirmed, nothing is sent, recorded or hooked.
            if (dlg.isOK()) {
                OperationListenerManager opManager = OperationListenerManager.getManager();
    
                // The whole selection is treated as one unit: it is all marked succeeded or all
                // marked failed.
                IViewMembers successVMs = vms;
                try {
                    // The pre hook fires before any checkout, diff or mail work. Exactly one post
                    // hook follows, with the items in the success slot or, after any Throwable, in
                    // the failure slot.
                    opManager.preSubHookItems(new PreItemsOpEvent(getEventSource(), successVMs, this));
    
                    sendMail(
                        vms,
                        dlg.isHTMLItems(),
                        dlg.getToUsers(),
                        dlg.getCCUsers(), 
                        dlg.isCopyMyself(),
                        dlg.isAttachShortCut(),
                        dlg.isSendAttachments(), 
                        dlg.getSubject(),
                        dlg.getBody()
                    );
    
                    appendItems(m_success, successVMs);
                    opManager.postSubHookItems(new PostItemsOpEvent(getEventSource(), successVMs, null, null, this));
                } catch (Throwable e) {
                    // Because Throwable is caught, an error from checkout, diffing or sending
                    // lands here. The items go to m_failed and the error is shown over
                    // parentWindow.
                    appendItems(m_failed, successVMs);
                    opManager.postSubHookItems(new PostItemsOpEvent(getEventSource(), null, successVMs, null, this));
                    ErrorHandler.showError(parentWindow, e);
                }
            }
        }

        // Returns false whether the mail was sent, failed or cancelled.
        return false;
    }

    public String getID() {
        return "cylavan.item.emaildiffs";
    }

    private void sendMail(
        IViewMembers vms, 
        boolean asHTML, 
        User[] to, 
        User[] cc,
        boolean copyMyself, 
        boolean shortcut, 
        boolean attachments, 
        String subject, 
        String _body
    ) throws IOException, DiffException {

        // Only the first item's server and view are used for the whole message.
        ViewMember sampleItem = vms.getAt(0);
        Server server = sampleItem.getServer();

        boolean attachmentsAvailable = (server.getRevisionLevel() >= 74);
        
        /*
         * Without attachment support there is nothing to send.
         */
        if (!attachmentsAvailable) {
            return;
        }
        
        View configuredView = sampleItem.getView();
        
        /*
         * Blind-copy the current user unless already in the to or cc list.
         */
        int myid = server.getSession().getUser().getID();
        // Adds the current user as a blind copy unless their ID is in to or cc. With user ID 7, a
        // to list holding 7 gives an empty bcc, while to and cc lists both lacking 7 give a bcc
        // holding just that user.
        boolean represented = false;
        for (int i = 0; i < to.length; i++) {
            if (to[i].getID() == myid) {
                represented = true;
                break;
            }
        }
        // cc is searched only if to held no match.
        if (!represented) {
            for (int i = 0; i < cc.length; i++) {
                if (cc[i].getID() == myid) {
                    represented = true;
                    break;
                }
            }
        }
        User[] bcc;
        if (!represented) {
            bcc = new User[] { server.getSession().getUser() };
        } else {
            bcc = new User[0];
        }
        String body = _body;
        // lattach collects Server.EmailAttachment objects, and tempfiles collects every temp file
        // that gatherAttachments creates.
        ObjectList lattach = new ObjectList();
        ObjectList tempfiles = new ObjectList();
        gatherAttachments(vms, lattach, tempfiles);

        // The array is sized to the attachment count, and it is empty when no selected item is a
        // file.
        Server.EmailAttachment[] eattach = new Server.EmailAttachment[lattach.size()];
        lattach.toArray(eattach);

        // Mail is still sent with an empty attachment array, for example when only change requests
        // are selected.
        server.sendMail(
            configuredView,
            to,
            cc,
            bcc,
            subject,
            body,
            eattach
        );  
    }

    /**
     * Opening and closing a FileOutputStream creates the file or truncates it to zero bytes.
     */
    private void makeEmpty(File file) throws IOException {
        FileOutputStream out = new FileOutputStream(file);
        out.close();
    }

    /**
     * For each item that is a file, writes an HTML diff from the server tip to the local working
     * file and adds it as an attachment. Other item types are skipped.
     */
    private void gatherAttachments(
        IViewMembers vms, 
        ObjectList attachments, 
        ObjectList tempfiles
    ) throws DiffException, IOException {
        for (int i = 0; i < vms.size(); i++) {
            ViewMember vm = vms.getAt(i);
            if (vm instanceof com.cylavan.File) {
                com.cylavan.File file = (com.cylavan.File) vm;

                // The working file is looked up by its full local path.
                File user = new File(file.getFullName());
                // A missing working file becomes an empty temp file, so the diff shows every tip
                // line as removed.
                if (!user.exists()) {
                    // It does not exist. We treat it like an empty file.
                    user = Workarounds.createTempFile(TEMP_FILE_PREFIX, TEMP_FILE_SUFFIX);
                    tempfiles.add(user);
                    makeEmpty(user);
                }
                // tip holds the server's copy. A new item has no server revision, so tip stays
                // empty and every working line shows as added.
                File tip = Workarounds.createTempFile(TEMP_FILE_PREFIX, TEMP_FILE_SUFFIX);
                tempfiles.add(tip);
                if (file.isNew()) {
                    makeEmpty(tip);
                } else {
                    // The checkout writes to the temp file tip, not the working file, with the
                    // lock type unchanged and status updating turned off. commit is called after
                    // checkoutTo on the same manager.
                    CheckoutOptions opts = new CheckoutOptions(file.getView());
                    opts.setLockType(ViewMember.LockType.UNCHANGED);
                    opts.setTimeStampNow(true);
                    opts.setEOLFormat(null);
                    opts.setUpdateStatus(false);
                    CheckoutManager cmgr = file.getView().createCheckoutManager(opts);
                    cmgr.checkoutTo(file, tip);
                    cmgr.commit();
                }
                // diff takes tip as source and the working file as target, and writes HTML into
                // this temp file.
                File diff = Workarounds.createTempFile(TEMP_FILE_PREFIX, TEMP_FILE_SUFFIX);
                tempfiles.add(diff);
                diff(tip, user, diff);
                // The attachment is named after the file plus .html, for example Main.java.html.
                Server.EmailAttachment eattach = new Server.EmailAttachment(
                    diff, 
                    file.getName() + HTML_SUFFIX, 
                    TEXT_HTML_CONTENT_TYPE
                );
                attachments.add(eattach);
            }
        }       
    }

    /**
     * Picks the subject pattern by selection size. No items give an empty string. One item gives
     * the singular pattern with its formatted item name, project name and logged-in user name.
     * Several items give the plural pattern, with the first item's type display name in place of
     * an item name.
     */
    private String generateSubject(IViewMembers vms) {

        if (vms.size() == 0) {
            return EMPTY_STRING;
        }

        ViewMember first = vms.getAt(0);
        Server server = first.getServer();
        
        if (vms.size() == 1) {
            
            return Res.formatKey(
                Res.EMAIL_DIFF_SUBJECT,
                new Object[] {
                    getEmailItemName(first),
                    first.getView().getProject().getName(),
                    SDKDisplayNames.getLoggedInUserName(server)
                }
            );
        } else {
            return Res.formatKey(
                Res.EMAIL_DIFF_SUBJECT_PLURAL,
                new Object[] {
                    SDKDisplayNames.getTypeDisplayName(first.getType()),
                    first.getView().getProject().getName(),
                    SDKDisplayNames.getLoggedInUserName(server)
                }
            );
        }
    }

    /**
     * Chooses a label by item type, filling in p's Name, ChangeNumber, TopicNumber or StTaskNumber
     * property. Any other type gets its type display name followed by its primary display.
     */
    private String getEmailItemName(ViewMember p) {

        Type type = p.getType();
        PropertyCollection properties = type.getProperties();
        
        if (type instanceof com.cylavan.File.Type) {
            return Res.formatKey(
                Res.EMAIL_DIFF_EMAIL_FILE_NAME,
                new Object[] { p.getValue(properties.find("Name")) }
            );
        }
        
        else if (type instanceof ChangeRequest.Type) {
            /*
             * Format the change request number
             */
            return Res.formatKey(
                Res.EMAIL_DIFF_EMAIL_CHANGE_REQUEST_NAME,
                new Object[] { p.getValue(properties.find("ChangeNumber")) }
            );
        }
        
        else if (type instanceof Topic.Type) {
            /*
             * Format the topic number
             */
            return Res.formatKey(
                Res.EMAIL_DIFF_EMAIL_TOPIC_NAME,
                new Object[] { p.getValue(properties.find("TopicNumber")) }
            );
        }
        
        else if (type instanceof Task.Type) {
            /*
             * Format the task number
             */
            return Res.formatKey(
                Res.EMAIL_DIFF_EMAIL_TASK_NAME,
                new Object[] { p.getValue(properties.find("StTaskNumber")) }
            );
        }
        
        else {
            return Res.formatKey(
                Res.EMAIL_DIFF_EMAIL_TYPE_NAME,
                new Object[] {
                    SDKDisplayNames.getTypeDisplayName(type), 
                    SDKDisplayNames.getItemPrimaryDisplay(p)
                }
            );
        }
    }

    /**
     * Parses both files, computes the edit list with a BasicCompare built from 25 and null, then
     * writes a side-by-side HTML view to output.
     */
    static void diff(File source, File target, File output) 
    throws FileNotFoundException, IOException, DiffException {

        DiffCompare comparator;
        comparator = new BasicCompare(25, null);

        ParsedCharSequence s1;
        s1 = new ParsedCharSequence(source);
        ParsedCharSequence s2;
        s2 = new ParsedCharSequence(target);
        CylaVanDiff differ = new CylaVanDiff();
        EditList c1;
        c1 = differ.diff(s1, s2, comparator);
        // Use a stereo-view that shows context lines around changes.
        HTMLStereoDiffWriter writer;
        writer = new HTMLStereoDiffWriter(s1, s2, output);
        writer.setShowUnchangedLines(true);
        writer.setNumContextLines(5);
        // write gets the size of each parsed sequence along with the edit list.
        writer.write(c1, s1.getSize(), s2.getSize());
    }
}
