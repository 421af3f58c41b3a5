/*
 * Checks element and style property changes made the way the Properties view and Format Field make
 * them, without a window. Before each test the report is loaded again, and the detail band's first
 * text field is taken together with the JasperReports object behind it. Most changes go through a
 * PropertyChangeCommand on one CommandStack, so stack.undo() reverts the latest set call. The
 * assertions read the JasperReports objects directly to prove the model wrote through. One test
 * needs a Display and builds an editor whose workbench fields are set by reflection to proxy
 * stubs.
 */
package com.elsanex.designer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.text.DateFormat;
import java.text.SimpleDateFormat;

import net.sf.jasperreports.engine.JRStyle;
import net.sf.jasperreports.engine.design.JRDesignTextField;

import org.eclipse.core.runtime.Plugin;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.commands.CommandStack;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.part.WorkbenchPart;
import org.eclipse.ui.views.properties.IPropertySource;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.condition.EnabledOnOs;
import org.osgi.framework.Bundle;
import org.xml.sax.InputSource;

import com.elsanex.designer.editors.EditorSelectionContext;
import com.elsanex.designer.editors.ReportEditor;

/**
 * Element properties as the Properties view and Format Field change them, windowless: values go
 * through the element's property source in an undoable command. The dialogs themselves (expression
 * editor, formatting pattern, box settings) need a display; their models are used here.
 */
class PropertiesJobTest {

    /**
     * JUnit Jupiter makes a new instance for each test method by default, so this stack and its
     * undo history start empty in every test.
     */
    private final CommandStack stack = new CommandStack();
    private ReportDesign design;
    private ExpressionHolder2 field;
    private JRDesignTextField jrField;

    @BeforeEach
    void load() throws Exception {
        // Loaded again for every test, so a change or an undo left by one test cannot reach
        // another.
        design = new ReportDesign(ReportDesignLoader.loadDesign(new InputSource(
                PropertiesJobTest.class.getResourceAsStream("/reports/orders.jrxml"))));
        // the detail band's text field ($F{customer}); the group header's band comes first
        field = (ExpressionHolder2) ((DesignNode) design.getBands().get(1)).getChildren().get(0);
        // The object the assertions inspect: a change made through the field's property source
        // must show up here.
        jrField = (JRDesignTextField) field.getJasperObject();
    }

    /**
     * Runs the change on the stack rather than directly, so a following stack.undo() reverts
     * exactly this one set call.
     */
    private void set(IPropertySource source, String id, Object value) {
        PropertyChangeCommand command = new PropertyChangeCommand();
        command.setPropertySource(source);
        command.setPropertyName(id);
        command.setNewValue(value);
        stack.execute(command);
    }

    @Test
    void formatPagesRecogniseTheirPatternsAndTheChosenPatternIsSetUndoably() {
        // Built with null arguments and never opened; only its formats pages are consulted.
        FormatPatternDialog dialog = new FormatPatternDialog(null, null);
        // The Date and Time patterns come from the JVM's default locale rather than literals, so
        // these cases match whatever locale runs the test.
        String date = ((SimpleDateFormat) DateFormat.getDateInstance(DateFormat.MEDIUM)).toPattern();
        String time = ((SimpleDateFormat) DateFormat.getTimeInstance(DateFormat.SHORT)).toPattern();
        // Each case pairs a pattern with the name of the first page that accepts it; "yyyy", for
        // one, is accepted by no page before Custom.
        String[][] cases = { { "", "None" }, { "#,##0.00", "Number" }, { "\u00A4#,##0.00", "Currency" },
                { date, "Date" }, { time, "Time" }, { "0.0%", "Percentage" }, { "0.00E0", "Scientific" },
                { "yyyy", "Custom" } };
        for (int i = 0; i < cases.length; i++) {
            int page = 0;
            while (!dialog.formats[page].isValidPattern(cases[i][0])) page++;
            assertEquals(cases[i][1], dialog.formats[page].getName(), cases[i][0]);
        }

        set(field, "pattern", "#,##0.00");
        assertEquals("#,##0.00", jrField.getPattern());
        stack.undo();
        // The field in orders.jrxml has no pattern, so undo must restore null, not an empty
        // string.
        assertNull(jrField.getPattern());
    }

    @Test
    void boxSettingsBecomeTheElementBoxUndoably() {
        // Seeded from the field's current box, so unset values stay unset in the box built from
        // these settings.
        LineBoxSettings settings = new LineBoxSettings(field.getLineBox());
        settings.setLineWidth(new Float(2f));
        settings.setLineStyle(new Byte((byte) 1));
        settings.setLeftPadding(new Integer(3));
        set(field, "box", settings.toLineBox());

        // The width 2 was set once for the whole box, so it is read from the shared pen.
        assertEquals(2f, jrField.getLineBox().getPen().getLineWidth().floatValue());
        // The line style is read back through the left pen, which reports the value given for the
        // box as a whole.
        assertEquals(1, jrField.getLineBox().getLeftPen().getLineStyle().byteValue());
        assertEquals(3, jrField.getLineBox().getLeftPadding().intValue());
        // the dialog reopens on individual paddings and the shared width
        LineBoxSettings reopened = new LineBoxSettings(field.getLineBox());
        // The left padding of 3 was set for one side, so side paddings are not empty; the width
        // lives only on the shared pen, so no side has a width of its own.
        assertEquals(false, reopened.isSidePaddingEmpty());
        assertEquals(true, reopened.isSideLineWidthEmpty());
        stack.undo();
        // getOwnLineWidth ignores inherited values, so null proves the width set above is gone
        // after undo.
        assertNull(jrField.getLineBox().getPen().getOwnLineWidth());
    }

    /** A workbench stand-in: getSelection and getModel give the answer, the rest stand-ins or null. */
    private static Object stub(Class type, Object answer) {
        // getSelection and getModel return the answer; any other method returning an interface
        // returns a new stub with the same answer, so a chain of interface calls ends at the
        // answer; everything else returns null.
        return Proxy.newProxyInstance(PropertiesJobTest.class.getClassLoader(), new Class[] { type },
                (proxy, method, args) -> method.getName().matches("getSelection|getModel") ? answer
                        : method.getReturnType().isInterface() ? stub(method.getReturnType(), answer) : null);
    }

    @Test
    @EnabledOnOs(architectures = "amd64") // the icons need a Display; the SWT 3.3 natives are x86_64 only
    void boxSettingsIsOfferedOnlyForElementsWithABox() throws Exception {
        // Creates the display that the action's icons are made on.
        Display.getDefault();
        // Plugin keeps its bundle in a private field; setting it on a new DesignerPlugin makes
        // icon lookups go through the proxy, whose getEntry resolves the path on the test
        // classpath and whose other methods return null.
        Field bundle = Plugin.class.getDeclaredField("bundle");
        bundle.setAccessible(true);
        bundle.set(new DesignerPlugin(), Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] { Bundle.class },
                (proxy, method, args) -> "getEntry".equals(method.getName()) ? getClass().getResource("/" + args[0]) : null));
        ReportEditor editor = new ReportEditor();
        // The part site is a private field of WorkbenchPart; the stub site hands out a selection
        // holding an edit part whose model is the text field.
        Field site = WorkbenchPart.class.getDeclaredField("partSite");
        site.setAccessible(true);
        site.set(editor, stub(IEditorSite.class, new StructuredSelection(stub(EditPart.class, field))));
        // The action reads the current selection through this context, which is what the later
        // selectionChanged call updates.
        EditorSelectionContext context = editor.formatContext();
        BoxSettingsAction2 action = new BoxSettingsAction2(context);
        // Enabled because the selected text field has a line box.
        assertTrue(action.isEnabled());

        // a rectangle has no box: the dialog would open empty and its OK change nothing
        context.selectionChanged(new SelectionChangedEvent((ISelectionProvider) stub(ISelectionProvider.class, null),
                new StructuredSelection(stub(EditPart.class, new RectangleElement()))));
        assertFalse(action.isEnabled());
    }

    @Test
    void expressionEditedInPlaceIsWrittenToTheTextField() {
        // Edits on this property source reach the text field only when it is set back as the
        // "expression" value.
        ExpressionPropertySource expression = (ExpressionPropertySource) field.getPropertyValue("expression");
        expression.setPropertyValue("text", "$F{amount}");
        // valueClass is given as an index into ExpressionPropertySource.VALUE_CLASSES, not as a
        // class.
        expression.setPropertyValue("valueClass", new Integer(indexOf(Double.class)));
        field.setPropertyValue("expression", expression);
        assertEquals("$F{amount}", jrField.getExpression().getText());
        assertEquals(Double.class, jrField.getExpression().getValueClass());

        // an empty String expression removes the text field's expression
        expression.setPropertyValue("text", "");
        expression.setPropertyValue("valueClass", new Integer(indexOf(String.class)));
        field.setPropertyValue("expression", expression);
        // The empty text with String as value class leaves the text field with no expression
        // object at all.
        assertNull(jrField.getExpression());
    }

    private static int indexOf(Class type) {
        // Gives -1 for a class not in VALUE_CLASSES.
        return java.util.Arrays.asList(ExpressionPropertySource.VALUE_CLASSES).indexOf(type);
    }

    @Test
    void aStyleIsAppliedByNameAndAnUnknownNameIsKeptAsAReference() {
        ReportStyle style = new ReportStyle();
        // Adding the style to the styles node makes its name one the text field can resolve.
        design.getStylesNode().addChild(style);
        JRStyle jrStyle = (JRStyle) style.getJasperObject();

        set(field, "style", jrStyle.getName());
        // A name that matches a style of the report sets the style object itself.
        assertSame(jrStyle, jrField.getStyle());
        set(field, "style", "fromTemplate");
        // The unknown name leaves no style object but is kept as a name reference.
        assertNull(jrField.getStyle());
        assertEquals("fromTemplate", jrField.getStyleNameReference());
        // One undo restores the style and clears the reference, so both were changed by the same
        // command.
        stack.undo();
        assertSame(jrStyle, jrField.getStyle());
        assertNull(jrField.getStyleNameReference());
    }

    @Test
    void aClearedStyleFontSizeIsInheritedAgain() {
        ReportStyle style = new ReportStyle();
        design.getStylesNode().addChild(style);
        JRStyle jrStyle = (JRStyle) style.getJasperObject();

        set(style, "size", "12");
        // The size is given as text and stored as the style's own font size.
        assertEquals(12, jrStyle.getOwnFontSize().intValue());
        set(style, "size", "");
        // An empty string clears the own size instead of failing to parse.
        assertNull(jrStyle.getOwnFontSize());
        set(style, "size", "12");
        // Called directly rather than through the stack, so this clearing is not undoable here.
        style.resetPropertyValue("size");
        assertNull(jrStyle.getOwnFontSize());
    }

    @Test
    void anUndoneMarkupChangeLeavesTheParentStylesMarkupInherited() {
        ReportStyle parent = new ReportStyle();
        ReportStyle style = new ReportStyle();
        design.getStylesNode().addChild(parent);
        design.getStylesNode().addChild(style);
        JRStyle jrStyle = (JRStyle) style.getJasperObject();
        set(parent, "markup", "html");
        set(style, "style", ((JRStyle) parent.getJasperObject()).getName());

        // The style has no markup of its own, so the view shows an empty string even though the
        // parent's html applies.
        assertEquals("", style.getPropertyValue("markup"));
        set(style, "markup", "none");
        stack.undo();
        // After the undo the style must hold no markup of its own rather than a stored copy of the
        // parent's.
        assertNull(jrStyle.getOwnMarkup());
        // getMarkup falls back to the parent style, giving html.
        assertEquals("html", jrStyle.getMarkup());
    }
}
