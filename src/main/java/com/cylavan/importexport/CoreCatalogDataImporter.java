/*
 * A consumer that drains a queue of core catalog data sets until a poison marker arrives. It keeps
 * the list for each known catalog class and returns them together as one CatalogDataSet. The
 * current wrapper is held in a field, and the no-argument readSource methods read from it. They
 * therefore give meaningful results only while call() is handling a wrapper of the matching class.
 * Field and enum lists are also indexed by table id as they arrive, for the per-table lookups.
 */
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

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.BlockingQueue;

public class CoreCatalogDataImporter implements CoreCatalogTableDataService {

	private BlockingQueue<DataSetWrapper<? extends CoreCatalogTable>> catalogDataQueue;
	private List<CTables> catalogTables;
	private List<Cfields> cfields;
	private List<CEnums> cenums;
	private List<CComponents> ccomponents;
	private List<CtStrc> ctstrc;
	private List<LComm> lcomms;
	/**
	 * Maps a table id to its fields or enums. These maps are filled by readSourceCatalogFields()
	 * and readSourceCatalogEnums() and passed into the returned data set.
	 */
	private HashMap<Integer, List<Cfields>> cfieldsMap = new HashMap<Integer, List<Cfields>>();
	private HashMap<Integer, List<CEnums>> cenumsMap = new HashMap<Integer, List<CEnums>>();
	private DataSetWrapper<? extends CoreCatalogTable> catalogDataSetWrapper;
	private Syn_ServerSettings sourceServerSettings;
	
	CoreCatalogDataImporter(ImportExportManager importExportMgr, BlockingQueue<DataSetWrapper<? extends CoreCatalogTable>> catalogDataQueue) {
		this.catalogDataQueue = catalogDataQueue;
	}

	@Override
	public CatalogDataSet call() throws Exception {
			try {
				// take() blocks until the producer supplies the next wrapper. The loop ends only
				// on the poison marker, so a producer that never sends one leaves this call
				// waiting.
				while (!(catalogDataSetWrapper = catalogDataQueue.take()).isPoisoned()) {
				Class<? extends CoreCatalogTable> catalogClazz = catalogDataSetWrapper.getCatalogClass();
				if (catalogClazz.equals(Syn_ServerSettings.class) ) {
					// Only the first element of the server settings data set is kept.
					sourceServerSettings = (Syn_ServerSettings) catalogDataSetWrapper.getCatalogDataSet().get(0);
				}
				
				if (catalogClazz.equals(CTables.class) ) {
					catalogTables = readSourceCatalogTableEntries();
				}

				if (catalogClazz.equals(Cfields.class) ) {
					cfields = readSourceCatalogFields();
				}

				if (catalogClazz.equals(CEnums.class) ) {
					cenums = readSourceCatalogEnums();
				}

				if (catalogClazz.equals(CtStrc.class) ) {
					ctstrc = readSourceCtStrc();
				}

				if (catalogClazz.equals(CComponents.class) ) {
					ccomponents = readSourceCComponents();
				}
				if (catalogClazz.equals(LComm.class) ) {
					 lcomms = readSourceLComms();
				}
			}

			// Any class whose data never arrived before the poison marker is passed as null.
			return new CatalogDataSet(sourceServerSettings,catalogTables, cfields, cenums, cfieldsMap, cenumsMap, ctstrc, lcomms,
					ccomponents);

		} catch (Throwable cause) {
			throw new IEMRuntimeException(cause);
		} 
	}

	@Override
	public List<CTables> readSourceCatalogTableEntries() throws IOException {
		// Unchecked cast: the caller must already have confirmed that the wrapper holds CTables.
		return (List<CTables>) catalogDataSetWrapper.getCatalogDataSet();
	}

	@Override
	public List<Cfields> readSourceCatalogFields() throws IOException {
		List<Cfields> cfields = (List<Cfields>) catalogDataSetWrapper.getCatalogDataSet();
		for (Cfields cfield : cfields) {
			List<Cfields> lists;
			// Entries are grouped by sttableid in arrival order. For example, fields with table
			// ids 5, 5, 7 give 5 mapped to two fields and 7 mapped to one.
			Integer key = new Integer(cfield.getSttableid().intValue());
			if (cfieldsMap.containsKey(key)) {
				lists = cfieldsMap.get(key);
			} else
				lists = new ArrayList<Cfields>();

			lists.add(cfield);
			cfieldsMap.put(key, lists);
		}

		return cfields;
	}

	@Override
	public List<Cfields> readSourceCatalogFields(CTables srcCTableEntry) {
		// Returns null, not an empty list, when no fields were recorded under that id.
		return cfieldsMap.get(srcCTableEntry.getId());
	}

	@Override
	public List<CEnums> readSourceCatalogEnums() throws IOException {
		List<CEnums> cenums = (List<CEnums>) catalogDataSetWrapper.getCatalogDataSet();
		for (CEnums cenum : cenums) {
			List<CEnums> lists;
			Integer key = new Integer(cenum.getSttableid());
			if (cenumsMap.containsKey(key)) {
				lists = cenumsMap.get(key);
			} else
				lists = new ArrayList<CEnums>();

			lists.add(cenum);
			cenumsMap.put(key, lists);
		}
		return cenums;
	}

	@Override
	public List<CEnums> readSourceCatalogEnums(CTables srcCTableEntry) {
		return cenumsMap.get(srcCTableEntry.getId());
	}

	@Override
	public List<CComponents> readSourceCComponents() throws IOException {
		return (List<CComponents>) catalogDataSetWrapper.getCatalogDataSet();

	}

	@Override
	public List<CtStrc> readSourceCtStrc() throws IOException {
		return (List<CtStrc>) catalogDataSetWrapper.getCatalogDataSet();
	}

	@Override
	public List<LComm> readSourceLComms() throws IOException {
		return (List<LComm>) catalogDataSetWrapper.getCatalogDataSet();
	}
	
	@Override
	public Syn_ServerSettings readSourceServerSettings() throws IOException {
		return sourceServerSettings;
	}

}
