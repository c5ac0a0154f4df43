/*
 * Keeps configuration entries in a properties file and tracks the file's modification time to tell
 * when a reload is due. load merges the file into a map and records that time. store writes the
 * map to a temporary file in the same folder, moves the old file to a .bkp copy and renames the
 * temporary file into place. The write mode decides whether store writes at all.
 */
package com.borland.dspspb.merger.config.handler;

import com.borland.dspspb.merger.config.ConfigStorageHandler;
import com.borland.dspspb.util.helpers.ResourceHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

/**
 * Реализация класс для хранения свойств конфигурации в файле.
 */
public class PropertiesConfigStorageHandler implements ConfigStorageHandler {
    private File _file;
    private int mode;
    /**
     * Modification time seen at the last successful load or store; it stays zero until then.
     */
    private long time;

    /**
     * Создание файлового хранителя
     * @param file просто файл
     */
    public PropertiesConfigStorageHandler(File file) {
        _file = file;
        if (_file.exists() && (_file.isDirectory()))
            throw new IllegalArgumentException("File "+_file + " is folder");
        // The default mode 1 writes only to a file that already exists.
        setWriteMode(1);
    }

    public int getWriteMode() {
        return mode;
    }

    public void setWriteMode(int value) {
        mode = value;
    }

    public boolean isReloadRequiered() {
        // lastModified returns 0 for a missing file, so before any load no reload is needed; once
        // the file appears, a reload is reported.
        return time != _file.lastModified();
    }

    public void load(Map map) {
        // A missing file leaves the map untouched and the recorded time unchanged.
        if (!_file.exists()) return;
        FileInputStream fis = null;
        try {
            Properties props = new Properties();
            fis = new FileInputStream(_file);
            props.load(fis);
            map.putAll(props);
            time = _file.lastModified();
        }
        catch(Exception e) {
            System.out.println(ResourceHelper.getString("ui_i18n", "PropertiesConfigStorageHandler.unableToLoadPropertiesFileErrorMessageId", "Info: Cannot load properties file ")+_file.getAbsolutePath());
        }
        finally {
            if (fis!=null)
                try {
                    fis.close();
                } catch (IOException e) {
                    //просто закрытие InputStream, пусть Garbage Collector поможет!
                }
        }
    }

    public void store(Map map) {
        // Mode 2 never writes, and mode 1 skips a missing file; any other mode writes and creates
        // the parent folders if needed.
        if ((mode == 2) || ((mode == 1) && (!_file.exists()))) return; //не делать ничего.

        // A Properties object whose keys() and get() read straight from the map.
        Properties props = new Properties() {
            public Enumeration keys() {
                return new Enumeration() {
                    Iterator i = map.keySet().iterator();
                    public boolean hasMoreElements() {
                        return i.hasNext();
                    }
                    public Object nextElement() {
                        return i.next();
                    }
                };
            }
            public Object get(Object key) {
                return map.get(key);
            }
        };
        props.putAll(map);
        File exportFile = null;
        FileOutputStream fileOutputStream = null;
        if (!_file.exists()) {
            File dir = _file.getParentFile();
            dir.mkdirs();
        }

        try {
            // The temporary file sits beside the target, so the final rename stays within one
            // folder.
            exportFile = File.createTempFile("config", null, _file.getParentFile());
            fileOutputStream = new FileOutputStream(exportFile);

            props.store(fileOutputStream, null);
            fileOutputStream.close();
            fileOutputStream = null;

            File bkpFile = new File(_file.getParentFile(), _file.getName() + ".bkp");

            if(bkpFile.exists())
                bkpFile.delete();

            // The current file becomes the backup; if that rename fails, the backup path is
            // deleted.
            if (!new File(_file.getAbsolutePath()).renameTo(bkpFile))
                bkpFile.delete();
            // After a successful rename exportFile is cleared, so the finally block does not
            // delete the new file.
            if (exportFile.renameTo(_file))
                exportFile = null;
            time = _file.lastModified();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (exportFile != null)
                exportFile.delete();
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (Exception e) {
                    //просто закрытие, пусть Garbage Collector позаботится о себе
                }
            }
        }
    }
}
