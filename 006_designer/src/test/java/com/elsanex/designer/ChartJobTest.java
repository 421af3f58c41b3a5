/*
 * Tests chart editing on charts.jrxml. Each test loads a fresh ReportDesign and runs commands,
 * either directly or as the command an outline edit part gives for a creation or drop request. It
 * checks results by writing the JasperDesign to XML and loading it back. chart reads the first
 * band node of the live design, while savedChart reads the summary of the reloaded copy, so the
 * same index must name the same chart in both. Undo is checked on the live nodes with assertSame,
 * because the reloaded copy holds new objects.
 */
package com.elsanex.designer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.Method;
import java.util.List;

import net.sf.jasperreports.charts.JRCategoryDataset;
import net.sf.jasperreports.charts.JRChartAxis;
import net.sf.jasperreports.charts.JRMeterPlot;
import net.sf.jasperreports.charts.JRMultiAxisPlot;
import net.sf.jasperreports.charts.util.JRMeterInterval;
import net.sf.jasperreports.engine.JRChart;
import net.sf.jasperreports.engine.design.JasperDesign;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.RequestConstants;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editparts.AbstractEditPart;
import org.eclipse.gef.requests.ChangeBoundsRequest;
import org.eclipse.gef.requests.CreateRequest;
import org.eclipse.gef.requests.CreationFactory;
import org.eclipse.swt.graphics.RGB;
import org.junit.jupiter.api.Test;
import org.xml.sax.InputSource;

/**
 * Charts: type change, series, axes and meter intervals, each made as the outline's actions make
 * them (the creation factory of the action sent to the outline part of the selected node).
 */
class ChartJobTest {

    /**
     * getResourceAsStream returns null for a name that is not on the test classpath, so each
     * report must be packaged under /reports as a test resource.
     */
    static ReportDesign load(String name) throws Exception {
        return new ReportDesign(ReportDesignLoader.loadDesign(new InputSource(
                ChartJobTest.class.getResourceAsStream("/reports/" + name))));
    }

    /**
     * Takes a child by position, so the cast throws ClassCastException if a design change puts a
     * non-chart element at that index.
     */
    static ChartElement chart(ReportDesign design, int index) {
        return (ChartElement) ((BandNode) design.getBands().get(0)).getChildren().get(index);
    }

    /**
     * A write-and-reload round trip, so assertions on its result see only what survives saving,
     * not the editor's in-memory model.
     */
    static JasperDesign saved(ReportDesign design) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ReportXmlWriter.writeReport(design.getJasperDesign(), out);
        return ReportDesignLoader.loadDesign(new InputSource(new ByteArrayInputStream(out.toByteArray())));
    }

    static JRChart savedChart(ReportDesign design, int index) throws Exception {
        // Indexes shift when a chart leaves the band: once the bar chart at 0 moves onto an axis,
        // the multi-axis chart is found at 1.
        return (JRChart) saved(design).getSummary().getElements()[index];
    }

    /** What ElementAction.run does: a creation request sent to the outline part of the node. */
    static Command create(DesignNode node, CreationFactory factory) throws Exception {
        CreateRequest request = new CreateRequest();
        request.setFactory(factory);
        // Without the policies that part installs, the part would have nothing to answer the
        // request with.
        Command command = part(node).getCommand(request);
        // Executed before returning so callers can read the inserted child from the command or
        // undo it.
        command.execute();
        return command;
    }

    /** The outline part of a node with its edit policies. */
    static EditPart part(DesignNode node) throws Exception {
        // The factory chooses the part class from the node, and no parent part is needed for this.
        EditPart part = new DesignEditPartFactory2().createEditPart(null, node);
        // createEditPolicies is protected and normally runs when a viewer adds the part, so it is
        // invoked reflectively to install the policies without a viewer.
        Method policies = AbstractEditPart.class.getDeclaredMethod("createEditPolicies");
        policies.setAccessible(true);
        policies.invoke(part);
        return part;
    }

    @Test
    void changeChartTypeKeepsTheSeriesAndUndoes() throws Exception {
        ReportDesign design = load("charts.jrxml");
        ChartElement bar = chart(design, 0);
        // Builds a line chart node to take the bar chart node's place.
        ChangeChartTypeCommand command = new ChangeChartTypeCommand(bar, JRChart.CHART_TYPE_LINE, (byte) 2);
        command.execute();

        // The replacement must sit in the same slot, checked by identity.
        assertSame(command.getNewNode(), chart(design, 0));
        JRChart line = savedChart(design, 0);
        assertEquals(JRChart.CHART_TYPE_LINE, line.getChartType());
        // The category series expression must carry over from the bar chart's dataset to the new
        // line chart.
        assertEquals("\"Sales\"", ((JRCategoryDataset) line.getDataset()).getSeries()[0].getSeriesExpression().getText());

        command.undo();
        // Undo reinstates the original node object, not an equivalent copy.
        assertSame(bar, chart(design, 0));
        assertEquals(JRChart.CHART_TYPE_BAR, savedChart(design, 0).getChartType());

        // a chart on a multi-axis chart's axis is replaced on its axis
        DesignNode axis = (DesignNode) ((DesignNode) chart(design, 2).getChildren().get(0)).getChildren().get(0);
        // The same command applied to the chart held under the multi-axis chart's axes folder and
        // first axis node, which is a different parent from a band.
        new ChangeChartTypeCommand((ChartElement) axis.getChildren().get(0), JRChart.CHART_TYPE_BAR, (byte) 2).execute();
        JRChartAxis saved = (JRChartAxis) ((JRMultiAxisPlot) savedChart(design, 2).getPlot()).getAxes().get(0);
        assertEquals(JRChart.CHART_TYPE_BAR, saved.getChart().getChartType());
    }

    @Test
    void addedSeriesIsEditedAndSaved() throws Exception {
        ReportDesign design = load("charts.jrxml");
        DesignNode dataset = (DesignNode) chart(design, 0).getChildren().get(0);
        // The insert command's child is the new series node, which is edited through the same
        // property ids the properties view uses.
        DatasetSeriesNode series = (DatasetSeriesNode) ((InsertElementCommand) create(dataset,
                new ElementCreationFactory(AddChartSeriesAction.datasetTypes[0]))).getChild();
        series.setPropertyValue("categorySeriesExpression", "\"Returns\"");
        series.setPropertyValue("hyperlinkType", "Reference");
        series.setPropertyValue("hyperlinkReferenceExpression", "\"http://localhost/\"");
        // saving first hands the series' item hyperlinks to the report
        design.propagate(new ElementRefreshVisitor(null));

        // Worked example: the loaded bar chart has one series, so the added series is at index 1
        // and the saved length is 2.
        JRCategoryDataset saved = (JRCategoryDataset) savedChart(design, 0).getDataset();
        assertEquals(2, saved.getSeries().length);
        assertEquals("\"Returns\"", saved.getSeries()[1].getSeriesExpression().getText());
        assertEquals("Reference", saved.getSeries()[1].getItemHyperlink().getLinkType());
    }

    @Test
    void addAxisAddsOneAxisAndUndoes() throws Exception {
        ReportDesign design = load("charts.jrxml");
        DesignNode axes = (DesignNode) chart(design, 2).getChildren().get(0);
        // The creation factory makes a ChartTypeRules object, and the axes folder's part turns
        // that into a new axis.
        Command command = create(axes, new ClassCreationFactory(ChartTypeRules.class));

        // a new axis has no chart yet, so it is checked in the model, not in the saved file
        List model = ((JRMultiAxisPlot) ((JRChart) chart(design, 2).getJasperObject()).getPlot()).getAxes();
        // The multi-axis chart starts with one axis, so both the plot and the folder node must
        // report two.
        assertEquals(2, model.size());
        assertEquals(2, axes.getChildren().size());
        // Undo must remove the node again; the model list is not re-read here.
        command.undo();
        assertEquals(1, axes.getChildren().size());
    }

    @Test
    void chartDraggedOntoAnAxisLeavesItsBandAndUndoes() throws Exception {
        ReportDesign design = load("charts.jrxml");
        ChartElement bar = chart(design, 0);
        DesignNode axes = (DesignNode) chart(design, 2).getChildren().get(0);
        create(axes, new ClassCreationFactory(ChartTypeRules.class));
        DesignNode axis = (DesignNode) axes.getChildren().get(1);
        // A REQ_ADD request carrying the bar chart's part is what a drag from one container onto
        // another sends to the target's part.
        ChangeBoundsRequest drop = new ChangeBoundsRequest(RequestConstants.REQ_ADD);
        drop.setEditParts(part(bar));
        Command command = part(axis).getCommand(drop);
        command.execute();

        // The bar chart left the band, so the multi-axis chart now sits at index 1 of the saved
        // summary.
        JRMultiAxisPlot saved = (JRMultiAxisPlot) savedChart(design, 1).getPlot();
        assertEquals(JRChart.CHART_TYPE_BAR, ((JRChartAxis) saved.getAxes().get(1)).getChart().getChartType());
        // Worked example: three charts before the drop, two after.
        assertEquals(2, design.getJasperDesign().getSummary().getElements().length);
        command.undo();
        assertSame(bar, chart(design, 0));
        // Undo returns the chart to its band and leaves the new axis empty.
        assertEquals(0, axis.getChildren().size());
    }

    @Test
    void addedMeterIntervalShowsItsPropertiesAndIsSaved() throws Exception {
        ReportDesign design = load("charts.jrxml");
        // The meter chart's second child is its intervals folder.
        DesignNode intervals = (DesignNode) chart(design, 1).getChildren().get(1);
        MeterIntervalElement interval = (MeterIntervalElement) ((InsertElementCommand) create(intervals,
                new ClassCreationFactory(MeterIntervalElement.class))).getChild();
        // the properties view reads every value of the new interval, which has no colour yet
        assertEquals(new RGB(0, 0, 0), interval.getPropertyValue("backgroundColor"));
        interval.setPropertyValue("label", "Low");
        interval.setPropertyValue("dataRangeLowExpression", "0d");
        interval.setPropertyValue("dataRangeHighExpression", "50d");

        // The new interval is read at index 0, so the meter in charts.jrxml saves no other
        // intervals.
        JRMeterInterval saved = (JRMeterInterval) ((JRMeterPlot) savedChart(design, 1).getPlot()).getIntervals().get(0);
        assertEquals("Low", saved.getLabel());
        // Move Up/Down asks the parent of a selected node whether it reorders its children
        assertFalse(intervals.getParent().isContainer());
    }

    @Test
    void savingAnAxisWithoutItsChartSaysWhy() throws Exception {
        ReportDesign design = load("charts.jrxml");
        DesignNode axes = (DesignNode) chart(design, 2).getChildren().get(0);
        // The new axis has no chart, which is the state the save below must reject.
        create(axes, new ClassCreationFactory(ChartTypeRules.class));
        // what Save does; the writer fails before the file is touched
        DataSourceQuery report = new DataSourceQuery(null, design, false);
        // assertThrows hands back the exception so its message can be compared word for word.
        DesignerException e = assertThrows(DesignerException.class, () -> ReportFileManager.getInstance().save(report, null));
        assertEquals("Axis must have a chart associated with it", e.getMessage());
    }
}
