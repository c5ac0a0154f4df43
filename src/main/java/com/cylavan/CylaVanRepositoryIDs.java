/*
 * Keeps a list of host:port to repository ID pairs that mirrors a text file, which is read lazily
 * and rewritten whole. Each public call takes the object's monitor and a FileLock on the file.
 * reloadIfNeeded then re-reads the file only when its modification time differs from the one last
 * seen. find collects every location of a GUID. save moves the given pair to the front through
 * updateEntry and writes the file only if the list changed, and saveFile records the new
 * modification time so the object does not re-read its own write.
 */
package com.cylavan;


import com.cylavan.util.Assert;
import com.borland.cylavan.impl.util.Encoding;
import com.borland.cylavan.impl.util.GUID;
import com.borland.cylavan.impl.util.ISO8601;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.Vector;

/**
 * The CylaVanRepositoryIDs class implements a simple file-backed cache
 * that associates host:port pairs with repository IDs.
 * Each line of the file has the form <code>host:port=GUID</code>;
 * lines starting with <code>#</code> are comments.
 */
public class CylaVanRepositoryIDs {
    /**
     * Fixed name that getDefaultFile joins to the server list's directory.
     */
    private static final String FILE_NAME = "cylavan-repository-ids.txt"; //NOI18N
    /**
     * The backing file, fixed at construction. It also serves as the target of every FileLock.
     */
    private final java.io.File m_propFile;
    /**
     * In-memory copy of the file's entries in file order. The front holds the most recently saved
     * mapping.
     */
    private Vector m_entries = new Vector();
    /**
     * The file's modification time when m_entries was last loaded or written. The initial -1
     * forces a load the first time the file exists.
     */
    private long m_lastMod = -1;


    /**
     * Constructs a CylaVanRepositoryIDs object
     * backed by the default file.
     *
     * @exception IOException if the location of the default file cannot be determined.
     */
    public CylaVanRepositoryIDs()
            throws IOException {
        // The default location comes from ServerInfoCollection, so any IOException it raises
        // surfaces from this constructor.
        this(getDefaultFile());
    }


    /**
     * Constructs a CylaVanRepositoryIDs object
     * backed by an arbitrary file.
     *
     * @param file where to read and save the data.
     *
     * @exception IOException declared for callers.
     */
    public CylaVanRepositoryIDs(final java.io.File file)
            throws IOException {
        if (file == null) {
            Assert.nullArgument("java.io.File"); //NOI18N
        }
        // The file need not exist yet; nothing is read until the first find or save.
        m_propFile = file;
    }


    /**
     * Returns the location of the default file, which resides in the
     * same directory as the server list file.
     *
     * @return The File that backs the object.
     *
     * @exception IOException If the location cannot be determined.
     */
    public static java.io.File getDefaultFile()
            throws IOException {
        // If the server list path has no parent, getParent returns null and the new File resolves
        // FILE_NAME relative to the working directory.
        final java.io.File serverListFile = ServerInfoCollection.getDefaultFile();
        // Same directory as the server list file, under a fixed name.
        return new java.io.File(serverListFile.getParent(), FILE_NAME);
    }


    /**
     * Gets the host:port locations known to hold a given repository.
     *
     * @param key repository ID to find.
     *
     * @return Strings of the form "host:port" that contain this GUID.
     * If the array is empty, the GUID is "unknown."
     *
     * @exception IOException if there is an error communicating
     * with the persistent storage.
     */
    public synchronized String[] find(final GUID key)
            throws IOException {

        if (key == null) {
            Assert.nullArgument("GUID"); //NOI18N
        }

        // Matches are gathered while the lock is held and copied into an array after release.
        final Vector t = new Vector();
        // synchronized orders threads within this process. The FileLock coordinates with other
        // users of the file and is released in finally even when reading fails.
        final FileLock lck = new FileLock(m_propFile);
        try {
            reloadIfNeeded();

            for (int i = 0, end = m_entries.size(); i < end; i++) {
                final Entry entry = (Entry) m_entries.get(i);
                // One GUID can be known at several host:port pairs, so all matches are returned,
                // front of the list first.
                if (key.equals(entry.guid)) {
                    t.addElement(entry.hostport);
                }
            }
        } finally {
            lck.release();
        }

        // An unknown GUID yields an empty array, never null.
        final String[] hosts = new String[t.size()];
        t.copyInto(hosts);
        return hosts;
    }


    /**
     * Updates the list to reflect the most recent
     * knowledge of where a repository resides.
     * A new or changed entry is put at the front of the list
     * and the file is written.
     *
     * @param host TCP host, either hostname or dotted-decimal, to update.
     * @param port TCP port to update.
     * @param key repository that is known to be at host:port
     *
     * @exception IOException if there is an error communicating
     *                        with the persistent storage.
     */
    public synchronized void save(final String host, final int port, final GUID key)
            throws IOException {

        if (host == null) {
            Assert.nullArgument("String", "host"); //NOI18N
        }
        if (key == null) {
            Assert.nullArgument("GUID"); //NOI18N
        }

        // Host "srv" and port 49201 give "srv:49201", the key that updateEntry compares.
        final String hostport = new StringBuffer().append(host).append(':').append(port).toString();

        final FileLock lck = new FileLock(m_propFile);
        try {
            // Reloading first makes updateEntry compare against whatever the file holds now, not
            // only what this object last saw.
            reloadIfNeeded();
            // updateEntry edits m_entries in place; if saveFile then throws, the in-memory list
            // keeps the change while the file does not.
            final boolean modified = updateEntry(hostport, key);
            // The file is rewritten only when the list actually changed.
            if (modified) {
                saveFile();
            }
        } finally {
            lck.release();
        }
    }



    /**
     * Reflect the current data on disk, reloading it
     * and updating <code>m_lastMod</code> if
     * the file exists and was changed since last seen.
     *
     * @exception IOException If the file could not be loaded.
     */
    private void reloadIfNeeded()
            throws IOException {
        // If the file is missing, the in-memory list is kept. An unchanged modification time skips
        // the reload.
        if (m_propFile.exists() && (m_propFile.lastModified() != m_lastMod)) {
            final int MAX_RETRIES = 3;
            IOException error = null;
            // Up to three attempts. m_entries is replaced only after a full parse, so a failure
            // keeps the previous list. The last error is thrown after the third failure.
            for (int i = 0; i < MAX_RETRIES; i++) {
                // A fresh Vector for each attempt, so entries from a failed partial parse are
                // discarded.
                final Vector t = new Vector();
                InputStream source = null;
                try {
                    source = new BufferedInputStream(new FileInputStream(m_propFile));
                    loadFrom(source, t);
                    m_entries = t;
                    // Recorded after the read, so the next call reloads only if the file changes
                    // again.
                    m_lastMod = m_propFile.lastModified();
                    // Clearing error and breaking ends the retries after the first success.
                    error = null;
                    break;
                } catch (final IOException e) {
                    error = e;
                } finally {
                    if (source != null) {
                        // close can itself throw IOException, which leaves the method at once and
                        // skips any remaining attempts.
                        source.close();
                    }
                }
            }

            // Reached only when all three attempts threw; m_lastMod is untouched, so the next call
            // tries to reload again.
            if (error != null) {
                throw error;
            }
        }
    }


    /**
     * Load the data from a specific stream in the
     * format specified by the class's documentation.
     *
     * @param source Input stream (caller must later close) from which to read.
     * @param result Vector of entries to fill in
     *               with the result of this operation.
     *
     * @exception IOException If the mapping could not be loaded.
     */
    private void loadFrom(final InputStream source, final Vector result)
            throws IOException {
        final BufferedReader rdr = new BufferedReader(
                new InputStreamReader(source, Encoding.UTF_8.getPlatformNameForReading()));
        // readLine returns null at end of stream, which ends the loop.
        for (String line = rdr.readLine(); line != null; line = rdr.readLine()) {
            // trim removes only surrounding whitespace; "a:1 = G" keeps the inner spaces in both
            // the host:port text and the GUID text.
            line = line.trim();
            // Blank lines and lines starting with # are skipped, which covers the header that
            // saveTo writes.
            if ((line.length() > 0) && !line.startsWith("#")) { // NOT A COMMENT //NOI18N
                try {
                    // Split at the last '=', so the host:port part may itself contain '='. A
                    // position of 0 (empty host:port) or -1 (no '=') skips the line.
                    final int POS_EQ = line.lastIndexOf('=');
                    if (POS_EQ > 0) {
                        // For "srv:49201=G" this gives hostport "srv:49201" and guidStr "G".
                        final String hostport = line.substring(0, POS_EQ);
                        final String guidStr = line.substring(POS_EQ + 1);
                        // the following constructor call will throw an
                        // unchecked exception on invalid syntax;
                        // if so, fall through to ignore this line
                        final GUID guid = new GUID(guidStr);
                        // Lines whose GUID fails to parse never get here; the catch below drops
                        // them silently.
                        result.addElement(new Entry(hostport, guid));
                    }
                } catch (final RuntimeException e) {
                }
            }
        }
    }


    /**
     * Inserts the given entry at the front of the internal list.
     *
     * @param hostport Contains hostname or IP address and port separated by a colon.
     * @param guid Repository ID at the given location considered most recent knowledge.
     *
     * @return Whether there was a change.
     */
    private boolean updateEntry(final String hostport, final GUID guid) {
        // Becomes true when the pair must move: the matched host:port has a different GUID, or the
        // same GUID appears ahead of it.
        boolean acceptable = false;
        // Stays -1 when the host:port is not in the list.
        int foundIdx = -1;

        // Walks from the front until the host:port is found. With [a:1=G, b:2=G], saving b:2 with
        // G first meets G at index 0. The b:2 entry then moves to the front, giving [b:2=G,
        // a:1=G], and true is returned.
        for (int i = 0, end = m_entries.size(); i < end; i++) {
            final Entry entry = (Entry) m_entries.get(i);
            // Only the first matching host:port is considered; a duplicate further down, which a
            // loaded file may hold, is left in place.
            if (hostport.equals(entry.hostport)) {
                foundIdx = i;
                if (!guid.equals(entry.guid)) {
                    acceptable = true;
                }
                break;
            } else if (guid.equals(entry.guid)) {
                acceptable = true;
            }
        }

        // Nothing changes only when the host:port already maps to this GUID and no earlier entry
        // holds the same GUID.
        if (!acceptable && (foundIdx != -1)) { // ALREADY KNOWN, NOTHING TO UPDATE
            return false;
        }

        if (foundIdx != -1) {
            // Removing the old position before inserting keeps save from adding a second entry for
            // the same host:port.
            m_entries.remove(foundIdx);
        }
        // A host:port not yet known is always added at the front.
        m_entries.insertElementAt(new Entry(hostport, guid), 0);

        return true;
    }


    /**
     * Save the data to disk, updating <code>m_lastMod</code>.
     *
     * @exception IOException If the file could not be saved.
     */
    private void saveFile()
            throws IOException {
        OutputStream target = null;
        try {
            // Truncates and rewrites the whole file from m_entries.
            target = new BufferedOutputStream(new FileOutputStream(m_propFile));
            // If the write throws, target is still closed and the exception propagates, leaving
            // m_lastMod unchanged.
            saveTo(target, m_entries);
        } finally {
            if (target != null) {
                target.close();
            }
        }
        // Read after the stream is closed, so this process's own write does not trigger a reload.
        m_lastMod = m_propFile.lastModified();
    }


    /**
     * Write the data to a specific stream in the
     * format specified by the class's documentation.
     *
     * @param target Output stream (caller must later close) to which to write.
     * @param entries Vector of entries from which to write hostport GUID pairs.
     *
     * @exception IOException If the file could not be saved.
     */
    private void saveTo(final OutputStream target, final Vector entries)
            throws IOException {
        // The writer is flushed but not closed, leaving target for saveFile to close.
        final BufferedWriter wrt = new BufferedWriter(
                new OutputStreamWriter(target, Encoding.UTF_8.getPlatformNameForWriting()));
        // Header lines start with #, so loadFrom skips them.
        wrt.write("# Maps host:port -> Last Known Repository ID");//NOI18N
        wrt.newLine();
        // The time of this write, formatted by ISO8601 in GMT.
        wrt.write("# Last updated: " + ISO8601.toGMTString(System.currentTimeMillis())); //NOI18N
        wrt.newLine();
        wrt.newLine();
        // Loops over m_entries rather than the entries parameter; saveFile passes m_entries, so
        // both are the same list.
        for (int i = 0, max = m_entries.size(); i < max; i++) {
            final Entry entry = (Entry) m_entries.get(i);
            wrt.write(entry.hostport);
            wrt.write("="); //NOI18N
            wrt.write(entry.guid.getCanonicalFormat());
            wrt.newLine();
        }
        // Without this flush, text still buffered in wrt would be lost, since saveFile closes only
        // target.
        wrt.flush();
    }


    /**
     * Associates a host:port with a repository ID.
     */
    private static class Entry {
        /**
         * Host and port for this entry, in the form "HOST:PORT".
         */
        public String hostport = null;


        /**
         * ID for the repository at this host and port.
         */
        public GUID guid = null;


        /**
         * Constructs an Entry.
         *
         * @param hostport Contains hostname or IP address and port separated by a colon.
         * @param guid Repository ID at the given location considered most recent knowledge.
         */
        public Entry(final String hostport, final GUID guid) {
            // Stores both references as given, with no null check.
            this.guid = guid;
            this.hostport = hostport;
        }


        /**
         * Determine if the parameter is semantically
         * identical to this Entry object.
         *
         * @return Whether both objects have equal GUID and equal hostname:port.
         */
        public boolean equals(final Object that) {
            boolean result = false;
            // Both null and non-Entry objects give false.
            if (that == null) {
                result = false;
            } else if (that instanceof Entry) {
                final Entry thatEntry = (Entry) that;
                result = thatEntry.guid.equals(this.guid)
                        && thatEntry.hostport.equals(this.hostport);
            }

            return result;
        }


        public int hashCode() {
            // Combines the same two fields that equals compares, so equal entries hash alike. Both
            // fields must be non-null.
            return guid.hashCode() + (47 * hostport.hashCode());
        }
    }
}
