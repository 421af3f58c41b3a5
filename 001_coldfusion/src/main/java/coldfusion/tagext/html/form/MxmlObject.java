package coldfusion.tagext.html.form;

import coldfusion.runtime.CFPage;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The MXML document of a Flash form: its controls and the Flash variables passed to it. */
public class MxmlObject
{
    public Boolean accessible;
    private final List controls = new ArrayList();
    private final Map flashVarProps = new LinkedHashMap();

    public void addCalendar(CalendarTag tag)
    {
        StringBuffer sb = new StringBuffer("<mx:DateChooser id=\"");
        sb.append(CFPage.HTMLEditFormat(tag.getName())).append('"');
        if (tag.getWidth() != null) sb.append(" width=\"").append(tag.getWidth()).append('"');
        if (tag.getHeight() != null) sb.append(" height=\"").append(tag.getHeight()).append('"');
        sb.append("/>");
        controls.add(sb.toString());
    }

    public Map getFlashVarProps()
    {
        return flashVarProps;
    }

    public String toString()
    {
        StringBuffer sb = new StringBuffer("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
        sb.append("<mx:Application xmlns:mx=\"http://www.macromedia.com/2003/mxml\">\n");
        for (int i = 0; i < controls.size(); i++)
            sb.append("  ").append(controls.get(i)).append('\n');
        sb.append("</mx:Application>\n");
        return sb.toString();
    }
}
