/*
 * Builds the report editor's tool palette as a tree. The root holds a control group with the
 * selection and marquee tools, then an Elements drawer of report element creation entries, then a
 * Text Fields drawer of preset text fields. createPalette is the only public entry point, and it
 * calls the helpers in that order, so the groups appear in that order. Element entries pair each
 * element class with a ClassCreationFactory for the same class, while each text-field entry passes
 * one factory object as both template and factory. The class keeps no state, so each call builds a
 * new, independent palette.
 */
package com.elsanex.designer.editors;

import com.elsanex.designer.BreakPart;
import com.elsanex.designer.ChartElement;
import com.elsanex.designer.ClassCreationFactory;
import com.elsanex.designer.CrosstabNode;
import com.elsanex.designer.DesignerImages;
import com.elsanex.designer.EllipseElement;
import com.elsanex.designer.ExpressionHolder2;
import com.elsanex.designer.FrameElement;
import com.elsanex.designer.ImageDesigner;
import com.elsanex.designer.LineElement;
import com.elsanex.designer.RectangleElement;
import com.elsanex.designer.StaticTextElement;
import com.elsanex.designer.SubreportElement;

import org.eclipse.gef.palette.CombinedTemplateCreationEntry;
import org.eclipse.gef.palette.MarqueeToolEntry;
import org.eclipse.gef.palette.PaletteContainer;
import org.eclipse.gef.palette.PaletteDrawer;
import org.eclipse.gef.palette.PaletteEntry;
import org.eclipse.gef.palette.PaletteGroup;
import org.eclipse.gef.palette.PaletteRoot;
import org.eclipse.gef.palette.SelectionToolEntry;

/**
 * Holds only static builders, and no instance can be made because the only constructor is private.
 */
public final class PaletteFactory {

    private PaletteFactory() {
    }

    /**
     * The root is passed to createControlGroup because the default entry has to be set on the root
     * itself, not on the group that holds it.
     */
    public static PaletteRoot createPalette() {
        //Create the root of the Palette
        PaletteRoot palette = new PaletteRoot();
        //Create the controls group, in this case "Selection Tool" and "Marquee Tool".
        palette.add(createControlGroup(palette));
        // Containers keep their children in the order they are added, so the two drawers show
        // below the control group in this order.
        palette.add(createElementsDrawer());
        palette.add(createTextFieldsDrawer());
        return palette;
    }

    /**
     * Creates the palette controls group with a selection tool and marquee selection tool.
     */
    private static PaletteContainer createControlGroup(PaletteRoot root) {
        // A PaletteGroup, unlike the PaletteDrawers below, cannot be collapsed, so Select and
        // Marquee stay visible at all times.
        PaletteGroup controls = new PaletteGroup("Control Group");
        //Add the selection tool to the group
        SelectionToolEntry tool = new SelectionToolEntry("Select");
        // This same instance is set as the root's default entry below, so the default tool is the
        // visible Select entry and not a separate one.
        controls.add(tool);
        //Add the marque selection tool to the group
        controls.add(new MarqueeToolEntry("Marquee"));
        //Set the selection tool as the default tool
        root.setDefaultEntry(tool);
        return controls;
    }

    /**
     * Creates the palette drawer with different report elements.
     */
    private static PaletteContainer createElementsDrawer() {
        PaletteDrawer drawer = new PaletteDrawer("Elements");
        // Each element entry uses the element class as its template and a ClassCreationFactory of
        // that same class as its factory, so the template and the factory name one element type.
        drawer.add(new CombinedTemplateCreationEntry(
                "Ellipse",
                "Creates a new ellipse element",
                EllipseElement.class,
                new ClassCreationFactory(EllipseElement.class),
                DesignerImages.ellipseIcon,
                DesignerImages.ellipseLargeIcon));
        drawer.add(new CombinedTemplateCreationEntry(
                "Image",
                "Creates a new image element",
                ImageDesigner.class,
                new ClassCreationFactory(ImageDesigner.class),
                DesignerImages.imageIcon,
                DesignerImages.imageLargeIcon));
        drawer.add(new CombinedTemplateCreationEntry(
                "Line",
                "Creates a new line element",
                LineElement.class,
                new ClassCreationFactory(LineElement.class),
                DesignerImages.lineIcon,
                DesignerImages.lineLargeIcon));
        drawer.add(new CombinedTemplateCreationEntry(
                "Rectangle",
                "Creates a new rectangle element",
                RectangleElement.class,
                new ClassCreationFactory(RectangleElement.class),
                DesignerImages.rectangleIcon,
                DesignerImages.rectangleLargeIcon));
        drawer.add(new CombinedTemplateCreationEntry(
                "Static Text",
                "Creates a new static text element",
                StaticTextElement.class,
                new ClassCreationFactory(StaticTextElement.class),
                DesignerImages.staticTextIcon,
                DesignerImages.staticTextLargeIcon));
        drawer.add(new CombinedTemplateCreationEntry(
                "Text Field",
                "Creates a new text field element",
                ExpressionHolder2.class,
                new ClassCreationFactory(ExpressionHolder2.class),
                DesignerImages.textFieldIcon,
                DesignerImages.textFieldLargeIcon));
        drawer.add(new CombinedTemplateCreationEntry(
                "Subreport",
                "Creates a new subreport element",
                SubreportElement.class,
                new ClassCreationFactory(SubreportElement.class),
                DesignerImages.subreportIcon,
                DesignerImages.subreportLargeIcon));
        // Chart is the one element entry built as a ChartCreationEntry, so placing it with the
        // entry's tool first opens ChartTypeDialog. Its factory must produce ChartElement objects,
        // because ChartCreationTool casts the new object to that class.
        drawer.add(new ChartCreationEntry(
                "Chart",
                "Creates a new chart element",
                ChartElement.class,
                new ClassCreationFactory(ChartElement.class),
                DesignerImages.chartIcon,
                DesignerImages.chartLargeIcon));
        drawer.add(new CombinedTemplateCreationEntry(
                "Frame",
                "Creates a new frame element",
                FrameElement.class,
                new ClassCreationFactory(FrameElement.class),
                DesignerImages.frameIcon,
                DesignerImages.frameLargeIcon));
        drawer.add(new CombinedTemplateCreationEntry(
                "Crosstab",
                "Creates a new crosstab element",
                CrosstabNode.class,
                new ClassCreationFactory(CrosstabNode.class),
                DesignerImages.crosstabIcon,
                DesignerImages.crosstabLargeIcon));
        // Break is the only entry in this drawer built with CombinedToolCreationEntry instead of a
        // template creation entry.
        drawer.add(new CombinedToolCreationEntry(
                "Break",
                "Creates a new page or column break",
                BreakPart.class,
                new ClassCreationFactory(BreakPart.class),
                DesignerImages.breakIcon,
                DesignerImages.breakLargeIcon));
        return drawer;
    }

    /**
     * Creates the palette drawer with various built-in text fields.
     */
    private static PaletteEntry createTextFieldsDrawer() {
        PaletteDrawer drawer = new PaletteDrawer("Text Fields");
        // One factory instance per entry is enough, because each getNewObject call builds a new
        // text field and a new expression, as ColumnNumberFactory, DateFactory and
        // RecordCountFactory show.
        PageNumberFactory2 pageFactory = new PageNumberFactory2();
        drawer.add(new CombinedTemplateCreationEntry(
                "Page Number",
                "Creates a text field for displaying the page number",
                pageFactory,
                pageFactory,
                DesignerImages.pageNumberIcon,
                DesignerImages.pageNumberLargeIcon));
        // Every entry below follows the same pattern: a label and a description shown in the
        // palette, one factory instance used as both template and factory, and a small and a large
        // icon.
        PageNumberFactory pageCountFactory = new PageNumberFactory();
        drawer.add(new CombinedTemplateCreationEntry(
                "Total Pages",
                "Creates a text field for displaying the total number of pages",
                pageCountFactory,
                pageCountFactory,
                DesignerImages.pageCountIcon,
                DesignerImages.pageCountLargeIcon));
        // DateFactory gives a Date-typed new Date() expression. When the default DateFormat is a
        // SimpleDateFormat, it also sets that format's short date pattern, taken from the
        // designer's default locale at the moment the field is placed.
        DateFactory dateFactory = new DateFactory();
        drawer.add(new CombinedTemplateCreationEntry(
                "Date",
                "Creates a text field for displaying the print date",
                dateFactory,
                dateFactory,
                DesignerImages.printDateIcon,
                DesignerImages.printDateLargeIcon));
        DateExpressionFactory dateExpressionFactory = new DateExpressionFactory();
        drawer.add(new CombinedTemplateCreationEntry(
                "Time",
                "Creates a text field for displaying the print time",
                dateExpressionFactory,
                dateExpressionFactory,
                DesignerImages.printTimeIcon,
                DesignerImages.printTimeLargeIcon));
        DateTimeFactory dateTimeFactory = new DateTimeFactory();
        drawer.add(new CombinedTemplateCreationEntry(
                "Date & Time",
                "Creates a text field for displaying the print date and time",
                dateTimeFactory,
                dateTimeFactory,
                DesignerImages.printDateTimeIcon,
                DesignerImages.printDateTimeLargeIcon));
        ReportCountFactory reportCountFactory = new ReportCountFactory();
        drawer.add(new CombinedTemplateCreationEntry(
                "Record Number",
                "Creates a text field for displaying the record number",
                reportCountFactory,
                reportCountFactory,
                DesignerImages.variableIcon,
                DesignerImages.variableLargeIcon));
        // RecordCountFactory sets report evaluation time, so each such field prints
        // $V{REPORT_COUNT} as it stands at the end of the report.
        RecordCountFactory recordCountFactory = new RecordCountFactory();
        drawer.add(new CombinedTemplateCreationEntry(
                "Total Records",
                "Creates a text field for displaying the total number of records",
                recordCountFactory,
                recordCountFactory,
                DesignerImages.variableIcon,
                DesignerImages.variableLargeIcon));
        // ColumnNumberFactory sets no evaluation time, unlike RecordCountFactory, so this field
        // keeps whatever evaluation time ExpressionHolder2 starts with.
        ColumnNumberFactory columnNumberFactory = new ColumnNumberFactory();
        drawer.add(new CombinedTemplateCreationEntry(
                "Column Number",
                "Creates a text field for displaying the column number",
                columnNumberFactory,
                columnNumberFactory,
                DesignerImages.variableIcon,
                DesignerImages.variableLargeIcon));
        // Record Number, Total Records, Column Number, Page Record Number and Column Record Number
        // all reuse variableIcon and variableLargeIcon, so in the palette only their labels tell
        // them apart.
        PageCountFactory pageRecordNumberFactory = new PageCountFactory();
        drawer.add(new CombinedTemplateCreationEntry(
                "Page Record Number",
                "Creates a text field for displaying the record number for the current page",
                pageRecordNumberFactory,
                pageRecordNumberFactory,
                DesignerImages.variableIcon,
                DesignerImages.variableLargeIcon));
        ColumnCountFactory columnCountFactory = new ColumnCountFactory();
        drawer.add(new CombinedTemplateCreationEntry(
                "Column Record Number",
                "Creates a text field for displaying the record number for the current column",
                columnCountFactory,
                columnCountFactory,
                DesignerImages.variableIcon,
                DesignerImages.variableLargeIcon));
        return drawer;
    }

}
