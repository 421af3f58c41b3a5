/*
 * Gathers classpath entries as file paths in first-added order with duplicates dropped, and
 * converts them to file URLs in that order. It also keeps a separate list of excluded entries that
 * can be queried.
 */
package com.elsanex.designer.builder;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

final class ClasspathCollector {

    private List paths = new ArrayList();
    private Set seenPaths = new HashSet();

    private List excluded;

    public final void addPath(String path) {
        // Set.add returns false for a path already seen, so adding "a", "b", "a" leaves paths as
        // "a", "b".
        if(seenPaths.add(path)) {
            paths.add(path);
        }
    }

    public final void exclude(String path) {
        // The list is created lazily; isExcluded answers false while nothing has been excluded.
        if(this.excluded == null) {
            this.excluded = new ArrayList();
        }
        this.excluded.add(path);
    }

    public final boolean isExcluded(String entry) {
        if(this.excluded != null && this.excluded.contains(entry)) {
            return true;
        }
        else {
            return false;
        }
    }

    public final String[] getPaths() {
        return (String[]) paths.toArray(new String[paths.size()]);
    }

    public final URL[] toUrls() throws MalformedURLException {
        URL[] urls = new URL[paths.size()];
        for(int i = 0, size = paths.size(); i < size; i++) {
            urls[i] = new File((String) paths.get(i)).toURL();
        }
        return urls;
    }

}
