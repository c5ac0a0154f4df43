/*
 * Holds the settings of one hive as read from its option elements in hive-index.xml.
 * CylaVanHiveIndex.loadHiveFile creates one instance per Hive element and passes its option
 * children to loadOptions. loadOptions matches each name attribute against the STHI_XML_OPTION
 * constants and stores the value attribute as a string or an int. Fields keep their defaults for
 * options the XML leaves out. The getters feed vault path building in CylaVanHiveIndex and the
 * nine-string hive list that HiveMap builds on its fallback path.
 */
package com.cylavan.importexport.vault;

import com.cylavan.importexport.utility.xml.BaseXML;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class CylaVanHiveOptions {
    /**
     * These are the values of an option element's name attribute that loadOptions recognises;
     * names are compared case-sensitively with equals.
     */
    public static final String STHI_XML_OPTION_StorageLimitThreshold = "StorageLimitThreshold";
    public static final String STHI_XML_OPTION_Type = "Type";
    public static final String STHI_XML_OPTION_CacheCleanupInterval = "CacheCleanupInterval";
    public static final String STHI_XML_OPTION_AllowNewArchives = "AllowNewArchives";
    public static final String STHI_XML_OPTION_ID = "ID";
    public static final String STHI_XML_OPTION_RootCAArchiveDirectory = "RootCAArchiveDirectory";
    public static final String STHI_XML_OPTION_UNC_ArchiveDirectory = "UNC_ArchiveDirectory";
    public static final String STHI_XML_OPTION_ArchiveDirectory = "ArchiveDirectory";
    public static final String STHI_XML_OPTION_RootDirectory = "RootDirectory";
    public static final String STHI_XML_OPTION_MaxCacheSize = "MaxCacheSize";
    public static final String STHI_XML_OPTION_CacheDirectory = "CacheDirectory";
    
    /**
     * String options stay null unless loaded. toString prints "null" for each such field except
     * the UNC directory, whose line is left out.
     */
    private String rootCAArchiveDirectory = null;
    /**
     * When set, CylaVanHiveIndex builds vault file paths from this instead of archiveDirectory.
     */
    private String unc_archiveDirectory = null;
    private String archiveDirectory = null;
    private String rootDirectory = null;
    private String cacheDirectory = null;
    /**
     * -1 marks an integer option missing from the XML, and HiveMap's fallback path passes it on as
     * the string "-1".
     */
    private int storageLimitThreshold = -1;
    private int type = -1;
    private int cacheCleanupInterval = -1;
    /**
     * HiveMap treats a hive as open to new archives only when this value becomes exactly the
     * string "1", so the -1 default closes the hive.
     */
    private int allowNewArchives = -1;
    /**
     * Matched by CylaVanHiveIndex.getHiveName and used as the HiveMap key.
     */
    private int id = -1;
    private int maxCacheSize = -1;
    
    /**
     * HiveMap reads this as a percentage of the archive disk's total space, e.g. 80 on a 1000-byte
     * disk allows 800 bytes.
     */
    public int getStorageLimitThreshold() {
        return storageLimitThreshold;
    }

    public int getType() {
        return type;
    }
    
    public int getCacheCleanupInterval() {
        return cacheCleanupInterval;
    }
    
    public int getAllowNewArchives() {
        return allowNewArchives;
    }

    public int getID() {
        return id;
    }
    
    public int getMaxCacheSize() {
        return maxCacheSize;
    }

    public String getRootCAArchiveDirectory() {
        return rootCAArchiveDirectory;
    }
    
    public String getArchiveDirectory() {
        return archiveDirectory;
    }

    public String getUNCArchiveDirectory() {
        return unc_archiveDirectory;
    }
    
    public String getRootDirectory() {
        return rootDirectory;
    }

    public String getCacheDirectory() {
        return cacheDirectory;
    }
    
    /**
     * Each option node is handled on its own: unknown names are skipped, a repeated name keeps its
     * last value, and options not present leave earlier values in place, so a second call on the
     * same object only overlays. If getStringAttribute returns null for the name, optName.equals
     * throws NullPointerException.
     */
    public void loadOptions(NodeList options, BaseXML xml){
        for(int i = 0; i < options.getLength(); i++){
            Node n = options.item(i);
            
            String optName = xml.getStringAttribute(n, CylaVanHiveIndex.STHI_XML_ATTR_name);
                       
            // Only the branch for a matched name reads the value attribute, so option nodes with
            // unknown names need no value.
            if(optName.equals(STHI_XML_OPTION_RootCAArchiveDirectory)) {
                String optValue = xml.getStringAttribute(n, CylaVanHiveIndex.STHI_XML_ATTR_value);
                rootCAArchiveDirectory = optValue;

            } else if (optName.equals(STHI_XML_OPTION_UNC_ArchiveDirectory)) {
                String optValue = xml.getStringAttribute(n, CylaVanHiveIndex.STHI_XML_ATTR_value);
                unc_archiveDirectory = optValue;

            } else if (optName.equals(STHI_XML_OPTION_ArchiveDirectory)) {
                String optValue = xml.getStringAttribute(n, CylaVanHiveIndex.STHI_XML_ATTR_value);
                archiveDirectory = optValue;

            } else if (optName.equals(STHI_XML_OPTION_RootDirectory)) {
                String optValue = xml.getStringAttribute(n, CylaVanHiveIndex.STHI_XML_ATTR_value);
                rootDirectory = optValue;

            } else if (optName.equals(STHI_XML_OPTION_CacheDirectory)) {
                String optValue = xml.getStringAttribute(n, CylaVanHiveIndex.STHI_XML_ATTR_value);
                cacheDirectory = optValue;

            } else if (optName.equals(STHI_XML_OPTION_StorageLimitThreshold)) {
                int optValue = xml.getIntAttribute(n, CylaVanHiveIndex.STHI_XML_ATTR_value);
                storageLimitThreshold = optValue;

            } else if (optName.equals(STHI_XML_OPTION_Type)) {
                int optValue = xml.getIntAttribute(n, CylaVanHiveIndex.STHI_XML_ATTR_value);
                type = optValue;

            } else if (optName.equals(STHI_XML_OPTION_CacheCleanupInterval)) {
                int optValue = xml.getIntAttribute(n, CylaVanHiveIndex.STHI_XML_ATTR_value);
                cacheCleanupInterval = optValue;

            } else if (optName.equals(STHI_XML_OPTION_AllowNewArchives)) {
                int optValue = xml.getIntAttribute(n, CylaVanHiveIndex.STHI_XML_ATTR_value);
                allowNewArchives = optValue;

            } else if (optName.equals(STHI_XML_OPTION_ID)) {
                int optValue = xml.getIntAttribute(n, CylaVanHiveIndex.STHI_XML_ATTR_value);
                id = optValue;

            } else if (optName.equals(STHI_XML_OPTION_MaxCacheSize)) {
                int optValue = xml.getIntAttribute(n, CylaVanHiveIndex.STHI_XML_ATTR_value);
                maxCacheSize = optValue;   

            }    

        }
    }
    
    /**
     * Lines follow a fixed alphabetical order, not the XML order, and unset ints show -1.
     */
    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("Hive Options:" + BaseXML.Line_Separator);
        sb.append("----------------------------------------------------" + BaseXML.Line_Separator);
        sb.append("AllowNewArchives: "         + getAllowNewArchives()      + BaseXML.Line_Separator);
        sb.append("ArchiveDirectory: "         + getArchiveDirectory()      + BaseXML.Line_Separator);
        if(getUNCArchiveDirectory() != null){
            sb.append("UNC_ArchiveDirectory: "         + getUNCArchiveDirectory()      + BaseXML.Line_Separator);
        }
        sb.append("CacheCleanupInterval: "     + getCacheCleanupInterval()  + BaseXML.Line_Separator);
        sb.append("CacheDirectory: "           + getCacheDirectory()        + BaseXML.Line_Separator);
        sb.append("ID: "                       + getID()                    + BaseXML.Line_Separator);
        sb.append("MaxCacheSize: "             + getMaxCacheSize()          + BaseXML.Line_Separator);
        sb.append("RootCAArchiveDirectory: "   + getRootCAArchiveDirectory()+ BaseXML.Line_Separator);
        sb.append("RootDirectory: "            + getRootDirectory()         + BaseXML.Line_Separator);
        sb.append("StorageLimitThreshold: "    + getStorageLimitThreshold() + BaseXML.Line_Separator);
        sb.append("Type: "                     + getType()                  + BaseXML.Line_Separator);
        return sb.toString();
    }
}
