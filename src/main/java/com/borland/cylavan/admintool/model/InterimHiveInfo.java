/*
 * Mutable holder for one hive's settings, with public fields and a field-by-field equality check.
 */
package com.borland.cylavan.admintool.model;

public class InterimHiveInfo {
    public String name;
    public Long id;
    public String rootDir;
    public String archiveDir;
    public String cacheDir;
    public String rootCAArchiveDir;
    public Long maxCacheSize;
    public Long interval;
    public Long limit;
    public boolean bAllowNew;

    /**
     * Uses -1 as the id of a new hive; every other field stays null or false.
     */
    public InterimHiveInfo() {
        id = new Long(-1L);
    }


    /**
     * rootDir is not set here and stays null.
     */
    public InterimHiveInfo(String Name, Long ID, String ArchiveDirectory,
                           String CacheDirectory,
                           String RootCAArchiveDirectory,
                           Long MaxCacheSize,
                           Long Interval,
                           Long Limit,
                           boolean AllowNew) {
        name = Name;
        id = ID;
        archiveDir = ArchiveDirectory;
        cacheDir = CacheDirectory;
        rootCAArchiveDir = RootCAArchiveDirectory;
        maxCacheSize = MaxCacheSize;
        interval = Interval;
        limit = Limit;
        bAllowNew = AllowNew;
    }

    /**
     * Compares every field except rootDir. Strings use compareTo and Longs use longValue, so a
     * null string or size in this or the other object throws NullPointerException. Only id may be
     * null, and only matches another null id. Two distinct Long objects holding 5 compare equal
     * because values, not references, are compared.
     */
    public boolean isEqual(InterimHiveInfo hiveInfo)
    {
        return (    (name.compareTo(hiveInfo.name) == 0)
                    && (id == null && hiveInfo.id == null || id != null && hiveInfo.id != null && id.longValue() == hiveInfo.id.longValue())
                    && (archiveDir.compareTo(hiveInfo.archiveDir) == 0)
                    && (cacheDir.compareTo(hiveInfo.cacheDir) == 0)
                    && (rootCAArchiveDir.compareTo(hiveInfo.rootCAArchiveDir) == 0)
                    && (maxCacheSize.longValue() == hiveInfo.maxCacheSize.longValue())
                    && (interval.longValue() == hiveInfo.interval.longValue())
                    && (limit.longValue() == hiveInfo.limit.longValue())
                    && (bAllowNew == hiveInfo.bAllowNew)
        );
    }

}
