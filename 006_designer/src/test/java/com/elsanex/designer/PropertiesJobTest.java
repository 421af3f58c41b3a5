package com.elsanex.designer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

import net.sf.jasperreports.engine.JRStyle;
import net.sf.jasperreports.engine.design.JRDesignTextField;

import org.eclipse.gef.commands.CommandStack;
import org.eclipse.ui.views.properties.IPropertySource;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.xml.sax.InputSource;

/**
 * Element properties as the Properties view and Format Field change them, windowless: values go
 * through the element's property source in an undoable command. The dialogs themselves (expression
 * editor, formatting pattern, box settings) need a display; their models are used here.
 */
class PropertiesJobTest {

    private final CommandStack stack = new CommandStack();
    private ReportDesign design;
    private ExpressionHolder2 field;
    private JRDesignTextField jrField;

    @BeforeEach
    void load() throws Exception {
        design = new ReportDesign(ReportDesignLoader.loadDesign(new InputSource(
                PropertiesJobTest.class.getResourceAsStream("/reports/orders.jrxml"))));
        // the detail band's text field ($F{customer}); the group header's band comes first
        field = (ExpressionHolder2) ((DesignNode) design.getBands().get(1)).getChildren().get(0);
        jrField = (JRDesignTextField) field.getJasperObject();
    }

    private void set(IPropertySource source, String id, Object value) {
        PropertyChangeCommand command = new PropertyChangeCommand();
        command.setPropertySource(source);
        command.setPropertyName(id);
        command.setNewValue(value);
        stack.execute(command);
    }

    @Test
    void formatPagesRecogniseTheirPatternsAndTheChosenPatternIsSetUndoably() {
        FormatPatternDialog dialog = new FormatPatternDialog(null, null);
        String date = ((SimpleDateFormat) DateFormat.getDateInstance(DateFormat.MEDIUM)).toPattern();
        String time = ((SimpleDateFormat) DateFormat.getTimeInstance(DateFormat.SHORT)).toPattern();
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
        assertNull(jrField.getPattern());
    }

    @Test
    void boxSettingsBecomeTheElementBoxUndoably() {
        LineBoxSettings settings = new LineBoxSettings(field.getLineBox());
        settings.setLineWidth(new Float(2f));
        settings.setLineStyle(new Byte((byte) 1));
        settings.setLeftPadding(new Integer(3));
        set(field, "box", settings.toLineBox());

        assertEquals(2f, jrField.getLineBox().getPen().getLineWidth().floatValue());
        assertEquals(1, jrField.getLineBox().getLeftPen().getLineStyle().byteValue());
        assertEquals(3, jrField.getLineBox().getLeftPadding().intValue());
        // the dialog reopens on individual paddings and the shared width
        LineBoxSettings reopened = new LineBoxSettings(field.getLineBox());
        assertEquals(false, reopened.isSidePaddingEmpty());
        assertEquals(true, reopened.isSideLineWidthEmpty());
        stack.undo();
        assertNull(jrField.getLineBox().getPen().getOwnLineWidth());
    }

    @Test
    void expressionEditedInPlaceIsWrittenToTheTextField() {
        ExpressionPropertySource expression = (ExpressionPropertySource) field.getPropertyValue("expression");
        expression.setPropertyValue("text", "$F{amount}");
        expression.setPropertyValue("valueClass", new Integer(indexOf(Double.class)));
        field.setPropertyValue("expression", expression);
        assertEquals("$F{amount}", jrField.getExpression().getText());
        assertEquals(Double.class, jrField.getExpression().getValueClass());

        // an empty String expression removes the text field's expression
        expression.setPropertyValue("text", "");
        expression.setPropertyValue("valueClass", new Integer(indexOf(String.class)));
        field.setPropertyValue("expression", expression);
        assertNull(jrField.getExpression());
    }

    private static int indexOf(Class type) {
        return java.util.Arrays.asList(ExpressionPropertySource.VALUE_CLASSES).indexOf(type);
    }

    @Test
    void aStyleIsAppliedByNameAndAnUnknownNameIsKeptAsAReference() {
        ReportStyle style = new ReportStyle();
        design.getStylesNode().addChild(style);
        JRStyle jrStyle = (JRStyle) style.getJasperObject();

        set(field, "style", jrStyle.getName());
        assertSame(jrStyle, jrField.getStyle());
        set(field, "style", "fromTemplate");
        assertNull(jrField.getStyle());
        assertEquals("fromTemplate", jrField.getStyleNameReference());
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
        assertEquals(12, jrStyle.getOwnFontSize().intValue());
        set(style, "size", "");
        assertNull(jrStyle.getOwnFontSize());
        set(style, "size", "12");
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

        assertEquals("", style.getPropertyValue("markup"));
        set(style, "markup", "none");
        stack.undo();
        assertNull(jrStyle.getOwnMarkup());
        assertEquals("html", jrStyle.getMarkup());
    }
}
