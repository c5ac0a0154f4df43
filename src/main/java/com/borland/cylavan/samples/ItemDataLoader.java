/*
 * Loads artifacts of one type from parsed JSON records into a folder, and for a folder type goes
 * on to load the item types inside each loaded folder. A record with revision number 0 creates a
 * new artifact, a later revision updates the artifact that was mapped from the same ID, and a
 * record with a set deleted time is applied and then removed. File records also check in content
 * from an archive entry named by the record's MD5 hex string. Another path, the revision helpers,
 * changes each editable property in place and ticks the shared progress dialog once per property.
 */
package com.borland.cylavan.samples;

import com.borland.cylavan.admintool.gui.ProgressDialog;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.cylavan.Audit;
import com.cylavan.BooleanProperty;
import com.cylavan.CheckinManager;
import com.cylavan.CheckinOptions;
import com.cylavan.EnumeratedProperty;
import com.cylavan.EnumeratedValue;
import com.cylavan.File;
import com.cylavan.Folder;
import com.cylavan.IntegerProperty;
import com.cylavan.Item;
import com.cylavan.LongIntegerProperty;
import com.cylavan.Property;
import com.cylavan.Requirement;
import com.cylavan.Server;
import com.cylavan.Story;
import com.cylavan.Task;
import com.cylavan.TextProperty;
import com.cylavan.Topic;
import com.cylavan.TreeItem;
import com.cylavan.Type;
import com.cylavan.TypedResource;
import com.cylavan.ViewMember;
import com.borland.cylavan.impl.util.DateTime;
import com.borland.cylavan.impl.util.MD5;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.zip.GZIPInputStream;
import java.util.zip.ZipEntry;

public class ItemDataLoader extends ArtifactDataLoader {                                    
    
    /**
     * Passed to every nested loader created for contained types, and advanced by
     * updatePropertyValue.
     */
    private ProgressDialog m_progressDialog;                                        

    ItemDataLoader(Type itemType, TypedResource parentContainer, ProgressDialog progressDialog) {
        
        super(itemType, parentContainer);
        m_progressDialog = progressDialog;
    }  
    
    /**
     * For files, checks in the archived content; other items are simply updated.
     * 
    **/
    @Override
    void updateTypedResource(TypedResource itm, JsonObject fileData) throws Exception {
    
        // Only the server's FILE type carries archived content; all other types are just saved
        // with update().
        if(getType().equals(getType().getServer().getTypes().FILE)) {            
            MD5 md5 = new MD5(extractMd5(fileData)); 
            // Compression must be present in the record, since it is unboxed in the comparisons
            // below.
            Integer compression = (Integer)getArtifactDataValue(fileData, "Compression");
            // For example, a hex name with a compression of 1 gives the entry name hex plus ".gz",
            // and a compression of 0 gives the bare hex name.
            String vaultFile = buildArchiveFilename(md5.toHexString(), compression > 0);

            ZipEntry entry = inputZipFile.getEntry(vaultFile);
            // With no matching archive entry the check-in is skipped and the file keeps whatever
            // content it already had.
            if(entry == null)
                return;

            // A positive compression means the entry holds gzip data, which is decompressed here
            // before the check-in.
            InputStream inStream = (compression > 0) ?
                    new GZIPInputStream(inputZipFile.getInputStream(entry)) :
                        inputZipFile.getInputStream(entry);

            try {
                // Check-in keeps the lock state unchanged, forces the check-in, and does not
                // restore the working file if the check-in fails.
                CheckinOptions options = new CheckinOptions(((File)itm).getView());
                options.setLockType(ViewMember.LockType.UNCHANGED);
                options.setForceCheckin(true);
                options.setRestoreFileOnError(false);

                CheckinManager manager = ((File)itm).getView().createCheckinManager(options);
                manager.checkinFrom((File)itm, inStream);            
                // The check-in is not applied until commit is called.
                manager.commit();
            } finally {
                // The stream is closed in finally, so a failed check-in does not leave the archive
                // entry open.
                inStream.close();
            }            
        } else {
            ((Item)itm).update();
        } 
    }
    
    @Override
    protected void load() throws Exception {

        // Parses the data files for this type; each JSON object is one artifact.
        ArrayList<JsonObject> artifactsData = parseDataFiles(getType().getName(), 
                                                getContainer());        
        
        // Process each artifact of this type
        for(JsonObject artifactData : artifactsData) {
            
            // A record that matches an existing artifact is skipped completely: no update, no id
            // mapping and no loading of contained artifacts.
            TypedResource typdResource = checkIfExists(artifactData);
            
            if(typdResource == null) {
                Integer id = (Integer)getArtifactDataValue(artifactData, "ID");
                DateTime deletedTime = (DateTime)getArtifactDataValue(artifactData, "DeletedTime");
                Integer revisionNumber = (Integer)getArtifactDataValue(artifactData, "RevisionNumber");
                
                 // Passed to impersonateCommand; it is true only on the branch that revises an
                 // artifact created earlier.
                 boolean bUpdate = false;
                 // A record with a set DeletedTime is skipped when its artifact was not loaded
                 // before, so deleted artifacts are not recreated; a later revision of a loaded
                 // artifact is applied and then removed below.
                 if(deletedTime != null && !deletedTime.equals(DateTime.VALUE_NOT_SET)
                         && getMappedId(getType(), id) == null) {
                    continue; 
                 } else if (revisionNumber == 0) {                     
                     typdResource = createAndInitializeArtifactInstance(artifactData);
                     initProperties(typdResource, artifactData);
                 } else {
                     // A later revision looks up the object ID that idMap recorded for this record
                     // ID when an earlier revision was loaded, then overwrites properties from
                     // this record.
                     Integer rootObjectId = getMappedId(getType(), (Integer)getArtifactDataValue(artifactData, "ID"));
                     typdResource = findItemWithRootObjectID((Folder)getContainer(), getType(), rootObjectId);                                            
                     updateProperties(typdResource, artifactData);
                     bUpdate = true;
                 }
                 // Runs before the save or check-in in updateTypedResource; the second call, with
                 // the last flag true, runs only before a removal.
                 impersonateCommand(typdResource, artifactData, bUpdate, false);
                 updateTypedResource(typdResource, artifactData);
                 // A deleted artifact that was loaded earlier is first updated with this revision
                 // and only then removed.
                 if(deletedTime != null && 
                         !deletedTime.equals(DateTime.VALUE_NOT_SET)){ 
                     impersonateCommand(typdResource, artifactData, false, true);  
                     removeTypdResource(typdResource); 
                 }
                 // The mapping is recorded even for a removed artifact, so later records with the
                 // same ID still resolve. Contained artifacts are loaded only after that.
                 idMap(getType(), typdResource, id);
                 loadContainedArtifacts(typdResource);
            }                    
        }    
    }
		
	
	/**
	 * Copies values from the record into the item for each property that passes the filter; a
	 * property with no matching JSON key keeps its current value.
	 */
	private void updateProperties( 
            TypedResource item,
            JsonObject artifactData) throws IOException{
	    			
        Property[] properties = (Property[]) item.getType().getProperties().toArray(new Property[0]);
		for (int i = 0; i < properties.length; i++) {
			Property p = properties[i];
						
			if (p.isEnabled() &&
                        !p.isCalculated() &&
                        p.isEnabled() &&
                        p.isUserModifiable() && 
                        !p.isPrimaryDescriptor() && 
                        !p.isDescriptor() &&
                        !p.isAdvanced() &&
                        !p.getName().equals("Usr_TaskProcessUsage") && 
                        !p.getName().equals("StTaskProcessUsage") &&   
                        !p.getName().equals("Charset")) {
                // Record keys are lower case, so a property named "Name" is read from the key
                // "name".
                JsonElement data = artifactData.get(p.getName().toLowerCase());                
                if(data != null) {
                    String value = data.getAsString();
                    initPropertyValue(item, p, value);
                }
            }
		}
    }
			
	
    @Override
    protected void loadContainedArtifacts(TypedResource folder) throws Exception {            
                
        // Only folder loads recurse; for any other type this method does nothing.
        if(getType() instanceof Folder.Type) {
            Server s = getType().getServer();
            Type[] types = (Type[]) s.getTypes().toArray(new Type[0]);
            for (Type t : types) {
                // Audit, requirement and task types are never loaded as contents of a folder.
                if( (t instanceof Audit.Type) ||
                    (t instanceof Requirement.Type) ||
                    (t instanceof Task.Type)) {
                    continue;
                } 
                // Each remaining item or tree-item type gets its own loader bound to this folder,
                // which can recurse again for subfolders.
                if(t instanceof Item.Type || t instanceof TreeItem.Type) {
                    (new ItemDataLoader(t, (Folder)folder, m_progressDialog)).load();
                } 
            }
       }
    }
    
    
	
	public Item makeItem(
            Folder parent, 
            String typename, 
            JsonObject itmData) 
	{
		Server server = parent.getView().getServer();

		// The type is looked up by name among the server's types, and the item is created through
		// that type.
		Type type = server.getTypes().find(typename);
		typename = type.getName();
		return makeGenericItemInstance(parent, type, itmData);
	}

	public Folder makeFolder(
	        Folder parent,
	        String name,
	        JsonObject folderData) 
    {
		// The new folder is created through the parent's own folder type.
		Folder newitem = (Folder) ((Folder.Type)parent.getType()).createItem(parent);
        
		String folderName = (String)getArtifactDataValue(folderData, "Name");
		initProperties(newitem, folderData);
        // The name from the record becomes the default path fragment, set after initProperties.
        newitem.setDefaultPathFragment(folderName);
		return newitem;
	}

	 /**
     * Creates an item of the given type in the given folder and returns it.
     *
     * @param parent the folder to create the item in.
     * @param type the type of the item to create.
     * @param itmData the JSON object containing the item data.
     */
    private Item makeGenericItemInstance(
        Folder parent,
        Type type,
        JsonObject itmData)
    {
                        
        // Only creates the item; its properties are set afterwards by the caller.
        return ((Item.Type)type).createItem(parent); 
    }
	
	

    /**
     * Changes every editable property value in memory through updatePropertyValue, then saves the
     * item with update().
     */
    protected Item makeGenericItemInstanceRevision(
        Item item)
    {
        updateProperties(item);
        item.update();            
        return item;
    }	
	
	
	public File makeFile(
			Folder parent, 
			String name, 
			JsonObject fileData)
          throws IOException
	{
		File.Type flTyp = getType().getServer().getTypes().FILE;

        // Creates an empty file item; its content arrives later through updateTypedResource.
        return (File)flTyp.createItem(parent);
	}
	
    String buildArchiveFilename(String md5HexName, boolean bCompressed)
    {
        StringBuffer archiveFilename = new StringBuffer();
        archiveFilename.append(md5HexName);
        if ( bCompressed )
        {
            archiveFilename.append('.');
            archiveFilename.append("gz");
        }
        return archiveFilename.toString();
    }
    
    /**
     * Reads the "md5" JSON array with one element per byte, so the result has as many bytes as the
     * array has elements, and each value must fit in a byte.
     */
    byte[] extractMd5(JsonObject fileData) {
        JsonArray arr = fileData.get("MD5".toLowerCase()
                ).getAsJsonArray();
        
        Iterator<JsonElement> itr = arr.iterator();
        byte md5[] = new byte[arr.size()];
        int index = 0;
        while(itr.hasNext()){
                JsonElement el = itr.next();
                md5[index++] = el.getAsByte();
        }
        return md5;
    }
	
	   public File makeFileRevision(
	            File file,
	            JsonObject fileData)
   throws IOException
	   {
        // Unlike makeGenericItemInstanceRevision, no update() follows here, so the changes stay
        // unsaved until the caller saves them.
        updateProperties(file);
        return file;
	   }
	   
	    private void updateProperties(
	            Item item)
	{
        Property[] properties = (Property[]) item.getType().getProperties().toArray(new Property[0]);
        for (int i = 0; i < properties.length; i++) {
            Property p = properties[i];

            // Uses the same filter as the JSON-driven updateProperties, and in addition skips the
            // file storage properties that isNativeIIVault picks out.
            if (p.isEnabled() &&
                        !p.isCalculated() &&
                        !isNativeIIVault(item, p) &&
                        p.isEnabled() &&
                        p.isUserModifiable() && 
                        !p.isPrimaryDescriptor() && 
                        !p.isDescriptor() &&
                        !p.isAdvanced() &&
                        !p.getName().equals("Usr_TaskProcessUsage") && 
                        !p.getName().equals("StTaskProcessUsage") &&   
                        !p.getName().equals("Charset")) {                
                updatePropertyValue(item, p);
            }
        }
	}
	    
   /**
    * True only for a File with the property StorageType or Compression.
    */
   private boolean isNativeIIVault(
           Item item, 
           Property p)
   {
       if( (item instanceof File) && 
                   (p.getName().equals("StorageType") || 
                     p.getName().equals("Compression")))          
            return true;
       
       return false;
   }
    
	private void updatePropertyValue(
            Item item, 
            Property p)
    {
        if(p instanceof TextProperty) {
            String value = item.getStringValue(p);
            // Cuts the text to one less than the maximum length and then appends "!", so the
            // result fits and differs from before. For example, with a maximum of 10, an
            // 11-character value becomes its first 9 characters plus "!".
            int n = ((TextProperty)p).getMaxLength() - 1;
            if(value.length() > n)
                value = value.substring(0, n);            
            
            value = value + "!";
            item.setStringValue(p, value);
        } else if(p instanceof IntegerProperty){
            IntegerProperty property = (IntegerProperty)p;
            int n = item.getIntegerValue(p);
            // A value below the maximum goes up by 1 and a value above it goes down by 1. A value
            // equal to the maximum, for example 100 with a maximum of 100, is left unchanged.
            if(n < property.getMaxValue())
                item.setIntegerValue(p, n + 1);
            else if(n > property.getMaxValue())
                item.setIntegerValue(p, n - 1);
        } else if(p instanceof LongIntegerProperty) { 
            LongIntegerProperty property = (LongIntegerProperty)p;
            long n = item.getLongValue(p);
            if(n < property.getMaxValue())
                item.setLongValue(p, n + 1);
            else if(n > property.getMaxValue())
                item.setLongValue(p, n - 1);                        
        } else if(p instanceof BooleanProperty) {
            item.setBooleanValue(p, !item.getBooleanValue(p));
        }else if(p instanceof EnumeratedProperty) {
            // Takes the first current value, or null when there is none, and sets the first
            // enabled value that differs from it. If no such value exists, nothing changes.
            EnumeratedValue[] vv = item.getEnumeratedValues(p);
            EnumeratedValue oldvalue = (vv.length == 0 ? null : vv[0]);
            EnumeratedValue[] values = ((EnumeratedProperty)p).getAllValues();
            for (int i = 0; i < values.length; i++) {
                EnumeratedValue next = values[i];
                if(next.isEnabled() && !next.equals(oldvalue)) {
                    item.setEnumeratedValues(p, new EnumeratedValue[] { next });
                    break;
                }
            }
        }                
        // Ticks once for every property passed in, including those of a type that none of the
        // branches above changes.
        m_progressDialog.increaseProgress(true);
    }


    
    @Override
    String getContainerIDProperty() {        
        // Folder records name their parent in "parentfolderid" and all other item records in
        // "folderid".
        return getType().equals(getType().getServer().getTypes().FOLDER) ?
                "parentfolderid" : "folderid";
    }

    @Override
    TypedResource createAndInitializeArtifactInstance(JsonObject artifactData) throws Exception {
       
        Folder parentFolder = (Folder)getContainer();
        // A tree item whose mapped parent is found is created under that parent. When the mapped
        // parent is -1, control falls through to the creation below, which puts a top-level item
        // in the folder.
        if(getType() instanceof TreeItem.Type) { 
            String prop = null;                    
            if(getType() instanceof Task.Type) {                                
                prop = "StTaskParentID";
                Integer parentOID = getMappedId(getType(), 
                        (Integer)getArtifactDataValue(artifactData, prop));
                if( parentOID != -1) { // -1 means no parent
                    Task parentTreeItem = (Task)findItemWithRootObjectID(parentFolder, getType(), parentOID);
                    return new Task(parentTreeItem);
                }
            } else if(getType() instanceof Topic.Type) {                
                prop = "ParentTopicID";
                Integer parentOID = getMappedId(getType(), 
                        (Integer)getArtifactDataValue(artifactData, prop));
                if( parentOID != -1) { // -1 means no parent
                    Topic parentTreeItem = (Topic)findItemWithRootObjectID(parentFolder, getType(), parentOID);
                    return new Topic(parentTreeItem);
                }
            } else if(getType() instanceof Story.Type) {
                prop = "ParentID";
                Integer parentOID = getMappedId(getType(), 
                        (Integer)getArtifactDataValue(artifactData, prop));
                if( parentOID != -1) { // -1 means no parent
                    Story parentStoryItem = (Story)findItemWithRootObjectID(parentFolder, getType(), parentOID);
                    return new Story(parentStoryItem);
                }
            } 
        }
        // FILE and FOLDER are matched by equality with the server's own types, and every other
        // type goes through makeItem by type name.
        if(getType().equals(getType().getServer().getTypes().FILE)) {
            String fileName = (String)getArtifactDataValue(artifactData, "Name");
            File newFile =  makeFile(parentFolder, fileName, artifactData) ;
            return newFile;
        } else if(getType().equals(getType().getServer().getTypes().FOLDER)) {
            String folderName = (String)getArtifactDataValue(artifactData, "Name");
            Folder folder = makeFolder(parentFolder, folderName, artifactData);
            return folder;
        } 
        Item newItem = makeItem(parentFolder, getType().getName(), artifactData);    
        return newItem;
    }
}
