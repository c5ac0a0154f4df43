package com.cylavan.importexport.database.converters;

import com.cylavan.importexport.ImportExportManager;
import com.cylavan.importexport.Res;
import com.cylavan.importexport.exceptions.IEMRuntimeException;
import com.cylavan.importexport.vault.Utils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.logging.Level;

import org.eclipse.persistence.internal.helper.DatabaseField;
import org.eclipse.persistence.mappings.DatabaseMapping;
import org.eclipse.persistence.mappings.converters.Converter;
import org.eclipse.persistence.sessions.Session;

/**
 * Converter for content metadata blobs. In both directions it reads the hive ID, starts the vault
 * copy, and writes back a blob that carries the target hive ID.
 */
public class ContentMapper implements Converter {

	private static final long serialVersionUID = 3722868264997675285L;
	
	private ImportExportManager importExportMgr = null;
	
	public ContentMapper(ImportExportManager importExportMgr) {
		this.importExportMgr = importExportMgr;
	}
	/**
	 * Maps the content metadata to the target hive before it is written.
	 * @param objectValue	content metadata 
	 * @param session		database session
	 */
	@Override
	public Object convertObjectValueToDataValue(Object objectValue,	Session session) {
		// A null value passes through and comes back as null. Any value that is not a byte[] fails
		// this cast.
		byte[] contentMetaData = (byte[])objectValue;
		return processContentMetaData(contentMetaData);
	}

	/**
	 * This converts from a database representation to an object representation,
	 * mapping the content metadata to the target hive.
	 */
	@Override
	public Object convertDataValueToObjectValue(Object dataValue, Session session) {
		if (dataValue == null) {
			return  (byte[])null;
		}
		if (!(dataValue instanceof byte[])) {
			throw new IEMRuntimeException(Res.getString(Res.ERR_CONTENT_METADATA));
		}			
		byte[] contentMetaData = (byte[])dataValue;
		return processContentMetaData(contentMetaData);
	}

	@Override
	public boolean isMutable() {
		// A byte[] can be changed in place, so the converted value is reported as mutable.
		return true;
	}

	@Override
	public void initialize(DatabaseMapping mapping, Session session) {
		DatabaseField field = mapping.getField();
		// Declares the column as byte[] so the blob is bound as binary data.
		field.setType(byte[].class);
	}
	
	/**
	 * Reads the content metadata byte array and returns a mapped byte array of content metadata
	 * @param contentData original content metadata as byte array
	 * @return mapped content metadata byte array
	 */
	private byte[] processContentMetaData(byte[] contentData) {
		
		if (contentData == null) {
			return contentData;
		}
	
		try {
			/**
			 * extract the individual fields of the content metadata:
			 * length (8), MD5 (16), hive ID (4), compression level (4), content type (rest)
			 */

			if (contentData.length < 32) {
				// The fixed header is 8 + 16 + 4 + 4 = 32 bytes. A shorter blob cannot hold it, so
				// it is rejected before any field is read.
				importExportMgr.log(Level.SEVERE, " Content data length < 32 ", false);
				throw new RuntimeException(" Content data length < 32 ");
			}
			
			ByteBuffer bb = null;
			byte[] contentLenArr = new byte[8];
			for (int i = 0, j = 0; i < 8; i++, j++) {
				contentLenArr[j] = contentData[i];
			}
			bb = ByteBuffer.wrap(contentLenArr, 0, 8);
			
			//Create chunk (Long)
			long contentLength = bb.order(ByteOrder.LITTLE_ENDIAN).getLong(); // 8 bytes


			byte[] md5Bytes = new byte[16];
			bb = ByteBuffer.wrap(contentData, 8, 16).get(md5Bytes, 0 , 16); //16 bytes

			// The hive ID is at offset 24, right after the 8-byte length and the 16-byte MD5. Like
			// the other integers, it is little-endian.
			int hiveID = ByteBuffer.wrap(contentData, 24, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();   //4 bytes

            int compressLevel = ByteBuffer.wrap(contentData, 28, 4).order(ByteOrder.LITTLE_ENDIAN).getInt(); //4 bytes
            
			//Manage HiveID
			long archiveSize = importExportMgr.getVaultCopier().getArchiveSize(md5Bytes, hiveID, compressLevel);
            
            Integer mappedHiveID = importExportMgr.getVaultCopier().getTargetHiveID(hiveID);
            
            String md5InHex = Utils.toHexString(md5Bytes);
          
            // Long.MIN_VALUE means the archive size is unknown. In that case the hive from
            // getTargetHiveID is kept and chooseBestHive is not consulted.
            if (archiveSize != Long.MIN_VALUE) { 
	            mappedHiveID = importExportMgr.getVaultCopier().getTargetHiveMap().chooseBestHive(md5InHex, archiveSize, (compressLevel > 0));
            } else {
            	importExportMgr.log(Level.FINE, "Could not find size for archive" + md5InHex, false);
            }
			
		    //The rest is the content type, copied unchanged into the mapped metadata
			byte[] contentTypArr = new byte[contentData.length - 32];
			// This part is empty when the blob is exactly 32 bytes long.
			bb = ByteBuffer.wrap(contentData, 32, contentData.length - 32).get(contentTypArr); 
				
			//Now manage the vault data copy
			importExportMgr.getVaultCopier().process(md5Bytes, hiveID, mappedHiveID, compressLevel, false);
			
			// mappedHiveID is unboxed here, so this compares values. When the hive is unchanged,
			// the original array is returned as is.
			if (hiveID == mappedHiveID) {
				return contentData;
			}

			// The output has the same length and layout as the input. Only the 4 bytes at offset
			// 24 differ.
			ByteBuffer mappedBb =  ByteBuffer.allocate(contentData.length);
			mappedBb.order(ByteOrder.LITTLE_ENDIAN).putLong(contentLength);
			mappedBb.put(md5Bytes);
			mappedBb.order(ByteOrder.LITTLE_ENDIAN).putInt(mappedHiveID);
            mappedBb.order(ByteOrder.LITTLE_ENDIAN).putInt(compressLevel);
            mappedBb.put(contentTypArr);
            
			return mappedBb.array();
		} catch (Throwable cause) {
			// Every failure, including the short-header check, reaches the caller as an
			// IEMRuntimeException.
			throw new IEMRuntimeException(cause);
		}
	}	
}
