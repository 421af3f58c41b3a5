/*
 * Parses a WDDX packet into runtime values. deserialize builds a DOM with DOCTYPE declarations
 * refused, finds the first data element and passes its first child element to read, which recurses
 * through arrays and structures. Scalars become a String, Double, Boolean, parsed date or byte
 * array, and null becomes Java null.
 */
package coldfusion.wddx;

import coldfusion.runtime.Array;
import coldfusion.runtime.CFPage;
import coldfusion.runtime.Struct;

import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/** Reads the value of a WDDX packet. */
public class WddxDeserializer
{
    public Object deserialize(InputSource in) throws Exception
    {
        DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
        f.setExpandEntityReferences(false);
        f.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        Element root = f.newDocumentBuilder().parse(in).getDocumentElement();
        // getElementsByTagName searches the whole tree, so the first data element in document
        // order is used wherever it sits.
        NodeList data = root.getElementsByTagName("data");
        if (data.getLength() == 0)
            throw new IllegalArgumentException("WDDX packet has no data");
        Element first = firstChild((Element) data.item(0));
        // An empty data element gives null rather than an error.
        return first == null ? null : read(first);
    }

    private static Element firstChild(Element e)
    {
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling())
            if (n instanceof Element)
                return (Element) n;
        return null;
    }

    private Object read(Element e)
    {
        String tag = e.getTagName();
        if (tag.equals("null"))
            return null;
        if (tag.equals("string"))
            return e.getTextContent();
        if (tag.equals("number"))
            return Double.valueOf(e.getTextContent().trim());
        if (tag.equals("boolean"))
            return Boolean.valueOf(e.getAttribute("value"));
        // The "T" between the date and the time becomes a space before the runtime's date parser
        // sees it.
        if (tag.equals("dateTime"))
            return CFPage.ParseDateTime(e.getTextContent().replace('T', ' '));
        if (tag.equals("binary"))
            return Base64Encoder.decode(e.getTextContent());
        if (tag.equals("array"))
        {
            Array a = new Array();
            for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling())
                if (n instanceof Element)
                    a.add(read((Element) n));
            return a;
        }
        if (tag.equals("struct"))
        {
            Struct s = new Struct();
            for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling())
            {
                if (n instanceof Element && ((Element) n).getTagName().equals("var"))
                {
                    Element v = firstChild((Element) n);
                    Object val = v == null ? null : read(v);
                    // A var that holds null or no element is left out, so its key is absent from
                    // the structure rather than mapped to null.
                    if (val != null)
                        s.put(((Element) n).getAttribute("name"), val);
                }
            }
            return s;
        }
        // Any other tag, including a var outside a struct, ends deserialization with an error.
        throw new IllegalArgumentException("unknown WDDX element " + tag);
    }
}
