/*
 * Reads and writes configuration entries in the user Preferences node for this package, and a
 * write mode decides whether that node is used. setWriteMode picks the node or drops it. load
 * walks the node and its child nodes recursively into a map, and store puts map entries back. When
 * the node is dropped, load and store do nothing and no reload is reported.
 */
package com.borland.dspspb.merger.config.handler;

import com.borland.dspspb.merger.config.ConfigStorageHandler;
import com.borland.dspspb.util.helpers.ArrayHelper;

import java.util.Iterator;
import java.util.Map;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

/**
 * Реализация класса изоляции хранения свойств конфигурации проекта.
 */
public class PreferencesStorageHandler implements ConfigStorageHandler {
    /**
     * Holds the last value passed to setWriteMode; values other than 0, 1 and 2 leave the node as
     * it was.
     */
    private int mode;
    private Preferences _preferences;
    public PreferencesStorageHandler() {
        setWriteMode(0);
    }
    public int getWriteMode() {
        return mode;
    }
    public void setWriteMode(int value) {
        switch (value) {
            case 0:
                _preferences = Preferences.userNodeForPackage(PreferencesStorageHandler.class);
                break;
            case 1:
                _preferences = Preferences.userNodeForPackage(PreferencesStorageHandler.class);
                // Mode 1 keeps the node only when it already holds keys; an empty node or a
                // failing keys() call falls through to disabling it.
                try {
                    if (!ArrayHelper.isEmpty(_preferences.keys())) break; //from switch
                } catch (Exception e) {
                }
                // no stored preferences: disable the node
                _preferences = null;
                break;
            case 2:
                _preferences = null;
                break;
        }
        mode = value;
    }
    public boolean isReloadRequiered() {
        // A reload is reported as needed for as long as a node is active.
        return _preferences != null;
    }
    public void load(Map map) {
        if (_preferences != null)
            load(_preferences,new StringBuffer(),map);
    }
    private void load(Preferences prefs,StringBuffer prefName,Map map) {
        // Remembers the prefix length so each key and the child path can be cut back; the finally
        // block restores it even when an exception is thrown.
        int nameLen = prefName.length();
        try {
            String[] keys = prefs.keys();
            for(int i=0;i<keys.length;i++) {
                prefName.append(keys[i]);
                String name = prefName.toString();
                prefName.setLength(nameLen);
                String value = prefs.get(name,null);
                if (value != null)
                    map.put(name,value);
            }
            String[] children = prefs.childrenNames();
            // Child nodes get this node's name and a slash as their prefix, so their keys are
            // looked up and stored under that path.
            prefName.append(prefs.name());
            prefName.append("/");
            for(int i=0;i<children.length;i++) {
                Preferences p = prefs.node(children[i]);
                load(p,prefName,map);
            }
        }
        catch(BackingStoreException e) {
            e.printStackTrace();
        }
        finally {
            prefName.setLength(nameLen);
        }
    }
    public void store(Map map) {
        if (_preferences != null) {
            Iterator i = map.entrySet().iterator();
            while(i.hasNext()) {
                Map.Entry entry = (Map.Entry) i.next();
                // Keys and values are cast to String, so an entry that is not a String throws
                // ClassCastException.
                _preferences.put((String)entry.getKey(),(String)entry.getValue());
            }
        }
    }
}
