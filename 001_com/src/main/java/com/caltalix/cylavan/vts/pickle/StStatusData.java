/*
 * Decodes one item's status record from a Command response into public fields and tags it with the
 * server GUID passed in. The values are read in one fixed order, so that order must match the
 * order in which the response was written. The two-argument read turns the dot-notation check on
 * by default.
 */
package com.caltalix.cylavan.vts.pickle;

import com.caltalix.cylavan.vts.comm.Command;
import com.caltalix.util.Assert;
import com.caltalix.util.GUID;
import com.caltalix.util.MD5;

import java.io.IOException;

/**
 *
 * A structure which contains status data about an item.
 */
public class StStatusData
{
    public int m_recordID; // record id, -1 when there is no record
    public int m_objectID;
    public int m_rootObjectID;
    public int m_version;
    public int m_fullPathRevision;
    public int m_contentRevision;
    public String m_dotNotation; // contains the dot notation, e.g. "1.1.1"
    public boolean m_onRootPath;
    public int m_prelimStatus;
    public double m_syncTime;
    public long m_syncSize;
    public MD5 m_syncMD5; // sync version signature
    public double m_recordTime; // timestamp for last record entry
    public GUID serverID;

    private StStatusData()
    {

    }

    public StStatusData( GUID rsid )
    {
        this.serverID = rsid;
    }

    public static StStatusData read( GUID rsid, Command response ) throws IOException
    {
        return read( rsid, response, true );
    }

    /**
     * Reads thirteen values in a fixed sequence. The sync size is read as an int and widened to
     * long, so it never exceeds the int range. With checkdot set, a record that exists (an id
     * other than -1) but has an empty dot notation is reported through Assert.internalError.
     */
    public static StStatusData read( GUID rsid, Command response, boolean checkdot ) throws IOException
    {
        StStatusData stsd = new StStatusData( rsid );

        stsd.m_recordID = response.readInt();
        stsd.m_objectID = response.readInt();
        stsd.m_rootObjectID = response.readInt();
        stsd.m_version = response.readInt();
        stsd.m_fullPathRevision = response.readInt();
        stsd.m_contentRevision = response.readInt();
        stsd.m_dotNotation = response.readString();
        stsd.m_onRootPath = response.readBoolean();
        stsd.m_prelimStatus = response.readInt();
        stsd.m_syncTime = response.readTime();
        stsd.m_syncSize = response.readInt();
        stsd.m_syncMD5 = response.readMD5();
        stsd.m_recordTime = response.readTime();

        if ( checkdot )
            if ( stsd.m_recordID != -1 && stsd.m_dotNotation.length() == 0 )
                Assert.internalError( "StStatusData.read(), checkdot=true, recordID=" + stsd.m_recordID );

        return stsd;
    }
}
