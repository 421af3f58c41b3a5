package com.elsanex.designer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Method;
import java.util.List;

import net.sf.jasperreports.engine.JRChart;
import net.sf.jasperreports.engine.JRElement;
import net.sf.jasperreports.engine.JRElementGroup;
import net.sf.jasperreports.engine.design.JRDesignBreak;
import net.sf.jasperreports.engine.design.JRDesignChart;
import net.sf.jasperreports.crosstabs.design.JRDesignCrosstab;
import net.sf.jasperreports.engine.design.JRDesignEllipse;
import net.sf.jasperreports.engine.design.JRDesignFrame;
import net.sf.jasperreports.engine.design.JRDesignImage;
import net.sf.jasperreports.engine.design.JRDesignLine;
import net.sf.jasperreports.engine.design.JRDesignRectangle;
import net.sf.jasperreports.engine.design.JRDesignStaticText;
import net.sf.jasperreports.engine.design.JRDesignSubreport;
import net.sf.jasperreports.engine.design.JRDesignTextField;
import net.sf.jasperreports.engine.design.JasperDesign;

import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.XYLayout;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editparts.AbstractEditPart;
import org.eclipse.gef.editparts.AbstractGraphicalEditPart;
import org.eclipse.gef.requests.CreateRequest;
import org.junit.jupiter.api.Test;

/**
 * Placing the palette's elements into a band. The palette itself needs the workbench's image
 * registry (a Display); its entries make their models with ClassCreationFactory, and the band's
 * layout policy turns the click into the insert command, as here.
 */
class PaletteJobTest {

    /** The model classes of the palette's Elements drawer, in its order. */
    static final Class[] ELEMENTS = { EllipseElement.class, ImageDesigner.class, LineElement.class,
            RectangleElement.class, StaticTextElement.class, ExpressionHolder2.class, SubreportElement.class,
            ChartElement.class, FrameElement.class, CrosstabNode.class, BreakPart.class };

    static final Class[] SAVED = { JRDesignEllipse.class, JRDesignImage.class, JRDesignLine.class,
            JRDesignRectangle.class, JRDesignStaticText.class, JRDesignTextField.class, JRDesignSubreport.class,
            JRDesignChart.class, JRDesignFrame.class, JRDesignCrosstab.class, JRDesignBreak.class };

    /** The band part of the design page, with the layout policy the band part installs. */
    static AbstractGraphicalEditPart bandPart(final BandNode band) {
        AbstractGraphicalEditPart part = new AbstractGraphicalEditPart() {
            protected IFigure createFigure() {
                Figure figure = new Figure();
                figure.setLayoutManager(new XYLayout());
                return figure;
            }

            protected void createEditPolicies() {
            }
        };
        part.setModel(band);
        part.installEditPolicy(EditPolicy.LAYOUT_ROLE, new BoundsLayoutEditPolicy());
        return part;
    }

    @Test
    void eachPaletteElementIsPlacedAtTheClickAndSaved() throws Exception {
        ReportDesign design = ChartJobTest.load("orders.jrxml");
        BandNode detail = (BandNode) design.getBands().get(1);
        AbstractGraphicalEditPart part = bandPart(detail);
        for (int i = 0; i < ELEMENTS.length; i++) {
            CreateRequest request = new CreateRequest();
            request.setFactory(new ClassCreationFactory(ELEMENTS[i]));
            request.setLocation(new Point(10 * i, 5 + i));
            if (request.getNewObject() instanceof ChartElement) {
                // what the chart tool does with the chart type dialog's answer
                ((ChartElement) request.getNewObject()).setChartType(JRChart.CHART_TYPE_BAR, (byte) 2);
            }
            part.getCommand(request).execute();
        }

        JasperDesign saved = ChartJobTest.saved(design);
        JRElement[] elements = saved.getDetail().getElements();
        assertEquals(ELEMENTS.length + 1, elements.length);
        for (int i = 0; i < ELEMENTS.length; i++) {
            assertEquals(SAVED[i], elements[i + 1].getClass(), ELEMENTS[i].getName());
            assertEquals(5 + i, elements[i + 1].getY());
        }
        // the outline names a new ellipse like every other element; the report's key stays unset
        assertEquals("Ellipse_1", ((DesignNode) detail.getChildren().get(1)).getName());
        assertNull(elements[1].getKey());
    }

    @Test
    void addElementGroupPutsAGroupIntoABandAndAFrame() throws Exception {
        ReportDesign design = ChartJobTest.load("orders.jrxml");
        BandNode detail = (BandNode) design.getBands().get(1);
        CreateRequest request = new CreateRequest();
        request.setFactory(new ClassCreationFactory(FrameElement.class));
        request.setLocation(new Point(0, 0));
        bandPart(detail).getCommand(request).execute();
        FrameElement frame = (FrameElement) detail.getChildren().get(1);
        Command command = ChartJobTest.create(detail, new ClassCreationFactory(ElementGroupNode.class));
        ChartJobTest.create(frame, new ClassCreationFactory(ElementGroupNode.class));

        List children = design.getJasperDesign().getDetail().getChildren();
        assertTrue(children.get(2) instanceof JRElementGroup);
        assertTrue(((JRDesignFrame) frame.getJasperObject()).getChildren().get(0) instanceof JRElementGroup);
        // the outline labels a group with its name (an unnamed one fails the tree)
        assertEquals("ElementGroup_2", ((DesignNode) frame.getChildren().get(0)).getName6());
        // the design page shows a band's and a frame's elements, not their groups
        assertEquals(2, designPageChildren(new PageEditPart(), detail).size());
        assertEquals(0, designPageChildren(new ReportContainerEditPart(), frame).size());
        command.undo();
        assertEquals(2, children.size());
    }

    /** The model children the design page makes parts for (the factory knows no group part). */
    static List designPageChildren(EditPart part, Object model) throws Exception {
        part.setModel(model);
        Method children = AbstractEditPart.class.getDeclaredMethod("getModelChildren");
        children.setAccessible(true);
        List list = (List) children.invoke(part);
        for (int i = 0; i < list.size(); i++) {
            new ReportEditPartFactory2().createEditPart(part, list.get(i));
        }
        return list;
    }
}
