/*
 * Reads hive-index.xml from the HiveIndex folder under a repository path into a map from hive name
 * to CylaVanHiveOptions, and resolves a hive ID plus MD5 to the vault file stored for it.
 * openHiveFile loads the XML document through BaseXML, and loadHiveFile then rebuilds the map from
 * the option children of each Hive element; HiveMap.getHiveInfoListEx calls them in that order.
 * Lookups by ID scan the whole map. close releases the document, so the class works with
 * try-with-resources.
 */
package com.cylavan.importexport.vault;

import com.cylavan.importexport.exceptions.IEMRuntimeException;
import com.cylavan.importexport.utility.xml.BaseXML;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class CylaVanHiveIndex extends BaseXML implements ICylaVanHiveIndex, AutoCloseable {

    public final static String Zip_Archive                   = ".gz";
    
    public final static String STHI_XML_FOLDER_HiveIndex     = "HiveIndex";
    public final static String STHI_XML_FILE_HiveIndex       = "hive-index.xml";
    public final static String STHI_XML_ELEM_CylaVanHiveIndex  = "CylaVanHiveIndex";
    public final static String STHI_XML_ELEM_Hive            = "Hive";
    public final static String STHI_XML_ELEM_option          = "option";
    public final static String STHI_XML_ATTR_name            = "name";
    public final static String STHI_XML_ATTR_value           = "value";
    
    private String repositoryPath = null;
    /**
     * Keyed by each Hive element's name attribute. Because it is a HashMap, getHiveNames and
     * toString follow no fixed order, and a repeated name keeps the last Hive element read.
     */
    private Map<String, CylaVanHiveOptions> cylaVanHives = new HashMap<String, CylaVanHiveOptions>();

    public CylaVanHiveIndex(String repoPath){
        repositoryPath = repoPath;
    }

    private Map<String, CylaVanHiveOptions> getHives() {
        return cylaVanHives; 
    }
    
    /**
     * Scans the hive names and compares IDs, so the cost grows with the hive count. If two hives
     * share an ID, whichever HashMap order yields first wins, and -1 matches any hive with no ID
     * option.
     */
    @Override
    public String getHiveName(int hiveID) throws IEMRuntimeException {
        for(String hiveName: getHiveNames()){
            if(getHive(hiveName).getID() == hiveID){
                return hiveName;
            }
        }           
        throw new IEMRuntimeException("Could not find hive name for: " + hiveID);        
    }

    /**
     * A non-null UNC value is chosen even when it is empty, and is then rejected here rather than
     * falling back. Exactly one trailing separator is cut, e.g. "/vault/" with prefixes "a1" and
     * "b" gives "/vault/a1/b".
     */
    private String getVaultFilePath(CylaVanHiveOptions options, String prefixRoot, String prefixSub) throws IEMRuntimeException {       
        String archiveDirectory = null;
        if(options.getUNCArchiveDirectory() != null){
            archiveDirectory = options.getUNCArchiveDirectory();
        } else {
            archiveDirectory = options.getArchiveDirectory();
        }

        if (archiveDirectory == null || archiveDirectory.length() == 0){
            throw new IEMRuntimeException("Invalid hive options: ArchiveDirectory: " + archiveDirectory);
        }
        
        if(archiveDirectory.endsWith(File.separator)){
            archiveDirectory = archiveDirectory.substring(0, archiveDirectory.lastIndexOf(File.separator));
        }

        return archiveDirectory + File.separator + prefixRoot + File.separator + prefixSub;
    }

    //Used to determine if the file should be decompressed.
    @Override
    public boolean isCompressedVaultFile(File hiveFile) {
        if(hiveFile.getName().endsWith(Zip_Archive)){
            return true;
        }
        return false;               
    }

    @Override    
    public File getVaultFile(int hiveID, String md5) throws IEMRuntimeException {
        File vaultFile = null;
        String hiveName = getHiveName(hiveID);
        // md5 needs at least three characters, else substring throws
        // StringIndexOutOfBoundsException. Characters one and two name the outer folder and the
        // third names the inner one.
        String prefixRoot = md5.substring(0, 2);
        String prefixSub = md5.substring(2, 3);

        String filePath = getVaultFilePath(getHive(hiveName), prefixRoot, prefixSub);
        // The .gz name is tried first, so when both files exist the compressed one wins and
        // isCompressedVaultFile then reports it as compressed.
        String md5GZ = md5 + Zip_Archive;
        vaultFile = new File(filePath, md5GZ);

        if (vaultFile.exists()) {
            return vaultFile;
        } else {
            vaultFile = new File(filePath, md5);
            if (vaultFile.exists()) {
                return vaultFile;
            }
        }

        throw new IEMRuntimeException("Could not find vault file for: ID: " + hiveID + ", " + "MD5: " + md5);
    }
    
    @Override
    public CylaVanHiveOptions getHive(String hiveName) {
        return getHives().get(hiveName);
    }    
    
    @Override
    public Set<String> getHiveNames() {
        return getHives().keySet();
    }
    
    private String getRepositoryPath() {
        return repositoryPath;
    }

    /**
     * Returns only the folder; openHiveFile adds the hive-index.xml file name.
     */
    @Override
    public String getHiveFilePath(){
        return getRepositoryPath() + File.separator + STHI_XML_FOLDER_HiveIndex;
    }

    @Override
    public void loadHiveFile() throws IEMRuntimeException{
        try{
            // A fresh map on each call drops hives from any earlier load. If parsing fails midway,
            // the map keeps only the hives read before the failure.
            cylaVanHives = new HashMap<String, CylaVanHiveOptions>();
            Node root = getRootNodeByName(STHI_XML_ELEM_CylaVanHiveIndex);
            NodeList nl = getChildNodesByTagName(root, STHI_XML_ELEM_Hive);

            for(int i = 0; i < nl.getLength(); i++){
                Node n = nl.item(i);
                String hiveName = getStringAttribute(n, STHI_XML_ATTR_name);

                CylaVanHiveOptions options = new CylaVanHiveOptions();
                options.loadOptions(getChildNodesByTagName(n, STHI_XML_ELEM_option), this);
                getHives().put(hiveName, options);
            }

        } catch (Exception e){
            throw new IEMRuntimeException(e);
        }
    }

    @Override
    public void openHiveFile() throws IEMRuntimeException{
        try{
            File hiveXML = new File(getHiveFilePath(), STHI_XML_FILE_HiveIndex);
            loadXMLDocument(hiveXML);

        } catch (Exception e){
            throw new IEMRuntimeException(e);
        }
    }

    @Override
    public void closeHiveFile(){
        closeDocument();
    }
    
    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("Hive Index:" + Line_Separator);
        sb.append("----------------------------------------------------" + Line_Separator);
        for(String hiveName: getHiveNames()){
            sb.append("Hive: "+ hiveName + Line_Separator);
            sb.append(getHive(hiveName).toString());
        }  
        
        return sb.toString();
    }

    /**
     * Lets try-with-resources, as in HiveMap.getHiveInfoListEx, release the loaded document.
     */
    @Override
    public void close() throws Exception {
        closeHiveFile();
    }
}
