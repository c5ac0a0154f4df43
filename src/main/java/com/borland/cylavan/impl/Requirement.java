package com.borland.cylavan.impl;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * An object representing a requirement in a CylaVan project.
 * <p>
 * To obtain a requirement object: 
 * <ul><li>query the elements of a {@link com.borland.cylavan.RequirementFolder Requirement folder}
 * </li><li>query the sub-requirements of a requirement
 * </li><li>query the coverage (trace) of a {@link com.borland.cylavan.DatasetView Dataset}, {@link com.borland.cylavan.RequirementFolder Requirement folder}, 
 * or {@link com.borland.cylavan.TestCase Test case}
 * </li></ul>
 */
public class Requirement extends TreeItem implements AttachmentContainer
{
	protected Object invoke(String invokee) throws IOException
	{
		// Maps these two method names to their calls, boxing the int results. Any other name goes
		// to the superclass.
		if ("getAmIResponsible".equals(invokee))
		{
			return new Integer(getAmIResponsible());
		}
		if ("getChildType".equals(invokee))
		{
			return new Integer(getChildType());	
		}
		else
			return super.invoke(invokee);
	}
	
	/**
	 * Binds the requirement to a view; no parent folder is set here.
	 */
	protected Requirement(Server server,  View view) {
		super( "Requirement", server, view);
	}
	
	/**
	 * Creates a new requirement in the given folder.
	 */
	public Requirement(Folder parent)
	{
		super("Requirement", parent.getServer(), parent.getView());
		
		// Server and view come from the parent folder, which then becomes this requirement's
		// parent.
		setParentFolder(parent);
	}
	
	/**
	 * A child requirement lives in its parent's folder and records the parent's item ID as its
	 * parent ID.
	 */
	public Requirement(Requirement parentReq)
	{
		this(parentReq.getParentFolder());
		
		setParentID(parentReq.getItemID());
	}
	
	/**
	 * Items of this type are tied to their parent through ParentRequirementID.
	 */
	protected Property getObjectIDProperty()
	{
		return getType().propertyForName("ParentRequirementID");
	}
	
	/**
	 * Returns a collection of the users that are responsible for 
	 * this requirement.
	 *
	 * @return a collection of user-IDs that are responsible for 
	 * this requirement.
     * Please note that this method name is a bit misleading because it
     * really returns a collection of user-IDs (of zero or more elements),
     * not just a single 'user'. See also:
     * {@link #getAmIResponsible()}.
	 */
	public int[] getResponsible()
	{
		// The array is built from the ResponsibleCount and ResponsibleIDs properties.
		return getIntegerArrayValue("ResponsibleCount", "ResponsibleIDs");
	}

    /**
     * Returns whether the 'current' user is part of the collection of
     * user-IDs responsible for this requirement.
     *
     * @return 1 if the current user is part of the collection of
     * user-IDs responsible for this requirement; otherwise 0.
     */
    public int getAmIResponsible() 
    {
        // Linear scan against the session's user ID. An empty responsible list gives 0.
        int[] userIDs = getResponsible();
        int currentUserID = getServer().getSession().getUserID();
        for(int i=0 ; i<userIDs.length ; i++)
        {
            if(userIDs[i] == currentUserID)
            {
                return 1;
            }
        }
        return 0;
    }
	
	/**
	 * Returns a value that indicates whether the 
	 * requirement is a top-level (i.e. folder-owned) or 
	 * child requirement.
	 * <p><ul><li>Top-level requirement: returns 0
	 * </li><li>Child requirement: returns 1
	 * </li></ul>
	 * @return value that indicates the requirement's 
	 * type.
	 */
	public int getChildType()
	{	
		// A ParentRequirementID of -1 marks a folder-owned requirement; any other value marks a
		// child.
		return (getIntegerValue( getType().propertyForName("ParentRequirementID")) == -1) ? 0 : 1;
	}
	
	//
	// Attachment Methods - Derived from com.borland.cylavan.impl.AttachmentContainer
	//

	private AttachmentContainerImpl m_attachmentImpl = null;

    /**
     * The attachment helper is created on first use. Every attachment method calls this first, so
     * m_attachmentImpl is set before it is used.
     */
    private void initAttachments()
	{
		if (m_attachmentImpl == null)
		{
			m_attachmentImpl = new AttachmentContainerImpl(this);
		}
    }

    /**
     * Retrieve the attachment with the given ID.
     * @param attachmentID The ID of the attachment that we wish to retrieve.
     * @param os The Stream to which we will write the attachment data.
     * @throws IOException if the attachment cannot be read.
     * @see Item#getAttachmentIDs()
     */       
	public void getAttachment(int attachmentID, OutputStream os) throws IOException
	{
		initAttachments();
		
		m_attachmentImpl.getAttachment(attachmentID, os);
    }

    /**
     * Adds a new attachment with the given name and the data from the given stream.  The system
     * will reserve a new attachment ID and return the reserved ID value.  The new ID will
     * be available if the master Item or collection is subsequently saved with post()
     * or saveAllChanges().
     * @param name The name of the attachment
     * @param is The Stream from which the attachment data will be read.
     * @return The ID of the new attachment.
     * @throws IOException if the attachment cannot be read.
     */ 
	public int createAttachment(String name, InputStream is) throws IOException
	{
		initAttachments();
		
		return m_attachmentImpl.createAttachment(name, is);
	}

    /**
     * Retrieve the attachment with the given ID.
     * @param attachID The ID of the attachment.
     * @param f The file object to which we will write the attachment data.
     * @throws IOException if the attachment cannot be read.
     * @see Item#getAttachmentIDs()
     */
	public void getAttachmentToFile(int attachID, File f) throws IOException
	{
		initAttachments();
		
		m_attachmentImpl.getAttachmentToFile(attachID, f);
	}
    
    /**
     * Add an attachment with the given name and the data from the given file.  The system
     * will reserve a new attachment ID and return the reserved ID to the caller.  The new ID will
     * be available only when the master object or collection is subsequently saved with post()
     * or saveAllChanges()
     * @param attachmentName The name of the attachment
     * @param f The File from which the attachment data will be read.
     * @return The ID of the new attachment.
     * @throws IOException if the attachment cannot be read.
     * @see Item#post()
     * @see com.borland.cylavan.util.IItemContainer#saveAllChanges(com.borland.cylavan.ItemUpdateListener)
     */   
	public int  createAttachmentFromFile( String attachmentName, File f) throws IOException
	{
		initAttachments();
		
		return m_attachmentImpl.createAttachmentFromFile(attachmentName, f);
	}

    /**
    * Get the IDs of the attachments associated with this object. 
    * @return An array containing the ID of each attachment.
    */
	public int[] getAttachmentIDs()
	{
		initAttachments();
		
		return m_attachmentImpl.getAttachmentIDs();
	}

    /**
     * Get the names of the attachments for this container.
     * @return An array containing the current names of the attachments.
     */
	public String[] getAttachmentNames()
	{
		initAttachments();
		
		return m_attachmentImpl.getAttachmentNames();
	}

    /**
     * Adds an attachment to this container. The IDs of all currently attached items
     * must be fetchable before this method can be called.
     * This method is used to associate an existing attachment to this container.
     * @param name The new name of the attachment.
     * @param id The ID of the attachment to be added to this container.
     * @see Item#post()
     * @see com.borland.cylavan.util.IItemContainer#saveAllChanges(com.borland.cylavan.ItemUpdateListener)
     */
	public void addAttachment( String name, int id)
	{
		initAttachments();
		
		m_attachmentImpl.addAttachment(name, id);
	}

    /**
     * Sets two parallel and equal length arrays of attachment names
     * and corresponding toplevel attachment IDs that wil be
     * attached to the object.  This method will replace any currently
     * attached attachments.  The IDs in idList can be retrieved via
     * the getAttachmentIDs method.
     * @param nameList A lst containing the names of the new attachments
     * @param idList A list containing the IDs of the new top-level attachments.
     * @see Item#post()
     * @see com.borland.cylavan.util.IItemContainer#saveAllChanges(com.borland.cylavan.ItemUpdateListener)
     */
	public void setAttachments( String[] nameList, int[] idList)
	{
		initAttachments();
		
		m_attachmentImpl.setAttachments(nameList, idList);
	}

    /**
     * Marks the attachment with the given ID as removed from this container.  The
     * attachment will not actually be removed until the object or collection is
     * subsequently saved with post() or saveAllChanges().
     * @param id The ID of the attachment to be removed.
     * @see Item#post()
     * @see com.borland.cylavan.util.IItemContainer#saveAllChanges(com.borland.cylavan.ItemUpdateListener)
     */
	public void removeAttachment( int id)
	{
		initAttachments();
		
		m_attachmentImpl.removeAttachment(id);
	}
	
	/**
	 * Returns the number of attachments associated with this object. The IDs of this object
	 * must be fetchable before this method can be called.
	 * @return The number of attachments.
	 */
	public int getAttachmentCount()
	{
		initAttachments();
		
		return m_attachmentImpl.getAttachmentCount();
	}
}
