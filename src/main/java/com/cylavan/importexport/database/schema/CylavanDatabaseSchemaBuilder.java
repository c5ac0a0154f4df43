/*
 * Builds EclipseLink dynamic JPA entity types at runtime from catalog table and field records,
 * then registers their descriptors with the active session's project. buildSchema maps each
 * catalog field to a direct column mapping on a class named "syn_" plus the lowercased table name.
 * It attaches converters for enumerated, content and defaulted values, and picks a composite
 * primary key from the key columns it finds. buildSpilloverTableSchema builds a companion type
 * holding only the ID and the table's extended columns. Both methods read field lists from the
 * accessor when one is given, otherwise from the core catalog data service. Both reuse a class
 * already created in the shared dynamic class loader.
 */
package com.cylavan.importexport.database.schema;

import com.cylavan.importexport.ImportExportManager;
import com.cylavan.importexport.ImportExportType;
import com.cylavan.importexport.database.catalog.CTables;
import com.cylavan.importexport.database.catalog.Cfields;
import com.cylavan.importexport.database.converters.ContentMapper;
import com.cylavan.importexport.database.converters.DefaultValueConverter;
import com.cylavan.importexport.database.converters.EnumeratedValueConverter;
import com.cylavan.importexport.listeners.SpilloverEventListener;
import com.cylavan.importexport.utility.CylavanDataTypes;
import com.cylavan.importexport.utility.CylavanDescriptorConstants;
import com.cylavan.importexport.utility.CylavanServerConstants;

import java.math.BigDecimal;
import java.util.List;

import javax.persistence.EntityManager;

import org.eclipse.persistence.annotations.IdValidation;
import org.eclipse.persistence.config.CacheIsolationType;
import org.eclipse.persistence.descriptors.ClassDescriptor;
import org.eclipse.persistence.descriptors.DescriptorEventListener;
import org.eclipse.persistence.descriptors.DescriptorEventManager;
import org.eclipse.persistence.dynamic.DynamicClassLoader;
import org.eclipse.persistence.dynamic.DynamicType;
import org.eclipse.persistence.internal.jpa.EntityManagerImpl;
import org.eclipse.persistence.jpa.dynamic.JPADynamicHelper;
import org.eclipse.persistence.jpa.dynamic.JPADynamicTypeBuilder;
import org.eclipse.persistence.mappings.DirectToFieldMapping;
import org.eclipse.persistence.sessions.Project;
import org.eclipse.persistence.sessions.Session;

public class CylavanDatabaseSchemaBuilder{
    /**
     * When null, field lists come from the core catalog data service, and buildSchema returns an
     * already loaded schema type as is instead of rebuilding it.
     */
    private CylavanDataAccessor stDataAccessor;
    private EntityManager entityMgr;
    private DynamicClassLoader dynamicClassLoader;
    private ImportExportManager importExportMgr;
    /**
     * Package for buildSchema classes; buildSpilloverTableSchema uses the persistence unit's
     * lowercased name instead.
     */
    private String ENTITY_CLASS_PKG_PREFIX = "schema";

    CylavanDatabaseSchemaBuilder(ImportExportManager importExportMgr, DynamicClassLoader dcl, EntityManager em,CylavanDataAccessor stDataAccessor){
        this.entityMgr = em;
        this.dynamicClassLoader = dcl;
        this.importExportMgr = importExportMgr;
        this.stDataAccessor = stDataAccessor;
    }

    /**
     * Returns the dynamic type for one catalog table, built or rebuilt against the given
     * persistence unit, whose database type and keyword quoting shape the mapping.
     */
    public DynamicType buildSchema(CTables catalogTable, CylavanServerConstants.PersistenceUnits pu){
        DynamicType dynamicType;
        String packagePrefix;
        final JPADynamicTypeBuilder catalogObject;
        Class<?> catalogObjectClass;
        ClassDescriptor descriptor;
        boolean bConfigTimeFound = false;

        // The cast reaches EclipseLink's session, whose project receives the new descriptor.
        final Session session = ((EntityManagerImpl)entityMgr).getActiveSession();
        Project jpaProj = session.getProject();

        packagePrefix = ENTITY_CLASS_PKG_PREFIX + ".";
        List<Cfields> cfieldEntries = stDataAccessor == null ? importExportMgr.getCoreCatalogTableDataService().readSourceCatalogFields(catalogTable) :
            stDataAccessor.getCfieldEntriesForTable(catalogTable);
            // Load the class if it was already created
            catalogObjectClass = null;
            try
            {
                // loadClass throws when the class was never created; the exception is swallowed so
                // that a null class leads to creation below.
                catalogObjectClass = dynamicClassLoader.loadClass(packagePrefix + "syn_"+ catalogTable.getStname().toLowerCase());
            }catch (ClassNotFoundException ex){}

            if(catalogObjectClass == null)
                catalogObjectClass = dynamicClassLoader.createDynamicClass(packagePrefix + "syn_"+ catalogTable.getStname().toLowerCase());
            else  if(stDataAccessor == null){
                // With no accessor, an existing class is looked up by its simple name as a
                // descriptor alias and returned without remapping; with an accessor it falls
                // through and gets a fresh builder and descriptor.
                dynamicType = JPADynamicHelper.getType( session.getClassDescriptorForAlias (catalogObjectClass.getSimpleName()) );
                return dynamicType;
            }
            // The table name matches the class name, e.g. table "Device" gives class
            // "schema.syn_device" mapped to table "syn_device".
            catalogObject = new JPADynamicTypeBuilder(catalogObjectClass, null,  new String[]{"syn_"+ catalogTable.getStname().toLowerCase()});
            boolean bRevisionNumberFound = false;
            boolean bPropertyIDFound = false;
            descriptor = catalogObject.getType().getDescriptor();
            // Only a null id counts as missing, so zero is accepted as a real key value.
            descriptor.setIdValidation(IdValidation.NULL);
            DescriptorEventManager descEvntMgr = new DescriptorEventManager();
            setEventListenersForDescriptor(descriptor,catalogTable,descEvntMgr);
            for (Cfields field : cfieldEntries)
            {
                Class<?> javaType = CylavanDataTypes.getJavaType(field.getStfldtype(),field.getStflags());
                String fieldName = field.getStname().toLowerCase();
                // The property name is lowercased, while the column name keeps the catalog
                // spelling, quoted when it collides with a PostgreSQL keyword for this unit.
                String columnName = importExportMgr.quotePostGresKeyword(pu, field.getStname());
                DirectToFieldMapping map = catalogObject.addDirectMapping(fieldName, javaType,columnName);
                // ID gets its mapping but no converter; the key flags below never match ID, so
                // skipping them loses nothing.
                if(field.getStname().equalsIgnoreCase(CylavanDescriptorConstants.ID.propertyName()))
                    continue;

                // Enumerated fields always get the enumerated converter, and content fields always
                // get the content mapper; any other field gets default handling only when the
                // current operation is not an export.
                if(CylavanDataTypes.isEnumerated(field.getStfldtype())){
                        map.setConverter(new EnumeratedValueConverter(importExportMgr,CylavanDataTypes.isMultiSelectEnumerated(field.getStflags())));
                }else if(field.getStfldtype().intValue() == CylavanDataTypes.eContent.value()){
                    map.setConverter(new ContentMapper(importExportMgr));
                }
                else
                    if( ! importExportMgr.getCurrentOperationType().equals(ImportExportType.EXPORT))
                checkForDefaults(field,javaType,map);


                // These flags record which key columns exist, to choose the primary key after the
                // loop.
                if(field.getStname().equalsIgnoreCase(CylavanDescriptorConstants.REVISION_NUMBER.propertyName()))
                    bRevisionNumberFound = true;

                if(field.getStname().equalsIgnoreCase(CylavanDescriptorConstants.PROPERTY_ID.propertyName()))
                    bPropertyIDFound = true;

                if(field.getStname().equalsIgnoreCase(CylavanDescriptorConstants.CONFIG_TIME.propertyName()))
                    bConfigTimeFound = true;
            }
            // Type 3 of whichever side this unit belongs to is the only case that gets the IDEXT
            // column below.
            int databaseType = pu == CylavanServerConstants.PersistenceUnits.target ? importExportMgr.getTargetDatabaseType() : importExportMgr.getSourceDatabaseType();
            // The null check runs first, so unboxing extflags for the comparison cannot throw.
            if(catalogTable.getExtflags() != null && catalogTable.getExtflags() == 1 && databaseType == 3) {
                //create mapping for IDEXT.
                catalogObject.addDirectMapping(CylavanDescriptorConstants.IDEXT.propertyName(), Integer.class, CylavanDescriptorConstants.IDEXT.propertyName());


            }
            // Isolated caching keeps these entities out of the shared cache.
            descriptor.setCacheIsolation(CacheIsolationType.ISOLATED);
            // Existence checks query the database instead of trusting the cache.
            descriptor.getQueryManager().checkDatabaseForDoesExist();
            jpaProj.addDescriptor(descriptor);

            // Key choice, e.g. fields ID, revision number, property ID and config time give a
            // four-part key; without revision number, three parts; without property ID or config
            // time, ID plus revision number if present, else ID alone.
            if(bPropertyIDFound && bConfigTimeFound){
                if(bRevisionNumberFound){
                    final String[] compositeKeys = new String[]{CylavanDescriptorConstants.ID.propertyName(),CylavanDescriptorConstants.REVISION_NUMBER.propertyName(),CylavanDescriptorConstants.PROPERTY_ID.propertyName(),CylavanDescriptorConstants.CONFIG_TIME.propertyName()};
                    catalogObject.setPrimaryKeyFields(compositeKeys);
                }else{
                    final String[] compositeKeys = new String[]{CylavanDescriptorConstants.ID.propertyName(),CylavanDescriptorConstants.PROPERTY_ID.propertyName(),CylavanDescriptorConstants.CONFIG_TIME.propertyName()};
                    catalogObject.setPrimaryKeyFields(compositeKeys);
                }
            }else{
                if(bRevisionNumberFound){
                    final String[] compositeKeys = new String[]{CylavanDescriptorConstants.ID.propertyName(),CylavanDescriptorConstants.REVISION_NUMBER.propertyName()};
                    catalogObject.setPrimaryKeyFields(compositeKeys);
                }else
                    catalogObject.setPrimaryKeyFields(new String[]{CylavanDescriptorConstants.ID.propertyName()});

            }

        return catalogObject.getType();
    }

    /**
     * Builds the extension type for a table's spillover columns, registering it like buildSchema
     * but under a per-unit package.
     */
    public DynamicType buildSpilloverTableSchema(CTables catalogTable,CylavanServerConstants.PersistenceUnits pu){
        String packagePrefix;
        final JPADynamicTypeBuilder catalogObject;
        Class<?> catalogObjectClass;
        ClassDescriptor descriptor;
        int databaseType = pu == CylavanServerConstants.PersistenceUnits.source ? importExportMgr.getSourceDatabaseType() : importExportMgr.getTargetDatabaseType() ;
        // Checked only when assertions are enabled; otherwise other database types pass through.
        assert databaseType == 3;
        final Session session = ((EntityManagerImpl)entityMgr).getActiveSession();
        Project jpaProj = session.getProject();
        // E.g. unit target and SQL name "devices" give class "target.DEVICESEXT" mapped to table
        // "DEVICESEXT".
        packagePrefix = pu.name().toLowerCase() + ".";
        List<Cfields> cfieldEntries = stDataAccessor == null ? importExportMgr.getCoreCatalogTableDataService().readSourceCatalogFields(catalogTable) :
                stDataAccessor.getCfieldEntriesForTable(catalogTable);
        String extensionClassName = catalogTable.getSqlname().toUpperCase() + "EXT";
        // Load the class if it was already created
        catalogObjectClass = null;
        try
        {
            // As in buildSchema, a failed load leaves the class null so it is created; an existing
            // class is always remapped here.
            catalogObjectClass = dynamicClassLoader.loadClass(packagePrefix + extensionClassName);
        }catch (ClassNotFoundException ex){}

        if(catalogObjectClass == null)
            catalogObjectClass = dynamicClassLoader.createDynamicClass(packagePrefix + extensionClassName);

        catalogObject = new JPADynamicTypeBuilder(catalogObjectClass, null,  new String[]{extensionClassName});
        boolean bPropertyIDFound = false;

        descriptor = catalogObject.getType().getDescriptor();
        descriptor.setIdValidation(IdValidation.NULL);
        DescriptorEventManager descEvntMgr = new DescriptorEventManager();
        // Every spillover descriptor gets the spillover listener, unlike buildSchema, which asks
        // the factory.
        descEvntMgr.setEntityEventListener(new SpilloverEventListener(importExportMgr));
        descriptor.setEventManager(descEvntMgr);
        for (Cfields field : cfieldEntries){

            Class<?> javaType = CylavanDataTypes.getJavaType(field.getStfldtype(),field.getStflags());

            if(field.getStname().equalsIgnoreCase(CylavanDescriptorConstants.ID.propertyName()))
                bPropertyIDFound = true;

            // Only ID and extended fields are mapped; ID keeps its lowercased name, while an
            // extended field maps to its uppercased SQL name plus "EXT" as both property and
            // column.
            if(field.getStname().equalsIgnoreCase(CylavanDescriptorConstants.ID.propertyName()) )
                catalogObject.addDirectMapping(field.getStname().toLowerCase(),javaType,field.getStname().toLowerCase());
            else if(CylavanDataTypes.isExtendedField(field.getStfldtype(),field.getDbsize())){
                catalogObject.addDirectMapping(field.getSqlname().toUpperCase()+"EXT",javaType,field.getSqlname().toUpperCase()+"EXT");
            }
        }
        descriptor.setCacheIsolation(CacheIsolationType.ISOLATED);
        descriptor.getQueryManager().checkDatabaseForDoesExist();
        jpaProj.addDescriptor(descriptor);
        // Without an ID field no primary key is set on the type.
        if(bPropertyIDFound){
            catalogObject.setPrimaryKeyFields(new String[]{CylavanDescriptorConstants.ID.propertyName()});
        }
        return catalogObject.getType();
    }

    /**
     * Installs the event manager even when the factory supplies no listener, so the descriptor
     * always carries a fresh manager.
     */
    private void setEventListenersForDescriptor(ClassDescriptor descriptor,CTables cTableEntry,DescriptorEventManager descEvntMgr) {
            DescriptorEventListener descEventListener = DescriptorEventListenerFactory.getDescriptorEventListener(importExportMgr,cTableEntry);
            if(descEventListener != null){
                descEvntMgr.setEntityEventListener(descEventListener);
            }
            descriptor.setEventManager(descEvntMgr);
    }

    /**
     * Attaches a default-value converter only when the catalog holds a meaningful default for the
     * mapped Java type; strings never get one.
     */
    private void checkForDefaults(Cfields field, Class<?> javaType, DirectToFieldMapping map) {
       // Repeats buildSchema's skip of ID, so this method never gives a key a default on its own.
       if(field.getStname().equalsIgnoreCase(CylavanDescriptorConstants.ID.propertyName()))
           return;
       if(javaType.equals(String.class))
       {
            //strings get no default converter
       }else if(javaType.equals(Double.class) &&  field.getDbldflt() != null && field.getDbldflt() > 0 ){
           map.setConverter(new DefaultValueConverter<Double>(field.getDbldflt(),Double.class));
       }
       else if( (javaType.equals(Integer.class) || javaType.equals(Long.class))  && field.getLongdflt() != null && field.getLongdflt() > 0 ){
            // Integer and Long columns share the long default, e.g. 5 on an Integer column gives a
            // DefaultValueConverter of Integer 5.
            if(!javaType.equals(Integer.class))
                map.setConverter(new DefaultValueConverter<Long>(field.getLongdflt(),Long.class));
            else
                map.setConverter(new DefaultValueConverter<Integer>(field.getLongdflt().intValue(),Integer.class));
       }else if(javaType.equals(BigDecimal.class) && field.getTimedflt() != null && field.getTimedflt().doubleValue() != 0)
           map.setConverter(new DefaultValueConverter<BigDecimal>(field.getTimedflt(),BigDecimal.class));
       else if(javaType.equals(byte[].class) && field.getBinaryDflt() != null){
           map.setConverter( new DefaultValueConverter<byte[]>( field.getBinaryDflt(), byte[].class ));
       }

    }

}
