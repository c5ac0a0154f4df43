/*
 * Keeps a view-compare-merge session tied to a change package. The session is serialized to a
 * temporary file and stored as an attachment whose name ends in ".vcmx", and open() reads that
 * attachment back through Session.restoreFrom. A writable open locks exclusively first, and save()
 * creates and locks a change package when needed before reattaching the session. close() then
 * unlocks the package at most once.
 */
package com.borland.cylavan.impl;

import com.borland.cylavan.impl.util.Assert;
import com.borland.cylavan.impl.viewcomparemerge.Session;

import java.io.IOException;

public abstract class ChangeSession
{
    /**
     * EXT also marks which attachment holds a session, both when it is searched for and when it is
     * written.
     */
    private static final String TMP = "session";
    private static final String EXT = ".vcmx";
    
    private boolean m_isReadOnly;
    private ChangePackage m_cp;
    private boolean m_isUnlockOnClose;
    
	protected ChangeSession()
	{
        m_isReadOnly = false;
        m_cp = null;
        m_isUnlockOnClose = false;
	}

    
    /**
     * Restores the session saved on vm and throws SDKRuntimeException when no attachment name ends
     * in the extension. For a writable session vm is locked before the restore, so a failing
     * restore can still undo the lock.
     */
    static ChangeSession open(ChangePackage cp, ViewMember vm, boolean readOnly, boolean createIfNecessary, boolean active)
    {
        AttachmentContainer attachment = vm.getAttachmentContainer();
        if(attachment==null)
            Assert.internalError("ChangeSession.open()");
        int sessionAttachment = 
            getAttachmentID(attachment);
        if(sessionAttachment==-1)
            throw new SDKRuntimeException(new IllegalStateException(Res.getString("NO_SAVED_SESSION_FOUND")));
        boolean unlockOnClose = false;
        if(!readOnly)
        {
            vm.lockExclusive();
            unlockOnClose = true;
        }
        try
        {
            ChangeSession cs = open(vm.getServer(), attachment, sessionAttachment, createIfNecessary, active);
            cs.setReadOnly(readOnly);
            cs.setChangePackage(cp);
            cs.setUnlockOnClose(unlockOnClose);
            // Cleared once the flag is handed to the session, so the finally block keeps the lock
            // on success; on any exception it stays true and the lock is dropped, with a
            // ServerException from unlock ignored.
            unlockOnClose = false;
            return cs;
        }
        finally
        {
            if(unlockOnClose)
                try
                {
                    vm.unlock();
                }
                catch(ServerException e) {}
        }
    }

    
    /**
     * Downloads the attachment to a temporary file and deserializes it, then, when active,
     * restarts it (createIfNecessary) or only connects it. The temp file is deleted in every case.
     */
    private static ChangeSession open(Server server, AttachmentContainer attachment, int sessionAttachment, boolean createIfNecessary, boolean active)
    {
    	java.io.File tmp = null;
        try
        {
            tmp = java.io.File.createTempFile(TMP, EXT);
            attachment.getAttachmentToFile(sessionAttachment, tmp);
            Session s = Session.restoreFrom(tmp, false);
            if(active)
                if(createIfNecessary)
                    s.restart(server);
                else
                    s.connect(server);
            return s;
        }
        catch(IOException e)
        {
            throw new SDKRuntimeException(e);
        }
        finally
        {
            if(tmp!=null)
                tmp.delete();
        }
    }
    
    public abstract void restart(Server server);
    
    public abstract void connect(Server server);
    
    
    /**
     * Returns the ID of the first attachment whose name ends in the extension, or -1; only indices
     * present in both arrays are checked. With names {"a.txt","b.vcmx"} and IDs {7,9}, index 0 is
     * skipped and 9 is returned.
     */
    static int getAttachmentID(AttachmentContainer attachment)
    {
        int attachmentIDs[] = attachment.getAttachmentIDs();
        String attachmentNames[] = 
            attachment.getAttachmentNames();
        int numberOfNames = Math.min(attachmentIDs.length, attachmentNames.length);
        int i = 0;
        while(i<numberOfNames) 
            if(attachmentNames[i].endsWith(EXT)) 
                return attachmentIDs[i];
            else
                i++;
        return -1;
    }

    public boolean isReadOnly()
    {
        return m_isReadOnly;
    }


    protected void setReadOnly(boolean readOnly)
    {
        m_isReadOnly = readOnly;
    }
    

    public ChangePackage getChangePackage()
    {
        return m_cp;
    }

    /**
     * Creates the package from the target view on first use and caches it in m_cp, so later calls
     * return the same object.
     */
    private ChangePackage getChangePackage(boolean createMissing)
    {
        if(m_cp==null)
            m_cp = newChangePackage(getTargetView());
        return m_cp;
    }
    

    protected void setChangePackage(ChangePackage cp)
    {
        m_cp = cp;
    }


    protected boolean isUnlockOnClose()
    {
        return m_isUnlockOnClose;
    }


    protected void setUnlockOnClose(boolean unlockOnClose)
    {
        m_isUnlockOnClose = unlockOnClose;
    }

    
    public String getName()
    {
        if(getChangePackage()==null)
            return getDefaultName();
        else
            return getChangePackage().getName();
    }

    
    public void setName(String name)
    {
        getChangePackage(true).setName(name);
    }
    
    
    public String getDescription()
    {
        if(getChangePackage()==null)
            return getDefaultDescription();
        else
            return getChangePackage().getDescription();
    }
    

    public void setDescription(String description)
    {
        getChangePackage(true).setDescription(description);
    }
    
    
    /**
     * Requires a writable, active session. A missing or still-new package is created, updated and
     * locked exclusively, and this session then unlocks it on close. The session is reattached to
     * the package, which is updated again; an IOException becomes SDKRuntimeException carrying
     * only its message.
     */
    public ChangePackage save()
    {
        if(isReadOnly())
            throw new IllegalStateException(Res.getString("CANNOT_SAVE_READONLY_SESSION"));
        if(!isActive())
            throw new IllegalStateException(Res.getString("CANNOT_SAVE_INACTIVE_SESSION"));
        ChangePackage cp = getChangePackage();
        if(cp==null || cp.isNew())
        {
            cp = createActiveChangePackage();
            cp.lockExclusive();
            m_isUnlockOnClose = true;
        }
        try
        {
            attachSession(cp);
        }
        catch(IOException e)
        {
            throw new SDKRuntimeException(e.getMessage());
        }
        cp.update();
        return cp;
    }
    
    
    private ChangePackage createActiveChangePackage()
    {
        ChangePackage cp = getChangePackage(true);
        cp.update();
        return cp;
    }
    
    
    protected ChangePackage getChangePackageForCommit()
    {
        ChangePackage cp = getChangePackage(true);
        cp.setIntegerValue(cp.getType().propertyForName("CommittedInBuild"), -2);
        return cp;
    }
    
    
    /**
     * Fills a new package from vw with this session's type, source and target views and default
     * texts, and records the logged-in user's ID as Responsibility.
     */
    private ChangePackage newChangePackage(View vw)
    {
        ChangePackage cp = vw.newChangePackage();
        cp.setSessionType(getSessionType());
        cp.setSourceView(getSourceView());
        cp.setTargetView(vw);
        cp.setName(getDefaultName());
        cp.setDescription(getDefaultDescription());
        cp.setComment(getDefaultComment());
        Server server = vw.getServer();
        cp.setIntegerValue(cp.getType().propertyForName("Responsibility"), server.getLoggedInUserID());
        return cp;
    }
    
    /**
     * Saves to a temporary file, removes the first existing session attachment, and adds the file
     * under the session name plus the extension, e.g. "Fix" becomes "Fix.vcmx". The temp file is
     * deleted even when a step throws.
     */
    protected void attachSession(ViewMember force)
        throws IOException
    {
        String attachName =
            (new StringBuffer()).
            append(getSessionAttachmentName()).
            append(EXT).toString();
        java.io.File tmp = java.io.File.createTempFile(TMP, EXT);
        try
        {
            saveTo(tmp);
            AttachmentContainer attachments = force.getAttachmentContainer();
            if(attachments==null)
                Assert.internalError("ChangeSession.attachSession()");
            int oldAttachment = 
                getAttachmentID(attachments);
            if(oldAttachment!=-1)
                attachments.removeAttachment(oldAttachment);
            int newAttachment = 
                attachments.createAttachmentFromFile(attachName, tmp);
            attachments.addAttachment(attachName, newAttachment);
        }
        finally
        {
            tmp.delete();
        }
    }
    

    protected String getSessionAttachmentName()
    {
        return getChangePackage().getName();
    }

    public abstract String getDefaultName();
    
    public abstract boolean isActive();

    public abstract boolean isCommitted();
    
    public abstract View getTargetView();

    public abstract View getSourceView();
    
    public abstract boolean hasLocks();

    public abstract int getLockCount();

    public abstract void removeLocks();

    protected abstract String getDefaultDescription();

    protected abstract String getDefaultComment();

    protected abstract SessionType getSessionType();
    
    protected abstract void saveTo(java.io.File file)
        throws IOException;

    public void close()
    {
        // The flag is cleared after unlocking so repeated calls do nothing; a ServerException from
        // unlock is ignored.
        if(m_isUnlockOnClose && m_cp!=null)
        {
            try
            {
                m_cp.unlock();
            }
            catch(ServerException e) {}
            setUnlockOnClose(false);
        }
    }

    public void close(boolean unlock)
    {
        // Unlocks only when both the argument and the flag are true; passing false clears the
        // flag, so later close() calls leave the lock held.
        setUnlockOnClose(unlock && m_isUnlockOnClose);
        close();
    }
    
}
