package coldfusion.document;

import ice.storm.StormBase;
import ice.storm.StormPrinter;
import ice.storm.Viewport;

import java.awt.Container;
import java.util.Hashtable;
import java.util.Vector;
import javax.swing.JPanel;

/** The hidden frame a document's content is rendered into, and from which it is printed. */
public class DocumentFrame
{
    private final StormBase stormBase;
    private final Viewport viewport;
    private final JPanel panel = new JPanel(new java.awt.BorderLayout());

    public DocumentFrame(StormBase stormBase, Viewport viewport)
    {
        this.stormBase = stormBase;
        this.viewport = viewport;
    }

    public Container getPanel()
    {
        return panel;
    }

    public void setVisible(boolean visible)
    {
        panel.setVisible(visible);
    }

    /**
     * Turns the rendered content into a section: queued when a queue is given (the document
     * prints all sections later), else printed now.
     */
    public void exportContent(Hashtable parameters, Vector sectionQueue) throws Exception
    {
        StormPrinter printer = viewport.getPilot().createPrinter();
        DocumentSection section = new DocumentSection(printer, parameters, sectionQueue == null ? null : stormBase);
        if (sectionQueue != null)
            sectionQueue.add(section);
        else
        {
            Object document = parameters.get("documentObj");
            if (document instanceof CFDocument)
                ((CFDocument) document).setTotalPageCount(section.getSectiontotalpagecount());
            try
            {
                section.print();
            }
            finally
            {
                printer.dispose();
            }
        }
    }
}
