/*
 * Gives default bodies for the protected hooks that typed resource references use, covering value
 * caching, dirty tracking, work records, task dependencies, folders and views, event notifiers,
 * keywords and sharing. Each body calls Assert.internalError with this class name and its own
 * method name, then, where a result is required, returns null, false or 0. A subclass overrides
 * only the hooks that apply to its kind of resource. A call to a hook that the running subclass
 * leaves to this base ends in the error report instead of quietly doing nothing.
 */
package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.CheckinOptions;
import com.borland.cylavan.impl.CheckoutOptions;
import com.borland.cylavan.impl.FileSyncInfo;
import com.borland.cylavan.impl.Folder;
import com.borland.cylavan.impl.Item;
import com.borland.cylavan.impl.Keyword;
import com.borland.cylavan.impl.NoSuchPropertyException;
import com.borland.cylavan.impl.Property;
import com.borland.cylavan.impl.TaskDependency;
import com.borland.cylavan.impl.Type;
import com.borland.cylavan.impl.View;
import com.borland.cylavan.impl.WorkRecord;
import com.borland.cylavan.impl._private_.notify.FolderEventNotifier;
import com.borland.cylavan.impl._private_.notify.ItemEventNotifier;
import com.borland.cylavan.impl._private_.vts.comm.Command;
import com.borland.cylavan.impl.util.Assert;
import com.borland.cylavan.impl.util.DateTime;

import java.io.File;
import java.io.IOException;
import java.util.Hashtable;

/**
 * Base stubs that report an internal error unless a subclass overrides them.
 *
 */
public abstract class TypedResourceImpl extends CacheRef
{
    public TypedResourceImpl(Cacheable data)
    {
        // The cached data goes to CacheRef as passed; this class adds no fields of its own.
        super(data);
    }

    /**
     * The report text names the hook, so it shows which method the running subclass did not
     * override. The null, false or 0 returns that follow give each non-void stub a defined result
     * in case the report returns.
     */
    protected void initializeReplicaValue(String internalName, Object value)
    {
        Assert.internalError("TypedResourceImpl.initializeReplicaValue()");
    }

    protected Property[] getDirtyProperties()
    {
        Assert.internalError("TypedResourceImpl.getDirtyProperties()");
        return(null);
    }

    protected String unsetDirtyComment()
    {
        Assert.internalError("TypedResourceImpl.unsetDirtyComment()");
        return(null);
    }

    protected void cacheValue(String propertyName, Object propertyValue)
    {
        Assert.internalError("TypedResourceImpl.cacheValue()");
    }

    protected void setItemID(int item_id)
    {
        Assert.internalError("TypedResourceImpl.setItemID()");
    }

    /**
     * This snapshot time is a DateTime, unlike the double snapshot time kept on Type_Data; both
     * its setter and getter are stubs here.
     */
    protected void setSnapshotTime(DateTime time)
    {
        Assert.internalError("TypedResourceImpl.setSnapshotTime()");
    }

    protected DateTime getSnapshotTime()
    {
        Assert.internalError("TypedResourceImpl.getSnapshotTime()");
        return(null);
    }

    /**** For WorkRecords *****/
    protected boolean hasDirtyWorkRecords()
    {
        // The four work-record hooks split pending changes into a yes-or-no test plus deleted,
        // modified and new arrays. A caller that reaches these base versions after the report sees
        // false and null arrays.
        Assert.internalError("TypedResourceImpl.hasDirtyWorkRecords()");
        return(false);
    }

    protected WorkRecord[] getDeletedWorkRecords()
    {
        Assert.internalError("TypedResourceImpl.getDeletedWorkRecords()");
        return(null);
    }

    protected WorkRecord[] getModifiedWorkRecords()
    {
        Assert.internalError("TypedResourceImpl.getModifiedWorkRecords()");
        return(null);
    }

    protected WorkRecord[] getNewWorkRecords()
    {
        Assert.internalError("TypedResourceImpl.getNewWorkRecords()");
        return(null);
    }
    /****** end WorkRecord methods *****/

    /**** For Dependencies ****/
    protected TaskDependency[] getModifiedDependencies()
    {
        // The dependency hooks report modified links and added or removed predecessor links; each
        // base version returns null after the report.
        Assert.internalError("TypedResourceImpl.getModifiedDependencies()");
        return(null);
    }

    protected TaskDependency[] getNewPredecessorLinks()
    {
        Assert.internalError("TypedResourceImpl.getNewPredecessorLinks()");
        return(null);
    }

    protected TaskDependency[] getDeletedPredecessorLinks()
    {
        Assert.internalError("TypedResourceImpl.getDeletedPredecessorLinks()");
        return(null);
    }
    /**** end Dependencies methods ****/
    
    protected void setParentFolder(Folder parentFolder)
    {
        // Folder tree setters for the parent and the children do nothing here except report.
        Assert.internalError("TypedResourceImpl.setParentFolder()");
    }

    protected void setChildren(Folder[] children)
    {
        Assert.internalError("TypedResourceImpl.setChildren()");
    }
    
    protected FolderEventNotifier getFolderNotifier(boolean shouldCreate)
    {
        // shouldCreate is not read here; no notifier is created or returned.
        Assert.internalError("TypedResourceImpl.getFolderNotifier()");
        return(null);
    }                                                      

    protected ItemEventNotifier getItemNotifier(Type type, boolean shouldCreate)
    {
        // This overload takes a Type and the one below takes a property name, but both report the
        // same message text, so the report alone does not show which one was reached.
        Assert.internalError("TypedResourceImpl.getItemNotifier()");
        return(null);
    }

    protected TypedResource_Data getTypedResourceData()
    {
        Assert.internalError("TypedResourceImpl.getTypedResourceData()");
        return(null);
    } 
    
    protected TypedResource_Data getCacheData()
    {
        Assert.internalError("TypedResourceImpl.getCacheData()");
        return(null);
    }

    protected void setFullName(String fullName)
    {
        Assert.internalError("TypedResourceImpl.setFullName()");
    }

    protected ItemEventNotifier getItemNotifier(String propName, boolean shouldCreate)
    {
        Assert.internalError("TypedResourceImpl.getItemNotifier()");
        return(null);
    }

    protected void makeEmbodied(Folder viewRoot)
    {
        Assert.internalError("TypedResourceImpl.makeEmbodied()");
    }

    protected void setTimestampIDs(long tstamp)
    {
        // Two setters take a long timestamp, but only the ID timestamp has a getter, and it
        // returns 0 here.
        Assert.internalError("TypedResourceImpl.setTimestampIDs()");
    }
        
    protected void setTimestampProperties(long tstamp)
    {
        Assert.internalError("TypedResourceImpl.setTimestampProperties()");
    }
        
    protected long getTimestampIDs()
    {
        Assert.internalError("TypedResourceImpl.getTimestampIDs()");
        return(0);
    }
    
    protected void setDerivedViews(View[] derivedViews)
    {
        Assert.internalError("TypedResourceImpl.setDerivedViews()");
    }                                                           

    protected void setParentView(View parent)
    {
        Assert.internalError("TypedResourceImpl.setParentView()");
    }

    protected void updateType(Type newType)
    {
        Assert.internalError("TypedResourceImpl.updateType()");
    }

    protected void clearItemsForType(String typeName)
    {
        Assert.internalError("TypedResourceImpl.clearItemsForType()");
    }

    protected Item copyItem(int i)
    {
        Assert.internalError("TypedResourceImpl.copyItem()");
        return(null);
    }

    protected void copyInto(Item item, int folderID)
    {
        Assert.internalError("TypedResourceImpl.copyInto()");
    }

    protected FolderEvent_Marshaler getFolderEventMarshaler() 
    {
        Assert.internalError("TypedResourceImpl.getFolderEventMarshaler()");
        return(null);
    }                                                       

    protected Folder_Cache getFolderCache()
    {
        Assert.internalError("TypedResourceImpl.getFolderCache()");
        return(null);
    }
    
    protected FolderTreeEvent_Marshaler getFolderTreeEventMarshaler()
    {
        Assert.internalError("TypedResourceImpl.getFolderTreeEventMarshaler()");
        return(null);
    }

    protected ItemListEvent_Marshaler getItemListEventMarshaler(Type type)
    {
        Assert.internalError("TypedResourceImpl.getItemListEventMarshaler()");
        return(null);
    }

    protected int getViewSessionID()
    {
        // The view session ID comes from overrides; the base returns 0 after reporting.
        Assert.internalError("TypedResourceImpl.getViewSessionID()");
        return(0);
    }

    protected ViewConfiguration_CacheManager getViewConfigCacheManager()
    {
        Assert.internalError("TypedResourceImpl.getViewConfigCacheManager()");
        return(null);
    }

    protected void verifyNotDisembodied()
    {
        Assert.internalError("TypedResourceImpl.verifyNotDisembodied()");
    }

    protected void removeCachedServerCalculatedProperty(Property prop)
    {
        Assert.internalError("TypedResourceImpl.removeCachedServerCalculatedProperty()");                                        
    }                                                                                                                              

    protected FileSyncInfo getStatusData()
    {
        Assert.internalError("TypedResourceImpl.getStatusData()");
        return(null);
    }

    protected View[] getViews()
    {
        Assert.internalError("TypedResourceImpl.getViews()");
        return(null);
    }

    protected boolean hasValue(String internalName)
    {
        Assert.internalError("TypedResourceImpl.hasValue()");
        return(false);
    }

    protected void initializeCachedProperty(Property property, Object value)
    {
        Assert.internalError("TypedResourceImpl.initializeCachedProperty()");
    }

    protected int getRefID()
    {
        Assert.internalError("TypedResourceImpl.getRefID()");
        return(0);
    }

    protected void markClean()
    {
        Assert.internalError("TypedResourceImpl.markClean()");
    }

    protected int getRoutingClassID()
    {
        // The routing class ID and the routing component ID are both supplied by overrides; the
        // base returns 0 for each.
        Assert.internalError("TypedResourceImpl.getRoutingClassID()");
        return(0);
    }

    protected void setDirty(String propName, boolean canCache)
    {
        Assert.internalError("TypedResourceImpl.setDirty()");
    }

    protected int getRoutingComponentID()
    {
        Assert.internalError("TypedResourceImpl.getRoutingComponentID()");
        return(0);
    }

    protected void expandKeywords(Keyword[] changedKeywords, File localFile)
    throws IOException
    {
        // The IOException clause lets overrides do I/O on the local file; this base body does no
        // I/O itself.
        Assert.internalError("TypedResourceImpl.expandKeywords()");
    }

    protected Item_CacheRefCollection getItemCollection(String propName)
    {
        Assert.internalError("TypedResourceImpl.getItemCollection()");
        return(null);
    }

    protected int[] getIntegerArrayValue(String internalName, String uniqueName)
    {
        Assert.internalError("TypedResourceImpl.getIntegerArrayValue()");
        return(null);
    }

    protected void setCaseSensitiveFileNames(Boolean value)
    {
        Assert.internalError("TypedResourceImpl.setCaseSensitiveFileNames()");
    }

    protected void setFileEOL(String value)
    {
        Assert.internalError("TypedResourceImpl.setFileEOL()");
    }

    protected void readGuts(Command cmd)
    throws IOException
    {
        // The IOException clause lets overrides read from the Command; this base body does not
        // touch cmd.
        Assert.internalError("TypedResourceImpl.readGuts()");
    }

    protected void markDeleted(boolean isDeletable, boolean force)
    {
        Assert.internalError("TypedResourceImpl.markDeleted()");
    }

    protected Object setByPropertyID(int propID, Object value)
    throws NoSuchPropertyException, ClassCastException
    {
        // The declared exceptions let overrides look up the property ID and cast the value; the
        // base does neither and returns null.
        Assert.internalError("TypedResourceImpl.setByPropertyID()");
        return(null);
    }

    protected boolean getUsesKeywords(CheckinOptions options)
    {
        // The check-in and check-out overloads share one message text, so the report alone does
        // not tell them apart.
        Assert.internalError("TypedResourceImpl.getUsesKeywords()");
        return(false);
    }

    protected boolean getUsesKeywords(CheckoutOptions options)
    {
        Assert.internalError("TypedResourceImpl.getUsesKeywords()");
        return(false);
    }

    protected Object getCachedValue(Property prop)
    {
        Assert.internalError("TypedResourceImpl.getCachedValue()");
        return(null);
    }

    protected Hashtable reverseShareToImpl(Folder parentFolder, View vw, Item orig)
    {
        // Returns null, so a caller gets no Hashtable of results from the base.
        Assert.internalError("TypedResourceImpl.reverseShareToImpl()");
        return(null);
    }

    protected void rollbackReverseShare(
        Item newItem, Folder view, Folder parentFolder,
        boolean insertedRoot)
    {
        // None of the four arguments, including insertedRoot, are read here; the call only
        // reports.
        Assert.internalError("TypedResourceImpl.rollbackReverseShare()");
    }

    protected View find(int rowuid)
    {
        Assert.internalError("TypedResourceImpl.find()");
        return(null);
    }

    protected void deleteSubFolder(Folder folder)
    {
        Assert.internalError("TypedResourceImpl.deleteSubFolder()");        
    }

    protected Item shareImpl(Folder fldr)
    {
        Assert.internalError("TypedResourceImpl.shareImpl()");
        return(null);
    }

    /**
     * Check the cache for the passed properties.  If any of the properties
     * have their corresponding value missing in the cache, true is returned.
     * 
     */
    protected boolean hasEmptyCacheFor(Property[] requestedProps)
    {
        // The false result means "no requested value is missing" under the contract above.
        Assert.internalError("TypedResourceImpl.hasEmptyCacheFor()");
        return(false);
    }
}
