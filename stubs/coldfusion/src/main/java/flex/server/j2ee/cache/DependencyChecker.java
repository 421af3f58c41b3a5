// Stand-in for the Flash form compiler's (flex.server.j2ee.cache) dependency checker: tells whether
// a file a movie was compiled from changed since a given time.
package flex.server.j2ee.cache;

import java.io.File;

public class DependencyChecker {
    private static final DependencyChecker CHECKER = new DependencyChecker();

    public static DependencyChecker getChecker() {
        return CHECKER;
    }

    public boolean isStale(String path, long compiledAt) {
        return path != null && new File(path).lastModified() > compiledAt;
    }
}
