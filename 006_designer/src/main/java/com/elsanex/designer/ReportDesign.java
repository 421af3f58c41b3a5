package com.elsanex.designer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.sf.jasperreports.engine.JRBand;
import net.sf.jasperreports.engine.JRGroup;
import net.sf.jasperreports.engine.design.JRDesignBand;
import net.sf.jasperreports.engine.design.JRDesignDataset;
import net.sf.jasperreports.engine.design.JasperDesign;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferenceStore;

/**
 * The root of a report's design tree: wraps the JasperDesign and its main dataset. Its children
 * are the main dataset's parameters, fields, variables and groups, the report bands, styles,
 * fonts, templates and subdatasets. Designer settings (units, grid, rulers, guides, the data
 * source for previews) are kept as report properties, so they are saved with the .jrxml.
 */
public class ReportDesign extends BaseDesigner {

    /** Expression languages a report can be compiled with. */
    public static final String[] LANGUAGES = { "java", "groovy" };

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

    private File file;
    private DesignNode groupsNode;
    private StylesNode stylesNode;
    private FontsNode fontsNode;
    private ParametersNode templatesNode;
    private ParentDesigner datasetsNode;
    private ReportUnitsSections guidesModel;
    private SectionProvider gridModel;
    private UnitsRegistry unitsRegistry;
    private boolean validating;

    /**
     * Builds the tree of a report; a report without a name is called "Unnamed". Every element
     * then gets a designer name from its type's generator ("TextField_1", ...).
     */
    public ReportDesign(JasperDesign design) {
        super(null, design, design.getMainDesignDataset());
        if (design.getName() == null) {
            design.setName("Unnamed");
        }
        createParts();
        loadChildren();
        propagate(new StyleApplier(this));
    }

    public final JasperDesign getJasperDesign() {
        return (JasperDesign) getModel();
    }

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
        collectParts(parts);
        // parameters, fields, variables, groups
        children.addAll(parts);
        groupsNode = (DesignNode) parts.get(3);
        int[] types = { BACKGROUND, TITLE, PAGE_HEADER, COLUMN_HEADER, DETAIL, COLUMN_FOOTER,
                PAGE_FOOTER, LAST_PAGE_FOOTER, SUMMARY, NO_DATA };
        for (int i = 0; i < types.length; i++) {
            JRBand band = getBandModel(design, types[i]);
            if (band != null) {
                children.add(new BandNode(this, band, types[i]));
            }
        }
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
        return getBandModel(getJasperDesign(), bandType) != null;
    }

    /** A report band of a type the report does not have yet is accepted. */
    public boolean acceptsChild(DesignNode child) {
        if (!(child instanceof BandNode)) {
            return false;
        }
        int type = ((BandNode) child).getBandType();
        return type != GROUP_HEADER && type != GROUP_FOOTER && !hasBand(type);
    }

    public void insertChild(int index, DesignNode child) {
        addChild(child);
    }

    /** Adds a band: it is set into the JasperDesign and placed among the bands in page order. */
    public void addChild(DesignNode child) {
        BandNode band = (BandNode) child;
        setBandModel(getJasperDesign(), band.getBandType(), (JRBand) band.getModel());
        band.setParent(this);
        List children = getChildren();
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
        if (child instanceof BandNode) {
            setBandModel(getJasperDesign(), ((BandNode) child).getBandType(), null);
            getChildren().remove(child);
            child.setParent(null);
            fireChildrenChanged();
        }
    }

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
     * last page footer, summary, no data, background.
     */
    public final List getBands() {
        List result = new ArrayList();
        addBand(result, TITLE);
        addBand(result, PAGE_HEADER);
        addBand(result, COLUMN_HEADER);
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
        addBand(result, NO_DATA);
        addBand(result, BACKGROUND);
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
        for (int i = 0; i < bands.size(); i++) {
            Object band = bands.get(i);
            if (band instanceof BandNode && ((BandNode) band).getBandType() == type) {
                result.add(band);
            }
        }
    }

    private BandNode findBand(int type) {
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
        if (groupsNode == null) {
            getChildren();
        }
        return groupsNode;
    }

    public final StylesNode getStylesNode() {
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
        return "Report";
    }

    protected String getResourceCategory() {
        return "Report Resources";
    }

    // ---------------------------------------------------------------- page

    public final int getPageWidth() {
        return getJasperDesign().getPageWidth();
    }

    public final int getPageWidth2() {
        return getPageWidth();
    }

    public final int getPageHeight2() {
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

    public final int getTopMargin2() {
        return getJasperDesign().getTopMargin();
    }

    public final int getBottomMargin2() {
        return getJasperDesign().getBottomMargin();
    }

    public final int getColumnCount2() {
        return getJasperDesign().getColumnCount();
    }

    public final int getColumnWidth2() {
        return getJasperDesign().getColumnWidth();
    }

    public final int getColumnSpacing2() {
        return getJasperDesign().getColumnSpacing();
    }

    public final boolean isTitleNewPage2() {
        return getJasperDesign().isTitleNewPage();
    }

    public final String getLanguage2() {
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
        // A single column takes the whole printable width (never below 0); with several columns
        // the width stays as set, since the split between width and spacing is the user's.
        if (d.getColumnCount() == 1) {
            d.setColumnWidth(Math.max(d.getPageWidth() - d.getLeftMargin() - d.getRightMargin(), 0));
        }
        propertyChangeSupport.firePropertyChange("report.pageSettings", null, s);
    }

    // ---------------------------------------------------------------- units

    private UnitsRegistry getUnitsRegistry() {
        if (unitsRegistry == null) {
            IPreferenceStore store = DesignerPlugin.getInstance() != null
                    ? DesignerPlugin.getInstance().getPreferenceStore() : new PreferenceStore();
            unitsRegistry = new UnitsRegistry(store);
        }
        return unitsRegistry;
    }

    /** The units lengths are shown in: the report's own choice, else the preferred default. */
    public final Units getUnits() {
        String name = getString(UNITS_KEY);
        Units units = name == null ? null : getUnitsRegistry().findByName(name);
        return units != null ? units : getUnitsRegistry().getDefaultUnits();
    }

    public final void setUnits(Units units) {
        Units old = getUnits();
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
            return getUnits().parse(text);
        } catch (FormatException e) {
            // Property editors validate the text first, so a failure here is unexpected.
            throw new ChainedRuntimeException(e);
        }
    }

    public final String formatInt(int pixels) {
        return getUnitsName(pixels);
    }

    public final String formatLength(int pixels) {
        return getUnitsName(pixels);
    }

    public final String formatSize(int pixels) {
        return getUnitsName(pixels);
    }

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
        return value == null ? null : Boolean.valueOf(value);
    }

    private void setBoolean(String key, Boolean value) {
        setString(key, value == null ? null : value.toString());
    }

    private int getInt(String key) {
        String value = getString(key);
        if (value != null) {
            try {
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

    final void setFile(File designFile) {
        file = designFile;
    }

    // ---------------------------------------------------------------- rulers

    /** The horizontal ruler's model: guides across the page between the margins. */
    public final ReportUnitsSections getGuidesModel() {
        if (guidesModel == null) {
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
        propertyChangeSupport.removePropertyChangeListener(part);
        propertyChangeSupport.addPropertyChangeListener(part);
    }

    public final void removeObserver(ReportEditPart2 part) {
        propertyChangeSupport.removePropertyChangeListener(part);
    }

    /** Report fonts changed: figures using them are refreshed. */
    public final void fireFontChanged() {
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
        if (validating) {
            // called for this node by validateTree: the dataset and page checks
            super.validate(collector);
            validatePage(collector);
            return;
        }
        validating = true;
        try {
            validateTree(collector);
        } finally {
            validating = false;
        }
    }

    private void validatePage(ErrorCollector collector) {
        JasperDesign d = getJasperDesign();
        if (d.getName() == null || d.getName().trim().length() == 0) {
            collector.addError(this, "Report name is missing.");
        }
        if (d.getColumnCount() < 1) {
            collector.addError(this, "Column count must be at least 1.");
        }
        int used = d.getLeftMargin() + d.getRightMargin() + d.getColumnCount() * d.getColumnWidth()
                + (d.getColumnCount() - 1) * d.getColumnSpacing();
        if (used > d.getPageWidth()) {
            collector.addError(this, "The columns and the left and right margins do not fit the page width.");
        }
        if (d.getTopMargin() + d.getBottomMargin() > d.getPageHeight()) {
            collector.addError(this, "The top and bottom margins do not fit the page height.");
        }
        JRGroup[] groups = d.getGroups();
        if (groups != null) {
            for (int i = 0; i < groups.length; i++) {
                if (groups[i].getName() == null) {
                    collector.addError(this, "A group has no name.");
                }
            }
        }
        if (!"java".equals(d.getLanguage()) && !"groovy".equals(d.getLanguage())) {
            collector.addError(this, "Unsupported expression language: " + d.getLanguage());
        }
    }
}
