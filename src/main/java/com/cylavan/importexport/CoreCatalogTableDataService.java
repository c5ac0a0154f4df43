/*
 * Declares a read for each core catalog table in a backup, and is itself a Callable whose result
 * gathers those reads into one CatalogDataSet. Each no-argument read loads a whole table; the
 * reads for fields and enums also group the rows by catalog table ID. The lookups that take a
 * CTables entry use that grouping, so in the implementation shown they return null until the
 * matching no-argument read has run.
 */
package com.cylavan.importexport;

import com.cylavan.importexport.database.catalog.CComponents;
import com.cylavan.importexport.database.catalog.CEnums;
import com.cylavan.importexport.database.catalog.CTables;
import com.cylavan.importexport.database.catalog.Cfields;
import com.cylavan.importexport.database.catalog.CtStrc;
import com.cylavan.importexport.database.catalog.LComm;
import com.cylavan.importexport.database.catalog.Syn_ServerSettings;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Provides ability to read source catalog table entries
 */
public  interface CoreCatalogTableDataService extends Callable<CoreCatalogTableDataService.CatalogDataSet> {

    public List<CTables> readSourceCatalogTableEntries() throws IOException;

    public List<Cfields> readSourceCatalogFields() throws IOException;

    public List<CEnums> readSourceCatalogEnums() throws IOException;

    public List<CComponents> readSourceCComponents() throws IOException;

    public List<CtStrc> readSourceCtStrc() throws IOException;

    public List<LComm> readSourceLComms() throws IOException;

    /**
     * Looks up the fields grouped under the entry's ID, so a table with no field rows yields null
     * rather than an empty list.
     */
    public List<Cfields> readSourceCatalogFields(CTables srcCTableEntry);

    public List<CEnums> readSourceCatalogEnums(CTables srcCTableEntry);

    public Syn_ServerSettings readSourceServerSettings() throws IOException;

    /**
     * Immutable snapshot of one run's catalog reads; every field is final and is set only by the
     * package-private constructor.
     */
    public static class CatalogDataSet {
        final List<CTables>  catalogTables;
        final List<Cfields>  catalogFields;
        /**
         * Keys are catalog table IDs; each list holds that table's field rows in the order they
         * were read.
         */
        final HashMap<Integer, List<Cfields>>  cfieldMap;
        final List<CEnums>   catalogEnums;
        final List<CComponents> ccomponents;
        final List<CtStrc> ctstrc;
        final List<LComm> lcomms;
        /**
         * Holds a single row: the implementation keeps only the first Syn_ServerSettings entry
         * read.
         */
        final Syn_ServerSettings sourceServerSettings;

        public List<CTables> getCatalogTables() {
            return catalogTables;
        }

        public List<Cfields> getCatalogFields() {
            return catalogFields;
        }

        public HashMap<Integer, List<Cfields>> getCfieldMap() {
            return cfieldMap;
        }

        public List<CEnums> getCatalogEnums() {
            return catalogEnums;
        }

        public List<CComponents> getCcomponents() {
            return ccomponents;
        }

        public List<CtStrc> getCtstrc() {
            return ctstrc;
        }

        public List<LComm> getLcomms() {
            return lcomms;
        }

        public Syn_ServerSettings getSourceServerSettings() {
            return sourceServerSettings;
        }

        /**
         * Stores the lists and map as given, with no copying.
         */
        CatalogDataSet(Syn_ServerSettings sourceServerSettings, List<CTables> cTables, List<Cfields> cfields, List<CEnums> cenums, HashMap<Integer, List<Cfields>> cfieldsMap, HashMap<Integer, List<CEnums>> cenumsMap, List<CtStrc> ctstrcs, List<LComm> lcomms, List<CComponents> ccomponents) {
            this.sourceServerSettings = sourceServerSettings;
            this.catalogTables = cTables;
            this.catalogFields = cfields;
            this.cfieldMap = cfieldsMap;
            this.catalogEnums = cenums;
            this.ccomponents = ccomponents;
            this.lcomms = lcomms;
            this.ctstrc = ctstrcs;
        }
    }
}
