// Stand-in for the Flash form compiler (flex.compiler): no Flash movie writer exists here, so
// "compiling" checks that the MXML is well-formed XML and keeps the checked source as the movie.
package flex.compiler;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXParseException;

public class MxmlCompiler {
    /** Null when the MXML is fine, else the error messages. */
    protected String check(String mxml) {
        try {
            DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
            f.setNamespaceAware(true);
            f.newDocumentBuilder().parse(new InputSource(new StringReader(mxml)));
            return null;
        } catch (SAXParseException e) {
            return "line " + e.getLineNumber() + ", column " + e.getColumnNumber() + ": " + e.getMessage();
        } catch (Exception e) {
            return String.valueOf(e.getMessage());
        }
    }
}
