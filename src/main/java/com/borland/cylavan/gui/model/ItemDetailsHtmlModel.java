package com.borland.cylavan.gui.model;

import com.borland.cylavan.gui.util.EncodingSupport;
import com.borland.cylavan.gui.util.Hashtable;
import com.cylavan.Audit;
import com.cylavan.ChangeRequest;
import com.cylavan.ConfigFiles;
import com.cylavan.Content;
import com.cylavan.File;
import com.cylavan.Item;
import com.cylavan.Property;
import com.cylavan.Requirement;
import com.cylavan.Task;
import com.cylavan.Topic;
import com.cylavan.Type;
import com.cylavan.ViewMember;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class ItemDetailsHtmlModel {

    // Constants
    private static final String HTML_DL          = "<DL>\n\n";
    private static final String HTML_BR          = "<BR>";
    private static final String HTML_CLOSE_DT    = "</DT>";
    private static final String HTML_DT          = "<DT>";
    private static final String HTML_LT          = "&lt;";
    private static final String HTML_GT          = "&gt;";
    private static final String HTML_AMP         = "&amp;";
    private static final String HTML_QUOT        = "&quot;";
    private static final String HTML_CLOSE_DL    = "</DL>\n\n";

    private static final String EMPTY_STRING     = "";
    
    private static final String AUDIT            = "Audit";
    private static final String FILE             = "File";
    private static final String CHANGE_REQUEST   = "Change";
    private static final String REQUIREMENT      = "Requirements";
    private static final String TOPIC            = "Topics";
    private static final String TASK             = "Tasks";
    
    private static final char   DELIMITER        = '~';

    // File Details exceptions
    private static final String REVISION               = "Revision";
    private static final String MODIFIED_BY            = "Author";
    private static final String MODIFIED_TIME          = "Date&Time";
    private static final String BRANCH_REVISION        = "BranchRevision";
    private static final String REASON                 = "Reason";            
    
    // Common Data
    private static final String PROJECT_NAME           = "Project";
    private static final String VIEW_NAME              = "View";     
    private static final String TYPE                   = "Type";
    private static final String FOLDER                 = "Folder";
    private static final String FOLDER_PATH            = "FolderPath";
    private static final String ITEM                   = "Item";
    private static final String ITEM_DETAILS           = "ItemDetails";
    private static final String ITEM_VERSION           = "ItemVersion";
    private static final String SELECTION_VERSION      = "SelectionVersion";
    private static final String COMMENT                = "Comment";
    // Common Data END
    
    private static final String ATTACHMENT_LIST = ":AttachmentLinks";


   /**
    * Returns a logical name of our item types
    *
    * @param type
    * @return the logical name.
    */
    private String getReportTypeName(Type type) {
        if (type instanceof File.Type) {
            return FILE;
        } else if (type instanceof ChangeRequest.Type) {
            return CHANGE_REQUEST;
        } else if (type instanceof Task.Type) {
            return TASK;
        } else if (type instanceof Topic.Type) {
            return TOPIC;
        } else if ((Object) type instanceof Audit.Type) {
            return AUDIT;
        } else if (type instanceof Requirement.Type) {
            return REQUIREMENT;
        }
        // Types not listed above use their own name.
        return type.getName();
    }
    
    /**
     * Both tables use the type name as key and are always written together in getCachedTemple.
     */
    private Hashtable m_cachedTemplates = new Hashtable();
    private Hashtable m_templateTimestamps = new Hashtable();
    
    /**
     * Generate an HTML detail of the specified ViewMember item.
     * @param item An item (Item or ViewMember) (File.Type, ChangeRequest.Type,
     * Audit.Type, Requirement.Type, Topic.Type, Task.Type, etc).
     * @return Completed HTML markup for the detail selection, or null if
     * the item is null or no template can be found.
     * @throws IOException if the template cannot be read.
     */
    public String generateDetailHTML(ViewMember item) throws IOException {
        if (item == null) {
            return null;
        }
        String templateString = getCachedTemple(item);
        return templateString != null ? generateItemText(item, templateString, true) : null;
    }

    private String getCachedTemple(ViewMember item) throws IOException {
        String typeName = item.getType().getName();
        java.io.File template = getDetailTemplate(item);
        if (template == null) {
            return null;
        }
        long templateTime = template.lastModified();
        Long last = (Long) m_templateTimestamps.get(typeName);
        // The cache is keyed by type name and reused only while the template file's modification
        // time is unchanged. Editing the file forces a re-read.
        if (last != null && last.longValue() == templateTime) {
            return (String) m_cachedTemplates.get(typeName);
        } else {
            String templateString = getTemplateString(template);
            if (templateString == null) {
                return null;
            }
            m_cachedTemplates.put(typeName, templateString);
            m_templateTimestamps.put(typeName, new Long(templateTime));
            return templateString;        
        }
    }
    
    /**
     * Gets the template file for an item (Item or ViewMember).
     * @param item The item that needs a template.
     * @return the template file, or null if none can be found.
     * @throws IOException if there is a configuration error.
     */
    private java.io.File getDetailTemplate(ViewMember item) throws IOException {
        return item == null ? null : getTemplateFile(item.getType());
    }

    /**
     * Gets the template file for an item of a certain type.
     *
     * @param type
     * @return the template file.
     * @throws IOException if there is a configuration error.
     */
    private java.io.File getTemplateFile(Type type) throws IOException {
        // Templates are looked up in the directory that holds the server list file.
        java.io.File dir = new java.io.File(com.cylavan.ConfigFiles.getServerList().getParent());
        java.io.File result = new java.io.File( dir, getTemplateName(type) );
        if (result.exists() && result.isFile()) {
            return result;
        }
        // Falls back to the older name form. For a ChangeRequest.Type the older name is
        // "details.change.html"; the newer "<type name>.details.html" is tried first.
        result = new java.io.File( dir, getTemplateNameOLD(type) );
        if (result.exists() && result.isFile()) {
            return result;
        }
        return null;
    }

    /**
     * Returns the template file name for an item type.
     *
     * @param type
     * @return the file name
     */
    private String getTemplateName(Type type) {
        String result = null;
        if (type != null) {
            result = type.getName().toLowerCase() + ".details.html";
        }
        return result;
    }

    /**
     * Returns the template file name for an item type - OLD approach.
     *
     * @param type
     * @return the file name
     */
    private String getTemplateNameOLD(Type type) {
        String result = null;
        String typeName = getReportTypeName(type);
        if (typeName != null) {
            result = "details." + typeName.toLowerCase() + ".html";
        }
        return result;
    }

    /**
     * Reads the template into a string.
     *
     * @param template
     * @return the copied template.
     * @throws IOException if there is an error.
     */
    private String getTemplateString(java.io.File template) throws IOException {
        InputStream stream = new FileInputStream(template);
        // Templates are read as UTF-8 whatever the platform's default encoding is.
        BufferedReader reader = new BufferedReader( new InputStreamReader(stream, EncodingSupport.getUTF8()) );
        StringBuffer buf = new StringBuffer();
        try {
            String line;
            // readLine drops line terminators, so template lines are joined with no newline
            // between them. This also joins a placeholder that is split across lines.
            while ((line = reader.readLine()) != null) {
                buf.append(line);
            }
            return buf.toString();
        } finally {
            // Closing the reader also closes the underlying FileInputStream.
            reader.close();
        }
    }

    /**
     * Scans the template text, substituting values for placeholders within
     * the given template text.
     *
     * @param item
     * @param template
     * @return the resulting text.
     */
    public String generateItemText(ViewMember item, String template, boolean convertCRtoBR) {
        if (template == null) {
            return null;
        }
        int i = 0;
        int last = 0;
        int len = template.length();
        StringBuffer output = new StringBuffer(template.length() * 2);
        char[] charBuf = template.toCharArray();
        while (i < len) {
            char ch = charBuf[i++];
            // A placeholder starts at "~~". Example: in "a~~Name~~b" the text "a" is copied, the
            // key is "Name" (indexes 3 to 6), the matching value replaces it, and copying resumes
            // at "b" (index 9).
            if (ch == DELIMITER && i < len && charBuf[i] == DELIMITER) {
                // Copies the literal text since the previous placeholder; the "- 1" leaves out the
                // first '~'.
                output.append(charBuf, last, i - last - 1);
                i++;
                int start = i;
                while (i < len) {
                    // The key ends at the next "~~" or at a single '~' that is the last character.
                    // If there is no end, the key runs to the end of the template, and last then
                    // passes len, so no tail is appended.
                    if (charBuf[i] == DELIMITER &&
                        (i + 1 >= len || charBuf[i + 1] == DELIMITER)) 
                    {
                        break;
                    }
                    i++;
                }
                String key = new String(charBuf, start, i - start);
                String value = null;
                // The attachment list is already HTML, so it is not escaped again.
                if (key.equals(ATTACHMENT_LIST)) {
                    value = getAttachmentList(item);
                } else {
                    value = getEscapedString(lookup(item, key), convertCRtoBR);
                }
                output.append(value);
                i+=2;
                last = i;
            }
        }
        // Appends the literal text after the last placeholder.
        if (last < len) {
            output.append(charBuf, last, len - last);
        }
        return output.toString();
    }

    // Gets a string containing hyperlinks for all the
    // attachments to an item.
    private String getAttachmentList(ViewMember vm) {
        
        // Only Item instances carry attachments; any other ViewMember yields an empty string.
        if ( !(vm instanceof Item) ) {
            return EMPTY_STRING;
        }
        
        final Item item = (Item) vm;
        // Attachments are listed only when the type defines an "AttachmentNames" property. Output
        // is comma-separated links of the form "att:<id>:<escaped name>".
        boolean hasAttachments = (item.getType().getProperties().find("AttachmentNames") != null);
        if (hasAttachments) {
            StringBuffer buf = new StringBuffer();
            Content[] attachments = item.getAttachments();
            for (int i = 0; i < attachments.length; ++i) {
                if (i != 0) buf.append(", ");
                buf.append("<a href=\"att:" + attachments[i].getID() + ":" + getEscapedString(attachments[i].getName(), false) + "\">");
                buf.append(getEscapedString(attachments[i].getName(), false));
                buf.append("</a>");
            }
            return buf.toString();

        } else {
            return EMPTY_STRING;
        }
    }

    /**
     * Finds a processed substitution value for a given key and ViewMember item.
     *
     * @param item - The item that will supply the substitution value.
     * @param key
     * @return the value.
     */
    private String lookup(ViewMember item, String key) {
        String propname = key;
        String value = null;

        // Lookup order: computed values (Revision, Project, View) first, then fixed aliases, then
        // the type's own properties.
        value = getException(item, key);
        if (value != null) {
            return value;
        }
        value = getExceptionPropNames(item, key);
        if (value != null) {
            propname = value;
        } else
            propname = findProperty(item, key);
        // A key that matches no property is written back as "~~key~~", so it stays visible in the
        // output.
        if (propname == null) {
            StringBuffer buf = new StringBuffer();
            buf.append(DELIMITER);
            buf.append(DELIMITER);
            buf.append(key);
            buf.append(DELIMITER);
            buf.append(DELIMITER);
            return buf.toString();
        }

        return SDKDisplayNames.getDisplayValue(item, propname);
    }

    /**
     * Returns the SDK name of a property, given its name or display name.
     *
     * @param item
     * @param pname
     * @return the SDK name
     */
    private String findProperty(ViewMember item, String pname) {
        // The first matching property, in the type's property order, wins.
        Property[] props = (Property[]) item.getType().getProperties().toArray(new Property[0]);
        for (int i = 0; i < props.length; ++i) {
            if (matches(props[i], pname)) {
                return props[i].getName();
            }
        }
        return null;
    }

    /**
     * True if the property's name or display name matches the given name,
     * ignoring case and whitespace in the display name.
     *
     * @param prop
     * @param pname
     * @return whether the property matches.
     */
    private boolean matches(Property prop, String pname) {
        if (prop.getName().equalsIgnoreCase(pname)) {
            return true;
        } else if (prop.getDisplayName().equalsIgnoreCase(pname)) {
            return true;
        } else if (stripWS(prop.getDisplayName()).equalsIgnoreCase(stripWS(pname))) {
            return true;
        }
        return false;
    }

    private String stripWS(String source) {
        int len = source.length();
        StringBuffer buf = new StringBuffer();
        for (int i=0; i<len; ++i) {
            char ch = source.charAt(i);
            if (!Character.isWhitespace(ch))
                buf.append(ch);
        }
        return buf.toString();
    }

    /**
     * Returns the SDK property name for text the template may use.
     *
     * @param item
     * @param key
     * @return the SDK name.
     */
    private String getExceptionPropNames(ViewMember item, String key) {
        // Exact, case-sensitive matches only, unlike findProperty. "Reason" is read from the
        // Comment property.
        if (key.equals("Author")) {
            return "ModifiedUserID";
        } else if (key.equals("Date&Time")) {
            return "ModifiedTime";
        } else if (key.equals("BranchRevision")) {
            return "DotNotation";
        } else if (key.equals("Reason")) {
            return "Comment";
        } else {
            return null; // not found
        }
    }

    /**
     * Implements special processing of the template's dummy 'properties'.
     *
     * @param item
     * @param key
     * @return the value
     */
    private String getException(ViewMember item, String key) {
        // "Revision" is the item's view version number, not a property value.
        if (key.equals("Revision")) {
            return String.valueOf(item.getViewVersion());
        } else if (key.equals("Project")) {
            return item.getView().getProject().getName();
        } else if (key.equals("View")) {
            return item.getView().getName();
        }
        return null; // not found
    }

    /**
     * Returns the str escaped for HTML.
     *
     * @param str
     * @return the escaped string
     */
    private String getEscapedString(String str, boolean convertCRtoBR) {
        // A null input gives null.
        if (str == null) {
            return null;
        }
        StringBuffer buf = new StringBuffer();
        boolean CRFound = false;
        for (int i = 0; i < str.length(); ++i) {
            char c = str.charAt(i);
            if (c == '&'){
                buf.append(HTML_AMP);
            }
            else if (c == '<') {
                buf.append(HTML_LT);
            }
            else if (c == '>') {
                buf.append(HTML_GT);
            }
            else if (c == '"') {
                buf.append(HTML_QUOT);
            }
            else if (c == '\r') {
                if (!convertCRtoBR) {
                    buf.append('\r');
                }
                CRFound = true;
            }
            else if (c == '\n') {
                buf.append(convertCRtoBR ? HTML_BR : "\n");
                CRFound = false;
            }
            else if (CRFound) {
                if (convertCRtoBR) {
                    buf.append( HTML_BR );
                }
                CRFound = false;
            }
            else {
                buf.append(c);
            }
        }
        return buf.toString();
    }

    /**
     * Writes a template which shows the type and all of its standard properties.
     * @param type the type whose details to write.
     * @param writer the output
     * @throws IOException if there is an error writing
     */
    private void writeSample(Type type, BufferedWriter writer, boolean convertCRtoBR) throws IOException { 
        writer.write("<html>");
        writer.newLine();
        writer.write("<head></head>");
        writer.newLine();
        writer.write("<body>");
        writer.newLine();
        Property[] props = (Property[]) type.getProperties().toArray(new Property[0]);
        for (int i = 0; i < props.length; ++i) {
            Property prop = props[i];
            writer.write("<b>" + getEscapedString(prop.getDisplayName(), convertCRtoBR) + "</b>: ~~" + prop.getName() + "~~<br>");
            writer.newLine();
        }
        writer.write("</body>");
        writer.newLine();
        writer.write("</html>");
        writer.newLine();
    }
}
