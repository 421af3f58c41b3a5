// Stand-in for the search engine's (com.verity) indexing-status listener: told the outcome of each
// submitted batch (or single change) of a collection.
package com.verity.coll.event;

public interface VCollectionStatusListener {
    void indexingStatus(VCollectionIndexingStatus status);
}
