package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl._private_.vts.comm.Command;
import com.borland.cylavan.impl.util.DateTime;

/**
 * Data retrieved and uploaded for Labels. Has methods for reading from and
 * writing to the server, and for querying and setting data values.
 */
public class Label_Data extends Cacheable
{
    private int m_id;
    private String m_name;
    private String m_description;
    private boolean m_bBuildLabel;
    private DateTime m_time;
    private DateTime m_revTime;
    private boolean m_bRevisionLabel;
    private boolean m_bDeleted;
    private boolean m_bLocked;
    private int m_modifiedMask;
    private DateTime m_createdTime;
    private int m_createdUserID;

    /**
     * Create a new <code>Label</code>
     */
    public Label_Data()
    {
        // An ID of -1 marks a label not yet stored on the server; isNew() tests for exactly this
        // value.
        m_id = -1;
        m_name = "";
        m_description = "";
        m_bBuildLabel = false;
        m_time = new DateTime(0.0);
        m_revTime = new DateTime(0.0);
        m_bRevisionLabel = false;
        m_bDeleted = false;
        m_bLocked = false;
        m_modifiedMask = 0;
        // Stays null unless readGuts reads CREATED_TIME from a server that reports the new
        // read-only label properties.
        m_createdTime = null;
        m_createdUserID = -1;
    }

    /**
     * Get the unique id for this <code>Label</code>
     * 
     * @return the unique id
     */
    public int getID()
    {
        return m_id;
    }

    /**
     * Compares the editable and type fields only; the modified mask, created time and created user
     * do not affect equality.
     */
    public boolean isEqualTo(Cacheable obj)
    {
        if (obj == null || obj instanceof Label_Data == false)
            return false;
        Label_Data that = (Label_Data) obj;
        return (this.m_id == that.m_id && this.m_name.equals(that.m_name) && this.m_description.equals(that.m_description) && this.m_bBuildLabel == that.m_bBuildLabel && this.m_time.equals(that.m_time)
                && this.m_revTime.equals(that.m_revTime) && this.m_bRevisionLabel == that.m_bRevisionLabel && this.m_bDeleted == that.m_bDeleted && this.m_bLocked == that.m_bLocked);
    }

    /**
     * Set the unique id for the <code>Label</code>
     * 
     * @param id
     */
    public void setID(int id)
    {
        m_id = id;
    }

    /**
     * Determine if the label is new.
     * 
     * @return true if the label is new. False if it already exists on the
     *         server.
     */
    public boolean isNew()
    {
        return m_id == -1;
    }

    public String getName()
    {
        return m_name;
    }

    public void setName(String name)
    {
        m_name = name;
        // Each tracked setter ORs its property bit into the mask, so isModified() stays true until
        // clearModifiedMask() is called.
        m_modifiedMask |= NAME;
    }

    public String getDescription()
    {
        return m_description;
    }

    public void setDescription(String desc)
    {
        m_description = desc;
        m_modifiedMask |= DESCRIPTION;
    }

    public boolean isBuildLabel()
    {
        return m_bBuildLabel;
    }

    public void setBuildLabel(boolean bLabel)
    {
        m_bBuildLabel = bLabel;
        // The build-label flag is tracked under the WORKFLOW bit, the same bit readGuts and
        // writeGuts use for it.
        m_modifiedMask |= WORKFLOW;
    }

    public DateTime getTime()
    {
        return m_time;
    }

    public void setTime(DateTime time)
    {
        m_time = time;
        m_modifiedMask |= TIME;
    }

    public DateTime getCreatedTime()
    {
        return m_createdTime;
    }

    public void setCreatedTime(DateTime time)
    {
        m_createdTime = time;
    }

    public int getCreatedUserID()
    {
        return m_createdUserID;
    }

    public void setCreatedUserID(int createdUser)
    {
        m_createdUserID = createdUser;
    }

    public DateTime getRevisionTime()
    {
        return m_revTime;
    }

    public void setRevisionTime(DateTime time)
    {
        m_revTime = time;
    }

    public boolean isRevisionLabel()
    {
        return m_bRevisionLabel;
    }

    public void setRevisionLabel(boolean bRevLabel)
    {
        m_bRevisionLabel = bRevLabel;
        m_modifiedMask |= LABEL_TYPE;
    }

    public boolean isDeleted()
    {
        return m_bDeleted;
    }

    public void setDeleted(boolean bDeleted)
    {
        m_bDeleted = bDeleted;
    }

    public boolean isLocked()
    {
        return m_bLocked;
    }

    public void setLocked(boolean bLocked)
    {
        m_bLocked = bLocked;
        m_modifiedMask |= LOCK;
    }

    public boolean isModified()
    {
        return m_modifiedMask != 0;
    }

    public void clearModifiedMask()
    {
        m_modifiedMask = 0;
    }

    /**
     * Read in data for the <code>Label</code> Objects
     * 
     * @param c the <code>Command</code> object to read the data from
     */
    public void readGuts(Command c) throws java.io.IOException
    {
        // NON_ITEM reads the label's own time and description but not REVISION_TIME, so the
        // revision time is copied from the time.
        readGuts(c, NON_ITEM);
    }

    /**
     * Read in data for the <code>Label</code> Objects.
     * 
     * @param c the <code>Command</code> object to read the data from
     * @param props a bit mask with bits set for properties that should be read
     */
    public void readGuts(Command c, int props) throws java.io.IOException
    {
        // Created time and user are only in the stream when the server supports these properties;
        // reading them otherwise would consume bytes meant for other data.
        final boolean readOnly = c.getServer().getSupportedFeatures().hasNewLabelReadOnlyProperties();

        // Fields are read in ascending bit order, which must match the order the server sends them
        // in.
        if ((props & ID) != 0)
            m_id = c.readInt();
        if ((props & NAME) != 0)
            m_name = c.readString();
        if ((props & DESCRIPTION) != 0)
            m_description = c.readString();
        if ((props & WORKFLOW) != 0)
            m_bBuildLabel = c.readBoolean();
        if ((props & TIME) != 0)
            m_time = new DateTime(c.readTime());
        // TIME is read before this point, so the copy below uses the freshly read time. With ITEM,
        // TIME is not read and the existing m_time is copied.
        if ((props & REVISION_TIME) != 0)
            m_revTime = new DateTime(c.readTime());
        else
            m_revTime = new DateTime(m_time.toOATime());
        if ((props & LABEL_TYPE) != 0)
            m_bRevisionLabel = c.readBoolean();
        if ((props & LOCK) != 0)
            m_bLocked = c.readBoolean();
        if (readOnly)
        {
            if ((props & CREATED_TIME) != 0)
                m_createdTime = new DateTime(c.readTime());
            if ((props & CREATED_USER) != 0)
                m_createdUserID = c.readInt();
        }
    }

    /**
     * Write out data for the <code>Label</code> Objects
     * 
     * @param c the <code>Command</code> object to write the data to
     */
    public void writeGuts(Command c) throws java.io.IOException
    {
        // Writes the same NON_ITEM set that readGuts reads by default.
        writeGuts(c, NON_ITEM);
    }

    /**
     * Write out data for the <code>Label</code> Objects.
     * 
     * @param c the <code>Command</code> object to write the data to
     * @param props a bit mask with bits set for properties that should be
     *        written
     */
    public void writeGuts(Command c, int props) throws java.io.IOException
    {
        c.getServer().getSupportedFeatures().hasNewLabelReadOnlyProperties();

        // Uses the same order as readGuts. Created time and user are never written, even when
        // their bits are set in props.
        if ((props & ID) != 0)
            c.writeInt(this.getID());
        if ((props & NAME) != 0)
            c.writeString(this.getName());
        if ((props & DESCRIPTION) != 0)
            c.writeString(this.getDescription());
        if ((props & WORKFLOW) != 0)
            c.writeBoolean(this.isBuildLabel());
        if ((props & TIME) != 0)
            c.writeTime(this.getTime().toOATime());
        if ((props & REVISION_TIME) != 0)
            c.writeTime(this.getRevisionTime().toOATime());
        if ((props & LABEL_TYPE) != 0)
            c.writeBoolean(this.isRevisionLabel());
        if ((props & LOCK) != 0)
            c.writeBoolean(this.isLocked());
    }

    // These bitmasks are used to identify specific label properties.
    static final int ID = 1; // (1 << 0)
    static final int NAME = 1 << 1;
    static final int DESCRIPTION = 1 << 2;
    static final int WORKFLOW = 1 << 3;
    static final int TIME = 1 << 4;
    static final int REVISION_TIME = 1 << 5;
    /**
     * Bits 6, 7, 10 and 11 are not used by this class.
     */
    static final int LABEL_TYPE = 1 << 8;
    static final int LOCK = 1 << 9;
    static final int CREATED_TIME = 1 << 12;
    static final int CREATED_USER = 1 << 13;

    // Property sets for labels without items and for labels with items.
    static final int NON_ITEM = ID | NAME | DESCRIPTION | WORKFLOW | TIME | LABEL_TYPE | LOCK | CREATED_TIME | CREATED_USER;
    /**
     * Label sets that include items carry a revision time instead of the time, description and
     * build flag.
     */
    static final int ITEM = ID | NAME | REVISION_TIME | LABEL_TYPE | LOCK;
    /**
     * All bits are set, so every property test passes, including the created fields when the
     * server supports them.
     */
    static final int ALL_PROPS = -1;
}
