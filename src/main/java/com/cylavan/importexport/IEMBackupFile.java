/*
 * Writes and reads a zip backup archive for import/export. On the write side, the first add call
 * creates a temp directory, a nested zip written to a temp file, and the outer archive at the
 * configured backup location. Byte payloads go into the nested zip under per-name entries, and
 * whole files go straight into the outer archive. close() then copies the finished nested zip in
 * as the "metadata" entry and appends a Java-serialized manifest. On the read side, openForRead
 * extracts every nested metadata entry into temp files named by entry, and the unmarshall methods
 * parse those files as streams of JSON objects or as filtered Java-serialized maps; close() then
 * deletes the temp files.
 */
package com.cylavan.importexport;

import com.google.common.collect.HashBiMap;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonIOException;
import com.google.gson.JsonObject;
import com.google.gson.JsonStreamParser;
import com.cylavan.importexport.database.catalog.CComponents;
import com.cylavan.importexport.database.catalog.CEnums;
import com.cylavan.importexport.database.catalog.CTables;
import com.cylavan.importexport.database.catalog.Cfields;
import com.cylavan.importexport.database.catalog.CtStrc;
import com.cylavan.importexport.database.catalog.LComm;
import com.cylavan.importexport.database.catalog.Syn_ServerSettings;
import com.cylavan.importexport.database.schema.CylavanDataAccessor;
import com.cylavan.importexport.exceptions.IEMRuntimeException;
import com.cylavan.importexport.utility.CylavanServerConstants;
import com.cylavan.importexport.vault.Utils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.logging.Level;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.eclipse.persistence.dynamic.DynamicEntity;
import org.eclipse.persistence.dynamic.DynamicType;
import org.eclipse.persistence.jpa.dynamic.JPADynamicHelper;

public class IEMBackupFile implements AutoCloseable {

    /**
     * Set by open() and cleared by close(), so the streams and temp directory are created only
     * once for a whole write session however many add calls are made.
     */
    private boolean bOpenToWrite = false;
    /**
     * Outer archive at the backup location; it receives raw file entries during the session, then
     * the metadata and manifest entries from close().
     */
    private ZipOutputStream zout;
    /**
     * Nested zip that writes into the temp metadata file; each run of consecutive calls with the
     * same entry name becomes one entry inside it.
     */
    private ZipOutputStream metadataZipOs;
    /**
     * Output and input streams on the same temp file: addMetadataEntryToBackupFile reads the bytes
     * back from the start once metadataZipOs has been closed.
     */
    private FileOutputStream metadataOutputStream;
    private FileInputStream metadataInputStream;
    /**
     * Empty means no nested entry has been opened yet; it is compared case-insensitively against
     * the next entry name to decide whether a new entry is needed.
     */
    private String lastProcessedEntryName = "";
    private ZipInputStream metaDataZipInputStream;
    /**
     * Set only after openForRead has opened the archive and finished extraction; close() uses it
     * to decide whether to remove the temp files.
     */
    private boolean bOpenToRead = false;
    /**
     * Shared by openForRead, extractManifestFromBackupFile and validate, and each of them assigns
     * a fresh ZipFile to it; the last two close it before returning.
     */
    private ZipFile dumpFile;
    /**
     * Shared by both sides: extractMetaData reuses a directory that open() already created instead
     * of making a second one.
     */
    private Path tempDir;
    private ImportExportManager importExportMgr;
    /**
     * Cached after the first successful read so that getManifest deserializes at most once per
     * instance.
     */
    private ExportManifest manifest;
    private static final String METADATA_ENTRY_NAME = "metadata";
    public final static String BACKUP_FILE_EXTENSION = ".stbk";
    public final static String MANIFEST_ENTRY_NAME = "manifest";
    // The classes that addManifest and CrossServerIDMap.marshal write; any other class is refused
    private static final ObjectInputFilter SERIALIZED_CLASSES = ObjectInputFilter.Config.createFilter(
            "com.cylavan.importexport.ExportManifest;java.util.HashMap;java.util.Map$Entry;"
            + "com.cylavan.importexport.OptimizedIDMap;com.google.common.collect.Range;com.google.common.collect.Cut;"
            + "com.google.common.collect.Cut$BelowValue;com.google.common.collect.Cut$AboveValue;gnu.trove.map.hash.TIntIntHashMap;"
            + "gnu.trove.impl.hash.TIntIntHash;gnu.trove.impl.hash.TPrimitiveHash;gnu.trove.impl.hash.THash;"
            + "com.google.common.collect.HashBiMap;java.lang.Integer;java.lang.Number;!*");

    public IEMBackupFile(ImportExportManager importExportMgr) {
        this.importExportMgr = importExportMgr;
    }

    private void open() throws IOException {
        if (!bOpenToWrite) {
            // The timestamp keeps directory names distinct between runs; deleteOnExit on a
            // directory can only take effect if it is empty at exit, so close() empties it
            // explicitly.
            tempDir = Files.createTempDirectory("ietemp_" + System.currentTimeMillis());
            tempDir.toFile().deleteOnExit();
            metadataOutputStream = new FileOutputStream(new File(tempDir.toFile(), METADATA_ENTRY_NAME));
            // Opened now on the still-empty file, but FileInputStream reads from the start when
            // read is called, so it later sees everything metadataZipOs has written.
            metadataInputStream = new FileInputStream(new File(tempDir.toFile(), METADATA_ENTRY_NAME));
            // Creating the FileOutputStream truncates any existing file at the backup location.
            FileOutputStream fout = new FileOutputStream(importExportMgr.getOptions().getBackupFileLocation());
            zout = new ZipOutputStream(fout);
            metadataZipOs = new ZipOutputStream(metadataOutputStream);
            bOpenToWrite = true;
        }
    }

    /**
     * @return the backupFilePath
     */
    public String getBackupFilePath() {
        return importExportMgr.getOptions().getBackupFileLocation();
    }

    /**
     * Consecutive calls with the same name append to one nested entry; a different name closes the
     * current entry and starts another. Example: names "A","A","B" give entries A (two chunks) and
     * B, while "a" then "A" count as the same name and append to "a". Going back to a name after
     * another one, such as A, B, A, makes putNextEntry throw ZipException for the duplicate name.
     */
    public void addToBackupFile(byte[] artifactData, String zipEntryName) throws IOException {
        open();
        boolean bNewZipEntry = !lastProcessedEntryName.equalsIgnoreCase(zipEntryName);
        ByteArrayInputStream bis = new ByteArrayInputStream(artifactData);
        try {
            byte[] buffer = new byte[1024];
            if (bNewZipEntry) {
                // No entry is open before the first call, so there is nothing to close.
                if (!lastProcessedEntryName.equals("")) {
                    metadataZipOs.closeEntry();
                }
                metadataZipOs.putNextEntry(new ZipEntry(zipEntryName));
            }
            int length;
            while ((length = bis.read(buffer)) > 0) {
                metadataZipOs.write(buffer, 0, length);
            }
            metadataZipOs.flush();
            bis.close();
        } catch (ZipException zipEx) {
            throw zipEx;
        } catch (IOException ex) {
            importExportMgr.log(Level.SEVERE, ex);
            throw ex;
        } finally {
            // Recorded even when writing failed, so a later call with the same name writes into
            // the current entry without calling putNextEntry again.
            lastProcessedEntryName = zipEntryName;
        }
    }

    /**
     * The entry is named by the file's base name only, so two files with the same name from
     * different directories map to the same entry. The second one raises a duplicate-entry
     * ZipException, which is swallowed, so that file is silently skipped.
     */
    public void addToBackupFile(File srcFile) throws IOException {
        open();
        FileInputStream fin = new FileInputStream(srcFile);
        try {
            byte[] buffer = new byte[1024];
            zout.putNextEntry(new ZipEntry(srcFile.getName()));
            int length;
            while ((length = fin.read(buffer)) > 0) {
                zout.write(buffer, 0, length);
            }
        } catch (ZipException zipEx) {
            if (zipEx.getMessage().startsWith("duplicate entry")) {
                // The finally block still runs on this early return, closing the entry state and
                // the input file.
                return;
            } else {
                throw zipEx;
            }
        } catch (IOException ex) {
            importExportMgr.log(Level.SEVERE, ex);
            throw ex;
        } finally {
            zout.closeEntry();
            zout.flush();
            fin.close();
        }
    }

    /**
     * Deletes entire backup file;
     *
     * @return true if the backup file was deleted
     */
    public boolean delete() throws IOException {
        String backupFilePath = (importExportMgr.getCurrentOperationType() == ImportExportType.EXPORT
                ? importExportMgr.getOptions().getBackupFileLocation()
                : importExportMgr.getOptions().getBackupFileLocation());
        File dumpFl = new File(backupFilePath);
        // Returns File.delete's result, so false when no file exists at the location or it could
        // not be removed.
        return dumpFl.delete();
    }

    /**
     * Called from close() only after metadataZipOs has been closed, so the temp file holds a
     * complete nested zip with its central directory. The entry is left open here; the next
     * putNextEntry in addManifest closes it.
     */
    private void addMetadataEntryToBackupFile() throws IOException {
        zout.putNextEntry(new ZipEntry(METADATA_ENTRY_NAME));
        byte[] buffer = new byte[1024];
        int length;
        while ((length = metadataInputStream.read(buffer)) > 0) {
            zout.write(buffer, 0, length);
        }
        metadataInputStream.close();
        zout.flush();
    }

    /**
     * Producer side of a queue: each JSON object in the class's temp file becomes one
     * DynamicEntity. Each property is stored as an object holding a "value" member. Entities are
     * handed to the queue in batches of getMaxBulkSize(), and put blocks while the queue is full.
     */
    public <T extends DynamicEntity> void unmarshallArtifactDataFromDumpFile(JPADynamicHelper jpaHelper, Class<T> clazz, final BlockingQueue<DataSetWrapper<? extends DynamicEntity>> artifactDataQueue) throws IOException, InterruptedException {
        String clazzName = clazz.getSimpleName();
        ArrayList<T> result = new ArrayList<>();
        openForRead();
        // The temp file name is the class's simple name, which is the nested entry name
        // extractMetaData wrote it under.
        File dataFile = new File(tempDir.toFile(), clazzName);
        // With no data file nothing is put on the queue, so a consumer receives no batch for this
        // class.
        if (!dataFile.exists()) {
            //No data to process. So return;
            return;
        }
        InputStream istream = new FileInputStream(dataFile);
        // Decoded as UTF-8 explicitly, independent of the platform default charset.
        Reader jsonReader = new InputStreamReader(istream, Charset.forName("UTF-8"));
        JsonStreamParser parser = new JsonStreamParser(jsonReader);
        try {
            while (parser.hasNext()) {
                JsonElement element = parser.next();
                JsonObject obj = element.getAsJsonObject();
                DynamicType dynType = jpaHelper.getType(clazz.getSimpleName());
                List<String> propNames = dynType.getPropertiesNames();
                DynamicEntity de = jpaHelper.newDynamicEntity(clazz.getSimpleName());
                for (String propName : propNames) {
                    Class<?> propType = dynType.getPropertyType(propName);
                    importExportMgr.log(Level.FINE, "Processing property name " + propName + " class " + clazz.getSimpleName(), false);
                    // A conflicting property is skipped entirely, leaving it at the entity's
                    // default.
                    if (isConflictingProperty(de, propName)) {
                        importExportMgr.log(Level.INFO, "Viewname" + clazz.getSimpleName() + " property name " + propName + " was found to be conflicting", false);
                        continue;
                    }
                    // The JSON key may differ from the target property name when the cross-server
                    // map links the field to a source field with another internal name.
                    String matchingPropNameInSource = getMatchingPropNameInSrc(de, propName);
                    // A key absent from the JSON leaves the property unset rather than null.
                    if (obj.get(matchingPropNameInSource) == null) {
                        //Property is not present in the exported data
                        continue;
                    }
                    // Each present property must be a JSON object; Gson throws
                    // IllegalStateException otherwise, and that is not caught below, so it
                    // propagates after the finally block closes the streams.
                    JsonObject jsonObj = obj.get(matchingPropNameInSource).getAsJsonObject();
                    // An explicit JSON null "value" sets the property to null before any
                    // type-specific parsing.
                    if (jsonObj.get("value").isJsonNull()) {
                        de.set(propName, null);
                        continue;
                    }
                    // Integer values come in two shapes: {"value":{"m_sourceOID":42}} yields 42,
                    // and {"value":7} yields 7.
                    if (propType.equals(Integer.class)) {
                        JsonElement valElement = obj.get(matchingPropNameInSource);
                        if (propType.equals(Integer.class) && valElement.isJsonObject()) {
                            if (jsonObj.get("value").isJsonObject()) {
                                JsonObject valueObj = jsonObj.getAsJsonObject("value");
                                de.set(propName, valueObj.getAsJsonPrimitive("m_sourceOID").getAsInt());
                            } else if (jsonObj.get("value").isJsonPrimitive()) {
                                de.set(propName, jsonObj.getAsJsonPrimitive("value").getAsInt());
                            }
                        } else {
                            Integer value = obj.get(matchingPropNameInSource).getAsInt();
                            de.set(propName, value);
                        }
                    } else if (propType.equals(Double.class)) {
                        Double value = jsonObj.getAsJsonPrimitive("value").getAsDouble();
                        de.set(propName, value);
                    } else if (propType.equals(String.class)) {
                        String value = jsonObj.get("value").isJsonNull() ? null : jsonObj.get("value").getAsString();
                        de.set(propName, value);
                    } else if (propType.equals(byte[].class)) {
                        // Bytes are stored as a JSON number array, e.g. [1,-2] becomes {1,-2}; a
                        // non-array value leaves the property unset.
                        if (jsonObj.get("value").isJsonArray()) {
                            JsonArray valueArr = jsonObj.get("value").getAsJsonArray();
                            int len = valueArr.size();
                            byte[] resultBytes = new byte[len];
                            for (int i = 0; i < len; i++) {
                                resultBytes[i] = valueArr.get(i).getAsByte();
                            }
                            de.set(propName, resultBytes);
                        }

                    } else if (propType.equals(Long.class)) {
                        Long value = jsonObj.getAsJsonPrimitive("value").getAsLong();
                        de.set(propName, value);
                    } else if (propType.equals(BigDecimal.class)) {
                        BigDecimal value = jsonObj.getAsJsonPrimitive("value").getAsBigDecimal();
                        de.set(propName, value);
                    } else {
                        // An unsupported property type is logged and left unset, but the entity is
                        // still added to the batch.
                        importExportMgr.log(Level.SEVERE, Res.ERR_INVALID_PROPERTY_TYPE, true, propName, propType.getSimpleName());
                    }
                }
                result.add((T) de);
                // Example: with a bulk size of 500 and 1203 objects, the queue receives batches of
                // 500, 500 and then 203 from the final put below.
                if (result.size() == importExportMgr.getMaxBulkSize()) {
                    //Do not pass reference to the result variable as it is cleared below
                    ArrayList<T> resultCopy = new ArrayList<>();
                    resultCopy.addAll(result);
                    DataSetWrapper<T> artifactDataSetWrapper = new DataSetWrapper<>(resultCopy, clazz);
                    artifactDataQueue.put(artifactDataSetWrapper);
                    result.clear();
                }
            }
        } catch (JsonIOException ex) {
            // Only JsonIOException is wrapped as an import error; the finally block closes the
            // reader and stream either way.
            throw new IEMRuntimeException(ImportExportType.IMPORT_FROM_BKUP_FILE, ex);
        } finally {
            jsonReader.close();
            istream.close();
        }
        // The leftover partial batch is passed without copying because result is not used
        // afterwards.
        if (result.size() > 0) {
            DataSetWrapper<T> artifactDataSetWrapper = new DataSetWrapper<>(result, clazz);
            artifactDataQueue.put(artifactDataSetWrapper);
        }
    }

    /**
     * Spillover tables use property names as-is. For other entities, the catalog table's stname is
     * looked up for the entity class, and the cross-server map is asked for a source field with a
     * different internal name. For example, if target field "Title" matches source field "Name",
     * the JSON is read under "Name"; with no match the target name is returned.
     */
    private String getMatchingPropNameInSrc(DynamicEntity de, String tgtPropName) {
        if (CylavanServerConstants.isSpilloverTable(de.getClass())) {
            return tgtPropName;
        }
        CylavanDataAccessor stDataAccessor = importExportMgr.getTargetDataAccessor();
        String cTableName = stDataAccessor.getCatalogTableObject(de.getClass().getSimpleName(), true).getStname();
        CatalogFieldNameKey tgtCfieldKey = new CatalogFieldNameKey(cTableName, tgtPropName);
        CatalogFieldNameKey srcCfieldKey = importExportMgr.getCrossServerIDMap().getMatchingFieldWithDifferentInternalNameInSrc(tgtCfieldKey);
        if (srcCfieldKey != null) {
            importExportMgr.log(Level.INFO, "Viewname" + cTableName + " property name " + tgtPropName + " matches with " + srcCfieldKey.getFieldStName(), false);
        }
        return srcCfieldKey != null ? srcCfieldKey.getFieldStName() : tgtPropName;
    }

    /**
     * The property name is used as the source side of the key and looked up on the target side,
     * the reverse of getMatchingPropNameInSrc; any non-null match means the caller skips the
     * property.
     */
    private boolean isConflictingProperty(DynamicEntity de, String propName) {
        //A property conflicts when the target maps it to a field with a different internal name
        if (CylavanServerConstants.isSpilloverTable(de.getClass())) {
            return false;
        }
        CylavanDataAccessor stDataAccessor = importExportMgr.getTargetDataAccessor();
        String cTableName = stDataAccessor.getCatalogTableObject(de.getClass().getSimpleName(), true).getStname();
        CatalogFieldNameKey srcCfieldKey = new CatalogFieldNameKey(cTableName, propName);
        CatalogFieldNameKey tgtCfieldKey = importExportMgr.getCrossServerIDMap().getMatchingFieldWithDifferentInternalNameInTgt(srcCfieldKey);
        return tgtCfieldKey != null;
    }

    /**
     * The first call opens the archive and extracts all metadata; later calls return the same
     * ZipFile. The flag is set only after extraction returns normally, so if extraction throws,
     * the next call reopens and extracts again.
     */
    public ZipFile openForRead() throws IOException {
        if (!bOpenToRead) {
            String importFromFilePath = importExportMgr.getOptions().getBackupFileLocation();
            dumpFile = new ZipFile(importFromFilePath);
            extractMetaData();
            bOpenToRead = true;
        }
        return dumpFile;
    }

    /**
     * Opens its own ZipFile into the shared dumpFile field and closes it in the finally block,
     * resetting bOpenToRead. The next openForRead therefore reopens the archive and re-extracts
     * the metadata.
     */
    private void extractManifestFromBackupFile() throws IOException, ClassNotFoundException {
        String importFromFilePath = importExportMgr.getOptions().getBackupFileLocation();
        dumpFile = new ZipFile(importFromFilePath);
        final ZipEntry manifestEntry = dumpFile.getEntry(MANIFEST_ENTRY_NAME);
        try {
            // A backup without a manifest entry is reported as corrupt.
            if (manifestEntry == null) {
                throw new IEMRuntimeException(Res.getString(Res.ERR_CORRUPT_BACKUP_FILE));
            }
            InputStream manifestInputStream = dumpFile.getInputStream(manifestEntry);
            ObjectInputStream ois = null;
            try {
                ois = new ObjectInputStream(manifestInputStream);
                // The filter is installed before readObject, so any class outside the
                // SERIALIZED_CLASSES list is rejected with InvalidClassException instead of being
                // instantiated.
                ois.setObjectInputFilter(SERIALIZED_CLASSES);
                manifest = (ExportManifest) ois.readObject();
            } finally {
                if (ois != null) {
                    ois.close();
                }
                if (manifestInputStream != null) {
                    manifestInputStream.close();
                }
            }
        } finally {
            dumpFile.close();
            bOpenToRead = false;
        }
    }

    /**
     * Any Throwable from extraction, including filter rejections and cast failures, is wrapped as
     * a corrupt-backup error; manifest stays null, so a later call tries again.
     */
    public ExportManifest getManifest() throws IOException {
        if (manifest == null) {
            importExportMgr.log(Level.INFO, Res.GET_MANIFEST, true);
            try {
                extractManifestFromBackupFile();
            } catch (Throwable cause) {
                throw new IEMRuntimeException(importExportMgr.getCurrentOperationType(), Res.getString(Res.ERR_CORRUPT_BACKUP_FILE), cause);
            }
        }
        return manifest;
    }

    /**
     * Expects dumpFile to be open and to contain a "metadata" entry; every entry of the nested zip
     * inside it becomes a file under tempDir.
     */
    private void extractMetaData() throws IOException {
        ZipEntry nxtEntry = null;
        if (tempDir == null) {
            tempDir = Files.createTempDirectory("iemtemp_" + System.currentTimeMillis());
            tempDir.toFile().deleteOnExit();
        }
        metaDataZipInputStream = new ZipInputStream(dumpFile.getInputStream(dumpFile.getEntry(METADATA_ENTRY_NAME)));
        try {
            while ((nxtEntry = metaDataZipInputStream.getNextEntry()) != null) {
                byte[] buffer = new byte[1024];
                // The entry name goes through resolveInTempDir before any file is created, so the
                // output stays inside tempDir.
                FileOutputStream fos = new FileOutputStream(resolveInTempDir(nxtEntry.getName()));
                try {
                    int length;
                    while ((length = metaDataZipInputStream.read(buffer)) > 0) {
                        // Aborting is checked between buffer reads; the return still runs both
                        // finally blocks, which close the file and the nested stream, and
                        // openForRead then marks the archive open.
                        if (importExportMgr.bOperationAborted) {
                            return;
                        }
                        fos.write(buffer, 0, length);
                    }
                } finally {
                    fos.flush();
                    fos.close();
                }
            }
        } finally {
            metaDataZipInputStream.close();
        }
    }

    /**
     * Canonical paths resolve ".." segments and symbolic links before comparing. Example: an entry
     * "../x" resolves to a sibling of tempDir and is refused as a corrupt backup. Path.startsWith
     * compares whole name elements, so "/tmp/ietemp1x" does not count as inside "/tmp/ietemp1".
     */
    private File resolveInTempDir(String entryName) throws IOException {
        File baseDir = tempDir.toFile().getCanonicalFile();
        File target = new File(baseDir, entryName).getCanonicalFile();
        if (!target.toPath().startsWith(baseDir.toPath())) {
            throw new IEMRuntimeException(Res.getString(Res.ERR_CORRUPT_BACKUP_FILE));
        }
        return target;
    }

    /**
     * Builds plain catalog objects from the class's temp file, mapping fixed JSON keys to setters
     * for each supported class. Keys read through an isJsonNull check may hold null, while the
     * others must be present with a value. A missing file yields an empty list rather than an
     * error.
     */
    public <T> List<T> unmarshallCoreCatalogTableFromDumpFile(Class<T> clazz) throws IOException {
        String clazzName = clazz.getSimpleName();
        openForRead();
        File dataFile = new File(tempDir.toFile(), clazzName);
        ArrayList<T> result = new ArrayList<>();
        if (!dataFile.exists()) {
            //No data for this catalog table
            return result;
        }
        InputStream istream = new FileInputStream(dataFile);
        // This reader uses the platform default charset.
        Reader jsonReader = new InputStreamReader(istream);
        JsonStreamParser parser = new JsonStreamParser(jsonReader);
        try {
            while (parser.hasNext()) {
                JsonElement element = parser.next();
                JsonObject obj = element.getAsJsonObject();
                // Every record, whatever its class, must carry an integer "id".
                int id = obj.get("id").getAsInt();
                if (clazz.equals(CTables.class)) {
                    CTables cTable = new CTables();
                    cTable.setClasscat(obj.get("classcat").isJsonNull() ? null : obj.get("classcat").getAsString());
                    cTable.setClassid(obj.get("classid").isJsonNull() ? null : obj.get("classid").getAsString());
                    cTable.setCompguid(obj.get("compguid").isJsonNull() ? null : obj.get("compguid").getAsString());
                    cTable.setExtflags(obj.get("extflags").isJsonNull() ? null : obj.get("extflags").getAsInt());
                    int cTableID = id;
                    cTable.setId(cTableID);
                    cTable.setSqlname(obj.get("sqlname").getAsString());
                    cTable.setStflags(obj.get("stflags").getAsInt());
                    cTable.setStmaxid(obj.get("stmaxid").getAsInt());
                    cTable.setStname(obj.get("stname").getAsString());
                    result.add((T) cTable);
                } else if (clazz.equals(Syn_ServerSettings.class)) {
                    Syn_ServerSettings serverSettings = new Syn_ServerSettings();
                    // JSON keys are matched case-sensitively, so these mixed-case names must
                    // appear exactly as written.
                    serverSettings.setDBRevision(obj.get("dbRevision").getAsInt());
                    serverSettings.setId(id);
                    serverSettings.setServerID(obj.get("ServerId").getAsString());
                    result.add((T) serverSettings);
                } else if (clazz.equals(CEnums.class)) {
                    CEnums cenum = new CEnums();
                    cenum.setEnumcat(obj.get("enumcat").isJsonNull() ? null : obj.get("enumcat").getAsString());
                    cenum.setEnumstid(obj.get("enumstid").isJsonNull() ? null : obj.get("enumstid").getAsString());
                    cenum.setEnumorder(obj.get("enumorder").getAsInt());
                    cenum.setEnumParent(obj.get("enumparent").getAsInt());
                    cenum.setInternalname(obj.get("internalname").isJsonNull() ? null : obj.get("internalname").getAsString());
                    cenum.setStcode(obj.get("stcode").getAsInt());
                    cenum.setStfieldid(obj.get("stfieldid").getAsInt());
                    cenum.setStflags(obj.get("stflags").getAsInt());
                    cenum.setSttableid(obj.get("sttableid").getAsInt());
                    cenum.setTenantId(obj.get("tenantid").getAsInt());
                    cenum.setId(id);
                    result.add((T) cenum);
                } else if (clazz.equals(LComm.class)) {
                    LComm lcomm = new LComm();
                    lcomm.setId(id);
                    lcomm.setStrlocale(obj.get("lcomment").isJsonNull() ? null : obj.get("lcomment").getAsString());
                    result.add((T) lcomm);
                } else if (clazz.equals(CtStrc.class)) {
                    CtStrc ctstrc = new CtStrc();
                    ctstrc.setId(id);
                    ctstrc.setStlocale(obj.get("stlocale").isJsonNull() ? null : obj.get("stlocale").getAsString());
                    ctstrc.setStrCat(obj.get("strcat").isJsonNull() ? null : obj.get("strcat").getAsString());
                    ctstrc.setStrid(obj.get("strid").isJsonNull() ? null : obj.get("strid").getAsString());
                    ctstrc.setStString(obj.get("ststring").isJsonNull() ? null : obj.get("ststring").getAsString());
                    result.add((T) ctstrc);
                } else if (clazz.equals(Cfields.class)) {
                    Cfields cfield = new Cfields();
                    cfield.setContenttypes(obj.get("contenttypes").isJsonNull() ? null : obj.get("contenttypes").getAsString());
                    cfield.setDbldflt(obj.get("dbldflt").isJsonNull() ? null : obj.get("dbldflt").getAsDouble());
                    cfield.setDblmax(obj.get("dblmax").isJsonNull() ? null : obj.get("dblmax").getAsDouble());
                    cfield.setDblmin(obj.get("dblmin").isJsonNull() ? null : obj.get("dblmin").getAsDouble());
                    cfield.setDbsize(obj.get("dbsize").getAsInt());
                    cfield.setDisplaypref(obj.get("displaypref").isJsonNull() ? null : obj.get("displaypref").getAsString());
                    cfield.setExtclass(obj.get("extclass").isJsonNull() ? null : obj.get("extclass").getAsString());
                    cfield.setId(id);
                    cfield.setLongdflt(obj.get("longdflt").isJsonNull() ? null : obj.get("longdflt").getAsLong());
                    cfield.setLongmax(obj.get("longmax").isJsonNull() ? null : obj.get("longmax").getAsLong());
                    cfield.setLongmin(obj.get("longmin").isJsonNull() ? null : obj.get("longmin").getAsLong());
                    cfield.setObjcat(obj.get("objcat").isJsonNull() ? null : obj.get("objcat").getAsString());
                    cfield.setObjstid(obj.get("objstid").isJsonNull() ? null : obj.get("objstid").getAsString());
                    cfield.setParentid(obj.get("parentid").getAsInt());
                    cfield.setSqlname(obj.get("sqlname").isJsonNull() ? null : obj.get("sqlname").getAsString());
                    cfield.setStfieldid(obj.get("stfieldid").getAsInt());
                    cfield.setStflags(obj.get("stflags").getAsInt());
                    cfield.setStfldtype(obj.get("stfldtype").getAsInt());
                    cfield.setStname(obj.get("stname").isJsonNull() ? null : obj.get("stname").getAsString());
                    cfield.setSttableid(obj.get("sttableid").getAsInt());
                    cfield.setTimedflt(obj.get("timedflt").isJsonNull() ? null : obj.get("timedflt").getAsBigDecimal());
                    cfield.setTimemax(obj.get("timemax").isJsonNull() ? null : obj.get("timemax").getAsBigDecimal());
                    cfield.setTimemin(obj.get("timemin").isJsonNull() ? null : obj.get("timemin").getAsBigDecimal());
                    cfield.setUnits(obj.get("units").isJsonNull() ? null : obj.get("units").getAsFloat());
                    result.add((T) cfield);
                } else if (clazz.equals(CComponents.class)) {
                    CComponents ccomponent = new CComponents();
                    ccomponent.setId(id);
                    ccomponent.setBaseClassName(obj.get("baseclassname").isJsonNull() ? null : obj.get("baseclassname").getAsString());
                    ccomponent.setCompGuid(obj.get("compguid").isJsonNull() ? null : obj.get("compguid").getAsString());
                    ccomponent.setStCompOrder(obj.get("stcomporder").isJsonNull() ? null : obj.get("stcomporder").getAsInt());
                    ccomponent.setStName(obj.get("stname").isJsonNull() ? null : obj.get("stname").getAsString());
                    ccomponent.setStProperties(obj.get("stproperties").isJsonNull() ? null : obj.get("stproperties").getAsString());
                    ccomponent.setStStatus(obj.get("ststatus").isJsonNull() ? null : obj.get("ststatus").getAsInt());
                    ccomponent.setStTreeFlag(obj.get("sttreeflag").isJsonNull() ? null : obj.get("sttreeflag").getAsInt());
                    ccomponent.setTenantID(obj.get("tenantid").isJsonNull() ? null : obj.get("tenantid").getAsInt());
                    result.add((T) ccomponent);
                } else {
                    //Unsupported catalog table
                    assert false : clazz.getSimpleName();
                }
            }
        } finally {
            jsonReader.close();
            istream.close();
        }
        return result;
    }

    /**
     * Unlike the data classes, a missing cross-server ID map is an error, because the file must
     * exist for an import. The map is Java-serialized and read through the same class filter.
     */
    public HashMap<String, OptimizedIDMap> unmarshallCrossServerIDMap() throws IOException, ClassNotFoundException {
        String clazzName = CrossServerIDMap.class.getSimpleName();
        openForRead();
        File dataFile = new File(tempDir.toFile(), clazzName);
        if (!dataFile.exists()) {
            throw new IEMRuntimeException(Res.formatKey(Res.ERR_MISSING_ENTRY_IN_BACKUP_FILE, new String[]{clazzName}), true);
        }
        InputStream istream = new FileInputStream(dataFile);
        ObjectInputStream ois = null;
        try {
            ois = new ObjectInputStream(istream);
            ois.setObjectInputFilter(SERIALIZED_CLASSES);
            // The cast is unchecked; the filter limits which classes can be created, not the map's
            // key and value types.
            HashMap<String, OptimizedIDMap> unmarshalledCatalogSrcTgtIDMap = (HashMap<String, OptimizedIDMap>) ois.readObject();
            return unmarshalledCatalogSrcTgtIDMap;
        } finally {
            if (ois != null) {
                // Closing the ObjectInputStream also closes the underlying FileInputStream.
                ois.close();
            }
        }
    }

    /**
     * Reads the group hierarchy as a serialized HashBiMap from the "grouphierarchy" temp file,
     * with the same filter; a missing file is an error.
     */
    public HashBiMap<String, Integer> unmarshallGroupHierarchies() throws IOException, ClassNotFoundException {
        String clazzName = "grouphierarchy";
        openForRead();
        File dataFile = new File(tempDir.toFile(), clazzName);
        if (!dataFile.exists()) {
            throw new IEMRuntimeException(Res.formatKey(Res.ERR_MISSING_ENTRY_IN_BACKUP_FILE, new String[]{clazzName}), true);
        }
        InputStream istream = new FileInputStream(dataFile);
        ObjectInputStream ois = null;
        try {
            ois = new ObjectInputStream(istream);
            ois.setObjectInputFilter(SERIALIZED_CLASSES);
            HashBiMap<String, Integer> unmarshalledGroupHierarchy = (HashBiMap<String, Integer>) ois.readObject();
            return unmarshalledGroupHierarchy;
        } finally {
            if (ois != null) {
                ois.close();
            }
        }
    }

    @Override
    public void close() throws Exception {
        if (bOpenToWrite) {
            importExportMgr.getImportProgress().setStage(ImportExportProgress.Stage.POST_PROCESSING, 2, false);
            importExportMgr.getImportProgress().showProgress();
            // Closes the last nested entry opened by addToBackupFile(byte[], String) before the
            // nested zip itself is finished.
            metadataZipOs.closeEntry();
            metadataZipOs.close();
            addMetadataEntryToBackupFile();
            metadataOutputStream.close();
            addManifest();
            zout.close();
            importExportMgr.getImportProgress().showProgress();
            bOpenToWrite = false;
        }
        if (bOpenToRead) {
            dumpFile.close();
            // tempDir may hold both the write-side metadata file and the read-side extracted files
            // when one instance did both.
            if (tempDir != null) {
                deleteTempFolderContents(tempDir.toFile());
                tempDir.toFile().delete();
            }
        }
    }

    /**
     * Removes every file under the given directory, descending into subdirectories; the caller
     * removes the top directory afterwards.
     */
    private void deleteTempFolderContents(File tempDir) {
        File[] tempFiles = tempDir.listFiles();
        for (File tempFile : tempFiles) {
            if (tempFile.isDirectory()) {
                deleteTempFolderContents(tempFile);
            } else {
                tempFile.delete();
            }
        }
    }

    /**
     * The manifest reflects the manager's state at close time. The ObjectOutputStream is not
     * closed, because closing it would also close zout, which close() closes itself once this
     * returns.
     */
    private void addManifest() throws IOException {
        zout.putNextEntry(new ZipEntry(MANIFEST_ENTRY_NAME));
        final ExportManifest manifest = new ExportManifest();
        manifest.load(importExportMgr);
        ObjectOutputStream oos = new ObjectOutputStream(zout);
        try {
            oos.writeObject(manifest);
        } finally {
            zout.flush();
            zout.closeEntry();
            oos.flush();
        }
    }

    /**
     * Checks only the shape of the backup: opening it as a ZipFile fails for a non-zip file, the
     * name must end in ".stbk" ignoring case (e.g. "Backup.STBK" passes), and both the manifest
     * and metadata entries must exist. Nothing is deserialized here.
     */
    public void validate() throws IOException {
        String importFromFilePath = importExportMgr.getOptions().getBackupFileLocation();
        dumpFile = new ZipFile(importFromFilePath);
        importExportMgr.log(Level.INFO, dumpFile.getName(), false);
        if (!dumpFile.getName().toLowerCase().endsWith(BACKUP_FILE_EXTENSION)) {
            throw new IEMRuntimeException(Res.getString(Res.ERR_CORRUPT_BACKUP_FILE));
        }
        try {
            ZipEntry manifestEntry = dumpFile.getEntry(MANIFEST_ENTRY_NAME);
            ZipEntry metadataEntry = dumpFile.getEntry(METADATA_ENTRY_NAME);
            if (manifestEntry == null || metadataEntry == null) {
                // A missing entry of either kind is logged as a warning and then raised as a
                // corrupt-backup error.
                importExportMgr.logWarnings(Res.ERR_COULD_NOT_FIND_MANIFEST_ENTRY, true);
                throw new IEMRuntimeException(Res.getString(Res.ERR_CORRUPT_BACKUP_FILE));
            }
        } finally {
            dumpFile.close();
        }
    }

    /**
     * Returns the size of the archive entry stored under the given MD5 value.
     *
     * @param md5Value
     * @param compression
     * @return the entry size, or Long.MIN_VALUE if no such entry exists
     * @throws IOException
     */
    public long getArchiveSize(byte[] md5Value, Integer compression) throws IOException {
        // Archive entries are named by the MD5 digest in hex, with ".gz" appended when compression
        // is greater than zero; e.g. compression 1 looks up "<hex>.gz", while 0 looks up "<hex>".
        String md5InHex = Utils.toHexString(md5Value);
        // Checked only when assertions are enabled.
        assert (importExportMgr.getCurrentOperationType() == ImportExportType.IMPORT_FROM_BKUP_FILE);
        ZipFile backupFile = openForRead();
        boolean bCompressed = compression > 0;
        ZipEntry archiveZipEntry = backupFile.getEntry(bCompressed ? md5InHex + ".gz" : md5InHex);
        if (archiveZipEntry != null) {
            // ZipEntry.getSize may return -1 when the size is unknown, which is distinct from the
            // Long.MIN_VALUE returned for a missing entry.
            return archiveZipEntry.getSize();
        }
        return Long.MIN_VALUE;
    }

}
