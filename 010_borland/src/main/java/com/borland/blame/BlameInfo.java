/*
 * Holds the details of one revision as values that the constructor sets once and the getters only
 * read afterwards. BlameCache creates one per revision, and each line of a BlameSequence refers to
 * one of them.
 */
package com.borland.blame;

import com.borland.cylavan.impl.util.DateTime;

/**
 * One revision of a file as the blame shows it: its dot notation, who made it, when, and its
 * check-in comment.
 */
public class BlameInfo
{
    private String m_dotNotation;
    /**
     * Empty, not null, when the revision has no ModifiedUserID property, as BlameCache builds it.
     */
    private String m_userName;
    private DateTime m_dateTime;
    private String m_comment;

    public BlameInfo(String dotNotation, String userName, DateTime dateTime, String comment)
    {
        m_dotNotation = dotNotation;
        m_userName = userName;
        m_dateTime = dateTime;
        m_comment = comment;
    }

    public String getDotNotation()
    {
        return m_dotNotation;
    }

    public String getUserName()
    {
        return m_userName;
    }

    public DateTime getDateTime()
    {
        return m_dateTime;
    }

    public String getComment()
    {
        return m_comment;
    }
}
