/*
 * Runs the commands that the layout tools end in on layout.jrxml, with no edit-part figures. The
 * model is reloaded before each test, and the test checks both the designer parts and the raw
 * JasperReports children of the title band. Most steps execute a command, assert the new state,
 * then undo and assert the old state. The rulers test builds the ruler part without a display. The
 * page-settings test is the only one that needs SWT: it drives the dialog's Landscape button and
 * private apply step before running PageSettingsCommand.
 */
package com.elsanex.designer;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

import net.sf.jasperreports.engine.JRElement;
import net.sf.jasperreports.engine.JRElementGroup;
import net.sf.jasperreports.engine.design.JRDesignBand;
import net.sf.jasperreports.engine.design.JasperDesign;

import org.eclipse.draw2d.Viewport;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.condition.EnabledOnOs;
import org.xml.sax.InputSource;

import com.elsanex.designer.preferences.PageSettingsDialog;

/**
 * The layout tools without a window: the commands the align, size, spacing, nudge, order, stack,
 * group and guide tools end in, on a loaded design. The tools' actions compute their bounds from
 * edit-part figures, which need a display; their results reach the model through these commands.
 */
class LayoutToolsJobTest {

    /**
     * Reloaded for each test in load(), so one test's changes never reach another.
     */
    private ReportDesign design;
    private BandNode title;
    private JRDesignBand band;
    /**
     * The designer parts of the title band's first three children, in band order.
     */
    private ElementPart rect, ellipse, line;

    @BeforeEach
    void load() throws Exception {
        design = new ReportDesign(ReportDesignLoader.loadDesign(new InputSource(
                LayoutToolsJobTest.class.getResourceAsStream("/reports/layout.jrxml"))));
        title = (BandNode) design.getBands().get(0);
        band = (JRDesignBand) design.getJasperDesign().getTitle();
        List children = title.getChildren();
        rect = (ElementPart) children.get(0);
        ellipse = (ElementPart) children.get(1);
        line = (ElementPart) children.get(2);
    }

    /**
     * Returns the raw child of the title band at an index, so order checks look at the
     * JasperReports model rather than the designer parts.
     */
    private Object jr(int index) {
        return band.getChildren().get(index);
    }

    @Test
    void alignSizeSpacingAndNudgeSetTheBoundsUndoably() {
        SetConstraintCommand move = new SetConstraintCommand();
        move.setTarget(rect);
        // The rect starts at x 300, as the undo assertion shows, and moves to x 10. This bounds
        // change is labelled Move.
        move.setBounds(new Rectangle(10, 50, 80, 40)); // align lefts with the ellipse
        move.execute();
        assertEquals("Move", move.getLabel());
        assertEquals(10, ((JRElement) rect.getJasperObject()).getX());
        move.undo();
        assertEquals(300, ((JRElement) rect.getJasperObject()).getX());

        SetConstraintCommand size = new SetConstraintCommand();
        size.setTarget(rect);
        // This time the width changes, to 50, so the command is labelled Resize.
        size.setBounds(new Rectangle(300, 50, 50, 50)); // same size as the ellipse
        size.execute();
        assertEquals("Resize", size.getLabel());
        assertEquals(50, ((JRElement) rect.getJasperObject()).getWidth());
    }

    @Test
    void bringToFrontMovesTheElementOnExecuteAndBackOnUndo() {
        Object moved = jr(0);
        // what ZOrderAction gives for bring to front: from its index to the last one
        ZOrderCommand front = new ZOrderCommand();
        front.setElement(title);
        front.setContainer(rect);
        front.setOldIndex(0);
        front.setNewIndex(2);
        front.execute();
        assertSame(moved, jr(2));
        front.undo();
        assertSame(moved, jr(0));
    }

    @Test
    void stackingOrdersTheElementsByXAndUndoRestoresTheOrder() {
        Object r = jr(0), e = jr(1), l = jr(2);
        // Sorting by x puts the ellipse at x 10 first and the rect at x 300 last.
        StackElementsCommand stack = new StackElementsCommand(title, new ElementPart[] {rect, ellipse, line}, true);
        stack.execute();
        assertArrayEquals(new Object[] {e, l, r}, band.getChildren().toArray());
        stack.undo();
        assertArrayEquals(new Object[] {r, e, l}, band.getChildren().toArray());

        // only the selected elements trade places; the one between them keeps its slot
        new StackElementsCommand(title, new ElementPart[] {rect, line}, true).execute();
        // With only the rect and the line selected, the two swap slots 0 and 2, and the ellipse
        // stays at slot 1.
        assertArrayEquals(new Object[] {l, e, r}, band.getChildren().toArray());
    }

    @Test
    void groupAndUngroup() {
        Object r = jr(0), e = jr(1), l = jr(2);
        ReorderElementsCommand group = new ReorderElementsCommand();
        group.setParent(title);
        // The elements are passed in reverse order, but the group's children keep the band order,
        // ellipse then line.
        group.setElements(new ElementModel[] {line, ellipse});
        group.execute();
        // The group takes the slot of its first member, so the band holds the rect and then the
        // group.
        assertEquals(2, band.getChildren().size());
        JRElementGroup jrGroup = (JRElementGroup) jr(1);
        assertArrayEquals(new Object[] {e, l}, jrGroup.getChildren().toArray());
        // The edit part flattens the group, so the canvas still shows all three elements.
        PageEditPart bandPart = new PageEditPart(); // the design shows the grouped elements
        bandPart.setModel(title);
        assertArrayEquals(new Object[] {rect, ellipse, line}, bandPart.getModelChildren().toArray());

        ChildReorderCommand ungroup = new ChildReorderCommand();
        ungroup.setElement(group.getInsertedGroup());
        ungroup.setOwner(title);
        ungroup.execute();
        assertArrayEquals(new Object[] {r, e, l}, band.getChildren().toArray());
        ungroup.undo();
        // Undoing the ungroup puts back the same group object, not a copy.
        assertSame(jrGroup, jr(1));
        group.undo();
        assertArrayEquals(new Object[] {r, e, l}, band.getChildren().toArray());
    }

    @Test
    void guidesAreAddedMovedAndDeletedOnTheRulersAndSaved() throws Exception {
        // Guides in section two are reported by getHGuides.
        GuideContainer page = design.getGuidesModel().getSectionTwo();
        new AddGuideCommand(page, 100).execute();
        ChangeNotifier guide = page.getItems()[0];
        // The move is by a delta: 100 + 15 = 115.
        MoveGuideCommand move = new MoveGuideCommand(page, guide, 15);
        move.execute();
        assertArrayEquals(new int[] {115}, design.getHGuides());
        move.undo();
        assertArrayEquals(new int[] {100}, design.getHGuides());
        DeleteGuideCommand delete = new DeleteGuideCommand(page, guide);
        delete.execute();
        assertEquals(0, design.getHGuides().length);
        // The delete is undone, so the guide at 100 is present when the design is saved below.
        delete.undo();

        // band guides: stored on the band and offered to snapping; one below the band is neither
        GuideContainer section = title.getPropertySource();
        new AddGuideCommand(section, 30).execute();
        // The guide at 200 lies below the title band. It is neither stored on the band nor offered
        // as a snap line.
        new AddGuideCommand(section, 200).execute();
        assertArrayEquals(new int[] {30}, section.getSnapLines());
        assertArrayEquals(new int[] {30}, title.getGuides());

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ReportXmlWriter.writeReport(design.getJasperDesign(), out);
        // The saved XML must contain the page guide at 100.
        assertTrue(out.toString("UTF-8").indexOf("value=\"100\"") > 0);
    }

    @Test
    void rulersGetAPartAndItsFigureFillsTheRulerViewport() {
        DesignEditPartFactory factory = new DesignEditPartFactory(null);
        // The grid model gets a plain model part, while the guides model gets the graphical ruler
        // part.
        assertTrue(factory.createEditPart(null, design.getGridModel()) instanceof ModelEditPart);
        GraphicalEditPart ruler = (GraphicalEditPart) factory.createEditPart(null, design.getGuidesModel());
        DesignRoot root = new DesignRoot(true);
        ruler.setParent(root);
        // Adding the ruler's visual makes its figure the viewport's contents, so the ruler fills
        // it.
        root.addChildVisual(ruler, 0);
        assertSame(ruler.getFigure(), ((Viewport) root.getFigure()).getContents());
    }

    @Test
    @EnabledOnOs(architectures = "amd64") // the dialog's fields are SWT widgets; the SWT 3.3 natives are x86_64 only
    void pageSettingsTurnedToLandscapeAreAppliedToTheDesign() throws Exception {
        // the dialog as Page Settings makes it, built but not shown; Landscape, then what OK writes
        PageSettingsDialog dialog = new PageSettingsDialog(new Shell(Display.getDefault()), design.getPageSettings(), design.getUnits());
        dialog.create();
        Field landscape = PageSettingsDialog.class.getDeclaredField("landscapeButton");
        landscape.setAccessible(true);
        ((Button) landscape.get(dialog)).setSelection(true);
        ((Button) landscape.get(dialog)).notifyListeners(SWT.Selection, new Event());
        Method apply = PageSettingsDialog.class.getDeclaredMethod("applySettings", ElementSettings.class);
        apply.setAccessible(true);
        // applySettings is private. It copies the widgets' values into the dialog's settings, as
        // OK would.
        apply.invoke(dialog, dialog.getSettings());
        dialog.getShell().getParent().dispose();
        new PageSettingsCommand(design, dialog.getSettings()).execute();

        JasperDesign saved = ChartJobTest.saved(design);
        // In landscape the page is 842 wide and 595 high. The column width follows the new width
        // and stays 40 below it.
        assertEquals(842, saved.getPageWidth());
        assertEquals(595, saved.getPageHeight());
        assertEquals(842 - 40, saved.getColumnWidth());
    }
}
