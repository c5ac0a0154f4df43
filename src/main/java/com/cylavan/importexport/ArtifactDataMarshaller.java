/*
 * Drains DataSetWrapper batches from a blocking queue until a poisoned wrapper arrives, and
 * serializes each entity's property map as a JSON value, written one after another into the backup
 * file under the class's simple name. Output goes through an in-memory UTF-8 buffer. The buffer is
 * handed to the backup file once it passes 20000 bytes, and again at the end of each batch. The
 * Gson instance is built once per call() run, writes nulls, and skips any field named isSet.
 */
package com.cylavan.importexport;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.cylavan.importexport.exceptions.IEMRuntimeException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.lang.reflect.Type;
import java.nio.charset.Charset;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.logging.Level;

import org.eclipse.persistence.dynamic.DynamicEntity;
import org.eclipse.persistence.internal.dynamic.DynamicEntityImpl;

/**
 * This class implements a consumer thread which will consume <code>DataSetWrappers<code> from the
 * <code>artifactDataQueue</code> during the export process, convert them to json
 * format and write them to the backup file. artifactDataQueue is passed into the constructor.
 *
 */
public class ArtifactDataMarshaller implements Callable<Boolean> {
	
	private BlockingQueue<DataSetWrapper<? extends DynamicEntity>> artifactDataQueue;
	private ImportExportManager importExportMgr;
	/**
	 * Created in call(), not in the constructor, so marshalArtifactData depends on call() having
	 * run first.
	 */
	private GsonBuilder gsonBuilder;
	private Gson gson; 
	
	ArtifactDataMarshaller( ImportExportManager importExportMgr,
							BlockingQueue<DataSetWrapper<? extends DynamicEntity>> artifactDataQueue ) {
		this.artifactDataQueue = artifactDataQueue;
		this.importExportMgr = importExportMgr;
	}

	@Override
	public Boolean call() throws Exception {
		
		try{
			String exportFile = importExportMgr.getOptions().getBackupFileLocation();
			// The directory of the backup file's absolute path, passed along to each batch write.
			String exportToDir = new File( exportFile ).getAbsoluteFile().getParentFile().getPath();
	
			DataSetWrapper<? extends DynamicEntity> catalogDataSetWrapper = null;
	
            gsonBuilder = new GsonBuilder();
            // The strategy decides on field names alone.
            gsonBuilder.addSerializationExclusionStrategy(new PropertyWrapperExclusionStrategy( PropertyWrapperAdapter.class ) );
            
            // serializeNulls keeps properties whose value is null as explicit JSON nulls instead
            // of dropping them.
            gson = gsonBuilder.serializeNulls().create();
            
			while( !( catalogDataSetWrapper = artifactDataQueue.take() ).isPoisoned() ) {
				
				Class<? extends DynamicEntity> catalogClazz = catalogDataSetWrapper.getCatalogClass();
				List<? extends DynamicEntity> exportDataSet = catalogDataSetWrapper.getCatalogDataSet();

				marshalArtifactData( exportDataSet,
									 catalogClazz,
									 exportToDir );
			}
			return true;
		}catch( Throwable cause ) {
			throw new IEMRuntimeException( cause );
		} 
	}
	
	<T extends DynamicEntity> void marshalArtifactData(List<? extends DynamicEntity> exportDataSet,
								 Class<? extends DynamicEntity> catalogClazz,
								 String exportToDir) throws FileNotFoundException, IOException {
		
		// Empty batches write nothing, not even an empty entry in the backup file.
		if(exportDataSet.size() == 0){
			return;
		}
		
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		JsonWriter jsonWriter = new JsonWriter( new OutputStreamWriter( baos, Charset.forName( "UTF-8" ) ) );
	
		try{
			importExportMgr.getExportProgress().setStage( ImportExportProgress.Stage.EXPORT_ARTIFACT_DATA,
														  exportDataSet.size(),
														  false );
	
			importExportMgr.getExportProgress().getCurrentStage().setArtifactChunkSize(
																	catalogClazz.getSimpleName().replaceAll( "syn_", "" ), 
																	exportDataSet.size() );
			int index = 0;
			
			for( DynamicEntity entityData : exportDataSet ){
				 
				// The declared type makes Gson treat the property map as String keys mapped to
				// PropertyWrapper values.
				Type fooType = new TypeToken< Map<String, DynamicEntityImpl.PropertyWrapper> >() {}.getType();
				
				gson.toJson( ( (DynamicEntityImpl)entityData ).getPropertiesMap(), fooType, jsonWriter);
				importExportMgr.getExportProgress().showProgress();
	                
	            // index stays 0 in this loop, so this check holds for each entity. The writer is
	            // flushed every time, and the buffer is passed on and reset once it exceeds 20000
	            // bytes.
	            if(( index % 500 == 0 ) ) {
					jsonWriter.flush();
		            
		            if( baos.size() > 20000 ) {
		            	importExportMgr.getBackupFile().addToBackupFile( baos.toByteArray(), catalogClazz.getSimpleName() );
		            	baos.reset();
		            }
				}
			}
	
		}catch( Throwable cause ){
	    	throw new IEMRuntimeException( cause );
	    } finally{
	    	
	    	if(jsonWriter != null) {
	    		// The final flush moves the last bytes into the buffer; whatever remains, possibly
	    		// nothing, is appended for this class.
	    		jsonWriter.flush();
	    		
				try {
	            	importExportMgr.getBackupFile().addToBackupFile( baos.toByteArray(), catalogClazz.getSimpleName() );
					baos.close();
					jsonWriter.close();
				} catch (IOException ex) {
					importExportMgr.log( Level.INFO,
							 			"Failed while exporting " + catalogClazz.getSimpleName(),
							 			false );
					throw new IEMRuntimeException( ImportExportType.EXPORT, ex );
				}
	    	}
 	    }
	}
	
	/**
	 * Writes a PropertyWrapper as its value cast to String, or as JSON null for a null wrapper.
	 * read returns null, so the adapter only handles output.
	 */
	class PropertyWrapperAdapter extends TypeAdapter<DynamicEntityImpl.PropertyWrapper> {

		@Override
		public void write(JsonWriter writer, DynamicEntityImpl.PropertyWrapper propWrapper) throws IOException {
			if( propWrapper == null ) {
				writer.nullValue();
				return;
			}
			
			String propValue = (String)propWrapper.getValue(); 
			
			writer.value(propValue);
		}
	
		@Override
		public DynamicEntityImpl.PropertyWrapper read(JsonReader reader) throws IOException {
			return null;
		}
	}
	
    private static class PropertyWrapperExclusionStrategy implements ExclusionStrategy {	
    	private final Class<?> excludedThisClass;
	
		public PropertyWrapperExclusionStrategy(Class<?> excludedThisClass) {
			this.excludedThisClass = excludedThisClass;
		}
	
		public boolean shouldSkipClass(Class<?> clazz) {
	        return false;
		}
	
		/**
		 * The match ignores case, so a field called isSet in any class is left out of the JSON.
		 */
		public boolean shouldSkipField(FieldAttributes f) {
			return (f.getName().equalsIgnoreCase("isSet"));
		}
    }
}
