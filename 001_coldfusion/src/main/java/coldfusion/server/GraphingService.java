package coldfusion.server;

import javax.servlet.ServletContext;

/** Draws charts and keeps the drawn images for the chart servlet. */
public interface GraphingService
{
    String getCachePath();

    byte[] getGraphData(String graphId, ServletContext context, boolean fromCache);
}
