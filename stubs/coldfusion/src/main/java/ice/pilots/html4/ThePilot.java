// Stand-in for the HTML renderer's (ice.pilots.html4) HTML pilot. The HTML is laid out by the
// JDK's Swing HTML view (JEditorPane), which the printer paints page by page.
package ice.pilots.html4;

import ice.storm.Pilot;
import ice.storm.StormPrinter;
import ice.storm.Viewport;

import java.net.URL;

import javax.swing.JEditorPane;
import javax.swing.text.html.HTMLDocument;

public class ThePilot extends Pilot {
    private String html = "";
    private URL base;

    public ThePilot(Viewport viewport) {
        super(viewport);
    }

    public void setContent(String text, URL base) {
        this.html = text == null ? "" : text;
        this.base = base;
    }

    public String getHtml() {
        return html;
    }

    public URL getBase() {
        return base;
    }

    /** A new pane holding the content. */
    public JEditorPane createPane() {
        JEditorPane pane = new JEditorPane();
        pane.setContentType("text/html");
        pane.getDocument().putProperty("IgnoreCharsetDirective", Boolean.TRUE);
        if (base != null && pane.getDocument() instanceof HTMLDocument) {
            ((HTMLDocument) pane.getDocument()).setBase(base);
        }
        pane.setText(html);
        pane.setEditable(false);
        pane.setDoubleBuffered(false);
        return pane;
    }

    public StormPrinter createPrinter() {
        return new StormPrinter(createPane());
    }
}
