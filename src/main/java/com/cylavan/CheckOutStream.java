/*
 * Reads a file revision from the server as a stream and can apply keyword expansion and
 * end-of-line conversion to it. The constructor saves the request, file and server, then init asks
 * for the file by object ID and revision number. If the request allows deltas, init prepares delta
 * details from a local copy of the file. It then opens a CheckOutInputStream and builds m_source
 * as a chain of readers. Every read and close goes through m_source, and the file detail getters
 * pass through to the CheckOutInputStream.
 */
package com.cylavan;

import com.borland.cylavan.impl.util.EOLReader;
import com.borland.cylavan.impl.util.LineProcessor;
import com.borland.cylavan.impl.util.LineReader;
import com.borland.cylavan.impl.util.MD5;
import com.borland.cylavan.impl.util.StreamUtils;
import com.borland.cylavan.impl.util.TextInputStream;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class CheckOutStream extends InputStream {
    private CheckoutFromServer.ServerCheckoutRequest m_request = null;

    private Server m_server = null;

    private File m_file = null;
    /**
     * These are filled only when deltas are on and the local delta source exists; keyword setup
     * then uses them in place of the maps from the command.
     */
    View[] m_views = null;
    User[] m_users = null;

    private InputStream m_source = null;
    private CheckOutInputStream m_checkoutInputStream = null;
    private Keywords m_keywords = null;
    private boolean m_transformsApplied = false;
    /**
     * When true, setupSourceStream adds neither keyword nor end-of-line processing, and m_keywords
     * stays null.
     */
    private boolean m_bDelayUpdate = false;

    public CheckOutStream(CheckoutFromServer.ServerCheckoutRequest request, boolean bDelayUpdate)
            throws IOException
    {
        m_request = request;
        m_file = m_request.getCheckoutRevision();
        m_server = m_file.getServer();
        m_bDelayUpdate = bDelayUpdate;

        // start the checkout and set up m_source
        init();
    }

    public boolean getTransformsApplied() {
        return m_transformsApplied;
    }

    public double getFileTime() {
        return m_checkoutInputStream.getFileTime();
    }

    public boolean getFileExecutable() {
        return m_checkoutInputStream.getFileExecutable();
    }

    public Keywords getKeywords() {
        return m_keywords;
    }

    public MD5 getSyncMD5() {
        return m_checkoutInputStream.getSyncMD5();
    }

    public int getExclusiveLockerID() {
        return m_checkoutInputStream.getExclusiveLockerID();
    }

    public int getMyLockState() {
        return m_checkoutInputStream.getMyLockState();
    }

    public FileRevisionID getFileRevisionID() {
        return m_checkoutInputStream.getFileRevisionID();
    }

    private void init()
            throws IOException
    {
        // Check out the revision this File object represents.
        int fileID = m_file.getObjectID();
        // The revision number is looked up through the property named "RevisionNumber" on the
        // file's type.
        int revisionNumber = m_file.getIntegerValue(m_file.getType().getProperties().find(
                "RevisionNumber"));

        // The request must be fully set up here and in setDeltaRequestInfo before the
        // CheckOutInputStream is created, because its constructor builds its command from the
        // request.
        m_request.checkoutByVersion(fileID, revisionNumber);

        if (m_request.getDeltasOK()) {
            setDeltaRequestInfo();
        }

        m_checkoutInputStream = new CheckOutInputStream(m_request);

        setupSourceStream();

    }

    /**
     * Returns false when the request has no delta source, so deltas are then switched off.
     */
    private boolean fileExists() {
        java.io.File mySourceFile = m_request.getDeltaSource();
        if (mySourceFile == null) {
            return false;
        }
        else {
            return mySourceFile.exists();
        }
    }

    private void setDeltaRequestInfo()
            throws IOException
    {
        // Without a local delta source, deltas are turned off and m_views and m_users stay null,
        // so keyword setup later uses the maps from the command instead.
        if (fileExists()) {
            m_request.setSyncInfo(m_file.getStatusData());

            int status = m_file.getStatus().getID();
            // Local changes are reported only for status IDs 1 and 3.
            m_request.setLocalMods(status == 1
                    || status == 3);

            MD5 myLocalMD5 = getDeltaMD5();

            m_request.setLocalMD5(myLocalMD5);

            m_views = m_file.getViews();
            m_users = m_server.getUsers();
        }
        else {
            m_request.setDeltasOK(false);
        }
    }

    /**
     * Copies the delta source, read as 8859_1, through a KeywordReader that uses a default
     * Keywords set, into a temporary file. It then renames that file onto the default checkout
     * target and returns the MD5 of the target, so the local file there is replaced by the
     * processed copy.
     */
    private MD5 getDeltaMD5() throws IOException {
        MD5 myLocalMD5 = new MD5();
        File.Keyword[] keywords = (new Keywords()).getKeywords();

        java.io.File toFile;
        java.io.File deltaSourceFile = m_request.getDeltaSource();

        toFile = m_request.getDefaultCheckoutToFile();

        InputStream inputStream = new TextInputStream(new File.KeywordReader(new LineReader(
                new InputStreamReader(new FileInputStream(deltaSourceFile), "8859_1")), keywords,
                false, m_request.getOptions().getFileEncoding()));

        // The temporary file is created in the delta source's own directory.
        java.io.File tempFile = java.io.File.createTempFile("tkw", null, deltaSourceFile
                .getParentFile());

        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(tempFile);
            StreamUtils.bufferedTransfer(inputStream, fileOutputStream, 1024);
            inputStream.close();
            fileOutputStream.close();

            toFile.delete(); // remove the target before renaming onto it
            tempFile.renameTo(toFile);
            // The hash is taken from the renamed target, not from the original delta source.
            myLocalMD5.computeFileMD5(toFile);

        }
        finally {
            inputStream.close();
            fileOutputStream.close();

            // After a successful rename the temporary file no longer exists, so it is deleted only
            // when the rename did not happen.
            if (tempFile.exists()) tempFile.delete();
        }

        return myLocalMD5;
    }

    private void setupSourceStream()
            throws IOException
    {
        LineProcessor lineProc = null;

        // With delayed update, lineProc stays null and the raw checkout bytes are passed through
        // unchanged.
        if (!m_bDelayUpdate) {
            if (m_request.getGetKeywords()) {
                Keywords keywords = new Keywords();

                CmdCheckOutInputStream cmdStream = m_checkoutInputStream.getCommand();

                // With deltas on, the views and users fetched locally are used;
                // otherwise the maps from the checked out stream are used.
                if (m_request.getDeltasOK()) {
                    keywords.setFrom(m_file, cmdStream.getKeywordValues(),
                            cmdStream.getHistory(), m_views, m_users);
                }
                else {
                    keywords.setFrom(m_file, cmdStream.getKeywordValues(),
                            cmdStream.getHistory(), cmdStream.getUserMap(), cmdStream
                                    .getViewMap());
                }

                m_keywords = keywords;

                // The keyword reader is the innermost processor and reads the raw checkout stream
                // directly.
                lineProc = new File.KeywordReader(new LineReader(
                        new Sender.IdentityReader(m_checkoutInputStream)), keywords.getKeywords(),
                        true, m_request.getOptions().getFileEncoding());
            }

            String eolStyle = m_request.getEol();

            // End-of-line conversion runs only for a non-empty style. When keywords are also on,
            // the EOL reader wraps the keyword reader, so keywords are expanded first and line
            // endings converted after.
            if (eolStyle != null && eolStyle.length() != 0) {
                if (lineProc == null) {
                    lineProc = new EOLReader(new LineReader(
                            new Sender.IdentityReader(m_checkoutInputStream)), eolStyle);
                }
                else {
                    lineProc = new EOLReader(new LineReader(lineProc), eolStyle);
                }
            }

        }

        // With no processor the raw stream is buffered directly. Otherwise TextInputStream turns
        // the processor's output back into bytes before buffering.
        m_source = lineProc == null ? (InputStream)
                new BufferedInputStream(m_checkoutInputStream)
                : (InputStream) new BufferedInputStream(new TextInputStream(lineProc));
    }

    // <<InputStream>>
    public int read() throws IOException {
        return m_source.read();
    }

    public int read(byte buffer[], int offset, int length) throws IOException {
        return m_source.read(buffer, offset, length);
    }

    public void close() throws IOException {
        // In the unprocessed case, BufferedInputStream.close closes the CheckOutInputStream, which
        // finishes its command.
        m_source.close();
    }
}
