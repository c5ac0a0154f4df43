/*
 * Bundles a hive ID with archive and cache paths. The constructor checks that each path is
 * non-empty and names an existing directory, and throws IllegalArgumentException otherwise.
 */
package com.cylavan.importexport.vault;

import java.io.File;

class HiveInfo {
  
  int m_hiveID;
  String m_archivePath;
  String m_cachePath;

  HiveInfo(int hiveID, String archivePath, String cachePath) {
    if (archivePath == null || archivePath.length() == 0) {
      throw new IllegalArgumentException("archivePath can not be empty");
    }
    
    // isDirectory is false both for a missing path and for a regular file, so both cases fail
    // here.
    File archiveDir = new File(archivePath);
    if (!archiveDir.isDirectory()) {
      throw new IllegalArgumentException("archivePath is not accessible: " + archivePath);
    }
    
    if (cachePath == null || cachePath.length() == 0) {
      throw new IllegalArgumentException("cachePath can not be empty");
    }
    
    File cacheDir = new File(cachePath);
    if (!cacheDir.isDirectory()) {
      throw new IllegalArgumentException("cachePath is not accessible: " + cachePath);
    }
    
    m_hiveID = hiveID;
    m_archivePath = archivePath;
    m_cachePath = cachePath;
  }
}
