/*
 * Lets the user pick one of eight FormatPattern implementations from a list and edit its settings
 * in a stacked detail panel, while the sample and pattern labels show the result. Each format
 * receives this dialog as its host, so edits in a format's editor reach refreshLabels. While the
 * controls are built, every format that accepts the initial pattern loads it, and the first
 * accepting one is selected. Switching formats carries the previous pattern over when the new
 * format accepts it. okPressed stores the chosen pattern, and getPattern returns it afterwards.
 */
package com.elsanex.designer;

import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.ListViewer;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

/**
 * For editing text field formatting.
 */
public class FormatDialog extends TitleAreaDialog implements FormatHost {

    /** Current pattern. */
    private String pattern;

    /** List of format patterns. */
    private ListViewer patternList;

    /** Sample label. */
    private Label sampleLabel;

    /** Description label. */
    private Label descriptionLabel;

    /** Pattern string label. */
    private Label patternLabel;

    /** List of all formats. */
    private final FormatPattern[] formats;

    /** Selected format. */
    private FormatPattern selectedFormat;

    /** Holds the stack of detail panels. */
    private Composite detailsPanel;

    /** The stack layout. */
    private StackLayout stackLayout;

    /** Detail controls. */
    private Control[] detailControls;

    /**
     * Constructor.
     * 
     * @param parentShell
     *            parent's shell
     * @param inPattern
     *            initial pattern
     */
    public FormatDialog(Shell parentShell, String inPattern) {
        super(parentShell);
        // Adds SWT.RESIZE to the inherited shell style so the dialog can be resized.
        setShellStyle(getShellStyle() | SWT.RESIZE);
        pattern = inPattern;
        // Array order is also list order and detail stack order: formats[i] is list row i and
        // detailControls[i + 1], and in selectInitial the earliest applicable format wins.
        formats = new FormatPattern[] {new NoneFormat(), new NumberFormatPage(),
            new CurrencyFormatPage(), new ScientificFormat(), new TimeFormatPage(), 
            new PercentFormat(), new PercentageVariant(), new CustomPatternPage() };
        for (int i = 0; i < formats.length; i++) {
            // Editor changes that call notifyHost on a format end up in refreshLabels on this
            // dialog.
            formats[i].setHost(this);
        }
    }

    public String getPattern() {
        return pattern;
    }

    @Override
    public void okPressed() {
        // With no selected format or a null pattern the stored pattern becomes an empty string; on
        // cancel the field keeps the pattern passed to the constructor.
        pattern = (selectedFormat == null) ? null : selectedFormat.getPattern();
        if (pattern == null) {
            pattern = "";
        }
        super.okPressed();
    }

    public void refreshLabels() {
        // Runs on every selection change and whenever a format notifies its host; both labels go
        // blank when nothing is selected.
        sampleLabel.setText(selectedFormat == null ? "" : FontPropertyConverter.toDisplayText(selectedFormat.getSample()));
        patternLabel.setText(selectedFormat == null ? "" : FontPropertyConverter.toDisplayText(selectedFormat.getPattern()));
    }

    @Override
    public void configureShell(Shell newShell) {
        super.configureShell(newShell);
        newShell.setText("Text field formatting");
    }

    @Override
    public Control createDialogArea(Composite parent) {
        Composite container = (Composite) super.createDialogArea(parent);
        setTitle("Formatting pattern");
        setMessage("Please specify the formatting pattern");

        Composite outer = new Composite(container, SWT.NONE);
        outer.setLayoutData(new GridData(GridData.FILL_BOTH));
        buildContents(outer);

        return container;
    }

    /**
     * Create the controls and listeners.
     */
    private void buildContents(Composite parent) {
        // layout
        parent.setLayout(new GridLayout(2, false));

        // pattern list
        patternList = new ListViewer(parent, SWT.BORDER | SWT.SINGLE);
        patternList.setContentProvider(new ArrayContentProvider());
        patternList.setLabelProvider(new LabelProvider() {

            @Override
            public String getText(Object element) {
                return ((FormatPattern) element).getName();
            }
        });
        GridData gd = new GridData(GridData.VERTICAL_ALIGN_FILL);
        // The list spans the sample, details and pattern rows of the two-column grid, and the
        // description label below spans both columns.
        gd.verticalSpan = 3;
        gd.widthHint = convertWidthInCharsToPixels(20);
        patternList.getList().setLayoutData(gd);
        patternList.addSelectionChangedListener(new ISelectionChangedListener() {

            public void selectionChanged(SelectionChangedEvent event) {
                handleSelectionChanged(FormatDialog.this);
            }
        });
        patternList.setInput(formats);

        // sample
        Group group = new Group(parent, SWT.NONE);
        group.setText("Sample");
        group.setLayout(new GridLayout());
        group.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        sampleLabel = new Label(group, SWT.NONE);
        sampleLabel.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

        // details panel
        detailsPanel = new Composite(parent, SWT.NONE);
        detailsPanel.setLayoutData(new GridData(GridData.FILL_BOTH));
        stackLayout = new StackLayout();
        detailsPanel.setLayout(stackLayout);
        // Slot 0 is an empty panel shown when nothing is selected, so each format's editor sits at
        // its format index plus one.
        detailControls = new Control[formats.length + 1];
        detailControls[0] = new Composite(detailsPanel, SWT.NONE); // placeholder
        for (int i = 0; i < formats.length; i++) {
            detailControls[i + 1] = formats[i].createEditor(detailsPanel);
        }

        // pattern
        group = new Group(parent, SWT.NONE);
        group.setText("Pattern");
        group.setLayout(new GridLayout());
        group.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        patternLabel = new Label(group, SWT.NONE);
        patternLabel.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

        // description
        descriptionLabel = new Label(parent, SWT.WRAP);
        gd = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
        gd.horizontalSpan = 2;
        gd.widthHint = convertWidthInCharsToPixels(60);
        gd.heightHint = convertHeightInCharsToPixels(2);
        descriptionLabel.setLayoutData(gd);
        descriptionLabel.setText(" \n ");

        // make initial selection
        selectInitial();
    }

    /**
     * Update the selected format after a selection change.
     */
    private void updateSelection() {
        FormatPattern oldSelection = selectedFormat;

        // List rows map one-to-one to formats because the viewer shows the array in order with no
        // sorter.
        int index = patternList.getList().getSelectionIndex();
        if (index == -1) {
            selectedFormat = null;
            stackLayout.topControl = detailControls[0];
        } else {
            selectedFormat = formats[index];
            
            // load current pattern, if applicable
            if (oldSelection != null) {
                // When switching, the previous format's current pattern carries over only if the
                // new format accepts it; otherwise the new format keeps whatever it last loaded.
                String oldPattern = oldSelection.getPattern();
                if (selectedFormat.isApplicable(oldPattern)) {
                    selectedFormat.loadPattern(oldPattern);
                }
            }
            
            stackLayout.topControl = detailControls[index + 1];
        }
        // StackLayout shows a new topControl only after the panel is laid out again.
        detailsPanel.layout();

        descriptionLabel.setText(selectedFormat == null ? "" : FontPropertyConverter
                .toDisplayText(selectedFormat.getDescription()));
        refreshLabels();
    }

    /**
     * Make the initial selection based on the current pattern.
     */
    private void selectInitial() {
        FormatPattern desired = null;
        for (int i = 0; i < formats.length; i++) {
            // Every applicable format loads the initial pattern so its editor is pre-filled, but
            // only the first applicable one in array order is selected; for example, "0.0%" is
            // accepted by PercentFormat, which then shows 1 decimal place.
            if (formats[i].isApplicable(pattern)) {
                if (desired == null) {
                    desired = formats[i];
                }
                formats[i].loadPattern(pattern);
            }
        }
        patternList.setSelection(new StructuredSelection(desired));
    }

    // Listeners

    /**
     * Handle a selection change in the format list.
     */
    public static void handleSelectionChanged(FormatDialog dialog) {
        dialog.updateSelection();
    }
}
