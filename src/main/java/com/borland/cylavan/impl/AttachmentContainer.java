package com.borland.cylavan.impl;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Attachment operations of an item: add, remove and get.
 */
public interface AttachmentContainer {
    /**
     * Get the attachment content and dump it to the specified output stream.
     *
     * @param attachID   Attachment ID as gathered via the getAttachmentIDs call
     * @param sink       The output stream to write the attachment content to
     *
     * @throws IOException  If a network error occurs.
     */
    public void getAttachment(int attachID, OutputStream sink) throws IOException;


    /**
     * Add a new named attachment to this Item.
     *
     * @param attachName The name for the new attachment
     * @param attachStream The input stream to read the attachment content from
     *
     * @return Attachment ID is returned from this call
     * @throws IOException  If a network error occurs.
     */
    public int createAttachment(String attachName, InputStream attachStream) throws IOException;

    /**
     * Get the attachment content and write it to the specified file.
     */
    public void getAttachmentToFile(int attachID, File sink) throws IOException;

    /**
     * Add a new named attachment to this Item.
     *
     * @param attachName The name for the new attachment
     * @param fileName The name of the file to read the attachment content from
     *
     * @return Attachment ID is returned from this call
     * @throws IOException  If a network error occurs.
     */
    public int createAttachmentFromFile(String attachName, File fileName) throws IOException;

    /**
     * Returns the list of attachment IDs for this Item
     *
     * @return Array of integer attachment IDs. Will be 0 length if no attachments exist.
     */
    public int[] getAttachmentIDs();

    /**
     * Returns the list of attachments in this Item
     *
     * @return Array of Strings that are the attachment names
     */
    public String[] getAttachmentNames();

    /**
     * Adds an attachment to the cached attachment list.
     *
     * @param attachName The name of the attachment
     * @param attachID   The ID of the attachment
     */
    public void addAttachment(String attachName, int attachID);

    /**
     * Replaces the cached attachment list.
     *
     * @param attachNames The names of the attachments
     * @param attachIDs   The ids of the attachment
     */
    public void setAttachments(String[] attachNames, int[] attachIDs);


    /**
     * Removes an attachment in this Item
     *
     * @param attachID The ID of the attachment to be removed. Must be a valid attachment ID for this Item
     */
    public void removeAttachment(int attachID);

    /**
     * Returns the number of attachments in this Item
     *
     * @return Integer number of attachments
     */
    public int getAttachmentCount();
}
