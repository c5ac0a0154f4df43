/*
 * Keeps two parallel lists, the lines and their revisions, which grow together through add, so
 * index i in one always matches index i in the other. BlameCache fills a sequence with the public
 * constructor for the oldest revision, and with the package constructor and add when merging each
 * newer one.
 */
package com.borland.blame;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The lines of a file's newest revision, each with the revision that last changed it.
 */
public class BlameSequence
{
    private List m_lines = new ArrayList();
    private List m_infos = new ArrayList();

    /** Starts a sequence in which every line of the text comes from the given revision. */
    public BlameSequence(String[] lines, BlameInfo info)
    {
        for (int i = 0; i < lines.length; i++)
        {
            add(lines[i], info);
        }
    }

    BlameSequence()
    {
    }

    void add(String line, BlameInfo info)
    {
        m_lines.add(line);
        m_infos.add(info);
    }

    public int size()
    {
        return m_lines.size();
    }

    public String getLine(int index)
    {
        return (String)m_lines.get(index);
    }

    public BlameInfo getBlameInfo(int index)
    {
        return (BlameInfo)m_infos.get(index);
    }

    /** The revisions that lines come from, each once, in the order their first lines appear. */
    public BlameInfo[] getAllBlameInfo()
    {
        // BlameInfo does not override equals, so revisions are told apart by instance; BlameCache
        // makes one instance per revision.
        Set infos = new LinkedHashSet(m_infos);
        return (BlameInfo[])infos.toArray(new BlameInfo[infos.size()]);
    }
}
