/*
 * Builds and runs a JFace dialog that edits page size, orientation, margins and column layout on
 * an ElementSettings object, with every length shown as text by the LabelSource. createDialogArea
 * fills the widgets from the settings getters and attaches two shared listeners. Edits to the text
 * fields are handled by onTextModified and validateFields, and choices in the combo, radio buttons
 * and adjust button are handled by onWidgetSelected. Programmatic text changes detach the modify
 * listener first, so width and height can be rewritten as a pair. okPressed writes all fields back
 * through applySettings, which is also the source for the column width computation.
 */
package com.elsanex.designer.preferences;

import com.elsanex.designer.DesignerPlugin;
import com.elsanex.designer.ElementSettings;
import com.elsanex.designer.FormatException;
import com.elsanex.designer.LabelSource;
import com.elsanex.designer.PageSize;
import com.elsanex.designer.PageSizes;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * Dialog for changing the page, margin and column settings.
 */
public final class PageSettingsDialog extends TitleAreaDialog {

    /**
     * The object edited in place: both okPressed and the adjust button write parsed field values
     * into it through applySettings, and getSettings returns this same instance.
     */
    private ElementSettings settings;
    /**
     * Converts between the internal integer values and the text in the fields: getLabelAt formats,
     * indexOfLabel parses and may throw FormatException, and getSubtitle gives the unit shown
     * after each field.
     */
    private LabelSource unitFormatter;

    // The page group
    private Combo pageSizeCombo;
    private Text pageWidthText;
    private Text pageHeightText;
    private Button portraitButton;
    private Button landscapeButton;
    /**
     * Last orientation applied to the width and height fields (1 portrait, 2 landscape). It starts
     * from settings.getFlag(), and setOrientation compares against it, so the fields are swapped
     * only on a real change.
     */
    private byte orientation;

    // The margins group
    private Text topMarginText;
    private Text bottomMarginText;
    private Text leftMarginText;
    private Text rightMarginText;

    // The columns group
    private Text columnCountText;
    private Text columnSpacingText;
    private Text columnWidthText;
    private Button adjustColumnWidthButton;

    // The listener that gets notified when modifying a text field changes its content
    private ModifyListener modifyListener = new FieldValidationListener(this);

    // The listener that gets notified when the selection state of a widget changes
    private SelectionListener selectionListener = new EventSourceSelectionListener(this);

    /**
     * Construct an instance with a shell and a source object
     * @param shell the shell which owns the dialog
     * @param settings the element settings object which defines this dialog's content
     * @param unitFormatter the label source for this dialog
     */
    public PageSettingsDialog(Shell shell, ElementSettings settings, LabelSource unitFormatter) {
        super(shell);
        // Adds SWT.RESIZE to the inherited style bits, so the dialog can be resized while keeping
        // its other default trim.
        setShellStyle(getShellStyle() | SWT.RESIZE);
        this.settings = settings;
        this.unitFormatter = unitFormatter;
        // Captured here so the first radio toggle can be compared with the orientation the
        // settings had when the dialog opened.
        this.orientation = settings.getFlag();
    }

    /**
     * This method configures the shell of the dialog.
     * @param shell the shell that is configured
     */
    @Override
    protected final void configureShell(Shell shell) {
        super.configureShell(shell);
        shell.setText("Page Settings");
    }

    /**
     * Create the client area of the dialog.
     * @param parent the parent widget
     * @return the composite which serves as the parent for all areas after the dialog title
     */
    @Override
    protected final Control createDialogArea(Composite parent) {
        // The TitleAreaDialog area is a composite with a grid layout, so the cast is valid and the
        // groups below use GridData.
        Composite area = (Composite) super.createDialogArea(parent);
        setTitle("Page Settings");
        setMessage("Specify the desired paper, page and column settings.");

        Composite contents = new Composite(area, SWT.NONE);
        contents.setLayoutData(new GridData(GridData.FILL_BOTH));
        // Two equal-width columns: the page group spans both, and the margins and columns groups
        // sit side by side beneath it.
        contents.setLayout(new GridLayout(2, true));

        // Span 2 takes the full width of the two-column contents grid. Inside, each row holds
        // label, field and unit label.
        Group pageGroup = createGroup(contents, "Page", 2, 3);

        Label pageSizeLabel = new Label(pageGroup, SWT.NONE);
        pageSizeLabel.setText("Page size:");
        pageSizeCombo = new Combo(pageGroup, SWT.READ_ONLY | SWT.BORDER);
        pageSizeCombo.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        pageSizeCombo.setItems(PageSizes.getSizeNames());
        // PageSizes is queried in portrait order (width, height). In landscape the stored width
        // and height are swapped before the lookup, e.g. a width of 300 and a height of 200 is
        // looked up as (200, 300). Any flag other than 1 takes the swapped branch.
        if (settings.getFlag() == 1) {
            pageSizeCombo.select(PageSizes.indexOfSize(settings.getIndex(), settings.getSpan()));
        } else {
            pageSizeCombo.select(PageSizes.indexOfSize(settings.getSpan(), settings.getIndex()));
        }
        // Empty filler for the unit column of the combo row, so the width row below starts in the
        // first grid column.
        new Label(pageGroup, SWT.NONE);
        Label pageWidthLabel = new Label(pageGroup, SWT.NONE);
        pageWidthLabel.setText("Page width:");
        pageWidthText = new Text(pageGroup, SWT.BORDER);
        pageWidthText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        // The page width text comes from getIndex and the height from getSpan. applySettings
        // writes these two back in the same pairing.
        pageWidthText.setText(unitFormatter.getLabelAt(settings.getIndex()));
        // The listener is added only after setText, so filling in the initial value does not
        // trigger validation while the OK button does not exist yet.
        pageWidthText.addModifyListener(modifyListener);
        Label pageWidthUnitLabel = new Label(pageGroup, SWT.NONE);
        pageWidthUnitLabel.setText(unitFormatter.getSubtitle());
        Label pageHeightLabel = new Label(pageGroup, SWT.NONE);
        pageHeightLabel.setText("Page height:");
        pageHeightText = new Text(pageGroup, SWT.BORDER);
        pageHeightText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        // Same pattern as the width field: set the initial text first, then attach the listener.
        pageHeightText.setText(unitFormatter.getLabelAt(settings.getSpan()));
        pageHeightText.addModifyListener(modifyListener);
        Label pageHeightUnitLabel = new Label(pageGroup, SWT.NONE);
        pageHeightUnitLabel.setText(unitFormatter.getSubtitle());
        // The combo listener is attached only after both size fields exist, because a combo
        // selection rewrites those two fields.
        pageSizeCombo.addSelectionListener(selectionListener);

        Label orientationLabel = new Label(pageGroup, SWT.NONE);
        orientationLabel.setText("Orientation:");
        Composite orientationComposite = new Composite(pageGroup, SWT.NONE);
        GridLayout orientationLayout = new GridLayout(2, false);
        orientationLayout.marginWidth = 0;
        orientationLayout.marginHeight = 0;
        orientationComposite.setLayout(orientationLayout);
        portraitButton = new Button(orientationComposite, SWT.RADIO);
        portraitButton.setText("Portrait");
        // Portrait is selected only when the flag is 1 and landscape only when it is 2. With any
        // other flag neither radio starts selected, and applySettings will then store 2 because
        // portrait is not selected.
        portraitButton.setSelection(settings.getFlag() == 1);
        landscapeButton = new Button(orientationComposite, SWT.RADIO);
        landscapeButton.setText("Landscape");
        landscapeButton.setSelection(settings.getFlag() == 2);
        // Filler for the third grid cell, since the orientation composite holds both radios in one
        // cell.
        new Label(pageGroup, SWT.NONE);
        portraitButton.addSelectionListener(selectionListener);
        landscapeButton.addSelectionListener(selectionListener);

        // Span 1 places this group in the left column of the contents grid. The columns group
        // created later takes the right column.
        Group marginGroup = createGroup(contents, "Margins", 1, 3);

        Label topMarginLabel = new Label(marginGroup, SWT.NONE);
        topMarginLabel.setText("Top margin:");
        topMarginText = new Text(marginGroup, SWT.BORDER);
        topMarginText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        // The margin fields map to settings as top from getRowSpan, bottom from getLeft, left from
        // getTop and right from getBandHeight. applySettings and the adjust computation use the
        // same mapping.
        topMarginText.setText(unitFormatter.getLabelAt(settings.getRowSpan()));
        topMarginText.addModifyListener(modifyListener);
        Label topMarginUnitLabel = new Label(marginGroup, SWT.NONE);
        topMarginUnitLabel.setText(unitFormatter.getSubtitle());

        Label bottomMarginLabel = new Label(marginGroup, SWT.NONE);
        bottomMarginLabel.setText("Bottom margin:");
        bottomMarginText = new Text(marginGroup, SWT.BORDER);
        bottomMarginText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        bottomMarginText.setText(unitFormatter.getLabelAt(settings.getLeft()));
        bottomMarginText.addModifyListener(modifyListener);
        Label bottomMarginUnitLabel = new Label(marginGroup, SWT.NONE);
        bottomMarginUnitLabel.setText(unitFormatter.getSubtitle());

        Label leftMarginLabel = new Label(marginGroup, SWT.NONE);
        leftMarginLabel.setText("Left margin:");
        leftMarginText = new Text(marginGroup, SWT.BORDER);
        leftMarginText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        leftMarginText.setText(unitFormatter.getLabelAt(settings.getTop()));
        leftMarginText.addModifyListener(modifyListener);
        Label leftMarginUnitLabel = new Label(marginGroup, SWT.NONE);
        leftMarginUnitLabel.setText(unitFormatter.getSubtitle());

        Label rightMarginLabel = new Label(marginGroup, SWT.NONE);
        rightMarginLabel.setText("Right margin:");
        rightMarginText = new Text(marginGroup, SWT.BORDER);
        rightMarginText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        rightMarginText.setText(unitFormatter.getLabelAt(settings.getBandHeight()));
        rightMarginText.addModifyListener(modifyListener);
        Label rightMarginUnitLabel = new Label(marginGroup, SWT.NONE);
        rightMarginUnitLabel.setText(unitFormatter.getSubtitle());

        Group columnGroup = createGroup(contents, "Columns", 1, 3);

        Label columnCountLabel = new Label(columnGroup, SWT.NONE);
        columnCountLabel.setText("Column count:");
        columnCountText = new Text(columnGroup, SWT.BORDER);
        columnCountText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        // Column count is a plain integer taken from getRight, not a unit label. It is validated
        // by checkIntegerField and parsed with Integer.parseInt.
        columnCountText.setText(Integer.toString(settings.getRight()));
        columnCountText.addModifyListener(modifyListener);
        // Fills the unit cell of the count row, since a count has no unit.
        new Label(columnGroup, SWT.NONE);

        Label columnSpacingLabel = new Label(columnGroup, SWT.NONE);
        columnSpacingLabel.setText("Column spacing:");
        columnSpacingText = new Text(columnGroup, SWT.BORDER);
        columnSpacingText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        // Column spacing is read from getBottom and column width from getColumn. Both are shown
        // through the unit formatter.
        columnSpacingText.setText(unitFormatter.getLabelAt(settings.getBottom()));
        columnSpacingText.addModifyListener(modifyListener);
        Label columnSpacingUnitLabel = new Label(columnGroup, SWT.NONE);
        columnSpacingUnitLabel.setText(unitFormatter.getSubtitle());

        Label columnWidthLabel = new Label(columnGroup, SWT.NONE);
        columnWidthLabel.setText("Column width:");
        columnWidthText = new Text(columnGroup, SWT.BORDER);
        columnWidthText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        columnWidthText.setText(unitFormatter.getLabelAt(settings.getColumn()));
        columnWidthText.addModifyListener(modifyListener);
        Label columnWidthUnitLabel = new Label(columnGroup, SWT.NONE);
        columnWidthUnitLabel.setText(unitFormatter.getSubtitle());

        adjustColumnWidthButton = new Button(columnGroup, SWT.PUSH);
        // The ampersand marks A as the button's keyboard mnemonic.
        adjustColumnWidthButton.setText("&Adjust Column Width");
        GridData adjustColumnWidthButtonGridData = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
        // Spans all three grid columns of the group, so the button takes a full row under the
        // column fields.
        adjustColumnWidthButtonGridData.horizontalSpan = 3;
        adjustColumnWidthButton.setLayoutData(adjustColumnWidthButtonGridData);
        adjustColumnWidthButton.addSelectionListener(selectionListener);

        // Run a deferred update on the UI thread
        Display display = Display.getCurrent();
        // JFace creates the button bar only after createDialogArea returns, so getButton(OK_ID) is
        // still null at this point. Work queued with asyncExec runs on a later turn of the event
        // loop, after the buttons exist.
        display.asyncExec(new DeferredUpdateRunnable(this));
        return area;
    }

    /**
     * Builds the same three groups and widgets as createDialogArea directly into the given parent
     * and assigns every widget field. It also replaces the parent's layout with a two-column
     * equal-width grid. It does not schedule the deferred update.
     */
    private void createSettingsControls(Composite parent) {
        parent.setLayout(new GridLayout(2, true));

        Group pageGroup = createGroup(parent, "Page", 2, 3);

        Label pageSizeLabel = new Label(pageGroup, SWT.NONE);
        pageSizeLabel.setText("Page size:");
        pageSizeCombo = new Combo(pageGroup, SWT.READ_ONLY | SWT.BORDER);
        pageSizeCombo.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        pageSizeCombo.setItems(PageSizes.getSizeNames());
        if (settings.getFlag() == 1) {
            pageSizeCombo.select(PageSizes.indexOfSize(settings.getIndex(), settings.getSpan()));
        } else {
            pageSizeCombo.select(PageSizes.indexOfSize(settings.getSpan(), settings.getIndex()));
        }
        new Label(pageGroup, SWT.NONE);
        Label pageWidthLabel = new Label(pageGroup, SWT.NONE);
        pageWidthLabel.setText("Page width:");
        pageWidthText = new Text(pageGroup, SWT.BORDER);
        pageWidthText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        pageWidthText.setText(unitFormatter.getLabelAt(settings.getIndex()));
        pageWidthText.addModifyListener(modifyListener);
        Label pageWidthUnitLabel = new Label(pageGroup, SWT.NONE);
        pageWidthUnitLabel.setText(unitFormatter.getSubtitle());
        Label pageHeightLabel = new Label(pageGroup, SWT.NONE);
        pageHeightLabel.setText("Page height:");
        pageHeightText = new Text(pageGroup, SWT.BORDER);
        pageHeightText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        pageHeightText.setText(unitFormatter.getLabelAt(settings.getSpan()));
        pageHeightText.addModifyListener(modifyListener);
        Label pageHeightUnitLabel = new Label(pageGroup, SWT.NONE);
        pageHeightUnitLabel.setText(unitFormatter.getSubtitle());
        pageSizeCombo.addSelectionListener(selectionListener);

        Label orientationLabel = new Label(pageGroup, SWT.NONE);
        orientationLabel.setText("Orientation:");
        Composite orientationComposite = new Composite(pageGroup, SWT.NONE);
        GridLayout orientationLayout = new GridLayout(2, false);
        orientationLayout.marginWidth = 0;
        orientationLayout.marginHeight = 0;
        orientationComposite.setLayout(orientationLayout);
        portraitButton = new Button(orientationComposite, SWT.RADIO);
        portraitButton.setText("Portrait");
        portraitButton.setSelection(settings.getFlag() == 1);
        landscapeButton = new Button(orientationComposite, SWT.RADIO);
        landscapeButton.setText("Landscape");
        landscapeButton.setSelection(settings.getFlag() == 2);
        new Label(pageGroup, SWT.NONE);
        portraitButton.addSelectionListener(selectionListener);
        landscapeButton.addSelectionListener(selectionListener);

        Group marginGroup = createGroup(parent, "Margins", 1, 3);

        Label topMarginLabel = new Label(marginGroup, SWT.NONE);
        topMarginLabel.setText("Top margin:");
        topMarginText = new Text(marginGroup, SWT.BORDER);
        topMarginText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        topMarginText.setText(unitFormatter.getLabelAt(settings.getRowSpan()));
        topMarginText.addModifyListener(modifyListener);
        Label topMarginUnitLabel = new Label(marginGroup, SWT.NONE);
        topMarginUnitLabel.setText(unitFormatter.getSubtitle());

        Label bottomMarginLabel = new Label(marginGroup, SWT.NONE);
        bottomMarginLabel.setText("Bottom margin:");
        bottomMarginText = new Text(marginGroup, SWT.BORDER);
        bottomMarginText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        bottomMarginText.setText(unitFormatter.getLabelAt(settings.getLeft()));
        bottomMarginText.addModifyListener(modifyListener);
        Label bottomMarginUnitLabel = new Label(marginGroup, SWT.NONE);
        bottomMarginUnitLabel.setText(unitFormatter.getSubtitle());

        Label leftMarginLabel = new Label(marginGroup, SWT.NONE);
        leftMarginLabel.setText("Left margin:");
        leftMarginText = new Text(marginGroup, SWT.BORDER);
        leftMarginText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        leftMarginText.setText(unitFormatter.getLabelAt(settings.getTop()));
        leftMarginText.addModifyListener(modifyListener);
        Label leftMarginUnitLabel = new Label(marginGroup, SWT.NONE);
        leftMarginUnitLabel.setText(unitFormatter.getSubtitle());

        Label rightMarginLabel = new Label(marginGroup, SWT.NONE);
        rightMarginLabel.setText("Right margin:");
        rightMarginText = new Text(marginGroup, SWT.BORDER);
        rightMarginText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        rightMarginText.setText(unitFormatter.getLabelAt(settings.getBandHeight()));
        rightMarginText.addModifyListener(modifyListener);
        Label rightMarginUnitLabel = new Label(marginGroup, SWT.NONE);
        rightMarginUnitLabel.setText(unitFormatter.getSubtitle());

        Group columnGroup = createGroup(parent, "Columns", 1, 3);

        Label columnCountLabel = new Label(columnGroup, SWT.NONE);
        columnCountLabel.setText("Column count:");
        columnCountText = new Text(columnGroup, SWT.BORDER);
        columnCountText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        columnCountText.setText(Integer.toString(settings.getRight()));
        columnCountText.addModifyListener(modifyListener);
        new Label(columnGroup, SWT.NONE);

        Label columnSpacingLabel = new Label(columnGroup, SWT.NONE);
        columnSpacingLabel.setText("Column spacing:");
        columnSpacingText = new Text(columnGroup, SWT.BORDER);
        columnSpacingText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        columnSpacingText.setText(unitFormatter.getLabelAt(settings.getBottom()));
        columnSpacingText.addModifyListener(modifyListener);
        Label columnSpacingUnitLabel = new Label(columnGroup, SWT.NONE);
        columnSpacingUnitLabel.setText(unitFormatter.getSubtitle());

        Label columnWidthLabel = new Label(columnGroup, SWT.NONE);
        columnWidthLabel.setText("Column width:");
        columnWidthText = new Text(columnGroup, SWT.BORDER);
        columnWidthText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        columnWidthText.setText(unitFormatter.getLabelAt(settings.getColumn()));
        columnWidthText.addModifyListener(modifyListener);
        Label columnWidthUnitLabel = new Label(columnGroup, SWT.NONE);
        columnWidthUnitLabel.setText(unitFormatter.getSubtitle());

        adjustColumnWidthButton = new Button(columnGroup, SWT.PUSH);
        adjustColumnWidthButton.setText("&Adjust Column Width");
        GridData adjustColumnWidthButtonGridData = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
        adjustColumnWidthButtonGridData.horizontalSpan = 3;
        adjustColumnWidthButton.setLayoutData(adjustColumnWidthButtonGridData);
        adjustColumnWidthButton.addSelectionListener(selectionListener);
    }

    /**
     * Adds the column count, spacing and width rows and the full-row adjust button to the given
     * three-column group, reading initial values from getRight, getBottom and getColumn as
     * createDialogArea does.
     */
    private void createColumnControls(Group parent) {
        Label columnCountLabel = new Label(parent, SWT.NONE);
        columnCountLabel.setText("Column count:");
        columnCountText = new Text(parent, SWT.BORDER);
        columnCountText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        columnCountText.setText(Integer.toString(settings.getRight()));
        columnCountText.addModifyListener(modifyListener);
        new Label(parent, SWT.NONE);

        Label columnSpacingLabel = new Label(parent, SWT.NONE);
        columnSpacingLabel.setText("Column spacing:");
        columnSpacingText = new Text(parent, SWT.BORDER);
        columnSpacingText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        columnSpacingText.setText(unitFormatter.getLabelAt(settings.getBottom()));
        columnSpacingText.addModifyListener(modifyListener);
        Label columnSpacingUnitLabel = new Label(parent, SWT.NONE);
        columnSpacingUnitLabel.setText(unitFormatter.getSubtitle());

        Label columnWidthLabel = new Label(parent, SWT.NONE);
        columnWidthLabel.setText("Column width:");
        columnWidthText = new Text(parent, SWT.BORDER);
        columnWidthText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        columnWidthText.setText(unitFormatter.getLabelAt(settings.getColumn()));
        columnWidthText.addModifyListener(modifyListener);
        Label columnWidthUnitLabel = new Label(parent, SWT.NONE);
        columnWidthUnitLabel.setText(unitFormatter.getSubtitle());

        adjustColumnWidthButton = new Button(parent, SWT.PUSH);
        adjustColumnWidthButton.setText("&Adjust Column Width");
        GridData adjustColumnWidthButtonGridData = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
        adjustColumnWidthButtonGridData.horizontalSpan = 3;
        adjustColumnWidthButton.setLayoutData(adjustColumnWidthButtonGridData);
        adjustColumnWidthButton.addSelectionListener(selectionListener);
    }

    /**
     * Adds the four margin rows to the given group, using the same settings getter for each field
     * as createDialogArea and applySettings.
     */
    private void createMarginControls(Group parent) {
        Label topMarginLabel = new Label(parent, SWT.NONE);
        topMarginLabel.setText("Top margin:");
        topMarginText = new Text(parent, SWT.BORDER);
        topMarginText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        topMarginText.setText(unitFormatter.getLabelAt(settings.getRowSpan()));
        topMarginText.addModifyListener(modifyListener);
        Label topMarginUnitLabel = new Label(parent, SWT.NONE);
        topMarginUnitLabel.setText(unitFormatter.getSubtitle());

        Label bottomMarginLabel = new Label(parent, SWT.NONE);
        bottomMarginLabel.setText("Bottom margin:");
        bottomMarginText = new Text(parent, SWT.BORDER);
        bottomMarginText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        bottomMarginText.setText(unitFormatter.getLabelAt(settings.getLeft()));
        bottomMarginText.addModifyListener(modifyListener);
        Label bottomMarginUnitLabel = new Label(parent, SWT.NONE);
        bottomMarginUnitLabel.setText(unitFormatter.getSubtitle());

        Label leftMarginLabel = new Label(parent, SWT.NONE);
        leftMarginLabel.setText("Left margin:");
        leftMarginText = new Text(parent, SWT.BORDER);
        leftMarginText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        leftMarginText.setText(unitFormatter.getLabelAt(settings.getTop()));
        leftMarginText.addModifyListener(modifyListener);
        Label leftMarginUnitLabel = new Label(parent, SWT.NONE);
        leftMarginUnitLabel.setText(unitFormatter.getSubtitle());

        Label rightMarginLabel = new Label(parent, SWT.NONE);
        rightMarginLabel.setText("Right margin:");
        rightMarginText = new Text(parent, SWT.BORDER);
        rightMarginText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        rightMarginText.setText(unitFormatter.getLabelAt(settings.getBandHeight()));
        rightMarginText.addModifyListener(modifyListener);
        Label rightMarginUnitLabel = new Label(parent, SWT.NONE);
        rightMarginUnitLabel.setText(unitFormatter.getSubtitle());
    }

    /**
     * Adds the page size combo, the width and height rows and the orientation radios to the given
     * group, selecting the combo entry in portrait order as createDialogArea does.
     */
    private void createPageControls(Group parent) {
        Label pageSizeLabel = new Label(parent, SWT.NONE);
        pageSizeLabel.setText("Page size:");
        pageSizeCombo = new Combo(parent, SWT.READ_ONLY | SWT.BORDER);
        pageSizeCombo.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        pageSizeCombo.setItems(PageSizes.getSizeNames());
        if (settings.getFlag() == 1) {
            pageSizeCombo.select(PageSizes.indexOfSize(settings.getIndex(), settings.getSpan()));
        } else {
            pageSizeCombo.select(PageSizes.indexOfSize(settings.getSpan(), settings.getIndex()));
        }
        new Label(parent, SWT.NONE);
        Label pageWidthLabel = new Label(parent, SWT.NONE);
        pageWidthLabel.setText("Page width:");
        pageWidthText = new Text(parent, SWT.BORDER);
        pageWidthText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        pageWidthText.setText(unitFormatter.getLabelAt(settings.getIndex()));
        pageWidthText.addModifyListener(modifyListener);
        Label pageWidthUnitLabel = new Label(parent, SWT.NONE);
        pageWidthUnitLabel.setText(unitFormatter.getSubtitle());
        Label pageHeightLabel = new Label(parent, SWT.NONE);
        pageHeightLabel.setText("Page height:");
        pageHeightText = new Text(parent, SWT.BORDER);
        pageHeightText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        pageHeightText.setText(unitFormatter.getLabelAt(settings.getSpan()));
        pageHeightText.addModifyListener(modifyListener);
        Label pageHeightUnitLabel = new Label(parent, SWT.NONE);
        pageHeightUnitLabel.setText(unitFormatter.getSubtitle());
        pageSizeCombo.addSelectionListener(selectionListener);

        Label orientationLabel = new Label(parent, SWT.NONE);
        orientationLabel.setText("Orientation:");
        Composite orientationComposite = new Composite(parent, SWT.NONE);
        GridLayout orientationLayout = new GridLayout(2, false);
        orientationLayout.marginWidth = 0;
        orientationLayout.marginHeight = 0;
        orientationComposite.setLayout(orientationLayout);
        portraitButton = new Button(orientationComposite, SWT.RADIO);
        portraitButton.setText("Portrait");
        portraitButton.setSelection(settings.getFlag() == 1);
        landscapeButton = new Button(orientationComposite, SWT.RADIO);
        landscapeButton.setText("Landscape");
        landscapeButton.setSelection(settings.getFlag() == 2);
        new Label(parent, SWT.NONE);
        portraitButton.addSelectionListener(selectionListener);
        landscapeButton.addSelectionListener(selectionListener);
    }

    /**
     * Creates a titled group that fills horizontally and vertically in its parent's grid and spans
     * hspan of the parent's columns. Its children are always laid out in a three-column grid of
     * label, field and unit.
     */
    private static Group createGroup(Composite parent, String text, int hspan, int cols) {
        Group group = new Group(parent, SWT.NONE);
        GridData groupGridData = new GridData(GridData.FILL_HORIZONTAL | GridData.VERTICAL_ALIGN_FILL);
        groupGridData.horizontalSpan = hspan;
        group.setLayoutData(groupGridData);
        group.setLayout(new GridLayout(3, false));
        group.setText(text);
        return group;
    }

    /**
     * Handler method for pressing the OK button.
     */
    @Override
    protected final void okPressed() {
        try {
            // Writes the fields into the settings object in a fixed order. If a parse fails
            // partway, the setters already called keep their new values.
            applySettings(settings);
        } catch (Exception e) {
            DesignerPlugin.logError("Internal Error", e);
            DesignerPlugin.showError(e);
        }

        // Runs whether or not applySettings succeeded, so the dialog closes with OK even after the
        // error has been logged and shown.
        super.okPressed();
    }

    /**
     * Parses each field back into the settings object, using the same getter and setter pairing
     * that filled the fields. It throws FormatException from indexOfLabel, and a
     * NumberFormatException can come from the column count.
     */
    private void applySettings(ElementSettings settings) throws FormatException {
        settings.setIndex(unitFormatter.indexOfLabel(pageWidthText.getText()));
        settings.setSpan(unitFormatter.indexOfLabel(pageHeightText.getText()));
        // Orientation is derived only from the portrait radio: selected stores 1, anything else
        // stores 2.
        settings.setFlag(portraitButton.getSelection() ? (byte) 1 : (byte) 2);
        settings.setRowSpan(unitFormatter.indexOfLabel(topMarginText.getText()));
        settings.setLeft(unitFormatter.indexOfLabel(bottomMarginText.getText()));
        settings.setTop(unitFormatter.indexOfLabel(leftMarginText.getText()));
        settings.setBandHeight(unitFormatter.indexOfLabel(rightMarginText.getText()));
        // Unlike the unit fields, this uses Integer.parseInt, so surrounding spaces or a decimal
        // value throw NumberFormatException.
        settings.setRight(Integer.parseInt(columnCountText.getText()));
        settings.setBottom(unitFormatter.indexOfLabel(columnSpacingText.getText()));
        settings.setColumn(unitFormatter.indexOfLabel(columnWidthText.getText()));
    }

    /**
     * Returns the settings edited by this dialog.
     */
    public final ElementSettings getSettings() {
        // Returns the same object passed to the constructor, carrying whatever applySettings last
        // wrote into it.
        return settings;
    }

    /**
     * Called when the text of one of the text fields is changed. This method determines which text
     * was changed and performs the required validation.
     * @param source the text widget that changed its text
     */
    protected final void onTextModified(Text source) {
        // If any of the fields are invalid, we need to disable relevant widgets
        validateFields();

        // If either of the width or height changed, update the paper size combo
        if (pageWidthText == source || pageHeightText == source) {
            // Both sizes must parse before the combo is touched. If either fails, the catch below
            // leaves the current selection unchanged.
            try {
                int width = unitFormatter.indexOfLabel(pageWidthText.getText());
                int height = unitFormatter.indexOfLabel(pageHeightText.getText());

                // The combo listener is detached around select, so this programmatic selection is
                // not handled as a user choice that would rewrite the size fields.
                pageSizeCombo.removeSelectionListener(selectionListener);
                // Same portrait-order lookup as at creation: in landscape the width and height are
                // swapped before calling indexOfSize.
                if (portraitButton.getSelection()) {
                    pageSizeCombo.select(PageSizes.indexOfSize(width, height));
                } else {
                    pageSizeCombo.select(PageSizes.indexOfSize(height, width));
                }
                pageSizeCombo.addSelectionListener(selectionListener);
            } catch (FormatException e) {
                // Unparsable size: leave the combo selection unchanged
            }
        }
    }

    /**
     * Called when the page size combo, an orientation radio button or the adjust button is selected.
     * @param source the widget that selection state has changed
     */
    protected final void onWidgetSelected(Object source) {
        PageSize size;
        // Dispatches on which widget fired. Only one branch runs per event, and a source matching
        // none of the four widgets is ignored.
        if (pageSizeCombo == source) {
            size = PageSizes.getSize(pageSizeCombo.getSelectionIndex());
            // The custom entry has no fixed dimensions, so choosing it leaves the typed width and
            // height as they are.
            if (size != PageSizes.getCustom()) {
                // Text.setText fires modify events. Detaching the listener keeps it from seeing
                // the in-between state where only the width has changed, and validation then runs
                // once at the end.
                pageWidthText.removeModifyListener(modifyListener);
                pageHeightText.removeModifyListener(modifyListener);

                // Fills the fields from the portrait-form PageSize, swapping the two values in
                // landscape, e.g. a size of 200 by 300 shows width 300 and height 200 when
                // landscape is selected.
                if (portraitButton.getSelection()) {
                    pageWidthText.setText(unitFormatter.getLabelAt(size.getWidth()));
                    pageHeightText.setText(unitFormatter.getLabelAt(size.getHeight()));
                } else {
                    pageWidthText.setText(unitFormatter.getLabelAt(size.getHeight()));
                    pageHeightText.setText(unitFormatter.getLabelAt(size.getWidth()));
                }

                pageWidthText.addModifyListener(modifyListener);
                pageHeightText.addModifyListener(modifyListener);
                validateFields();
            }
        } else if (portraitButton == source) {
            // Radio buttons also send a selection event when they lose selection, so only the
            // newly selected button changes the orientation.
            if (portraitButton.getSelection()) {
                setOrientation((byte) 1);
            }
        } else if (landscapeButton == source) {
            if (landscapeButton.getSelection()) {
                setOrientation((byte) 2);
            }
        } else if (adjustColumnWidthButton == source) {
            try {
                // Writes every field into the settings object first, so the computation below uses
                // the current text. This also updates the caller's settings before OK is pressed.
                applySettings(settings);
                // Width left for columns is the page width minus the left and right margins, minus
                // one spacing between each pair of columns. It is then split evenly with integer
                // division, e.g. (210 - 20 - 20 - 5 * (3 - 1)) / 3 = 160 / 3 = 53.
                int ew = settings.getIndex() - settings.getTop() - settings.getBandHeight()
                        - settings.getBottom() * (settings.getRight() - 1);
                ew /= settings.getRight();

                // A result of zero or less leaves the column width field unchanged and shows a
                // warning instead.
                if (ew > 0) {
                    columnWidthText.setText(unitFormatter.getLabelAt(ew));
                } else {
                    MessageDialog.openWarning(getShell(), "Warning", "Effective page width is negative. "
                            + "Please verify that the page width, page margins and column spacing are correct.");
                }
            } catch (Exception e) {
                DesignerPlugin.logError("Internal Error", e);
                DesignerPlugin.showError(e);
            }
        }
    }

    /**
     * Checks if any of the fields of this dialog contains an invalid value. If so, it updates the
     * error message of this dialog and disables the OK button. If no errors are found, the error
     * message is cleared and the OK button is enabled.
     */
    final void validateFields() {
        // Holds the first error found: each check runs only while no earlier check has failed, so
        // at most one message is shown, in field order.
        String errorMessage = null;

        // Page dimensions and column width must be at least 1 in the formatter's internal units.
        // Margins and spacing may be 0, and the column count must be an integer of at least 1.
        if ((errorMessage = checkDecimalField(pageWidthText, "Page width", 1)) == null) {
            errorMessage = checkDecimalField(pageHeightText, "Page height", 1);
        }

        if (errorMessage == null) {
            errorMessage = checkDecimalField(topMarginText, "Top margin", 0);
        }
        if (errorMessage == null) {
            errorMessage = checkDecimalField(bottomMarginText, "Bottom margin", 0);
        }
        if (errorMessage == null) {
            errorMessage = checkDecimalField(leftMarginText, "Left margin", 0);
        }
        if (errorMessage == null) {
            errorMessage = checkDecimalField(rightMarginText, "Right margin", 0);
        }

        if (errorMessage == null) {
            errorMessage = checkIntegerField(columnCountText, "Column count", 1);
        }
        if (errorMessage == null) {
            errorMessage = checkDecimalField(columnSpacingText, "Column spacing", 0);
        }
        if (errorMessage == null) {
            errorMessage = checkDecimalField(columnWidthText, "Column width", 1);
        }

        // Update the OK button and error message
        setErrorMessage(errorMessage);
        // Relies on the button bar existing. getButton returns null before JFace has created the
        // buttons.
        Button okButton = getButton(IDialogConstants.OK_ID);
        // The adjust button is disabled along with OK, so its computation never runs on invalid
        // fields, including a column count below 1.
        adjustColumnWidthButton.setEnabled(errorMessage == null);
        okButton.setEnabled(errorMessage == null);
    }

    /**
     * Returns the error message of the first field that contains an invalid value, or null if all
     * fields are valid.
     */
    private String findFieldError() {
        // Runs the same ordered checks as validateFields but only returns the first message,
        // without changing the error text or any button state.
        String errorMessage = null;

        if ((errorMessage = checkDecimalField(pageWidthText, "Page width", 1)) == null) {
            errorMessage = checkDecimalField(pageHeightText, "Page height", 1);
        }

        if (errorMessage == null) {
            errorMessage = checkDecimalField(topMarginText, "Top margin", 0);
        }
        if (errorMessage == null) {
            errorMessage = checkDecimalField(bottomMarginText, "Bottom margin", 0);
        }
        if (errorMessage == null) {
            errorMessage = checkDecimalField(leftMarginText, "Left margin", 0);
        }
        if (errorMessage == null) {
            errorMessage = checkDecimalField(rightMarginText, "Right margin", 0);
        }

        if (errorMessage == null) {
            errorMessage = checkIntegerField(columnCountText, "Column count", 1);
        }
        if (errorMessage == null) {
            errorMessage = checkDecimalField(columnSpacingText, "Column spacing", 0);
        }
        if (errorMessage == null) {
            errorMessage = checkDecimalField(columnWidthText, "Column width", 1);
        }
        return errorMessage;
    }

    /**
     * Returns null when the field is valid, otherwise a message: an empty or blank field is
     * reported as required, unparsable text as an invalid format, and a value below lowerLimit as
     * too small.
     */
    private String checkDecimalField(Text textField, String fieldName, int lowerLimit) {
        String fieldValue = textField.getText();

        // Check if the field is present
        if ((fieldValue == null) || (fieldValue.trim().length() == 0)) {
            return fieldName + " is required.";
        }

        // Parse the value of the field with the label source
        int value = 0;
        try {
            // The comparison below uses the parsed internal value, so lowerLimit is in the
            // formatter's internal units rather than in the displayed unit.
            value = unitFormatter.indexOfLabel(fieldValue);
        } catch (FormatException e) {
            return fieldName + " has an invalid format.";
        }

        // Check if the value is large enough
        if (value < lowerLimit) {
            // Formats the limit back through the unit formatter, e.g. a limit of 1 appears as
            // getLabelAt(1) followed by the unit subtitle.
            String minimum = unitFormatter.getLabelAt(lowerLimit) + ' ' + unitFormatter.getSubtitle();
            return fieldName + " must be at least " + minimum;
        }
        return null;
    }

    /**
     * Same result pattern as checkDecimalField, but the value is a plain integer and the minimum
     * is shown without a unit.
     */
    private static String checkIntegerField(Text textField, String fieldName, int lowerLimit) {
        String fieldValue = textField.getText();

        // Check if the field is present
        if ((fieldValue == null) || (fieldValue.trim().length() == 0)) {
            return fieldName + " is required.";
        }

        // Parse the integer value of the field
        int value = 0;
        try {
            // Integer.parseInt does not trim, so a value with surrounding spaces passes the blank
            // check above but is reported as an invalid format.
            value = Integer.parseInt(fieldValue);
        } catch (NumberFormatException e) {
            return fieldName + " has an invalid format.";
        }

        // Check if the value is large enough
        if (value < lowerLimit) {
            String minimum = Integer.toString(lowerLimit);
            return fieldName + " must be at least " + minimum;
        }
        return null;
    }

    /**
     * Performs the same computation as the adjust branch of onWidgetSelected: it applies all
     * fields to settings, then fills the column width field with the evenly split usable width, or
     * shows a warning when that width is zero or less.
     */
    private void updateEffectiveWidth() {
        try {
            applySettings(settings);
            // Multiplication binds before the subtractions, so the spacing counts once per gap
            // between columns, not once per column.
            int ew =
                    settings.getIndex() - settings.getTop() - settings.getBandHeight() - settings.getBottom()
                            * (settings.getRight() - 1);
            ew /= settings.getRight();

            if (ew > 0) {
                columnWidthText.setText(unitFormatter.getLabelAt(ew));
            } else {
                MessageDialog.openWarning(getShell(), "Warning", "Effective page width is negative. "
                        + "Please verify that the page width, page margins and column spacing are correct.");
            }
        } catch (Exception e) {
            DesignerPlugin.logError("Internal Error", e);
            DesignerPlugin.showError(e);
        }
    }

    /**
     * Rewrites the size fields from the combo's current entry, in the same way as the combo branch
     * of onWidgetSelected. It does nothing when the custom entry is selected.
     */
    private void updateFromPageSize() {
        PageSize size = PageSizes.getSize(pageSizeCombo.getSelectionIndex());

        if (size != PageSizes.getCustom()) {
            pageWidthText.removeModifyListener(modifyListener);
            pageHeightText.removeModifyListener(modifyListener);

            if (portraitButton.getSelection()) {
                pageWidthText.setText(unitFormatter.getLabelAt(size.getWidth()));
                pageHeightText.setText(unitFormatter.getLabelAt(size.getHeight()));
            } else {
                pageWidthText.setText(unitFormatter.getLabelAt(size.getHeight()));
                pageHeightText.setText(unitFormatter.getLabelAt(size.getWidth()));
            }
            pageWidthText.addModifyListener(modifyListener);
            pageHeightText.addModifyListener(modifyListener);

            validateFields();
        }
    }

    /**
     * Swaps the width and height texts when the orientation actually changes. Selecting the
     * already-current orientation again leaves the fields untouched.
     */
    private void setOrientation(byte value) {
        // Compared against the stored orientation, not the radio state, so the swap happens once
        // per real change, e.g. portrait 100 by 150 becomes landscape 150 by 100.
        if (orientation != value) {
            orientation = value;

            pageWidthText.removeModifyListener(modifyListener);
            pageHeightText.removeModifyListener(modifyListener);

            // Swaps the raw text rather than parsed values, so even text that does not parse moves
            // with its field. Validation then runs once after both fields are set.
            String temp = pageWidthText.getText();
            pageWidthText.setText(pageHeightText.getText());
            pageHeightText.setText(temp);

            pageWidthText.addModifyListener(modifyListener);
            pageHeightText.addModifyListener(modifyListener);

            validateFields();
        }
    }

    /**
     * Performs the same step as the width/height branch of onTextModified: it re-selects the combo
     * entry matching the parsed size in portrait order, and leaves the selection unchanged when
     * either size does not parse.
     */
    private void updatePageSizeSelection() {
        try {
            int width = unitFormatter.indexOfLabel(pageWidthText.getText());
            int height = unitFormatter.indexOfLabel(pageHeightText.getText());

            pageSizeCombo.removeSelectionListener(selectionListener);
            if (portraitButton.getSelection()) {
                pageSizeCombo.select(PageSizes.indexOfSize(width, height));
            } else {
                pageSizeCombo.select(PageSizes.indexOfSize(height, width));
            }
            pageSizeCombo.addSelectionListener(selectionListener);
        } catch (FormatException e) {
            // Unparsable size: leave the combo selection unchanged
        }
    }
}
