// Stand-in for the search engine's (com.verity) collection statistics: the index statistics plus
// the number of live documents, read from the collection's Lucene index.
package com.verity.api.administration.support;

import java.io.File;
import java.io.IOException;

import org.apache.lucene.index.DirectoryReader;
import org.apache.lucene.store.Directory;
import org.apache.lucene.store.FSDirectory;

public class CollectionStatistics extends IndexStatistics {
    public CollectionStatistics(String alias, File path, String locale) {
        super(alias, path, locale);
    }

    public long getNumberLiveDocuments() {
        File index = new File(path, "index");
        try (Directory dir = FSDirectory.open(index.toPath())) {
            if (!DirectoryReader.indexExists(dir)) {
                return 0L;
            }
            try (DirectoryReader r = DirectoryReader.open(dir)) {
                return r.numDocs();
            }
        } catch (IOException e) {
            return 0L;
        }
    }
}
