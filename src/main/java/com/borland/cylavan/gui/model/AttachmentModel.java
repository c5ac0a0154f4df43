package com.borland.cylavan.gui.model;

import com.cylavan.Content;
import com.cylavan.ViewMember;

import java.util.Vector;

/**
 * Holds pending attachment edits for one item. m_data is what is shown, while m_new, m_remove and
 * m_modified hold what updateAttachments will apply.
 */
public class AttachmentModel
{
    private static final String     TEMP_FILE_SUFFIX = "tmp";

    private ViewMember              m_item = null;
    /**
     * Unsaved attachments get negative IDs -2, -3 and so on, which keeps them apart from stored
     * IDs (0 and up) and from -1. clearAll does not reset this counter.
     */
    private int                     m_nextNewAttachmentID = -2;
    private Vector                  m_new = new Vector();
    private Vector                  m_remove = new Vector();
    private Vector                  m_modified = new Vector();
    private Vector                  m_data = new Vector();

    /**
     * Sets the item associated with the attachments stored in this model
     * and loads its current attachments.
     */
    public void setItem(ViewMember item)
    {
        // Discards every pending change before loading the new item's attachments. The item must
        // not be null.
        clearAll();

        // Remember the new item
        m_item = item;

        // Intializes it with the attachment current infos
        Content[] attachments = item.getAttachments();
        for(int i=0; i < attachments.length; i++)
        {
            addAttachment(attachments[i].getName(), attachments[i].getID(), attachments[i]);
        }
    }

    /**
     * Sets the associated item without reloading the attachments.
     */
    public void setInternalItem(ViewMember item)
    {
        // Unlike setItem, keeps the loaded data and any pending changes.
        m_item = item;    
    }

    /**
     * Adds an attachment to the internal data vector by its content.
     */
    private void addAttachment(String name, int id, Content content)
    {
        m_data.addElement(new Attachment(name, id, content));
    }

    /**
     * Used to add new attachments to the model.  An ID of -1 gets a new
     * temporary negative ID.
     */
    public void addNewAttachment(String name, int id, Content content)
    {
        Attachment att = new Attachment(name, id, content);
        m_new.addElement(att);
        m_data.addElement(att);
    }

    public void removeAttachment(Object remove)
    {
        // Removal matches through Attachment.equals, meaning by name and ID. Unsaved attachments
        // also go into m_remove, and updateAttachments skips them.
        m_remove.addElement(remove);
        m_data.removeElement(remove);
        m_modified.removeElement(remove);
        m_new.removeElement(remove);
    }

    public void updateAttachment(Object update, Content content)
    {
        if(update instanceof Attachment)
        {
            int index = m_data.indexOf(update);
            if(index == -1)
            {
                // anything else is bogus, we should have the prop in the model.
                throw new RuntimeException("Unable to locate attachment to update");
            }
            Attachment att = (Attachment)m_data.get(index);
            att.update(content);
            // Only stored attachments are tracked as modified. An unsaved one is the same object
            // held in m_new, so its new content goes out with it.
            if(att.getID() >= 0)
            {
                if(!m_modified.contains(update))
                {
                    m_modified.addElement(update);
                }
            }
        }
    }

    /**
     * Returns the vector containing all of the (non removed) attachment entries.
     */
    public Vector getAttachmentData()
    {
        // Returns the live vector, so callers see later changes to it.
        return m_data;
    }

    /**
     * Returns the object array containing all of the (non removed) attachment entries.
     */
    public Object[] getAttachmentArray()
    {
        Object[] array = new Object[m_data.size()];
        m_data.copyInto(array);

        return array;
    }

    /**
     * Access method to access the name of the attachment
     */
    public static String getAttachmentName(Object att)
    {
        if(att instanceof Attachment)
        {
            return ((Attachment)att).getName();
        }
        return null;
    }

    /**
     * Access method to access ID of attachment
     */
    public static int getAttachmentID(Object att)
    {
        if(att instanceof Attachment)
        {
            return ((Attachment)att).getID();
        }
        return -1;
    }

    /**
     * Access method to get actual content
     */
    public static Content getContent(Object att)
    {
        if(att instanceof Attachment)
        {
            return ((Attachment)att).getContent();
        }
        return null;
    }

    public Content getAttachmentByID(int id)
    {
        // Unlike the static overload, this one searches the model, including unsaved attachments
        // with negative IDs.
        for(int i=0; i < m_data.size(); i++)
        {
            Attachment att = (Attachment)m_data.get(i);
            if(att.getID() == id)
            {
                return att.getContent();
            }
        }
        
        return null;
    }


    public static Content getAttachmentByID(ViewMember item, int attachmentID)
    {
        Content[] attachments = item.getAttachments();
        for(int i = 0; i < attachments.length; i++)
        {
            if(attachments[i].getID() == attachmentID)
            {
                return attachments[i];
            }
        }

        return null;
    }

    public void clearAll()
    {
        m_data.removeAllElements();
        m_new.removeAllElements();
        m_remove.removeAllElements();
        m_modified.removeAllElements();
    }


    private Attachment getModifiedAttachment(int id)
    {
        for(int i=0; i < m_modified.size(); i++)
        {
            Attachment att = (Attachment)m_modified.get(i);
            if(att.getID() == id)
                return att;
        }
        return null;
    }

    /**
     * Applies the new, modified and removed attachments to the associated item.
     *
     * @param doChange  True if the associated item should be updated immediately, false otherwise.
     * @return          True if there are any new, modified or removed attachments, false otherwise.
     */
    public boolean updateAttachments(boolean doChange)
    {
        if(m_new.size() == 0 &&
           m_remove.size() == 0 &&
           m_modified.size() == 0)
        {
            return false;
        }

        // With doChange false, the method only reports whether changes are pending. In either case
        // the pending lists are kept.
        if(doChange)
        {
            Vector ids = new Vector();
            Vector contents = new Vector();

            // Builds the final list in this order: the item's current attachments with modified
            // content substituted, then removed ones dropped, then new ones appended.
            Content[] attachments = m_item.getAttachments();
            for(int i=0; i < attachments.length; i++)
            {
                Content content = attachments[i];
                int id = content.getID();
                
                Attachment modified = getModifiedAttachment(id);
                if(modified != null)
                {
                    content = modified.getContent();
                }
                
                ids.addElement(new Integer(id));
                contents.addElement(content);
            }

            for(int i=0; i < m_remove.size(); i++)
            {
                Attachment att = (Attachment)m_remove.elementAt(i);
                Integer key = new Integer(att.getID());
                if(att.getID() < 0)
                {
                    // The attachment to be removed was never actually added in the model, skip it.
                }
                else
                {
                    // Drop the removed attachment from the lists
                    int index = ids.indexOf(key);
                    ids.remove(index);
                    contents.remove(index);
                }
            }

            for(int i=0; i < m_new.size(); i++)
            {
                Attachment att = (Attachment)m_new.elementAt(i);
                ids.addElement(new Integer(att.getID()));
                contents.addElement(att.getContent());
            }

             attachments = (Content[])contents.toArray(new Content[contents.size()]);
            m_item.setAttachments(attachments);
        }

        return true;
    }

    private class Attachment
    {
        private int     m_id;
        private String  m_name;
        private Content m_content;

        public Attachment(String name, int id, Content attachment)
        {
            m_name = name;
            if(id == -1)
            {
                id = m_nextNewAttachmentID;
                m_nextNewAttachmentID--;
            }
            m_id = id;
            m_content = attachment;
        }

        public String getName()
        {
            return m_name;
        }

        public int getID()
        {
            return m_id;
        }

        public String toString()
        {
            return m_name;
        }

        public Content getContent()
        {
            return m_content;
        }

        public boolean equals(Object obj)
        {
            if(obj instanceof Attachment)
            {
                Attachment att = (Attachment)obj;
                if(att.getName().equals(m_name) && att.getID() == m_id)
                {
                    return true;
                }
            }
            return false;
        }

        public void update(Content c)
        {
            m_name = c.getName();
            m_content = c;
        }
    }

    public static void copyAttachments(ViewMember from, ViewMember to, ErrorHandler h)
    {
        Content[] attachments = from.getAttachments();
        // An empty or missing source list leaves the target's attachments as they were rather than
        // clearing them.
        if(attachments == null || attachments.length == 0)
        {
            return;
        }
        to.setAttachments(attachments);
    }
}
