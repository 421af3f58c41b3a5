// Stand-in for the chart server's (com.gp) servlet engine: the older engine with its settings as
// public fields. SAVE 1 keeps charts in memory, 0 writes them to the "Images" virtual folder;
// CACHESIZE bounds the cache. The timeouts, MAXCHARTS and THROWEXCEPTION are kept as given.
package com.gp.image;

import com.gp.image.server.IcProperties;

public class JSPServerComponent extends ExServerComponent {
    public int CACHESIZE = 100;
    public int MAXCHARTS = 4;
    public long MINTIMEOUT;
    public long MAXTIMEOUT;
    public long REFRESH;
    public int SAVE = 1;
    public boolean THROWEXCEPTION;
    public final IcProperties fontMap = new IcProperties();
    public final IcProperties mime = new IcProperties();
    public final IcProperties vdTable = new IcProperties();

    protected void configure() {
        images.configure(SAVE != 0, vdTable.get("Images"), CACHESIZE);
    }
}
