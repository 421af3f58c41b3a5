/*
 * Builds the export preference page: a tab folder with PDF, HTML, Excel, CSV and XML tabs whose
 * widgets mirror keys under the "export." prefix in the designer plugin's preference store. init
 * caches the workbench editor registry, which createContents needs because the CSV and XML tabs
 * fill their internal-viewer combos from it. createContents then builds the tabs, loads the stored
 * values into the widgets and validates them once. Text, combo and radio listeners all funnel into
 * refreshStatus, which revalidates and sets the page's error message and valid flag, while
 * updatingFlag mutes that during bulk loads. performOk copies every widget back to the store, and
 * performDefaults refills the widgets from the store's default values.
 */
package com.elsanex.designer.preferences;

import com.elsanex.designer.DesignerPlugin;
import com.elsanex.designer.TextUtils2;

import java.io.File;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.Comparator;
import java.util.TreeSet;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.FileDialog;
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
 * As an IWorkbenchPreferencePage it gets init from the workbench before createContents. The widget
 * fields below stay null until createContents runs, and performOk, performDefaults and the
 * validators use them without null checks.
 */
public class ExportPreferencePage extends PreferencePage implements
		IWorkbenchPreferencePage {
	/**
	 * Offered in both the HTML and CSV encoding combos. Those combos are editable, so a typed name
	 * outside this list is accepted as long as Charset.isSupported recognises it in checkEncoding.
	 */
	private static final String[] encodingOptions = new String[] { "US-ASCII",
			"ISO-8859-1", "UTF-8", "UTF-16BE", "UTF-16LE", "UTF-16" };

	/**
	 * Items of the read-only PDF version combo; performOk saves whatever text the combo shows.
	 */
	private static final String[] pdfVersions = new String[] { "1.2", "1.3",
			"1.4", "1.5", "1.6" };

	private IWorkbench workbench;

	/**
	 * Assigned by init. The editor-list builders, performDefaults and loadCurrentValues all look
	 * descriptors up here, so it must be set before createContents runs.
	 */
	private IEditorRegistry editorRegistry;

	/**
	 * Orders descriptors by display label for the TreeSet in the list builders. A TreeSet treats
	 * compare == 0 as equality, so two different editors that share a label collapse to one entry,
	 * and remove also matches by label rather than by identity.
	 */
	private Comparator editorComparator = new Comparator() {
		public int compare(Object arg0, Object arg1) {
			return ((IEditorDescriptor) arg0).getLabel().compareTo(
					((IEditorDescriptor) arg1).getLabel());
		}
	};

	/**
	 * Shows each descriptor's label in the internal-viewer combos; a null element becomes an empty
	 * string.
	 */
	private ILabelProvider editorLabelProvider = new LabelProvider() {
		public String getText(Object element) {
			return element == null ? "" : ((IEditorDescriptor) element)
					.getLabel();
		}
	};

	/**
	 * Shared by the viewer text fields and by the encoding and PDF version combos, so any edit
	 * revalidates the page at once.
	 */
	private ModifyListener modifyListener = new ModifyListener() {
		public void modifyText(ModifyEvent e) {
			refreshStatus(ExportPreferencePage.this);
		};
	};

	/**
	 * Shared by the combos; both a plain selection and a default selection (such as Enter in a
	 * combo) revalidate.
	 */
	private SelectionListener selectionListener = new SelectionListener() {
		public void widgetSelected(SelectionEvent e) {
			refreshStatus(ExportPreferencePage.this);
		};

		public void widgetDefaultSelected(SelectionEvent e) {
			refreshStatus(ExportPreferencePage.this);
		}
	};

	/*****************
	 * PDF
	 *****************/

	private Text pdfViewerText;

	private Combo pdfVersionCombo;

	/*****************
	 * HTML
	 *****************/

	private Text htmlViewerText;

	private Combo htmlEncodingCombo;

	private Button htmlRemoveSpaceButton;

	private Button htmlWhiteBgButton;

	private Button useAlignImagesButton;

	private Button htmlIgnorePaginationButton;

	private Button htmlForceWordWrapButton;

	/*****************
	 * XLS
	 *****************/

	private Text xlsViewerText;

	private Button xlsRemoveSpaceButton;

	private Button xlsWhiteBgButton;

	private Button xlsAutodetectButton;

	private Button xlsIgnorePaginationButton;

	/*****************
	 * CSV
	 *****************/

	private Button csvUseInternalButton;

	/**
	 * Its elements are IEditorDescriptor objects from buildCsvEditorList; performOk turns the
	 * selected one into an editor id.
	 */
	private ComboViewer csvInternalViewerCombo;

	private Button csvExternalButton;

	private Text csvViewerText;

	private Button csvBrowseButton;

	private Combo csvEncodingCombo;

	private Text csvFieldDelimiterText;

	private Text csvRecordDelimiterText;

	private Button csvIgnorePaginationButton;

	/*****************
	 * XML
	 *****************/

	private Button xmlUseInternalButton;

	private ComboViewer xmlInternalViewerCombo;

	private Button xmlExternalButton;

	private Text xmlViewerText;

	private Button xmlBrowseButton;

	private Text xmlDtdText;

	private Button xmlIgnorePaginationButton;

	/*****************
	 * GENERAL
	 *****************/

	private boolean updatingFlag;

	public ExportPreferencePage() {
		super();
		setTitle("Test title");
	}

	/**
	 * Overrides the PreferencePage hook so getPreferenceStore returns the designer plugin's store;
	 * performOk, performDefaults and loadCurrentValues all read and write through it.
	 */
	public IPreferenceStore doGetPreferenceStore() {
		return DesignerPlugin.getInstance().getPreferenceStore();
	}

	/*****************************************************************
	 * CONTROL CREATION
	 *****************************************************************/

	public Control createContents(Composite parent) {
		TabFolder tabFolder = new TabFolder(parent, SWT.NONE);

		// Tabs appear in call order because createTabPage appends a new TabItem each time. All
		// five build calls must finish before loadCurrentValues, since it writes into the widget
		// fields they create.
		buildPdfPage(createTabPage(tabFolder, "PDF"));
		buildHtmlPage(createTabPage(tabFolder, "HTML"));
		buildExcelPage(createTabPage(tabFolder, "Excel"));
		buildCsvPage(createTabPage(tabFolder, "CSV"));
		buildXmlPage(createTabPage(tabFolder, "XML"));

		// Loading runs with updatingFlag set, so no validation happens during it; this explicit
		// updateStatus then sets the initial error message and valid state once all widgets hold
		// stored values.
		loadCurrentValues();
		updateStatus();

		return tabFolder;
	}

	/*****************************************************************
	 * PDF
	 *****************************************************************/

	private void buildPdfPage(Composite composite) {
		GridLayout layout;
		Group group;
		Label label;
		Button button;
		GridData fd;

		layout = new GridLayout(1, false);
		composite.setLayout(layout);

		group = new Group(composite, SWT.NONE);
		group.setText("Preview");
		group.setLayout(new GridLayout(2, false));
		fd = new GridData(GridData.FILL_HORIZONTAL);
		group.setLayoutData(fd);
		layout = new GridLayout(3, false);
		group.setLayout(layout);

		label = new Label(group, SWT.NONE);
		label.setText("External viewer:");

		pdfViewerText = new Text(group, SWT.BORDER);
		fd = new GridData(GridData.FILL_HORIZONTAL);
		pdfViewerText.setLayoutData(fd);
		pdfViewerText.addModifyListener(modifyListener);

		// The listener uses the local button only to parent the file dialog. A cancelled dialog
		// returns null and leaves the text unchanged, while a chosen path goes through setText,
		// which fires modifyListener and validates the new path.
		button = new Button(group, SWT.PUSH);
		button.setText("Browse...");
		button.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				FileDialog dialog = new FileDialog(button.getShell(),
						SWT.OPEN);
				dialog.setText("Select PDF Viewer");
				String file = dialog.open();
				if (file != null) {
					getPdfViewerText().setText(file);
				}
			}
		});

		group = new Group(composite, SWT.NONE);
		group.setText("Options");
		group.setLayout(new GridLayout(2, false));
		fd = new GridData(GridData.FILL_HORIZONTAL);
		group.setLayoutData(fd);

		label = new Label(group, SWT.NONE);
		label.setText("PDF version:");

		// Read-only, so the user can only pick one of pdfVersions; both listeners lead to
		// refreshStatus.
		pdfVersionCombo = new Combo(group, SWT.BORDER | SWT.READ_ONLY);
		fd = new GridData();
		fd.horizontalSpan = 1;
		pdfVersionCombo.setLayoutData(fd);
		pdfVersionCombo.setItems(pdfVersions);
		pdfVersionCombo.addSelectionListener(selectionListener);
		pdfVersionCombo.addModifyListener(modifyListener);
	}

	/*****************************************************************
	 * HTML
	 *****************************************************************/

	private void buildHtmlPage(Composite composite) {
		GridLayout layout;
		Group group;
		Label label;
		Button button;
		GridData fd;

		layout = new GridLayout(1, false);
		composite.setLayout(layout);

		group = new Group(composite, SWT.NONE);
		group.setText("Preview");
		layout = new GridLayout(3, false);
		group.setLayout(layout);
		fd = new GridData(GridData.FILL_HORIZONTAL);
		group.setLayoutData(fd);

		label = new Label(group, SWT.NONE);
		label.setText("External viewer:");

		htmlViewerText = new Text(group, SWT.BORDER);
		fd = new GridData(GridData.FILL_HORIZONTAL);
		htmlViewerText.setLayoutData(fd);
		htmlViewerText.addModifyListener(modifyListener);

		button = new Button(group, SWT.PUSH);
		button.setText("Browse...");
		button.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				FileDialog dialog = new FileDialog(button.getShell(),
						SWT.OPEN);
				dialog.setText("Select HTML Viewer");
				String file = dialog.open();
				if (file != null) {
					getHtmlViewerText().setText(file);
				}
			}
		});

		group = new Group(composite, SWT.NONE);
		group.setText("Options");
		group.setLayout(new GridLayout(2, false));
		fd = new GridData(GridData.FILL_HORIZONTAL);
		group.setLayoutData(fd);

		label = new Label(group, SWT.NONE);
		label.setText("Encoding:");

		// Editable rather than read-only, so free text is allowed; findValidationError checks it
		// through checkEncoding.
		htmlEncodingCombo = new Combo(group, SWT.BORDER);
		fd = new GridData();
		fd.horizontalSpan = 1;
		htmlEncodingCombo.setLayoutData(fd);
		htmlEncodingCombo.setItems(encodingOptions);
		htmlEncodingCombo.addSelectionListener(selectionListener);
		htmlEncodingCombo.addModifyListener(modifyListener);

		// The check boxes span both columns of the two-column Options grid and carry no listeners,
		// since none of them affects validation; only performOk reads their state.
		htmlRemoveSpaceButton = new Button(group, SWT.CHECK);
		fd = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
		fd.horizontalSpan = 2;
		htmlRemoveSpaceButton.setLayoutData(fd);
		htmlRemoveSpaceButton.setText("Remove empty space between rows");

		htmlWhiteBgButton = new Button(group, SWT.CHECK);
		fd = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
		fd.horizontalSpan = 2;
		htmlWhiteBgButton.setLayoutData(fd);
		htmlWhiteBgButton.setText("White page background");

		useAlignImagesButton = new Button(group, SWT.CHECK);
		fd = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
		fd.horizontalSpan = 2;
		useAlignImagesButton.setLayoutData(fd);
		useAlignImagesButton.setText("Use images for align");

		htmlForceWordWrapButton = new Button(group, SWT.CHECK);
		fd = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
		fd.horizontalSpan = 2;
		htmlForceWordWrapButton.setLayoutData(fd);
		htmlForceWordWrapButton.setText("Force word wrap");

		htmlIgnorePaginationButton = new Button(group, SWT.CHECK);
		fd = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
		fd.horizontalSpan = 2;
		htmlIgnorePaginationButton.setLayoutData(fd);
		htmlIgnorePaginationButton.setText("Ignore pagination");
	}

	/*****************************************************************
	 * EXCEL
	 *****************************************************************/

	private void buildExcelPage(Composite composite) {
		GridLayout layout;
		Group group;
		Label label;
		Button button;
		GridData fd;

		layout = new GridLayout(1, false);
		composite.setLayout(layout);

		group = new Group(composite, SWT.NONE);
		group.setText("Preview");
		group.setLayout(new GridLayout(3, false));
		fd = new GridData(GridData.FILL_HORIZONTAL);
		group.setLayoutData(fd);

		label = new Label(group, SWT.NONE);
		label.setText("External viewer:");

		xlsViewerText = new Text(group, SWT.BORDER);
		fd = new GridData(GridData.FILL_HORIZONTAL);
		xlsViewerText.setLayoutData(fd);
		xlsViewerText.addModifyListener(modifyListener);

		button = new Button(group, SWT.PUSH);
		button.setText("Browse...");
		button.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				FileDialog dialog = new FileDialog(button.getShell(),
						SWT.OPEN);
				dialog.setText("Select Excel Viewer");
				String file = dialog.open();
				if (file != null) {
					getExcelViewerText().setText(file);
				}
			}
		});

		group = new Group(composite, SWT.NONE);
		group.setText("Options");
		group.setLayout(new GridLayout(2, false));
		fd = new GridData(GridData.FILL_HORIZONTAL);
		group.setLayoutData(fd);

		// Same check box pattern as the HTML tab: full width, no listeners, read only when saving.
		xlsRemoveSpaceButton = new Button(group, SWT.CHECK);
		fd = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
		fd.horizontalSpan = 2;
		xlsRemoveSpaceButton.setLayoutData(fd);
		xlsRemoveSpaceButton.setText("Remove empty space between rows");

		xlsWhiteBgButton = new Button(group, SWT.CHECK);
		fd = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
		fd.horizontalSpan = 2;
		xlsWhiteBgButton.setLayoutData(fd);
		xlsWhiteBgButton.setText("White page background");

		xlsAutodetectButton = new Button(group, SWT.CHECK);
		fd = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
		fd.horizontalSpan = 2;
		xlsAutodetectButton.setLayoutData(fd);
		xlsAutodetectButton.setText("Autodetect cell type");

		xlsIgnorePaginationButton = new Button(group, SWT.CHECK);
		fd = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
		fd.horizontalSpan = 2;
		xlsIgnorePaginationButton.setLayoutData(fd);
		xlsIgnorePaginationButton.setText("Ignore pagination");
	}

	/*****************************************************************
	 * CSV
	 *****************************************************************/

	private void buildCsvPage(Composite composite) {
		GridLayout layout;
		Group group;
		Label label;
		GridData fd;

		layout = new GridLayout(1, false);
		composite.setLayout(layout);

		group = new Group(composite, SWT.NONE);
		group.setText("Preview");
		group.setLayout(new GridLayout(3, false));
		fd = new GridData(GridData.FILL_HORIZONTAL);
		group.setLayoutData(fd);

		// SWT treats sibling radio buttons as one exclusive group, so this button and
		// csvExternalButton deselect each other.
		csvUseInternalButton = new Button(group, SWT.RADIO);
		csvUseInternalButton.setText("Internal viewer:");

		// Filled with the label-sorted, de-duplicated descriptors from buildCsvEditorList, which
		// needs editorRegistry already set by init.
		csvInternalViewerCombo = new ComboViewer(group, SWT.BORDER
				| SWT.READ_ONLY);
		csvInternalViewerCombo.setContentProvider(new ArrayContentProvider());
		csvInternalViewerCombo.setLabelProvider(editorLabelProvider);
		csvInternalViewerCombo.setInput(buildCsvEditorList());
		fd = new GridData();
		fd.horizontalSpan = 2;
		csvInternalViewerCombo.getCombo().setLayoutData(fd);

		// Enables the combo only while the internal radio is selected. SWT also sends a selection
		// event to the radio being deselected, so this listener disables the combo when the
		// external radio is chosen.
		csvUseInternalButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				getCsvInternalViewerCombo().getCombo().setEnabled(
						getCsvUseInternalButton().getSelection());
				refreshStatus(ExportPreferencePage.this);
			};

			public void widgetDefaultSelected(SelectionEvent e) {
				widgetSelected(e);
			}
		});

		csvExternalButton = new Button(group, SWT.RADIO);
		csvExternalButton.setText("External viewer:");

		csvViewerText = new Text(group, SWT.BORDER);
		fd = new GridData(GridData.FILL_HORIZONTAL);
		csvViewerText.setLayoutData(fd);
		csvViewerText.addModifyListener(modifyListener);

		csvBrowseButton = new Button(group, SWT.PUSH);
		csvBrowseButton.setText("Browse...");
		csvBrowseButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				FileDialog dialog = new FileDialog(getCsvBrowseButton()
						.getShell(), SWT.OPEN);
				dialog.setText("Select CSV Viewer");
				String file = dialog.open();
				if (file != null) {
					getCsvViewerText().setText(file);
				}
			}
		});

		// Mirrors the internal listener: the path text and Browse button follow this radio's
		// state. The revalidation matters because findValidationError checks the CSV viewer path
		// only while this radio is selected.
		csvExternalButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				getCsvViewerText().setEnabled(
						getCsvExternalButton().getSelection());
				getCsvBrowseButton().setEnabled(
						getCsvExternalButton().getSelection());
				refreshStatus(ExportPreferencePage.this);
			};

			public void widgetDefaultSelected(SelectionEvent e) {
				widgetSelected(e);
			}
		});

		group = new Group(composite, SWT.NONE);
		group.setText("Options");
		group.setLayout(new GridLayout(2, false));
		fd = new GridData(GridData.FILL_HORIZONTAL);
		group.setLayoutData(fd);

		label = new Label(group, SWT.NONE);
		label.setText("Encoding:");

		csvEncodingCombo = new Combo(group, SWT.BORDER);
		fd = new GridData();
		fd.horizontalSpan = 1;
		csvEncodingCombo.setLayoutData(fd);
		csvEncodingCombo.setItems(encodingOptions);
		csvEncodingCombo.addSelectionListener(selectionListener);
		csvEncodingCombo.addModifyListener(modifyListener);

		label = new Label(group, SWT.NONE);
		label.setText("Field delimiter:");

		// The two delimiter fields have no listeners; performOk saves their text verbatim and
		// nothing validates it.
		csvFieldDelimiterText = new Text(group, SWT.BORDER);
		fd = new GridData(GridData.FILL_HORIZONTAL);
		csvFieldDelimiterText.setLayoutData(fd);

		label = new Label(group, SWT.NONE);
		label.setText("Record delimiter:");

		csvRecordDelimiterText = new Text(group, SWT.BORDER);
		fd = new GridData(GridData.FILL_HORIZONTAL);
		csvRecordDelimiterText.setLayoutData(fd);

		csvIgnorePaginationButton = new Button(group, SWT.CHECK);
		fd = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
		fd.horizontalSpan = 2;
		csvIgnorePaginationButton.setLayoutData(fd);
		csvIgnorePaginationButton.setText("Ignore pagination");
	}

	/*****************************************************************
	 * XML
	 *****************************************************************/

	private void buildXmlPage(Composite composite) {
		GridLayout layout;
		Group group;
		GridData fd;

		layout = new GridLayout(1, false);
		composite.setLayout(layout);

		group = new Group(composite, SWT.NONE);
		group.setText("Preview");
		group.setLayout(new GridLayout(3, false));
		fd = new GridData(GridData.FILL_HORIZONTAL);
		group.setLayoutData(fd);

		// Same exclusive internal/external radio pair as the CSV tab, with the internal combo
		// backed by buildXmlEditorList.
		xmlUseInternalButton = new Button(group, SWT.RADIO);
		xmlUseInternalButton.setText("Internal viewer:");

		xmlInternalViewerCombo = new ComboViewer(group, SWT.BORDER
				| SWT.READ_ONLY);
		xmlInternalViewerCombo.setContentProvider(new ArrayContentProvider());
		xmlInternalViewerCombo.setLabelProvider(editorLabelProvider);
		xmlInternalViewerCombo.setInput(buildXmlEditorList());
		fd = new GridData();
		fd.horizontalSpan = 2;
		xmlInternalViewerCombo.getCombo().setLayoutData(fd);

		xmlUseInternalButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				getXmlInternalViewerCombo().getCombo().setEnabled(
						getXmlUseInternalButton().getSelection());
				refreshStatus(ExportPreferencePage.this);
			};

			public void widgetDefaultSelected(SelectionEvent e) {
				widgetSelected(e);
			}
		});

		xmlExternalButton = new Button(group, SWT.RADIO);
		xmlExternalButton.setText("External viewer:");

		xmlViewerText = new Text(group, SWT.BORDER);
		fd = new GridData(GridData.FILL_HORIZONTAL);
		xmlViewerText.setLayoutData(fd);
		xmlViewerText.addModifyListener(modifyListener);

		xmlBrowseButton = new Button(group, SWT.PUSH);
		xmlBrowseButton.setText("Browse...");
		xmlBrowseButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				FileDialog dialog = new FileDialog(getXmlBrowseButton()
						.getShell(), SWT.OPEN);
				dialog.setText("Select XML Viewer");
				String file = dialog.open();
				if (file != null) {
					getXmlViewerText().setText(file);
				}
			}
		});

		xmlExternalButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				getXmlViewerText().setEnabled(
						getXmlExternalButton().getSelection());
				getXmlBrowseButton().setEnabled(
						getXmlExternalButton().getSelection());
				refreshStatus(ExportPreferencePage.this);
			};

			public void widgetDefaultSelected(SelectionEvent e) {
				widgetSelected(e);
			}
		});

		group = new Group(composite, SWT.NONE);
		group.setText("Options");
		group.setLayout(new GridLayout(2, false));
		fd = new GridData(GridData.FILL_HORIZONTAL);
		group.setLayoutData(fd);

		xmlIgnorePaginationButton = new Button(group, SWT.CHECK);
		fd = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
		fd.horizontalSpan = 2;
		xmlIgnorePaginationButton.setLayoutData(fd);
		xmlIgnorePaginationButton.setText("Ignore pagination");
	}

	/*****************************************************************
	 * COMMON
	 *****************************************************************/

	private IEditorDescriptor[] buildXmlEditorList() {
		// Collects the editors the registry associates with the file name dummy.xml, so the
		// extension decides the match, then adds the default text editor and removes the
		// descriptor with the ReportEditor id. The TreeSet keeps them sorted by label, and any two
		// entries with the same label count as one.
		TreeSet orderSet = new TreeSet(editorComparator);

		IEditorDescriptor[] dummyXmlEditors = editorRegistry
				.getEditors("dummy.xml");
		orderSet.addAll(Arrays.asList(dummyXmlEditors));

		IEditorDescriptor defaultEditor = editorRegistry
				.findEditor("org.eclipse.ui.DefaultTextEditor");
		// findEditor returns null when no editor has that id, so the entry is added only when one
		// is registered.
		if (defaultEditor != null) {
			orderSet.add(defaultEditor);
		}

		IEditorDescriptor reportEditor = editorRegistry
				.findEditor("com.elsanex.designer.editors.ReportEditor");
		// Removal goes through the label comparator, so any listed editor whose label equals the
		// report editor's label is dropped too.
		if (reportEditor != null) {
			orderSet.remove(reportEditor);
		}

		// toArray with a presized array yields the descriptors in label order, which becomes the
		// combo's item order.
		return (IEditorDescriptor[]) orderSet
				.toArray(new IEditorDescriptor[orderSet.size()]);
	}

	/**
	 * Merges editors registered for .txt and .csv file names plus the default text editor. An
	 * editor returned for both names appears once because the TreeSet drops entries with an equal
	 * label. Example: an editor labelled A returned for dummy.txt and again for dummy.csv yields a
	 * single A item.
	 */
	private IEditorDescriptor[] buildCsvEditorList() {
		TreeSet orderSet = new TreeSet(editorComparator);

		IEditorDescriptor[] dummyTxtEditors = editorRegistry
				.getEditors("dummy.txt");
		orderSet.addAll(Arrays.asList(dummyTxtEditors));

		IEditorDescriptor[] dummyCsvngEditors = editorRegistry
				.getEditors("dummy.csv");
		orderSet.addAll(Arrays.asList(dummyCsvngEditors));

		IEditorDescriptor defaultEditor = editorRegistry
				.findEditor("org.eclipse.ui.DefaultTextEditor");
		if (defaultEditor != null) {
			orderSet.add(defaultEditor);
		}

		return (IEditorDescriptor[]) orderSet
				.toArray(new IEditorDescriptor[orderSet.size()]);
	}

	/**
	 * The composite's parent must be the tab folder, because SWT's TabItem.setControl rejects a
	 * control that is not a child of the folder.
	 */
	private Composite createTabPage(TabFolder tabFolder, String name) {
		Composite composite = new Composite(tabFolder, SWT.NONE);
		TabItem ti = new TabItem(tabFolder, SWT.NONE);

		ti.setText(name);
		ti.setControl(composite);

		return composite;
	}

	/**
	 * The workbench calls this before createContents; caching the editor registry here is what
	 * lets the CSV and XML tabs list editors.
	 */
	public void init(IWorkbench workbench) {
		this.workbench = workbench;
		this.editorRegistry = workbench.getEditorRegistry();
	}

	/**
	 * Writes every widget to its export.* key: booleans from check and radio selections, strings
	 * from widget text as shown. Validation is not repeated here; it relies on the valid state
	 * last set by updateStatus. Returning true lets the dialog accept the change.
	 */
	public boolean performOk() {
		IPreferenceStore ps = getPreferenceStore();
		ps.setValue("export.pdfExternalViewer", pdfViewerText.getText());
		ps.setValue("export.pdfPdfVersion", pdfVersionCombo.getText());
		ps.setValue("export.htmlExternalViewer", htmlViewerText.getText());
		ps.setValue("export.htmlEncoding", htmlEncodingCombo.getText());
		ps.setValue("export.htmlRemoveEmptySpace", htmlRemoveSpaceButton
				.getSelection());
		ps.setValue("export.htmlWhitePageBg", htmlWhiteBgButton
				.getSelection());
		ps.setValue("export.useAlignImages", useAlignImagesButton.getSelection());
		ps.setValue("export.htmlIgnorePagination",
				htmlIgnorePaginationButton.getSelection());
		ps.setValue("export.htmlForceWordWrap",
				htmlForceWordWrapButton.getSelection());
		ps.setValue("export.xlsExternalViewer", xlsViewerText.getText());
		ps.setValue("export.xlsRemoveEmptySpace", xlsRemoveSpaceButton
				.getSelection());
		ps.setValue("export.xlsWhitePageBg", xlsWhiteBgButton.getSelection());
		ps.setValue("export.xlsAutodetectCellType", xlsAutodetectButton
				.getSelection());
		ps.setValue("export.xlsIgnorePagination",
				xlsIgnorePaginationButton.getSelection());
		// Only the internal radio is stored; the external choice is its negation, which is how
		// loadCurrentValues restores both radios from one boolean.
		ps.setValue("export.csvUseInternalViewer", csvUseInternalButton
				.getSelection());
		// getFirstElement is null when nothing is selected, for example when neither the stored id
		// nor the default id was found; the key is then reset to its default instead of being
		// given an empty id.
		IEditorDescriptor csvDescriptor = (IEditorDescriptor) ((StructuredSelection) csvInternalViewerCombo
				.getSelection()).getFirstElement();
		if (csvDescriptor != null) {
			ps.setValue("export.csvInternalViewer", csvDescriptor.getId());
		} else {
			ps.setToDefault("export.csvInternalViewer");
		}
		ps.setValue("export.csvExternalViewer", csvViewerText.getText());
		ps.setValue("export.csvEncoding", csvEncodingCombo.getText());
		ps.setValue("export.csvFieldDelimiter", csvFieldDelimiterText.getText());
		ps.setValue("export.csvRecordDelimiter", csvRecordDelimiterText
				.getText());
		ps
				.setValue("export.csvIgnorePagination",
						csvIgnorePaginationButton.getSelection());
		ps.setValue("export.xmlUseInternalViewer", xmlUseInternalButton
				.getSelection());
		// Same handling as the CSV descriptor: a selected descriptor saves its id, no selection
		// resets the key to its default.
		IEditorDescriptor xmlDescriptor = (IEditorDescriptor) ((StructuredSelection) xmlInternalViewerCombo
				.getSelection()).getFirstElement();
		if (xmlDescriptor != null) {
			ps.setValue("export.xmlInternalViewer", xmlDescriptor.getId());
		} else {
			ps.setToDefault("export.xmlInternalViewer");
		}
		ps.setValue("export.xmlExternalViewer", xmlViewerText.getText());
		if (xmlDtdText != null) {
			ps.setValue("export.xmlDtdLocation", xmlDtdText.getText());
		}
		ps.setValue("export.xmlIgnorePagination",
				xmlIgnorePaginationButton.getSelection());
		return true;
	}

	/**
	 * Refills every widget from the store's default values without writing the store; the defaults
	 * reach the store only if performOk runs afterwards. updatingFlag is held so each setText on a
	 * listened field does not trigger validation, and a single updateStatus runs at the end.
	 */
	public void performDefaults() {
		IPreferenceStore ps = getPreferenceStore();
		updatingFlag = true;
		pdfViewerText.setText(TextUtils2.emptyIfNull(ps
				.getDefaultString("export.pdfExternalViewer")));
		pdfVersionCombo.setText(TextUtils2.emptyIfNull(ps
				.getDefaultString("export.pdfPdfVersion")));
		htmlViewerText.setText(TextUtils2.emptyIfNull(ps
				.getDefaultString("export.htmlExternalViewer")));
		htmlEncodingCombo.setText(TextUtils2.emptyIfNull(ps
				.getDefaultString("export.htmlEncoding")));
		htmlRemoveSpaceButton.setSelection(ps
				.getDefaultBoolean("export.htmlRemoveEmptySpace"));
		htmlWhiteBgButton.setSelection(ps
				.getDefaultBoolean("export.htmlWhitePageBg"));
		useAlignImagesButton.setSelection(ps
				.getDefaultBoolean("export.useAlignImages"));
		htmlIgnorePaginationButton.setSelection(ps
				.getDefaultBoolean("export.htmlIgnorePagination"));
		htmlForceWordWrapButton.setSelection(ps
				.getDefaultBoolean("export.htmlForceWordWrap"));
		xlsViewerText.setText(TextUtils2.emptyIfNull(ps
				.getDefaultString("export.xlsExternalViewer")));
		xlsRemoveSpaceButton.setSelection(ps
				.getDefaultBoolean("export.xlsRemoveEmptySpace"));
		xlsWhiteBgButton.setSelection(ps
				.getDefaultBoolean("export.xlsWhitePageBg"));
		xlsAutodetectButton.setSelection(ps
				.getDefaultBoolean("export.xlsAutodetectCellType"));
		xlsIgnorePaginationButton
				.setSelection(ps.getDefaultBoolean("export.xlsIgnorePagination"));
		// SWT's setSelection does not fire selection listeners, so the enablement those radio
		// listeners normally keep must be applied here: internal on enables the combo, off enables
		// the external text and Browse button.
		boolean csvUseInternal = ps
				.getDefaultBoolean("export.csvUseInternalViewer");
		csvUseInternalButton.setSelection(csvUseInternal);
		csvExternalButton.setSelection(!csvUseInternal);
		csvInternalViewerCombo.getCombo().setEnabled(csvUseInternal);
		csvViewerText.setEnabled(!csvUseInternal);
		csvBrowseButton.setEnabled(!csvUseInternal);
		String internalEditorId = ps
				.getDefaultString("export.csvInternalViewer");
		// If the default id names no registered editor, the combo keeps its current selection
		// rather than being cleared.
		IEditorDescriptor csvDescriptor = editorRegistry
				.findEditor(internalEditorId);
		if (csvDescriptor != null) {
			csvInternalViewerCombo
					.setSelection(new StructuredSelection(csvDescriptor));
		}
		csvViewerText.setText(TextUtils2.emptyIfNull(ps
				.getDefaultString("export.csvExternalViewer")));
		csvEncodingCombo.setText(TextUtils2.emptyIfNull(ps
				.getDefaultString("export.csvEncoding")));
		csvFieldDelimiterText.setText(TextUtils2.emptyIfNull(ps
				.getDefaultString("export.csvFieldDelimiter")));
		csvRecordDelimiterText.setText(TextUtils2.emptyIfNull(ps
				.getDefaultString("export.csvRecordDelimiter")));
		csvIgnorePaginationButton
				.setSelection(ps.getDefaultBoolean("export.csvIgnorePagination"));
		// Same radio and enablement handling as the CSV block above, driven by the XML default.
		boolean xmlUseInternal = ps
				.getDefaultBoolean("export.xmlUseInternalViewer");
		xmlUseInternalButton.setSelection(xmlUseInternal);
		xmlExternalButton.setSelection(!xmlUseInternal);
		xmlInternalViewerCombo.getCombo().setEnabled(xmlUseInternal);
		xmlViewerText.setEnabled(!xmlUseInternal);
		xmlBrowseButton.setEnabled(!xmlUseInternal);
		internalEditorId = ps.getDefaultString("export.xmlInternalViewer");
		IEditorDescriptor xmlDescriptor = editorRegistry
				.findEditor(internalEditorId);
		if (xmlDescriptor != null) {
			xmlInternalViewerCombo
					.setSelection(new StructuredSelection(xmlDescriptor));
		}
		xmlViewerText.setText(TextUtils2.emptyIfNull(ps
				.getDefaultString("export.xmlExternalViewer")));
		if (xmlDtdText != null) {
			xmlDtdText.setText(TextUtils2.emptyIfNull(ps
					.getDefaultString("export.xmlDtdLocation")));
		}
		xmlIgnorePaginationButton.setSelection(ps
				.getDefaultBoolean("export.xmlIgnorePagination"));
		// Cleared before updateStatus; otherwise that call would return at once and the error
		// message would not reflect the new values.
		updatingFlag = false;
		updateStatus();
		super.performDefaults();
	}

	/**
	 * Copies the stored values into the widgets; called from createContents once every tab exists.
	 * updatingFlag stays set for the whole run so modify events from setText do not validate, and
	 * it does not call updateStatus itself; the caller does.
	 */
	private void loadCurrentValues() {
		IPreferenceStore ps = getPreferenceStore();
		updatingFlag = true;
		pdfViewerText.setText(TextUtils2.emptyIfNull(ps
				.getString("export.pdfExternalViewer")));
		pdfVersionCombo.setText(TextUtils2.emptyIfNull(ps
				.getString("export.pdfPdfVersion")));
		htmlViewerText.setText(TextUtils2.emptyIfNull(ps
				.getString("export.htmlExternalViewer")));
		htmlEncodingCombo.setText(TextUtils2.emptyIfNull(ps
				.getString("export.htmlEncoding")));
		htmlRemoveSpaceButton.setSelection(ps
				.getBoolean("export.htmlRemoveEmptySpace"));
		htmlWhiteBgButton.setSelection(ps
				.getBoolean("export.htmlWhitePageBg"));
		useAlignImagesButton.setSelection(ps
				.getBoolean("export.useAlignImages"));
		htmlIgnorePaginationButton.setSelection(ps
				.getBoolean("export.htmlIgnorePagination"));
		htmlForceWordWrapButton.setSelection(ps
				.getBoolean("export.htmlForceWordWrap"));
		xlsViewerText.setText(TextUtils2.emptyIfNull(ps
				.getString("export.xlsExternalViewer")));
		xlsRemoveSpaceButton.setSelection(ps
				.getBoolean("export.xlsRemoveEmptySpace"));
		xlsWhiteBgButton.setSelection(ps.getBoolean("export.xlsWhitePageBg"));
		xlsAutodetectButton.setSelection(ps
				.getBoolean("export.xlsAutodetectCellType"));
		xlsIgnorePaginationButton
				.setSelection(ps.getBoolean("export.xlsIgnorePagination"));
		// Both radios and the dependent widgets are set directly, since setSelection fires no
		// selection listener that would do it.
		boolean csvUseInternal = ps.getBoolean("export.csvUseInternalViewer");
		csvUseInternalButton.setSelection(csvUseInternal);
		csvExternalButton.setSelection(!csvUseInternal);
		csvInternalViewerCombo.getCombo().setEnabled(csvUseInternal);
		csvViewerText.setEnabled(!csvUseInternal);
		csvBrowseButton.setEnabled(!csvUseInternal);
		String internalEditorId = ps.getString("export.csvInternalViewer");
		IEditorDescriptor csvDescriptor = editorRegistry
				.findEditor(internalEditorId);
		// Falls back to the default editor id when the stored id matches no registered editor.
		// Example: the stored value is an id no editor is registered under, findEditor returns
		// null, and the default id is tried; if that also fails the combo stays unselected and
		// performOk later resets the key.
		if (csvDescriptor == null) {
			csvDescriptor = editorRegistry.findEditor(ps
					.getDefaultString("export.csvInternalViewer"));
		}
		if (csvDescriptor != null) {
			csvInternalViewerCombo
					.setSelection(new StructuredSelection(csvDescriptor));
		}
		csvViewerText.setText(TextUtils2.emptyIfNull(ps
				.getString("export.csvExternalViewer")));
		csvEncodingCombo.setText(TextUtils2.emptyIfNull(ps
				.getString("export.csvEncoding")));
		csvFieldDelimiterText.setText(TextUtils2.emptyIfNull(ps
				.getString("export.csvFieldDelimiter")));
		csvRecordDelimiterText.setText(TextUtils2.emptyIfNull(ps
				.getString("export.csvRecordDelimiter")));
		csvIgnorePaginationButton
				.setSelection(ps.getBoolean("export.csvIgnorePagination"));
		boolean xmlUseInternal = ps.getBoolean("export.xmlUseInternalViewer");
		xmlUseInternalButton.setSelection(xmlUseInternal);
		xmlExternalButton.setSelection(!xmlUseInternal);
		xmlInternalViewerCombo.getCombo().setEnabled(xmlUseInternal);
		xmlViewerText.setEnabled(!xmlUseInternal);
		xmlBrowseButton.setEnabled(!xmlUseInternal);
		internalEditorId = ps.getString("export.xmlInternalViewer");
		IEditorDescriptor xmlDescriptor = editorRegistry
				.findEditor(internalEditorId);
		// Same stored-then-default lookup as the CSV viewer.
		if (xmlDescriptor == null) {
			xmlDescriptor = editorRegistry.findEditor(ps
					.getDefaultString("export.xmlInternalViewer"));
		}
		if (xmlDescriptor != null) {
			xmlInternalViewerCombo
					.setSelection(new StructuredSelection(xmlDescriptor));
		}
		xmlViewerText.setText(TextUtils2.emptyIfNull(ps
				.getString("export.xmlExternalViewer")));
		if (xmlDtdText != null) {
			xmlDtdText.setText(TextUtils2.emptyIfNull(ps
					.getString("export.xmlDtdLocation")));
		}
		xmlIgnorePaginationButton.setSelection(ps
				.getBoolean("export.xmlIgnorePagination"));
		updatingFlag = false;
	}

	/**
	 * The flag also guards against reentry: while values load or a validation is already running,
	 * nested calls from listeners return at once. Example: during loadCurrentValues a setText on
	 * pdfViewerText fires modifyListener, reaches here, sees the flag and does nothing.
	 */
	private void updateStatus() {
		if (updatingFlag) {
			return;
		}
		updatingFlag = true;
		String error = findValidationError();
		// A null error clears the message and marks the page valid; any message is shown and marks
		// the page invalid.
		setErrorMessage(error);
		setValid(error == null);
		updatingFlag = false;
	}

	/**
	 * Checks fields in tab order and stops at the first failure, so only one message shows at a
	 * time. Example: a missing PDF viewer path plus a bad CSV encoding reports only "PDF external
	 * viewer file not found."; once the PDF path is fixed, "Invalid CSV encoding" appears.
	 */
	private String findValidationError() {
		String error;
		error = checkViewerFile(pdfViewerText.getText(),
				"PDF external viewer");
		if (error == null) {
			error = checkViewerFile(htmlViewerText.getText(),
					"HTML external viewer");
		}
		if (error == null) {
			error = checkEncoding(htmlEncodingCombo.getText(), "HTML encoding");
		}
		if (error == null) {
			error = checkViewerFile(xlsViewerText.getText(),
					"Excel external viewer");
		}
		// The CSV and XML viewer paths count only while their external radio is selected, so a
		// leftover path in a disabled text field does not block the page.
		if (error == null && csvExternalButton.getSelection()) {
			error = checkViewerFile(csvViewerText.getText(),
					"CSV external viewer");
		}
		// The encodings are checked regardless of any radio, so a blank or unknown encoding name
		// makes the page invalid.
		if (error == null) {
			error = checkEncoding(csvEncodingCombo.getText(), "CSV encoding");
		}
		if (error == null && xmlExternalButton.getSelection()) {
			error = checkViewerFile(xmlViewerText.getText(),
					"XML external viewer");
		}
		return error;
	}

	/**
	 * A blank path means no external viewer and passes. Otherwise only existence is tested, with a
	 * relative path resolved against the working directory by java.io.File. Example: a path that
	 * does not exist with type "Excel external viewer" returns "Excel external viewer file not
	 * found.".
	 */
	private String checkViewerFile(String filePath, String type) {
		if (filePath == null || filePath.trim().equals("")) {
			// no external viewer
			return null;
		}
		java.io.File tmpFile = new java.io.File(filePath);
		if (!tmpFile.exists()) {
			return type + " file not found.";
		}
		return null;
	}

	/**
	 * Charset.isSupported returns false for a well-formed but unknown name and throws for a
	 * malformed one; both lead to "Invalid " plus the type. Example: "UTF-8" passes, while a name
	 * the JVM does not know gives "Invalid HTML encoding" when type is "HTML encoding".
	 */
	private String checkEncoding(String encoding, String type) {
		boolean supported;
		try {
			supported = encoding != null && Charset.isSupported(encoding);
		} catch (IllegalArgumentException e) {
			// illegal charset names (e.g. empty) count as invalid
			supported = false;
		}
		if (!supported) {
			return "Invalid " + type;
		}
		return null;
	}

	/*****************************************************************
	 * PACKAGE LEVEL METHODS
	 *****************************************************************/

	static void refreshStatus(ExportPreferencePage page) {
		// Entry point used by the anonymous listeners, which pass ExportPreferencePage.this; it
		// forwards to the private updateStatus, so the updatingFlag guard applies to every
		// listener.
		page.updateStatus();
	}

	/**
	 * Package-level accessors used by the anonymous listeners; they return the live widgets, which
	 * are null until createContents has built the matching tab.
	 */
	Text getPdfViewerText() {
		return pdfViewerText;
	}

	Text getHtmlViewerText() {
		return htmlViewerText;
	}

	Text getExcelViewerText() {
		return xlsViewerText;
	}

	/**
	 * Read by its own selection listener to decide whether the CSV internal combo is enabled.
	 */
	Button getCsvUseInternalButton() {
		return csvUseInternalButton;
	}

	ComboViewer getCsvInternalViewerCombo() {
		return csvInternalViewerCombo;
	}

	/**
	 * Used by the CSV Browse listener to parent its file dialog and by the external radio listener
	 * to toggle enablement.
	 */
	Button getCsvBrowseButton() {
		return csvBrowseButton;
	}

	Text getCsvViewerText() {
		return csvViewerText;
	}

	/**
	 * Its selection decides, in findValidationError, whether the CSV viewer path is checked at
	 * all.
	 */
	Button getCsvExternalButton() {
		return csvExternalButton;
	}

	Button getXmlUseInternalButton() {
		return xmlUseInternalButton;
	}

	ComboViewer getXmlInternalViewerCombo() {
		return xmlInternalViewerCombo;
	}

	/**
	 * Used by the XML Browse listener to parent its file dialog and by the external radio listener
	 * to toggle enablement.
	 */
	Button getXmlBrowseButton() {
		return xmlBrowseButton;
	}

	Text getXmlViewerText() {
		return xmlViewerText;
	}

	/**
	 * Its selection decides, in findValidationError, whether the XML viewer path is checked at
	 * all.
	 */
	Button getXmlExternalButton() {
		return xmlExternalButton;
	}

}
