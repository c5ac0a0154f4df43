package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.CheckinOptions;
import com.borland.cylavan.impl.Content;
import com.borland.cylavan.impl.ContentType;
import com.borland.cylavan.impl.File;
import com.borland.cylavan.impl.Label;
import com.borland.cylavan.impl.Property;
import com.borland.cylavan.impl.Server;
import com.borland.cylavan.impl.util.DateTime;
import com.borland.cylavan.impl.util.FileUtils;
import com.borland.cylavan.impl.util.Platform;

import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Vector;

public class CheckinToServer {
    private static final String EMPTY_STRING = "";
    CheckinRequest m_request = null;  // handle to a request

    public CheckinToServer(CheckinRequest request) {
        m_request = request;
    }

    /**
     * Gets the server's "preloaded content" properties (those that are submitted during the streaming upload phase of a
     * checkin, rather than in the checkin command)
     *
     * @param server The server
     *
     * @return the list of properties transmitted during a content-preloaded checkin
     */
    public static Property[] getPreloadedContentProperties(Server server) {
        // Resolved against the server's File type on every call.
        final String[] PRELOADED_CONTENT =
            {
            "MD5", "Compression", "FileSize", "HiveID",
            "Charset", "PathRevision"};

        return server.typeForName("File").propertiesForNames(PRELOADED_CONTENT);
    }

    /**
     * Gets the file's dirty properties together with the server's "preloaded content" properties
     * that are not already among them.
     *
     * @param file The file being submitted
     *
     * @return the list of properties transmitted during a content-preloaded checkin
     */
    private Property[] getPreloadedContentProperties(File file) {
        // Dirty properties come first, then the preloaded ones whose names are not already there.
        // For example, dirty {Name, MD5} gives Name, MD5, Compression, FileSize, HiveID, Charset,
        // PathRevision.
        Hashtable has = new Hashtable();
        Property[] dirtyProperties = file.getDirtyProperties();
        int length = dirtyProperties.length;
        Vector reqProps = new Vector();

        for (int i = 0; i < length; i++) {
            Property dprop = dirtyProperties[i];

            reqProps.addElement(dprop);
            has.put(dprop.getName(), dprop.getName());
        }

        Property[] preProps = getPreloadedContentProperties(file.getServer());

        for (int i = 0; i < preProps.length; i++) {

            // add the property if we don't have it already
            if (!has.containsKey(preProps[i].getName())) {
                reqProps.addElement(preProps[i]);
            }
        }
        Property[] reqPropsArr = new Property[reqProps.size()];

        reqProps.copyInto(reqPropsArr);
        return reqPropsArr;
    }

    /**
     * Save the content of this request to the vault.
     * @param server The Server in which to save the content
     * @param isBinary whether the content is binary
     * @param bNoEncoding whether to consult the server's file encoding cache
     * @return an array of properties pertaining to the saved
     *         content in the vault, for use in the update
     *         command
     */
    private Property[] saveContentToVault(Server server, boolean isBinary, boolean bNoEncoding) throws IOException {

        Property[]    requiredProperties = null;
        java.io.File  localFile          = null;
        // A stream takes priority; a local file is resolved only when there is no stream.
        InputStream   inputStream        = m_request.getCheckinFromStream();
        boolean       eolEnable          = true;
        boolean       doKeywordParse     = true;
        boolean       bFileEncodingCached = true;

        // If necessary, get the file that was sent.
        if (inputStream == null) {
            localFile = m_request.getWorkingFile();
            if (localFile == null) {
                localFile = new java.io.File(m_request.getFile().getFullName());
            }
        }

        eolEnable       = m_request.getOptions().getEOLConversionEnabled();
        doKeywordParse  = m_request.getFile().getUsesKeywords(m_request.getOptions());
        // Without bNoEncoding the cache is not consulted, and binary content counts as having a
        // known encoding.
        if (bNoEncoding) {
            bFileEncodingCached = m_request.getFile().getServer().isFileEncodingCachedValueSet(m_request.getFile());
        }
        // Binary disk files are never keyword-parsed or EOL-converted. Binary stream content is
        // exempt only when its encoding is cached.
        if (localFile != null) {
            if (isBinary) {
                doKeywordParse = eolEnable = false;
            }
        } else if (bFileEncodingCached && isBinary) {
            // Binary stream content with a known encoding is neither keyword-parsed nor EOL-converted
            doKeywordParse = eolEnable = false;
        }

        boolean bPreloadData = server.getSupportedFeatures().hasPreloadedContentCheckIn();

        // Without preloading, content is built from the file only for keyword-parsed text. Other
        // files have no content here and are streamed raw by getSender().
        if (((localFile != null) && (bPreloadData ||
                                     (!bPreloadData && !isBinary && doKeywordParse)))) {
            // Content already on the request is reused rather than rebuilt from disk.
            if (m_request.getContent() == null){
                Content newContent = FileContent.fromFile(localFile, isBinary ? ContentType.BINARY : ContentType.PLAIN_TEXT, doKeywordParse, eolEnable);
                m_request.setContent(newContent);
            }
            if (bPreloadData) {
                m_request.getContent().savePreloadedContentProperties(m_request);
                requiredProperties = getPreloadedContentProperties(m_request.getFile());
            } else {
                requiredProperties = m_request.getFile().getDirtyProperties();
            }
        } else {
            // This branch is also reached with a local file that needs no content. In that case
            // the inner test is false and only the dirty properties are returned.
            if ((m_request.getContent() == null && bPreloadData) ||
                (!bPreloadData && !isBinary && doKeywordParse)) {
                Content newContent = FileContent.fromStream(inputStream, (bFileEncodingCached && isBinary), doKeywordParse, eolEnable);
                m_request.setContent(newContent);
            }
            if (bPreloadData) {
                m_request.getContent().savePreloadedContentProperties(m_request);
                requiredProperties = getPreloadedContentProperties(m_request.getFile());
            } else {
                requiredProperties = m_request.getFile().getDirtyProperties();
            }
        }

        return requiredProperties;
    }

    /**
     * Get the Sender instance which will be used during a
     * checkin.
     * @param server The Server to send the content to
     * @param isBinary whether the content is binary
     * @param bNoEncoding whether to consult the server's file encoding cache
     * @return SendInstance for streaming upload of content, or null if the server preloads content
     */
    private Sender getSender(Server server, boolean isBinary, boolean bNoEncoding) {
        // A preloading server sent the content during saveContentToVault, so no Sender is needed.
        if (server.getSupportedFeatures().hasPreloadedContentCheckIn())
            return null;

        java.io.File  localFile        = null;
        boolean       doKeywordParse   = true;
        boolean       eolEnable        = true;
        boolean       bFileEncodingCached = true;

        eolEnable       = m_request.getOptions().getEOLConversionEnabled();
        doKeywordParse  = m_request.getFile().getUsesKeywords(m_request.getOptions());
        if (bNoEncoding) {
            bFileEncodingCached = m_request.getFile().getServer().isFileEncodingCachedValueSet(m_request.getFile());
        }

        // Source priority: prepared content, then the stream, then the working file, then the
        // File's full name.
        if (m_request.getContent() != null) {
            try {
                // The content is written to a temporary file to be sent
                localFile = java.io.File.createTempFile("tmp","tmp");
                m_request.getContent().toFile(localFile);
                // The temporary file stays on disk until the JVM exits.
                localFile.deleteOnExit();
            } catch (IOException ex) {
                throw new RuntimeException(ex.getMessage(), ex);
            }
            return Sender.getSender(localFile,
                                   (bFileEncodingCached && isBinary),
                                   doKeywordParse, eolEnable);
        } else if (m_request.getCheckinFromStream() != null) {
            return Sender.getSender(m_request.getCheckinFromStream(),
                                   (bFileEncodingCached && isBinary),
                                   doKeywordParse, eolEnable);
        }

        // Local file...
        localFile = m_request.getWorkingFile();
        // If no working file has been set for this request, work from
        // the file's full name...
        if(localFile != null) {
            return Sender.getSender(localFile,
                                   (bFileEncodingCached && isBinary),
                                   doKeywordParse, eolEnable);
        } else {
            localFile = new java.io.File(m_request.getFile().getFullName());
            return Sender.getSender(localFile,
                                   (bFileEncodingCached && isBinary),
                                   doKeywordParse, eolEnable);
        }
    }

    /**
     * Prepares the file add command for transmittal to the server.
     * @param localFile The local file about to be added
     */
    public CmdFileUpdate prepareAddCommand(java.io.File localFile)
                                    throws IOException {
        String  itemName = m_request.getFile().getName();
        String  description = m_request.getFile().getDescription();

        String  comments = m_request.getOptions().getCheckinReason();
        int     lock = m_request.getOptions().getLockType();
        boolean bNoEncoding = m_request.getFile().getServer().isFileEncodingCachedValueSet(m_request.getFile());

        // Must pass before the parent folder is read for its ID.
        m_request.getFile().verifyNotDisembodied();
        int parentFolderID = m_request.getFile().getParentFolder().getItemID();

        if (comments == null) {
            comments = EMPTY_STRING;
        }

        if (description == null) {
            description = EMPTY_STRING;
        }

        // With no local file, the content modification time of an added file stays at 0.0. A
        // checkin uses the current time instead.
        double localModTime = 0.0;
        Server server = m_request.getFile().getServer();

        // A missing item name is taken from the local path, using the client's path delimiter.
        if (itemName == null && localFile != null) {
            itemName = FileUtils.getName(localFile.getPath(),server.getClientContext().getFilePathDelimiter());
        }

        if( localFile != null )	{
            localModTime = Platform.getFileLastModified(localFile);
            // Executable is stored as the integer 1 or 0, and only on servers that support the
            // permission.
            if (server.getSupportedFeatures().hasFileExecutablePermission()){
                boolean isExec  = Platform.getFileExecutable(localFile);
                Property executableProp = m_request.getFile().getType().propertyForName("Executable");
                m_request.getFile().setValue(executableProp, new Integer(isExec ? 1 : 0));

            }
        }

        m_request.getFile().setName(itemName);
        m_request.getFile().setDescription(description);
        m_request.getFile().setContentModificationTime( new DateTime(localModTime));

        boolean isBinary = m_request.getFile().isBinary();
        boolean isKeywords = m_request.getFile().getUsesKeywords(m_request.getOptions());

        if (localFile != null) {
            if (isBinary) {
                isKeywords = false;
            }
        } else if (bNoEncoding && isBinary) {
            // Binary stream content with a known encoding is not keyword-parsed
            isKeywords = false;
        }

        // An add always consults the encoding cache and uses the File's binary flag, not the
        // result of checkBinary().
        Property[] properties = saveContentToVault( server, m_request.getFile().isBinary(), true);

        // Determine whether we should attempt to set a label
        int nLabelID = -1;
        // Only the first command prepared for a request gets the label ID; -1 means no label.
        if (!m_request.isLabeled()) {
            Label label = m_request.getOptions().getRevisionLabel();
            if (label != null) {
                nLabelID = label.getID();
                m_request.setLabeled(true); // Ensure that other requests don't attempt to label
            }
        }

        // If necessary, set up a mechanism for sending the request's content to the server
        Sender sender = getSender(server, m_request.getFile().isBinary(), true);
        return new CmdFileAdd(
            m_request.getFile(), parentFolderID, properties, comments, lock, nLabelID, isKeywords, sender, m_request.getManager());
    }

    /**
     * Prepares the check-in command
     * @param localFile The local file being checked in
     * @param preCalcRevisionInfo whether the revision information has already been computed
     */
    public CmdFileUpdate prepareCheckinCommand(java.io.File localFile, boolean preCalcRevisionInfo) throws IOException {
        CheckinOptions opts        = m_request.getOptions();
        int            lock        = opts.getLockType();

        // If the server doesn't manage locks on checkin, apply the lock request directly
        if (!m_request.getFile().getServer().getSupportedFeatures().hasCheckinLockManagement()) {
            // When the 0x10 bit is set and the server does not manage locks on checkin, the lock
            // is applied here with that bit cleared. For example, 0x11 becomes putLock(0x01).
            if ((lock & 0x10) == 0x10) {
                m_request.getFile().putLock(lock ^ 0x10, true);
            }
        }

        boolean        forceCheckin = opts.getForceCheckin();
        Server         server       = m_request.getFile().getServer();
        String         comments     = opts.getCheckinReason();
        double         localModTime = 0.0;

        if (comments == null) {
            comments = EMPTY_STRING;
        }

        boolean isKeywords = m_request.getFile().getUsesKeywords(m_request.getOptions());
        String  itemName = m_request.getFile().getName();
        if (localFile != null)	{
            localModTime = Platform.getFileLastModified(localFile);
        } else
            localModTime = DateTime.now().toOATime();

        m_request.getFile().setContentModificationTime( new DateTime(localModTime));



        // Fills m_revID and m_locallyModified before they are passed to the command below.
        if (!preCalcRevisionInfo) {
            m_request.createRevision();
        }
        // m_isBinary is set only by checkBinary(), which must run first; otherwise content is
        // treated as text.
        Property[] properties = saveContentToVault(server, m_request.m_isBinary, false);

        // Determine whether we should attempt to set a label
        int nLabelID = -1;
        if (!m_request.isLabeled()) {
            Label label = m_request.getOptions().getRevisionLabel();
            if (label != null) {
                nLabelID = label.getID();
                m_request.setLabeled(true); // Ensure that other requests don't attempt to label
            }
        }

        // If necessary, set up a mechanism for sending the request's content to the server
        Sender sender = getSender(server, m_request.m_isBinary, false);
        // m_revID and m_locallyModified stay at their defaults when force checkin is on or the
        // sync record is missing or from another repository.
        return new CmdFileCheckin( m_request.getFile(),
                                  forceCheckin,
                                  m_request.m_revID,
                                  m_request.m_locallyModified,
                                  properties,
                                  comments,
                                  lock,
                                  nLabelID,
                                  isKeywords,
                                  sender,
                                  m_request.getManager() );
    }
}
