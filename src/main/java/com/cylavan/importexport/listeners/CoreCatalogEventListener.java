/*
 * Rewrites the ids and references of catalog entities (tables, fields, enums, strings, LComm and
 * components) from source-server values to target-server values just before JPA inserts them into
 * the target. prePersist dispatches on the entity's runtime type. Each handler reads and updates
 * the cross-server id map held by the current ImportExportManager, so results depend on which
 * entities were persisted earlier. The table handler stores its source-to-target pair in that map,
 * and the enum handler caches remapped codes and string ids that later enum and string entries
 * look up. Enum handling also queries the target database for existing codes and orders, and any
 * failure is rethrown as an IEMRuntimeException.
 */
package com.cylavan.importexport.listeners;

import com.cylavan.importexport.CatalogEnumKey;
import com.cylavan.importexport.CatalogFieldKey;
import com.cylavan.importexport.CatalogStrcKey;
import com.cylavan.importexport.ImportExportManager;
import com.cylavan.importexport.Res;
import com.cylavan.importexport.database.catalog.CComponents;
import com.cylavan.importexport.database.catalog.CEnums;
import com.cylavan.importexport.database.catalog.CTables;
import com.cylavan.importexport.database.catalog.Cfields;
import com.cylavan.importexport.database.catalog.CtStrc;
import com.cylavan.importexport.database.catalog.LComm;
import com.cylavan.importexport.database.schema.CylavanDataAccessor;
import com.cylavan.importexport.exceptions.IEMRuntimeException;
import com.cylavan.importexport.utility.CylavanServerConstants;

import java.util.logging.Level;

import javax.persistence.EntityManager;
import javax.persistence.FlushModeType;
import javax.persistence.NoResultException;
import javax.persistence.PrePersist;
import javax.persistence.Query;
import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;

/**
 * This event listener has a callback method that is invoked when the catalog related entities are persisted/inserted into the target cylavan server.
 * These entities are core metadata (catalog) definitions that remain the same across servers or projects (custom catalog metadata entries are an exception).
 * Hence in this event callback, there is an opportunity to switch certain references/ids/properties to suit the target cylavan server. These references
 * are then written into the target and finally a sql insert statement will execute. <b>Instances of this class
 * are required to register with the EclipseLink JPA based @EntityListeners annotation by specifying the
 * fully qualified name of this class.</b>
 */
public class CoreCatalogEventListener
{
	/**
     * Event callback method that is triggered before core catalog related entities are written into the target cylavan server. In this
     * callback all occurrences of ids/references that are mapped to the source server catalogs are switched over to the corresponding target
     * server counterpart ids. After this callback, control returns back to the eclipselink internals for the sql insert statement to execute.
     */
	@PrePersist
	public void prePersist(Object entity)
    {
        // The type checks are independent ifs rather than else-ifs, and an entity matching none of
        // them is inserted unchanged.
        if (entity instanceof CTables)
        {
            handleCatalogTableEntries(entity);
        }

        if(entity instanceof Cfields)
        {
            handleCatalogFieldEntries(entity);
        }

        if(entity instanceof CEnums)
        {
            handleCatalogEnumEntries(entity);
        }

        if(entity instanceof CtStrc)
        {
            handleCatalogStrc(entity);
        }

        if(entity instanceof LComm)
        {
            handleLcomm(entity);
        }

        if(entity instanceof CComponents)
        {
            handleCComponents(entity);
        }
    }

    private void handleCComponents(Object entity)
    {
        // The id map is keyed by the entity's simple class name, so each catalog type has its own
        // id space.
        CComponents ccomponent = (CComponents)entity;
        try
        {
            Integer mappedCComponentId = ImportExportManager.getCurrentInstance().getCrossServerIDMap().
                    getTargetIDMappedToSource(ccomponent.getId(), CComponents.class.getSimpleName());
            ccomponent.setId(mappedCComponentId);
            // Records the lowercased component GUID against its lowercased name in a static map
            // shared by the whole process. A null GUID or name fails here and is wrapped below.
            CylavanServerConstants.COMPONENT_GUID_MAP.put(ccomponent.getCompGuid().toLowerCase(), ccomponent.getStName().toLowerCase());
        }
        catch (Throwable cause)
        {
            // Wrapping every Throwable, including runtime ones, makes the persist fail with the
            // current operation type attached instead of inserting a half-remapped row.
            throw new IEMRuntimeException(ImportExportManager.getCurrentInstance().getCurrentOperationType(), cause);
        }
    }

    private void handleLcomm(Object entity)
    {
        LComm lcomm = (LComm)entity;
        try
        {
            Integer mappedLcommId = ImportExportManager.getCurrentInstance().getCrossServerIDMap().
                    getTargetIDMappedToSource(lcomm.getId(), LComm.class.getSimpleName());
            // Only the id is remapped; LComm carries no other cross-server reference that this
            // code handles.
            lcomm.setId(mappedLcommId);
            ImportExportManager.getCurrentInstance().log(Level.FINE, "Added LComm entry to target Id - " + lcomm.getId(), false);
        }
        catch (Throwable cause)
        {
            throw new IEMRuntimeException(ImportExportManager.getCurrentInstance().getCurrentOperationType(), cause);
        }
    }

    private void handleCatalogStrc(Object entity)
    {
        CtStrc ctstrc = (CtStrc)entity;
        try
        {
            Integer mappedTargetID = ImportExportManager.getCurrentInstance().getCrossServerIDMap().
                    getTargetIDMappedToSource(ctstrc.getId(), CtStrc.class.getSimpleName());
            ctstrc.setId(mappedTargetID);
            String srcStrID = ctstrc.getStrid();
            // Uses the string id that the enum handler cached through cacheSourceTargetEnumStID. A
            // string entry persisted after its Custom_ enum therefore follows that enum's renamed
            // id; otherwise the source string id is kept.
            String tgtStrID = ImportExportManager.getCurrentInstance().getCrossServerIDMap().getMappedTargetEnumStID(srcStrID);
            if(tgtStrID != null)
            {
                ctstrc.setStrid(tgtStrID);
            }
            ImportExportManager.getCurrentInstance().log(Level.INFO, Res.IMPORT_CATALOG_STRC_ENTRY, true, ctstrc.getStrid(), ctstrc.getStlocale());
        }
        catch (Throwable cause)
        {
            throw new IEMRuntimeException(ImportExportManager.getCurrentInstance().getCurrentOperationType(), cause);
        }
    }

    private void handleCatalogEnumEntries(Object entity)
    {
        CEnums cenum = (CEnums)entity;
        try
        {
            Integer mappedTargetEnumID = ImportExportManager.getCurrentInstance().getCrossServerIDMap().
                    getTargetIDMappedToSource(cenum.getId(), CEnums.class.getSimpleName());
            cenum.setId(mappedTargetEnumID);
            // Table and field references are read before any setter runs, so the source values
            // drive all later lookups.
            Integer srcTableID = cenum.getSttableid();
            Integer srcFieldID = cenum.getStfieldid();
            Integer mappedTableID = ImportExportManager.getCurrentInstance().getCrossServerIDMap().
                    getTargetIDMappedToSource(srcTableID, CTables.class.getSimpleName());
            CylavanDataAccessor stDataAccessor = ImportExportManager.getCurrentInstance().getTargetDataAccessor();
            // Field ids are mapped through the target table's name rather than its id, so the
            // target catalog must already hold the mapped table.
            String cTableName = stDataAccessor.getCatalogTableStName(mappedTableID);
            CatalogFieldKey cfieldKey = new CatalogFieldKey(cTableName, srcFieldID);
            int mappedFieldID = ImportExportManager.getCurrentInstance().getCrossServerIDMap().getTargetFieldID(cfieldKey);
            cenum.setSttableid(mappedTableID);
            cenum.setStfieldid(mappedFieldID);

            String srcEnumStID = cenum.getEnumstid();

            // The key uses the source stcode before any renumbering, so the cache at the end maps
            // the original code to the final one. Child enums then find their parent by its source
            // code.
            CatalogEnumKey cenumKey = new CatalogEnumKey(mappedTableID, mappedFieldID, cenum.getStcode());
            // Swaps the first run of the source field id's digits for the target field id. For
            // example, with source field 12 and target field 40, an id "E_12_3" becomes "E_40_3".
            String targetEnumStID = srcEnumStID.replaceFirst(srcFieldID + "", mappedFieldID + "");
            if(cenum.getEnumcat() != null)
            {
                // Only enums whose category starts with "Custom_" get conflict checks and a
                // rewritten string id. All other enums keep their source enumstid.
                if(cenum.getEnumcat().startsWith("Custom_"))
                {
                    CatalogStrcKey strcKey = new CatalogStrcKey(null, cenum.getEnumcat(), targetEnumStID, false);
                    String targetStString = stDataAccessor.getCatalogStrc(strcKey);

                    // There is a conflict when the target already holds a string for the new
                    // string id, or already holds an enum with this table, field and code.
                    if(targetStString != null || isEnumCodeAlreadyPresentInTarget(mappedTableID, mappedFieldID, cenum.getStcode()))
                    {
                        ImportExportManager.getCurrentInstance().log(Level.INFO, Res.CONFLICTING_ENUM_CODE, true, cenum.getStcode(), mappedFieldID, mappedTableID);
                        // For example, if target codes for this field reach 7 and the incoming
                        // code is 3, the code becomes 8. The last "3" in the string id then
                        // becomes "8".
                        int nxtEnumCode = getNextEnumCode(mappedTableID, mappedFieldID);
                        String oldCode = cenum.getStcode() + "";
                        // The last occurrence is used so the digits of the field id earlier in the
                        // string are not hit.
                        int codeIdx = targetEnumStID.lastIndexOf(oldCode);
                        // If the old code does not appear in the string id, the id stays as it is
                        // while the code still changes.
                        if(codeIdx >= 0)
                        {
                            targetEnumStID = targetEnumStID.substring(0, codeIdx) + nxtEnumCode + targetEnumStID.substring(codeIdx + oldCode.length());
                        }
                        cenum.setStcode(nxtEnumCode);
                    }

                    cenum.setEnumstid(targetEnumStID);
                    ImportExportManager.getCurrentInstance().getCrossServerIDMap().cacheSourceTargetEnumStID(srcEnumStID, targetEnumStID);
                }
            }
            Integer enumParentID = cenum.getEnumParent();
            // A parent value of -1 means the enum has no parent. Any other value is a source code
            // that is resolved through the enum cache filled for entries persisted earlier.
            if(enumParentID != -1)
            {
                CatalogEnumKey parentKey = new CatalogEnumKey(mappedTableID, mappedFieldID, enumParentID);
                int mappedEnumParentID = ImportExportManager.getCurrentInstance().getCrossServerIDMap().getTargetEnumCode(parentKey);
                cenum.setEnumParent(mappedEnumParentID);
            }
            // The source order is discarded, and the entry is appended after the target's highest
            // order for this field.
            cenum.setEnumorder(getNextEnumOrder(mappedTableID, mappedFieldID));
            // The cache is keyed by the target table and field but the source code, and it stores
            // the final, possibly renumbered, code.
            ImportExportManager.getCurrentInstance().getCrossServerIDMap().cacheCatalogEnum(cenumKey, cenum.getStcode());
            ImportExportManager.getCurrentInstance().log(Level.INFO, Res.IMPORT_CATALOG_ENUM_ENTRY, true, cenum.getEnumstid(), cenum.getId());
        }
        catch (Throwable cause)
        {
            throw new IEMRuntimeException(ImportExportManager.getCurrentInstance().getCurrentOperationType(), cause);
        }
    }

    private void handleCatalogFieldEntries(Object entity)
    {
        Cfields cfield = (Cfields)entity;
        try
        {
            Integer mappedTargetID = ImportExportManager.getCurrentInstance().getCrossServerIDMap().
                    getTargetIDMappedToSource(cfield.getId(), Cfields.class.getSimpleName());
            cfield.setId(mappedTargetID);
            // Only the id and the table reference are remapped; stfieldid is written as it came
            // from the source.
            Integer existingTableID = cfield.getSttableid();
            Integer mappedTableID = ImportExportManager.getCurrentInstance().getCrossServerIDMap().
                    getTargetIDMappedToSource(existingTableID, CTables.class.getSimpleName());
            cfield.setSttableid(mappedTableID);
            ImportExportManager.getCurrentInstance().log(Level.INFO, Res.IMPORT_CATALOG_FIELD_ENTRY, 
                                    true, cfield.getSttableid(), cfield.getStfieldid(), cfield.getStname());
        }
        catch (Throwable cause)
        {
            throw new IEMRuntimeException(ImportExportManager.getCurrentInstance().getCurrentOperationType(), cause);
        }
    }

    /**
     * This method is used for adjusting IDs in ctables import
     * Adjusted TableIds are then saved to cache
     */
    private void handleCatalogTableEntries(Object entity)
    {
        CTables cTable = (CTables)entity;
        try
        {
            // The source id is saved before setId overwrites it, because it is needed below to
            // cache the source-to-target pair.
            int existingID = cTable.getId();
            Integer mappedTargetID = ImportExportManager.getCurrentInstance().getCrossServerIDMap().
                                                    getTargetIDMappedToSource(cTable.getId(), CTables.class.getSimpleName());
            // The SQL name is derived from the target id, so a target id of 1021 gives "S1021".
            String mappedStName = "S" + mappedTargetID;
            
            cTable.setId(mappedTargetID);
            cTable.setSqlname(mappedStName);
            
            // The field and enum handlers later look up this table's target id through the
            // cross-server map.
            ImportExportManager.getCurrentInstance().getCrossServerIDMap().cacheSourceTargetIDMapping(existingID, mappedTargetID, CTables.class.getSimpleName());
            ImportExportManager.getCurrentInstance().log(Level.INFO, Res.IMPORT_CATALOG_TABLE_ENTRY, true, cTable.getId(), cTable.getStname());
        }
        catch (Throwable cause)
        {
            throw new IEMRuntimeException(ImportExportManager.getCurrentInstance().getCurrentOperationType(), cause);
        }
    }

    // Checks whether the target already holds an enum entry with the given table, field and code
    private boolean isEnumCodeAlreadyPresentInTarget(int stTableID, int stFieldID, int stCode) throws Exception
    {
        EntityManager entityMgr = ImportExportManager.getCurrentInstance().getDbConnectionManager().getCurrentEntityManager(CylavanServerConstants.PersistenceUnits.target);
        try
        {
            CriteriaBuilder cb = entityMgr.getCriteriaBuilder();
            CriteriaQuery cq = cb.createQuery();
            Root e = cq.from(CEnums.class);

            Predicate[] predicates = new Predicate[3];
            predicates[0] = cb.equal(e.get("sttableid"), stTableID);
            predicates[1] = cb.equal(e.get("stfieldid"), stFieldID);
            predicates[2] = cb.equal(e.get("stcode"), stCode);
            cq.select(e.get("stcode"));
            cq.where(cb.and(predicates));
            Query qry = entityMgr.createQuery(cq);
            qry.setHint("eclipselink.read-only", "true");
            // AUTO flush mode makes the query see entities persisted earlier in this persistence
            // context, so enums inserted during the same import count as present.
            qry.setFlushMode(FlushModeType.AUTO);
            try
            {
                // A matching row returns true and NoResultException returns false. More than one
                // match raises NonUniqueResultException, which the outer catch wraps.
                qry.getSingleResult();
                return true;
            }
            catch(NoResultException nex)
            {
                return false;
            }
        }
        catch(Throwable cause)
        {
            throw new IEMRuntimeException(cause);
        }
    }

    /**
     * Returns the highest stcode stored in the target for this table and field, plus one. It is
     * called only when a Custom_ enum's code conflicts.
     */
    private int getNextEnumCode(int stTableID, int stFieldID) throws Exception
    {
        EntityManager entityMgr = ImportExportManager.getCurrentInstance().getDbConnectionManager().getCurrentEntityManager(CylavanServerConstants.PersistenceUnits.target);
        try
        {
            CriteriaBuilder cb = entityMgr.getCriteriaBuilder();
            CriteriaQuery cq = cb.createQuery();
            Root e = cq.from(CEnums.class);

            Predicate[] predicates = new Predicate[2];
            predicates[0] = cb.equal(e.get("sttableid"), stTableID);
            predicates[1] = cb.equal(e.get("stfieldid"), stFieldID);
            cq.select(cb.max(e.get("stcode")));
            cq.where(cb.and(predicates));
            Query qry = entityMgr.createQuery(cq);
            // The refresh hint reads current database values instead of cached entities, so codes
            // assigned moments earlier are included.
            qry.setHint("eclipselink.refresh", "true");
            qry.setHint("eclipselink.read-only", "true");
            qry.setFlushMode(FlushModeType.AUTO);
            Integer maxEnumCode = (Integer)qry.getSingleResult();
            return maxEnumCode + 1;
        }
        catch(Throwable cause)
        {
            throw new IEMRuntimeException(cause);
        }
    }

    /**
     * Returns the next free enumorder for this table and field, or 0 when the field has no enums
     * yet. For example, existing orders 0 to 4 give 5.
     */
    private int getNextEnumOrder(int stTableID, int stFieldID) throws Exception
    {
        EntityManager entityMgr = ImportExportManager.getCurrentInstance().getDbConnectionManager().getCurrentEntityManager(CylavanServerConstants.PersistenceUnits.target);
        try
        {
            CriteriaBuilder cb = entityMgr.getCriteriaBuilder();
            CriteriaQuery cq = cb.createQuery();
            Root e = cq.from(CEnums.class);

            Predicate[] predicates = new Predicate[2];
            predicates[0] = cb.equal(e.get("sttableid"), stTableID);
            predicates[1] = cb.equal(e.get("stfieldid"), stFieldID);
            cq.select(cb.max(e.get("enumorder")));
            cq.where(cb.and(predicates));
            Query qry = entityMgr.createQuery(cq);
            qry.setHint("eclipselink.refresh", "true");
            qry.setHint("eclipselink.read-only", "true");
            qry.setFlushMode(FlushModeType.AUTO);
            Integer maxEnumOrder = (Integer)qry.getSingleResult();
            // MAX over no rows yields null, which is why that case is mapped to 0.
            return (maxEnumOrder == null) ? 0 : maxEnumOrder + 1;
        }
        catch(Throwable cause)
        {
            throw new IEMRuntimeException(cause);
        }
    }
}
