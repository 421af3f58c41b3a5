/*
 * Shows a resizable titled dialog that edits a PageSettings object in the given unit system: page
 * size and orientation, four margins, and column count, spacing and width. Fields are filled from
 * the settings when the dialog area is built. The shared modify and selection listeners then route
 * every edit to onTextChanged or onWidgetSelected, which revalidate through updateStatus and keep
 * the page-size combo, the orientation and the width and height fields consistent. writeSettings
 * parses values back into that same settings object, both when OK is pressed and when the column
 * width is recomputed.
 */
package com.elsanex.designer;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.TitleAreaDialog;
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
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * Dialog for editing page settings.
 */
public class PageSettingsDialog extends TitleAreaDialog {

    /**
     * The page settings to be edited.
     */
    private PageSettings settings;

    /**
     * The unit system in which dimensions are displayed
     * and to which user input must conform.
     */
    private UnitSystem units;

    /**
     * Its items come from PageSizes, and its index is always looked up with the dimensions in
     * portrait order, so the selection stays on the same entry when the orientation flips.
     */
    private Combo pageSizeCombo;
    private Text pageWidthText;
    private Text pageHeightText;
    private Button portraitButton;
    private Button landscapeButton;
    /**
     * Orientation last applied to the width and height fields: 1 for portrait and 2 for landscape,
     * matching the radio buttons. setOrientation compares against it so the fields are swapped
     * only on a real change.
     */
    private byte orientation;

    private Text topMarginText;
    private Text bottomMarginText;
    private Text leftMarginText;
    private Text rightMarginText;

    private Text columnCountText;
    private Text columnSpacingText;
    private Text columnWidthText;
    private Button adjustColumnWidthButton;

    /**
     * Shared by every text field, so all edits funnel into onTextChanged. applyPageSize and
     * setOrientation detach it temporarily while they set several fields at once.
     */
    private ModifyListener modifyListener = new ModifyListener() {
        public void modifyText(ModifyEvent evt) {
            onTextChanged((Text) evt.getSource());
        }
    };

    /**
     * Shared by the page-size combo, both radio buttons and the adjust button; onWidgetSelected
     * tells them apart by source identity.
     */
    private SelectionListener selectionListener = new SelectionAdapter() {
        public void widgetSelected(SelectionEvent evt) {
            onWidgetSelected(evt.getSource());
        }
    };

    /**
     * Creates a new page settings dialog for editing the given
     * page settings in the given unit system.
     *
     * @param shell The parent shell.
     * @param settings The page settings to be edited, which
     * must not be null.
     * @param units The unit system in which dimensions are
     * displayed and to which user input must conform.
     */
    public PageSettingsDialog(Shell shell, PageSettings settings,
            UnitSystem units) {
        super(shell);
        // Adds resizing to the default shell style; the groups fill the area, so they grow with
        // the shell.
        setShellStyle(getShellStyle() | SWT.RESIZE);
        this.settings = settings;
        this.units = units;
        // Starts from the stored orientation so the first radio change is compared against the
        // value the fields were filled with.
        this.orientation = settings.getOrientation();
    }

    public void configureShell(Shell shell) {
        super.configureShell(shell);
        shell.setText("Page Settings");
    }

    public Control createDialogArea(Composite parent) {
        Composite composite = (Composite) super.createDialogArea(parent);
        setTitle("Page Settings");
        setMessage("Specify the desired paper, page and column settings.");

        // Holds the groups in its own two-column grid, leaving the layout of the superclass
        // composite untouched.
        Composite buildArea = new Composite(composite, SWT.NONE);
        buildArea.setLayoutData(new GridData(GridData.FILL_BOTH));

        buildGroups(buildArea);

        // Validation is deferred because JFace creates the button bar after createDialogArea
        // returns, so getButton(Dialog.OK) inside updateStatus would not find the OK button yet if
        // called here.
        Display.getCurrent().asyncExec(
              new Runnable() {
                  public void run() {
                      refresh(PageSettingsDialog.this);
                  }
              });

        return composite;
    }

    /**
     * Creates the dialog groups consisting of
     * <ul>
     * <li> Page
     * <li> Margins
     * <li> Columns
     * </ul>
     * and adds them to the given parent control.
     */
    private void buildGroups(Composite parent) {
        // Two equal columns: Page spans both, then Margins and Columns sit side by side beneath
        // it.
        GridLayout layout = new GridLayout(2, true);
        parent.setLayout(layout);

        // Each group uses three columns per row: a caption label, the input control, and then a
        // units label or an empty filler.
        Group group = createGroup(parent, "Page", 2, 3);
        buildPageGroup(group);

        group = createGroup(parent, "Margins", 1, 3);
        buildMarginsGroup(group);

        group = createGroup(parent, "Columns", 1, 3);
        buildColumnsGroup(group);
    }

    private void buildColumnsGroup(Group group) {
        Label columnCountLabel = new Label(group, SWT.NONE);
        columnCountLabel.setText("Column count:");

        columnCountText = new Text(group, SWT.BORDER);
        columnCountText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        columnCountText.setText(Integer.toString(settings.getColumnCount()));
        columnCountText.addModifyListener(modifyListener);

        // Filler for the third cell, since a count has no unit.
        new Label(group, SWT.NONE);

        Label columnSpacingLabel = new Label(group, SWT.NONE);
        columnSpacingLabel.setText("Column spacing:");

        columnSpacingText = new Text(group, SWT.BORDER);
        columnSpacingText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        columnSpacingText.setText(units.getFormat(settings.getColumnSpacing()));
        columnSpacingText.addModifyListener(modifyListener);

        Label unitsLabel3 = new Label(group, SWT.NONE);
        unitsLabel3.setText(units.getPattern());

        Label columnWidthLabel = new Label(group, SWT.NONE);
        columnWidthLabel.setText("Column width:");

        columnWidthText = new Text(group, SWT.BORDER);
        columnWidthText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        columnWidthText.setText(units.getFormat(settings.getColumnWidth()));
        columnWidthText.addModifyListener(modifyListener);

        Label unitsLabel4 = new Label(group, SWT.NONE);
        unitsLabel4.setText(units.getPattern());

        adjustColumnWidthButton = new Button(group, SWT.PUSH);
        adjustColumnWidthButton.setText("&Adjust Column Width");
        GridData data = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
        // Spans all three columns so the button takes a full row under the column fields;
        // updateStatus enables it only while every field validates.
        data.horizontalSpan = 3;
        adjustColumnWidthButton.setLayoutData(data);
        adjustColumnWidthButton.addSelectionListener(selectionListener);
    }

    private void buildMarginsGroup(Group group) {
        Label topLabel = new Label(group, SWT.NONE);
        topLabel.setText("Top margin:");

        topMarginText = new Text(group, SWT.BORDER);
        topMarginText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        topMarginText.setText(units.getFormat(settings.getTopMargin()));
        topMarginText.addModifyListener(modifyListener);

        Label unitsLabel1 = new Label(group, SWT.NONE);
        unitsLabel1.setText(units.getPattern());

        Label bottomLabel = new Label(group, SWT.NONE);
        bottomLabel.setText("Bottom margin:");

        bottomMarginText = new Text(group, SWT.BORDER);
        bottomMarginText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        bottomMarginText.setText(units.getFormat(settings.getBottomMargin()));
        bottomMarginText.addModifyListener(modifyListener);

        Label unitsLabel2 = new Label(group, SWT.NONE);
        unitsLabel2.setText(units.getPattern());

        Label leftLabel = new Label(group, SWT.NONE);
        leftLabel.setText("Left margin:");

        leftMarginText = new Text(group, SWT.BORDER);
        leftMarginText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        leftMarginText.setText(units.getFormat(settings.getLeftMargin()));
        leftMarginText.addModifyListener(modifyListener);

        Label unitsLabel3 = new Label(group, SWT.NONE);
        unitsLabel3.setText(units.getPattern());

        Label rightLabel = new Label(group, SWT.NONE);
        rightLabel.setText("Right margin:");

        rightMarginText = new Text(group, SWT.BORDER);
        rightMarginText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        rightMarginText.setText(units.getFormat(settings.getRightMargin()));
        rightMarginText.addModifyListener(modifyListener);

        Label unitsLabel4 = new Label(group, SWT.NONE);
        unitsLabel4.setText(units.getPattern());
    }

    private void buildPageGroup(Group group) {
        Label pageSizeLabel = new Label(group, SWT.NONE);
        pageSizeLabel.setText("Page size:");

        pageSizeCombo = new Combo(group, SWT.BORDER | SWT.READ_ONLY);
        pageSizeCombo.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        pageSizeCombo.setItems(PageSizes.getNames());
        // Orientation 1 passes width then height; otherwise the pair is swapped. For a landscape
        // page 842 wide and 595 high, the lookup is indexOf(595, 842), the same entry as the
        // portrait form.
        if (settings.getOrientation() == 1) {
            pageSizeCombo.select(PageSizes.indexOf(settings.getPageWidth(), settings.getPageHeight()));
        } else {
            pageSizeCombo.select(PageSizes.indexOf(settings.getPageHeight(), settings.getPageWidth()));
        }

        // Filler for the third cell of the page-size row.
        new Label(group, SWT.NONE);

        Label pageWidthLabel = new Label(group, SWT.NONE);
        pageWidthLabel.setText("Page width:");

        pageWidthText = new Text(group, SWT.BORDER);
        pageWidthText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        pageWidthText.setText(units.getFormat(settings.getPageWidth()));
        pageWidthText.addModifyListener(modifyListener);

        Label unitsLabel1 = new Label(group, SWT.NONE);
        unitsLabel1.setText(units.getPattern());

        Label pageHeightLabel = new Label(group, SWT.NONE);
        pageHeightLabel.setText("Page height:");

        pageHeightText = new Text(group, SWT.BORDER);
        pageHeightText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        pageHeightText.setText(units.getFormat(settings.getPageHeight()));
        pageHeightText.addModifyListener(modifyListener);

        Label unitsLabel2 = new Label(group, SWT.NONE);
        unitsLabel2.setText(units.getPattern());

        // Added only after both text fields exist, because applyPageSize writes into them.
        pageSizeCombo.addSelectionListener(selectionListener);

        Label orientationLabel = new Label(group, SWT.NONE);
        orientationLabel.setText("Orientation:");

        // A nested two-column composite with zero margins, so both radio buttons share the middle
        // cell and line up with the text fields above.
        Composite buttonComposite = new Composite(group, SWT.NONE);
        GridLayout buttonLayout = new GridLayout(2, false);
        buttonLayout.marginWidth = 0;
        buttonLayout.marginHeight = 0;
        buttonComposite.setLayout(buttonLayout);

        portraitButton = new Button(buttonComposite, SWT.RADIO);
        portraitButton.setText("Portrait");
        portraitButton.setSelection(settings.getOrientation() == 1);

        landscapeButton = new Button(buttonComposite, SWT.RADIO);
        landscapeButton.setText("Landscape");
        landscapeButton.setSelection(settings.getOrientation() == 2);

        // Filler for the third cell of the orientation row.
        new Label(group, SWT.NONE);

        // SWT sends a selection event to the radio button losing selection as well as to the one
        // gaining it; onWidgetSelected filters these with getSelection.
        portraitButton.addSelectionListener(selectionListener);
        landscapeButton.addSelectionListener(selectionListener);
    }

    /**
     * span is how many of the parent's two columns the group covers; columns is the width of the
     * group's own grid.
     */
    private Group createGroup(Composite parent, String title, int span, int columns) {
        Group group = new Group(parent, SWT.NONE);
        GridData data = new GridData(GridData.FILL_HORIZONTAL | GridData.VERTICAL_ALIGN_FILL);
        data.horizontalSpan = span;
        group.setLayoutData(data);
        GridLayout layout = new GridLayout(columns, false);
        group.setLayout(layout);
        group.setText(title);
        return group;
    }

    /**
     * Parses every field into settings. An InvalidValueException or NumberFormatException is
     * logged and shown, and super.okPressed runs afterwards in either case.
     */
    public void okPressed() {
        try {
            writeSettings(settings);
        } catch (Exception ex) {
            DesignerPlugin.log(ex);
            DesignerPlugin.showError(ex);
        }
        super.okPressed();
    }

    /**
     * Fields are parsed in this order, and each setter is called as soon as its value parses, so a
     * failure stops at that field. Column count uses plain Integer.parseInt rather than the unit
     * system.
     */
    private void writeSettings(PageSettings target) throws InvalidValueException {
        target.setPageWidth(units.parseValue(pageWidthText.getText()));
        target.setPageHeight(units.parseValue(pageHeightText.getText()));

        // Portrait selected maps to 1; any other state maps to 2.
        target.setOrientation(portraitButton.getSelection()
                ? (byte) 1
                : (byte) 2);

        target.setTopMargin(units.parseValue(topMarginText.getText()));
        target.setBottomMargin(units.parseValue(bottomMarginText.getText()));
        target.setLeftMargin(units.parseValue(leftMarginText.getText()));
        target.setRightMargin(units.parseValue(rightMarginText.getText()));

        target.setColumnCount(Integer.parseInt(columnCountText.getText()));
        target.setColumnSpacing(units.parseValue(columnSpacingText.getText()));
        target.setColumnWidth(units.parseValue(columnWidthText.getText()));
    }

    /**
     * Returns the page settings edited by this dialog.
     *
     * @return The edited page settings.
     */
    public PageSettings getSettings() {
        // The same instance that was passed to the constructor; okPressed and adjustColumnWidth
        // change it in place.
        return settings;
    }

    /**
     * Runs on every edit of any text field; only width and height edits also resync the page-size
     * combo.
     */
    public void onTextChanged(Text text) {
        updateStatus();

        if (pageWidthText == text || pageHeightText == text) {
            syncSizeFields();
        }
    }

    /**
     * Sources are matched by identity. Radio events are acted on only for the button that is now
     * selected, so one orientation change leads to one setOrientation call.
     */
    public void onWidgetSelected(Object source) {
        if (pageSizeCombo == source) {
            applyPageSize();
        } else if (portraitButton == source) {
            if (portraitButton.getSelection()) {
                setOrientation((byte) 1);
            }
        } else if (landscapeButton == source) {
            if (landscapeButton.getSelection()) {
                setOrientation((byte) 2);
            }
        } else if (adjustColumnWidthButton == source) {
            adjustColumnWidth();
        }
    }

    /**
     * Because the adjust button and OK are enabled only while all fields validate, the column
     * count is at least 1 whenever adjustColumnWidth runs from its button.
     */
    private void updateStatus() {
        String errorMessage = validateFields();
        setErrorMessage(errorMessage);
        adjustColumnWidthButton.setEnabled(errorMessage == null);
        getButton(Dialog.OK).setEnabled(errorMessage == null);
    }

    /**
     * Checks the fields in display order and stops at the first failure, so only one message shows
     * at a time. Page width, page height and column width must be at least 1, margins and spacing
     * at least 0, and column count at least 1.
     */
    private String validateFields() {
        String errorMessage = validateDimension(pageWidthText, "Page width", 1);

        if (errorMessage == null) {
            errorMessage = validateDimension(pageHeightText, "Page height", 1);
        }

        if (errorMessage == null) {
            errorMessage = validateDimension(topMarginText, "Top margin", 0);
        }

        if (errorMessage == null) {
            errorMessage = validateDimension(bottomMarginText, "Bottom margin", 0);
        }

        if (errorMessage == null) {
            errorMessage = validateDimension(leftMarginText, "Left margin", 0);
        }

        if (errorMessage == null) {
            errorMessage = validateDimension(rightMarginText, "Right margin", 0);
        }

        if (errorMessage == null) {
            errorMessage = validateInteger(columnCountText, "Column count", 1);
        }

        if (errorMessage == null) {
            errorMessage = validateDimension(columnSpacingText, "Column spacing", 0);
        }

        if (errorMessage == null) {
            errorMessage = validateDimension(columnWidthText, "Column width", 1);
        }

        return errorMessage;
    }

    /**
     * minimumValue is on the same integer scale that parseValue returns. Blank text, an
     * unparseable value and a too-small value each produce a distinct message.
     */
    private String validateDimension(Text text, String label, int minimumValue) {
        String value = text.getText();

        if (value == null || value.trim().length() == 0) {
            return label + " is required.";
        }

        int intValue = 0;
        try {
            intValue = units.parseValue(value);
        } catch (InvalidValueException ex) {
            return label + " has an invalid format.";
        }

        // For example, a page width parsing below 1 yields "Page width must be at least ", then
        // units.getFormat(1), a space and the unit pattern.
        if (intValue < minimumValue) {
            return (label + " must be at least "
                    + units.getFormat(minimumValue) + ' '
                    + units.getPattern());
        }
        return null;
    }

    /**
     * Same three checks as validateDimension, but the text is parsed as a plain decimal integer
     * with no unit conversion, so the message shows the raw minimum.
     */
    private String validateInteger(Text text, String label, int minimumValue) {
        String value = text.getText();

        if (value == null || value.trim().length() == 0) {
            return label + " is required.";
        }

        int intValue = 0;
        try {
            intValue = Integer.parseInt(value);
        } catch (NumberFormatException ex) {
            return label + " has an invalid format.";
        }

        if (intValue < minimumValue) {
            return (label + " must be at least "
                    + minimumValue);
        }
        return null;
    }

    /**
     * Sets the value of the column width text field to
     * the effective page width divided by the number of columns,
     * taking into account the column spacing and page margins.
     * If the resulting column width is not positive, a warning
     * message is displayed.
     */
    public void adjustColumnWidth() {
        // writeSettings stores the current field values into the settings object itself before the
        // width is derived. Any parse failure skips the calculation and is logged and shown.
        try {
            PageSettings target = settings;
            writeSettings(target);

            // The width left after both margins and the gaps between columns (one gap fewer than
            // columns) is split evenly with integer division. Example: width 595, margins 20 and
            // 20, spacing 10 and 3 columns give (595 - 20 - 20 - 10*2) / 3 = 535 / 3 = 178, and
            // the remainder 1 is dropped.
            int columnWidth = (target.getPageWidth() - target.getLeftMargin()
                    - target.getRightMargin() - target.getColumnSpacing() * (target.getColumnCount() - 1))
                    / target.getColumnCount();

            // A zero or negative result leaves the field unchanged and only shows a warning.
            if (columnWidth > 0) {
                columnWidthText.setText(units.getFormat(columnWidth));
            } else {
                MessageDialog.openWarning(
                        getShell(),
                        "Warning",
                        "Effective page width is negative."
                        + " Please verify that the page width,"
                        + " page margins and column spacing are correct.");
            }

        } catch (Exception ex) {
            DesignerPlugin.log(ex);
            DesignerPlugin.showError(ex);
        }
    }

    /**
     * Is called when a new page size is selected.
     * If the selected size is not <em>custom</em>,
     * populates the page width and height
     * accordingly.
     */
    private void applyPageSize() {
        // The index is mapped back to a PageSize. Selecting the custom entry changes nothing, so
        // the fields keep what was typed.
        int selectedIndex = pageSizeCombo.getSelectionIndex();
        PageSize selectedSize = PageSizes.get(selectedIndex);
        if (selectedSize != PageSizes.getCustom()) {
            // Both listeners are detached while the two fields are set. Otherwise setting the
            // width alone would run syncSizeFields against the old height and could move the combo
            // before the height is written.
            pageWidthText.removeModifyListener(modifyListener);
            pageHeightText.removeModifyListener(modifyListener);
            // Fixed sizes are applied portrait-style; in landscape the width field gets the stored
            // height and vice versa.
            if (portraitButton.getSelection()) {
                pageWidthText.setText(units.getFormat(selectedSize.getWidth()));
                pageHeightText.setText(units.getFormat(selectedSize.getHeight()));
            } else {
                pageWidthText.setText(units.getFormat(selectedSize.getHeight()));
                pageHeightText.setText(units.getFormat(selectedSize.getWidth()));
            }
            pageWidthText.addModifyListener(modifyListener);
            pageHeightText.addModifyListener(modifyListener);
            // Called directly because the detached listener skipped the usual revalidation.
            updateStatus();
        }
    }

    /**
     * Is called when the orientation is toggled.
     * Swaps the page width and height accordingly.
     */
    private void setOrientation(byte newOrientation) {
        // This guard keeps a repeated selection of the same orientation from swapping the values
        // back.
        if (orientation != newOrientation) {
            orientation = newOrientation;
            // Detached during the swap because after the first setText both fields hold the same
            // value, which would otherwise be validated and matched against the page sizes.
            pageWidthText.removeModifyListener(modifyListener);
            pageHeightText.removeModifyListener(modifyListener);
            String tempText = pageWidthText.getText();
            pageWidthText.setText(pageHeightText.getText());
            pageHeightText.setText(tempText);

            pageWidthText.addModifyListener(modifyListener);
            pageHeightText.addModifyListener(modifyListener);
            // Revalidated explicitly. The combo index stays valid: swapped fields under the
            // swapped orientation give syncSizeFields the same lookup pair.
            updateStatus();
        }
    }

    /**
     * Is called when the paper dimensions are changed
     * by the user. Selects the paper size that
     * matches the new dimensions.
     */
    private void syncSizeFields() {
        // If either field does not parse, the combo is left as it is; the error itself was already
        // reported by the updateStatus call in onTextChanged.
        try {
            int width = units.parseValue(pageWidthText.getText());
            int height = units.parseValue(pageHeightText.getText());
            // The selection listener is detached around the select call so that applyPageSize
            // stays out of this update and does not rewrite the fields being typed in.
            pageSizeCombo.removeSelectionListener(selectionListener);
            if (portraitButton.getSelection()) {
                // Same portrait-order lookup as in buildPageGroup.
                pageSizeCombo.select(PageSizes.indexOf(width, height));
            } else {
                pageSizeCombo.select(PageSizes.indexOf(height, width));
            }
            pageSizeCombo.addSelectionListener(selectionListener);
        } catch (InvalidValueException ex) {
            // ignore
        }
    }

    /**
     * Updates the validation status of the given dialog.
     */
    public static void refresh(PageSettingsDialog pageSettingsDialog) {
        // Static entry point used by the deferred runnable in createDialogArea; it only forwards
        // to the private updateStatus.
        pageSettingsDialog.updateStatus();
    }
}
