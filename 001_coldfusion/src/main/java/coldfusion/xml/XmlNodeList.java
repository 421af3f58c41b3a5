package coldfusion.xml;

import java.util.ArrayList;
import org.w3c.dom.Node;

/** A list of XML nodes, as a page sees the result of an XML search. */
public class XmlNodeList extends ArrayList
{
    /** A deep copy: every node is cloned with its children. */
    public XmlNodeList Duplicate()
    {
        XmlNodeList copy = new XmlNodeList();
        for (int i = 0; i < size(); i++)
        {
            Object o = get(i);
            copy.add(o instanceof Node ? ((Node) o).cloneNode(true) : o);
        }
        return copy;
    }

    public String toString()
    {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < size(); i++)
        {
            Object o = get(i);
            sb.append(o instanceof Node ? ((Node) o).getTextContent() : String.valueOf(o));
        }
        return sb.toString();
    }
}
