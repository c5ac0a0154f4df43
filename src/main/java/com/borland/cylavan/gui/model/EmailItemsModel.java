/*
 * Sends email about a selection of view members through the selection's server, either as plain
 * text with the items' column values merged into the body or with generated attachments. sendMail
 * works out the bcc copy, builds the body and, at a high enough server revision, collects
 * attachments into one vector while recording each temp file it creates in a second vector, so
 * that a finally block can delete those files after sending. generateEmbeddedInfo and writeToFile
 * walk the items against the columns of the container's filter, the first building text through
 * resource formats and the second writing an HTML file with escaped values. generateSubject and
 * getEmailItemName build the subject line from the first item.
 */
package com.borland.cylavan.gui.model;

import com.borland.cylavan.gui.util.EncodingSupport;
import com.borland.cylavan.impl.util.XMLUtils;
import com.borland.cylavan.gui.util.RuntimeEnvironment;
import com.cylavan.ChangeRequest;
import com.cylavan.Content;
import com.cylavan.Filter;
import com.cylavan.Property;
import com.cylavan.PropertyCollection;
import com.cylavan.Server;
import com.cylavan.CylaVanClientOptions;
import com.cylavan.Task;
import com.cylavan.Topic;
import com.cylavan.Type;
import com.cylavan.User;
import com.cylavan.View;
import com.cylavan.ViewMember;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Model holding information relevant to emailing views and view members.
 *
 */
public class EmailItemsModel
{
    /**
     * Send selected items.
     */
    public static void sendMail(IViewMembers items, boolean itemsAsHTML, User[] to, User[] cc, boolean copyMyself, boolean shortCut,
                                boolean itemAttachments, String subject, String body, ShortcutContainer container) throws IOException
    {
        // Passed down to generateEmbeddedInfo and generateItemsHTML; when true, each item with a
        // non-null URL gets a URL line before its column values.
        boolean includeURL = false;	

        // The first item supplies the server and view for the whole send, and getAt(0) runs before
        // any size check, so items must hold at least one member.
        ViewMember sample  = items.getAt(0);
        Server     server  = sample.getServer();
        // Only at revision level 74 or above is the attachment overload of sendMail used; below it
        // the HTML, shortcut and attachment options are all ignored.
        boolean    isV70   = server.getRevisionLevel() >= 74;
        View       view    = sample.getView();

        // Looks for the logged-in user's ID in to and then in cc, so copyMyself adds no extra copy
        // when the sender is already a recipient.
        boolean haveMe = false;
        int myID = server.getSession().getUser().getID();
        for (int i=0; i<to.length; i++) {
            if (to[i].getID() == myID) {
                haveMe = true;
                break;
            }
        }
        if (!haveMe) {
            for (int i=0; i<cc.length; i++) {
                if (cc[i].getID() == myID) {
                    haveMe = true;
                    break;
                }
            }
        }
        // Example: the session user's ID is absent from both lists and copyMyself is true, so bcc
        // holds just that user; in every other case it is an empty array, never null.
        User[] bcc = (!haveMe && copyMyself)
            ? new User[] { server.getSession().getUser() }
            : new User[0];

        String fullBody = null;
        // In HTML mode the body goes out as typed because the item details travel in the
        // details.html attachment; otherwise the embedded text is merged in through the
        // EMAIL_ITEMS_FULL_BODY format.
        if( itemsAsHTML )
            fullBody = body;
        else
            fullBody = Res.formatKey(Res.EMAIL_ITEMS_FULL_BODY, new Object[] {body, generateEmbeddedInfo(items, container, includeURL)});

        if (isV70 && (itemAttachments || shortCut ||  itemsAsHTML)) {
            // Attachments are appended in a fixed order: HTML details, then shortcut, then the
            // items' own attachments.
            Vector v = new Vector();
            // Every temp file is recorded here so the finally block can delete it even when a
            // generator or sendMail throws.
            Vector tempfiles = new Vector();
            try {
                if( itemsAsHTML )
                    generateItemsHTML(items, v, tempfiles, container, includeURL);

                if (shortCut)
                    generateShortCut(items, v, tempfiles, container);

                if (itemAttachments)
                    gatherAttachments(items, v, tempfiles);

                // Sized exactly to v so that copyInto fills it without gaps.
                Server.EmailAttachment[] attachments = new Server.EmailAttachment[v.size()];
                v.copyInto(attachments);
                server.sendMail(view, to, cc, bcc, subject, fullBody, attachments);
            } finally {
                // Runs only after sendMail has returned or thrown, so the files exist for the
                // whole server call.
                destroyAttachments(tempfiles);
            }
        } else {
            server.sendMail(view, to, cc, bcc, subject, fullBody);
        }
    }

    /**
     * Generate html attachment for items the user wants to email out.
     */
    private static void generateItemsHTML(IViewMembers items, Vector list, Vector tempfiles, ShortcutContainer container, boolean includeURL)
            throws IOException {
        File temp = new File(RuntimeEnvironment.createTempFile(ITEMS_FILE_NAME, TMP_EXT));
        // Registered before writing, so a failure inside writeToFile still leaves the file in the
        // list for cleanup.
        tempfiles.addElement(temp);
        writeToFile(items, temp, container, includeURL);
        list.addElement(new Server.EmailAttachment(temp, DETAILS_HTML_FILE_NAME, TEXT_HTML_MIME_TYPE));
    }

    /**
     * Generates a shortcut file for later import into CylaVan.
     */
    private static void generateShortCut(IViewMembers items, Vector list, Vector tempfiles, ShortcutContainer container)
            throws IOException {
        File temp = new File(RuntimeEnvironment.createTempFile(SHORTCUT_TEMP_FILE_NAME, TMP_EXT));
        tempfiles.addElement(temp);
        View v = container.getView();
        Type t = container.getType();
        if( v == null )
            v = items.getAt(0).getView();
        if( t == null )
            t = items.getAt(0).getType();
        IViewMembers selItems = items;

        // The shortcut file is written from the container alone and attached as XML under the
        // fixed name StItem.stx.
        Shortcut.createShortcut(temp, container);
        list.addElement(new Server.EmailAttachment(temp, SHORTCUT_FILE_NAME, TEXT_XML_MIME_TYPE));
    }

    /**
     * Grab any view member attachments for the selection.
     */
    private static void gatherAttachments(IViewMembers items, Vector list, Vector tempfiles) throws IOException
    {
        // Creates one temp file for each attachment of each item; for example, two items with
        // three and zero attachments give three files.
        for (int i=0; i<items.size(); i++) {
            ViewMember item = items.getAt(i);
            Content[] attachments = item.getAttachments();
            for (int j=0; j<attachments.length; j++) {
                File temp = new File(RuntimeEnvironment.createTempFile(ATT_FILE_NAME, TMP_EXT));
                tempfiles.addElement(temp);
                attachments[j].toFile(temp);
                // Each attachment keeps its own name and is given an empty MIME type string.
                Server.EmailAttachment att = new Server.EmailAttachment(temp, attachments[j].getName(), EMPTY_STRING);
                list.addElement(att);
            }
        }
    }

    /**
     * Clean up temp files created.
     */
    private static void destroyAttachments(Vector list)
    {
        // Each delete sits in its own try so that one failing element does not stop removal of the
        // rest; the result of delete is ignored.
        Enumeration enums = list.elements();
        while (enums.hasMoreElements()) {
            try {
                File f = (File)enums.nextElement();
                f.delete();
            } catch (Throwable t) { }
        }
    }

    /**
     * Generate embedded info for the list of items.
     */
    private static String generateEmbeddedInfo(IViewMembers items, ShortcutContainer container, boolean includeURL)
            throws IOException {
        CylaVanClientOptions opts = CylaVanClientOptions.getDefault();
        // Refreshes the default client options before they are used to build item URLs.
        opts.reloadIfNeeded();

        Filter         filter = container.getFilter();
        Filter.Column[] cols  = filter.getColumns();
        // buff grows by being fed back into resource formats: the separator format before every
        // item except the first, then one data format per column with the previous text, the
        // property name and its value. Two items and three columns give one separator and six data
        // formats.
        String buff = EMPTY_STRING;
        for (int i=0; i<items.size(); i++) {
            ViewMember item = items.getAt(i);
            if( i != 0 )
                buff = Res.formatKey(Res.EMAIL_ITEMS_EMBEDDED_INFO_SEPARATOR, new Object[] {buff});
            if( includeURL ) {
                String url = TransferableItems.getItemURL(item, opts);
                if( url != null ) {
                    buff += "[URL]: "+TransferableItems.getItemURL(item, opts)+"\r\n";
                }
            }
            for (int j=0; j<cols.length; j++) {
                // The column's property is looked up by ID in each item's own type rather than
                // taken from the column directly.
                Property p = item.getType().getProperties().find(cols[j].getProperty().getID());
                buff = Res.formatKey(Res.EMAIL_ITEMS_EMBEDDED_INFO_DATA, new Object []{ buff, SDKDisplayNames.getPropertyDisplayName(p), SDKDisplayNames.getDisplayValue(item, p)});
            }
        }

        return buff;
    }

    /**
     * Generate HTML for a file.
     */
    private static void writeToFile(IViewMembers items, File file, ShortcutContainer container, boolean includeURL) throws IOException
    {
        CylaVanClientOptions opts = CylaVanClientOptions.getDefault();
        opts.reloadIfNeeded();

        // Written as UTF-8 to match the charset declared in the META header and the attachment
        // MIME type.
        BufferedWriter out = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file), EncodingSupport.getUTF8()));
        
        out.write(UTF_HEADER);
        out.write(HTML_HTML);
        out.write(HTML_HEAD);
        out.write(HTML_TITLE);
        // The title is the same text generateSubject returns, escaped for HTML.
        out.write(getEscapedString(generateSubject(items)));
        out.write(HTML_TITLE_CLOSE);
        out.write(HTML_HEAD_CLOSE);
        out.write(HTML_BODY);

        // The header is already written, so the finally block always appends the closing body and
        // html tags and closes the stream, even when a lookup throws partway through.
        try {
            Filter         filter = container.getFilter();
            Filter.Column[] cols  = filter.getColumns();

            for (int i=0; i<items.size(); i++) {
                ViewMember item = items.getAt(i);

                if( i != 0 )
                    out.write(Res.getString(Res.EMAIL_ITEMS_SEPARATOR));

                if( includeURL ) {
                    String url = TransferableItems.getItemURL(item, opts);
                    String disp = TransferableItems.getItemURLDisplayName(item, opts);
                    if( url != null ) {
                        out.write("[URL]: ");
                        out.write("<a href=\""+url+"\">"+XMLUtils.escape(disp)+"</a><br>");
                    }
                }

                for( int j = 0; j < cols.length; j++ ) {
                    Property p = item.getType().getProperties().find(cols[j].getProperty().getID());
                    // Both the property name and the value go through getEscapedString, so markup
                    // characters show as text and line breaks in the data become <BR>.
                    out.write(Res.formatKey(Res.EMAIL_ITEMS_WRITE_INFO, new Object [] { getEscapedString(SDKDisplayNames.getPropertyDisplayName(p)), getEscapedString(SDKDisplayNames.getDisplayValue(item, p))}));
                }
            }
        } finally {
            if (out != null) {
                out.write(HTML_BODY_CLOSE);
                out.write(HTML_HTML_CLOSE);
                out.close();
            }
        }
    }

    /**
     * Generate a subject.
     */
    public static String generateSubject(IViewMembers items)
    {
        // An empty selection yields an empty subject instead of failing on getAt(0).
        if (items.size() == 0)
            return EMPTY_STRING;
        ViewMember sample = items.getAt(0);
        Server     server = sample.getServer();
        // The suffix, built from the project name of the first item's view and the logged-in
        // user's name, is shared by the singular and plural forms.
        String suffix = Res.formatKey(Res.EMAIL_ITEMS_SUBJECT_SUFFIX, new Object[] { sample.getView().getProject().getName(), SDKDisplayNames.getLoggedInUserName(server)});
        // One item is named individually; several items are described by the first item's type,
        // for example three change requests give the plural format with that type's display name.
        if (items.size() == 1) {
            return Res.formatKey(Res.EMAIL_ITEMS_SUBJECT_SINGULAR, new Object[] { getEmailItemName(sample), suffix});
        } else {
            return Res.formatKey(Res.EMAIL_ITEMS_SUBJECT_PLURAL,   new Object[] { SDKDisplayNames.getTypeDisplayName(sample.getType()), suffix});
        }
    }

    private static String getEmailItemName(ViewMember item)
    {
        // Four known types are named by a single property found by fixed name; any other type
        // falls back to its primary display string.
        Type type = item.getType();
        PropertyCollection pc = type.getProperties();
        if (type instanceof com.cylavan.File.Type) {
            return Res.formatKey(Res.EMAIL_ITEMS_FILE_DISPLAY,            new Object[] { item.getValue(pc.find("Name"))});
        } else if (type instanceof ChangeRequest.Type) {
            return Res.formatKey(Res.EMAIL_ITEMS_CHANGE_REQUEST_DISPLAY,  new Object[] { item.getValue(pc.find("ChangeNumber"))});
        } else if (type instanceof Topic.Type) {
            return Res.formatKey(Res.EMAIL_ITEMS_TOPIC_DISPLAY,           new Object[] { item.getValue(pc.find("TopicNumber"))});
        } else if (type instanceof Task.Type) {
            return Res.formatKey(Res.EMAIL_ITEMS_TASK_DISPLAY,            new Object[] { item.getValue(pc.find("StTaskNumber"))});
        } else {
            return SDKDisplayNames.getItemPrimaryDisplay(item);
        }
    }

    private static String getEscapedString(String str) {
        // Null input gives null output, so callers passing a null display name get null back.
        if( str == null )
            return null;

        StringBuffer buf = new StringBuffer();
        // Marks a pending carriage return so that a CR LF pair yields one <BR>: for "a\r\nb" the
        // CR sets the flag, the LF appends <BR> and clears it, and the result is "a<BR>b".
        boolean CRFound = false;
        for( int i = 0; i < str.length(); i++ ) {
            char c = str.charAt(i);
            if( c == '&' )
                buf.append(HTML_AMP);
            else if( c == '<' )
                buf.append(HTML_LT);
            else if( c == '>' )
                buf.append(HTML_GT);
            else if( c == '\r' )
                CRFound = true;
            else if( c == '\n' ) {
                buf.append(HTML_BR);
                CRFound = false;
            } else if(CRFound) {
                buf.append(HTML_BR);
                CRFound = false;
            } else
                buf.append(c);
        }

        return buf.toString();
    }

    private static final String HTML_BR = "<BR>";
    private static final String HTML_LT = "&lt;";
    private static final String HTML_GT = "&gt;";
    private static final String HTML_AMP = "&amp;";
    private static final String DETAILS_HTML_FILE_NAME = "details.html";
    private static final String TEXT_HTML_MIME_TYPE    = "text/html; charset=utf-8";
    private static final String TEXT_XML_MIME_TYPE     = "text/xml; charset=utf-8";
    private static final String EMPTY_STRING     = "";
    private static final String TMP_EXT          = "tmp";
    private static final String ATT_FILE_NAME    = "att";
    private static final String ITEMS_FILE_NAME  = "items";
    private static final String SHORTCUT_TEMP_FILE_NAME = "StItem";
    private static final String SHORTCUT_FILE_NAME = "StItem.stx";
    /**
     * Reuses the attachment MIME type string so that the HTML file's declared charset matches the
     * attachment header.
     */
    private static final String UTF_HEADER = "<META http-equiv=\"Content-Type\" content=\""+TEXT_HTML_MIME_TYPE+"\">";
    private static final String HTML_HTML = "<HTML>";
    private static final String HTML_HTML_CLOSE = "</HTML>";
    private static final String HTML_HEAD = "<HEAD>";
    private static final String HTML_HEAD_CLOSE = "</HEAD>";
    private static final String HTML_TITLE = "<TITLE>";
    private static final String HTML_TITLE_CLOSE = "</TITLE>";
    private static final String HTML_BODY = "<BODY>";
    private static final String HTML_BODY_CLOSE = "</BODY>";
}
