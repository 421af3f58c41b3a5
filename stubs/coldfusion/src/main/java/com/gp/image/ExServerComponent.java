// Stand-in for the chart server's (com.gp) older engine. Charts are drawn by ChartImages
// (JFreeChart) from the content XML. No licence key is recognised by this stand-in, so every
// chart it draws carries an "Unlicensed chart engine" note.
package com.gp.image;

import com.gp.image.server.ChartImages;
import com.gp.image.server.IcDescription;

public class ExServerComponent {
    protected final ChartImages images = new ChartImages();
    private boolean initialized;
    private String license;

    public void init() {
        initialized = true;
    }

    /** Keeps the key; no key is valid for this stand-in, so the engine stays unlicensed. */
    public void setLicense(String key) {
        this.license = key;
    }

    protected boolean isLicensed() {
        return false;
    }

    public IcDescription newImageSpec() {
        return new IcDescription();
    }

    protected void configure() {
    }

    public byte[] getBytes(IcDescription d) {
        return images.render(d.type, d.width, d.height, d.xstl, d.xcnt, !isLicensed()).bytes;
    }

    public String getImageTag(IcDescription d, String path) {
        configure();
        return images.imageTag(images.render(d.type, d.width, d.height, d.xstl, d.xcnt, !isLicensed()), path, d.href);
    }

    public byte[] getCachedBytes(String id) {
        configure();
        return images.cached(id);
    }

    public void gc() {
        configure();
        images.trim();
    }
}
