/*
 * Decodes one status record from a Command by reading its fields in a fixed order and returns it
 * as a plain holder whose public fields callers read directly. The server GUID is not read from
 * the stream; the caller supplies it.
 */
package com.caltalix.cylavan.vts.pickle;

import com.caltalix.cylavan.vts.comm.Command;
import com.caltalix.util.Assert;
import com.caltalix.util.GUID;
import com.caltalix.util.MD5;

import java.io.IOException;

public class StStatusData {
    public int m_recordID;
    public int m_objectID;
    public int m_rootObjectID;
    public int m_version;
    public int m_fullPathRevision;
    public int m_contentRevision;
    public String m_dotNotation;
    public boolean m_onRootPath;
    public int m_prelimStatus;
    public double m_syncTime;
    public long m_syncSize;
    public MD5 m_syncMD5;
    public double m_recordTime;
    public GUID serverID;

    /**
     * Sets only the server GUID; every other field keeps its Java default until read fills it.
     */
    public StStatusData(GUID serverID) {
        this.serverID = serverID;
    }

    /**
     * Same as the three-argument form with checkdot set to true.
     */
    public static StStatusData read(GUID serverID, Command cmd) throws IOException {
        return read(serverID, cmd, true);
    }

    public static StStatusData read(GUID serverID, Command cmd, boolean checkdot) throws IOException {
        StStatusData data = new StStatusData(serverID);
        // The reads must stay in this order, which has to match the order in which the fields were
        // written.
        data.m_recordID = cmd.readInt();
        data.m_objectID = cmd.readInt();
        data.m_rootObjectID = cmd.readInt();
        data.m_version = cmd.readInt();
        data.m_fullPathRevision = cmd.readInt();
        data.m_contentRevision = cmd.readInt();
        data.m_dotNotation = cmd.readString();
        data.m_onRootPath = cmd.readBoolean();
        data.m_prelimStatus = cmd.readInt();
        data.m_syncTime = cmd.readTime();
        // The size arrives as an int and is widened to long.
        data.m_syncSize = cmd.readInt();
        data.m_syncMD5 = cmd.readMD5();
        data.m_recordTime = cmd.readTime();
        // With checkdot on, a record whose ID is not -1 but whose dot notation is empty is
        // reported through Assert.internalError; an ID of -1 skips the check.
        if (checkdot && data.m_recordID != -1 && data.m_dotNotation.length() == 0) {
            Assert.internalError(new StringBuffer().append("StStatusData.read(), checkdot=true, recordID=").append(data.m_recordID).toString());
        }
        return data;
    }
}
