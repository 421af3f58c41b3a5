// Stand-in for the HTML renderer's (ice.pilots.html4) HTML pilot. The HTML is laid out by the
// JDK's Swing HTML view (JEditorPane), which the printer paints page by page. An element styled
// "page-break-before: always" starts a new page: the content from it on gets a printer of its own.
package ice.pilots.html4;

import ice.storm.Pilot;
import ice.storm.StormPrinter;
import ice.storm.Viewport;

import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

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
        return createPane(html);
    }

    private JEditorPane createPane(String html) {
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
        return createPrinter(html);
    }

    private StormPrinter createPrinter(String html) {
        Matcher m = PAGE_BREAK.matcher(html);
        // A break at the very start makes no empty page before it.
        if (!m.find() || m.start() == 0 && !m.find()) {
            return new StormPrinter(createPane(html));
        }
        return new StormPrinter(createPane(html.substring(0, m.start())), createPrinter(html.substring(m.start())));
    }

    private static final Pattern PAGE_BREAK = Pattern.compile("<[^<>]*page-break-before\\s*:\\s*always[^<>]*>", Pattern.CASE_INSENSITIVE);
}
