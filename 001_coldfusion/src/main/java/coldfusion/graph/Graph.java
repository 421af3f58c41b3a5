/*
 * Collects the look and the data series of one chart through setters and renders them as two XML
 * strings: getWebChartsStyleXml for appearance, and getWebChartsContentXml for the chart type and
 * the points of each series. Fields start with the defaults shown, a 320 by 240 bar chart in PNG.
 * Only some fields appear in the XML; the image format, size and URL are exposed through getters
 * instead.
 */
package coldfusion.graph;

import java.util.ArrayList;
import java.util.List;

/**
 * The settings and data of one chart (cfgraph), written as the chart server's style and content
 * XML.
 */
public class Graph
{
    /**
     * GraphDataSeries in the order added; their 1-based positions name them in the content XML.
     */
    private final List series = new ArrayList();
    private String chartType = "bar";
    private String font = "Arial";
    private int fontSize = 11;
    private String foregroundColor = "black";
    private String gridColor = "black";
    private String innerColor = "white";
    private String outerColor = "white";
    private String pieSliceStyle = "solid";
    private String tipStyle = "mouseover";
    private String imageFormat = "png";
    private String url;
    private String xAxisType = "category";
    private String yAxisType = "scale";
    private int graphHeight = 240;
    private int graphWidth = 320;
    private int numGridlines;
    private boolean hasLegend;
    private boolean is3D;
    private boolean rotated;
    private boolean showBorder;
    private boolean showXAxisLabels = true;
    private boolean showYGridlines;
    private boolean sortColumnNames;
    /**
     * Null until set; the style XML includes scaleFrom and scaleTo only when they are not null.
     */
    private Double scaleFrom;
    private Double scaleTo;

    public void addDataSeries(GraphDataSeries s) { series.add(s); }
    public void setChartType(String t) { this.chartType = t; }
    public void setFont(String f) { this.font = f; }
    public void setFontSize(int s) { this.fontSize = s; }
    public void setForegroundColor(String c) { this.foregroundColor = c; }
    public void setGridColor(String c) { this.gridColor = c; }
    public void setInnerColor(String c) { this.innerColor = c; }
    public void setOuterColor(String c) { this.outerColor = c; }
    public void setPieSliceStyle(String s) { this.pieSliceStyle = s; }
    public void setTipStyle(String s) { this.tipStyle = s; }
    public void setImageFormat(String f) { this.imageFormat = f; }
    public String getImageFormat() { return imageFormat; }
    public void setUrl(String u) { this.url = u; }
    public String getUrl() { return url; }
    public void setXAxisType(String t) { this.xAxisType = t; }
    public void setYAxisType(String t) { this.yAxisType = t; }
    public void setGraphHeight(int h) { this.graphHeight = h; }
    public int getGraphHeight() { return graphHeight; }
    public void setGraphWidth(int w) { this.graphWidth = w; }
    public int getGraphWidth() { return graphWidth; }
    public void setNumGridelines(int n) { this.numGridlines = n; }
    public void setHasLegend(boolean b) { this.hasLegend = b; }
    public void setIs3D(boolean b) { this.is3D = b; }
    public void setRotated(boolean b) { this.rotated = b; }
    public void setShowBorder(boolean b) { this.showBorder = b; }
    public void setShowXAxisLabels(boolean b) { this.showXAxisLabels = b; }
    public void setShowYGridlines(boolean b) { this.showYGridlines = b; }
    public void setSortColumnNames(boolean b) { this.sortColumnNames = b; }
    public void setScaleFrom(double d) { this.scaleFrom = new Double(d); }
    public void setScaleTo(double d) { this.scaleTo = new Double(d); }

    /**
     * Escapes & first so the entities added for quotes and < are not escaped again, letting the
     * result sit inside a double-quoted attribute; null becomes an empty value.
     */
    private static String attr(String s)
    {
        return s == null ? "" : s.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;");
    }

    public String getWebChartsStyleXml()
    {
        // Each optional piece opens with the closing quote of the attribute before it; with
        // setScaleFrom(0) the output gains scaleFrom="0.0", Double's text form.
        return "<style showLegend=\"" + hasLegend + "\" backgroundColor=\"" + attr(outerColor)
            + "\" font=\"" + attr(font) + "\" fontSize=\"" + fontSize + "\" foregroundColor=\"" + attr(foregroundColor)
            + "\" gridColor=\"" + attr(gridColor) + "\" showYGridlines=\"" + showYGridlines + "\" gridlines=\"" + numGridlines
            + "\" showBorder=\"" + showBorder + "\" showXAxisLabels=\"" + showXAxisLabels
            + (scaleFrom != null ? "\" scaleFrom=\"" + scaleFrom : "") + (scaleTo != null ? "\" scaleTo=\"" + scaleTo : "")
            + "\" tipStyle=\"" + attr(tipStyle) + "\"/>";
    }

    public String getWebChartsContentXml()
    {
        // The type is lower-cased; a rotated bar chart becomes "horizontalbar", while other
        // rotated types stay as they are.
        String type = chartType == null ? "bar" : chartType.toLowerCase();
        if (rotated && type.equals("bar"))
            type = "horizontalbar";
        StringBuffer sb = new StringBuffer("<chart type=\"").append(attr(type)).append("\" is3D=\"").append(is3D).append("\">");
        for (int i = 0; i < series.size(); i++)
        {
            GraphDataSeries s = (GraphDataSeries) series.get(i);
            sb.append("<series name=\"series").append(i + 1).append("\">");
            // getPoints builds a new list on each call, so the sort below reorders only this
            // output, not the series.
            List points = s.getPoints();
            // Labels compare without regard to case, and Collections.sort is stable, so equal
            // labels keep their order.
            if (sortColumnNames)
                java.util.Collections.sort(points, new java.util.Comparator()
                {
                    public int compare(Object a, Object b)
                    {
                        return ((GraphDataPoint) a).item.compareToIgnoreCase(((GraphDataPoint) b).item);
                    }
                });
            for (int j = 0; j < points.size(); j++)
            {
                GraphDataPoint p = (GraphDataPoint) points.get(j);
                // Values use Java's double text, so 5 is written "5.0".
                sb.append("<point label=\"").append(attr(p.item)).append("\" value=\"").append(p.value).append("\"/>");
            }
            sb.append("</series>");
        }
        return sb.append("</chart>").toString();
    }
}
