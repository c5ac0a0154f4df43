/*
 * Implements attachment operations for one view member and keeps no attachment state of its own.
 * Content transfers build a server command per call and run it on the member's server connection,
 * passing the session ID and the class ID of the member's type. The file variants wrap the file in
 * a 64 KiB buffered stream and close it afterwards. The attachment list lives in three cached
 * properties of the member: AttachmentCount, AttachmentIDs and newline-joined AttachmentNames.
 * Edits rewrite these together, and reads trim them to the smallest of their three sizes.
 */
package com.borland.cylavan.impl;

import com.borland.cylavan.impl._private_.CmdCreateAttachment;
import com.borland.cylavan.impl._private_.CmdGetAttachment;
import com.borland.cylavan.impl.util.Assert;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

class AttachmentContainerImpl implements AttachmentContainer {
    private final ViewMember m_impl;

    public AttachmentContainerImpl(ViewMember m_impl) {
        this.m_impl = m_impl;
    }

    public void getAttachment(int attachID, OutputStream sink) throws IOException {
        CmdGetAttachment cmd = new CmdGetAttachment(attachID, sink);
        Server s = m_impl.getServer();
        cmd.execute(s.useConnection(), s.getSession().getID(),
                0, s.getClassID(m_impl.getType().getName()));
    }

    /**
     * The new ID is read from the command once execute has run; the cached attachment list is not
     * changed here.
     */
    public int createAttachment(String attachName, InputStream attachStream) throws IOException {
        CmdCreateAttachment cmd = new CmdCreateAttachment(attachName, attachStream);
        Server s = m_impl.getServer();
        cmd.execute(s.useConnection(), s.getSession().getID(),
                0, s.getClassID(m_impl.getType().getName()));

        return cmd.getAttachmentID();
    }


    /**
     * The file is opened, and truncated, before anything is fetched; closing in the finally block
     * flushes buffered bytes and closes the file even when the fetch throws.
     */
    public void getAttachmentToFile(int attachID, File sink) throws IOException {
        FileOutputStream fileStream =  new FileOutputStream(sink);
        BufferedOutputStream bufferedStream = new BufferedOutputStream(fileStream, 65536);
        try {
            getAttachment(attachID, bufferedStream);
        } finally {
            bufferedStream.close();
        }
    }
        
    /**
     * A missing or unreadable file fails in the FileInputStream constructor before any command is
     * sent; the finally block closes the file either way.
     */
    public int createAttachmentFromFile(String attachName, File fileName) throws IOException {
        FileInputStream fileStream = new FileInputStream(fileName);
        BufferedInputStream bufferedStream = new BufferedInputStream(fileStream, 65536);
        try {
            return createAttachment(attachName, bufferedStream);
        } finally {
            bufferedStream.close();
        }
    }

    /**
     * Only the first getAttachmentCount entries are copied, so count 3 with four IDs and two names
     * gives two IDs.
     */
    public int[] getAttachmentIDs() {
        int attachmentCount = getAttachmentCount();
        Type type = m_impl.getType();
        Object cachedObject = m_impl.getCachedValue(type.propertyForName("AttachmentIDs"));
        int[] attachmentIDs = type.propertyForName("AttachmentIDs").toObjectIDArray(cachedObject);
        int[] sizedArray = new int[attachmentCount];
        for (int i = 0; i < sizedArray.length; i++)
            sizedArray[i] = attachmentIDs[i];

        return(sizedArray);
    }

    /**
     * Splits the cached names on newlines and trims them to the same count as getAttachmentIDs, so
     * names and IDs correspond by index.
     */
    public String[] getAttachmentNames() {
        int attachmentCount = getAttachmentCount();
        String[] attachmentNames = m_impl.getStringArray("AttachmentNames",
            "\n", false);
        String[] sizedArray = new String[attachmentCount];
        for (int i = 0; i < sizedArray.length; i++)
            sizedArray[i] = attachmentNames[i];

        return(sizedArray);
    }

    private static final String EMPTY_STRING = "";

    public void addAttachment(String attachName, int attachID) {
        // Names are stored joined by newlines, so a name containing one would read back as two
        // entries; it is rejected before any cached value changes.
        if (attachName.indexOf("\n") != -1)
            throw new IllegalArgumentException(Res.getString("ATTACHMENT_NAME_CONTAIN_NEWLINE"));

        Type type = m_impl.getType();
        m_impl.addToIntegerArray(type.propertyForName("AttachmentCount"),
                type.propertyForName("AttachmentIDs"), attachID);

        String attachmentNames = EMPTY_STRING;
        Object value = m_impl.getValue(type.propertyForName("AttachmentNames"));
        if (value != null) {
            attachmentNames = (String)value;
        }
        // An unset or empty list takes the name alone, avoiding an empty first entry; otherwise
        // "a" plus "b" gives "a\nb".
        if (attachmentNames.length() == 0)
            attachmentNames = attachName;
        else
            attachmentNames += "\n" + attachName;

        m_impl.setCachedValue("AttachmentNames", attachmentNames);
    }

    public void setAttachments(String[] attachNames, int[] attachIDs) {
        if (attachNames == null)
            Assert.nullArgument("String[]", "names");
        if (attachIDs == null)
            Assert.nullArgument("int[]", "IDs");
        // All names and the lengths are checked before anything is cached, so a bad name or a
        // mismatch leaves the cache untouched; names {"a","b"} are stored as "a\nb".
        int count = attachIDs.length;
        if (attachNames.length != count) {
            String msg = Res.getString("ATTACHMENT_NAMES_AND_IDS_MUST_MATCH");
            throw new IllegalArgumentException(msg);
        }
        String attachmentNames = EMPTY_STRING;
        for (int i = 0; i < count; i++) {
            String name = attachNames[i];
            if (name.indexOf("\n") != -1)
                throw new IllegalArgumentException(Res.getString("ATTACHMENT_NAME_CONTAIN_NEWLINE"));
            if (i > 0)
                attachmentNames += "\n";
            attachmentNames += name;
        }


        m_impl.setCachedValue("AttachmentNames", attachmentNames);
        m_impl.setCachedValue("AttachmentIDs", attachIDs);
        m_impl.setCachedValue("AttachmentCount", new Integer(count));
    }

    public void removeAttachment(int attachID) {
        // The position is looked up in the trimmed ID list; an ID not found there raises
        // IllegalArgumentException before anything changes.
        int[] attachmentIDs = getAttachmentIDs();
        int nIndex = -1;
        for (int i = 0; i < attachmentIDs.length; i++) {
            if (attachmentIDs[i] == attachID) {
                nIndex = i;
                break;
            }
        }
        if (nIndex == -1) {
            String msg = Res.getString("ATTACHMENT_ID_MISSING");
            throw new IllegalArgumentException(msg);
        }

        String newAttachmentNames;
        int attachCount;
        String[] attachNames = null;
        // perform sanity check for attachment count and names
        {
            newAttachmentNames = EMPTY_STRING;
            attachCount = 0;

            attachNames = getAttachmentNames();
            if (nIndex >= attachNames.length) {
                Assert.internalError("Item.removeAttachment()");
            }
            // Names are rebuilt without the same position, since names and IDs correspond by
            // index: names a, b, c with position 1 removed give "a\nc".
            for (int i = 0; i < attachNames.length; i++) {
                if (i != nIndex) {
                    // attachCount counts the names kept so far, so the first kept name gets no
                    // leading newline even when position 0 is the one removed.
                    if (attachCount++ == 0) {
                        newAttachmentNames = attachNames[i];
                    } else {
                        newAttachmentNames += "\n" + attachNames[i];
                    }
                }
            }
        }

        Type type = m_impl.getType();
        Property attachmentCountProp = type.propertyForName("AttachmentCount");
        Property attachmentIDsProps = type.propertyForName("AttachmentIDs");
        m_impl.removeFromIntegerArray(attachmentCountProp, attachmentIDsProps, attachID);
        m_impl.setCachedValue("AttachmentNames", newAttachmentNames);
    }

    /**
     * Returns the smallest of the cached count, the ID array length and the name count: count 5
     * with four IDs and four names gives 4.
     */
    public int getAttachmentCount() {
        Type type = m_impl.getType();
        int itemCount = ((Integer)m_impl.getCachedValue(type.propertyForName("AttachmentCount"))).intValue();
        Property attachmentIDsProp = type.propertyForName("AttachmentIDs");
        int idCount = attachmentIDsProp.toObjectIDArray(m_impl.getCachedValue(attachmentIDsProp)).length;
        int nameCount = m_impl.getStringArray("AttachmentNames", "\n", false).length;
        if (itemCount > idCount) itemCount = idCount;
        if (itemCount > nameCount) itemCount = nameCount;
        return itemCount;
    }

}
