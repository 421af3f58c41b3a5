/*
 * Builds the MXML text of a Flash form. Controls are added as ready-made element strings, and
 * toString wraps them, in the order they were added, in an Application element. The Flash
 * variables map is filled by callers and read by MxmlOutput when the movie is compiled.
 */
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
        // The width and height attributes are left out when the tag has none.
        if (tag.getWidth() != null) sb.append(" width=\"").append(tag.getWidth()).append('"');
        if (tag.getHeight() != null) sb.append(" height=\"").append(tag.getHeight()).append('"');
        sb.append("/>");
        controls.add(sb.toString());
    }

    /** Adds the MXML of a control of the form from the data it handed the form. */
    public void addControl(FormFieldData data)
    {
        String id = " id=\"" + CFPage.HTMLEditFormat(data.name) + '"';
        // A null value leaves out the text attribute entirely rather than writing an empty one.
        String text = data.value == null ? "" : " text=\"" + CFPage.HTMLEditFormat(data.value) + '"';
        // The order of the checks picks the element; data of any other FormFieldData type adds no
        // control.
        if (data instanceof CalendarTagData)
            controls.add("<mx:DateChooser" + id + "/>");
        else if (data instanceof TextinputTagData)
            controls.add("<mx:TextInput" + id + text + "/>");
        else if (data instanceof TextareaTagData)
            controls.add("<mx:TextArea" + id + text + "/>");
        else if (data instanceof SelectTagData)
        {
            StringBuffer sb = new StringBuffer("<mx:ComboBox").append(id).append("><mx:dataProvider><mx:Array>");
            List options = ((SelectTagData) data).getMergedOptions();
            // Null options give an empty dataProvider. Each option is a Map whose "label" and
            // "data" entries become the object's attributes: label Red and data r give <mx:Object
            // label="Red" data="r"/>.
            for (int i = 0; options != null && i < options.size(); i++)
            {
                Map o = (Map) options.get(i);
                sb.append("<mx:Object label=\"").append(CFPage.HTMLEditFormat(o.get("label")))
                    .append("\" data=\"").append(CFPage.HTMLEditFormat(o.get("data"))).append("\"/>");
            }
            controls.add(sb.append("</mx:Array></mx:dataProvider></mx:ComboBox>").toString());
        }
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
