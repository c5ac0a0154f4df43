/*
 * Moves vault content, archives named by an MD5 hex string, from a source to a target location,
 * acting as a Callable consumer of a blocking queue. Producers call process to enqueue
 * ContentMetaData items, and call takes them until a poisoned item arrives, handing each one to
 * the configured VaultPathProvider, whose subclasses decide where bytes are read from and written
 * to. Change package attachments take a separate, synchronous path:
 * processChangePackageAttachments rewrites the archive's "xml" entry for the target server, hashes
 * the rebuilt zip and stores it under that new MD5. Both paths bump one shared counter that call
 * reports when it finishes.
 */
package com.cylavan.importexport.vault;

import com.cylavan.importexport.ImportExportManager;
import com.cylavan.importexport.ImportExportType;
import com.cylavan.importexport.Res;
import com.cylavan.importexport.exceptions.IEMRuntimeException;
import com.borland.cylavan.impl.util.MD5;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Writer;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.logging.Level;
import java.util.zip.Deflater;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public class VaultCopier implements Callable<Boolean>{
	private BlockingQueue<ContentMetaData> vaultContentQueue;
	private VaultPathProvider vaultProvider;
	/**
	 * Incremented by provider copies and by attachment rewrites, read once at the end of call;
	 * atomic so increments from different threads are not lost.
	 */
	private AtomicInteger numFilesCopied = new AtomicInteger();
	/**
	 * A single instance reused by every processChangePackageAttachments call, so the object a
	 * caller receives is overwritten by the next successful call.
	 */
	private ProcessedAttachment pa = new ProcessedAttachment();	
	/**
	 * Checked only by process, and even when false items are still queued if the caller asks for
	 * change package attachment content.
	 */
	private boolean bVaultCopyEnabled = true;
	/**
	 * Optional target hive override; null keeps the source hive (see getTargetHiveID).
	 */
	private Integer hiveID;
	private ImportExportManager importExportMgr;		
	private HiveMap sourceHiveMap,targetHiveMap;
	
	
	public VaultCopier(ImportExportManager importExportMgr){
		this.importExportMgr=importExportMgr;
	}
	
	public Boolean call() throws Exception {

		ContentMetaData contentData = null;
		try{
			// take blocks until an item is available, and the loop ends only on a poisoned marker
			// or an exception, so producers must enqueue a poisoned item for this method to
			// return.
			while(!(contentData=importExportMgr.getVaultCopier().getVaultContentQueue().take()).isPoisoned()){
										
				try{
					vaultProvider.copyVaultContent(contentData);					
					} catch (FileNotFoundException fnfex) {
						// A missing source file is logged at INFO and only that item is skipped,
						// so one absent archive does not stop the rest of the copy.
						importExportMgr.log(Level.INFO,fnfex.getLocalizedMessage(),false);
						continue;
					}
					importExportMgr.log(Level.FINE,
							"Processed " + contentData.toString() +" successfully.", false);
			}
			// The final count wording depends on the operation: an export reports contents written
			// to the backup file, any other type reports contents copied to the target vault.
			if(importExportMgr.getCurrentOperationType() == ImportExportType.EXPORT){
				importExportMgr.log(Level.INFO, Res.EXPORT_CONTENTS_TO_BACKUP_FILE, true, numFilesCopied.get());
			}
			else{
				importExportMgr.log(Level.INFO, Res.COPIED_CONTENTS_TO_TARGET_SERVER_VAULT, true, numFilesCopied.get());
			}
			
			importExportMgr.log(Level.FINE, "Vault copier completed ",false);	
			return true;

		}	catch(Throwable e){
			// Every failure, including interruption while waiting in take, is wrapped in the
			// unchecked IEMRuntimeException.
			throw new IEMRuntimeException(e);			
		}
	
	}
	
	public void setVaultPathProvider(VaultPathProvider vaultProvider){
		this.vaultProvider=vaultProvider;		
	}

	public void registerVaultContentQueue(BlockingQueue<ContentMetaData> vaultContentQueue){
		this.vaultContentQueue=vaultContentQueue;
	}

	public BlockingQueue<ContentMetaData> getVaultContentQueue(){
		return vaultContentQueue;
	}

	public HiveMap getSourceHiveMap(){
		return sourceHiveMap;
	}

	public HiveMap getTargetHiveMap(){
		return targetHiveMap;
	}

	public void setSourceHiveMap(HiveMap sourceHiveMap){
		this.sourceHiveMap=sourceHiveMap;
	}

	public void setTargetHiveMap(HiveMap tgtHiveMap){
		this.targetHiveMap=tgtHiveMap;
	}
	
	
	/**
	 * This is the abstract provider which abstracts of the source input stream and the target location paths.
	 */
	public abstract class VaultPathProvider{

		/**
		 * May return null to mean the content is absent; copyVaultContent turns that into a
		 * warning, processChangePackageAttachments into a FileNotFoundException.
		 */
		public abstract InputStream getSourceInputStream(ContentMetaData contentData) throws IOException;

		/**
		 * Returning null makes copyVaultContent skip the item silently.
		 */
		public abstract String getTargetPath(ContentMetaData contentData);

		/**
		 * An inner class, so it shares the enclosing manager and copy counter; the counter rises
		 * only when bytes are actually written.
		 */
		protected void copyVaultContent(ContentMetaData contentData) throws IOException {

			InputStream sourceArchiveInputStream = getSourceInputStream(contentData);

			ImportExportManager ieMgr = importExportMgr;

			if (sourceArchiveInputStream == null){
				ieMgr.logWarnings(Res.MISSING_ARCHIVE_IN_SOURCE, true ,contentData.getMd5InHex());
				return;
			}

			String targetPath=getTargetPath(contentData);

			if(targetPath==null){
				return;
			}

			try{

				File destFile = new File(targetPath);
				// A file already at the target path is left untouched and not counted.
				if(destFile.exists()){
					ieMgr.log(Level.FINE,"Content with md5 " + contentData.getMd5InHex() +" already exists on target",false);
					return;
				}

				// The target path is rebuilt from the file's parent and name for the default file
				// system; the counter is incremented only after the copy completes without
				// throwing.
				Files.copy(sourceArchiveInputStream, FileSystems.getDefault().getPath(destFile.getParent(), destFile.getName()));
				incrementNumOfContentCopied(); 

			} finally {

				// Runs even when the copy throws, so the source stream is released on every path
				// past the null target check.
				if (sourceArchiveInputStream != null){
					sourceArchiveInputStream.close();
				}
			}
		}
	}

	/*
	 * Copies the zipped attachment entries into zos, remapping the "xml" entry for the target server
	 */
	private void processAttachmentContent(String md5InHex,InputStream sourceArchiveInputStream,boolean bCompressed,String targetServerGUID,ZipOutputStream zos) throws IOException
	{

		// An uncompressed source is a plain zip; a compressed one is a gzip-wrapped zip read
		// through a 64 KiB buffer.
		if(!bCompressed){

			ZipInputStream zis = new ZipInputStream(sourceArchiveInputStream);
			try{
				ZipEntry ze = null;
				while ((ze = zis.getNextEntry()) != null)
				{
					zos.putNextEntry(new ZipEntry(ze.getName()));
					// The "xml" entry is buffered whole because processContent works on a String;
					// ByteArrayOutputStream.toString and getBytes both use the platform default
					// charset.
					if(ze.getName().equalsIgnoreCase("xml")){

						// process the original content
						int len=0;
						byte[] buffer = new byte[2048];
						ByteArrayOutputStream sb = new ByteArrayOutputStream();
						while( (len = zis.read(buffer)) > 0) {						
							sb.write(buffer,0,len);
							buffer = new byte[2048];
						}

						try {
							String processedContent = ChangePackageAttachmentProcessor.processContent(importExportMgr,sb.toString(),targetServerGUID);
							zos.write(processedContent.getBytes());							
						}catch (Throwable cause) {							
							throw new IEMRuntimeException(ImportExportManager.getCurrentInstance().getCurrentOperationType(),
									Res.formatKey(Res.ERR_PROCESSING_CHANGE_PACKAGE_CONTENT,new String[]{md5InHex}),
									cause);
						}
					}else{					
						int len=0;
						byte[] buffer = new byte[2048];
						while( (len = zis.read(buffer)) > 0) {
							zos.write(buffer, 0, len);
							buffer = new byte[2048];
						}
					}
					zos.closeEntry();
				}
			}
			finally{
				if(zis !=null)
					zis.close();
				// Closing zos writes the zip's central directory into the caller's byte buffer,
				// which processChangePackageAttachments reads only after this method returns.
				zos.close();
			}
		}
		else{		


			// else compressed and zipped content, unzip, modify and zip
			ZipInputStream zipIs = new ZipInputStream(new GZIPInputStream(
					new BufferedInputStream(sourceArchiveInputStream, 65536)));			
			try{
				StringBuilder sb = new StringBuilder();			
				ZipEntry ze;
				while ((ze = zipIs.getNextEntry()) != null) {

					// No closeEntry is needed in this branch: putNextEntry closes the previous
					// entry and close finishes the last one.
					zos.putNextEntry(new ZipEntry(ze.getName()));

					if(ze.getName().equals("xml")){

						int len = 0;
						byte[] buffer = new byte[2048];				
						while( (len = zipIs.read(buffer)) > 0) {

							sb.append(new String(buffer,0,len));
							buffer = new byte[2048];
						}

						String processedContent;
						try {
							processedContent = ChangePackageAttachmentProcessor.processContent(importExportMgr,sb.toString(),targetServerGUID);
						}catch (Throwable cause) {
							throw new IEMRuntimeException(ImportExportType.IMPORT_FROM_BKUP_FILE,
									Res.formatKey(Res.ERR_PROCESSING_CHANGE_PACKAGE_CONTENT,new String[]{md5InHex}),
									cause);
						}
						zos.write(processedContent.getBytes());
					}
					else{						
						int len=0;
						byte[] buffer = new byte[2048];
						while( (len = zipIs.read(buffer)) > 0) {
							zos.write(buffer, 0, len);
							buffer = new byte[2048];
						}
					}

				}	

			}	finally{

				if(zipIs !=null){
					zipIs.close();
				}
				zos.close();
			}
		}
	}


	/**
	 * Holds the md5 and size of the processed attachment content
	 *
	 */
	public class ProcessedAttachment{
		/**
		 * Holds raw MD5 bytes of the rebuilt archive, set through setProcessedContent.
		 */
		byte[] processedContentMd5 ;
		/**
		 * Size of the rebuilt zip in memory, taken before any gzip is applied.
		 */
		long attachSize;

		public byte[] getProcessedContentMd5() {
			return processedContentMd5;
		}

		public long getAttachSize() {
			return attachSize;
		}

		public void setAttachSize(long attachSize) {
			this.attachSize=attachSize;
		}

		public void setProcessedContent(byte[] processedContent){
			this.processedContentMd5=processedContent;
		}
	}


	/**
	 * Returns null when rewriting fails or the provider gives no target path, and throws
	 * FileNotFoundException when the source is missing.
	 */
	public ProcessedAttachment processChangePackageAttachments(byte[] md5Value,int srcHiveID,int tgtHiveID,int compression,String targetServerGUID) throws Exception{

		String md5InHex= Utils.toHexString(md5Value);

		ContentMetaData contentData = new ContentMetaData(md5InHex,srcHiveID,tgtHiveID,compression);
		InputStream sourceArchiveInputStream = vaultProvider.getSourceInputStream(contentData);
		if (sourceArchiveInputStream == null){

			throw new FileNotFoundException(" Missing content " + contentData.getMd5InHex() + " from source");			
		}


		OutputStream os = null;
		Writer writer = null;

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		MD5 processContentMd5 = new MD5();

		try {

			ZipOutputStream zos = new ZipOutputStream(baos);
			zos.setMethod(ZipOutputStream.DEFLATED);
			// The whole rebuilt archive is held in memory in baos before anything is written to
			// disk.
			zos.setLevel(Deflater.BEST_COMPRESSION);

			try{
				processAttachmentContent(md5InHex,sourceArchiveInputStream,(compression > 0),targetServerGUID,zos);

			}catch(Throwable cause){
				importExportMgr.log("Error processing changepackage attachment" + md5InHex, Level.SEVERE, cause);
				return null;
			}

			importExportMgr.log(Level.FINE,"Remapping ids for changepackage MD5 " + md5InHex,false);		

			byte[] bytes = baos.toByteArray();
			// get processed md5 content
			processContentMd5.computeBufferMD5(bytes);			
			String processedMd5InHex = processContentMd5.toHexString();


			ContentMetaData tgtContentData = new ContentMetaData(processedMd5InHex,srcHiveID,tgtHiveID,compression);
			String targetPath=vaultProvider.getTargetPath(tgtContentData);

			if(targetPath==null){
				return null;
			}

			File destFile = new File(targetPath);


			//write to the target location
			if(compression > 0){

				// For example, compression 1 gzips the zip bytes on the way to disk, while
				// compression 0 writes the zip as-is.
				os = new GZIPOutputStream(
						new BufferedOutputStream(new FileOutputStream(destFile)));
			}else{
				os = new BufferedOutputStream(new FileOutputStream(destFile), 65536);
			}
			os.write(bytes);


		}  finally {			

			if (writer != null){
				try{
					writer.close();
				} catch (IOException e){
					importExportMgr.logWarnings(e.getMessage(),false);
				}
			}
			if (os != null){
				try{
					os.close();
				} catch (IOException e){
					importExportMgr.logWarnings(e.getMessage(),false);
					// A close failure is rethrown because buffered or gzip trailer bytes may not
					// have reached the file.
					throw e;
				}
			}
		}
		// With compression the file on disk is gzipped, so its size can differ from this value.
		long attachSize = baos.size();
		pa.setAttachSize(attachSize);
		pa.setProcessedContent(processContentMd5.getData());
		incrementNumOfContentCopied();     

		return pa;
	}


	/**
	 * Returns Long.MIN_VALUE when the size cannot be found: a missing file, a RuntimeException
	 * while building the name, or an operation other than the two imports handled here.
	 */
	public long getArchiveSize(byte[] md5Value,Integer hiveID,Integer compression) throws IOException{

		if(importExportMgr.getCurrentOperationType() == ImportExportType.IMPORT_FROM_BKUP_FILE)			
		{
			return importExportMgr.getBackupFile().getArchiveSize(md5Value, compression);
		}else if(importExportMgr.getCurrentOperationType() == ImportExportType.IMPORT_FROM_SERVER_CONFIGURATION){

			String md5InHex= Utils.toHexString(md5Value);
			try{	

				String archiveFileName = importExportMgr.getVaultCopier().getSourceHiveMap().buildArchiveFilename(md5InHex,hiveID,(compression > 0));
				File archiveFile = new File(archiveFileName);
				if(!archiveFile.exists()){
					return Long.MIN_VALUE;
				}
				return archiveFile.length();

			}catch (RuntimeException cause){
				return Long.MIN_VALUE;
			}	  
		}
		return Long.MIN_VALUE;
	}


	public void incrementNumOfContentCopied(){
		numFilesCopied.incrementAndGet();
	}

	public void setHiveID(Integer hiveID){
		this.hiveID=hiveID;
	}

	public Integer getTargetHiveID(Integer srcHiveID){
		// For example, source hive 5 gives 5 when no override is set, and 2 when setHiveID(2) was
		// called.
		return hiveID==null ? srcHiveID : hiveID;
	}


	public void disableVaultCopy(){
		bVaultCopyEnabled = false;
	}

	public boolean isVaultCopyDisabled(){
		return ! bVaultCopyEnabled;
	}

	
	public void process(byte[] md5Value,Integer srcHiveID,Integer tgtHiveID,Integer compression,boolean bExportChangePackageAttachmentContent) throws InterruptedException {

		// A disabled vault copy still queues content when change package attachment content is
		// requested.
		if(!bExportChangePackageAttachmentContent && isVaultCopyDisabled()){
			return;
		}
		String md5InHex = Utils.toHexString(md5Value);
		importExportMgr.log(Level.FINE,"Processing MD5 " + md5InHex ,false);


		BlockingQueue<ContentMetaData> vaultContentQueue = getVaultContentQueue();   

		// put blocks while a bounded queue is full, which throttles producers to the consumer's
		// pace.
		vaultContentQueue.put(new ContentMetaData(md5InHex,srcHiveID,tgtHiveID,compression));	
	}


}
