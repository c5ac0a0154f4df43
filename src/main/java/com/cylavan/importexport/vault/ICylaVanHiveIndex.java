package com.cylavan.importexport.vault;

import com.cylavan.importexport.exceptions.IEMRuntimeException;

import java.io.File;
import java.util.Set;

/**
 * CylaVanHive: (Vault archive option).  Each hive represents a file path for
 * an archive root directory and a cache root directory.
 */
public interface ICylaVanHiveIndex {

  // Used to determine if the file should be decompressed.
  boolean isCompressedVaultFile(File hiveFile);

/**
 * Return a vault file item for the ID and MD5 pair.
 * If no vault file is found, an IEMRuntimeException is thrown.
 *
 * @param hiveID
 * @param md5
 * @return the compressed or uncompressed vault file
 * @throws IEMRuntimeException
 */
File getVaultFile(int hiveID, String md5) throws IEMRuntimeException;

/**
 * These names are the keys accepted by getHive.
 */
Set<String> getHiveNames();

/**
 * Throws IEMRuntimeException when no loaded hive has the ID.
 */
String getHiveName(int hiveID) throws IEMRuntimeException;

CylaVanHiveOptions getHive(String hiveName);

// Open the vault index file.
void openHiveFile() throws IEMRuntimeException;

// maintain our cache of vault index options.
void loadHiveFile() throws IEMRuntimeException;

/**
 * Releases the document loaded by openHiveFile.
 */
void closeHiveFile();

String getHiveFilePath();

}
