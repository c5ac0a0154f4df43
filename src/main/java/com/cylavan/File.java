package com.cylavan;

import com.borland.cylavan.impl.Translations;
import com.cylavan.util.Assert;
import com.borland.cylavan.impl.util.DateTime;
import com.borland.cylavan.impl.util.DotNotation;
import com.borland.cylavan.impl.util.Encoding;
import com.borland.cylavan.impl.util.FileUtils;
import com.borland.cylavan.impl.util.GUID;
import com.borland.cylavan.impl.util.LineProcessor;
import com.borland.cylavan.impl.util.LineReader;
import com.borland.cylavan.impl.util.MD5;
import com.cylavan.util.Platform;
import com.borland.cylavan.impl.util.StreamUtils;
import com.borland.cylavan.impl.util.TextInputStream;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.io.Reader;
import java.io.Serializable;
import java.io.StringReader;
import java.util.Hashtable;
import java.util.Vector;

/**
 * The CylaVan File. It represents a file in a CylaVan repository.  Files are contained by {@link Folder} objects and can be
 * checked into and out of a {@link View}.
 * 
 */
public final class File extends Item
{
    /** String used as an EMPTY string. */
    private static final String EMPTY_STRING = "";

    /** Provider of cached local file system properties, or null. */
    private LocalFileSystemPropertyProvider m_fileProperties;

    LiveObject.WebCacheLiveObject getProxy(ArtifactCacheManager.Context context)
    {
        // The proxy wraps this File in the given cache context.
        return new WebCacheFile(context, this);
    }

    /**
     * Serializable workspace sync record used by the web cache.
     * 
     */
    public static final class WebCacheWorkSpaceSync implements WorkspaceSync, Digest, Revision, Serializable
    {
        private static final long serialVersionUID = -8788081578514332022L;

        private GUID serverID;

        private int rootID;

        private int objectID;

        private int version;

        private int contentRevision;

        private DotNotation dot;

        private long size;

        private DateTime timestamp;

        private MD5 md5;

        /**
         * time is an OA time in days, and md5Data is wrapped in a new MD5.
         */
        WebCacheWorkSpaceSync(GUID serverID, int rootID, int objectID, int version, int contentRevision, DotNotation dot,
                long size, double time, byte[] md5Data)
        {
            this.serverID = serverID;
            this.rootID = rootID;
            this.objectID = objectID;
            this.version = version;
            this.contentRevision = contentRevision;
            this.dot = dot;
            this.size = size;
            timestamp = new DateTime(time);
            md5 = new MD5(md5Data);
        }

        /**
         * Copies identity and digest fields. A null argument is reported through Assert.
         */
        public WebCacheWorkSpaceSync(Revision revision, Digest digest)
        {
            if (revision == null)
                Assert.nullArgument("Revision");
            if (digest == null)
                Assert.nullArgument("Digest");
            serverID = revision.getRepositoryID();
            rootID = revision.getRootObjectID();
            objectID = revision.getObjectID();
            version = revision.getRevisionNumber();
            contentRevision = revision.getContentRevision();
            dot = revision.getDotNotation();
            size = digest.getFileSize();
            timestamp = digest.getFileTime();
            md5 = digest.getFileMD5();
        }

        /**
         * IDs and size -1 with time 0 mark an empty record for the given repository. dot and md5
         * stay null.
         */
        public WebCacheWorkSpaceSync(GUID serverID)
        {
            if (serverID == null)
                Assert.nullArgument("GUID");
            this.serverID = serverID;
            rootID = -1;
            objectID = -1;
            version = -1;
            contentRevision = -1;
            size = -1L;
            timestamp = new DateTime(0d);
        }

        /**
         * sync must be non-null, and both of its views must be non-null.
         */
        public WebCacheWorkSpaceSync(WorkspaceSync sync)
        {
            this(sync.getRevisionIdentifier(), sync.getFileDigest());
        }

        /**
         * The record is its own Revision and Digest, so setters called through either view change
         * this object.
         */
        public Revision getRevisionIdentifier()
        {
            return this;
        }

        public Digest getFileDigest()
        {
            return this;
        }

        public GUID getRepositoryID()
        {
            return serverID;
        }

        public int getRootObjectID()
        {
            return rootID;
        }

        public void setRootObjectID(int rootID)
        {
            this.rootID = rootID;
        }

        public int getObjectID()
        {
            return objectID;
        }

        public void setObjectID(int objectID)
        {
            this.objectID = objectID;
        }

        public int getRevisionNumber()
        {
            return version;
        }

        public void setRevisionNumber(int version)
        {
            this.version = version;
        }

        public DotNotation getDotNotation()
        {
            return dot;
        }

        public void setDotNotation(DotNotation dot)
        {
            this.dot = dot;
        }

        public int getContentRevision()
        {
            return contentRevision;
        }

        public void setContentRevision(int contentRevision)
        {
            this.contentRevision = contentRevision;
        }

        public long getFileSize()
        {
            return size;
        }

        public void setFileSize(long size)
        {
            this.size = size;
        }

        public DateTime getFileTime()
        {
            return timestamp;
        }

        public void setFileTime(DateTime timestamp)
        {
            this.timestamp = timestamp;
        }

        public MD5 getFileMD5()
        {
            return md5;
        }

        public void setFileMD5(MD5 md5)
        {
            this.md5 = md5;
        }

        public String toString()
        {
            // objectID, version and md5 are not included in the text.
            return serverID + ":" + rootID + ":" + dot + ":" + contentRevision + "=" + size + "/" + timestamp;
        }
    }

    /**
     * Web cache proxy of a {@link File}.
     * 
     */
    public static class WebCacheFile extends Item.WebCacheItem
    {
        WebCacheFile(ArtifactCacheManager.Context context, File file)
        {
            super(context, file);
        }

        public static WebCacheFile create(ArtifactCacheManager.Context context, Folder.WebCacheFolder folder)
        {
            // The "File" type found on the server must be a WebCacheItemType for this cast.
            return (WebCacheFile) Item.WebCacheItem.create(context, folder,
                (Item.Type.WebCacheItemType) context.getServer().findType("File"));
        }

        /**
         * md5 is required. A null revision or sync gives UNKNOWN.
         */
        public static Status getStatus(WebCacheWorkSpaceSync revision, WebCacheWorkSpaceSync sync, MD5 md5)
        {
            if (md5 == null)
                Assert.argIsTrue(false, "md5 == null");
            return Status.fromID(Status.getStatusByMD5(md5, sync, revision));
        }

        public static Status getStatus(WebCacheWorkSpaceSync revision, WebCacheWorkSpaceSync sync, long length,
                DateTime lastModified)
        {
            if (lastModified == null)
                Assert.argIsTrue(false, "lastModified == null");
            // lastModified is required and is compared as OA time in days.
            return Status.fromID(Status.getStatusByTime(length, lastModified.toOATime(), sync, revision));
        }

        public void setName(String name)
        {
            setValue("Name", name);
        }

        public String getName()
        {
            return ((File) m_liveObject).getName();
        }

        public long getSize()
        {
            return ((File) m_liveObject).getSize();
        }

        public String getArchiveName()
        {
            return ((File) m_liveObject).getArchiveName();
        }

        public int getHiveID()
        {
            return ((File) m_liveObject).getHiveID();
        }

        public KeywordFlag getKeywordFlag()
        {
            return ((File) m_liveObject).getKeywordFlag();
        }

        public MD5 getMD5()
        {
            return ((File) m_liveObject).getMD5();
        }

        public Compression getCompression()
        {
            return ((File) m_liveObject).getCompression();
        }

        public CharacterSet getCharacterSet()
        {
            return ((File) m_liveObject).getCharacterSet();
        }

        public void setCharacterSet(CharacterSet characterSet)
        {
            setValue("Charset", characterSet);
        }

        public EOLFormat getEOLFormat()
        {
            return ((File) m_liveObject).getEOLFormat();
        }

        public String getExtension()
        {
            return ((File) m_liveObject).getExtension();
        }

        public void setEOLFormat(EOLFormat eolFormat)
        {
            setValue("EOL", eolFormat);
        }

        public boolean isBinary()
        {
            return ((File) m_liveObject).isBinary();
        }

        public boolean isUnicode()
        {
            return ((File) m_liveObject).isUnicode();
        }

        public boolean isExecutable()
        {
            return ((File) m_liveObject).isExecutable();
        }

        public void setExecutable(boolean executable)
        {
            setValue("Executable", new Boolean(executable));
        }

        public String getDescription()
        {
            return ((File) m_liveObject).getDescription();
        }

        public void setDescription(String description)
        {
            setValue("Description", description);
        }

        public int getVaultVersion()
        {
            return ((File) m_liveObject).getVaultVersion();
        }

        public int getContentVersion()
        {
            return ((File) m_liveObject).getContentVersion();
        }

        public WebCacheFile getMergeVersion(WebCacheWorkSpaceSync sync)
        {
            // The history proxies' live objects are gathered so File.getMergeVersion can search
            // them, and the result is wrapped as a proxy in the same context.
            ViewMember.WebCacheViewMember[] history = getHistory();
            ViewMemberCollection items = new ViewMemberCollection();
            for (int i = 0; i < history.length; i++)
            {
                items.add(history[i].m_liveObject, false);
            }
            File mergeVersion = ((File) m_liveObject).getMergeVersion(sync, items);
            if (mergeVersion == null)
                return null;
            return (WebCacheFile) mergeVersion.getProxy(m_cntxt);
        }

        public DateTime getContentModifiedTime()
        {
            return ((File) m_liveObject).getContentModifiedTime();
        }

        public void setContentModifiedTime(DateTime time)
        {
            setValue("Modified", time);
        }

        public WebCacheWorkSpaceSync getWorkspaceSync()
        {
            File file = (File) this.m_liveObject;
            // Describes the repository copy of this revision: its size, content time and MD5, not
            // a working file. It fails for a new File, because getMD5 throws IllegalStateException
            // then.
            return new WebCacheWorkSpaceSync(file.getServer().getRepositoryID(), file.getRootObjectID(), file.getObjectID(),
                file.getRevisionNumber(), file.getContentVersion(), file.getDotNotation(), file.getSize(),
                file.getContentModifiedTime().toOATime(), file.getMD5().getData());
        }

        public Status getStatus(WebCacheWorkSpaceSync sync, MD5 md5)
        {
            File file = (File) this.m_liveObject;
            // A disembodied file is checked first, then a new one. Only then is the sync record
            // compared.
            if (file.isDisembodied())
                return Status.UNKNOWN;
            if (file.isNew())
                return Status.NEW;
            return Status.fromID(Status.getStatusByMD5(md5, sync, file.prepareRevisionIdentifier()));
        }

        public boolean getUsesKeywords()
        {
            return ((File) m_liveObject).getUsesKeywords();
        }

        public Status getStatus(WebCacheWorkSpaceSync sync, long length, DateTime lastModified)
        {
            File file = (File) this.m_liveObject;
            if (file.isDisembodied())
                return Status.UNKNOWN;
            if (file.isNew())
                return Status.NEW;
            Revision ri = file.prepareRevisionIdentifier();
            return Status.fromID(Status.getStatusByTime(length, lastModified.toOATime(), sync, ri));
        }
    }

    /**
     * Creates a new file in the given folder.
     * 
     * @param folder
     *            parent folder
     * @return the new file
     */
    public static File create(Folder folder)
    {
        return (File) folder.getServer().getTypes().FILE.createItem(folder);
    }

    /**
     * CylaVan file revision identifier - uniquely identifies an individual file revision for a given repository.
     * 
     */
    public interface Revision
    {
        /**
         * Gets the unique repository ID.
         * 
         * @return the unique repository ID.
         */
        GUID getRepositoryID();

        /**
         * Gets the file's RootObjectID - uniquely identifies the file object for a given MPX repository
         * 
         * @return RootObjectID associated with this file.
         */
        int getRootObjectID();

        /**
         * Sets the file's RootObjectID - uniquely identifies the file object for a given MPX repository
         * 
         * @param rootObjectID
         *            New RootObjectID to be associated with this file.
         */
        void setRootObjectID(int rootObjectID);

        /**
         * Gets the file logical object ID, identifies an individual object within a repository.
         * 
         * @return the repository object ID
         */
        int getObjectID();

        /**
         * Sets the file logical object ID, identifies an individual object within a repository.
         * 
         * @param objectID
         *            - repository object ID
         */
        void setObjectID(int objectID);

        /**
         * Gets the object version (aka object revision number) associated with the object ObjectID - same as the "view" revision.
         * 
         * @return object revision number
         */
        int getRevisionNumber();

        /**
         * Set the object version (aka object revision number) associated with the object ObjectID - same as the "view" revision
         * 
         * @param revisionNumber
         *            object revision number
         */
        void setRevisionNumber(int revisionNumber);

        /**
         * Gets the object "dot notation".
         * 
         * @return the objects "dot notation"
         */
        DotNotation getDotNotation();

        /**
         * Sets the object "dot notation"
         * 
         * @param dotNotation
         *            object dot notation object
         */
        void setDotNotation(DotNotation dotNotation);

        /**
         * Gets the content version/revision associated with the AssocObjectVersion.
         * 
         * @return file content version
         */
        int getContentRevision();

        /**
         * Sets the content version/revision associated with the AssocObjectVersion.
         * 
         * @param contentRevision
         *            file content version
         */
        void setContentRevision(int contentRevision);
    }

    /**
     * Represents file synchronization state.
     * 
     */
    public interface Digest
    {
        /**
         * Gets the file modified time
         * 
         * @return file modified time
         */
        DateTime getFileTime();

        /**
         * Sets file modified time
         * 
         * @param time
         *            file modified time
         */
        void setFileTime(DateTime time);

        /**
         * Gets the file size
         * 
         * @return file size
         */
        long getFileSize();

        /**
         * Sets the file size
         * 
         * @param size
         *            file size
         */
        void setFileSize(long size);

        /**
         * Gets the file's MD5 (Message Digest)
         * 
         * @return MD5 file signature
         */
        MD5 getFileMD5();

        /**
         * Sets the file's MD5 (Message Digest)
         * 
         * @param md5
         *            MD5 file signature
         */
        void setFileMD5(MD5 md5);
    }

    /**
     * Working file sync record: a revision identifier together with the file digest.
     * 
     */
    public interface WorkspaceSync
    {
        /**
         * Gets the CylaVan revision identifier associated with the file.
         * 
         * @return file revision identifier
         */
        Revision getRevisionIdentifier();

        /**
         * Gets the associated workspace file object representation. Used to determine file relative to sync snapshot.
         * 
         * @return workspace file
         */
        Digest getFileDigest();
    }

    /**
     * Read-only file revision identifier.
     * 
     */
    private static final class RevisionEx implements Revision
    {
        /**
         * Creates new file revision.
         * 
         * @param rid
         *            RootObjectID
         * @param oid
         *            ObjectID
         * @param cvid
         *            ContentVersion
         * @param note
         *            DotNotation
         * @param srvrID
         *            Server repository ID
         * @param vid
         *            Version ID
         */
        private RevisionEx(int rid, int oid, int cvid, DotNotation note, GUID srvrID, int vid)
        {
            rootID = rid;
            objectID = oid;
            contentVers = cvid;
            dotNote = note;
            serverID = srvrID;
            version = vid;
        }

        /**
         * Gets the unique repository ID.
         * 
         * @return unique repository ID
         */
        public GUID getRepositoryID()
        {
            return serverID;
        }

        /**
         * Gets the file's RootObjectID - uniquely identifies the file object for a given MPX repository
         * 
         * @return RootObjectID associated with this file.
         */
        public int getRootObjectID()
        {
            return rootID;
        }

        /**
         * Does nothing; this identifier is read-only.
         * 
         * @param rootObjectID
         *            ignored
         */
        public void setRootObjectID(int rootObjectID)
        {
        }

        /**
         * Does nothing; this identifier is read-only.
         * 
         * @param objectID
         *            ignored
         */
        public void setObjectID(int objectID)
        {
        }

        /**
         * Does nothing; this identifier is read-only.
         * 
         * @param revisionNumber
         *            ignored
         */
        public void setRevisionNumber(int revisionNumber)
        {
        }

        /**
         * Gets the file logical object ID, identifies an individual object within a repository.
         * 
         * @return repository object ID
         */
        public int getObjectID()
        {
            return objectID;
        }

        /**
         * Gets the object version (aka object revision number) associated with the object ObjectID - same as the "view" revision
         * 
         * @return object revision number
         */
        public int getRevisionNumber()
        {
            return version;
        }

        /**
         * Gets the object "dot notation".
         * 
         * @return object "dot notation"
         */
        public DotNotation getDotNotation()
        {
            return dotNote;
        }

        /**
         * Does nothing; this identifier is read-only.
         * 
         * @param dotNotation
         *            ignored
         */
        public void setDotNotation(DotNotation dotNotation)
        {
        }

        /**
         * Gets the content version/revision associated with the object AssocObjectVersion.
         * 
         * @return the object content version
         */
        public int getContentRevision()
        {
            return contentVers;
        }

        /**
         * Does nothing; this identifier is read-only.
         * 
         * @param contentRevision
         *            ignored
         */
        public void setContentRevision(int contentRevision)
        {
        }

        /** Repository identifier */
        private final GUID serverID;

        /** Root object ID of the file object. */
        private final int rootID;

        /** Logical item ID */
        private final int objectID;

        /** Logical item id version. */
        private final int version;

        /** Associated logical item version given its RootItemID */
        private final int contentVers;

        /** Logical file object "dot notation" */
        private final DotNotation dotNote;
    }

    /**
     * Used internally by the File object to compute MD5 checksums.
     * 
     */
    public static final class Stream
    {
        /**
         * Computes the MD5 of the raw content of a file.
         * 
         * @param file
         *            java.io.File on which to calculate MD5
         * @param md
         *            MD5 to calculate
         * @return length of the read file
         */
        public static long computeSyncMD5(java.io.File file, MD5 md) throws IOException
        {
            // Raw bytes, unlike computeCompareMD5, which normalizes EOLs for text.
            return md.computeFileMD5(file);
        }

        /**
         * Computes the compare MD5 of a file using the stream returned by Sender.streamForCompareMD5, which does end of line
         * normalization for text content and optional keyword handling.
         * 
         * @param file
         *            java.io.File on which to calculate MD5
         * @param usesKeywords
         *            true if the file uses keywords
         * @param isText
         *            content is text and, therefore, end of line normalization is performed
         * @param md
         *            MD5 to calculate
         * @return length of the read stream
         * @throws IOException
         */
        public static long computeCompareMD5(java.io.File file, boolean usesKeywords, boolean isText, MD5 md) throws IOException
        {
            long len = 0;
            InputStream in = null;
            try
            {
                in = Sender.streamForCompareMD5(file, isText == false, usesKeywords);
                // Sender receives the binary flag, the inverse of isText. The content is read in
                // 64 KB chunks, and the stream is closed even when reading fails.
                len = StreamUtils.eatStream(in, 65536, md);
            }
            finally
            {
                if (in != null)
                    in.close();
            }
            return len;
        }
    }

    /**
     * Working file sync record. Stores file sync state (rev id, file size, time, MD5).
     * 
     */
    public static final class SyncRecord implements WorkspaceSync, Digest, Revision
    {
        /** Repository G.U.I.D. */
        private GUID m_serverID;

        /** Sync record ID (for internal use only). */
        private int m_recordID = -1;

        /** Implements Revision interface. */
        private int m_rootObjectID = -1;

        private int m_objectID = -1;

        private int m_version = -1;

        private DotNotation m_dotNotation;

        private int m_contentRevision = -1;

        /** Implements Digest interface. */
        private DateTime m_syncTime = new DateTime(0d);

        private long m_syncSize = -1;

        private MD5 m_syncMD5;

        /** Record timestamp. */
        private double m_recordTime = 0d;

        /**
         * Implements Digest interface.
         * 
         * @return file digest
         */
        public Digest getFileDigest()
        {
            return this;
        }

        /**
         * Gets the file size.
         * 
         * @return file size
         */
        public long getFileSize()
        {
            return m_syncSize;
        }

        /**
         * Sets the file size
         * 
         * @param size
         *            file size
         */
        public void setFileSize(long size)
        {
            m_syncSize = size;
        }

        /**
         * Gets the file's last modified time
         * 
         * @return file's last modified time
         */
        public DateTime getFileTime()
        {
            return m_syncTime;
        }

        /**
         * Sets the file's last modified time
         * 
         * @param time
         *            file's last modified time
         */
        public void setFileTime(DateTime time)
        {
            m_syncTime = time;
        }

        /**
         * Gets the file MD5 signature
         * 
         * @return file's MD5 signature
         */
        public MD5 getFileMD5()
        {
            return m_syncMD5;
        }

        /**
         * Sets the file MD5 signature
         * 
         * @param md5
         *            file's MD5 signature
         */
        public void setFileMD5(MD5 md5)
        {
            m_syncMD5 = md5;
        }

        /**
         * Implements WorkspaceSync interface.
         * 
         * @return file's revision identifier
         */
        public Revision getRevisionIdentifier()
        {
            return this;
        }

        /**
         * Gets the unique repository ID
         * 
         * @return unique repository ID
         */
        public GUID getRepositoryID()
        {
            return m_serverID;
        }

        /**
         * Gets the file's RootObjectID - uniquely identifies the file object for a given MPX repository
         * 
         * @return RootObjectID associated with this file.
         */
        public int getRootObjectID()
        {
            return m_rootObjectID;
        }

        /**
         * Sets the file's RootObjectID - uniquely identifies the file object for a given MPX repository
         * 
         * @param rootObjectID
         *            New RootObjectID to be associated with this file.
         */
        public void setRootObjectID(int rootObjectID)
        {
            m_rootObjectID = rootObjectID;
        }

        /**
         * Gets the content version/revision, used as part of calculation of file's current state.
         * 
         * @return file synchronization object content version
         */
        public int getContentRevision()
        {
            return m_contentRevision;
        }

        /**
         * Sets the Content version/revision, used as part of calculation of file's current state.
         * 
         * @param contentRevision
         *            new file content version
         */
        public void setContentRevision(int contentRevision)
        {
            m_contentRevision = contentRevision;
        }

        /**
         * Gets the object "dot notation".
         * 
         * @return object "dot notation"
         */
        public DotNotation getDotNotation()
        {
            return m_dotNotation;
        }

        /**
         * Sets the object "dot notation"
         * 
         * @param dotNotation
         *            object dot notation object
         */
        public void setDotNotation(DotNotation dotNotation)
        {
            m_dotNotation = dotNotation;
        }

        /**
         * Sets synchronization record ID.
         * 
         * @param recordID
         *            synchronization record ID
         */
        public void setRecordID(int recordID)
        {
            m_recordID = recordID;
        }

        /**
         * Gets synchronization record ID.
         * 
         * @return synchronization record ID
         */
        public int getRecordID()
        {
            return m_recordID;
        }

        /**
         * Gets the record time
         * 
         * @return record time
         */
        public double getRecordTime()
        {
            return m_recordTime;
        }

        /**
         * Sets the file logical object ID, identifies an individual object within a repository.
         * 
         * @param objectID
         *            repository object ID
         */
        public void setObjectID(int objectID)
        {
            m_objectID = objectID;
        }

        /**
         * Gets the file logical object ID.
         * 
         * @return file object ID
         */
        public int getObjectID()
        {
            return m_objectID;
        }

        /**
         * Set the object version (aka object revision number) associated with the ObjectID - same as the "view" version
         * 
         * @param revisionNumber
         *            object revision number
         */
        public void setRevisionNumber(int revisionNumber)
        {
            m_version = revisionNumber;
        }

        /**
         * Gets the object version (aka object revision number) associated with the object ObjectID - same as the "view" revision
         * 
         * @return object revision number
         */
        public int getRevisionNumber()
        {
            return m_version;
        }

        /**
         * Constructor.
         * 
         * @param srvr
         *            repository ID
         */
        public SyncRecord(GUID srvr)
        {
            m_serverID = srvr;
        }

        /**
         * Copies file sync info to new file sync record.
         * 
         * @param sync
         *            workspace sync info
         */
        void setFromFileSyncInfo(WorkspaceSync sync)
        {
            // The record ID goes back to -1, its initial value. Every revision and digest field is
            // copied from sync.
            setRecordID(-1);
            Revision rev = sync.getRevisionIdentifier();
            setRootObjectID(rev.getRootObjectID());
            setObjectID(rev.getObjectID());
            setRevisionNumber(rev.getRevisionNumber());
            setDotNotation(rev.getDotNotation());
            setContentRevision(rev.getContentRevision());
            Digest dgt = sync.getFileDigest();
            setFileTime(dgt.getFileTime());
            setFileSize(dgt.getFileSize());
            setFileMD5(dgt.getFileMD5());
        }

        /**
         * Initializes from CylaVan file revision ID.
         * 
         * @param rid
         *            CylaVan file revision ID
         */
        void initFromFileRevisionID(FileRevisionID rid)
        {
            // Digest fields are left unchanged, so callers set size, MD5 and time separately. The
            // dot notation arrives as a string.
            setRecordID(-1);
            setRootObjectID(rid.getRootObjectID());
            setObjectID(rid.getObjectID());
            setRevisionNumber(rid.getObjectVersion());
            setDotNotation(new DotNotation(rid.getDotNotation()));
            setContentRevision(rid.getContentVersion());
        }

        /**
         * Copies file information to a file sync record.
         * 
         * @param file
         *            CylaVan file object
         */
        public void initFromFile(File file)
        {
            // Digest fields are left unchanged. The content version becomes the record's content
            // revision.
            setRecordID(-1);
            setRootObjectID(file.getRootObjectID());
            setObjectID(file.getObjectID());
            setRevisionNumber(file.getRevisionNumber());
            setDotNotation(file.getDotNotation());
            setContentRevision(file.getContentVersion());
        }

        /**
         * Sets the working file info: time-stamp, size and digest (MD5).
         * 
         * @param localFile
         *            working file for which to set file info
         * @throws IOException
         */
        public void setLocalFileInfo(java.io.File localFile) throws IOException
        {
            // The MD5 covers the raw bytes, with no EOL or keyword handling.
            setFileTime(Platform.getFileLastModified(localFile));
            setFileSize(localFile.length());
            MD5 md5 = new MD5();
            md5.computeFileMD5(localFile);
            setFileMD5(md5);
        }

        /**
         * Sanity check - make sure the Record has valid data.
         * 
         * @return true if file information exists
         */
        public boolean isValid()
        {
            // A record counts as valid once a root object ID is set; -1 is the unset value.
            return getRootObjectID() != -1;
        }

        /**
         * Dumps file synchronization information (debug info).
         * 
         * @param out
         *            output stream to dump information to
         */
        void dump(PrintStream out)
        {
            out.println("===== StatusData =====");
            out.println("RecordID " + getRecordID());
            out.println("RootObjectID: " + getRootObjectID());
            out.println("ObjectID: " + getObjectID());
            out.println("Version: " + getRevisionNumber());
            out.println("DotNotation: " + getDotNotation());
            out.println("ContentRev: " + getContentRevision());
            out.println("SyncTime: " + getFileTime());
            out.println("SyncSize: " + getFileSize());
            out.println("SyncMD5: " + getFileMD5());
            out.println("Record time: " + new DateTime(getRecordTime()));
            out.println("===== End StatusData =====");
        }
    }

    /**
     * The base class for any Results - used when attempting to checkout, checkin or add. Provides access to any keywords that were
     * expanded during the operation.
     * 
     */
    public static class Result
    {
        /**
         * The constructor.
         * 
         * @param keywords
         *            keywords used during file operation
         */
        Result(Keyword[] keywords)
        {
            m_keywords = keywords;
        }

        /**
         * Gets the Keyword objects that were expanded.
         * 
         * @return keywords set during file operation
         */
        public Keyword[] getKeywords()
        {
            return m_keywords;
        }

        /** Keywords. */
        private Keyword[] m_keywords;
    }

    /**
     * The result from an attempt to add a File to a Folder.
     * 
     */
    public static final class AddResult extends Result
    {
        /**
         * The constructor.
         * 
         * @param keywords
         *            keywords used during file operation
         */
        AddResult(Keyword[] keywords)
        {
            super(keywords);
        }
    }

    /**
     * The result from an attempt to check in a File to a Folder.
     * 
     */
    public static final class CheckInResult extends Result
    {
        /**
         * The constructor.
         * 
         * @param keywords
         *            keywords used during file operation
         */
        CheckInResult(Keyword[] keywords)
        {
            super(keywords);
        }
    }

    /**
     * The result from an attempt to check out a File from a Folder.
     * 
     */
    public static final class CheckOutResult extends Result
    {
        /**
         * The constructor.
         * 
         * @param keywords
         *            keywords used during file operation
         */
        CheckOutResult(Keyword[] keywords, Server server, int lockerId, int myLockState)
        {
            super(keywords);
            m_exclusiveLockerID = lockerId;
            m_server = server;
            m_myLockState = myLockState;
        }

        /**
         * Gets the exclusive locker at time of checkout.
         * 
         * @return exclusive locker
         */
        public User getExclusiveLocker()
        {
            // Looked up in the server's user cache by the ID recorded at checkout.
            return m_server.findCachedUser(m_exclusiveLockerID);
        }

        /**
         * Gets my lock state at time of checkout.
         * 
         * @return my lock state
         * @see #getExclusiveLocker()
         */
        public ViewMember.MyLock getMyLock()
        {
            return ViewMember.MyLock.fromID(m_myLockState);
        }

        /** Exclusive locker at time of checkout. */
        private int m_exclusiveLockerID;

        /** My lock state. */
        private int m_myLockState;

        /** Repository reference. */
        private Server m_server;
    }

    /**
     * Reads a stream of file content, expanding checkout keywords as specified by the keywords passed in to the constructor. If
     * the stream includes a multi-line keyword, the lines that follow will be stored rather than returned, so the consumer of
     * KeywordReader will never see the lines more than once.
     * 
     */
    public static final class KeywordReader extends LineProcessor
    {
        /**
         * The Constructor.
         * 
         * @param reader
         *            stream from which keywords should be read
         * @param keywords
         *            keywords to use for expanding
         * @param expand
         *            true to expand keywords.
         */
        public KeywordReader(LineReader reader, Keyword[] keywords, boolean expand) throws IOException
        {
            // All state is reset explicitly, and the encoding is set last. The no-argument
            // setEncoding reports an internal error through Assert when no default CylaVan
            // encoding exists.
            super(reader);

            // Initialize
            m_append = false;
            m_keywords = keywords;
            m_expand = expand;
            m_keepprocessing = true;
            m_currentMultiLineKeyword = null;
            m_lookAhead = null;

            // Set the encoding
            setEncoding();
        }

        /**
         * Same as the three-argument constructor, except that the given encoding is used when it
         * can be read.
         */
        public KeywordReader(LineReader reader, Keyword[] keywords, boolean expand, Encoding encoding) throws IOException
        {
            super(reader);

            // Initialize
            m_append = false;
            m_keywords = keywords;
            m_expand = expand;
            m_keepprocessing = true;
            m_currentMultiLineKeyword = null;
            m_lookAhead = null;

            // Set the encoding, falling back to the default
            setEncoding(encoding);
        }

        /**
         * Called at the end of the input.
         * 
         * @return Reader in which to put data left over from the current look-ahead
         */
        public Reader endofInput() throws IOException
        {
            // If there was a look ahead and we are in a multi-line keyword
            // restore the lines read ahead
            if ((null != this.m_currentMultiLineKeyword) && (null != this.m_lookAhead))
            {
                // Input ended inside an unfinished multi-line keyword. The held lines are pushed
                // back unexpanded so they are emitted as ordinary text, and an empty reader stands
                // for this call's output.
                this.abandonLookAhead();
                this.m_currentMultiLineKeyword = null;
                // Return an empty StringReader to the caller
                return new StringReader(EMPTY_STRING);
            }
            // No multi-line keyword is pending, so there is nothing held to return.
            return null;
        }

        /**
         * Abandons some look-ahead (perhaps because of a malformed multiline) by pushing the look-ahead lines and EOLs back into
         * the lines which can be read.
         */
        private void abandonLookAhead()
        {
            // Look-ahead entries are line / EOL type pairs
            Object[] lines = m_lookAhead.toArray();
            // saveMultiLine always adds a line and its EOL together, so the vector holds an even
            // number of elements and j advances by two per pair. Pairs are pushed back in the
            // order they were saved.
            int j = 0;
            while (j < lines.length)
            {
                // push the lookAhead pair back onto the line queue
                pushBack((String) lines[j++], (Integer) lines[j++]);
            }

            // Resetting every multi-line field makes doingMultiLine() false, so the pushed-back
            // lines are scanned again as normal lines.
            m_lookAhead = null;
            m_multiLinePrefix = null;
            m_multiLineEOL = null;
            m_currentMultiLineKeyword = null;
        }

        /**
         * If the line contains a keyword then the entire keyword is returned, otherwise null is returned. The matchEnd argument is
         * set to the index of the character immediately following the keyword in the String, or -1 if the keyword stretches to the
         * end of the line.
         * 
         * @param line
         *            Line expected to contain keyword
         * @param kwStart
         *            the position of the start of the keyword
         * @param matchEnd
         *            an output parameter indicating the position at which the matched keyword text ended, or -1
         * @return the keyword matched, or null
         */
        private Keyword findMatchingKeyword(String line, int kwStart, int[] matchEnd)
        {
            // The first keyword in m_keywords whose matches() accepts wins, so array order decides
            // between overlapping keywords. matchEnd is written only by the keyword's own
            // matches().
            Keyword rslt = null;
            for (Keyword kw : m_keywords)
            {
                if (kw.matches(line, kwStart, matchEnd))
                {
                    rslt = kw;
                    break;
                }
            }
            return rslt;
        }

        /**
         * determines if the line contains a line continuation prefix followed by a $, and if so returns true.
         * 
         * @param line
         *            possible end of multiline
         * @return boolean true if the line is the end of the multiline currently being expanded
         */
        private boolean isMultiLineEnd(String line)
        {
            // Trim any possible left white space
            line = trimLeft(line);

            // An end line is the multi-line prefix followed directly by '$'. The length test keeps
            // charAt in range: with prefix "// " the line "// $" ends the keyword, while "// "
            // alone does not. Precondition: m_multiLinePrefix is non-null, so this is called only
            // during a multi-line keyword.
            boolean rv = (line.length() > m_multiLinePrefix.length())
                    && line.startsWith(m_multiLinePrefix)
                    && (line.charAt(m_multiLinePrefix.length()) == '$');

            return rv;
        }

        /**
         * removes any leading spaces or tabs from the string being passed as long as they occur before the keyword prefix (if
         * there is one). String.trim is not used since it would trim trailing white space as well.
         * 
         * @param string
         *            input string from which to trim whitespace
         */
        private String trimLeft(String string)
        {
            // Short-cut if the multi-line prefix is present
            int keywordPrefixIndex = string.indexOf(m_multiLinePrefix);
            // If a non-empty prefix appears anywhere in the string, everything before its first
            // occurrence is dropped, not only whitespace. With an empty prefix indexOf returns 0,
            // so the length test skips this shortcut.
            if ((0 < m_multiLinePrefix.length()) && (-1 != keywordPrefixIndex))
                return string.substring(keywordPrefixIndex);

            // Else All white space up to first non-white space
            final int len = string.length();
            int offset = 0;

            // While we have white space
            for (int i = 0; ((i < len)
                && ((string.charAt(i) == ' ') || (string.charAt(i) == '\t'))); i++, offset++)
                ;

            // offset counts the leading spaces and tabs. For "\t  x" it is 3 and the result is
            // "x". An all-blank string gives "".
            return string.substring(offset, len);
        }

        /*
         * right trim for Strings
         */
        private String trimRight(final String rsString)
        {
            // Working variables
            StringBuffer sbAccumulator = new StringBuffer();
            // Removes trailing spaces only; tabs are kept. The first loop copies characters in
            // reverse starting from the last non-space, and the second loop reverses them back.
            // "// " gives "//", "a b  " gives "a b", and "   " gives "".
            boolean bBefore = true; // Trim spaces

            // While we have more characters (traveling in reverse)
            for (int i = rsString.length() - 1; 0 <= i; i--)
            {
                if (!bBefore || rsString.charAt(i) != (' '))
                { // If after first non-space

                    bBefore = false; // Turn off function for all characters

                    // Shift this char on to our accumulator
                    sbAccumulator.append(rsString.charAt(i));

                }
            }
            // Turn our accumulator into a String
            String sAccumulator = sbAccumulator.toString();

            // Build an accumulator for our tail
            sbAccumulator = new StringBuffer();

            // While we have more characters (traveling in reverse)
            for (int i = sAccumulator.length() - 1; 0 <= i; i--)
            {
                // We are dumping everything into a new String
                sbAccumulator.append(sAccumulator.charAt(i));
            }
            // return our answer
            return sbAccumulator.toString();
        }

        /**
         * Indicates whether the line is a legal continuation of the current multi line.
         * 
         * @param line
         *            line to check
         * @return true if this is a legal multi line.
         */
        private boolean legalMultiLine(String line)
        {
            // May have trailing spaces in prefix - trim
            String prefix = trimRight(m_multiLinePrefix);
            // A continuation line must begin with the prefix minus its trailing spaces, so "//"
            // alone is accepted for prefix "// ". No left trim is applied, so an indented
            // continuation such as "  // x" fails. An empty prefix accepts every line.
            return (line.length() >= prefix.length()) && line.startsWith(prefix);
        }

        /**
         * Writes the pending multi-line keyword into sb, lets it consume the held lines through
         * append(), and clears multi-line state. The return value is the index just after the
         * closing '$' in the trimmed end line. For prefix "// " and end line "// $" it is 4, which
         * equals the line length, so nothing more is scanned.
         */
        private int finishMultiLine(StringBuffer sb) throws IOException
        {
            // Write the keyword now
            String expandedKeyword = m_currentMultiLineKeyword.expand(
                m_multiLinePrefix, m_multiLineEOL, m_expand);
            expandToBuffer(expandedKeyword, sb);

            // If we are expanding and have a History - get rid of the Start Entry
            if (m_expand && expandedKeyword.startsWith("History"))
            {
                // Only the last element of the look-ahead vector is removed, and this happens
                // before append(), so the keyword never sees that element.
                if (null != m_lookAhead)
                {
                    // It was appended to the look ahead, so remove it here
                    m_lookAhead.remove(m_lookAhead.size() - 1);
                }
            }

            // Let the keyword consume the lines it wants
            m_currentMultiLineKeyword.append(this, sb, m_expand);

            // Set the return offset to after the contents of the keyword tag
            int offset = m_multiLinePrefix.length() + 1;
            // Clean up multi-line environment
            m_lookAhead = null;
            // Clearing this state ends multi-line mode, so processLine treats the rest of the end
            // line as ordinary text.
            m_multiLinePrefix = null;
            m_multiLineEOL = null;
            m_currentMultiLineKeyword = null;
            return offset;
        }

        /**
         * Save multiline string and eol
         * 
         * @param line
         *            line to push onto look-ahead stack
         * @param eol
         *            line eol
         */
        private void saveMultiLine(String line, int eol)
        {
            // Each call adds exactly two elements, the line and its EOL code as an Integer.
            // abandonLookAhead and getMultiLineContent rely on this pairing.
            if (null == m_lookAhead)
                m_lookAhead = new Vector();
            m_lookAhead.addElement(line);
            m_lookAhead.addElement(new Integer(eol));
        }

        /**
         * Initialize multiline prior to saving first line.
         * 
         * @param keyword
         *            keyword to expand
         * @param prefix
         *            Keyword prefix
         * @param eolString
         *            EOL string ("\r","\n", etc)
         * @param line
         *            first line
         * @param eol
         *            EOL number
         */
        private void startMultiLine(Keywords.MultiLineKeyword keyword, String prefix, String eolString, String line, int eol)
        {
            // The text after the opening '$' of the keyword is saved as the first held line. This
            // keeps the opening line's tail together with the lines that follow it.
            m_multiLinePrefix = prefix;
            m_multiLineEOL = eolString;
            m_currentMultiLineKeyword = keyword;
            saveMultiLine(line, eol);
        }

        /**
         * Indicates current multiline state.
         * 
         * @return true if multiline keyword is currently being expanded.
         */
        private boolean doingMultiLine()
        {
            return (null != m_currentMultiLineKeyword);
        }

        /**
         * Processes an individual line.
         * 
         * @param line
         *            String The current line being processed
         * @param eol
         *            EOL flavor of the the current line being processed.
         */
        public Reader processLine(String line, int eol) throws IOException
        {
            // Returns the text for one input line. While a multi-line keyword is open, lines are
            // held back and an empty reader is returned. Held lines come out later, either
            // expanded when the end line arrives or unchanged after abandonLookAhead pushes them
            // back to be read again.
            int kwindStart;
            int kwindexStop = -1;
            int lastIndex = 0;
            int lineLen = line.length();
            StringBuffer newline = new StringBuffer(line.length());
            String mlPrefix = null;
            String eolString = getEOLString(eol);
            boolean first = true;
            int[] matchEnd = new int[1];

            // We are doing a MultiLine
            if (doingMultiLine())
            {
                // Lines that are not the end line are held only if they start with the
                // continuation prefix. Any other line aborts the multi-line keyword, and
                // everything held so far, including this line, is pushed back and scanned again as
                // plain text.
                if (!isMultiLineEnd(line)) // line is not the end of a multi line
                {
                    if (!legalMultiLine(line)) // this is not good - bail out and reset
                    {
                        // Save the current line
                        saveMultiLine(line, eol);
                        // put back any look ahead lines
                        abandonLookAhead();
                        // Return an empty StringReader to the caller
                        return new StringReader(EMPTY_STRING);
                    }

                    saveMultiLine(line, eol); // save the current line

                    // Return an empty StringReader to the caller
                    return new StringReader(EMPTY_STRING);
                }
                else
                {
                    // must handle History as a special case.
                    if (m_currentMultiLineKeyword.getName().equalsIgnoreCase("History"))
                    {
                        // For History the prefix is remembered before finishMultiLine clears it.
                        // It is re-emitted on a new line ahead of whatever text follows the
                        // closing '$' of the end line.
                        mlPrefix = m_multiLinePrefix;
                    }

                    // The end line is trimmed so it starts with the prefix. This matches the
                    // offset finishMultiLine returns, which assumes the line reads prefix then
                    // '$'.
                    line = trimLeft(line);

                    // Replaces the buffer made at the top of the method, which is still empty at
                    // this point, with one sized for the trimmed line.
                    newline = new StringBuffer(line.length());
                    lastIndex = finishMultiLine(newline);
                }
            }

            Keyword foundKeyword;
            foundKeyword = null;

            // As long as we are supposed to keep processing and our start index
            // is within the confines of the line
            while (m_keepprocessing && (lastIndex < lineLen))
            {
                // Look for next dollar sign
                kwindStart = line.indexOf('$', lastIndex);
                if (-1 == kwindStart) // no key word found
                    break;

                // put everything we looked at onto the buffer
                String value = line.substring(lastIndex, kwindStart + 1);
                // Text up to and including each '$' is copied before a match is tried. If no
                // keyword matches, scanning resumes just after that '$', so a lone '$' passes
                // through unchanged.
                newline.append(value);

                // Try and match the key word in what is left of the line
                foundKeyword = findMatchingKeyword(line, kwindStart, matchEnd);

                // Where do we read from next
                lastIndex = kwindStart + 1;

                // Nothing found - continue search
                if (null == foundKeyword)
                    continue;

                // A multiline keyword does not follow another expanded keyword on the same line
                if (!first && foundKeyword.getIsMultiLine())
                    break;

                // Grab the text preceding our key word
                String prefix = line.substring(0, kwindStart);

                // A multi-line
                if ((foundKeyword.getIsMultiLine()) && (-1 == matchEnd[0]))
                {
                    // Method will handle look ahead
                    startMultiLine(
                        (Keywords.MultiLineKeyword) foundKeyword, prefix, eolString, line.substring(lastIndex), eol);

                    // Scanning stops here with multi-line mode now on. The text before the
                    // keyword, up to its opening '$', is still returned for this line, while the
                    // rest of the line and its EOL wait in the look-ahead.
                    break; // full stop, wait for next input line
                }

                // It's not a Multiline - write key word to buffer
                String expandedKeyword = foundKeyword.expand(prefix, eolString, m_expand);

                // A multi-line keyword whose match ends on this line (matchEnd[0] != -1) takes
                // this path too, and is expanded in place like a single-line keyword.
                expandToBuffer(expandedKeyword, newline);

                // A keyword that stops expanding ends scanning for this line and for every later
                // line of this reader, because m_keepprocessing is set to true only in the
                // constructors.
                m_keepprocessing = !foundKeyword.getStopExpanding();
                first = false;

                lastIndex = matchEnd[0] + 1;
            }
            // not waiting for further multiline input
            if (!doingMultiLine())
            {
                // The unscanned tail is copied unchanged. The EOL is appended only when this line
                // did not open a multi-line keyword, since the held tail carries its own EOL in
                // the look-ahead.
                if (lastIndex < lineLen)
                {
                    // After a finished History keyword, the tail that follows the closing '$' goes
                    // on its own line behind the remembered prefix. For example, with prefix "// "
                    // and tail " x", the output ends in EOL + "//  x" + EOL.
                    if (mlPrefix != null)
                    {
                        newline.append(eolString);
                        newline.append(mlPrefix);
                    }

                    newline.append(line.substring(lastIndex));

                }
                newline.append(eolString);
            }

            // Return a string reader for the line we created
            return new StringReader(newline.toString());
        }

        /**
         * Get the EOL string
         * 
         * @param lastEOL
         *            The end of line type of the current line
         */
        String getEOLString(int lastEOL)
        {
            // Return the correct EOL for output
            switch (lastEOL)
            {
            // EOL codes from the line reader: 0 is CR, 1 is LF, 2 is CRLF, and 3 maps to an empty
            // string, so nothing is appended after such a line. -1 and any other code are reported
            // as internal errors and give null.
            case -1:
                Assert.internalError("KeywordReader.getEOLString(), lastEOL=EOL_UNKNOWN");
                return null;

            case 0:
                return "\r";

            case 1:
                return "\n";

            case 2:
                return "\r\n";

            case 3:
                return EMPTY_STRING;

            default:
                Assert.internalError("KeywordReader.getEOLString(), lastEOL=" + lastEOL);
                return null;
            }
        }

        /**
         * convert the string using the encoding given to bytes in the StringBuffer.
         * 
         * @param value
         *            the Keyword to expand
         * @param sb
         *            the StringBuffer to which to append the converted bytes in a String
         */
        void expandToBuffer(String value, StringBuffer sb) throws IOException
        {
            // Each encoded byte becomes one char in the range 0 to 255, so the buffer holds the
            // bytes of m_encoding rather than Unicode text. With UTF-8, 'é' becomes the two chars
            // 0xC3 and 0xA9.
            byte[] bytes = value.getBytes(m_encoding);
            int len = bytes.length;

            // For each byte
            for (int i = 0; i < len; i++)
            {
                // Mask the byte, cast into char, append onto buffer
                char c = (char) (bytes[i] & 0xFF);
                sb.append(c);
            }
        }

        /**
         * set the CylaVan encoding to use
         * 
         * @param encoding
         *            the CylaVan encoding to use
         */
        public void setEncoding(Encoding encoding)
        {
            // A null encoding, or one that cannot be read, falls back to the default CylaVan
            // encoding.
            String tempStr;
            // If the encoding is null or cannot be read ...
            if ((encoding == null) || !encoding.isReadingSupported())
            {

                // Fall back to the default encoding
                setEncoding();

            }
            else
            {

                // Use the encoding passed in
                tempStr = encoding.getPlatformNameForReading();

                // Set the encoding member variable
                m_encoding = tempStr;
            }
        }

        /**
         * set the default CylaVan encoding to use
         */
        private void setEncoding()
        {
            // If the default encoding cannot be read, its plain name is kept instead of the
            // platform name. String.getBytes in expandToBuffer throws UnsupportedEncodingException
            // when Java does not know that name.
            String tempStr;

            // Get the default encoding
            Encoding encoding = Encoding.getDefaultCylaVanEncoding();
            if (encoding == null)
                Assert.internalError("KeywordReader.setEncoding(), encoding=null");

            // Recover its name
            tempStr = encoding.getName();

            if (!encoding.isReadingSupported())
                ; // do nothing - use name above
            else
                tempStr = encoding.getPlatformNameForReading();

            if (tempStr == null)
                Assert.internalError("KeywordReader.setEncoding(), name=null");

            // Keep it in a member variable
            m_encoding = tempStr;
        }

        /**
         * Returns the strings collected for a multi line
         * 
         * @return Object[] with the strings collected
         */
        Object[] getMultiLineContent()
        {
            // Never returns null. When lines are held, the result alternates line strings and
            // Integer EOL codes.
            if (null == m_lookAhead)
                return new String[0];
            return m_lookAhead.toArray();
        }

        /**
         * Indicates whether expanded keywords should be appended to the already checked out file
         * 
         * @return if the keywords should be appended to a file
         */
        boolean getAppend()
        {
            return m_append;
        }

        /**
         * set whether or not the already checked out file should be appended with keywords
         * 
         * @param append
         *            should keywords be appended to the checked out file
         */
        public void setAppend(boolean append)
        {
            m_append = append;
        }

        /** Append keywords to the file. */
        private boolean m_append = false;

        /** Keywords. */
        private Keyword[] m_keywords = null;

        /** Expand keywords flag. */
        private boolean m_expand = true;

        /** The platform String encoding to use to encode our keywords */
        private String m_encoding = null;

        /** Keep keyword processing going flag. */
        private boolean m_keepprocessing;

        /** Current multiline keyword. */
        private Keywords.MultiLineKeyword m_currentMultiLineKeyword = null;

        /** Prefix of current multiline. */
        private String m_multiLinePrefix = null;

        /** Current Multiline eol */
        private String m_multiLineEOL = null;

        /**
         * The multiline lines read ahead that have not yet been expanded, stored as line / EOL type pairs.
         */
        private Vector m_lookAhead = null;

        /** String used as an EMPTY string. */
        private static final String EMPTY_STRING = "";
    }

    /**
     * An enumeration of archive storage types for {@link File} objects. There are two {@code StorageType} values: {@link #FULL_VERSIONS
     * FULL_VERSIONS} and {@link #DELTA DELTA}.
     * <p>
     * {@code FULL_VERSIONS} stores every revision in full; {@code DELTA} stores revisions as deltas.
     * 
     */
    public static final class StorageType extends EnumeratedValue
    {
        /**
         * Private constructor to avoid any object except the ones defined in this class is created.
         */
        private StorageType(int id)
        {
            this.m_id = id;
        }

        /**
         * Returns the unique identifier for the StorageType object.
         * 
         * @return the unique identifier for the StorageType object.
         */
        public int getID()
        {
            return m_id;
        }

        /**
         * {@inheritDoc}
         */
        public int getCode()
        {
            return getID();
        }

        /**
         * Storage type constant indicating that every revision is stored in full.
         */
        public static final StorageType FULL_VERSIONS = new StorageType(0);

        /**
         * Storage type indicating that the revisions of the file are stored in deltas.
         */
        public static final StorageType DELTA = new StorageType(1);

        /**
         * List of all storage types defined.
         */
        public static final StorageType[] ALL = { FULL_VERSIONS, DELTA };

        /**
         * Converts {@link EnumeratedValue} to {@link StorageType}.
         * 
         * @param value
         *            the {@code EnumeratedValue} to convert, or null.
         * @return the storage type, or null if the value does not belong to the StorageType property
         */
        public static StorageType fromValue(final EnumeratedValue value)
        {
            // Pattern shared by the enumerations here. For a known ID from the same server,
            // copyInto is applied to the shared constant, which is then returned. Any other value
            // of this property gets its own instance, so a shared constant is never handed another
            // server's data.
            if ((value != null) && ((value.getParentProperty() instanceof File.Type.StorageTypeProperty)))
            {
                for (int i = 0; i < ALL.length; i++)
                {
                    if ((ALL[i].getID() == value.getCode())
                            && (EnumeratedValue.sameServer(ALL[i], value)))
                    {
                        value.copyInto(ALL[i]);
                        return ALL[i];
                    }
                }
            }
            if ((value != null) && (value.getParentProperty() instanceof File.Type.StorageTypeProperty))
            {
                final StorageType storageType = new StorageType(value.getCode());
                value.copyInto(storageType);
                return storageType;
            }
            return null;
        }

        /**
         * Converts an int ID to {@link StorageType}.
         * 
         * @param id
         *            a int identifier
         * @return the {@link StorageType} instance corresponding to the ID, or null
         */
        public static StorageType fromID(final int id)
        {
            // Returns null for an ID that is not one of the constants.
            for (int i = 0; i < ALL.length; i++)
            {
                if (ALL[i].getID() == id)
                    return ALL[i];
            }

            return null;
        }

        /**
         * Gets a hash code value for the {@link StorageType}.
         * 
         * @return a hash code value for the {@link StorageType}
         */
        public int hashCode()
        {
            return m_id;
        }

        /**
         * Indicates whether some other object is equal to this.
         * 
         * @param other
         *            any object
         * @return <code>true</code> if and only if the specified object is an {@link StorageType} , and both objects have the same
         *         integral identifier
         */
        public boolean equals(final Object other)
        {
            if (this == other)
                return true;

            // Equality and hash use only the ID, so a server-specific copy equals the shared
            // constant.
            if (other instanceof StorageType)
                return m_id == ((StorageType) other).m_id;
            else
                return false;
        }

        private static final long serialVersionUID = -2890617808185618855L;

        /** Integral identifier for this instance. */
        private final int m_id;
    }

    /**
     * File operations.
     * 
     */
    public static final class Operation
    {
        /**
         * Checkin operation.
         */
        public static final Operation CHECKIN = new Operation(0);

        /**
         * Checkout operation.
         */
        public static final Operation CHECKOUT = new Operation(1);

        /**
         * Attach label operation.
         */
        public static final Operation ATTACH_LABEL = new Operation(2);

        /**
         * Detach label operation.
         */
        public static final Operation DETACH_LABEL = new Operation(3);

        /**
         * Private constructor to avoid any object created except those defined in this class.
         */
        private Operation(int id)
        {
            m_id = id;
        }

        /**
         * Returns the unique identifier for this operation.
         * 
         * @return the unique identifier for this operation.
         */
        public int getID()
        {
            return m_id;
        }

        private int m_id;
    }

    /**
     * Class describing sync status of working file. <code>Status</code> objects cannot be constructed directly. All possible
     * file statuses are accessible as members of <code>Status</code> class.
     * <p>
     * <b>Allowed file status:</b>
     * </p>
     * <ul>
     * <li>{@link #NEW} - the file is not in the view.</li>
     * <li>{@link #CURRENT} - no local changes exist, and the local working file represents latest revision on tip.</li>
     * <li>{@link #MODIFIED} - the local file has been modified.</li>
     * <li>{@link #OUT_OF_DATE} - there is a new tip revision in the repository.</li>
     * <li>{@link #MERGE} - the local working file has been modified and there is a new tip revision.</li>
     * <li>{@link #UNKNOWN} - the status cannot be determined.</li>
     * <li>{@link #MISSING} - file is missing.</li>
     * </ul>
     * 
     */
    public static final class Status extends EnumeratedValue
    {
        /**
         * The switch statements in partialStatus, compare and getSmartStatusEx use these IDs as
         * literals (0 CURRENT, 1 MERGE, 2 MISSING, 3 MODIFIED, 4 NEW, 5 OUT_OF_DATE, 6 UNKNOWN),
         * so the numbers of the constants must not change.
         */
        private Status(int id, String name)
        {
            m_id = id;
            m_name = name;
        }

        /**
         * Returns the name of this status.
         * 
         * @return the name of this status.
         */
        public String getName()
        {
            return m_name;
        }

        /**
         * {@inheritDoc}
         */
        public String getDisplayName()
        {
            return getName();
        }

        /**
         * Returns the integer value associated with status object.
         * 
         * @return the integer value associated with status object.
         */
        public int getID()
        {
            return m_id;
        }

        /**
         * {@inheritDoc}
         */
        public int getCode()
        {
            return getID();
        }

        /** The "current" status */
        public static final Status CURRENT = new Status(0, Res.getString("STATUS_CURRENT"));

        /** The "merge" status */
        public static final Status MERGE = new Status(1, Res.getString("STATUS_MERGE"));

        /** The "missing" status */
        public static final Status MISSING = new Status(2, Res.getString("STATUS_MISSING"));

        /** The "modified" status */
        public static final Status MODIFIED = new Status(3, Res.getString("STATUS_MODIFIED"));

        /** The "not in view" status */
        public static final Status NEW = new Status(4, Res.getString("STATUS_NOT_IN_VIEW"));

        /** The "out of date" status */
        public static final Status OUT_OF_DATE = new Status(5, Res.getString("STATUS_OUT_OF_DATE"));

        /** The "unknown" status */
        public static final Status UNKNOWN = new Status(6, Res.getString("STATUS_UNKNOWN"));

        /**
         * The complete list of status values
         * 
         */
        public static final Status[] ALL = { CURRENT, MERGE, MISSING, MODIFIED, NEW, OUT_OF_DATE, UNKNOWN };

        /**
         * Converts an enumerated value to a status object.
         * 
         * @param value
         *            the {@code EnumeratedValue} to convert, or null.
         * @return the status, or null if the value does not belong to the Status property
         */
        public static Status fromValue(final EnumeratedValue value)
        {
            if ((value != null) && ((value.getParentProperty() instanceof File.Type.StatusProperty)))
            {
                for (int i = 0; i < ALL.length; i++)
                {
                    if ((ALL[i].getID() == value.getCode())
                            && (EnumeratedValue.sameServer(ALL[i], value)))
                    {
                        value.copyInto(ALL[i]);
                        return ALL[i];
                    }
                }
            }
            // Unlike StorageType, an unknown code gives null. A new instance is made only for a
            // known code from another server, keeping the localized name.
            if ((value != null) && (value.getParentProperty() instanceof File.Type.StatusProperty))
            {
                for (int i = 0; i < ALL.length; i++)
                {
                    if (ALL[i].getID() == value.getCode())
                    {
                        final Status status = new Status(value.getCode(), ALL[i].m_name);
                        value.copyInto(status);
                        return status;
                    }
                }
            }
            return null;
        }

        /**
         * Converts a int ID to {@link Status}.
         * 
         * @param status
         *            the integer value identifying the status object
         * @return the corresponding status object matching the integer identifier
         */
        public static Status fromID(final int status)
        {
            // Returns null for an ID that is not one of the constants.
            for (int i = 0; i < ALL.length; i++)
            {
                if (ALL[i].getID() == status)
                    return ALL[i];
            }

            return null;
        }

        /**
         * Returns a hash code value for the object.
         * 
         * @return a hash code value for the object
         */
        public int hashCode()
        {
            return m_id;
        }

        /**
         * Determines whether two status objects are equal.
         * 
         * @param other
         *            any object
         * @return <code>true</code> if and only if the specified object is an {@link Status Status}, and both objects have the
         *         same status constant
         */
        public boolean equals(Object other)
        {
            if (this == other)
                return true;
            // Equality and hash use only the ID, so a server-specific copy equals the shared
            // constant.
            if (other instanceof Status)
                return m_id == ((Status) other).m_id;
            else
                return false;
        }

        /**
         * Returns a string representation of this object.
         * 
         * @return a string representation of this object
         */
        public String toString()
        {
            return getName();
        }

        /** Finds the deepest common ancestor of two dot notations */
        protected static String findCommonAncestor(String thisNote, String thatNote)
        {
            // Returns null when the two notations share no ancestor.
            DotNotation thisDot = new DotNotation(thisNote);
            DotNotation thatDot = new DotNotation(thatNote);
            DotNotation commonAncestor = thisDot.getCommonAncestor(thatDot);
            if (commonAncestor != null)
                return commonAncestor.toString();
            return null;
        }

        /**
         * Status from the working file's size and its OA time in days. Missing sync data or
         * revision, or a different repository, gives UNKNOWN. Otherwise the last known status is
         * adjusted by whether size or time changed since the sync.
         */
        protected static int getStatusByTime(long length, double lastModified, WorkspaceSync gds, Revision ri)
        {
            if ((gds == null) || (ri == null))
            {
                return Status.UNKNOWN.getID();
            }
            if (!sameServer(gds, ri))
            {
                return Status.UNKNOWN.getID();
            }

            // UNKNOWN here means a different root object or an internal inconsistency, so the
            // working file itself is not looked at.
            int status = getLastKnownStatus(gds, ri);
            if (status == Status.UNKNOWN.getID())
                return status;

            // Check for size/time status change
            Digest dgt = gds.getFileDigest();
            // The sync record must carry a non-null time, because toOATime is called on it.
            boolean changed = hasFileChanged(length, lastModified, dgt.getFileSize(), dgt.getFileTime().toOATime());
            return partialStatus(changed, status);
        }

        /**
         * A missing working file gives MISSING. This is checked before the sync data, so MISSING
         * results even when no sync record exists.
         */
        protected static int getStatusByMD5(java.io.File file, WorkspaceSync gds, Revision ri) throws IOException
        {
            if (!file.exists())
            { // File was removed
                return Status.MISSING.getID();
            }
            if ((gds == null) || (ri == null))
            {
                return Status.UNKNOWN.getID();
            }
            if (!sameServer(gds, ri))
            {
                return Status.UNKNOWN.getID();
            }
            MD5 md5 = new MD5();
            md5.computeFileMD5(file);
            return getStatusByMD5(md5, gds, ri);
        }

        /**
         * md5 must be non-null once a known status is reached, since hasFileChanged calls equals
         * on it. An all-empty stored MD5 simply compares as different from any real one.
         */
        protected static int getStatusByMD5(MD5 md5, WorkspaceSync gds, Revision ri)
        {
            if ((gds == null) || (ri == null))
            {
                return Status.UNKNOWN.getID();
            }
            if (!sameServer(gds, ri))
            {
                return Status.UNKNOWN.getID();
            }

            int status = getLastKnownStatus(gds, ri);
            if (status == Status.UNKNOWN.getID())
                return status;

            // Check for MD5 status change
            boolean changed = hasFileChanged(md5, gds.getFileDigest().getFileMD5());
            return partialStatus(changed, status);
        }

        /**
         * Same order as the MD5 variant: MISSING first, then the sync and repository checks, then
         * size and time from disk.
         */
        protected static int getStatusByTime(FileWrapper file, WorkspaceSync gds, Revision ri) throws IOException
        {
            if (!file.exists())
            { // File was removed
                return Status.MISSING.getID();
            }
            if ((gds == null) || (ri == null))
            {
                return Status.UNKNOWN.getID();
            }
            if (!sameServer(gds, ri))
            {
                return Status.UNKNOWN.getID();
            }
            return getStatusByTime(file.length(), Platform.getFileLastModified(file.getAbsolutePath()).toOATime(), gds, ri);
        }

        /**
         * The sync record's repository ID must be non-null. A null ID on the revision side, as
         * prepareRevisionIdentifier produces while disconnected, makes equals return false, so the
         * status becomes UNKNOWN.
         */
        private static boolean sameServer(WorkspaceSync gds, Revision ri)
        {
            return gds.getRevisionIdentifier().getRepositoryID().equals(ri.getRepositoryID());
        }

        /**
         * Compares file size and time to determine whether these values have changed.
         * 
         * @param size
         *            size of current local file
         * @param time
         *            modify time of current local file
         * @param snapSize
         *            size at last update
         * @param snapTime
         *            modify time at last update
         * @return true if the size or time has changed
         * @see #getStatusByTime
         */
        protected static boolean hasFileChanged(long size, double time, long snapSize, double snapTime)
        {
            // Size is compared exactly, and time only through the tolerances of sameStatusTimes.
            if (size != snapSize)
                return true;
            else
                return !sameStatusTimes(time, snapTime);
        }

        /**
         * Used to compare checksums to determine whether the file has changed.
         * 
         * @param new_md5
         *            checksum of current local file
         * @param old_md5
         *            checksum at last update
         * @return true if the checksum has changed
         * @see #getStatusByMD5
         */
        protected static boolean hasFileChanged(MD5 new_md5, MD5 old_md5)
        {
            return !new_md5.equals(old_md5);
        }

        /**
         * Compares two modification times and determines whether they are the same, within a hundredth of a second, also
         * accepting a difference of exactly one hour.
         * 
         * @param time
         *            current modify time of local file
         * @param snapTime
         *            modify time at last update
         * @return true if the times are considered the same
         */
        private static boolean sameStatusTimes(double time, double snapTime)
        {
            // OA times are in days. HUNDRETH_SECOND is 1 / (24 * 3600 * 100) = 1 / 8,640,000 day,
            // and ONE_HOUR is 1/24 day. With snap time 45000.25, local times 45000.25 + 0.0000001
            // and 45000.25 + 1/24 both count as the same, while 45000.25 + 2/24 does not.
            if (Math.abs(time - snapTime) < HUNDRETH_SECOND)
                return true;
            double diff = Math.abs(Math.abs(time - snapTime) - ONE_HOUR);
            return diff < HUNDRETH_SECOND;
        }

        /**
         * Determines if the synced dot notation is on the path to root of the tip dot notation, i.e. is the same or an
         * ancestor.
         */
        protected static boolean getSyncOnPathToRoot(String syncDot, String tipDot)
        {
            // CURRENT means equal dot notations, and OUT_OF_DATE means the synced one is an
            // ancestor of the tip. Both place the synced revision on the tip's path to root.
            int s = compare(syncDot, tipDot);
            return (s == CURRENT.getID() || s == OUT_OF_DATE.getID());
        }

        /**
         * Compute file status based upon last known status and whether the local file has changed. If a change is detected
         * then a known current or modified file is modified and a known merge or out of date file is merge.
         * 
         * @param changed
         *            indicates the local file has changed
         * @param state
         *            last known status of file
         * @return new file status
         */
        private static int partialStatus(boolean changed, int state)
        {
            // If no change, last known status is correct
            if (!changed)
                return state;

            // File has changed, figure out status
            switch (state)
            {
            // A detected change turns CURRENT or MODIFIED into MODIFIED, and MERGE or OUT_OF_DATE
            // into MERGE.
            case 0: // CURRENT
            case 3: // MODIFIED
            {
                return MODIFIED.getID();
            }
            case 1: // MERGE
            case 5: // OUT_OF_DATE
            {
                return MERGE.getID();
            }
            }

            // Any other last status, such as NEW or MISSING, becomes UNKNOWN once a change is
            // detected.
            return UNKNOWN.getID();
        }

        /**
         * Compares file sync record and file information (revision id) in repository and returns status of file.
         * 
         * @param gds
         *            file sync record
         * @param ri
         *            file revision ID (in repository)
         * @return file status
         */
        protected static int getLastKnownStatus(WorkspaceSync gds, Revision ri)
        {
            if ((gds == null) || (ri == null))
                return Status.UNKNOWN.getID();
            if (!sameServer(gds, ri))
            {
                return Status.UNKNOWN.getID();
            }
            Revision rev = gds.getRevisionIdentifier();
            // Both dot notations must be non-null, since toString is called on them.
            return compare(rev.getRootObjectID(), rev.getDotNotation().toString(), rev.getContentRevision(),
                ri.getRootObjectID(), ri.getDotNotation().toString(), ri.getContentRevision());
        }

        /** Used to distinguish between modifications and merges */
        protected static int compare(String syncDot, String tipDot)
        {
            // Equal notations give CURRENT. If the synced one is an ancestor of the tip, the tip
            // has moved on, so OUT_OF_DATE. If the tip is an ancestor of the synced one, MODIFIED.
            // Diverged notations give MERGE.
            DotNotation sync = new DotNotation(syncDot);
            DotNotation tip = new DotNotation(tipDot);
            if (sync.equals(tip))
            {
                return Status.CURRENT.getID();
            }

            if (sync.isAncestorOf(tip))
                return Status.OUT_OF_DATE.getID();

            if (tip.isAncestorOf(sync))
            {
                return Status.MODIFIED.getID();
            }

            return Status.MERGE.getID();
        }

        /**
         * A different root object is a different file, so the status is UNKNOWN whatever the dot
         * notations say.
         */
        private static int compare(int rootID1, String rev1, int contentVers1, int rootID2, String rev2, int contentVers2)
        {
            if (rootID1 != rootID2)
                return Status.UNKNOWN.getID();

            int answer = compare(rev1, rev2);
            switch (answer)
            {
            case 0: // CURRENT
            case 1: // MERGE
                return answer;
            // Different dot notations with equal content revisions mean the content is the same,
            // so the file counts as CURRENT. MERGE is returned as is, even with equal content
            // revisions.
            case 3: // MODIFIED
            case 5: // OUT_OF_DATE
                // Same content means the working file is still current
                if (contentVers1 == contentVers2)
                    answer = Status.CURRENT.getID();
                return answer;
            // compare(String, String) returns only 0, 1, 3 or 5, so reaching this branch means an
            // internal inconsistency.
            default:
                Assert.internalError("Status.compare(), s=" + answer + ", sync=" + rev1 + ", tip=" + rev2);
                return Status.UNKNOWN.getID();
            }
        }

        /** One hour in OA time (days). */
        private static final double ONE_HOUR = 0.041666666666666664;

        /** One hundredth of a second in OA time (days). */
        private static final double HUNDRETH_SECOND = 1.1574074074074073e-07;

        /**
         * Integral identifier for this instance.
         */
        private final int m_id;

        /**
         * Status name
         */
        private final String m_name;

        private static final long serialVersionUID = -4352176479252718427L;
    }

    /**
     * Character set of a {@link File}: ASCII, BINARY or UNICODE.
     * 
     */
    public final static class CharacterSet extends EnumeratedValue
    {
        /**
         * Private constructor to avoid any object except the ones defined in this class is created.
         */
        private CharacterSet(int id)
        {
            m_id = id;
        }

        /**
         * Returns the unique identifier for the CharacterSet object.
         * 
         * @return the unique identifier for the CharacterSet object.
         */
        public int getID()
        {
            return m_id;
        }

        /**
         * {@inheritDoc}
         */
        public int getCode()
        {
            return getID();
        }

        /**
         * ASCII (text) character set.
         */
        public static final CharacterSet ASCII = new CharacterSet(1);

        /**
         * Binary content.
         */
        public static final CharacterSet BINARY = new CharacterSet(0);

        /**
         * Unicode character set.
         */
        public static final CharacterSet UNICODE = new CharacterSet(2);

        /**
         * List of all defined character sets.
         */
        public static final CharacterSet[] ALL = { ASCII, BINARY, UNICODE };

        /**
         * Converts EnumeratedValue to a character set.
         * 
         * @param value
         *            the enumerated value to convert, or null.
         * @return the character set, or null if the value does not belong to the CharacterSet property
         */
        public static CharacterSet fromValue(final EnumeratedValue value)
        {
            if ((value != null) && ((value.getParentProperty() instanceof File.Type.CharacterSetProperty)))
            {
                for (int i = 0; i < ALL.length; i++)
                {
                    if ((ALL[i].getID() == value.getCode())
                            && (EnumeratedValue.sameServer(ALL[i], value)))
                    {
                        value.copyInto(ALL[i]);
                        return ALL[i];
                    }
                }
            }
            // Unknown codes and values from other servers get a new instance that carries the
            // value's code.
            if ((value != null) && (value.getParentProperty() instanceof File.Type.CharacterSetProperty))
            {
                CharacterSet characterSet = new CharacterSet(value.getCode());
                value.copyInto(characterSet);
                return characterSet;
            }

            return null;
        }

        /**
         * Converts ID to character set object.
         * 
         * @param eid
         *            ID to convert
         * @return converted character set
         */
        public static CharacterSet fromID(int eid)
        {
            // Returns null for an ID that is not one of the constants; note that ASCII is 1 and
            // BINARY is 0.
            for (int i = 0; i < ALL.length; i++)
            {
                if (ALL[i].getID() == eid)
                    return ALL[i];
            }

            return null;
        }

        /**
         * Returns a hash code value for the object.
         * 
         * @return a hash code value for the object
         */
        public int hashCode()
        {
            return m_id;
        }

        /**
         * Determines whether two CharacterSet objects are the same.
         * 
         * @param other
         *            any object
         * @return <code>true</code> if and only if the specified object is an {@link CharacterSet CharacterSet}, and both objects
         *         have the same character set constant
         */
        public boolean equals(Object other)
        {
            if (this == other)
                return true;

            // Equality and hash use only the ID, so a server-specific copy equals the shared
            // constant.
            if (other instanceof CharacterSet)
                return m_id == ((CharacterSet) other).m_id;
            else
                return false;
        }

        /**
         * Integral identifier for this instance.
         */
        private final int m_id;

        private static final long serialVersionUID = -8491045461277448635L;
    }

    /**
     * An enumeration of archive compression levels for {@link File} objects. There are four Compression values:
     * {@link #NONE NONE}, {@link #FAST FAST}, {@link #DEFAULT DEFAULT} and {@link #SMALL SMALL}.
     * 
     */
    public static final class Compression extends EnumeratedValue
    {
        /**
         * Private constructor to avoid any object except the ones defined in this class is created.
         */
        private Compression(int id)
        {
            this.m_id = id;
        }

        /**
         * Returns the unique identifier for the Compression object.
         * 
         * @return the unique identifier for the Compression object.
         */
        public int getID()
        {
            return m_id;
        }

        /**
         * {@inheritDoc}
         */
        public int getCode()
        {
            return getID();
        }

        /**
         * No compression.
         */
        public static final Compression NONE = new Compression(0);

        /**
         * Fast compression.
         */
        public static final Compression FAST = new Compression(1);

        /**
         * Default compression.
         */
        public static final Compression DEFAULT = new Compression(6);

        /**
         * Best (smallest) compression.
         */
        public static final Compression SMALL = new Compression(9);

        /**
         * List of all defined files compression levels.
         */
        public static final Compression[] ALL = { NONE, FAST, DEFAULT, SMALL };

        /**
         * Converts EnumeratedValue to a compression level.
         * 
         * @param value
         *            the EnumeratedValue for the file property.
         * @return the compression, or null if the value does not belong to the Compression property
         */
        public static Compression fromValue(final EnumeratedValue value)
        {
            if ((value != null) && ((value.getParentProperty() instanceof File.Type.CompressionProperty)))
            {
                for (int i = 0; i < ALL.length; i++)
                {
                    if ((ALL[i].getID() == value.getCode())
                            && (EnumeratedValue.sameServer(ALL[i], value)))
                    {
                        value.copyInto(ALL[i]);
                        return ALL[i];
                    }
                }
            }

            // Unknown codes and values from other servers get a new instance that carries the
            // value's code.
            if ((value != null) && (value.getParentProperty() instanceof File.Type.CompressionProperty))
            {
                final Compression compressionType = new Compression(value.getCode());
                value.copyInto(compressionType);
                return compressionType;
            }

            return null;
        }

        /**
         * Converts int ID to files compression object.
         * 
         * @param compressionID
         *            The value for the file compression id to convert.
         * @return the converted files compression type
         */
        public static Compression fromID(final int compressionID)
        {
            for (int i = 0; i < ALL.length; i++)
            {
                if (ALL[i].getID() == compressionID)
                    return ALL[i];
            }

            return null;
        }

        /**
         * Gets a hash code value for the {@code Compression}.
         * 
         * @return a hash code value for the {@code Compression}
         */
        public int hashCode()
        {
            return m_id;
        }

        /**
         * Determines whether two {@link Compression} objects are the same.
         * 
         * @param other
         *            any object
         * @return <code>true</code> if and only if the specified object is an {@link Compression Compression}, and both objects
         *         have the same type constant
         */
        public boolean equals(final Object other)
        {
            if (this == other)
                return true;

            // Equality and hash use only the ID, so a server-specific copy equals the shared
            // constant.
            if (other instanceof Compression)
                return m_id == ((Compression) other).m_id;
            else
                return false;
        }

        /**
         * Integral identifier for this instance.
         */
        private final int m_id;

        private static final long serialVersionUID = 960091212533637588L;
    }

    /**
     * Keyword expansion setting of a {@link File}.
     * 
     */
    public static final class KeywordFlag extends EnumeratedValue
    {
        private KeywordFlag(int id)
        {
            m_id = id;
        }

        public int getID()
        {
            return m_id;
        }

        /**
         * {@inheritDoc}
         */
        public int getCode()
        {
            return getID();
        }

        /** Use the project settings. */
        public static final KeywordFlag PROJECT_SETTINGS = new KeywordFlag(0);

        /** Always expand keywords. */
        public static final KeywordFlag ALWAYS_EXPAND = new KeywordFlag(1);

        /** Never expand keywords. */
        public static final KeywordFlag NEVER_EXPAND = new KeywordFlag(2);

        public static final KeywordFlag[] ALL = { PROJECT_SETTINGS, ALWAYS_EXPAND, NEVER_EXPAND };

        public static KeywordFlag fromValue(final EnumeratedValue value)
        {
            if ((value != null) && ((value.getParentProperty() instanceof File.Type.KeywordFlagProperty)))
            {
                for (int i = 0; i < ALL.length; i++)
                {
                    if ((ALL[i].getID() == value.getCode())
                            && (EnumeratedValue.sameServer(ALL[i], value)))
                    {
                        value.copyInto(ALL[i]);
                        return ALL[i];
                    }
                }
            }
            // Unknown codes and values from other servers get a new instance that carries the
            // value's code.
            if ((value != null) && (value.getParentProperty() instanceof File.Type.KeywordFlagProperty))
            {
                final KeywordFlag keywordFlag = new KeywordFlag(value.getCode());
                value.copyInto(keywordFlag);
                return keywordFlag;
            }
            return null;
        }

        public static KeywordFlag fromID(final int id)
        {
            for (int i = 0; i < ALL.length; i++)
            {
                if (ALL[i].getID() == id)
                    return ALL[i];
            }

            return null;
        }

        public boolean equals(final Object other)
        {
            if (this == other)
                return true;

            // Equality and hash use only the ID, so a server-specific copy equals the shared
            // constant.
            if (other instanceof KeywordFlag)
                return m_id == ((KeywordFlag) other).m_id;
            else
                return false;
        }

        public int hashCode()
        {
            return m_id;
        }

        private static final long serialVersionUID = 8755394250034455201L;

        private final int m_id;
    }

    /**
     * End of line format of a {@link File}.
     * 
     */
    public static final class EOLFormat extends EnumeratedValue
    {
        private EOLFormat(int id, String eol, int lineReaderFormatID)
        {
            m_id = id;
            m_eol = eol;
            m_lineReaderFormatID = lineReaderFormatID;
        }

        /**
         * {@inheritDoc}
         */
        public int getCode()
        {
            return getID();
        }

        /** The EOL is defined by the client platform. */
        public static final EOLFormat CLIENT_DEFINED = new EOLFormat(256, Platform.getEOL(), -1);

        /** Fixed CR. */
        public static final EOLFormat FIXED_CR = new EOLFormat(257, "\r", Platform.EOL.CR.getID());

        /** Fixed CRLF. */
        public static final EOLFormat FIXED_CRLF = new EOLFormat(258, "\r\n", Platform.EOL.CRLF.getID());

        /** Fixed LF. */
        public static final EOLFormat FIXED_LF = new EOLFormat(259, "\n", Platform.EOL.LF.getID());

        /** The fixed format matching the current platform's EOL. */
        public static final EOLFormat PLATFORM = fromEOL(Platform.getEOL());

        /**
         * PLATFORM must stay declared after the FIXED_ constants, because fromEOL reads them
         * during static initialization and would see null otherwise. PLATFORM is not in ALL, and
         * it is null when Platform.getEOL() is none of CR, LF or CRLF.
         */
        public static final EOLFormat[] ALL = { CLIENT_DEFINED, FIXED_CR, FIXED_CRLF, FIXED_LF };

        public int getID()
        {
            return m_id;
        }

        public String getEOL()
        {
            return m_eol;
        }

        /**
         * {@inheritDoc}
         */
        public String getDisplayName()
        {
            // IDs 256 to 259 map to translated names. Any other ID shows its EOL string.
            if (m_id == 256)
                return NameUtils.getTranslations("FILE_EOL_CLIENT_DEFINED").getDefault();
            if (m_id == 257)
                return NameUtils.getTranslations("FILE_EOL_FIXED_CR").getDefault();
            if (m_id == 258)
                return NameUtils.getTranslations("FILE_EOL_FIXED_CRLF").getDefault();
            if (m_id == 259)
                return NameUtils.getTranslations("FILE_EOL_FIXED_LF").getDefault();
            return m_eol;
        }

        public Platform.EOL getPlatformEOL()
        {
            // For CLIENT_DEFINED the stored line reader format ID is -1.
            return Platform.EOL.fromID(m_lineReaderFormatID);
        }

        public boolean isFixed()
        {
            // Equality is by ID, so a server-specific copy with ID 256 also counts as not fixed.
            return !equals(CLIENT_DEFINED);
        }

        public static EOLFormat fromValue(final EnumeratedValue value)
        {
            if ((value != null) && ((value.getParentProperty() instanceof File.Type.EOLFormatProperty)))
            {
                for (int i = 0; i < ALL.length; i++)
                {
                    if ((ALL[i].getID() == value.getCode())
                            && (EnumeratedValue.sameServer(ALL[i], value)))
                    {
                        value.copyInto(ALL[i]);
                        return ALL[i];
                    }
                }
            }
            // Unlike CharacterSet or Compression, an unknown code gives null. A new instance is
            // made only for a known code from another server, keeping that constant's EOL and
            // format ID.
            if ((value != null) && (value.getParentProperty() instanceof File.Type.EOLFormatProperty))
            {
                for (int i = 0; i < ALL.length; i++)
                {
                    if (ALL[i].getID() == value.getCode())
                    {
                        final EOLFormat eolFormat = new EOLFormat(value.getCode(), ALL[i].m_eol, ALL[i].m_lineReaderFormatID);
                        value.copyInto(eolFormat);
                        return eolFormat;
                    }
                }
            }
            return null;
        }

        public static EOLFormat fromID(final int id)
        {
            for (int i = 0; i < ALL.length; i++)
            {
                if (ALL[i].getID() == id)
                    return ALL[i];
            }

            return null;
        }

        /**
         * Only the exact strings "\r\n", "\n" and "\r" are recognised. Anything else, including
         * null, gives null.
         */
        public static EOLFormat fromEOL(String eol)
        {
            if (FIXED_CRLF.getEOL().equals(eol))
                return FIXED_CRLF;
            if (FIXED_LF.getEOL().equals(eol))
                return FIXED_LF;
            if (FIXED_CR.getEOL().equals(eol))
                return FIXED_CR;
            return null;
        }

        public static EOLFormat fromEOLFormatID(int id)
        {
            if (id == Platform.EOL.CRLF.getID())
                return FIXED_CRLF;
            if (id == Platform.EOL.LF.getID())
                return FIXED_LF;
            if (id == Platform.EOL.CR.getID())
                return FIXED_CR;
            return null;
        }

        /**
         * Returns the value to store in the property: the platform EOL is stored as {@link #CLIENT_DEFINED}.
         */
        public EOLFormat toPropertyValue()
        {
            // PLATFORM must be non-null here. On a platform whose EOL is "\r\n", FIXED_CRLF is
            // stored as CLIENT_DEFINED, and CLIENT_DEFINED maps to itself.
            if (getEOL().equals(PLATFORM.getEOL()))
                return CLIENT_DEFINED;
            return this;
        }

        public boolean equals(final Object other)
        {
            if (this == other)
                return true;

            // Equality and hash use only the ID, so a server-specific copy equals the shared
            // constant.
            if (other instanceof EOLFormat)
                return m_id == ((EOLFormat) other).m_id;
            else
                return false;
        }

        public int hashCode()
        {
            return m_id;
        }

        public String toString()
        {
            return getEOL();
        }

        private static final long serialVersionUID = 4505300354846654712L;

        private final int m_id;

        private final String m_eol;

        private final int m_lineReaderFormatID;
    }

    /**
     * The File type and its properties.
     * 
     */
    public static final class Type extends Item.Type
    {
        public static final String NAME = "File";

        protected Type(Server server, com.cylavan.Type.MetaData metaData)
        {
            super(server, metaData);
        }

        /** Properties corresponding to File type. */
        public final static class PropertyCollection extends Item.Type.PropertyCollection
        {
            /**
             * The collection is writable only while the calculated properties are added. finally
             * makes it read-only again even if one of their constructors throws.
             */
            protected PropertyCollection(File.Type type, Property[] properties)
            {
                super(type, properties);

                setReadOnly(false);

                try
                {
                    NEW_REVISION_COMMENT = new Item.Type.NewRevisionCommentProperty(type);
                    add(NEW_REVISION_COMMENT, false);

                    EXTENSION = new ExtensionProperty(type);
                    add(EXTENSION, false);

                    IS_SYNC_IN_HISTORY = new IsSyncInRevisionHistoryProperty(type);
                    add(IS_SYNC_IN_HISTORY, false);

                    IS_SYNC_KNOWN = new IsSyncKnownProperty(type);
                    add(IS_SYNC_KNOWN, false);

                    IS_WORKING_FILE_AVAILABLE = new IsWorkingFileAvailableProperty(type);
                    add(IS_WORKING_FILE_AVAILABLE, false);

                    IS_WORKING_FILE_EXECUTABLE = new IsWorkingFileExecutableProperty(type);
                    add(IS_WORKING_FILE_EXECUTABLE, false);

                    PARENT_FOLDER_NAME = new TrackedObject.Type.ParentFolderNameProperty(type, 0x300003, "FILE_FOLDER");
                    add(PARENT_FOLDER_NAME, false);

                    SYNC_BRANCH_VERSION = new SyncBranchVersionProperty(type);
                    add(SYNC_BRANCH_VERSION, false);

                    SYNC_CONTENT_VERSION = new SyncContentVersionProperty(type);
                    add(SYNC_CONTENT_VERSION, false);

                    SYNC_MD5 = new SyncMD5Property(type);
                    add(SYNC_MD5, false);

                    SYNC_SIZE = new SyncSizeProperty(type);
                    add(SYNC_SIZE, false);

                    SYNC_TIME = new SyncModifiedTimeProperty(type);
                    add(SYNC_TIME, false);

                    SYNC_VIEW_VERSION = new SyncViewVersionProperty(type);
                    add(SYNC_VIEW_VERSION, false);

                    WORKING_FILE_NAME = new WorkingFileNameProperty(type);
                    add(WORKING_FILE_NAME, false);

                    WORKING_FILE_PATH = new WorkingFilePathProperty(type);
                    add(WORKING_FILE_PATH, false);

                    WORKING_FILE_TIME = new WorkingFileModifiedTimeProperty(type);
                    add(WORKING_FILE_TIME, false);

                    WORKING_FILE_SIZE = new WorkingFileSizeProperty(type);
                    add(WORKING_FILE_SIZE, false);

                    WORKING_FOLDER_PATH = new WorkingFolderPathProperty(type);
                    add(WORKING_FOLDER_PATH, false);

                    FOLDER_PATH = new TrackedObject.Type.FolderPathProperty(type);
                    add(FOLDER_PATH, false);

                    // Status values are listed in display order, and the array index becomes the
                    // sort order, which differs from the ID order.
                    EnumeratedValue[] statusValues = new EnumeratedValue[] {
                        new EnumeratedValue(File.Status.CURRENT.getID(), NameUtils.getTranslations("FILE_STATUS_CURRENT")),
                        new EnumeratedValue(File.Status.MODIFIED.getID(), NameUtils.getTranslations("FILE_STATUS_MODIFIED")),
                        new EnumeratedValue(File.Status.OUT_OF_DATE.getID(), NameUtils.getTranslations("FILE_STATUS_OUT_OF_DATE")),
                        new EnumeratedValue(File.Status.MERGE.getID(), NameUtils.getTranslations("FILE_STATUS_MERGE")),
                        new EnumeratedValue(File.Status.UNKNOWN.getID(), NameUtils.getTranslations("FILE_STATUS_UNKNOWN")),
                        new EnumeratedValue(File.Status.NEW.getID(), NameUtils.getTranslations("FILE_STATUS_NOT_IN_VIEW")),
                        new EnumeratedValue(File.Status.MISSING.getID(), NameUtils.getTranslations("FILE_STATUS_MISSING")) };

                    for (int i = 0; i < statusValues.length; i++)
                    {
                        statusValues[i].setSortOrder(i);
                    }

                    STATUS = new StatusProperty(type, 0x300005, statusValues);
                    STATUS.setMethod(StatusProperty.STATUS_Method);
                    // The dependencies are the name and the identity and revision fields that the
                    // status calculation reads.
                    STATUS.setDependentProperties(new Property[] { type.getProperties().find("Name"),
                        type.getProperties().find("RootObjectID"), type.getProperties().find("ID"),
                        type.getProperties().find("RevisionNumber"), type.getProperties().find("ContentVersion"),
                        type.getProperties().find("DotNotation") });
                    add(STATUS, false);

                    VIEW_VERSION = new ViewVersionProperty(type);
                    add(VIEW_VERSION, false);

                }
                finally
                {
                    setReadOnly(true);
                }
            }

            /**
             * Field initializers run after the superclass constructor and before the body of this
             * constructor, so find() here sees only server-defined properties. Each cast relies on
             * getProperty creating the matching class for that internal name.
             */
            public final TypedResource.Type.IDProperty ID = (TypedResource.Type.IDProperty) find("ID");

            public final LiveObject.Type.CreatedTimeProperty CREATED_TIME = ((LiveObject.Type.CreatedTimeProperty) find("CreatedTime"));

            public final LiveObject.Type.CreatedByProperty CREATED_BY = ((LiveObject.Type.CreatedByProperty) find("CreatedUserID"));

            public final LiveObject.Type.DeletedTimeProperty DELETED_TIME = ((LiveObject.Type.DeletedTimeProperty) find("DeletedTime"));

            public final LiveObject.Type.DeletedByProperty DELETED_BY = ((LiveObject.Type.DeletedByProperty) find("DeletedUserID"));

            public final TrackedObject.Type.ModifiedTimeProperty MODIFIED_TIME = ((TrackedObject.Type.ModifiedTimeProperty) find("ModifiedTime"));

            public final TrackedObject.Type.ModifiedByProperty MODIFIED_BY = ((TrackedObject.Type.ModifiedByProperty) find("ModifiedUserID"));

            public final TrackedObject.Type.EndModifiedTimeProperty END_MODIFIED_TIME = ((TrackedObject.Type.EndModifiedTimeProperty) find("EndModifiedTime"));

            public final VersionedObject.Type.RevisionNumberProperty REVISION_NUMBER = (VersionedObject.Type.RevisionNumberProperty) find("RevisionNumber");

            public final VersionedObject.Type.RevisionFlagsProperty REVISION_FLAGS = ((VersionedObject.Type.RevisionFlagsProperty) find("RevisionFlags"));

            public final VersionedObject.Type.ShortCommentProperty SHORT_COMMENT = (VersionedObject.Type.ShortCommentProperty) find("ShortComment");

            public final ViewMember.Type.RootObjectIDProperty ROOT_OBJECT_ID = (ViewMember.Type.RootObjectIDProperty) find("RootObjectID");

            public final ViewMember.Type.ParentObjectIDProperty PARENT_OBJECT_ID = (ViewMember.Type.ParentObjectIDProperty) find("ParentObjectID");

            public final ViewMember.Type.ParentBranchRevisionProperty PARENT_BRANCH_REVISION = (ViewMember.Type.ParentBranchRevisionProperty) find("ParentRevision");

            public final ViewMember.Type.ParentBranchLengthProperty PARENT_BRANCH_LENGTH = ((ViewMember.Type.ParentBranchLengthProperty) find("PathRevision"));

            public final TypedResource.Type.ViewProperty VIEW = (TypedResource.Type.ViewProperty) find("ViewID");

            public final ViewMember.Type.DotNotationProperty DOT_NOTATION = (ViewMember.Type.DotNotationProperty) find("DotNotation");

            public final VersionedObject.Type.CommentIDProperty COMMENT_ID = ((VersionedObject.Type.CommentIDProperty) find("CommentID"));

            public final ViewMember.Type.CommentProperty COMMENT = (ViewMember.Type.CommentProperty) find("Comment");

            public final ViewMember.Type.ConfigurationTimeProperty CONFIGURATION_TIME = ((ViewMember.Type.ConfigurationTimeProperty) find("ConfigurationTime"));

            public final ViewMember.Type.IsReadOnlyProperty IS_READ_ONLY = ((ViewMember.Type.IsReadOnlyProperty) find("ReadOnly"));

            public final ViewMember.Type.ExclusiveLockerProperty EXCLUSIVE_LOCKER = ((ViewMember.Type.ExclusiveLockerProperty) find("ExclusiveLocker"));

            public final ViewMember.Type.NonExclusiveLockersProperty NON_EXCLUSIVE_LOCKERS = ((ViewMember.Type.NonExclusiveLockersProperty) find("NonExclusiveLockers"));

            public final ViewMember.Type.IsBranchOnChangeProperty IS_BRANCH_ON_CHANGE = ((ViewMember.Type.IsBranchOnChangeProperty) find("BranchOnChange"));

            public final TypedResource.Type.BranchStateProperty BRANCH_STATE = ((TypedResource.Type.BranchStateProperty) find("BranchState"));

            public final ViewMember.Type.ShareStateProperty SHARE_STATE = ((ViewMember.Type.ShareStateProperty) find("ShareState"));

            public final ViewMember.Type.ItemDeletedTimeProperty ITEM_DELETED_TIME = ((ViewMember.Type.ItemDeletedTimeProperty) find("ItemDeletedTime"));

            public final ViewMember.Type.ItemDeletedByProperty ITEM_DELETED_BY = ((ViewMember.Type.ItemDeletedByProperty) find("ItemDeletedUserID"));

            public final ViewMember.Type.FlaggedByUsersProperty FLAGGED_BY_USERS = ((ViewMember.Type.FlaggedByUsersProperty) find("FlagUserList"));

            public final ArchiveNameProperty ARCHIVE_NAME = ((ArchiveNameProperty) find("StArchiveName"));

            public final StorageTypeProperty STORAGE_TYPE = (StorageTypeProperty) find("StorageType");

            public final CharacterSetProperty CHARACTER_SET = ((CharacterSetProperty) find("Charset"));

            public final CompressionProperty COMPRESSION = ((CompressionProperty) find("Compression"));

            public final KeywordFlagProperty KEYWORD_FLAG = ((KeywordFlagProperty) find("KeywordFlag"));

            public final ContentModifiedTimeProperty CONTENT_MODIFIFIED_TIME = ((ContentModifiedTimeProperty) find("Modified"));

            public final ContentVersionProperty CONTENT_VERSION = ((ContentVersionProperty) find("ContentVersion"));

            public final LiveObject.Type.DescriptionProperty DESCRIPTION = ((LiveObject.Type.DescriptionProperty) find("Description"));

            public final EOLFormatProperty EOL_FORMAT = ((EOLFormatProperty) find("EOL"));

            public final HiveProperty HIVE = ((HiveProperty) find("HiveID"));

            public final IsExecutableProperty IS_EXECUTABLE = ((IsExecutableProperty) find("Executable"));

            public final MD5Property MD5 = ((MD5Property) find("MD5"));

            public final LiveObject.Type.NameProperty NAME = (LiveObject.Type.NameProperty) find("Name");

            public final TypedResource.Type.ProjectProperty PROJECT = (TypedResource.Type.ProjectProperty) find("ProjectID");

            public final SizeProperty SIZE = ((SizeProperty) find("FileSize"));

            public final VaultVersionProperty VAULT_VERSION = ((VaultVersionProperty) find("VaultVersion"));

            public final ViewMember.Type.IsBookmarkedProperty IS_BOOKMARKED = ((ViewMember.Type.IsBookmarkedProperty) find("Bookmark"));

            public final LiveObject.Type.GlobalIDProperty GLOBAL_ID = ((LiveObject.Type.GlobalIDProperty) find("GlobalID"));

            public final ViewMember.Type.ExternalIDProperty EXTERNAL_ID = ((ViewMember.Type.ExternalIDProperty) find("ExternalID"));

            public final ViewMember.Type.ExternalURLProperty EXTERNAL_URL = ((ViewMember.Type.ExternalURLProperty) find("ExternalURL"));

            /** File Type calculated properties. */

            public final ExtensionProperty EXTENSION;

            public final IsSyncInRevisionHistoryProperty IS_SYNC_IN_HISTORY;

            public final IsSyncKnownProperty IS_SYNC_KNOWN;

            public final IsWorkingFileAvailableProperty IS_WORKING_FILE_AVAILABLE;

            public final IsWorkingFileExecutableProperty IS_WORKING_FILE_EXECUTABLE;

            public final Item.Type.NewRevisionCommentProperty NEW_REVISION_COMMENT;

            public final TrackedObject.Type.ParentFolderNameProperty PARENT_FOLDER_NAME;

            public final StatusProperty STATUS;

            public final TrackedObject.Type.FolderPathProperty FOLDER_PATH;

            public final SyncBranchVersionProperty SYNC_BRANCH_VERSION;

            public final SyncContentVersionProperty SYNC_CONTENT_VERSION;

            public final SyncMD5Property SYNC_MD5;

            public final SyncModifiedTimeProperty SYNC_TIME;

            public final SyncSizeProperty SYNC_SIZE;

            public final SyncViewVersionProperty SYNC_VIEW_VERSION;

            public final ViewVersionProperty VIEW_VERSION;

            public final WorkingFileNameProperty WORKING_FILE_NAME;

            public final WorkingFilePathProperty WORKING_FILE_PATH;

            public final WorkingFileModifiedTimeProperty WORKING_FILE_TIME;

            public final WorkingFileSizeProperty WORKING_FILE_SIZE;

            public final WorkingFolderPathProperty WORKING_FOLDER_PATH;

        }

        protected com.cylavan.PropertyCollection newPropertyCollection(Property[] properties)
        {
            return new File.Type.PropertyCollection(this, properties);
        }

        // //////////////////////////////////////////Extension
        // /////////////////////////////////////////////////////////////////////

        /**
         * File name extension
         * 
         */
        public static final class ExtensionProperty extends TextProperty
        {
            public static final String NAME = "Extension";
            private static final int ID = 0x300000;

            ExtensionProperty(File.Type type)
            {
                super(type, ID, 0, NAME, NameUtils.getTranslations("FILE_EXTENSION"), 8, -1, new Variant(""));

                setDependentProperties(new Property[] { type.getProperties().find("Name") });
            }

            protected Object calculate(TypedResource caller)
            {
                // Only File callers get a computed extension; others get the default, an empty
                // string.
                if (caller instanceof File)
                {
                    return ((File) caller).getExtension();
                }
                return getDefaultValue();
            }
        }

        // //////////////////////////////////////////IsSyncInRevisionHistory
        // /////////////////////////////////////////////////////////////////////

        /**
         * 'True' if the synced revision is on the path to root of the tip revision
         * 
         */
        public static final class IsSyncInRevisionHistoryProperty extends BooleanProperty
        {
            public static final String NAME = "SyncOnPathToRoot";
            private static final int ID = 0x30000C;

            IsSyncInRevisionHistoryProperty(File.Type type)
            {
                super(type, ID, 0, NAME, NameUtils.getTranslations("FILE_SYNC_ON_PATH_TO_ROOT"), 12, -1, new Variant(0),
                    new EnumeratedValue[] { BooleanProperty.newFalseValue(Translations.NO),
                        BooleanProperty.newTrueValue(Translations.YES) });

                setDependentProperties(new Property[] { type.getProperties().find("Name") });
            }

            protected Object calculate(TypedResource caller)
            {
                if (caller instanceof File)
                {
                    // For callers other than File, the first default value is returned, or null
                    // when there is none.
                    return (((File) caller).isSyncInRevisionHistory() ? Boolean.TRUE : Boolean.FALSE);
                }

                EnumeratedValue[] values = getDefaultValues();
                return (values.length > 0 ? values[0] : null);
            }
        }

        // //////////////////////////////////////////IsSyncKnown
        // /////////////////////////////////////////////////////////////////////

        /**
         * 'True' if information about file synchronization is available
         * 
         */
        public static final class IsSyncKnownProperty extends BooleanProperty
        {
            public static final String NAME = "SyncKnown";
            private static final int ID = 0x30000F;

            IsSyncKnownProperty(File.Type type)
            {
                super(type, ID, 0, NAME, NameUtils.getTranslations("FILE_SYNC_KNOWN"), 12, -1, new Variant(0),
                    new EnumeratedValue[] { BooleanProperty.newFalseValue(Translations.NO),
                        BooleanProperty.newTrueValue(Translations.YES) });

                setDependentProperties(new Property[] { type.getProperties().find("Name") });
            }

            protected Object calculate(TypedResource caller)
            {
                if (caller instanceof File)
                {
                    return (((File) caller).isSyncKnown() ? Boolean.TRUE : Boolean.FALSE);
                }

                EnumeratedValue[] values = getDefaultValues();
                return (values.length > 0 ? values[0] : null);
            }
        }

        // //////////////////////////////////////////IsWorkingFileAvailable
        // /////////////////////////////////////////////////////////////////////

        /**
         * 'True' if the current working file exists
         * 
         */
        public static final class IsWorkingFileAvailableProperty extends BooleanProperty
        {
            public static final String NAME = "LocalFileExists";
            private static final int ID = 0x300006;

            IsWorkingFileAvailableProperty(File.Type type)
            {
                super(type, ID, 0, NAME, NameUtils.getTranslations("FILE_WORKING_FILE_EXISTS"), 12, -1, new Variant(0),
                    new EnumeratedValue[] { BooleanProperty.newFalseValue(Translations.NO),
                        BooleanProperty.newTrueValue(Translations.YES) });

                setDependentProperties(new Property[] { type.getProperties().find("Name") });
            }

            protected Object calculate(TypedResource caller)
            {
                if (caller instanceof File)
                {
                    return (((File) caller).isWorkingFileAvailable() ? Boolean.TRUE : Boolean.FALSE);
                }

                EnumeratedValue[] values = getDefaultValues();
                return (values.length > 0 ? values[0] : null);
            }
        }

        // //////////////////////////////////////////IsWorkingFileExecutable
        // /////////////////////////////////////////////////////////////////////

        /**
         * 'True' if current working file is executable (File system specific value)
         * 
         */
        public static final class IsWorkingFileExecutableProperty extends BooleanProperty
        {
            public static final String NAME = "WorkingFileExecutable";
            private static final int ID = 0x300010;

            IsWorkingFileExecutableProperty(File.Type type)
            {
                super(type, ID, 0, NAME, NameUtils.getTranslations("FILE_LOCAL_EXECUTABLE"), 12, -1, new Variant(0),
                    new EnumeratedValue[] { BooleanProperty.newFalseValue(Translations.NO),
                        BooleanProperty.newTrueValue(Translations.YES) });

                setDependentProperties(new Property[] { type.getProperties().find("Name") });
            }

            protected Object calculate(TypedResource caller)
            {
                if (caller instanceof File)
                {
                    try
                    {
                        // An IOException is swallowed and the default value returned.
                        return (((File) caller).isWorkingFileExecutable() ? Boolean.TRUE : Boolean.FALSE);
                    }
                    catch (IOException ex)
                    {
                    }
                }

                EnumeratedValue[] values = getDefaultValues();
                return (values.length > 0 ? values[0] : null);
            }
        }

        // //////////////////////////////////////////SyncBranchVersion
        // /////////////////////////////////////////////////////////////////////

        /**
         * File synchronization object branch revision
         * 
         */
        public static final class SyncBranchVersionProperty extends IntegerProperty
        {
            public static final String NAME = "SyncObjectVersion";
            private static final int ID = 0x30000E;

            SyncBranchVersionProperty(File.Type type)
            {
                super(type, ID, 0, NAME, NameUtils.getTranslations("FILE_SYNC_BRANCH_VERSION"), 1, -1, new Variant(-1));

                setDependentProperties(new Property[] { type.getProperties().find("Name") });
            }

            protected Object calculate(TypedResource caller)
            {
                if (caller instanceof File)
                {
                    return Variant.toInteger(((File) caller).getSyncBranchVersion());
                }

                return getGenericDefaultValue();
            }
        }

        // //////////////////////////////////////////SyncContentVersion
        // /////////////////////////////////////////////////////////////////////

        /**
         * File synchronization object content version
         * 
         */
        public static final class SyncContentVersionProperty extends IntegerProperty
        {
            public static final String NAME = "SyncContentVersion";
            private static final int ID = 0x30000D;

            SyncContentVersionProperty(File.Type type)
            {
                super(type, ID, 0, NAME, NameUtils.getTranslations("FILE_SYNC_CONTENT_VERSION"), 1, -1, new Variant(-1));

                setDependentProperties(new Property[] { type.getProperties().find("Name") });
            }

            protected Object calculate(TypedResource caller)
            {
                if (caller instanceof File)
                {
                    return Variant.toInteger(((File) caller).getSyncContentVersion());
                }

                return getGenericDefaultValue();
            }
        }

        // //////////////////////////////////////////SyncMD5
        // /////////////////////////////////////////////////////////////////////

        /**
         * File synchronization object MD5 (Message Digest)
         * 
         */
        public static final class SyncMD5Property extends BinaryProperty
        {
            public static final String NAME = "SyncMD5";
            private static final int ID = 0x30000B;

            SyncMD5Property(File.Type type)
            {
                super(type, ID, 0, NAME, NameUtils.getTranslations("FILE_SYNC_MD5"), 9, -1, new Variant(new byte[0]));

                setDependentProperties(new Property[] { type.getProperties().find("Name") });
            }

            protected Object calculate(TypedResource caller)
            {
                MD5 md5 = null;

                if (caller instanceof File)
                {
                    // A disembodied File yields an empty MD5's data, and a missing sync record
                    // yields the default empty byte array.
                    md5 = ((File) caller).getSyncMD5();
                }

                return (md5 != null ? md5.getData() : getDefaultValue());
            }
        }

        // //////////////////////////////////////////SyncTime
        // /////////////////////////////////////////////////////////////////////

        /**
         * Last modified time for the working file at last synchronization
         * 
         */
        public static final class SyncModifiedTimeProperty extends DateTimeProperty
        {
            public static final String NAME = "SyncTime";
            private static final int ID = 0x300009;

            SyncModifiedTimeProperty(File.Type type)
            {
                super(type, ID, 0, NAME, NameUtils.getTranslations("FILE_SYNC_LOCAL_TIME_STAMP"), 7, -1,
                    new Variant(DateTimeProperty.VALUE_NOT_SET));

                setDependentProperties(new Property[] { type.getProperties().find("Name") });
            }

            protected Object calculate(TypedResource caller)
            {
                DateTime modifiedTime = null;

                if (caller instanceof File)
                {
                    modifiedTime = ((File) caller).getSyncModifiedTime();
                }

                return (modifiedTime != null ? modifiedTime : getDefaultValue());
            }
        }

        // //////////////////////////////////////////SyncSize
        // /////////////////////////////////////////////////////////////////////

        /**
         * File synchronization object size
         * 
         */
        public static final class SyncSizeProperty extends LongIntegerProperty
        {
            public static final String NAME = "SyncSize";
            private static final int ID = 0x30000A;

            SyncSizeProperty(File.Type type)
            {
                super(type, ID, 0, NAME, NameUtils.getTranslations("FILE_SYNC_LOCAL_SIZE"), 14, -1, new Variant(-1L));

                setDependentProperties(new Property[] { type.getProperties().find("Name") });
            }

            protected Object calculate(TypedResource caller)
            {
                if (caller instanceof File)
                {
                    return new Long(((File) caller).getSyncSize());
                }

                return getGenericDefaultValue();
            }
        }

        // //////////////////////////////////////////SyncViewVersion
        // /////////////////////////////////////////////////////////////////////

        /**
         * View version of the most recently synchronized working file
         * 
         */
        public static final class SyncViewVersionProperty extends IntegerProperty
        {
            public static final String NAME = "SyncPathVersion";
            private static final int ID = 0x300008;

            SyncViewVersionProperty(File.Type type)
            {
                super(type, ID, 0, NAME, NameUtils.getTranslations("FILE_REVISION_ON_DISK"), 1, -1, new Variant(-1));

                setDependentProperties(new Property[] { type.getProperties().find("Name") });
            }

            protected Object calculate(TypedResource caller)
            {
                if (caller instanceof File)
                {
                    return Variant.toInteger(((File) caller).getSyncViewVersion());
                }

                return getGenericDefaultValue();
            }
        }

        /**
         * The vault version
         * 
         */
        public static final class VaultVersionProperty extends IntegerProperty
        {
            public static final String NAME = "VaultVersion";

            VaultVersionProperty(File.Type type, Property.MetaData metaData)
            {
                super(type, metaData);
            }
        }

        // ///////////////////////////////////////////////////////////////////WorkingFileName////

        /**
         * Name of the working file
         * 
         */
        public static final class WorkingFileNameProperty extends TextProperty
        {
            public static final String NAME = "LocalName";
            private static final int ID = 0x300011;

            WorkingFileNameProperty(File.Type type)
            {
                super(type, ID, 0, NAME, NameUtils.getTranslations("FILE_LOCAL_NAME"), 8, -1, new Variant(""));

                setDependentProperties(new Property[] { type.getProperties().find("Name") });
            }

            protected Object calculate(TypedResource caller)
            {
                if (caller instanceof File)
                {
                    try
                    {
                        // An IOException is swallowed and the empty default returned.
                        return ((File) caller).getWorkingFileName();
                    }
                    catch (IOException ex)
                    {
                    }
                }

                return getDefaultValue();
            }
        }

        // ///////////////////////////////////////////////////////////////////WorkingFilePath////

        /**
         * Path of working file
         * 
         */
        public static final class WorkingFilePathProperty extends TextProperty
        {
            public static final String NAME = "LocalPath";
            private static final int ID = 0x300012;

            WorkingFilePathProperty(File.Type type)
            {
                super(type, ID, 0, NAME, NameUtils.getTranslations("FILE_LOCAL_PATH"), 8, -1, new Variant(""));

                setDependentProperties(new Property[] { type.getProperties().find("Name") });
            }

            protected Object calculate(TypedResource caller)
            {
                if (caller instanceof File)
                {
                    try
                    {
                        // An IOException is swallowed and the empty default returned.
                        return ((File) caller).getWorkingFilePath();
                    }
                    catch (IOException ex)
                    {
                    }
                }

                return getDefaultValue();
            }
        }

        // //////////////////////////////////////////WorkingFileModifiedTime
        // /////////////////////////////////////////////////////////////////////

        /**
         * Working file modified time
         * 
         */
        public static final class WorkingFileModifiedTimeProperty extends DateTimeProperty
        {
            public static final String NAME = "LocalTimeStamp";
            private static final int ID = 0x300002;

            WorkingFileModifiedTimeProperty(File.Type type)
            {
                super(type, ID, 0, NAME, NameUtils.getTranslations("FILE_WORKING_FILE_TIME_STAMP"), 7, -1,
                    new Variant(DateTimeProperty.VALUE_NOT_SET));

                setDependentProperties(new Property[] { type.getProperties().find("Name") });
            }

            protected Object calculate(TypedResource caller)
            {
                DateTime modifiedTime = null;

                if (caller instanceof File)
                {
                    try
                    {
                        // An IOException or a disembodied File leaves or returns the not-set
                        // default.
                        modifiedTime = ((File) caller).getWorkingFileModifiedTime();
                    }
                    catch (IOException ex)
                    {
                    }
                }

                return (modifiedTime != null ? modifiedTime : getDefaultValue());
            }
        }

        // //////////////////////////////////////////WorkingFileSize
        // /////////////////////////////////////////////////////////////////////

        /**
         * Size of working file
         * 
         */
        public static final class WorkingFileSizeProperty extends LongIntegerProperty
        {
            public static final String NAME = "LocalSize";
            private static final int ID = 0x300001;

            WorkingFileSizeProperty(File.Type type)
            {
                super(type, ID, 0, NAME, NameUtils.getTranslations("FILE_WORKING_FILE_SIZE"), 14, -1, new Variant(-1L));

                setDependentProperties(new Property[] { type.getProperties().find("Name") });
            }

            protected Object calculate(TypedResource caller)
            {
                if (caller instanceof File)
                {
                    return new Long(((File) caller).getWorkingFileSize());
                }

                return getGenericDefaultValue();
            }
        }

        // ///////////////////////////////////////////////////////////////////WorkingFolderPath////

        /**
         * Path of working folder
         * 
         */
        public static final class WorkingFolderPathProperty extends TextProperty
        {
            public static final String NAME = "Path";
            private static final int ID = 0x300004;

            WorkingFolderPathProperty(File.Type type)
            {
                super(type, ID, 0, NAME, NameUtils.getTranslations("FILE_PATH"), 8, -1, new Variant(""));
            }

            protected Object calculate(TypedResource caller)
            {
                // Works for any Item, not only File, and has no dependent properties.
                if (caller instanceof Item)
                {
                    return ((Item) caller).getParentFolderPath();
                }

                return getDefaultValue();
            }
        }

        // ///////////////////////////////////////////////////////////////////Status////

        /**
         * The file status
         * 
         */
        public final static class StatusProperty extends EnumeratedProperty
        {
            /**
             * Must equal the name File.invoke compares against to compute the status.
             */
            private static final String STATUS_Method = "getStatus";

            public static final String NAME = "Status";

            protected StatusProperty(File.Type type, int id, EnumeratedValue[] values)
            {
                super(type, id, 0, NAME, NameUtils.getTranslations("FILE_STATUS"), 2, -1, new Variant(0), values);
            }

            protected EnumeratedValue createInstance(int id)
            {
                return File.Status.fromID(id);
            }

            protected StatusProperty(File.Type type, Property.MetaData metaData)
            {
                super(type, metaData);
            }

            /**
             * Maps a Status to the equivalent server defined EnumeratedValue.
             * 
             * @param status
             *            the status to map, or null
             * @return a server defined EnumeratedValue that is equivalent to the input, or null
             */
            public EnumeratedValue fromValue(final Status status)
            {
                if (status == null)
                    return null;
                return this.findValue(status.getID());
            }

            /**
             * Returns an array of EnumeratedValue that are equivalent to the input parameter; a Status is mapped first.
             * 
             * @param value
             *            the value to convert
             * @return an array of EnumeratedValues equivalent to the input
             */
            protected EnumeratedValue[] toEnumeratedValues(Object value)
            {
                if (value instanceof Status)
                    value = fromValue((Status) value);

                return super.toEnumeratedValues(value);
            }
        }

        /**
         * The archive storage type
         * 
         */
        public static final class StorageTypeProperty extends EnumeratedProperty
        {
            public static final String NAME = "StorageType";

            StorageTypeProperty(final File.Type type, Property.MetaData metaData)
            {
                super(type, metaData);
            }

            protected EnumeratedValue createInstance(int id)
            {
                return File.StorageType.fromID(id);
            }

            /**
             * Maps a StorageType to the equivalent server defined EnumeratedValue.
             * 
             * @param storageType
             *            the storage type to map, or null
             * @return a server defined EnumeratedValue that is equivalent to the input, or null
             */
            public EnumeratedValue fromValue(final StorageType storageType)
            {
                if (storageType == null)
                    return null;
                return this.findValue(storageType.getID());
            }

            /**
             * Returns an array of EnumeratedValue that are equivalent to the input parameter; a StorageType is mapped first.
             * 
             * @param value
             *            the value to convert
             * @return an array of EnumeratedValues equivalent to the input
             */
            protected EnumeratedValue[] toEnumeratedValues(Object value)
            {
                if (value instanceof StorageType)
                    value = fromValue((StorageType) value);

                return super.toEnumeratedValues(value);
            }
        }

        /**
         * The name of the archive
         * 
         */
        public static final class ArchiveNameProperty extends TextProperty
        {
            public static final String NAME = "StArchiveName";

            ArchiveNameProperty(final File.Type type, Property.MetaData metaData)
            {
                super(type, metaData);
            }
        }

        /**
         * The character set property.
         * 
         */
        public static final class CharacterSetProperty extends EnumeratedProperty
        {
            public static final String NAME = "Charset";

            CharacterSetProperty(File.Type type, Property.MetaData metaData)
            {
                super(type, metaData);
            }

            protected EnumeratedValue createInstance(int id)
            {
                return File.CharacterSet.fromID(id);
            }

            /**
             * No generic default for the character set.
             */
            public Object getGenericDefaultValue()
            {
                return null;
            }

            /**
             * Any unrecognized code is treated as -1.
             * 
             * @param id
             *            the unrecognized code
             * @return the values for code -1
             */
            EnumeratedValue[] forUnrecognizedCode(int id)
            {
                // Every unknown code shares the values registered for -1, so code 7 is looked up
                // as -1.
                if (id == -1)
                    return super.forUnrecognizedCode(id);
                else
                    return super.forUnrecognizedCode(-1);
            }

            /**
             * Maps a CharacterSet to the equivalent server defined EnumeratedValue.
             * 
             * @param characterSet
             *            the character set to map, or null
             * @return a server defined EnumeratedValue that is equivalent to the input, or null
             */
            public EnumeratedValue fromValue(final CharacterSet characterSet)
            {
                if (characterSet == null)
                    return null;
                return this.findValue(characterSet.getID());
            }

            /**
             * Returns an array of EnumeratedValue that are equivalent to the input parameter; a CharacterSet is mapped first.
             * 
             * @param value
             *            the value to convert
             * @return an array of EnumeratedValues equivalent to the input
             */
            protected EnumeratedValue[] toEnumeratedValues(Object value)
            {
                if (value instanceof CharacterSet)
                    value = fromValue((CharacterSet) value);

                return super.toEnumeratedValues(value);
            }
        }

        /**
         * files archive compression type
         * 
         */
        public static final class CompressionProperty extends EnumeratedProperty
        {
            public static final String NAME = "Compression";

            CompressionProperty(File.Type type, Property.MetaData metaData)
            {
                super(type, fixup(metaData));
            }

            protected EnumeratedValue createInstance(int id)
            {
                return File.Compression.fromID(id);
            }

            private static Property.MetaData fixup(Property.MetaData metaData)
            {
                // The server computes this property's value.
                metaData = Property.makeServerCalculated(metaData);
                return metaData;
            }

            /**
             * Maps a Compression to the equivalent server defined EnumeratedValue.
             * 
             * @param compression
             *            the compression to map, or null
             * @return a server defined EnumeratedValue that is equivalent to the input, or null
             */
            public EnumeratedValue fromValue(final Compression compression)
            {
                if (compression == null)
                    return null;
                return this.findValue(compression.getID());
            }

            /**
             * Returns an array of EnumeratedValue that are equivalent to the input parameter; a Compression is mapped first.
             * 
             * @param value
             *            the value to convert
             * @return an array of EnumeratedValues equivalent to the input
             */
            protected EnumeratedValue[] toEnumeratedValues(Object value)
            {
                if (value instanceof Compression)
                    value = fromValue((Compression) value);

                return super.toEnumeratedValues(value);
            }
        }

        /**
         * files current content version
         * 
         */
        public static final class ContentVersionProperty extends IntegerProperty
        {
            public static final String NAME = "ContentVersion";

            ContentVersionProperty(File.Type type, Property.MetaData metaData)
            {
                super(type, metaData);
            }
        }

        /**
         * file modified time
         * 
         */
        public static final class ContentModifiedTimeProperty extends DateTimeProperty
        {
            public static final String NAME = "Modified";

            ContentModifiedTimeProperty(File.Type type, Property.MetaData metaData)
            {
                super(type, metaData);
            }
        }

        /**
         * The end of line format property.
         * 
         */
        public static final class EOLFormatProperty extends EnumeratedProperty
        {
            public static final String NAME = "EOL";

            EOLFormatProperty(File.Type type, Property.MetaData metaData)
            {
                super(type, fixup(metaData));
            }

            protected EnumeratedValue createInstance(int id)
            {
                return File.EOLFormat.fromID(id);
            }

            private static Property.MetaData fixup(Property.MetaData metaData)
            {
                // Meta-data already of type 2 is used unchanged and keeps the server's own
                // enumeration.
                if (metaData.getType() != 2)
                {
                    // Reinterpret the meta-data as an enumerated property with the EOL format values
                    metaData.setType(2);

                    final EnumeratedValue[] values = new EnumeratedValue[] {
                        new EnumeratedValue(EOLFormat.CLIENT_DEFINED.getID(), NameUtils.getTranslations("FILE_EOL_CLIENT_DEFINED")),
                        new EnumeratedValue(EOLFormat.FIXED_CR.getID(), NameUtils.getTranslations("FILE_EOL_FIXED_CR")),
                        new EnumeratedValue(EOLFormat.FIXED_CRLF.getID(), NameUtils.getTranslations("FILE_EOL_FIXED_CRLF")),
                        new EnumeratedValue(EOLFormat.FIXED_LF.getID(), NameUtils.getTranslations("FILE_EOL_FIXED_LF")) };
                    metaData.setEnums(values, null);
                }
                return metaData;
            }

            /**
             * Any unrecognized code is treated as -1.
             * 
             * @param id
             *            the unrecognized code
             * @return the values for code -1
             */
            EnumeratedValue[] forUnrecognizedCode(int id)
            {
                // Every unknown code shares the values registered for -1, so code 7 is looked up
                // as -1.
                if (id == -1)
                    return super.forUnrecognizedCode(id);
                else
                    return super.forUnrecognizedCode(-1);
            }

            /**
             * Maps an EOLFormat to the equivalent server defined EnumeratedValue.
             * 
             * @param eolFormat
             *            the EOL format to map, or null
             * @return a server defined EnumeratedValue that is equivalent to the input, or null
             */
            public EnumeratedValue fromValue(final EOLFormat eolFormat)
            {
                if (eolFormat == null)
                    return null;

                return this.findValue(eolFormat.getID());
            }

            /**
             * Returns an array of EnumeratedValue that are equivalent to the input parameter; an EOLFormat is mapped first.
             * 
             * @param value
             *            the value to convert
             * @return an array of EnumeratedValues equivalent to the input
             */
            protected EnumeratedValue[] toEnumeratedValues(Object value)
            {
                if (value instanceof EOLFormat)
                    value = fromValue((EOLFormat) value);
                return super.toEnumeratedValues(value);
            }
        }

        /**
         * The hive ID
         * 
         */
        public static final class HiveProperty extends IntegerProperty
        {
            public static final String NAME = "HiveID";

            HiveProperty(File.Type type, Property.MetaData metaData)
            {
                super(type, metaData);
            }
        }

        /**
         * Used to determine if file is executable
         * 
         */
        public static final class IsExecutableProperty extends BooleanProperty
        {
            public static final String NAME = "Executable";

            IsExecutableProperty(File.Type type, Property.MetaData metaData)
            {
                super(type, BooleanProperty.fixup(metaData));
            }
        }

        /**
         * The file MD5 property: used to identify the file's MD5
         * 
         */
        public static final class MD5Property extends BinaryProperty
        {
            public static final String NAME = "MD5";

            MD5Property(File.Type type, Property.MetaData metaData)
            {
                super(type, metaData);
            }
        }

        /**
         * The file size
         * 
         */
        public static final class SizeProperty extends LongIntegerProperty
        {
            public static final String NAME = "FileSize";

            SizeProperty(File.Type type, Property.MetaData metaData)
            {
                super(type, metaData);
            }
        }

        /**
         * Keyword expansion flag as an EnumeratedValue
         * 
         */
        public static final class KeywordFlagProperty extends EnumeratedProperty
        {
            public static final String NAME = "KeywordFlag";

            KeywordFlagProperty(File.Type type, Property.MetaData metaData)
            {
                super(type, metaData);
            }

            protected EnumeratedValue createInstance(int id)
            {
                return File.KeywordFlag.fromID(id);
            }

            public EnumeratedValue fromValue(final KeywordFlag keywordExpansion)
            {
                if (keywordExpansion == null)
                    return null;
                return this.findValue(keywordExpansion.getID());
            }

            protected EnumeratedValue[] toEnumeratedValues(Object value)
            {
                if (value instanceof KeywordFlag)
                    value = fromValue((KeywordFlag) value);
                return super.toEnumeratedValues(value);
            }
        }

        // //////////////////////////////////////////ViewVersion
        // /////////////////////////////////////////////////////////////////////

        /**
         * The file view version
         * 
         */
        public static final class ViewVersionProperty extends IntegerProperty
        {
            /**
             * Must equal the name File.invoke compares against to compute the view version.
             */
            private static final String VIEW_VER_method = "getViewVersion";

            public static final String NAME = "ViewVersion";
            private static final int ID = 0x300007;

            ViewVersionProperty(File.Type type)
            {
                super(type, ID, 0, NAME, NameUtils.getTranslations("FILE_REVISION"), 1, -1, new Variant(-1));

                setMethod(VIEW_VER_method);
                setDependentProperties(new Property[] { type.getProperties().find("PathRevision"),
                    type.getProperties().find("RevisionNumber") });
            }
        }

        /**
         * Maps internal names to typed Property classes. The PropertyCollection field initializers
         * cast find() results to these classes, so every name listed there needs its matching
         * class here.
         */
        protected Property getProperty(Property.MetaData metaData)
        {
            String internalName = metaData.getInternalName();
            if (internalName.equals("ID"))
                return new TypedResource.Type.IDProperty(this, metaData);
            if (internalName.equals("CreatedTime"))
                return new LiveObject.Type.CreatedTimeProperty(this, metaData);
            if (internalName.equals("CreatedUserID"))
                return new LiveObject.Type.CreatedByProperty(this, metaData);
            if (internalName.equals("DeletedTime"))
                return new LiveObject.Type.DeletedTimeProperty(this, metaData);
            if (internalName.equals("DeletedUserID"))
                return new LiveObject.Type.DeletedByProperty(this, metaData);
            if (internalName.equals("ModifiedTime"))
                return new TrackedObject.Type.ModifiedTimeProperty(this, metaData);
            if (internalName.equals("ModifiedUserID"))
                return new TrackedObject.Type.ModifiedByProperty(this, metaData);
            if (internalName.equals("EndModifiedTime"))
                return new TrackedObject.Type.EndModifiedTimeProperty(this, metaData);
            if (internalName.equals("RevisionNumber"))
                return new VersionedObject.Type.RevisionNumberProperty(this, metaData);
            if (internalName.equals("RevisionFlags"))
                return new VersionedObject.Type.RevisionFlagsProperty(this, metaData);
            if (internalName.equals("ShortComment"))
                return new VersionedObject.Type.ShortCommentProperty(this, metaData);
            if (internalName.equals("RootObjectID"))
                return new ViewMember.Type.RootObjectIDProperty(this, metaData);
            if (internalName.equals("ParentObjectID"))
                return new ViewMember.Type.ParentObjectIDProperty(this, metaData);
            if (internalName.equals("ParentRevision"))
                return new ViewMember.Type.ParentBranchRevisionProperty(this, metaData);
            if (internalName.equals("PathRevision"))
                return new ViewMember.Type.ParentBranchLengthProperty(this, metaData);
            if (internalName.equals("ViewID"))
                return new TypedResource.Type.ViewProperty(this, metaData);
            if (internalName.equals("DotNotation"))
                return new ViewMember.Type.DotNotationProperty(this, metaData);
            if (internalName.equals("CommentID"))
                return new VersionedObject.Type.CommentIDProperty(this, metaData);
            if (internalName.equals("Comment"))
                return new ViewMember.Type.CommentProperty(this, metaData);
            if (internalName.equals("ConfigurationTime"))
                return new ViewMember.Type.ConfigurationTimeProperty(this, metaData);
            if (internalName.equals("ReadOnly"))
                return new ViewMember.Type.IsReadOnlyProperty(this, metaData);
            if (internalName.equals("ExclusiveLocker"))
                return new ViewMember.Type.ExclusiveLockerProperty(this, metaData);
            if (internalName.equals("NonExclusiveLockers"))
                return new ViewMember.Type.NonExclusiveLockersProperty(this, metaData);
            if (internalName.equals("BranchOnChange"))
                return new ViewMember.Type.IsBranchOnChangeProperty(this, metaData);
            if (internalName.equals("BranchState"))
                return new TypedResource.Type.BranchStateProperty(this, metaData);
            if (internalName.equals("ShareState"))
                return new ViewMember.Type.ShareStateProperty(this, metaData);
            if (internalName.equals("ItemDeletedTime"))
                return new ViewMember.Type.ItemDeletedTimeProperty(this, metaData);
            if (internalName.equals("ItemDeletedUserID"))
                return new ViewMember.Type.ItemDeletedByProperty(this, metaData);
            if (internalName.equals("FlagUserList"))
                return new ViewMember.Type.FlaggedByUsersProperty(this, metaData);
            if (internalName.equals("KeywordFlag"))
                return new KeywordFlagProperty(this, metaData);
            if (internalName.equals("StArchiveName"))
                return new ArchiveNameProperty(this, metaData);
            if (internalName.equals("Charset"))
                return new CharacterSetProperty(this, metaData);
            if (internalName.equals("Compression"))
                return new CompressionProperty(this, metaData);
            if (internalName.equals("Modified"))
                return new ContentModifiedTimeProperty(this, metaData);
            if (internalName.equals("ContentVersion"))
                return new ContentVersionProperty(this, metaData);
            if (internalName.equals("Description"))
                return new LiveObject.Type.DescriptionProperty(this, metaData);
            if (internalName.equals("HiveID"))
                return new HiveProperty(this, metaData);
            if (internalName.equals("Executable"))
                return new IsExecutableProperty(this, metaData);
            if (internalName.equals("EOL"))
                return new EOLFormatProperty(this, metaData);
            if (internalName.equals("MD5"))
                return new MD5Property(this, metaData);
            if (internalName.equals("Name"))
                return new LiveObject.Type.NameProperty(this, metaData);
            // The project property is fixed up to refer to the server's Project type.
            if (internalName.equals("ProjectID"))
                return new TypedResource.Type.ProjectProperty(this,
                    ObjectProperty.fixup(metaData, getServer().getTypes().PROJECT));
            if (internalName.equals("FileSize"))
                return new SizeProperty(this, metaData);
            if (internalName.equals("VaultVersion"))
                return new VaultVersionProperty(this, metaData);
            // The server computes the storage type.
            if (internalName.equals("StorageType"))
                return new StorageTypeProperty(this, Property.makeServerCalculated(metaData));
            if (internalName.equals("GlobalID"))
                return new LiveObject.Type.GlobalIDProperty(this, metaData);
            if (internalName.equals("ExternalID"))
                return new ViewMember.Type.ExternalIDProperty(this, metaData);
            if (internalName.equals("ExternalURL"))
                return new ViewMember.Type.ExternalURLProperty(this, metaData);
            return super.getProperty(metaData);
        }

        void populate(Folder folder, String[] propertyNames, int depth)
        {
            super.populate(folder, getPopulatePropertyNames(propertyNames), depth);
        }

        void refresh(Folder folder, String[] propertyNames, int depth, boolean force)
        {
            super.refresh(folder, getPopulatePropertyNames(propertyNames), depth, force);
        }

        /**
         * Makes sure the "Name" property is always populated.
         */
        private String[] getPopulatePropertyNames(String[] propertyNames)
        {
            // An empty array is treated like null. Otherwise "Name" is put first when missing,
            // e.g. {"FileSize"} becomes {"Name", "FileSize"}, and the caller's array is left
            // unchanged.
            if (propertyNames != null && propertyNames.length == 0)
                propertyNames = null;

            if (propertyNames != null)
            {
                String name = "Name";
                boolean found = false;
                for (int i = 0; i < propertyNames.length; i++)
                {
                    if (propertyNames[i].equals(name))
                    {
                        found = true;
                        break;
                    }
                }
                if (!found)
                {
                    String[] names = new String[propertyNames.length + 1];
                    names[0] = name;
                    for (int i = 0; i < propertyNames.length; i++)
                    {
                        names[i + 1] = propertyNames[i];
                    }
                    propertyNames = names;
                }
                return propertyNames;
            }
            return propertyNames;
        }

        com.cylavan.PropertyCollection getDefaultDisplayableProperties()
        {
            // A fixed list of columns in display order. The result is read-only.
            com.cylavan.PropertyCollection all = super.getDefaultDisplayableProperties();
            com.cylavan.PropertyCollection properties = new com.cylavan.PropertyCollection();
            properties.add(all.find("ExclusiveLocker"));
            properties.add(all.find("NonExclusiveLockers"));
            properties.add(all.find("ModifiedUserID"));
            properties.add(all.find("Modified"));
            properties.add(all.find("Name"));
            properties.add(all.find("Description"));
            properties.add(all.find("FileSize"));
            properties.add(all.find("Executable"));
            properties.add(all.find("StArchiveName"));
            properties.add(all.find("Compression"));
            properties.add(all.find("Comment"));
            properties.setReadOnly(true);
            return properties;
        }

        public Property getAssignableProperty()
        {
            return null;
        }

    }

    /**
     * CylaVan file keyword representation.
     * 
     */
    public static interface Keyword
    {
        /**
         * The name of the Keyword.
         * 
         * @return name of keyword
         */
        String getName();

        /**
         * the value of the Keyword.
         * 
         * @return value of keyword
         */
        String getValue();

        /**
         * StopExpanding. If true processing will stop this line.
         * 
         * @return true if processing of the remainder of the line stops
         */
        boolean getStopExpanding();

        /**
         * Are we part of a MultiLine Keyword?
         * 
         * @return boolean true is we are a multiline.
         */
        boolean getIsMultiLine();

        /**
         * Returns true if the line contains this keyword. The matchEnd argument is set to the index of the character immediately
         * following the keyword in the String, or -1 if the keyword stretches to the end of the line.
         * 
         * @param line
         *            Line expected to contain keyword
         * @param kwindStart
         *            the position of the start of the keyword
         * @param matchEnd
         *            an output parameter indicating the position at which the matched keyword text ended, or -1
         * @return if the line matched the keyword
         */
        boolean matches(String line, int kwindStart, int[] matchEnd);

        /**
         * Expands keywords into a string. If the expandKeywords argument is set to false, the keywords are expanded with empty
         * values.
         * 
         * @param linePrefix
         *            prefix of line
         * @param eolString
         *            end of line marker
         * @param expandKeywords
         *            if true the keyword value is expanded.
         * @return String the expanded keyword
         */
        String expand(String linePrefix, String eolString, boolean expandKeywords);

        /**
         * returns an XML string for the keyword.
         * 
         * @return String XML string for the keyword
         */
        public String getXMLString();
    }

    /** Package constructor. */
    File(Server server, View view)
    {
        super("File", server, view);
    }

    /**
     * Package constructor.
     * 
     * @param folder
     *            File parent folder
     */
    File(Folder folder)
    {
        super("File", folder);
    }

    /**
     * Package constructor.
     * 
     * @param recID
     *            record identifier
     */
    File(Server server, View view, int recID)
    {
        super("File", server, view, recID);
    }

    /*
     * Overridden so that methods can be called based on a string, not just a property reference.
     */
    protected Object invoke(String name) throws IOException
    {
        // Calculated properties registered with setMethod are resolved here by method name. Other
        // names go to the superclass.
        if (Type.ViewVersionProperty.VIEW_VER_method.equals(name))
        {
            return new Integer(getViewVersion());
        }
        else if (Type.StatusProperty.STATUS_Method.equals(name))
        {
            return getStatus();
        }

        return super.invoke(name);
    }

    /**
     * {@inheritDoc}
     */
    Item copyItem(int newMap)
    {
        Item newItem = super.copyItem(newMap);
        // The copy gets its own provider clone bound to it, so cached local file data is not
        // shared between the two.
        if (m_fileProperties != null)
        {
            File file = (File) newItem;
            file.setLocalFileSystemPropertyProvider(m_fileProperties.clone(file));
        }
        return newItem;
    }

    int getRoutingClassID()
    {
        return getServer().getTypes().FILE.getClassID();
    }

    int getRoutingComponentID()
    {
        return getServer().getComponentID(ServerComponentInfo.FILE);
    }

    /**
     * Returns the full path of the working file.
     * 
     * @return full path of the working file
     */
    public String getFullName()
    {
        // Throws for a disembodied File, which has no working file path.
        verifyNotDisembodied();
        return getParentFolder().getFilePath(getName());
    }

    public File.Type.PropertyCollection getProperties()
    {
        return (File.Type.PropertyCollection) getType().getProperties();
    }

    /**
     * Returns the name of this File.
     * 
     * @return The name of this File.
     */
    public String getName()
    {
        return getStringValue(getProperties().NAME);
    }

    /**
     * Sets the name of this File.
     * 
     * @param name
     *            The name used to reference this File.
     */
    public void setName(String name)
    {
        setStringValue(getProperties().NAME, name);
        // While the File is new, it is passed to the parent's addNewFile on every name change.
        if (isNew())
        {
            m_parentFolder.addNewFile(this);
        }
    }

    /**
     * Validate file-specific properties.
     * 
     * @param methodName
     *            call method name
     * @param p
     *            corresponding property to validate
     * @param newValue
     *            new value to set property to.
     */
    void validateForPut(String methodName, Property p, Object newValue)
    {
        super.validateForPut(methodName, p, newValue);
        // Only on Win32 is a name containing any of \ / : * ? " < > | rejected. Other platforms
        // accept these characters here.
        if ("Name".equals(methodName) && Platform.isWin32())
        {
            char[] chrs = ((String) newValue).toCharArray();
            for (int i = 0; i < chrs.length; i++)
            {
                switch (chrs[i])
                {
                case '\\':
                case '/':
                case ':':
                case '*':
                case '?':
                case '"':
                case '<':
                case '>':
                case '|':
                    throw new ProtocolException.CommandExceptionEx().nwSDKRE("INVALID_FILE_NAME",
                        Res.getString("INVALID_FILE_NAME"));
                default:
                    break;
                }
            }
        }
    }

    /**
     * Returns an optional description of this item.
     * 
     * @return The description of this item.
     */
    public String getDescription()
    {
        return getStringValue(getProperties().DESCRIPTION);
    }

    /**
     * Sets an optional description of this item.
     * 
     * @param description
     *            An optional description of this file.
     */
    public void setDescription(String description)
    {
        setStringValue(getProperties().DESCRIPTION, description);
    }

    /**
     * Returns the vault version for this File.
     * 
     * @return The vault version for this File.
     */
    public int getVaultVersion()
    {
        // Reads the raw cached value by internal name instead of through the property collection.
        return ((Integer) getCachedValue("VaultVersion")).intValue();
    }

    /**
     * Returns the content version of this File.
     */
    public int getContentVersion()
    {
        return getIntegerValue(getProperties().CONTENT_VERSION);
    }

    /**
     * Returns the content modified time of this File.
     */
    public DateTime getContentModifiedTime()
    {
        return getDateTimeValue(getProperties().CONTENT_MODIFIFIED_TIME);
    }

    /**
     * Sets the content modified time of this File.
     * 
     * @param mt
     *            The modified time.
     * @see #getContentModifiedTime()
     */
    public void setContentModifiedTime(DateTime mt)
    {
        setValue(getProperties().CONTENT_MODIFIFIED_TIME, mt);
    }

    /**
     * Returns the number of bytes this File's content occupies.
     * 
     * @return The number of bytes this File's content occupies.
     */
    public long getSize()
    {
        return getLongValue(getProperties().SIZE);
    }

    /**
     * @return the name of the File's archive in the CylaVan vault
     */
    public String getArchiveName()
    {
        return getStringValue(getProperties().ARCHIVE_NAME);
    }

    /**
     * Returns the hive ID that owns this File.
     * 
     * @return The hive ID that owns this File.
     */
    public int getHiveID()
    {
        return getIntegerValue(getProperties().HIVE);
    }

    /**
     * Returns the expand keywords property of this File.
     * 
     * @return The expand keywords property of this File.
     * 
     * @see KeywordFlag
     */
    public KeywordFlag getKeywordFlag()
    {
        // An empty value list maps to null through fromValue(null).
        EnumeratedValue[] values = getEnumeratedValues(getProperties().KEYWORD_FLAG);
        return KeywordFlag.fromValue((values.length == 0) ? null : values[0]);
    }

    /**
     * Returns the 128-bit digest of the file represented by this instance.
     * 
     * @return The MD5 representing this files contents.
     * @throws IllegalStateException
     *             if called on a new file
     */
    public MD5 getMD5()
    {
        if (isNew())
            throw new IllegalStateException(Res.getString("CAN_NOT_PROVIDE_MD5"));

        // The MD5 is taken from the stored property, not from the working file.
        return new MD5((byte[]) getDefaultValue(getProperties().MD5));
    }

    /**
     * Returns the compression property of this File.
     * 
     * @return The compression property of this File.
     * 
     * @see Compression
     */
    public Compression getCompression()
    {
        EnumeratedValue[] values = getEnumeratedValues(getProperties().COMPRESSION);
        return Compression.fromValue((values.length == 0) ? null : values[0]);
    }

    /**
     * Finds the mergeable version, in the history of this File, given the snapshot data. If no matching {@link File} can be
     * found, this method returns null
     * 
     * @return The mergeable File, or null.
     */
    public File getMergeVersion()
    {
        verifyNotDisembodied();
        WorkspaceSync gds = getStatusData();
        ViewMemberCollection items = getHistory();
        return getMergeVersion(gds, items);
    }

    /**
     * Finds the mergeable version, in the given history, given the snapshot data. If no matching {@link File} can be found,
     * this method returns null
     * 
     * @return The mergeable File, or null.
     */
    File getMergeVersion(WorkspaceSync gds, ViewMemberCollection items)
    {
        // Returns null unless the sync record is for the same repository and root object. The
        // merge base is the history entry whose dot notation equals the common ancestor of this
        // revision and the synced one. With no common ancestor or no such entry, the result is
        // null.
        if (gds == null)
            return null;

        final int rootObjectID = ((Integer) getCachedValue("RootObjectID")).intValue();
        Revision rev = gds.getRevisionIdentifier();
        if (!getServer().getRepositoryID().equals(rev.getRepositoryID()))
            return null;

        if (rootObjectID != rev.getRootObjectID())
            return null;

        String ancestorNote = Status.findCommonAncestor(getDotNotation().toString(), rev.getDotNotation().toString());
        File foundMerge = null;
        Object[] all = items.toArray();
        for (int i = 0; i < all.length; i++)
        {
            File file = (File) all[i];
            if (file.getDotNotation().toString().equals(ancestorNote))
            {
                foundMerge = file;
                break;
            }
        }
        return foundMerge;
    }

    /**
     * Retrieves the binary property setting of the file.
     * 
     * @return True if the character set of the file is binary.
     */
    public boolean isBinary()
    {
        // A new File must have its character set set first, or verifyHasCharacterSet throws
        // IllegalStateException.
        verifyHasCharacterSet();

        return CharacterSet.BINARY.equals(getCharacterSet());
    }

    /**
     * Retrieves the file's Unicode property setting.
     * 
     * @return True if the character set of the file is unicode.
     */
    public boolean isUnicode()
    {
        verifyHasCharacterSet();

        return CharacterSet.UNICODE.equals(getCharacterSet());
    }

    /**
     * Returns the Character Set of this file.
     * 
     * @return the Character Set property of this file.
     */
    public CharacterSet getCharacterSet()
    {
        EnumeratedValue[] values = getEnumeratedValues(getProperties().CHARACTER_SET);
        return CharacterSet.fromValue((values.length == 0) ? null : values[0]);
    }

    /**
     * Sets the Character Set of this file.
     * 
     * @param charSetProp
     *            the Character Set property of this file.
     */
    public void setCharacterSet(CharacterSet charSetProp)
    {
        if (charSetProp == null)
            Assert.nullArgument("CharacterSet");
        setValue(getProperties().CHARACTER_SET, charSetProp);
    }

    /**
     * Gets the file's end of line setting
     * 
     * @return {@code EOLFormat}
     * 
     * @see EOLFormat
     */
    public EOLFormat getEOLFormat()
    {
        EnumeratedValue[] values = getEnumeratedValues(getProperties().EOL_FORMAT);
        return EOLFormat.fromValue((values.length == 0) ? null : values[0]);
    }

    /**
     * Sets the end of line property of this file.
     * 
     * @param eolProp
     *            the EOLFormat property of this file.
     * 
     * @see EOLFormat
     */
    public void setEOLFormat(EOLFormat eolProp)
    {
        if (eolProp == null)
            Assert.nullArgument("EOLFormat");
        File.Type.EOLFormatProperty property = getProperties().EOL_FORMAT;
        // The constant is mapped to the server-defined value by ID before it is stored.
        setEnumeratedValue(property, property.fromValue(eolProp));
    }

    /**
     * Sets or resets the executable attribute of the file.
     * 
     * @param executable
     *            if {@code true} then the file is executable
     */
    public void setExecutable(boolean executable)
    {
        setBooleanValue(getProperties().IS_EXECUTABLE, executable);
    }

    /**
     * @return {@code true} if the executable attribute of the file is set.
     */
    public boolean isExecutable()
    {
        return getBooleanValue(getProperties().IS_EXECUTABLE);
    }

    /**
     * Persists and updates this <code>File</code> on the server. A new file is added.
     * 
     * @param fireEvents
     *            not used by this override
     * @param onServerOnly
     *            passed on to the update; for a new file it controls firing the item added event
     */
    void updateMyself(boolean fireEvents, boolean onServerOnly)
    {
        // New files are added with a real check-in. onServerOnly is passed on as the flag that
        // decides whether the item added event fires, and fireEvents is not used.
        if (isNew())
        {
            updateNewFile(onServerOnly);
        }
        else
        {
            super.updateMyself(false, onServerOnly);
        }
    }

    private void updateNewFile(boolean fireEvents)
    {
        verifyNotDisembodied();

        Folder parent = getParentFolder();
        // Loads the parent's items of this type before the cache is replaced.
        parent.getItems(getType());

        ViewMember.ViewMember_Data oldVal = (ViewMember.ViewMember_Data) getCachedObject();
        // The old cached data is marked dirty and a copy installed as the cache before the add.
        oldVal.setDirty(true);
        setCachedObject((ViewMember.ViewMember_Data) oldVal.copy());

        String fullName = getFullName();
        try
        {
            CheckinOptions options = new CheckinOptions(getView());
            options.setCheckinReason(getComment());
            options.setLockType(ViewMember.LockType.UNCHANGED);
            options.setUpdateStatus(true);

            // The working file at getFullName() must exist, because its content becomes the first
            // revision. An IOException is rethrown as a command exception naming the path.
            add(new java.io.File(fullName), getName(), getDescription(), options);

            if (fireEvents)
            {
                ItemEventNotifier itemNotifier = getView().getItemNotifier(getType(), false);
                if (itemNotifier != null)
                {
                    itemNotifier.onItemAdded(this);
                }
            }
        }
        catch (IOException ex)
        {
            throw new ProtocolException.CommandExceptionEx().nwSDKRE("UNABLE_TO_ADD_FILE_FMT", Res.formatKey(
                "UNABLE_TO_ADD_FILE_FMT", new Object[] { fullName }), ex);
        }
    }

    /**
     * Renames this {@link File} and renames the working file accordingly. If the working file was renamed and had sync
     * information, the sync information of the old working file is deleted.
     * 
     * @param name
     *            The new name for this {@link File}
     */
    public void rename(String name)
    {
        // Same name: only update() runs. A disembodied file is renamed on the server only.
        // Otherwise the working file is renamed after the server update, and the old sync info is
        // deleted once that rename succeeds.
        if (getName().equals(name))
        {
            update();
        }
        else
        {
            if (isDisembodied())
            {
                setName(name);
                update();
            }
            else
            {
                final boolean caseSensitiveFileNames = Platform.getCaseSensitiveFileNames();
                final java.io.File oldFile = new java.io.File(getFullName());
                final boolean oldFileExists = oldFile.exists();
                // The old path and sync data are captured before setName changes what
                // getFullName() returns.
                final String oldPath = FileUtils.getCanonicalPathName(getFullName(), caseSensitiveFileNames);
                WorkspaceSync gds = getStatusData();
                setName(name);
                update();
                final java.io.File newFile = new java.io.File(getFullName());
                final boolean newFileExists = newFile.exists();
                final String newPath = FileUtils.getCanonicalPathName(getFullName(), caseSensitiveFileNames);
                // The working file is renamed when the new name is free or has the same canonical
                // path, as with a case-only change on a case-insensitive file system.
                if (oldFileExists && (!newFileExists || oldPath.equals(newPath)))
                {
                    if (oldFile.renameTo(newFile))
                    {
                        // deleteSyncInfo gets the old path. No sync record is written for the new
                        // name here.
                        if (gds != null)
                        {
                            deleteSyncInfo(oldFile);
                        }
                    }
                }
            }
        }

        // Runs on every path, including the same-name case.
        clearFileProperties();
    }

    /**
     * Converts file archive type and compression level on the server.
     * 
     * @param archiveType
     *            true to convert to delta storage
     * @param compressionLevel
     *            the new level of compression; must be one of the {@link Compression} IDs
     */
    public void convertArchive(boolean archiveType, int compressionLevel)
    {
        // A new File has no archive yet, so conversion is refused.
        if (isNew())
            throw new IllegalStateException(Res.getString("CAN_NOT_CONVERT_ARCHIVE"));

        // Only the four Compression IDs 0, 1, 6 and 9 are accepted.
        boolean compressionCorrect = (compressionLevel == Compression.NONE.getID())
                || (compressionLevel == Compression.FAST.getID()) || (compressionLevel == Compression.DEFAULT.getID())
                || (compressionLevel == Compression.SMALL.getID());
        if (!compressionCorrect)
            throw new IllegalArgumentException(Res.formatKey("INVALID_COMPRESSION_LEVEL_FMT", new Object[] { new Integer(
                compressionLevel) }));

        new CmdConvertArchive(this, archiveType, compressionLevel).execute(getServer().useConnection(), getServer().getSession()
            .getID(), getServer().getViewSession(getView()).getID(), getServer().getComponentID(ServerComponentInfo.FILE));
    }

    private static final class CmdConvertArchive extends CommandMacro
    {
        public CmdConvertArchive(Item file, boolean archiveType, int compressionLevel)
        {
            m_fileItem = file;
            m_delta = archiveType;
            m_compression = compressionLevel;
        }

        public boolean isRetrySupported()
        {
            return isRetrySupportedForEditCommand();
        }

        public void push(Command cmd) throws IOException
        {
            // The field order, VMID then delta flag then compression level, is part of the command
            // format.
            cmd.writeInt(m_fileItem.getCommandVMID());
            cmd.writeBoolean(m_delta);
            cmd.writeInt(m_compression);
        }

        public void pop(Command cmd) throws IOException
        {
            /* NO_RETURN_PARAMETERS */
        }

        private Item m_fileItem;

        private boolean m_delta;

        private int m_compression;

        private final static CommandRoute m_route = new CommandRoute(Integer.MIN_VALUE, 0, 10122,
            "FILE_CMD_CONVERT_ARCHIVE");

        CommandRoute getCommandRoute()
        {
            return m_route;
        }
    }

    /**
     * Conversion mode: convert only.
     */
    private static int NATIVEII_CONVERT_ONLY = 1;

    /**
     * Conversion mode: convert and delete old archives.
     */
    private static int NATIVEII_CONVERT_AND_DELETE_OLD_ARCHIVES = 2;

    /**
     * Converts the archive of this file to native II archive storage.
     * 
     * @param deleteOldArchives
     *            if {@code true} the old archives are deleted after conversion.
     */
    public void convertToNativeIIArchive(boolean deleteOldArchives)
    {
        // Without a view the command runs directly; otherwise the view handles it.
        if (getView() == null)
        {
            convertMeToNativeIIArchive(deleteOldArchives);
        }
        else
        {
            getView().convertToNativeIIArchive(this, deleteOldArchives);
        }
    }

    void convertMeToNativeIIArchive(boolean deleteOldArchives)
    {
        new File_CmdArchiveConversion(getServer(), getView(), getServer().getComponentID(ServerComponentInfo.FILE),
            getCommandVMID(), (deleteOldArchives ? NATIVEII_CONVERT_AND_DELETE_OLD_ARCHIVES : NATIVEII_CONVERT_ONLY)).execute();
    }

    private static abstract class CmdMacroComponentSpecificCommand extends CommandMacro
    {
        /**
         * Connection and session IDs are captured when the command is created, not when it runs.
         */
        public CmdMacroComponentSpecificCommand(Server server, View view, int componentID)
        {
            m_connection = server.useConnection();
            m_sessionID = server.getSession().getID();
            m_viewSessionID = server.getViewSession(view).getID();
            m_componentID = componentID;
        }

        public void execute()
        {
            execute(m_connection, m_sessionID, m_viewSessionID, m_componentID);
        }

        public abstract void push(Command cmd) throws IOException;

        public abstract void pop(Command cmd) throws IOException;

        abstract CommandRoute getCommandRoute();

        private Connection m_connection;

        private GUID m_sessionID;

        private int m_viewSessionID;

        private int m_componentID;
    }

    /**
     * Instructs the server to convert the archive of a file to native II storage.
     * 
     */
    private static final class File_CmdArchiveConversion extends CmdMacroComponentSpecificCommand
    {
        public File_CmdArchiveConversion(Server server, View view, int componentID, int itemID, int mode)
        {
            super(server, view, componentID);
            m_itemID = itemID;
            m_mode = mode;
        }

        public boolean isRetrySupported()
        {
            return isRetrySupportedForEditCommand();
        }

        public void push(Command cmd) throws IOException
        {
            // The item goes as a one-element ID array, then a 0, then mode 1 or 2.
            cmd.writeIntArray(new int[] { m_itemID });
            cmd.writeInt(0); // type: always 0
            cmd.writeInt(m_mode);
        }

        public void pop(Command cmd) throws IOException
        {
            /* NO_RETURN_PARAMETERS */
        }

        private int m_itemID;

        private int m_mode;

        private final CommandRoute m_route = new CommandRoute(Integer.MIN_VALUE, 0, 10123, "FILE_CMD_ARCHIVE_CONVERSION");

        CommandRoute getCommandRoute()
        {
            return m_route;
        }
    }

    /**
     * Adds the file to the repository.
     * 
     * @param file
     *            The local java.io.File the file being added
     * @param name
     *            The name for this file. If {@code null} the local file name is used.
     * @param description
     *            An optional description of this file or {@code null} for an empty description.
     * @param options
     *            Options used to perform add operation.
     */
    private void add(java.io.File file, String name, String description, CheckinOptions options) throws IOException
    {
        verifyNotDisembodied();

        // Character set and EOL are taken from the local file before the name is set.
        setFileType(file, true);

        // A null name uses the last path element, split with the client's path delimiter.
        String fileName = (name == null) ? FileUtils.getName(file.getPath(), getServer().getClientContext()
            .getFilePathDelimiter()) : name;
        setName(fileName);

        // A null description is stored as an empty one.
        String desc = (description == null) ? "" : description;
        setDescription(desc);

        CheckinManager checkinManager = getView().createCheckinManager(options);
        // The upload happens in checkinFrom and commit, in that order.
        checkinManager.checkinFrom(this, file);
        checkinManager.commit();
    }

    private void verifyHasCharacterSet()
    {
        // Only new files can lack a character set, so only they are checked.
        if (isNew())
        {
            Property property = getProperties().CHARACTER_SET;
            if (!hasValue(property.getCacheIndex()))
                throw new IllegalStateException(Res.formatKey("PROPERTY_VALUE_UNKNOWN_FOR_NEW_ITEM_FMT",
                    new Object[] { property.getDisplayName() }));
        }
    }

    /**
     * Decides the character set, and also the EOL format when mixed-EOL detection is on, for a
     * local file being stored. With detection on, the detected values always win. With it off and
     * checkCylaVanFileType set, an existing character set is kept unless it is ASCII with size 0
     * at content version 1. In that case, or when no value is set, the default binary extensions
     * are tried before FileUtils.getCharacterSet.
     */
    /**
     * The character set of a local file's content: UNICODE as FileUtils.isUnicode tells it, else
     * BINARY when it holds a zero byte, else ASCII.
     */
    private static CharacterSet characterSetOf(java.io.File file) throws IOException
    {
        if (FileUtils.isUnicode(file))
            return CharacterSet.UNICODE;
        return FileUtils.isBinary(file) ? CharacterSet.BINARY : CharacterSet.ASCII;
    }

    void setFileType(java.io.File file, boolean checkCylaVanFileType) throws IOException
    {
        MixedEOL mixedEOL = getTreatMixedEOLFileContentAsBinary(file);

        Property propertyCST = getProperties().CHARACTER_SET;
        CharacterSet ct = (mixedEOL != null ? mixedEOL.m_chrctrSet : null);

        if (mixedEOL == null)
        {
            if (checkCylaVanFileType)
            {
                boolean hasFileType = hasValue(propertyCST.getCacheIndex());
                boolean fromLocal = !hasFileType
                        || (CharacterSet.ASCII.equals(getCharacterSet()) && getSize() == 0 && getContentVersion() == 1);
                if (!fromLocal)
                    return;
            }

            String binaryExtensions[] = getServer().getAdministration().getConfiguration().getDefaultBinaryExtensions();
            if (binaryExtensions != null)
            {
                for (int i = 0; i < binaryExtensions.length; i++)
                {
                    // The name is lower-cased but the entries are not, so an entry containing
                    // upper-case letters never matches. endsWith also matches names that merely
                    // end in the entry's letters, e.g. "png" matches "mypng".
                    if (file.getName().toLowerCase().endsWith(binaryExtensions[i]))
                    {
                        setValue(propertyCST, CharacterSet.BINARY);
                        return;
                    }
                }
            }
            ct = characterSetOf(file);
        }

        setValue(propertyCST, ct);

        if (mixedEOL != null)
        {
            EOLFormat eol = mixedEOL.m_eolFrmt;
            if (eol != null)
            {
                // A detected EOL equal to the platform EOL is stored as CLIENT_DEFINED, the same
                // rule as EOLFormat.toPropertyValue.
                if (Platform.getEOL().equals(eol.getEOL()))
                    eol = EOLFormat.CLIENT_DEFINED;

                Property propertyEOLF = getProperties().EOL_FORMAT;
                setValue(propertyEOLF, eol);
            }
        }
    }

    /**
     * m_eolFrmt is null when the EOLs are mixed, and m_chrctrSet is then BINARY.
     */
    static final class MixedEOL
    {
        MixedEOL(CharacterSet chsetType, EOLFormat eol)
        {
            m_chrctrSet = chsetType;
            m_eolFrmt = eol;
        }

        CharacterSet m_chrctrSet = null;

        EOLFormat m_eolFrmt = null;
    }

    /**
     * Returns null when the server explicitly disables treating mixed EOL content as binary; a
     * null setting counts as enabled. Otherwise the result holds the detected character set, which
     * becomes BINARY when EOLs are mixed, together with the single EOL format found, which is null
     * when mixed.
     */
    MixedEOL getTreatMixedEOLFileContentAsBinary(java.io.File file) throws FileNotFoundException, IOException
    {
        if (Boolean.FALSE.equals(getView().getServer().getAdministration().treatMixedEOLFileContentAsBinary()))
            return null;

        // Files shorter than four bytes are always taken as ASCII.
        CharacterSet ct = CharacterSet.ASCII;

        // Check the first bytes for unicode content
        if (file.length() < 4)
        {
            // Too short to be checked for unicode
        }
        else
        {
            FileInputStream fis = new FileInputStream(file);
            InputStream in = null;
            try
            {
                final int count = 4;
                in = new BufferedInputStream(fis, count);
                byte[] bytes = new byte[count];
                in.read(bytes, 0, count);
                // Only the first four bytes are passed to FileUtils.isUnicode to tell Unicode from
                // ASCII.
                if (FileUtils.isUnicode(bytes, count))
                    ct = CharacterSet.UNICODE;
            }
            finally
            {
                in.close();
                fis.close();
            }
        }

        // Mixed EOLs make the content binary
        EOLFormat eol = null;
        // For ASCII content, a zero byte also makes it binary. For Unicode content, only mixed
        // EOLs do.
        if (ct.equals(CharacterSet.ASCII))
        {
            if ((eol = computeEOL(file, true)) == null)
                ct = CharacterSet.BINARY;
        }
        else
        {
            if ((eol = computeUNICODEEOL(file)) == null)
                ct = CharacterSet.BINARY;
        }

        return new MixedEOL(ct, eol);
    }

    /**
     * Checks if the file contains mixed EOL (end of line sequences).<br>
     * The following combinations are mixed EOL (the order is indifferent): <br>
     * <code>CRLF CR</code><br>
     * <code>CRLF LF</code><br>
     * <code>CR LF</code><br>
     * 
     * @param file
     *            {@code java.io.File} file to be checked for mixed EOL end of lines.
     * @return <code>true</code> if the file contents uses mixed EOL sequences.
     */
    public static boolean isFileContentMixedEOL(java.io.File file) throws IOException
    {
        // Zero bytes are not treated as binary here, so only mixed EOLs give true. A file with no
        // line ends gives false.
        boolean treatBinaryFiles = false;
        return (computeEOL(file, treatBinaryFiles) == null);
    }

    /**
     * Determines the EOL format of a file; returns null for mixed EOLs or, if treatBinaryFiles is set, for content with zero
     * bytes.
     */
    private static EOLFormat computeEOL(java.io.File file, boolean treatBinaryFiles) throws IOException
    {
        // Single pass over the bytes. CR followed by LF is CRLF, LF without a CR before it is LF,
        // and CR followed by anything else, including end of file read as -1, is CR. The result is
        // null as soon as two kinds are seen or, with treatBinaryFiles, a zero byte appears. A
        // file with no line ends at all gives FIXED_CRLF. For example, "a\r\nb\n" sets both
        // crlfEOL and lfEOL and gives null.
        boolean crEOL, lfEOL, crlfEOL, binary;
        crEOL = lfEOL = crlfEOL = binary = false;
        FileInputStream fis = new FileInputStream(file);

        int last = 0;
        try
        {
            int current = -1;
            for (;;)
            {
                // The loop exits only after the -1 read at end of file has been classified, so a
                // trailing CR still counts as a CR line end.
                if (last == -1)
                    break;

                // Checked before each read, so reading stops once the answer is null. The finally
                // block closes the stream a second time.
                if ((binary || (crEOL && lfEOL) || (crEOL && crlfEOL) || (lfEOL && crlfEOL)))
                {
                    fis.close();
                    return null;
                }

                current = fis.read();

                // current & 0xFF turns end of file (-1) into 255, so only a real zero byte marks
                // the content as binary.
                if (treatBinaryFiles && ((current & 0xFF) == 0))
                    binary = true;

                else if ((last == '\r') && (current == '\n'))
                    crlfEOL = true;

                else if ((last != '\r') && (current == '\n'))
                    lfEOL = true;

                else if ((last == '\r') && (current != '\n'))
                    crEOL = true;

                last = current;
            }
        }
        finally
        {
            fis.close();
        }

        // Repeated after the loop because the last byte's classification is not checked inside it.
        if ((binary || (crEOL && lfEOL) || (crEOL && crlfEOL) || (lfEOL && crlfEOL)))
            return null;

        // Exactly one kind was seen here, or none at all, which falls through to FIXED_CRLF.
        if (crEOL)
            return EOLFormat.FIXED_CR;
        if (lfEOL)
            return EOLFormat.FIXED_LF;
        return EOLFormat.FIXED_CRLF;
    }

    /**
     * Like computeEOL, but for two-byte text. A zero byte is skipped by reading the next byte, so
     * both "\0\r\0\n" and "\r\0\n\0" yield CR followed by LF, which is CRLF. Zero bytes never mark
     * content as binary here.
     */
    private static EOLFormat computeUNICODEEOL(java.io.File file) throws IOException
    {
        boolean crEOL, lfEOL, crlfEOL;
        crEOL = lfEOL = crlfEOL = false;
        FileInputStream fis = new FileInputStream(file);

        int last = 0;
        int current = -1;
        try
        {
            for (;;)
            {
                if (last == -1)
                    break;

                if (((crEOL && lfEOL) || (crEOL && crlfEOL) || (lfEOL && crlfEOL)))
                {
                    fis.close();
                    return null;
                }

                // Only one zero byte is skipped per step, so two zero bytes in a row leave current
                // at 0, which matches no line end.
                current = fis.read();
                // Skip a zero byte of a two byte character
                if ((current & 0xFF) == 0)
                    current = fis.read();

                if ((last == '\r') && (current == '\n'))
                    crlfEOL = true;

                else if ((last != '\r') && (current == '\n'))
                    lfEOL = true;

                else if ((last == '\r') && (current != '\n'))
                    crEOL = true;

                last = current;
            }
        }
        finally
        {
            fis.close();
        }

        if (((crEOL && lfEOL) || (crEOL && crlfEOL) || (lfEOL && crlfEOL)))
            return null;

        if (crEOL)
            return EOLFormat.FIXED_CR;
        if (lfEOL)
            return EOLFormat.FIXED_LF;
        return EOLFormat.FIXED_CRLF;
    }

    /**
     * Updates the status for this file.
     * 
     * @return a constant indicating the new status.
     * @throws IOException
     *             if a communication error occurred
     */
    public Status updateStatus() throws IOException
    {
        // The view performs the update, and cached provider values are cleared afterwards.
        Status status = getView().updateStatus(this);
        clearFileProperties();
        return status;
    }

    /**
     * Performs the actual status update.
     * 
     * @return a constant indicating the new status.
     */
    Status updateMyStatus() throws IOException
    {
        verifyNotDisembodied();
        return resyncStatusCore();
    }

    /**
     * Asks the server which revision the working file matches, sending the MD5 and length of the
     * content as Sender prepares it and trying several EOL conversions. The cached sync record is
     * then updated. Returns null when there is nothing to report or the status was settled here by
     * other means; otherwise the status from the raw checksum.
     */
    private Status resyncStatusCore() throws IOException
    {
        // Only an explicit FALSE from the server disables mixed EOL handling; null counts as
        // enabled.
        boolean treatMixedEOLFileContentAsBinary = !Boolean.FALSE.equals(getView().getServer().getAdministration()
            .treatMixedEOLFileContentAsBinary());
        java.io.File workingFile = new java.io.File(getFullName());
        // New files and a missing working file give null before anything is read.
        if (isNew() || !isWorkingFileAvailable())
            return null;

        boolean isBinary = isBinary();
        boolean usesKeywords = getUsesKeywords();
        // Keywords are never considered for binary or Unicode content.
        if (isBinary || isUnicode())
            usesKeywords = false;
        String localFileName = getName();
        DateTime localFileModTime = getWorkingFileModifiedTime();
        long localFileSize = getWorkingFileSize();

        // Compute checksum
        MD5 localCheckSum = new MD5();
        localCheckSum.computeFileMD5(workingFile);

        // Check status with checksum
        boolean fileHasEOL = getEOLFormat() != null;
        FileRevisionID checkedFRI;
        // A file with an EOL format is first checked as converted to CRLF. Without one, it is
        // checked as raw bytes with keywords off.
        if (fileHasEOL)
            checkedFRI = checkStatus(workingFile, isBinary, usesKeywords, localFileName, EOLFormat.FIXED_CRLF.getEOL());
        else
            checkedFRI = checkStatus(workingFile, true, false, localFileName, null);

        // A second round runs only for non-binary content when the first lookup found no revision.
        boolean alternativeCheck = !checkedFRI.isValid() && !isBinary;
        if (alternativeCheck)
        {
            // If the raw checksum already shows MODIFIED or MERGE against the current sync record,
            // the file really differs. For MODIFIED the record is rebuilt from this revision's own
            // MD5, size and item modified time. Either way the method ends with null, without
            // further lookups.
            int status = getStatus(localCheckSum).getID();
            if (status == Status.MODIFIED.getID() || status == Status.MERGE.getID())
            {
                if (status == Status.MODIFIED.getID())
                {
                    MD5 syncMD5 = getMD5();
                    long syncSize = getSize();
                    resyncStatus(syncMD5, syncSize, syncMD5, syncSize, getModifiedTime());
                }
                return null;
            }
        }

        if (alternativeCheck)
        {
            // The alternative round swaps the first conversion: raw bytes when an EOL format
            // exists, CRLF conversion otherwise.
            if (fileHasEOL)
                checkedFRI = checkStatus(workingFile, true, false, localFileName, null);
            else
                checkedFRI = checkStatus(workingFile, isBinary, usesKeywords, localFileName, EOLFormat.FIXED_CRLF.getEOL());

            if (!checkedFRI.isValid())
            {
                EOLFormat toCheckEOL = getEOLFormat();
                // Next the file's fixed CR or LF is tried, and finally the other of the two. CRLF,
                // CLIENT_DEFINED or a null format try LF then CR, while FIXED_CR tries CR then LF.
                if (toCheckEOL != EOLFormat.FIXED_CR && toCheckEOL != EOLFormat.FIXED_LF)
                    toCheckEOL = EOLFormat.FIXED_LF;
                String toSendEOL = null;

                toSendEOL = toCheckEOL.getEOL();
                checkedFRI = checkStatus(workingFile, isBinary, usesKeywords, localFileName, toSendEOL);

                if (!checkedFRI.isValid())
                {
                    if (toSendEOL.equals(EOLFormat.FIXED_LF.getEOL()))
                        toSendEOL = EOLFormat.FIXED_CR.getEOL();
                    else
                        toSendEOL = EOLFormat.FIXED_LF.getEOL();

                    checkedFRI = checkStatus(workingFile, isBinary, usesKeywords, localFileName, toSendEOL);
                }
            }
        }

        // As a last resort the MD5 and size stored in the existing sync record are looked up. This
        // finds the revision the file was last synced with, even though the file has changed
        // since.
        if (!checkedFRI.isValid())
        {
            FileBasedStatusManager fsm = getServer().getFileBasedStatusManager(getView());
            boolean chkSensitive = getServer().getClientContext().getCaseSensitiveFileNames();
            WorkspaceSync gds = fsm.getStatusInformation(new java.io.File(getFullName()), chkSensitive);
            if (gds != null)
            {
                MD5 syncMD5 = gds.getFileDigest().getFileMD5();
                long syncSize = gds.getFileDigest().getFileSize();
                CmdResyncFile resync = new CmdResyncFile(this, localFileName, syncMD5, syncSize);
                resync.execute(getServer().useConnection(), getServer().getSession().getID(),
                    getServer().getViewSession(getView()).getID(), getRoutingComponentID());
                checkedFRI = resync.getFileRevisionID();
                if (checkedFRI.isValid())
                {
                    // update the reference
                    SyncRecord gdsToUpdate = new SyncRecord(getServer().getRepositoryID());
                    gdsToUpdate.initFromFileRevisionID(checkedFRI);
                    gdsToUpdate.setFileSize(syncSize);
                    gdsToUpdate.setFileMD5(syncMD5);
                    gdsToUpdate.setFileTime(gds.getFileDigest().getFileTime());
                    getServer().cacheStatusData(getView(), workingFile.getPath(), gdsToUpdate);

                    // return the status of the REFERENCED file rather
                    // than the sync file's status
                    if (checkedFRI.getObjectID() == getObjectID() && checkedFRI.getObjectVersion() == getRevisionNumber())
                    {
                        return Status.MODIFIED;
                    }
                    return Status.MERGE;
                }
            }
        }

        if (checkedFRI.isValid())
        {
            // A match on this very revision still counts as MODIFIED when the working file's EOL
            // style differs from the stored format or is mixed. In that case the sync record is
            // not updated.
            if (treatMixedEOLFileContentAsBinary && !isBinary
                    && checkedFRI.getDotNotation().equals(getDotNotation().toString()))
            {
                EOLFormat currEOL = getEOLFormat();
                EOLFormat newEOL = computeEOL(workingFile, true);
                if (currEOL != null && (newEOL == null || !currEOL.getEOL().equals(newEOL.getEOL())))
                    return Status.MODIFIED;
            }

            // update the reference
            SyncRecord gdsToUpdate = new SyncRecord(getServer().getRepositoryID());
            gdsToUpdate.initFromFileRevisionID(checkedFRI);
            // The stored digest is the working file's own size, MD5 and time, not those of the
            // converted stream, so later raw comparisons match.
            gdsToUpdate.setFileSize(localFileSize);
            gdsToUpdate.setFileMD5(localCheckSum);
            gdsToUpdate.setFileTime(localFileModTime);
            getServer().cacheStatusData(getView(), workingFile.getPath(), gdsToUpdate);
        }
        else
        {
            // With mixed EOL handling disabled and still no match, two cases are handled. A
            // CURRENT status by size and time means the record no longer fits the file, so it is
            // deleted and null returned. An UNKNOWN status gets a record pointing at this revision
            // with the repository's size, MD5 and content time.
            if (!treatMixedEOLFileContentAsBinary)
            {
                int cachedStatus = getMyStatus(new FileWrapper((new java.io.File(getFullName())).getAbsolutePath()));
                if (cachedStatus == Status.CURRENT.getID())
                {
                    getServer().getFileBasedStatusManager(getView()).deleteStatusInformation(new java.io.File(getFullName()),
                        Platform.getCaseSensitiveFileNames());
                    return null;
                }
                else if (cachedStatus == Status.UNKNOWN.getID())
                {
                    SyncRecord gdsToUpdate = new SyncRecord(getServer().getRepositoryID());

                    checkedFRI.setRevisionInfo(getRootObjectID(), getObjectID(), getRevisionNumber(), getContentVersion(),
                        getDotNotation().toString());
                    gdsToUpdate.initFromFileRevisionID(checkedFRI);
                    gdsToUpdate.setFileSize(getSize());
                    gdsToUpdate.setFileMD5(getMD5());
                    gdsToUpdate.setFileTime(getContentModifiedTime());

                    getServer().cacheStatusData(getView(), workingFile.getPath(), gdsToUpdate);
                }
            }
        }
        // The final status compares the working file's raw MD5 with the sync record, which may
        // just have been updated.
        return Status.fromID(getMyStatus(localCheckSum));
    }

    /**
     * Sends the MD5 and length of the stream Sender produces for the given EOL sequence. The
     * returned revision ID is valid only when some revision of this file has that content.
     */
    private FileRevisionID checkStatus(java.io.File workingFile, boolean isBinary, boolean usesKeywords, String localFileName,
            String eolSequence) throws IOException
    {
        Sender snd = null;
        InputStream in = null;
        try
        {
            snd = Sender.getSender(workingFile, isBinary, usesKeywords);
            in = snd.getStream(eolSequence);
            MD5 checkSum = new MD5();
            long len = StreamUtils.eatStream(in, 65536, checkSum);
            CmdResyncFile resync = new CmdResyncFile(this, localFileName, checkSum, len);
            resync.execute(getServer().useConnection(), getServer().getSession().getID(),
                getServer().getViewSession(getView()).getID(), getRoutingComponentID());
            return resync.getFileRevisionID();
        }
        finally
        {
            // The stream and then the sender are closed even when the server command fails.
            if (in != null)
                in.close();
            if (snd != null)
                snd.close();
        }
    }

    /**
     * Updates the status for this view member in the cache table.
     * 
     * @param newItemsMD5
     *            MD5 signature used to look up the revision on the server
     * @param newItemSize
     *            size used to look up the revision on the server
     * @param syncMD5
     *            MD5 signature to store in the synchronization record
     * @param syncSize
     *            size to store in the synchronization record
     * @param date
     *            working file time stamp
     */
    public void resyncStatus(MD5 newItemsMD5, long newItemSize, MD5 syncMD5, long syncSize, DateTime date)
    {
        // The view performs the resync, and cached provider values are cleared afterwards.
        getView().resyncStatus(this, newItemsMD5, newItemSize, syncMD5, syncSize, date);
        clearFileProperties();
    }

    void resyncMyStatus(MD5 newItemsMD5, long newItemSize, MD5 syncMD5, long syncSize, DateTime date)
    {
        // Nothing is cached when the server finds no revision with that MD5 and size.
        SyncRecord gds = getStatusData(newItemsMD5, newItemSize, syncMD5, syncSize, date);
        if (gds == null || !gds.isValid())
            return;

        String path = getFullName();
        getServer().cacheStatusData(getView(), path, gds);
    }

    /**
     * Gets the sync info for the revision of this file that matches the given MD5 and size.
     * 
     * @param newItemsMD5
     *            MD5 used to look up the revision
     * @param newItemSize
     *            size used to look up the revision
     * @param syncMD5
     *            MD5 to store in the sync info
     * @param syncSize
     *            size to store in the sync info
     * @param date
     *            the working file time stamp
     * 
     * @return the sync info, or null if no matching revision was found
     */
    public WorkspaceSync getFileSyncInfo(MD5 newItemsMD5, long newItemSize, MD5 syncMD5, long syncSize, DateTime date)
    {
        SyncRecord result = getStatusData(newItemsMD5, newItemSize, syncMD5, syncSize, date);
        // A record without a root object ID counts as not found.
        if (result == null || !result.isValid())
            return null;

        return result;
    }

    /**
     * Gets the sync record for the revision matching the given MD5 and size.
     * 
     * @return sync record, or null.
     */
    SyncRecord getStatusData(MD5 newItemsMD5, long newItemSize, MD5 syncMD5, long syncSize, DateTime date)
    {
        verifyNotDisembodied();

        Server server = getServer();
        String name = getName();
        double recordTime = date.toOATime();

        // get ref from server
        CmdResyncFile resync = new CmdResyncFile(this, name, newItemsMD5, newItemSize);
        // The lookup uses newItemsMD5 and newItemSize, while the stored digest uses syncMD5 and
        // syncSize. The record can therefore point at a revision while holding the working file's
        // own digest.
        resync.execute(server.useConnection(), server.getSession().getID(), server.getViewSession(getView()).getID(),
            getRoutingComponentID());

        SyncRecord gds = null;
        FileRevisionID checkedFRI = resync.getFileRevisionID();
        if (checkedFRI.isValid())
        {
            gds = new SyncRecord(server.getRepositoryID());
            gds.initFromFileRevisionID(checkedFRI);
            gds.setFileSize(syncSize);
            gds.setFileMD5(syncMD5);
            gds.setFileTime(new DateTime(recordTime));
        }
        return gds;
    }

    private static final class CmdResyncFile extends CommandMacro
    {
        public CmdResyncFile(Item file, String name, MD5 localMD5, long compareSize)
        {
            m_fileItem = file;
            m_localMD5 = localMD5;
            m_compareSize = compareSize;
        }

        public boolean isRetrySupported()
        {
            // Unlike the archive commands in this class, retry is always allowed.
            return true;
        }

        public FileRevisionID getFileRevisionID()
        {
            return m_revisionID;
        }

        public void push(Command cmd) throws IOException
        {
            cmd.writeInt(m_fileItem.getCommandVMID());
            cmd.writeMD5(m_localMD5);
            cmd.writeLong(m_compareSize);
        }

        public void pop(Command cmd) throws IOException
        {
            // m_revisionID stays null until a reply has been read.
            m_revisionID = FileRevisionID.read(cmd);
        }

        private FileRevisionID m_revisionID = null;

        private Item m_fileItem;

        private MD5 m_localMD5;

        private long m_compareSize;

        private final static CommandRoute m_route = new CommandRoute(Integer.MIN_VALUE, 0, 10121, "FILE_CMD_RESYNC_FILE");

        CommandRoute getCommandRoute()
        {
            return m_route;
        }
    }

    /**
     * Removes this file from the view and deletes the associated working file and its sync information.
     */
    public void removeAndDeleteLocal() throws IOException
    {
        verifyNotDisembodied();
        deleteCore(true);
        clearFileProperties();
    }

    private void deleteCore(boolean deleteLocal) throws IOException
    {
        if (deleteLocal)
            verifyNotDisembodied();

        // The server removal runs before the local delete, so if it throws the working file stays
        // in place.
        super.remove();
        if (deleteLocal)
        {
            java.io.File file = new java.io.File(getFullName());
            deleteLocalFile(file);
        }
    }

    /**
     * Deletes the local file and any associated sync information.
     * 
     * @param file
     *            The local file to delete.
     * @return {@code true} if the file was deleted, {@code false} otherwise.
     */
    public boolean deleteLocalFile(java.io.File file) throws IOException
    {
        verifyNotDisembodied();
        // A directory is refused with an IOException rather than deleted.
        if (file.isDirectory())
            throw new IOException(Res.formatKey("WILL_NOT_DELETE_DIRECTORY_FMT", new Object[] { file.getPath() }));

        boolean deleted = file.delete();
        // Sync info is removed only when the file was actually deleted.
        if (deleted)
            deleteSyncInfo(file);
        clearFileProperties();
        return deleted;
    }

    /**
     * Moves a local file to a new folder and moves any associated sync information.
     * 
     * @param oldFile
     *            The local file to move.
     * @param destFolderRoot
     *            The destination folder.
     * 
     * @return The {@code java.io.File} object reference to the new file.
     */
    public java.io.File moveLocalFile(java.io.File oldFile, String destFolderRoot) throws IOException
    {
        /*
         * Make sure the folder exists.
         */
        (new java.io.File(destFolderRoot)).mkdirs();

        /*
         * copy the file to the dest.
         */
        java.io.File newFile = StreamUtils.copy(oldFile, destFolderRoot);

        /*
         * Get the original modification time.
         */
        long modTime = oldFile.lastModified();

        /*
         * update sync info
         */
        Server server = getServer();
        // The copy is made first, and the original is deleted only when its sync info moved.
        // Otherwise both copies remain.
        FileBasedStatusManager fsm = server.getFileBasedStatusManager(getView());
        boolean chkSensitive = server.getClientContext().getCaseSensitiveFileNames();
        boolean syncInfoHasBeenMoved = fsm.moveStatusInformation(oldFile, newFile, chkSensitive);

        /*
         * Delete the old file only if the sync info was moved.
         */
        if (syncInfoHasBeenMoved)
            oldFile.delete();

        /*
         * update mod time of new file.
         */
        newFile.setLastModified(modTime);

        /*
         * Return the new file.
         */
        clearFileProperties();
        return newFile;

    }

    /**
     * Deletes any associated sync information for the local file.
     * 
     * @param file
     *            The local file to use to get the sync info.
     */
    public void deleteSyncInfo(java.io.File file)
    {
        verifyNotDisembodied();
        // Sync info is keyed by the file's path as given.
        getServer().deleteFileSyncInfo(file.getPath(), getView());
        clearFileProperties();
    }

    /**
     * Updates the file status. Argument values should be -1 or null if not available.
     * 
     * @param length
     *            Length in bytes
     * @param time
     *            Last modify time
     */
    public void updateStatus(long length, DateTime time)
    {
        updateStatus(length, time, null);
    }

    /**
     * Updates the file status with the given MD5.
     * 
     * @param md5
     *            MD5 checksum object
     */
    public void updateStatus(MD5 md5)
    {
        updateStatus(-1, null, md5);
    }

    /**
     * Updates the file status. Argument values should be -1 or null if not available; unknown values are taken from the
     * existing sync information.
     * 
     * @param length
     *            Length in bytes
     * @param time
     *            Last modify time
     * @param md5
     *            MD5 checksum object
     */
    public void updateStatus(long length, DateTime time, MD5 md5)
    {
        getView().updateStatus(this, length, time, md5);
        clearFileProperties();
    }

    /**
     * The record points at this File's revision, so the working file is taken to be this
     * revision's content.
     */
    void updateMyStatus(long length, DateTime time, MD5 md5)
    {
        verifyNotDisembodied();

        long myLength = length;
        String key = FileUtils.getAbsolutePath(getFullName());
        SyncRecord gds = new SyncRecord(getServer().getRepositoryID());
        gds.initFromFile(this);

        // A null time becomes OA time 0, which counts as unknown.
        if (time == null)
            time = new DateTime(0d);

        WorkspaceSync tmpGds = null;

        // A negative length, zero time or null MD5 is filled from the existing sync record for the
        // same path when one exists.
        boolean unknownSize = myLength < 0;
        boolean unknownTime = time.toOATime() == 0d;
        boolean unknownMD5 = (md5 == null);

        if (unknownSize || unknownTime || unknownMD5)
        {
            tmpGds = prepareSyncInfo(key);
        }

        if (tmpGds != null)
        {
            // Fill unknown information
            if (unknownSize)
                myLength = tmpGds.getFileDigest().getFileSize();

            if (unknownTime)
                time = tmpGds.getFileDigest().getFileTime();

            if (unknownMD5)
                md5 = tmpGds.getFileDigest().getFileMD5();
        }

        // An MD5 still unknown is stored as an empty MD5.
        if (md5 == null)
            md5 = new MD5();

        updateStatusCore(gds, key, myLength, md5, time.toOATime());
    }

    /**
     * Updates the status after a merge, setting the size to 0 and an empty checksum.
     */
    public void updateStatusAfterMerge() throws IOException
    {
        // Stores size 0 and an empty MD5, while the time is filled from the existing sync record.
        // A non-empty working file therefore compares as changed.
        updateStatus(0, null, new MD5());
    }

    /**
     * Updates the sync record in the cache.
     * 
     * @param gdsToUpdate
     *            sync record
     * @param key
     *            working file path
     * @param length
     *            Last known working file length.
     * @param md5
     *            Last know working file checksum.
     * @param time
     *            Last know working file modification time (OA format).
     */
    private void updateStatusCore(SyncRecord gdsToUpdate, String key, long length, MD5 md5, double time)
    {
        gdsToUpdate.setFileSize(length);
        gdsToUpdate.setFileMD5(md5);
        gdsToUpdate.setFileTime(new DateTime(time));

        getServer().cacheStatusData(getView(), key, gdsToUpdate);
    }

    /**
     * Gets the view version of the most recently synchronized local file.
     * 
     * @return view version, or -1
     */
    public int getSyncViewVersion()
    {
        if (getView() == null)
            return getMySyncViewVersion();

        return getView().getSyncViewVersion(this);
    }

    int getMySyncViewVersion()
    {
        if (isDisembodied())
            return -1;

        WorkspaceSync gds = getStatusData();
        if (gds == null)
            return -1;
        // A sync record from another repository is treated as absent.
        if (gds.getRevisionIdentifier().getRepositoryID().equals(getServer().getRepositoryID()))
        {
            return VersionedObject.getViewVersion(gds.getRevisionIdentifier().getDotNotation());
        }

        return -1;
    }

    /**
     * Gets the local status data for this item.
     * 
     * @return snapshot data for this file or {@code null} if no snapshot is available.
     */
    WorkspaceSync getStatusData()
    {
        Folder parent = getParentFolder();
        String key = getFullName();
        // The sync record is keyed by the full working file path.
        return getServer().getFileSyncInfo(parent, key);
    }

    /**
     * Gets the file status of this File, using the cached value of the local file system property provider if known.
     * 
     * @return status of this File in the given View.
     * @see #getStatusNow()
     */
    public Status getStatus() throws IOException
    {
        // Answers from the provider when it knows the status. Otherwise the status is computed and
        // stored with the file's current time and length.
        if (isDisembodied())
            return Status.UNKNOWN;

        if (m_fileProperties != null && m_fileProperties.getStatusKnown())
            return m_fileProperties.getStatus();

        java.io.File file = new java.io.File(getFullName());
        Status status = getStatus(file);

        if (m_fileProperties != null)
        {
            m_fileProperties.setStatus(status);
            m_fileProperties.setLastModified(Platform.getFileLastModified(file));
            m_fileProperties.setLength(file.length());
        }

        return status;

    }

    /**
     * Gets the file status of this File for the given working file. If the client option to use MD5 to calculate status is
     * set, the smart status is used, otherwise the status is computed from size and time.
     * 
     * @param file
     *            the java.io.File which the status is to be calculated.
     * @return status of this File in the given View.
     * 
     * @see #getStatusNow()
     */
    public Status getStatus(final java.io.File file) throws IOException
    {
        // The global client option chooses between MD5-based smart status and status by size and
        // time.
        if (CylaVanClientOptions.getDefault().getFileUseMD5ToCalculateStatus())
        {
            return this.getSmartStatus(file);
        }
        return Status.fromID(getStatus(new FileWrapper(file.getAbsolutePath())));
    }

    int getStatus(FileWrapper file) throws IOException
    {
        // Without a view the status is computed directly. With one, the view is asked.
        if (getView() == null)
        {
            return getMyStatus(file);
        }

        return getView().getStatus(this, file.getAbsolutePath());
    }

    int getMyStatus(FileWrapper file) throws IOException
    {
        synchronized (this)
        {
            if (isNew())
                return Status.NEW.getID();

            // Runs under this File's lock, like the other getMyStatus overloads.
            return Status.getStatusByTime(file, prepareSyncInfo(file.getPath()), prepareRevisionIdentifier());
        }
    }

    /**
     * Retrieves smart status (timestamp and file checksum) of the file.
     * 
     * @return the file status or {@code UNKNOWN} in the case when the status cannot be determined.
     * @throws IOException
     *             if an error occurred reading the file
     * @see #getStatus(java.io.File)
     */
    public Status getSmartStatus() throws IOException
    {
        if (isDisembodied())
            return Status.UNKNOWN;

        return getSmartStatus(new java.io.File(getFullName()));
    }

    /**
     * Recalculates the smart status of the working file.
     * 
     * @return the new status.
     */
    Status getSmartStatusEx() throws IOException
    {
        if (isDisembodied())
            return Status.UNKNOWN;

        return getSmartStatusEx(new java.io.File(getFullName()));
    }

    /**
     * Gets the smart status of this file. When the size and time based status is modified or merge, the checksum is used to
     * detect a file whose content is actually unchanged.
     * 
     * @param file
     *            the java.io.File for which the smart status is to be retrieved.
     * @return the new status.
     * @throws IOException
     *             if an error occurred reading the file
     */
    Status getSmartStatusEx(final java.io.File file) throws IOException
    {
        // Starts from the size and time status. For MERGE or MODIFIED, the content is checked to
        // catch files whose time stamp changed while their content did not.
        synchronized (this)
        {
            int status = getStatus(new FileWrapper(file.getAbsolutePath()));
            switch (status)
            {
            case 1: // MERGE
            case 3: // MODIFIED
            {
                // compare checksums and sizes on disk
                long diskSize = file.length();
                // The size equals the size at the last sync, so the MD5 is compared with the sync
                // record. OUT_OF_DATE or CURRENT by MD5 means the content is unchanged, and the
                // sync record is refreshed with the current time and MD5.
                if (diskSize == getSyncSize())
                { // retry with MD5
                    java.io.File workingFile = file;
                    MD5 md5 = new MD5();
                    md5.computeFileMD5(workingFile);
                    int statusEx = getStatus(md5).getID();
                    switch (statusEx)
                    {
                    case 5: // OUT_OF_DATE
                    { // update the status of the synced revision
                        // The record is written through the synced historical revision, or this
                        // one if it is not found, so it keeps pointing at the revision that is on
                        // disk.
                        File ancestor = (File) getFromHistory(getSyncViewVersion());
                        if (ancestor == null)
                            ancestor = this;
                        ancestor.updateStatus(diskSize, Platform.getFileLastModified(workingFile), md5);
                        status = statusEx;
                        break;
                    }
                    case 0: // CURRENT
                    {
                        // update file status on disk
                        File toCommit = null;
                        if (toCommit == null)
                            toCommit = this;
                        toCommit.updateStatus(diskSize, Platform.getFileLastModified(workingFile), md5);
                        status = statusEx;
                        break;
                    }
                    default:
                        break;
                    }
                }
                else if (diskSize == getSize())
                {
                    // A differing EOL format means the file is modified

                    java.io.File workingFile = file;
                    // The size equals the tip revision's size. With mixed EOL handling on for
                    // non-binary files, a different or mixed EOL style keeps the current status.
                    // Otherwise an MD5 equal to the tip's triggers a full updateStatus() and a
                    // fresh status.
                    boolean treatMixedEOLFileContentAsBinary = (!Boolean.FALSE.equals(getView().getServer()
                        .getAdministration().treatMixedEOLFileContentAsBinary()));

                    if (treatMixedEOLFileContentAsBinary && !CharacterSet.BINARY.equals(getCharacterSet()))
                    {
                        EOLFormat currEOL = getEOLFormat();
                        EOLFormat newEOL = computeEOL(workingFile, true);
                        // break leaves the outer switch, keeping the size and time status.
                        if (currEOL != null && (newEOL == null || !currEOL.getEOL().equals(newEOL.getEOL())))
                            break;
                    }

                    MD5 md5 = new MD5();
                    md5.computeFileMD5(workingFile);
                    if (md5.equals(new MD5(getMD5())))
                    {
                        updateStatus();
                        status = getStatus(md5).getID();
                    }
                }
                break;
            }
            default:
                break;
            }

            // The result and the file's time and length are stored in the provider, so
            // getSmartStatus and getStatus can answer from it next time.
            if (m_fileProperties != null)
            {
                m_fileProperties.setStatus(Status.fromID(status));
                m_fileProperties.setLastModified(Platform.getFileLastModified(file));
                m_fileProperties.setLength(file.length());
            }

            return Status.fromID(status);
        }
    }

    /**
     * Gets the smart status of this file, using the cached value of the local file system property provider if it is known
     * for the same file.
     * 
     * @param file
     *            java.io.File for which the smart status will be retrieved.
     * @return the status.
     * @throws IOException
     *             if an error occurred reading the file
     */
    public Status getSmartStatus(final java.io.File file) throws IOException
    {
        LocalFileSystemPropertyProvider fileProperties = this.m_fileProperties;
        // The cached status is used only when the provider describes the same path, compared as
        // exact strings.
        if (fileProperties != null && file.getPath().equals(fileProperties.getFile().getFullName())
                && fileProperties.getStatusKnown())
        {
            return fileProperties.getStatus();
        }
        return getSmartStatusEx(file);
    }

    private WorkspaceSync prepareSyncInfo(String key)
    {
        Folder parent = getParentFolder();
        return getServer().getFileSyncInfo(parent, key);
    }

    private Revision prepareRevisionIdentifier()
    {
        int rootObjectID = getRootObjectID();
        int contentVersion = getContentVersion();
        int objectID = getObjectID();
        int objectVersion = getRevisionNumber();
        DotNotation dotNotation = getDotNotation();
        Server server = getServer();
        // While the server is disconnected the repository ID stays null, and sameServer then
        // fails, so every status check gives UNKNOWN.
        GUID repositoryID = null;
        if (server.isConnected())
        {
            repositoryID = server.getRepositoryID();
        }
        return new RevisionEx(rootObjectID, objectID, contentVersion, dotNotation, repositoryID, objectVersion);
    }

    /**
     * Gets the current status of this File after discarding the cached item data, unless the local file system property
     * provider already knows the status.
     * 
     * @return status of this File in the given View.
     * @throws IllegalStateException
     *             if the file is changed and not previously committed
     */
    public Status getStatusNow() throws IOException
    {
        if (isDisembodied())
            return Status.UNKNOWN;

        if (m_fileProperties != null && m_fileProperties.getStatusKnown())
            return m_fileProperties.getStatus();

        synchronized (this)
        {
            // Refuses when there are unsaved changes, because discard() below drops the cached
            // item data.
            if (isDirty())
            {
                throw new IllegalStateException(Res.getString("TO_AVOID_LOSS_OF_DATA"));
            }

            discard();

            java.io.File workingFile = new java.io.File(getFullName());
            Status status = getStatus(workingFile);

            if (m_fileProperties != null)
            {
                m_fileProperties.setStatus(status);
                m_fileProperties.setLastModified(Platform.getFileLastModified(workingFile));
                m_fileProperties.setLength(workingFile.length());
            }

            return status;
        }
    }

    /**
     * Gets the status of this File computed from the sync record only, without looking at the working file.
     * 
     * @return status of this File in the given View.
     */
    public Status getLastKnownStatus()
    {
        synchronized (this)
        {
            if (isDisembodied())
                return Status.UNKNOWN;

            if (isNew())
                return Status.NEW;

            // Uses only the sync record and revision data; the working file is not read.
            WorkspaceSync gds = prepareSyncInfo(getFullName());
            Revision ri = prepareRevisionIdentifier();
            return Status.fromID(Status.getLastKnownStatus(gds, ri));
        }
    }

    /**
     * Gets the status of this File for a working file of the given <code>length</code> and last modified <code>time</code>.
     * 
     * @param length
     *            size of the file whose status is to be calculated
     * @param time
     *            last modified time stamp
     * @return status of this File in the given View.
     */
    public Status getStatus(long length, DateTime time)
    {
        if (getView() == null)
            return Status.fromID(getMyStatus(length, time));

        return Status.fromID(getView().getStatus(this, length, time));
    }

    int getMyStatus(long length, DateTime time)
    {
        synchronized (this)
        {
            if (isDisembodied())
                return Status.UNKNOWN.getID();

            if (isNew())
                return Status.NEW.getID();

            WorkspaceSync gds = prepareSyncInfo(getFullName());
            Revision ri = prepareRevisionIdentifier();
            return Status.getStatusByTime(length, time.toOATime(), gds, ri);
        }
    }

    /**
     * Determines if local file is in sync using just the time and size of the working file.
     * 
     * @param file
     *            the local file
     * @return {@code true} if in sync, {@code false} otherwise.
     */
    public static boolean isInSyncByTime(final java.io.File file, final WorkspaceSync sync) throws IOException
    {
        // A missing file is never in sync. sync must be non-null when the file exists.
        boolean inSync = false;
        if (file.exists())
            inSync = Status.hasFileChanged(file.length(), Platform.getFileLastModified(file).toOATime(), sync.getFileDigest()
                .getFileSize(), sync.getFileDigest().getFileTime().toOATime()) == false;
        return inSync;
    }

    /**
     * Gets the current status of this File using the given MD5 of the working file.
     * 
     * @param localMD5
     *            MD5 checksum to be compared with last synced checksum
     * @return status of this File in the given View.
     */
    public Status getStatus(MD5 localMD5)
    {
        if (getView() == null)
            return Status.fromID(getMyStatus(localMD5));

        return Status.fromID(getView().getStatus(this, localMD5));
    }

    int getMyStatus(MD5 localMD5)
    {
        synchronized (this)
        {
            if (isDisembodied())
                return Status.UNKNOWN.getID();
            if (isNew())
                return Status.NEW.getID();

            WorkspaceSync gds = prepareSyncInfo(getFullName());
            Revision ri = prepareRevisionIdentifier();

            return Status.getStatusByMD5(localMD5, gds, ri);
        }
    }

    /**
     * Determines if local file is in sync by comparing its MD5 with the synced MD5.
     * 
     * @param workingFile
     *            the local file
     * @return {@code true} if in sync, {@code false} otherwise.
     */
    public static boolean isInSyncByMD5(final java.io.File workingFile, final WorkspaceSync sync) throws IOException
    {
        boolean inSync = false;
        // A missing file is never in sync. sync must be non-null when the file exists.
        if (workingFile.exists())
        {
            MD5 md5 = new MD5();
            md5.computeFileMD5(workingFile);
            inSync = Status.hasFileChanged(md5, sync.getFileDigest().getFileMD5()) == false;
        }
        return inSync;
    }

    /**
     * Retrieves the file content's MD5 used for comparing files.
     * 
     * @param file
     *            java.io.File for which the MD5 signature will be computed. If {@code null} then this File working copy will
     *            be used.
     * @param checksum
     *            the MD5 signature.
     * @return length of stream used to computed compare checksum
     */

    public long computeCompareMD5(java.io.File file, MD5 checksum) throws IOException
    {
        // A null file means this File's working file. Binary content is hashed without EOL
        // normalization or keywords.
        java.io.File fileToCheck = (file == null) ? new java.io.File(this.getFullName()) : file;
        boolean usesKeywords = false, isText = false;
        if (!isBinary())
        {
            usesKeywords = getUsesKeywords();
            isText = true;
        }
        return Stream.computeCompareMD5(fileToCheck, usesKeywords, isText, checksum);
    }

    /**
     * Returns an array of default keywords, represented by blank values.
     * 
     * @return Blank keywords.
     */
    public static Keyword[] getBlankKeywords()
    {
        Keywords kw = new Keywords();
        return kw.getKeywords();
    }

    /**
     * Performs keyword expansion on the working file, if this file uses keywords.
     * 
     * @param keywords
     *            Keywords to be expanded.
     * @param workingFile
     *            working file whose keywords will be expanded
     * @param encoding
     *            encoding of the file
     * @throws IOException
     *             if expansion cannot be performed
     */
    void expandKeywords(Keyword[] keywords, java.io.File workingFile, Encoding encoding) throws IOException
    {
        // Writes the expanded content to a temporary file next to the working file, then replaces
        // the working file by delete and rename.
        if (!getUsesKeywords())
            return;
        KeywordReader kr = new KeywordReader(new LineReader(new Sender.IdentityReader(new FileInputStream(workingFile))), keywords,
            true, encoding);
        kr.setAppend(true);
        InputStream in = null;
        // The temporary file is created in the working file's folder, so the rename stays within
        // one directory.
        java.io.File tmp = java.io.File.createTempFile("tkw", null, workingFile.getParentFile());
        FileOutputStream fos = null;
        try
        {
            in = new TextInputStream(kr);
            fos = new FileOutputStream(tmp);
            StreamUtils.bufferedTransfer(in, fos, 65536);
            // Both streams are closed before delete and rename, so neither file is held open
            // during them.
            in.close();
            fos.close();
            workingFile.delete();
            if (!tmp.renameTo(workingFile))
            {
                // The expanded content stays in the temporary file until it has been copied onto
                // the working file.
                java.io.File expanded = tmp;
                tmp = null;
                in = new FileInputStream(expanded);
                fos = new FileOutputStream(workingFile);
                StreamUtils.bufferedTransfer(in, fos, 65536);
                in.close();
                fos.close();
                expanded.delete();
            }
        }
        finally
        {
            if (in != null)
                in.close();
            if (fos != null)
                fos.close();
            // After a successful rename tmp no longer exists, and after a failed rename it is kept
            // until copied. Otherwise it is removed here.
            if (tmp != null && tmp.exists())
                tmp.delete();
        }
    }

    /**
     * Detects whether this file uses keyword expansion, as determined by the project's keyword expansion settings.
     * 
     * @return boolean with whether (true) or not (false) this file expands keywords.
     */
    public boolean getUsesKeywords()
    {
        // Keyword use requires the project flag and a name matching the project's expansion
        // extension list, with case sensitivity from the client context.
        verifyNotDisembodied();

        Project project = getView().getProject();
        if (project != null && project.getExpandKeywords())
        {
            String list = project.getKeywordExpansionFileExtensions();
            boolean caseSensitiveFileNames = getProject().getServer().getClientContext().getCaseSensitiveFileNames();
            return FileUtils.matchPatternList(getName(), list, caseSensitiveFileNames);
        }
        return false;

    }

    boolean getUsesKeywords(CheckinOptions options)
    {
        // Disabled options always win, and enabled options still require the project settings.
        if (options != null && !options.getKeywordExpansionEnabled())
            return false;

        return getUsesKeywords();
    }

    boolean getUsesKeywords(CheckoutOptions options)
    {
        // For a disembodied file the checkout option alone decides.
        if (isDisembodied() && options != null)
            return options.getKeywordExpansionEnabled();

        if (options != null && !options.getKeywordExpansionEnabled())
            return false;

        return getUsesKeywords();
    }

    /**
     * Gets the accessible views of this file's project.
     * 
     * @return array of associated <code>View</code> objects
     */
    View[] getViews()
    {
        return getView().getProject().getAccessibleViews();
    }

    /**
     * Returns a string representation of this item.
     * 
     * @return The result from getName()
     */
    public String toString()
    {
        return getName();
    }

    /**
     * Returns the extension of the name:
     * <ul>
     * <li>Name.Extension returns "Extension"</li>
     * <li>Name.<i>multiple-dots-here</i>.Extension returns "Extension"</li>
     * <li>Name. returns ""</li>
     * <li>Name returns ""</li>
     * </ul>
     * 
     * @return extension of the file, or empty string if no extension
     */
    public String getExtension()
    {
        // "a.tar.gz" gives "gz", while "a." and "a" give "". ".profile" gives "profile".
        String name = getName();
        int index = name.lastIndexOf('.');

        // No extension
        if (index == -1)
            return "";

        if (index != name.length() - 1)
            return name.substring(index + 1);

        // Name.
        return "";
    }

    /**
     * Determines if this file's synchronization information is known.
     * 
     * @return true if synchronization information exists
     */
    public boolean isSyncKnown()
    {
        // With a provider, its cached status-known flag is used instead of the sync record.
        if (isDisembodied())
            return false;

        if (m_fileProperties != null)
            return m_fileProperties.getStatusKnown();

        return getStatusData() != null;
    }

    /**
     * Determines if the working file exists.
     * 
     * @return true if working file exists
     */
    public boolean isWorkingFileAvailable()
    {
        if (isDisembodied())
            return false;

        // With a provider, its cached value is returned; otherwise the disk is checked on each
        // call.
        if (m_fileProperties != null)
            return m_fileProperties.getExists();

        boolean exists = (new java.io.File(getFullName())).exists();
        if (m_fileProperties != null)
        {
            m_fileProperties.setExists(exists);
        }
        return exists;
    }

    /**
     * Determines whether the working file is marked as executable on the file system.
     * 
     * @return true if working file is executable
     */
    public boolean isWorkingFileExecutable() throws IOException
    {
        if (isDisembodied())
            return false;

        // With a provider, its cached value is returned; otherwise the disk is checked on each
        // call.
        if (m_fileProperties != null)
            return m_fileProperties.getExecutable();

        boolean executable = Platform.getFileExecutable(new java.io.File(getFullName()));
        if (m_fileProperties != null)
        {
            m_fileProperties.setExecutable(executable);
        }
        return executable;
    }

    /**
     * Retrieves the local file name. For disembodied files return empty string
     * 
     * @return The name of the local file
     */
    public String getWorkingFileName() throws IOException
    {
        if (isDisembodied())
            return "";

        if (m_fileProperties != null)
            return m_fileProperties.getName();

        // Name and path come from the canonical form of getFullName(), so their case may differ
        // from the repository name.
        String path = FileUtils.getCanonicalPathName(getFullName(), Platform.getCaseSensitiveFileNames());
        String fileName = FileUtils.getName(path, Platform.getFilePathDelimiter());
        if (m_fileProperties != null)
        {
            m_fileProperties.setName(fileName);
        }
        return fileName;
    }

    /**
     * Retrieves the local path. For disembodied files return empty string
     * 
     * @return The local path of the parent folder of the local file
     */
    public String getWorkingFilePath() throws IOException
    {
        if (isDisembodied())
            return "";

        if (m_fileProperties != null)
            return m_fileProperties.getPath();

        String path = FileUtils.getCanonicalPathName(getFullName(), Platform.getCaseSensitiveFileNames());
        String parentPath = FileUtils.getParent(path, Platform.getFilePathDelimiter());
        if (m_fileProperties != null)
        {
            m_fileProperties.setPath(parentPath);
        }
        return parentPath;
    }

    /**
     * Retrieves the working file modified {@link DateTime time}. For disembodied files return {@code DateTime.VALUE_NOT_SET}
     * 
     * @return The modified time of the local file.
     */
    public DateTime getWorkingFileModifiedTime() throws IOException
    {
        if (isDisembodied())
            return DateTime.VALUE_NOT_SET;

        if (m_fileProperties != null)
            return m_fileProperties.getLastModified();

        java.io.File f = new java.io.File(getFullName());
        DateTime dt = DateTime.VALUE_NOT_SET;
        // A missing working file gives VALUE_NOT_SET.
        if (f.exists())
        {
            dt = Platform.getFileLastModified(f);
        }
        if (m_fileProperties != null)
        {
            m_fileProperties.setLastModified(dt);
        }
        return dt;
    }

    /**
     * Retrieves the working file size. For disembodied files return -1.
     * 
     * @return The size of the local file.
     */
    public long getWorkingFileSize()
    {
        if (isDisembodied())
            return -1;

        if (m_fileProperties != null)
            return m_fileProperties.getLength();

        java.io.File f = new java.io.File(getFullName());
        // A missing working file gives -1.
        long size = -1;
        if (f.exists())
        {
            size = f.length();
        }
        if (m_fileProperties != null)
        {
            m_fileProperties.setLength(size);
        }
        return size;
    }

    /**
     * Determines if the synced revision is on the path to root of this revision.
     * 
     * @return true if the synced revision occurs in the file revision history.
     */
    public boolean isSyncInRevisionHistory()
    {
        if (isDisembodied())
            return false;

        WorkspaceSync gds = getStatusData();
        if (gds == null)
            return false;

        Revision rev = gds.getRevisionIdentifier();
        // Both dot notations must be non-null.
        return Status.getSyncOnPathToRoot(rev.getDotNotation().toString(), getDotNotation().toString());
    }

    /**
     * Returns the branch revision of the synced revision.
     * 
     * @return branch revision, or -1
     */
    public int getSyncBranchVersion()
    {
        if (isDisembodied())
            return -1;

        WorkspaceSync gds = getStatusData();
        if (gds == null)
            return -1;
        return VersionedObject.getBranchRevision(gds.getRevisionIdentifier().getDotNotation());
    }

    /**
     * Returns the content version of the synced revision.
     * 
     * @return content version, or -1
     */
    public int getSyncContentVersion()
    {
        if (isDisembodied())
            return -1;

        WorkspaceSync gds = getStatusData();
        if (gds == null)
            return -1;
        return gds.getRevisionIdentifier().getContentRevision();
    }

    /**
     * Retrieves the working file size at last synchronization.
     * 
     * @return the size, or -1
     */
    public long getSyncSize()
    {
        if (isDisembodied())
            return -1;

        WorkspaceSync gds = getStatusData();
        if (gds == null)
            return -1;
        return gds.getFileDigest().getFileSize();
    }

    /**
     * Gets the working file modified {@link DateTime time} at last synchronization.
     * 
     * @return the modified time or {@code null} otherwise
     */
    public DateTime getSyncModifiedTime()
    {
        if (isDisembodied())
            return null;

        WorkspaceSync gds = getStatusData();
        if (gds == null)
            return null;
        return gds.getFileDigest().getFileTime();
    }

    /**
     * Gets the working file MD5 at last synchronization.
     * 
     * @return the {@code MD5}, an empty MD5 for disembodied files, or {@code null} if no sync information exists
     */
    public MD5 getSyncMD5()
    {
        // A disembodied file gives an empty MD5, while a missing sync record gives null.
        if (isDisembodied())
            return new MD5();

        WorkspaceSync gds = getStatusData();
        if (gds == null)
            return null;
        return gds.getFileDigest().getFileMD5();
    }

    String getDisembodiedMessage()
    {
        return Res.getString("DISEMBODIED_FILE_OPERATION");
    }

    void makeRevisionFrom(ViewMember vm, String comment, boolean lockForCheckin, java.io.File sourceSandbox)
    {
        File that = (File) vm;
        // Same content: only the revision data and comment are copied. Different content: the data
        // is copied without a comment, the file is locked when the project requires it, and the
        // other file's content is then checked in by force.
        if (getMD5().equals(that.getMD5()))
        {
            super.makeRevisionFrom(vm, comment, lockForCheckin, null);
        }
        else
        {
            super.makeRevisionFrom(vm, null, false, null);
            if (getView().getProject().isRequireLockForCheckin())
            {
                lockExclusive();
            }
            CheckinOptions options = new CheckinOptions(getView());
            options.setForceCheckin(true);
            options.setCheckinReason(comment);
            makeRevisionFrom(that, options, true);
        }
    }

    /**
     * With execute false, the command is returned carrying the old cache for the caller to run.
     * With true, it runs, a change event fires, and null is returned.
     */
    CmdFileUpdate makeRevisionFrom(File that, CheckinOptions options, boolean execute)
    {
        ViewMember.ViewMember_Data oldCache = (ViewMember.ViewMember_Data) getCachedObject().copy();

        Property[] props = CheckinManager.getPreloadedContentProperties(that);
        // Nothing is copied when a File is made a revision of itself.
        if (this != that)
        {
            for (int i = 0; i < props.length; i++)
            {
                setCachedValue(props[i].getName(), that.getDefaultValue(props[i]));
            }
        }
        int labelID = -1;
        if (options.getRevisionLabel() != null)
            labelID = options.getRevisionLabel().getID();
        int lockType = options.getLockType().getID();
        // Break lock flag
        if (options.getBreakLock())
            lockType |= 0x10;
        CmdFileCheckin fileCheckin = new CmdFileCheckin(this, options.getForceCheckin(), new FileRevisionID(), false, props,
            options.getCheckinReason(), lockType, labelID, getUsesKeywords(options), (Sender) null, (CheckinManager) null);
        if (!execute)
        {
            fileCheckin.m_oldCache = oldCache;
        }
        else
        {
            fileCheckin.execute(getServer().useConnection(), getServer().getSession().getID(),
                getServer().getViewSession(getView()).getID(), getRoutingClassID());
            fireChangedEvent(oldCache);
            fileCheckin = null;
        }
        return fileCheckin;
    }

    /**
     * Sets the property provider containing cached information on the local file system (name, path, length, executable,
     * exists, modification time, status). If the property provider is not set the properties are read directly from disk.
     * 
     * @param provider
     *            the provider
     */
    public void setLocalFileSystemPropertyProvider(LocalFileSystemPropertyProvider provider)
    {
        m_fileProperties = provider;
    }

    /**
     * Returns the local file system property provider.
     * 
     * @return the local file system property provider
     * @see #setLocalFileSystemPropertyProvider(LocalFileSystemPropertyProvider)
     */
    public LocalFileSystemPropertyProvider getLocalFileSystemPropertyProvider()
    {
        return m_fileProperties;
    }

    /**
     * Clears the cached local file system properties, also for the tip item if this is a historical revision.
     */
    void clearFileProperties()
    {
        if (m_fileProperties != null)
        {
            m_fileProperties.clear();
        }
        // A historical revision also clears the provider of the item with the same item ID in the
        // view.
        if (isFromHistory())
        {
            File file = (File) getView().findItem(getType(), getItemID());
            if (file != null && file != this)
            {
                file.clearFileProperties();
            }
        }
    }

    /** Cache of canonical paths of parent folders (not used on Win32). */
    private static Hashtable g_canonicalPaths = new Hashtable();

    /**
     * Updates the status of the local file system property providers of the specified array of files. Files without a
     * provider get a clone of the given provider, if any. Processing stops at the first null element.
     * 
     * @param files
     *            the files to be updated
     * @param fs
     *            provider to clone for files without one, or null
     */
    public static void updateStatus(File[] files, LocalFileSystemPropertyProvider fs)
    {
        // A null array is ignored. Statuses are computed only for providers that do not already
        // know theirs.
        if (files == null)
            return;

        FileBasedStatusManager fsm = null;
        boolean isCS = false;
        FileBasedStatusManager.SyncDB db = null;
        int prevSize = -1;
        Folder parentFolder = null;
        boolean cVal = Platform.getCaseSensitiveFileNames();

        try
        {
            for (int i = 0; i < files.length; i++)
            {
                File file = files[i];
                // A null entry ends processing, and later entries are ignored.
                if (file == null)
                    break;

                LocalFileSystemPropertyProvider lfsp = file.getLocalFileSystemPropertyProvider();
                // A file without a provider gets a clone of fs bound to that file. Files still
                // without one are skipped.
                if (lfsp == null && fs != null)
                {
                    file.setLocalFileSystemPropertyProvider(fs.clone(file));
                    lfsp = file.getLocalFileSystemPropertyProvider();
                }

                if (lfsp != null && !lfsp.getStatusKnown())
                {
                    int status;

                    if (file.isDisembodied())
                    {
                        status = Status.UNKNOWN.getID();
                    }
                    else if (file.isNew())
                    {
                        status = Status.NEW.getID();
                    }
                    else
                    {
                        if (!lfsp.getExists())
                        {
                            status = Status.MISSING.getID();
                        }
                        else
                        {
                            Folder currentParent = file.getParentFolder();
                            // The sync database is fetched and refreshed only when the parent
                            // folder changes, so passing files grouped by folder avoids repeated
                            // lookups.
                            if (parentFolder != currentParent)
                            {
                                parentFolder = currentParent;

                                if (fsm == null)
                                {
                                    fsm = StatusMethod.getStatusManager(file.getView());
                                    isCS = file.getServer().getClientContext().getCaseSensitiveFileNames();
                                }
                                else if (prevSize != db.size())
                                {
                                    // Before switching databases, any size change in the previous
                                    // one is reported.
                                    fsm.notifyDBChange(prevSize, db.size());
                                }

                                // Canonical paths are cached, without limit, only on non-Win32
                                // platforms. On Win32 FileUtils.getCanonicalPathName runs on every
                                // folder change.
                                String path = (String) g_canonicalPaths.get(currentParent.getPath());
                                if (path == null)
                                {
                                    // Win32-specific canonical path implementation
                                    if (Platform.isWin32())
                                    {
                                        path = FileUtils.getCanonicalPathName(currentParent.getPath(), cVal);
                                    }
                                    else
                                    {
                                        path = new java.io.File(currentParent.getPath()).getCanonicalPath();
                                        g_canonicalPaths.put(currentParent.getPath(), path);
                                    }
                                }

                                db = fsm.getDB(path, isCS);
                                // prevSize is taken before refresh(), so size changes caused by
                                // the refresh are reported later.
                                prevSize = db.size();
                                db.refresh();
                            }
                            WorkspaceSync gds = db.getSyncInfo(file.getName());
                            Revision ri = new FileRevisionIdentifier(file);
                            // The status comes from the provider's cached length and time, not
                            // from disk.
                            status = Status.getStatusByTime(lfsp.getLength(), lfsp.getLastModified().toOATime(), gds, ri);

                            // With the MD5 client option on, MERGE and MODIFIED are rechecked by
                            // content.
                            if (status == Status.MERGE.getID() || status == Status.MODIFIED.getID())
                            {
                                boolean fileUseMD5ToCalculateStatus = CylaVanClientOptions.getDefault()
                                    .getFileUseMD5ToCalculateStatus();
                                if (fileUseMD5ToCalculateStatus)
                                {
                                    status = file.getSmartStatus().getID();
                                }
                            }
                        }
                    }

                    // The provider's time and length are then reread from disk, replacing the
                    // values used above.
                    java.io.File localFile = new java.io.File(file.getFullName());
                    lfsp.setStatus(Status.fromID(status));
                    lfsp.setLastModified(Platform.getFileLastModified(localFile));
                    lfsp.setLength(localFile.length());
                }
            }
            // Reports the size change of the last database used.
            if (db != null && prevSize != db.size())
            {
                fsm.notifyDBChange(prevSize, db.size());
            }
        }
        catch (IOException ex)
        {
            // Mark every status not yet computed as unknown
            for (int i = files.length - 1; i >= 0; i--)
            {
                // An I/O error marks every listed file whose status is still unknown as UNKNOWN,
                // including entries after a null one.
                if (files[i] != null)
                {
                    LocalFileSystemPropertyProvider lfsp = files[i].getLocalFileSystemPropertyProvider();
                    if (lfsp != null && !lfsp.getStatusKnown())
                    {
                        lfsp.setStatus(Status.UNKNOWN);
                    }
                }
            }
        }
    }

    private static final class FileRevisionIdentifier implements Revision
    {
        /**
         * Takes a snapshot of the File's revision fields. Unlike prepareRevisionIdentifier, the
         * repository ID is read without checking that the server is connected.
         */
        FileRevisionIdentifier(File file)
        {
            repositoryID = file.getServer().getRepositoryID();
            rootObjectID = file.getRootObjectID();
            objectID = file.getObjectID();
            revisionNumber = file.getRevisionNumber();
            dotNotation = file.getDotNotation();
            contentRevision = file.getContentVersion();
        }

        /**
         * Gets the unique repository ID.
         * 
         * @return the unique repository ID.
         */
        public GUID getRepositoryID()
        {
            return repositoryID;
        }

        /**
         * Gets the RootObjectID
         * 
         * @return the RootObjectID
         */
        public int getRootObjectID()
        {
            return rootObjectID;
        }

        /**
         * Gets the object ID.
         * 
         * @return the object ID
         */
        public int getObjectID()
        {
            return objectID;
        }

        /**
         * Gets the object revision number.
         * 
         * @return The object revision number.
         */
        public int getRevisionNumber()
        {
            return revisionNumber;
        }

        /**
         * Gets the object "dot notation".
         * 
         * @return The dot notation.
         */
        public DotNotation getDotNotation()
        {
            return dotNotation;
        }

        /**
         * Gets the content version/revision
         * 
         * @return File Object Content Version
         */
        public int getContentRevision()
        {
            return contentRevision;
        }

        public void setRootObjectID(int rootObjectID)
        {
        }

        public void setObjectID(int objectID)
        {
        }

        public void setRevisionNumber(int revisionNumber)
        {
        }

        public void setDotNotation(DotNotation dotNotation)
        {
        }

        public void setContentRevision(int contentRevision)
        {
        }

        private GUID repositoryID;

        private int rootObjectID;

        private int objectID;

        private int revisionNumber;

        private DotNotation dotNotation;

        private int contentRevision;
    }

    /**
     * Prepares a rollback of the tip revision to this historical revision: checks out the tip, this revision and its
     * predecessor into a new {@link RollbackSession} and marks the change for merging.
     * 
     * @return RollbackSession created to perform rollback request, or null if no rollback is possible
     * @throws IOException
     */
    public RollbackSession rollback() throws IOException
    {
        // No rollback for a disembodied file, a tip revision or a binary revision.
        if (isDisembodied() || !isFromHistory() || isBinary())
            return null;

        View view = getView();
        File toBeRolledBack = (File) view.findViewMember((Type) getType(), getVMID());

        // Rolling back to the current tip version or to view version 1 gives null.
        if (getViewVersion() == toBeRolledBack.getViewVersion())
            return null;

        if (getViewVersion() == 1)
            return null;

        RollbackSession rollbackSession = new RollbackSession(this);
        File[] history = (File[]) toBeRolledBack.getHistory().toArray(new File[0]);
        int i = 0;
        // The history is searched for this revision's view version, and the entry after it is
        // passed as the third file of the change.
        for (; i < history.length; i++)
        {
            if (history[i].getViewVersion() == getViewVersion())
                break;
        }
        RollbackSession.Change rollbackChange = rollbackSession.addChange(this, toBeRolledBack, history[i + 1]);

        CheckoutOptions options = new CheckoutOptions(view);
        options.setForceCheckout(true);
        CheckoutManager checkoutManager = view.createCheckoutManager(options);
        java.io.File targetFile = new java.io.File(rollbackSession.getTargetPath(), toBeRolledBack.getName());
        options.setCheckoutTip();
        checkoutManager.checkoutTo(toBeRolledBack, targetFile);
        checkoutManager.commit();
        rollbackChange.setTarget(targetFile);

        CheckoutOptions optionsRoll = new CheckoutOptions(view);
        optionsRoll.setForceCheckout(true);
        optionsRoll.setCheckoutByViewVersion(getViewVersion());
        CheckoutManager checkoutManagerRoll = view.createCheckoutManager(optionsRoll);
        java.io.File sourceFile = new java.io.File(rollbackSession.getSourcePath(), toBeRolledBack.getName());
        checkoutManagerRoll.checkoutTo(this, sourceFile);
        checkoutManagerRoll.commit();
        rollbackChange.setRollback(sourceFile);

        CheckoutOptions optionsAnc = new CheckoutOptions(view);
        optionsAnc.setForceCheckout(true);
        // The ancestor is checked out as the view version one below this revision.
        optionsAnc.setCheckoutByViewVersion(getViewVersion() - 1);
        CheckoutManager checkoutManagerAnc = view.createCheckoutManager(optionsAnc);
        java.io.File ancestorFile = new java.io.File(rollbackSession.getAncestorPath(), toBeRolledBack.getName());
        checkoutManagerAnc.checkoutTo(this, ancestorFile);
        checkoutManagerAnc.commit();
        rollbackChange.setAncestor(ancestorFile);

        // Every change is marked as a conflict with the MERGE action.
        rollbackChange.setRollbackConflictDetected(true);
        rollbackChange.setAction(RollbackSession.MergeAction.MERGE);
        return rollbackSession;
    }
}
