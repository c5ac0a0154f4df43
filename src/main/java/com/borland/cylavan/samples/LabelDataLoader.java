package com.borland.cylavan.samples;

import com.borland.cylavan.admintool.model.Res;
import com.google.gson.JsonObject;
import com.cylavan.ImpersonateUser;
import com.cylavan.Label;
import com.cylavan.Server;
import com.cylavan.TypedResource;
import com.cylavan.View;
import com.borland.cylavan.impl.util.DateTime;

/**
 * Creates labels in views. The Flags value of the record being created is held in m_labelFlags,
 * which the is...Label methods read.
 */
public class LabelDataLoader extends ArtifactDataLoader {
    
    private int m_labelFlags; 
    LabelDataLoader(Server s, TypedResource view) {
        super(s.getTypes().LABEL, view);        
    }

    @Override
    void updateTypedResource(TypedResource label, JsonObject labelData) {
        ((Label)label).update();        
    }

    @Override
    TypedResource createAndInitializeArtifactInstance(JsonObject artifactData) {
        Server s = getType().getServer();        
        int viewID = getMappedId(s.getTypes().VIEW, (Integer)getArtifactDataValue(artifactData, "ViewID"));
        View v = findView(s, viewID);                
        getArtifactDataValue(artifactData, "Flags");
        // Must run before the is...Label calls below. A missing Flags value throws
        // NullPointerException when it is unboxed.
        m_labelFlags = (Integer)getArtifactDataValue(artifactData, "Flags");
        String labelName = (String)getArtifactDataValue(artifactData, "Name");
        String labelDesc = (String)getArtifactDataValue(artifactData, "Description");   
        // A missing description becomes an empty string.
        if(labelDesc == null)
            labelDesc = "";
        
        DateTime viewConfigTime = (DateTime)getArtifactDataValue(artifactData, "LabelTime");
        
        // Impersonation is set up before the label is created, so creation is recorded under the
        // original creator and creation time.
        ImpersonateUser impersonateUsr = new ImpersonateUser(s);
        impersonateUsr.enableImpersonation();
        try {
        DateTime createdTime = (DateTime)getArtifactDataValue(artifactData, "CreatedTime");
        Integer createdBy = getMappedId(s.getTypes().USER, (Integer)getArtifactDataValue(artifactData, "CreatedUserID"));
        impersonateUsr.setCommandTime(createdTime);        
        if (createdBy != null)
            impersonateUsr.setCommandUser(s.findUser(createdBy));
        
        Label label;
        if(isRevisionLabel())
            label = v.createRevisionLabel(labelName, labelDesc, isFrozenLabel());
        else if(isViewLabel())
            label = v.createViewLabel(labelName, labelDesc, viewConfigTime, 
                                isBuildLabel(), 
                                isFrozenLabel());
        else
            throw new RuntimeException(Res.getString(Res.ERR_LOADING_SAMPLES));
        
        return label;             
        } finally {
            impersonateUsr.enableImpersonation();
        }
        
    }
    
    
     /**
      * Bit masks tested against the Flags value. For example, 0x20000001 is a locked revision
      * label, and 0x10000000 is a view label that is also a build label.
      */
     static enum LabelFlags {
        LABEL_REVISION(0x00000001),
        LABEL_WORKFLOW(0x10000000),
        LABEL_LOCKED  (0x20000000);

        LabelFlags(int value)
        {
            m_value = value;
        }
        public int value()
        {
            return m_value;
        }

        private final int m_value;
    }
     
    //---------------------------------------------------------------------------------------
    /**
     * Return <code>true</code> if this label was created when the view
     * was static to a specific revision. That is, only the single
     * version of each item that existed at the time the label was
     * created is part of the revision label.
     * @return <code>true</code> if this label is a revision label
     */
    public boolean isRevisionLabel()
    {
        return (getFlags() & LabelFlags.LABEL_REVISION.value()) != 0;
    }

    /**
     * Return <code>true</code> if this label was created when the view
     * was configured according to its current configuration. In other
     * words, version history is not part of this label.
     * @return <code>true</code> if this label is a view label
     */
    public boolean isViewLabel()
    {
        // Any value without the revision bit is a view label, including 0.
        return (getFlags() & LabelFlags.LABEL_REVISION.value()) == 0;
    }

    /**
     * Returns the flags read from the label data.
     * @return the label flags
     */
    private int getFlags()
    {
        return m_labelFlags;
    }

    /**
     * Returns <code>true</code> if this label was created when a build process was
     * not expected to need further updates to the label.
     * @return <code>true</code> if this label is a build label
     */
    public boolean isBuildLabel()
    {
        return (getFlags() & LabelFlags.LABEL_WORKFLOW.value()) != 0;
    }

    /**
     * Gets whether this label is locked from accidental removal.
     * @return <code>true</code> if the label cannot be removed without first unlocking it
     */
    public boolean isFrozenLabel()
    {
        return (getFlags() & LabelFlags.LABEL_LOCKED.value()) != 0;
    }

    @Override
    String getContainerIDProperty() {        
        return "ViewID";
    }
}
