/*
 * Tracks one application request for one file's contents: its raw MD5, its status and failure
 * reason, and an opaque argument returned to the caller. The public MD5 sent to the server is
 * computed once in the constructor.
 */
package com.borland.cylavan.cacheagent;

import com.borland.cylavan.impl.util.MD5;

public class CacheRequest {
    private Object m_reqArg;
    private int m_status;
    private MD5 m_rawMD5;
    private String m_publicMD5;
    private int m_failReason;

    /**
     * Status codes; requests start as NewRequest and are changed only through
     * CacheRequestList.setRequestStatus.
     */
    public static final int NewRequest = 0;
    public static final int RequestComplete = 1;
    public static final int RequestFailed = 2;

    public static final int NoFailure = 0;
    public static final int FailNoSuchMD5 = 1;
    public static final int FailIOError = 2;
    public static final int FailOther = 3;

    CacheRequest(MD5 rawMD5, Object reqArg) {
        m_reqArg = reqArg;
        m_rawMD5 = rawMD5;
        m_status = NewRequest;
        m_failReason = NoFailure;
        // The public MD5 is the MD5 of the raw digest's bytes, so equal raw MD5s always give equal
        // public strings.
        MD5 publicMD5 = new MD5();
        publicMD5.computeBufferMD5(m_rawMD5.getData());
        m_publicMD5 = getMD5HexString(publicMD5);
    }

    /**
     *  Returns the string representation of a MD5 instance.
     */
    private String getMD5HexString(MD5 md5) {
        StringBuffer buff = new StringBuffer(32);
        byte[] data = md5.getData();
        for (int i = 0; i < 16; ++i) {
            // Pads single-digit bytes, so 0x0A becomes "0a" and the result is always 32 lowercase
            // hex characters.
            if ((data[i] & 0xFF) < 16) {
                buff.append("0");
            }
            buff.append(Integer.toHexString((data[i] & 0xFF)));
        }
        return buff.toString();
    }

    public Object getReqArg() {
        return m_reqArg;
    }

    public String getPublicMD5() {
        return m_publicMD5;
    }

    public MD5 getRawMD5() {
        return m_rawMD5;
    }

    public int getStatus() {
        return m_status;
    }

    public int getFailReason() {
        return m_failReason;
    }

    void setStatus(int status, int failReason) {
        m_status = status;
        m_failReason = failReason;
    }
}
