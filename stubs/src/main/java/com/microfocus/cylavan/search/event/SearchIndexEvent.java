// Stand-in for the search indexer's event type (outside code, not in the repository): only the
// index stages that the admin tool names.
package com.microfocus.cylavan.search.event;

public class SearchIndexEvent {

    /** Stages of building a search index. */
    public enum Stage {
        NOT_STARTED
    }
}
