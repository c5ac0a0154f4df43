/*
 * Turns a string into a diff Sequence. In word mode the entries are whitespace-separated tokens,
 * each with one space appended; otherwise they are lines read through BufferedReader without their
 * terminators.
 */
package com.borland.cylavan.gui.model;

import com.borland.cylavan.impl.diff.Sequence;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.StringTokenizer;
import java.util.Vector;

public class StringSequence implements Sequence {
    private static final String TOKENS = "\r\n\t ";
    private Vector m_chars = new Vector();

    public StringSequence(String src, boolean words) throws IOException {
        if (words) {
            StringTokenizer toks = new StringTokenizer(src, TOKENS);
            // Example: "a  b\r\n" gives "a " and "b "; runs of separators produce no empty tokens.
            while (toks.hasMoreTokens())
                m_chars.addElement(toks.nextToken() + " ");
        } else {
            BufferedReader rdr = new BufferedReader(new StringReader(src));
            for (String line = rdr.readLine(); line != null; line = rdr.readLine())
                m_chars.addElement(line);
        }
    }

    public boolean add(Object o) {
        throw new RuntimeException("why is this being called?");
    }

    public Object get(int index) {
        // Indexes here are 0-based; StringDiffWriter subtracts one before calling.
        return m_chars.elementAt(index);
    }

    public int getSize() {
        return m_chars.size();
    }
}
