// Stand-in for the search indexer's configuration store (outside code, not in the repository).
// It keeps the search settings of each server configuration in one properties file
// (system property cylavan.search.config, default ~/.cylavan-search.properties); no indexer runs.
package com.microfocus.cylavan.search.config;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class CylaVanSearchConfig {

    /** Settings shared by every configuration. */
    public static class AllConfigurationsData {
        int extractDeltaInterval = 300;

        public int getExtractDeltaInterval() { return extractDeltaInterval; }
    }

    private static CylaVanSearchConfig instance;

    private Map<String, ConfigurationsData> configurations = new LinkedHashMap<String, ConfigurationsData>();
    private AllConfigurationsData all = new AllConfigurationsData();

    public static String getConfigFile() {
        return System.getProperty("cylavan.search.config",
                System.getProperty("user.home") + File.separator + ".cylavan-search.properties");
    }

    /** The one store; an unreadable file leaves it empty. */
    public static synchronized CylaVanSearchConfig getCylaVanSearchConfig() {
        if (instance == null) {
            instance = new CylaVanSearchConfig();
            try {
                instance.reloadCylaVanSearchConfigurations();
            } catch (IOException | RuntimeException e) {
                instance.configurations.clear();
            }
        }
        return instance;
    }

    /** No indexer runs beside the stand-in, so there is nothing to monitor. */
    public static void startMonitor() {
    }

    public boolean hasConfigurationsData(String configName) {
        return configurations.containsKey(configName);
    }

    public ConfigurationsData getConfigurationsData(String configName) {
        return configurations.get(configName);
    }

    public AllConfigurationsData getAllConfigurationsData() {
        return all;
    }

    /**
     * Records the search settings of a configuration and saves them. The server GUID comes from
     * cylavan-server-configs.xml in serverConfigPath when that file names the configuration.
     */
    public void createOrUpdateSearchConfiguration(String serverConfigPath, String configName, String searchIndexPath,
            String adminUserName, boolean enabled) throws Exception {
        ConfigurationsData data = configurations.get(configName);
        if (data == null) {
            data = new ConfigurationsData();
            configurations.put(configName, data);
        }
        data.serverGuid = readServerGuid(serverConfigPath, configName, data.serverGuid);
        data.searchIndexPath = searchIndexPath;
        data.serverAdminUser = adminUserName;
        data.enabled = enabled;
        saveDocument();
    }

    /** Keeps the views of each project (objects with getID()) out of the configuration's index. */
    public void applyExcludedProjectsAndViews(String configName, Map<?, ? extends List<?>> excluded) throws Exception {
        ConfigurationsData data = configurations.get(configName);
        if (data == null)
            return;
        data.excludedProjectViews.clear();
        for (Map.Entry<?, ? extends List<?>> e : excluded.entrySet()) {
            List<ConfigurationsData.ExcludedView> views = new ArrayList<ConfigurationsData.ExcludedView>();
            for (Object view : e.getValue())
                views.add(new ConfigurationsData.ExcludedView(idOf(view)));
            data.excludedProjectViews.put(idOf(e.getKey()), views);
        }
    }

    public void updateIndexRebuildFlag(String serverGuid, boolean rebuild) throws IOException {
        for (ConfigurationsData data : configurations.values())
            if (data.serverGuid.equals(serverGuid))
                data.rebuildIndex = rebuild;
        saveDocument();
    }

    public void updateIndexDeltaRefreshInterval(int seconds) throws IOException {
        all.extractDeltaInterval = seconds;
        saveDocument();
    }

    public void reloadCylaVanSearchConfigurations() throws IOException {
        configurations.clear();
        Properties p = new Properties();
        File f = new File(getConfigFile());
        if (f.exists()) {
            try (InputStream in = new FileInputStream(f)) {
                p.load(in);
            }
        }
        all.extractDeltaInterval = Integer.parseInt(p.getProperty("extractDeltaInterval", "300"));
        for (String name : p.getProperty("configurations", "").split("\n")) {
            if (name.length() == 0)
                continue;
            ConfigurationsData d = new ConfigurationsData();
            String k = "config." + name + ".";
            d.serverGuid = p.getProperty(k + "serverGuid", "");
            d.searchIndexPath = p.getProperty(k + "searchIndexPath", "");
            d.serverAdminUser = p.getProperty(k + "serverAdminUser", "");
            d.enabled = Boolean.parseBoolean(p.getProperty(k + "enabled"));
            d.rebuildIndex = Boolean.parseBoolean(p.getProperty(k + "rebuildIndex"));
            d.searchStatus = p.getProperty(k + "searchStatus", d.searchStatus);
            for (String pv : p.getProperty(k + "excluded", "").split(",")) {
                if (pv.length() == 0)
                    continue;
                String[] ids = pv.split(":");
                Integer pid = Integer.valueOf(ids[0]);
                if (!d.excludedProjectViews.containsKey(pid))
                    d.excludedProjectViews.put(pid, new ArrayList<ConfigurationsData.ExcludedView>());
                d.excludedProjectViews.get(pid).add(new ConfigurationsData.ExcludedView(Integer.parseInt(ids[1])));
            }
            configurations.put(name, d);
        }
    }

    public void saveDocument() throws IOException {
        Properties p = new Properties();
        p.setProperty("extractDeltaInterval", Integer.toString(all.extractDeltaInterval));
        p.setProperty("configurations", String.join("\n", configurations.keySet()));
        for (Map.Entry<String, ConfigurationsData> e : configurations.entrySet()) {
            String k = "config." + e.getKey() + ".";
            ConfigurationsData d = e.getValue();
            p.setProperty(k + "serverGuid", d.serverGuid);
            p.setProperty(k + "searchIndexPath", d.searchIndexPath);
            p.setProperty(k + "serverAdminUser", d.serverAdminUser);
            p.setProperty(k + "enabled", Boolean.toString(d.enabled));
            p.setProperty(k + "rebuildIndex", Boolean.toString(d.rebuildIndex));
            p.setProperty(k + "searchStatus", d.searchStatus);
            StringBuilder ex = new StringBuilder();
            for (Map.Entry<Integer, List<ConfigurationsData.ExcludedView>> pv : d.excludedProjectViews.entrySet())
                for (ConfigurationsData.ExcludedView v : pv.getValue())
                    ex.append(ex.length() == 0 ? "" : ",").append(pv.getKey()).append(':').append(v.viewID);
            p.setProperty(k + "excluded", ex.toString());
        }
        try (OutputStream out = new FileOutputStream(getConfigFile())) {
            p.store(out, "CylaVan search configurations");
        }
    }

    private static int idOf(Object o) throws Exception {
        return ((Number)o.getClass().getMethod("getID").invoke(o)).intValue();
    }

    private static String readServerGuid(String serverConfigPath, String configName, String fallback) {
        File f = new File(serverConfigPath, "cylavan-server-configs.xml");
        if (!f.exists())
            return fallback;
        try {
            NodeList configs = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(f)
                    .getElementsByTagName("Configuration");
            for (int i = 0; i < configs.getLength(); i++) {
                Element c = (Element)configs.item(i);
                if (!configName.equals(c.getAttribute("name")))
                    continue;
                NodeList options = c.getElementsByTagName("option");
                for (int j = 0; j < options.getLength(); j++) {
                    Element o = (Element)options.item(j);
                    if ("ServerGuid".equals(o.getAttribute("name")))
                        return o.getAttribute("value");
                }
            }
        } catch (Exception e) {
            // an unreadable file leaves the GUID as it was
        }
        return fallback;
    }
}
