// Stand-in for the search indexer's per-configuration settings (outside code, not in the
// repository). Held and saved by CylaVanSearchConfig.
package com.microfocus.cylavan.search.config;

import com.microfocus.cylavan.search.event.SearchIndexEvent;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ConfigurationsData {

    /** A view left out of the index. */
    public static class ExcludedView {
        public int viewID;

        public ExcludedView(int viewID) {
            this.viewID = viewID;
        }
    }

    String serverGuid = "";
    String searchIndexPath = "";
    String serverAdminUser = "";
    boolean enabled;
    boolean rebuildIndex;
    String searchStatus = SearchIndexEvent.Stage.NOT_STARTED.toString();
    Map<Integer, List<ExcludedView>> excludedProjectViews = new LinkedHashMap<Integer, List<ExcludedView>>();
    List<Integer> excludedProjects = new ArrayList<Integer>();

    public String getServerGuid() { return serverGuid; }

    public String getSearchIndexPath() { return searchIndexPath; }

    public String getServerAdminUser() { return serverAdminUser; }

    public boolean isEnabled() { return enabled; }

    public String getSearchStatus() { return searchStatus; }

    public Map<Integer, List<ExcludedView>> getExcludedProjectViews() { return excludedProjectViews; }

    public List<Integer> getExcludedProjects() { return excludedProjects; }
}
