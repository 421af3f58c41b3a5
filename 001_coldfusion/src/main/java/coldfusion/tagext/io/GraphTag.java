/*
 * Collects chart settings from tag attributes into one Graph that holds a single GraphDataSeries,
 * then renders the chart when the tag ends. Setters map attribute values onto Graph or series
 * calls, sometimes onto several properties at once. Data comes from a named query or from points
 * passed to addDataPoint. doEndTag turns the Graph into style and content XML, asks the graphing
 * service for an image tag and writes it out, wrapping it as active content for Internet Explorer
 * when the format is flash. reset builds fresh objects at construction and on release, so the
 * setters always find non-null targets.
 */
package coldfusion.tagext.io;

import coldfusion.graph.Graph;
import coldfusion.graph.GraphDataPoint;
import coldfusion.graph.GraphDataSeries;
import coldfusion.runtime.NeoException;
import coldfusion.runtime.NeoPageContext;
import coldfusion.runtime.Scope;
import coldfusion.server.GraphingService;
import coldfusion.server.ServiceFactory;
import coldfusion.sql.QueryTable;
import coldfusion.tagext.GenericTag;
import coldfusion.tagext.html.form.JavascriptHelper;

import java.io.IOException;

import javax.servlet.jsp.tagext.BodyTag;
import javax.servlet.jsp.tagext.TagSupport;

public class GraphTag extends GenericTag implements BodyTag
{
  /**
   * Recreated by reset. The series in _dataSeries is the one added to this graph, so series
   * setters change what the graph draws.
   */
  private Graph _graph;
  private String _format;
  private GraphDataSeries _dataSeries;
  /**
   * Set by setFill choosing an area series, so that a later setType("line") does not overwrite the
   * series type.
   */
  private boolean _isFillSet = false;

  public static class GraphIOException extends NeoException
  {
    private final GraphTag owner;

    GraphIOException(GraphTag owner, Throwable th)
    {
      super(th);
      this.owner = owner;
    }
  }

  public static class GraphQueryException extends NeoException
  {
    public String query;
    private final GraphTag owner;

    GraphQueryException(GraphTag owner, String qry)
    {
      this.owner = owner;
      this.query = qry;
    }
  }

  public GraphTag()
  {
    reset();
  }

  /**
   * Order with setFill matters only for "line": fill then line keeps AREA, and line then fill also
   * ends as AREA, because setFill always writes the series type. Every other type overwrites AREA
   * on the series.
   */
  public void setType(String type)
  {
    // Matching ignores case. horizontalBar is drawn as a bar chart with the graph rotated.
    if (type.equalsIgnoreCase("horizontalBar"))
    {
      this._graph.setChartType("bar");
      this._graph.setRotated(true);
      this._dataSeries.setChartType("bar");
    }
    else if (type.equalsIgnoreCase("pie"))
    {
      this._graph.setChartType(type);
      this._graph.setPieSliceStyle("solid");
      this._dataSeries.setChartType(type);
    }
    else if (type.equalsIgnoreCase("line"))
    {
      this._graph.setChartType(type);
      if (!this._isFillSet)
        this._dataSeries.setChartType(type);
    }
    else
    {
      this._graph.setChartType(type);
      this._dataSeries.setChartType(type);
    }
  }

  public void setQuery(String queryName)
  {
    Object query = this.pageContext.findAttribute(queryName);
    // A missing name and an attribute of another type both raise GraphQueryException, which
    // carries the name.
    if ((query == null) || (!(query instanceof QueryTable)))
      throw new GraphQueryException(this, queryName);
    this._dataSeries.setQuery((QueryTable)query);
  }

  public void setItemColumn(String itemColumn)
  {
    this._dataSeries.setItemColumn(itemColumn);
  }

  public void setValueColumn(String valueColumn)
  {
    this._dataSeries.setValueColumn(valueColumn);
  }

  /**
   * "yes" shows value tips on mouse down and "rollover" shows them on mouse over. Any other value,
   * "no" included, turns them off.
   */
  public void setShowValueLabel(String showValueLabel)
  {
    if (showValueLabel.equalsIgnoreCase("yes"))
      this._graph.setTipStyle("mousedown");
    else if (showValueLabel.equalsIgnoreCase("rollover"))
      this._graph.setTipStyle("mouseover");
    else
      this._graph.setTipStyle("none");
  }

  /**
   * Value labels, item labels and the legend all set the same Graph font, so whichever of these
   * setters runs last wins. The two size setters likewise share setFontSize.
   */
  public void setValueLabelFont(String font)
  {
    this._graph.setFont(font);
  }

  public void setValueLabelSize(int fontSize)
  {
    this._graph.setFontSize(fontSize);
  }

  public void setValueLocation(String valueLocation)
  {
  }

  public void setScaleFrom(int scaleFrom)
  {
    // The int is widened to a double for the Graph, so 10 becomes 10.0.
    this._graph.setScaleFrom(new Integer(scaleFrom).doubleValue());
  }

  public void setScaleTo(int scaleTo)
  {
    this._graph.setScaleTo(new Integer(scaleTo).doubleValue());
  }

  public void setShowItemLabel(String showItemLabel)
  {
    if (showItemLabel.equalsIgnoreCase("yes"))
      this._graph.setShowXAxisLabels(true);
    else
      this._graph.setShowXAxisLabels(false);
  }

  public void setItemLabelFont(String font)
  {
    this._graph.setFont(font);
  }

  public void setItemLabelSize(int fontSize)
  {
    this._graph.setFontSize(fontSize);
  }

  public void setItemLabelOrientation(String orientation)
  {
  }

  public void setTitle(String title)
  {
  }

  public void setTitleFont(String titleFont)
  {
  }

  /**
   * The Graph receives the value as given, while _format keeps a trimmed lower-case copy, so
   * doEndTag matches " Flash " as "flash".
   */
  public void setFileFormat(String format)
  {
    this._graph.setImageFormat(format);
    this._format = format.trim().toLowerCase();
  }

  public void setBarSpacing(int spacing)
  {
  }

  public void setGraphHeight(int height)
  {
    this._graph.setGraphHeight(height);
  }

  public void setGraphWidth(int width)
  {
    this._graph.setGraphWidth(width);
  }

  public void setBackgroundColor(String color)
  {
    this._graph.setInnerColor(color);
    this._graph.setOuterColor(color);
  }

  public void setBorderColor(String color)
  {
    this._graph.setForegroundColor(color);
    this._graph.setGridColor(color);
  }

  /**
   * Any nonzero width, negative ones included, only turns the border on; the width itself is not
   * passed on.
   */
  public void setBorderWidth(int borderWidth)
  {
    if (borderWidth == 0)
      this._graph.setShowBorder(false);
    else
      this._graph.setShowBorder(true);
  }

  /**
   * Any nonzero depth, negative ones included, only switches 3D on; the depth value itself is
   * dropped.
   */
  public void setDepth(int depth)
  {
    if (depth == 0)
      this._graph.setIs3D(false);
    else
      this._graph.setIs3D(true);
  }

  public void setColorList(String colorList)
  {
    this._dataSeries.setColorList(colorList);
  }

  public void setGridlines(int numGridlines)
  {
    // Zero or a negative count leaves the reset defaults of no Y gridlines and a count of 2. A
    // positive count n is stored as n + 2, so 4 gives 6.
    if (numGridlines > 0)
    {
      this._graph.setShowYGridlines(true);
      this._graph.setNumGridelines(numGridlines + 2);
    }
  }

  public void setLineColor(String color)
  {
    this._dataSeries.setForeColor(color);
  }

  public void setLineWidth(String lineWidth)
  {
  }

  public void setFill(String fill)
  {
    if (fill.equalsIgnoreCase("yes"))
    {
      this._isFillSet = true;
      this._dataSeries.setChartType("AREA");
    }
  }

  public void setShowLegend(String showLegend)
  {
    // Any of the four positions, in any case, turns the legend on. The position itself is dropped,
    // and any other value hides the legend.
    if ((showLegend.equalsIgnoreCase("above")) || (showLegend.equalsIgnoreCase("below")) || (showLegend.equalsIgnoreCase("left")) || (showLegend.equalsIgnoreCase("right")))
      this._graph.setHasLegend(true);
    else
      this._graph.setHasLegend(false);
  }

  public void setLegendFont(String font)
  {
    this._graph.setFont(font);
  }

  public void setUrl(String url)
  {
    this._graph.setUrl(url);
  }

  public void setUrlColumn(String urlColumn)
  {
  }

  public void setXAxisType(String type)
  {
    this._graph.setXAxisType(type.toLowerCase());
  }

  public void setYAxisType(String type)
  {
    this._graph.setYAxisType(type.toLowerCase());
  }

  public int doStartTag()
  {
    // 2 is BodyTag.EVAL_BODY_BUFFERED, so the body is evaluated into a buffer.
    return 2;
  }

  public int doEndTag()
  {
    try
    {
      String graphStyle = this._graph.getWebChartsStyleXml();
      String graphContent = this._graph.getWebChartsContentXml();
      // A null URL is sent to the service as an empty string.
      String url = this._graph.getUrl() != null ? this._graph.getUrl() : "";
      debug(new StringBuffer().append("GraphTag, xmlStyle: ").append(graphStyle).toString());
      debug(new StringBuffer().append("GraphTag, xmlContent: ").append(graphContent).toString());
      GraphingService graphService = ServiceFactory.getGraphingService();
      String imageTag = graphService.generateGraph(_graph.getImageFormat(), _graph.getGraphHeight(), _graph.getGraphWidth(), request.getContextPath(), url, graphStyle, graphContent);

      Scope scope = (Scope)((NeoPageContext)this.pageContext).SymTab_findBuiltinScope("CGI");
      // The user agent comes from the CGI scope. When it is missing, the plain image tag is
      // written.
      String userAgent = (String)scope.get("HTTP_USER_AGENT");
      // Internet Explorer gets the flash graph wrapped as active content, with a NOSCRIPT fallback
      if ((userAgent != null) && (userAgent.indexOf("MSIE") != -1) && ("flash".equals(this._format)))
      {
        out.print(new StringBuffer().append("<NOSCRIPT>\n").append(imageTag).append("\n</NOSCRIPT>\n").toString());
        out.print(JavascriptHelper.wrapActiveContent(imageTag));
      }
      else
      {
        out.print(imageTag);
      }
      // 6 is Tag.EVAL_PAGE, so the rest of the page is processed.
      return 6;
    }
    catch (IOException ioe)
    {
      // Write failures are rethrown as GraphIOException tied to this tag.
      throw new GraphIOException(this, ioe);
    }
  }

  protected void addDataPoint(GraphDataPoint dp)
  {
    // Null points are ignored rather than added to the series.
    if (dp != null)
      this._dataSeries.addDataPoint(dp);
  }

  public void release()
  {
    // reset runs before super.release, so a reused instance starts from a new Graph with default
    // gridlines and the fill flag cleared.
    reset();
    super.release();
  }

  protected void reset()
  {
    this._graph = new Graph();
    this._dataSeries = new GraphDataSeries();
    this._graph.addDataSeries(this._dataSeries);

    // Defaults that setGridlines overrides only when it is given a positive count.
    this._graph.setNumGridelines(2);
    this._graph.setShowYGridlines(false);
    this._graph.setSortColumnNames(false);
    this._isFillSet = false;
  }
}
