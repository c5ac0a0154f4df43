/*
 * Walks a two-level layout: subdirectories named with three lowercase hex characters and, inside
 * each one, files named with 32 lowercase hex characters plus ".sdb". The constructor, setDir and
 * setFile keep a cursor on the next such file and move on to the next directory when one runs out.
 * nextElement returns the source directory that SyncDB.readSourceDirectory reads from that file,
 * then advances.
 */
package com.borland.cylavan.impl._private_;

import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

public class SyncDirsEnumeration implements Enumeration {

    private File m_dir;
    private int m_dirIndex    = -1;
    private File m_currentDir;
    private File m_currentFile;
    private Vector m_hashDirs;
    private int m_syncIndex   = -1;
    private Vector m_syncFiles;
    private boolean m_done = false;

    public SyncDirsEnumeration(File dir) throws IOException {
        m_dir = dir;
        String[] dirs = dir.list();
        // list() returns null when dir is not a directory or cannot be read; treating that as
        // empty ends the enumeration at once.
        if (dirs==null) dirs = new String[0];
        m_hashDirs = new Vector();
        for (int i=0; i<dirs.length; i++)
            if (validDirName(dirs[i]))
                m_hashDirs.addElement(dirs[i]);
        setDir(0);
    }

    public boolean hasMoreElements() {
        return !m_done;
    }

    /**
     * A file whose read fails yields null rather than an error, so callers must accept null
     * elements; once m_done is set this also returns null.
     */
    public Object nextElement() {
        if (m_done) return null;
        String source = null;
        try {
            source = SyncDB.readSourceDirectory(m_currentFile);
        } catch (IOException e) {
            // Can't report error, just skip
        }
        setFile(m_syncIndex+1);
        return source;
    }

    private void setDir(int index) {
        if (index < m_hashDirs.size()) {
            m_dirIndex = index;
            m_syncFiles = new Vector();
            m_currentDir = new File(m_dir, (String)m_hashDirs.elementAt(m_dirIndex));
            String[] files = m_currentDir.list();
            if (files==null) files = new String[0];
            for (int i=0; i<files.length; i++) {
                String name = files[i];
                if (validDBName(name))
                    m_syncFiles.addElement(name);
            }
            setFile(0);
        } else {
            m_done = true;
        }
    }

    /**
     * An index past the end moves to the next directory, so empty directories are skipped; setDir
     * and setFile call each other once per empty directory.
     */
    private void setFile(int index) {
        if (index>=m_syncFiles.size()) {
            setDir(m_dirIndex+1);
        } else {
            m_syncIndex = index;
            m_currentFile = new File(m_currentDir, (String)m_syncFiles.elementAt(m_syncIndex));
        }
    }

    public static boolean validHex(char c) {
        // Accepts only digits and lowercase a to f; uppercase hex is rejected.
        if (('0'<=c && '9'>=c) || ('a'<=c && 'f'>=c)) return true;
        return false;
    }

    public static boolean validDirName(String name) {
        if (name.length()==3) {
            for (int i=0; i<3; i++) {
                if (!validHex(name.charAt(i))) return false;
            }
            return true;
        }
        return false;
    }

    public static boolean validDBName(String name) {
        if (name.length()==36 && name.endsWith(".sdb")) {
            for (int i=0; i<32; i++) {
                if (!validHex(name.charAt(i))) return false;
            }
            return true;
        }
        return false;
    }
}
