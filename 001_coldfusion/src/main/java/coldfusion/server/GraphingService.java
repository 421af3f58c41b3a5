package coldfusion.server;

import javax.servlet.ServletContext;

/** Draws charts and keeps the drawn images for the chart servlet. */
public interface GraphingService
{
    String getCachePath();

    /** Draws a chart and returns the HTML that shows it (an image tag pointing at the chart servlet). */
    String generateGraph(String graphType, int height, int width, String contextPath, String url,
                         String xmlStyle, String xmlContents);

    byte[] getGraphData(String graphId, ServletContext context, boolean fromCache) throws java.io.IOException;
}
