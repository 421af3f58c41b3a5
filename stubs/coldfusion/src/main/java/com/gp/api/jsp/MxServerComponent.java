// Stand-in for the chart server's (com.gp) newer engine: one per web application. Charts are
// drawn by ChartImages (JFreeChart) from the model XML and kept in memory or in the "Images"
// folder, as the properties say, under an id ending in the image extension.
package com.gp.api.jsp;

import com.gp.image.server.ChartImages;

import javax.servlet.ServletContext;

public class MxServerComponent {
    private static final String ATTRIBUTE = MxServerComponent.class.getName();
    private static MxServerComponent noContext;

    private final MxServerProperties properties = new MxServerProperties();
    private final ChartImages images = new ChartImages();

    public static synchronized MxServerComponent getDefaultInstance(ServletContext context) {
        if (context == null) {
            if (noContext == null) {
                noContext = new MxServerComponent();
            }
            return noContext;
        }
        MxServerComponent c = (MxServerComponent) context.getAttribute(ATTRIBUTE);
        if (c == null) {
            c = new MxServerComponent();
            context.setAttribute(ATTRIBUTE, c);
        }
        return c;
    }

    public MxServerProperties getProperties() {
        return properties;
    }

    public MxChartDescription newImageSpec() {
        return new MxChartDescription();
    }

    private void configure() {
        images.configure(properties.cache == MxServerProperties.Cache.MEMORY,
                properties.folders.get("Images"), properties.cacheSize);
    }

    public byte[] getBytes(MxChartDescription d) {
        return images.render(d.type, d.width, d.height, d.style, d.model, false).bytes;
    }

    public String getImageTag(MxChartDescription d, String path) {
        configure();
        return images.imageTag(images.render(d.type, d.width, d.height, d.style, d.model, false), path, null);
    }

    public byte[] getCachedBytes(String id) {
        configure();
        return images.cached(id);
    }

    public void gc() {
        images.trim();
    }
}
