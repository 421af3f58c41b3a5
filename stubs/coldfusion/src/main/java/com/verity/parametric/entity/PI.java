// Stand-in for the search engine's (com.verity) parametric index: the category counts of a
// collection, kept in <collection directory>/pi/categories.properties.
package com.verity.parametric.entity;

import com.verity.parametric.index.PIIndexContext;

import java.io.File;
import java.io.IOException;

public class PI {
    private final File collectionDir;

    public PI(File collectionDir) {
        this.collectionDir = collectionDir;
    }

    public PIIndexContext getPIIndexContext() {
        return new PIIndexContext(collectionDir);
    }

    public void purgeDocuments() throws IOException {
        File f = new File(new File(collectionDir, "pi"), "categories.properties");
        if (f.exists() && !f.delete()) {
            throw new IOException("Cannot purge " + f);
        }
    }

    public void close() {
    }
}
