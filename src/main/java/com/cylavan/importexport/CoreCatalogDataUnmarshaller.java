package com.cylavan.importexport;

import com.cylavan.importexport.database.catalog.CComponents;
import com.cylavan.importexport.database.catalog.CEnums;
import com.cylavan.importexport.database.catalog.CTables;
import com.cylavan.importexport.database.catalog.Cfields;
import com.cylavan.importexport.database.catalog.CoreCatalogTable;
import com.cylavan.importexport.database.catalog.CtStrc;
import com.cylavan.importexport.database.catalog.LComm;
import com.cylavan.importexport.database.catalog.Syn_ServerSettings;
import com.cylavan.importexport.exceptions.IEMRuntimeException;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.zip.ZipFile;

/**
 * Reader for the core catalog table entries. This class reads all the core
 * catalog table objects from the dump file and keeps all the catalog tables
 * ID and Catalog table field entries in memory.
 */
public class CoreCatalogDataUnmarshaller implements CoreCatalogTableDataService {
	
	//A hash map of Catalog field entries [Key = Catalog Table ID, Value= List of Catalog field entries]
	private HashMap<Integer, List<Cfields>> cfieldsMap = new HashMap<Integer, List<Cfields>>();
	// A hash list of Catalog Enums entries [Key = Catalog Table ID,
	// Value= List of Catalog Enums entries]
	private HashMap<Integer, List<CEnums>> cenumsMap = new HashMap<Integer, List<CEnums>>();
    private List<CTables> ctables;
    private List<Cfields> cfields;
    private List<CEnums> cenums;
    private List<CComponents> ccomponents;
    private List<CtStrc> ctstrcs;
    private List<LComm> lcomms;
    private Syn_ServerSettings serverSettings;

    private BlockingQueue<DataSetWrapper<? extends CoreCatalogTable>> catalogDataQueue;
	private ZipFile dumpFile;
       private ImportExportManager importExportMgr;

	CoreCatalogDataUnmarshaller(ImportExportManager importExportMgr, BlockingQueue<DataSetWrapper<? extends CoreCatalogTable>> catalogDataQueue) {
        this.importExportMgr = importExportMgr;
        this.catalogDataQueue = catalogDataQueue;
	}
	
	@Override
	public CoreCatalogTableDataService.CatalogDataSet call() throws Exception {
		
		final String importFromFilePath = this.importExportMgr.getOptions().getBackupFileLocation();
		final File dumpFileJ = new File(importFromFilePath);
		// Checked before opening so that a missing backup gives a formatted error naming the path,
		// instead of the exception ZipFile would throw.
		try {
			if (!dumpFileJ.exists()) {
				throw new IEMRuntimeException(Res.formatKey(Res.ERR_BACKUP_FILE_MISSING, new String[]{importFromFilePath}));
			}
			// Opened before the main try, so if the archive cannot be opened the exception leaves
			// call() before any data set is queued, after the end marker is queued.
			dumpFile = new ZipFile(importFromFilePath);
		} catch (Exception e) {
			poisonTheQueues();
			throw e;
		}

		// Consumers take data sets in this exact order: tables, fields, enums, components, CtStrc,
		// LComm, then server settings. put() blocks while a bounded queue is full.
		try {
		//unmarshall all Catalog tables and publish to listeners
            catalogDataQueue.put(new DataSetWrapper(readSourceCatalogTableEntries(), CTables.class));
		//now unmarshall the field entries
            catalogDataQueue.put(new DataSetWrapper(readSourceCatalogFields(), Cfields.class));
            //now unmarshall the enum entries
            catalogDataQueue.put(new DataSetWrapper(readSourceCatalogEnums(), CEnums.class));
            //now unmarshall the CComponents entries
            catalogDataQueue.put(new DataSetWrapper(readSourceCComponents(), CComponents.class));

            catalogDataQueue.put(new DataSetWrapper(readSourceCtStrc(), CtStrc.class));

            catalogDataQueue.put(new DataSetWrapper(readSourceLComms(), LComm.class));

            //now unmarshall the server Settings entry
            List<Syn_ServerSettings> serverSettingList = new ArrayList<Syn_ServerSettings>();
            // DataSetWrapper carries a list, so the single settings row is wrapped in a
            // one-element list.
            serverSettingList.add(readSourceServerSettings());
            catalogDataQueue.put(new DataSetWrapper(serverSettingList, Syn_ServerSettings.class));
		} catch (Throwable t) {
			// Every failure, including an interrupted put(), leaves as an IEMRuntimeException.
			throw new IEMRuntimeException(t);
		} finally {
            // Runs on success and failure alike, so a consumer blocked on take() always receives
            // the end marker.
            poisonTheQueues();
			if (dumpFile != null) {
				dumpFile.close();
			}
		}
		// Reached only when every read succeeded, so all the lists have been assigned by the read
		// methods.
		return new CatalogDataSet(serverSettings, ctables, cfields, cenums, cfieldsMap, cenumsMap, ctstrcs, lcomms, ccomponents);
	}

    /**
     * Puts exactly one end marker after the last data set.
     */
    private void poisonTheQueues() throws InterruptedException {
        catalogDataQueue.put(DataSetWrapper.getPoisonInstance());
    }

    /* (non-Javadoc)
      * @see com.cylavan.importexport.CoreCatalogTableDataService#readSourceCatalogTableEntries()
      */
    public List<CTables> readSourceCatalogTableEntries() throws IOException {
        //first unmarshall all Catalog Tables table entries
        ctables  =importExportMgr.getBackupFile().unmarshallCoreCatalogTableFromDumpFile(CTables.class);
        return ctables;
    }

    /* (non-Javadoc)
      * @see com.cylavan.importexport.CoreCatalogTableDataService#readSourceCatalogFields()
      */
    public List<Cfields> readSourceCatalogFields() throws IOException {
        cfields = importExportMgr.getBackupFile().unmarshallCoreCatalogTableFromDumpFile(Cfields.class);
        //now sort them in hashmap on the basis of Catalog Table ID
        for (Cfields cfield : cfields) {
            // Keys are Integers boxed from the table id. Lookups must also pass an Integer,
            // because a Long with the same value does not match.
            Integer key = new Integer(cfield.getSttableid().intValue());
            List<Cfields> lists;
            // The first field for a table id creates its list and later ones are appended, keeping
            // dump order within each table. The map is never cleared, so a second call adds every
            // entry again.
            if (cfieldsMap.containsKey(key)) {
                lists = cfieldsMap.get(key);
            } else {
                lists = new ArrayList<Cfields>();
            }
            lists.add(cfield);
            cfieldsMap.put(key, lists);
        }

        return cfields;
    }

    /* (non-Javadoc)
      * @see com.cylavan.importexport.CoreCatalogTableDataService#readSourceCatalogFields(com.cylavan.importexport.database.catalog.CTables)
      */

    public List<Cfields> readSourceCatalogFields(CTables srcCTableEntry) {
        // Returns null for a table with no fields, and for every table until
        // readSourceCatalogFields() has run.
        return cfieldsMap.get(srcCTableEntry.getId());
    }

    /* (non-Javadoc)
      * @see com.cylavan.importexport.CoreCatalogTableDataService#readSourceCatalogEnums(com.cylavan.importexport.database.catalog.CTables)
      */

    public List<CEnums> readSourceCatalogEnums(CTables srcCTableEntry) {
        // Returns null for a table with no enums, and for every table until
        // readSourceCatalogEnums() has run.
        return cenumsMap.get(srcCTableEntry.getId());
    }

    /* (non-Javadoc)
      * @see com.cylavan.importexport.CoreCatalogTableDataService#readSourceCatalogEnums()
      */
    public List<CEnums> readSourceCatalogEnums() throws IOException {
        //unmarshall all Catalog Enums table entries
        cenums  =importExportMgr.getBackupFile().unmarshallCoreCatalogTableFromDumpFile(CEnums.class);
        //now sort them in hashmap on the basis of Catalog Table ID
        for (CEnums cenum : cenums) {
            // Same grouping as the field map. The key is an Integer, so lookups must also use
            // Integer ids.
            Integer key = new Integer(cenum.getSttableid());
            List<CEnums> lists;
            if (cenumsMap.containsKey(key)) {
                lists = cenumsMap.get(key);
            } else {
                lists = new ArrayList<CEnums>();
            }
            lists.add(cenum);
            cenumsMap.put(key, lists);
        }
        return cenums;
    }

    public List<CComponents> readSourceCComponents() throws IOException {
        //unmarshall all CComponents table entries
        ccomponents  =importExportMgr.getBackupFile().unmarshallCoreCatalogTableFromDumpFile(CComponents.class);
        return ccomponents;
    }

    public List<CtStrc> readSourceCtStrc() throws IOException {
        //unmarshall all CtStrc table entries
        ctstrcs  =importExportMgr.getBackupFile().unmarshallCoreCatalogTableFromDumpFile(CtStrc.class);
        return ctstrcs;
    }

    public List<LComm> readSourceLComms() throws IOException {
        //unmarshall all LComm table entries
        lcomms  =importExportMgr.getBackupFile().unmarshallCoreCatalogTableFromDumpFile(LComm.class);
        return lcomms;
    }

    public Syn_ServerSettings readSourceServerSettings() throws IOException {
        //unmarshall the Syn_ServerSettings table entries and keep the first one
        serverSettings = importExportMgr.getBackupFile().unmarshallCoreCatalogTableFromDumpFile(Syn_ServerSettings.class).get(0);
        return serverSettings;
    }

}
