// Stand-in for the search engine's (com.verity) parametric indexer: counts the documents of each
// category (CF_ENUM_CATEGORY, comma separated) and category-tree path (CF_TREE_CATEGORY) of the
// collection's Lucene index into <collection directory>/pi/categories.properties.
package com.verity.parametric.index;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Properties;

import org.apache.lucene.document.Document;
import org.apache.lucene.index.DirectoryReader;
import org.apache.lucene.index.StoredFields;
import org.apache.lucene.store.Directory;
import org.apache.lucene.store.FSDirectory;

public class PIIndexContext {
    private final File collectionDir;

    public PIIndexContext(File collectionDir) {
        this.collectionDir = collectionDir;
    }

    public void indexFromCollection() throws IOException {
        Properties counts = new Properties();
        try (Directory dir = FSDirectory.open(new File(collectionDir, "index").toPath())) {
            if (DirectoryReader.indexExists(dir)) {
                try (DirectoryReader r = DirectoryReader.open(dir)) {
                    StoredFields stored = r.storedFields();
                    for (int i = 0; i < r.maxDoc(); i++) {
                        Document d = stored.document(i);
                        String cats = d.get("CF_ENUM_CATEGORY");
                        if (cats != null) {
                            for (String c : cats.split(",")) {
                                count(counts, "category." + c.trim());
                            }
                        }
                        String tree = d.get("CF_TREE_CATEGORY");
                        if (tree != null) {
                            count(counts, "tree." + tree.trim());
                        }
                    }
                }
            }
        }
        File pi = new File(collectionDir, "pi");
        pi.mkdirs();
        try (OutputStream out = new FileOutputStream(new File(pi, "categories.properties"))) {
            counts.store(out, "documents per category");
        }
    }

    private static void count(Properties counts, String key) {
        if (key.endsWith(".")) {
            return;
        }
        counts.setProperty(key, String.valueOf(Integer.parseInt(counts.getProperty(key, "0")) + 1));
    }
}
