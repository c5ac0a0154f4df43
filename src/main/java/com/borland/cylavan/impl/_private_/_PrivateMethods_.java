/*
 * Gives code outside the owning classes static access to members of Server, Item, Type, Property,
 * Content, CheckoutProgress and related types that they do not expose publicly. Most methods take
 * the target object as their first argument and forward the remaining arguments to a same-named
 * method on it, returning its result unchanged. A few add steps of their own: pidForIndex loads
 * the type's properties before the lookup, getServerInfo runs the server's getter before reading
 * its field, the numeric converters fall back to Coerce when no Property is given, and the
 * cache-agent tracker lookup returns null when no agent is active. The class keeps no state of its
 * own, so calls can be made in any order the targets allow.
 */
package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.CacheAgent;
import com.borland.cylavan.impl.CheckInResult;
import com.borland.cylavan.impl.CheckOutResult;
import com.borland.cylavan.impl.CheckinEvent;
import com.borland.cylavan.impl.CheckinManager;
import com.borland.cylavan.impl.CheckoutEvent;
import com.borland.cylavan.impl.CheckoutManager;
import com.borland.cylavan.impl.CheckoutPhase;
import com.borland.cylavan.impl.CheckoutProgress;
import com.borland.cylavan.impl.Content;
import com.borland.cylavan.impl.File;
import com.borland.cylavan.impl.Folder;
import com.borland.cylavan.impl.FolderListManager;
import com.borland.cylavan.impl.Item;
import com.borland.cylavan.impl.ItemList;
import com.borland.cylavan.impl.Keyword;
import com.borland.cylavan.impl.MergePoint;
import com.borland.cylavan.impl.Project;
import com.borland.cylavan.impl.Property;
import com.borland.cylavan.impl.QueryPart;
import com.borland.cylavan.impl.RevisionID;
import com.borland.cylavan.impl.Server;
import com.borland.cylavan.impl.ServerInfo;
import com.borland.cylavan.impl.SimpleTypedResource;
import com.borland.cylavan.impl.SupportedFeatures;
import com.borland.cylavan.impl.Type;
import com.borland.cylavan.impl.View;
import com.borland.cylavan.impl.ViewConfiguration;
import com.borland.cylavan.impl._private_.util.FileWrapper;
import com.borland.cylavan.impl._private_.vts.pickle.Variant;
import com.borland.cylavan.impl.util.DateTime;
import com.borland.cylavan.impl.util.MD5;
import com.borland.cylavan.impl.xml.XMLElement;

import java.io.IOException;
import java.io.Writer;
import java.util.Hashtable;

/**
 * _PrivateMethods_ is a utility class that provides access
 * to internal methods that are non-public or marked final.
 */
public final class _PrivateMethods_
{
    /**
     * The constructor is package-private and every member is static, so nothing needs an instance.
     */
    _PrivateMethods_() {} // no construction.

    // ******************************************************************
    // PUBLIC CONTROL METHODS
    // ******************************************************************

    public static void ignoreTime(QueryPart qpart, boolean bIgnore)
    {
        // The two ignoreTime overloads differ only by arity: this one sets the flag on the query
        // part and the next one reads it back through isIgnoreTime.
        qpart.ignoreTime(bIgnore);
    }

    public static boolean ignoreTime(QueryPart qpart)
    {
        return qpart.isIgnoreTime();
    }

    public static String getDBTableName(Type type)
    {
        return type.getDBTableName();
    }

    public static Object coerce(Property prop, Object value)
        throws ClassCastException
    {
        // Any ClassCastException thrown when the value cannot be converted to the property's type
        // reaches the caller unchanged.
        return prop.coerce(value);
    }

    public static Object toIntegerValue(Property prop, Object propValue)
    {
        // With a property, conversion follows that property's own rules; with a null property
        // there is no descriptor to consult, so the value goes through the generic
        // Coerce.toInteger instead.
        if (prop != null)
            return prop.toIntegerValue(propValue);
        else
            return Coerce.toInteger(propValue);
    }

    public static Object toDoubleValue(Property prop, Object propValue)
    {
        if (prop != null)
            return prop.toDoubleValue(propValue);
        else
            return Coerce.toDouble(propValue);
    }

    public static boolean isSaved(Content content)
    {
        return content.isSaved();
    }

    public static void flush(Content content)
    {
        content.flush();
    }

    public static void save(Server server, CheckinManager checkinMgr, Content[] array)
    {
        // The whole array is handed to the server in one call along with the check-in manager.
        server.save(checkinMgr, array);
    }

    // ****************************************************************
    // PROPERTY ACCESSOR
    // ****************************************************************

    public static QueryPart newQueryPart(
        int propID,
        int relation,
        Variant propValue,
        boolean findDeleted,
        boolean bIgnoreTime)
    {
        // Query parts are built by File_Type rather than by QueryPart itself; the same helper also
        // reads and writes a part's property ID.
        return File_Type.newQueryPart(propID, relation, propValue, findDeleted, bIgnoreTime);
    }

    public static MergePoint newMergePoint(RevisionID rev1, RevisionID rev2)
    {
        // rev1 is the receiver and rev2 the other side of the merge point.
        return rev1.newMergePoint(rev2);
    }

    public static int pidForIndex(Type type, int pindex)
    {
        // Loads the type's properties before mapping the index to a property ID, so callers need
        // not call ensureProperties first.
        type.ensureProperties();
        return type.pidForIndex(pindex);
    }

    public static int getPropertyID(QueryPart qp)
    {
        return File_Type.getPropertyID(qp);
    }

    public static void setPropertyID(QueryPart qp, int propID)
    {
        File_Type.setPropertyID(qp, propID);
    }

    public static Object setByPropertyID(SimpleTypedResource tr, int propID, Object value)
    {
        // Returns whatever the resource's setByPropertyID returns.
        return tr.setByPropertyID(propID, value);
    }

    // ****************************************************************
    // ITEM TYPE LAYER
    // ****************************************************************

    public static CheckInResult newCheckInResult(Server server, Keyword ks[])
    {
        return server.newCheckInResult(ks);
    }

    public static CheckOutResult newCheckoutResult(Server server, Keyword ks[], int propMask, int statusMask)
    {
        // The property and status masks are passed through as given; their bits are defined by the
        // server.
        return server.newCheckOutResult(ks, propMask, statusMask);
    }

    /**
     * The timestamp is a double here, not a DateTime.
     */
    public static ViewConfiguration newViewConfiguration(Server server, int entryID, double timestamp)
    {
        return server.newViewConfiguration(entryID, timestamp);
    }

    public static void verifyNotDisembodied(Item item)
    {
        item.verifyNotDisembodied();
    }

    public static Property[] getDirtyProperties(Item item)
    {
        return item.getDirtyProperties();
    }

    public static void markClean(Item item)
    {
        item.markClean();
    }

    public static void setDirty(Item item, String propName, boolean dirty)
    {
        item.setDirty(propName, dirty);
    }

    public static void saveTo(ServerInfo src, Writer writer) throws IOException { src.saveTo(writer); }
    public static void restoreFrom(ServerInfo dest, XMLElement elem) throws IOException { dest.restoreFrom(dest, elem); }

    public static void saveTo(ViewConfiguration vc, Writer writer) { vc.saveTo(writer); }

    public static void saveTo(FolderListManager flm, Writer writer)
    {
        flm.saveTo(writer);
    }

    public static void setCurrentFile(Server server, CheckoutEvent checkoutEvent, File currentFile)
    {
        server.setCurrentFile(checkoutEvent, currentFile);
    }

    public static CheckoutEvent newCheckoutEvent(
                                    Server server,
                                    CheckoutManager checkoutMgr,
                                    CheckoutRequest checkoutRequest,
                                    boolean isComplete,
                                    boolean hardFailure,
                                    boolean isCancelable,
                                    CheckOutResult checkoutResult,
                                    Throwable exception)
    {
        return server.newCheckoutEvent(checkoutMgr,
                                       checkoutRequest,
                                       isComplete,
                                       hardFailure,
                                       isCancelable,
                                       checkoutResult,
                                       exception);
    }

    public static CheckinEvent newCheckinEvent(
                                    Server server,
                                    CheckinManager checkinMgr,
                                    CheckinRequest checkinRequest,
                                    boolean isComplete,
                                    boolean hardFailure,
                                    boolean isCancelable,
                                    CheckInResult checkinResult,
                                    Throwable exception)
    {
        return server.newCheckinEvent(checkinMgr,
                                      checkinRequest,
                                      isComplete,
                                      hardFailure,
                                      isCancelable,
                                      checkinResult,
                                      exception);
    }

    public static CheckoutRequest newCheckoutRequest(
                                    CheckoutManager checkoutMgr,
                                    File serverFile,
                                    File parentFolder,
                                    java.io.File workingFile,
                                    boolean makeReadOnly)
    {
        // Unlike the event and result factories, which go through Server, checkout and check-in
        // requests are built directly with their constructors.
        return new CheckoutRequest(checkoutMgr, serverFile, parentFolder, workingFile, makeReadOnly);
    }

    public static CheckinRequest newCheckinRequest(
                                    CheckinManager checkinMgr,
                                    File destFile,
                                    java.io.File sourceFile)
    {
        return new CheckinRequest(checkinMgr, destFile, sourceFile);
    }

    // ****************************************************************
    // ITEM LAYER
    // ****************************************************************

    public static Item copyItem(Item item)
    {
        // This overload always copies with mode 1; the two-argument copyItem lets the caller
        // choose the mode.
        return item.copyItem(1);
    }

    public static Item_Data getCachedObject(Item item)
    {
        // The cached object is cast to Item_Data, so a cached object of any other type causes a
        // ClassCastException, while null passes through.
        return (Item_Data)item.getCachedObject();
    }

    public static void setCachedObject(Item item, Item_Data data)
    {
        item.setCachedObject(data);
    }

    public static void setSnapshotTime(Item item, DateTime d)
    {
        item.setSnapshotTime(d);
    }

    public static DateTime getSnapshotTime(Item item)
    {
        return item.getSnapshotTime();
    }

    public static void markDeleted(Item item, boolean canFind, boolean changeReference)
    {
        item.markDeleted(canFind, changeReference);
    }

    public static Item copyItem(Item item, int copyMode)
    {
        return item.copyItem(copyMode);
    }

    public static void copyInto(Item sourceItem, Item destItem, int copyMode)
    {
        sourceItem.copyInto(destItem, copyMode);
    }

    public static Property[] getDescriptors(Type type)
    {
        return type.getDescriptors();
    }


    // ***************************************************************
    // Server specific
    // ***************************************************************

    public static ServerInfo getServerInfo(Server server)
    {
        server.getServerInfo(); //insure it will be non-null
        // The field is read directly after the getter has run, instead of using the getter's
        // return value.
        return server.m_serverInfo;
    }

    // ***************************************************************
    // SupportedFeatures
    // ***************************************************************

    public static boolean supports(SupportedFeatures sf, short featureCode, String pattern)
    {
        return sf.supports(featureCode, pattern);
    }

    public static boolean supports(SupportedFeatures sf, String pattern)
    {
        return sf.supports(pattern);
    }

    public static Item[] getItems(Server server, ItemList list)
    {
        return server.getItems(list);
    }

    // ****************************************************************
    // CheckoutProgress
    // ****************************************************************

    public static long getCurrentPhaseBytesExpected(CheckoutProgress checkoutProgress, int phaseMask)
    {
        // For each progress accessor the phase mask selects which checkout phase the figure is
        // taken from.
        return checkoutProgress.getCurrentPhaseBytesExpected(phaseMask);
    }

    public static File getCurrentPhaseFileBeingProcessed(CheckoutProgress checkoutProgress, int phaseMask)
    {
        return checkoutProgress.getCurrentPhaseFileBeingProcessed(phaseMask);
    }

    public static long getCurrentPhaseBytesSoFar(CheckoutProgress checkoutProgress, int phaseMask)
    {
        return checkoutProgress.getCurrentPhaseBytesSoFar(phaseMask);
    }

    public static boolean isMPXCacheAgentThread(CheckoutProgress checkoutProgress, int phaseMask)
    {
        return checkoutProgress.isMPXCacheAgentThread(phaseMask);
    }

    public static void incrementProgress(CheckoutProgress checkoutProgress,
                                         CheckoutRequest checkoutRequest,
                                         int phaseMask)
    {
        // Advances progress for this request within the phases selected by the mask.
        checkoutProgress.incrementProgress(checkoutRequest, phaseMask);
    }

    // ****************************************************************
    // CheckoutProgress
    // ****************************************************************

    public static void initializeStatistics(CheckoutProgress checkoutProgress, int phaseMask)
    {
        // Prepares the statistics for the phases in the mask; the Statistics methods below then
        // update counters, the current file and the clock.
        checkoutProgress.initializeStatistics(phaseMask);
    }

    /**
     * Adds the given byte count to the running total, while the file counters step by one per
     * call.
     */
    public static void incrementTotalBytesCheckedOut(CheckoutProgress.Statistics stats, long size)
    {
        stats.incrementTotalBytesCheckedOut(size);
    }

    public static void incrementTotalFilesCheckedOut(CheckoutProgress.Statistics stats)
    {
        stats.incrementTotalFilesCheckedOut();
    }

    public static void incrementTotalFilesFailed(CheckoutProgress.Statistics stats)
    {
        stats.incrementTotalFilesFailed();
    }

    public static void incrementTotalFilesSkipped(CheckoutProgress.Statistics stats)
    {
        stats.incrementTotalFilesSkipped();
    }

    public static void setCurrentFile(CheckoutProgress.Statistics stats, File file)
    {
        stats.setCurrentFile(file);
    }

    public static void stopClock(CheckoutProgress.Statistics stats)
    {
        // Stops the timing clock of these statistics.
        stats.stopClock();
    }

    /**
     * The project's views, refreshed from the server; each is a copy, not the cached instance.
     */
    public static View[] refreshAndCopyViews(Project project)
    {
        return project.getViews();
    }

    public static void setCheckoutPhase(CheckoutProgress.Statistics stats, CheckoutPhase phase, int source)
    {
        // Records the new checkout phase together with an int source value that is passed through
        // unchanged.
        stats.setCheckoutPhase(phase, source);
    }


    // ************************************************************************

    public static boolean isInTransaction(Server server)
    {
        // Reports whether the server is inside a transaction opened through beginTransaction.
        return server.isInTransaction();
    }

    public static int getStatus(Server server, File file, FileWrapper fileInfo) throws IOException
    {
        // The three getStatus overloads give the server different evidence about the working file:
        // a FileWrapper, an MD5 digest, or a length and timestamp; only this one declares
        // IOException.
        return server.getStatus(file, fileInfo);
    }

    public static int getStatus(Server server, File file, MD5 md5)
    {
        return server.getStatus(file, md5);
    }

    public static int getStatus(Server server, File file, long lWorkFileLength, DateTime timestamp)
    {
        return server.getStatus(file, lWorkFileLength, timestamp);
    }

    public static Hashtable reverseShareToImpl(Item item, Folder folder, View view)
    {
        // The third argument of reverseShareToImpl is always passed as null here.
        return item.reverseShareToImpl(folder, view, null);
    }

    public static void rollbackReverseShare(Item item1, Item item2, Folder folder1, Folder folder2, boolean doLog)
    {
        // item1 is the receiver; item2 and both folders are passed on in the order given, along
        // with the logging flag.
        item1.rollbackReverseShare(item2, folder1, folder2, doLog);
    }

    public static View find(Project project, int rootFolderID)
    {
        // Looks up a view of the project by the ID of its root folder, while the overload below
        // looks up a project on the server by entry ID.
        return project.find(rootFolderID);
    }

    public static Project find(Server server, int entryID)
    {
        return server.find(entryID);
    }

    public static void clearFileProperties(Server server, File destFile)
    {
        // Forwards to the server's fileClearFileProperties for the destination file.
        server.fileClearFileProperties(destFile);
    }

    public static void ensureProperties(Type type)
    {
        type.ensureProperties();
    }

    public static void deleteSubFolder(Folder paropertm, Folder folder)
    {
        // paropertm is the folder the deletion runs on, and the second folder is passed to its
        // deleteSubFolder.
        paropertm.deleteSubFolder(folder);
    }

    public static void beginTransaction(Server server)
    {
        // beginTransaction, commitTransaction and rollbackTransaction all act on the server's own
        // transaction state.
        server.beginTransaction();
    }

    public static void commitTransaction(Server server)
    {
        server.commitTransaction();
    }

    public static void rollbackTransaction(Server server)
    {
        server.rollbackTransaction();
    }

    public static Item shareImpl(Item item, Folder destFolder)
    {
        // Returns the item that shareImpl produces for the destination folder.
        return item.shareImpl(destFolder);
    }

    public static ThroughputTracker getThroughputTracker(Server server)
    {
        // Returns the server's own tracker, as opposed to the per-agent tracker below.
        return server.getThroughputTracker();
    }

    // null when no cache agent is currently in use
    public static ThroughputTracker getCacheAgentThroughputTracker(Server server)
    {
        ThroughputTracker ret = null;
        // The current agent is read once, so the null check and the tracker lookup use the same
        // agent.
        CacheAgent currMasterAgent = server.getCurrentCacheAgent();
        if (currMasterAgent != null)
        {
            // The overload that takes an agent returns the tracker kept for that agent.
            ret = server.getThroughputTracker(currMasterAgent);
        }
        return ret;
    }

}
