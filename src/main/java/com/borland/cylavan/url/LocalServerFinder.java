/*
 * Keeps a file-backed list that maps repository GUIDs to "host:port" strings, so callers can find
 * which servers hold a repository. saveMapping, lookup and populateFromServerList first call
 * reloadIfNeeded, which rereads the file whenever its modification time differs from the last one
 * seen, so edits made by others are picked up. saveMapping moves the entry to the front of the
 * list and rewrites the whole file. populateFromServerList fills the file by connecting to each
 * listed server and recording its repository ID. The file holds lines starting with # and
 * GUID=host:port lines.
 */
package com.borland.cylavan.url;

import com.borland.cylavan.gui.model.ServerConnectionsModel;
import com.cylavan.Server;
import com.cylavan.ServerInfo;
import com.cylavan.ServerInfoCollection;
import com.borland.cylavan.impl.util.Encoding;
import com.borland.cylavan.impl.util.GUID;
import com.borland.cylavan.impl.util.ISO8601;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.MalformedURLException;
import java.util.ArrayList;

public class LocalServerFinder implements ServerFinder
{
    /**
     * The file name used beside the default server list file when no backing file is given.
     */
    private static final String FILE_NAME = "server.guids";

    /**
     * One GUID and host:port pair. Equality needs both fields to match, so one GUID can map to
     * several hosts and one host to several GUIDs. equals and hashCode dereference both fields, so
     * neither may be null.
     */
    private class Entry
    {
        public Entry(GUID guid, String hostport)
        {
            super();
            this.guid = guid;
            this.hostport = hostport;
        }

        public String hostport = null;
        public GUID guid = null;

        public boolean equals(Object o)
        {
            if (o == null) { return false; }

            if (o instanceof Entry)
            {
                Entry other = (Entry)o;
                return other.guid.equals(guid) && other.hostport.equals(hostport);
            }

            return false;
        }

        public int hashCode()
        {
            // Combines both fields so that entries equal under equals hash alike.
            return guid.hashCode() + 47 * hostport.hashCode();
        }
    }

    /**
     * Most recently saved entries come first: updateEntry inserts at index 0, and lookup returns
     * hosts in this order.
     */
    private ArrayList m_entries = new ArrayList();
    /**
     * Modification time seen at the last load or save. The initial -1 forces the first reload
     * whenever the file exists.
     */
    private long m_lastMod = -1;
    private File m_propFile = null;

    /**
     * A null file defaults to server.guids in the directory of ServerInfoCollection's default
     * file; the file need not exist yet.
     */
    public LocalServerFinder(File backingFile) throws IOException
    {
        m_propFile = backingFile;
        if (m_propFile == null)
        {
            // default it to server.guids next to the default server list file
            File defaultFile = ServerInfoCollection.getDefaultFile();
            m_propFile = new File(defaultFile.getParent(), FILE_NAME);
        }
    }

    public LocalServerFinder() throws IOException
    {
        this(null);
    }

    /**
     * Validation runs before anything touches the file. The reload runs before the update so that
     * entries written elsewhere since the last read survive the full rewrite. Host srv with port
     * 49201 is stored as "srv:49201". The method always returns true.
     */
    public boolean saveMapping(String host, int port, GUID repositoryID) throws IOException
    {
        validateHostName(host);
        reloadIfNeeded();
        updateEntry(host + ":" + port, repositoryID);
        save();
        return true;
    }

    public String[] lookup(GUID repositoryID) throws IOException
    {
        reloadIfNeeded();

        ArrayList list = new ArrayList();
        repositoryID.getCanonicalFormat();
        Entry e;
        for(int i = 0, len = m_entries.size(); i < len; i++)
        {
            e = (Entry)m_entries.get(i);
            // Matches use GUID equality. A GUID with no entries gives an empty array, never null.
            if (repositoryID.equals(e.guid)) { list.add(e.hostport); }
        }

        String[] result = new String[list.size()];
        for(int i = 0; i < result.length; i++) { result[i] = (String)list.get(i); }
        return result;
    }

    public boolean localFileExists()
    {
        return m_propFile != null && m_propFile.exists();
    }

    private void reloadIfNeeded() throws IOException
    {
        // reload the data from disk if we haven't read
        // it at all or if it's been modified since we last read it
        if (m_propFile != null && m_propFile.exists() && m_propFile.lastModified() != m_lastMod)
        {
            ArrayList newlist = new ArrayList();
            InputStream in = null;
            try
            {
                in = new BufferedInputStream(new FileInputStream(m_propFile));
                loadFrom(in, newlist);
                // The list is replaced only after a complete read, so an IOException mid-read
                // keeps the old entries. m_lastMod is still updated in finally, so that file
                // version is not read again until it changes.
                m_entries = newlist;
            }
            finally
            {
                if (in != null) { in.close(); }
                m_lastMod = m_propFile.lastModified();
            }
        }
    }

    private void loadFrom(InputStream in, ArrayList list) throws IOException
    {
        // The file is read as UTF-8 through the Encoding helper, matching saveTo.
        BufferedReader rdr = new BufferedReader(new InputStreamReader(in, Encoding.UTF_8.getPlatformNameForReading()));
        String line;
        String[] parts;
        GUID g;

        line = rdr.readLine();
        while (line != null)
        {
            line = line.trim();
            // Lines are trimmed first, so indented comment lines are skipped as well.
            if (line.startsWith("#")) { /* skip the line */ }
            else
            {
                try
                {
                    // Anything other than exactly two non-null parts, or GUID text the GUID
                    // constructor rejects, is skipped silently, including blank lines.
                    parts = URI.split(line, "=", true);
                    if (parts != null && parts.length == 2 && parts[0] != null && parts[1] != null)
                    {
                        g = new GUID(parts[0]);
                        list.add(new Entry(g, parts[1]));
                    }
                }
                catch(Throwable t)
                {
                    // skip the entry, just move on...
                }
            }
            line = rdr.readLine();
        }
    }

    private void saveTo(OutputStream out, ArrayList list) throws IOException
    {
        Entry e;

        // The header lines start with #, so loadFrom skips them on the next read.
        BufferedWriter w = new BufferedWriter(new OutputStreamWriter(out, Encoding.UTF_8.getPlatformNameForWriting()));
        w.write("# GUID to host:port mapping");
        w.newLine();
        w.write("# last updated: " + ISO8601.toGMTString(System.currentTimeMillis()));
        w.newLine();

        // Iterates m_entries; save passes that same list as the argument.
        for(int i = 0, len = m_entries.size(); i < len; i++)
        {
            e = (Entry)m_entries.get(i);
            w.write(e.guid.getCanonicalFormat());
            w.write("=");
            w.write(e.hostport);
            w.newLine();
        }
        // Flushing pushes all buffered text to the stream before save closes it; the writer itself
        // is not closed here.
        w.flush();
    }

    private void updateEntry(String hostport, GUID guid)
    {
        int index = -1;
        Entry e;

        Entry newEntry = new Entry(guid, hostport);

        for(int i = 0, len = m_entries.size(); i < len; i++)
        {
            e = (Entry)m_entries.get(i);
            // Only an identical GUID and host:port pair is replaced; the same host with a new GUID
            // adds a second entry. Example: saving (G1, srv:1) into [(G2, x), (G1, srv:1)] gives
            // [(G1, srv:1), (G2, x)].
            if (e.equals(newEntry))
            {
                index = i;
                break;
            }
        }

        if (index != -1) { m_entries.remove(index); }

        // insert at top of list
        m_entries.add(0, newEntry);
    }

    private void save() throws IOException
    {
        if (m_propFile != null)
        {
            OutputStream out = null;
            try
            {
                out = new BufferedOutputStream(new FileOutputStream(m_propFile));
                saveTo(out, m_entries);
            }
            finally
            {
                if (out != null) { out.close(); }
            }

            // Recording the new timestamp lets the next reloadIfNeeded skip rereading the file
            // just written.
            m_lastMod = m_propFile.lastModified();
        }
    }

    private void validateHostName(String host) throws MalformedURLException
    {
        // A null host throws the unchecked IllegalArgumentException, not MalformedURLException.
        if (host == null) { throw new IllegalArgumentException("host name may not be null"); }

        // '=' would break the GUID=host split on load, ':' already separates the port, and
        // whitespace or line breaks would break the one-entry-per-line format. "my host" fails on
        // the space and reports 0x20.
        String invalid = "=:\r\n\t ";
        for(int i = 0, len = invalid.length(); i < len; i++)
        {
            char ch = invalid.charAt(i);
            if (host.indexOf(ch) != -1)
            {
                throw new MalformedURLException("Invalid character in host name: 0x" + Integer.toHexString((int)ch));
            }
        }
    }

    /**
     * Contacts the servers from the ServerInfoCollection and stores the
     * results of connecting to them in the local file managed by this finder.
     *
     * Note that connections to servers will be attempted, which
     * can take a long time on slow networks.
     *
     * Failures from the server connections are reported with Debug.debug()
     * and no other action is taken.
     */
    public void populateFromServerList(ServerInfoCollection list) throws IOException
    {
        reloadIfNeeded();

        ServerInfo[] servers = (ServerInfo[])list.toArray(new ServerInfo[]{});
        ServerInfo info;
        Server s;
        GUID guid;
        int port;

        // Each server is tried on its own. Any Throwable, including an IOException from
        // saveMapping, is only logged, and the loop moves on to the next server.
        for(int i = 0; i < servers.length; i++)
        {
            info = servers[i];
            try
            {
                Debug.debug("checking out: " + info);
                port = info.getPort();
                s = ServerConnectionsModel.newServer(info);
                s.connect();
                guid = s.getRepositoryID();
                Debug.debug("found: " + guid);
                s.disconnect();
                s = null;
                // Each success rewrites the file at once, so mappings found before a later failure
                // are already stored.
                saveMapping(info.getHost(), port, guid);
            }
            catch(Throwable t)
            {
                Debug.debug("failed: " + info);
            }
        }
    }

    public void populateFromDefaultServerList() throws IOException
    {
        // Reads the default server list file and tries every server in it.
        ServerInfoCollection list = new ServerInfoCollection(ServerInfoCollection.getDefaultFile());
        populateFromServerList(list);
    }


}
