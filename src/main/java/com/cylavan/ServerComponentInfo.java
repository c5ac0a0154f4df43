/*
 * Holds the fixed GUIDs of the server component kinds, and describes one component by its GUID,
 * routing ordinal and primary Type. The constructor registers the new object on its primary Type
 * through setComponentInfo, so the type and its component info refer to each other from the moment
 * of construction. The primary type must therefore be non-null when the object is built.
 * getDebugString joins display name, GUID and ordinal into one line for logging.
 */
package com.cylavan;

import com.borland.cylavan.impl.util.GUID;

final class ServerComponentInfo
{
    /**
     * Each constant is parsed from a fixed GUID string once, when the class loads.
     */
    static final GUID AUDIT = new GUID("8202F933-D901-11d0-95F8-0060976EA26D");
    static final GUID CHANGEREQUEST = new GUID("8202F935-D901-11d0-95F8-0060976EA26D");
    static final GUID FILE = new GUID("8202F934-D901-11d0-95F8-0060976EA26D");
    static final GUID GENERIC = new GUID("38870671-7AF0-11d1-B301-006008929E0F");
    static final GUID PROJECT = new GUID("8202F931-D901-11d0-95F8-0060976EA26D");
    static final GUID TASK = new GUID("C52ACFFF-8F06-11d2-9FCF-00805F9B0DF2");
    static final GUID TOPIC = new GUID("8202F936-D901-11d0-95F8-0060976EA26D");
    static final GUID TRACE = new GUID("40a9697a-dc52-4842-a254-3999b5cebbcf");
    static final GUID USER = new GUID("8202F932-D901-11d0-95F8-0060976EA26D");
    static final GUID CHANGEPACKAGE = new GUID("992087CA-C88C-420f-98CF-884330D6FDD6");
    static final GUID STORY = new GUID("796DA6DF-E691-4B8E-BE98-C278975FF042");
    static final GUID SPRINT = new GUID("A86AFBC7-2D7F-4BFE-897F-EF999DB70349");
    static final GUID WHITEBOARD = new GUID("3CF30062-CFDC-41D8-B5F1-F2D650AF5910");
    static final GUID CONCEPT = new GUID("E9387992-2D64-4029-B3EE-A422D6D3DBD3");
    static final GUID PLAN = new GUID("2104ABDE-24FC-4F3F-B0CB-B6B26D739AC5");

    private GUID m_ID;
    private int m_routingOrdinal;
    private Type m_primaryType;

    public ServerComponentInfo(GUID ID, int routingOrdinal, Type primaryType)
    {
        super();
        m_ID = ID;
        m_routingOrdinal = routingOrdinal;
        m_primaryType = primaryType;
        // Runs last, after all fields are set, so the Type gets back an object that is already
        // complete.
        m_primaryType.setComponentInfo(this);
    }

    public GUID getID()
    {
        return m_ID;
    }

    public int getRoutingOrdinal()
    {
        return m_routingOrdinal;
    }

    public Type getPrimaryType()
    {
        return m_primaryType;
    }

    public String getDebugString()
    {
        // The output is the display name, then the GUID, then the ordinal, separated by ", "; for
        // example "File, <GUID>, 3".
        StringBuffer buff = new StringBuffer(100);
        buff.append(m_primaryType.getDisplayName());
        buff.append(", ");
        buff.append(m_ID);
        buff.append(", ");
        buff.append(m_routingOrdinal);
        return buff.toString();
    }
}
