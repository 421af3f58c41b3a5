// Stand-in for the search engine's (com.verity) workspace: opens the registered collections of one
// locale on the in-process search server.
package com.verity.organize;

import com.verity.api.administration.VAdministration;
import com.verity.coll.VCollection;
import com.verity.parametric.entity.PI;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class WorkSpace {
    private final String locale;
    private final List<VCollection> open = new ArrayList<>();

    public WorkSpace(String locale) {
        this.locale = locale;
    }

    public String getLocale() {
        return locale;
    }

    public VCollection getCollection(String name) throws IOException {
        String[] c = VAdministration.lookup(name);
        if (c == null) {
            throw new IOException("No such collection: " + name);
        }
        VCollection coll = new VCollection(c[4], new File(c[0]));
        open.add(coll);
        return coll;
    }

    /** The collection's parametric (category) index, or null when it was made without categories. */
    public PI getPI(String name) throws IOException {
        String[] c = VAdministration.lookup(name);
        if (c == null) {
            throw new IOException("No such collection: " + name);
        }
        File pi = new File(c[0], "pi");
        return pi.isDirectory() ? new PI(new File(c[0])) : null;
    }

    public void close() throws IOException {
        for (VCollection c : open) {
            c.close();
        }
        open.clear();
    }
}
