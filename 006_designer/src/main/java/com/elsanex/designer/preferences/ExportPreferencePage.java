/*
 * Builds a tabbed workbench preference page for export settings, with PDF, HTML, Excel, CSV and
 * XML tabs that each offer a preview viewer choice and format options, all backed by the designer
 * plugin's preference store under keys beginning with "export.". createContents builds the widgets
 * and fills them from the stored values, performDefaults refills them from the store's defaults,
 * and performOk writes every field back. validatePage checks that typed viewer paths exist and
 * typed encodings are supported, then sets the error message and the page's validity. These steps
 * share the updating flag, so validation is skipped while fields are filled in bulk. init must run
 * before createContents, because the CSV and XML editor lists are read from the registry that init
 * stores.
 */
package com.elsanex.designer.preferences;

import com.elsanex.designer.DesignerPlugin;
import com.elsanex.designer.GuideCodec;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.charset.IllegalCharsetNameException;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Set;
import java.util.TreeSet;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IEditorDescriptor;
import org.eclipse.ui.IEditorRegistry;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

/**
 * Preference page for export preferences.
 */
public class ExportPreferencePage extends PreferencePage
        implements IWorkbenchPreferencePage {

    /**
     * Items of both editable encoding combos. These six are the charsets every Java platform must
     * support, so a name picked from this list passes checkCharset. A name the user types instead
     * can still fail.
     */
    private static final String[] ENCODINGS = {
        "US-ASCII", "ISO-8859-1",
        "UTF-8", "UTF-16BE", "UTF-16LE", "UTF-16"
    };

    /**
     * Items of the read-only PDF version combo. Because the combo is read-only, the user can pick
     * only one of these strings and cannot type another.
     */
    private static final String[] PDF_VERSIONS = {
        "1.2", "1.3", "1.4", "1.5", "1.6"
    };

    /** Workbench reference. */
    private IWorkbench workbench;

    /** Editor registry. */
    private IEditorRegistry editorRegistry;

    /** Editor comparator. */
    private Comparator editorComparator = new EditorLabelComparator(this);

    /** Label provider for editors. */
    private ILabelProvider labelProvider = new EditorLabelProvider(this);

    /** Modify listener. */
    private ModifyListener modifyListener = new ExportModifyListener(this);

    /** Selection listener. */
    private SelectionListener selectionListener = new ExportSelectionListener2(this);

    // Export to PDF

    Text pdfViewerText;
    /**
     * Read-only combo filled from PDF_VERSIONS. Its text is saved under export.pdfPdfVersion and
     * is not validated, because the user can only pick a listed entry.
     */
    private Combo pdfVersionCombo;

    // Export to HTML

    Text htmlViewerText;
    /**
     * Editable combo with no READ_ONLY style. Whatever text it holds, picked or typed, must name a
     * charset that Charset.isSupported accepts, or findErrorMessage reports "Invalid HTML
     * encoding".
     */
    private Combo htmlEncodingCombo;
    /**
     * Each HTML checkbox is stored as a boolean under "export." followed by the field's own name,
     * for example htmlWhitePageBg under export.htmlWhitePageBg and useAlignImages under
     * export.useAlignImages.
     */
    private Button htmlRemoveEmptySpace;
    private Button htmlWhitePageBg;
    private Button useAlignImages;
    private Button htmlIgnorePagination;
    private Button htmlForceWordWrap;

    // Export to Excel

    Text xlsViewerText;
    /**
     * The Excel checkboxes follow the same key rule as the HTML ones, such as
     * xlsAutodetectCellType under export.xlsAutodetectCellType. Unlike the PDF and HTML tabs,
     * Excel has no encoding or version setting.
     */
    private Button xlsRemoveEmptySpace;
    private Button xlsWhitePageBg;
    private Button xlsAutodetectCellType;
    private Button xlsIgnorePagination;

    // Export to CSV

    Button csvInternalViewerButton;
    /**
     * Lists the internal editors a CSV preview can use. Its input is an IEditorDescriptor array,
     * and performOk saves the selected descriptor's id under export.csvInternalViewer. Like the
     * other CSV preview controls it is package-visible, so classes in this package can reach it.
     */
    ComboViewer csvViewer;

    /**
     * This radio shares a parent with csvInternalViewerButton, so SWT keeps at most one of the two
     * selected. Its state decides whether findErrorMessage checks csvExternalViewerText for an
     * existing file.
     */
    Button csvExternalViewerButton;
    Text csvExternalViewerText;
    /**
     * Enabled together with csvExternalViewerText and opposite to the internal viewer combo, as
     * set when the page loads and when defaults are restored.
     */
    Button csvBrowseButton;
    /**
     * Editable like the HTML encoding combo and checked the same way by checkCharset. It is
     * checked whichever CSV viewer radio is selected.
     */
    private Combo csvEncodingCombo;
    /**
     * Both delimiter fields are saved as typed under export.csvFieldDelimiter and
     * export.csvRecordDelimiter. They get no modify listener, so editing them does not trigger
     * validation through that listener.
     */
    private Text csvFieldDelimiterText;
    private Text csvRecordDelimiterText;
    private Button csvIgnorePagination;

    // Export to XML

    Button xmlInternalViewerButton;
    /**
     * Plays the same role for XML that csvViewer plays for CSV. Its editor list is built from .xml
     * editors and leaves out the designer's report editor.
     */
    ComboViewer xmlViewer;

    /**
     * Pairs with xmlInternalViewerButton as a radio group. Only while this radio is selected is
     * the XML external path checked for an existing file.
     */
    Button xmlExternalViewerButton;
    Text xmlExternalViewerText;
    Button xmlBrowseButton;
    private Text unusedText;

    private Button xmlIgnorePagination;

    /** Updating control state. */
    private boolean updating;

    /**
     * Constructor.
     */
    public ExportPreferencePage() {
        setTitle("Test title");
    }

    /**
     * @see PreferencePage#doGetPreferenceStore
     */
    protected IPreferenceStore doGetPreferenceStore() {
        // JFace calls this when the page has no store of its own. As a result, getPreferenceStore
        // below returns the designer plugin's store, and every export key is read from it and
        // written to it.
        return DesignerPlugin.getInstance().getPreferenceStore();
    }

    /**
     * @see PreferencePage#createContents
     */
    protected Control createContents(Composite parent) {
        // The tab folder is the page's whole content and is returned at the end. Tabs appear in
        // the order createTab is called: PDF, HTML, Excel, CSV, XML.
        TabFolder tabFolder = new TabFolder(parent, SWT.NONE);

        // === PDF tab ===

        Group previewGroup, optionsGroup;
        // These locals are reassigned for each tab. Every reassignment creates a new widget, and
        // the earlier widgets stay in their parents, so reuse only saves declarations.
        Label label;

        // Each tab is a Composite with a one-column grid, so its Preview and Options groups stack
        // vertically and stretch to the tab's width.
        Composite tab = createTab(tabFolder, "PDF");
        tab.setLayout(new GridLayout(1, false));

        // --- preview ---

        previewGroup = new Group(tab, SWT.NONE);
        previewGroup.setText("Preview");
        previewGroup.setLayout(new GridLayout(2, false));
        previewGroup.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

        // This three-column layout replaces the two-column one set just above. It gives a single
        // row of label, path field and Browse button.
        previewGroup.setLayout(new GridLayout(3, false));

        // --- external viewer ---
        label = new Label(previewGroup, SWT.NONE);
        label.setText("External viewer:");

        pdfViewerText = new Text(previewGroup, SWT.BORDER);
        // FILL_HORIZONTAL lets the path field take whatever width the label and the Browse button
        // leave.
        pdfViewerText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        // The same modify listener instance is attached to every viewer path field and to the
        // combos. It was built with this page, so a change in any of these controls is routed back
        // here.
        pdfViewerText.addModifyListener(modifyListener);

        Button browseButton = new Button(previewGroup, SWT.PUSH);
        browseButton.setText("Browse...");
        // The Browse adapter receives the page and the button it serves. It can then reach the
        // package-visible pdfViewerText.
        browseButton.addSelectionListener(new PdfViewerBrowseAdapter(this, browseButton));

        // --- options ---

        optionsGroup = new Group(tab, SWT.NONE);
        optionsGroup.setText("Options");
        // Two columns: a label sits beside its control, while checkboxes span both columns on a
        // row of their own.
        optionsGroup.setLayout(new GridLayout(2, false));
        optionsGroup.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

        // --- pdf version ---
        label = new Label(optionsGroup, SWT.NONE);
        label.setText("PDF version:");

        // With READ_ONLY the user can only select one of PDF_VERSIONS and cannot type a version.
        pdfVersionCombo = new Combo(optionsGroup, SWT.BORDER | SWT.READ_ONLY);
        GridData gridData = new GridData();
        // A span of 1 with default alignment keeps the combo at its natural width instead of
        // stretching it across the group.
        gridData.horizontalSpan = 1;
        pdfVersionCombo.setLayoutData(gridData);
        pdfVersionCombo.setItems(PDF_VERSIONS);
        // Both a selection listener and a modify listener are added. Picking an item and changing
        // the text each notify the page.
        pdfVersionCombo.addSelectionListener(selectionListener);
        pdfVersionCombo.addModifyListener(modifyListener);

        // === HTML tab ===

        Label htmlViewerLabel;
        Button htmlViewerBrowseButton;
        Label encodingLabel;

        tab = createTab(tabFolder, "HTML");
        tab.setLayout(new GridLayout(1, false));

        // --- preview ---

        previewGroup = new Group(tab, SWT.NONE);
        previewGroup.setText("Preview");
        // Three columns as on the PDF tab: label, path field and Browse button.
        previewGroup.setLayout(new GridLayout(3, false));
        previewGroup.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

        // --- external viewer ---
        htmlViewerLabel = new Label(previewGroup, SWT.NONE);
        htmlViewerLabel.setText("External viewer:");

        htmlViewerText = new Text(previewGroup, SWT.BORDER);
        htmlViewerText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        htmlViewerText.addModifyListener(modifyListener);

        htmlViewerBrowseButton = new Button(previewGroup, SWT.PUSH);
        htmlViewerBrowseButton.setText("Browse...");
        htmlViewerBrowseButton.addSelectionListener(new HtmlViewerBrowseAdapter(this, htmlViewerBrowseButton));

        // --- options ---

        optionsGroup = new Group(tab, SWT.NONE);
        optionsGroup.setText("Options");
        optionsGroup.setLayout(new GridLayout(2, false));
        optionsGroup.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

        // --- HTML encoding ---
        encodingLabel = new Label(optionsGroup, SWT.NONE);
        encodingLabel.setText("Encoding:");

        // This combo has no READ_ONLY style, so a typed charset name is possible. checkCharset
        // guards the value before the page can be valid.
        htmlEncodingCombo = new Combo(optionsGroup, SWT.BORDER);
        gridData = new GridData();
        gridData.horizontalSpan = 1;
        htmlEncodingCombo.setLayoutData(gridData);
        htmlEncodingCombo.setItems(ENCODINGS);
        htmlEncodingCombo.addSelectionListener(selectionListener);
        htmlEncodingCombo.addModifyListener(modifyListener);

        // --- HTML Remove empty space ---
        htmlRemoveEmptySpace = new Button(optionsGroup, SWT.CHECK);
        // HORIZONTAL_ALIGN_FILL with a span of 2 puts each checkbox alone on a row across both
        // option columns. A new GridData is created for every control because SWT grid layout data
        // must not be shared between controls.
        GridData data = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
        data.horizontalSpan = 2;
        htmlRemoveEmptySpace.setLayoutData(data);
        htmlRemoveEmptySpace.setText("Remove empty space between rows");

        // --- HTML white page bg ---
        htmlWhitePageBg = new Button(optionsGroup, SWT.CHECK);
        data = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
        data.horizontalSpan = 2;
        htmlWhitePageBg.setLayoutData(data);
        htmlWhitePageBg.setText("White page background");

        // --- HTML use images for align ---
        useAlignImages = new Button(optionsGroup, SWT.CHECK);
        data = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
        data.horizontalSpan = 2;
        useAlignImages.setLayoutData(data);
        useAlignImages.setText("Use images for align");

        // --- HTML force word wrap ---
        htmlForceWordWrap = new Button(optionsGroup, SWT.CHECK);
        data = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
        data.horizontalSpan = 2;
        htmlForceWordWrap.setLayoutData(data);
        htmlForceWordWrap.setText("Force word wrap");

        // --- HTML ignore pagination ---

        htmlIgnorePagination = new Button(optionsGroup, SWT.CHECK);
        data = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
        data.horizontalSpan = 2;
        htmlIgnorePagination.setLayoutData(data);
        htmlIgnorePagination.setText("Ignore pagination");

        // === Excel tab ===

        Label xlsViewerLabel;
        Button xlsViewerButton;

        tab = createTab(tabFolder, "Excel");
        tab.setLayout(new GridLayout(1, false));

        // --- preview ---

        previewGroup = new Group(tab, SWT.NONE);
        previewGroup.setText("Preview");
        // Same three-column preview row as the PDF and HTML tabs.
        previewGroup.setLayout(new GridLayout(3, false));
        previewGroup.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

        // --- external viewer ---
        xlsViewerLabel = new Label(previewGroup, SWT.NONE);
        xlsViewerLabel.setText("External viewer:");

        xlsViewerText = new Text(previewGroup, SWT.BORDER);
        xlsViewerText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        xlsViewerText.addModifyListener(modifyListener);

        xlsViewerButton = new Button(previewGroup, SWT.PUSH);
        xlsViewerButton.setText("Browse...");
        // The Excel Browse button gets its own listener, built with the page and the button.
        xlsViewerButton.addSelectionListener(new BrowseViewerListener(this, xlsViewerButton));

        // --- options ---

        optionsGroup = new Group(tab, SWT.NONE);
        optionsGroup.setText("Options");
        optionsGroup.setLayout(new GridLayout(2, false));
        optionsGroup.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

        // --- XLS Remove empty space ---
        xlsRemoveEmptySpace = new Button(optionsGroup, SWT.CHECK);
        data = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
        data.horizontalSpan = 2;
        xlsRemoveEmptySpace.setLayoutData(data);
        xlsRemoveEmptySpace.setText("Remove empty space between rows");

        // --- XLS white page bg ---
        xlsWhitePageBg = new Button(optionsGroup, SWT.CHECK);
        data = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
        data.horizontalSpan = 2;
        xlsWhitePageBg.setLayoutData(data);
        xlsWhitePageBg.setText("White page background");

        // --- Autodetect cell type ---
        xlsAutodetectCellType = new Button(optionsGroup, SWT.CHECK);
        data = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
        data.horizontalSpan = 2;
        xlsAutodetectCellType.setLayoutData(data);
        xlsAutodetectCellType.setText("Autodetect cell type");

        // --- XLS ignore pagination ---

        xlsIgnorePagination = new Button(optionsGroup, SWT.CHECK);
        data = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
        data.horizontalSpan = 2;
        xlsIgnorePagination.setLayoutData(data);
        xlsIgnorePagination.setText("Ignore pagination");

        // === CSV tab ===

        tab = createTab(tabFolder, "CSV");
        tab.setLayout(new GridLayout(1, false));

        // --- preview ---

        previewGroup = new Group(tab, SWT.NONE);
        previewGroup.setText("Preview");
        previewGroup.setLayout(new GridLayout(3, false));
        previewGroup.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

        // --- internal viewer ---

        csvInternalViewerButton = new Button(previewGroup, SWT.RADIO);
        csvInternalViewerButton.setText("Internal viewer:");

        csvViewer = new ComboViewer(previewGroup, SWT.BORDER | SWT.READ_ONLY);
        // ArrayContentProvider turns the IEditorDescriptor array passed to setInput into the combo
        // entries. The shared label provider supplies the text shown for each entry.
        csvViewer.setContentProvider(new ArrayContentProvider());
        csvViewer.setLabelProvider(labelProvider);

        // Editors for "dummy.txt" or "dummy.csv"
        Set editorSet = new TreeSet(editorComparator);
        editorSet.addAll(Arrays.asList(editorRegistry.getEditors("dummy.txt")));
        editorSet.addAll(Arrays.asList(editorRegistry.getEditors("dummy.csv")));

        // Text editor
        IEditorDescriptor descriptor =
                editorRegistry.findEditor("org.eclipse.ui.DefaultTextEditor");
        // findEditor returns null when the default text editor is not registered. This check keeps
        // null out of the TreeSet, where it would otherwise reach the comparator.
        if (descriptor != null) {
            editorSet.add(descriptor);
        }

        // Set editor input
        IEditorDescriptor[] editors = new IEditorDescriptor[editorSet.size()];
        // toArray fills the presized array in the set's sorted order, and that order becomes the
        // order of the combo entries.
        editors = (IEditorDescriptor[])editorSet.toArray(editors);
        csvViewer.setInput(editors);

        gridData = new GridData();
        // Spanning two columns places the combo under the path field and Browse button of the row
        // below, so both radio rows line up.
        gridData.horizontalSpan = 2;
        csvViewer.getCombo().setLayoutData(gridData);

        // The listener receives this page, so it can reach the package-visible CSV controls that
        // it may enable or disable.
        csvInternalViewerButton.addSelectionListener(new ExportComboToggleAdapter(this));

        // --- external viewer ---

        csvExternalViewerButton = new Button(previewGroup, SWT.RADIO);
        csvExternalViewerButton.setText("External viewer:");

        csvExternalViewerText = new Text(previewGroup, SWT.BORDER);
        csvExternalViewerText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        csvExternalViewerText.addModifyListener(modifyListener);

        csvBrowseButton = new Button(previewGroup, SWT.PUSH);
        csvBrowseButton.setText("Browse...");
        csvBrowseButton.addSelectionListener(new CsvViewerBrowseAdapter(this));

        // The external radio gets a separate listener class, also built with this page.
        csvExternalViewerButton.addSelectionListener(new ExportCheckboxToggleAdapter(this));

        // --- options ---

        optionsGroup = new Group(tab, SWT.NONE);
        optionsGroup.setText("Options");
        optionsGroup.setLayout(new GridLayout(2, false));
        optionsGroup.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

        // --- CSV encoding ---

        label = new Label(optionsGroup, SWT.NONE);
        label.setText("Encoding:");

        csvEncodingCombo = new Combo(optionsGroup, SWT.BORDER);
        gridData = new GridData();
        gridData.horizontalSpan = 1;
        csvEncodingCombo.setLayoutData(gridData);
        csvEncodingCombo.setItems(ENCODINGS);
        // Wired like the HTML encoding combo, so picking or typing an encoding notifies the page.
        csvEncodingCombo.addSelectionListener(selectionListener);
        csvEncodingCombo.addModifyListener(modifyListener);

        // --- CSV field delimiter ---

        label = new Label(optionsGroup, SWT.NONE);
        label.setText("Field delimiter:");

        csvFieldDelimiterText = new Text(optionsGroup, SWT.BORDER);
        // FILL_HORIZONTAL lets each delimiter field use the full width of the second column.
        gridData = new GridData(GridData.FILL_HORIZONTAL);
        csvFieldDelimiterText.setLayoutData(gridData);

        // --- CSV record delimiter ---

        label = new Label(optionsGroup, SWT.NONE);
        label.setText("Record delimiter:");

        csvRecordDelimiterText = new Text(optionsGroup, SWT.BORDER);
        gridData = new GridData(GridData.FILL_HORIZONTAL);
        csvRecordDelimiterText.setLayoutData(gridData);

        // --- CSV ignore pagination

        csvIgnorePagination = new Button(optionsGroup, SWT.CHECK);
        // This span-2 checkbox sits on its own row under the two delimiter rows.
        data = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
        data.horizontalSpan = 2;
        csvIgnorePagination.setLayoutData(data);
        csvIgnorePagination.setText("Ignore pagination");

        // === XML tab ===

        tab = createTab(tabFolder, "XML");
        tab.setLayout(new GridLayout(1, false));

        // --- preview ---

        previewGroup = new Group(tab, SWT.NONE);
        previewGroup.setText("Preview");
        previewGroup.setLayout(new GridLayout(3, false));
        previewGroup.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

        // --- internal viewer ---

        xmlInternalViewerButton = new Button(previewGroup, SWT.RADIO);
        xmlInternalViewerButton.setText("Internal viewer:");

        xmlViewer = new ComboViewer(previewGroup, SWT.BORDER | SWT.READ_ONLY);
        xmlViewer.setContentProvider(new ArrayContentProvider());
        xmlViewer.setLabelProvider(labelProvider);

        // Editors for "dummy.xml"
        editorSet = new TreeSet(editorComparator);
        editorSet.addAll(Arrays.asList(editorRegistry.getEditors("dummy.xml")));

        // Text editor
        descriptor =
                editorRegistry.findEditor("org.eclipse.ui.DefaultTextEditor");
        if (descriptor != null) {
            editorSet.add(descriptor);
        }

        // Don't use report editor
        descriptor = editorRegistry.findEditor("com.elsanex.designer.editors.ReportEditor");
        // The designer's report editor is removed even if it is registered for .xml files, so it
        // is not offered as an XML preview. TreeSet.remove locates the entry through
        // editorComparator, so whichever entry the comparator ranks equal to this descriptor is
        // the one removed.
        if (descriptor != null) {
            editorSet.remove(descriptor);
        }

        // Set editor input
        editors = new IEditorDescriptor[editorSet.size()];
        editors = (IEditorDescriptor[])editorSet.toArray(editors);
        // The filtered array becomes the XML combo's entries in sorted order.
        xmlViewer.setInput(editors);

        gridData = new GridData();
        gridData.horizontalSpan = 2;
        xmlViewer.getCombo().setLayoutData(gridData);

        // The XML radios get their own listener classes, each built with this page so it can reach
        // the package-visible XML controls.
        xmlInternalViewerButton.addSelectionListener(new ExportSelectionListener(this));

        // --- external viewer ---

        xmlExternalViewerButton = new Button(previewGroup, SWT.RADIO);
        xmlExternalViewerButton.setText("External viewer:");

        xmlExternalViewerText = new Text(previewGroup, SWT.BORDER);
        xmlExternalViewerText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        xmlExternalViewerText.addModifyListener(modifyListener);

        xmlBrowseButton = new Button(previewGroup, SWT.PUSH);
        xmlBrowseButton.setText("Browse...");
        xmlBrowseButton.addSelectionListener(new BrowseXmlViewerListener(this));

        // The listener on the external radio is separate from the one on the internal radio.
        xmlExternalViewerButton.addSelectionListener(new ExportPairToggleAdapter(this));

        // --- options ---

        optionsGroup = new Group(tab, SWT.NONE);
        optionsGroup.setText("Options");
        optionsGroup.setLayout(new GridLayout(2, false));
        optionsGroup.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

        // --- XML ignore pagination ---

        xmlIgnorePagination = new Button(optionsGroup, SWT.CHECK);
        data = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
        data.horizontalSpan = 2;
        xmlIgnorePagination.setLayoutData(data);
        xmlIgnorePagination.setText("Ignore pagination");

        // Stored values are read only after every widget exists, because each setText and
        // setSelection below needs its target. loadSettings repeats these steps.
        IPreferenceStore store = getPreferenceStore();

        // updating is raised so that a call to validatePage made while the fields are being filled
        // returns at once. The page is validated a single time at the end, when every field holds
        // its stored value.
        updating = true;

        // String keys pass through GuideCodec.nullToDefault with an empty fallback before reaching
        // setText. Boolean keys come straight from getBoolean.
        pdfViewerText.setText(GuideCodec.nullToDefault(store.getString("export.pdfExternalViewer"), ""));
        pdfVersionCombo.setText(GuideCodec.nullToDefault(store.getString("export.pdfPdfVersion"), ""));
        htmlViewerText.setText(GuideCodec.nullToDefault(store.getString("export.htmlExternalViewer"), ""));
        htmlEncodingCombo.setText(GuideCodec.nullToDefault(store.getString("export.htmlEncoding"), ""));
        htmlRemoveEmptySpace.setSelection(store.getBoolean("export.htmlRemoveEmptySpace"));
        htmlWhitePageBg.setSelection(store.getBoolean("export.htmlWhitePageBg"));
        useAlignImages.setSelection(store.getBoolean("export.useAlignImages"));
        htmlIgnorePagination.setSelection(store.getBoolean("export.htmlIgnorePagination"));
        htmlForceWordWrap.setSelection(store.getBoolean("export.htmlForceWordWrap"));
        xlsViewerText.setText(GuideCodec.nullToDefault(store.getString("export.xlsExternalViewer"), ""));
        xlsRemoveEmptySpace.setSelection(store.getBoolean("export.xlsRemoveEmptySpace"));
        xlsWhitePageBg.setSelection(store.getBoolean("export.xlsWhitePageBg"));
        xlsAutodetectCellType.setSelection(store.getBoolean("export.xlsAutodetectCellType"));
        xlsIgnorePagination.setSelection(store.getBoolean("export.xlsIgnorePagination"));

        // A single stored boolean drives both radios and the enabled states, so they never
        // disagree after loading. For example, false selects the external radio, enables the path
        // field and the Browse button, and disables the editor combo.
        boolean csvUseInternal = store.getBoolean("export.csvUseInternalViewer");
        csvInternalViewerButton.setSelection(csvUseInternal);
        csvExternalViewerButton.setSelection(!csvUseInternal);
        csvViewer.getCombo().setEnabled(csvUseInternal);
        csvExternalViewerText.setEnabled(!csvUseInternal);
        csvBrowseButton.setEnabled(!csvUseInternal);

        // The stored editor id is tried first, then the store's default id. For example, if the
        // stored id names an editor that is no longer registered, findEditor returns null and the
        // default is looked up instead. If that is also missing, the combo stays unselected, and
        // performOk later resets the key to its default.
        String editorId = store.getString("export.csvInternalViewer");
        IEditorDescriptor viewer = editorRegistry.findEditor(editorId);
        if (viewer == null) {
            editorId = store.getDefaultString("export.csvInternalViewer");
            viewer = editorRegistry.findEditor(editorId);
        }
        if (viewer != null) {
            // The selected element must be a descriptor contained in the combo's input array.
            // Otherwise the viewer has no entry to select.
            csvViewer.setSelection(new StructuredSelection(viewer));
        }

        csvExternalViewerText.setText(GuideCodec.nullToDefault(store.getString("export.csvExternalViewer"), ""));
        csvEncodingCombo.setText(GuideCodec.nullToDefault(store.getString("export.csvEncoding"), ""));
        csvFieldDelimiterText.setText(GuideCodec.nullToDefault(store.getString("export.csvFieldDelimiter"), ""));
        csvRecordDelimiterText.setText(GuideCodec.nullToDefault(store.getString("export.csvRecordDelimiter"), ""));
        csvIgnorePagination.setSelection(store.getBoolean("export.csvIgnorePagination"));

        // XML repeats the CSV pattern: one boolean sets both radios and enables the combo or the
        // path controls.
        boolean xmlUseInternal = store.getBoolean("export.xmlUseInternalViewer");
        xmlInternalViewerButton.setSelection(xmlUseInternal);
        xmlExternalViewerButton.setSelection(!xmlUseInternal);
        xmlViewer.getCombo().setEnabled(xmlUseInternal);
        xmlExternalViewerText.setEnabled(!xmlUseInternal);
        xmlBrowseButton.setEnabled(!xmlUseInternal);

        // Same two-step lookup as for CSV: the stored id first, then the default id, with no
        // selection if neither is registered.
        editorId = store.getString("export.xmlInternalViewer");
        viewer = editorRegistry.findEditor(editorId);
        if (viewer == null) {
            editorId = store.getDefaultString("export.xmlInternalViewer");
            viewer = editorRegistry.findEditor(editorId);
        }
        if (viewer != null) {
            xmlViewer.setSelection(new StructuredSelection(viewer));
        }

        xmlExternalViewerText.setText(GuideCodec.nullToDefault(store.getString("export.xmlExternalViewer"), ""));
        xmlIgnorePagination.setSelection(store.getBoolean("export.xmlIgnorePagination"));

        // updating is lowered before validatePage, which otherwise returns without work. This
        // first run sets the error message and validity from the loaded values.
        updating = false;
        validatePage();

        // The folder returned here becomes the page's control in the preference dialog.
        return tabFolder;
    }

    /**
     * Builds the PDF tab content into the given composite, with the same widgets createContents
     * builds inline for that tab. It reassigns pdfViewerText and pdfVersionCombo, so a call after
     * createContents points those fields at the new widgets while the earlier ones stay in their
     * parent.
     */
    private void createPdfOptions(Composite composite) {
        composite.setLayout(new GridLayout(1, false));

        Group previewGroup, optionsGroup;
        Label label;

        // --- preview ---

        previewGroup = new Group(composite, SWT.NONE);
        previewGroup.setText("Preview");
        previewGroup.setLayout(new GridLayout(2, false));
        previewGroup.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

        // As in createContents, this three-column layout replaces the two-column one just set.
        previewGroup.setLayout(new GridLayout(3, false));

        // --- external viewer ---
        label = new Label(previewGroup, SWT.NONE);
        label.setText("External viewer:");

        pdfViewerText = new Text(previewGroup, SWT.BORDER);
        pdfViewerText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        pdfViewerText.addModifyListener(modifyListener);

        Button browseButton = new Button(previewGroup, SWT.PUSH);
        browseButton.setText("Browse...");
        browseButton.addSelectionListener(new PdfViewerBrowseAdapter(this, browseButton));

        // --- options ---

        optionsGroup = new Group(composite, SWT.NONE);
        optionsGroup.setText("Options");
        optionsGroup.setLayout(new GridLayout(2, false));
        optionsGroup.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

        // --- PDF version ---
        label = new Label(optionsGroup, SWT.NONE);
        label.setText("PDF version:");

        // Read-only here as well, limited to PDF_VERSIONS.
        pdfVersionCombo = new Combo(optionsGroup, SWT.BORDER | SWT.READ_ONLY);
        GridData gridData = new GridData();
        gridData.horizontalSpan = 1;
        pdfVersionCombo.setLayoutData(gridData);
        pdfVersionCombo.setItems(PDF_VERSIONS);
        pdfVersionCombo.addSelectionListener(selectionListener);
        pdfVersionCombo.addModifyListener(modifyListener);
    }

    /**
     * Builds the HTML tab content into the given composite and reassigns the HTML fields,
     * including the viewer path, the encoding combo and the five checkboxes. Any widgets those
     * fields referred to before stay where they were created.
     */
    private void createHtmlOptions(Composite composite) {
        composite.setLayout(new GridLayout(1, false));

        Group previewGroup, optionsGroup;

        Label htmlViewerLabel;
        Button htmlViewerBrowseButton;
        Label encodingLabel;

        // --- preview ---

        previewGroup = new Group(composite, SWT.NONE);
        previewGroup.setText("Preview");
        previewGroup.setLayout(new GridLayout(3, false));
        previewGroup.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

        // --- external viewer ---
        htmlViewerLabel = new Label(previewGroup, SWT.NONE);
        htmlViewerLabel.setText("External viewer:");

        htmlViewerText = new Text(previewGroup, SWT.BORDER);
        htmlViewerText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        htmlViewerText.addModifyListener(modifyListener);

        htmlViewerBrowseButton = new Button(previewGroup, SWT.PUSH);
        htmlViewerBrowseButton.setText("Browse...");
        htmlViewerBrowseButton.addSelectionListener(new HtmlViewerBrowseAdapter(this, htmlViewerBrowseButton));

        // --- options ---

        optionsGroup = new Group(composite, SWT.NONE);
        optionsGroup.setText("Options");
        optionsGroup.setLayout(new GridLayout(2, false));
        optionsGroup.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

        // --- HTML encoding ---
        encodingLabel = new Label(optionsGroup, SWT.NONE);
        encodingLabel.setText("Encoding:");

        // Editable encoding combo, guarded by checkCharset through findErrorMessage.
        htmlEncodingCombo = new Combo(optionsGroup, SWT.BORDER);
        GridData gridData = new GridData();
        gridData.horizontalSpan = 1;
        htmlEncodingCombo.setLayoutData(gridData);
        htmlEncodingCombo.setItems(ENCODINGS);
        htmlEncodingCombo.addSelectionListener(selectionListener);
        htmlEncodingCombo.addModifyListener(modifyListener);

        // --- HTML Remove empty space ---
        htmlRemoveEmptySpace = new Button(optionsGroup, SWT.CHECK);
        // Each checkbox needs its own GridData with a span of 2, for the same reason as in
        // createContents.
        GridData data = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
        data.horizontalSpan = 2;
        htmlRemoveEmptySpace.setLayoutData(data);
        htmlRemoveEmptySpace.setText("Remove empty space between rows");

        // --- HTML white page bg ---
        htmlWhitePageBg = new Button(optionsGroup, SWT.CHECK);
        data = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
        data.horizontalSpan = 2;
        htmlWhitePageBg.setLayoutData(data);
        htmlWhitePageBg.setText("White page background");

        // --- HTML use images for align ---
        useAlignImages = new Button(optionsGroup, SWT.CHECK);
        data = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
        data.horizontalSpan = 2;
        useAlignImages.setLayoutData(data);
        useAlignImages.setText("Use images for align");

        // --- HTML force word wrap ---
        htmlForceWordWrap = new Button(optionsGroup, SWT.CHECK);
        data = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
        data.horizontalSpan = 2;
        htmlForceWordWrap.setLayoutData(data);
        htmlForceWordWrap.setText("Force word wrap");

        // --- HTML ignore pagination ---

        htmlIgnorePagination = new Button(optionsGroup, SWT.CHECK);
        data = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
        data.horizontalSpan = 2;
        htmlIgnorePagination.setLayoutData(data);
        htmlIgnorePagination.setText("Ignore pagination");
    }

    /**
     * Builds the Excel tab content into the given composite and reassigns xlsViewerText and the
     * four Excel checkboxes.
     */
    private void createXlsOptions(Composite composite) {
        composite.setLayout(new GridLayout(1, false));

        Group previewGroup, optionsGroup;

        Label xlsViewerLabel;
        Button xlsViewerButton;

        // --- preview ---

        previewGroup = new Group(composite, SWT.NONE);
        previewGroup.setText("Preview");
        previewGroup.setLayout(new GridLayout(3, false));
        previewGroup.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

        // --- external viewer ---
        xlsViewerLabel = new Label(previewGroup, SWT.NONE);
        xlsViewerLabel.setText("External viewer:");

        xlsViewerText = new Text(previewGroup, SWT.BORDER);
        xlsViewerText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        xlsViewerText.addModifyListener(modifyListener);

        xlsViewerButton = new Button(previewGroup, SWT.PUSH);
        xlsViewerButton.setText("Browse...");
        xlsViewerButton.addSelectionListener(new BrowseViewerListener(this, xlsViewerButton));

        // --- options ---

        optionsGroup = new Group(composite, SWT.NONE);
        optionsGroup.setText("Options");
        optionsGroup.setLayout(new GridLayout(2, false));
        optionsGroup.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

        // --- XLS Remove empty space ---
        xlsRemoveEmptySpace = new Button(optionsGroup, SWT.CHECK);
        // data2 is a new GridData for each checkbox, spanning both option columns.
        GridData data2 = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
        data2.horizontalSpan = 2;
        xlsRemoveEmptySpace.setLayoutData(data2);
        xlsRemoveEmptySpace.setText("Remove empty space between rows");

        // --- XLS white page bg ---
        xlsWhitePageBg = new Button(optionsGroup, SWT.CHECK);
        data2 = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
        data2.horizontalSpan = 2;
        xlsWhitePageBg.setLayoutData(data2);
        xlsWhitePageBg.setText("White page background");

        // --- Autodetect cell type ---
        xlsAutodetectCellType = new Button(optionsGroup, SWT.CHECK);
        data2 = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
        data2.horizontalSpan = 2;
        xlsAutodetectCellType.setLayoutData(data2);
        xlsAutodetectCellType.setText("Autodetect cell type");

        // --- XLS ignore pagination ---

        xlsIgnorePagination = new Button(optionsGroup, SWT.CHECK);
        data2 = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
        data2.horizontalSpan = 2;
        xlsIgnorePagination.setLayoutData(data2);
        xlsIgnorePagination.setText("Ignore pagination");
    }

    /**
     * Builds the CSV tab content, editor combo list included, into the given composite. It needs
     * editorRegistry, so init must have run before it. It reassigns every CSV field that
     * createContents sets.
     */
    private void createCsvOptions(Composite composite) {
        composite.setLayout(new GridLayout(1, false));

        Group previewGroup, optionsGroup;
        Label label;

        // --- preview ---

        previewGroup = new Group(composite, SWT.NONE);
        previewGroup.setText("Preview");
        previewGroup.setLayout(new GridLayout(3, false));
        previewGroup.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

        // --- internal viewer ---

        csvInternalViewerButton = new Button(previewGroup, SWT.RADIO);
        csvInternalViewerButton.setText("Internal viewer:");

        csvViewer = new ComboViewer(previewGroup, SWT.BORDER | SWT.READ_ONLY);
        csvViewer.setContentProvider(new ArrayContentProvider());
        csvViewer.setLabelProvider(labelProvider);

        // Editors for "dummy.txt" or "dummy.csv"
        Set editorSet = new TreeSet(editorComparator);
        editorSet.addAll(Arrays.asList(editorRegistry.getEditors("dummy.txt")));
        editorSet.addAll(Arrays.asList(editorRegistry.getEditors("dummy.csv")));

        // Text editor
        IEditorDescriptor descriptor =
                editorRegistry.findEditor("org.eclipse.ui.DefaultTextEditor");
        // Null is kept out of the set, as in createContents.
        if (descriptor != null) {
            editorSet.add(descriptor);
        }

        // Set editor input
        IEditorDescriptor[] editors = new IEditorDescriptor[editorSet.size()];
        editors = (IEditorDescriptor[])editorSet.toArray(editors);
        csvViewer.setInput(editors);

        GridData gridData = new GridData();
        // The combo spans two columns to align with the external viewer row below.
        gridData.horizontalSpan = 2;
        csvViewer.getCombo().setLayoutData(gridData);

        csvInternalViewerButton.addSelectionListener(new ExportComboToggleAdapter(this));

        // --- external viewer ---

        csvExternalViewerButton = new Button(previewGroup, SWT.RADIO);
        csvExternalViewerButton.setText("External viewer:");

        csvExternalViewerText = new Text(previewGroup, SWT.BORDER);
        csvExternalViewerText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        csvExternalViewerText.addModifyListener(modifyListener);

        csvBrowseButton = new Button(previewGroup, SWT.PUSH);
        csvBrowseButton.setText("Browse...");
        csvBrowseButton.addSelectionListener(new CsvViewerBrowseAdapter(this));

        csvExternalViewerButton.addSelectionListener(new ExportCheckboxToggleAdapter(this));

        // --- options ---

        optionsGroup = new Group(composite, SWT.NONE);
        optionsGroup.setText("Options");
        optionsGroup.setLayout(new GridLayout(2, false));
        optionsGroup.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

        // --- CSV encoding ---

        label = new Label(optionsGroup, SWT.NONE);
        label.setText("Encoding:");

        // Editable and checked by checkCharset, like the HTML encoding combo.
        csvEncodingCombo = new Combo(optionsGroup, SWT.BORDER);
        gridData = new GridData();
        gridData.horizontalSpan = 1;
        csvEncodingCombo.setLayoutData(gridData);
        csvEncodingCombo.setItems(ENCODINGS);
        csvEncodingCombo.addSelectionListener(selectionListener);
        csvEncodingCombo.addModifyListener(modifyListener);

        // --- CSV field delimiter ---

        label = new Label(optionsGroup, SWT.NONE);
        label.setText("Field delimiter:");

        csvFieldDelimiterText = new Text(optionsGroup, SWT.BORDER);
        gridData = new GridData(GridData.FILL_HORIZONTAL);
        csvFieldDelimiterText.setLayoutData(gridData);

        // --- CSV record delimiter ---

        label = new Label(optionsGroup, SWT.NONE);
        label.setText("Record delimiter:");

        csvRecordDelimiterText = new Text(optionsGroup, SWT.BORDER);
        gridData = new GridData(GridData.FILL_HORIZONTAL);
        csvRecordDelimiterText.setLayoutData(gridData);

        // --- CSV ignore pagination

        csvIgnorePagination = new Button(optionsGroup, SWT.CHECK);
        GridData data = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
        data.horizontalSpan = 2;
        csvIgnorePagination.setLayoutData(data);
        csvIgnorePagination.setText("Ignore pagination");
    }

    /**
     * Builds the XML tab content into the given composite. It needs editorRegistry and reassigns
     * every XML field that createContents sets.
     */
    private void createXmlOptions(Composite composite) {
        composite.setLayout(new GridLayout(1, false));

        Group previewGroup, optionsGroup;

        // --- preview ---

        previewGroup = new Group(composite, SWT.NONE);
        previewGroup.setText("Preview");
        previewGroup.setLayout(new GridLayout(3, false));
        previewGroup.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

        // --- internal viewer ---

        xmlInternalViewerButton = new Button(previewGroup, SWT.RADIO);
        xmlInternalViewerButton.setText("Internal viewer:");

        xmlViewer = new ComboViewer(previewGroup, SWT.BORDER | SWT.READ_ONLY);
        xmlViewer.setContentProvider(new ArrayContentProvider());
        xmlViewer.setLabelProvider(labelProvider);

        // Editors for "dummy.xml"
        Set editorSet = new TreeSet(editorComparator);
        // Editors for .xml files, sorted and de-duplicated by editorComparator.
        editorSet.addAll(Arrays.asList(editorRegistry.getEditors("dummy.xml")));

        // Text editor
        IEditorDescriptor descriptor =
                editorRegistry.findEditor("org.eclipse.ui.DefaultTextEditor");
        if (descriptor != null) {
            editorSet.add(descriptor);
        }

        // Don't use report editor
        descriptor = editorRegistry.findEditor("com.elsanex.designer.editors.ReportEditor");
        // The report editor is removed here too, so it is not offered for XML preview.
        if (descriptor != null) {
            editorSet.remove(descriptor);
        }

        // Set editor input
        IEditorDescriptor[] editors = new IEditorDescriptor[editorSet.size()];
        editors = (IEditorDescriptor[])editorSet.toArray(editors);
        xmlViewer.setInput(editors);

        GridData gridData = new GridData();
        gridData.horizontalSpan = 2;
        xmlViewer.getCombo().setLayoutData(gridData);

        // The two XML radios receive their own listener classes, as in createContents.
        xmlInternalViewerButton.addSelectionListener(new ExportSelectionListener(this));

        // --- external viewer ---

        xmlExternalViewerButton = new Button(previewGroup, SWT.RADIO);
        xmlExternalViewerButton.setText("External viewer:");

        xmlExternalViewerText = new Text(previewGroup, SWT.BORDER);
        xmlExternalViewerText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        xmlExternalViewerText.addModifyListener(modifyListener);

        xmlBrowseButton = new Button(previewGroup, SWT.PUSH);
        xmlBrowseButton.setText("Browse...");
        xmlBrowseButton.addSelectionListener(new BrowseXmlViewerListener(this));

        xmlExternalViewerButton.addSelectionListener(new ExportPairToggleAdapter(this));

        // --- options ---

        optionsGroup = new Group(composite, SWT.NONE);
        optionsGroup.setText("Options");
        optionsGroup.setLayout(new GridLayout(2, false));
        optionsGroup.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

        // --- XML ignore pagination ---

        xmlIgnorePagination = new Button(optionsGroup, SWT.CHECK);
        GridData data = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
        data.horizontalSpan = 2;
        xmlIgnorePagination.setLayoutData(data);
        xmlIgnorePagination.setText("Ignore pagination");
    }

    /**
     * Create an editor descriptor array for the XML tab.
     * @return descriptor array
     */
    private IEditorDescriptor[] createXmlEditors() {

        // Editors for "dummy.xml"
        Set editorSet = new TreeSet(editorComparator);
        // Builds the same list the XML combo receives in createContents: .xml editors plus the
        // default text editor, sorted by editorComparator, without the report editor. Each call
        // queries the registry anew.
        editorSet.addAll(Arrays.asList(editorRegistry.getEditors("dummy.xml")));

        // Text editor
        IEditorDescriptor descriptor =
                editorRegistry.findEditor("org.eclipse.ui.DefaultTextEditor");
        if (descriptor != null) {
            // The default text editor is added only when registered. A null value never enters the
            // set.
            editorSet.add(descriptor);
        }

        // Don't use report editor
        descriptor = editorRegistry.findEditor("com.elsanex.designer.editors.ReportEditor");
        if (descriptor != null) {
            // Removal matches through the comparator, as TreeSet always does.
            editorSet.remove(descriptor);
        }

        // Build editor array
        IEditorDescriptor[] editors = new IEditorDescriptor[editorSet.size()];
        // toArray fills the presized array in the set's sorted order.
        return (IEditorDescriptor[])editorSet.toArray(editors);
    }

    /**
     * Create an editor descriptor array for the CSV tab.
     * @return descriptor array
     */
    private IEditorDescriptor[] createCsvEditors() {
        // Editors for "dummy.txt" or "dummy.csv"
        Set editorSet = new TreeSet(editorComparator);
        // Union of the .txt and .csv editors. Any descriptor the comparator ranks equal to one
        // already present is kept once.
        editorSet.addAll(Arrays.asList(editorRegistry.getEditors("dummy.txt")));
        editorSet.addAll(Arrays.asList(editorRegistry.getEditors("dummy.csv")));

        // Text editor
        IEditorDescriptor descriptor =
                editorRegistry.findEditor("org.eclipse.ui.DefaultTextEditor");
        if (descriptor != null) {
            editorSet.add(descriptor);
        }

        // Build editor array
        IEditorDescriptor[] editors = new IEditorDescriptor[editorSet.size()];
        // The array is sized from the set, so toArray fills it exactly and returns it.
        return (IEditorDescriptor[])editorSet.toArray(editors);
    }

    /**
     * Create a preferences tab.
     * @return tab
     */
    private static Composite createTab(TabFolder tabFolder, String text) {
        // The Composite must be a child of the folder, because TabItem.setControl rejects a
        // control with a different parent. Each new TabItem is appended after the existing ones,
        // so call order sets tab order.
        Composite tab = new Composite(tabFolder, SWT.NONE);
        TabItem tabItem = new TabItem(tabFolder, SWT.NONE);
        tabItem.setText(text);
        tabItem.setControl(tab);
        return tab;
    }

    /**
     * @see org.eclipse.ui.IWorkbenchPreferencePage#init
     */
    public void init(IWorkbench workbench) {
        // Keeps the workbench's editor registry. The framework calls init before createContents,
        // which reads editor lists and ids from this field; without it those calls would
        // dereference null.
        this.editorRegistry = workbench.getEditorRegistry();
    }

    /**
     * @see PreferencePage#performOk
     */
    public boolean performOk() {
        // Writes every widget back, regardless of which tab is showing. The CSV and XML editor ids
        // are the only values that are derived rather than copied from a widget.
        IPreferenceStore store = getPreferenceStore();
        // Text fields and combos are saved exactly as shown. The path fields are saved as typed
        // even when the external viewer is disabled.
        store.setValue("export.pdfExternalViewer", pdfViewerText.getText());
        store.setValue("export.pdfPdfVersion", pdfVersionCombo.getText());
        store.setValue("export.htmlExternalViewer", htmlViewerText.getText());
        store.setValue("export.htmlEncoding", htmlEncodingCombo.getText());
        store.setValue("export.htmlRemoveEmptySpace", htmlRemoveEmptySpace.getSelection());
        store.setValue("export.htmlWhitePageBg", htmlWhitePageBg.getSelection());
        store.setValue("export.useAlignImages", useAlignImages.getSelection());
        store.setValue("export.htmlIgnorePagination", htmlIgnorePagination.getSelection());
        store.setValue("export.htmlForceWordWrap", htmlForceWordWrap.getSelection());
        store.setValue("export.xlsExternalViewer", xlsViewerText.getText());
        store.setValue("export.xlsRemoveEmptySpace", xlsRemoveEmptySpace.getSelection());
        store.setValue("export.xlsWhitePageBg", xlsWhitePageBg.getSelection());
        store.setValue("export.xlsAutodetectCellType", xlsAutodetectCellType.getSelection());
        store.setValue("export.xlsIgnorePagination", xlsIgnorePagination.getSelection());
        // Only the internal radio's state is stored. On load the external radio is set to the
        // opposite value, so it needs no key of its own.
        store.setValue("export.csvUseInternalViewer", csvInternalViewerButton.getSelection());

        // With nothing selected, getFirstElement gives null and the key is reset to its default
        // rather than stored empty. For example, an empty editor list leaves no selection, so
        // export.csvInternalViewer returns to its default.
        StructuredSelection selection = (StructuredSelection)csvViewer.getSelection();
        IEditorDescriptor editor = (IEditorDescriptor)selection.getFirstElement();
        if (editor != null) {
            store.setValue("export.csvInternalViewer", editor.getId());
        } else {
            store.setToDefault("export.csvInternalViewer");
        }

        store.setValue("export.csvExternalViewer", csvExternalViewerText.getText());
        store.setValue("export.csvEncoding", csvEncodingCombo.getText());
        store.setValue("export.csvFieldDelimiter", csvFieldDelimiterText.getText());
        store.setValue("export.csvRecordDelimiter", csvRecordDelimiterText.getText());
        store.setValue("export.csvIgnorePagination", csvIgnorePagination.getSelection());

        // Same scheme as for CSV: the internal radio's state, then the selected editor id or a
        // reset to default.
        store.setValue("export.xmlUseInternalViewer", xmlInternalViewerButton.getSelection());

        selection = (StructuredSelection)xmlViewer.getSelection();
        editor = (IEditorDescriptor)selection.getFirstElement();

        if (editor != null) {
            store.setValue("export.xmlInternalViewer", editor.getId());
        } else {
            store.setToDefault("export.xmlInternalViewer");
        }

        store.setValue("export.xmlExternalViewer", xmlExternalViewerText.getText());
        store.setValue("export.xmlIgnorePagination", xmlIgnorePagination.getSelection());
        // Returning true tells JFace the page accepts OK.
        return true;
    }

    /**
     * @see PreferencePage#performDefaults
     */
    @Override
    protected void performDefaults() {
        // Fills every widget from the store's default values. This method writes nothing to the
        // store; the values are saved only if performOk runs afterwards.
        IPreferenceStore store = getPreferenceStore();

        // Raised for the same reason as in createContents: validation waits until every field has
        // been reset.
        updating = true;

        pdfViewerText.setText(GuideCodec.nullToDefault(store.getDefaultString("export.pdfExternalViewer"), ""));
        pdfVersionCombo.setText(GuideCodec.nullToDefault(store.getDefaultString("export.pdfPdfVersion"), ""));
        htmlViewerText.setText(GuideCodec.nullToDefault(store.getDefaultString("export.htmlExternalViewer"), ""));
        htmlEncodingCombo.setText(GuideCodec.nullToDefault(store.getDefaultString("export.htmlEncoding"), ""));
        htmlRemoveEmptySpace.setSelection(store.getDefaultBoolean("export.htmlRemoveEmptySpace"));
        htmlWhitePageBg.setSelection(store.getDefaultBoolean("export.htmlWhitePageBg"));
        useAlignImages.setSelection(store.getDefaultBoolean("export.useAlignImages"));
        htmlIgnorePagination.setSelection(store.getDefaultBoolean("export.htmlIgnorePagination"));
        htmlForceWordWrap.setSelection(store.getDefaultBoolean("export.htmlForceWordWrap"));
        xlsViewerText.setText(GuideCodec.nullToDefault(store.getDefaultString("export.xlsExternalViewer"), ""));
        xlsRemoveEmptySpace.setSelection(store.getDefaultBoolean("export.xlsRemoveEmptySpace"));
        xlsWhitePageBg.setSelection(store.getDefaultBoolean("export.xlsWhitePageBg"));
        xlsAutodetectCellType.setSelection(store.getDefaultBoolean("export.xlsAutodetectCellType"));
        xlsIgnorePagination.setSelection(store.getDefaultBoolean("export.xlsIgnorePagination"));

        // The default boolean drives both radios and the enabled states, keeping them consistent
        // as on load.
        boolean csvUseInternal = store.getDefaultBoolean("export.csvUseInternalViewer");
        csvInternalViewerButton.setSelection(csvUseInternal);
        csvExternalViewerButton.setSelection(!csvUseInternal);
        csvViewer.getCombo().setEnabled(csvUseInternal);
        csvExternalViewerText.setEnabled(!csvUseInternal);
        csvBrowseButton.setEnabled(!csvUseInternal);

        // There is no fallback here. If the default editor id is not registered, the combo keeps
        // whatever it had selected before.
        String editorId = store.getDefaultString("export.csvInternalViewer");
        IEditorDescriptor viewer = editorRegistry.findEditor(editorId);
        if (viewer != null) {
            csvViewer.setSelection(new StructuredSelection(viewer));
        }

        csvExternalViewerText.setText(GuideCodec.nullToDefault(store.getDefaultString("export.csvExternalViewer"), ""));
        csvEncodingCombo.setText(GuideCodec.nullToDefault(store.getDefaultString("export.csvEncoding"), ""));
        csvFieldDelimiterText.setText(GuideCodec.nullToDefault(store.getDefaultString("export.csvFieldDelimiter"), ""));
        csvRecordDelimiterText.setText(GuideCodec.nullToDefault(store.getDefaultString("export.csvRecordDelimiter"), ""));
        csvIgnorePagination.setSelection(store.getDefaultBoolean("export.csvIgnorePagination"));

        boolean xmlUseInternal = store.getDefaultBoolean("export.xmlUseInternalViewer");
        xmlInternalViewerButton.setSelection(xmlUseInternal);
        xmlExternalViewerButton.setSelection(!xmlUseInternal);
        xmlViewer.getCombo().setEnabled(xmlUseInternal);
        xmlExternalViewerText.setEnabled(!xmlUseInternal);
        xmlBrowseButton.setEnabled(!xmlUseInternal);

        // Same handling for the XML default editor id, with no fallback either.
        editorId = store.getDefaultString("export.xmlInternalViewer");
        viewer = editorRegistry.findEditor(editorId);
        if (viewer != null) {
            xmlViewer.setSelection(new StructuredSelection(viewer));
        }

        xmlExternalViewerText.setText(GuideCodec.nullToDefault(store.getDefaultString("export.xmlExternalViewer"), ""));
        xmlIgnorePagination.setSelection(store.getDefaultBoolean("export.xmlIgnorePagination"));

        updating = false;
        // The page is revalidated, since the defaults may name missing viewer files or unsupported
        // encodings.
        validatePage();
        // super.performDefaults runs last; in JFace it refreshes the Apply button.
        super.performDefaults();
    }

    /**
     * Load the preference page from the preference store.
     */
    private void loadSettings() {
        // Loads the same stored values into the widgets that createContents loads, including the
        // two-step editor id lookup. It does not call validatePage, so a caller that needs the
        // error message refreshed must call it afterwards. Every widget field must already exist.
        IPreferenceStore store = getPreferenceStore();

        // Held for the whole load so that a call to validatePage in between returns at once.
        updating = true;

        pdfViewerText.setText(GuideCodec.nullToDefault(store.getString("export.pdfExternalViewer"), ""));
        pdfVersionCombo.setText(GuideCodec.nullToDefault(store.getString("export.pdfPdfVersion"), ""));
        htmlViewerText.setText(GuideCodec.nullToDefault(store.getString("export.htmlExternalViewer"), ""));
        htmlEncodingCombo.setText(GuideCodec.nullToDefault(store.getString("export.htmlEncoding"), ""));
        htmlRemoveEmptySpace.setSelection(store.getBoolean("export.htmlRemoveEmptySpace"));
        htmlWhitePageBg.setSelection(store.getBoolean("export.htmlWhitePageBg"));
        useAlignImages.setSelection(store.getBoolean("export.useAlignImages"));
        htmlIgnorePagination.setSelection(store.getBoolean("export.htmlIgnorePagination"));
        htmlForceWordWrap.setSelection(store.getBoolean("export.htmlForceWordWrap"));
        xlsViewerText.setText(GuideCodec.nullToDefault(store.getString("export.xlsExternalViewer"), ""));
        xlsRemoveEmptySpace.setSelection(store.getBoolean("export.xlsRemoveEmptySpace"));
        xlsWhitePageBg.setSelection(store.getBoolean("export.xlsWhitePageBg"));
        xlsAutodetectCellType.setSelection(store.getBoolean("export.xlsAutodetectCellType"));
        xlsIgnorePagination.setSelection(store.getBoolean("export.xlsIgnorePagination"));

        boolean csvUseInternal = store.getBoolean("export.csvUseInternalViewer");
        csvInternalViewerButton.setSelection(csvUseInternal);
        csvExternalViewerButton.setSelection(!csvUseInternal);
        csvViewer.getCombo().setEnabled(csvUseInternal);
        csvExternalViewerText.setEnabled(!csvUseInternal);
        csvBrowseButton.setEnabled(!csvUseInternal);

        // Stored id first, then the default id. With neither registered, the current combo
        // selection is left unchanged.
        String editorId = store.getString("export.csvInternalViewer");
        IEditorDescriptor viewer = editorRegistry.findEditor(editorId);
        if (viewer == null) {
            editorId = store.getDefaultString("export.csvInternalViewer");
            viewer = editorRegistry.findEditor(editorId);
        }
        if (viewer != null) {
            csvViewer.setSelection(new StructuredSelection(viewer));
        }

        csvExternalViewerText.setText(GuideCodec.nullToDefault(store.getString("export.csvExternalViewer"), ""));
        csvEncodingCombo.setText(GuideCodec.nullToDefault(store.getString("export.csvEncoding"), ""));
        csvFieldDelimiterText.setText(GuideCodec.nullToDefault(store.getString("export.csvFieldDelimiter"), ""));
        csvRecordDelimiterText.setText(GuideCodec.nullToDefault(store.getString("export.csvRecordDelimiter"), ""));
        csvIgnorePagination.setSelection(store.getBoolean("export.csvIgnorePagination"));

        boolean xmlUseInternal = store.getBoolean("export.xmlUseInternalViewer");
        xmlInternalViewerButton.setSelection(xmlUseInternal);
        xmlExternalViewerButton.setSelection(!xmlUseInternal);
        xmlViewer.getCombo().setEnabled(xmlUseInternal);
        xmlExternalViewerText.setEnabled(!xmlUseInternal);
        xmlBrowseButton.setEnabled(!xmlUseInternal);

        // Same lookup order for the XML editor.
        editorId = store.getString("export.xmlInternalViewer");
        viewer = editorRegistry.findEditor(editorId);
        if (viewer == null) {
            editorId = store.getDefaultString("export.xmlInternalViewer");
            viewer = editorRegistry.findEditor(editorId);
        }
        if (viewer != null) {
            xmlViewer.setSelection(new StructuredSelection(viewer));
        }

        xmlExternalViewerText.setText(GuideCodec.nullToDefault(store.getString("export.xmlExternalViewer"), ""));
        xmlIgnorePagination.setSelection(store.getBoolean("export.xmlIgnorePagination"));

        // Lowered at the end but without validating, unlike the same steps in createContents.
        updating = false;
    }

    /**
     * Validate the page.
     */
    final void validatePage() {
        // When updating is already set, either fields are being filled in bulk or a validation is
        // under way, so the call returns. Setting the flag during validation means a call that
        // reaches validatePage from inside setErrorMessage or setValid returns at once instead of
        // recursing.
        if (!updating) {
            updating = true;
            // A null message means valid. setErrorMessage(null) clears the error line, and
            // setValid(true) lets the dialog enable OK.
            String message = findErrorMessage();
            setErrorMessage(message);
            setValid(message == null);
            updating = false;
        }
    }

    /**
     * Find the first error message.
     * @return error message
     */
    private String findErrorMessage() {
        // Only the first failing check is reported; each later check runs only while message is
        // still null. The order is PDF viewer, HTML viewer, HTML encoding, Excel viewer, CSV
        // external viewer, CSV encoding, XML external viewer. For example, a missing PDF viewer
        // together with a bad CSV encoding yields only "PDF external viewer file not found.".
        String message;

        message = checkFileExists(pdfViewerText.getText(),
                "PDF external viewer");
        if (message == null) {
            message = checkFileExists(htmlViewerText.getText(),
                    "HTML external viewer");
        }

        if (message == null) {
            // The encoding is checked after the HTML viewer path, so a bad encoding shows only
            // once both viewer paths above pass.
            message = checkCharset(htmlEncodingCombo.getText(), "HTML encoding");
        }

        if (message == null) {
            message = checkFileExists(xlsViewerText.getText(),
                    "Excel external viewer");
        }

        // The CSV path is checked only while the external radio is selected. A leftover path next
        // to an active internal viewer therefore does not block the page.
        if (message == null && csvExternalViewerButton.getSelection()) {
            message = checkFileExists(csvExternalViewerText.getText(),
                    "CSV external viewer");
        }

        if (message == null) {
            // The CSV encoding is checked whichever viewer radio is selected.
            message = checkCharset(csvEncodingCombo.getText(), "CSV encoding");
        }

        // As with CSV, the XML path counts only while the external radio is selected.
        if (message == null && xmlExternalViewerButton.getSelection()) {
            message = checkFileExists(xmlExternalViewerText.getText(),
                    "XML external viewer");
        }

        return message;
    }

    /**
     * Check that a text field contains the name of an existing file.
     * @param fileName file name
     * @param label field label
     * @return error message or null (=valid)
     */
    private static String checkFileExists(final String fileName,
            final String label) {
        // Null or whitespace-only input counts as valid, meaning no external viewer is set. For
        // example, "   " trims to nothing and the method returns null.
        if (fileName == null || fileName.trim().equals("")) {
            return null;
        } else {
            // A relative name is resolved against the working directory, and File.exists also
            // accepts a directory. For example, with the label "Excel external viewer" and a path
            // that does not exist, the result is "Excel external viewer file not found.".
            File file = new File(fileName);
            if (file.exists()) {
                return null;
            } else {
                return label + " file not found.";
            }
        }
    }

    /**
     * Check that a text field names a supported character set.
     * @param charsetName character set name
     * @param label field label
     */
    private static String checkCharset(final String charsetName,
            final String label) {
        boolean supported;
        try {
            // Null is rejected before the call, because Charset.isSupported throws on a null name.
            // For example, "UTF-8" is supported and gives null, while a legal but unknown name
            // makes isSupported return false.
            supported = charsetName != null && Charset.isSupported(charsetName);
        } catch (IllegalCharsetNameException e) {
            // isSupported throws IllegalCharsetNameException for a name with illegal characters,
            // such as "UTF 8" with a space. That is treated as unsupported, so the result is
            // "Invalid HTML encoding" or "Invalid CSV encoding".
            supported = false;
        }
        if (supported) {
            return null;
        } else {
            // The label is built into the message, so one method serves both encoding fields.
            return "Invalid " + label;
        }
    }
}
