/*
 * Wraps a JasperDesign as the root node of the designer's tree and carries every report-level
 * edit. The constructor builds the children: the main dataset's folders, the report bands in page
 * order, then the styles, fonts, templates and subdatasets folders. Adding and removing bands
 * keeps the JasperDesign's band slots and this child list in step. Property sheet ids map to
 * JasperDesign getters and setters, with lengths converted through the report's units and a change
 * event fired for each edit. Designer settings and the preview locale are stored as prefixed
 * report properties, and validate goes through validateTree and back into validatePage for the
 * page-fit checks.
 */
package com.elsanex.designer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.sf.jasperreports.engine.JRBand;
import net.sf.jasperreports.engine.JRGroup;
import net.sf.jasperreports.engine.design.JRDesignBand;
import net.sf.jasperreports.engine.JRReport;
import net.sf.jasperreports.engine.JRReportFont;
import net.sf.jasperreports.engine.JRStyle;
import net.sf.jasperreports.engine.design.JRDesignDataset;
import net.sf.jasperreports.engine.design.JRDesignReportFont;
import net.sf.jasperreports.engine.design.JRDesignStyle;
import net.sf.jasperreports.engine.design.JasperDesign;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferenceStore;
import org.eclipse.ui.views.properties.ComboBoxPropertyDescriptor;
import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.PropertyDescriptor;

/**
 * The root of a report's design tree: wraps the JasperDesign and its main dataset. Its children
 * are the main dataset's parameters, fields, variables and groups, the report bands, styles,
 * fonts, templates and subdatasets. Designer settings (units, grid, rulers, guides, the data
 * source for previews) are kept as report properties, so they are saved with the .jrxml.
 */
public class ReportDesign extends BaseDesigner {

    /** Expression languages a report can be compiled with. */
    public static final String[] LANGUAGES = { "java", "groovy" };

    /**
     * Every designer setting key starts with this prefix, so the settings sit apart from the
     * report's other properties; the units choice, for example, is stored under the prefix
     * followed by "Units".
     */
    static final String PROPERTY_PREFIX = "com.elsanex.designer.";
    static final String UNITS_KEY = PROPERTY_PREFIX + "Units";
    static final String DATA_SOURCE_KEY = PROPERTY_PREFIX + "DataSource";
    static final String GRID_KEY = PROPERTY_PREFIX + "Grid";
    static final String SNAP_TO_GRID_KEY = PROPERTY_PREFIX + "SnapToGrid";
    static final String GRID_WIDTH_KEY = PROPERTY_PREFIX + "GridWidth";
    static final String GRID_HEIGHT_KEY = PROPERTY_PREFIX + "GridHeight";
    static final String MARGINS_KEY = PROPERTY_PREFIX + "Margins";
    static final String RULERS_KEY = PROPERTY_PREFIX + "Rulers";
    static final String SNAP_TO_GUIDES_KEY = PROPERTY_PREFIX + "SnapToGuides";
    static final String H_GUIDES_KEY = PROPERTY_PREFIX + "HGuides";
    static final String LOCALE_KEY = PROPERTY_PREFIX + "Locale";

    /** Band types (see BandNode.BAND_NAMES). */
    static final int BACKGROUND = 0, TITLE = 1, PAGE_HEADER = 2, COLUMN_HEADER = 3, DETAIL = 4,
            COLUMN_FOOTER = 5, PAGE_FOOTER = 6, SUMMARY = 7, GROUP_HEADER = 8, GROUP_FOOTER = 9,
            LAST_PAGE_FOOTER = 10, NO_DATA = 11;

    /** Generators of unique element keys, one per element kind. */
    final NameGenerator breakNames = new NameGenerator("Break_");
    final NameGenerator chartNames = new NameGenerator("Chart_");
    final NameGenerator crosstabNames = new NameGenerator("Crosstab_");
    final NameGenerator elementGroupNames = new NameGenerator("ElementGroup_");
    final NameGenerator ellipseNames = new NameGenerator("Ellipse_");
    final NameGenerator frameNames = new NameGenerator("Frame_");
    final NameGenerator imageNames = new NameGenerator("Image_");
    final NameGenerator lineNames = new NameGenerator("Line_");
    final NameGenerator rectangleNames = new NameGenerator("Rectangle_");
    final NameGenerator staticTextNames = new NameGenerator("StaticText_");
    final NameGenerator subreportNames = new NameGenerator("Subreport_");
    final NameGenerator textFieldNames = new NameGenerator("TextField_");

    /**
     * Set only through setFile; stays null until then.
     */
    private File file;
    /**
     * Filled by createChildren from the fourth collected part; getRootNode forces that when it is
     * still null.
     */
    private DesignNode groupsNode;
    /**
     * These four folder nodes are created anew on each createChildren run and handed out by their
     * getters after getChildren has run.
     */
    private StylesNode stylesNode;
    private FontsNode fontsNode;
    private ParametersNode templatesNode;
    private ParentDesigner datasetsNode;
    /**
     * Created lazily by getGuidesModel and getGridModel, then kept for the life of this report
     * node.
     */
    private ReportUnitsSections guidesModel;
    private SectionProvider gridModel;
    /**
     * Built on first use by getUnitsRegistry from the plugin's preference store.
     */
    private UnitsRegistry unitsRegistry;
    /**
     * True only while validate runs validateTree; it sends the nested validate call for this node
     * to the report checks instead of starting another tree walk.
     */
    private boolean validating;

    /**
     * Builds the tree of a report; a report without a name is called "Unnamed". Every element
     * then gets a designer name from its type's generator ("TextField_1", ...).
     */
    public ReportDesign(JasperDesign design) {
        // The base designer receives the main dataset, which getMainDataset and findDesigner later
        // read back through getDesignDataset.
        super(null, design, design.getMainDesignDataset());
        // A nameless design is named before the tree is built, so getName never returns null for a
        // freshly wrapped design.
        if (design.getName() == null) {
            design.setName("Unnamed");
        }
        createParts();
        loadChildren();
        // It visits the elements of every report band and group band through getChildren and
        // getRootNode, so it comes after the children are loaded.
        propagate(new StyleApplier(this));
    }

    public final JasperDesign getJasperDesign() {
        return (JasperDesign) getModel();
    }

    /**
     * getDesign and getElement return the same JasperDesign as getJasperDesign; they only give
     * callers the names they expect.
     */
    public final JasperDesign getDesign() {
        return getJasperDesign();
    }

    /** The report object itself (the JasperDesign). */
    public final JasperDesign getElement() {
        return getJasperDesign();
    }

    public final ReportDesign getReportDesign() {
        return this;
    }

    public final JRDesignDataset getMainDataset() {
        return getDesignDataset();
    }

    /** The folder of the main dataset's variables. */
    public final DatasetVariables getMainDatasetVariables() {
        return getFilterPart();
    }

    // ---------------------------------------------------------------- tree

    protected List createChildren() {
        JasperDesign design = getJasperDesign();
        List children = new ArrayList();
        List parts = new ArrayList();
        // collectParts adds the dataset folders in the order parameters, fields, variables,
        // groups.
        collectParts(parts);
        // parameters, fields, variables, groups
        children.addAll(parts);
        // Index 3 is the groups folder only while collectParts keeps that order; getRootNode,
        // getBands and propagate all read this field.
        groupsNode = (DesignNode) parts.get(3);
        // Report-level bands in child order, the same order bandOrder uses; group headers and
        // footers are absent because they belong to the group nodes. A type whose slot in the
        // JasperDesign is null gets no node.
        int[] types = { BACKGROUND, TITLE, PAGE_HEADER, COLUMN_HEADER, DETAIL, COLUMN_FOOTER,
                PAGE_FOOTER, LAST_PAGE_FOOTER, SUMMARY, NO_DATA };
        for (int i = 0; i < types.length; i++) {
            JRBand band = getBandModel(design, types[i]);
            if (band != null) {
                children.add(new BandNode(this, band, types[i]));
            }
        }
        // The folders follow the bands, so addChild can use the styles folder's index as the end
        // of the band run.
        stylesNode = new StylesNode(this);
        fontsNode = new FontsNode(this);
        templatesNode = new ParametersNode(this);
        datasetsNode = new ParentDesigner(this);
        children.add(stylesNode);
        children.add(fontsNode);
        children.add(templatesNode);
        children.add(datasetsNode);
        return children;
    }

    /**
     * Maps a band type to its JasperDesign slot; group header and footer types and unknown codes
     * give null, which hasBand reads as absent.
     */
    static JRBand getBandModel(JasperDesign design, int type) {
        switch (type) {
        case BACKGROUND: return design.getBackground();
        case TITLE: return design.getTitle();
        case PAGE_HEADER: return design.getPageHeader();
        case COLUMN_HEADER: return design.getColumnHeader();
        case DETAIL: return design.getDetail();
        case COLUMN_FOOTER: return design.getColumnFooter();
        case PAGE_FOOTER: return design.getPageFooter();
        case SUMMARY: return design.getSummary();
        case LAST_PAGE_FOOTER: return design.getLastPageFooter();
        case NO_DATA: return design.getNoData();
        default: return null;
        }
    }

    /**
     * Writes the band into its slot; null clears it, as removeChild does. The cast needs a
     * JRDesignBand or null. Group band types throw, since the JasperDesign has no report slot for
     * them.
     */
    static void setBandModel(JasperDesign design, int type, JRBand band) {
        JRDesignBand b = (JRDesignBand) band;
        switch (type) {
        case BACKGROUND: design.setBackground(b); break;
        case TITLE: design.setTitle(b); break;
        case PAGE_HEADER: design.setPageHeader(b); break;
        case COLUMN_HEADER: design.setColumnHeader(b); break;
        case DETAIL: design.setDetail(b); break;
        case COLUMN_FOOTER: design.setColumnFooter(b); break;
        case PAGE_FOOTER: design.setPageFooter(b); break;
        case SUMMARY: design.setSummary(b); break;
        case LAST_PAGE_FOOTER: design.setLastPageFooter(b); break;
        case NO_DATA: design.setNoData(b); break;
        default: throw new IllegalArgumentException("Not a report band type: " + type);
        }
    }

    /** True when the report already has a band of that (report-level) type. */
    public final boolean hasBand(int bandType) {
        // Example: a report without a summary answers false for SUMMARY, so acceptsChild lets one
        // be added.
        return getBandModel(getJasperDesign(), bandType) != null;
    }

    /** A report band of a type the report does not have yet is accepted. */
    public boolean acceptsChild(DesignNode child) {
        // Only band nodes can be dropped on the report; the other children are fixed by
        // createChildren.
        if (!(child instanceof BandNode)) {
            return false;
        }
        int type = ((BandNode) child).getBandType();
        // The JasperDesign has one slot per type, so a second band of a present type is refused,
        // as are group headers and footers, which have no report slot.
        return type != GROUP_HEADER && type != GROUP_FOOTER && !hasBand(type);
    }

    public void insertChild(int index, DesignNode child) {
        // The index is ignored: addChild picks the position from the band type, so the bands stay
        // in page order wherever the drop happened.
        addChild(child);
    }

    /** Adds a band: it is set into the JasperDesign and placed among the bands in page order. */
    public void addChild(DesignNode child) {
        BandNode band = (BandNode) child;
        // The JasperDesign slot is filled first, then the parent link and list position are set,
        // and only then is the change fired, so listeners see the finished state.
        setBandModel(getJasperDesign(), band.getBandType(), (JRBand) band.getModel());
        band.setParent(this);
        List children = getChildren();
        // The default position is just before the styles folder, after the last band; the loop
        // moves it in front of the first band later in page order. Example: with title, detail and
        // summary present, a new page header (order 2) stops at detail (order 4) and lands between
        // title and detail; a new no data band (order 9) finds nothing later and lands before the
        // styles folder.
        int position = children.indexOf(stylesNode);
        for (int i = 0; i < children.size(); i++) {
            Object c = children.get(i);
            if (c instanceof BandNode && bandOrder(((BandNode) c).getBandType()) > bandOrder(band.getBandType())) {
                position = i;
                break;
            }
        }
        children.add(position, band);
        fireChildrenChanged();
    }

    /** Removes a band from the JasperDesign and the tree; other children cannot be removed. */
    public void removeChild(DesignNode child) {
        // Non-band children are ignored without error. For a band the slot is cleared, the node
        // leaves the list and loses its parent, and the change fires last.
        if (child instanceof BandNode) {
            setBandModel(getJasperDesign(), ((BandNode) child).getBandType(), null);
            getChildren().remove(child);
            child.setParent(null);
            fireChildrenChanged();
        }
    }

    /**
     * The band's rank in the child list, matching the order createChildren uses; a type not
     * listed, such as a group header or footer, ranks 10, after all of them.
     */
    private static int bandOrder(int type) {
        int[] order = { BACKGROUND, TITLE, PAGE_HEADER, COLUMN_HEADER, DETAIL, COLUMN_FOOTER,
                PAGE_FOOTER, LAST_PAGE_FOOTER, SUMMARY, NO_DATA };
        for (int i = 0; i < order.length; i++) {
            if (order[i] == type) {
                return i;
            }
        }
        return order.length;
    }

    /**
     * The bands in the order the design page shows them: title, page header, column header, the
     * group headers, detail, the group footers (innermost first), column footer, page footer,
     * last page footer, summary, background, no data.
     */
    public final List getBands() {
        // Group headers come outermost group first and group footers in reverse, so each group's
        // footer closes after those of the groups nested in it. Example: with groups A then B the
        // run is A header, B header, detail, B footer, A footer.
        List result = new ArrayList();
        addBand(result, TITLE);
        addBand(result, PAGE_HEADER);
        addBand(result, COLUMN_HEADER);
        // The groups folder lists the groups in definition order; addGroupBand looks for the
        // header or footer among each group's own children.
        List groups = getRootNode().getChildren();
        for (int i = 0; i < groups.size(); i++) {
            addGroupBand(result, (DesignNode) groups.get(i), GROUP_HEADER);
        }
        addBand(result, DETAIL);
        for (int i = groups.size() - 1; i >= 0; i--) {
            addGroupBand(result, (DesignNode) groups.get(i), GROUP_FOOTER);
        }
        addBand(result, COLUMN_FOOTER);
        addBand(result, PAGE_FOOTER);
        addBand(result, LAST_PAGE_FOOTER);
        addBand(result, SUMMARY);
        addBand(result, BACKGROUND);
        addBand(result, NO_DATA);
        return result;
    }

    private void addBand(List result, int type) {
        BandNode band = findBand(type);
        if (band != null) {
            result.add(band);
        }
    }

    private static void addGroupBand(List result, DesignNode group, int type) {
        List bands = group.getChildren();
        // Every child band of the requested type is added, in the group's own order.
        for (int i = 0; i < bands.size(); i++) {
            Object band = bands.get(i);
            if (band instanceof BandNode && ((BandNode) band).getBandType() == type) {
                result.add(band);
            }
        }
    }

    private BandNode findBand(int type) {
        // Only the report's direct children are searched, so group bands are never found here; the
        // first match is returned, and acceptsChild keeps one band per type.
        List children = getChildren();
        for (int i = 0; i < children.size(); i++) {
            Object c = children.get(i);
            if (c instanceof BandNode && ((BandNode) c).getBandType() == type) {
                return (BandNode) c;
            }
        }
        return null;
    }

    public final BandNode getTitleBand() {
        return findBand(TITLE);
    }

    public final BandNode getPageHeaderBand() {
        return findBand(PAGE_HEADER);
    }

    public final BandNode getColumnHeaderBand() {
        return findBand(COLUMN_HEADER);
    }

    public final BandNode getColumnFooterBand() {
        return findBand(COLUMN_FOOTER);
    }

    public final BandNode getPageFooterBand() {
        return findBand(PAGE_FOOTER);
    }

    /** The main dataset's groups folder; its children are the report groups. */
    public final DesignNode getRootNode() {
        // Relies on getChildren building the children through createChildren, which sets
        // groupsNode.
        if (groupsNode == null) {
            getChildren();
        }
        return groupsNode;
    }

    public final StylesNode getStylesNode() {
        // Called first so the folder field is set before it is returned; the fonts, templates and
        // subdatasets getters below do the same.
        getChildren();
        return stylesNode;
    }

    public final StylesNode getStyles() {
        return getStylesNode();
    }

    public final FontsNode getFontsNode() {
        getChildren();
        return fontsNode;
    }

    public final FontsNode getFontRegistry() {
        return getFontsNode();
    }

    /** The report templates folder. */
    public final ParametersNode getParametersNode() {
        getChildren();
        return templatesNode;
    }

    /** The subdatasets folder. */
    public final ParentDesigner getScriptletsNode() {
        getChildren();
        return datasetsNode;
    }

    /** The dataset designer with that name; null or the main dataset's name gives the report. */
    public final BaseDesigner findDesigner(String datasetName) {
        // A null name or the main dataset's own name resolves to this report; any other name is
        // looked up in the subdatasets folder.
        if (datasetName == null || datasetName.equals(getDesignDataset().getName())) {
            return this;
        }
        return getScriptletsNode().findByName(datasetName);
    }

    // ---------------------------------------------------------------- node identity

    public String getTypeName() {
        return "Report";
    }

    public String getTypeKey() {
        return "REPORT";
    }

    public int getTypeCode() {
        return 0;
    }

    public String getName() {
        return getJasperDesign().getName();
    }

    public boolean isRemovable() {
        return false;
    }

    protected String getGeneralCategory() {
        return REPORT_CATEGORY;
    }

    protected String getResourceCategory() {
        return I18N_CATEGORY;
    }

    // ---------------------------------------------------------------- property sheet

    static final String REPORT_CATEGORY = "Report";
    static final String PAGE_CATEGORY = "Report Page";
    static final String COLUMNS_CATEGORY = "Report Columns";
    static final String I18N_CATEGORY = "Report I18N";

    // Property ids; also the names of the change events their setters fire.
    static final String NAME_PROPERTY = "name";
    static final String COLUMN_COUNT_PROPERTY = "report.columnCount";
    static final String PRINT_ORDER_PROPERTY = "report.printOrder";
    static final String PAGE_SIZE_PROPERTY = "report.pageSize";
    static final String PAGE_WIDTH_PROPERTY = "report.pageWidth";
    static final String PAGE_HEIGHT_PROPERTY = "report.pageHeight";
    static final String ORIENTATION_PROPERTY = "report.orientation";
    static final String WHEN_NO_DATA_PROPERTY = "report.whenNoDataType";
    static final String COLUMN_WIDTH_PROPERTY = "report.columnWidth";
    static final String COLUMN_SPACING_PROPERTY = "report.columnSpacing";
    static final String LEFT_MARGIN_PROPERTY = "report.leftMargin";
    static final String RIGHT_MARGIN_PROPERTY = "report.rightMargin";
    static final String TOP_MARGIN_PROPERTY = "report.topMargin";
    static final String BOTTOM_MARGIN_PROPERTY = "report.bottomMargin";
    static final String TITLE_NEW_PAGE_PROPERTY = "report.isTitleNewPage";
    static final String SUMMARY_NEW_PAGE_PROPERTY = "report.isSummaryNewPage";
    static final String DEFAULT_FONT_PROPERTY = "report.defaultFont";
    static final String DEFAULT_STYLE_PROPERTY = "report.defaultStyle";
    static final String UNITS_PROPERTY = "report.units";
    static final String LOCALE_PROPERTY = "report.locale";
    static final String IMPORTS_PROPERTY = "report.imports";
    static final String FLOAT_COLUMN_FOOTER_PROPERTY = "report.isFloatColumnFooter";
    static final String LANGUAGE_PROPERTY = "report.language";
    static final String IGNORE_PAGINATION_PROPERTY = "ignorePagination";
    static final String FORMAT_FACTORY_PROPERTY = "formatFactoryClass";

    /**
     * Labels in byte-constant order: getPropertyValue subtracts one from the design's byte value
     * to get the label index and setPropertyValue adds it back, so a byte of 1 shows the first
     * label.
     */
    static final String[] PRINT_ORDER_LABELS = { "Vertical", "Horizontal" };
    static final String[] ORIENTATION_LABELS = { "Portrait", "Landscape" };
    static final String[] WHEN_NO_DATA_LABELS = { "No Pages", "Blank Page", "All Sections No Detail",
            "No Data Section" };

    /** "Default" (no locale stored) first, then every available locale. */
    static final String[] LOCALE_NAMES;

    static {
        // Built once when the class loads from the JVM's available locales, so the list can differ
        // between installations. Entry 0 is "Default", so the locale at array position i appears
        // at i + 1.
        Locale[] locales = Locale.getAvailableLocales();
        String[] names = new String[locales.length + 1];
        names[0] = "Default";
        for (int i = 0; i < locales.length; i++) {
            names[i + 1] = locales[i].toString();
        }
        LOCALE_NAMES = names;
    }

    /**
     * Built on first request and reused afterwards; the unit names in the Units combo are
     * therefore read once from the registry.
     */
    private IPropertyDescriptor[] propertyDescriptors;

    public IPropertyDescriptor[] getPropertyDescriptors() {
        if (propertyDescriptors == null) {
            propertyDescriptors = createPropertyDescriptors();
        }
        return propertyDescriptors;
    }

    protected void collectPropertyDescriptors(List descriptors) {
        PropertyDescriptor d;

        d = new org.eclipse.ui.views.properties.TextPropertyDescriptor(NAME_PROPERTY, "Report Name");
        d.setDescription("Name of the report");
        d.setCategory(REPORT_CATEGORY);
        d.setValidator(new InputValidator(true, true));
        descriptors.add(d);

        // The text validator is given a minimum of 1, matching the column count check in
        // validatePage.
        ValidatedTextPropertyDescriptor columnCount = new ValidatedTextPropertyDescriptor(COLUMN_COUNT_PROPERTY, "Column Count");
        columnCount.setDescription("Number of columns on the report");
        columnCount.setCategory(COLUMNS_CATEGORY);
        columnCount.getTextValidator().setMinimum(new Integer(1));
        descriptors.add(columnCount);

        d = new ComboBoxPropertyDescriptor(PRINT_ORDER_PROPERTY, "Print Order", PRINT_ORDER_LABELS);
        d.setDescription("Columns filling order");
        d.setLabelProvider(new StringArrayLabelProvider2(PRINT_ORDER_LABELS));
        d.setCategory(COLUMNS_CATEGORY);
        descriptors.add(d);

        // The combo lists the predefined sizes; getPropertyValue finds the entry matching the
        // current width and height, and choosing one sets both through setPageSize.
        d = new ComboBoxPropertyDescriptor(PAGE_SIZE_PROPERTY, "Page Size", PageSizes.getSizeNames());
        d.setDescription("Allows to specify the page width and height using a predefined paper size");
        d.setLabelProvider(new StringArrayLabelProvider2(PageSizes.getSizeNames()));
        d.setCategory(PAGE_CATEGORY);
        descriptors.add(d);

        addLength(descriptors, PAGE_WIDTH_PROPERTY, "Page Width", "Page width", PAGE_CATEGORY);
        addLength(descriptors, PAGE_HEIGHT_PROPERTY, "Page Height", "Page height", PAGE_CATEGORY);

        d = new ComboBoxPropertyDescriptor(ORIENTATION_PROPERTY, "Orientation", ORIENTATION_LABELS);
        d.setDescription("Page printing orientation");
        d.setLabelProvider(new StringArrayLabelProvider2(ORIENTATION_LABELS));
        d.setCategory(PAGE_CATEGORY);
        descriptors.add(d);

        d = new ComboBoxPropertyDescriptor(WHEN_NO_DATA_PROPERTY, "When No Data Print", WHEN_NO_DATA_LABELS);
        d.setDescription("Allows to customize the behavior of the reporting engine when there are now rows in the data source");
        d.setLabelProvider(new StringArrayLabelProvider2(WHEN_NO_DATA_LABELS));
        d.setCategory(REPORT_CATEGORY);
        descriptors.add(d);

        addLength(descriptors, COLUMN_WIDTH_PROPERTY, "Column Width", "Column width", COLUMNS_CATEGORY);
        addLength(descriptors, COLUMN_SPACING_PROPERTY, "Column Spacing", "Space between columns", COLUMNS_CATEGORY);
        addLength(descriptors, LEFT_MARGIN_PROPERTY, "Left Margin", "Left margin", PAGE_CATEGORY);
        addLength(descriptors, RIGHT_MARGIN_PROPERTY, "Right Margin", "Right margin", PAGE_CATEGORY);
        addLength(descriptors, TOP_MARGIN_PROPERTY, "Top Margin", "Top margin", PAGE_CATEGORY);
        addLength(descriptors, BOTTOM_MARGIN_PROPERTY, "Bottom Margin", "Bottom margin", PAGE_CATEGORY);

        d = new BooleanPropertyDescriptor(TITLE_NEW_PAGE_PROPERTY, "Title New Page");
        d.setDescription("Flag used to specify if the title section should be printed on a separate initial page");
        d.setCategory(REPORT_CATEGORY);
        descriptors.add(d);

        d = new BooleanPropertyDescriptor(SUMMARY_NEW_PAGE_PROPERTY, "Summary New Page");
        d.setDescription("Flag used to specify if the summary section should be printed on a separate last page");
        d.setCategory(REPORT_CATEGORY);
        descriptors.add(d);

        d = new ChoicePropertyDescriptor3(DEFAULT_FONT_PROPERTY, "Default Font");
        d.setDescription("The default font used for text elements not having an explicit reference to a report font");
        d.setCategory(REPORT_CATEGORY);
        descriptors.add(d);

        d = new DatasetPropertyDescriptor(DEFAULT_STYLE_PROPERTY, "Default Style");
        d.setDescription("The default style used for elements not having an explicit reference to a report style");
        d.setCategory(REPORT_CATEGORY);
        descriptors.add(d);

        // The units property value is an index into this same array of registry names.
        String[] unitNames = getUnitsRegistry().getUnitNames();
        d = new ComboBoxPropertyDescriptor(UNITS_PROPERTY, "Units", unitNames);
        d.setDescription("Designer specific setting allowing to change working units.");
        d.setLabelProvider(new StringArrayLabelProvider2(unitNames));
        d.setCategory(REPORT_CATEGORY);
        descriptors.add(d);

        // The choices are LOCALE_NAMES, whose first entry stands for no stored locale.
        d = new ChoicePropertyDescriptor2(LOCALE_PROPERTY, "Default Locale", LOCALE_NAMES);
        d.setDescription("Designer specific locale setting used for report preview and export.");
        d.setCategory(I18N_CATEGORY);
        d.setValidator(new InputValidator(false));
        descriptors.add(d);

        d = new ValidatedPropertyDescriptor2(IMPORTS_PROPERTY, "Imports");
        d.setDescription("Import declarations that allow to eliminate the need"
                + " for use of full class names in the report expressions.");
        d.setCategory(REPORT_CATEGORY);
        descriptors.add(d);

        d = new BooleanPropertyDescriptor(FLOAT_COLUMN_FOOTER_PROPERTY, "Float Column Footer");
        d.setDescription("Flag that indicates whether the column footer is printed at the bottom of the column"
                + " or follows the last detail or group footer.");
        d.setCategory(COLUMNS_CATEGORY);
        descriptors.add(d);

        d = new ChoicePropertyDescriptor2(LANGUAGE_PROPERTY, "Language", LANGUAGES);
        d.setDescription("Specifies the language used for the report expressions");
        d.setCategory(REPORT_CATEGORY);
        d.setValidator(new InputValidator(false));
        descriptors.add(d);

        d = new BooleanPropertyDescriptor(IGNORE_PAGINATION_PROPERTY, "Ignore Pagination");
        d.setDescription("Flag that indicates whether the pagination should be ignored and one long page should be generated.");
        d.setCategory(REPORT_CATEGORY);
        descriptors.add(d);

        d = new org.eclipse.ui.views.properties.TextPropertyDescriptor(FORMAT_FACTORY_PROPERTY, "Format Factory Class");
        d.setDescription("Specifies the name of the class implementing the "
                + "net.sf.jasperreports.engine.util.FormatFactory interface.");
        d.setCategory(REPORT_CATEGORY);
        d.setValidator(new InputValidator(false));
        descriptors.add(d);

        // The base designer's own descriptors follow the report ones.
        super.collectPropertyDescriptors(descriptors);
    }

    /** A length in the report's units, not below 0. */
    private static void addLength(List descriptors, String id, String name, String description, String category) {
        PropertyDescriptor d = new IntegerPropertyDescriptor(id, name, new Integer(0));
        d.setDescription(description);
        d.setCategory(category);
        descriptors.add(d);
    }

    public Object getPropertyValue(Object id) {
        JasperDesign d = getJasperDesign();
        if (NAME_PROPERTY.equals(id)) {
            return PropertyValues.nullToEmpty(d.getName());
        } else if (COLUMN_COUNT_PROPERTY.equals(id)) {
            return PropertyValues.intToString(d.getColumnCount());
        } else if (PRINT_ORDER_PROPERTY.equals(id)) {
            // Example: a horizontal print order stored as 2 is shown as index 1, the second label.
            return new Integer(d.getPrintOrder() - 1);
        } else if (PAGE_SIZE_PROPERTY.equals(id)) {
            // Sizes are kept portrait-wise, so in landscape the width and height are swapped
            // before the lookup: a page stored as 842 wide and 595 high is looked up as 595 by
            // 842.
            return new Integer(d.getOrientation() == JRReport.ORIENTATION_PORTRAIT
                    ? PageSizes.indexOfSize(d.getPageWidth(), d.getPageHeight())
                    : PageSizes.indexOfSize(d.getPageHeight(), d.getPageWidth()));
        } else if (PAGE_WIDTH_PROPERTY.equals(id)) {
            // Lengths are held in report pixels and shown as text in the report's units through
            // getUnitsName.
            return getUnitsName(d.getPageWidth());
        } else if (PAGE_HEIGHT_PROPERTY.equals(id)) {
            return getUnitsName(d.getPageHeight());
        } else if (ORIENTATION_PROPERTY.equals(id)) {
            return new Integer(d.getOrientation() - 1);
        } else if (WHEN_NO_DATA_PROPERTY.equals(id)) {
            return new Integer(d.getWhenNoDataType() - 1);
        } else if (COLUMN_WIDTH_PROPERTY.equals(id)) {
            return getUnitsName(d.getColumnWidth());
        } else if (COLUMN_SPACING_PROPERTY.equals(id)) {
            return getUnitsName(d.getColumnSpacing());
        } else if (LEFT_MARGIN_PROPERTY.equals(id)) {
            return getUnitsName(d.getLeftMargin());
        } else if (RIGHT_MARGIN_PROPERTY.equals(id)) {
            return getUnitsName(d.getRightMargin());
        } else if (TOP_MARGIN_PROPERTY.equals(id)) {
            return getUnitsName(d.getTopMargin());
        } else if (BOTTOM_MARGIN_PROPERTY.equals(id)) {
            return getUnitsName(d.getBottomMargin());
        } else if (TITLE_NEW_PAGE_PROPERTY.equals(id)) {
            return PropertyValues.booleanToInteger(d.isTitleNewPage());
        } else if (SUMMARY_NEW_PAGE_PROPERTY.equals(id)) {
            return PropertyValues.booleanToInteger(d.isSummaryNewPage());
        } else if (DEFAULT_FONT_PROPERTY.equals(id)) {
            return d.getDefaultFont();
        } else if (DEFAULT_STYLE_PROPERTY.equals(id)) {
            return d.getDefaultStyle();
        } else if (UNITS_PROPERTY.equals(id)) {
            // The combo value is the position of the current units in the registry's list.
            return new Integer(getUnitsRegistry().indexOf(getUnits()));
        } else if (LOCALE_PROPERTY.equals(id)) {
            String locale = getLocaleProperty();
            // With no stored locale the first choice, "Default", is shown.
            return PropertyValues.nullToEmpty(locale == null ? LOCALE_NAMES[0] : locale);
        } else if (IMPORTS_PROPERTY.equals(id)) {
            return getImports();
        } else if (FLOAT_COLUMN_FOOTER_PROPERTY.equals(id)) {
            return PropertyValues.booleanToInteger(d.isFloatColumnFooter());
        } else if (LANGUAGE_PROPERTY.equals(id)) {
            // A missing language shows as the first entry of LANGUAGES.
            return PropertyValues.nullToEmpty(d.getLanguage() == null ? LANGUAGES[0] : d.getLanguage());
        } else if (IGNORE_PAGINATION_PROPERTY.equals(id)) {
            return PropertyValues.booleanToInteger(d.isIgnorePagination());
        } else if (FORMAT_FACTORY_PROPERTY.equals(id)) {
            return PropertyValues.nullToEmpty(d.getFormatFactoryClass());
        }
        return super.getPropertyValue(id);
    }

    public void setPropertyValue(Object id, Object value) {
        if (NAME_PROPERTY.equals(id)) {
            String old = getJasperDesign().getName();
            // Empty text becomes null and is then stored as "Unnamed", so the design always keeps
            // a name.
            String name = PropertyValues.emptyToNull((String) value);
            getJasperDesign().setName(name == null ? "Unnamed" : name);
            propertyChangeSupport.firePropertyChange(NAME_PROPERTY, old, name);
        } else if (COLUMN_COUNT_PROPERTY.equals(id)) {
            int old = getJasperDesign().getColumnCount();
            getJasperDesign().setColumnCount(PropertyValues.stringToInt((String) value));
            fire(COLUMN_COUNT_PROPERTY, old, getJasperDesign().getColumnCount());
        } else if (PRINT_ORDER_PROPERTY.equals(id)) {
            byte old = getJasperDesign().getPrintOrder();
            // The combo index is turned back into the design's byte constant by adding one.
            getJasperDesign().setPrintOrder((byte) (((Integer) value).intValue() + 1));
            fire(PRINT_ORDER_PROPERTY, old, getJasperDesign().getPrintOrder());
        } else if (PAGE_SIZE_PROPERTY.equals(id)) {
            // PageSizes.getSize turns the combo index into a size, which setPageSize applies in
            // the current orientation.
            setPageSize(PageSizes.getSize(((Integer) value).intValue()));
        } else if (PAGE_WIDTH_PROPERTY.equals(id)) {
            int old = getJasperDesign().getPageWidth();
            getJasperDesign().setPageWidth(findUnitsIndex((String) value));
            // Width and side margin edits recompute a single column's width before the event
            // fires, so listeners read the adjusted width; height and top and bottom margin edits
            // leave it alone.
            updateColumnWidth();
            fire(PAGE_WIDTH_PROPERTY, old, getJasperDesign().getPageWidth());
        } else if (PAGE_HEIGHT_PROPERTY.equals(id)) {
            int old = getJasperDesign().getPageHeight();
            getJasperDesign().setPageHeight(findUnitsIndex((String) value));
            fire(PAGE_HEIGHT_PROPERTY, old, getJasperDesign().getPageHeight());
        } else if (ORIENTATION_PROPERTY.equals(id)) {
            // setOrientation also swaps width and height, and does nothing when the choice equals
            // the current orientation.
            setOrientation((byte) (((Integer) value).intValue() + 1));
        } else if (WHEN_NO_DATA_PROPERTY.equals(id)) {
            byte old = getJasperDesign().getWhenNoDataType();
            getJasperDesign().setWhenNoDataType((byte) (((Integer) value).intValue() + 1));
            fire(WHEN_NO_DATA_PROPERTY, old, getJasperDesign().getWhenNoDataType());
        } else if (COLUMN_WIDTH_PROPERTY.equals(id)) {
            int old = getJasperDesign().getColumnWidth();
            getJasperDesign().setColumnWidth(findUnitsIndex((String) value));
            fire(COLUMN_WIDTH_PROPERTY, old, getJasperDesign().getColumnWidth());
        } else if (COLUMN_SPACING_PROPERTY.equals(id)) {
            int old = getJasperDesign().getColumnSpacing();
            getJasperDesign().setColumnSpacing(findUnitsIndex((String) value));
            fire(COLUMN_SPACING_PROPERTY, old, getJasperDesign().getColumnSpacing());
        } else if (LEFT_MARGIN_PROPERTY.equals(id)) {
            int old = getJasperDesign().getLeftMargin();
            getJasperDesign().setLeftMargin(findUnitsIndex((String) value));
            updateColumnWidth();
            fire(LEFT_MARGIN_PROPERTY, old, getJasperDesign().getLeftMargin());
        } else if (RIGHT_MARGIN_PROPERTY.equals(id)) {
            int old = getJasperDesign().getRightMargin();
            getJasperDesign().setRightMargin(findUnitsIndex((String) value));
            updateColumnWidth();
            fire(RIGHT_MARGIN_PROPERTY, old, getJasperDesign().getRightMargin());
        } else if (TOP_MARGIN_PROPERTY.equals(id)) {
            int old = getJasperDesign().getTopMargin();
            getJasperDesign().setTopMargin(findUnitsIndex((String) value));
            fire(TOP_MARGIN_PROPERTY, old, getJasperDesign().getTopMargin());
        } else if (BOTTOM_MARGIN_PROPERTY.equals(id)) {
            int old = getJasperDesign().getBottomMargin();
            getJasperDesign().setBottomMargin(findUnitsIndex((String) value));
            fire(BOTTOM_MARGIN_PROPERTY, old, getJasperDesign().getBottomMargin());
        } else if (TITLE_NEW_PAGE_PROPERTY.equals(id)) {
            boolean old = getJasperDesign().isTitleNewPage();
            // intToBoolean turns the sheet's Integer back into the flag; getPropertyValue does the
            // reverse with booleanToInteger.
            getJasperDesign().setTitleNewPage(PropertyValues.intToBoolean((Integer) value));
            propertyChangeSupport.firePropertyChange(TITLE_NEW_PAGE_PROPERTY, old, getJasperDesign().isTitleNewPage());
        } else if (SUMMARY_NEW_PAGE_PROPERTY.equals(id)) {
            boolean old = getJasperDesign().isSummaryNewPage();
            getJasperDesign().setSummaryNewPage(PropertyValues.intToBoolean((Integer) value));
            propertyChangeSupport.firePropertyChange(SUMMARY_NEW_PAGE_PROPERTY, old, getJasperDesign().isSummaryNewPage());
        } else if (DEFAULT_FONT_PROPERTY.equals(id)) {
            JRReportFont old = getJasperDesign().getDefaultFont();
            JRDesignReportFont font = (JRDesignReportFont) value;
            getJasperDesign().setDefaultFont(font);
            getFontsNode().setDefaultFont(font);
            propertyChangeSupport.firePropertyChange(DEFAULT_FONT_PROPERTY, old, font);
        } else if (DEFAULT_STYLE_PROPERTY.equals(id)) {
            JRStyle old = getJasperDesign().getDefaultStyle();
            JRDesignStyle style = (JRDesignStyle) value;
            getJasperDesign().setDefaultStyle(style);
            getStylesNode().markDefault(style);
            propertyChangeSupport.firePropertyChange(DEFAULT_STYLE_PROPERTY, old, style);
        } else if (UNITS_PROPERTY.equals(id)) {
            // An index for which the registry gives null leaves the units setting as it was.
            Units units = getUnitsRegistry().getUnitsAt(((Integer) value).intValue());
            if (units != null) {
                setUnits(units);
            }
        } else if (LOCALE_PROPERTY.equals(id)) {
            // Empty text becomes null, which setLocaleProperty treats as removing the stored
            // locale.
            setLocaleProperty(PropertyValues.emptyToNull((String) value));
        } else if (IMPORTS_PROPERTY.equals(id)) {
            // The value is the complete new array of imports; setImports replaces all the old ones
            // with it.
            setImports((String[]) value);
        } else if (FLOAT_COLUMN_FOOTER_PROPERTY.equals(id)) {
            boolean old = getJasperDesign().isFloatColumnFooter();
            getJasperDesign().setFloatColumnFooter(PropertyValues.intToBoolean((Integer) value));
            propertyChangeSupport.firePropertyChange(FLOAT_COLUMN_FOOTER_PROPERTY, old, getJasperDesign().isFloatColumnFooter());
        } else if (LANGUAGE_PROPERTY.equals(id)) {
            String old = getJasperDesign().getLanguage();
            String language = PropertyValues.emptyToNull((String) value);
            getJasperDesign().setLanguage(language);
            propertyChangeSupport.firePropertyChange(LANGUAGE_PROPERTY, old, language);
        } else if (IGNORE_PAGINATION_PROPERTY.equals(id)) {
            boolean old = getJasperDesign().isIgnorePagination();
            getJasperDesign().setIgnorePagination(PropertyValues.intToBoolean((Integer) value));
            propertyChangeSupport.firePropertyChange(IGNORE_PAGINATION_PROPERTY, old, getJasperDesign().isIgnorePagination());
        } else if (FORMAT_FACTORY_PROPERTY.equals(id)) {
            String old = getJasperDesign().getFormatFactoryClass();
            String factory = PropertyValues.emptyToNull((String) value);
            getJasperDesign().setFormatFactoryClass(factory);
            propertyChangeSupport.firePropertyChange(FORMAT_FACTORY_PROPERTY, old, factory);
        } else {
            super.setPropertyValue(id, value);
        }
    }

    public void resetPropertyValue(Object id) {
        if (LOCALE_PROPERTY.equals(id)) {
            // Resetting removes the stored locale property, so getLocale then returns null.
            setLocaleProperty(null);
        } else {
            super.resetPropertyValue(id);
        }
    }

    /**
     * Int form of firePropertyChange; PropertyChangeSupport sends no event when the old and new
     * values are equal.
     */
    private void fire(String property, int oldValue, int newValue) {
        propertyChangeSupport.firePropertyChange(property, oldValue, newValue);
    }

    /** A predefined size, in the current orientation; the custom entry changes nothing. */
    private void setPageSize(PageSize size) {
        // The custom entry leaves the width, height and column width untouched and fires no event.
        if (size == PageSizes.getCustom()) {
            return;
        }
        JasperDesign d = getJasperDesign();
        if (d.getOrientation() == JRReport.ORIENTATION_PORTRAIT) {
            d.setPageWidth(size.getWidth());
            d.setPageHeight(size.getHeight());
        } else {
            d.setPageWidth(size.getHeight());
            d.setPageHeight(size.getWidth());
        }
        updateColumnWidth();
        // With null as the old value, PropertyChangeSupport fires this event every time, even when
        // the size is unchanged.
        propertyChangeSupport.firePropertyChange(PAGE_SIZE_PROPERTY, null, size);
    }

    /** Turning the page swaps its width and height. */
    private void setOrientation(byte orientation) {
        JasperDesign d = getJasperDesign();
        byte old = d.getOrientation();
        // Example: turning a 595 by 842 portrait page to landscape makes it 842 by 595, and a
        // single column then widens to 842 minus both margins.
        if (orientation != old) {
            d.setOrientation(orientation);
            int width = d.getPageWidth();
            d.setPageWidth(d.getPageHeight());
            d.setPageHeight(width);
            updateColumnWidth();
            fire(ORIENTATION_PROPERTY, old, orientation);
        }
    }

    /**
     * A single column takes the whole printable width (never below 0); with several columns the
     * width stays as set, since the split between width and spacing is the user's.
     */
    private void updateColumnWidth() {
        JasperDesign d = getJasperDesign();
        if (d.getColumnCount() == 1) {
            // Example: page width 595 with margins 20 and 20 gives a column of 555; margins wider
            // than the page give 0 instead of a negative width.
            d.setColumnWidth(Math.max(d.getPageWidth() - d.getLeftMargin() - d.getRightMargin(), 0));
        }
    }

    /** The report's imports, sorted. */
    public final String[] getImports() {
        String[] imports = getJasperDesign().getImports();
        if (imports == null) {
            return new String[0];
        }
        // Sorting a clone leaves whatever array the JasperDesign returned in its own order.
        imports = imports.clone();
        java.util.Arrays.sort(imports);
        return imports;
    }

    /** Replaces the report's imports. */
    public final void setImports(String[] imports) {
        // Each current import is removed before the new ones are added; a null array leaves the
        // report with no imports. The event carries the sorted old list and the new array as
        // passed.
        String[] old = getImports();
        for (int i = 0; i < old.length; i++) {
            getJasperDesign().removeImport(old[i]);
        }
        if (imports != null) {
            for (int i = 0; i < imports.length; i++) {
                getJasperDesign().addImport(imports[i]);
            }
        }
        propertyChangeSupport.firePropertyChange(IMPORTS_PROPERTY, old, imports);
    }

    /** Stores the locale previews are filled in; null, blank or "Default" removes it. */
    public final void setLocaleProperty(String name) {
        String old = getLocaleProperty();
        // The match is on trimmed text, so "  Default " also removes the key, while any other text
        // is stored as given.
        if (name == null || name.trim().length() == 0 || name.trim().equals(LOCALE_NAMES[0])) {
            remove(LOCALE_KEY);
        } else {
            setString(LOCALE_KEY, name);
        }
        propertyChangeSupport.firePropertyChange(LOCALE_PROPERTY, old, name);
    }

    // ---------------------------------------------------------------- page

    public final int getPageWidth() {
        return getJasperDesign().getPageWidth();
    }

    public final int getPageWidth2() {
        return getPageWidth();
    }

    public final int getPageHeight() {
        return getJasperDesign().getPageHeight();
    }

    public final int getLeftMargin() {
        return getJasperDesign().getLeftMargin();
    }

    public final int getLeftMargin2() {
        return getLeftMargin();
    }

    public final int getRightMargin() {
        return getJasperDesign().getRightMargin();
    }

    public final int getRightMargin2() {
        return getRightMargin();
    }

    public final int getTopMargin() {
        return getJasperDesign().getTopMargin();
    }

    public final int getBottomMargin() {
        return getJasperDesign().getBottomMargin();
    }

    public final int getColumnCount() {
        return getJasperDesign().getColumnCount();
    }

    public final int getColumnWidth() {
        return getJasperDesign().getColumnWidth();
    }

    public final int getColumnSpacing() {
        return getJasperDesign().getColumnSpacing();
    }

    public final boolean isTitleNewPage() {
        return getJasperDesign().isTitleNewPage();
    }

    public final String getLanguage() {
        return getJasperDesign().getLanguage();
    }

    /**
     * The page settings for the page settings dialog: orientation (flag), page width (index) and
     * height (span), margins top (rowSpan), bottom (left), left (top), right (bandHeight), column
     * count (right) and spacing (bottom).
     */
    public final ElementSettings getPageSettings() {
        JasperDesign d = getJasperDesign();
        ElementSettings s = new ElementSettings();
        // The column width goes in the column slot, which the list above leaves out;
        // applyPageSettings reads every value back from the same slot.
        s.setFlag(d.getOrientation());
        s.setIndex(d.getPageWidth());
        s.setSpan(d.getPageHeight());
        s.setRowSpan(d.getTopMargin());
        s.setLeft(d.getBottomMargin());
        s.setTop(d.getLeftMargin());
        s.setBandHeight(d.getRightMargin());
        s.setRight(d.getColumnCount());
        s.setBottom(d.getColumnSpacing());
        s.setColumn(d.getColumnWidth());
        return s;
    }

    /** Applies page settings (see {@link #getPageSettings()}) and tells the listeners. */
    final void applyPageSettings(ElementSettings s) {
        JasperDesign d = getJasperDesign();
        d.setOrientation(s.getFlag());
        d.setPageWidth(s.getIndex());
        d.setPageHeight(s.getSpan());
        d.setTopMargin(s.getRowSpan());
        d.setBottomMargin(s.getLeft());
        d.setLeftMargin(s.getTop());
        d.setRightMargin(s.getBandHeight());
        d.setColumnCount(s.getRight());
        d.setColumnSpacing(s.getBottom());
        d.setColumnWidth(s.getColumn());
        // Runs after every slot is written, so for one column the stored column width is replaced
        // by page width minus both margins; 842 with margins 30 and 30 gives 782.
        updateColumnWidth();
        // The null old value makes PropertyChangeSupport fire this event every time.
        propertyChangeSupport.firePropertyChange("report.pageSettings", null, s);
    }

    // ---------------------------------------------------------------- units

    private UnitsRegistry getUnitsRegistry() {
        if (unitsRegistry == null) {
            // Without a plugin instance the registry reads a new in-memory PreferenceStore instead
            // of the plugin's preferences.
            IPreferenceStore store = DesignerPlugin.getInstance() != null
                    ? DesignerPlugin.getInstance().getPreferenceStore() : new PreferenceStore();
            unitsRegistry = new UnitsRegistry(store);
        }
        return unitsRegistry;
    }

    /** The units lengths are shown in: the report's own choice, else the preferred default. */
    public final Units getUnits() {
        String name = getString(UNITS_KEY);
        // A stored name the registry does not know is treated like no name, and the registry's
        // default units apply.
        Units units = name == null ? null : getUnitsRegistry().findByName(name);
        return units != null ? units : getUnitsRegistry().getDefaultUnits();
    }

    public final void setUnits(Units units) {
        Units old = getUnits();
        // Only the units name is saved as a report property; the event's old value is what
        // getUnits returned before, which may be the default.
        setString(UNITS_KEY, units.getName());
        propertyChangeSupport.firePropertyChange("report.units", old, units);
    }

    /** A length in report pixels as text in the report's units. */
    public final String getUnitsName(int pixels) {
        return getUnits().getLabelAt(pixels);
    }

    /** Text in the report's units as a length in report pixels; text that is no number fails unchecked. */
    public final int findUnitsIndex(String text) {
        try {
            // Units.parse turns the text into report pixels; a FormatException is wrapped in an
            // unchecked exception, so callers such as setPropertyValue need no throws clause.
            return getUnits().parse(text);
        } catch (FormatException e) {
            // Property editors validate the text first, so a failure here is unexpected.
            throw new ChainedRuntimeException(e);
        }
    }

    /**
     * formatInt, formatLength and formatSize are aliases: all three format through the report's
     * units in the same way.
     */
    public final String formatInt(int pixels) {
        return getUnitsName(pixels);
    }

    public final String formatLength(int pixels) {
        return getUnitsName(pixels);
    }

    public final String formatSize(int pixels) {
        return getUnitsName(pixels);
    }

    /**
     * parseInt, parseLength and parseSize are aliases: all three parse through findUnitsIndex in
     * the same way.
     */
    public final int parseInt(String text) {
        return findUnitsIndex(text);
    }

    public final int parseLength(String text) {
        return findUnitsIndex(text);
    }

    public final int parseSize(String text) {
        return findUnitsIndex(text);
    }

    // ---------------------------------------------------------------- designer settings

    /** A designer setting stored as a report property, or null. */
    public final String getString(String key) {
        return getJasperDesign().getProperty(key);
    }

    public final void setString(String key, String value) {
        // A null value removes the property instead of storing it, so a setting is either present
        // or absent.
        if (value == null) {
            remove(key);
        } else {
            getJasperDesign().setProperty(key, value);
        }
    }

    public final void remove(String key) {
        getJasperDesign().removeProperty(key);
    }

    private Boolean getBoolean(String key) {
        String value = getString(key);
        // Boolean.valueOf gives true only for "true", ignoring case; any other stored text reads
        // as false.
        return value == null ? null : Boolean.valueOf(value);
    }

    private void setBoolean(String key, Boolean value) {
        setString(key, value == null ? null : value.toString());
    }

    private int getInt(String key) {
        String value = getString(key);
        if (value != null) {
            try {
                // Surrounding blanks are trimmed before parsing; a missing key and unparsable text
                // both give -1.
                return Integer.parseInt(value.trim());
            } catch (NumberFormatException e) {
                // an edited file: fall back to "not set"
            }
        }
        return -1;
    }

    /** Grid visible; null when the report does not say (the preference applies). */
    public final Boolean getGrid() {
        return getBoolean(GRID_KEY);
    }

    public final void setGrid(Boolean visible) {
        setBoolean(GRID_KEY, visible);
    }

    public final Boolean getSnapToGrid() {
        return getBoolean(SNAP_TO_GRID_KEY);
    }

    public final void setSnapToGrid(Boolean snap) {
        setBoolean(SNAP_TO_GRID_KEY, snap);
    }

    /** Grid width in pixels, -1 when not set. */
    public final int getGridWidth() {
        return getInt(GRID_WIDTH_KEY);
    }

    public final void setGridWidth(int width) {
        // Zero or negative widths remove the setting, so getGridWidth then returns -1;
        // setGridHeight treats heights the same way.
        setString(GRID_WIDTH_KEY, width <= 0 ? null : Integer.toString(width));
    }

    public final int getGridHeight() {
        return getInt(GRID_HEIGHT_KEY);
    }

    public final void setGridHeight(int height) {
        setString(GRID_HEIGHT_KEY, height <= 0 ? null : Integer.toString(height));
    }

    public final Boolean getMargins() {
        return getBoolean(MARGINS_KEY);
    }

    public final void setMargins(Boolean visible) {
        setBoolean(MARGINS_KEY, visible);
    }

    public final Boolean getRulers() {
        return getBoolean(RULERS_KEY);
    }

    public final void setRulers(Boolean visible) {
        setBoolean(RULERS_KEY, visible);
    }

    public final Boolean getSnapToGuides() {
        return getBoolean(SNAP_TO_GUIDES_KEY);
    }

    public final void setSnapToGuides(Boolean snap) {
        setBoolean(SNAP_TO_GUIDES_KEY, snap);
    }

    /** Positions of the vertical guides across the page, from the report property "a,b,c". */
    public final int[] getHGuides() {
        return GuideCodec.parseIntArray(getString(H_GUIDES_KEY));
    }

    /**
     * Stores the positions of the vertical guides across the page, sorted, as the report property
     * "a,b,c"; no guides remove the property.
     */
    public final void setHGuides(int[] positions) {
        if (positions == null || positions.length == 0) {
            remove(H_GUIDES_KEY);
        } else {
            // The caller's array is sorted in place before it is encoded.
            java.util.Arrays.sort(positions);
            setString(H_GUIDES_KEY, GuideCodec.intArrayToString(positions));
        }
    }

    /** The data source previews of this report use by default. */
    public final String getDataSource() {
        return getString(DATA_SOURCE_KEY);
    }

    public final String getDataSourceName() {
        return getDataSource();
    }

    public final String getDefaultDataSource() {
        return getDataSource();
    }

    /** The locale the report is filled in, as stored ("en_US"), or null for the default locale. */
    public final String getLocaleProperty() {
        return getString(LOCALE_KEY);
    }

    /** The locale the report is filled in, or null for the default locale. */
    public final Locale getLocale() {
        String value = getLocaleProperty();
        if (value == null || value.trim().length() == 0) {
            return null;
        }
        // Split into at most three parts: "en_US" gives language en and country US, "en" gives
        // only the language, and with the limit of 3 the variant keeps any further underscores, so
        // "no_NO_NY_x" has variant "NY_x".
        String[] parts = value.trim().split("_", 3);
        return new Locale(parts[0], parts.length > 1 ? parts[1] : "", parts.length > 2 ? parts[2] : "");
    }

    public final void setDataSource(String name) {
        String old = getDataSource();
        // A blank name removes the setting.
        setString(DATA_SOURCE_KEY, name == null || name.trim().length() == 0 ? null : name);
        propertyChangeSupport.firePropertyChange("report.dataSource", old, name);
    }

    /** The .jrxml file's folder, for resolving relative paths (null for a new report). */
    public final File getFile() {
        return file;
    }

    /**
     * Package-private, so only code in this package records the file.
     */
    final void setFile(File designFile) {
        file = designFile;
    }

    // ---------------------------------------------------------------- rulers

    /** The horizontal ruler's model: guides across the page between the margins. */
    public final ReportUnitsSections getGuidesModel() {
        if (guidesModel == null) {
            // Created once and kept; both ruler models take this report as their source.
            guidesModel = new ReportUnitsSections(this);
        }
        return guidesModel;
    }

    /** The vertical ruler's model: the top margin, each band with its guides, the bottom margin. */
    public final SectionProvider getGridModel() {
        if (gridModel == null) {
            gridModel = new ReportTreeChildren(this);
        }
        return gridModel;
    }

    // ---------------------------------------------------------------- names

    public final NameGenerator getBreakNames() {
        return breakNames;
    }

    public final NameGenerator getChartNames() {
        return chartNames;
    }

    public final NameGenerator getCrosstabNames() {
        return crosstabNames;
    }

    public final NameGenerator getElementGroupNames() {
        return elementGroupNames;
    }

    public final NameGenerator getEllipseNames() {
        return ellipseNames;
    }

    public final NameGenerator getFrameNames() {
        return frameNames;
    }

    public final NameGenerator getImageNames() {
        return imageNames;
    }

    public final NameGenerator getLineNames() {
        return lineNames;
    }

    public final NameGenerator getRectangleNames() {
        return rectangleNames;
    }

    public final NameGenerator getStaticTextNames() {
        return staticTextNames;
    }

    public final NameGenerator getSubreportNames() {
        return subreportNames;
    }

    public final NameGenerator getTextFieldNames() {
        return textFieldNames;
    }

    public final boolean isUniqueStyleName(ReportStyle style, String name) {
        // Each uniqueness check goes to the folder holding that kind of object, which receives the
        // object being named along with the candidate name.
        return getStylesNode().isNameFreeFor(style, name);
    }

    public final boolean isUniqueFontName(ElementModel3 font, String name) {
        return getFontsNode().isNameAvailable(font, name);
    }

    public final boolean isUniqueScriptletName(SubDatasetDesigner dataset, String name) {
        return getScriptletsNode().isNameAvailableFor(dataset, name);
    }

    // ---------------------------------------------------------------- change notification

    /** A crosstab editor showing this report: told of font and style changes. */
    public final void addObserver(ReportEditPart2 part) {
        // Removing first keeps a part from being registered twice: PropertyChangeSupport accepts
        // duplicate listeners and would then notify the part once for each registration.
        propertyChangeSupport.removePropertyChangeListener(part);
        propertyChangeSupport.addPropertyChangeListener(part);
    }

    public final void removeObserver(ReportEditPart2 part) {
        propertyChangeSupport.removePropertyChangeListener(part);
    }

    /** Report fonts changed: figures using them are refreshed. */
    public final void fireFontChanged() {
        // These events pass null as the old value, so PropertyChangeSupport fires them even when
        // the new value is the same object as before.
        propertyChangeSupport.firePropertyChange("report.font", null, getJasperDesign().getFonts());
    }

    /** Report styles changed: figures using them are refreshed. */
    public final void fireStyleChanged() {
        propertyChangeSupport.firePropertyChange("report.style", null, getJasperDesign().getStyles());
    }

    /** Something of the report changed that every view should redraw. */
    public final void fireModelChanged() {
        propertyChangeSupport.firePropertyChange("report.model", null, getJasperDesign());
    }

    /** Visits every element of the report's bands, the group bands included. */
    public final void propagate(ElementVisitor visitor) {
        // Report-level bands are visited directly; group bands are reached through each group,
        // which is cast to GroupElement, so the groups folder must hold only such nodes.
        List children = getChildren();
        for (int i = 0; i < children.size(); i++) {
            if (children.get(i) instanceof BandNode) {
                ((BandNode) children.get(i)).accept(visitor);
            }
        }
        List groups = getRootNode().getChildren();
        for (int i = 0; i < groups.size(); i++) {
            ((GroupElement) groups.get(i)).accept(visitor);
        }
    }

    // ---------------------------------------------------------------- verification

    /**
     * Verifies the whole report tree into the collector (this node first, then its children).
     */
    public void validate(ErrorCollector collector) {
        // The flag set below sends the nested call for this node here; the report checks run
        // before the base designer's dataset checks, so the report's problems are listed first.
        if (validating) {
            // called for this node by validateTree: the report checks first, then the dataset's
            validatePage(collector);
            super.validate(collector);
            return;
        }
        // Set before the walk and cleared in finally, so an exception during verification does not
        // leave later validate calls on the short path.
        validating = true;
        try {
            validateTree(collector);
        } finally {
            validating = false;
        }
    }

    /** The height of a band of the report, 0 when the report has none. */
    private int bandHeight(int type) {
        JRBand band = getBandModel(getJasperDesign(), type);
        // A missing band counts as 0 high, so an absent section adds nothing to the height checks
        // below.
        return band == null ? 0 : band.getHeight();
    }

    /**
     * The report-level checks: name, column count, lengths, and whether the columns fit the page
     * width and each combination of sections sharing a page fits the page height (a section equal
     * to the space left fits).
     */
    private void validatePage(ErrorCollector collector) {
        JasperDesign d = getJasperDesign();
        // A blank name and a name with forbidden characters get different messages; isValidName
        // rejects braces, quotes, backslash, dollar and control characters.
        if (d.getName() == null || d.getName().trim().length() == 0) {
            collector.addError(this, "Report name is missing.");
        } else if (!NameValidator2.isValidName(d.getName())) {
            collector.addError(this, "Report name contains invalid characters.");
        }
        if (d.getColumnCount() <= 0) {
            collector.addError(this, "Column count must be greater than zero.");
        }
        if (d.getPageWidth() < 0) {
            collector.addError(this, "Page width must be positive.");
        }
        if (d.getPageHeight() < 0) {
            collector.addError(this, "Page height must be positive.");
        }
        if (d.getColumnWidth() < 0) {
            collector.addError(this, "Column width must be positive.");
        }
        if (d.getColumnSpacing() < 0) {
            collector.addError(this, "Column spacing must be positive.");
        }
        if (d.getLeftMargin() < 0) {
            collector.addError(this, "Left margin must be positive.");
        }
        if (d.getRightMargin() < 0) {
            collector.addError(this, "Right margin must be positive.");
        }
        if (d.getTopMargin() < 0) {
            collector.addError(this, "Top margin must be positive.");
        }
        if (d.getBottomMargin() < 0) {
            collector.addError(this, "Bottom margin must be positive.");
        }
        // Example: margins 20 and 20, two columns of 270 and spacing 15 need 20 + 540 + 15 + 20 =
        // 595, which fits a 595 page, while a 594 page gets the error. With one column the spacing
        // term is 0.
        if (d.getLeftMargin() + d.getColumnCount() * d.getColumnWidth()
                + (d.getColumnCount() - 1) * d.getColumnSpacing() + d.getRightMargin() > d.getPageWidth()) {
            collector.addError(this, "The columns and the margins do not fit the page width.");
        }
        // Every height check adds both margins; headersAndFooters is the page header, column
        // header and column footer that repeat on each page.
        int margins = d.getTopMargin() + d.getBottomMargin();
        int page = d.getPageHeight();
        int headersAndFooters = bandHeight(PAGE_HEADER) + bandHeight(COLUMN_HEADER) + bandHeight(COLUMN_FOOTER);
        if (margins + bandHeight(BACKGROUND) > page) {
            // The background lies behind the other sections, so it is checked against the margins
            // alone.
            collector.addError(this, "The background section and the margins do not fit the page height.");
        }
        // A title on its own page shares it with the margins only.
        if (d.isTitleNewPage()) {
            if (margins + bandHeight(TITLE) > page) {
                collector.addError(this, "The title section and the margins do not fit the page height.");
            }
        } else if (margins + bandHeight(TITLE) + headersAndFooters + bandHeight(PAGE_FOOTER) > page) {
            collector.addError(this, "The title section, the page and column headers and footers and the margins do not fit the page height.");
        }
        // Example: margins 40, headers and footers 60 and a page footer of 30 need 130, so any
        // page at least 130 high passes.
        if (margins + headersAndFooters + bandHeight(PAGE_FOOTER) > page) {
            collector.addError(this, "The page and column headers and footers and the margins do not fit the page height.");
        }
        // The last page has the last page footer instead of the page footer.
        if (margins + headersAndFooters + bandHeight(LAST_PAGE_FOOTER) > page) {
            collector.addError(this, "The page and column headers and footers and the margins do not fit the last page height.");
        }
        // The summary and the no data section are each checked against the margins alone.
        if (margins + bandHeight(SUMMARY) > page) {
            collector.addError(this, "The summary section and the margins do not fit the page height.");
        }
        // At least one detail band must fit with the repeating headers and footers.
        if (margins + headersAndFooters + bandHeight(DETAIL) + bandHeight(PAGE_FOOTER) > page) {
            // Example: on an 842 page with margins 40, headers and footers 60 and a page footer of
            // 30, a detail band up to 712 passes, while 713 gives 843 and fails.
            collector.addError(this, "The detail section, the page and column headers and footers and the margins do not fit the page height.");
        }
        if (margins + bandHeight(NO_DATA) > page) {
            collector.addError(this, "The no data section and the margins do not fit the page height.");
        }
        // A missing language is the default one.
        String language = d.getLanguage() == null ? LANGUAGES[0] : d.getLanguage();
        // The language is compared case-sensitively with LANGUAGES, so "Java" is reported while
        // "java" passes.
        boolean supported = false;
        for (int i = 0; i < LANGUAGES.length; i++) {
            if (LANGUAGES[i].equals(language)) {
                supported = true;
                break;
            }
        }
        if (!supported) {
            collector.addError(this, "Language \"" + language + "\" is not supported by ElsaNex report compiler.");
        }
    }
}
