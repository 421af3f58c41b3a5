// Stand-in for the Flash form compiler's (flex.compiler) source cache entry: one compiled inline
// MXML source with the URI of its movie.
package flex.compiler;

import flex.server.j2ee.PluginProfile;

public class SourceCacheEntry {
    final String source;
    public final Object client;
    public final String swfUri;
    public final String id;
    public final String path;
    public final String key;
    public final String dependencyKey;
    public String widthPercent;
    public String heightPercent;
    public PluginProfile pluginProfile = new PluginProfile();

    public SourceCacheEntry(String source, Object client, String swfUri, String id, String path, String key,
            String dependencyKey) {
        this.source = source;
        this.client = client;
        this.swfUri = swfUri;
        this.id = id;
        this.path = path;
        this.key = key;
        this.dependencyKey = dependencyKey;
    }
}
