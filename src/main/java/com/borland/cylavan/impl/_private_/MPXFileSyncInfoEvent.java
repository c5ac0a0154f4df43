/*
 * Parses a file sync-info event and exposes its values through FileSyncInfo, RevisionIdentifier
 * and FileDigest views. The constructor lets the superclass parse the raw bytes. It then reads the
 * file and sync fields from m_eventData and the server GUID from m_eventHeader, converting types
 * as it goes, and finally calls dump. getFileSyncInfo builds new anonymous wrappers on each call,
 * but all of them read and write the same fields of this event, so a setter on any view changes
 * what every other view and getter sees.
 */
package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.FileDigest;
import com.borland.cylavan.impl.FileSyncInfo;
import com.borland.cylavan.impl.MPXException;
import com.borland.cylavan.impl.RevisionIdentifier;
import com.borland.cylavan.impl.Server;
import com.borland.cylavan.impl.util.MD5;

/**
 * This class contains the sync info of a file carried by an event.
 */
public class MPXFileSyncInfoEvent extends MPXEvent
{
    private int     m_nPathID               = -1;
    private String  m_strFileName           = null;
    private boolean m_bCaseSensitive        = false;
    private String  m_serverGuid            = null;
    private int     m_nSyncRootObjectID     = -1;
    private int     m_nSyncObjectID         = -1;
    private int     m_nSyncObjectVersion    = -1;
    private String  m_strSyncDotNotation    = null;
    private int     m_nSyncContentRevision  = -1;
    private double  m_SyncTime              = 0.0;
    private long    m_nSyncSize             = -1;
    private MD5     m_SyncMD5               = null;

    MPXFileSyncInfoEvent(Server serverImpl, byte[] baData) throws MPXException
    {
        // parse it
        super(serverImpl, baData);
        m_nPathID              = getRequiredInteger(serverImpl, m_eventData, "PathID");
        m_strFileName          = getRequiredString (serverImpl, m_eventData, "FileName");
        // Any nonzero integer counts as case sensitive; only 0 means case insensitive.
        m_bCaseSensitive       = getRequiredInteger(serverImpl, m_eventData, "CaseSensitive") != 0;
        // Unlike the other fields, the server GUID comes from the event header rather than the
        // event data.
        m_serverGuid           = getRequiredString (serverImpl, m_eventHeader, "ServerGuid");
        m_nSyncRootObjectID    = getRequiredInteger(serverImpl, m_eventData, "SyncRootObjectID");
        m_nSyncObjectID        = getRequiredInteger(serverImpl, m_eventData, "SyncObjectID");
        m_nSyncObjectVersion   = getRequiredInteger(serverImpl, m_eventData, "SyncObjectVersion");
        m_strSyncDotNotation   = getRequiredString (serverImpl, m_eventData, "SyncDotNotation");
        m_nSyncContentRevision = getRequiredInteger(serverImpl, m_eventData, "SyncContentRevision");
        // The time is kept as the double returned by toOATime, which is the form the FileDigest
        // view hands out and accepts.
        m_SyncTime             = getRequiredTime   (serverImpl, m_eventData, "SyncTime").toOATime();
        // The size is read as a long from the SyncSize element, so sizes beyond the int range are
        // kept.
        m_nSyncSize            = getLongValue      (serverImpl, getRequiredElement(serverImpl, m_eventData, "SyncSize"));
        // The MD5 is built from the raw binary content of the SyncMD5 element.
        m_SyncMD5              = new MD5(getBinaryValue(getRequiredElement(serverImpl, m_eventData, "SyncMD5")));

        dump();
    }

    public int getPathID()
    {
        return m_nPathID;
    }

    public String getFileName()
    {
        return m_strFileName;
    }

    public boolean isCaseSensitive()
    {
        return m_bCaseSensitive;
    }

    /**
     * Each call creates a new wrapper object, yet every wrapper sees the same underlying fields.
     */
    public FileSyncInfo getFileSyncInfo()
    {
        return new FileSyncInfo()
        {
            public RevisionIdentifier getRevisionIdentifier()
            {
                return new RevisionIdentifier()
                {
                    public String getRepositoryID()
                    {
                        // The repository ID is the server GUID; it has no setter, so it stays as
                        // parsed.
                        return m_serverGuid;
                    }
                    public int getRootObjectID()
                    {
                        return m_nSyncRootObjectID;
                    }
                    public void setRootObjectID(int i)
                    {
                        // Setters write straight into the event's fields, so the change also shows
                        // in later getFileSyncInfo results.
                        m_nSyncRootObjectID = i;
                    }
                    public int getObjectID()
                    {
                        return m_nSyncObjectID;
                    }
                    public void setObjectID(int i)
                    {
                        m_nSyncObjectID = i;
                    }
                    public int getRevisionNumber()
                    {
                        // The revision number is the parsed SyncObjectVersion.
                        return m_nSyncObjectVersion;
                    }
                    public void setRevisionNumber(int i)
                    {
                        m_nSyncObjectVersion = i;
                    }
                    public String getDotNotation()
                    {
                        return m_strSyncDotNotation;
                    }
                    public void setDotNotation(String s)
                    {
                        m_strSyncDotNotation = s;
                    }
                    public int getContentRevision()
                    {
                        return m_nSyncContentRevision;
                    }
                    public void setContentRevision(int i)
                    {
                        m_nSyncContentRevision = i;
                    }
                };
            }

            public FileDigest getFileDigest()
            {
                return new FileDigest()
                {
                    public double getFileTime()
                    {
                        return m_SyncTime;
                    }
                    public void setFileTime(double d)
                    {
                        // Writes through to the event's stored sync time, the same value the other
                        // digest views read.
                        m_SyncTime = d;
                    }
                    public long getFileSize()
                    {
                        return m_nSyncSize;
                    }
                    public void setFileSize(long n)
                    {
                        m_nSyncSize = n;
                    }
                    public MD5 getFileMD5()
                    {
                        return m_SyncMD5;
                    }
                    public void setFileMD5(MD5 md5)
                    {
                        m_SyncMD5 = md5;
                    }
                };
            }
        };
    }

    public String toString()
    {
        // Only the path ID and file name are shown; the sync values are left out.
        return super.toString() + " (" + getPathID() + ", \"" + getFileName() + "\")";
    }
}
