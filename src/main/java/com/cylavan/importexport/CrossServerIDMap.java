package com.cylavan.importexport;

import com.google.common.collect.HashBiMap;
import com.cylavan.importexport.utility.CylavanDescriptorConstants;
import com.cylavan.importexport.utility.CylavanServerConstants;

import gnu.trove.map.TIntIntMap;
import gnu.trove.map.TObjectIntMap;
import gnu.trove.map.hash.TIntIntHashMap;
import gnu.trove.map.hash.TObjectIntHashMap;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.HashSet;
import java.util.logging.Level;

import org.eclipse.persistence.dynamic.DynamicEntity;

/**
 * Holds the ID mappings from source to target that are built while importing catalog tables. Table
 * names are lowercased before use as keys in the max-ID, ID-map, merge and mapped-table
 * collections, so callers may pass any case.
 */
public class CrossServerIDMap {
   // Map of Classname To Max ID Used In Target Database
   private TObjectIntHashMap<String> catalogMaxIDMap = new TObjectIntHashMap<String>();
      
   // Map of Source VMID To Class ID
   private TIntIntMap srcVmIDToClassIDMap = new TIntIntHashMap();
   
   // Cross server ID Map for Catalog Entities Classname -> ID Mapping  
   private HashMap<String, OptimizedIDMap> catalogSrcTgtIDMap = new HashMap<String, OptimizedIDMap>();   
   
   // Hold Existing Catalog Fields 
   private TObjectIntMap<CatalogFieldKey> catalogFieldMap = new TObjectIntHashMap<CatalogFieldKey>();
   
   // Hold Existing Catalog Enums
   private TObjectIntMap<CatalogEnumKey> catalogEnumMap = new TObjectIntHashMap<CatalogEnumKey>();
   
   // Stores the last successfully processed id per catalog entity type.
   private HashMap<String, Integer> lastProcessedIDMap = new HashMap<String, Integer>();
   
   // Stores the source target id map for every merged artifact type
   private HashMap<String, TIntIntMap > mergeArtifactIDMap = new HashMap<String, TIntIntMap >(); 
   
   // Stores the cross server target enum strings id map
   private HashMap<String, String> srcTgtEnumStIDMap = new HashMap<String, String>();
   
   private ImportExportManager importExportMgr;
   
   CrossServerIDMap(ImportExportManager importExportMgr) {
      this.importExportMgr = importExportMgr;
   }
   
   // Tracks the catalog tables that has been mapped fully
   private HashSet<String> catalogsMapped = new HashSet<String>();
   // Stores the heirarchy of the groups to help compute cross serverIDs.
   private HashBiMap<String, Integer> srcGroupHierarchy = HashBiMap.create();
   
   // To store the estimated content size to be exported
   private long estimatedContentSize = 0;
   
   // To store the maximum content to be exported 
   private long maxContentSize;
   
   // Holds Information about the catalog fields that matches between source and target but with different internal names.
   private HashBiMap<CatalogFieldNameKey, CatalogFieldNameKey> matchingCfieldsWithDiffInternalNames =
         HashBiMap.create();
   
   // map to store the source and target spillOver fields
   private HashBiMap<SpilloverFieldKey, SpilloverFieldKey> spilloverFieldMap = HashBiMap.create();
      
   /**
    * Set the Last Max ID used before import of the cylavan database
    * Used to generate cross server ID's for Catalog entities
    * @param maxID
    */
   public void setLastMaxID(int maxID, String catalogViewName) {
      importExportMgr.log(Level.FINE, " Last MAX ID of " + catalogViewName + " = " + maxID, false);
      catalogMaxIDMap.put(catalogViewName.toLowerCase(), maxID);
   }
   
   /**
    * Get the Last Max ID used before import
    * of the cylavan database Used to generate cross server ID's for Catalog
    * entities
    * 
    * @return target ID used to import
    */
   public int getLastMaxId(String catalogViewName) {
      // A Trove map returns its no-entry value (0 by default) for an unknown key, so a table with
      // no recorded max ID is offset as if its max were 0.
      return catalogMaxIDMap.get(catalogViewName.toLowerCase());
   }
   
   
   /**
    * Copies the source table's mappings into the target table's map. Source entries overwrite
    * target entries with the same source ID. If the source map is absent, nothing changes. If only
    * the target map is absent, it is created from a copy.
    */
   public void mergeCatalogIDMaps(String srcCatalogName, String targetCatalogName) {
      OptimizedIDMap srcIDMap = getInternalMap(srcCatalogName);
      OptimizedIDMap tgtIDMap = getInternalMap(targetCatalogName);
      if (tgtIDMap != null && srcIDMap != null) {
         tgtIDMap.putAll(srcIDMap);
      }
      
      if(tgtIDMap == null && srcIDMap != null) {
         tgtIDMap = new OptimizedIDMap();
         tgtIDMap.putAll(srcIDMap);
         catalogSrcTgtIDMap.put(targetCatalogName.toLowerCase(), tgtIDMap);
      }
   }
   
   /**
    * Stores the target ID as given, with no lastMaxID offset. A repeated srcID replaces the
    * earlier target. Returns tgtID so the call can be used inline.
    */
   public int cacheMergedArtifactIDMapping(int srcID, int tgtID, String catalogViewName ) {
      
      TIntIntMap srcTgtIDMapCache = null;
      if (mergeArtifactIDMap.containsKey(catalogViewName.toLowerCase())) {
         srcTgtIDMapCache = mergeArtifactIDMap.get(catalogViewName.toLowerCase());
      } else {
         srcTgtIDMapCache = new TIntIntHashMap();
         mergeArtifactIDMap.put(catalogViewName.toLowerCase(), srcTgtIDMapCache);
      }
      srcTgtIDMapCache.put(srcID, tgtID);
      return tgtID;
   }
   
   /**
    * The stored value is raw. getTargetIDMappedToSource adds lastMaxID + 1 to it unless the table
    * is a core catalog table marked as mapped.
    */
   public int cacheSourceTargetIDMapping(int srcID, int tgtID, String catalogViewName) {
      catalogViewName = catalogViewName.toLowerCase();
      OptimizedIDMap srcTgtIDMapCache = null;
      if (catalogSrcTgtIDMap.containsKey(catalogViewName)) {
         srcTgtIDMapCache = getInternalMap(catalogViewName);
      } else {
         srcTgtIDMapCache = new OptimizedIDMap();
         catalogSrcTgtIDMap.put(catalogViewName, srcTgtIDMapCache);
      }
      srcTgtIDMapCache.put(srcID, tgtID);
      
      return tgtID;
   }
   
   /**
    * Cache target catalog field id for the given key
    * 
    * @param key catalog field key
    * @param tgtField target field id
    */
   public void cacheCatalogProperties( CatalogFieldKey key, int tgtField ) {
      catalogFieldMap.put( key, tgtField );
   }
   
   public int getTargetFieldID( CatalogFieldKey key ) {
      
      // Missing fields log a warning and yield -1 rather than Trove's no-entry value of 0.
      if ( !catalogFieldMap.containsKey( key ) ) {
         importExportMgr.logWarnings(Res.MISSING_CATALOG_FIELD, true, key.toString() );
         return -1;
      }      
      return catalogFieldMap.get( key );  
   }
   
   public void cacheCatalogEnum( CatalogEnumKey key, int tgtEnumCode) {
      catalogEnumMap.put(key, tgtEnumCode);
   }

   public int getTargetEnumCode( CatalogEnumKey key ) {
      if (!catalogEnumMap.containsKey( key )) {
         importExportMgr.logWarnings(Res.MISSING_CATALOG_ENUM_ENTRY, true,  key.toString() );
         return -1;
      }
      return catalogEnumMap.get( key );
   }   
      
   /**
    * Get the target ID mapped to specified source ID. Default behavior is to return srcID
    * 
    * @param srcID
    * @param catalogViewName
    * @return target id mapped to specified source id
    * @throws Exception
    */
   public Integer getTargetIDMappedToSource(int srcID, String catalogViewName) throws Exception {
      // Order matters. -1 always passes through, and a merged mapping is checked before the -2
      // special cases, so a merged -2 still resolves to its merged target.
      if (srcID == -1) {
         return -1;
      }

      if (catalogViewName == null) {
         return srcID;
      }
      catalogViewName = catalogViewName.toLowerCase();

      // Check if the artifact ID was merged        
      if (isArtifactIDMerged(srcID, catalogViewName)) {
         importExportMgr.log(Level.FINE, " Artifact " + catalogViewName.toLowerCase() + " Source ID " + srcID + " was merged with Tgt id "
               + mergeArtifactIDMap.get(catalogViewName.toLowerCase()).get(srcID), false );
         // return target value if merged
         return mergeArtifactIDMap.get(catalogViewName.toLowerCase()).get(srcID);
      }

      // Special case for config labels with id -2
      if (srcID == CylavanServerConstants.NEXT_BUILD_LABEL_ID && catalogViewName.equalsIgnoreCase(CylavanServerConstants.CylavanArtifact.CONFIGLABEL.getViewName()) ) {
         return CylavanServerConstants.NEXT_BUILD_LABEL_ID;  
      }
      
      // Special case for unassigned user, by default return source ID that is -2
      if (srcID == -2 && catalogViewName.equalsIgnoreCase(CylavanServerConstants.CylavanArtifact.USER.getViewName()) ) {
         return -2;
      }
      
      // Do not process id's less than -1, but need to process core catalog tables and groups. [Special cases]
      if (srcID < -1 && !isCoreCatalogTable(catalogViewName)
            && !catalogViewName.equalsIgnoreCase(CylavanServerConstants.CylavanArtifact.GROUP.getViewName())) {
         return srcID;  
      }

      // Fetch the last max ID used for the target catalog table
      int lastMaxID = getLastMaxId(catalogViewName);

      // For a spillover table, the table's ID field is looked up in the inverse spillover map. The
      // source table name from that lookup is used for the remaining ID-map lookups.
      if (CylavanServerConstants.isSpilloverTable(catalogViewName)) {
         SpilloverFieldKey tgtKey = new SpilloverFieldKey(catalogViewName,
               CylavanDescriptorConstants.ID.propertyName(), null);
         SpilloverFieldKey srcKey = importExportMgr.getCrossServerIDMap().getSpilloverFieldInSrc(
               tgtKey);
         catalogViewName = srcKey.getTableSQLName();
      }

      OptimizedIDMap srcTgtIDMap = getInternalMap(catalogViewName);

      // This is a serious problem. The Table name could be wrong or ID map was never initialized for the table.
      if (srcTgtIDMap == null && !isCoreCatalogTable(catalogViewName)) {
         importExportMgr.logWarnings(Res.ERR_CATALOG_TABLE_ENTRY_NOT_FOUND, true, catalogViewName);
      }

      // Scan through the source target ID map
      if (null != srcTgtIDMap && srcTgtIDMap.containsKey(srcID)) {
         int tgtID = srcTgtIDMap.get(srcID);   
         importExportMgr.log(Level.FINE, " Target id in map for srcID " + srcID + " == " + tgtID + " class " + catalogViewName , false); 
         // Mapped core catalog table
         if (isMapped(catalogViewName) && isCoreCatalogTable(catalogViewName)) {
            return tgtID; 
         }
         // UnMapped, ID incremented by 1
         return tgtID + lastMaxID + 1;
      }
      
      // Warns for non-core tables, and for core tables only once they are marked mapped. A missing
      // view member is expected and not warned.
      if( !isCoreCatalogTable(catalogViewName) || catalogsMapped.contains(catalogViewName)) {
         if(!catalogViewName.equalsIgnoreCase(CylavanServerConstants.CylavanArtifact.VIEWMEMBER.getViewName())) {
            // It is a known case that some artifacts don't have ViewMember values 
            importExportMgr.logWarnings(Res.WARNING_MISSING_ARTIFACT_SOURCE, true, catalogViewName, srcID);
         }
      }

      // Return the src id if the catalog table was mapped
      if (isMapped(catalogViewName))
         return srcID;
      
      // Allocates a new slot for an unseen srcID and offsets it the same way as a stored value.
      return  collectSourceIDsForArtifact(srcID, catalogViewName) + lastMaxID + 1;
   }
   
   
   boolean isArtifactIDMerged(int srcID, String catalogViewName) {
      return mergeArtifactIDMap.containsKey(catalogViewName.toLowerCase())
            && mergeArtifactIDMap.get(catalogViewName.toLowerCase()).containsKey(srcID);
   }
   
   /**
    * containsValue scans every value in the table's merge map.
    */
   public boolean isTargetArtifactMerged( int tgtID, String catalogViewName ) {
      if( mergeArtifactIDMap.containsKey(catalogViewName.toLowerCase()) ) {
         return  mergeArtifactIDMap.get(catalogViewName.toLowerCase()).containsValue(tgtID); 
      }
      return false;
   }
   
   private boolean isMapped(String catalogViewName) {
      return catalogsMapped.contains(catalogViewName.toLowerCase() );
   }
   
   /**
    * Returns the raw stored value without the lastMaxID offset. The table's map is created on
    * first use. An unseen srcID gets a new value from OptimizedIDMap, except -1, which is never
    * cached and returns -1.
    */
   public int collectSourceIDsForArtifact(int srcID, String catalogViewName) {
      catalogViewName = catalogViewName.toLowerCase();
      // create a instance of the ID map for catalog entities
      if (getInternalMap(catalogViewName) == null) {
         OptimizedIDMap srcTgtIDMapCache = new OptimizedIDMap();
         catalogSrcTgtIDMap.put(catalogViewName, srcTgtIDMapCache);
      }
      
      // Cache a new mapping for unknown source ids, except -1
      if (!getInternalMap(catalogViewName).containsKey(srcID)) {
         if (srcID != -1) {
            return cacheSourceTargetIDMapping(srcID, catalogViewName);
         } else {
            return -1;
         }
      }
      return getInternalMap(catalogViewName).get(srcID);
   }
   
   private int cacheSourceTargetIDMapping(int srcID, String catalogViewName) {
      catalogViewName = catalogViewName.toLowerCase();
      OptimizedIDMap srcTgtIDMapCache = null;
      if (catalogSrcTgtIDMap.containsKey(catalogViewName)) {
         srcTgtIDMapCache = getInternalMap(catalogViewName);
      } else {
         srcTgtIDMapCache = new OptimizedIDMap();
         catalogSrcTgtIDMap.put(catalogViewName, srcTgtIDMapCache);
      }
      return srcTgtIDMapCache.put(srcID);
   }
   
   /**
    * 
    * Caters to the case where we need to find target Max ID for a Catalog Entity 
    * when the source Table was not mapped completely before starting the import.
    * 
    * @param catalogViewName
    * @return
    */
   public Integer getMaxTargetIDUsed(String catalogViewName){
      // The table's map must already exist, either from initializeMap or from an earlier cached
      // mapping. Example: maxTargetID 40 with lastMaxID 1000 gives 1041.
      OptimizedIDMap idMap = getInternalMap(catalogViewName); 
      int lastMaxID = getLastMaxId(catalogViewName);
      return idMap.maxTargetID + lastMaxID + 1;
   }
      
   /**
    * Only the ID maps and the group hierarchy are persisted, as two separately serialized entries.
    * Field, enum, merge, max-ID and mapped-table state must be rebuilt after unmarshall.
    */
   public void marshal() throws IOException, ClassNotFoundException {
      
      ByteArrayOutputStream baos = new ByteArrayOutputStream();
      ObjectOutputStream  oos = new ObjectOutputStream(baos);
      try{
         oos.writeObject(catalogSrcTgtIDMap);
         importExportMgr.getBackupFile().addToBackupFile(baos.toByteArray(), CrossServerIDMap.class.getSimpleName() );
      } finally {
         baos.close();
         oos.flush();
         oos.close();
      }
      baos = new ByteArrayOutputStream();
      oos = new ObjectOutputStream(baos);
      try{
         oos.writeObject(srcGroupHierarchy);
         importExportMgr.getBackupFile().addToBackupFile( baos.toByteArray(), "grouphierarchy" );
      } finally {
         baos.close();
         oos.flush();
         oos.close();
      }
   }
   
   @SuppressWarnings("unchecked")
   public void unmarshall() throws IOException, ClassNotFoundException {
      
      HashMap<String, OptimizedIDMap> unmarshalledCatalogSrcTgtIDMap = importExportMgr.getBackupFile()
            .unmarshallCrossServerIDMap();
      // Merges into the current maps. Restored entries replace those with the same table name.
      this.catalogSrcTgtIDMap.putAll(unmarshalledCatalogSrcTgtIDMap);

      HashBiMap<String, Integer> unmarshalledSourceGroupHierarchy = importExportMgr
            .getBackupFile().unmarshallGroupHierarchies();
      // HashBiMap rejects a value that is already bound to a different key, so a conflicting
      // restored hierarchy throws IllegalArgumentException.
      srcGroupHierarchy.putAll(unmarshalledSourceGroupHierarchy);

   }
   
   public void print(Class<?> catalogClazz) {
      if (catalogSrcTgtIDMap.containsKey(catalogClazz.getSimpleName().toLowerCase())) {
         OptimizedIDMap srcTgtIDMapCache = getInternalMap(catalogClazz.getSimpleName());
         importExportMgr.log(Level.FINE, " Source Target ID map " + catalogClazz.getSimpleName(), false );
         importExportMgr.log(Level.FINE, srcTgtIDMapCache.toString(), false );
      }
   }

   /**
    * Marks the catalog table as having had its ID fully mapped.
    * Usually it is needed for core catalog tables that are known to be having id fully mapped.
    * @param catalogViewName
    */
   public void setCatalogIdMapped(String catalogViewName) {
      // Changes how getTargetIDMappedToSource treats the table. Stored values are returned without
      // offset, and unmapped IDs come back as the source ID.
      catalogsMapped.add(catalogViewName.toLowerCase());
   }
   
   public void cacheSourceVMIDToClassID(Integer vmid, Integer classID) {
      srcVmIDToClassIDMap.put( vmid, classID.intValue());
   }
   
   public int getSourceClassIDForVMId( int vmid) {
      // Can have negative viewmember IDs which are invalid. Do not include them in source view member map
      if (vmid < 0){
         return -1;
      }
      if (!srcVmIDToClassIDMap.containsKey(vmid)) {         
         String errorMsg = "Missing view member id in source database" + vmid;
         importExportMgr.log(Level.INFO, errorMsg, false );
         return -1;
      }
      return srcVmIDToClassIDMap.get(vmid);
   }
   
   /**
    * Returns if the catalog table is one of the core catalog tables.
    * @param catalogTableName
    * @return
    */
   public boolean isCoreCatalogTable(String catalogTableName) {
      // Fixed set of core tables, compared case-insensitively.
      return (catalogTableName.equalsIgnoreCase("CTABLES") || catalogTableName.equalsIgnoreCase("CFIELDS")
            || catalogTableName.equalsIgnoreCase("CENUMS") || catalogTableName.equalsIgnoreCase("CCOMPONENTS")
            || catalogTableName.equalsIgnoreCase("LCOMM") || catalogTableName
            .equalsIgnoreCase("CTSTRC"));
   }
   
   /**
    *  Cache the source target enum strings id map.
    * @param srcEnumStID
    * @param targetEnumStID
    */
   public void cacheSourceTargetEnumStID(String srcEnumStID, String targetEnumStID) {
      srcTgtEnumStIDMap.put(srcEnumStID, targetEnumStID);      
   }
   
   /**
    *  Get the mapped target enum string id for the given source enum string id.
    * @param srcEnumStID
    * @return
    */
   public String getMappedTargetEnumStID( String srcEnumStID) {
      // Returns null when no mapping was cached for the source ID.
      return srcTgtEnumStIDMap.get(srcEnumStID);   
   }
   
   /**
    * Caches the last processed id
    * @param catalogViewName
    * @param lastProcessedId
    */
   public void cacheLastProcessedIds(String catalogViewName, Integer lastProcessedId) {
      // Unlike the ID maps, this key is not lowercased, so reads must use the same case as writes.
      lastProcessedIDMap.put(catalogViewName, lastProcessedId);
   } 
   
   /**
    * Gets the last processed id
    * @param catalogViewName
    * @return
    */
   public Integer getLastProcessedId(String catalogViewName) {      
      // Returns null when nothing was cached under this exact name.
      return lastProcessedIDMap.get(catalogViewName);
   }
   
   /**
    * Method called to initialized the source id map.
    * @param cls
    * @param count
    */
   public void initializeMap(Class<? extends DynamicEntity> cls, long count) {
      // An existing map is kept, so a repeat call never discards mappings already cached. count is
      // used only when the map is created.
      String catalogViewName = cls.getSimpleName().toLowerCase();
      if( !catalogSrcTgtIDMap.containsKey(catalogViewName)) {
         OptimizedIDMap srcTgtIDMapCache = new OptimizedIDMap(count);
         catalogSrcTgtIDMap.put(catalogViewName, srcTgtIDMapCache);
      }
   }

   // Find the Catalog Entity Internal ID Class name -> ID Mapping
   private OptimizedIDMap getInternalMap( String catalogViewName) {
      catalogViewName = catalogViewName.toLowerCase();
      return catalogSrcTgtIDMap.get( catalogViewName );
   }

   public void setSourceGroupHierarchy(HashBiMap<String, Integer> groupHierarchies) {
      // Stores the caller's map itself, so later changes by either side are shared.
      srcGroupHierarchy = groupHierarchies;
   }
   
   public HashBiMap<String, Integer> getSourceGroupHierarchy() {
      return srcGroupHierarchy;
   }
   
   public void saveEstimatedContentSize(Long estimatedContentSize) {
      // A null argument throws NullPointerException on unboxing.
      this.estimatedContentSize = estimatedContentSize;
   }
   
   public Long getEstimatedContentSize () {
      return estimatedContentSize;
   }

   public void setMaxContentSizeExported(long maxContentSize) {
      this.maxContentSize = maxContentSize;
   }
   
   public long getMaxContentSizeExported() {
      return maxContentSize;
   }
   
   /**
    * Records the fact that source catalogfield and target catalog field match but have different
    * internal field names
    * 
    * @param srcCfieldKey
    * @param tgtCfieldKey
    */
   public void recordCatalogFieldsMatch(CatalogFieldNameKey srcCfieldKey, CatalogFieldNameKey tgtCfieldKey) {
      // HashBiMap.put throws IllegalArgumentException if the target key is already mapped from a
      // different source key. This keeps the inverse lookup unambiguous.
      matchingCfieldsWithDiffInternalNames.put(srcCfieldKey, tgtCfieldKey);
   }
   
   public CatalogFieldNameKey getMatchingFieldWithDifferentInternalNameInTgt(CatalogFieldNameKey srcCfieldKey) {
      return this.matchingCfieldsWithDiffInternalNames.get(srcCfieldKey);
   }

   public CatalogFieldNameKey getMatchingFieldWithDifferentInternalNameInSrc(CatalogFieldNameKey tgtCfieldKey) {
      // Inverse lookup, which returns null when no source key maps to this target.
      return this.matchingCfieldsWithDiffInternalNames.inverse().get(tgtCfieldKey);
   }
   
   /**
    *  Map the source and target spillover fields 
    * @param srcSpilloverKey
    * @param tgtSpilloverKey
    */
   public void mapSpilloverFields(SpilloverFieldKey srcSpilloverKey,
         SpilloverFieldKey tgtSpilloverKey) {
      // Same bijection rule as the catalog field matches: each target key can be paired with only
      // one source key.
      this.spilloverFieldMap.put(srcSpilloverKey, tgtSpilloverKey);
   }

   /**
    * Get the target spillover field mapped to the given source spillover field.
    * @param srcSpilloverKey
    * @return
    */
   public SpilloverFieldKey getSpilloverFieldInTgt(SpilloverFieldKey srcSpilloverKey) {
      return this.spilloverFieldMap.get(srcSpilloverKey);
   }

   public SpilloverFieldKey getSpilloverFieldInSrc(SpilloverFieldKey tgtSpilloverKey) {
      return this.spilloverFieldMap.inverse().get(tgtSpilloverKey);
   }

}
