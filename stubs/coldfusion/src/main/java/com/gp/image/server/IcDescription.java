// Stand-in for the chart server's (com.gp) older chart request: size, image format (type), style
// XML (xstl), content XML (xcnt) and the link the image points at (href).
package com.gp.image.server;

public class IcDescription {
    public int width = 400;
    public int height = 300;
    public String type = "png";
    public String xstl;
    public String xcnt;
    public String href;
}
