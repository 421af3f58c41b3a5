// Stand-in for the Flash form compiler's (flex.compiler) servlet-side compiler: checks the source
// of a cache entry, puts the result in the handler and the content cache, and answers null when
// the MXML has errors (which go to the handler).
package flex.compiler;

import com.opensymphony.oscache.base.Cache;

import flex.server.j2ee.cache.DependencyChecker;

import java.io.IOException;

public class J2eeMxmlCompiler extends MxmlCompiler {
    public Object compileSourceEntry(SourceCacheEntry entry, Stage stage, HtmlFragmentOutputHandler handler,
            DependencyChecker checker, Cache contentCache) throws IOException {
        String error = check(entry.source);
        if (error != null) {
            handler.addError((stage.description == null ? "" : stage.description + ": ") + error);
            return null;
        }
        handler.swf = entry.source;
        if (contentCache != null) {
            contentCache.putInCache(entry.swfUri, entry.source);
        }
        return entry;
    }
}
