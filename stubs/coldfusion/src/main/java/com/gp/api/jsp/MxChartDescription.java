// Stand-in for the chart server's (com.gp) chart request: size, image format (type), style XML,
// model XML and the selected row/column.
package com.gp.api.jsp;

public class MxChartDescription {
    public int width = 400;
    public int height = 300;
    public String type = "png";
    public String style;
    public String model;
    public int rsel = -1;
    public int csel;
}
