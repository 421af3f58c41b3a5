/*
 * Runs crosstab outline jobs on sales.jrxml and customers.jrxml. Each job makes an action without
 * its constructor and checks that it applies to the target node. It then sends the action's
 * creation request to the target's edit part and executes the returned command. The cell count
 * follows (row groups + 1) × (column groups + 1): sales.jrxml's one row and one column group give
 * 4 cells. The other tests cover deleting, resizing, renaming and moving through edit parts,
 * policies and node properties, and lay out the cell grid that the crosstab page builds.
 */
package com.elsanex.designer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.List;

import net.sf.jasperreports.crosstabs.design.JRDesignCrosstab;
import net.sf.jasperreports.engine.design.JRValidationFault;
import net.sf.jasperreports.engine.design.JRVerifier;
import net.sf.jasperreports.engine.design.JasperDesign;

import org.eclipse.draw2d.PositionConstants;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPartFactory;
import org.eclipse.gef.Request;
import org.eclipse.gef.RequestConstants;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editparts.AbstractEditPart;
import org.eclipse.gef.requests.ChangeBoundsRequest;
import org.eclipse.gef.requests.CreateRequest;
import org.eclipse.gef.requests.GroupRequest;
import org.eclipse.gef.ui.actions.SelectionAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.StructuredSelection;
import org.junit.jupiter.api.Test;
import org.xml.sax.InputSource;

/**
 * Crosstab jobs as the crosstab page's outline runs them: the outline action's target and model
 * type, the command the target's edit part gives for the action's creation request, and the cell
 * grid the crosstab page lays out. (The actions' own constructors load icons from the running
 * plug-in, so the actions are made without them; opening the page needs a window.)
 */
class CrosstabJobTest {

    /**
     * Each test loads its own copy, so commands in one test never see another test's edits.
     */
    static ReportDesign load(String name) throws Exception {
        return new ReportDesign(ReportDesignLoader.loadDesign(new InputSource(
                CrosstabJobTest.class.getResourceAsStream("/reports/" + name))));
    }

    /**
     * The crosstab is expected to be the first element of the design's first band.
     */
    private static CrosstabNode crosstab(ReportDesign design) {
        return (CrosstabNode) ((DesignNode) design.getBands().get(0)).getChildren().get(0);
    }

    /** An action without its constructor, which needs the running plug-in for its icon. */
    static <T> T bare(Class<T> type) throws Exception {
        // ReflectionFactory's serialization constructor creates an instance by running only
        // Object's constructor, so the action's own constructors and field initializers never run
        // and its fields keep their defaults. This depends on sun.reflect.ReflectionFactory being
        // reachable in the running JDK.
        Class reflection = Class.forName("sun.reflect.ReflectionFactory");
        Object factory = reflection.getMethod("getReflectionFactory").invoke(null);
        return type.cast(((Constructor) reflection.getMethod("newConstructorForSerialization", Class.class, Constructor.class)
                .invoke(factory, type, Object.class.getDeclaredConstructor())).newInstance());
    }

    /** The command the edit part that the factory makes for the model gives for the request. */
    static Command command(EditPartFactory factory, Object model, Request request) throws Exception {
        // As in the chart tests, the part is created without a viewer, and its policies are
        // installed reflectively so getCommand has something to answer with.
        EditPart part = factory.createEditPart(null, model);
        Method policies = AbstractEditPart.class.getDeclaredMethod("createEditPolicies");
        policies.setAccessible(true);
        policies.invoke(part);
        return part.getCommand(request);
    }

    /** What running the action on the selected node executes. */
    static Command run(Class action, DesignNode target, EditPartFactory factory) throws Exception {
        ElementAction instance = (ElementAction) bare(action);
        // Checked first, because the outline offers the action only for nodes it accepts.
        assertTrue(instance.isApplicable(target));
        CreateRequest request = new CreateRequest();
        // The factory comes from the action itself, so the test exercises the same model type the
        // outline would create.
        request.setFactory(instance.createCreationFactory());
        Command command = command(factory, target, request);
        command.execute();
        return command;
    }

    private static JRDesignCrosstab model(CrosstabNode crosstab) {
        return (JRDesignCrosstab) crosstab.getModel();
    }

    @Test
    void paletteCrosstabGoesIntoABandWithItsCellsAndIsSaved() throws Exception {
        ReportDesign design = load("customers.jrxml");
        // A palette crosstab is built by the factory and inserted straight into the second band,
        // without going through an edit part.
        CrosstabNode crosstab = (CrosstabNode) new ClassCreationFactory(CrosstabNode.class).getNewObject();
        InsertElementCommand insert = new InsertElementCommand();
        insert.setParent((DesignNode) design.getBands().get(1));
        insert.setChild(crosstab);
        insert.execute();

        // A fresh crosstab has no groups, so by (0+1) × (0+1) it carries a single cell.
        assertEquals(1, model(crosstab).getCellsList().size());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ReportXmlWriter.writeReport(design.getJasperDesign(), out);
        JasperDesign saved = ReportDesignLoader.loadDesign(new InputSource(new ByteArrayInputStream(out.toByteArray())));
        // The saved detail band holds the crosstab at index 1, after the element customers.jrxml
        // already has there.
        assertTrue(saved.getDetail().getElements()[1] instanceof JRDesignCrosstab);
    }

    @Test
    void addRowGroupAddsANamedGroupWithItsTotalCells() throws Exception {
        CrosstabNode crosstab = crosstab(load("sales.jrxml"));
        // Worked example: going from one to two row groups moves the cell count from (1+1) × (1+1)
        // = 4 to (2+1) × (1+1) = 6, and undo takes it back to 4.
        Command command = run(AddRowGroupAction.class, crosstab.getRowGroupsNode(), new DesignerEditPartFactory());
        // New groups are numbered from 1, and the existing group keeps index 0.
        assertEquals("RowGroup_1", model(crosstab).getRowGroups()[1].getName());
        assertEquals(6, model(crosstab).getCellsList().size());
        command.undo();
        assertEquals(1, model(crosstab).getRowGroups().length);
        assertEquals(4, model(crosstab).getCellsList().size());
    }

    @Test
    void addColumnGroupActsOnTheFolderAndNamesTheGroup() throws Exception {
        CrosstabNode crosstab = crosstab(load("sales.jrxml"));
        // The action does not apply to the crosstab node itself, only to its column groups folder.
        assertFalse(bare(AddCrosstabColumnGroupAction.class).isApplicable(crosstab));
        // The cell count here follows the same rule as for rows: (1+1) × (2+1) = 6.
        run(AddCrosstabColumnGroupAction.class, crosstab.getColumnGroupsNode(), new DesignerEditPartFactory());
        assertEquals("ColumnGroup_1", model(crosstab).getColumnGroups()[1].getName());
        assertEquals(6, model(crosstab).getCellsList().size());
    }

    @Test
    void measuresAndParametersAreAddedNamedAndMeasuresDeleted() throws Exception {
        CrosstabNode crosstab = crosstab(load("sales.jrxml"));
        List folders = crosstab.getChildren();
        // The crosstab's children are folders, with parameters at 0 and measures at 1.
        DesignNode measures = (DesignNode) folders.get(1);
        run(CreateCrosstabMeasureAction.class, measures, new DesignerEditPartFactory());
        assertEquals("Measure_1", model(crosstab).getMeasures()[1].getName());
        // The new measure's own edit part gives the delete command.
        command(new DesignerEditPartFactory(), measures.getChildren().get(1), new GroupRequest(RequestConstants.REQ_DELETE)).execute();
        assertEquals(1, model(crosstab).getMeasures().length);

        run(CreateCrosstabParameterAction.class, (DesignNode) folders.get(0), new DesignerEditPartFactory());
        assertTrue(model(crosstab).getParametersMap().containsKey("Parameter_1"));
    }

    @Test
    void draggingTheHeadersRightEdgeWidensTheRowGroup() throws Exception {
        CrosstabNode crosstab = crosstab(load("sales.jrxml"));
        // An EAST resize handle hosted on the part of the crosstab's fifth child, which the test
        // name calls the headers.
        ResizeEditPolicy policy = new ResizeEditPolicy(PositionConstants.EAST);
        policy.setHost(new ReportEditPartFactory().createEditPart(null, crosstab.getChildren().get(4)));
        ChangeBoundsRequest request = new ChangeBoundsRequest(RequestConstants.REQ_RESIZE);
        // The request's direction and size delta are what a drag to the right produces. Worked
        // example: width 60 + 10 = 70, and undo brings it back to 60.
        request.setResizeDirection(PositionConstants.EAST_WEST);
        request.setSizeDelta(new Dimension(10, 0));
        Command command = policy.getCommand(request);
        command.execute();
        assertEquals(70, model(crosstab).getRowGroups()[0].getWidth());
        command.undo();
        assertEquals(60, model(crosstab).getRowGroups()[0].getWidth());
    }

    @Test
    void deletingGroupsRemovesTheirTotalsAndUndoRestoresThem() throws Exception {
        CrosstabNode crosstab = crosstab(load("sales.jrxml"));
        GroupRequest delete = new GroupRequest(RequestConstants.REQ_DELETE);
        // Deleting the only row group and then the only column group leaves (0+1) × (0+1) = 1
        // cell.
        Command row = command(new DesignerEditPartFactory(), crosstab.getRowGroupsNode().getChildren().get(0), delete);
        row.execute();
        Command column = command(new DesignerEditPartFactory(), crosstab.getColumnGroupsNode().getChildren().get(0), delete);
        column.execute();
        assertEquals(0, model(crosstab).getRowGroups().length + model(crosstab).getColumnGroups().length);
        assertEquals(1, model(crosstab).getCellsList().size());
        // Undone in reverse order, so each command restores onto the state it was made from,
        // bringing back region and 4 cells.
        column.undo();
        row.undo();
        assertEquals("region", model(crosstab).getRowGroups()[0].getName());
        assertEquals(4, model(crosstab).getCellsList().size());
    }

    @Test
    void cellGridSpansAnOuterRowHeaderOverTheInnerGroupsRows() throws Exception {
        CrosstabNode crosstab = crosstab(load("sales.jrxml"));
        run(AddRowGroupAction.class, crosstab.getRowGroupsNode(), new DesignerEditPartFactory());
        // The grid's origin is the current group counts, here 2 row groups and 1 column group
        // after the add.
        GridContainer grid = new GridContainer();
        grid.setOrigin(crosstab.getRowGroupCount(), crosstab.getColumnGroupCount());
        CrosstabCellFigure outerHeader = null;
        CrosstabCellNode outerHeaderNode = ((CrosstabRowGroupPart) crosstab.getRowGroupsNode().getChildren().get(0)).getHeaderCell();
        // One figure per cell node, in collectCellNodes order; the outer row group's header figure
        // is kept to be measured afterwards.
        for (Object node : crosstab.collectCellNodes()) {
            CrosstabCellFigure figure = new CrosstabCellFigure();
            figure.applyCellData((CrosstabCellNode) node);
            grid.add(figure);
            if (node == outerHeaderNode) {
                outerHeader = figure;
            }
        }
        // Worked example: with y starting at 20, the header's height must be 50, the 20 detail row
        // plus the 30 total row of the inner group.
        CellGeometry geometry = new GridSizer(grid).getCellFor(outerHeader);
        // region's header: column 0, below the year header row, over the detail row (20) and
        // RowGroup_1's total row (30)
        assertEquals(0, geometry.x);
        assertEquals(20, geometry.y);
        assertEquals(50, geometry.height);
    }

    @Test
    void renamingARowGroupRenamesItsTotalCellsAndTellsTheirViews() throws Exception {
        CrosstabNode crosstab = crosstab(load("sales.jrxml"));
        // The eighth child is a total cell whose second name is built from the row group's name.
        CrosstabCellNode total = (CrosstabCellNode) crosstab.getChildren().get(7);
        final List events = new java.util.ArrayList();
        // The listener records only property names, so the check is that a "name" change was fired
        // on the cell.
        total.addPropertyChangeListener(event -> events.add(event.getPropertyName()));
        ((CrosstabRowGroupPart) crosstab.getRowGroupsNode().getChildren().get(0)).setPropertyValue("name", "area");
        assertEquals("area / Detail", total.getName2());
        assertTrue(events.contains("name"));
    }

    @Test
    void aRowGroupsComparatorExpressionPassesTheReportCheck() throws Exception {
        ReportDesign design = load("sales.jrxml");
        ((CrosstabRowGroupPart) crosstab(design).getRowGroupsNode().getChildren().get(0))
                .setPropertyValue("comparatorExpression", "java.text.Collator.getInstance()");
        // JRVerifier runs the report check, and no fault may mention the comparator.
        for (Object fault : JRVerifier.verifyDesign(design.getJasperDesign())) {
            assertFalse(((JRValidationFault) fault).getMessage().contains("comparator"), ((JRValidationFault) fault).getMessage());
        }
    }

    @Test
    void moveDownIsOffForTheCrosstabsFoldersAndOnForItsRowGroups() throws Exception {
        CrosstabNode crosstab = crosstab(load("sales.jrxml"));
        run(AddRowGroupAction.class, crosstab.getRowGroupsNode(), new DesignerEditPartFactory());
        // After the add, the first row group has a sibling below it, so Move Down should be
        // enabled for it but not for the folder.
        MoveAction down = bare(MoveAction.class);
        assertFalse(enabled(down, crosstab.getRowGroupsNode()));
        assertTrue(enabled(down, (DesignNode) crosstab.getRowGroupsNode().getChildren().get(0)));
    }

    /**
     * update recomputes enablement from the provider's selection, here one edit part made for the
     * given node.
     */
    private static boolean enabled(SelectionAction action, DesignNode selected) {
        final ISelection selection = new StructuredSelection(new DesignerEditPartFactory().createEditPart(null, selected));
        action.setSelectionProvider(new ISelectionProvider() {
            public ISelection getSelection() { return selection; }
            public void setSelection(ISelection s) { }
            public void addSelectionChangedListener(ISelectionChangedListener l) { }
            public void removeSelectionChangedListener(ISelectionChangedListener l) { }
        });
        action.update();
        return action.isEnabled();
    }
}
