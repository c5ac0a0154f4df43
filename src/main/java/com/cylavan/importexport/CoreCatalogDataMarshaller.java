/*
 * A consumer that drains a queue of core catalog data sets until a poison marker arrives and
 * writes each non-empty set to the backup file as JSON. Each set becomes one backup entry, named
 * after the catalog class's simple name. The set is serialized in memory first and handed to the
 * backup file in one call.
 */
package com.cylavan.importexport;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonWriter;
import com.cylavan.importexport.database.catalog.CComponents;
import com.cylavan.importexport.database.catalog.CEnums;
import com.cylavan.importexport.database.catalog.CTables;
import com.cylavan.importexport.database.catalog.Cfields;
import com.cylavan.importexport.database.catalog.CoreCatalogTable;
import com.cylavan.importexport.database.catalog.CtStrc;
import com.cylavan.importexport.database.catalog.LComm;
import com.cylavan.importexport.database.catalog.Syn_ServerSettings;
import com.cylavan.importexport.exceptions.IEMRuntimeException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.lang.reflect.Type;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;

public class CoreCatalogDataMarshaller implements Callable<Boolean> {
	private BlockingQueue<DataSetWrapper<? extends CoreCatalogTable>> catalogDataQueue;
	private ImportExportManager importExportMgr;

	CoreCatalogDataMarshaller( ImportExportManager importExportMgr,BlockingQueue<DataSetWrapper<? extends CoreCatalogTable>> catalogDataQueue) {
		this.catalogDataQueue = catalogDataQueue;
		this.importExportMgr = importExportMgr;
	}

	@Override
	public Boolean call() throws Exception {
		try {
			DataSetWrapper<? extends CoreCatalogTable> catalogDataSetWrapper = null;
			// The poison marker ends the loop. Any exception is wrapped and stops the consumer,
			// leaving the remaining queued sets unread.
			while (!(catalogDataSetWrapper = catalogDataQueue.take()).isPoisoned()) 
			{
				Class<? extends CoreCatalogTable> catalogClazz = catalogDataSetWrapper.getCatalogClass();
				List<? extends CoreCatalogTable> exportDataSet = catalogDataSetWrapper.getCatalogDataSet();
				marshalCatalogData(catalogClazz, exportDataSet);		
			}

			return true;

		} catch (Throwable ex) {
			throw new IEMRuntimeException(ex);
		} 
	}

	/**
	 * Marshalls catalog data into the backup file.
	 */
	private void marshalCatalogData(Class<? extends CoreCatalogTable> clazz,
			List<? extends CoreCatalogTable> list) throws IOException {
		// Empty sets add nothing to the backup file, not even an empty entry.
		if (list.size() == 0) {
			return;
		}

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		JsonWriter jsonWriter = new JsonWriter(new OutputStreamWriter(baos));
		try {
			for (CoreCatalogTable entry : list) {
				// Null fields are serialized explicitly, so every property of an entry appears in
				// its JSON object.
				GsonBuilder gsonBuilder = new GsonBuilder();
				Gson gson = gsonBuilder.serializeNulls().create();
				Type catalogType = null;
				// Only the seven listed catalog classes are accepted. Any other class throws on
				// the first entry, and the finally block then hands an empty buffer to the backup
				// file.
				if (clazz.equals(CTables.class)) {
					catalogType = new TypeToken<CTables>() {
					}.getType();
				} else if (clazz.equals(Cfields.class)) {
					catalogType = new TypeToken<Cfields>() {
					}.getType();
				} else if (clazz.equals(CEnums.class)) {
					catalogType = new TypeToken<CEnums>() {
					}.getType();
				} else if (clazz.equals(CtStrc.class)) {
					catalogType = new TypeToken<CtStrc>() {
					}.getType();
				} else if (clazz.equals(CComponents.class)) {
					catalogType = new TypeToken<CComponents>() {
					}.getType();
				} else if (clazz.equals(LComm.class)) {
					catalogType = new TypeToken<LComm>() {
					}.getType();
				} else if (clazz.equals(Syn_ServerSettings.class)) {
					catalogType = new TypeToken<Syn_ServerSettings>() {
					}.getType();
				} else { 
					throw new IEMRuntimeException("Unknown Catalog viewname" + clazz.getSimpleName());
				}

				// Entries go onto the same writer one after another as separate top-level JSON
				// values, with no surrounding array.
				gson.toJson(entry, catalogType, jsonWriter);
			}
		} catch (Throwable e) {
			throw new IEMRuntimeException(e);
		} 
		finally {
			// This runs on failure too, so bytes already produced for a partly serialized set are
			// still added to the backup file before the error propagates. A failure to close is
			// reported as an import-from-backup error.
			if (jsonWriter != null) {
					jsonWriter.flush();
					importExportMgr.getBackupFile().addToBackupFile(baos.toByteArray(),clazz.getSimpleName());
					try {
						jsonWriter.close();
					} catch (IOException ex) {
						throw new IEMRuntimeException(ImportExportType.IMPORT_FROM_BKUP_FILE, ex);
					}
				}
		}

	}
}
